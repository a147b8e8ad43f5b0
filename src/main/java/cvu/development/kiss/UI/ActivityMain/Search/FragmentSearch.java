/*
 * Runs a paged member search against the server and shows each result as one swipeable page.
 * Creation attaches a ViewPager whose adapter reads the shared result list and total.
 * getServerInformation resets them, fills a shared parameter map and sends the first request
 * through HttpClass. Each successful reply adds its count and members. When the pager builds a
 * page near the end of what has loaded, the adapter reuses the same request object, map and
 * request type to ask for the next page. The adapter must exist before any search starts, since
 * the reset notifies it.
 */
package cvu.development.kiss.UI.ActivityMain.Search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import cvu.development.kiss.BLL.ServerCommunication.HttpClass;
import cvu.development.kiss.BLL.ServerCommunication.OnHttpCallEventsListener;
import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.BLL.Utils.SearchCriteriaObject;
import cvu.development.kiss.BLL.Utils.XMLParser;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Constants.Integers;
import cvu.development.kiss.DAL.Constants.Strings;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;
import cvu.development.kiss.UI.Utils.CustomWhiteDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentSearch extends Fragment {
	
	private static final String LOG_TAG = FragmentSearch.class.getName();
	
	private ViewPager _Pager;
	private ScreenSlidePagerAdapter _PagerAdapter;
	
	private ActivityMain _ActivityMain;
	private BlowAKissApplication _BlowAKissApplication;
	
	protected View _RootView;
	
	protected Activity _ParentActivity;
	
	protected UserModel _UserModel;
	
	protected DataUtils _DataUtils;
	
	/**
	 * Members of all loaded pages in arrival order; replaced by a new list on each new search and
	 * indexed by pager position.
	 */
	private ArrayList<HashMap<String, String>> _SearchResultArrayList;
	
	/**
	 * Page number of the latest successful reply; 0 until the first reply arrives, then read back
	 * from the "page" parameter.
	 */
	private int _CurrentPageOfResultsForPaging;
	/**
	 * Sum of the totalresults values of every reply; the adapter returns it as the pager's page
	 * count.
	 */
	protected int _TotalResults;
	
	/**
	 * Parameters of the current search, reused for every page request. Its "page" entry also marks
	 * a request in flight, because the adapter asks for more only while it equals the last loaded
	 * page.
	 */
	final HashMap<String, String> _CurrentSearchRequestLocalParametersHashMap = new HashMap<String, String>();
	/**
	 * Kept so that paging requests repeat the type the search started with, such as the subclass's
	 * nickname search.
	 */
	String _LastRequestType;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this._BlowAKissApplication = BlowAKissApplication.getInstance();
        this._ParentActivity = getActivity();
        this._ActivityMain = _BlowAKissApplication.getMainActivity();
        this._UserModel = _BlowAKissApplication.getCurrentUserModel();
        this._DataUtils = DataUtils.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
        // Inflate the layout and load the banner ad.
        this._RootView = inflater.inflate(R.layout.fragment_search, container, false);
        AdView mAdView = (AdView) this._RootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        
        
        // Return the root view showing our pager.
        return this._RootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
    	super.onActivityCreated(savedInstanceState);
    	
        // Instantiate a ViewPager and a PagerAdapter.
        this._Pager = (ViewPager) this._RootView.findViewById(R.id.pager);
        // Built before onFragmentRunning runs, because getServerInformation calls
        // notifyDataSetChanged on it.
        this._PagerAdapter = new ScreenSlidePagerAdapter(getActivity().getSupportFragmentManager());
        this._Pager.setAdapter(this._PagerAdapter);
        
        // Subclasses override this hook to hold back the first search.
        onFragmentRunning();
    }

    
    protected void onFragmentRunning()
    {
        getServerInformation("searchm");
    }
    
    /**
     * Keys are added to the shared map, which getServerInformation has just cleared. When location
     * is missing, the user is told, but the search still goes ahead.
     */
    protected void setRequestParamsIntoHashMap(final HashMap<String, String> localParametersHashMap)
	{    		
		//gps coords
		HashMap<String, String> searchCriteriaHashMap = SearchCriteriaObject.getInstance().dataToHashMap();
		if(!searchCriteriaHashMap.containsKey("mylat"))
		{
			Toast.makeText(_ParentActivity, "Enable location services in your device settings for more accurate results", Toast.LENGTH_LONG).show();
		}
		// Criteria are copied first, so the fixed keys put below overwrite any criteria entry with
		// the same name.
		localParametersHashMap.putAll(searchCriteriaHashMap);
		
		//id encoded
		localParametersHashMap.put("id", _UserModel.getProfile().getId());
		localParametersHashMap.put("idenc", _DataUtils.encodeId(_UserModel.getProfile().getId()));
		
		//questions
		if(_UserModel.getProfile().getQuestionAnswers() != null && !_UserModel.getProfile().getQuestionAnswers().equals(""))
			localParametersHashMap.put("compat", _UserModel.getProfile().getQuestionAnswers());
		
		//paid
		localParametersHashMap.put("paid", _UserModel.getProfile().getPaid());
		
		//other defaults
		localParametersHashMap.put("server", "0");
		localParametersHashMap.put("lite", "n");
		
		//same domain
		localParametersHashMap.put("brand", _UserModel.getProfile().getBrand());
	}
    
    /**
     * Starts a new search and clears the collected results and the last search's parameters.
     * Later pages reuse the same request object, listener and parameter map.
     */
    protected void getServerInformation(final String requestType)
    {
    	_LastRequestType = requestType;
    	
    	// A fresh list, with both counters back at 0, so the pager shows no pages until the first
    	// reply arrives.
    	_SearchResultArrayList = new ArrayList<HashMap<String, String>>();
    	_TotalResults = 0;
    	_CurrentPageOfResultsForPaging = 0;
    	_PagerAdapter.notifyDataSetChanged();
		final XMLParser xmlParser = new XMLParser();
		
    	_CurrentSearchRequestLocalParametersHashMap.clear();
    	setRequestParamsIntoHashMap(_CurrentSearchRequestLocalParametersHashMap);
    	
    	// The first request always asks for page 1; the adapter raises this entry for later pages.
    	_CurrentSearchRequestLocalParametersHashMap.put("searchtotal", "50");
    	_CurrentSearchRequestLocalParametersHashMap.put("page", "1");
		
    	// A new HttpClass for each search; the adapter sends later pages through this same object,
    	// so this listener handles every page.
    	_CurrentHttpRequest = new HttpClass(_ParentActivity);
		_CurrentHttpRequest.setOnHttpCallEventsListener(new OnHttpCallEventsListener()
		{
			
			@Override
			public void onSuccess(final String result)
			{
				// The code treats the totalresults value as this reply's member count; a
				// non-numeric value makes Integer.parseInt throw NumberFormatException.
				final int resultsInThisPage = Integer.parseInt(xmlParser.parseMultipleResultsXMLIgnoringMessagesAndHiddenPics(result, "totalresults").get(0).get("totalresults"));
				
				_TotalResults += resultsInThisPage;
				
				final String pagetoreturn = _CurrentSearchRequestLocalParametersHashMap.get("page");
				// Stays 1 if the "page" entry cannot be parsed, since the exception is swallowed.
				_CurrentPageOfResultsForPaging = 1;
				try
				{
					_CurrentPageOfResultsForPaging = Integer.parseInt(pagetoreturn);
				}
		        catch(Exception e) {}
				
				Log.d(LOG_TAG, "currentPage=" + _CurrentPageOfResultsForPaging + "; resultsInThisPage=" + resultsInThisPage);
				
				// Only the first page is fetched behind the progress dialog; later pages load
				// while the user swipes.
				if(_SearchingProgressDialog != null && _CurrentPageOfResultsForPaging == 1)
					_SearchingProgressDialog.dismiss();
				
				final ArrayList<HashMap<String, String>> resultsOnThisPage = xmlParser.parseMultipleResultsXMLIgnoringMessagesAndHiddenPics(result, "member");
				
				if(resultsOnThisPage != null)
					onSearchResultsStepDone(resultsOnThisPage);
					
				// A short page ends the search. For example, with a per-page constant of 50,
				// replies of 50, 50 and 12 reach onSearchRequestDone only after the third.
				if(resultsInThisPage < Integers.SEARCH_MEMBER_REQUEST_PAGINATION_RESULTS_PER_PAGE)
				{
					// Last page reached.
					onSearchRequestDone();
				}
			}
			
			@Override
			public void onError(String error)
			{
				// The page that failed may be asked for again on a later swipe.
				_CurrentSearchRequestLocalParametersHashMap.put("page", "" + _CurrentPageOfResultsForPaging);
				if(_SearchingProgressDialog != null)
					_SearchingProgressDialog.dismiss();
				CustomWhiteDialog dialog = new CustomWhiteDialog(_ParentActivity, _ParentActivity.getString(R.string.generic_error));
				dialog.setDismissButton();
				dialog.show();
			}
		});
		
		Log.d(LOG_TAG, "Search request sent");
		createAndShowProgressDialog(); 
		_CurrentHttpRequest.sendRequest(requestType, _CurrentSearchRequestLocalParametersHashMap, false);
    }
    
    /**
     * Progress dialog of the latest search; it is null until a search starts, hence the null
     * checks before each dismiss.
     */
    CustomWhiteDialog _SearchingProgressDialog;
    
    private void createAndShowProgressDialog()
    {
    	_SearchingProgressDialog = new CustomWhiteDialog(_ParentActivity, getString(R.string.searching));
    	_SearchingProgressDialog.Loading();
    	_SearchingProgressDialog.show();
    }
    
    /**
     * Request object of the latest search, reused by the adapter for paging; only
     * getServerInformation sets it.
     */
    HttpClass _CurrentHttpRequest;
    
    /**
     * Reached only from onSuccess when a reply is shorter than a page, so a failed request never
     * gets here.
     */
    protected void onSearchRequestDone()
    {
    	if(_SearchingProgressDialog != null)
			_SearchingProgressDialog.dismiss();
    	
    	if(_TotalResults <= 0)
    	{
			CustomWhiteDialog dialog = new CustomWhiteDialog(_ParentActivity, getString(R.string.no_results_found));
			dialog.setDismissButton();
	        dialog.show();
    	}
    }
    
    void onSearchResultsStepDone(final ArrayList<HashMap<String, String>> resultsOnThisPage)
    {
    	// Appending in arrival order keeps each list index equal to its pager position across
    	// pages.
    	this._SearchResultArrayList.addAll(resultsOnThisPage);
    	
    	this._PagerAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onStop()
    {
    	// Dismissed here so the dialog does not stay up after the fragment stops.
    	if(_SearchingProgressDialog != null)
			_SearchingProgressDialog.dismiss();
    	
    	super.onStop();
    }


    /**
     * Pager adapter that shows one search result per page and fetches
     * the next page of results when needed.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
    	
    	/**
    	 * One-based index of the last page the pager built.
    	 */
    	private int lastRequestedUserProfileIndex;
    	
        public ScreenSlidePagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
        	
        	lastRequestedUserProfileIndex = position + 1;
        	
        	// Positions run up to getCount()-1, so _TotalResults must not exceed the number of
        	// members actually appended.
        	final UserModel userData = new UserModel(_SearchResultArrayList.get(position));
        	
        	// after we changed the currentindex, we can act on it and make prefetching, if needed.
        	onCurrentUserProfileIndexChanged();
        	
            return FragmentSearchPage.create(position, userData, Strings.FRAGMENT_SEARCH);
        }
        
        void onCurrentUserProfileIndexChanged()
        {
        	// Members loaded so far, assuming every page was full: the page number times the
        	// per-page constant.
        	final int currentTotalResults = _CurrentPageOfResultsForPaging*Integers.SEARCH_MEMBER_REQUEST_PAGINATION_RESULTS_PER_PAGE;
        	// Until the next page's reply arrives the shared map holds its number, not the current
        	// page, so a page still loading is not asked for again.
        	if(lastRequestedUserProfileIndex + 1 > currentTotalResults - 25 // Only 25 before the need to download 50 more.
        			&& ("" + _CurrentPageOfResultsForPaging).equals(_CurrentSearchRequestLocalParametersHashMap.get("page")))
        	{
        		// With a per-page constant of 50 after page 1, building position 24 gives index
        		// 25, and 26 > 25 asks for page 2. The map now holds "2", which blocks repeat
        		// requests until the reply sets the loaded page to 2.
        		_CurrentSearchRequestLocalParametersHashMap.put("page", "" + (_CurrentPageOfResultsForPaging+1));
        		_CurrentHttpRequest.sendRequest(_LastRequestType, _CurrentSearchRequestLocalParametersHashMap, false);
        	}
        }

        @Override
        public int getCount() {
            
        	// Runs on every count query; while the pager sits on position 1, it hides the main
        	// activity's image view and stops its animation.
        	if(_Pager.getCurrentItem() == 1)
        	{
        		_ActivityMain.getImageView().setVisibility(View.INVISIBLE);
            	_ActivityMain.getImageView().clearAnimation();
        	}
        		
            return _TotalResults;
        }
    }
}

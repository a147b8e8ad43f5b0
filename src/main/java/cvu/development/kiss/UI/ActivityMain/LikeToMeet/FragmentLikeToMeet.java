/*
 * Runs a one-off "searchm" member search when the activity is created and shows the results one at
 * a time. The stored search criteria are merged with the current user's id and profile fields. The
 * reply's total count and member list decide between two dialogs and filling a
 * NonSwipeableViewPager. The pager's pages are child fragments, so each page can reach this
 * fragment through getParentFragment and call resetData after the user answers. resetData moves to
 * the next member or, after the last one, hides the whole view behind a dialog.
 */
package cvu.development.kiss.UI.ActivityMain.LikeToMeet;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cvu.development.kiss.BLL.ServerCommunication.HttpClass;
import cvu.development.kiss.BLL.ServerCommunication.OnHttpCallEventsListener;
import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.BLL.Utils.SearchCriteriaObject;
import cvu.development.kiss.BLL.Utils.XMLParser;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.ActivityMain.Messages.NonSwipeableViewPager;
import cvu.development.kiss.UI.Utils.CustomWhiteDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentLikeToMeet extends Fragment implements OnHttpCallEventsListener
{
    public final String                         LOG_TAG        = "Japan Dating" + FragmentLikeToMeet.class.getName();
    
    private View                                _RootView;
    private Activity                            _ParentActivity;
    private UserModel                           _UserModel;
    private DataUtils                           _DataUtils;
    private NonSwipeableViewPager               _Pager;
    private LikeToMeetPagerAdapter              _PagerAdapter;
    private ArrayList<HashMap<String, String>>  _SearchResultArrayList;
    /**
     * Server-reported total from the reply's "totalresults" element, which can be nonzero even
     * when no member entries are parsed.
     */
    private int                                 _TotalResults;
    
    public static final int LOOPS = 1000;
    public static final float BIG_SCALE = 1.0f;
    public static final float SMALL_SCALE = 0.7f;
    /**
     * Works out to 0.3f, the gap between the full and the reduced scale.
     */
    public static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        _RootView =  inflater.inflate(R.layout.fragment_like_to_meet ,container, false);
        return _RootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        _UserModel = BlowAKissApplication.getInstance().getCurrentUserModel();
        _ParentActivity = getActivity();

        _DataUtils = DataUtils.getInstance();
        
        // The search is sent once for each activity creation, not on every resume.
        getServerInformation();
    }
    
    private void getServerInformation()
    {
        // Starts from the saved search criteria; any key put below replaces a criteria entry of
        // the same name.
        HashMap <String, String> localParametersHashMap = SearchCriteriaObject.getInstance().dataToHashMap();
        
        localParametersHashMap.put("pictures", "y");
        localParametersHashMap.put("id",  _UserModel.getProfile().getId());
        localParametersHashMap.put("idenc",  _DataUtils.encodeId(_UserModel.getProfile().getId()));
        
        // "compat" is sent only when the user has a non-null, non-empty answers string.
        if (_UserModel.getProfile().getQuestionAnswers() != null && _UserModel.getProfile().getQuestionAnswers().equals("") == false)
        {
            localParametersHashMap.put("compat", _UserModel.getProfile().getQuestionAnswers());
        }
        
        localParametersHashMap.put("paid",  _UserModel.getProfile().getPaid());
        localParametersHashMap.put("server", "0");
        localParametersHashMap.put("lite", "n");
        localParametersHashMap.put("brand",  _UserModel.getProfile().getBrand());
        
        HttpClass httpRequest = new HttpClass(_ParentActivity);
        httpRequest.setOnHttpCallEventsListener(this);
        httpRequest.sendRequest("searchm", localParametersHashMap, getString(R.string.searching));
    }

    @Override
    public void onSuccess(String result)
    {
        XMLParser xmlParser = new XMLParser();
        
        // Reads the first parsed "totalresults" entry; Integer.parseInt throws
        // NumberFormatException if that value is not a number.
        _TotalResults = Integer.parseInt(xmlParser.parseMultipleResultsXMLIgnoringMessagesAndHiddenPics(result, "totalresults").get(0).get("totalresults"));
        
        // Zero total gives the no_matches dialog. A nonzero total with no parsed members gives the
        // no_carousel_matches dialog below instead.
        if (_TotalResults == 0)
        {
            CustomWhiteDialog dialog = new CustomWhiteDialog(_ParentActivity,
            		getString(R.string.no_matches));
            dialog.setDismissButton();
            dialog.show();
        }
        else
        {
            _SearchResultArrayList = xmlParser.parseMultipleResultsXMLIgnoringMessagesAndHiddenPics(result, "member");
            
            if (_SearchResultArrayList.size() > 0)
            {
                _Pager = (NonSwipeableViewPager) _RootView.findViewById(R.id.pager);
                // The child fragment manager makes this fragment the parent of each page, which
                // FragmentLikeToMeetPage relies on when it calls resetData.
                _PagerAdapter = new LikeToMeetPagerAdapter(getChildFragmentManager(), _SearchResultArrayList);
                _Pager.setAdapter(_PagerAdapter);
            }
            else
            {
            	CustomWhiteDialog errorDialog = new CustomWhiteDialog(_ParentActivity, getString(R.string.no_carousel_matches));
            	errorDialog.setDismissButton();
            	errorDialog.show();
            }
        }
    }
    
    /**
     * Called after each answer. It advances only while at least one item follows the current one:
     * with 5 results, current 3 gives 5-3=2 and moves to item 4, while current 4 gives 1 and shows
     * the no-more dialog.
     */
    public void resetData()
    {
        int current = _Pager.getCurrentItem();
        
        if ((_SearchResultArrayList.size() - current) > 1)
        {
            _Pager.setCurrentItem(current + 1);
            Log.i(LOG_TAG, "Current pager item: " + current + "search result array list size: " +_SearchResultArrayList.size());
            _PagerAdapter.notifyDataSetChanged();
        }
        else
        {
            showNoMoreDialog();
        }
    }
    
    /**
     * Null until a search reply with at least one member has set up the pager.
     */
    public ViewPager getPager()
    {
        return _Pager;
    }

    private void showNoMoreDialog()
    {
        CustomWhiteDialog noMoreDialog = new CustomWhiteDialog(getActivity(), getString(R.string.carousel_no_more), getString(R.string.carousel_no_more_title));
        noMoreDialog.setDismissButton();
        noMoreDialog.show();
        // The whole fragment view is hidden, so no further pages can be answered.
        _RootView.setVisibility(View.GONE);
    }

    @Override
    public void onError(String error)
    {
        CustomWhiteDialog dialog = new CustomWhiteDialog(_ParentActivity, getString(R.string.generic_error));
        dialog.setDismissButton();
        dialog.show();
    }
}

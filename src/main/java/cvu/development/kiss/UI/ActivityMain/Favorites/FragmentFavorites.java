/*
 * Builds a pager of the current user's favorite members. On resume, unless the main activity is
 * viewing compatibility, a messages-and-requests task runs first. On its success,
 * getServerFavorites collects the ids of "FAV" messages and sends a "getfavm" request with this
 * fragment as listener. onSuccess parses the returned members into _FavoritesArrayList, which the
 * inner adapter reads to create one FragmentSearchPage per entry. Those pages call removeFavorite
 * back to drop an entry and rebuild the pages.
 */
package cvu.development.kiss.UI.ActivityMain.Favorites;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cvu.development.kiss.BLL.BackgroundWorkers.GetMessagesAndRequestsAsyncTask;
import cvu.development.kiss.BLL.ServerCommunication.HttpClass;
import cvu.development.kiss.BLL.ServerCommunication.OnHttpCallEventsListener;
import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.BLL.Utils.XMLParser;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Constants.Enums.FragmentDescriptor;
import cvu.development.kiss.DAL.Constants.Strings;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;
import cvu.development.kiss.UI.ActivityMain.Search.FavoritesRemoverListener;
import cvu.development.kiss.UI.ActivityMain.Search.FragmentSearchPage;
import cvu.development.kiss.UI.Utils.CustomWhiteDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentFavorites extends Fragment implements OnHttpCallEventsListener, FavoritesRemoverListener
{
	private static final String LOG_TAG = "Japan Dating" + FragmentFavorites.class.getName();
	private UserModel _UserModel;
	private BlowAKissApplication _BlowAKissApplication;
	/**
	 * Backing list for the pager; each entry is one parsed member map, and removeFavorite matches
	 * entries by their "id" key.
	 */
	private ArrayList<HashMap<String, String>> _FavoritesArrayList;
	private Activity _ParentActivity;
	private View _RootView;
	private ViewPager _Pager;
	private PagerAdapter _PagerAdapter;
	private DataUtils _DataUtils;
	private ActivityMain _ActivityMain;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		_BlowAKissApplication = BlowAKissApplication.getInstance();
		_ParentActivity = getActivity();
		_UserModel = _BlowAKissApplication.getCurrentUserModel();
		_DataUtils = DataUtils.getInstance();
		_ActivityMain = _BlowAKissApplication.getMainActivity();

		// Starts empty on every view creation, so removeFavorite loops over zero items until a
		// server reply replaces the list.
		_FavoritesArrayList = new ArrayList<HashMap<String, String>>();

		// The search layout supplies the pager and the no_content text view that the later
		// callbacks look up in _RootView.
		_RootView = inflater.inflate(R.layout.fragment_search, container, false);
		return _RootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// Looked up here so showNoFavoritesFoundDialog can hide the pager even before any
		// favorites reply has arrived.
		_Pager = (ViewPager) _RootView.findViewById(R.id.pager);

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		((ActivityMain) getActivity()).restoreActionBar(FragmentDescriptor.FAVORITES);
		
		// The favorites request is built only on this branch; while compatibility is being viewed,
		// the pager is left as it is.
		if (((ActivityMain) _ParentActivity).isViewingCompatibility() == false)
		{
			// The favorites list is built from _UserModel's messages, so getServerFavorites runs
			// only after this task reports success.
			new GetMessagesAndRequestsAsyncTask(_UserModel, new OnHttpCallEventsListener()
			{
				@Override
				public void onSuccess(String result)
				{
					try
					{
						getServerFavorites();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				// A failed task is ignored: no favorites request is sent and no dialog is shown.
				@Override
				public void onError(String error)
				{

				}
			}).executeHttpRequest();
		}

		Log.e("MAU", "messags model in fav fragment: "+ _UserModel.getMessages().toString());
	}

	private void getServerFavorites()
	{
		// Every matching id gets a trailing underscore; for messages FAV 12, MSG 7 and FAV 30 the
		// result is "12_30_".
		String favoritesIDs = "";
		for (int i = 0; i < _UserModel.getMessages().size(); i++)
		{
			if (_UserModel.getMessages().get(i).getType().equals("FAV"))
			{
				favoritesIDs += _UserModel.getMessages().get(i).getId() + "_";
			}
		}

		// An empty string means no message had type "FAV", so no server call is made.
		if (favoritesIDs.equals(""))
		{
			showNoFavoritesFoundDialog();
		}
		else
		{
			HashMap<String, String> localParametersHashMap = new HashMap<String, String>();
			localParametersHashMap.put("id", _UserModel.getProfile().getId());
			localParametersHashMap.put("idenc", _DataUtils.encodeId(_UserModel.getProfile().getId()));

			localParametersHashMap.put("compat", _UserModel.getProfile().getQuestionAnswers());
			localParametersHashMap.put("favlist", favoritesIDs);
			localParametersHashMap.put("brand", _UserModel.getProfile().getBrand());

			HttpClass httpRequest = new HttpClass(_ParentActivity);
			httpRequest.setOnHttpCallEventsListener(this);
			// The reply arrives in this fragment's onSuccess or onError, because it was set as the
			// listener above.
			httpRequest.sendRequest("getfavm", localParametersHashMap, getString(R.string.receiving));
		}
	}

	/**
	 * Empty state used both when there are no FAV messages and when the server returns no members:
	 * it shows the no_content text, hides the pager and opens a dismissable dialog.
	 */
	void showNoFavoritesFoundDialog()
	{
		Log.w(LOG_TAG, "No favorites found");

		TextView noContent = (TextView) _RootView.findViewById(R.id.no_content);
		noContent.setText(R.string.no_favorites_content);
		noContent.setVisibility(View.VISIBLE);
		_Pager.setVisibility(View.GONE);

		CustomWhiteDialog errorDialog = new CustomWhiteDialog(_ParentActivity, getString(R.string.no_favorites));
		errorDialog.setDismissButton();
		errorDialog.show();
	}

	@Override
	public void onSuccess(String result)
	{
		_FavoritesArrayList = new XMLParser().parseMultipleResultsXMLIgnoringMessagesAndHiddenPics(result, "member");

		_Pager = (ViewPager) _RootView.findViewById(R.id.pager);
		// A new adapter on every success rebuilds all pages from the freshly parsed list.
		_PagerAdapter = new ScreenSlidePagerAdapter(getActivity().getSupportFragmentManager());
		_Pager.setAdapter(_PagerAdapter);

		TextView noContent = (TextView) _RootView.findViewById(R.id.no_content);
		// Hidden first; the empty-list branch below shows it again through
		// showNoFavoritesFoundDialog.
		noContent.setVisibility(View.GONE);

		if (_FavoritesArrayList == null || _FavoritesArrayList.size() == 0)
		{
			showNoFavoritesFoundDialog();
		}
	}

	@Override
	public void onError(String error)
	{
		CustomWhiteDialog errorDialog = new CustomWhiteDialog(_ParentActivity, getString(R.string.generic_error));
		errorDialog.setDismissButton();
		errorDialog.show();
	}

	/**
	 * Called by the search pages registered in getItem. It removes only the first entry whose "id"
	 * equals the argument and refreshes the pager; an id with no match leaves everything
	 * unchanged.
	 */
	@Override
	public void removeFavorite(String id)
	{
		for (int i = 0; i < _FavoritesArrayList.size(); i++)
		{
			if (_FavoritesArrayList.get(i).get("id").equals(id))
			{
				_FavoritesArrayList.remove(i);
				_PagerAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/** A pager adapter that shows one FragmentSearchPage per favorite member. */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter
    {
        public ScreenSlidePagerAdapter(FragmentManager fm)
        {
            super(fm);
        }
        
        /**
         * Wraps the member map at this position in a UserModel, tags the page as a favorites page
         * and registers this fragment so the page can request its removal.
         */
        @Override
        public Fragment getItem(int position)
        {
            UserModel userData = new UserModel(_FavoritesArrayList.get(position));
            
            FragmentSearchPage fragment = FragmentSearchPage.create(position, userData, Strings.FRAGMENT_FAVORITES);
            fragment.setFavoritesRemoverListener(FragmentFavorites.this);
            
            return fragment;
        }
        
        /**
         * POSITION_NONE makes notifyDataSetChanged recreate every page, so after a removal the
         * later members shift down one position.
         */
        @Override
        public int getItemPosition(Object object)
        {
            return POSITION_NONE;
        }

        /**
         * Besides returning the list size, each count query hides the main activity's image view
         * and clears its animation while the pager's current item is 1.
         */
        @Override
        public int getCount()
        {
        	
        	if(_Pager.getCurrentItem() == 1){
        		_ActivityMain.getImageView().setVisibility(View.INVISIBLE);
                _ActivityMain.getImageView().clearAnimation();
        	}
        	
            return _FavoritesArrayList.size();
        }
    }
    
    
}

/*
 * Serves one page per entry of a search result list, giving FragmentStatePagerAdapter a new page
 * built from that entry's key/value map. The pager asks for pages by position, and the page count
 * comes straight from the list.
 */
package cvu.development.kiss.UI.ActivityMain.LikeToMeet;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cvu.development.kiss.DAL.Models.UserModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One FragmentLikeToMeetPage per search result.
 */
public class LikeToMeetPagerAdapter extends FragmentStatePagerAdapter
{
    private ArrayList<HashMap<String, String>> _SearchResultArrayList;

    public LikeToMeetPagerAdapter(FragmentManager fragmentManager, ArrayList<HashMap<String, String>> searchResultArrayList)
    {
        super(fragmentManager);
        _SearchResultArrayList = searchResultArrayList;
    }

    @Override
    public Fragment getItem(int position)
    {
        // The position must lie within the list; a fresh UserModel is built from that map on each
        // call.
        return FragmentLikeToMeetPage.create(position, new UserModel(_SearchResultArrayList.get(position)));
    }

    @Override
    public int getCount()
    {
        return _SearchResultArrayList.size();
    }
}

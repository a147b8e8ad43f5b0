// PENDING placeholder so the build compiles while the real class is written; delete when the real one lands.
package cvu.development.kiss.UI.ActivityMain.LikeToMeet;
public class LikeToMeetPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter { public LikeToMeetPagerAdapter(android.support.v4.app.FragmentManager f, java.util.ArrayList<java.util.HashMap<String, String>> m) { super(f); } public android.support.v4.app.Fragment getItem(int i) { return null; } public int getCount() { return 0; } }

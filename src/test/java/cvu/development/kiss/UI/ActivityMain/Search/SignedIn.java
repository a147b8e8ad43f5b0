package cvu.development.kiss.UI.ActivityMain.Search;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cvu.development.kiss.BLL.ServerCommunication.HttpClass;
import cvu.development.kiss.BLL.Utils.SearchCriteriaObject;
import cvu.development.kiss.BLL.Utils.XMLParser;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Models.PartnerModel;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Test support: signs a seed member in as ActivityLogin's onSuccess does (member record from
 * loginm, search criteria from the partner record, distance 60) and opens ActivityMain.
 */
public class SignedIn {

    /** The controller of the ActivityMain open() built last. */
    public static ActivityController<ActivityMain> controller;

    public static ActivityMain open(String user, String password) throws Exception {
        String result = call("loginm", "idemail", user, "password", password, "brand", "japa");
        UserModel member = new UserModel(new XMLParser().parseMultipleResultsXMLIgnoringMessagesAndHiddenPics(result, "member").get(0));
        BlowAKissApplication.getInstance().setCurrentUserModel(member);
        PartnerModel p = member.getPartner();
        SearchCriteriaObject.getInstance().updateSearchCriteria(p.getPCountry(), p.getPOrigin(), p.getPRace(), p.getPReligion(),
                p.getPAgeMin(), p.getPAgeMax(), p.getPHeightMin(), p.getPHeightMax(), null, null, null, null, null, null, null,
                null, null, null, null, null, p.getPSex(), null, null);
        SearchCriteriaObject.getInstance().set_DistanceString("60");
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        idle();
        return controller.get();
    }

    /** A request straight to the backend replacement, for checking what it holds. */
    public static String call(String tag, String... keysAndValues) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) parameters.put(keysAndValues[i], keysAndValues[i + 1]);
        return HttpClass.GET(HttpClass.convertParametersToUrl(tag, parameters, false));
    }

    /** Runs the main looper until the condition holds (requests run on background threads), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in 10 s");
    }

    /** Lets the requests started by now run to their end: a few rounds of background work and main looper. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            Thread.sleep(300);
            idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static int count(ActivityMain main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        return pager == null || pager.getAdapter() == null ? -1 : pager.getAdapter().getCount();
    }

    /** The page the current pager shows (pages of earlier pagers stay in the fragment manager). */
    public static FragmentSearchPage shownPage(ActivityMain main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof FragmentSearchPage && f.getUserVisibleHint() && f.getView().getParent() == main.findViewById(R.id.pager))
                return (FragmentSearchPage) f;
        return null;
    }

    public static String shownName(ActivityMain main) {
        return ((TextView) shownPage(main).getView().findViewById(R.id.searchPageNameTextView)).getText().toString();
    }

    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(R.id.dialogText)).getText().toString();
    }
}

package cvu.development.kiss.UI.ActivityMain.Search;

import static cvu.development.kiss.UI.ActivityMain.SignedInMain.idle;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import cvu.development.kiss.BLL.ServerCommunication.HttpClass;
import cvu.development.kiss.DAL.Constants.Enums.FragmentDescriptor;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.ActivityLogin.ActivityLogin;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;
import cvu.development.kiss.UI.ActivityMain.SignedInMain;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Test support: signs a seed member in from the launcher screen and opens a screen from the
 * drawer; helpers to wait for requests and read the one-member pagers.
 */
public class SignedIn {

    /** The controller of the ActivityMain open() built last. */
    public static ActivityController<ActivityMain> controller;

    /** Signs the member in and opens the screen from the drawer. */
    public static ActivityMain open(String user, String password, FragmentDescriptor screen) throws Exception {
        final ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.loginUsernameEditTExt)).setText(user);
        ((EditText) login.findViewById(R.id.loginPasswordEditText)).setText(password);
        login.findViewById(R.id.buttonLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(ActivityMain.class, shadowOf(login).getNextStartedActivity()).setup();
        idle();
        SignedInMain.openFromDrawer(controller.get(), screen);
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
}

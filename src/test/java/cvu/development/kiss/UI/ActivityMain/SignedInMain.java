package cvu.development.kiss.UI.ActivityMain;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cvu.development.kiss.BLL.ServerCommunication.HttpClass;
import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.BLL.Utils.XMLParser;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Constants.Enums.FragmentDescriptor;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.ActivityLogin.ActivityLogin;
import cvu.development.kiss.UI.ActivityMain.Search.FragmentSearchPage;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test support shared by the tests: signs a seed member in from the launcher screen, opens screens
 * from the drawer, waits for requests, reads the app's dialogs and one-member pagers, picks from its
 * list dialogs and calls the backend replacement directly.
 */
public class SignedInMain {

    /** The controller of the ActivityMain signIn() built last. */
    public static ActivityController<ActivityMain> controller;

    /** ActivityMain of hanako, signed in from the launcher screen. */
    public static ActivityMain start() {
        return signIn("hanako", "secret1");
    }

    /** Types the credentials into the login screen and presses Login. */
    public static void typeAndLogin(ActivityLogin login, String username, String password) {
        ((EditText) login.findViewById(R.id.loginUsernameEditTExt)).setText(username);
        ((EditText) login.findViewById(R.id.loginPasswordEditText)).setText(password);
        login.findViewById(R.id.buttonLogin).performClick();
    }

    /** Signs in on the launcher screen and opens the main screen it starts. */
    public static ActivityMain signIn(String username, String password) {
        final ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        typeAndLogin(login, username, password);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(ActivityMain.class, shadowOf(login).getNextStartedActivity()).setup();
        idle();
        return controller.get();
    }

    /** Signs the member in and opens the screen from the drawer. */
    public static ActivityMain open(String username, String password, FragmentDescriptor screen) {
        ActivityMain main = signIn(username, password);
        openFromDrawer(main, screen);
        return main;
    }

    /** Opens the screen as its drawer item does. */
    public static void openFromDrawer(ActivityMain main, FragmentDescriptor screen) {
        ListView drawer = (ListView) main.findViewById(R.id.drawerListView);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (drawer.getAdapter().getItem(i) == screen) {
                drawer.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(screen + " is not in the drawer");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds (requests run on background threads), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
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

    /** A request straight to the backend replacement, for checking or setting what it holds. */
    public static String call(String tag, String... keysAndValues) {
        return callAs(null, tag, keysAndValues);
    }

    /** A request to the backend as member id sends it (as nobody when id is null). */
    public static String callAs(String id, String tag, String... keysAndValues) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        if (id != null) {
            parameters.put("id", id);
            parameters.put("idenc", DataUtils.getInstance().encodeId(id));
        }
        for (int i = 0; i < keysAndValues.length; i += 2) parameters.put(keysAndValues[i], keysAndValues[i + 1]);
        return HttpClass.GET(HttpClass.convertParametersToUrl(tag, parameters, false));
    }

    /** The member's record as the backend answers a login with it now. */
    public static String record(String nicknameOrEmail, String password) {
        return call("loginm", "idemail", nicknameOrEmail, "password", password);
    }

    /** The member's record as the backend holds it now. */
    public static UserModel member(String nickname, String password) {
        String reply = record(nickname, password);
        return new UserModel(new XMLParser().parseMultipleResultsXMLIgnoringMessagesAndHiddenPics(reply, "member").get(0));
    }

    public static String getString(int id) {
        return BlowAKissApplication.getInstance().getString(id);
    }

    /** Title and text of the latest CustomWhiteDialog that is not a loading one, one a line, or "". */
    public static String dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            View loading = dialog.findViewById(R.id.customWhiteDialogProgressBarLinearLayout);
            if (loading != null && loading.getVisibility() != View.VISIBLE) {
                return ((TextView) dialog.findViewById(R.id.dialogTitle)).getText() + "\n"
                        + ((TextView) dialog.findViewById(R.id.dialogText)).getText();
            }
        }
        return "";
    }

    /** The title of the latest dialog. */
    public static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogTitle)).getText().toString();
    }

    /** The text of the latest dialog. */
    public static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogText)).getText().toString();
    }

    /** Picks the line of the open list dialog, then closes it with Done. */
    public static void pick(String line) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.dialogData);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (line.equals(list.getAdapter().getItem(i))) {
                View row = list.getAdapter().getView(i, null, list);
                list.performItemClick(row, i, i);
                dialog.findViewById(R.id.buttonDialogDone).performClick();
                return;
            }
        }
        throw new AssertionError(line + " is not in the list");
    }

    /** How many members the one-member pager holds, or -1 without one. */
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

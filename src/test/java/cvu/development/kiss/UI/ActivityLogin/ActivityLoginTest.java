package cvu.development.kiss.UI.ActivityLogin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cvu.development.kiss.BLL.Utils.SharedPreferencesService;
import cvu.development.kiss.R;
import cvu.development.kiss.TestBackend;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.restart();
    }

    /** Runs the main looper until a condition brought about by a background request holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Types the credentials into the login screen and presses Login. */
    static void typeAndLogin(ActivityLogin activity, String username, String password) {
        ((EditText) activity.findViewById(R.id.loginUsernameEditTExt)).setText(username);
        ((EditText) activity.findViewById(R.id.loginPasswordEditText)).setText(password);
        activity.findViewById(R.id.buttonLogin).performClick();
    }

    /** Signs in from the launcher screen as the seed member hanako and opens the main screen it starts. */
    public static ActivityMain signIn() throws InterruptedException {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        typeAndLogin(login, "hanako", "secret1");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, shadowOf(login).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.dialogTitle)).getText() + ": "
                + ((TextView) dialog.findViewById(R.id.dialogText)).getText();
    }

    @Test
    public void loginChecksFieldsAndPasswordThenOpensTheProfileAndSignsInAgainOnNextStart() throws Exception {
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        typeAndLogin(activity, "", "");
        assertEquals("Error: Please enter Username", dialogText());
        typeAndLogin(activity, "hanako", "");
        assertEquals("Error: Please enter Password", dialogText());

        typeAndLogin(activity, "hanako", "wrong");
        waitFor(() -> dialogText().equals("Error: Wrong password for hanako"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(!SharedPreferencesService.getInstance(activity).retrieveCredentialsStatus());

        typeAndLogin(activity, "hanako", "secret1");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, started).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("hanako", ((TextView) main.findViewById(R.id.profileNameTextView)).getText().toString());

        // The stored credentials fill the fields and sign in without a click on the next start.
        ActivityLogin again = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        assertEquals("hanako", ((EditText) again.findViewById(R.id.loginUsernameEditTExt)).getText().toString());
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(ActivityMain.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}

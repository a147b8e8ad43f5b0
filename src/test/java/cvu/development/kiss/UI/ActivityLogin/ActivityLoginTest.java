/*
 * Checks sign-in from the login screen against the test backend. Empty fields and a wrong password
 * give error dialogs and start nothing. The right password starts the main activity, finishes the
 * login one and keeps credentials, so a later login screen fills in the name and signs in without
 * a click. A second test signs a member in through SignedInMain.signIn and reads the shown profile
 * name.
 */
package cvu.development.kiss.UI.ActivityLogin;

import static cvu.development.kiss.UI.ActivityMain.SignedInMain.idle;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.typeAndLogin;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cvu.development.kiss.BLL.Utils.SharedPreferencesService;
import cvu.development.kiss.R;
import cvu.development.kiss.TestBackend;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;
import cvu.development.kiss.UI.ActivityMain.SignedInMain;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh backend and cleared app singletons, so stored credentials from
        // another test do not carry over.
        TestBackend.restart();
    }

    /**
     * Joins the latest dialog's title and message as "Title: message", the form every assertion
     * below compares against.
     */
    static String dialogText() {
        return SignedInMain.dialogTitle() + ": " + SignedInMain.dialogText();
    }

    @Test
    public void loginChecksFieldsAndPasswordThenOpensTheProfileAndSignsInAgainOnNextStart() throws Exception {
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // The field checks are asserted at once, while the wrong-password reply below is waited
        // for, as it comes from the backend.
        typeAndLogin(activity, "", "");
        assertEquals("Error: Please enter Username", dialogText());
        typeAndLogin(activity, "hanako", "");
        assertEquals("Error: Please enter Password", dialogText());

        typeAndLogin(activity, "hanako", "wrong");
        waitFor(() -> dialogText().equals("Error: Wrong password for hanako"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A rejected sign-in leaves no stored credentials, which the automatic sign-in at the end
        // of the test depends on.
        assertTrue(!SharedPreferencesService.getInstance(activity).retrieveCredentialsStatus());

        typeAndLogin(activity, "hanako", "secret1");
        // peek leaves the intent queued, so getNextStartedActivity on the next line can still take
        // it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, started).setup().get();
        // idle is called before reading the profile name so queued work on the main activity can
        // fill it in.
        idle();
        assertEquals("hanako", ((TextView) main.findViewById(R.id.profileNameTextView)).getText().toString());

        // The stored credentials fill the fields and sign in without a click on the next start.
        ActivityLogin again = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        assertEquals("hanako", ((EditText) again.findViewById(R.id.loginUsernameEditTExt)).getText().toString());
        // No click is made on this screen; the started activity comes from the stored credentials
        // alone.
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(ActivityMain.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberWithoutPartnerHeightsSignsIn() {
        ActivityMain main = SignedInMain.signIn("admin", "adminpass1");
        assertEquals("admin", ((TextView) main.findViewById(R.id.profileNameTextView)).getText().toString());
    }
}

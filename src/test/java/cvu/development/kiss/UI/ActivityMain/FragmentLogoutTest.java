/*
 * Checks that the drawer's log-out entry finishes the main activity, starts the login activity,
 * and clears both the stored credentials and the application's current user. The new login screen
 * then opens with an empty username and does not sign in by itself.
 */
package cvu.development.kiss.UI.ActivityMain;

import static cvu.development.kiss.UI.ActivityMain.SignedInMain.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cvu.development.kiss.BLL.Utils.SharedPreferencesService;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Constants.Enums.FragmentDescriptor;
import cvu.development.kiss.R;
import cvu.development.kiss.TestBackend;
import cvu.development.kiss.UI.ActivityLogin.ActivityLogin;

@RunWith(RobolectricTestRunner.class)
public class FragmentLogoutTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.restart();
    }

    @Test
    public void logoutFromTheDrawerClearsTheCredentialsAndReturnsToAnEmptyLoginScreen() throws Exception {
        ActivityMain main = SignedInMain.start();
        // Choosing LOG_OUT in the drawer is enough to log out; no further click is made.
        SignedInMain.openFromDrawer(main, FragmentDescriptor.LOG_OUT);

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), started.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(SharedPreferencesService.getInstance(main).retrieveCredentialsStatus());
        assertNull(BlowAKissApplication.getInstance().getCurrentUserModel());

        // Built from the intent main started, as the app itself would start it.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, started).setup().get();
        idle();
        assertEquals("", ((EditText) login.findViewById(R.id.loginUsernameEditTExt)).getText().toString());
        // Nothing is started, unlike a login screen opened with credentials still stored.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}

/*
 * Exercises the More screen's rows under Robolectric: terms and privacy texts, My Settings
 * toggles, the push button and the contact form. The member is signed in as hanako, whose local
 * settings are kept under id 11. setUp restarts the backend, starts the signed-in main activity
 * and opens More, so each test starts on that screen. Rows are opened by clicking them and left
 * with the back button. The settings and push tests check both the SharedPreferencesService values
 * and the member's profile fetched from the server. The contact test reads what account 5
 * received. waitFor polls wherever the server replies asynchronously.
 */
package cvu.development.kiss.UI.ActivityMain.More;

import static cvu.development.kiss.UI.ActivityMain.SignedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.widget.ToggleButton;

import cvu.development.kiss.BLL.Utils.SharedPreferencesService;
import cvu.development.kiss.DAL.Constants.Enums.FragmentDescriptor;
import cvu.development.kiss.DAL.Constants.Strings;
import cvu.development.kiss.R;
import cvu.development.kiss.TestBackend;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;
import cvu.development.kiss.UI.ActivityMain.SignedInMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentMoreTest {

    private ActivityMain _Main;
    private SharedPreferencesService _Settings;

    @Before
    public void setUp() throws Exception {
        // Order matters: the backend restarts before sign-in, and the settings service is obtained
        // with the started activity as its context.
        TestBackend.restart();
        _Main = SignedInMain.start();
        _Settings = SharedPreferencesService.getInstance(_Main);
        SignedInMain.openFromDrawer(_Main, FragmentDescriptor.MORE);
    }

    /**
     * Clicks a row by its view id, then calls idle so the opened screen is in place before
     * anything is read.
     */
    private void open(int row) {
        _Main.findViewById(row).performClick();
        SignedInMain.idle();
    }

    private String text(int id) {
        return ((TextView) _Main.findViewById(id)).getText().toString();
    }

    /**
     * Back pops the opened row's screen, and leaving is also when My Settings sends its values.
     */
    private void back() {
        _Main.onBackPressed();
        SignedInMain.idle();
    }

    @Test
    public void termsAndPrivacyShowTheirTexts() {
        open(R.id.TermsAndConditionsLinearLayout);
        assertTrue(text(R.id.EditTermsAndPolicyTextView).startsWith("\nJapan Dating - Terms and Conditions"));
        back();
        // Back returns to More, whose tag is the title shown.
        assertEquals(FragmentDescriptor.MORE.tag(), text(R.id.title));

        open(R.id.PrivacyPolicyLinearLayout);
        assertEquals(FragmentDescriptor.MORE_PRIVACY.tag(), text(R.id.title));
        assertTrue(text(R.id.EditTermsAndPolicyTextView).startsWith("\nPrivacy Policy"));
    }

    @Test
    public void mySettingsAreStoredAndSentOnLeaving() throws Exception {
        // Seeds the local message setting as y so the email alerts switch opens checked. The
        // switch is read from pref_msg_notify, as the later assertion shows.
        _Settings.setUserSetting("11", "pref_msg_notify", "y");
        open(R.id.MySettingsLinearLayout);
        ToggleButton hide = (ToggleButton) _Main.findViewById(R.id.hideProfileSwitch);
        ToggleButton emailAlerts = (ToggleButton) _Main.findViewById(R.id.emailAlertsSwitch);
        assertFalse(hide.isChecked());
        assertTrue(emailAlerts.isChecked());

        // Before hiding, member 16's nickname search finds hanako exactly once.
        assertTrue(SignedInMain.callAs("16", "nicksearchm", "nickname", "hanako").contains("<totalresults>1</totalresults>"));

        hide.performClick();
        emailAlerts.performClick();
        // Nothing is stored until back is pressed. Then both values are stored locally as y or n
        // and sent to the server.
        back();
        assertEquals("y", _Settings.getUserSetting("11", "pref_hide_profile", ""));
        assertEquals("n", _Settings.getUserSetting("11", "pref_msg_notify", ""));
        // The server profile's status turns to c once the update has landed, so the test polls for
        // that before reading further.
        waitFor(() -> "c".equals(SignedInMain.member("hanako", "secret1").getProfile().getStatus()));
        assertEquals("n", SignedInMain.member("hanako", "secret1").getProfile().getEmailNotify());
        // Once hidden, hanako no longer appears in the nickname search.
        assertTrue(SignedInMain.callAs("16", "nicksearchm", "nickname", "hanako").contains("<totalresults>0</totalresults>"));

        // Reopening reads the stored values, so both switches show the new state.
        open(R.id.MySettingsLinearLayout);
        assertTrue(((ToggleButton) _Main.findViewById(R.id.hideProfileSwitch)).isChecked());
        assertFalse(((ToggleButton) _Main.findViewById(R.id.emailAlertsSwitch)).isChecked());
    }

    @Test
    public void pushButtonTurnsPushOffAndOnWithTheBackend() throws Exception {
        // Waits for a stored registration id before touching push.
        waitFor(() -> !_Settings.getUserSetting("11", Strings.PROPERTY_REG_ID, "").isEmpty());
        // My Settings leaves email alerts off; the push button keeps them so
        open(R.id.MySettingsLinearLayout);
        back();
        waitFor(() -> "n".equals(SignedInMain.member("hanako", "secret1").getProfile().getEmailNotify()));
        open(R.id.PushMessageAlertLinearLayout);
        assertEquals("Disable Push Notifications", text(R.id.pushButton));

        _Main.findViewById(R.id.pushButton).performClick();
        waitFor(() -> text(R.id.pushButton).equals("Enable Push Notifications"));
        // The local push value is read with default y, so an n here can only come from the click.
        assertEquals("n", _Settings.getUserSetting("11", "push", "y"));
        assertEquals("n", SignedInMain.member("hanako", "secret1").getProfile().getMsgNotify());
        assertEquals("n", SignedInMain.member("hanako", "secret1").getProfile().getEmailNotify());

        // Clearing the stored id before enabling means any non-empty id afterwards is a new one.
        _Settings.setUserSetting("11", Strings.PROPERTY_REG_ID, "");
        _Main.findViewById(R.id.pushButton).performClick();
        waitFor(() -> text(R.id.pushButton).equals("Disable Push Notifications"));
        assertEquals("y", _Settings.getUserSetting("11", "push", "y"));
        assertEquals("y", SignedInMain.member("hanako", "secret1").getProfile().getMsgNotify());
        // Email alerts stay n both times: the push button changes only the message setting.
        assertEquals("n", SignedInMain.member("hanako", "secret1").getProfile().getEmailNotify());
        // turning push back on registers the device again
        waitFor(() -> !_Settings.getUserSetting("11", Strings.PROPERTY_REG_ID, "").isEmpty());

        // leaving before the reply still stores the choice
        _Main.findViewById(R.id.pushButton).performClick();
        // Back follows the click at once, so the request is still pending when the screen closes.
        // The value must still end up stored locally and on the server.
        back();
        waitFor(() -> "n".equals(_Settings.getUserSetting("11", "push", "y")));
        assertEquals("n", SignedInMain.member("hanako", "secret1").getProfile().getMsgNotify());
    }

    /**
     * Messages as seen by account 5, which receives contact messages.
     */
    private String adminMessages() {
        return SignedInMain.callAs("5", "loginmessphotm");
    }

    @Test
    public void contactUsChecksTheFormThenSendsToTheAdmin() throws Exception {
        open(R.id.ContactUsLinearLayout);
        // The form shows the signed-in member's nickname.
        assertEquals("hanako", text(R.id.UsernameTextView));
        TextView subject = (TextView) _Main.findViewById(R.id.SubjectEditText);
        TextView body = (TextView) _Main.findViewById(R.id.MessageEditText);
        TextView send = (TextView) _Main.findViewById(R.id.actionBarRightButton);
        assertEquals("Send", send.getText().toString());

        body.setText("How do I change my photo?");
        send.performClick();
        // dialog() yields the title and message joined by a newline. The subject is checked before
        // the message.
        assertEquals("No Subject\nPlease enter a subject.", SignedInMain.dialog());
        subject.setText("Photo help");
        body.setText("");
        send.performClick();
        assertEquals("No Message\nPlease enter a message.", SignedInMain.dialog());
        SignedInMain.settle();
        // After the two refused sends, account 5 must have nothing with this subject.
        assertFalse(adminMessages().contains("Photo help"));

        body.setText("How do I change my photo?");
        send.performClick();
        waitFor(() -> SignedInMain.dialog().equals("Message Sent\nThank you, we will reply soon."));
        // A successful send clears both fields.
        assertEquals("", subject.getText().toString());
        assertEquals("", body.getText().toString());
        assertTrue(adminMessages().contains("<id>11</id><type>Standard</type><nickname>hanako</nickname>"
                + "<subject>Photo help</subject><body>How do I change my photo?</body>"));

        // leaving before the reply still sends the message and tells so
        subject.setText("City");
        // The same subject and body pattern as above, sent and then left at once with back.
        body.setText("And my city?");
        send.performClick();
        back();
        waitFor(() -> SignedInMain.dialog().equals("Message Sent\nThank you, we will reply soon.") && adminMessages().contains("And my city?"));
    }
}

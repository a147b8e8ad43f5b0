/*
 * Runs the four-step registration wizard under Robolectric against a fresh backend in each test.
 * open() builds the activity and declines its location dialog. fillStepOne and throughStepTwo fill
 * the steps through the same list-dialog pick the main-screen tests use, and next presses the
 * action bar button. finishWithDescription completes step 4 and returns the backend's login answer
 * for the new email. Each step's request runs in the background, so progress is read from which
 * step's views exist and from the activity's _Position and _ParametersHashMap; the failure tests
 * close the backend part way through, so only the requests after that point fail.
 */
package cvu.development.kiss.UI.ActivityRegister;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.R;
import cvu.development.kiss.TestBackend;
import cvu.development.kiss.UI.ActivityLogin.ActivityLogin;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;
import cvu.development.kiss.UI.ActivityMain.SignedInMain;
import cvu.development.kiss.UI.ActivityTermsAndConditions.ActivityTermsAndConditions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static cvu.development.kiss.UI.ActivityMain.SignedInMain.dialogText;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.idle;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.settle;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registration from the login screen's create button: the four steps, what the backend then
 * knows and logging in again; the checks of step 1; the skip of step 3; a failed step request.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityRegisterTest {

    @Before
    public void setUp() throws Exception {
        // A fresh backend each time, because the tests register members and some close the
        // backend.
        TestBackend.restart();
    }

    /** Opens the wizard and declines the location lookup, leaving country and city to type. */
    private static ActivityRegister open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), ActivityRegister.class));
    }

    private static ActivityRegister open(Intent intent) {
        ActivityRegister activity = Robolectric.buildActivity(ActivityRegister.class, intent).setup().get();
        // The wizard opens with an alert offering a location lookup; its negative button declines
        // it, so country and city are left for typing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        return activity;
    }

    private static EditText field(ActivityRegister activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    /** Taps a field, picks the row with the given text in its list dialog and closes it with Done. */
    private static void pick(ActivityRegister activity, int id, String value) {
        field(activity, id).performClick();
        SignedInMain.pick(value);
        // The field showing the picked text proves the pick reached it.
        assertEquals(value, field(activity, id).getText().toString());
    }

    private static void next(ActivityRegister activity) {
        activity.findViewById(R.id.actionBarRightButton).performClick();
        // Idling runs the click's main-thread work; any request it starts still needs waitFor.
        idle();
    }

    /** The message of the latest CustomWhiteDialog, which is then closed. */
    private static String shownMessage() {
        String text = dialogText();
        // Dismissing it lets a later dialogText read the next dialog instead of this one.
        ShadowDialog.getLatestDialog().dismiss();
        return text;
    }

    /**
     * Fills every step 1 field with valid values; the step 1 test then spoils them one at a time.
     */
    private static void fillStepOne(ActivityRegister activity, String nickname, String email) {
        field(activity, R.id.nickname).setText(nickname);
        field(activity, R.id.loginPasswordEditText).setText("secret77");
        field(activity, R.id.confirm_password).setText("secret77");
        field(activity, R.id.email).setText(email);
        pick(activity, R.id.gender, "Male");
        field(activity, R.id.dateOfBirth).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so month 4 is May and the field reads 5/5/1990.
        picker.updateDate(1990, 4, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("5/5/1990", field(activity, R.id.dateOfBirth).getText().toString());
        field(activity, R.id.register1CityEditText).setText("Osaka");
        // This height is later stored as 67, the 5 feet 7 inches counted in inches: 5 × 12 + 7.
        pick(activity, R.id.height, "5'7\" (170 cm)");
        pick(activity, R.id.maritalStatus, "Single");
        pick(activity, R.id.religion, "Buddhist");
        pick(activity, R.id.acceptTerms, "Yes");
    }

    /** Step 1 sent and answered, step 2 filled and sent: step 3 is on screen. */
    private static void throughStepTwo(final ActivityRegister activity, String nickname, String email) throws Exception {
        fillStepOne(activity, nickname, email);
        next(activity);
        // Step 2's citizenship field appears only once step 1's request has been answered.
        waitFor(() -> activity.findViewById(R.id.citizenship) != null);
        // The star sign follows from the date of birth.
        assertEquals("Taurus", field(activity, R.id.starSign).getText().toString());
        pick(activity, R.id.citizenship, "Japanese citizen");
        pick(activity, R.id.occupation, "Arts / Design");
        pick(activity, R.id.kids, "No");
        pick(activity, R.id.lookingFor, "dating");
        next(activity);
        // The minimum age field marks step 3, and the skip link is expected to show there.
        waitFor(() -> activity.findViewById(R.id.minAge) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.skipTextView).getVisibility());
    }

    /**
     * Waits for step 4, fills and sends it, then returns the backend's answer to a login with the
     * new email and password, which lists the stored fields.
     */
    private static String finishWithDescription(final ActivityRegister activity, String email) throws Exception {
        waitFor(() -> activity.findViewById(R.id.register4DescriptionEditText) != null);
        // The skip link is hidden again on step 4.
        assertEquals(View.GONE, activity.findViewById(R.id.skipTextView).getVisibility());
        field(activity, R.id.register4DescriptionEditText).setText("Osaka cook who loves the sea.");
        next(activity);
        // The wizard finishes once step 4 is sent and has started the main screen with the
        // Register extra set to true.
        waitFor(activity::isFinishing);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("Register", false));
        // The backend knows the new member: logging in again with the new credentials works.
        return SignedInMain.record(email, "secret77");
    }

    @Test
    public void registersThroughFourStepsAndOpensTheNewMembersProfile() throws Exception {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.findViewById(R.id.buttonCreateAccount).performClick();
        // The create button's recorded intent is passed to open, so the test follows the real path
        // from the login screen.
        final ActivityRegister activity = open(shadowOf(login).getNextStartedActivity());
        throughStepTwo(activity, "kaito_m", "kaito@mail.example");
        // Step 3 holds the own religion as the partner's, and needs both partner ages.
        assertEquals("Buddhist", field(activity, R.id.religion).getText().toString());
        next(activity);
        // Step 3 refuses to go on while a partner age is missing, and shows the all-fields
        // message.
        assertEquals(activity.getString(R.string.error_all_fields), shownMessage());
        pick(activity, R.id.minAge, "25");
        pick(activity, R.id.maxAge, "35");
        pick(activity, R.id.hairColour, "Black");
        next(activity);

        String member = finishWithDescription(activity, "kaito@mail.example");
        // Each value must appear in the login answer: the dating choice is stored as d, the height
        // in inches, and the partner ages as pagemin and pagemax.
        for (String value : new String[]{"<nickname>kaito_m</nickname>", "<sex>Male</sex>", "<dob>5/5/1990</dob>",
                "<city>Osaka</city>", "<country>Japan</country>", "<height>67</height>", "<religion>Buddhist</religion>",
                "<occupation>Arts / Design</occupation>", "<looking>d</looking>", "<pagemin>25</pagemin>",
                "<pagemax>35</pagemax>", "<hair>Black</hair>", "<description1>Osaka cook who loves the sea.</description1>"}) {
            assertTrue(value + " in " + member, member.contains(value));
        }
        // The app's current user is the new member after registering.
        assertEquals("kaito_m", BlowAKissApplication.getInstance().getCurrentUserModel().getProfile().getNickname());
        // The login screen, opened again, logs in with the stored new credentials.
        final ActivityLogin again = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // Nothing is typed here, yet the new login screen starts the main screen, so the new
        // credentials were kept.
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(ActivityMain.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stepThreeCanBeSkipped() throws Exception {
        final ActivityRegister activity = open();
        throughStepTwo(activity, "yuto_s", "yuto@mail.example");
        // Skipping step 3 sends none of its partner fields, so the record holds no pagemin.
        activity.findViewById(R.id.skipTextView).performClick();
        String member = finishWithDescription(activity, "yuto@mail.example");
        assertTrue(member, member.contains("<description1>Osaka cook who loves the sea.</description1>"));
        assertTrue(member, !member.contains("<pagemin>"));
    }

    @Test
    public void stepOneShowsEachProblemAndSendsNothing() throws Exception {
        final ActivityRegister activity = open();
        fillStepOne(activity, "kaito_m", "kaito@mail.example");
        // The under-18 date uses the current year: 1 January of the year 17 before it gives an age
        // of at most 17.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Each row gives the field to spoil, the wrong value and the message expected.
        Object[][] cases = {
                {R.id.email, "kaito.mail.example", R.string.error_email},
                {R.id.nickname, "kaito", R.string.error_username_to_short},
                {R.id.loginPasswordEditText, "sec77", R.string.error_password_to_short},
                {R.id.confirm_password, "secret78", R.string.error_passwords_mismatch},
                {R.id.dateOfBirth, "1/1/" + (year - 17), R.string.error_age_18},
                {R.id.acceptTerms, "No", R.string.error_accept_terms},
                {R.id.register1CityEditText, "", R.string.error_all_fields},
                {R.id.phone, "090-12x34", R.string.error_phone_number_format},
        };
        for (Object[] wrong : cases) {
            EditText edited = field(activity, (Integer) wrong[0]);
            String good = edited.getText().toString();
            edited.setText((String) wrong[1]);
            next(activity);
            assertEquals(activity.getString((Integer) wrong[2]), shownMessage());
            // An empty parameter map shows the check stopped step 1 before anything was collected
            // for the request.
            assertTrue(activity._ParametersHashMap.isEmpty());
            // The good value goes back so that each row spoils only one field.
            edited.setText(good);
        }
        // A rejected phone number is left as its digits for the next try.
        field(activity, R.id.phone).setText("++81 (90) 1234");
        // ++81 (90) 1234 is refused, and the field keeps +81901234: one leading plus and the
        // digits, with spaces and brackets removed.
        next(activity);
        assertEquals(activity.getString(R.string.error_phone_number_format), shownMessage());
        assertEquals("+81901234", field(activity, R.id.phone).getText().toString());
        // The phone is emptied again, as fillStepOne leaves it unset and the other fields are
        // valid.
        field(activity, R.id.phone).setText("");

        // A nickname or email already taken: the backend's message, and step 1 stays.
        field(activity, R.id.nickname).setText("hanako");
        // hanako is a seed member, so this step 1 request is refused by the backend with its own
        // message.
        next(activity);
        waitFor(() -> "The nickname hanako is already taken".equals(dialogText()));
        field(activity, R.id.nickname).setText("kaito_m");
        field(activity, R.id.email).setText("hanako@mail.example");
        next(activity);
        waitFor(() -> "The email address hanako@mail.example is already registered".equals(dialogText()));
        // _Position 1, with the nickname field still present, means step 1 stayed on screen after
        // both refusals.
        assertEquals(1, activity._Position);
        assertTrue(activity.findViewById(R.id.nickname) != null);

        // The terms dialog offers the terms text.
        field(activity, R.id.acceptTerms).performClick();
        // The terms dialog's button starts the terms activity; built from that intent, its text
        // view holds the terms text.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDialogTermsAndConditions).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityTermsAndConditions.class.getName(), terms.getComponent().getClassName());
        TextView text = (TextView) Robolectric.buildActivity(ActivityTermsAndConditions.class, terms).setup().get()
                .findViewById(R.id.termsAndConditionsTextView);
        assertTrue(text.getText().toString().contains("Terms and Conditions"));
    }

    /** The backend stops answering, as when the server is down: every later request fails. */
    private static void stopBackend() throws Exception {
        ((AutoCloseable) System.getProperties().get("kiss.backend")).close();
    }

    @Test
    public void aFailedStepTwoRequestShowsStepTwoAgainWithoutTheSkip() throws Exception {
        final ActivityRegister activity = open();
        fillStepOne(activity, "kaito_m", "kaito@mail.example");
        next(activity);
        waitFor(() -> activity.findViewById(R.id.citizenship) != null);
        // Closing the backend once step 2 is on screen lets step 1 succeed and makes step 2's
        // request fail.
        stopBackend();
        pick(activity, R.id.citizenship, "Japanese citizen");
        pick(activity, R.id.occupation, "Arts / Design");
        pick(activity, R.id.kids, "No");
        next(activity);
        // The failed request brings the wizard back to _Position 2 with step 2's views.
        waitFor(() -> activity._Position == 2 && activity.findViewById(R.id.citizenship) != null);
        // Step 3's skip link does not stay on step 2.
        assertEquals(View.GONE, activity.findViewById(R.id.skipTextView).getVisibility());
    }

    @Test
    public void aFailedStepThreeOrFourRequestShowsThatStepAgain() throws Exception {
        final ActivityRegister activity = open();
        throughStepTwo(activity, "kaito_m", "kaito@mail.example");
        // Step 2's occupation appearing in the record shows that step's request was stored; settle
        // then lets any request still running end before the backend closes.
        waitFor(() -> SignedInMain.record("kaito_m", "secret77").contains("<occupation>"));
        settle();
        stopBackend();
        pick(activity, R.id.minAge, "25");
        pick(activity, R.id.maxAge, "35");
        next(activity);
        // The failed step 3 request leaves the wizard on step 3 with its age fields.
        waitFor(() -> activity._Position == 3 && activity.findViewById(R.id.minAge) != null);
        activity.findViewById(R.id.skipTextView).performClick();
        // After the skip, idling alone brings step 4's field, which the test fills at once.
        idle();
        field(activity, R.id.register4DescriptionEditText).setText("Osaka cook who loves the sea.");
        next(activity);
        // The failed step 4 request shows step 4 again.
        waitFor(() -> activity._Position == 4 && activity.findViewById(R.id.register4DescriptionEditText) != null);
    }
}

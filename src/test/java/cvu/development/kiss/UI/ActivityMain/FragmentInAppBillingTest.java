/*
 * Exercises the subscription screen. The greeting's prices follow the member's country, and
 * purchases fail or are refused depending on billing state. A purchase recorded through
 * IabHelper.recordPurchase is checked, sets the billing type and moves the paid date twelve months
 * ahead on both the backend and the app. Each test signs in on a fresh backend, and the recorded
 * purchase is cleared after each one.
 */
package cvu.development.kiss.UI.ActivityMain;

import static cvu.development.kiss.UI.ActivityMain.SignedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Constants.Enums.FragmentDescriptor;
import cvu.development.kiss.R;
import cvu.development.kiss.TestBackend;
import cvu.development.kiss.ThirdParty.inappbilling.util.IabHelper;
import cvu.development.kiss.ThirdParty.inappbilling.util.Purchase;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentInAppBillingTest {

    private ActivityMain _Main;

    @Before
    public void setUp() throws Exception {
        TestBackend.restart();
        _Main = SignedInMain.start();
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones too, so a purchase recorded here is not seen by the
        // next test.
        IabHelper.recordPurchase(null);
    }

    private void open() {
        SignedInMain.openFromDrawer(_Main, FragmentDescriptor.SUBSCRIPTION);
    }

    private String greeting() {
        return ((TextView) _Main.findViewById(R.id.CompleteNameTextView)).getText().toString();
    }

    /**
     * Clicks a plan's row and returns the resulting dialog as title, newline, message.
     */
    private String buy(int row) {
        _Main.findViewById(row).performClick();
        SignedInMain.idle();
        return SignedInMain.dialog();
    }

    @Test
    public void greetingShowsPricesOfTheCountry() {
        open();
        assertTrue(greeting().startsWith("Hi hanako - upgrade"));
        assertTrue(greeting().endsWith("1 month £9.99, 12 months £59.99"));

        // The country is changed on the current user and the screen reopened, so the greeting is
        // rebuilt with that country's price.
        BlowAKissApplication.getInstance().getCurrentUserModel().getProfile().setCountry("USA");
        open();
        assertTrue(greeting().endsWith("$89.99"));
        BlowAKissApplication.getInstance().getCurrentUserModel().getProfile().setCountry("Spain");
        open();
        assertTrue(greeting().endsWith("€69.99"));
    }

    @Test
    public void unpaidPurchaseFailsAndSubscribedMemberIsTold() {
        open();
        assertEquals("Error\nThe purchase failed.", buy(R.id.oneMonthLinearLayout));
        // A failed purchase leaves the billing type set to "error".
        assertEquals("error", _Main.getBillingType());
        assertEquals("Error\nSomething went wrong. Please try again.", buy(R.id.oneYearLinearLayout));

        // With a plan already set as billing type, buying again is refused with the subscribed
        // message.
        _Main.setBillingType("com.orb.japa1");
        open();
        assertEquals("Error\nYou are already subscribed.", buy(R.id.oneYearLinearLayout));
    }

    @Test
    public void recordedPurchaseSubscribesTheMember() throws Exception {
        IabHelper.recordPurchase(new Purchase("com.orb.japa12", "12"));
        open();
        // The purchase carrying "12" is not verified; the one recorded below with "11" is
        // accepted.
        assertEquals("Error\nThe purchase could not be verified.", buy(R.id.oneYearLinearLayout));

        IabHelper.recordPurchase(new Purchase("com.orb.japa12", "11"));
        assertTrue(buy(R.id.oneYearLinearLayout).startsWith("Success!\nThank you!"));
        assertEquals("com.orb.japa12", _Main.getBillingType());
        // Expected paid date as yyyy-MM-dd: today plus twelve months, matching the yearly plan.
        String paid = LocalDate.now().plusMonths(12).toString();
        // Both the backend record and the app's current user are waited for, since each is updated
        // on its own.
        waitFor(() -> paid.equals(SignedInMain.member("hanako", "secret1").getProfile().getPaid()));
        waitFor(() -> paid.equals(BlowAKissApplication.getInstance().getCurrentUserModel().getProfile().getPaid()));

        open();
        assertTrue(greeting().endsWith("Your subscription is active until " + paid));
    }
}

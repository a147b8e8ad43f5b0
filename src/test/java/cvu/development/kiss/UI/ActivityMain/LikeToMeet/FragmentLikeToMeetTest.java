/*
 * Drives the like-to-meet carousel under Robolectric against the restarted test backend. Each test
 * signs in, opens the carousel from the drawer and answers cards one at a time, checking the match
 * dialog, the end-of-cards dialog and what the server then records. The helpers share the activity
 * and fragment fields: openCarousel sets both, and answer and matchShown read them, so
 * openCarousel must run first. Both waits count the dialogs shown before an action. They end only
 * when at least two more dialogs appear or the pager leaves its card, so a wait cannot end on the
 * state from before the click.
 */
package cvu.development.kiss.UI.ActivityMain.LikeToMeet;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.DAL.Constants.Enums.FragmentDescriptor;
import cvu.development.kiss.R;
import cvu.development.kiss.TestBackend;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;
import cvu.development.kiss.UI.ActivityMain.SignedInMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static cvu.development.kiss.UI.ActivityMain.SignedInMain.call;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.callAs;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.dialogText;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.dialogTitle;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.getString;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FragmentLikeToMeetTest {

    private ActivityMain _Activity;
    private FragmentLikeToMeet _Fragment;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts from the same seed data, including the
        // requests the assertions rely on.
        TestBackend.restart();
    }

    @Test
    public void answersEveryCardAndShowsTheMatch() throws Exception {
        openCarousel("hanako", "secret1");

        // kenji_t said yes to hanako first (seed); takeshi did not answer
        assertEquals("takeshi", answer(true));
        // No match yet: takeshi had not answered, so one yes is not enough.
        assertFalse(matchShown());
        assertEquals("kenji_t", answer(true));
        // kenji_t's earlier yes plus this one makes the match, and its dialog is the latest one
        // showing.
        assertTrue(matchShown());
        assertEquals("daisuke", answer(false));
        assertEquals("hiroshi", answer(false));
        // After the fourth and last card, the no-more dialog shows.
        assertEquals(getString(R.string.carousel_no_more_title), dialogTitle());
        // The carousel's own view is hidden once the cards run out.
        assertEquals(View.GONE, _Fragment.getView().getVisibility());

        // The server holds the answers: a pending request to takeshi, kenji's request now approved
        String requests = callAs("11", "loginmessphotm");
        // callAs("11", ...) fetches hanako's own list. Sent y marks a request she made, and sent n
        // marks one she received.
        assertTrue(requests, requests.contains("<id>16</id><nickname>takeshi</nickname><type>meet</type><status>p</status><sent>y</sent>"));
        assertTrue(requests, requests.contains("<id>17</id><nickname>kenji_t</nickname><type>meet</type><status>y</status><sent>n</sent>"));
        // A no answer leaves no meet request to daisuke at all.
        assertFalse(requests, requests.contains("<nickname>daisuke</nickname><type>meet</type>"));
    }

    @Test
    public void matchNeedsTwoYesesAndAFailedAnswerKeepsTheCard() throws Exception {
        // takeshi says no to hanako, daisuke says yes
        assertTrue(call("sendmeetrq", "fromid", "16", "fromidenc", DataUtils.getInstance().encodeId("16"), "toid", "11", "answer", "n").contains("none"));
        // Each call passes the sender's id both plain and encoded, and its reply must contain
        // none.
        assertTrue(call("sendmeetrq", "fromid", "18", "fromidenc", DataUtils.getInstance().encodeId("18"), "toid", "11", "answer", "y").contains("none"));
        // Both answers are on the server before sign-in, so the carousel loads with them in place.
        openCarousel("hanako", "secret1");

        assertEquals("takeshi", answer(true));
        assertFalse(matchShown());
        // Saying no to kenji_t, even though he had said yes, gives no match.
        assertEquals("kenji_t", answer(false));
        assertFalse(matchShown());
        assertEquals("daisuke", answer(true));
        // daisuke's yes, sent by the call above, plus hanako's yes gives the match.
        assertTrue(matchShown());

        // With the backend gone the answer fails and the card stays
        ((AutoCloseable) System.getProperties().get("kiss.backend")).close();
        // The backend is kept in the system properties as an AutoCloseable, and after closing it
        // this answer's request fails.
        assertEquals("hiroshi", answer(true));
        assertEquals(getString(R.string.error), dialogTitle());
        // The pager stays on index 3, the fourth card (hiroshi's), and the carousel stays visible.
        assertEquals(3, _Fragment.getPager().getCurrentItem());
        assertEquals(View.VISIBLE, _Fragment.getView().getVisibility());
    }

    @Test
    public void noResultsShowsItsDialog() throws Exception {
        // ryota_k looks for women of 40 to 60, and there are none
        openCarousel("ryota_k", "secret10");
        assertEquals(getString(R.string.no_matches), dialogText());
        // No pager is ever built when the search returns nothing.
        assertNull(_Fragment.getPager());
    }

    /** Signs in with the member's saved search (hanako's: men of 28 to 45) and opens the carousel from the drawer's entry. */
    private void openCarousel(String username, String password) {
        _Activity = SignedInMain.signIn(username, password);
        // The wait ends on a built pager or on two or more new dialogs, which covers the
        // no-results case where no pager appears.
        final int dialogs = ShadowDialog.getShownDialogs().size();
        SignedInMain.openFromDrawer(_Activity, FragmentDescriptor.LIKE_TO_MEET);
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                // The fragment is looked up again on each poll, since it may not exist yet on the
                // first polls.
                _Fragment = (FragmentLikeToMeet) _Activity.getSupportFragmentManager().findFragmentByTag(FragmentDescriptor.LIKE_TO_MEET.tag());
                return _Fragment != null && (_Fragment.getPager() != null || ShadowDialog.getShownDialogs().size() > dialogs + 1);
            }
        });
    }

    /** Answers the card shown and waits for the reply; returns the name on that card. */
    private String answer(boolean yes) {
        final int shown = _Fragment.getPager().getCurrentItem();
        // Several page fragments are alive at once. The loop below keeps the one whose page
        // argument equals the current item and skips null slots.
        View card = null;
        for (Fragment page : _Fragment.getChildFragmentManager().getFragments())
            if (page != null && page.getArguments().getInt(FragmentLikeToMeetPage.ARG_PAGE) == shown) card = page.getView();
        String name = ((TextView) card.findViewById(R.id.likeToMeetName)).getText().toString();
        final int dialogs = ShadowDialog.getShownDialogs().size();
        card.findViewById(yes ? R.id.likeToMeetYesButton : R.id.likeToMeetNoButton).performClick();
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                // Ends when the pager moves to another card or, when the answer fails and the card
                // stays, once two or more new dialogs have shown.
                return _Fragment.getPager().getCurrentItem() != shown || ShadowDialog.getShownDialogs().size() > dialogs + 1;
            }
        });
        return name;
    }

    private boolean matchShown() {
        // getLatestDialog returns the last dialog created even after it closes, so the isShowing
        // check keeps an old match dialog from counting.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.isShowing() && getString(R.string.its_a_match).equals(dialogTitle());
    }
}

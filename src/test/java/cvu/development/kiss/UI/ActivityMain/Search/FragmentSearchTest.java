/*
 * Drives the member search screens through a signed-in main activity on a fresh backend. Results
 * are read back from the one-member pager through SignedInMain's count and shownName, and from the
 * latest non-loading dialog. Requests answer on background threads, so every check after an action
 * waits with waitFor or settles before asserting. Because count is the pager adapter's size, a
 * fetch that runs twice shows up as a larger count. Tests that change the backend (new members, a
 * raised minimum age, a closed backend) do so before or between screen actions.
 */
package cvu.development.kiss.UI.ActivityMain.Search;

import static cvu.development.kiss.UI.ActivityMain.SignedInMain.count;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.dialog;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.idle;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.openFromDrawer;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.shownName;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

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

@RunWith(RobolectricTestRunner.class)
public class FragmentSearchTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from the seed data again, as some add members, change saved criteria or
        // close the backend.
        TestBackend.restart();
    }

    /** hanako's saved criteria (men of 28 to 45 in Japan) find five members, one a page. */
    @Test
    public void searchShowsTheResultsOneMemberAPage() throws Exception {
        final ActivityMain main = SignedInMain.open("hanako", "secret1", FragmentDescriptor.SEARCH);
        // The wait is needed because the search answers on a background thread; count is -1 until
        // a pager with an adapter exists.
        waitFor(() -> count(main) == 5);
        assertEquals("takeshi", shownName(main));
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        // Setting item 1 only schedules the page change; idling the main looper lets the pager
        // build and show that page before its name is read.
        idle();
        assertEquals("kenji_t", shownName(main));
    }

    /** Saved criteria nobody meets (men from 80) end in the no-results dialog. */
    @Test
    public void searchWithoutResultsShowsItsDialog() throws Exception {
        // Raises the minimum partner age on the backend before signing in, so the criteria loaded
        // at sign-in already exclude everyone.
        SignedInMain.callAs("11", "editaboutm", "pagemin", "80");
        final ActivityMain main = SignedInMain.open("hanako", "secret1", FragmentDescriptor.SEARCH);
        // dialog() joins title and text with a line break, so a dialog with an empty title and the
        // no-results text reads as a line break followed by that text.
        waitFor(() -> count(main) == 0 && ("\n" + main.getString(R.string.no_results_found)).equals(dialog()));
    }

    /**
     * With 60 matches the first page holds 50; the second page is fetched once the pager builds
     * item 25 (past half of 50), not before, and only once, even when the pager moves on while it loads.
     */
    @Test
    public void swipingPastHalfOfAPageFetchesTheNext() throws Exception {
        // Fifty-five more men born in 1990 in Japan join the five seed matches, making 60 results:
        // a first page of 50 and a second of 10.
        for (int i = 0; i < 55; i++)
            SignedInMain.call("newm", "nickname", "pager" + i, "email", "pager" + i + "@mail.example", "password", "secret",
                    "sex", "Male", "dob", "1/1/1990", "country", "Japan", "brand", "japa");
        final ActivityMain main = SignedInMain.open("hanako", "secret1", FragmentDescriptor.SEARCH);
        waitFor(() -> count(main) == 50);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // Moving up to item 22 has the pager build item 23 beside it, still short of 25, so no
        // second page may be fetched here.
        for (int i = 1; i <= 22; i++) {
            pager.setCurrentItem(i);
            idle();
        }
        // settle gives any fetch that an early move had started time to land, so the count of 50
        // that follows shows none did.
        SignedInMain.settle();
        assertEquals(50, count(main));
        // Items 23 and 24 are set back to back without idling; reaching 24 builds item 25, which
        // starts the fetch of the second page while the pager keeps moving.
        pager.setCurrentItem(23);
        pager.setCurrentItem(24);
        waitFor(() -> count(main) == 60);
        // The pager moves on while the fetch may still be running; a second fetch of the same page
        // would add ten more and leave the count at 70.
        for (int i = 24; i <= 30; i++) {
            pager.setCurrentItem(i);
            idle();
        }
        SignedInMain.settle();
        assertEquals(60, count(main));
        // Item 30 shows pager25 when the five seed matches come first, so any item n from 5 on is
        // pager(n - 5).
        assertEquals("pager25", shownName(main));
    }

    /** Back on the results from the settings, the search runs anew: a city set and cleared again finds all five, once. */
    @Test
    public void searchAgainOnComingBack() throws Exception {
        final ActivityMain main = SignedInMain.open("hanako", "secret1", FragmentDescriptor.SEARCH_SETTINGS);
        main.findViewById(R.id.citySearchSettingsEditText).performClick();
        SignedInMain.pick("Osaka");
        // The action bar's right button runs the search with Osaka, which one of the five seed
        // matches meets.
        main.findViewById(R.id.mainActionBarRightButton).performClick();
        waitFor(() -> count(main) == 1);
        openFromDrawer(main, FragmentDescriptor.SEARCH_SETTINGS);
        main.findViewById(R.id.citySearchSettingsEditText).performClick();
        SignedInMain.pick("Any");
        // Leaving the settings with back, not with the search button, is the path this test
        // expects to run the search again.
        main.onBackPressed();
        // Settling before counting lets a duplicate search land; five rather than ten means it ran
        // once.
        SignedInMain.settle();
        assertEquals(5, count(main));
    }

    /** A search the server does not answer closes its progress dialog and says so. */
    @Test
    public void failedSearchSaysSo() throws Exception {
        // Sign-in has to finish while the backend still answers; closing it afterwards makes only
        // the search request fail.
        final ActivityMain main = SignedInMain.signIn("hanako", "secret1");
        ((AutoCloseable) System.getProperties().get("kiss.backend")).close();
        openFromDrawer(main, FragmentDescriptor.SEARCH);
        waitFor(() -> ("\n" + main.getString(R.string.generic_error)).equals(dialog()));
        // No dialog still on screen may have its progress bar visible, so the loading dialog was
        // closed when the request failed.
        for (Dialog shown : ShadowDialog.getShownDialogs())
            assertFalse(shown.isShowing() && shown.findViewById(R.id.customWhiteDialogProgressBarLinearLayout).getVisibility() == View.VISIBLE);
    }

    /** Part of a nickname finds the member; a nickname nobody has brings the dialog and the form back. */
    @Test
    public void searchByNickname() throws Exception {
        final ActivityMain main = SignedInMain.open("hanako", "secret1", FragmentDescriptor.SEARCH_PROFILE);
        ((EditText) main.findViewById(R.id.searchProfileNicknameEditText)).setText("kura");
        main.findViewById(R.id.searchProfileSubmitButton).performClick();
        // Only the one member whose nickname contains kura is found.
        waitFor(() -> count(main) == 1);
        assertEquals("sakura88", shownName(main));
        // After a hit the nickname form is hidden behind the results.
        assertEquals(View.GONE, main.findViewById(R.id.searchProfileActualFragmentLayout).getVisibility());

        openFromDrawer(main, FragmentDescriptor.SEARCH_PROFILE);
        ((EditText) main.findViewById(R.id.searchProfileNicknameEditText)).setText("nobody");
        main.findViewById(R.id.searchProfileSubmitButton).performClick();
        waitFor(() -> ("\n" + main.getString(R.string.no_results_found)).equals(dialog()));
        // The failed search leaves the form on screen and the base layout hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.searchProfileActualFragmentLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.searchProfileBaseFragmentLayout).getVisibility());
    }
}

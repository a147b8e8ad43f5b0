/*
 * Checks the favourites pager for two members. hanako has two favourites; the shown page offers
 * removal, and removing it leaves one page and drops the entry from the backend's data. sakura88
 * has none and gets the empty text, a dialog and a hidden pager. Each test runs on a fresh
 * backend.
 */
package cvu.development.kiss.UI.ActivityMain.Favorites;

import static cvu.development.kiss.UI.ActivityMain.SignedInMain.count;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.dialog;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.shownName;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.shownPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cvu.development.kiss.DAL.Constants.Enums.FragmentDescriptor;
import cvu.development.kiss.R;
import cvu.development.kiss.TestBackend;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;
import cvu.development.kiss.UI.ActivityMain.SignedInMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentFavoritesTest {

    @Before
    public void setUp() throws Exception {
        // Fresh backend per test, so the removal in one test does not change the other's data.
        TestBackend.restart();
    }

    /** hanako's two favourites, one a page; removing one drops its page here and on the server. */
    @Test
    public void favouritesOneAPageAndRemovingOneDropsItsPage() throws Exception {
        final ActivityMain main = SignedInMain.open("hanako", "secret1", FragmentDescriptor.FAVORITES);
        SignedInMain.waitFor(() -> count(main) == 2);
        assertEquals("takeshi", shownName(main));
        // On a favourite's page the favourites button reads as remove, since the member is already
        // a favourite.
        Button remove = (Button) shownPage(main).getView().findViewById(R.id.searchPageFavoritesButton);
        assertEquals(main.getString(R.string.remove_from_favorites), remove.getText().toString());
        // After removal the pager moves from takeshi to the remaining favourite, hiroshi.
        remove.performClick();
        SignedInMain.waitFor(() -> count(main) == 1);
        assertEquals("hiroshi", shownName(main));
        // Asks the backend directly through callAs, so the removal is checked on the server and
        // not only in the app.
        assertFalse(SignedInMain.callAs("11", "loginmessphotm").contains("<id>16</id><type>FAV</type>"));
    }

    /** A member without favourites sees the empty text and the dialog. */
    @Test
    public void noFavouritesShowTheEmptyTextAndDialog() throws Exception {
        final ActivityMain main = SignedInMain.open("sakura88", "secret2", FragmentDescriptor.FAVORITES);
        // The dialog text starts with a newline, as a dialog with an empty title gives, followed
        // by the no-favourites message.
        SignedInMain.waitFor(() -> ("\n" + main.getString(R.string.no_favorites)).equals(dialog()));
        TextView noContent = (TextView) main.findViewById(R.id.no_content);
        assertEquals(View.VISIBLE, noContent.getVisibility());
        assertEquals(main.getString(R.string.no_favorites_content), noContent.getText().toString());
        // With no favourites the pager is gone and only the empty text shows.
        assertEquals(View.GONE, main.findViewById(R.id.pager).getVisibility());
    }
}

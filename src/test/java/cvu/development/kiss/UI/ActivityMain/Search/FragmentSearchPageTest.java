/*
 * Tests a search results page for the signed-in member: the fields one page shows, adding that
 * member to the favourites, and which picture a page uses. search signs in as hanako with the
 * search screen open and waits for five results. showPage turns the pager, and text reads views of
 * whichever page is shown, so showPage must come before reading another page. pictureUrl reads the
 * picture through the activity the compatibility button starts.
 */
package cvu.development.kiss.UI.ActivityMain.Search;

import static cvu.development.kiss.UI.ActivityMain.SignedInMain.count;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.dialog;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.idle;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.openFromDrawer;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.shownName;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.shownPage;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.time.LocalDate;
import java.time.Period;

@RunWith(RobolectricTestRunner.class)
public class FragmentSearchPageTest {

    private ActivityMain _Main;

    @Before
    public void setUp() throws Exception {
        TestBackend.restart();
    }

    private void search() throws Exception {
        _Main = SignedInMain.open("hanako", "secret1", FragmentDescriptor.SEARCH);
        // The seeded backend yields five results, and the tests use pages 0 to 2 of them.
        waitFor(() -> count(_Main) == 5);
    }

    private void showPage(int position) {
        ((ViewPager) _Main.findViewById(R.id.pager)).setCurrentItem(position);
        idle();
    }

    private String text(int id) {
        return ((TextView) shownPage(_Main).getView().findViewById(id)).getText().toString();
    }

    /** A search page shows the member and adds them to the favourites, where they then show. */
    @Test
    public void addingFromASearchPageShowsTheMemberInTheFavourites() throws Exception {
        search();
        showPage(1);
        assertEquals("kenji_t", text(R.id.searchPageNameTextView));
        // The age is computed from the seeded birth date against today, so the expected value
        // never goes stale.
        assertEquals("" + Period.between(LocalDate.of(1990, 6, 30), LocalDate.now()).getYears(), text(R.id.searchPageAgeTextView));
        assertEquals("Tokyo", text(R.id.searchPageCityTextView));
        assertEquals("1", text(R.id.searchPagePhotosTextView));
        assertEquals("Chef who will cook you the best okonomiyaki.", text(R.id.searchPageDescriptionTextView));
        Button add = (Button) shownPage(_Main).getView().findViewById(R.id.searchPageFavoritesButton);
        assertEquals(_Main.getString(R.string.add_to_favorites), add.getText().toString());
        add.performClick();
        // The confirmation dialog has an empty title, so the text from dialog() starts with the
        // newline.
        waitFor(() -> ("\n" + _Main.getString(R.string.added_to_favorites)).equals(dialog()));

        openFromDrawer(_Main, FragmentDescriptor.FAVORITES);
        // There are three favourites once kenji_t is added, and he is on page 2.
        waitFor(() -> count(_Main) == 3);
        showPage(2);
        assertEquals("kenji_t", shownName(_Main));
    }

    /**
     * The first public photo; without one, the first hidden photo when the member approved the
     * viewer's request; else the placeholder. The page's picture also goes to the compatibility view.
     */
    @Test
    public void photoRules() throws Exception {
        // Sets pic to 0 for members 16 and 18 on the server before searching, so neither has a
        // public photo.
        SignedInMain.callAs("16", "editaboutm", "pic", "0");
        SignedInMain.callAs("18", "editaboutm", "pic", "0");
        search();
        assertEquals("takeshi", shownName(_Main));
        assertEquals("1", text(R.id.searchPagePhotosTextView));
        // takeshi has no public photo but a hidden one this viewer may see, so his URL is under
        // imgh/.
        assertTrue(pictureUrl().startsWith(Strings.HTTP_PHOTOS_REQUESTS_URL + "imgh/"));
        showPage(1);
        // kenji_t still has a public photo, so the large one is used.
        assertTrue(pictureUrl().startsWith(Strings.HTTP_PHOTOS_REQUESTS_URL + "large/17n1.jpg"));
        showPage(2);
        assertEquals("daisuke", shownName(_Main));
        assertEquals("0", text(R.id.searchPagePhotosTextView));
        // daisuke has neither, so the extra is empty and the page shows the male placeholder
        // drawable.
        assertEquals("", pictureUrl());
        ImageView image = (ImageView) shownPage(_Main).getView().findViewById(R.id.searchPageImageView);
        assertEquals(R.drawable.placeholder_male, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    private String pictureUrl() {
        shownPage(_Main).getView().findViewById(R.id.searchPageCompatibilityButton).performClick();
        // getNextStartedActivity removes the intent it returns, so each call needs a fresh click.
        return shadowOf(_Main).getNextStartedActivity().getStringExtra(Strings.COMPATIBILITY_PIC);
    }
}

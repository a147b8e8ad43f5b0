/*
 * Drives the compatibility screen end to end. It signs hanako in on the favourites list, opens the
 * shown favourite's compatibility page, then builds that activity from the intent the main screen
 * started and checks the names and one row of answers. The main activity is paused and stopped
 * while the compatibility activity runs, then restarted, to check that on return it shows the same
 * favourites and clears its viewing flag.
 */
package cvu.development.kiss.UI.ActivityCompatibility;

import static cvu.development.kiss.UI.ActivityMain.SignedInMain.count;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.shownPage;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cvu.development.kiss.DAL.Constants.Enums.FragmentDescriptor;
import cvu.development.kiss.R;
import cvu.development.kiss.TestBackend;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;
import cvu.development.kiss.UI.ActivityMain.SignedInMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityCompatibilityTest {

    @Before
    public void setUp() throws Exception {
        // Closes any backend left from an earlier test, starts a fresh one and clears the app's
        // static fields, so the test begins from the server's initial data.
        TestBackend.restart();
    }

    /**
     * From a favourite's page: both members' answers to the 32 questions side by side. While it is
     * open the favourites are not fetched again (a removal meanwhile on the server stays unseen).
     */
    @Test
    public void compatibilityShowsBothMembersAnswers() throws Exception {
        final ActivityMain main = SignedInMain.open("hanako", "secret1", FragmentDescriptor.FAVORITES);
        // Two favourites must be loaded before the page button exists to click, and they come back
        // from the backend, so the count is waited for rather than asserted.
        waitFor(() -> count(main) == 2);
        shownPage(main).getView().findViewById(R.id.searchPageCompatibilityButton).performClick();
        assertTrue(main.isViewingCompatibility());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityCompatibility.class.getName(), intent.getComponent().getClassName());

        // Stopping main before the compatibility activity is built matches it going to the
        // background; the restart further down brings it back.
        SignedInMain.controller.pause().stop();
        ActivityCompatibility compatibility = Robolectric.buildActivity(ActivityCompatibility.class, intent).setup().get();
        assertEquals("Me: hanako", text(compatibility, R.id.compatibilityMe));
        assertEquals("Him: takeshi", text(compatibility, R.id.compatibilityYou));
        ListView list = (ListView) compatibility.findViewById(R.id.compatibilityList);
        // One row per question, 32 in all; row 2 is expected to hold the children question with
        // opposite answers from the two members.
        assertEquals(32, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Do you want children in the future?", text(row, R.id.compatibilityQuestion));
        assertEquals("Yes", text(row, R.id.compatibilityResponseMe));
        assertEquals("No", text(row, R.id.compatibilityResponseYou));

        // Removes a favourite on the server while main is stopped; the count still being 2 after
        // the restart shows the list was not fetched again.
        SignedInMain.callAs("11", "removefavm", "favid", "19");
        SignedInMain.controller.restart().resume();
        SignedInMain.settle();
        assertEquals(2, count(main));
        assertFalse(main.isViewingCompatibility());
    }

    /**
     * Looks the id up in a row view if given one, otherwise in the activity; any other object
     * fails the cast.
     */
    private static String text(Object parent, int id) {
        View view = parent instanceof View ? ((View) parent).findViewById(id) : ((ActivityCompatibility) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}

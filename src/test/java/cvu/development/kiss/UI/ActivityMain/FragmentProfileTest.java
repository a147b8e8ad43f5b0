/*
 * Tests the profile screen shown after sign-in. The story's Save button shows only while the field
 * has focus, and leaving without saving puts back the stored text. Story and ideal date saves are
 * checked in the member's backend record. A save with the backend closed shows an error and leaves
 * the current user unchanged, and an odd photo count still shows the profile.
 */
package cvu.development.kiss.UI.ActivityMain;

import static cvu.development.kiss.UI.ActivityMain.SignedInMain.record;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Constants.Enums.FragmentDescriptor;
import cvu.development.kiss.R;
import cvu.development.kiss.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class FragmentProfileTest {

    @Before
    public void setUp() throws Exception {
        // Fresh backend per test, so the saved story from one test does not appear in the next.
        TestBackend.restart();
    }

    @Test
    public void storyAndIdealDateSavesReachTheServerAndUnsavedStoryEditsAreDropped() throws Exception {
        ActivityMain main = SignedInMain.start();
        EditText story = (EditText) main.findViewById(R.id.profileStoryEditText);
        View storySave = main.findViewById(R.id.profileStorySaveButton);
        assertEquals("I love hiking on weekends and trying new ramen shops.", story.getText().toString());

        // Focus shows the save button; clearing focus without saving puts the stored story back
        // and hides it again.
        story.requestFocus();
        assertEquals(View.VISIBLE, storySave.getVisibility());
        story.setText("Not saved");
        story.clearFocus();
        assertEquals("I love hiking on weekends and trying new ramen shops.", story.getText().toString());
        assertEquals(View.GONE, storySave.getVisibility());

        story.requestFocus();
        story.setText("Tea, books and long walks.");
        storySave.performClick();
        EditText idealDate = (EditText) main.findViewById(R.id.profileIdealDateEditText);
        idealDate.requestFocus();
        idealDate.setText("Dinner in Kyoto.");
        main.findViewById(R.id.profileIdealDateSaveButton).performClick();

        // Both saves are checked in the backend record, the story under description1 and the ideal
        // date under description2.
        waitFor(() -> record("hanako", "secret1").contains("<description1>Tea, books and long walks.</description1>")
                && record("hanako", "secret1").contains("<description2>Dinner in Kyoto.</description2>"));
        assertEquals("Tea, books and long walks.", story.getText().toString());
        assertEquals(View.GONE, storySave.getVisibility());
    }

    @Test
    public void aFailedStorySaveIsReportedAndNotKept() throws Exception {
        ActivityMain main = SignedInMain.start();
        ((AutoCloseable) System.getProperties().get("kiss.backend")).close();
        EditText story = (EditText) main.findViewById(R.id.profileStoryEditText);
        story.requestFocus();
        story.setText("Never stored.");
        main.findViewById(R.id.profileStorySaveButton).performClick();
        waitFor(() -> SignedInMain.dialog().equals("Error\nSomething went wrong. Please try again."));
        // The current user still holds the old story, so a failed save is not kept in the app.
        assertEquals("I love hiking on weekends and trying new ramen shops.",
                BlowAKissApplication.getInstance().getCurrentUserModel().getAbout().getDescription1());
    }

    @Test
    public void aPhotoCountWithOtherCharactersStillShowsTheProfile() {
        ActivityMain main = SignedInMain.start();
        // A pic value of "1 " has a trailing space; the profile must still open and show 2 in the
        // photo count.
        BlowAKissApplication.getInstance().getCurrentUserModel().getProfile().setPic("1 ");
        SignedInMain.openFromDrawer(main, FragmentDescriptor.PROFILE);
        assertEquals("2", ((TextView) main.findViewById(R.id.profilePhotosTextView)).getText().toString());
    }
}

/*
 * Checks that tapping edit photos on the signed-in member's profile opens the photos screen,
 * showing one public and one private photo from the seeded backend.
 */
package cvu.development.kiss.UI.ActivityMain.Photos;

import static cvu.development.kiss.UI.ActivityMain.SignedInMain.idle;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cvu.development.kiss.R;
import cvu.development.kiss.TestBackend;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;
import cvu.development.kiss.UI.ActivityMain.SignedInMain;

@RunWith(RobolectricTestRunner.class)
public class FragmentPhotosTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.restart();
    }

    @Test
    public void editPhotosOnTheProfileShowsThePublicAndPrivateCounts() throws Exception {
        ActivityMain main = SignedInMain.start();
        main.findViewById(R.id.profileEditPhotosTextView).performClick();
        // idle lets the click's screen change finish before the labels are read.
        idle();
        assertEquals("Public photos (1)", ((TextView) main.findViewById(R.id.PublicPhotosTextView)).getText().toString());
        assertEquals("Private photos (1)", ((TextView) main.findViewById(R.id.PrivatePhotosTextView)).getText().toString());
    }
}

package cvu.development.kiss.UI.ActivityMain.Photos;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cvu.development.kiss.R;
import cvu.development.kiss.TestBackend;
import cvu.development.kiss.UI.ActivityLogin.ActivityLoginTest;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;

@RunWith(RobolectricTestRunner.class)
public class FragmentPhotosTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.restart();
    }

    @Test
    public void editPhotosOnTheProfileShowsThePublicAndPrivateCounts() throws Exception {
        ActivityMain main = ActivityLoginTest.signIn();
        main.findViewById(R.id.profileEditPhotosTextView).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Public photos (1)", ((TextView) main.findViewById(R.id.PublicPhotosTextView)).getText().toString());
        assertEquals("Private photos (1)", ((TextView) main.findViewById(R.id.PrivatePhotosTextView)).getText().toString());
    }
}

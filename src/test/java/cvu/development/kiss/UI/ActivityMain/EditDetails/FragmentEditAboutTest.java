/*
 * Tests the Edit Details and Edit About screens for a signed-in member. The about row opens its
 * screen with its title and a Save button, and back returns to Edit Details. Values picked from
 * lists are saved to both the app's current user and the backend record, even when the user backs
 * out before the reply. The sect field switches from typed text to a pick list depending on the
 * religion. setUp opens Edit Details from the drawer, and text() and shown() read the screen's
 * current state.
 */
package cvu.development.kiss.UI.ActivityMain.EditDetails;

import static cvu.development.kiss.UI.ActivityMain.SignedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Constants.Enums.FragmentDescriptor;
import cvu.development.kiss.DAL.Models.UserModel;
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
public class FragmentEditAboutTest {

    /**
     * Signed in during setUp; every test starts with Edit Details shown.
     */
    private ActivityMain _Main;

    @Before
    public void setUp() throws Exception {
        // The backend is restarted before SignedInMain.start so the member it opens reads this
        // test's fresh data.
        TestBackend.restart();
        _Main = SignedInMain.start();
        SignedInMain.openFromDrawer(_Main, FragmentDescriptor.EDIT_DETAILS);
    }

    private String text(int id) {
        return ((TextView) _Main.findViewById(id)).getText().toString();
    }

    private FragmentDescriptor shown() {
        // Turns the tag of the fragment now in the container back into its descriptor, so tests
        // compare screens by descriptor.
        return FragmentDescriptor.getWithTag(_Main.getSupportFragmentManager().findFragmentById(R.id.container).getTag());
    }

    @Test
    public void editDetailsRowsOpenTheirScreens() {
        _Main.findViewById(R.id.editABoutLinearLayout).performClick();
        SignedInMain.idle();
        assertEquals(FragmentDescriptor.EDIT_ABOUT, shown());
        // The action bar title equals the descriptor's tag, so the tag is also the visible title.
        assertEquals(FragmentDescriptor.EDIT_ABOUT.tag(), text(R.id.title));
        assertEquals("Save", text(R.id.actionBarRightButton));

        _Main.onBackPressed();
        SignedInMain.idle();
        assertEquals(FragmentDescriptor.EDIT_DETAILS, shown());
        assertEquals(FragmentDescriptor.EDIT_DETAILS.tag(), text(R.id.title));
    }

    @Test
    public void editAboutShowsTheMemberAndSavesThePickedValues() throws Exception {
        _Main.findViewById(R.id.editABoutLinearLayout).performClick();
        SignedInMain.idle();
        // Starting values as held for hanako by the fresh backend.
        assertEquals("Single", text(R.id.editMaritalStatusEditText));
        assertEquals("Designer", text(R.id.editOccupationEditText));
        assertEquals("dating", text(R.id.editLookingForEditText));
        assertEquals("Buddhist", text(R.id.editReligionEditText));

        _Main.findViewById(R.id.editMaritalStatusEditText).performClick();
        SignedInMain.pick("Divorced");
        _Main.findViewById(R.id.editReligionEditText).performClick();
        SignedInMain.pick("Christian");
        // Sect is picked after religion, since the religion decides which sect choices the dialog
        // offers.
        _Main.findViewById(R.id.editSectEditText).performClick();
        SignedInMain.pick("Catholic");
        assertEquals("Catholic", text(R.id.editSectEditText));

        _Main.findViewById(R.id.actionBarRightButton).performClick();
        waitFor(() -> shown() == FragmentDescriptor.EDIT_DETAILS);
        // Dialog text is the title, a newline, then the message.
        assertEquals("Success!\nUpdating About Me", SignedInMain.dialog());
        UserModel mine = BlowAKissApplication.getInstance().getCurrentUserModel();
        assertEquals("Christian", mine.getAbout().getReligion());
        // The current user model exposes the sect through getCast, while the record fetched from
        // the backend uses getSect; both must hold Catholic.
        assertEquals("Catholic", mine.getAbout().getCast());
        UserModel stored = SignedInMain.member("hanako", "secret1");
        assertEquals("Divorced", stored.getAbout().getMarital());
        assertEquals("Christian", stored.getAbout().getReligion());
        assertEquals("Catholic", stored.getAbout().getSect());
        // Occupation was not edited and must survive the save unchanged.
        assertEquals("Designer", stored.getAbout().getOccupation());

        // leaving before the reply still saves
        _Main.findViewById(R.id.editABoutLinearLayout).performClick();
        SignedInMain.idle();
        _Main.findViewById(R.id.editMaritalStatusEditText).performClick();
        SignedInMain.pick("Single");
        _Main.findViewById(R.id.actionBarRightButton).performClick();
        // Backs out right after Save, before the reply arrives; the wait below shows the new value
        // still reached the current user.
        _Main.onBackPressed();
        waitFor(() -> "Single".equals(BlowAKissApplication.getInstance().getCurrentUserModel().getAbout().getMarital()));
        SignedInMain.settle();
        // After the save settles, the screen must still be Edit Details and not another screen.
        assertEquals(FragmentDescriptor.EDIT_DETAILS, shown());
    }

    @Test
    public void sectListFollowsTheReligion() {
        _Main.findViewById(R.id.editABoutLinearLayout).performClick();
        SignedInMain.idle();
        EditText sect = (EditText) _Main.findViewById(R.id.editSectEditText);
        // A religion without a sect list makes the sect typed text, with a text keyboard.
        assertFalse(sect.isFocusable());
        sect.performClick();
        assertTrue(sect.isFocusable());
        assertEquals(InputType.TYPE_CLASS_TEXT, sect.getInputType() & InputType.TYPE_MASK_CLASS);

        _Main.findViewById(R.id.editReligionEditText).performClick();
        SignedInMain.pick("Muslim");
        // Forgets the religion dialog, so the latest dialog after the next click is the sect list.
        ShadowDialog.reset();
        sect.performClick();
        SignedInMain.pick("Sunni");
        assertEquals("Sunni", sect.getText().toString());
    }
}

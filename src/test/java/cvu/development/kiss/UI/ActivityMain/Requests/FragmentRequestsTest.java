/*
 * Tests the requests list under Robolectric against the restarted backend: accepting and rejecting
 * requests, which ones are listed and in what order, each row's photo URL, and that a recycled row
 * shows the right bitmap. openRequests signs in, waits for the member's requests to load and opens
 * the list. It keeps the activity and list in fields that rows, click and the tests read. The
 * request helper builds entries that a test adds to the signed-in member's local list; reopening
 * the screen and calling waitForList then waits for a new ListView. rows reads only laid-out
 * children, so it covers every item only while all of them fit on screen, which waitForList
 * checks.
 */
package cvu.development.kiss.UI.ActivityMain.Requests;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.BLL.Utils.ModelUtils;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Constants.Enums.FragmentDescriptor;
import cvu.development.kiss.DAL.Models.RequestsAndMainObjectModel;
import cvu.development.kiss.DAL.Models.RequestsModel;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.TestBackend;
import cvu.development.kiss.UI.ActivityLogin.ActivityLogin;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;
import cvu.development.kiss.UI.ActivityMain.SignedInMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import static cvu.development.kiss.UI.ActivityMain.SignedInMain.call;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.callAs;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.dialogText;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.getString;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentRequestsTest {

    private ActivityMain _Activity;
    private ListView _List;

    @Before
    public void setUp() throws Exception {
        // Runs before each test so the seeded requests are the same each time.
        TestBackend.restart();
    }

    @Test
    public void approvesAPhotoRequestAndRejectsAMeetRequest() {
        openRequests("hanako", "secret1");
        // Newest first: kenji_t's meet request came after daisuke's photo request
        assertEquals(Arrays.asList("kenji_t " + getString(R.string.request_meet),
                "daisuke " + getString(R.string.request_private_photos)), rows());

        // Row 1 is daisuke's photo request. Accepting it removes the row, and the dialog reports
        // the private gallery request as approved.
        click(1, R.id.requestAcceptButton);
        assertEquals(getString(R.string.private_gallery) + " " + getString(R.string.request) + " " + getString(R.string.approved), dialogText());
        assertEquals(Arrays.asList("kenji_t " + getString(R.string.request_meet)), rows());
        // After that removal, kenji_t's meet request is row 0.
        click(0, R.id.requestRejectButton);
        assertEquals(getString(R.string.meet) + " " + getString(R.string.request) + " " + getString(R.string.rejected), dialogText());
        assertEquals(0, rows().size());

        // On kenji_t's side (member 17), the request is his own sent one, now with status n.
        String kenji = callAs("17", "loginmessphotm");
        assertTrue(kenji, kenji.contains("<id>11</id><nickname>hanako</nickname><type>meet</type><status>n</status><sent>y</sent>"));

        // hanako logs out; daisuke, who asked, now sees her hidden photos once his requests are loaded
        SignedInMain.openFromDrawer(_Activity, FragmentDescriptor.LOG_OUT);
        // Logout is complete once the application holds no current user.
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return BlowAKissApplication.getInstance().getCurrentUserModel() == null;
            }
        });
        // Logging out starts the login activity.
        assertEquals(ActivityLogin.class.getName(), shadowOf(_Activity).getNextStartedActivity().getComponent().getClassName());
        // Asked before his requests are loaded, the answer is no, and it is asked again once they are
        assertFalse(ModelUtils.getInstance().isPrivatePhotosRequestApproved("11"));
        openRequests("daisuke", "secret8");
        // Once daisuke's requests are loaded, the same question is answered yes.
        assertTrue(ModelUtils.getInstance().isPrivatePhotosRequestApproved("11"));
    }

    @Test
    public void listsOnlyPendingRequestsSentToTheMemberAndAnswersTheRightOne() {
        // daisuke also asks to meet hanako: two pending requests from one member
        call("sendmeetrq", "fromid", "18", "fromidenc", DataUtils.getInstance().encodeId("18"), "toid", "11", "answer", "y");
        // openRequests returns the signed-in user, so entries can be added to its local list
        // below. Those entries reach only this device, not the server.
        UserModel hanako = openRequests("hanako", "secret1");
        // Not listed: her own pending request to hiroshi and her approved one to takeshi (seed). Listed:
        // takeshi's meet request; hanako may see his hidden photos, and he has no public one.
        hanako.getRequests().add(request("19", "meet", "p", "y", "1", "0"));
        // The arguments are id, type, status, sent, pic and pich. takeshi's entry has pic 0 and
        // pich 1.
        hanako.getRequests().add(request("16", "meet", "p", "n", "0", "1"));
        // Reopening from the drawer rebuilds the list so it includes the added entries.
        SignedInMain.openFromDrawer(_Activity, FragmentDescriptor.REQUESTS);
        waitForList();
        // The entry added last, takeshi's, is listed first, ahead of daisuke's meet request sent
        // by the call above. hiroshi's entry with sent y is absent.
        assertEquals(Arrays.asList("takeshi " + getString(R.string.request_meet), "daisuke " + getString(R.string.request_meet),
                "kenji_t " + getString(R.string.request_meet), "daisuke " + getString(R.string.request_private_photos)), rows());
        RequestsAndMainObjectModel takeshi = (RequestsAndMainObjectModel) _List.getAdapter().getItem(0);
        // With pic 0 and pich 1, the row's image is the hidden-photo path built from the encoded
        // id of 16n1. The query string is cut off before comparing.
        assertEquals(photoUrl("imgh/" + DataUtils.getInstance().encodeId("16n1")), takeshi.getProfileImage().replaceAll("\\?.*", ""));
        // daisuke has a public photo, so his row uses the small picture 18n1.
        assertEquals(photoUrl("small/18n1"), ((RequestsAndMainObjectModel) _List.getAdapter().getItem(1)).getProfileImage().replaceAll("\\?.*", ""));

        // Accepting daisuke's meet request leaves his photo request pending, here and on the server
        click(1, R.id.requestAcceptButton);
        // Reopening shows the list as rebuilt from the member's current requests after the accept.
        SignedInMain.openFromDrawer(_Activity, FragmentDescriptor.REQUESTS);
        waitForList();
        assertEquals(Arrays.asList("takeshi " + getString(R.string.request_meet), "kenji_t " + getString(R.string.request_meet),
                "daisuke " + getString(R.string.request_private_photos)), rows());
        String daisuke = callAs("18", "loginmessphotm");
        assertTrue(daisuke, daisuke.contains("<type>photo</type><status>p</status>"));
        assertTrue(daisuke, daisuke.contains("<type>meet</type><status>y</status>"));
        // The accept rejected nothing of daisuke's.
        assertFalse(daisuke, daisuke.contains("<status>n</status>"));
    }

    @Test
    public void everyRowShowsThePhotoOfTheItemItShows() {
        UserModel hanako = openRequests("hanako", "secret1");
        // hiroshi, without photos, gets the placeholder; kenji_t and daisuke their photos
        hanako.getRequests().add(request("19", "meet", "p", "n", "0", "0"));
        // hiroshi's entry has pic 0 and pich 0, so there is no photo of any kind.
        SignedInMain.openFromDrawer(_Activity, FragmentDescriptor.REQUESTS);
        waitForList();
        System.gc();
        // Waits until every visible row's ImageView holds a bitmap, the placeholder included.
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                for (int i = 0; i < _List.getChildCount(); i++) if (bitmap(_List.getChildAt(i)) == null) return false;
                return true;
            }
        });
        // kenji_t's row is reused for hiroshi while kenji_t's photo still loads
        assertEquals("hiroshi " + getString(R.string.request_meet), rows().get(0));
        // A fresh row for position 1 (kenji_t) starts loading his photo. The same view is then
        // rebound to position 0 (hiroshi), as the list does when recycling.
        View row = _List.getAdapter().getView(1, null, _List);
        _List.getAdapter().getView(0, row, _List);
        // A fixed wait of now plus 2000 ms gives kenji_t's load time to complete before comparing.
        final long until = System.currentTimeMillis() + 2000;
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return System.currentTimeMillis() > until;
            }
        });
        // The rebound row must hold the very same bitmap object as hiroshi's row on screen.
        assertSame(bitmap(_List.getChildAt(0)), bitmap(row));
    }

    /** Signs in, waits for the requests ActivityMain loads and opens them from the drawer's entry. */
    private UserModel openRequests(String username, String password) {
        _Activity = SignedInMain.signIn(username, password);
        final UserModel user = BlowAKissApplication.getInstance().getCurrentUserModel();
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                // The list stays empty until ActivityMain's load finishes, so the drawer is opened
                // only after that.
                return !user.getRequests().isEmpty();
            }
        });
        SignedInMain.openFromDrawer(_Activity, FragmentDescriptor.REQUESTS);
        waitForList();
        return user;
    }

    /** Waits for a newly shown requests list to lay out its rows. */
    private void waitForList() {
        // previous is the list from the last wait, or null the first time. Requiring a different
        // instance keeps an old, still attached list from ending the wait.
        final ListView previous = _List;
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                // Takes whatever fragment sits in the container. A null fragment or view means the
                // screen is not up yet.
                FragmentRequests fragment = (FragmentRequests) _Activity.getSupportFragmentManager().findFragmentById(R.id.container);
                _List = fragment == null || fragment.getView() == null ? null : (ListView) fragment.getView().findViewById(R.id.requestsListView);
                // Also waits until each adapter item has its own child view, so rows sees them
                // all.
                return _List != null && _List != previous && _List.getChildCount() == _List.getAdapter().getCount();
            }
        });
    }

    private String photoUrl(String file) {
        // The base comes from the kiss.photos.url system property, followed by the file name and
        // .jpg.
        return System.getProperty("kiss.photos.url") + file + ".jpg";
    }

    private RequestsModel request(String id, String type, String status, String sent, String pic, String pich) {
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("id", id);
        // Any id other than 16 gets the nickname hiroshi. Every entry is made male.
        values.put("nickname", id.equals("16") ? "takeshi" : "hiroshi");
        values.put("type", type);
        values.put("status", status);
        values.put("sent", sent);
        values.put("pic", pic);
        values.put("pich", pich);
        values.put("sex", "Male");
        return new RequestsModel(values);
    }

    private Bitmap bitmap(View row) {
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) row.findViewById(R.id.requestImageView)).getDrawable();
        // Null when the ImageView has no drawable yet, which keeps the bitmap wait polling.
        return shown == null ? null : shown.getBitmap();
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<String>();
        // Only laid-out child views are read, so rows scrolled off screen are missed.
        for (int i = 0; i < _List.getChildCount(); i++)
            rows.add(((TextView) _List.getChildAt(i).findViewById(R.id.requestTextView)).getText().toString());
        return rows;
    }

    /** Clicks a row's button and waits for the server's answer. */
    private void click(int row, int button) {
        final int dialogs = ShadowDialog.getShownDialogs().size();
        _List.getChildAt(row).findViewById(button).performClick();
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                // Ends after two or more new dialogs, once the list has laid out again so each
                // item has a child view; for example, one row after one of two is removed.
                return ShadowDialog.getShownDialogs().size() > dialogs + 1 && _List.getChildCount() == _List.getAdapter().getCount();
            }
        });
    }
}

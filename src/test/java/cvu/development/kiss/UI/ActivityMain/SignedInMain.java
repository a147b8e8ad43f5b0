package cvu.development.kiss.UI.ActivityMain;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cvu.development.kiss.BLL.ServerCommunication.HttpClass;
import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.BLL.Utils.XMLParser;
import cvu.development.kiss.DAL.Constants.Enums.FragmentDescriptor;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.ActivityLogin.ActivityLoginTest;

import java.util.HashMap;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/**
 * For tests of the signed-in screens: signs in from the launcher, opens screens
 * from the drawer, picks from the app's list dialogs
 * and reads the backend replacement.
 */
public class SignedInMain {

    /** ActivityMain of hanako, signed in from the launcher screen. */
    public static ActivityMain start() throws Exception {
        ActivityMain main = ActivityLoginTest.signIn();
        idle();
        return main;
    }

    /** Opens the screen as its drawer item does. */
    public static void openFromDrawer(ActivityMain main, FragmentDescriptor screen) {
        ListView drawer = (ListView) main.findViewById(R.id.drawerListView);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (drawer.getAdapter().getItem(i) == screen) {
                drawer.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(screen + " is not in the drawer");
    }

    /** The member's record as the backend holds it now. */
    public static UserModel member(String nickname, String password) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("idemail", nickname);
        parameters.put("password", password);
        String reply = call("loginm", parameters);
        return new UserModel(new XMLParser().parseMultipleResultsXMLIgnoringMessagesAndHiddenPics(reply, "member").get(0));
    }

    /** A request to the backend as member id sends it. */
    public static String call(String tag, String id, HashMap<String, String> parameters) {
        parameters.put("id", id);
        parameters.put("idenc", DataUtils.getInstance().encodeId(id));
        return call(tag, parameters);
    }

    static String call(String tag, HashMap<String, String> parameters) {
        return HttpClass.GET(HttpClass.convertParametersToUrl(tag, parameters, false));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Title and text of the latest CustomWhiteDialog that is not a loading one, one a line, or "". */
    public static String dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            View loading = dialog.findViewById(R.id.customWhiteDialogProgressBarLinearLayout);
            if (loading != null && loading.getVisibility() != View.VISIBLE) {
                return ((TextView) dialog.findViewById(R.id.dialogTitle)).getText() + "\n"
                        + ((TextView) dialog.findViewById(R.id.dialogText)).getText();
            }
        }
        return "";
    }

    /** Picks the line of the open list dialog, then closes it with Done. */
    public static void pick(String line) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.dialogData);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (line.equals(list.getAdapter().getItem(i))) {
                View row = list.getAdapter().getView(i, null, list);
                list.performItemClick(row, i, i);
                dialog.findViewById(R.id.buttonDialogDone).performClick();
                return;
            }
        }
        throw new AssertionError(line + " is not in the list");
    }
}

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
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * For tests of the signed-in screens: signs a member in as ActivityLogin does, starts ActivityMain,
 * waits for the backend, picks from the app's list dialogs and reads the backend replacement.
 */
public class SignedInMain {

    /** ActivityMain of the member, whose record comes from loginm as in ActivityLogin. */
    public static ActivityMain start(String nickname, String password) throws Exception {
        BlowAKissApplication.getInstance().setCurrentUserModel(member(nickname, password));
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        return main;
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

    /** Runs the main looper until the condition holds (requests run on real threads), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in time");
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

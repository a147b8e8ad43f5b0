package cvu.development.kiss;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cvu.development.kiss.DAL.Constants.Enums.FragmentDescriptor;
import cvu.development.kiss.UI.ActivityLogin.ActivityLogin;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;

/**
 * The host's part of starting the app: runs the launcher activity against a running backend
 * replacement (kiss.server.url, kiss.photos.url), optionally signs in with kiss.user/kiss.password
 * and opens the drawer row titled kiss.open,
 * saves the window as a PNG (kiss.screen, default target/screen.png) and prints the texts on screen.
 * Runs only when kiss.launch is given; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Assume.assumeNotNull(System.getProperty("kiss.launch"));
        Activity activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        String user = System.getProperty("kiss.user");
        if (user != null) {
            ((EditText) activity.findViewById(R.id.loginUsernameEditTExt)).setText(user);
            ((EditText) activity.findViewById(R.id.loginPasswordEditText)).setText(System.getProperty("kiss.password", ""));
            activity.findViewById(R.id.buttonLogin).performClick();
        }
        run(3000);
        if (shadowOf(activity).peekNextStartedActivity() != null) {
            activity = Robolectric.buildActivity(ActivityMain.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            run(3000);
            String screen = System.getProperty("kiss.open");
            ListView drawer = (ListView) activity.findViewById(R.id.drawerListView);
            for (int i = 0; screen != null && i < drawer.getCount(); i++) {
                if (((FragmentDescriptor) drawer.getItemAtPosition(i)).tag().equals(screen)) drawer.performItemClick(null, i, i);
            }
            run(3000);
        }
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        View window = activity.getWindow().getDecorView();
        draw(window, canvas, View.MeasureSpec.EXACTLY);
        print(window);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            canvas.drawColor(0x99000000);
            View dialogWindow = dialog.getWindow().getDecorView();
            draw(dialogWindow, canvas, View.MeasureSpec.AT_MOST);
            print(dialogWindow);
        }
        try (FileOutputStream out = new FileOutputStream(System.getProperty("kiss.screen", "target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Lays a window out within 480 x 800 and draws it centred on the canvas. */
    static void draw(View window, Canvas canvas, int mode) {
        window.measure(View.MeasureSpec.makeMeasureSpec(480, mode), View.MeasureSpec.makeMeasureSpec(800, mode));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        canvas.save();
        canvas.translate((480 - window.getWidth()) / 2f, (800 - window.getHeight()) / 2f);
        window.draw(canvas);
        canvas.restore();
    }

    /** Lets background requests finish and the main looper run their results, the app's clock keeping pace. */
    static void run(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}

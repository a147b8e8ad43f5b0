/*
 * Lazily created singleton with two small helpers: clearing a view's focus, and hiding the soft
 * keyboard for whatever view holds focus.
 */
package cvu.development.kiss.UI.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Focus and soft keyboard helpers.
 */
public class ViewUtils {

    private static ViewUtils _Instance = null;

    public static ViewUtils getInstance() {
        // Built on the first call, then reused.
        return (_Instance == null) ? (_Instance = new ViewUtils()) : _Instance;
    }

    public void removeFocus(View view) {
        view.clearFocus();
    }

    public void closeVirtualKeyboardInActivity(Activity activity) {
        View focused = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (focused != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}

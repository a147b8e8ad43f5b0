/*
 * Keeps one shared ProgressDialog behind static methods, so any code can show a wait indicator and
 * later close it without holding a reference. Each show overload goes through showInternal, which
 * creates the singleton holder on first use and builds a fresh dialog into it. close dismisses
 * whatever dialog is stored and clears it.
 */
package cvu.development.kiss.UI.Utils;

import android.app.ProgressDialog;
import android.content.Context;

@Deprecated
public class GlobalProgressDialog {

    private static GlobalProgressDialog mInstance;
    private ProgressDialog mProgressDialog;

    public static void show(Context c) {
        showInternal(c, null, true);
    }

    public static void close() {
        try {
            if (mInstance != null) {
                if (mInstance.mProgressDialog != null) {
                    mInstance.mProgressDialog.dismiss();
                    mInstance.mProgressDialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void show(Context c, String message) {
        showInternal(c, message, true);
    }

    public static void show(Context c, String message, boolean cancelable) {
        showInternal(c, message, cancelable);
    }

    /**
     * A null message falls back to "Please Wait..."; cancelable only governs touches outside the
     * dialog, and any exception from building or showing is printed, not rethrown.
     */
    private static void showInternal(Context c, String message, boolean cancelable) {
        if (mInstance == null) {
            mInstance = new GlobalProgressDialog();
        }
        try {
            String messageText = message == null ? "Please Wait..." : message;
            mInstance.mProgressDialog = new ProgressDialog(c);
            mInstance.mProgressDialog.setCanceledOnTouchOutside(cancelable);
            mInstance.mProgressDialog.setMessage(messageText);
            if (mInstance.mProgressDialog != null) {
                mInstance.mProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

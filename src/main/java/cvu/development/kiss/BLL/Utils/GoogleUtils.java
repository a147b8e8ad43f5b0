/*
 * Checks whether Google Play services can be used on this device and logs the result code when
 * they cannot. Callers reach it through one shared instance that is created lazily.
 */
package cvu.development.kiss.BLL.Utils;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Google Play services checks.
 */
public class GoogleUtils {

    private static final String LOG_TAG = GoogleUtils.class.getName();

    private static GoogleUtils _Instance = null;

    public static GoogleUtils getInstance() {
        // Created on the first call; every later call returns that same object.
        return (_Instance == null) ? (_Instance = new GoogleUtils()) : _Instance;
    }

    /**
     * @return True when the device has Google Play services, which push registration needs.
     */
    public boolean checkPlayServices(Activity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        // Any code other than SUCCESS counts as unavailable, including codes the user could
        // resolve, and no dialog is shown.
        if (resultCode != ConnectionResult.SUCCESS) {
            Log.i(LOG_TAG, "Google Play services unavailable: " + resultCode);
            return false;
        }
        return true;
    }
}

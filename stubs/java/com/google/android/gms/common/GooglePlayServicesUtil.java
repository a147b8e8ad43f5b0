/*
 * Stand-in for Google Play services' availability check, which can't be had here: this host
 * counts as having Play services.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}

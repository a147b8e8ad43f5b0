package cvu.development.kiss.BLL.BackgroundWorkers;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import cvu.development.kiss.DAL.Models.CachedGeoLocationModel;

import java.util.List;

/**
 * Started by GeolocationRetrieverFromService: takes the device's last known location, turns it
 * into an Address with Geocoder and hands it to CachedGeoLocationModel, which the retriever polls.
 * Finding nothing leaves the cache as it is, so the retriever gives up.
 */
public class LocationUpdaterService extends IntentService {
    private final static String LOG_TAG = "Japan Dating " + LocationUpdaterService.class.getName();

    Geocoder _Geocoder;

    public LocationUpdaterService() {
        super("LocationUpdaterService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _Geocoder = new Geocoder(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location == null) continue;
                List<Address> addresses = _Geocoder.getFromLocation(
                        location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    CachedGeoLocationModel.getInstance().update(addresses.get(0));
                }
                return;
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "location lookup failed", e);
        }
    }
}

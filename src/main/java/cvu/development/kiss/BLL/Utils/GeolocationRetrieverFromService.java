/*
 * Starts LocationUpdaterService, shows a loading dialog and polls the shared
 * CachedGeoLocationModel on a single scheduler thread. Polling stops once the model is valid or
 * after 25 attempts, and the outcome goes to the Listener on the UI thread.
 */
package cvu.development.kiss.BLL.Utils;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;

import cvu.development.kiss.BLL.BackgroundWorkers.LocationUpdaterService;
import cvu.development.kiss.DAL.Models.CachedGeoLocationModel;
import cvu.development.kiss.UI.Utils.CustomWhiteDialog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GeolocationRetrieverFromService {

    /**
     * At most one of these runs per startRetrievingGeolocationData call, on the UI thread, and
     * none if the listener is null.
     */
    public interface Listener {
        public void onErrorRetrievingGeolocation();

        public void onGeolocationRetrieved(Address address);
    }

    Activity _Activity;
    Listener _Listener;

    public GeolocationRetrieverFromService(Activity activity, Listener listener) {
        _Activity = activity;
        _Listener = listener;
    }

    /**
     * Polls start at once and repeat every 200 ms, so failure is reported after about 5 seconds.
     */
    public void startRetrievingGeolocationData() {
        _Activity.startService(new Intent(_Activity, LocationUpdaterService.class));
        final CachedGeoLocationModel cachedGeoLocationModel = CachedGeoLocationModel.getInstance();
        final ScheduledExecutorService scheduler =
                Executors.newSingleThreadScheduledExecutor();
        final CustomWhiteDialog dialog = new CustomWhiteDialog(_Activity, "Retrieving location...");
        dialog.Loading();
        dialog.show();


        // Polls the cached location every 200 ms, giving up after 25 attempts.
        scheduler.scheduleAtFixedRate
                (new Runnable() {
                    int currentTrialNumber = 0;

                    // Shutdown stops further polls; the listener is called through runOnUiThread
                    // because this runs on the scheduler thread.
                    void terminateTask(final boolean success) {
                        scheduler.shutdown();
                        dialog.dismiss();
                        _Activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (_Listener != null) {
                                    if (success) {
                                        _Listener.onGeolocationRetrieved(cachedGeoLocationModel.address);
                                    } else {
                                        _Listener.onErrorRetrievingGeolocation();
                                    }
                                }
                            }
                        });
                    }

                    public void run() {
                        // Exceptions from isValid are caught so the repeating task is not
                        // cancelled, and the attempt still counts.
                        try {
                            if (cachedGeoLocationModel.isValid()) {
                                terminateTask(true);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        currentTrialNumber++;
                        // Equality ends polling at the 25th failed attempt, and shutdown keeps the
                        // counter from passing it.
                        if (currentTrialNumber == 25) {
                            terminateTask(false);
                        }
                    }
                }, 0, 200, TimeUnit.MILLISECONDS);
    }
}

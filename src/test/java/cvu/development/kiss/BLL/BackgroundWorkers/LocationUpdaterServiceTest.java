/*
 * Each test restarts the test backend, opens a fresh ActivityRegister and answers the location
 * prompt it shows on open through openAndAnswer. The accepting test stubs GPS and the geocoder on
 * the started LocationUpdaterService before running its start command. The declining and failing
 * paths check which inputs remain visible. Results reach the activity asynchronously, hence the
 * waitFor polls.
 */
package cvu.development.kiss.BLL.BackgroundWorkers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cvu.development.kiss.R;
import cvu.development.kiss.TestBackend;
import cvu.development.kiss.UI.ActivityRegister.ActivityRegister;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Locale;

import static cvu.development.kiss.UI.ActivityMain.SignedInMain.idle;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The location lookup registration step 1 offers on open: LocationUpdaterService turns the
 * device's location into an address that fills country and city, or the fields are left to type.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationUpdaterServiceTest {

    @Before
    public void setUp() throws Exception {
        // Resets backend state so tests do not see each other's data.
        TestBackend.restart();
    }

    /** Opens registration, answers the location prompt and returns the started lookup service. */
    private ServiceController<LocationUpdaterService> openAndAnswer(ActivityRegister activity, int button) {
        // The prompt is the latest dialog because the activity shows it during setup.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(button).performClick();
        // Runs the main looper so that work posted by the click, including any service start, has
        // happened before it is checked.
        idle();
        Intent started = shadowOf(activity).getNextStartedService();
        // Null means no service was started; create only runs onCreate, leaving startCommand to
        // the caller once stubs are in place.
        return started == null ? null : Robolectric.buildService(LocationUpdaterService.class, started).create();
    }

    @Test
    public void lookupFillsCountryAndCityFromTheDevice() throws Exception {
        ActivityRegister activity = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        ServiceController<LocationUpdaterService> service = openAndAnswer(activity, DialogInterface.BUTTON_POSITIVE);

        LocationManager locationManager = (LocationManager) service.get().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(34.69);
        here.setLongitude(135.50);
        // The GPS provider is enabled with a known last location, which the failing test leaves
        // out.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address address = new Address(Locale.ENGLISH);
        address.setCountryName("Japan");
        address.setLocality("Osaka");
        address.setAdminArea("Osaka Prefecture");
        // The geocoder is the service's own field, so it exists only after create and must be
        // stubbed before startCommand.
        shadowOf(service.get()._Geocoder).setFromLocation(Collections.singletonList(address));
        service.startCommand(0, 1);

        TextView location = (TextView) activity.findViewById(R.id.register1LocationTextView);
        waitFor(() -> location.getVisibility() == View.VISIBLE);
        // Country, locality and admin area joined with a comma and space form the summary, while
        // the city field takes only locality and admin area.
        assertEquals("Japan, Osaka, Osaka Prefecture", location.getText().toString());
        assertEquals("Osaka, Osaka Prefecture", ((EditText) activity.findViewById(R.id.register1CityEditText)).getText().toString());
        // Once filled, both input layouts are hidden and only the summary shows.
        assertEquals(View.GONE, activity.findViewById(R.id.register1CityLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.register1CountryLayout).getVisibility());
    }

    @Test
    public void declinedOrFailedLookupLeavesCountryAndCityToType() throws Exception {
        // Declined: no lookup, both inputs shown.
        ActivityRegister declined = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        // Declining starts no service, so openAndAnswer returns null.
        assertEquals(null, openAndAnswer(declined, DialogInterface.BUTTON_NEGATIVE));
        assertEquals(View.VISIBLE, declined.findViewById(R.id.register1CountryLayout).getVisibility());
        assertEquals(View.VISIBLE, declined.findViewById(R.id.register1CityLayout).getVisibility());
        assertEquals(View.GONE, declined.findViewById(R.id.register1LocationTextView).getVisibility());

        // Failed: the device knows no location, so the lookup gives up and says so.
        ActivityRegister failed = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        // No provider or last location is stubbed here, so the lookup has nothing to use.
        openAndAnswer(failed, DialogInterface.BUTTON_POSITIVE).startCommand(0, 1);
        waitFor(() -> failed.findViewById(R.id.register1CountryLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.register1CityLayout).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.register1LocationTextView).getVisibility());
        // The failure is reported by a toast.
        assertEquals(failed.getString(R.string.could_not_retrieve_location), ShadowToast.getTextOfLatestToast());
        // The city field must remain clickable so it can be typed into.
        assertTrue(failed.findViewById(R.id.register1CityEditText).isClickable());
    }
}

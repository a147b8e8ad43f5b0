/*
 * Checks the screen that changes hanako's place. Each test signs her in on a fresh backend and
 * opens the screen from the drawer, then either types a place or takes the device's. update()
 * presses the button, waits for the expected toast and checks that the profile has replaced the
 * screen. Results are read from SearchCriteriaObject's coordinates and city and from the member
 * record the backend holds. Only the device-location test swaps in KyotoGeocoder; the others use
 * the default geocoder.
 */
package cvu.development.kiss.UI.ActivityMain;

import static cvu.development.kiss.UI.ActivityMain.SignedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import cvu.development.kiss.BLL.BackgroundWorkers.LocationUpdaterService;
import cvu.development.kiss.BLL.Utils.SearchCriteriaObject;
import cvu.development.kiss.DAL.Constants.Enums.FragmentDescriptor;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.TestBackend;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateLocationDataFragmentTest {

    /** The device's geocoder: every place is in Kyoto. */
    @Implements(Geocoder.class)
    public static class KyotoGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.UK);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setCountryName("Japan");
            address.setLocality("Kyoto");
            address.setAdminArea("Kyoto-fu");
            return Collections.singletonList(address);
        }
    }

    /**
     * The main activity that setUp builds, shared by the helpers and the tests.
     */
    private ActivityMain _Main;

    @Before
    public void setUp() throws Exception {
        TestBackend.restart();
        // Signs hanako in from the login screen, which gives the screen her stored place to start
        // from.
        _Main = SignedInMain.start();
        SignedInMain.openFromDrawer(_Main, FragmentDescriptor.UPDATE_LOCATION_DATA);
    }

    private TextView field(int id) {
        return (TextView) _Main.findViewById(id);
    }

    /**
     * Presses the update button and waits for the given toast text; afterwards the container is
     * asserted to hold the profile fragment, for success and failure alike.
     */
    private void update(String toast) throws Exception {
        _Main.findViewById(R.id.UpdateLocationButton).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(FragmentDescriptor.PROFILE.tag(),
                _Main.getSupportFragmentManager().findFragmentById(R.id.container).getTag());
    }

    @Test
    public void typedPlaceIsSentAndItsCoordinatesSearched() throws Exception {
        // The fields start from hanako's stored place, Tokyo in Japan.
        assertEquals("Japan", field(R.id.LocationCountry).getText().toString());
        assertEquals("Tokyo", field(R.id.LocationCity).getText().toString());
        field(R.id.LocationCountry).performClick();
        SignedInMain.pick("Japan");
        field(R.id.LocationCity).setText("Osaka");
        field(R.id.LocationState).setText("Kansai");

        update("Location updated");
        // No device location is set in this test, so these coordinates follow from the typed
        // place.
        assertEquals("34.6937", SearchCriteriaObject.getInstance().get_MyLat());
        assertEquals("135.5023", SearchCriteriaObject.getInstance().get_MyLong());
        assertEquals("Osaka", SearchCriteriaObject.getInstance().get_CityString());
        // The backend's record is read through a fresh login, so the check covers what was stored
        // and not only the app's own state.
        UserModel stored = SignedInMain.member("hanako", "secret1");
        assertEquals("Osaka", stored.getProfile().getCity());
        assertEquals("Japan", stored.getProfile().getCountry());
    }

    @Test
    public void unknownPlaceSaysSo() throws Exception {
        // A city the lookup cannot place fails the update and leaves the stored city as Tokyo.
        field(R.id.LocationCity).setText("Atlantis");
        update("Could not update your location");
        assertEquals("Tokyo", SignedInMain.member("hanako", "secret1").getProfile().getCity());
    }

    @Test
    @Config(shadows = KyotoGeocoder.class)
    public void deviceLocationFillsThePlace() throws Exception {
        // Permission, an enabled GPS provider and a last known fix are all set so the service has
        // a location to find.
        shadowOf(_Main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.01);
        here.setLongitude(135.77);
        LocationManager locationManager = (LocationManager) _Main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        _Main.findViewById(R.id.UseCurrentLocation).performClick();
        // The button starts LocationUpdaterService, which the test then has to run itself.
        Intent started = shadowOf(_Main).getNextStartedService();
        assertEquals(LocationUpdaterService.class.getName(), started.getComponent().getClassName());
        // Robolectric records the started service without running it, so the test builds it from
        // the recorded intent and calls onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(LocationUpdaterService.class, started).create().startCommand(0, 1);
        waitFor(() -> "Location found".equals(ShadowToast.getTextOfLatestToast()));
        // City and state come from the shadow geocoder's address, not from the typed fields.
        assertEquals("Kyoto", field(R.id.LocationCity).getText().toString());
        assertEquals("Kyoto-fu", field(R.id.LocationState).getText().toString());

        update("Location updated");
        // The stored latitude is 35.0116 and not the device's 35.01, so the coordinates follow
        // from the found place rather than the raw fix.
        assertEquals("35.0116", SearchCriteriaObject.getInstance().get_MyLat());
    }

    @Test
    public void noDeviceLocationSaysSo() throws Exception {
        // With no permission granted and no last known fix, the lookup ends in the failure toast.
        _Main.findViewById(R.id.UseCurrentLocation).performClick();
        waitFor(() -> "Could not find your location".equals(ShadowToast.getTextOfLatestToast()));
    }
}

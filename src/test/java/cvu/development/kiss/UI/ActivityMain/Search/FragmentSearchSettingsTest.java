/*
 * Tests the search settings screen, which setUp opens for hanako: values picked from list dialogs,
 * typed cities and sects, and the action bar button that searches with them. A click on a row
 * opens its dialog, and pick checks that dialog and chooses an item. The tests then read the
 * values back from the SearchCriteriaObject singleton, the current user's partner records and the
 * local settings stored under id 11.
 */
package cvu.development.kiss.UI.ActivityMain.Search;

import static cvu.development.kiss.UI.ActivityMain.SignedInMain.count;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.idle;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.shownName;
import static cvu.development.kiss.UI.ActivityMain.SignedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cvu.development.kiss.BLL.Utils.SearchCriteriaObject;
import cvu.development.kiss.BLL.Utils.SharedPreferencesService;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Constants.Enums.FragmentDescriptor;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.TestBackend;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;
import cvu.development.kiss.UI.ActivityMain.SignedInMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class FragmentSearchSettingsTest {

    private ActivityMain _Main;

    @Before
    public void setUp() throws Exception {
        TestBackend.restart();
        // Every test starts on search settings with hanako's saved criteria, for example Japan as
        // the country.
        _Main = SignedInMain.open("hanako", "secret1", FragmentDescriptor.SEARCH_SETTINGS);
    }

    /**
     * Choices made in the lists (the cities of the chosen country among them) are kept in the
     * criteria, the partner record and the distance setting; the bar's button searches with them.
     */
    @Test
    public void settingsAreKeptAndTheBarButtonSearchesWithThem() throws Exception {
        assertEquals("Japan", text(R.id.countrySearchSettingsEditText));
        _Main.findViewById(R.id.minAgeSearchSettingsLinearLayout).performClick();
        // The age list holds an Any row plus 82 ages, so 83 rows.
        pick(R.string.min_age, "30", 1 + 82);
        _Main.findViewById(R.id.citySearchSettingsEditText).performClick();
        // Japan has a city list, so clicking the city field opens a dialog as well.
        pick(R.string.city, "Osaka", -1);
        _Main.findViewById(R.id.distanceEditText).performClick();
        pick(R.string.partner_distance_in_miles, "25", -1);

        _Main.findViewById(R.id.mainActionBarRightButton).performClick();
        // Exactly one member matches age 30 or over in Osaka within 25.
        waitFor(() -> count(_Main) == 1);
        assertEquals("hiroshi", shownName(_Main));

        HashMap<String, String> criteria = SearchCriteriaObject.getInstance().dataToHashMap();
        assertEquals("30", criteria.get("agefrom"));
        assertEquals("Osaka", criteria.get("city"));
        assertEquals("25", criteria.get("distance"));
        // Besides the criteria, the same choices are written to the partner record, the partner
        // extra and member 11's pref_distance setting.
        UserModel user = BlowAKissApplication.getInstance().getCurrentUserModel();
        assertEquals("30", user.getPartner().getPAgeMin());
        assertEquals("Osaka", user.getPartnerExtra().getCity());
        assertEquals("25", SharedPreferencesService.getInstance(_Main).getUserSetting("11", "pref_distance", ""));
    }

    /**
     * Heights are shown as labels and kept in inches, and a country without a city list, or a
     * religion without a sect list, lets the city or sect be typed as text.
     */
    @Test
    public void heightsAndTypedCities() throws Exception {
        // Heights are shown as a label in feet, inches and centimetres.
        assertEquals("5'0\" (152 cm)", text(R.id.minHeightSearchSettingsEditText));
        _Main.findViewById(R.id.minHeightSearchSettingsEditText).performClick();
        pick(R.string.min_height, "5'5\" (165 cm)", -1);
        _Main.findViewById(R.id.countrySearchSettingsLinearLayout).performClick();
        pick(R.string.country, "Brazil", -1);

        // The country dialog is the last one shown before the city field is clicked.
        Dialog countryDialog = ShadowDialog.getLatestDialog();
        EditText city = (EditText) _Main.findViewById(R.id.citySearchSettingsEditText);
        assertFalse(city.isFocusable());
        city.performClick();
        // Brazil has no city list, so the click opens no new dialog and the field becomes typable.
        assertSame(countryDialog, ShadowDialog.getLatestDialog());
        assertTrue(city.isFocusable());
        // Masking with TYPE_MASK_CLASS compares only the class bits, ignoring any variation or
        // flag bits.
        assertEquals(InputType.TYPE_CLASS_TEXT, city.getInputType() & InputType.TYPE_MASK_CLASS);
        city.setText("Recife");
        _Main.findViewById(R.id.religionSearchSettingsLinearLayout).performClick();
        pick(R.string.religion, "Buddhist", -1);
        EditText sect = (EditText) _Main.findViewById(R.id.sectSearchEditText);
        sect.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT, sect.getInputType() & InputType.TYPE_MASK_CLASS);

        _Main.findViewById(R.id.mainActionBarRightButton).performClick();
        // idle is enough here, since only the stored criteria are read, not any results.
        idle();
        HashMap<String, String> criteria = SearchCriteriaObject.getInstance().dataToHashMap();
        // 5'5" is kept as 65 inches: 5 × 12 + 5.
        assertEquals("65", criteria.get("heightfrom"));
        assertEquals("Brazil", criteria.get("country"));
        assertEquals("Recife", criteria.get("city"));
        assertEquals("65", BlowAKissApplication.getInstance().getCurrentUserModel().getPartner().getPHeightMin());
    }

    private String text(int id) {
        return ((TextView) _Main.findViewById(id)).getText().toString();
    }

    /** Checks the open list's title, its "Any" first row and its size (when given), then picks a row. */
    private void pick(int title, String item, int size) {
        // idle first, so the dialog the click opened is the latest one.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(_Main.getString(title), ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
        ListView list = (ListView) dialog.findViewById(R.id.dialogData);
        assertEquals("Any", list.getAdapter().getItem(0));
        // A size of -1 skips the count check.
        if (size != -1) assertEquals(size, list.getAdapter().getCount());
        SignedInMain.pick(item);
        idle();
    }
}

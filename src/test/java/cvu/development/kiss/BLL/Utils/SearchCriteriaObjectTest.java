/*
 * Fills the shared SearchCriteriaObject instance and checks the request parameters that
 * dataToHashMap builds from it. The tests cover which values are dropped, how distance and
 * coordinates are written, and that revert and religion stay separate keys.
 */
package cvu.development.kiss.BLL.Utils;

import cvu.development.kiss.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SearchCriteriaObjectTest {

    private SearchCriteriaObject _Criteria;

    @Before
    public void setUp() throws Exception {
        TestBackend.restart();
        _Criteria = SearchCriteriaObject.getInstance();
    }

    @Test
    public void criteriaFromTheMemberAreSentWithoutAnyValues() {
        // The setters after this call set marital, children, looking and city again, so their
        // final values come from them.
        _Criteria.updateSearchCriteria("Any", "", "any", "Buddhist", "25", "40", "60", "72", null, "r", null, null,
                null, null, null, null, null, null, "", "ANY", "Male", "Tokyo", null);
        _Criteria.set_MaritalStatusString("ANY");
        _Criteria.set_HaveKidsString("");
        _Criteria.set_LookingForString("r");
        _Criteria.set_CityString("Tokyo");
        HashMap<String, String> parameters = _Criteria.dataToHashMap();

        // Country stays, but the asserts on race, marital and children show that any-values in
        // either letter case and empty strings are left out.
        assertEquals("Japan", parameters.get("country"));
        assertFalse(parameters.containsKey("race"));
        assertFalse(parameters.containsKey("marital"));
        assertFalse(parameters.containsKey("children"));
        assertEquals("Buddhist", parameters.get("religion"));
        assertEquals("25", parameters.get("agefrom"));
        assertEquals("72", parameters.get("heightto"));
        assertEquals("r", parameters.get("looking"));
        assertEquals("Male", parameters.get("gender"));
        assertEquals("Tokyo", parameters.get("city"));
    }

    @Test
    public void distanceCountryAndCoordinatesRules() {
        _Criteria.set_DistanceString("Any");
        _Criteria.set_MyLat("null");
        _Criteria.set_MyLong("139.69");
        HashMap<String, String> parameters = _Criteria.dataToHashMap();

        // Distance Any is sent as 9999999.
        assertEquals("9999999", parameters.get("distance"));
        // The string null counts as no latitude.
        assertFalse(parameters.containsKey("mylat"));
        assertEquals("139.69", parameters.get("mylong"));
        // Longitude goes out under both mylong and mylng.
        assertEquals("139.69", parameters.get("mylng"));

        _Criteria.set_CountryString("any");
        // Country any drops the key entirely.
        assertFalse(_Criteria.dataToHashMap().containsKey("country"));
        _Criteria.set_DistanceString("60");
        // A numeric distance is passed unchanged.
        assertEquals("60", _Criteria.dataToHashMap().get("distance"));
    }

    @Test
    public void revertIsKeptApartFromReligion() {
        _Criteria.set_ReligionString("Buddhist");
        // The third argument sets revert, which must not replace the religion value.
        _Criteria.updateType1ExtraSearchCriteria(null, null, "Yes", null, null);
        HashMap<String, String> parameters = _Criteria.dataToHashMap();

        assertEquals("Buddhist", parameters.get("religion"));
        assertEquals("Yes", parameters.get("revert"));
    }
}

/*
 * Holds one shared set of partner-search filters as strings and turns them into the parameter map
 * for a search request. Values arrive three ways. updateSearchCriteriaFromHashMap copies a map
 * keyed by server-style names such as pagemin and psex into the fields. updateSearchCriteria and
 * updateType1ExtraSearchCriteria merge caller values and keep the old value when the input is null
 * or empty, and the setters write single fields. dataToHashMap reads the fields back out under
 * partly different keys (pagemin becomes agefrom, pcountry becomes country), leaving out unset
 * filters and, for most keys, values equal to the localized any label. Because getInstance gives
 * every caller the same object, a filter stored by one caller is seen by every later search until
 * something overwrites it.
 */
package cvu.development.kiss.BLL.Utils;

import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.R;

import java.util.HashMap;

public class SearchCriteriaObject {

    /**
     * Created on the first getInstance call and never cleared by any method here, so stored
     * filters outlive a single search.
     */
    private static SearchCriteriaObject _Instance;

    /**
     * Age and height bounds are kept as raw strings and sent as they are. Nothing here parses or
     * compares them, so a minimum above the maximum passes through unchanged.
     */
    private String _MinAgeString;
    private String _MaxAgeString;

    private String _MinHeightString;
    private String _MaxHeightString;

    /**
     * updateSearchCriteria overwrites this on every call, so it holds Japan after that method
     * runs, whatever the caller passed in.
     */
    private String _CountryString;
    private String _ParentCountryString;
    private String _RaceString;
    private String _ReligionString;

    private String _SectString;

    private String _LookingForString;
    private String _DistanceString;
    /**
     * Coordinates stay strings from input to output. When the parameters are built, the text null
     * counts the same as no value.
     */
    private String _MyLat;
    private String _MyLong;

    private String _DrinkSmokeString;
    private String _VegetarianString;
    private String _AppearanceString;

    private String _BodyTypeString;
    private String _StarSignString;

    private String _ReligiousString;

    private String _OccupationString;
    private String _EducationString;
    private String _HaveKidsString;

    private String _MaritalStatusString;
    private String _GenderString;
    private String _CityString;
    private String _CitizenshipString;

    /**
     * The hijab, beard and turban fields are all read from and written to the single map key
     * beard, so they cannot hold independent filters across a round trip.
     */
    private String _SalaahString;
    private String _HalalString;
    private String _HijabString;
    private String _RevertString;
    private String _BeardString;
    private String _TurbanString;

    /**
     * The filters from here on go out with only a case-sensitive check against the any label and
     * no empty-string check, unlike most fields above.
     */
    private String _HIVString;
    private String _TypeString;
    private String _PreferMeetingString;
    private String _PracticeString;
    private String _RoleString;

    private String _BodyHairString;
    private String _CircumcisedString;
    private String _EndowmentString;
    private String _BraSizeString;
    private String _SceneString;

    /**
     * Lazily creates the shared instance on first use. Every later call returns that same object,
     * so all callers read and write one set of criteria.
     */
    public static SearchCriteriaObject getInstance() {
        if (_Instance == null) {
            _Instance = new SearchCriteriaObject();
        }

        return _Instance;
    }

    /**
     * Merges the first group of extra filters. Each one replaces the stored value only when it is
     * non-null and non-empty, so a blank form field keeps the previous choice rather than clearing
     * it. The turban filter is not part of this merge and keeps whatever it held.
     */
    public void updateType1ExtraSearchCriteria(String SalaahString, String HalalString, String RevertString, String HijabString,
                                               String BeardString) {
        if (SalaahString != null && !SalaahString.equals("")) {
            _SalaahString = SalaahString;
        }

        if (HalalString != null && !HalalString.equals("")) {
            _HalalString = HalalString;
        }

        if (RevertString != null && !RevertString.equals("")) {
            _RevertString = RevertString;
        }

        if (HijabString != null && !HijabString.equals("")) {
            _HijabString = HijabString;
        }

        if (BeardString != null && !BeardString.equals("")) {
            _BeardString = BeardString;
        }
    }

    /**
     * Merges the main search form into the shared state. The age and height bounds, country,
     * ancestry, race, religion and gender replace their stored value only when non-null and
     * non-empty. Parameters not named in the steps below have no effect.
     */
    public void updateSearchCriteria(String CountryString,
                                     String ParentCountryString,
                                     String RaceString,
                                     String ReligionString,
                                     String MinAgeString,
                                     String MaxAgeString,
                                     String MinHeightString,
                                     String MaxHeightString,
                                     String SectString,
                                     String LookingForString,
                                     String DrinkSmokeString,
                                     String VegetarianString,
                                     String BodyTypeString,
                                     String StarSignString,
                                     String ReligiousString,
                                     String AppearanceString,
                                     String OccupationString,
                                     String EducationString,
                                     String HaveKidsString,
                                     String MaritalStatusString,
                                     String GenderString,
                                     String CityString,
                                     String CitizenshipString) {
        // Example: with 25 stored, passing an empty string or null keeps 25, while passing 30
        // stores 30. An empty value can never clear a bound through this method.
        if (MinAgeString != null && !MinAgeString.equals("")) {
            _MinAgeString = MinAgeString;
        }

        if (MaxAgeString != null && !MaxAgeString.equals("")) {
            _MaxAgeString = MaxAgeString;
        }

        if (MinHeightString != null && !MinHeightString.equals("")) {
            _MinHeightString = MinHeightString;
        }

        if (MaxHeightString != null && !MaxHeightString.equals("")) {
            _MaxHeightString = MaxHeightString;
        }

        if (_MaxHeightString != null && _MaxHeightString.equals(MaxHeightString) && "japa".equals("shsg")) {
            final String CurrGender = BlowAKissApplication.USER_GENDER;

            if (CurrGender != null && CurrGender.equals("Male")) {
                _MaxHeightString = "64";
            } else if (CurrGender != null && CurrGender.equals("Female")) {
                _MaxHeightString = "69";
            }
        } else if (_MinHeightString != null && _MinHeightString.equals(MinHeightString) && "japa".equals("tlsg")) {
            final String CurrGender = BlowAKissApplication.USER_GENDER;

            if (CurrGender != null && CurrGender.equals("Male")) {
                _MinHeightString = "65";
            } else if (CurrGender != null && CurrGender.equals("Female")) {
                _MinHeightString = "70";
            }
        }

        // The partner's country, ancestry, race and religion merge like the bounds. The extra filters
        // (sect to citizenship) are not taken: at login they hold the member's own details, which
        // AboutModel reads under the same keys. A brand's fixed filters below win over all of them.
        if (CountryString != null && !CountryString.equals("")) {
            _CountryString = CountryString;
        }

        if (ParentCountryString != null && !ParentCountryString.equals("")) {
            _ParentCountryString = ParentCountryString;
        }

        if (RaceString != null && !RaceString.equals("")) {
            _RaceString = RaceString;
        }

        if (ReligionString != null && !ReligionString.equals("")) {
            _ReligionString = ReligionString;
        }

        // The literal is never empty, so this runs on every call and sets the country to Japan,
        // replacing the value merged just above. Only a later set_CountryString or a map update
        // can change it afterwards.
        if (!"Japan".equals("")) {
            _CountryString = "Japan";
        }

        if (!"".equals("")) {
            _RaceString = "";
        }

        if (!"".equals("")) {
            _ReligionString = "";
        }

        if (!"".equals("")) {
            _VegetarianString = "";
        }

        if (!"".equals("")) {
            _CityString = "";
        }

        if (!"".equals("")) {
            _OccupationString = "";
        }

        // Gender is merged after the fixed brand filters, so nothing in this method overrides the
        // caller's gender.
        if (GenderString != null && !GenderString.equals("")) {
            _GenderString = GenderString;
        }
    }

    /**
     * Replaces the state wholesale from a map. Each field is read with get, so a key missing from
     * the map sets its field to null and clears any earlier choice. Only latitude and longitude
     * keep their previous value when their keys are absent. The map must not be null, or the first
     * get throws.
     */
    public void updateSearchCriteriaFromHashMap(HashMap<String, String> _Values) {
        // This value does not last: the psex read further down overwrites the gender field. A map
        // with gender but no psex therefore leaves gender null.
        _GenderString = _Values.get("gender");
        _CitizenshipString = _Values.get("citizenship");
        // Input keys differ from output keys: pcountry here goes out as country, and pancestral as
        // ancestral, in dataToHashMap.
        _CountryString = _Values.get("pcountry");
        _ParentCountryString = _Values.get("pancestral");

        _CityString = _Values.get("city");

        // The p-prefixed age and height keys come back out of dataToHashMap as agefrom, ageto,
        // heightfrom and heightto.
        _MinAgeString = _Values.get("pagemin");
        _MaxAgeString = _Values.get("pagemax");
        _MinHeightString = _Values.get("pheightmin");
        _MaxHeightString = _Values.get("pheightmax");

        _MaritalStatusString = _Values.get("marital");
        _HaveKidsString = _Values.get("children");

        _RaceString = _Values.get("prace");

        _EducationString = _Values.get("education");
        _OccupationString = _Values.get("occupation");
        _AppearanceString = _Values.get("appearance");
        _ReligiousString = _Values.get("religious");
        _ReligionString = _Values.get("preligion");
        _SectString = _Values.get("sect");
        _StarSignString = _Values.get("starsign");
        _BodyTypeString = _Values.get("bodytype");
        _VegetarianString = _Values.get("vegetarian");
        _DrinkSmokeString = _Values.get("drinksmoke");
        _LookingForString = _Values.get("looking");
        _DistanceString = _Values.get("distance");

        // Latitude is only overwritten when the key is present, so a map without location keeps
        // the last known coordinates.
        if (_Values.get("mylat") != null) {
            _MyLat = _Values.get("mylat");
        }

        // Longitude is read from mylong first and falls back to mylng. With neither key present,
        // the old value stays.
        if (_Values.get("mylong") != null) {
            _MyLong = _Values.get("mylong");
        } else if (_Values.get("mylng") != null) {
            _MyLong = _Values.get("mylng");
        }

        // This is the last write to gender in this method, so psex wins over the gender key read
        // at the top.
        _GenderString = _Values.get("psex");
        _HalalString = _Values.get("halal");
        _HijabString = _Values.get("beard");  // Yes, actually beard
        _RevertString = _Values.get("revert");
        _SalaahString = _Values.get("salaah");
        // Hijab, beard and turban all take the same beard value here, so after this call the three
        // fields are equal.
        _BeardString = _Values.get("beard");
        _TurbanString = _Values.get("beard");
        _HIVString = _Values.get("hiv");
        _TypeString = _Values.get("type");
        _PreferMeetingString = _Values.get("prefermeet");
        _PracticeString = _Values.get("practice");
        _RoleString = _Values.get("sexualrole");

        _BodyHairString = _Values.get("bodyhair");
        _CircumcisedString = _Values.get("circumcised");
        _EndowmentString = _Values.get("endowment");
        _BraSizeString = _Values.get("brasize");
        _SceneString = _Values.get("scene");
    }

    /**
     * Builds a new request map from the stored fields. Each filter is added only when it passes
     * its null, empty and any-label checks, so an unset filter is left out of the request rather
     * than sent empty. The any label is read from the app resources on each check, so it follows
     * the current locale.
     */
    public HashMap<String, String> dataToHashMap() {
        HashMap<String, String> _ParametersHashMap = new HashMap<>();

        // Country and ancestry leave out a case-insensitive match of the any label, but they have
        // no length check, so an empty string is still sent.
        if (_CountryString != null && !_CountryString.equalsIgnoreCase(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("country", _CountryString);
        }

        if (_ParentCountryString != null && !_ParentCountryString.equalsIgnoreCase(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("ancestral", _ParentCountryString);
        }


        // Age and height bounds are sent whenever they are non-null. There is no any-label or
        // empty check, so whatever string was stored reaches the request.
        if (_MinAgeString != null) {
            _ParametersHashMap.put("agefrom", _MinAgeString);
        }

        if (_MaxAgeString != null) {
            _ParametersHashMap.put("ageto", _MaxAgeString);
        }

        if (_MinHeightString != null) {
            _ParametersHashMap.put("heightfrom", _MinHeightString);
        }

        if (_MaxHeightString != null) {
            _ParametersHashMap.put("heightto", _MaxHeightString);
        }

        // From here to the looking filter, each value is sent only when non-empty and not equal to
        // the any label, ignoring case. For example, a stored ANY is dropped when the label reads
        // Any, while any other text is sent under its key.
        if (_RaceString != null && _RaceString.length() > 0 && !_RaceString.equalsIgnoreCase(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("race", _RaceString);
        }

        if (_ReligionString != null && _ReligionString.length() > 0 && !_ReligionString.equalsIgnoreCase(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("religion", _ReligionString);
        }

        if (_GenderString != null && _GenderString.length() > 0 && !_GenderString.equalsIgnoreCase(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("gender", _GenderString);
        }

        if (_CityString != null && _CityString.length() > 0 && !_CityString.equalsIgnoreCase(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("city", _CityString);
        }

        if (_MaritalStatusString != null && _MaritalStatusString.length() > 0 && !_MaritalStatusString.equalsIgnoreCase(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("marital", _MaritalStatusString);
        }

        if (_EducationString != null && _EducationString.length() > 0 && !_EducationString.equalsIgnoreCase(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("education", _EducationString);
        }

        if (_OccupationString != null && _OccupationString.length() > 0 && !_OccupationString.equalsIgnoreCase(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("occupation", _OccupationString);
        }

        if (_AppearanceString != null && _AppearanceString.length() > 0 && !_AppearanceString.equalsIgnoreCase(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("appearance", _AppearanceString);
        }

        if (_CitizenshipString != null && _CitizenshipString.length() > 0 && !_CitizenshipString.equalsIgnoreCase(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("citizenship", _CitizenshipString);
        }

        if (_SectString != null && _SectString.length() > 0 && !_SectString.equalsIgnoreCase(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("sect", _SectString);
        }

        if (_ReligiousString != null && _ReligiousString.length() > 0 && !_ReligiousString.equalsIgnoreCase(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("religious", _ReligiousString);
        }

        if (_HaveKidsString != null && _HaveKidsString.length() > 0 && !_HaveKidsString.equalsIgnoreCase(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("children", _HaveKidsString);
        }

        if (_StarSignString != null && _StarSignString.length() > 0 && !_StarSignString.equalsIgnoreCase(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("starsign", _StarSignString);
        }

        if (_BodyTypeString != null && _BodyTypeString.length() > 0 && !_BodyTypeString.equalsIgnoreCase(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("bodytype", _BodyTypeString);
        }

        if (_VegetarianString != null && _VegetarianString.length() > 0 && !_VegetarianString.equalsIgnoreCase(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("vegetarian", _VegetarianString);
        }

        if (_DrinkSmokeString != null && _DrinkSmokeString.length() > 0 && !_DrinkSmokeString.equalsIgnoreCase(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("drinksmoke", _DrinkSmokeString);
        }

        if (_LookingForString != null && _LookingForString.length() > 0 && !_LookingForString.equalsIgnoreCase(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("looking", _LookingForString);
        }

        // Distance is the only filter that turns the any label into a value instead of dropping
        // it. The label is sent as 9999999, and any other stored text is sent as is, even when
        // empty.
        if (_DistanceString != null) {
            if (_DistanceString.equalsIgnoreCase(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
                _ParametersHashMap.put("distance", "9999999");
            } else {
                _ParametersHashMap.put("distance", _DistanceString);
            }
        }

        // Besides null and empty, the literal text null is skipped, so a coordinate stored from a
        // string conversion of a missing value is not sent.
        if (_MyLat != null && _MyLat.length() > 0 && !_MyLat.equals("null")) {
            _ParametersHashMap.put("mylat", _MyLat);
        }

        // Longitude is sent under both mylong and mylng, matching the two keys
        // updateSearchCriteriaFromHashMap accepts.
        if (_MyLong != null && _MyLong.length() > 0 && !_MyLong.equals("null")) {
            _ParametersHashMap.put("mylong", _MyLong);
            _ParametersHashMap.put("mylng", _MyLong);
        }

        if (_SalaahString != null && _SalaahString.length() > 0 && !_SalaahString.equalsIgnoreCase(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("salaah", _SalaahString);
        }

        if (_HalalString != null && _HalalString.length() > 0 && !_HalalString.equalsIgnoreCase(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("halal", _HalalString);
        }

        // Hijab, beard and turban all write the key beard, in that order, so the last one that
        // passes its check wins. For example, hijab A, beard B and an empty turban send beard=B.
        if (_HijabString != null && _HijabString.length() > 0 && !_HijabString.equalsIgnoreCase(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("beard", _HijabString);
        }

        if (_RevertString != null && _RevertString.length() > 0 && !_RevertString.equalsIgnoreCase(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("revert", _RevertString);
        }

        if (_BeardString != null && _BeardString.length() > 0 && !_BeardString.equalsIgnoreCase(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("beard", _BeardString);
        }

        if (_TurbanString != null && _TurbanString.length() > 0 && !_TurbanString.equalsIgnoreCase(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("beard", _TurbanString);
        }

        // These filters are compared with a case-sensitive equals and no length check. Only the
        // exact any label is dropped, and an empty string is sent.
        if (_HIVString != null && !_HIVString.equals(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("hiv", _HIVString);
        }

        if (_TypeString != null && !_TypeString.equals(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("type", _TypeString);
        }

        if (_PreferMeetingString != null && !_PreferMeetingString.equals(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("prefermeet", _PreferMeetingString);
        }

        if (_PracticeString != null && !_PracticeString.equals(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("practice", _PracticeString);
        }

        if (_RoleString != null && !_RoleString.equals(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("sexualrole", _RoleString);
        }

        if (_BodyHairString != null && !_BodyHairString.equals(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("bodyhair", _BodyHairString);
        }

        if (_CircumcisedString != null && !_CircumcisedString.equals(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("circumcised", _CircumcisedString);
        }

        if (_EndowmentString != null && !_EndowmentString.equals(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("endowment", _EndowmentString);
        }

        if (_BraSizeString != null && !_BraSizeString.equals(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("brasize", _BraSizeString);
        }

        if (_SceneString != null && !_SceneString.equals(BlowAKissApplication.getInstance().getResources().getString(R.string.any))) {
            _ParametersHashMap.put("scene", _SceneString);
        }

        // The map is built fresh on each call, so a caller can add or remove entries without
        // changing the stored criteria.
        return _ParametersHashMap;
    }

    public String get_SalaahString() {
        return _SalaahString;
    }

    /**
     * The setters write straight to the field, with none of the null or empty guards the update
     * methods use, so they can clear a filter by storing null.
     */
    public void set_SalaahString(String _SalaahString) {
        this._SalaahString = _SalaahString;
    }

    public String get_HalalString() {
        return _HalalString;
    }

    public void set_HalalString(String _HalalString) {
        this._HalalString = _HalalString;
    }

    public String get_RevertString() {
        return _RevertString;
    }

    public void set_RevertString(String _RevertString) {
        this._RevertString = _RevertString;
    }

    public String get_HijabString() {
        return _HijabString;
    }

    /**
     * Although stored separately, this value goes out under the key beard, where a non-empty beard
     * or turban value overrides it.
     */
    public void set_HijabString(String _HijabString) {
        this._HijabString = _HijabString;
    }

    public String get_BeardString() {
        return _BeardString;
    }

    public void set_BeardString(String _BeardString) {
        this._BeardString = _BeardString;
    }

    public String get_TurbanString() {
        return _TurbanString;
    }

    /**
     * The turban value is written last to the beard key in dataToHashMap, so when it is non-empty
     * and not any, it replaces both hijab and beard.
     */
    public void set_TurbanString(String _TurbanString) {
        this._TurbanString = _TurbanString;
    }

    /* ----- Getters & Setters ----- */

    public String get_CountryString() {
        return _CountryString;
    }

    /**
     * A value set here lasts only until the next updateSearchCriteria call, which always resets
     * the country to Japan.
     */
    public void set_CountryString(String _CountryString) {
        this._CountryString = _CountryString;
    }

    public String get_ParentCountryString() {
        return _ParentCountryString;
    }

    public void set_ParentCountryString(String _ParentCountryString) {
        this._ParentCountryString = _ParentCountryString;
    }

    public String get_RaceString() {
        return _RaceString;
    }

    public void set_RaceString(String _RaceString) {
        this._RaceString = _RaceString;
    }

    public String get_ReligionString() {
        return _ReligionString;
    }

    public void set_ReligionString(String _ReligionString) {
        this._ReligionString = _ReligionString;
    }

    public String get_MinAgeString() {
        return _MinAgeString;
    }

    /**
     * Whatever is stored here, including an empty string, is sent as agefrom as long as it is not
     * null.
     */
    public void set_MinAgeString(String _MinAgeString) {
        this._MinAgeString = _MinAgeString;
    }

    public String get_MaxAgeString() {
        return _MaxAgeString;
    }

    public void set_MaxAgeString(String _MaxAgeString) {
        this._MaxAgeString = _MaxAgeString;
    }

    public String get_MinHeightString() {
        return _MinHeightString;
    }

    public void set_MinHeightString(String _MinHeightString) {
        this._MinHeightString = _MinHeightString;
    }

    public String get_MaxHeightString() {
        return _MaxHeightString;
    }

    public void set_MaxHeightString(String _MaxHeightString) {
        this._MaxHeightString = _MaxHeightString;
    }

    public String get_SectString() {
        return _SectString;
    }

    public void set_SectString(String _SectString) {
        this._SectString = _SectString;
    }

    public String get_LookingForString() {
        return _LookingForString;
    }

    public void set_LookingForString(String _LookingForString) {
        this._LookingForString = _LookingForString;
    }

    public String get_DistanceString() {
        return _DistanceString;
    }

    /**
     * Storing the any label here makes dataToHashMap send 9999999 for distance, while null leaves
     * distance out of the request.
     */
    public void set_DistanceString(String _DistanceString) {
        this._DistanceString = _DistanceString;
    }

    public String get_MyLat() {
        return _MyLat;
    }

    /**
     * Both null and the text null keep latitude out of the request.
     */
    public void set_MyLat(String _MyLat) {
        this._MyLat = _MyLat;
    }

    public String get_MyLong() {
        return _MyLong;
    }

    /**
     * A longitude set here is sent under both mylong and mylng.
     */
    public void set_MyLong(String _MyLong) {
        this._MyLong = _MyLong;
    }

    public String get_DrinkSmokeString() {
        return _DrinkSmokeString;
    }

    public void set_DrinkSmokeString(String _DrinkSmokeString) {
        this._DrinkSmokeString = _DrinkSmokeString;
    }

    public String get_VegetarianString() {
        return _VegetarianString;
    }

    public void set_VegetarianString(String _VegetarianString) {
        this._VegetarianString = _VegetarianString;
    }

    public String get_BodyTypeString() {
        return _BodyTypeString;
    }

    public void set_BodyTypeString(String _BodyTypeString) {
        this._BodyTypeString = _BodyTypeString;
    }

    public String get_StarSignString() {
        return _StarSignString;
    }

    public void set_StarSignString(String _StarSignString) {
        this._StarSignString = _StarSignString;
    }

    public String get_ReligiousString() {
        return _ReligiousString;
    }

    public void set_ReligiousString(String _ReligiousString) {
        this._ReligiousString = _ReligiousString;
    }

    public String get_AppearanceString() {
        return _AppearanceString;
    }

    public void set_AppearanceString(String _AppearanceString) {
        this._AppearanceString = _AppearanceString;
    }

    public String get_OccupationString() {
        return _OccupationString;
    }

    public void set_OccupationString(String _OccupationString) {
        this._OccupationString = _OccupationString;
    }

    public String get_EducationString() {
        return _EducationString;
    }

    public void set_EducationString(String _EducationString) {
        this._EducationString = _EducationString;
    }

    public String get_HaveKidsString() {
        return _HaveKidsString;
    }

    public void set_HaveKidsString(String _HaveKidsString) {
        this._HaveKidsString = _HaveKidsString;
    }

    public String get_MaritalStatusString() {
        return _MaritalStatusString;
    }

    public void set_MaritalStatusString(String _MaritalStatusString) {
        this._MaritalStatusString = _MaritalStatusString;
    }

    public String get_GenderString() {
        return _GenderString;
    }

    /**
     * A value set here is replaced by updateSearchCriteriaFromHashMap with the psex entry, or with
     * null when that key is absent.
     */
    public void set_GenderString(String _GenderString) {
        this._GenderString = _GenderString;
    }

    public String get_CityString() {
        return _CityString;
    }

    public void set_CityString(String _CityString) {
        this._CityString = _CityString;
    }

    public String get_CitizenshipString() {
        return _CitizenshipString;
    }

    public void set_CitizenshipString(String _CitizenshipString) {
        this._CitizenshipString = _CitizenshipString;
    }

    public String get_HIVString() {
        return _HIVString;
    }

    /**
     * The any check for this and the following filters is case-sensitive, so only the exact label
     * text removes it from the request.
     */
    public void set_HIVString(String _HIVString) {
        this._HIVString = _HIVString;
    }

    public String get_TypeString() {
        return _TypeString;
    }

    public void set_TypeString(String _TypeString) {
        this._TypeString = _TypeString;
    }

    public String get_PreferMeetingString() {
        return _PreferMeetingString;
    }

    public void set_PreferMeetingString(String _PreferMeetingString) {
        this._PreferMeetingString = _PreferMeetingString;
    }

    public String get_PracticeString() {
        return _PracticeString;
    }

    public void set_PracticeString(String _PracticeString) {
        this._PracticeString = _PracticeString;
    }

    public String get_RoleString() {
        return _RoleString;
    }

    public void set_RoleString(String _RoleString) {
        this._RoleString = _RoleString;
    }

    public String get_BodyHairString() {
        return _BodyHairString;
    }

    public void set_BodyHairString(String _BodyHairString) {
        this._BodyHairString = _BodyHairString;
    }

    public String get_CircumcisedString() {
        return _CircumcisedString;
    }

    public void set_CircumcisedString(String _CircumcisedString) {
        this._CircumcisedString = _CircumcisedString;
    }

    public String get_EndowmentString() {
        return _EndowmentString;
    }

    public void set_EndowmentString(String _EndowmentString) {
        this._EndowmentString = _EndowmentString;
    }

    public String get_BraSizeString() {
        return _BraSizeString;
    }

    public void set_BraSizeString(String _BraSizeString) {
        this._BraSizeString = _BraSizeString;
    }

    public String get_SceneString() {
        return _SceneString;
    }

    /**
     * Like the other filters from hiv on, an empty string stored here is still sent under its key,
     * scene.
     */
    public void set_SceneString(String _SceneString) {
        this._SceneString = _SceneString;
    }
}

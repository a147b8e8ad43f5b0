/*
 * Shows the partner search criteria as a form of fields that open pick lists, and saves them
 * whenever the screen pauses or the action bar Search button is tapped. On creation it looks up
 * every row and field and hides rows based on literal comparisons and on the partner's or
 * profile's sex. It then copies the saved criteria from the shared SearchCriteriaObject into the
 * fields and wires the click listeners. A click fills the shared list mDialogElements from a raw
 * text resource, points _SelectedEditText at the clicked field, and shows a dialog whose adapter
 * reads that same list, so a tapped row's text lands in that field. On save the field texts become
 * a parameter map handed to SearchCriteriaObject; the distance also goes to per-user preferences
 * and the user model's partner data is updated.
 */
package cvu.development.kiss.UI.ActivityMain.Search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.BLL.Utils.SearchCriteriaObject;
import cvu.development.kiss.BLL.Utils.SharedPreferencesService;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Constants.Enums.FragmentDescriptor;
import cvu.development.kiss.DAL.Constants.Strings;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;
import cvu.development.kiss.UI.ActivityTermsAndConditions.ActivityTermsAndConditions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Must be hosted by ActivityMain: the lifecycle and save code cast getActivity() to it, and other
 * calls use the instance held by the application object.
 */
public class FragmentSearchSettings extends Fragment {

    private static final String LOG_TAG = "Japan Dating" + FragmentSearchSettings.class.getName();
    /**
     * Index of the row highlighted in the open pick list, or -1 for none. The adapter paints only
     * this row in the pressed colour, and the Done button resets it, so the next list opens with
     * nothing marked.
     */
    private int mDialogSelectedElement = -1;
    /**
     * One list shared by every picker. populateWithElements clears and refills it, the adapter
     * reads it while drawing, and the item click copies text out of it, so it must be filled
     * before showCustomDialog runs for each picker.
     */
    private ArrayList<String> mDialogElements = new ArrayList<>();
    /**
     * Display height stored by listToBig and read straight after by showCustomDialog when it
     * shortens an oversized list.
     */
    private int mScreenHeight;

    private View _RootView;
    private ActivityMain _ParentActivity;
    /**
     * Query parameters built by updateInformation. This map is kept between saves and is not
     * cleared, so a key put by an earlier save keeps its old value when a later save skips that
     * key because the field is empty.
     */
    private HashMap<String, String> _Parameters = new HashMap<>();
    /**
     * Partner-extra parameters filled by updatePartnerExtraSearch and merged into _Parameters with
     * putAll, so where both maps hold a key, such as preligion, this map's value is the one kept.
     */
    private HashMap<String, String> _ParametersForExtraPartner = new HashMap<>();
    private DataUtils _DataUtils;
    private UserModel _UserModel;
    /**
     * Shared criteria holder, read by populateStrings to fill the form and written by
     * updateInformation on every save.
     */
    private SearchCriteriaObject _SearchCriteriaObject;
    /**
     * The pick-list dialog most recently built; each showCustomDialog call replaces it, and Done
     * or onDestroyView dismisses whichever one is current.
     */
    private Dialog _Dialog;
    /**
     * Set only by the action bar search button, and reset in onResume and by the updateInformation
     * call that loads the search fragment, so the save from the pause that follows only saves.
     */
    private boolean _SearchButtonPressed;
    /**
     * Tappable rows. setOnClick gives each row the same listener as its field, so a tap anywhere
     * on the row opens that field's picker.
     */
    private LinearLayout _CountryLinearLayout, _RaceLinearLayout, _ReligionLinearLayout, _MinAgeLinearLayout, _MaxAgeLinearLayout,
            _MinHeightLinearLayout, _MaxHeightLinearLayout, _SectLinearLayout, _LookingForLinearLayout, _DistanceLinearLayout,
            _DrinkSmokeLinearLayout, _VegetarianLinearLayout, _BodyTypeLinearLayout, _StarSignLinearLayout, _ReligiousLinearLayout,
            _AppearanceLinearLayout, _OccupationLinearLayout, _EducationLinearLayout, _HaveKidsLinearLayout, _MaritalStatusLinearLayout,
            _GenderLinearLayout, _CitizenshipLinearLayout, _CityLinearLayout, _ParentCountryLinearLayout;
    /**
     * Fields showing the chosen values. Some are looked up only when a literal or sex condition
     * holds in initViews, so they stay null otherwise, and the gender watcher may look up beard,
     * hijab or turban later. _SelectedEditText is not a form field but the field the next pick
     * writes into.
     */
    private EditText _CountryEditText, _ParentCountryEditText, _RaceEditText, _ReligionEditText, _CityEditText, _MinAgeEditText, _MaxAgeEditText, _MinHeightEditText, _MaxHeightEditText,
            _HIVEditText, _TypeEditText, _PreferMeetingEditText, _PracticeEditText, _RoleEditText, _BodyHairEditText, _CircumcisedEditText, _EndowmentEditText, _BraSizeEditText, _SceneEditText,
            _SectEditText, _LookingForEditText, _DistanceEditText, _DrinkSmokeEditText, _VegetarianEditText, _BodyTypeEditText, _StarSignEditText,
            _ReligiousEditText, _AppearanceEditText, _OccupationEditText, _EducationEditText, _HaveKidsEditText, _MaritalStatusEditText, _GenderEditText,
            _CitizenshipEditText, _SelectedEditText, _SalaahEditText, _HalalEditText, _RevertEditText, _BeardEditText, _HijabEditText, _TurbanEditText;
    /**
     * Working copies of each criterion. populateStrings fills them from the shared criteria, and
     * updateInformation and updatePartnerExtraSearch overwrite them from the fields just before
     * saving.
     */
    private String _CountryString, _RaceString, _ReligionString, _MinAgeString, _MaxAgeString, _MinHeightString, _MaxHeightString,
            _HIVString, _TypeString, _PreferMeetingString, _PracticeString, _RoleString, _BodyHairString, _CircumcisedString, _EndowmentString, _BraSizeString, _SceneString,
            _SectString, _LookingForString, _DistanceString, _DrinkSmokeString, _VegetarianString, _BodyTypeString, _StarSignString, _ReligiousString,
            _AppearanceString, _OccupationString, _EducationString, _HaveKidsString, _MaritalStatusString, _GenderString, _CitizenshipString, _CityString,
            _ParentCountryString, _SalaahString, _HalalString, _RevertString, _BeardString, _HijabString, _TurbanString;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Only inflation and the shared lookups happen here. Views are looked up in
        // onActivityCreated, which depends on _RootView being set first.
        _RootView = inflater.inflate(R.layout.fragment_search_settings, container, false);
        // The main activity comes from the application object, not from getActivity(). The action
        // bar setup, the preference write and the Search button reset in updateInformation all use
        // this instance.
        _ParentActivity = BlowAKissApplication.getInstance().getMainActivity();
        _ParentActivity.setCurrentFragmentDescriptor(FragmentDescriptor.SEARCH_SETTINGS);
        _SearchCriteriaObject = SearchCriteriaObject.getInstance();

        return _RootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The user model must be loaded before initViews runs, because its visibility rules read
        // the partner's and the profile's sex.
        _UserModel = BlowAKissApplication.getInstance().getCurrentUserModel();
        _DataUtils = DataUtils.getInstance();

        // The order matters. initViews assigns the fields the other three methods use, and
        // populateStrings must fill the strings before initializeEditTexts copies them. Because
        // initViews registers the gender watcher first, setting the gender text in
        // initializeEditTexts already runs that watcher.
        initViews();
        populateStrings();
        initializeEditTexts();
        setOnClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears a flag that an earlier visit may have left set, so the next pause only saves. The
        // action bar is restored for this screen first, and then its title and right button are
        // set for search.
        _SearchButtonPressed = false;
        ((ActivityMain) getActivity()).restoreActionBar(FragmentDescriptor.SEARCH_SETTINGS);
        setupSearchTextViewOnActionBar();
    }

    /**
     * Turns the main activity's title and right action bar button into this screen's Search
     * control. updateInformation blanks the button and removes its listener again once the search
     * fragment has been loaded.
     */
    public void setupSearchTextViewOnActionBar() {
        TextView title = ((TextView)(_ParentActivity.findViewById(R.id.title)));
        title.setText(Strings.FRAGMENT_SEARCH_SETTINGS);

        TextView search = ((TextView)(_ParentActivity.findViewById(R.id.mainActionBarRightButton)));
        search.setText(Strings.FRAGMENT_SEARCH);
        search.setOnClickListener(searchOnClickListener);
    }

    /**
     * Looks up every row and field and decides which optional rows are hidden, using literal
     * comparisons and the partner's or profile's sex. Fields under a condition are looked up only
     * when it holds, and the methods that follow guard them with matching conditions. Rows hidden
     * here stay gone unless the gender watcher shows them again.
     */
    private void initViews() {
        _CountryLinearLayout = (LinearLayout) _RootView.findViewById(R.id.countrySearchSettingsLinearLayout);
        _ParentCountryLinearLayout = (LinearLayout)_RootView.findViewById(R.id.ancestralSearchSettingsLinearLayout);
        _RaceLinearLayout = (LinearLayout) _RootView.findViewById(R.id.raceSearchSettingsLinearLayout);
        _ReligionLinearLayout = (LinearLayout) _RootView.findViewById(R.id.religionSearchSettingsLinearLayout);
        _MinAgeLinearLayout = (LinearLayout) _RootView.findViewById(R.id.minAgeSearchSettingsLinearLayout);
        _MaxAgeLinearLayout = (LinearLayout) _RootView.findViewById(R.id.maxAgeSearchSettingsLinearLayout);
        _MinHeightLinearLayout = (LinearLayout) _RootView.findViewById(R.id.minHeightSearchSettingsLinearLayout);
        _MaxHeightLinearLayout = (LinearLayout) _RootView.findViewById(R.id.maxHeightSearchSetingsLinearLayout);
        _SectLinearLayout = (LinearLayout)_RootView.findViewById(R.id.sectSearchLinearLayout);
        _LookingForLinearLayout = (LinearLayout)_RootView.findViewById(R.id.lookingForLinearLayout);
        _DistanceLinearLayout = (LinearLayout)_RootView.findViewById(R.id.distanceLinearLayout);
        _DrinkSmokeLinearLayout = (LinearLayout)_RootView.findViewById(R.id.drinkSmokeLinearLayout);
        _VegetarianLinearLayout = (LinearLayout)_RootView.findViewById(R.id.vegetarianLinearLayout);
        _BodyTypeLinearLayout = (LinearLayout)_RootView.findViewById(R.id.bodyTypeLinearLayout);
        _StarSignLinearLayout = (LinearLayout)_RootView.findViewById(R.id.starSignLinearLayout);
        _ReligiousLinearLayout = (LinearLayout)_RootView.findViewById(R.id.religiousLinearLayout);
        _AppearanceLinearLayout = (LinearLayout)_RootView.findViewById(R.id.appearanceLinearLayout);
        _OccupationLinearLayout = (LinearLayout)_RootView.findViewById(R.id.occupationLinearLayout);
        _EducationLinearLayout = (LinearLayout)_RootView.findViewById(R.id.educationLinearLayout);
        _HaveKidsLinearLayout = (LinearLayout)_RootView.findViewById(R.id.kidsLinearLayout);
        _MaritalStatusLinearLayout = (LinearLayout)_RootView.findViewById(R.id.maritalLinearLayout);
        _GenderLinearLayout = (LinearLayout)_RootView.findViewById(R.id.genderLinearLayout);
        _CitizenshipLinearLayout = (LinearLayout)_RootView.findViewById(R.id.citizenshipLinearLayout);
        _CityLinearLayout = (LinearLayout)_RootView.findViewById(R.id.citySearchSettingsLinearLayout);

        // The city row is shown only when the literal "Japan" is non-empty, and is otherwise
        // removed from the layout.
        if ("Japan".isEmpty()) {
            _CityLinearLayout.setVisibility(View.GONE);
        } else {
            _CityLinearLayout.setVisibility(View.VISIBLE);
        }

        // When the two literals differ, all five of these rows are hidden. Otherwise only the row
        // that does not fit the partner's sex is hidden: a male partner hides hijab, and any other
        // partner sex, null included, hides beard.
        if (!"0".equals("1")) {
            _RootView.findViewById(R.id.salaahLinearLayout).setVisibility(View.GONE);
            _RootView.findViewById(R.id.halalLinearLayout).setVisibility(View.GONE);
            _RootView.findViewById(R.id.revertLinearLayout).setVisibility(View.GONE);
            _RootView.findViewById(R.id.hijabLinearLayout).setVisibility(View.GONE);
            _RootView.findViewById(R.id.beardLinearLayout).setVisibility(View.GONE);
        } else if(_UserModel.getPartner().getPSex() != null && _UserModel.getPartner().getPSex().equals(Strings.MALE)) {
            _RootView.findViewById(R.id.hijabLinearLayout).setVisibility(View.GONE);
        } else {
            _RootView.findViewById(R.id.beardLinearLayout).setVisibility(View.GONE);
        }

        // The turban row is hidden unless the literal comparison holds and the partner's sex is
        // not the female string. A null partner sex keeps the row when the literal matches.
        if (!"0".equals("2") || (_UserModel.getPartner().getPSex() != null && _UserModel.getPartner().getPSex().equals(Strings.FEMALE))) {
            _RootView.findViewById(R.id.turbanLinearLayout).setVisibility(View.GONE);
        }

        // The grouped adult fields are hidden unless the literal matches one of two values. The
        // next block hides the sect and religious rows in exactly those two cases, so the two
        // groups never show together.
        if (!"0".equals("7") && !"0".equals("8")) {
            _RootView.findViewById(R.id.AdultFieldsLayoutSearchSettings).setVisibility(View.GONE);
        }

        if ("0".equals("7") || "0".equals("8")) {
            _RootView.findViewById(R.id.sectSearchLinearLayout).setVisibility(View.GONE);
            _RootView.findViewById(R.id.religiousLinearLayout).setVisibility(View.GONE);
        }

        // Under the first of those two values, a male profile hides only bra size, and any other
        // profile hides role, body hair, circumcised and endowment. For any other literal the HIV
        // row is hidden.
        if (!"0".equals("7")) {
            _RootView.findViewById(R.id.hivLayoutSearch).setVisibility(View.GONE);
        } else {
            if (_UserModel.getProfile().getSex().equals(Strings.MALE)) {
                _RootView.findViewById(R.id.braSizeLayoutSearch).setVisibility(View.GONE);
            } else {
                _RootView.findViewById(R.id.roleLayoutSearch).setVisibility(View.GONE);
                _RootView.findViewById(R.id.bodyHairLayoutSearch).setVisibility(View.GONE);
                _RootView.findViewById(R.id.circumcisedLayoutSearch).setVisibility(View.GONE);
                _RootView.findViewById(R.id.endowmentLayoutSearch).setVisibility(View.GONE);
            }
        }

        // Under the second value, scene is hidden, and role and body hair are hidden for a profile
        // of either sex. Bra size is hidden for a male profile; circumcised and endowment are
        // hidden for any other profile.
        if (!"0".equals("8")) {
            _RootView.findViewById(R.id.typeLayoutSearch).setVisibility(View.GONE);
        } else {
            _RootView.findViewById(R.id.sceneLayoutSearch).setVisibility(View.GONE);
            if (_UserModel.getProfile().getSex().equals(Strings.MALE)) {
                _RootView.findViewById(R.id.braSizeLayoutSearch).setVisibility(View.GONE);
                _RootView.findViewById(R.id.roleLayoutSearch).setVisibility(View.GONE);
                _RootView.findViewById(R.id.bodyHairLayoutSearch).setVisibility(View.GONE);
            } else {
                _RootView.findViewById(R.id.roleLayoutSearch).setVisibility(View.GONE);
                _RootView.findViewById(R.id.bodyHairLayoutSearch).setVisibility(View.GONE);
                _RootView.findViewById(R.id.circumcisedLayoutSearch).setVisibility(View.GONE);
                _RootView.findViewById(R.id.endowmentLayoutSearch).setVisibility(View.GONE);
            }
        }

        // These core fields are looked up with no condition, so every method may use them without
        // null checks.
        _CountryEditText = (EditText) _RootView.findViewById(R.id.countrySearchSettingsEditText);
        _ParentCountryEditText = (EditText) _RootView.findViewById(R.id.ancestralSearchSettingsEditText);
        _RaceEditText = (EditText) _RootView.findViewById(R.id.raceSearchSettingsEditText);
        _ReligionEditText = (EditText) _RootView.findViewById(R.id.religionSearchSettingsEditText);
        _MinAgeEditText = (EditText) _RootView.findViewById(R.id.minAgeSearchSettingsEditText);
        _MaxAgeEditText = (EditText) _RootView.findViewById(R.id.maxAgeSearchSettingsEditText);
        _MinHeightEditText = (EditText) _RootView.findViewById(R.id.minHeightSearchSettingsEditText);
        _MaxHeightEditText = (EditText) _RootView.findViewById(R.id.maxHeightSearchSetingsEditText);
        _SectEditText = (EditText)_RootView.findViewById(R.id.sectSearchEditText);
        _LookingForEditText = (EditText)_RootView.findViewById(R.id.lookingForEditText);
        _DistanceEditText = (EditText)_RootView.findViewById(R.id.distanceEditText);
        _DrinkSmokeEditText = (EditText)_RootView.findViewById(R.id.drinkSmokeEditText);
        _VegetarianEditText = (EditText)_RootView.findViewById(R.id.vegetarianEditText);
        _BodyTypeEditText = (EditText)_RootView.findViewById(R.id.bodyTypeEditText);
        _StarSignEditText = (EditText)_RootView.findViewById(R.id.starSignEditText);
        _ReligiousEditText = (EditText)_RootView.findViewById(R.id.religiousEditText);
        _AppearanceEditText = (EditText)_RootView.findViewById(R.id.appearanceEditText);
        _OccupationEditText = (EditText)_RootView.findViewById(R.id.occupationEditText);
        _EducationEditText = (EditText)_RootView.findViewById(R.id.educationEditText);
        _HaveKidsEditText = (EditText)_RootView.findViewById(R.id.kidsEditText);
        _MaritalStatusEditText = (EditText)_RootView.findViewById(R.id.maritalEditText);
        _GenderEditText = (EditText)_RootView.findViewById(R.id.genderEditText);
        _CitizenshipEditText = (EditText)_RootView.findViewById(R.id.citizenshipEditText);
        _CityEditText = (EditText) _RootView.findViewById(R.id.citySearchSettingsEditText);

        // The ten extra fields are looked up whatever rows were hidden above. updateInformation
        // reads all ten and setOnClick wires all ten with no null check.
        _HIVEditText = (EditText) _RootView.findViewById(R.id.hivSearch);
        _TypeEditText = (EditText) _RootView.findViewById(R.id.typeSearch);
        _PreferMeetingEditText = (EditText) _RootView.findViewById(R.id.preferMeetingSearch);
        _PracticeEditText = (EditText) _RootView.findViewById(R.id.practiceSearch);

        _RoleEditText = (EditText) _RootView.findViewById(R.id.roleSearch);
        _BodyHairEditText = (EditText) _RootView.findViewById(R.id.bodyHairSearch);
        _CircumcisedEditText = (EditText) _RootView.findViewById(R.id.circumcisedSearch);
        _EndowmentEditText = (EditText) _RootView.findViewById(R.id.endowmentSearch);

        _BraSizeEditText = (EditText) _RootView.findViewById(R.id.braSizeSearch);
        _SceneEditText = (EditText) _RootView.findViewById(R.id.sceneSearch);

        // Only one of beard and hijab is looked up, chosen by partner sex. A null or non-male
        // partner sex takes the hijab field, matching the row left visible above.
        if ("0".equals("1")) {
            _SalaahEditText = (EditText) _RootView.findViewById(R.id.salaahEditText);
            _HalalEditText = (EditText) _RootView.findViewById(R.id.halalEditText);
            _RevertEditText = (EditText) _RootView.findViewById(R.id.revertEditText);

            if (_UserModel.getPartner().getPSex() != null && _UserModel.getPartner().getPSex().equals(Strings.MALE)) {
                _BeardEditText = (EditText) _RootView.findViewById(R.id.beardEditText);
            } else {
                _HijabEditText = (EditText) _RootView.findViewById(R.id.hijabEditText);
            }
        }

        // The turban field exists only for a male partner sex. Later code guards it with this same
        // condition or with the gender field's current text.
        if ("0".equals("2") && _UserModel.getPartner().getPSex() != null && _UserModel.getPartner().getPSex().equals(Strings.MALE)) {
            _TurbanEditText = (EditText) _RootView.findViewById(R.id.turbanEditText);
        }


        //Calculate which fields should be shown or hidden based on gender
        _GenderEditText.addTextChangedListener(new TextWatcher() {

            // Runs after every change to the gender text, including setText from the pick list and
            // from initializeEditTexts. This is how a beard, hijab or turban field left null by
            // initViews gets looked up and wired once the gender changes.
            public void afterTextChanged(Editable s) {

                // Under the first literal, the male string shows the beard row only if it is not
                // already visible, then looks the field up again, attaches its picker and hides
                // hijab. The female string does the same for hijab without checking visibility
                // first. Any other text, such as the any string, hides both rows.
                if("0".equals("1")) {

                    if (s.toString().equals(Strings.MALE)) {
                        if (_RootView.findViewById(R.id.beardLinearLayout).getVisibility() != View.VISIBLE) {
                            _RootView.findViewById(R.id.beardLinearLayout).setVisibility(View.VISIBLE);
                            _BeardEditText = (EditText) _RootView.findViewById(R.id.beardEditText);
                            _BeardEditText.setVisibility(View.VISIBLE);
                            _BeardEditText.setOnClickListener(_BeardEditTextOnCLickListener);
                            _RootView.findViewById(R.id.hijabLinearLayout).setVisibility(View.GONE);
                        }
                    } else if (s.toString().equals(Strings.FEMALE)) {
                        _RootView.findViewById(R.id.hijabLinearLayout).setVisibility(View.VISIBLE);
                        _HijabEditText = (EditText) _RootView.findViewById(R.id.hijabEditText);
                        _HijabEditText.setVisibility(View.VISIBLE);
                        _HijabEditText.setOnClickListener(_HijabEditTextOnCLickListener);
                        _RootView.findViewById(R.id.beardLinearLayout).setVisibility(View.GONE);
                    } else {
                        _RootView.findViewById(R.id.beardLinearLayout).setVisibility(View.GONE);
                        _RootView.findViewById(R.id.hijabLinearLayout).setVisibility(View.GONE);
                    }
                }
                else if ("0".equals("2")) {
                    // Under the second literal, the male string shows and wires the turban row
                    // once, while it is hidden. Any other text hides the row; the field and its
                    // last text remain.
                    if (s.toString().equals(Strings.MALE)) {
                        if (_RootView.findViewById(R.id.turbanLinearLayout).getVisibility() != View.VISIBLE) {
                            _RootView.findViewById(R.id.turbanLinearLayout).setVisibility(View.VISIBLE);
                            _TurbanEditText = (EditText) _RootView.findViewById(R.id.turbanEditText);
                            _TurbanEditText.setVisibility(View.VISIBLE);
                            _TurbanEditText.setOnClickListener(_TurbanEditTextOnCLickListener);
                        }
                    } else {
                        _RootView.findViewById(R.id.turbanLinearLayout).setVisibility(View.GONE);
                    }
                }
            }
            // Only afterTextChanged matters; these two callbacks are required by TextWatcher and
            // do nothing.
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
    }

    /**
     * Copies the saved criteria into the working strings. Heights go through the heightlist
     * dictionary, so a value with no entry, or a parse failure, leaves that string null.
     * setText(null) then shows an empty field.
     */
    private void populateStrings() {
        _CountryString = _SearchCriteriaObject.get_CountryString();
        _ParentCountryString = _SearchCriteriaObject.get_ParentCountryString();
        _RaceString = _SearchCriteriaObject.get_RaceString();
        _ReligionString = _SearchCriteriaObject.get_ReligionString();
        _MinAgeString = _SearchCriteriaObject.get_MinAgeString();
        _MaxAgeString = _SearchCriteriaObject.get_MaxAgeString();
        _MinHeightString = dictionaryValue(R.raw.heightlist, _SearchCriteriaObject.get_MinHeightString());
        _MaxHeightString = dictionaryValue(R.raw.heightlist, _SearchCriteriaObject.get_MaxHeightString());
        _GenderString = _SearchCriteriaObject.get_GenderString();
        // Under these literal branches the saved gender is replaced. With the first, it becomes
        // the sex opposite the profile's: a profile of exactly "Male" gets the female string. With
        // the second it becomes the same sex. Any profile sex other than exactly "Male" counts as
        // not male.
        if ("0".equals("8")) {
            if (_UserModel.getProfile().getSex().equals("Male"))
                _GenderString = BlowAKissApplication.getInstance().getResources().getString(R.string.female);
            else
                _GenderString = BlowAKissApplication.getInstance().getResources().getString(R.string.male);

        } else if ("0".equals("7")) {
            if (_UserModel.getProfile().getSex().equals("Male"))
                _GenderString = BlowAKissApplication.getInstance().getResources().getString(R.string.male);
            else
                _GenderString = BlowAKissApplication.getInstance().getResources().getString(R.string.female);

        }
        _CitizenshipString = _SearchCriteriaObject.get_CitizenshipString();
        _CityString = _SearchCriteriaObject.get_CityString();
        _MaritalStatusString = _SearchCriteriaObject.get_MaritalStatusString();
        _HaveKidsString = _SearchCriteriaObject.get_HaveKidsString();
        _EducationString = _SearchCriteriaObject.get_EducationString();
        _OccupationString = _SearchCriteriaObject.get_OccupationString();
        _AppearanceString = _SearchCriteriaObject.get_AppearanceString();
        _ReligiousString = _SearchCriteriaObject.get_ReligiousString();
        _SectString = _SearchCriteriaObject.get_SectString();
        _StarSignString = _SearchCriteriaObject.get_StarSignString();
        _BodyTypeString = _SearchCriteriaObject.get_BodyTypeString();
        _VegetarianString = _SearchCriteriaObject.get_VegetarianString();
        _DrinkSmokeString = _SearchCriteriaObject.get_DrinkSmokeString();
        _LookingForString = _SearchCriteriaObject.get_LookingForString();
        _DistanceString = _SearchCriteriaObject.get_DistanceString();
        _BraSizeString = _SearchCriteriaObject.get_BraSizeString();
        _TypeString = _SearchCriteriaObject.get_TypeString();
        _PreferMeetingString = _SearchCriteriaObject.get_PreferMeetingString();
        _PracticeString = _SearchCriteriaObject.get_PracticeString();
        _RoleString = _SearchCriteriaObject.get_RoleString();
        _BodyHairString = _SearchCriteriaObject.get_BodyHairString();
        _CircumcisedString = _SearchCriteriaObject.get_CircumcisedString();
        _EndowmentString = _SearchCriteriaObject.get_EndowmentString();
        _HIVString = _SearchCriteriaObject.get_HIVString();
        _SceneString = _SearchCriteriaObject.get_SceneString();
        // Beard or hijab is read by partner sex, the same choice initViews made, so only the
        // string whose field exists gets a value.
        if("0".equals("1")) {
            _SalaahString = _SearchCriteriaObject.get_SalaahString();
            _HalalString = _SearchCriteriaObject.get_HalalString();
            _RevertString = _SearchCriteriaObject.get_RevertString();

            if (_UserModel.getPartner().getPSex() != null && _UserModel.getPartner().getPSex().equals(Strings.MALE)) {
                _BeardString = _SearchCriteriaObject.get_BeardString();
            } else {
                _HijabString = _SearchCriteriaObject.get_HijabString();
            }
        }

        if ("0".equals("2") && _UserModel.getPartner().getPSex() != null && _UserModel.getPartner().getPSex().equals(Strings.MALE)) {
            _TurbanString = _SearchCriteriaObject.get_TurbanString();
        }
    }

    /**
     * Writes the working strings into the fields. Each conditional block touches only fields that
     * initViews looked up under a matching condition.
     */
    private void initializeEditTexts() {
        _CountryEditText.setText(_CountryString);
        _ParentCountryEditText.setText(_ParentCountryString);
        _RaceEditText.setText(_RaceString);
        _ReligionEditText.setText(_ReligionString);
        _MinAgeEditText.setText(_MinAgeString);
        _MaxAgeEditText.setText(_MaxAgeString);
        _MinHeightEditText.setText(_MinHeightString);
        _MaxHeightEditText.setText(_MaxHeightString);
        // Setting the gender here already fires the watcher registered in initViews, so the beard,
        // hijab or turban rows can change before setOnClick runs.
        _GenderEditText.setText(_GenderString);
        _CitizenshipEditText.setText(_CitizenshipString);
        _CityEditText.setText(_CityString);
        _MaritalStatusEditText.setText(_MaritalStatusString);
        _HaveKidsEditText.setText(_HaveKidsString);
        _EducationEditText.setText(_EducationString);
        _OccupationEditText.setText(_OccupationString);
        _AppearanceEditText.setText(_AppearanceString);
        _ReligiousEditText.setText(_ReligiousString);
        _SectEditText.setText(_SectString);
        _StarSignEditText.setText(_StarSignString);
        _BodyTypeEditText.setText(_BodyTypeString);
        _VegetarianEditText.setText(_VegetarianString);
        _DrinkSmokeEditText.setText(_DrinkSmokeString);
        _LookingForEditText.setText(_LookingForString);
        _DistanceEditText.setText(_DistanceString);

        // Partner sex decides beard or hijab here, as it did when initViews looked up the two
        // fields.
        if ("0".equals("1")) {
            _SalaahEditText.setText(_SalaahString);
            _HalalEditText.setText(_HalalString);
            _RevertEditText.setText(_RevertString);
            if (_UserModel.getPartner().getPSex().equals(Strings.MALE))
            {
                _BeardEditText.setText(_BeardString);
            } else {
                _HijabEditText.setText(_HijabString);
            }
        }

        if ("0".equals("2") && _UserModel.getPartner().getPSex() != null && _UserModel.getPartner().getPSex().equals(Strings.MALE)) {
            _TurbanEditText.setText(_TurbanString);
        }

        // Prefer-meeting and practice are filled only when the literal matches one of the two
        // adult values; otherwise they keep the layout's text.
        if ("0".equals("7") || "0".equals("8")) {
            _PreferMeetingEditText.setText(_PreferMeetingString);
            _PracticeEditText.setText(_PracticeString);
        }

        // Under the first adult value, a non-male profile gets bra size and a male profile gets
        // role, body hair, circumcised and endowment, matching the rows left visible.
        if ("0".equals("7")) {
            _HIVEditText.setText(_HIVString);
            _SceneEditText.setText(_SceneString);

            if (!_UserModel.getProfile().getSex().equals(Strings.MALE)) {
                _BraSizeEditText.setText(_BraSizeString);
            } else {
                _RoleEditText.setText(_RoleString);
                _BodyHairEditText.setText(_BodyHairString);
                _CircumcisedEditText.setText(_CircumcisedString);
                _EndowmentEditText.setText(_EndowmentString);
            }
        }

        if ("0".equals("8"))  {
            _TypeEditText.setText(_TypeString);
        }

        // This block sits outside every literal condition. A non-male profile gets bra size
        // written and a male profile gets circumcised and endowment, whatever rows are visible.
        // The fields exist because initViews looks them up unconditionally.
        if (!_UserModel.getProfile().getSex().equals(Strings.MALE)) {
            _BraSizeEditText.setText(_BraSizeString);
        } else {
            _CircumcisedEditText.setText(_CircumcisedString);
            _EndowmentEditText.setText(_EndowmentString);
        }
    }

    /**
     * Gives each row and its field the same listener, so tapping either opens the same picker.
     * Conditional fields are wired under the same conditions as their lookup. Rows hidden in
     * initViews keep their listeners but cannot be tapped while gone.
     */
    private void setOnClick() {
        _CountryLinearLayout.setOnClickListener(countryEditListener);
        _ParentCountryLinearLayout.setOnClickListener(parentCountryEditListener);
        _RaceLinearLayout.setOnClickListener(raceEditListener);
        _ReligionLinearLayout.setOnClickListener(religionEditListener);
        _MinAgeLinearLayout.setOnClickListener(minAgeEditListener);
        _MaxAgeLinearLayout.setOnClickListener(maxAgeEditListener);
        _MinHeightLinearLayout.setOnClickListener(minHeightEditListener);
        _MaxHeightLinearLayout.setOnClickListener(maxHeightEditListener);
        _GenderLinearLayout.setOnClickListener(_GenderEditTextOnCLickListener);
        _CitizenshipLinearLayout.setOnClickListener(_CitizenshipEditTextOnClickListener);
        _CityLinearLayout.setOnClickListener(_CityEditTextOnClickListener);
        _MaritalStatusLinearLayout.setOnClickListener(_MaritalStatusEditTextOnCLickListener);
        _HaveKidsLinearLayout.setOnClickListener(_HaveKidsEditTextOnCLickListener);
        _EducationLinearLayout.setOnClickListener(_EducationEditTextOnClickListener);
        _OccupationLinearLayout.setOnClickListener(_OccupationEditTextOnCLickListener);
        _AppearanceLinearLayout.setOnClickListener(_AppearanceEditTextOnClickListener);
        _ReligiousLinearLayout.setOnClickListener(_ReligiousEditTextOnCLickListener);
        _SectLinearLayout.setOnClickListener(_SectEditTextOnCLickListener);
        _StarSignLinearLayout.setOnClickListener(_StarSignEditTextOnCLickListener);
        _BodyTypeLinearLayout.setOnClickListener(_BodyTypeEditTextOnCLickListener);
        _VegetarianLinearLayout.setOnClickListener(_VegetarianEditTextOnCLickListener);
        _DrinkSmokeLinearLayout.setOnClickListener(_DrinkSmokeEditTextOnCLickListener);
        _LookingForLinearLayout.setOnClickListener(_LookingForEditTextOnCLickListener);
        _DistanceLinearLayout.setOnClickListener(_DistanceEditTextOnCLickListener);

        // Fields get the listener as well as rows, because a field may take the tap itself instead
        // of passing it on to its row.
        _CountryEditText.setOnClickListener(countryEditListener);
        _ParentCountryEditText.setOnClickListener(parentCountryEditListener);
        _RaceEditText.setOnClickListener(raceEditListener);
        _ReligionEditText.setOnClickListener(religionEditListener);
        _MinAgeEditText.setOnClickListener(minAgeEditListener);
        _MaxAgeEditText.setOnClickListener(maxAgeEditListener);
        _MinHeightEditText.setOnClickListener(minHeightEditListener);
        _MaxHeightEditText.setOnClickListener(maxHeightEditListener);
        _GenderEditText.setOnClickListener(_GenderEditTextOnCLickListener);
        _CitizenshipEditText.setOnClickListener(_CitizenshipEditTextOnClickListener);
        _CityEditText.setOnClickListener(_CityEditTextOnClickListener);
        _MaritalStatusEditText.setOnClickListener(_MaritalStatusEditTextOnCLickListener);
        _HaveKidsEditText.setOnClickListener(_HaveKidsEditTextOnCLickListener);
        _EducationEditText.setOnClickListener(_EducationEditTextOnClickListener);
        _OccupationEditText.setOnClickListener(_OccupationEditTextOnCLickListener);
        _AppearanceEditText.setOnClickListener(_AppearanceEditTextOnClickListener);
        _ReligiousEditText.setOnClickListener(_ReligiousEditTextOnCLickListener);
        _SectEditText.setOnClickListener(_SectEditTextOnCLickListener);
        _StarSignEditText.setOnClickListener(_StarSignEditTextOnCLickListener);
        _BodyTypeEditText.setOnClickListener(_BodyTypeEditTextOnCLickListener);
        _VegetarianEditText.setOnClickListener(_VegetarianEditTextOnCLickListener);
        _DrinkSmokeEditText.setOnClickListener(_DrinkSmokeEditTextOnCLickListener);
        _LookingForEditText.setOnClickListener(_LookingForEditTextOnCLickListener);
        _DistanceEditText.setOnClickListener(_DistanceEditTextOnCLickListener);

        // The beard or hijab picker is wired by partner sex. When the gender changes later, the
        // watcher in initViews attaches the other one.
        if ("0".equals("1")) {
            _SalaahEditText.setOnClickListener(_SalaahEditTextOnCLickListener);
            _HalalEditText.setOnClickListener(_HalalEditTextOnCLickListener);
            _RevertEditText.setOnClickListener(_RevertEditTextOnCLickListener);

            _RootView.findViewById(R.id.salaahLinearLayout).setOnClickListener(_SalaahEditTextOnCLickListener);
            _RootView.findViewById(R.id.halalLinearLayout).setOnClickListener(_HalalEditTextOnCLickListener);
            _RootView.findViewById(R.id.revertLinearLayout).setOnClickListener(_RevertEditTextOnCLickListener);

            if (_UserModel.getPartner().getPSex() != null && _UserModel.getPartner().getPSex().equals(Strings.MALE)) {
                _BeardEditText.setOnClickListener(_BeardEditTextOnCLickListener);
                _RootView.findViewById(R.id.beardLinearLayout).setOnClickListener(_BeardEditTextOnCLickListener);
            } else {
                _HijabEditText.setOnClickListener(_HijabEditTextOnCLickListener);
                _RootView.findViewById(R.id.hijabLinearLayout).setOnClickListener(_HijabEditTextOnCLickListener);
            }
        }

        if ("0".equals("2") && _UserModel.getPartner().getPSex() != null && _UserModel.getPartner().getPSex().equals(Strings.MALE)) {
            _TurbanEditText.setOnClickListener(_TurbanEditTextOnCLickListener);
            _RootView.findViewById(R.id.turbanLinearLayout).setOnClickListener(_TurbanEditTextOnCLickListener);
        }

        // Only the fields get otherListener, not their rows. It compares the clicked view with
        // each field, so a row given it would match no branch and open nothing.
        _HIVEditText.setOnClickListener(otherListener);
        _TypeEditText.setOnClickListener(otherListener);
        _PreferMeetingEditText.setOnClickListener(otherListener);
        _PracticeEditText.setOnClickListener(otherListener);

        _RoleEditText.setOnClickListener(otherListener);
        _BodyHairEditText.setOnClickListener(otherListener);
        _CircumcisedEditText.setOnClickListener(otherListener);
        _EndowmentEditText.setOnClickListener(otherListener);

        _BraSizeEditText.setOnClickListener(otherListener);
        _SceneEditText.setOnClickListener(otherListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause saves the form, whether the user leaves through Search, another screen, or
        // by leaving the app.
        updateInformation();
    }

    @Override
    public void onDestroyView() {
        // A pick-list dialog still open goes with the screen.
        if (_Dialog != null)
            _Dialog.dismiss();
        super.onDestroyView();
    }

    /**
     * Rebuilds the shared list for the next picker. It may prepend entries for certain resources
     * under literal conditions, adds the any string, and then appends each line of the raw
     * resource in order. For a resource with lines A and B and nothing prepended, the list becomes
     * the any string, A, B.
     */
    public void populateWithElements(int resource) {
        // Clearing sits outside the try, so even a failed read starts from an empty list instead
        // of mixing in the previous picker's rows.
        mDialogElements.clear();
        try {
            if (resource == R.raw.joblist && ("" != null && !"".equals("")))
                mDialogElements.add("");
            else if (resource == R.raw.countries && "japa" != null && "japa".equals("scan"))
            {
                mDialogElements.add("Denmark");
                mDialogElements.add("Norway");
                mDialogElements.add("Sweden");
            }
            else if (resource == R.raw.countries && "Japan" != null && !"Japan".equals("")) {
                mDialogElements.add("Japan");
            }
            // The any string goes in before the file's lines, so it sits at row 0 unless an entry
            // was prepended.
            mDialogElements.add(getResources().getString(R.string.any));
            // openRawResource throws for an unknown resource id. The catch below prints the error,
            // leaving only the any string and any prepended entries.
            InputStream instream = getResources().openRawResource(resource);
            if (instream != null) {
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line;

                // The first line is read before the loop, so each pass adds the line last read and
                // then reads the next, ending when readLine reports the end of the stream.
                line = buffreader.readLine();
                do {
                    mDialogElements.add(line);
                    line = buffreader.readLine();
                } while (line != null);
                instream.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a new dialog over the shared list each time. Callers must fill mDialogElements and
     * set _SelectedEditText first, because the sizing check, the adapter and the item click all
     * read them.
     */
    private void showCustomDialog(String title) {
        _Dialog = new Dialog(getActivity());

        // Window features must be requested before setContentView adds content, so this call has
        // to come first.
        _Dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        _Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        _Dialog.setContentView(R.layout.dialog_create);

        LinearLayout linearLayoutData = (LinearLayout) _Dialog.findViewById(R.id.relativeLayoutData);

        // listToBig has to run before mScreenHeight is read, because it stores the height as a
        // side effect. When the list is too tall, the data area is fixed at the screen height
        // minus the reduction: a 1920 screen with a reduction of 120 gives 1800.
        if (listToBig()) {
            int reduce = Integer.parseInt(getString(R.dimen.reduce_value_for_fullscreen_in_dialog).substring(0, 3));
            linearLayoutData.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, mScreenHeight - reduce));
        }

        final ListView listView = (ListView) _Dialog.findViewById(R.id.dialogData);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Records the index, repaints the visible rows in the normal colour and the tapped
                // one in the pressed colour, then writes the row's text straight into the target
                // field. The choice takes effect before Done, and tapping another row replaces it.
                mDialogSelectedElement = position;

                int color = getResources().getColor(R.color.list_color);
                int pressed_color = getResources().getColor(R.color.pressed_list_color);

                // Only rows on screen are children. Rows scrolled in later are drawn by getView,
                // which highlights them from mDialogSelectedElement.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    parent.getChildAt(i).setBackgroundColor(color);
                }

                view.setBackgroundColor(pressed_color);
                // Writing into the gender field fires its watcher at once, so rows can appear or
                // vanish behind the open dialog.
                _SelectedEditText.setText(mDialogElements.get(position));
            }
        });

        Button dialogButton = (Button) _Dialog.findViewById(R.id.buttonDialogDone);

        // Neither an outside touch nor back closes the dialog, so Done, which resets the highlight
        // index, is the only way out while the screen stays (onDestroyView closes it too).
        _Dialog.setCanceledOnTouchOutside(false);
        _Dialog.setCancelable(false);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the highlight index so the next dialog starts with no row marked. The
                // text already written into the field stays.
                mDialogSelectedElement = -1;
                _Dialog.dismiss();
            }
        });

        // The adapter reads mDialogElements each time it draws, so the list must not be refilled
        // while this dialog is open.
        CustomDialogAdapter listAdapter = new CustomDialogAdapter();
        listView.setAdapter(listAdapter);

        TextView dialogTitle = (TextView) _Dialog.findViewById(R.id.dialogTitle);
        dialogTitle.setText(title);

        // The title is compared with the accept_terms text by reference, not by content. A match
        // shows a button that starts the terms activity over this screen.
        if (title == (getResources().getText(R.string.accept_terms))) {

            Button termsButton = (Button) _Dialog.findViewById(R.id.buttonDialogTermsAndConditions);
            termsButton.setVisibility(View.VISIBLE);
            termsButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ActivityTermsAndConditions.class);
                    startActivity(intent);
                }
            });
        }
        _Dialog.show();
    }

    /**
     * Adapts the shared mDialogElements list to the dialog's ListView, using each row's position
     * as its id.
     */
    private class CustomDialogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDialogElements == null ? 0 : mDialogElements.size();
        }

        @Override
        public Object getItem(int position) {
            return mDialogElements == null ? null : mDialogElements.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a fresh row on every call instead of reusing convertView, so no row carries an
         * old highlight. Only the row at mDialogSelectedElement gets the pressed colour; the rest
         * keep the layout's own background.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = new ViewHolder();
            View view = View.inflate(getActivity(), R.layout.list_dialog_create, null);
            holder.dialogElement = (TextView) view.findViewById(R.id.dialogElement);

            String element = mDialogElements.get(position);
            // The position is stored as the text view's tag alongside the text.
            holder.dialogElement.setTag(position);
            holder.dialogElement.setText(element);

            if (mDialogSelectedElement == position) {
                holder.dialogElement.setBackgroundColor(getResources().getColor(R.color.pressed_list_color));
            }

            return view;
        }
    }

    static class ViewHolder {
        TextView dialogElement;
    }

    /**
     * Reports whether the list would be taller than the screen, counting 90 per element plus the
     * reduction. With a 1920-tall display and a reduction of 120, 20 elements need 1920, which is
     * not greater, so it returns false; 21 elements need 2010 and it returns true.
     */
    private boolean listToBig() {
        mScreenHeight = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        // The dimension's string form must begin with three digits, because only its first three
        // characters are passed to parseInt; anything else makes it throw.
        int reduce = Integer.parseInt(getString(R.dimen.reduce_value_for_fullscreen_in_dialog).substring(0, 3));
        return (mDialogElements.size() * 90 + reduce > mScreenHeight);
    }

    /**
     * Saves the form. It runs from onPause and from the Search button, so it can run twice in a
     * row; the second run rewrites the same values and, with the flag already cleared, only saves.
     */
    private void updateInformation() {

        // The fields are read again here rather than trusting the working strings, since the pick
        // lists write only into the fields.
        _CountryString = _CountryEditText.getText().toString();
        _ParentCountryString = _ParentCountryEditText.getText().toString();
        _RaceString = _RaceEditText.getText().toString();
        _ReligionString = _ReligionEditText.getText().toString();
        _MinAgeString = _MinAgeEditText.getText().toString();
        _MaxAgeString = _MaxAgeEditText.getText().toString();
        _MinHeightString = _MinHeightEditText.getText().toString();
        _MaxHeightString = _MaxHeightEditText.getText().toString();

        // All ten extra fields are read unconditionally, since initViews looks them all up; only
        // the blocks below decide which of them are sent.
        _HIVString = _HIVEditText.getText().toString();
        _TypeString = _TypeEditText.getText().toString();
        _PreferMeetingString = _PreferMeetingEditText.getText().toString();
        _PracticeString = _PracticeEditText.getText().toString();

        _RoleString = _RoleEditText.getText().toString();
        _BodyHairString = _BodyHairEditText.getText().toString();
        _CircumcisedString = _CircumcisedEditText.getText().toString();
        _EndowmentString = _EndowmentEditText.getText().toString();
        _BraSizeString = _BraSizeEditText.getText().toString();
        _SceneString = _SceneEditText.getText().toString();

        // Prepare the information which we will send
        _Parameters.put("id", _UserModel.getProfile().getId());
        // The encoded id is built from the plain id put just before it, so these two puts must
        // stay in this order.
        _Parameters.put("idenc", _DataUtils.encodeId(_Parameters.get("id")));
        _Parameters.put("pcountry", _CountryString);
        _Parameters.put("pancestral",_ParentCountryString);
        _Parameters.put("prace", _RaceString);
        _Parameters.put("preligion", _ReligionString);
        _Parameters.put("pagemin", _MinAgeString);
        _Parameters.put("pagemax", _MaxAgeString);
        // Heights go out through the heightlist dictionary. A field text with no entry puts null
        // under its key, which HashMap allows.
        _Parameters.put("pheightmin", dictionaryValue(R.raw.heightlist,_MinHeightString));
        _Parameters.put("pheightmax", dictionaryValue(R.raw.heightlist, _MaxHeightString));
        _Parameters.put("preligion", _ReligionString);

        if ("0".equals("7") || "0".equals("8")) {
            // Prefer-meeting and practice are added only when non-empty; the any string is sent as
            // it is for these two.
            if (!_PreferMeetingString.equals("")) {
                _Parameters.put("prefermeet", _PreferMeetingString);
            }
            if (!_PracticeString.equals("")) {
                _Parameters.put("practice", _PracticeString);
            }
        }

        if ("0".equals("7")) {
            // These keys skip both empty text and the any string, so choosing any sends no value
            // rather than the word itself.
            if (!_HIVString.equals("") && !_HIVString.equalsIgnoreCase(getResources().getString(R.string.any))) {
                _Parameters.put("hiv", _HIVString);
            }

            if (!_SceneString.equals("") && !_SceneString.equalsIgnoreCase(getResources().getString(R.string.any))) {
                _Parameters.put("scene", _SceneString);
            }

            // For a male profile, body hair is added only when role is also neither empty nor the
            // any string; role decides this but adds no key of its own.
            if (_UserModel.getProfile().getSex().equals(Strings.MALE)) {
                if (!_RoleString.equals("") && !_RoleString.equalsIgnoreCase(getResources().getString(R.string.any)))
                {
                    if (!_BodyHairString.equals("") && !_BodyHairString.equalsIgnoreCase(getResources().getString(R.string.any)))
                    {
                        _Parameters.put("bodyhair", _BodyHairString);
                    }
                }

                // Circumcised is sent for any non-empty text, the any string included, unlike
                // endowment below.
                if (!_CircumcisedString.equals("")) {
                    _Parameters.put("circumcised", _CircumcisedString);
                }

                if (!_EndowmentString.equals("") && !_EndowmentString.equalsIgnoreCase(getResources().getString(R.string.any))) {
                    _Parameters.put("endowment", _EndowmentString);
                }
            } else {
                // For a non-male profile, bra size is sent whenever it is non-empty, the any
                // string included.
                if (!_BraSizeString.equals("")) {
                    _Parameters.put("brasize", _BraSizeString);
                }

            }
        }

        // Under the second adult value, type skips empty and any, while circumcised and bra size
        // are sent for any non-empty text.
        if ("0".equals("8")) {
            if (!_TypeString.equals("") && !_TypeString.equalsIgnoreCase(getResources().getString(R.string.any))) {
                _Parameters.put("type", _TypeString);
            }

            if (_UserModel.getProfile().getSex().equals(Strings.MALE)) {
                if (!_CircumcisedString.equals("")) {
                    _Parameters.put("circumcised", _CircumcisedString);
                }

                if (!_EndowmentString.equals("") && !_EndowmentString.equalsIgnoreCase(getResources().getString(R.string.any))) {
                    _Parameters.put("endowment", _EndowmentString);
                }

            } else {
                if (!_BraSizeString.equals("")) {
                    _Parameters.put("brasize", _BraSizeString);
                }
            }
        }

        // A fixed brand value goes with every save.
        _Parameters.put("brand", "japa");

        // updatePartnerExtraSearch must run before updateUserModelData, because it refreshes the
        // gender, citizenship, city and other working strings the model update reads. putAll then
        // lets its values replace duplicate keys in _Parameters.
        updatePartnerExtraSearch();
        _Parameters.putAll(_ParametersForExtraPartner);

        // populateStrings reads this same object the next time the screen is built, so what is
        // handed over here is what the form shows on return.
        _SearchCriteriaObject.updateSearchCriteriaFromHashMap(_Parameters);

        // The distance is also stored in shared preferences under the profile id, separate from
        // the criteria map.
        SharedPreferencesService.getInstance(_ParentActivity).setUserSetting(_UserModel.getProfile().getId(), "pref_distance", _DistanceString);

        updateUserModelData();
        // After the search fragment is loaded, the right action bar button is blanked and its
        // listener removed. A tap on it from the next screen can then no longer rerun this save.
        if (_SearchButtonPressed) {
            _SearchButtonPressed = false;
            ((ActivityMain) getActivity()).loadFragment(FragmentDescriptor.SEARCH, true);
            TextView search = ((TextView) (_ParentActivity.findViewById(R.id.mainActionBarRightButton)));
            search.setText("");
            search.setOnClickListener(null);
        }
    }

    /**
     * Copies the saved strings into the user model's partner and partner-extra objects. Both the
     * partner sex and the partner-extra gender take the gender field's text.
     */
    private void updateUserModelData() {

        _UserModel.getPartner().setPCountry(_CountryString);
        _UserModel.getPartner().setPOrigin(_ParentCountryString);
        _UserModel.getPartner().setPRace(_RaceString);
        _UserModel.getPartner().setPReligion(_ReligionString);
        _UserModel.getPartner().setPAgeMin(_MinAgeString);
        _UserModel.getPartner().setPAgeMax(_MaxAgeString);
        // initViews reads this partner sex on the next visit to choose between beard and hijab, so
        // a gender pick here changes which of those fields exist next time.
        _UserModel.getPartner().setPSex(_GenderString);
        // The model takes heights converted through the dictionary from the field text, the same
        // values put under pheightmin and pheightmax.
        _UserModel.getPartner().setPHeightMin(dictionaryValue(R.raw.heightlist,_MinHeightString));
        _UserModel.getPartner().setPHeightMax(dictionaryValue(R.raw.heightlist, _MaxHeightString));

        _UserModel.getPartnerExtra().setGender(_GenderString);
        _UserModel.getPartnerExtra().setCitizenship(_CitizenshipString);
        _UserModel.getPartnerExtra().setCity(_CityString);
        _UserModel.getPartnerExtra().setMarital(_MaritalStatusString);
        _UserModel.getPartnerExtra().setChildren(_HaveKidsString);
        _UserModel.getPartnerExtra().setEducation(_EducationString);
        _UserModel.getPartnerExtra().setOccupation(_OccupationString);
        _UserModel.getPartnerExtra().setAppearance(_AppearanceString);
        _UserModel.getPartnerExtra().setReligious(_ReligiousString);
        _UserModel.getPartnerExtra().setSect(_SectString);
        _UserModel.getPartnerExtra().setStarsign(_StarSignString);
        _UserModel.getPartnerExtra().setBodytype(_BodyTypeString);
        _UserModel.getPartnerExtra().setVegetarian(_VegetarianString);
        _UserModel.getPartnerExtra().setDrinksmoke(_DrinkSmokeString);
        _UserModel.getPartnerExtra().setLooking(_LookingForString);
        _UserModel.getPartnerExtra().setDistance(_DistanceString);

        if ("0".equals("1"))
        {
            _UserModel.getPartnerExtra().setHalal(_HalalString);
            // Beard or hijab is chosen by the gender field's current text, not by the partner sex
            // used when the fields were looked up. Any other text sets neither.
            if (_GenderEditText.getText().toString().equals(Strings.MALE)) {
                _UserModel.getPartnerExtra().setBeard(_BeardString);
            } else if (_GenderEditText.getText().toString().equals(Strings.FEMALE)) {
                _UserModel.getPartnerExtra().setHijab(_HijabString);
            }

            _UserModel.getPartnerExtra().setRevert(_RevertString);
            _UserModel.getPartnerExtra().setSalaah(_SalaahString);
        }

        // Turban is stored only when the gender field holds the male string.
        if ("0".equals("2"))
        {
            if (_GenderEditText.getText().toString().equals(Strings.MALE))
            {
                _UserModel.getPartnerExtra().setTurban(_TurbanString);
            }
        }
    }

    /**
     * Reads the remaining fields into working strings and records them in
     * _ParametersForExtraPartner, which updateInformation merges into its map.
     */
    private void updatePartnerExtraSearch(){
        _GenderString = _GenderEditText.getText().toString();
        _CitizenshipString = _CitizenshipEditText.getText().toString();
        _CityString = _CityEditText.getText().toString();
        _MaritalStatusString = _MaritalStatusEditText.getText().toString();
        _HaveKidsString = _HaveKidsEditText.getText().toString();
        _EducationString = _EducationEditText.getText().toString();
        _OccupationString = _OccupationEditText.getText().toString();
        _AppearanceString = _AppearanceEditText.getText().toString();
        _ReligiousString = _ReligiousEditText.getText().toString();
        _SectString = _SectEditText.getText().toString();
        _StarSignString = _StarSignEditText.getText().toString();
        _BodyTypeString = _BodyTypeEditText.getText().toString();
        _VegetarianString = _VegetarianEditText.getText().toString();
        _DrinkSmokeString = _DrinkSmokeEditText.getText().toString();
        _LookingForString = _LookingForEditText.getText().toString();
        _DistanceString = _DistanceEditText.getText().toString();

        if ("0".equals("1")) {
            _SalaahString = _SalaahEditText.getText().toString();
            _HalalString = _HalalEditText.getText().toString();
            _RevertString = _RevertEditText.getText().toString();

            // The beard field is read when the gender text is the male string and the hijab field
            // otherwise, following the gender field now rather than the choice initViews made.
            if (_GenderEditText.getText().toString().equals(Strings.MALE)) {
                _BeardString = _BeardEditText.getText().toString();
            } else {
                _HijabString = _HijabEditText.getText().toString();
            }
        } else if ("0".equals("2") && _GenderEditText.getText().toString().equals(Strings.MALE)) {
            // Turban is read only when the gender text is the male string, the same case in which
            // the field was looked up or wired by the watcher.
            _TurbanString = _TurbanEditText.getText().toString();

        }

        // The gender field's text is sent as psex and also saved into the model's partner sex.
        _ParametersForExtraPartner.put("psex", _GenderString);
        _ParametersForExtraPartner.put("citizenship", _CitizenshipString);
        _ParametersForExtraPartner.put("city", _CityString);
        _ParametersForExtraPartner.put("marital",_MaritalStatusString);
        _ParametersForExtraPartner.put("children",_HaveKidsString);
        _ParametersForExtraPartner.put("education",_EducationString);
        _ParametersForExtraPartner.put("occupation", _OccupationString);
        _ParametersForExtraPartner.put("appearance", _AppearanceString);
        _ParametersForExtraPartner.put("religious", _ReligiousString);
        // preligion reuses _ReligionString, which updateInformation refreshed from the field
        // before calling this, so the merged map keeps the same religion value.
        _ParametersForExtraPartner.put("preligion",_ReligionString);
        _ParametersForExtraPartner.put("sect", _SectString);
        _ParametersForExtraPartner.put("starsign", _StarSignString);
        _ParametersForExtraPartner.put("bodytype", _BodyTypeString);
        _ParametersForExtraPartner.put("vegetarian", _VegetarianString);
        _ParametersForExtraPartner.put("drinksmoke",_DrinkSmokeString);
        _ParametersForExtraPartner.put("looking", _LookingForString);
        _ParametersForExtraPartner.put("distance", _DistanceString);

        if ("0".equals("1")) {
            _ParametersForExtraPartner.put("salaah", _SalaahString);
            _ParametersForExtraPartner.put("halal", _HalalString);
            _ParametersForExtraPartner.put("revert", _RevertString);

            // Beard, hijab and turban values all go under the beard key, so whichever branch runs
            // sets that key. A gender other than male or female leaves the value from the last
            // save.
            if (_GenderEditText.getText().toString().equals(Strings.MALE)) {
                _ParametersForExtraPartner.put("beard", _BeardString);
            } else if (_GenderEditText.getText().toString().equals(Strings.FEMALE)) {
                _ParametersForExtraPartner.put("beard", _HijabString);
            }

        } else if ("0".equals("2") && _GenderEditText.getText().toString().equals(Strings.MALE)) {
                _ParametersForExtraPartner.put("beard", _TurbanString);
        }
    }

    /**
     * One listener shared by the ten extra fields. It picks the list and title by which field was
     * clicked, and a view matching none of them does nothing.
     */
    private View.OnClickListener otherListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == _BraSizeEditText) {
                populateWithElements(R.raw.brasize);
                _SelectedEditText = _BraSizeEditText;
                showCustomDialog((String) getResources().getText(R.string.bra_size));
            } else if (v == _SceneEditText) {
                populateWithElements(R.raw.scene);
                _SelectedEditText = _SceneEditText;
                showCustomDialog((String) getResources().getText(R.string.scene));
            } else if (v == _EndowmentEditText) {
                populateWithElements(R.raw.endowment);
                _SelectedEditText = _EndowmentEditText;
                showCustomDialog((String) getResources().getText(R.string.endowment));
            } else if (v == _CircumcisedEditText) {
                // Circumcised and HIV both show the yesno resource and differ only in target field
                // and title.
                populateWithElements(R.raw.yesno);
                _SelectedEditText = _CircumcisedEditText;
                showCustomDialog((String) getResources().getText(R.string.circumcised));
            } else if (v == _BodyHairEditText) {
                populateWithElements(R.raw.bodyhair);
                _SelectedEditText = _BodyHairEditText;
                showCustomDialog((String) getResources().getText(R.string.body_hair));
            } else if (v == _RoleEditText) {
                populateWithElements(R.raw.role);
                _SelectedEditText = _RoleEditText;
                showCustomDialog((String) getResources().getText(R.string.role));
            } else if (v == _TypeEditText) {
                populateWithElements(R.raw.type);
                _SelectedEditText = _TypeEditText;
                showCustomDialog((String) getResources().getText(R.string.type));
            } else if (v == _PracticeEditText) {
                populateWithElements(R.raw.practice);
                _SelectedEditText = _PracticeEditText;
                showCustomDialog((String) getResources().getText(R.string.practice));
            } else if (v == _PreferMeetingEditText) {
                populateWithElements(R.raw.prefermeet);
                _SelectedEditText = _PreferMeetingEditText;
                showCustomDialog((String) getResources().getText(R.string.prefer_meeting));
            } else if (v == _HIVEditText) {
                populateWithElements(R.raw.yesno);
                _SelectedEditText = _HIVEditText;
                showCustomDialog((String) getResources().getText(R.string.hiv));
            }
        }
    };

    private View.OnClickListener searchOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag is set before saving, so this updateInformation call also opens the search
            // fragment.
            _SearchButtonPressed = true;
            updateInformation();
        }
    };

    /**
     * Each picker listener takes the same three steps in this order: fill the shared list, point
     * _SelectedEditText at its field, then show the titled dialog, which sizes itself from the
     * list just filled.
     */
    private View.OnClickListener countryEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.sc_countries);
            _SelectedEditText = _CountryEditText;
            showCustomDialog((String) getResources().getText(R.string.country));
        }
    };

    /**
     * Parent country uses the same country list as country; only the target field and title
     * differ.
     */
    private View.OnClickListener parentCountryEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.sc_countries);
            _SelectedEditText = _ParentCountryEditText;
            showCustomDialog((String) getResources().getText(R.string.ancestral));
        }
    };

    private View.OnClickListener raceEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.sc_race);
            _SelectedEditText = _RaceEditText;
            showCustomDialog((String) getResources().getText(R.string.race));
        }
    };

    private View.OnClickListener religionEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.sc_religion);
            _SelectedEditText = _ReligionEditText;
            showCustomDialog((String) getResources().getText(R.string.religion));
        }
    };

    /**
     * Minimum and maximum age share the age list and differ only in target field and title.
     */
    private View.OnClickListener minAgeEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.age);
            _SelectedEditText = _MinAgeEditText;
            showCustomDialog((String) getResources().getText(R.string.min_age));
        }
    };

    private View.OnClickListener maxAgeEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.age);
            _SelectedEditText = _MaxAgeEditText;
            showCustomDialog((String) getResources().getText(R.string.max_age));
        }
    };

    /**
     * Both height pickers show the height list, whose text is converted through the heightlist
     * dictionary when the form is saved.
     */
    private View.OnClickListener minHeightEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.height);
            _SelectedEditText = _MinHeightEditText;
            showCustomDialog((String) getResources().getText(R.string.min_height));
        }
    };

    private View.OnClickListener maxHeightEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.height);
            _SelectedEditText = _MaxHeightEditText;
            showCustomDialog((String) getResources().getText(R.string.max_height));
        }
    };

    /**
     * Picking a gender sets the field's text, which fires the watcher from initViews and may show
     * or hide the beard, hijab or turban rows.
     */
    private View.OnClickListener _GenderEditTextOnCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.sc_gender);
            _SelectedEditText = _GenderEditText;
            showCustomDialog((String) getResources().getText(R.string.gender));
        }
    };

    private View.OnClickListener _CitizenshipEditTextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.sc_citizenship);
            _SelectedEditText = _CitizenshipEditText;
            showCustomDialog((String) getResources().getText(R.string.citizenship));
        }
    };

    private View.OnClickListener _MaritalStatusEditTextOnCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.sc_marital);
            _SelectedEditText = _MaritalStatusEditText;
            showCustomDialog((String) getResources().getText(R.string.marital_status));
        }
    };

    /**
     * Shares the sc_yesno list with the vegetarian, turban, halal, beard, hijab and revert
     * pickers.
     */
    private View.OnClickListener _HaveKidsEditTextOnCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.sc_yesno);
            _SelectedEditText = _HaveKidsEditText;
            showCustomDialog((String) getResources().getText(R.string.should_partner_kids));
        }
    };

    private View.OnClickListener _EducationEditTextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.sc_education);
            _SelectedEditText = _EducationEditText;
            showCustomDialog((String) getResources().getText(R.string.education));
        }
    };

    private View.OnClickListener _OccupationEditTextOnCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.sc_joblist);
            _SelectedEditText = _OccupationEditText;
            showCustomDialog((String) getResources().getText(R.string.occupation));
        }
    };

    private View.OnClickListener _AppearanceEditTextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.sc_appear);
            _SelectedEditText = _AppearanceEditText;
            showCustomDialog((String) getResources().getText(R.string.appearance));
        }
    };

    private View.OnClickListener _ReligiousEditTextOnCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.sc_religious);
            _SelectedEditText = _ReligiousEditText;
            showCustomDialog((String) getResources().getText(R.string.should_partner_religious));
        }
    };

    private View.OnClickListener _StarSignEditTextOnCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.sc_starsign);
            _SelectedEditText = _StarSignEditText;
            showCustomDialog((String) getResources().getText(R.string.star_sign));
        }
    };

    private View.OnClickListener _BodyTypeEditTextOnCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.sc_build);
            _SelectedEditText = _BodyTypeEditText;
            showCustomDialog((String) getResources().getText(R.string.body_type));
        }
    };

    private View.OnClickListener _VegetarianEditTextOnCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.sc_yesno);
            _SelectedEditText = _VegetarianEditText;
            showCustomDialog((String) getResources().getText(R.string.should_partner_vegetarian));
        }
    };

    private View.OnClickListener _DrinkSmokeEditTextOnCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.drinksmoke);
            _SelectedEditText = _DrinkSmokeEditText;
            showCustomDialog((String) getResources().getText(R.string.should_partner_drink));
        }
    };

    private View.OnClickListener _LookingForEditTextOnCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.sc_fdrm);
            _SelectedEditText = _LookingForEditText;
            showCustomDialog((String) getResources().getText(R.string.looking_for));
        }
    };

    /**
     * The distance text is saved twice: in the parameter map and, under the profile id, in shared
     * preferences.
     */
    private View.OnClickListener _DistanceEditTextOnCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.sc_distance);
            _SelectedEditText = _DistanceEditText;
            showCustomDialog((String) getResources().getText(R.string.partner_distance_in_miles));
        }
    };

    /**
     * Attached by setOnClick or by the gender watcher, depending on whether the turban field
     * existed when the screen opened.
     */
    private View.OnClickListener _TurbanEditTextOnCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.sc_yesno);
            _SelectedEditText = _TurbanEditText;
            showCustomDialog((String) getResources().getText(R.string.looking_for));
        }
    };

    /**
     * Salaah has its own list, while the halal, beard, hijab and revert pickers all use sc_yesno.
     */
    private View.OnClickListener _SalaahEditTextOnCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.sc_salaah);
            _SelectedEditText = _SalaahEditText;
            showCustomDialog((String) getResources().getText(R.string.salaah));
        }
    };

    private View.OnClickListener _HalalEditTextOnCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v){
            populateWithElements(R.raw.sc_yesno);
            _SelectedEditText = _HalalEditText;
            showCustomDialog((String) getResources().getText(R.string.halal));
        }
    };

    /**
     * Also attached by the gender watcher when the gender changes to the male string, since the
     * beard field may not have existed when setOnClick ran.
     */
    private View.OnClickListener _BeardEditTextOnCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v){
            populateWithElements(R.raw.sc_yesno);
            _SelectedEditText = _BeardEditText;
            showCustomDialog((String) getResources().getText(R.string.beard));
        }
    };

    /**
     * The gender watcher attaches this too when the gender becomes the female string, for the same
     * reason as beard.
     */
    private View.OnClickListener _HijabEditTextOnCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v){
            populateWithElements(R.raw.sc_yesno);
            _SelectedEditText = _HijabEditText;
            showCustomDialog((String) getResources().getText(R.string.hijab));
        }
    };

    private View.OnClickListener _RevertEditTextOnCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v){
            populateWithElements(R.raw.sc_yesno);
            _SelectedEditText = _RevertEditText;
            showCustomDialog((String) getResources().getText(R.string.revert));
        }
    };


    /**
     * The sect list depends on the religion field's current text. Each listed religion has its own
     * list, and the any string gives the list of all sects. The text must match the resource text
     * exactly, so a religion typed or picked in another form falls to the free-text case.
     */
    private View.OnClickListener _SectEditTextOnCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // _ReligionString is refreshed here, so it matches the field even before the next
            // save.
            _ReligionString = _ReligionEditText.getText().toString();
            if (_ReligionString.equals(getResources().getText(R.string.christian))) {
                populateWithElements(R.raw.christian);
                _SelectedEditText = _SectEditText;
                showCustomDialog((String) getResources().getText(R.string.sect));
            } else if (_ReligionString.equals(getResources().getText(R.string.hindu))) {
                populateWithElements(R.raw.hindu);
                _SelectedEditText = _SectEditText;
                showCustomDialog((String) getResources().getText(R.string.sect));
            } else if (_ReligionString.equals(getResources().getText(R.string.jain))) {
                populateWithElements(R.raw.jain);
                _SelectedEditText = _SectEditText;
                showCustomDialog((String) getResources().getText(R.string.sect));
            } else if (_ReligionString.equals(getResources().getText(R.string.sikh))) {
                populateWithElements(R.raw.sikh);
                _SelectedEditText = _SectEditText;
                showCustomDialog((String) getResources().getText(R.string.sect));
            } else if (_ReligionString.equals(getResources().getText(R.string.muslim))) {
                populateWithElements(R.raw.islam);
                _SelectedEditText = _SectEditText;
                showCustomDialog((String) getResources().getText(R.string.sect));
            } else if (_ReligionString.equals(getResources().getText(R.string.any))) {
                // For the any religion, the list of all sects is shown instead of one religion's
                // sects.
                populateWithElements(R.raw.sc_allsect);
                _SelectedEditText = _SectEditText;
                showCustomDialog((String) getResources().getText(R.string.sect));
            } else {
                // Any other religion text, including an empty field, opens no dialog and instead
                // makes the sect field an editable plain-text box without suggestions. These
                // settings persist, and later taps still run this listener first.
                _SectEditText.setEnabled(true);
                _SectEditText.setFocusable(true);
                _SectEditText.setFocusableInTouchMode(true);
                _SectEditText.setClickable(true);
                _SectEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            }

        }
    };

    /**
     * Picks a city list from the country field's text at click time. Changing the country later
     * does not clear an already chosen city, since nothing here touches the city field when the
     * country changes.
     */
    private View.OnClickListener _CityEditTextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // _CountryString is refreshed from the field so the comparisons below see the current
            // country, even before a save.
            _CountryString = _CountryEditText.getText().toString();
            if (_CountryString.equals(getResources().getText(R.string.india))) {
                populateWithElements(R.raw.sc_indstates);
                _SelectedEditText = _CityEditText;
                showCustomDialog((String) getResources().getText(R.string.city));
            } else if (_CountryString.equals(getResources().getText(R.string.canada))) {
                populateWithElements(R.raw.sc_canstates);
                _SelectedEditText = _CityEditText;
                showCustomDialog((String) getResources().getText(R.string.city));
            } else if (_CountryString.equals(getResources().getText(R.string.australia))) {
                populateWithElements(R.raw.sc_austowns);
                _SelectedEditText = _CityEditText;
                showCustomDialog((String) getResources().getText(R.string.city));
            } else if (_CountryString.equals(getResources().getText(R.string.ireland))) {

                populateWithElements(R.raw.sc_irishtowns);
                _SelectedEditText = _CityEditText;
                showCustomDialog((String) getResources().getText(R.string.city));
            } else if (_CountryString.equals(getResources().getText(R.string.bahrain))) {
                populateWithElements(R.raw.sc_bahrain);
                _SelectedEditText = _CityEditText;
                showCustomDialog((String) getResources().getText(R.string.city));
            } else if (_CountryString.equals(getResources().getText(R.string.holland))) {
                populateWithElements(R.raw.sc_holland);
                _SelectedEditText = _CityEditText;
                showCustomDialog((String) getResources().getText(R.string.city));
            } else if (_CountryString.equals(getResources().getText(R.string.hongkong))) {
                populateWithElements(R.raw.sc_hongkong);
                _SelectedEditText = _CityEditText;
                showCustomDialog((String) getResources().getText(R.string.city));
            } else if (_CountryString.equals(getResources().getText(R.string.jamaica))) {
                populateWithElements(R.raw.sc_jamaica);
                _SelectedEditText = _CityEditText;
                showCustomDialog((String) getResources().getText(R.string.city));
            } else if (_CountryString.equals(getResources().getText(R.string.japan))) {
                populateWithElements(R.raw.sc_japan);
                _SelectedEditText = _CityEditText;
                showCustomDialog((String) getResources().getText(R.string.city));
            } else if (_CountryString.equals(getResources().getText(R.string.mauritius))) {
                populateWithElements(R.raw.sc_mauritius);
                _SelectedEditText = _CityEditText;
                showCustomDialog((String) getResources().getText(R.string.city));
            } else if (_CountryString.equals(getResources().getText(R.string.oman))) {
                populateWithElements(R.raw.sc_oman);
                _SelectedEditText = _CityEditText;
                showCustomDialog((String) getResources().getText(R.string.city));
            } else if (_CountryString.equals(getResources().getText(R.string.qatar))) {
                populateWithElements(R.raw.sc_qatar);
                _SelectedEditText = _CityEditText;
                showCustomDialog((String) getResources().getText(R.string.city));
            } else if (_CountryString.equals(getResources().getText(R.string.switzerland))) {
                populateWithElements(R.raw.sc_switzerland);
                _SelectedEditText = _CityEditText;
                showCustomDialog((String) getResources().getText(R.string.city));
            } else if (_CountryString.equals(getResources().getText(R.string.germany))) {
                populateWithElements(R.raw.sc_germany);
                _SelectedEditText = _CityEditText;
                showCustomDialog((String) getResources().getText(R.string.city));
            } else if (_CountryString.equals(getResources().getText(R.string.uae))) {
                populateWithElements(R.raw.sc_uae);
                _SelectedEditText = _CityEditText;
                showCustomDialog((String) getResources().getText(R.string.city));
            } else if (_CountryString.equals(getResources().getText(R.string.usa))) {
                populateWithElements(R.raw.usstates);
                _SelectedEditText = _CityEditText;
                showCustomDialog((String) getResources().getText(R.string.city));
            } else if (_CountryString.equals(getResources().getText(R.string.uk))) {
                // For the UK text, literal comparisons choose among four town lists, falling back
                // to sc_towns when none matches.
                if ("japa".equals("scot"))
                    populateWithElements(R.raw.sc_scottowns);
                else if ("japa".equals("wels"))
                    populateWithElements(R.raw.sc_welshtowns);
                else if ("japa".equals("isle"))
                    populateWithElements(R.raw.sc_isles);
                else {
                    populateWithElements(R.raw.sc_towns);
                }
                _SelectedEditText = _CityEditText;
                showCustomDialog((String) getResources().getText(R.string.city));
            } else {
                // A country with no list, or an empty country field, makes the city field free
                // text instead of opening a dialog.
                _CityEditText.setEnabled(true);
                _CityEditText.setFocusable(true);
                _CityEditText.setFocusableInTouchMode(true);
                _CityEditText.setClickable(true);
                _CityEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            }
        }
    };

    /**
     * Returns the text mapped to raw in the dictionary parsed from an XML raw resource, or null
     * when the key is absent or parsing fails. The whole resource is parsed on each call, twice
     * each in populateStrings, updateInformation and updateUserModelData.
     */
    private String dictionaryValue(int resource, String raw) {
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();

            // The application's resources are used rather than the fragment's, so the lookup works
            // even while the fragment is detached.
            InputStream in_s = BlowAKissApplication.getInstance().getResources().openRawResource(resource);

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // Passing null as the encoding lets the parser work out the encoding from the document
            // itself.
            parser.setInput(in_s,null);

            HashMap<String,String> dictionary = parseXML(parser);
            in_s.close();

            // The stream is closed before the lookup, since the dictionary is already fully built
            // in memory.
            return dictionary.get(raw);

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only when parsing or reading threw. Callers then get null, which a field shows
        // as empty and the parameter map stores as null.
        return null;
    }

    /**
     * Builds the dictionary from a flat run of element blocks, each holding a key tag and a string
     * tag. For example, an element with key k1 and string v1 maps k1 to v1. A repeated key keeps
     * the last element's value.
     */
    private HashMap<String,String> parseXML(XmlPullParser parser) throws XmlPullParserException,IOException
    {
        HashMap<String,String> dictionary = new HashMap<>();

        int eventType = parser.getEventType();
        String key = null;
        String value = null;
        while (eventType != XmlPullParser.END_DOCUMENT){
            String name=null;
            switch (eventType){
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    // Opening an element resets key and value to empty. An element missing its key
                    // therefore maps the empty key, and one missing its string maps to an empty
                    // value. The element tag is matched case-sensitively when it opens but in any
                    // case when it closes.
                    if(name.equals("element")){
                        key = "";
                        value = "";
                    } else if (name.equalsIgnoreCase("key")){
                        // nextText takes the text and stops on the matching end tag, so the loop's
                        // next call moves past it and the END_TAG case never sees a key or string
                        // end tag.
                        key = parser.nextText();
                    } else if (name.equalsIgnoreCase("string")){
                        value = parser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    if (name.equalsIgnoreCase("element")){
                        // Only a closing element tag commits the pair, so a key and string outside
                        // any element are read but never stored.
                        dictionary.put(key, value);
                    }
                    break;
            }
            // Advances until END_DOCUMENT; text and other event types pass through the switch
            // without effect.
            eventType = parser.next();
        }
        return dictionary;
    }
}

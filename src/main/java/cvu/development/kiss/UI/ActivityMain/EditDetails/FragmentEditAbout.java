/*
 * Lets the user edit the about section of their own profile, with each field filled by choosing
 * from a list read from a raw text resource. onCreateView binds the fields, hides the rows that do
 * not apply, then fills the fields in two steps: populateStrings copies the shared user model into
 * the string fields, and initializeEditTexts copies those strings into the views. Tapping a field
 * loads its list into _DialogElements, records the target view id in _DialogReturnTo and opens a
 * list dialog that writes the tapped entry straight into that field. The save button reads every
 * field back into the strings, sends them to the server, and on success copies the same strings
 * into the shared model. Several blocks are guarded by comparisons between two string literals, so
 * which optional groups of rows appear and which values are sent is fixed in the code rather than
 * chosen at run time.
 */
package cvu.development.kiss.UI.ActivityMain.EditDetails;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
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

import cvu.development.kiss.BLL.ServerCommunication.HttpClass;
import cvu.development.kiss.BLL.ServerCommunication.OnHttpCallEventsListener;
import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Constants.Strings;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.ActivityTermsAndConditions.ActivityTermsAndConditions;
import cvu.development.kiss.UI.Utils.CustomWhiteDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/*****
 *
 * This class is used to save changes in edit profile for about screen data.
 *
 */

public class FragmentEditAbout extends Fragment implements OnHttpCallEventsListener {

    //Edit Text variables
    EditText _ParentCountryEditText, _CitizenshipEditText, _RaceEditText, _EducationEditText,
            _IncomeLevelEditText, _WillingToRelocateEditText, _ReligiousEditText, _ReligionEditText, _SectEditText,
            _StarSignEditText, _MaritalStatusEditText, _HaveChildrenEditText, _VegetarianEditText, _DrinkSmokeEditText,
            _LookingForEditText;

    /**
     * Second group of fields. The religion-specific ones (salaah, halal, revert, beard, hijab,
     * turban) are assigned only inside branches of onCreateView and can stay null, so every later
     * use of them sits behind the same literal tests; the rest are always bound.
     */
    EditText _SalaahEditText, _HalalEditText, _RevertEditText, _BeardEditText, _HijabEditText, _TurbanEditText,
            _HIVEditText, _TypeEditText, _PreferMeetingEditText, _PracticeEditText, _RoleEditText, _BodyHairEditText,
            _CircumcisedEditText, _EndowmentEditText, _BraSizeEditText, _SceneEditText;

    /**
     * Bound in onCreateView like the others, but its choices come from the joblist resource, which
     * populateWithElements treats specially.
     */
    EditText _OccupationEditText;

    //String variables
    String _ParentCountryString, _CitizenshipString, _RaceString, _EducationString, _OccupationString,
            _IncomeLevelString, _WillingToRelocateString, _ReligiousString, _ReligionString, _SectString,
            _StarSignString, _MaritalStatusString, _HaveChildrenString, _VegetarianString, _DrinkSmokeString,
            _LookingForString;

    /**
     * These strings serve two roles: populateStrings loads them from the model for display, and
     * updateServerInformation overwrites them with the edited field text. onSuccess copies them
     * back into the model, so after a save they hold exactly what was sent.
     */
    String _SalaahString, _HalalString, _RevertString, _BeardString, _HijabString, _TurbanString, _HIVString,
    _TypeString, _PreferMeetingString, _PracticeString, _RoleString, _BodyHairString, _CircumcisedString,
    _EndowmentString, _BraSizeString, _SceneString;

    //Profile model
    UserModel _UserModel;

    //Helper Data Utils
    DataUtils _DataUtils;

    //ArrayList containing the lists of attributes to be shown in the dialog
    private ArrayList<String> _DialogElements = new ArrayList<String>();

    //This contains id for the profile attribute where we have to return
    private int _DialogReturnTo, _DialogSelectedElement = -1, _ScreenHeight;

    //This contains the parameters to be sent to server along with http request
    HashMap<String, String> _Parameters = new HashMap<>();

    //Constructor for the class
    public FragmentEditAbout() {
    }

    /**
     * The order below matters: views must be bound before the visibility blocks and setOnClick
     * touch them, and populateStrings must run before initializeEditTexts, because the latter only
     * copies the strings the former filled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The third argument is false because the fragment manager attaches the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_edit_about, container, false);

        // The model comes from the application object and is shared, so the setters called in
        // onSuccess change the same instance other screens read.
        _UserModel = BlowAKissApplication.getInstance()
                .getCurrentUserModel();
        // The helper is used here only in updateServerInformation, to build the encoded id sent
        // with the id.
        _DataUtils = DataUtils
                .getInstance();

        // These lookups run whatever the visibility rules below decide. A row hidden with GONE
        // stays in the view hierarchy, so the views are still found and can be read on save.
        _ParentCountryEditText = (EditText) rootView.findViewById(R.id.editAncestralEditText);
        _CitizenshipEditText = (EditText) rootView.findViewById(R.id.editCitizenshipEditText);
        _RaceEditText = (EditText) rootView.findViewById(R.id.editRaceEditText);
        _EducationEditText = (EditText) rootView.findViewById(R.id.editEducationEditText);
        _OccupationEditText = (EditText) rootView.findViewById(R.id.editOccupationEditText);
        _IncomeLevelEditText = (EditText) rootView.findViewById(R.id.editIncomeLevelEditText);
        _WillingToRelocateEditText = (EditText) rootView.findViewById(R.id.editRelocateEditText);
        _ReligiousEditText = (EditText) rootView.findViewById(R.id.editReligiousEdiText);
        _ReligionEditText = (EditText) rootView.findViewById(R.id.editReligionEditText);
        _SectEditText = (EditText) rootView.findViewById(R.id.editSectEditText);
        _StarSignEditText = (EditText) rootView.findViewById(R.id.editStarSignEditText);
        _MaritalStatusEditText = (EditText) rootView.findViewById(R.id.editMaritalStatusEditText);
        _HaveChildrenEditText = (EditText) rootView.findViewById(R.id.editHaveChildrenEditText);
        _VegetarianEditText = (EditText) rootView.findViewById(R.id.editVegetarianEditText);
        _DrinkSmokeEditText = (EditText) rootView.findViewById(R.id.editDrinkSmokeEditText);
        _LookingForEditText = (EditText) rootView.findViewById(R.id.editLookingForEditText);
        // The adult-only fields are bound even when their whole block is hidden, because
        // setOnClick and updateServerInformation use them without any condition and would fail on
        // a null.
        _HIVEditText = (EditText) rootView.findViewById(R.id.hivEditAbout);
        _TypeEditText = (EditText) rootView.findViewById(R.id.typeEditAbout);
        _PreferMeetingEditText = (EditText) rootView.findViewById(R.id.preferMeetingEditAbout);
        _PracticeEditText = (EditText) rootView.findViewById(R.id.practiceEditAbout);
        _RoleEditText = (EditText) rootView.findViewById(R.id.roleEditAbout);
        _BodyHairEditText = (EditText) rootView.findViewById(R.id.bodyHairEditAbout);
        _CircumcisedEditText = (EditText) rootView.findViewById(R.id.circumcisedEditAbout);
        _EndowmentEditText = (EditText) rootView.findViewById(R.id.endowmentEditAbout);
        _BraSizeEditText = (EditText) rootView.findViewById(R.id.braSizeEditAbout);
        _SceneEditText = (EditText) rootView.findViewById(R.id.sceneEditAbout);

        // Both sides are string literals, so the negated test always holds here: the turban row is
        // hidden and _TurbanEditText is not assigned.
        if (!"0".equals("2")) {
            rootView.findViewById(R.id.turbanEditAboutLinearLayout).setVisibility(View.GONE);
        } else if (_UserModel.getProfile().getSex().equals(Strings.MALE)) {
            _TurbanEditText = (EditText) rootView.findViewById(R.id.turbanEditText);
        } else {
            rootView.findViewById(R.id.turbanEditAboutLinearLayout).setVisibility(View.GONE);
        }

        // As above, this negated literal test holds, so the five religion-specific rows are hidden
        // and their fields stay unassigned.
        if (!"0".equals("1")) {
            rootView.findViewById(R.id.salaahEditAboutLinearLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.halalEditAboutLinearLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.revertEditAboutLinearLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.beardEditAboutLinearLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.hijabEditAboutLinearLayout).setVisibility(View.GONE);
        } else {
            _SalaahEditText = (EditText) rootView.findViewById(R.id.salaahEditText);
            _HalalEditText = (EditText) rootView.findViewById(R.id.halalEditText);
            _RevertEditText = (EditText) rootView.findViewById(R.id.revertEditText);

            if (_UserModel.getProfile().getSex().equals(Strings.MALE)) {
                _BeardEditText = (EditText) rootView.findViewById(R.id.beardEditText);
                rootView.findViewById(R.id.hijabEditAboutLinearLayout).setVisibility(View.GONE);
            } else {
                _HijabEditText = (EditText) rootView.findViewById(R.id.hijabEditText);
                rootView.findViewById(R.id.beardEditAboutLinearLayout).setVisibility(View.GONE);
            }
        }

        // Both negated literal comparisons hold, so the whole adult-fields block is hidden.
        if (!"0".equals("7") && !"0".equals("8")) {
            rootView.findViewById(R.id.AdultFieldsLayoutEditAbout).setVisibility(View.GONE);
        }

        // This literal test is false, so the religious and sect rows stay visible.
        if ("0".equals("7") || "0".equals("8")) {
            rootView.findViewById(R.id.editReligiousLayoutAbout).setVisibility(View.GONE);
            rootView.findViewById(R.id.editSectLayoutAbout).setVisibility(View.GONE);
        }

        // With this literal test the HIV and scene rows are hidden.
        if (!"0".equals("7")) {
            rootView.findViewById(R.id.hivLayoutEditAbout).setVisibility(View.GONE);
            rootView.findViewById(R.id.sceneeLayoutEditAbout).setVisibility(View.GONE);
        } else {
            if (_UserModel.getProfile().getSex().equals(Strings.MALE)) {
                rootView.findViewById(R.id.braSizeLayoutEditAbout).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.roleLayoutEditAbout).setVisibility(View.GONE);
                rootView.findViewById(R.id.bodyHairLayoutEditAbout).setVisibility(View.GONE);
                rootView.findViewById(R.id.circumcisedLayoutEditAbout).setVisibility(View.GONE);
                rootView.findViewById(R.id.endowmentLayoutEditAbout).setVisibility(View.GONE);
            }
        }

        // With this literal test the type row is hidden.
        if (!"0".equals("8")) {
            rootView.findViewById(R.id.typeLayoutEditAbout).setVisibility(View.GONE);
        } else {
            if (_UserModel.getProfile().getSex().equals(Strings.MALE)) {
                rootView.findViewById(R.id.braSizeLayoutEditAbout).setVisibility(View.GONE);
                rootView.findViewById(R.id.roleLayoutEditAbout).setVisibility(View.GONE);
                rootView.findViewById(R.id.bodyHairLayoutEditAbout).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.roleLayoutEditAbout).setVisibility(View.GONE);
                rootView.findViewById(R.id.bodyHairLayoutEditAbout).setVisibility(View.GONE);
                rootView.findViewById(R.id.circumcisedLayoutEditAbout).setVisibility(View.GONE);
                rootView.findViewById(R.id.endowmentLayoutEditAbout).setVisibility(View.GONE);
            }
        }

        // Fills the string fields from the model, choosing between primary and spare model values
        // where both exist.
        populateStrings();

        // Copies the strings just loaded into the bound fields.
        initializeEditTexts();

        // Attaches the list-dialog listeners; this needs the fields bound above.
        setOnClick();

        // The save button belongs to the activity's action bar, not to this fragment's layout, so
        // it is found through getActivity(). Each time this view is created, the button's text and
        // listener are reset to this screen's save action, replacing any listener set before.
        TextView save = (TextView) getActivity().findViewById(R.id.actionBarRightButton);
        save.setText(getResources().getString(R.string.save));
        save.setOnClickListener(saveListener);

        return rootView;
    }

    /**
     * Captures the field text into the string fields first, so onSuccess later writes the values
     * that were sent, not any edits made while the request is pending. It then fills the shared
     * _Parameters map and sends the request. The reply comes back through onSuccess or onError.
     */
    private void updateServerInformation() {

        // These reads replace the values populateStrings loaded. Hidden fields are read too and
        // hold whatever initializeEditTexts put in them.
        _ParentCountryString = _ParentCountryEditText.getText().toString();
        _CitizenshipString = _CitizenshipEditText.getText().toString();
        _RaceString = _RaceEditText.getText().toString();
        _EducationString = _EducationEditText.getText().toString();
        _OccupationString = _OccupationEditText.getText().toString();
        _IncomeLevelString = _IncomeLevelEditText.getText().toString();
        _WillingToRelocateString = _WillingToRelocateEditText.getText().toString();
        _ReligiousString = _ReligiousEditText.getText().toString();
        _ReligionString = _ReligionEditText.getText().toString();
        _SectString = _SectEditText.getText().toString();
        _StarSignString = _StarSignEditText.getText().toString();
        _MaritalStatusString = _MaritalStatusEditText.getText().toString();
        _HaveChildrenString = _HaveChildrenEditText.getText().toString();
        _VegetarianString = _VegetarianEditText.getText().toString();
        _DrinkSmokeString = _DrinkSmokeEditText.getText().toString();
        _LookingForString = _LookingForEditText.getText().toString();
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

        if ("0".equals("1")) {
            _SalaahString = _SalaahEditText.getText().toString();
            _HalalString = _HalalEditText.getText().toString();
            _RevertString = _RevertEditText.getText().toString();
            _Parameters.put("salaah", _SalaahString);
            _Parameters.put("halal", _HalalString);
            _Parameters.put("revert", _RevertString);

            if (_UserModel.getProfile().getSex().equals(Strings.MALE)) {
                _BeardString = _BeardEditText.getText().toString();
                _Parameters.put("beard", _BeardString);
            } else {
                _HijabString = _HijabEditText.getText().toString();
                _Parameters.put("beard", _HijabString);
            }
        } else if ("0".equals("2")) {
            if (_UserModel.getProfile().getSex().equals(Strings.MALE)) {
                _TurbanString = _TurbanEditText.getText().toString();
                _Parameters.put("beard", _TurbanString);
            }
        }

        // The id must be stored first, because the next line reads it back out of the map to build
        // the encoded id.
        _Parameters.put("id", _UserModel.getProfile().getId());
        _Parameters.put("idenc", _DataUtils.encodeId(_Parameters.get("id")));
        _Parameters.put("ancestral", _ParentCountryString);
        _Parameters.put("race", _RaceString);
        _Parameters.put("citizenship", _CitizenshipString);
        _Parameters.put("education", _EducationString);
        _Parameters.put("occupation", _OccupationString);
        // _Parameters is a field that survives between saves in the same fragment, so the key is
        // removed rather than left alone when the user chooses Undisclosed. Example: save with a
        // chosen income sends it, then a second save with Undisclosed sends no income key at all.
        // The string itself still holds Undisclosed, and onSuccess stores it in the model.
        if (!_IncomeLevelString.equals("Undisclosed")) {
            _Parameters.put("income", _IncomeLevelString);
        } else {
            _Parameters.remove("income");
        }
        // These keys are always put, even with an empty string, so a cleared field is sent as an
        // empty value.
        _Parameters.put("relocate", _WillingToRelocateString);
        _Parameters.put("sect", _SectString);
        _Parameters.put("religious", _ReligiousString);
        _Parameters.put("religion", _ReligionString);
        _Parameters.put("starsign", _StarSignString);
        _Parameters.put("marital", _MaritalStatusString);
        _Parameters.put("children", _HaveChildrenString);
        _Parameters.put("vegetarian", _VegetarianString);
        _Parameters.put("drinksmoke", _DrinkSmokeString);
        _Parameters.put("looking", _LookingForString);

        if ("0".equals("7") || "0".equals("8")) {
            if (!_PreferMeetingString.equals("")) {
                _Parameters.put("prefermeet", _PreferMeetingString);
            }

            if (!_PracticeString.equals("")) {
                _Parameters.put("practice", _PracticeString);
            }
        }

        if ("0".equals("7")) {
            if (!_HIVString.equals("")) {
                _Parameters.put("hiv", _HIVString);
            }

            if (!_SceneString.equals("")) {
                _Parameters.put("scene", _SceneString);
            }

            if (_UserModel.getProfile().getSex().equals(Strings.MALE)) {
                if (!_RoleString.equals("")) {
                    _Parameters.put("sexualrole", _RoleString);
                }

                if (!_BodyHairString.equals("")) {
                    _Parameters.put("bodyhair", _BodyHairString);
                }

                if (!_CircumcisedString.equals("")) {
                    _Parameters.put("circumcised", _CircumcisedString);
                }

                if (!_EndowmentString.equals("")) {
                    _Parameters.put("endowment", _EndowmentString);
                }
            } else {
                if (!_BraSizeString.equals("")) {
                    _Parameters.put("brasize", _BraSizeString);
                }
            }
        }

        if ("0".equals("8")) {
            if (!_TypeString.equals("")) {
                _Parameters.put("type", _TypeString);
            }

            if (_UserModel.getProfile().getSex().equals(Strings.MALE)) {
                if (!_CircumcisedString.equals("")) {
                    _Parameters.put("circumcised", _CircumcisedString);
                }

                if (!_EndowmentString.equals("")) {
                    _Parameters.put("endowment", _EndowmentString);
                }
            } else {
                if (!_BraSizeString.equals("")) {
                    _Parameters.put("brasize", _BraSizeString);
                }
            }
        }

        // A fixed brand value is included with every request.
        _Parameters.put("brand", "japa");

        // Send the request to the server.
        HttpClass httpRequest = new HttpClass(getActivity());
        // The listener must be registered before sendRequest so the reply reaches onSuccess or
        // onError on this fragment.
        httpRequest.setOnHttpCallEventsListener(this);
        // The request name and the map are passed on; the map itself is the fragment field reused
        // by later saves.
        httpRequest.sendRequest("editaboutm", _Parameters);
    }

    /**
     * Fills the display strings from the model. For three fields a spare model value is preferred
     * when it is present, and the looking-for code is normalised to a full word.
     */
    private void populateStrings() {

        // The spare value wins only when it is non-null and non-empty. onSuccess writes the chosen
        // ancestral country into spare1, so after a save the newly chosen value is the one shown
        // here next time. Example: a null or empty spare1 with ancestral India gives India.
        if (_UserModel.getAbout().getSpare1() != null && !_UserModel.getAbout().getSpare1().equals("")) {
            _ParentCountryString = _UserModel.getAbout().getSpare1();
        } else {
            _ParentCountryString = _UserModel.getAbout().getAncestral();
        }

        _CitizenshipString = _UserModel.getAbout().getCitizenship();
        _RaceString = _UserModel.getAbout().getRace();

        _EducationString = _UserModel.getAbout().getEducation();

        // Same rule for occupation: spare2, which onSuccess writes, takes priority over the
        // occupation value.
        if (_UserModel.getAbout().getSpare2() != null && !_UserModel.getAbout().getSpare2().equals("")) {
            _OccupationString = _UserModel.getAbout().getSpare2();
        } else {
            _OccupationString = _UserModel.getAbout().getOccupation();
        }

        _IncomeLevelString = _UserModel.getAbout().getIncome();
        _WillingToRelocateString = _UserModel.getAbout().getRelocation();
        _ReligiousString = _UserModel.getAbout().getReligious();
        _ReligionString = _UserModel.getAbout().getReligion();

        // Same rule for sect: the cast value, which onSuccess writes from the sect field, takes
        // priority over the sect value.
        if (_UserModel.getAbout().getCast() != null && !_UserModel.getAbout().getCast().equals("")) {
            _SectString = _UserModel.getAbout().getCast();
        } else {
            _SectString = _UserModel.getAbout().getSect();
        }

        _StarSignString = _UserModel.getAbout().getStarSign();
        _MaritalStatusString = _UserModel.getAbout().getMarital();
        _HaveChildrenString = _UserModel.getAbout().getKids();
        _VegetarianString = _UserModel.getAbout().getVegan();
        _DrinkSmokeString = _UserModel.getAbout().getDrinkSmoke();
        String LookingForCode = _UserModel.getAbout().getLooking();

        // A switch on a null String throws NullPointerException, so null is handled first and
        // shown as any.
        if (LookingForCode != null) {
            // Each short code and its full word map to the same word; for example m and marriage
            // both give marriage. A code matching none of the eight cases leaves _LookingForString
            // as it was, which is null the first time this fragment runs.
            switch (LookingForCode) {
                case "d":
                case "dating":
                    _LookingForString = "dating";
                    break;

                case "f":
                case "friendship":
                    _LookingForString = "friendship";
                    break;

                case "r":
                case "relationship":
                    _LookingForString = "relationship";
                    break;

                case "m":
                case "marriage":
                    _LookingForString = "marriage";
                    break;
            }
        } else {
            _LookingForString = "any";
        }

        if ("0".equals("1")) {
            _SalaahString = _UserModel.getAbout().getSalaah();
            _HalalString = _UserModel.getAbout().getHalal();
            _RevertString = _UserModel.getAbout().getRevert();

            if (_UserModel.getProfile().getSex().equals(Strings.MALE)) {
                _BeardString = _UserModel.getAbout().getBeard();
            } else {
                _HijabString = _UserModel.getAbout().getHijab();
            }
        } else if ("0".equals("2")) {
            if (_UserModel.getProfile().getSex().equals(Strings.MALE)) {
                _TurbanString = _UserModel.getAbout().getTurban();
            }
        }

        if ("0".equals("7") || "0".equals("8")) {
            _PracticeString = _UserModel.getAbout().getPractice();
            _PreferMeetingString = _UserModel.getAbout().getPreferMeeting();
        }

        if ("0".equals("7")) {
            _HIVString = _UserModel.getAbout().getHIV();
            _SceneString = _UserModel.getAbout().getSceneType();

            if (_UserModel.getProfile().getSex().equals(Strings.MALE)) {
                _RoleString = _UserModel.getAbout().getRole();
                _BodyHairString = _UserModel.getAbout().getBodyHair();
                _CircumcisedString = _UserModel.getAbout().getCircumcised();
                _EndowmentString = _UserModel.getAbout().getEndowment();
            } else {
                _BraSizeString = _UserModel.getAbout().getBraSize();
            }
        }

        if ("0".equals("8")) {
            _TypeString = _UserModel.getAbout().getType();

            if (_UserModel.getProfile().getSex().equals(Strings.MALE)) {
                _CircumcisedString = _UserModel.getAbout().getCircumcised();
                _EndowmentString = _UserModel.getAbout().getEndowment();
            } else {
                _BraSizeString = _UserModel.getAbout().getBraSize();
            }
        }
    }

    /**
     * Pushes the string fields into the views. Fields whose strings were not loaded receive
     * whatever the string holds, which is null before any save.
     */
    private void initializeEditTexts() {

        // The common fields are set without any condition, because all of them are bound in
        // onCreateView.
        _ParentCountryEditText.setText(_ParentCountryString);
        _CitizenshipEditText.setText(_CitizenshipString);
        _RaceEditText.setText(_RaceString);
        _EducationEditText.setText(_EducationString);
        _OccupationEditText.setText(_OccupationString);
        _IncomeLevelEditText.setText(_IncomeLevelString);
        _WillingToRelocateEditText.setText(_WillingToRelocateString);
        _ReligiousEditText.setText(_ReligiousString);
        _ReligionEditText.setText(_ReligionString);
        _SectEditText.setText(_SectString);
        _StarSignEditText.setText(_StarSignString);
        _MaritalStatusEditText.setText(_MaritalStatusString);
        _HaveChildrenEditText.setText(_HaveChildrenString);
        _VegetarianEditText.setText(_VegetarianString);
        _DrinkSmokeEditText.setText(_DrinkSmokeString);
        _LookingForEditText.setText(_LookingForString);

        if ("0".equals("1")) {
            _SalaahEditText.setText(_SalaahString);
            _HalalEditText.setText(_HalalString);
            _RevertEditText.setText(_RevertString);

            if (_UserModel.getProfile().getSex().equals(Strings.MALE)) {
                _BeardEditText.setText(_BeardString);
            } else {
                _HijabEditText.setText(_HijabString);
            }
        } else if ("0".equals("2")) {
            if (_UserModel.getProfile().getSex().equals(Strings.MALE)) {
                _TurbanEditText.setText(_TurbanString);
            }
        }


        if ("0".equals("7") || "0".equals("8")) {
            _PreferMeetingEditText.setText(_PreferMeetingString);
            _PracticeEditText.setText(_PracticeString);
        }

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

        if ("0".equals("8")) {
            _TypeEditText.setText(_TypeString);
        }

        // This block is outside the literal tests and runs every time: non-male profiles get the
        // bra size field set, and male profiles get the circumcised and endowment fields set.
        if (!_UserModel.getProfile().getSex().equals(Strings.MALE)) {
            _BraSizeEditText.setText(_BraSizeString);
        } else {
            _CircumcisedEditText.setText(_CircumcisedString);
            _EndowmentEditText.setText(_EndowmentString);
        }
    }

    /**
     * Each common field gets its own listener. The ten adult fields share one listener that tells
     * them apart by view identity, and the religion-specific ones are attached only under the same
     * literal tests that bound them.
     */
    private void setOnClick() {

        _ParentCountryEditText.setOnClickListener(parentCountryListener);
        _CitizenshipEditText.setOnClickListener(citizenshipListener);
        _RaceEditText.setOnClickListener(raceListener);
        _EducationEditText.setOnClickListener(educationListener);
        _OccupationEditText.setOnClickListener(occupationListener);
        _IncomeLevelEditText.setOnClickListener(incomeLevelListener);
        _WillingToRelocateEditText.setOnClickListener(willingToRelocateListener);
        _ReligiousEditText.setOnClickListener(religiousListener);
        _ReligionEditText.setOnClickListener(religionListener);
        _SectEditText.setOnClickListener(sectListener);
        _StarSignEditText.setOnClickListener(starSignListener);
        _MaritalStatusEditText.setOnClickListener(maritalStatusListener);
        _HaveChildrenEditText.setOnClickListener(haveChildrenListener);
        _VegetarianEditText.setOnClickListener(vegetarianListener);
        _DrinkSmokeEditText.setOnClickListener(drinkSmokeListener);
        _LookingForEditText.setOnClickListener(lookingForListener);

        // All ten share otherListener, which compares the clicked view against each field to pick
        // the list and the title.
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

        if ("0".equals("1")) {
            _SalaahEditText.setOnClickListener(salahListener);
            _HalalEditText.setOnClickListener(halalListener);
            _RevertEditText.setOnClickListener(revertListener);

            if (_UserModel.getProfile().getSex().equals(Strings.MALE)) {
                _BeardEditText.setOnClickListener(beardListener);
            } else {
                _HijabEditText.setOnClickListener(hijabListener);
            }
        } else if ("0".equals("2")) {
            if (_UserModel.getProfile().getSex().equals(Strings.MALE)) {
                _TurbanEditText.setOnClickListener(turbanListener);
            }
        }
    }

    /**
     * Each branch follows the same order as the single-field listeners: load the list, record
     * where the choice goes, then open the dialog. The identity tests work because each field
     * holds the exact view instance the click reports. The yes/no list is reused for both the
     * circumcised and HIV fields.
     */
    private View.OnClickListener otherListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Every branch stores the id of the field itself, so the dialog's item click can find
            // the same view again through the activity.
            if (v == _BraSizeEditText) {
                populateWithElements(R.raw.brasize);
                _DialogReturnTo = R.id.braSizeEditAbout;
                showCustomDialog((String) getResources().getText(R.string.bra_size));
            } else if (v == _SceneEditText) {
                populateWithElements(R.raw.scene);
                _DialogReturnTo = R.id.sceneEditAbout;
                showCustomDialog((String) getResources().getText(R.string.scene));
            } else if (v == _EndowmentEditText) {
                populateWithElements(R.raw.endowment);
                _DialogReturnTo = R.id.endowmentEditAbout;
                showCustomDialog((String) getResources().getText(R.string.endowment));
            } else if (v == _CircumcisedEditText) {
                populateWithElements(R.raw.yesno);
                _DialogReturnTo = R.id.circumcisedEditAbout;
                showCustomDialog((String) getResources().getText(R.string.circumcised));
            } else if (v == _BodyHairEditText) {
                populateWithElements(R.raw.bodyhair);
                _DialogReturnTo = R.id.bodyHairEditAbout;
                showCustomDialog((String) getResources().getText(R.string.body_hair));
            } else if (v == _RoleEditText) {
                populateWithElements(R.raw.role);
                _DialogReturnTo = R.id.roleEditAbout;
                showCustomDialog((String) getResources().getText(R.string.role));
            } else if (v == _TypeEditText) {
                populateWithElements(R.raw.type);
                _DialogReturnTo = R.id.typeEditAbout;
                showCustomDialog((String) getResources().getText(R.string.type));
            } else if (v == _PracticeEditText) {
                populateWithElements(R.raw.practice);
                _DialogReturnTo = R.id.practiceEditAbout;
                showCustomDialog((String) getResources().getText(R.string.practice));
            } else if (v == _PreferMeetingEditText) {
                populateWithElements(R.raw.prefermeet);
                _DialogReturnTo = R.id.preferMeetingEditAbout;
                showCustomDialog((String) getResources().getText(R.string.prefer_meeting));
            } else if (v == _HIVEditText) {
                populateWithElements(R.raw.yesno);
                _DialogReturnTo = R.id.hivEditAbout;
                showCustomDialog((String) getResources().getText(R.string.hiv));
            }
        }
    };

    private View.OnClickListener salahListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.salaah);
            _DialogReturnTo = R.id.salaahEditText;
            showCustomDialog((String) getResources().getText(R.string.salaah));
        }
    };

    private View.OnClickListener halalListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.yesno);
            _DialogReturnTo = R.id.halalEditText;
            showCustomDialog((String) getResources().getText(R.string.halal));
        }
    };

    private View.OnClickListener revertListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.yesno);
            _DialogReturnTo = R.id.revertEditText;
            showCustomDialog((String) getResources().getText(R.string.revert));
        }
    };

    private View.OnClickListener beardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.yesno);
            _DialogReturnTo = R.id.beardEditText;
            showCustomDialog((String) getResources().getText(R.string.beard));
        }
    };

    private View.OnClickListener hijabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.yesno);
            _DialogReturnTo = R.id.hijabEditText;
            showCustomDialog((String) getResources().getText(R.string.hijab));
        }
    };

    private View.OnClickListener turbanListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.yesno);
            _DialogReturnTo = R.id.turbanEditText;
            showCustomDialog((String) getResources().getText(R.string.turban));
        }
    };

    /**
     * The pattern for the single-field listeners: the list must be loaded before showCustomDialog,
     * because that method sizes the dialog and binds the adapter from _DialogElements.
     * _DialogReturnTo names the view that a tapped entry is written into.
     */
    private View.OnClickListener parentCountryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.countries);
            _DialogReturnTo = R.id.editAncestralEditText;
            showCustomDialog((String) getResources().getText(R.string.ancestral));
        }
    };

    /**
     * Citizenship uses its own list, separate from the country list used for the ancestral field.
     */
    private View.OnClickListener citizenshipListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.citizenship);
            _DialogReturnTo = R.id.editCitizenshipEditText;
            showCustomDialog((String) getResources().getText(R.string.citizenship));
        }
    };

    private View.OnClickListener raceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.race);
            _DialogReturnTo = R.id.editRaceEditText;
            showCustomDialog((String) getResources().getText(R.string.race));
        }
    };

    private View.OnClickListener educationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.education);
            _DialogReturnTo = R.id.editEducationEditText;
            showCustomDialog((String) getResources().getText(R.string.education));
        }
    };

    /**
     * The job list is the one resource that populateWithElements checks for before reading.
     */
    private View.OnClickListener occupationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.joblist);
            _DialogReturnTo = R.id.editOccupationEditText;
            showCustomDialog((String) getResources().getText(R.string.occupation));
        }
    };

    /**
     * Whatever is chosen here is compared with Undisclosed when saving, to decide whether an
     * income key is sent.
     */
    private View.OnClickListener incomeLevelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.income);
            _DialogReturnTo = R.id.editIncomeLevelEditText;
            showCustomDialog((String) getResources().getText(R.string.income_level));
        }
    };

    private View.OnClickListener willingToRelocateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.relocation);
            _DialogReturnTo = R.id.editRelocateEditText;
            showCustomDialog((String) getResources().getText(R.string.relocate));
        }
    };

    private View.OnClickListener religiousListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.religious);
            _DialogReturnTo = R.id.editReligiousEdiText;
            showCustomDialog((String) getResources().getText(R.string.religious));
        }
    };

    private View.OnClickListener religionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.religion);
            _DialogReturnTo = R.id.editReligionEditText;
            showCustomDialog((String) getResources().getText(R.string.religion));
        }
    };

    /**
     * The sect list depends on the religion currently typed or chosen in the religion field, not
     * the saved value, so changing religion first changes the list offered here. For example, when
     * the field text equals the hindu string resource, the hindu list is loaded.
     */
    private View.OnClickListener sectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Reading the field here also refreshes _ReligionString; updateServerInformation reads
            // the field again on save anyway.
            _ReligionString = _ReligionEditText.getText().toString();

            if (_ReligionString.equals(getResources().getText(R.string.christian))) {
                populateWithElements(R.raw.christian);
                _DialogReturnTo = R.id.editSectEditText;
                showCustomDialog((String) getResources().getText(R.string.sect));
            } else if (_ReligionString.equals(getResources().getText(R.string.hindu))) {
                populateWithElements(R.raw.hindu);
                _DialogReturnTo = R.id.editSectEditText;
                showCustomDialog((String) getResources().getText(R.string.sect));
            } else if (_ReligionString.equals(getResources().getText(R.string.jain))) {
                populateWithElements(R.raw.jain);
                _DialogReturnTo = R.id.editSectEditText;
                showCustomDialog((String) getResources().getText(R.string.sect));
            } else if (_ReligionString.equals(getResources().getText(R.string.sikh))) {
                populateWithElements(R.raw.sikh);
                _DialogReturnTo = R.id.editSectEditText;
                showCustomDialog((String) getResources().getText(R.string.sect));
            } else if (_ReligionString.equals(getResources().getText(R.string.muslim))) {
                populateWithElements(R.raw.islam);
                _DialogReturnTo = R.id.editSectEditText;
                showCustomDialog((String) getResources().getText(R.string.sect));
            } else if (_ReligionString.equals(getResources().getText(R.string.any))) {
                populateWithElements(R.raw.sect);
                _DialogReturnTo = R.id.editSectEditText;
                showCustomDialog((String) getResources().getText(R.string.sect));
            } else {
                // For any other religion no dialog opens; instead the sect field is made an
                // editable, focusable plain-text input without suggestions. Nothing here restores
                // the earlier state, so the field stays typeable even if the religion is changed
                // later, and the listener remains attached, so each later tap runs these tests
                // again.
                _SectEditText.setEnabled(true);
                _SectEditText.setFocusable(true);
                _SectEditText.setFocusableInTouchMode(true);
                _SectEditText.setClickable(true);
                _SectEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            }
        }
    };

    private View.OnClickListener starSignListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.starsign);
            _DialogReturnTo = R.id.editStarSignEditText;
            showCustomDialog((String) getResources().getText(R.string.star_sign));
        }
    };

    private View.OnClickListener maritalStatusListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.maritalstatus);
            _DialogReturnTo = R.id.editMaritalStatusEditText;
            showCustomDialog((String) getResources().getText(R.string.marital_status));
        }
    };

    /**
     * Having children and vegetarian both reuse the shared yes/no list.
     */
    private View.OnClickListener haveChildrenListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.yesno);
            _DialogReturnTo = R.id.editHaveChildrenEditText;
            showCustomDialog((String) getResources().getText(R.string.have_children));
        }
    };

    private View.OnClickListener vegetarianListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.yesno);
            _DialogReturnTo = R.id.editVegetarianEditText;
            showCustomDialog((String) getResources().getText(R.string.vegetarian));
        }
    };

    private View.OnClickListener drinkSmokeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.drinksmoke);
            _DialogReturnTo = R.id.editDrinkSmokeEditText;
            showCustomDialog((String) getResources().getText(R.string.drink_smoke));
        }
    };

    /**
     * The entries in this list are written into the field as they are; populateStrings maps the
     * looking-for value when it reads it from the model, but nothing maps the field text when
     * saving.
     */
    private View.OnClickListener lookingForListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateWithElements(R.raw.fdrm);
            _DialogReturnTo = R.id.editLookingForEditText;
            showCustomDialog((String) getResources().getText(R.string.looking_for));
        }
    };

    /**
     * Rebuilds the shared list in place, so the adapter and listToBig see the new entries without
     * being handed a new list. Each line of the raw text resource becomes one entry, in file
     * order. Any exception, including one for an unknown resource id, is printed and swallowed,
     * leaving whatever lines were read so far; callers still go on to show the dialog.
     */
    public void populateWithElements(int resource) {
        //Clear the old data
        _DialogElements.clear();

        try {
            if (resource == R.raw.joblist && "" != null && !"".equals("")) {
                _DialogElements.add("");
            }

            // openRawResource throws rather than returning null for an id that does not exist;
            // that case ends up in the catch below.
            InputStream instream = getResources().openRawResource(resource);

            if (instream != null) {

                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line;

                // Read every line of the file into the line-variable, on line at the time.
                line = buffreader.readLine();
                // The first line is read before the loop, and the loop adds it before reading the
                // next one, so entries keep the file's order.
                do {
                    _DialogElements.add(line);
                    line = buffreader.readLine();
                } while (line != null);

                // Closing the resource stream also ends the wrappers' use of it; the readers are
                // not closed separately.
                instream.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a fresh dialog on every call, so nothing carries over between fields except
     * _DialogSelectedElement. requestFeature must be called before setContentView, as Android
     * requires window features to be set before content is added. The transparent background lets
     * the layout draw its own.
     */
    private void showCustomDialog(String title) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_create);

        LinearLayout linearLayoutData = (LinearLayout) dialog.findViewById(R.id.relativeLayoutData);

        // listToBig also stores the screen height in _ScreenHeight, so it has to run before that
        // field is read on the next line.
        if (listToBig()) {
            // Only the first three characters of the dimension's string form are parsed, so the
            // value must begin with three digits or substring or parseInt throws. Example: a
            // string beginning 120 gives 120, and with a screen height of 1920 the list area
            // becomes 1800 pixels tall.
            int reduce = Integer.parseInt(getResources().getString(R.dimen.reduce_value_for_fullscreen_in_dialog).substring(0, 3));
            linearLayoutData.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, _ScreenHeight - reduce));
        }

        ListView listView = (ListView) dialog.findViewById(R.id.dialogData);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped position is kept so the adapter highlights that row again whenever it
                // builds it afresh while scrolling.
                _DialogSelectedElement = position;
                int color = getResources().getColor(R.color.list_color);
                int pressed_color = getResources().getColor(R.color.pressed_list_color);
                // Only the rows currently laid out are reset; rows built later take their color
                // from getView, which checks the stored position.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    parent.getChildAt(i).setBackgroundColor(color);
                }
                view.setBackgroundColor(pressed_color);
                // The target is found through the activity by the stored id, and its text is
                // written at once on every tap, so the last tap before Done is the value kept. The
                // dialog has no way to undo a tap.
                EditText selectedText = (EditText) getActivity().findViewById(_DialogReturnTo);
                selectedText.setText(_DialogElements.get(position));
            }
        });

        Button dialogButton = (Button) dialog.findViewById(R.id.buttonDialogDone);
        // Touching outside the dialog or pressing back does not close it, so the Done button is
        // the only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting to -1 makes the next dialog open with no row highlighted.
                _DialogSelectedElement = -1;
                dialog.dismiss();
            }
        });

        // The adapter reads the shared _DialogElements directly, which is why the list must be
        // filled before this point.
        CustomDialogAdapter listAdapter = new CustomDialogAdapter();
        listView.setAdapter(listAdapter);

        TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialogTitle);
        dialogTitle.setText(title);
        if (title == getResources().getText(R.string.accept_terms)) {
            Button termsButton = (Button) dialog.findViewById(R.id.buttonDialogTermsAndConditions);
            termsButton.setVisibility(View.VISIBLE);
            termsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ActivityTermsAndConditions.class);
                    startActivity(intent);
                }
            });
        }
        // The dialog is shown only after the list, button and title are all wired up.
        dialog.show();
    }

    /**
     * Estimates the list's height at 90 pixels per entry plus the reserved margin and compares it
     * with the screen height. Example: with a 1920 pixel screen and a margin of 120, 20 entries
     * give 1920, which is not larger, while 21 entries give 2010, which is. As a side effect it
     * updates _ScreenHeight for showCustomDialog.
     */
    private boolean listToBig() {
        android.view.Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // This is the default display's height in pixels, read again on every call.
        _ScreenHeight = display.getHeight();  // deprecated

        int reduce = Integer.parseInt(getResources().getString(R.dimen.reduce_value_for_fullscreen_in_dialog).substring(0, 3));
        return _DialogElements.size() * 90 + reduce > _ScreenHeight;
    }

    /**
     * Exposes the shared _DialogElements to the dialog's ListView, with a null list counted as
     * empty.
     */
    private class CustomDialogAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return _DialogElements == null ? 0 : _DialogElements.size();
        }

        @Override
        public Object getItem(int position) {
            return _DialogElements == null ? null : _DialogElements.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since entries have no other key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call inflates a new row and ignores convertView, so a row never keeps an old
            // highlight; the holder is used only inside this call.
            ViewHolder holder = new ViewHolder();
            View view = View.inflate(getActivity(), R.layout.list_dialog_create, null);

            holder.dialogElement = (TextView) view.findViewById(R.id.dialogElement);
            String element = _DialogElements.get(position);
            // The text view is tagged with its position.
            holder.dialogElement.setTag(position);
            holder.dialogElement.setText(element);

            // The highlight is only added, never removed, which is enough because each row is
            // built fresh.
            if (_DialogSelectedElement == position) {
                holder.dialogElement.setBackgroundColor(getResources().getColor(R.color.pressed_list_color));
            }
            return view;
        }
    }

    /**
     * Holds the single text view of a dialog row.
     */
    static class ViewHolder {
        TextView dialogElement;
    }

    /**
     * Each tap reads the fields and sends a new request; the model changes only when the reply
     * succeeds.
     */
    private View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            updateServerInformation();
        }
    };

    /**
     * The reply text is only logged; its content does not decide anything here. The model is
     * updated from the strings captured in updateServerInformation, not from the fields, so the
     * stored values match what was sent.
     */
    @Override
    public void onSuccess(String result) {
        Log.i("Log", "" + result);
        // The ancestral choice is written into spare1, the slot populateStrings prefers, so it is
        // shown the next time this screen opens.
        _UserModel.getAbout().setSpare1(_ParentCountryString);
        _UserModel.getAbout().setCitizenship(_CitizenshipString);
        _UserModel.getAbout().setRace(_RaceString);

        _UserModel.getAbout().setEducation(_EducationString);
        // Occupation likewise goes into spare2, which populateStrings reads before the occupation
        // value.
        _UserModel.getAbout().setSpare2(_OccupationString);
        // The income text is stored even when it was Undisclosed and therefore not sent.
        _UserModel.getAbout().setIncome(_IncomeLevelString);
        _UserModel.getAbout().setRelocation(_WillingToRelocateString);
        _UserModel.getAbout().setReligious(_ReligiousString);
        _UserModel.getAbout().setReligion(_ReligionString);
        // Sect is written into the cast slot, which populateStrings prefers over the sect value.
        _UserModel.getAbout().setCast(_SectString);
        _UserModel.getAbout().setStarSign(_StarSignString);
        _UserModel.getAbout().setMarital(_MaritalStatusString);
        _UserModel.getAbout().setKids(_HaveChildrenString);
        _UserModel.getAbout().setVegan(_VegetarianString);
        _UserModel.getAbout().setDrinkSmoke(_DrinkSmokeString);
        // The looking-for value is stored as it was captured from the field; populateStrings maps
        // it again the next time it reads it.
        _UserModel.getAbout().setLooking(_LookingForString);

        if ("0".equals("1")) {
            _UserModel.getAbout().setSalaah(_SalaahString);
            _UserModel.getAbout().setHalal(_HalalString);
            _UserModel.getAbout().setRevert(_RevertString);

            if (_UserModel.getProfile().getSex().equals(Strings.MALE)) {
                _UserModel.getAbout().setBeard(_BeardString);
            } else {
                _UserModel.getAbout().setHijab(_HijabString);
            }
        } else if ("0".equals("2")) {
            if (_UserModel.getProfile().getSex().equals(Strings.MALE)) {
                _UserModel.getAbout().setTurban(_TurbanString);
            }
        }

        if ("0".equals("7") || "0".equals("8")) {
            _UserModel.getAbout().setPreferMeeting(_PreferMeetingString);
            _UserModel.getAbout().setPractice(_PracticeString);
        }

        if ("0".equals("7")) {
            _UserModel.getAbout().setHIV(_HIVString);
            _UserModel.getAbout().setSceneType(_SceneString);

            if (_UserModel.getProfile().getSex().equals(Strings.MALE)) {
                _UserModel.getAbout().setRole(_RoleString);
                _UserModel.getAbout().setBodyHair(_BodyHairString);
                _UserModel.getAbout().setCircumcised(_CircumcisedString);
                _UserModel.getAbout().setEndowment(_EndowmentString);
            } else {
                _UserModel.getAbout().setBraSize(_BraSizeString);
            }
        }

        if ("0".equals("8")) {
            _UserModel.getAbout().setType(_TypeString);

            if (_UserModel.getProfile().getSex().equals(Strings.MALE)) {
                _UserModel.getAbout().setCircumcised(_CircumcisedString);
                _UserModel.getAbout().setEndowment(_EndowmentString);
            } else if (!_BraSizeString.equals("")) {
                _UserModel.getAbout().setBraSize(_BraSizeString);
            }
        }

        // The screen may have been left before the reply came.
        if (!isAdded()) {
            return;
        }
        // The dialog is shown first and the activity is then sent back, so the user leaves this
        // screen with the success message on top.
        CustomWhiteDialog successDialog = new CustomWhiteDialog(getActivity(), getResources().getString(R.string.updating_edit_about), getResources().getString(R.string.success_exclamation));
        successDialog.setDismissButton();
        successDialog.show();
        getActivity().onBackPressed();
    }

    /**
     * The model is left untouched and the fields keep their edits, so tapping save again resends
     * the same values.
     */
    @Override
    public void onError(String error) {
        // Same guard as in onSuccess: building the dialog needs getActivity and getResources,
        // which need the fragment to still be attached.
        if (!isAdded()) {
            return;
        }
        CustomWhiteDialog errorDialog = new CustomWhiteDialog(getActivity(), getResources().getString(R.string.updating_edit_about), getResources().getString(R.string.connectivity_error));
        errorDialog.setDismissButton();
        errorDialog.show();
    }
}

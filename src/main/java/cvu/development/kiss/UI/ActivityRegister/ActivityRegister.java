/*
 * Drives a four-step sign-up wizard, with one form fragment per step, and registers the account
 * with the server. Each Next click reads the fields of the current form and checks them through
 * the fragment's isValid. It then sends that step's request (newm, newm2, newm3 or newm4) and
 * copies the values into _ParametersHashMap. _Position tracks the step. showCurrentFragment swaps
 * in the next form and advances _Position. onSuccess reacts to each reply according to _Position,
 * and onError moves back one step. Step 1 must get its reply, which carries newid, before any
 * later step runs, because every later request sends that id. After the last reply the activity
 * builds the UserModel, stores the credentials and opens the main screen.
 */
package cvu.development.kiss.UI.ActivityRegister;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import cvu.development.kiss.BLL.ServerCommunication.HttpClass;
import cvu.development.kiss.BLL.ServerCommunication.OnHttpCallEventsListener;
import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.BLL.Utils.ModelUtils;
import cvu.development.kiss.BLL.Utils.SearchCriteriaObject;
import cvu.development.kiss.BLL.Utils.SharedPreferencesService;
import cvu.development.kiss.BLL.Utils.SystemUtils;
import cvu.development.kiss.BLL.Utils.XMLParser;
import cvu.development.kiss.BLL.Utils.ZodiacSigns;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Constants.Strings;
import cvu.development.kiss.DAL.Models.PartnerModel;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;
import cvu.development.kiss.UI.Utils.CustomWhiteDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

public class ActivityRegister extends ActionBarActivity
        implements OnHttpCallEventsListener {
    private final static String LOG_TAG = "Japan Dating " + ActivityRegister.class.getName();
    /**
     * The form now shown in R.id.pager. The Next listener casts it to the form class it expects
     * for _Position, so the two must stay in step.
     */
    private  Fragment _CurrentFragment;
    /**
     * Rebuilt from _ParametersHashMap after every reply except the final one. Step 3 reads the
     * profile country from it.
     */
    private  UserModel user;
    /**
     * Collects every value entered across all steps, plus the server-issued "id". Each step's
     * request gets its own smaller map, but that map is merged in here. At the end this map is the
     * whole input to the UserModel that is saved.
     */
    HashMap<String, String> _ParametersHashMap = new HashMap<String, String>();
    public ZodiacSigns _ZodiacSign;
    private ModelUtils _ModelUtils;
    private DataUtils _DataUtils;
    private BlowAKissApplication _BlowAKissApplication;
    public String _Gender;
    private TextView _SkipTextView;
    private boolean _HasSkipped;

    private String regemail;
    /**
     * One-based step counter. It equals the number of the shown form (Form1 is 1 through Form4 is
     * 4) and becomes 5 once the newm4 request is sent. onSuccess and onError both branch on it.
     */
    int _Position = 1;
    String _RegId;
    GoogleCloudMessaging _GCM;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_create);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        _DataUtils = DataUtils.getInstance();
        _ModelUtils = ModelUtils.getInstance();
        _BlowAKissApplication = BlowAKissApplication.getInstance();


        _CurrentFragment = new FragmentRegisterForm1();
        fragmentTransaction.add(R.id.pager, _CurrentFragment);
        fragmentTransaction.commit();

        this.createTheActionBar();
        _ZodiacSign=new ZodiacSigns();
    }

    /**
     * Replaces the action bar with a custom layout and wires its Next and Skip buttons to the
     * listeners below.
     */
    public void createTheActionBar(){
        try {
            LayoutInflater mInflater = this.getLayoutInflater();
            View mCustomView = mInflater.inflate(R.layout.actionbar_login_create, null);
            ActionBar mActionBar = getSupportActionBar();
            mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            mActionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            ((Toolbar) mCustomView.getParent()).setContentInsetsAbsolute(0, 0);
            TextView nextButton = (TextView)findViewById(R.id.actionBarRightButton);
            nextButton.setText(getResources().getText(R.string.next));
            nextButton.setOnClickListener(nextListener);
            _SkipTextView = (TextView)findViewById(R.id.skipTextView);
            _SkipTextView.setOnClickListener(skipOnClickListener);
        }
        catch (Exception ex){
        }

    }


    /**
     * Handles Next for whichever step _Position names. Step 1 advances only when its server reply
     * arrives. Steps 2 and 3 send their request and move to the next form at once. Step 4 only
     * bumps _Position so the final reply is recognised.
     */
    View.OnClickListener nextListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v){
            // With no connection only a dialog is shown: no fields are read, no request is sent
            // and _Position stays the same.
            if(!isConnected(ActivityRegister.this)){
                CustomWhiteDialog regDialog = new CustomWhiteDialog(ActivityRegister.this,getResources().getString(R.string.connectivity_error));
                regDialog.setDismissButton();
                regDialog.show();
            }else {
                final ActivityRegister activity=ActivityRegister.this;
                switch (_Position) {
                    case 1:
                        // isValid and errorMessage come from the fragment. When validation fails a
                        // dialog shows the message and the step does not change.
                        FragmentRegisterForm1 typeFragment1 = (FragmentRegisterForm1)_CurrentFragment;
                        if(typeFragment1.isValid()){
                            String _City = ((EditText) activity.findViewById(R.id.register1CityEditText)).getText().toString();
                            String _NickName = ((EditText) activity.findViewById(R.id.nickname)).getText().toString();
                            String _Password = ((EditText) activity.findViewById(R.id.loginPasswordEditText)).getText().toString();
                            String _Email = ((EditText) activity.findViewById(R.id.email)).getText().toString();
                            String _Gender = ((EditText) activity.findViewById(R.id.gender)).getText().toString();
                            String _BirthDate = ((EditText) activity.findViewById(R.id.dateOfBirth)).getText().toString();
                            String _Country = ((EditText) activity.findViewById(R.id.country)).getText().toString();
                            String _Mobile = ((EditText) activity.findViewById(R.id.phone)).getText().toString();
                            String _Height = ((EditText) activity.findViewById(R.id.height)).getText().toString();
                            String _MaritalStatus = ((EditText) activity.findViewById(R.id.maritalStatus)).getText().toString();
                            String _Religion=null;
                            String _State=null;
                            // brand settings of this build
                            String BRAND = "japa";
                            String _RelHidden = "0";
                            // Splits "City,State" input. For example "Osaka,Kansai" gives city
                            // "Osaka" and state "Kansai". "Osaka" alone, or text with three parts,
                            // keeps the whole text as the city and sends no "state" key.
                            StringTokenizer tokenizer = new StringTokenizer(_City, ",");
                            if (tokenizer.countTokens() == 2) {
                                _City = tokenizer.nextToken();
                                _State = tokenizer.nextToken();
                            }
                            if(!_RelHidden.equals("1")||
                                    !_RelHidden.equals("2")||
                                    !_RelHidden.equals("3")||
                                    !_RelHidden.equals("4")||
                                    "".equals("")) {
                                _Religion = ((EditText) activity.findViewById(R.id.religion)).getText().toString();
                            }
                            // With these literals the typed country is always replaced by "Japan"
                            // before it is sent and used for search.
                            if(!"Japan".equals(""))_Country="Japan";
                            if(!"".equals(""))_City="";
                            if(BRAND.equals("dvdt"))_MaritalStatus="Divorced";
                            regemail = _Email;
                            if(!TextUtils.isEmpty(_State)) {
                                _ParametersHashMap.put("state", _State);
                            }
                            String deviceLangCode=SystemUtils.getDeviceLanguageOrEnglishOnError();
                            _ParametersHashMap.put("devicelang",deviceLangCode);
                            // The nickname goes out under three keys, and the gender under two, so
                            // each server field gets the same value.
                            _ParametersHashMap.put("username", _NickName);
                            _ParametersHashMap.put("nickname", _NickName);
                            _ParametersHashMap.put("searchname", _NickName);
                            _ParametersHashMap.put("password", _Password);
                            _ParametersHashMap.put("email", _Email);
                            _ParametersHashMap.put("gender", _Gender);
                            _ParametersHashMap.put("sex", _Gender);
                            _ParametersHashMap.put("dob", _BirthDate);
                            _ParametersHashMap.put("country", _Country);
                            _ParametersHashMap.put("city", _City);
                            // The height as shown in the form is translated through the heightlist
                            // raw resource before it is sent.
                            _ParametersHashMap.put("height", _ModelUtils.dictionaryValue(ActivityRegister.this, R.raw.heightlist, _Height));
                            _ParametersHashMap.put("marital", _MaritalStatus);
                            _ParametersHashMap.put("hearabout", "android");

                            // _RelHidden is "0", so none of these branches match and the religion
                            // read from the form is kept.
                            if (_RelHidden.equals("1")) {
                                _Religion = "Muslim";
                            } else if (_RelHidden.equals("2")) {
                                _Religion = "Sikh";
                            } else if (_RelHidden.equals("3")) {
                                _Religion = "Christian";
                            } else if (_RelHidden.equals("4")) {
                                _Religion = "Hindu";
                            } else if (!"".equals("")) {
                                _Religion = "";
                            }
                            _ParametersHashMap.put("religion", _Religion);
                            // These static values outlive this click. Step 3 reads USER_RELIGION
                            // to decide whether a sect field applies, and USER_GENDER to pick the
                            // gender-specific fields.
                            BlowAKissApplication.USER_RELIGION = _Religion;
                            BlowAKissApplication.USER_GENDER = _Gender;

                            String _PartnerGenderToSearch="";
                            // The partner gender to search is the opposite of the user's. Any
                            // other value, or null, leaves it empty.
                            if(_Gender!=null&&_Gender.equals(Strings.FEMALE))_PartnerGenderToSearch=Strings.MALE;
                            else if(_Gender!=null&&_Gender.equals(Strings.MALE))_PartnerGenderToSearch=Strings.FEMALE;
                            String _MinAgeToSearch="18";
                            String _MaxAgeToSearch="70";
                            String _MinHeightToSearch="53";
                            String _MaxHeightToSearch="84";
                            String _CountryToSearch=_Country;
                            String _ReligionToSearch=_Religion;
                            // BRAND is "japa", so the default branch runs and the minimum search
                            // age stays 18.
                            switch (BRAND){
                                case "40pl":_MinAgeToSearch="40";break;
                                case "50pl":_MinAgeToSearch="50";break;
                                case "60pl":_MinAgeToSearch="60";break;
                                case "milf":_MinAgeToSearch="30";break;
                                default:break;
                            }
                            // Seeds the shared search criteria from registration. Only country,
                            // religion, age range, height range and partner gender are filled, and
                            // every other argument is an empty string.
                            SearchCriteriaObject.getInstance().updateSearchCriteria(
                                    _CountryToSearch,
                                    "",
                                    "",
                                    _ReligionToSearch,
                                    _MinAgeToSearch,
                                    _MaxAgeToSearch,
                                    _MinHeightToSearch,
                                    _MaxHeightToSearch,
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    _PartnerGenderToSearch,
                                    "",
                                    "");
                            _ParametersHashMap.put("brand", BRAND);
                            String myLat = cvu.development.kiss.BLL.Utils.SearchCriteriaObject.getInstance().get_MyLat();
                            String myLong = cvu.development.kiss.BLL.Utils.SearchCriteriaObject.getInstance().get_MyLong();
                            // Location is sent only when both coordinates are present, non-empty
                            // and not the literal text "null". Longitude goes out under both
                            // "mylong" and "mylng".
                            if(myLat!=null&&!myLat.isEmpty()&&!myLat.equals("null")
                                      &&myLong!=null&&!myLong.isEmpty()&&!myLong.equals("null")){
                                                     _ParametersHashMap.put("mylat", myLat);
                                                     _ParametersHashMap.put("mylong", myLong);
                                                     _ParametersHashMap.put("mylng", myLong);

                            }

                            // The number is sent as typed without its spaces, dashes and
                            // brackets, so leading zeros stay: "090-1234" is sent as "0901234".
                            // Text that still fails to parse, such as an empty field, writes no
                            // new "mobile" value.
                            try{
                                String mobile = _Mobile.replaceAll("[\\s()-]", "");
                                // The parse only checks the digits and its result is discarded. A
                                // string too long for a long, over 19 digits, also throws and is
                                // dropped.
                                Long.parseLong(mobile);
                                _ParametersHashMap.put("mobile", mobile);
                            }catch(NumberFormatException nfe){
                                Log.i("MAU", "Phone nr not parcelable: "+_Mobile);
                            }

                            HttpClass registerThreadHttpClass = new HttpClass(ActivityRegister.this);
                            // The reply comes back to this activity's onSuccess or onError. This
                            // step does not advance here. onSuccess at position 1 stores "newid"
                            // and shows Form2.
                            registerThreadHttpClass.setOnHttpCallEventsListener(ActivityRegister.this);
                            registerThreadHttpClass.sendRequest("newm",
                                    _ParametersHashMap);

                        }else {
                            CustomWhiteDialog regDialog = new CustomWhiteDialog(ActivityRegister.this,
                                    typeFragment1.errorMessage);
                            regDialog.setDismissButton();
                            regDialog.show();
                        }
                        // Returning skips the fragment assignment after the switch.
                        return;
                    case 2:
                        FragmentRegisterForm2 typeFragment2 = (FragmentRegisterForm2)_CurrentFragment;
                        if(typeFragment2.isValid()){
                            String _Citizenship = ((EditText) activity.findViewById(R.id.citizenship)).getText().toString();
                            String _Relocate = ((EditText) activity.findViewById(R.id.relocate)).getText().toString();
                            String _Education = ((EditText) activity.findViewById(R.id.education)).getText().toString();
                            String _Occupation = ((EditText) activity.findViewById(R.id.occupation)).getText().toString();
                            String _Income = ((EditText) activity.findViewById(R.id.income)).getText().toString();
                            String _Kids = ((EditText) activity.findViewById(R.id.kids)).getText().toString();
                            String _Race = ((EditText) activity.findViewById(R.id.race)).getText().toString();
                            String _StarSign = ((EditText) activity.findViewById(R.id.starSign)).getText().toString();
                            String _Vegetarian = ((EditText) activity.findViewById(R.id.vegetarian)).getText().toString();
                            String _DrinkSmoke = ((EditText) activity.findViewById(R.id.drinkSmoke)).getText().toString();
                            String _LookingFor = ((EditText) activity.findViewById(R.id.lookingFor)).getText().toString();
                            String BRAND = "japa";
                            // Maps the chosen option to a one-letter code. For example "dating"
                            // becomes "d", and any other text, including empty, becomes "a".
                            switch (_LookingFor){
                                case "friendship":_LookingFor="f";break;
                                case "dating":_LookingFor="d";break;
                                case "marriage":_LookingFor="m";break;
                                case "relationship":_LookingFor="r";break;
                                default:_LookingFor="a";break;
                            }
                            if(!"".equals(""))_Vegetarian="Yes";
                            if(BRAND.equals("mddt"))_Kids="Yes";
                            HashMap<String, String> _Parameters = new HashMap<String, String>();
                            // Reuses the id stored from the newm reply. idenc is that id passed
                            // through encodeId.
                            _Parameters.put("id", _ParametersHashMap.get("id"));
                            _Parameters.put("idenc", _DataUtils.encodeId(_ParametersHashMap.get("id")));
                            _Parameters.put("race", _Race);
                            _Parameters.put("education", _Education);
                            _Parameters.put("occupation", _Occupation);
                            // "Undisclosed" income is left out of the request.
                            if(!_Income.equals("Undisclosed")) {
                                _Parameters.put("income", _Income);
                            }
                            _Parameters.put("relocate",  _Relocate);
                            // Several answers go under two keys each (relocate and relocation,
                            // children and kids, vegetarian and vegan) with the same value.
                            _Parameters.put("relocation", _Relocate);
                            _Parameters.put("citizenship", _Citizenship);
                            _Parameters.put("children", _Kids);
                            _Parameters.put("kids", _Kids);
                            _Parameters.put("starsign", _StarSign);
                            _Parameters.put("vegetarian", _Vegetarian);
                            _Parameters.put("vegan", _Vegetarian);
                            _Parameters.put("drinksmoke", _DrinkSmoke);
                            _Parameters.put("looking", _LookingFor);
                            _Parameters.put("brand", BRAND);
                            // Merged into the full map so the final UserModel includes step 2
                            // answers, while only this step's map is sent.
                            _ParametersHashMap.putAll(_Parameters);
                            HttpClass thread2 = new HttpClass(ActivityRegister.this);
                            thread2.setOnHttpCallEventsListener(ActivityRegister.this);
                            thread2.sendRequest("newm2", _Parameters);
                            // The form advances without waiting. The newm2 reply is handled later,
                            // when _Position is already 3.
                            _CurrentFragment = new FragmentRegisterForm3();
                            showCurrentFragment();
                        }else {
                            CustomWhiteDialog regDialog = new CustomWhiteDialog(ActivityRegister.this,
                                    typeFragment2.errorMessage);
                            regDialog.setDismissButton();
                            regDialog.show();
                        }
                        return;
                    case 3:
                        FragmentRegisterForm3 typeFragment3 = (FragmentRegisterForm3)_CurrentFragment;
                        if(typeFragment3.isValid()){
                            String _Weight = ((EditText) activity.findViewById(R.id.weight)).getText().toString();
                            String _HairColour = ((EditText) activity.findViewById(R.id.hairColour)).getText().toString();
                            String _EyeColour = ((EditText) activity.findViewById(R.id.eyeColour)).getText().toString();
                            String _Appearance = ((EditText) activity.findViewById(R.id.appearance)).getText().toString();
                            String _BodyType = ((EditText) activity.findViewById(R.id.bodyType)).getText().toString();
                            String _Complexion = ((EditText) activity.findViewById(R.id.complexion)).getText().toString();
                            String _Religious = ((EditText) activity.findViewById(R.id.religious)).getText().toString();
                            String _MinAge = ((EditText) activity.findViewById(R.id.minAge)).getText().toString();
                            String _MaxAge = ((EditText) activity.findViewById(R.id.maxAge)).getText().toString();
                            String _MinHeight = ((EditText) activity.findViewById(R.id.minHeight)).getText().toString();
                            String _MaxHeight = ((EditText) activity.findViewById(R.id.maxHeight)).getText().toString();
                            // Relies on user having been built by an earlier onSuccess. That
                            // happens after each reply from the first one on, so a reply must have
                            // arrived before this step.
                            String _Country = user.getProfile().getCountry();
                            String _AncestralCountry = ((EditText) activity.findViewById(R.id.ancestralCountry)).getText().toString();
                            String _PRace = ((EditText) activity.findViewById(R.id.race)).getText().toString();
                            String _PReligion = ((EditText) activity.findViewById(R.id.religion)).getText().toString();
                            String _PreferMeeting = ((EditText) activity.findViewById(R.id.preferMeeting)).getText().toString();
                            String _HIV = ((EditText) activity.findViewById(R.id.hiv)).getText().toString();
                            String _Practice = ((EditText) activity.findViewById(R.id.practice)).getText().toString();
                            String _SexualRole = ((EditText) activity.findViewById(R.id.role)).getText().toString();
                            String _BodyHair = ((EditText) activity.findViewById(R.id.bodyHair)).getText().toString();
                            String _Circumcised = ((EditText) activity.findViewById(R.id.circumcised)).getText().toString();
                            String _Endowment = ((EditText) activity.findViewById(R.id.endowment)).getText().toString();
                            String _Bra = ((EditText) activity.findViewById(R.id.braSize)).getText().toString();
                            String _Type = ((EditText) activity.findViewById(R.id.type)).getText().toString();
                            String _Scene = ((EditText) activity.findViewById(R.id.scene)).getText().toString();
                            String _Sect = null;
                            // brand and brand id of this build
                            String BRAND = "japa";
                            String BRAND_ID = "0";
                            boolean hasSect=false;
                            // Any of the four listed religions, as stored at step 1, turns on the
                            // sect field. Any other value, empty or null leaves hasSect false.
                            if(BlowAKissApplication.USER_RELIGION!=null
                                    &&!BlowAKissApplication.USER_RELIGION.equals("")){
                                switch (BlowAKissApplication.USER_RELIGION){
                                    case "Hindu":hasSect=true;break;
                                    case "Sikh":hasSect=true;break;
                                    case "Muslim":hasSect=true;break;
                                    case "Christian":hasSect=true;break;
                                }
                            }

                            // With BRAND_ID "0" only hasSect can enable the sect field. The turban
                            // and other brand-specific fields below are not read.
                            if(BRAND_ID.equals("1")||BRAND_ID.equals("2")||
                                    BRAND_ID.equals("3")||BRAND_ID.equals("4")||
                                    (hasSect))
                                _Sect = ((EditText) activity.findViewById(R.id.sectEditText)).getText().toString();
                            String _Turban = null;
                            if(BRAND_ID.equals("2"))
                                _Turban = ((EditText) activity.findViewById(R.id.turbanEditText)).getText().toString();
                            String _Beard = null;
                            String _Halal = null;
                            String _Hijab = null;
                            String _Revert = null;
                            String _Salaah = null;
                            if(BRAND_ID.equals("1")){
                                _Beard = ((EditText) activity.findViewById(R.id.beardEditText)).getText().toString();
                                _Halal = ((EditText) activity.findViewById(R.id.halalEditText)).getText().toString();
                                _Hijab = ((EditText) activity.findViewById(R.id.hijabEditText)).getText().toString();
                                _Revert = ((EditText) activity.findViewById(R.id.revertEditText)).getText().toString();
                                _Salaah = ((EditText) activity.findViewById(R.id.salaahEditText)).getText().toString();
                            }
                            HashMap<String, String> _Parameters = new HashMap<String, String>();
                            _Parameters.put("id", _ParametersHashMap.get("id"));
                            _Parameters.put("idenc", _DataUtils.encodeId(_ParametersHashMap.get("id")));

                            // Each optional field is sent only when filled. Weight and both height
                            // bounds go through their raw-resource dictionaries first.
                            if(!_Weight.equals(""))_Parameters.put("weight", _ModelUtils.dictionaryValue(ActivityRegister.this, R.raw.weightlist, _Weight));
                            if(!_HairColour.equals(""))_Parameters.put("hair", _HairColour);
                            if(!_EyeColour.equals(""))_Parameters.put("eye", _EyeColour);
                            if(!_Appearance.equals(""))_Parameters.put("appearance", _Appearance);
                            if(!_BodyType.equals(""))_Parameters.put("bodytype", _BodyType);
                            if(!_Complexion.equals(""))_Parameters.put("complexion", _Complexion);
                            if(!_Religious.equals(""))_Parameters.put("religious", _Religious);
                            if(!_MinAge.equals(""))_Parameters.put("agefrom", _MinAge);
                            if(!_MaxAge.equals(""))_Parameters.put("ageto", _MaxAge);
                            if(!_MinHeight.equals(""))_Parameters.put("heightfrom", _ModelUtils.dictionaryValue(ActivityRegister.this, R.raw.heightlist, _MinHeight));
                            if(!_MaxHeight.equals(""))_Parameters.put("heightto", _ModelUtils.dictionaryValue(ActivityRegister.this, R.raw.heightlist, _MaxHeight));

                            // The partner country is the user's own profile country, not a value
                            // typed in this form.
                            if(!_Country.equals(""))_Parameters.put("pcountry", _Country);
                            if(!_AncestralCountry.equals(""))_Parameters.put("pancestral", _AncestralCountry);
                            if(!_PRace.equals(""))_Parameters.put("prace", _PRace);
                            if(!_PReligion.equals(""))_Parameters.put("preligion", _PReligion);

                            if((BRAND_ID.equals("1")||BRAND_ID.equals("2")||
                                    BRAND_ID.equals("3")||BRAND_ID.equals("4")||(hasSect))&&
                                    _Sect!=null&&!_Sect.equals(""))
                                _Parameters.put("sect", _Sect);
                            if(BRAND_ID.equals("2")&&
                                    _Turban!=null&&!_Turban.equals(""))
                                _Parameters.put("beard", _Turban);
                            if(BRAND_ID.equals("1")) {
                                if(_Beard!=null&&!_Beard.equals(""))_Parameters.put("beard", _Beard);
                                if(_Halal!=null&&!_Halal.equals(""))_Parameters.put("halal", _Halal);
                                if(_Hijab!=null&&!_Hijab.equals(""))_Parameters.put("beard", _Hijab);
                                if(_Revert!=null&&!_Revert.equals(""))_Parameters.put("revert", _Revert);
                                if(_Salaah!=null&&!_Salaah.equals(""))_Parameters.put("salaah", _Salaah);
                            }

                            // This override runs after agefrom and ageto were already put from the
                            // typed ages. It can change only pagemin and pagemax below. With
                            // "japa" nothing changes.
                            switch (BRAND){
                                case "milf":
                                    _MinAge = "30";
                                    _MaxAge = "60";
                                    break;
                                case "40pl":
                                    _MinAge = "40";
                                    _MaxAge = "60";
                                    break;
                                case "50pl":
                                    _MinAge = "50";
                                    _MaxAge = "70";
                                    break;
                                case "60pl":
                                    _MinAge = "60";
                                    _MaxAge = "90";
                                    break;
                                default:
                                    break;
                            }
                            // These brand-specific fields apply only when BRAND_ID is "7" or "8".
                            // With "0" none are sent.
                            if(BRAND_ID.equals("7")||
                                    BRAND_ID.equals("8")){
                                if(!_PreferMeeting.equals(""))_Parameters.put("prefermeet", _PreferMeeting);
                                if(!_Practice.equals(""))_Parameters.put("practice", _Practice);
                            }
                            if(BRAND_ID.equals("7")){
                                if(!_HIV.equals(""))_Parameters.put("hiv", _HIV);
                                if(!_Scene.equals(""))_Parameters.put("scene", _Scene);
                                if(BlowAKissApplication.USER_GENDER.equals(Strings.MALE)) {
                                    if(!_SexualRole.equals(""))_Parameters.put("sexualrole", _SexualRole);
                                    if(!_BodyHair.equals(""))_Parameters.put("bodyhair", _BodyHair);
                                    if(!_Circumcised.equals(""))_Parameters.put("circumcised", _Circumcised);
                                    if(!_Endowment.equals(""))_Parameters.put("endowment", _Endowment);
                                } else {
                                    if(!_Bra.equals(""))_Parameters.put("brasize", _Bra);
                                }
                            }else if(BRAND_ID.equals("8")) {
                                if(!_Type.equals(""))_Parameters.put("type", _Type);
                                if(BlowAKissApplication.USER_GENDER.equals(Strings.MALE)) {
                                    if(!_Circumcised.equals(""))_Parameters.put("circumcised", _Circumcised);
                                    if(!_Endowment.equals(""))_Parameters.put("endowment", _Endowment);
                                } else {
                                    if(!_Bra.equals(""))_Parameters.put("brasize", _Bra);
                                }
                            }
                            _Parameters.put("brand",BRAND);
                            // The names below are stored only in the full map for building the
                            // UserModel, not in the newm3 request. The height bounds are stored as
                            // typed, not translated.
                            _ParametersHashMap.putAll(_Parameters);
                                if(!_HairColour.equals(""))_ParametersHashMap.put("haircolour", _HairColour);
                                if(!_Appearance.equals(""))_ParametersHashMap.put("attract", _Appearance);
                                if(!_BodyType.equals(""))_ParametersHashMap.put("build", _BodyType);
                                if(!_MinAge.equals(""))_ParametersHashMap.put("pagemin", _MinAge);
                                if(!_MaxAge.equals(""))_ParametersHashMap.put("pagemax", _MaxAge);
                                if(!_MinHeight.equals(""))_ParametersHashMap.put("pheightmin", _MinHeight);
                                if(!_MaxHeight.equals(""))_ParametersHashMap.put("pheightmax", _MaxHeight);
                                if(!_AncestralCountry.equals(""))_ParametersHashMap.put("porigin", _AncestralCountry);
                            HttpClass thread3 = new HttpClass(ActivityRegister.this);
                            thread3.setOnHttpCallEventsListener(ActivityRegister.this);
                            thread3.sendRequest("newm3", _Parameters);
                            // Like step 2, this advances at once to Form4 and _Position 4. The
                            // newm3 reply arrives at position 4.
                            _CurrentFragment = new FragmentRegisterForm4();
                            showCurrentFragment();
                        }else {
                            CustomWhiteDialog regDialog = new CustomWhiteDialog(ActivityRegister.this,typeFragment3.errorMessage);
                            regDialog.setDismissButton();
                            regDialog.show();
                        }
                        return;
                    case 4:
                        // The Enter filter is attached by FragmentRegisterForm4 when it shows, and again here.
                        EditText descriptionEditText = (EditText) activity.findViewById(R.id.register4DescriptionEditText);
                        descriptionEditText.setOnKeyListener(descriptionEditTextOnKeyListener);
                        String _Description = descriptionEditText.getText().toString();
                        HashMap<String, String> _Parameters = new HashMap<String, String>();
                        _Parameters.put("id", _ParametersHashMap.get("id"));
                        _Parameters.put("idenc", _DataUtils.encodeId(_ParametersHashMap.get("id")));
                        // The description is sent as "description" but stored in the full map as
                        // "description1".
                        _Parameters.put("description", _Description);
                        _ParametersHashMap.put("description1", _Description);
                        _Parameters.put("brand", "japa");
                        HttpClass thread4 = new HttpClass(ActivityRegister.this);
                        thread4.setOnHttpCallEventsListener(ActivityRegister.this);
                        thread4.sendRequest("newm4", _Parameters);
                        // No new form is shown at this step, so _Position is raised here. At 5,
                        // the newm4 reply is treated as the final one.
                        _Position++;
                        break;
                    default:
                        break;

                }
                _CurrentFragment = new FragmentRegisterForm3();
            }
        }
    };

    /**
     * Skip acts as a local success with the skip text. This jumps straight to Form4 without
     * sending the current form.
     */
    View.OnClickListener skipOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ActivityRegister.this.onSuccess(getResources().getString(R.string.skip));
        }
    };

    /**
     * Branches on the skip marker and then on _Position, which names the step whose reply this is.
     * Every branch except position 5 falls through to rebuild and publish the UserModel at the
     * end.
     */
    @Override
    public void onSuccess(String xmlData) {
        // Skip shows Form4 through showCurrentFragment, which also advances _Position. From
        // position 3 this gives 4, matching the shown form.
        if (xmlData.equals(getResources().getString(R.string.skip))) {
            _CurrentFragment = new FragmentRegisterForm4();
            showCurrentFragment();
            _HasSkipped = true;
        } else if (_Position==1) {
            XMLParser xmlParser = new XMLParser();
            ArrayList<HashMap<String, String>> parsedXMLData = xmlParser.parseMultipleResultsXMLIgnoringMessagesAndHiddenPics(xmlData,
                    "newid");
            // The first parsed record holds "newid", which becomes the "id" sent with every later
            // step. An empty result makes get(0) throw.
            HashMap<String, String> userDataHashMap = parsedXMLData.get(0);
            _ParametersHashMap.put("id", userDataHashMap.get("newid"));
            // New accounts start with the picture flags "pic" and "pich" at "0" in the stored
            // profile.
            _ParametersHashMap.put("pic", "0");
            _ParametersHashMap.put("pich", "0");
            Log.e("MAU", "-------------------------------------------");
            Log.i("MAU", "ActivityRegister parsed xmlData: " + parsedXMLData.toString());
            _CurrentFragment = new FragmentRegisterForm2();
            showCurrentFragment();
        }else if (_Position==3) {
            XMLParser xmlParser = new XMLParser();
            ArrayList<HashMap<String, String>> parsedXMLData =
                    xmlParser.parseMultipleResultsXMLIgnoringMessagesAndHiddenPics(xmlData,"afaces");
            Log.e("MAU", "-------------------------------------------");
            Log.i("MAU", "ActivityRegister2 parsed xmlData: " + parsedXMLData.toString());

        }else if (_Position==4) {
            XMLParser xmlParser = new XMLParser();
            ArrayList<HashMap<String, String>> parsedXMLData =
                    xmlParser.parseMultipleResultsXMLIgnoringMessagesAndHiddenPics(xmlData,"afaces");
            Log.e("MAU", "-------------------------------------------");
            Log.i("MAU", "ActivityRegister3 parsed xmlData: " + parsedXMLData.toString());
        }else if (_Position==5) {


            XMLParser xmlParser = new XMLParser();
            ArrayList<HashMap<String, String>> parsedXMLData =
                    xmlParser.parseMultipleResultsXMLIgnoringMessagesAndHiddenPics(xmlData,"afaces");
            Log.e("MAU", "-------------------------------------------");
            Log.i("MAU", "ActivityRegister4 parsed xmlData: " + parsedXMLData.toString());
            // Built from every value gathered across the four steps, including the aliases added
            // at step 3.
            user = new UserModel(_ParametersHashMap);

            PartnerModel partnerModel = user.getPartner();
            HashMap<String, String> _HeightsHashMap =
                    _ModelUtils.parseXMLResource(ActivityRegister.this, R.raw.heightlist);
            if(_HeightsHashMap!=null) {
                Set<String> _HeightsSet = _HeightsHashMap.keySet();
                Iterator<String> _Iterator = _HeightsSet.iterator();
                if (_Iterator.hasNext()) {
                    try {
                        // default the partner height range to the smallest and largest numeric keys
                        ArrayList<Integer> _IntegerHeightArray = new ArrayList<Integer>();
                        while (_Iterator.hasNext()) {
                            String _Height = _Iterator.next();
                            // Only keys made of one to three digits count. For example the keys
                            // "53", "60", "84" and "cm" give the sorted list [53, 60, 84]. The
                            // minimum is then 53 and the maximum 84.
                            if (_Height != null && _Height.length() < 4 && _Height.matches("\\d+"))
                                _IntegerHeightArray.add(Integer.parseInt(_Height));
                        }
                        Collections.sort(_IntegerHeightArray);
                        String _SmallestHeight = _IntegerHeightArray.get(0) + "";
                        String _LargestHeight = _IntegerHeightArray.get(_IntegerHeightArray.size() - 1) + "";
                        // The defaults apply only when the partner bound is null, empty or the
                        // text "null". A bound the user chose is kept.
                        if ((partnerModel.getPHeightMin() == null ||
                                partnerModel.getPHeightMin().isEmpty() ||
                                partnerModel.getPHeightMin().equals("null")))
                            if ((_SmallestHeight != null &&
                                    !_SmallestHeight.isEmpty() &&
                                    !_SmallestHeight.equals("null")))
                                partnerModel.setPHeightMin(_SmallestHeight);
                        if ((partnerModel.getPHeightMax() == null ||
                                partnerModel.getPHeightMax().isEmpty() ||
                                partnerModel.getPHeightMax().equals("null")))
                            if ((_LargestHeight != null &&
                                    !_LargestHeight.isEmpty() &&
                                    !_LargestHeight.equals("null")))
                                partnerModel.setPHeightMax(_LargestHeight);
                    } catch (Exception ex) {
                    }
                }
            }

            // The default distance setting is stored under the new user's id, so it belongs to
            // this account.
            SharedPreferencesService.getInstance(this).setUserSetting(
                    user.getProfile().getId(),
                    "pref_distance",
                    Strings.DEFAULT_DISTANCE);
            BlowAKissApplication.getInstance().setCurrentUserModel(user);
            SharedPreferencesService sharedPreferencesService =
                    SharedPreferencesService.getInstance(ActivityRegister.this);
            sharedPreferencesService.storeUserEmail(user.getProfile().getEmail());
            sharedPreferencesService.storeUserPassword(user.getProfile().getPassword());
            // Saving the email, password and this flag lets later launches sign in with the stored
            // credentials.
            sharedPreferencesService.storeCredentialsStatus(true);
            _BlowAKissApplication._isNewProfile=true;
            Intent i = new Intent(ActivityRegister.this, ActivityMain.class);
            // The "Register" extra and _isNewProfile mark the main screen's start as coming from a
            // new sign-up. finish removes this wizard from the back stack.
            i.putExtra("Register", true);
            startActivity(i);
            ActivityRegister.this.finish();
            return;
        }
        // Runs after the skip marker and after replies at positions 1 to 4. It keeps the current
        // user model up to date as fields accumulate.
        user = new UserModel(_ParametersHashMap);
            BlowAKissApplication.getInstance().setCurrentUserModel(user);
    }

    /**
     * Every later form change passes through here. The increment keeps _Position equal to the
     * number of the form being shown. It happens even if _CurrentFragment is null.
     */
    private void showCurrentFragment() {
        _Position++;
        if(_CurrentFragment != null) {
            FragmentManager fragmentManager = ActivityRegister.this.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
            // Replace, not add, so only one form occupies R.id.pager at a time.
            fragmentTransaction.replace(R.id.pager, _CurrentFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Consumes the Enter key so the description field never receives it and stays on one line.
     * Every other key passes on.
     */
    View.OnKeyListener descriptionEditTextOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
            return false;
        }
    };

    /**
     * Shows the error text in a dialog and, past step 1, moves the wizard back to the form whose
     * request failed. For example, a failed newm4 at position 5 drops the counter to 3, sets
     * Form4, and showCurrentFragment raises it to 4.
     */
    @Override
    public void onError(String error) {
        CustomWhiteDialog regDialog = new CustomWhiteDialog(ActivityRegister.this,error,getResources().getString(R.string.error));
        regDialog.setDismissButton();
        regDialog.show();
        if(_Position!=1) {
            // Together with the increment in showCurrentFragment, this moves the counter back one
            // step, to the form whose request failed. For example, a failed newm2 at 3 drops it to
            // 1 here, sets FragmentRegisterForm2, and showCurrentFragment then raises it to 2. An
            // error at position 1 changes neither the counter nor the fragment.
            _Position -= 2;
            if(_Position==1) {
                _CurrentFragment = new FragmentRegisterForm2();
            }else   if(_Position==2) {
                _CurrentFragment = new FragmentRegisterForm3();
            }else   if(_Position==3) {
                _CurrentFragment = new FragmentRegisterForm4();
            }
            showCurrentFragment();
        }
        Log.e("MAU", "register http call error: " + error);
    }

    public UserModel getUserModel() {
        return user;
    }

    /**
     * Returns true only when an active network exists and reports connected. With no active
     * network, getActiveNetworkInfo returns null and the result is false. The lookup uses this
     * activity's own system service.
     */
    public boolean isConnected(Activity context){
        ConnectivityManager connMgr =
                (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }
}

/*
 * Shows the signed-in user's own profile: photo, name, age and city, two free-text fields (story
 * and ideal date) that can be edited in place, a summary of partner preferences, and questionnaire
 * progress. onCreateView inflates the layout and loads an ad. onViewCreated takes the models from
 * the application's current user, then getViews caches the view references and initViews fills
 * them. onResume runs initViews again once views exist, so the screen shows current model values
 * when the user comes back from the edit screens it opens through ActivityMain.loadFragment. Text
 * edits go to the server through HttpClass, and failures end in onError, which logs them and shows
 * a dialog.
 */
package cvu.development.kiss.UI.ActivityMain;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import cvu.development.kiss.BLL.ServerCommunication.HttpClass;
import cvu.development.kiss.BLL.ServerCommunication.OnHttpCallEventsListener;
import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.BLL.Utils.ModelUtils;
import cvu.development.kiss.BLL.Utils.PhotoUtils;
import cvu.development.kiss.BLL.Utils.SharedPreferencesService;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Constants.Enums.FragmentDescriptor;
import cvu.development.kiss.DAL.Constants.Integers;
import cvu.development.kiss.DAL.Constants.Strings;
import cvu.development.kiss.DAL.Models.AboutModel;
import cvu.development.kiss.DAL.Models.PartnerModel;
import cvu.development.kiss.DAL.Models.ProfileModel;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.Utils.CustomWhiteDialog;
import cvu.development.kiss.UI.Utils.ViewUtils;

import java.util.HashMap;

/**
 * Its own onSuccess does nothing; its onError is the shared failure handler that both save
 * requests forward to.
 */
public class FragmentProfile extends Fragment implements OnHttpCallEventsListener{

    BlowAKissApplication _BlowAKissApplication;
    ActivityMain _MainActivity;
    Activity _ParentActivity;
    Resources _Resources;
    View _RootView;
    DataUtils _DataUtils;
    ModelUtils _ModelUtils;
    ViewUtils _ViewUtils;
    /**
     * These four models come from the application's current user in onViewCreated and are what
     * initViews reads; a successful save writes the new text back into _AboutModel.
     */
    UserModel _UserModel;
    ProfileModel _ProfileModel;
    AboutModel _AboutModel;
    PartnerModel _PartnerModel;
    SharedPreferencesService _SharedPreferencesServiceInstance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _BlowAKissApplication = BlowAKissApplication.getInstance();
        _ParentActivity = getActivity();
        // The main activity comes from the application, while _ParentActivity comes from
        // getActivity; the listeners below use one or the other.
        _MainActivity = _BlowAKissApplication.getMainActivity();
        _Resources = getResources();
        _RootView = inflater.inflate(R.layout.fragment_profile, container, false);
        // Read later by updateCompatibilityProgressBarAndButton for the per-user questionnaire
        // position.
        _SharedPreferencesServiceInstance = SharedPreferencesService.getInstance(_ParentActivity);

        // A new ad request is built and loaded each time the view is created.
        AdView mAdView = (AdView) _RootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return _RootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // Runs after onCreateView, so _RootView already exists for getViews; the models are read
        // from the application here rather than kept from an earlier view.
        _UserModel = _BlowAKissApplication.getCurrentUserModel();
        _ProfileModel = _UserModel.getProfile();
        _AboutModel = _UserModel.getAbout();
        _PartnerModel = _UserModel.getPartner();
        _DataUtils = DataUtils.getInstance();
        _ViewUtils = ViewUtils.getInstance();
        _ModelUtils = ModelUtils.getInstance();
        
        // getViews must come first because initViews dereferences every cached view field.
        getViews();
        initViews();
    }

    View _ProfileCompatibilityProgressBarBackgroundView,
         _ProfileCompatibilityProgressBarView;
    ImageView _ProfilePhotoImageView;
    TextView _ProfilePhotosTextView,
             _ProfileNameTextView,
             _ProfileAgeTextView,
             _ProfileCityTextView,
             _ProfileEditPhotosTextView,
             _ProfileEditDetailsTextView,
             _ProfileCompatibilityTextView,
             _ProfilePerfectMatchCountryTextView,
             _ProfilePerfectMatchRaceTextView,
             _ProfilePerfectMatchReligionTextView,
             _ProfilePerfectMatchAgeTextView,
             _ProfilePerfectMatchHeightTextView;
    EditText _ProfileStoryEditText,
             _ProfileIdealDateEditText;
    Button _ProfileCompleteQuestionsButton,
           _ProfileStorySaveButton,
           _ProfileIdealDateSaveButton;
    LinearLayout _ProfilePerfectMatchLinearLayout;
    /**
     * Last accepted text of each field; the story's focus-loss listener restores the field from
     * _StoryString.
     */
    String _StoryString,
           _IdealDateString;

    void getViews() {
        _ProfileCompatibilityProgressBarBackgroundView = _RootView.findViewById(R.id.profileCompatibilityProgressBarBackgroundView);
        _ProfileCompatibilityProgressBarView = _RootView.findViewById(R.id.profileCompatibilityProgressBarView);
        _ProfilePhotoImageView = (ImageView) _RootView.findViewById(R.id.profileImageView);
        _ProfilePhotosTextView = (TextView) _RootView.findViewById(R.id.profilePhotosTextView);
        _ProfileNameTextView = (TextView) _RootView.findViewById(R.id.profileNameTextView);
        _ProfileAgeTextView = (TextView) _RootView.findViewById(R.id.profileAgeTextView);
        _ProfileCityTextView = (TextView) _RootView.findViewById(R.id.profileCityTextView);
        _ProfileEditPhotosTextView = (TextView) _RootView.findViewById(R.id.profileEditPhotosTextView);
        _ProfileEditDetailsTextView = (TextView) _RootView.findViewById(R.id.profileEditDetailsTextView);
        _ProfileCompatibilityTextView = (TextView) _RootView.findViewById(R.id.profileCompatibilityTextView);
        _ProfilePerfectMatchCountryTextView = (TextView) _RootView.findViewById(R.id.profilePerfectMatchCountryTextView);
        _ProfilePerfectMatchRaceTextView = (TextView) _RootView.findViewById(R.id.profilePerfectMatchRaceTextView);
        _ProfilePerfectMatchReligionTextView = (TextView) _RootView.findViewById(R.id.profilePerfectMatchReligionTextView);
        _ProfilePerfectMatchAgeTextView = (TextView) _RootView.findViewById(R.id.profilePerfectMatchAgeTextView);
        _ProfilePerfectMatchHeightTextView = (TextView) _RootView.findViewById(R.id.profilePerfectMatchHeightTextView);
        _ProfileStoryEditText = (EditText) _RootView.findViewById(R.id.profileStoryEditText);
        _ProfileIdealDateEditText = (EditText) _RootView.findViewById(R.id.profileIdealDateEditText);
        _ProfileCompleteQuestionsButton = (Button) _RootView.findViewById(R.id.profileCompleteQuestionsButton);
        _ProfileStorySaveButton = (Button) _RootView.findViewById(R.id.profileStorySaveButton);
        _ProfileIdealDateSaveButton = (Button) _RootView.findViewById(R.id.profileIdealDateSaveButton);
        _ProfilePerfectMatchLinearLayout = (LinearLayout) _RootView.findViewById(R.id.profilePerfectMatchLinearLayout);
        // Lets onResume know the cached views exist. On first display initViews runs from both
        // onViewCreated and onResume, so it must stay safe to repeat: it only re-sets text,
        // visibility and listeners.
        viewsRetrieved = true;
    }

    /**
     * False until getViews runs, so onResume skips initViews while the fields are still null.
     */
    private boolean viewsRetrieved;
    @Override
    public void onResume() {
        super.onResume();

        ActivityMain main = (ActivityMain) getActivity();
        // Tells the activity which screen is current and resets the action bar to its default.
        main.setCurrentFragmentDescriptor(FragmentDescriptor.PROFILE);
        main.restoreActionBar(null);

        if (viewsRetrieved) {
            initViews();
        }
    }

    void initViews() {
        // Photo choice: if the digits from getPic() give a valid non-zero count, the member URL is
        // built with the fourth argument false; if not, getPich() is tried the same way with true;
        // if neither gives a count, a gender-based image resource is shown. For example "0" from
        // getPic() and "2" from getPich() take the middle branch. The last argument, (60 * 60) *
        // 1000L, is 3,600,000.
        String numPhotos = _DataUtils.extractDigits(_ProfileModel.getPic());
        // The && short-circuits, so parseInt only runs on a string isValidString accepted.
        if (_DataUtils.isValidString(numPhotos) && !(Integer.parseInt(numPhotos) == 0)) {
            String profilePhotoURL = _DataUtils.composeMemberImageURLWithTimeout(_ProfileModel.getId(), 1, true, false, (60 * 60) * 1000L);
            // skipMemoryCache makes Picasso skip its in-memory copy, so each initViews loads the
            // image again rather than showing a cached one.
            Picasso.with(getActivity()).load(profilePhotoURL).skipMemoryCache().into(_ProfilePhotoImageView);
        } else {
            numPhotos = _DataUtils.extractDigits(_ProfileModel.getPich());
            if (_DataUtils.isValidString(numPhotos) && !(Integer.parseInt(numPhotos) == 0)) {
                String profilePhotoURL = _DataUtils.composeMemberImageURLWithTimeout(_ProfileModel.getId(), 1, true, true, (60 * 60) * 1000L);
                Picasso.with(getActivity()).load(profilePhotoURL).skipMemoryCache().into(_ProfilePhotoImageView);
            } else {
                Picasso.with(getActivity())
                        .load(PhotoUtils.getInstance().getImageResourceByGender(_ProfileModel.getPich(), _ProfileModel.getSex()))
                        .skipMemoryCache().into(_ProfilePhotoImageView);
            }
        }
        _ProfilePhotosTextView.setText(PhotoUtils.getInstance().getDisplayedNrOfPhotos(_ProfileModel.getPic(), _ProfileModel.getPich()));
        _ProfileNameTextView.setText(_ProfileModel.getNickname());
        int age = _DataUtils.getYearsSince(_ProfileModel.getDateOfBirth());
        _ProfileAgeTextView.setText(String.valueOf(age) + ", ");
        _ProfileCityTextView.setText(_ProfileModel.getCity());
        _ProfileEditPhotosTextView.setOnClickListener(profileEditPhotosTextViewOnClickListener);
        _ProfileEditDetailsTextView.setOnClickListener(profileEditDetailsTextViewOnClickListener);

        String story = _AboutModel.getDescription1();
        if (_DataUtils.isValidString(story)) {
            // The stored story carries line breaks as the percent-encoded "%0A"; they are turned
            // back into newlines for display.
            _ProfileStoryEditText.setText(story.replace("%0A", "\n"));
            // Taken from the field after the replacement, so a focus-loss restore shows exactly
            // the displayed text. If the story is empty, _StoryString keeps its earlier value, and
            // the Enter-swallowing listener is attached only when the field gains focus.
            _StoryString = _ProfileStoryEditText.getText().toString();
            _ProfileStoryEditText.setOnKeyListener(_ProfileStoryEditTextOnKeyListener);
        }
        _ProfileStoryEditText.setOnFocusChangeListener(profileStoryEditTextOnFocusChangeListener);
        _ProfileStorySaveButton.setOnClickListener(profileStorySaveButtonOnClickListener);

        String country = _PartnerModel.getPCountry();
        String race = _PartnerModel.getPRace();
        String religion = _PartnerModel.getPReligion();
        // Each preference is shown with its label or hidden with GONE; nothing in this class makes
        // a hidden one VISIBLE again, even if a later initViews finds a value.
        if (_DataUtils.isValidString(country)) { country = getString(R.string.country) + ": " + country; _ProfilePerfectMatchCountryTextView.setText(country); }
        else { _ProfilePerfectMatchCountryTextView.setVisibility(View.GONE); }
        if (_DataUtils.isValidString(race)) { race = getString(R.string.race) + ": " + race; _ProfilePerfectMatchRaceTextView.setText(race); }
        else { _ProfilePerfectMatchRaceTextView.setVisibility(View.GONE); }
        if (_DataUtils.isValidString(religion)) { religion = getString(R.string.religion) + ": " + religion; _ProfilePerfectMatchReligionTextView.setText(religion); }
        else { _ProfilePerfectMatchReligionTextView.setVisibility(View.GONE); }
        // Built as label, "between", minimum, "and", maximum, using the raw values from the
        // partner model.
        _ProfilePerfectMatchAgeTextView.setText(getString(R.string.age) + " " + getResources().getString(R.string.between) + " " + _PartnerModel.getPAgeMin() + " " + getResources().getString(R.string.and) + " " + _PartnerModel.getPAgeMax());
        // Height bounds are stored as keys and turned into display text by looking them up in
        // R.raw.heightlist through dictionaryValue.
        _ProfilePerfectMatchHeightTextView.setText(getString(R.string.height) + " " + getResources().getString(R.string.between) + " "
                + _ModelUtils.dictionaryValue(getActivity(), R.raw.heightlist, _PartnerModel.getPHeightMin()) + " " + getResources().getString(R.string.and) + " "
                + _ModelUtils.dictionaryValue(getActivity(), R.raw.heightlist, _PartnerModel.getPHeightMax()));
        _ProfilePerfectMatchLinearLayout.setOnClickListener(profilePerfectMatchLinearLayoutOnClickListener);

        String idealDate = _AboutModel.getDescription2();
        if (_DataUtils.isValidString(idealDate)) {
            // Unlike the story, no "%0A" replacement is done here.
            _ProfileIdealDateEditText.setText(idealDate);
            _IdealDateString = idealDate;
        }
        _ProfileIdealDateEditText.setOnFocusChangeListener(profileIdealDateEditTextOnFocusChangeListener);
        _ProfileIdealDateSaveButton.setOnClickListener(profileIdealDateSaveButtonOnClickListener);

        // Runs last; its work is posted, so the bar updates after initViews returns.
        updateCompatibilityProgressBarAndButton();
    }

    /**
     * Sends the story, then records the field text as accepted straight away, before the server
     * replies. _StoryString is set before focus is removed, so if losing focus fires the focus
     * listener, it restores the just-saved text rather than the previous one.
     */
    View.OnClickListener profileStorySaveButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveStory();
            _StoryString = _ProfileStoryEditText.getText().toString();
            _ProfileStorySaveButton.setVisibility(View.GONE);
            _ViewUtils.removeFocus(_ProfileStoryEditText);
            _ViewUtils.closeVirtualKeyboardInActivity(_ParentActivity);
        }
    };

    /**
     * Same order as the story save: send, accept the text locally, hide the button, drop focus and
     * close the keyboard.
     */
    View.OnClickListener profileIdealDateSaveButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveIdealDate();
            _IdealDateString = _ProfileIdealDateEditText.getText().toString();
            _ProfileIdealDateSaveButton.setVisibility(View.GONE);
            _ViewUtils.removeFocus(_ProfileIdealDateEditText);
            _ViewUtils.closeVirtualKeyboardInActivity(_ParentActivity);
        }
    };

    View.OnKeyListener _ProfileStoryEditTextOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) { // swallow the Enter key so no new lines are typed
                // Returning true consumes the event, so the EditText never handles Enter; other
                // keys return false and go through as usual.
                return true;
            }
            return false;
        }
    };

    View.OnFocusChangeListener profileStoryEditTextOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) { // discard unsaved edits
                _ProfileStoryEditText.setText(_StoryString);
                _ProfileStorySaveButton.setVisibility(View.GONE);
            } else {
                // Gaining focus shows the save button and attaches the Enter listener, so it also
                // applies when the story was empty at initViews.
                _ProfileStorySaveButton.setVisibility(View.VISIBLE);
                _ProfileStoryEditText.setOnKeyListener(_ProfileStoryEditTextOnKeyListener);
            }
        }
    };

    View.OnFocusChangeListener profileIdealDateEditTextOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Unlike the story, losing focus keeps the typed text as accepted instead of restoring
            // it. Unsaved text stays on screen, but nothing is sent until the save button is
            // pressed.
            if (!hasFocus) {
                _IdealDateString = _ProfileIdealDateEditText.getText().toString();
                _ProfileIdealDateSaveButton.setVisibility(View.GONE);
            } else {
                _ProfileIdealDateSaveButton.setVisibility(View.VISIBLE);
            }
        }
    };

    private void updateCompatibilityProgressBarAndButton() {
        // posted so that the background view has been measured
        _ProfileCompatibilityProgressBarBackgroundView.post(new Runnable() {
            @Override
            public void run() {
                // Read inside the posted runnable; before layout it could still be zero.
                int width = _ProfileCompatibilityProgressBarBackgroundView.getWidth();
                // The stored position is kept per user id with default "0"; parseInt throws
                // NumberFormatException if the stored value is not numeric.
                Integer currentQuestion = Integer.parseInt(_SharedPreferencesServiceInstance.getUserSetting(_ProfileModel.getId(), "CurrentQuestion", "0"));
                // Reaching the number of questions hides the progress bar and disables
                // the button instead of resizing the bar.
                if (currentQuestion >= Integers.NUMBER_OF_QUESTIONS) {
                    _ProfileCompleteQuestionsButton.setVisibility(View.GONE);
                    _ProfileCompatibilityProgressBarView.setVisibility(View.INVISIBLE);
                    _ProfileCompleteQuestionsButton.setEnabled(false);
                    _ProfileCompatibilityTextView.setText(R.string.questionnaire_complete_text);
                } else {
                    // The float cast comes before the division, or integer division would give 0
                    // for every unfinished position. For example, with progress 0.25 and a
                    // background width of 400, the bar gets (int) 100.0 = 100 pixels.
                    float progress = (float) currentQuestion / Integers.NUMBER_OF_QUESTIONS;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) _ProfileCompatibilityProgressBarView.getLayoutParams();
                    layoutParams.width = (int) (width * progress);
                    _ProfileCompatibilityProgressBarView.setLayoutParams(layoutParams);
                    // The questionnaire button gets its click listener only while questions
                    // remain.
                    _ProfileCompleteQuestionsButton.setOnClickListener(profileCompleteQuestionsButtonOnClickListener);
                }
            }
        });
    }

    View.OnClickListener profileCompleteQuestionsButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the questionnaire through the application's main activity.
            _MainActivity.loadFragment(FragmentDescriptor.QUESTIONNAIRE, true);
        }
    };

    View.OnClickListener profilePerfectMatchLinearLayoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unlike the other navigation listeners, this one casts getActivity rather than using
            // _MainActivity.
            ActivityMain main= (ActivityMain) getActivity();
            main.loadFragment(FragmentDescriptor.EDIT_PARTNER, true);
        }
    };

    View.OnClickListener profileEditPhotosTextViewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            _MainActivity.loadFragment(FragmentDescriptor.PHOTOS, true);
        }
    };

    View.OnClickListener profileEditDetailsTextViewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            _MainActivity.loadFragment(FragmentDescriptor.EDIT_DETAILS, true);
        }
    };

    void saveStory() {
        // The local model takes the new text only once the server has stored it.
        final String story = _ProfileStoryEditText.getText().toString();

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("id", _ProfileModel.getId());
        // The encoded id is derived from the id put just above, so the server receives both forms.
        parameters.put("idenc", _DataUtils.encodeId(parameters.get("id")));
        parameters.put("description", story);

        HttpClass httpRequest = new HttpClass(_ParentActivity);
        httpRequest.setOnHttpCallEventsListener(new OnHttpCallEventsListener() {
            @Override
            public void onSuccess(String result) {
                _AboutModel.setDescription1(story);
            }

            @Override
            public void onError(String error) {
                // Forwards to the fragment's own onError so both saves share one logging and
                // dialog path.
                FragmentProfile.this.onError(error);
            }
        });
        // The request is sent with "editdescriptionm" and the map of id, idenc and description;
        // the reply arrives through the listener set above.
        httpRequest.sendRequest("editdescriptionm", parameters);
    }

    /**
     * Reads the field at call time and sends it with "editdatem"; on success the text becomes the
     * about model's second description.
     */
    void saveIdealDate() {
        final String idealDate = _ProfileIdealDateEditText.getText().toString();

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("id", _ProfileModel.getId());
        parameters.put("idenc", _DataUtils.encodeId(parameters.get("id")));
        parameters.put("description", idealDate);

        HttpClass httpRequest = new HttpClass(_ParentActivity);
        httpRequest.setOnHttpCallEventsListener(new OnHttpCallEventsListener() {
            @Override
            public void onSuccess(String result) {
                // As with the story, the model changes only on success, while the button handler
                // has already updated _IdealDateString.
                _AboutModel.setDescription2(idealDate);
            }

            @Override
            public void onError(String error) {
                FragmentProfile.this.onError(error);
            }
        });
        httpRequest.sendRequest("editdatem", parameters);
    }

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onError(String error) {
        // The message is logged under the fragment's tag before the user-facing dialog, which does
        // not include the server's text.
        Log.e(Strings.FRAGMENT_PROFILE, error);
        // The screen may be gone by now, so the activity and resources kept at creation are used.
        CustomWhiteDialog errorDialog = new CustomWhiteDialog(_ParentActivity, _Resources.getString(R.string.generic_error), _Resources.getString(R.string.error));
        // The dismiss button is added before show so the user can close the dialog.
        errorDialog.setDismissButton();
        errorDialog.show();
    }

    @Override
    public void onPause() {
        // Closes the keyboard before the fragment leaves the foreground, so it does not stay open
        // over the next screen.
        _ViewUtils.closeVirtualKeyboardInActivity(_ParentActivity);

        super.onPause();
    }
}

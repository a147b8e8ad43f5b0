package cvu.development.kiss.UI.ActivityLogin;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cvu.development.kiss.BLL.ServerCommunication.HttpClass;
import cvu.development.kiss.BLL.ServerCommunication.OnHttpCallEventsListener;
import cvu.development.kiss.BLL.Utils.SearchCriteriaObject;
import cvu.development.kiss.BLL.Utils.SharedPreferencesService;
import cvu.development.kiss.BLL.Utils.XMLParser;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Constants.Strings;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;
import cvu.development.kiss.UI.ActivityRegister.ActivityRegister;
import cvu.development.kiss.UI.Utils.CustomWhiteDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This activity is used to allow the user to enter the login credentials or to
 * go to ActivityRegister to create an account. Also, the activity displays the
 * version number.
 * 
 */
public class ActivityLogin extends Activity implements
		OnHttpCallEventsListener {

	private static final String LOG_TAG = ActivityLogin.class.getName();

	// Layout components
	private EditText _UsernameEditText;
	private EditText _PasswordEditText;
	private Button _LoginButton;
	private Button _CreateButton;
	private TextView _AppVersionTextView;
	private SharedPreferencesService _SharedPrefs;

	// Popups
	private CustomWhiteDialog _WarningDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		
		// Get an instance of the shared preferences utility
		_SharedPrefs = SharedPreferencesService.getInstance(this);

		// Display current version number
		try {
			_AppVersionTextView = (TextView) findViewById(R.id.AppVersionTextView);
			_AppVersionTextView.setText("Version: "
					+ this.getPackageManager().getPackageInfo(
							this.getPackageName(), 0).versionCode);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Instantiate the layout components
		_UsernameEditText = (EditText) findViewById(R.id.loginUsernameEditTExt);
		_PasswordEditText = (EditText) findViewById(R.id.loginPasswordEditText);
		_LoginButton = (Button) findViewById(R.id.buttonLogin);
		_CreateButton = (Button) findViewById(R.id.buttonCreateAccount);
		

		// Check if there are stored credentials
		if (_SharedPrefs.retrieveCredentialsStatus()) {
			// Complete the fields with saved credentials
			_UsernameEditText.setText(_SharedPrefs.retrieveUserEmail());
			_PasswordEditText.setText(_SharedPrefs.retrieveUserPassword());
		}

		// Setup the OnClickListener for the buttons
		_LoginButton.setOnClickListener(loginListener);
		_CreateButton.setOnClickListener(createListener);

		// Auto-perform login if user credentials are stored
		if (_SharedPrefs.retrieveCredentialsStatus()) {
			loginListener.onClick(_LoginButton);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		BlowAKissApplication._PublicTime = System.currentTimeMillis();
	}

	View.OnClickListener loginListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isConnected()) {
				String username = _UsernameEditText.getText().toString();
				String password = _PasswordEditText.getText().toString();

				// Check if the fields are filled
				if ("".equals(username)) {
					createPopupDialog("Error", "Please enter Username");
				} else if ("".equals(password)) {
					createPopupDialog("Error", "Please enter Password");
				} else {
					// Setup parameters HashMap => will be passed to the HTTP
					// Requester
					HashMap<String, String> parameters = new HashMap<String, String>();
					parameters.put("idemail", username);
					parameters.put("password", password);
					parameters.put("brand", "japa");

					HttpClass httpRequest = new HttpClass(ActivityLogin.this);
					httpRequest.setOnHttpCallEventsListener(ActivityLogin.this);
					httpRequest.sendRequest("loginm", parameters);

				}
			} else {
				createPopupDialog(
						getResources().getString(R.string.login_failed),
						getResources().getString(R.string.connectivity_error));
			}
		}
	};

	View.OnClickListener createListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!SharedPreferencesService.getInstance(ActivityLogin.this).hasWarningBeenShown()) {
			}
			Intent intent = new Intent(ActivityLogin.this,
					ActivityRegister.class);
			startActivity(intent);
		}
	};

	/**
	 * Method used to check the current network connectivity
	 * 
	 * @return boolean result which contains info about network connectivity
	 */
	public boolean isConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) this
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Set the custom action bar
		View customActionBarView = getLayoutInflater().inflate(
				R.layout.actionbar_login_create, null);
		ActionBar actionBar = getActionBar();

		if (actionBar != null) {
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setCustomView(customActionBarView,
					new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
							ActionBar.LayoutParams.MATCH_PARENT));
		}

		try {
			TextView titlu = (TextView) findViewById(R.id.title);
			titlu.setText(this.getResources().getText(R.string.login));
		} catch (Exception e) {

		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onSuccess(String result) {
		// Store the credentials
		_SharedPrefs.storeUserEmail(_UsernameEditText.getText().toString());
		_SharedPrefs.storeUserPassword(_PasswordEditText.getText().toString());
		_SharedPrefs.storeCredentialsStatus(true);

		// Instantiate XML Parser utility
		XMLParser xmlParser = new XMLParser();

		// Parse response XML => Parsing only the profile info
		ArrayList<HashMap<String, String>> XMLData = xmlParser
				.parseMultipleResultsXMLIgnoringMessagesAndHiddenPics(result,
						"member");

		// Create UserModel from parsed info and store it to the application
		// object
		UserModel receivedUserModel = new UserModel(XMLData.get(0));
		BlowAKissApplication.getInstance().setCurrentUserModel(
				receivedUserModel);

		Log.i(LOG_TAG, "Parsed XML data: " + XMLData.toString());

		// Populate the search filters based on values provided by the user
		// model
		SearchCriteriaObject.getInstance().updateSearchCriteria(
				// Type0 search criteria
				receivedUserModel.getPartner().getPCountry(),
				receivedUserModel.getPartner().getPOrigin(),
				receivedUserModel.getPartner().getPRace(),
				receivedUserModel.getPartner().getPReligion(),
				receivedUserModel.getPartner().getPAgeMin(),
				receivedUserModel.getPartner().getPAgeMax(),
				receivedUserModel.getPartner().getPHeightMin(),
				receivedUserModel.getPartner().getPHeightMax(),

				// ExtraInfo search criteria
				receivedUserModel.getPartnerExtra().getSect(),
				receivedUserModel.getPartnerExtra().getLooking(),
				receivedUserModel.getPartnerExtra().getDrinksmoke(),
				receivedUserModel.getPartnerExtra().getVegetarian(),
				receivedUserModel.getPartnerExtra().getBodytype(),
				receivedUserModel.getPartnerExtra().getStarsign(),
				receivedUserModel.getPartnerExtra().getReligious(),
				receivedUserModel.getPartnerExtra().getAppearance(),
				receivedUserModel.getPartnerExtra().getOccupation(),
				receivedUserModel.getPartnerExtra().getEducation(),
				receivedUserModel.getPartnerExtra().getChildren(),
				receivedUserModel.getPartnerExtra().getMarital(),

				// Sex-based filter
				receivedUserModel.getPartner().getPSex(),

				// City Search Criteria
				receivedUserModel.getPartnerExtra().getCity(),
				receivedUserModel.getPartnerExtra().getCitizenship());

		// Update search criteria with stored distance filter
		SearchCriteriaObject.getInstance()
				.set_DistanceString(
						_SharedPrefs.getUserSetting(receivedUserModel
								.getProfile().getId(), "pref_distance", Strings.DEFAULT_DISTANCE));

		// Type1 extra search criteria
		if ("0".equals("1")) {
			SearchCriteriaObject.getInstance().updateType1ExtraSearchCriteria(
					receivedUserModel.getPartnerExtra().getSalaah(),
					receivedUserModel.getPartnerExtra().getHalal(),
					receivedUserModel.getPartnerExtra().getRevert(),
					receivedUserModel.getPartnerExtra().getHijab(),
					receivedUserModel.getPartnerExtra().getBeard());
		}

		// Type2 extra search criteria, for male profiles only
		if ("0".equals("2")
				&& receivedUserModel.getProfile().getSex().equals(Strings.MALE)) {
			SearchCriteriaObject.getInstance().set_TurbanString(
					receivedUserModel.getPartnerExtra().getTurban());
		}

		// Start the main activity
		Intent intent = new Intent(this, ActivityMain.class);
		startActivity(intent);

		// Finish current activity
		this.finish();
	}

	@Override
	public void onError(String error) {
		Log.i(LOG_TAG, "Login error: " + error);

		// Parse error message and create a custom popup
		if (error.toLowerCase().contains("nullpointerexception")) {
			error = "server error";
		}
		createPopupDialog(getResources().getString(R.string.error), error);
	}

	/**
	 * This method is used to create a white custom popup dialog using the given
	 * parameters
	 * 
	 * @param title
	 *            => title of the popup
	 * @param text
	 *            => message to be displayed
	 */
	public void createPopupDialog(String title, String text) {
		CustomWhiteDialog errorDialog = new CustomWhiteDialog(this, text, title);
		errorDialog.setDismissButton();
		errorDialog.show();
	}
}

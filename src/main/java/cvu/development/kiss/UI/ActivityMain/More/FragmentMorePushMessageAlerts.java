/*
 * Lets the user turn push notifications on or off with one button whose look follows the per-user
 * "push" preference, which defaults to "y". A tap checks Google Play services, then sends the
 * opposite of the stored value to the backend through hideprofilem. Only a success reply changes
 * anything else: it flips the stored preference, registers again when turning push on, copies the
 * value into the profile and redraws the button. On error only a log line is written, so the
 * preference and the button stay as they were.
 */
package cvu.development.kiss.UI.ActivityMain.More;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cvu.development.kiss.BLL.ServerCommunication.HttpClass;
import cvu.development.kiss.BLL.ServerCommunication.OnHttpCallEventsListener;
import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.BLL.Utils.GoogleUtils;
import cvu.development.kiss.BLL.Utils.SharedPreferencesService;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;

import java.util.HashMap;

public class FragmentMorePushMessageAlerts extends Fragment
                                        implements OnHttpCallEventsListener{
	private static final String LOG_TAG = "BlowAKiss " + FragmentMorePushMessageAlerts.class.getSimpleName();
	private View _RootView;
	private UserModel _UserModel;
	private SharedPreferencesService _SharedPrefs;
	private Button _PushButton;
	/**
	 * Taken from the application rather than from getActivity; it serves as the request context
	 * and is also used to call registerInBackground.
	 */
	private ActivityMain _ActivityMain;

	public FragmentMorePushMessageAlerts() {
		// empty constructor
		
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		_RootView = inflater.inflate(R.layout.fragment_more_push_message_alerts, container, false);
		_SharedPrefs = SharedPreferencesService.getInstance(getActivity());
		_UserModel = BlowAKissApplication.getInstance().getCurrentUserModel();
		_ActivityMain = BlowAKissApplication.getInstance().getMainActivity();
		return _RootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The button is looked up here, after onCreateView has stored the root view, and is styled
		// at once from the stored preference.
		_PushButton = (Button) _RootView.findViewById(R.id.pushButton);
		_PushButton.setOnClickListener(pushButtonListener);
		setButtonLook();
	}

	private void setButtonLook(){
		// With "y" or no stored value, the button offers to disable push and is grey with extra
		// padding; otherwise it offers to enable push and is red with white text.
		if(_SharedPrefs.getUserSetting(_UserModel.getProfile().getId(), "push", "y").equals("y")){
			_PushButton.setText(getString(R.string.disable_push_notifications));
			_PushButton.setBackgroundResource(R.drawable.rounded_corner_grey);
			_PushButton.setTextColor(getResources().getColor(R.color.text_color_grey));
			_PushButton.setPadding(15,10,15,10);
		}else{
			_PushButton.setText(getString(R.string.enable_push_notifications));
			_PushButton.setBackgroundResource(R.drawable.red_button);
			_PushButton.setTextColor(getResources().getColor(R.color.white));
		}
		Log.i(LOG_TAG, "push notification value: " + _SharedPrefs.getUserSetting(_UserModel.getProfile().getId(), "push", "y"));
	}

	View.OnClickListener pushButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// toggle the push setting on the backend if Google Play services are available
			if(GoogleUtils.getInstance().checkPlayServices(getActivity())){
				// Example: stored "y" gives newValue "n", and stored "n" gives "y".
				String newValue = "y";
				if(_SharedPrefs.getUserSetting(_UserModel.getProfile().getId(), "push", "y").equals("y")){
					newValue = "n";
				}
				enableDisableNotificationCall(newValue);
			}
		}
	};

	private void enableDisableNotificationCall(String pushValue){
		HashMap<String, String> parameters = new HashMap<String, String>();

		parameters.put("id", _UserModel.getProfile().getId());
		// The encoded id is derived from the plain id just put in the map.
		parameters.put("idenc", DataUtils.getInstance().encodeId(parameters.get("id")));
		parameters.put("status", _UserModel.getProfile().getStatus());
		// The push choice travels in the "msgnotify" field of hideprofilem, next to the
		// profile's unchanged status, emailnotify and brand.
		parameters.put("msgnotify", pushValue);
		parameters.put("emailnotify", _UserModel.getProfile().getEmailNotify());
		parameters.put("brand", _UserModel.getProfile().getBrand());

		HttpClass httpRequest = new HttpClass(_ActivityMain);
		httpRequest.setOnHttpCallEventsListener(this);
		httpRequest.sendRequest("hideprofilem", parameters);
	}

	@Override
	public void onSuccess(String result) {
		Log.i("MIC", "SUCCESS hiding backend" + result);
		// Flips the stored value instead of reading back the one that was sent; turning push on
		// also starts registration in the activity.
		if(_SharedPrefs.getUserSetting(_UserModel.getProfile().getId(), "push", "y").equals("y")) {
			_SharedPrefs.setUserSetting(_UserModel.getProfile().getId(), "push", "n");
		} else {
			_SharedPrefs.setUserSetting(_UserModel.getProfile().getId(), "push", "y");
			_ActivityMain.registerInBackground();
		}
		// The profile's msgnotify follows, as other screens pass it through to the backend.
		_UserModel.getProfile().setMsgNotify(_SharedPrefs.getUserSetting(_UserModel.getProfile().getId(), "push", "y"));
		// The screen may have been left before the reply came.
		if (isAdded()) {
			setButtonLook();
		}
	}

	@Override
	public void onError(String error) {
		Log.i("MIC", "ERROR hiding backend" + error);
	}
}

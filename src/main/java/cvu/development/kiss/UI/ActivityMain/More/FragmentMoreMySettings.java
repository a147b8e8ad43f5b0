/*
 * Edits two account switches, hide profile and email alerts, and sends both to the backend when
 * the fragment is destroyed. onCreateView caches the views, profile, preferences service and user
 * id, and onViewCreated sets the switches from per-user preferences. onDestroy writes the switch
 * states back to preferences and to the profile, then sends one hideprofilem request. Changes
 * therefore reach the server only when the screen is torn down, not as each switch is flipped.
 */
package cvu.development.kiss.UI.ActivityMain.More;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import cvu.development.kiss.BLL.ServerCommunication.HttpClass;
import cvu.development.kiss.BLL.ServerCommunication.OnHttpCallEventsListener;
import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.BLL.Utils.SharedPreferencesService;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Models.ProfileModel;
import cvu.development.kiss.R;

import java.util.HashMap;

public class FragmentMoreMySettings extends Fragment implements OnHttpCallEventsListener {

    ToggleButton _HideProfileSwitch, _EmailAlertsSwitch;
    DataUtils _DataUtils;
    ProfileModel _ProfileModel;
    Activity _ParentActivity;
    SharedPreferencesService _SharedPrefsService;
    String _CurrentUserID;

    public FragmentMoreMySettings(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_more_my_settings, container, false);

        _HideProfileSwitch = (ToggleButton) rootView.findViewById(R.id.hideProfileSwitch);
        _EmailAlertsSwitch = (ToggleButton) rootView.findViewById(R.id.emailAlertsSwitch);
        _ProfileModel = BlowAKissApplication.getInstance().getCurrentUserModel().getProfile();
        _DataUtils = DataUtils.getInstance();
        _ParentActivity = getActivity();
        _SharedPrefsService = SharedPreferencesService.getInstance(_ParentActivity);
        _CurrentUserID = _ProfileModel.getId();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A switch starts on only when the stored value is exactly "y"; a missing setting defaults
        // to the empty string, so the switch starts off.
        _HideProfileSwitch.setChecked(_SharedPrefsService.getUserSetting(_CurrentUserID, "pref_hide_profile", "").equals("y"));
        _EmailAlertsSwitch.setChecked(_SharedPrefsService.getUserSetting(_CurrentUserID, "pref_msg_notify", "").equals("y"));
    }

    @Override
    public void onDestroy() {
        HashMap<String, String> parameters = new HashMap<String, String>();

        parameters.put("id", _ProfileModel.getId());
        parameters.put("idenc", _DataUtils.encodeId(_ProfileModel.getId()));

        // Each switch maps to "y" when checked and "n" otherwise, and the same string goes to both
        // preferences and the request.
        boolean hideProfile = _HideProfileSwitch.isChecked();
        String hideProfileStr = hideProfile ? "y" : "n";

        parameters.put("hide", hideProfileStr);

        _SharedPrefsService.setUserSetting(_CurrentUserID, "pref_hide_profile", hideProfileStr);

        String status = _ProfileModel.getStatus();

        // The status field is sent only when the profile already has a valid status. It is then
        // "c" when the profile is hidden and "z" when it is visible.
        if(_DataUtils.isValidString(status)){
            parameters.put("status", hideProfile ? "c" : "z");
        }

        boolean emailAlertsEnabled = _EmailAlertsSwitch.isChecked();
        String emailNotifyStr = emailAlertsEnabled ? "y" : "n";

        parameters.put("emailnotify", emailNotifyStr);
        // Kept in the profile too, which the push screen passes through to the backend.
        _ProfileModel.setEmailNotify(emailNotifyStr);

        _SharedPrefsService.setUserSetting(_CurrentUserID, "pref_msg_notify", emailNotifyStr);

        // msgnotify and brand are passed through unchanged from the profile, so this request keeps
        // the current push setting.
        parameters.put("msgnotify", _ProfileModel.getMsgNotify());
        parameters.put("brand", _ProfileModel.getBrand());

        HttpClass backendRequest = new HttpClass(_ParentActivity);
        // The request is sent before super.onDestroy, while the cached activity is still held for
        // the HttpClass.
        backendRequest.sendRequest("hideprofilem", parameters);

        super.onDestroy();
    }

    @Override
    public void onSuccess(String result) {
        Log.i("MAU", "success response " + result);
    }

    @Override
    public void onError(String error) {

    }
}

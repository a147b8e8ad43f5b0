/*
 * Logs the user out as soon as the fragment is created, without any view. Stored credentials are
 * cleared, the user's push setting is blanked, the application's current user is set to null, and
 * the login screen replaces the hosting activity.
 */
package cvu.development.kiss.UI.ActivityMain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cvu.development.kiss.BLL.Utils.SharedPreferencesService;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.UI.ActivityLogin.ActivityLogin;

public class FragmentLogout extends Fragment {
    private SharedPreferencesService _SharedPrefs;
    private UserModel _UserModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _SharedPrefs = SharedPreferencesService.getInstance(getActivity().getApplicationContext());
        // Read before logout sets the application's user to null, because its profile id keys the
        // push setting.
        _UserModel = BlowAKissApplication.getInstance().getCurrentUserModel();

        logout();
    }

    private void logout() {
        _SharedPrefs.clearCredentials();
        _SharedPrefs.setUserSetting(_UserModel.getProfile().getId(), "push", "");
        BlowAKissApplication.getInstance().setCurrentUserModel(null);

        Intent intent = new Intent(getActivity(), ActivityLogin.class);
        startActivity(intent);
        // Finishing the host activity keeps Back from returning to the logged-in screens.
        getActivity().finish();
    }
}

/*
 * Holds process-wide state: the application instance, the signed-in UserModel and the current
 * ActivityMain, which registers itself here when it is created. getInstance returns null until
 * onCreate has run, and the member model stays null until setCurrentUserModel is called, so
 * screens that read it must run after sign-in.
 */
package cvu.development.kiss;

import android.app.Application;

import cvu.development.kiss.BLL.Utils.CachedEnglishRawResources;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;

/**
 * The application: holds the signed-in member and the main activity for the screens.
 */
public class BlowAKissApplication extends Application {

    private static BlowAKissApplication _Instance;

    public static String USER_GENDER;
    public static String USER_RELIGION;
    public static long _PublicTime;
    public static int width;
    public static int height;

    public boolean _isNewProfile = false;

    private UserModel _CurrentUserModel;
    private ActivityMain _MainActivity;

    public static BlowAKissApplication getInstance() {
        return _Instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _Instance = this;
        // Runs after _Instance is assigned, so anything it calls that uses getInstance finds the
        // application.
        CachedEnglishRawResources.init(this);
    }

    public UserModel getCurrentUserModel() {
        return _CurrentUserModel;
    }

    public void setCurrentUserModel(UserModel userModel) {
        _CurrentUserModel = userModel;
    }

    public ActivityMain getMainActivity() {
        return _MainActivity;
    }

    public void setMainActivity(ActivityMain mainActivity) {
        _MainActivity = mainActivity;
    }
}

package cvu.development.kiss.BLL.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

public class SharedPreferencesService {

    private static SharedPreferencesService _Instance = null;

    private Context _Context;
    private SharedPreferences _Settings;
    private SharedPreferences.Editor _PreferencesEditor;

    private static final String APPLICATION_PREFERENCES = "ApplicationPreferences";

    private static final String USER_EMAIL = "UserEmail";
    private static final String USER_PASSWORD = "UserPassword";
    private static final String CREDENTIALS_STATUS = "CredentialsStatus";
    private static final String PREVIOUS_PROFILE_PIC_DOWNLOAD = "ProfilePicDownload";
    private static final String WARNING_SHOWN = "Warning";

    private SharedPreferencesService(Context context) {
        _Context = context;
        _Settings = context.getSharedPreferences(APPLICATION_PREFERENCES,
                Context.MODE_PRIVATE);
        _PreferencesEditor = _Settings.edit();
    }

    public static SharedPreferencesService getInstance(Context context) {
        return (_Instance == null) ? (_Instance = new SharedPreferencesService(context))
                : _Instance;
    }

    public void storeUserEmail(String userEmail) {
        _PreferencesEditor.putString(USER_EMAIL, userEmail);
        _PreferencesEditor.commit();
    }

    public String retrieveUserEmail() {
        return _Settings.getString(USER_EMAIL, "");
    }

    public void storeUserPassword(String userPassword) {
        _PreferencesEditor.putString(USER_PASSWORD, userPassword);
        _PreferencesEditor.commit();
    }

    public String retrieveUserPassword() {
        return _Settings.getString(USER_PASSWORD, "");
    }

    public void storeLastCache(long theLastCache) {
        _PreferencesEditor.putLong(PREVIOUS_PROFILE_PIC_DOWNLOAD, theLastCache);
        _PreferencesEditor.commit();
    }

    public long retrieveLastCache() {
        return _Settings.getLong(PREVIOUS_PROFILE_PIC_DOWNLOAD, 0);
    }

    public Pair<String, String> retrieveUserInformation() {
        String email = retrieveUserEmail();
        String password = retrieveUserPassword();
        return new Pair<String, String>(email, password);
    }

    public void clearCredentials() {
        _PreferencesEditor.remove(USER_EMAIL);
        _PreferencesEditor.remove(USER_PASSWORD);
        _PreferencesEditor.remove(CREDENTIALS_STATUS);
        _PreferencesEditor.remove(PREVIOUS_PROFILE_PIC_DOWNLOAD); //Previous profile pic download
        _PreferencesEditor.commit();
    }

    public boolean retrieveCredentialsStatus() {
        return _Settings.getBoolean(CREDENTIALS_STATUS, false);
    }

    public void storeCredentialsStatus(boolean thisStatus) {
        _PreferencesEditor.putBoolean(CREDENTIALS_STATUS, thisStatus);
        _PreferencesEditor.commit();
    }

    public String getUserSetting(String userId, String settingName, String settingValueIfNotExists) {
        return _Settings.getString(userId + settingName, settingValueIfNotExists);
    }

    /**
     * Sets a user setting to settingValue for settingName in preferences.
     *
     * @param userId Unique id of user
     * @param settingName Name of setting in preferences
     * @param settingValue Value of setting in preferences
     */
    public void setUserSetting(String userId, String settingName, String settingValue) {
        _PreferencesEditor.putString(userId + settingName, settingValue);
        _PreferencesEditor.commit();
    }

    /**
     * Checks the SharedPreferences associated with the app to see whether or not the warning
     * has been shown in the app at some point.
     *
     * @return Boolean indicating whether or not the warning has been shown in the app at some point
     */
    public boolean hasWarningBeenShown() {
        return _Settings.getBoolean(WARNING_SHOWN, false);
    }

    /**
     * Sets the property regarding whether or not the warning has been shown in the app.
     *
     * @param hasWarningBeenShown Boolean indicating whether or not the warning has been shown in the app.
     */
    public void setWarningShown(boolean hasWarningBeenShown) {
        _PreferencesEditor.putBoolean(WARNING_SHOWN, hasWarningBeenShown);
        _PreferencesEditor.commit();
    }
}

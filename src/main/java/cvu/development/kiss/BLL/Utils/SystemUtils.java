package cvu.development.kiss.BLL.Utils;

import java.util.Locale;

/**
 * Utilities related to the Android OS.
 */
public class SystemUtils {

    /**
     * Gets the current device language for this user.
     *
     * @return The language code of the default locale, or "en" if it is empty.
     */
    public static String getDeviceLanguageOrEnglishOnError() {
        String result = Locale.getDefault().getLanguage();
        if (result == null || result.length() == 0) {
            result = "en"; //Default to english just in case.
        }
        return result;
    }

}

/*
 * Builds, at startup, line-by-line translation tables between the device language and English from
 * every raw resource file. init reads each raw file twice, once under the current locale and once
 * after switching the shared Resources configuration to English, then pairs lines at the same
 * index to fill a current-to-English map and its reverse. The lookup methods only read these
 * static maps, so init must run before any of them or they meet null maps.
 * HttpClass.convertParametersToUrl uses getEnglishStringIfExists to turn parameter values into
 * English before sending.
 */
package cvu.development.kiss.BLL.Utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import cvu.development.kiss.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A class that maps the Raw resources once and supports switching between
 * [a string resource] to [the same string resource] in English
 */
public class CachedEnglishRawResources {
    static Context _AppContext;
    static HashMap<Integer, ArrayList<String>> _MapResIdToEnglishLines;
    /**
     * Holds the first English line seen for each current-language line, so repeated lines keep
     * their first pairing.
     */
    static HashMap<String, String> _MapCurrentLanguageLineToEnglishLine;
    static HashMap<Integer, ArrayList<String>> _MapResIdToCurrentLanguageLines;
    /**
     * Built from the forward map after it is complete; when two current-language lines share one
     * English line, whichever entry is visited later wins.
     */
    static HashMap<String, String> _MapEnglishLineToCurrentLanguage;

    public static void init(Context ctx) {
        _AppContext = ctx;

        _MapResIdToEnglishLines = new HashMap<Integer, ArrayList<String>>();
        _MapCurrentLanguageLineToEnglishLine = new HashMap<String, String>();

        _MapResIdToCurrentLanguageLines = new HashMap<Integer, ArrayList<String>>();
        _MapEnglishLineToCurrentLanguage = new HashMap<String, String>();

        //map all the raw resources to their lines in current device language
        doRawResourcesMappingFor(_MapResIdToCurrentLanguageLines);

        //backup current device language
        Locale originalLocale = _AppContext.getResources().getConfiguration().locale;

        //change to English
        Configuration config = new Configuration();
        config.locale = new Locale("en");
        // Changes the shared Resources configuration, so the next openRawResource calls return the
        // English-qualified raw files.
        _AppContext.getResources().updateConfiguration(config, null);

        //map all the raw resources to their lines in English
        doRawResourcesMappingFor(_MapResIdToEnglishLines);

        //change back to original device language
        config.locale = originalLocale;
        // Restores the saved locale on the same config object; without this the app would stay in
        // English after init.
        _AppContext.getResources().updateConfiguration(config, null);

        //map the 2 sets of resources
        Set<Integer> keys = _MapResIdToCurrentLanguageLines.keySet();
        for (Integer key : keys) {
            if (_MapResIdToEnglishLines.containsKey(key)) {

                ArrayList<String> linesCurrentLanguage = _MapResIdToCurrentLanguageLines.get(key);
                ArrayList<String> linesEnglishLanguage = _MapResIdToEnglishLines.get(key);

                int numLinesCurrentLanguage = linesCurrentLanguage.size();
                int numLinesEnglishLanguage = linesEnglishLanguage.size();

                // Pairs only the common prefix when translations differ in length, e.g. 10 current
                // lines and 8 English lines pair indices 0 to 7 and drop the last two.
                int maxLines = Math.min(numLinesCurrentLanguage, numLinesEnglishLanguage);

                for (int i = 0; i < maxLines; i++) {
                    String currentLanguageLine = linesCurrentLanguage.get(i);
                    // Only the first pairing for a repeated line is kept.
                    if (!_MapCurrentLanguageLineToEnglishLine.containsKey(currentLanguageLine)) {
                        _MapCurrentLanguageLineToEnglishLine.put(currentLanguageLine, linesEnglishLanguage.get(i));
                    }
                }
            }
        }

        for (Map.Entry<String, String> entry : _MapCurrentLanguageLineToEnglishLine.entrySet()) {
            _MapEnglishLineToCurrentLanguage.put(entry.getValue(), entry.getKey());
        }
    }

    static void doRawResourcesMappingFor(HashMap<Integer, ArrayList<String>> mapResIdToLines) {

        Class<R.raw> c = R.raw.class;
        // Each declared field of R.raw holds one raw resource id, so reflection lists every raw
        // file.
        Field[] fields = c.getDeclaredFields();
        Resources resources = _AppContext.getResources();
        int max = fields.length;

        for (int i = 0; i < max; i++) {
            int resourceId;

            try {
                // Static fields are read with a null receiver; a field that cannot be read as an
                // int is skipped.
                resourceId = fields[i].getInt(null);
            } catch (Exception e) {
                continue;
            }

            ArrayList<String> lines = new ArrayList<String>(max);
            try {

                InputStream instream = resources.openRawResource(resourceId);//source reading file address
                if (instream != null) { //if file address was valid
                    // prepare the file for reading
                    InputStreamReader inputreader = new InputStreamReader(instream);
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    String line;

                    // read every line of the file into the line-variable, on line at the time
                    line = buffreader.readLine();
                    while (line != null) {
                        // add line to list of lines
                        lines.add(line);
                        line = buffreader.readLine();
                    }

                    instream.close(); //close the buffer
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // An unreadable file is stored as an empty list, so its id still appears as a key.
            mapResIdToLines.put(resourceId, lines);
        }
    }

    public static String getEnglishStringIfExists(String currentLanguageString) {
        // Text with no mapping is returned unchanged, so callers can pass any value.
        return _MapCurrentLanguageLineToEnglishLine.containsKey(currentLanguageString) ?
                _MapCurrentLanguageLineToEnglishLine.get(currentLanguageString) :
                currentLanguageString;
    }

    public static String getCurrentLanguageStringIfExists(String englishString) {
        return _MapEnglishLineToCurrentLanguage.containsKey(englishString) ?
                _MapEnglishLineToCurrentLanguage.get(englishString) :
                englishString;
    }

    /**
     * Returns the English lines, not the current-language ones, and a new empty list for an
     * unknown id.
     */
    public static ArrayList<String> getResourceLines(int resId) {
        return _MapResIdToEnglishLines.containsKey(resId) ?
                _MapResIdToEnglishLines.get(resId) :
                new ArrayList<String>();
    }
}

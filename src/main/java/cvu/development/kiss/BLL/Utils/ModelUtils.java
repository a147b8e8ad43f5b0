/*
 * Reads and updates the current user's profile held by BlowAKissApplication: premium status,
 * gender, approved private-photo requests, and the photo counts DataUtils uses for new photo
 * names. It also loads key/value dictionaries from raw XML resources through parseXML. Photo
 * counts are stored as strings whose sign the increment and decrement methods keep, while the
 * position methods use the absolute value. The single instance is created on first use and wired
 * to the DataUtils singleton. Approved users are cached in a static list.
 */
package cvu.development.kiss.BLL.Utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Constants.Strings;
import cvu.development.kiss.DAL.Models.RequestsModel;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ModelUtils {

    private static ModelUtils _Instance;
    /**
     * Static cache of ids from approved photo requests, filled by getHiddenPicApprovedUsers.
     */
    private static ArrayList<String> approvedUsersArray;
    private BlowAKissApplication _BlowAKissApp = BlowAKissApplication.getInstance();
    private DataUtils _DataUtils;

    public static ModelUtils getInstance() {
        if (_Instance == null) {
            _Instance = new ModelUtils();
            _Instance._DataUtils = DataUtils.getInstance();
        }

        return _Instance;
    }

    /**
     * The activity must be an ActivityMain, or the cast throws. A paid date, when present, goes
     * from yyyy-MM-dd to dd/MM/yyyy and counts only if at least one whole day lies ahead. A
     * matching billing type also counts, but only when a paid value exists.
     */
    public boolean hasPremiumAccount(Activity activity) {
        boolean googleMarketCompare = ((ActivityMain) activity).getBillingType().equals("com.orb.japa1") || ((ActivityMain) activity).getBillingType().equals("com.orb.japa12");
        boolean result = false;
        String paidMsg = BlowAKissApplication.getInstance().getCurrentUserModel().getProfile().getPaid();

        if (paidMsg != null) {
            String newDate = DataUtils.changeDateFormat(paidMsg, "yyyy-MM-dd", "dd/MM/yyyy");
            int daysFromNow = DataUtils.getNumberOfDaysSinceDate(newDate);
            Log.i("BlowAKiss", "Has premium account: " + (googleMarketCompare || daysFromNow > 0));
            if (googleMarketCompare || daysFromNow > 0) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Parses the whole raw resource on each call and returns the value for key; a missing key or a
     * parse or read failure gives the empty string.
     */
    public String dictionaryValue(Activity context, int dictionary,
                                  String key) {

        String value = "";
        XmlPullParser parser;
        try {
            XmlPullParserFactory pullParserFactory;

            pullParserFactory = XmlPullParserFactory.newInstance();
            parser = pullParserFactory.newPullParser();

            InputStream in_s = context.getResources().openRawResource(
                    dictionary);

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

            parser.setInput(in_s, null);

            HashMap<String, String> valuePair = parseXML(parser);

            value = valuePair.get(key);
            in_s.close();

        } catch (XmlPullParserException e) {

            e.printStackTrace();
        } catch (IOException e) {
            Log.e("MAU", "eroare dictionaryValue");
            e.printStackTrace();
        }
        if (value == null)
            value = "";
        return value;
    }

    /**
     * Unlike dictionaryValue, returns null when parsing or reading fails.
     */
    public HashMap<String, String> parseXMLResource(Context context,
                                                    int dictionary) {
        XmlPullParser parser;
        HashMap<String, String> diccionarValori = null;
        try {
            XmlPullParserFactory pullParserFactory;

            pullParserFactory = XmlPullParserFactory.newInstance();
            parser = pullParserFactory.newPullParser();

            InputStream in_s = context.getResources().openRawResource(
                    dictionary);

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

            parser.setInput(in_s, null);

            diccionarValori = parseXML(parser);
            in_s.close();

        } catch (XmlPullParserException e) {

            e.printStackTrace();
        } catch (IOException e) {
            Log.e("MAU", "eroare parseXMLResource");
            e.printStackTrace();
        }

        return diccionarValori;
    }

    /**
     * Expects element tags wrapping a key tag and a string tag. Both are reset to empty at each
     * element start and stored as a pair at its end, so an element without a key is stored under
     * "" and a repeated key keeps the last value.
     */
    public HashMap<String, String> parseXML(XmlPullParser parser) throws XmlPullParserException, IOException {

        int event = parser.getEventType();
        HashMap<String, String> diccionarValori = new HashMap<String, String>();
        String KeyAtribuit = null, ValueAtribuit = null;
        while (event != XmlPullParser.END_DOCUMENT) {

            switch (event) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if (name.equals("element")) {
                        KeyAtribuit = "";
                        ValueAtribuit = "";
                    } else if (name.equalsIgnoreCase("key"))
                        KeyAtribuit = parser.nextText();
                    else if (name.equalsIgnoreCase("string"))
                        ValueAtribuit = parser.nextText();

                    break;

                case XmlPullParser.END_TAG:

                    name = parser.getName();

                    if (name.equalsIgnoreCase("element")) {

                        diccionarValori.put(KeyAtribuit, ValueAtribuit);
                    }
                    break;
            }
            event = parser.next();
        }

        return diccionarValori;
    }

    public boolean getMyGender() {

        String gender = _BlowAKissApp.getCurrentUserModel().getProfile().getSex();

        // Null or any value other than Strings.MALE gives false.
        return Strings.MALE.equalsIgnoreCase(gender);
    }

    public boolean getGender(String gender) {
        return Strings.MALE.equalsIgnoreCase(gender);
    }

    /**
     * Builds the list only when it is null or empty, so a user with no approved requests is
     * rechecked on each call. A missing user model or request list leaves it empty. A request
     * counts when its type is photo and both status and sent are y.
     */
    public void getHiddenPicApprovedUsers() {
        if (approvedUsersArray == null || approvedUsersArray.isEmpty()) {
            approvedUsersArray = new ArrayList<String>();
            if (_BlowAKissApp.getCurrentUserModel() == null ||
                    _BlowAKissApp.getCurrentUserModel().getRequests() == null) return;
            for (RequestsModel request : _BlowAKissApp.getCurrentUserModel().getRequests()) {
                if (request.getType().equals("photo") && request.getStatus().equals("y") &&
                        request.getSent().equals("y")) {
                    approvedUsersArray.add(request.getId());
                }
            }
        }
    }

    public boolean isPrivatePhotosRequestApproved(String userId) {
        getHiddenPicApprovedUsers();
        return approvedUsersArray.contains(userId);
    }

    /**
     * The profile keeps the count as a string; non-numeric text throws NumberFormatException.
     */
    public int getPhotoCount() {
        int photoNumber = Integer.parseInt(_BlowAKissApp
                .getCurrentUserModel().getProfile().getPic());
        Log.d("ModelUtils photo", "" + photoNumber);

        return photoNumber;
    }

    public int getAbsPhotoCount() {
        Log.d("ModelUtils abs photo", "" + Math.abs(getPhotoCount()));
        return Math.abs(getPhotoCount());
    }

    /**
     * Moves the value away from zero in its own sign: "2" becomes "3", "-2" becomes "-3" and "0"
     * becomes "-1".
     */
    public void incrementPhotoCount() {
        int photoNumber = getPhotoCount();

        if (photoNumber <= 0)
            photoNumber--;
        else
            photoNumber++;

        _BlowAKissApp.getCurrentUserModel().getProfile()
                .setPic(String.valueOf(photoNumber));
    }

    /**
     * Moves the value one step toward zero: "-3" becomes "-2" and "3" becomes "2".
     */
    public void decrementPhotoCount() {
        int photoNumber = getPhotoCount();

        if (photoNumber < 0)
            photoNumber++;
        else
            photoNumber--;

        _BlowAKissApp.getCurrentUserModel().getProfile()
                .setPic(String.valueOf(photoNumber));
    }

    /**
     * Uses the magnitude, so a stored "-2" gives position "3".
     */
    public String getNextPhotoPosition() {
        return String.valueOf(getAbsPhotoCount() + 1);
    }

    public int getHiddenPhotoCount() {
        int photoNumber = Integer.parseInt(_BlowAKissApp.getCurrentUserModel().getProfile().getPich());
        Log.d("ModelUtils hidden photo", "" + photoNumber);

        return photoNumber;
    }

    public int getHiddenAbsPhotoCount() {
        Log.d("ModelUtils hidden abs photo", "" + Math.abs(getHiddenPhotoCount()));
        return Math.abs(getHiddenPhotoCount());
    }

    public String getNextHiddenPhotoPosition() {
        return String.valueOf(getHiddenAbsPhotoCount() + 1);
    }

    /**
     * Same sign rule as incrementPhotoCount, applied to the hidden count.
     */
    public void incrementHiddenPhotoCount() {
        int photoNumber = getHiddenPhotoCount();

        if (photoNumber <= 0)
            photoNumber--;
        else
            photoNumber++;

        _BlowAKissApp.getCurrentUserModel().getProfile()
                .setPich(String.valueOf(photoNumber));
    }

    /**
     * A negative hidden count moves one step toward zero, and a positive one goes down by one.
     */
    public void decrementHiddenPhotoCount() {
        int photoNumber = getHiddenPhotoCount();

        if (photoNumber <= 0)
            photoNumber++;
        else
            photoNumber--;

        _BlowAKissApp.getCurrentUserModel().getProfile()
                .setPich(String.valueOf(photoNumber));
    }

}

/*
 * Parses and compares date strings, builds photo URLs and upload filenames, encodes ids, and
 * converts between Android units, locales and resources. A single lazily created instance holds a
 * SharedPreferencesService, whose stored cache timestamp lets the timeout URL builder reuse one
 * time value until an interval passes. composePhotoFilename takes the next photo position from
 * ModelUtils and passes ids through encodeId, which the hidden-photo URL builders also use. The
 * static date methods parse with SimpleDateFormat and count days against the current time.
 */
package cvu.development.kiss.BLL.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Constants.Strings;
import cvu.development.kiss.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DataUtils {

    static DataUtils _Instance;
    private static final String LOG_TAG = "Data Utils";
    /**
     * Resolved when the instance is built, so the application object must already exist; holds the
     * cache timestamp used for image URL time values.
     */
    private SharedPreferencesService sps = SharedPreferencesService
            .getInstance(BlowAKissApplication.getInstance()
                    .getApplicationContext());

    public static DataUtils getInstance() {
        if (_Instance == null)
            _Instance = new DataUtils();

        return _Instance;
    }

    /**
     * Reads a day/month/year string split on "/". Part 0 is the day. Part 1 is the 1-based month,
     * turned 0-based, so "7" sets Calendar.MONTH to 6. Part 2 is the year. Any other part count
     * returns null, and non-numeric parts throw NumberFormatException. Time-of-day fields keep the
     * current clock time.
     */
    public Calendar getCalendarWithDate(String date) {
        Calendar calendar = null;

        String[] dateSplit = date.split("/");

        if (dateSplit.length == 3) {
            calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, Integer.parseInt(dateSplit[2]));
            calendar.set(Calendar.MONTH, Integer.parseInt(dateSplit[1]) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateSplit[0]));
        }
        return calendar;
    }

    /**
     * Returns start minus end in milliseconds, so a later start is positive; both calendars carry
     * the clock time of the call, so the result is whole days plus the few milliseconds between
     * the two getInstance calls.
     */
    public long subtractStringDates(String startDate, String endDate) {
        Calendar startCalandarDate = this.getCalendarWithDate(startDate);
        Calendar endCalendarDate = this.getCalendarWithDate(endDate);

        return startCalandarDate.getTimeInMillis() - endCalendarDate.getTimeInMillis();
    }

    public Integer getYearsSince(String dateString) {
        Calendar now = Calendar.getInstance();
        Calendar date = getCalendarWithDate(dateString);

        if (date == null)
            return null;

        int yearNow = now.get(Calendar.YEAR);
        int monthNow = now.get(Calendar.MONTH) + 1;
        int dayNow = now.get(Calendar.DAY_OF_MONTH);

        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DAY_OF_MONTH);

        int ynow = yearNow - year;
        int mnow = monthNow - month;
        int dnow = dayNow - day;

        // Drops one year when this year's month and day have not yet reached the given ones; for
        // month 6 day 15 against today's month 6 day 10, mnow is 0 and dnow is -5, so one year is
        // subtracted.
        if (mnow < 0 || (mnow == 0 && dnow < 0))
            ynow--;
        return ynow;
    }

    public boolean isValidString(String stringToBeChecked) {
        // The literal text "null" counts as invalid, as do null and the empty string.
        return stringToBeChecked != null && stringToBeChecked.length() > 0 && !stringToBeChecked.equals("null");
    }

    public String validate(String value,
                           String valueIfValid,
                           String valueIfNotValid) {
        String returnValue = valueIfNotValid;

        // If the string has valid content.

        if (this.isValidString(value)) {
            returnValue = valueIfValid;
        }

        return returnValue;
    }

    /**
     * Translates the string to another value, based on the value validity.
     *
     * @param value           The value to be graded.
     * @param valueIfNotValid Value returned when value is not valid.
     * @return Returns value if it is valid. Returns valueIfNotValid, otherwise.
     */
    public String translateStringByValidity(String value,
                                            String valueIfNotValid) {
        return this.validate(value, value, valueIfNotValid);
    }

    /**
     * The hidden flag wins over large: hidden photos go under imgh/ with an encoded filename,
     * others under large/ or small/ with the plain id + "n" + number. Equal time values give equal
     * URLs.
     */
    public String composeMemberImageURLWithTime(String memberID, int imageNumber, boolean large, boolean hidden,long time) {
        String sufix = "";
        String filename = memberID + "n" + imageNumber;

        if (hidden) {
            sufix += "imgh/";

            filename = encodeId(filename);

        } else if (large)
            sufix += "large/";
        else
            sufix += "small/";

        String url = Strings.HTTP_PHOTOS_REQUESTS_URL + sufix + filename
                + ".jpg?time=" + time;
        Log.d(LOG_TAG, url);

        return url;
    }

    public String composeMemberImageURL(String memberID, int imageNumber,
                                         boolean large,boolean hidden) {
        String sufix = "";
        String filename = memberID + "n" + imageNumber;

        if (hidden) {
            sufix += "imgh/";

            filename = encodeId(filename);

        } else if (large)
            sufix += "large/";
        else
            sufix += "small/";

        // Uses the current time, so each call yields a different URL.
        String url = Strings.HTTP_PHOTOS_REQUESTS_URL + sufix + filename + ".jpg?time="+System.currentTimeMillis();
        Log.d(LOG_TAG, url);

        return url;
    }

    /**
     * Keeps the time query equal to the stored cache timestamp until more than diffTimeInMilis has
     * passed. With 60000 and a stored t0, a call at t0+30000 gives time=t0. A call at t0+61000
     * gives the current time, which is also stored as the new t0.
     */
    public String composeMemberImageURLWithTimeout(String memberID, int imageNumber, boolean large, boolean hidden, long diffTimeInMilis) {
        String url = null;

        long firstCacheTime = 0;

        if (isRefreshProfilePicNeeded(diffTimeInMilis)) {
            url = composeMemberImageURL(memberID, imageNumber, large, hidden);
        } else {
            // Read after isRefreshProfilePicNeeded, which may just have stored the current time on
            // the first call.
            firstCacheTime = this.sps.retrieveLastCache();
            String sufix = "";
            String filename = memberID + "n" + imageNumber;

            if (hidden) {
                sufix += "imgh/";

                filename = encodeId(filename);
            } else if (large)
                sufix += "large/";
            else
                sufix += "small/";

            url = Strings.HTTP_PHOTOS_REQUESTS_URL + sufix + filename
                    + ".jpg?time=" + firstCacheTime;
            Log.d(LOG_TAG, url);
        }

        return url;
    }

    /**
     * Returns true only when a timestamp is already stored and more than milis has passed since
     * it. In that case, and when the stored value is 0, it stores the current time, so the first
     * call returns false but starts the interval.
     */
    private boolean isRefreshProfilePicNeeded(long milis){
        long firstCacheTime = 0;
        long now = 0;
        long diff = 0;
        boolean result = false;

        SharedPreferencesService sps = SharedPreferencesService
                .getInstance(BlowAKissApplication.getInstance()
                        .getApplicationContext());
        firstCacheTime = sps.retrieveLastCache();

        now = System.currentTimeMillis();
        diff = now - firstCacheTime;

        Log.d(LOG_TAG, " \r. \r first " + firstCacheTime + "\r now " + now + "\r diff " + diff + "\r milis" + milis);

        if (firstCacheTime == 0){
            result = false;
            //update timestamp
            sps.storeLastCache(now);
        }
        else if (diff > milis) {
            result = true;
            //update timestamp
            sps.storeLastCache(now);
        }
        return result;
    }

    /**
     * Builds id + "n" + position, then ":" + the encoded form + ":" + h or v + ".jpg", where
     * position is the absolute photo count plus one. For id "5", visible, position "3", the result
     * is "5n3:" + encodeId("5n3") + ":v.jpg".
     */
    public String composePhotoFilename(String id, boolean isHidden) {
        String publicOrderNumber;

        String privateOrderNumber;

        if (isHidden)
            publicOrderNumber = ModelUtils.getInstance()
                    .getNextHiddenPhotoPosition();
        else
            publicOrderNumber = ModelUtils.getInstance().getNextPhotoPosition();

        privateOrderNumber = encodeId(id + "n" + publicOrderNumber);

        String result = id + "n" + publicOrderNumber;

        String publicOrPrivateString = "v";

        if (isHidden)
            publicOrPrivateString = "h";

        String filename = result + ":" + privateOrderNumber + ":"
                + publicOrPrivateString + ".jpg";

        result=  (isHidden ? privateOrderNumber : result) + ".jpg";
        Log.d(LOG_TAG, filename);

        // EXACT_PHOTO_FILE_NAME:ENC_PHOTO_ID:PHOTO_TYPE
        // The photo type part is 'h' if the picture is hidden, or 'v' if the picture is visible to all.

        return (filename);
    }

    /**
     * Keeps every character Character.isDigit accepts, in order; null or a string without digits
     * returns the empty string.
     */
    public String extractDigits(String in) {
        String out = "";

        if (in != null) {
            final int length = in.length();
            for (int i = 0; i < length; i++) {
                char current = in.charAt(i);
                if (Character.isDigit(current))
                    out += current;
            }
        }

        return out;
    }

    /**
     * Upper-cases first, then appends each shifted code with no separator; "5n1" becomes "5N1",
     * giving 60, 85 and 56, so the result is "608556".
     */
    public String encodeId(String id) {
        String result = "";

        CharSequence remainder = id.toUpperCase();

        char letter;
        int encodedLetter;

        // Each character is replaced by the decimal value of its code shifted by 7.
        while (remainder.length() > 0) {
            letter = remainder.charAt(0);
            encodedLetter = letter + 7;
            remainder = remainder.subSequence(1,
                    remainder.length());
            result += encodedLetter;
        }

        return result;
    }

    /**
     * Compares a yyyy-MM-dd string with the calendar day, in utcTz, of the current instant moved
     * back by that zone's offset. It returns true when the given day is that day or later; missing
     * parts or non-numeric text are caught and give false.
     */
    public boolean dateIsAfterCurrent2(String dateStr, TimeZone utcTz) {
        boolean result = false;

        try {

            Calendar cLocal = Calendar.getInstance();
            Calendar ctinyUtcTz1            = Calendar.getInstance();
            Calendar extraCTz           = Calendar.getInstance();

            ctinyUtcTz1.setTimeZone(utcTz);
            extraCTz.setTimeZone(utcTz);

            long t = cLocal.getTimeInMillis();
            ctinyUtcTz1.setTimeInMillis(t - utcTz.getOffset(t));

            // expected format: yyyy-MM-dd
            String[] da = dateStr.split("-");
            int y = Integer.parseInt(da[0]);
            int m = Integer.parseInt(da[1]);
            int d = Integer.parseInt(da[2]);

            int cy = ctinyUtcTz1.get(Calendar.YEAR);
            int cm = ctinyUtcTz1.get(Calendar.MONTH) + 1;
            int cd = ctinyUtcTz1.get(Calendar.DAY_OF_MONTH);

            // Compares year, then month, then day; an equal day counts as after because the day
            // test uses >=.
            if ((y - cy > 0) || (y == cy && m - cm > 0)
                    || (y == cy && m == cm && d - cd >= 0)) {
                result = true;// it is after
            }
        } catch (Exception ex) {
            System.err.println("Caught dateIsAfterCurrent2 eXCEPTION: " + ex.getMessage());
        }
        return result;
    }

    /**
     * Expects x and y in screen coordinates, matching getLocationOnScreen; the bounds are strict,
     * so a point on an edge is outside.
     */
    public boolean isPointInsideView(float x, float y, View view) {
        int location[] = new int[2];
        int viewx, viewy;
        view.getLocationOnScreen(location);
        viewx = location[0];
        viewy = location[1];

        // point is inside view bounds
        if ((x > viewx && x < (viewx + view.getWidth())) &&
                (y > viewy && y < (viewy + view.getHeight()))) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Prefixes each line with a newline, so non-empty text starts with "\n" and has no trailing
     * one; a null stream returns the empty string. Uses the platform default charset.
     */
    public String getRawTextFromStream(InputStream instream) {
        String tcText = "";

        if (instream != null) {
            try {
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = buffreader.readLine();
                while (line != null) {
                    tcText = tcText + "\n" + line;
                    line = buffreader.readLine();
                }
                instream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return tcText;
    }

    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Divides by the density relative to the 160 dpi baseline; at 320 dpi, 100 px gives 50 dp.
        return px / (metrics.densityDpi / 160f);
    }

    /**
     * Steps a day at a time from the parsed midnight until it is no longer before now. One step
     * means today, two means yesterday, and n steps give n-1 days ago, so a date three days back
     * takes 4 steps and gives "3" plus the days-ago text. A parse failure returns the empty
     * string.
     */
    public static String turnDateIntoNumber(String date) {
        String daysString = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date d = sdf.parse(date);

            Calendar day = Calendar.getInstance();
            Calendar currentDay = Calendar.getInstance();
            day.setTimeZone(TimeZone.getTimeZone("GMT"));
            currentDay.setTimeZone(TimeZone.getTimeZone("GMT"));

            day.setTime(d);

            long differenceInDays = 0;

            while (day.before(currentDay)) {
                day.add(Calendar.DAY_OF_MONTH, 1);
                differenceInDays++;
            }

            if (differenceInDays == 1) {
                daysString = BlowAKissApplication.getInstance().getResources().getString(R.string.tr_today);
            } else if (differenceInDays == 2) {
                daysString = BlowAKissApplication.getInstance().getResources().getString(R.string.tr_yesterday);
            } else {
                daysString = (differenceInDays - 1) + " " + BlowAKissApplication.getInstance().getResources().getString(R.string.tr_days_ago);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return daysString;
    }

    public static int getNumberOfDaysSinceDate(String date) {
        int differenceInDays = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date d = sdf.parse(date);

            Calendar day = Calendar.getInstance();
            Calendar currentDay = Calendar.getInstance();
            day.setTimeZone(TimeZone.getTimeZone("GMT"));
            currentDay.setTimeZone(TimeZone.getTimeZone("GMT"));

            day.setTime(d);

            long diff = day.getTime().getTime() - currentDay.getTime().getTime();
            // The difference is date minus now, so future dates are positive. Integer division
            // truncates toward zero: a midnight 9 days 10 hours ahead gives 9, and today's date,
            // less than a day behind now, gives 0.
            differenceInDays = (int)(diff / (24 * 60 * 60 * 1000));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return differenceInDays;
    }

    /**
     * Parses with oldFormat and formats with newFormat on the same SimpleDateFormat via
     * applyPattern; yyyy-MM-dd to dd/MM/yyyy just reorders the fields.
     */
    public static String changeDateFormat(String dateString, String oldFormat, String newFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(oldFormat);
        Date d = null;
        try {
            d = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        sdf.applyPattern(newFormat);

        return sdf.format(d);
    }


    /**
     * Reads this package's version code; a missing package becomes an unchecked RuntimeException.
     */
    public static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Switches the shared Resources to an English locale, reads the string, then restores the
     * previous locale; the restore must follow the read, and anything reading these Resources in
     * between sees English.
     */
    public static String getEnglishStringAtRawResource(Context context, int resId, int line) {
        Locale originalLocale = context.getResources().getConfiguration().locale;

        Configuration config = new Configuration();
        config.locale = new Locale("en");

        context.getResources().updateConfiguration(config, null);
        String result = context.getResources().getString(resId);

        config.locale = originalLocale;
        context.getResources().updateConfiguration(config, null);

        return result;
    }
}

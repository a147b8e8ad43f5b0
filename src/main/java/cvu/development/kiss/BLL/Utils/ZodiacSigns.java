/*
 * Finds the zodiac sign for one date by comparing it with twelve sign start dates moved into that
 * date's year. Call setCalendar before findZodiacSignFromDate, because the stored year is what the
 * start dates are shifted to. Each lookup rewrites the start dates' year in place, so one instance
 * keeps state between calls.
 */
package cvu.development.kiss.BLL.Utils;

import android.util.Log;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ZodiacSigns {
    private static final String LOG_TAG = ZodiacSigns.class.getName();


    /**
     * Index i names the sign that begins on _SignStartDates[i], so both arrays must keep the same
     * length and order.
     */
    private String[] _Signs = { "Aquarius", "Pisces", "Aries", "Taurus", "Gemini", "Cancer",
            "Leo", "Virgo", "Libra", "Scorpio", "Sagittarius", "Capricorn" };

    private GregorianCalendar[] _SignStartDates = {
            new GregorianCalendar(2002, Calendar.JANUARY, 20),
            new GregorianCalendar(2002, Calendar.FEBRUARY, 19),
            new GregorianCalendar(2002, Calendar.MARCH, 21),
            new GregorianCalendar(2002, Calendar.APRIL, 20),
            new GregorianCalendar(2002, Calendar.MAY, 21),
            new GregorianCalendar(2002, Calendar.JUNE, 21),
            new GregorianCalendar(2002, Calendar.JULY, 23),
            new GregorianCalendar(2002, Calendar.AUGUST, 23),
            new GregorianCalendar(2002, Calendar.SEPTEMBER, 23),
            new GregorianCalendar(2002, Calendar.OCTOBER, 23),
            new GregorianCalendar(2002, Calendar.NOVEMBER, 22),
            new GregorianCalendar(2002, Calendar.DECEMBER, 22) };

    private GregorianCalendar _Calendar;

    private int _Year;

    private DateFormat _DateFormat;

    public ZodiacSigns() {
        _Calendar = new GregorianCalendar();
        _DateFormat = DateFormat.getDateInstance(DateFormat.LONG);
    }

    /**
     * Month is zero-based as in Calendar, so Calendar.FEBRUARY is 1; the time of day set at
     * construction is kept.
     */
    public void setCalendar(int year, int month, int day) {
        _Calendar.set(year, month, day);
        _Year = year;
    }

    public String findZodiacSignFromDate() {
        String zodiacSign = "";

        // Move all sign start dates into the year of the date being checked
        for (GregorianCalendar signStartDate : _SignStartDates) {
            signStartDate.set(Calendar.YEAR, _Year);
        }

        // February 25 is after February 19 and before March 21, giving Pisces; January 5 fits no
        // interval and is caught only by the last index's wrap test (before January 20) as
        // Capricorn.
        for (int i = 0; i < _SignStartDates.length; i++) {
            // The last sign wraps around into the start of the year
            if (_Calendar.after(_SignStartDates[i])
                    && _Calendar.before(_SignStartDates[(i + 1)
                    % _SignStartDates.length])
                    || i == _SignStartDates.length - 1
                    && (_Calendar.after(_SignStartDates[i])
                    || _Calendar.before(_SignStartDates[0]))) {
                zodiacSign = _Signs[i];
                Log.i(LOG_TAG, _DateFormat.format(_Calendar.getTime()) + " is in the sign of " + zodiacSign);
                break;
            }
        }

        return zodiacSign;
    }
}

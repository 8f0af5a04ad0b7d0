/*
 * Static helpers that convert between "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" strings, epoch
 * milliseconds and display text, and that turn durations in milliseconds, seconds or minutes into
 * labels such as " 1 Days 2 Hours 5 Mins". Each method builds its own SimpleDateFormat on every
 * call, so the methods share no state. They parse and print in the device's default locale and
 * time zone. getTestTime(long) reads the current time from ServerTimerHelper, and
 * convertoHoursInFloat goes through convertoMinute. Parse failures are caught and turned into a
 * fallback: the input string, an empty string, 0 or null, depending on the method.
 */
package com.quavodor.school.modules.olympiad.utils;

import android.text.TextUtils;

import com.quavodor.school.modules.dashboard.ServerTimerHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeUtils {

    /**
     * Returns "" for null or empty input and returns the input unchanged if it does not match
     * "yyyy-MM-dd HH:mm:ss"; otherwise it re-prints the value as day, short month name and year in
     * the default locale.
     */
    public static String getFormattedDate(String _d) {
        if (TextUtils.isEmpty(_d))
            return "";
        try {
            SimpleDateFormat source = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = source.parse(_d);
            SimpleDateFormat destination = new SimpleDateFormat("dd MMM yyyy");
            return destination.format(date).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return _d;
    }

    /**
     * Parses both timestamps and prints only their clock times on a 12-hour clock; for example,
     * 14:30 and 16:00 become "02:30 PM - 04:00 PM" in an English locale. The date part is
     * discarded, and any exception yields "".
     */
    public static String getTestTime(String start, String end) {
        String text = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startTime = sdf.parse(start);
            Date endTime = sdf.parse(end);
            Date startDate = new Date(startTime.getTime());
            SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
            String startDateString = format.format(startDate);
            Date endDate = new Date(endTime.getTime());
            format = new SimpleDateFormat("hh:mm a");
            text = startDateString + " - " + format.format(endDate);
            return text;
        } catch (Exception e1) {
            return "";
        }

    }

    public static String getTestTime(long startTime) {
        try {
            Date startDate = new Date(startTime);
            Date currentDate = new Date(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
            // The difference is absolute, so a start time in the past and one equally far in the
            // future give the same text.
            long diff = Math.abs(startDate.getTime() - currentDate.getTime());
            int diffDays = (int) TimeUnit.MILLISECONDS.toDays(diff);
            // Hours and minutes are remainders of the totals. For a 97,500,000 ms gap, days = 1
            // and total hours = 27, so hours = 27 - 24 = 3; total minutes = 1625, so mins = 1625 -
            // 27*60 = 5, giving "1 Days 3 hours 5 mins. ".
            long diffHours = TimeUnit.MILLISECONDS.toHours(diff) - (diffDays * 24);
            long diffMin = TimeUnit.MILLISECONDS.toMinutes(diff) - (TimeUnit.MILLISECONDS.toHours(diff) * 60);
            long diffSec = TimeUnit.MILLISECONDS.toSeconds(diff);
            long diffmm = TimeUnit.MILLISECONDS.toMinutes(diff);
            String timeString = diffDays + " Days " + diffHours + " hours " + diffMin + " mins. ";


            return timeString;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Round-trips through Date.toString(): that text is reparsed with a matching pattern and
     * printed as "dd MMM yyyy". If the reparse fails, for instance because the default locale's
     * day and month names differ from those toString() emits, the raw toString() text is returned
     * instead.
     */
    public static String getCalenderFormattedDate(long time) {
        Calendar lastUpdateTime = Calendar.getInstance();
        lastUpdateTime.setTimeInMillis(time);
        try {
            String currentTime = lastUpdateTime.getTime().toString();
            SimpleDateFormat source = new SimpleDateFormat("EEE MMM d HH:mm:ss zzz yyyy");
            Date date = source.parse(currentTime);
            SimpleDateFormat destination = new SimpleDateFormat("dd MMM yyyy");
            return destination.format(date);
        } catch (Exception e) {
            return new Date(time).toString();

        }
    }

    /**
     * Interprets the string in the default time zone and returns 0 when it cannot be parsed.
     */
    public static long dateToMilli(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date mDate = sdf.parse(date);
            long timeInMilliseconds = mDate.getTime();
            return timeInMilliseconds;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Date-only variant: the result is the start of that day in the default time zone, or 0 on a
     * parse failure.
     */
    public static long dateToMilliSec(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date mDate = sdf.parse(date);
            long timeInMilliseconds = mDate.getTime();
            return timeInMilliseconds;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Clamps negatives to 0 and left-pads single digits, so 7 gives "07", -3 gives "00" and 12
     * stays "12".
     */
    public static String getFormattedTimeUnit(long inTimeUnit) {
        inTimeUnit = (inTimeUnit <= 0) ? 0 : inTimeUnit;
        String timeString = "" + (((inTimeUnit < 10) ? "0" + inTimeUnit : inTimeUnit));
        return timeString;
    }

    /**
     * The input is in seconds and the conversion truncates, so 119 seconds gives 1.
     */
    public static int convertoMinute(long sessionDuration) {
        return (int) TimeUnit.SECONDS.toMinutes(sessionDuration);
    }

    /**
     * The input is in seconds and the conversion truncates, so 7199 seconds gives 1.
     */
    public static int convertoHours(long sessionDuration) {
        return (int) TimeUnit.SECONDS.toHours(sessionDuration);
    }

    /**
     * Whole minutes are taken first and then divided by 60, so leftover seconds are dropped: 5430
     * seconds gives 90 minutes, which is 1.5 hours.
     */
    public static float convertoHoursInFloat(long sessionDuration) {
        return convertoMinute(sessionDuration) / 60f;
    }

    /**
     * Parses a "yyyy-MM-dd" string and prints it in the default locale's long date style; on any
     * failure the input is returned as is.
     */
    public static String formatDate(String givenDateString) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date mDate = sdf.parse(givenDateString);
            DateFormat out = DateFormat.getDateInstance(DateFormat.LONG);
            return out.format(mDate);
        } catch (Exception e) {
            e.printStackTrace();
            return givenDateString;
        }
    }

    /**
     * Parses a "yyyy-MM-dd" string to a Date at local midnight, or returns null if it cannot be
     * parsed.
     */
    public static Date formatToDate(String strDate) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date mDate = sdf.parse(strDate);
            DateFormat out = DateFormat.getDateInstance(DateFormat.LONG);
            return mDate;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Splits off whole hours first, then whole minutes from the remainder, and drops seconds. 5400
     * gives " 1 Hour 30 Mins", 2700 gives " 45 Mins", 7200 gives " 2 Hours " and anything under a
     * minute gives " ".
     */
    public static String getFormatedHoursMins(long seconds) {
        String text = " ";
        long hours = TimeUnit.SECONDS.toHours(seconds);
        seconds -= TimeUnit.HOURS.toSeconds(hours);
        long minutes = TimeUnit.SECONDS.toMinutes(seconds);
        if (hours > 0) {
            text = " " + hours;
            text += (hours > 1) ? " Hours " : " Hour ";
        }
        if (minutes > 0) {
            text += minutes;
            text += " Mins";
        }
        return text;
    }


    /**
     * Returns only the whole number of days in the millisecond value, truncated.
     */
    public static long getTimeInDays(long milli) {
        long days = TimeUnit.MILLISECONDS.toDays(milli);
        milli -= TimeUnit.DAYS.toMillis(days);
        return days;
    }

    /**
     * Each unit is removed from the remaining milliseconds before the next is taken, so every
     * field is a remainder. Zero fields are left out and seconds never reach the text: 90,061,000
     * ms (1 d 1 h 1 min 1 s) gives " 1 Days 1 Hours 1 Mins".
     */
    public static String getTimeInDaysHourseMins(long milli) {
        String text = " ";
        long days = TimeUnit.MILLISECONDS.toDays(milli);
        milli -= TimeUnit.DAYS.toMillis(days);

        //hours
        long hours = TimeUnit.MILLISECONDS.toHours(milli);
        milli -= TimeUnit.HOURS.toMillis(hours);

        //mins
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milli);
        milli -= TimeUnit.MINUTES.toMillis(minutes);

        //seconds
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milli);
        milli -= TimeUnit.SECONDS.toMillis(seconds);
        if (days > 0)
            text = " " + (days) + " Days ";
        if (hours > 0)
            text += hours + " Hours ";
        if (minutes > 0) {
            text += minutes;
            text += " Mins";
        }
        return text;
    }

    /**
     * Same layout as getTimeInDaysHourseMins but from seconds: 93,900 seconds is 1 day, 2 hours
     * and 5 minutes, giving " 1 Days 2 Hours 5 Mins".
     */
    public static String getTimeInDaysHourseMinsTotal(long seconds) {
        String text = " ";
        long days = TimeUnit.SECONDS.toDays(seconds);
        seconds -= TimeUnit.DAYS.toSeconds(days);
        long hours = TimeUnit.SECONDS.toHours(seconds);
        seconds -= TimeUnit.HOURS.toSeconds(hours);
        long minutes = TimeUnit.SECONDS.toMinutes(seconds);
        if (days > 0)
            text = " " + days + " Days ";
        if (hours > 0)
            text += hours + " Hours ";
        if (minutes > 0) {

            text += minutes;
            text += " Mins";
        }
        return text;
    }

    /**
     * Minute-based variant: 1500 minutes is 1 day (1440) plus 60 minutes, which becomes 1 hour
     * with 0 minutes left, so the result is " 1 Days 1 Hours ".
     */
    public static String getTimeInDaysHourseMinsTotalbyMins(long minutes) {
        String text = " ";
        long days = TimeUnit.MINUTES.toDays(minutes);
        minutes -= TimeUnit.DAYS.toMinutes(days);
        long hours = TimeUnit.MINUTES.toHours(minutes);
        minutes -= TimeUnit.HOURS.toMinutes(hours);
        long mins = minutes;
        if (days > 0)
            text = " " + days + " Days ";
        if (hours > 0)
            text += hours + " Hours ";
        if (mins > 0) {

            text += mins;
            text += " Mins";
        }
        return text;
    }


}

/*
 * Converts epoch-millisecond timestamps to and from text in the device's default locale and time
 * zone. It also sorts a session into upcoming or active by comparing it with the time read from
 * SharedPrefUtils.getCurrentTime. Both getSelectedTimeofTimeZone methods format the input and
 * parse it back through the "yyyy-MM-dd HH:mm:ss" pattern in the default zone, so they return the
 * input cut down to whole seconds. All methods are static and share no state.
 */
package com.quavodor.school.modules.onlinetution.model.util;

import com.quavodor.school.common.MLog;
import com.quavodor.school.utils.SharedPrefUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SessionUtil {

    private static final String TAG = "SessionUtil";

    /**
     * method to get date from timestamp.
     */
    public static String getDate(long timeStamp, String dateFormat) {
        // The formatter uses the default locale and zone, so the same timestamp can print
        // differently on devices set to different zones.
        DateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return formatter.format(calendar.getTime());
    }

    /**
     * returns 2 if the current time lies between start and end time (active session), otherwise 1.
     */
    public static int isUpcomingOrActiveSession(long startTime, long endTime) {
        long currentTime = SharedPrefUtils.getCurrentTime();
        // Absolute values are compared and both bounds are strict. With start 1000 and end 2000, a
        // current time of 1500 gives 2, while 1000 or 2000 gives 1.
        if (Math.abs(startTime) < Math.abs(currentTime) && Math.abs(currentTime) < Math.abs(endTime)) {
            MLog.e(TAG, " current time");
            return 2;
        }
        return 1;
    }

    public static long todaysTimeLeftInMilies(long currentTime) {
        // Builds the text for the last second of the local day that holds currentTime and parses
        // it back. The result is that instant in epoch milliseconds, not a remaining duration.
        String dateString = getDate(currentTime, "yyyy-MM-dd") + " 23:59:59";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static long getSelectedTimeofTimeZone(Date date) {
        TimeZone timeZone = TimeZone.getTimeZone(TimeZone.getDefault().getID());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(timeZone);
        String dateString = dateFormat.format(date);
        Date date1 = null;
        try {
            date1 = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date1.getTime();
    }

    public static long getSelectedTimeofTimeZoneByMili(Long timeMili) {
        Date selectedTime = null;
        try {
            String timePurshase = SessionUtil.getDate(timeMili, "yyyy-MM-dd HH:mm:ss");
            TimeZone timeZone = TimeZone.getTimeZone(TimeZone.getDefault().getID());
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date purchaseTime = dateFormat.parse(timePurshase);
            dateFormat.setTimeZone(timeZone);
            String dateString = dateFormat.format(purchaseTime);
            Date date1 = dateFormat.parse(dateString);
            selectedTime = date1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return selectedTime.getTime();
    }
}

// Stand-in for Applozic's date helpers (not served): today check and a chat time label.
package com.applozic.mobicommons.commons.core.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static boolean isSameDay(Long timeInMillis) {
        if (timeInMillis == null) {
            return false;
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeInMillis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /** "hh:mm aa" for a time today, "dd MMM" for an earlier day. */
    public static String getFormattedDate(Long timeInMillis) {
        if (timeInMillis == null) {
            return "";
        }
        String pattern = isSameDay(timeInMillis) ? "hh:mm aa" : "dd MMM";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeInMillis));
    }
}

/*
 * Orders two answers by parsing each one's lastAsked string with a single SimpleDateFormat into
 * epoch milliseconds and comparing those numbers. A null or unparsable time maps to
 * Long.MIN_VALUE, so such answers tie with each other and sort ahead of every real time.
 */
package com.quavodor.school.modules.askandanswer.utils;

import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertAnswerData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Orders answers by the time they were posted (lastAsked, "yyyy-MM-dd HH:mm:ss"), oldest first.
 * An answer whose time does not parse sorts before the others.
 */
public class DateComparator implements Comparator<AskandAnswerExpertAnswerData> {

    private final SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    @Override
    public int compare(AskandAnswerExpertAnswerData first, AskandAnswerExpertAnswerData second) {
        long firstTime = getTime(first.getLastAsked());
        long secondTime = getTime(second.getLastAsked());
        // A three-way comparison is used instead of subtracting, because firstTime - secondTime
        // could overflow when one side is Long.MIN_VALUE.
        return firstTime < secondTime ? -1 : (firstTime == secondTime ? 0 : 1);
    }

    private long getTime(String lastAsked) {
        if (lastAsked == null) {
            return Long.MIN_VALUE;
        }
        try {
            Date date = serverFormat.parse(lastAsked);
            return date.getTime();
        } catch (ParseException e) {
            return Long.MIN_VALUE;
        }
    }
}

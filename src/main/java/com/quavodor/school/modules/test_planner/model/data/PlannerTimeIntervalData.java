/*
 * Plain bean for one month entry. month, monthName and year are strings held apart from timeStamp,
 * and no setter keeps the four consistent, so whoever fills an entry sets them together.
 */
package com.quavodor.school.modules.test_planner.model.data;

import com.quavodor.school.application.model.data.AppData;

/**
 * A month the planner can be shown for; timeStamp is the first day of that month in millis.
 */
public class PlannerTimeIntervalData extends AppData {

    private String month;
    private String monthName;
    private String year;
    /**
     * Stays 0 until setTimeStamp is called, as a long field starts at zero.
     */
    private long timeStamp;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

}

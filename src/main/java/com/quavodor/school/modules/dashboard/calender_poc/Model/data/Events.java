/*
 * ORMLite entity for calendar events in mn_calendar_events_table, passed whole between screens
 * because it is Serializable. The day is split into year and month as strings and date as an int,
 * so a query for a day must match all three in the same form. Start and end times are strings and
 * compare as text.
 */
package com.quavodor.school.modules.dashboard.calender_poc.Model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A calendar event the user added for a day: its text, start and end time, and the day as year,
 * month and date. Passed between the event screens as a Serializable extra.
 */
@DatabaseTable(tableName = "mn_calendar_events_table")
public class Events implements Serializable {

    /**
     * A primary key with no generation, so the caller must assign a unique id before creating a
     * row; an unset id stays 0 and would collide.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String event;
    @DatabaseField
    private String startTime;
    @DatabaseField
    private String endTime;
    @DatabaseField
    private String year;
    @DatabaseField
    private String month;
    @DatabaseField
    private int date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }
}

/*
 * Wraps the events DAO of the application's database helper with create, update and read-all
 * calls. Each call fetches the helper again from the QuavodorApplication singleton. Every
 * SQLException is printed and swallowed, so callers get no signal that a write or read failed.
 */
package com.quavodor.school.modules.dashboard.calender_poc.Model.manager;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.database.FrameworkORMDatabaseHelper;
import com.quavodor.school.modules.dashboard.calender_poc.Model.data.Events;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class EventsManager {
    public FrameworkORMDatabaseHelper getHelper() {
        return QuavodorApplication.getInstance().getHelper();
    }

    public void saveEventsList(List<Events> mEventsList) {
        // A null or empty list does nothing. Each item is created on its own, so one failed insert
        // does not stop the rest.
        if(mEventsList != null && mEventsList.size()>0) {
            for ( Events mEvents : mEventsList) {
                try {
                    getHelper().getEventssDao().create(mEvents);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    public void saveEvent(Events mEvents) {
        if(mEvents!= null) {
                try {
                    getHelper().getEventssDao().create(mEvents);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
        }
    }
    public void updateEventList(Events mEvents) {
        if(mEvents!= null) {
            try {
                getHelper().getEventssDao().update(mEvents);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
    public List<Events> getEventList(){
        // Starts as an empty list, so a failed query returns empty rather than null; on success it
        // is replaced by the DAO's result.
        List<Events> mEventsList = new ArrayList<>();
        try {
            mEventsList = getHelper().getEventssDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return mEventsList;
    }



}

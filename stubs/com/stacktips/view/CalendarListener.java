// Stand-in for the stacktips CustomCalendarView library (not served): what the calendar reports.
package com.stacktips.view;

import java.util.Date;

public interface CalendarListener {

    void onDateSelected(Date date);

    void onMonthChanged(Date date);
}

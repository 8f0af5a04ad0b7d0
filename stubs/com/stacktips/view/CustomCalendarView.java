// Stand-in for the stacktips CustomCalendarView library (not served): a month grid with prev/next, day taps and marked days.
package com.stacktips.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CustomCalendarView extends LinearLayout {

    private static final String[] WEEK_DAYS = {"S", "M", "T", "W", "T", "F", "S"};

    private final TextView monthTitle;
    private final LinearLayout grid;
    private final Map<String, TextView> dayViews = new HashMap<>();
    private final SimpleDateFormat dayKey = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private Calendar currentMonth = Calendar.getInstance();
    private CalendarListener calendarListener;

    public CustomCalendarView(Context context) {
        this(context, null);
    }

    public CustomCalendarView(Context context, AttributeSet attrs) {
        // The attributes go only to LinearLayout; the library's CustomCalendarView also reads its
        // own styling attributes (colours, fonts) from them, which this stub ignores.
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = newCell(context, "<");
        TextView next = newCell(context, ">");
        monthTitle = newCell(context, "");
        header.addView(previous, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(monthTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header);

        LinearLayout weekRow = new LinearLayout(context);
        for (String day : WEEK_DAYS) {
            weekRow.addView(newCell(context, day), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekRow);

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);

        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });
        refreshCalendar(currentMonth);
    }

    public void setCalendarListener(CalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    /** Shows the month of the given calendar; marks from setPlannedDay are cleared. */
    public void refreshCalendar(Calendar calendar) {
        currentMonth = (Calendar) calendar.clone();
        currentMonth.set(Calendar.DAY_OF_MONTH, 1);
        monthTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(currentMonth.getTime()));

        grid.removeAllViews();
        dayViews.clear();
        Context context = getContext();
        // Weeks here always start on Sunday; the library lets setFirstDayOfWeek move the first
        // column, and this stub has no such setting.
        int leadingBlanks = currentMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int daysInMonth = currentMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int cell = 0; cell < leadingBlanks + daysInMonth; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(context);
                grid.addView(row);
            }
            TextView dayView = newCell(context, "");
            if (cell >= leadingBlanks) {
                final Calendar day = (Calendar) currentMonth.clone();
                day.set(Calendar.DAY_OF_MONTH, cell - leadingBlanks + 1);
                dayView.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                dayView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (calendarListener != null) {
                            calendarListener.onDateSelected(day.getTime());
                        }
                    }
                });
                dayViews.put(dayKey.format(day.getTime()), dayView);
            }
            row.addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Fill the last week so every row keeps seven equal columns.
        while (row != null && row.getChildCount() < 7) {
            row.addView(newCell(context, ""), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Marks a day of the shown month with a colour; the label is kept as the day's description. */
    public void setPlannedDay(Date date, int color, String label) {
        TextView dayView = date != null ? dayViews.get(dayKey.format(date)) : null;
        if (dayView == null) {
            return;
        }
        dayView.setBackgroundColor(color);
        dayView.setTextColor(Color.WHITE);
        dayView.setContentDescription(label);
    }

    private void changeMonth(int months) {
        Calendar month = (Calendar) currentMonth.clone();
        month.add(Calendar.MONTH, months);
        refreshCalendar(month);
        if (calendarListener != null) {
            calendarListener.onMonthChanged(currentMonth.getTime());
        }
    }

    private static TextView newCell(Context context, String text) {
        TextView cell = new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        return cell;
    }
}

/*
 * Shows a form for an event's text and its start and end times, then saves it through
 * EventsManager as a new record or as an update of an existing one. onCreate reads the intent
 * extras ("events", "date", "update") before building the views, because initViews fills the
 * fields from the passed event. The two image buttons open time pickers that write the chosen time
 * into the text fields. The add button reads those fields back into a fresh Events object. Add
 * mode takes year, month and day from the "date" string and draws an unused random id; update mode
 * copies id and date from the passed event.
 */
package com.quavodor.school.modules.dashboard.calender_poc.Model;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.dashboard.calender_poc.Model.data.Events;
import com.quavodor.school.modules.dashboard.calender_poc.Model.manager.EventsManager;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class AddEventsActivity extends BaseActivity {
    private Events eventDay;
    private String day;
    private Context context;
    private EditText event;
    private EditText startDate;
    private EditText enddate;
    private ImageView startDateBtn;
    private ImageView endDateBtn;
    private Button addEvent;
    /**
     * Boxed flag set from the "update" extra; false, the default, means the form creates a new
     * event.
     */
    private Boolean update=false;
    /**
     * Shared by both picker callbacks, which set its hour and minute; saving reads the times from
     * the text fields, not from this calendar.
     */
    Calendar calendar=Calendar.getInstance ();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_event_activity);
        // The extra is absent when the form is opened to add an event, which leaves eventDay null
        // and the fields blank.
        if (getIntent().getSerializableExtra("events") != null) {
            eventDay = (Events) getIntent().getSerializableExtra("events");
        }
        // Expected as year, month and day separated by "-"; only add mode reads it.
        day=getIntent().getStringExtra("date");
        update=getIntent().getBooleanExtra("update",false);
        initViews();
        context = this;
    }

    private void initViews() {
        event =(EditText)findViewById(R.id.ed_events);
        startDate  =(EditText)findViewById(R.id.ed_startDate);
        enddate =(EditText)findViewById(R.id.ed_enddate);
        startDateBtn =(ImageView) findViewById(R.id.bt_add_startDate);
        endDateBtn =(ImageView) findViewById(R.id.bt_add_EnDate);
        addEvent =(Button) findViewById(R.id.bt_add_event);

        if (eventDay != null) {
            event.setText(eventDay.getEvent());
            startDate.setText(eventDay.getStartTime());
            enddate.setText(eventDay.getEndTime());
        }else{
            event.setText("");
            startDate.setText("");
            enddate.setText("");
        }
        startDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callTimePickerStartTime(startDate);
            }
        });
        endDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The end picker writes its result into the enddate field itself.
                callTimePickereEndTime(startDate);
            }
        });

        addEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Events events=new Events();
                // A blank field is skipped, so that property of the new Events keeps the default
                // of a fresh object, in update mode as well, because no text is copied from
                // eventDay.
                if (event.getText().toString()!=null&& !event.getText().toString().equalsIgnoreCase("")){
                    events.setEvent(event.getText().toString());
                }
                if (startDate.getText().toString()!=null&& !startDate.getText().toString().equalsIgnoreCase("")){
                    events.setStartTime(startDate.getText().toString());
                }
                if (enddate.getText().toString()!=null&& !enddate.getText().toString().equalsIgnoreCase("")){
                    events.setEndTime(enddate.getText().toString());
                }
                if (update == false) {
                    // Splits day on "-": part 0 becomes the year and part 1 the month, both as
                    // strings, and part 2 is parsed into the integer date. A string with fewer
                    // than three parts, or a non-numeric third part, throws here.
                    events.setYear(day.split("-")[0]);
                    events.setMonth(day.split("-")[1]);
                    events.setDate(Integer.valueOf(day.split("-")[2]));
                    Random rand = new Random();
                    // Ids fall in 0 to Integer.MAX_VALUE - 1. An id already stored is drawn again.
                    Set<Integer> storedIds = new HashSet<>();
                    // getEventList returns an empty list when its query fails, and the draw then
                    // checks against no ids.
                    for (Events stored : new EventsManager().getEventList()) {
                        storedIds.add(stored.getId());
                    }
                    int id;
                    do {
                        id = rand.nextInt(Integer.MAX_VALUE);
                    } while (storedIds.contains(id));
                    events.setId(id);
                    new EventsManager().saveEvent(events);
                } else {
                    // Update mode needs eventDay, which EventListAdapter sends together with
                    // update set to true. Copying its id and date keeps the update aimed at the
                    // stored event on the same day, while the text comes from the form.
                    events.setId(eventDay.getId());
                    events.setYear(eventDay.getYear());
                    events.setMonth(eventDay.getMonth());
                    events.setDate(eventDay.getDate());
                    new EventsManager().updateEventList(events);
                }
            }
        });
    }

    public void callTimePickerStartTime(final EditText startDate){
        Calendar mcurrentTime = Calendar.getInstance();
        // The picker opens at the current time. The false argument selects 12-hour display, and
        // onTimeSet still receives the hour as 0 to 23.
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener()
        {
            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                calendar.set (Calendar.HOUR_OF_DAY,i);
                calendar.set (Calendar.MINUTE,i1);
                calendar.getTimeInMillis ();
                // Hour and minute are joined without padding, so 9 hours and 5 minutes become
                // "9:5".
                AddEventsActivity.this.startDate.setText(String.valueOf(i)+":"+String.valueOf(i1));
            }
        }, hour, minute, false);
        mTimePicker.show();
    }
    public void callTimePickereEndTime(final EditText eventTime){
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener()
        {
            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                calendar.set (Calendar.HOUR_OF_DAY,i);
                calendar.set (Calendar.MINUTE,i1);
                calendar.getTimeInMillis ();
                // Same unpadded hour:minute text as the start picker, written to the end-time
                // field.
                enddate.setText(String.valueOf(i)+":"+String.valueOf(i1));
            }
        }, hour, minute, false);
        mTimePicker.show();
    }
}

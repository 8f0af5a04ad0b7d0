/*
 * Saves a calendar event through the add screen, reopens it in update mode, and checks the stored
 * list through EventsManager after each step. It then lists a day's events from an in-memory list
 * passed in the intent.
 */
package com.quavodor.school.dashboard;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.modules.dashboard.calender_poc.Model.AddEventsActivity;
import com.quavodor.school.modules.dashboard.calender_poc.Model.ListEventsActivity;
import com.quavodor.school.modules.dashboard.calender_poc.Model.data.Events;
import com.quavodor.school.modules.dashboard.calender_poc.Model.manager.EventsManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Adding a calendar event on a day, editing it, and listing the day's events.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarEventsTest {

    /**
     * setup() takes the activity through create, start and resume, so its views are ready to fill
     * in.
     */
    private AddEventsActivity open(Intent intent) {
        return Robolectric.buildActivity(AddEventsActivity.class, intent).setup().get();
    }

    @Test
    public void addedEventIsSavedForItsDayAndCanBeEdited() {
        // The date comes in as "yyyy-MM-dd"; the saved event splits it into year "2026", month
        // "12" and an int day of 5.
        AddEventsActivity add = open(new Intent().putExtra("date", "2026-12-05"));
        ((EditText) add.findViewById(R.id.ed_events)).setText("Science fair");
        ((EditText) add.findViewById(R.id.ed_startDate)).setText("9:30");
        add.findViewById(R.id.bt_add_event).performClick();

        // A new EventsManager reads back what the click saved, so the event must already be
        // stored.
        List<Events> events = new EventsManager().getEventList();
        assertEquals(1, events.size());
        Events saved = events.get(0);
        assertEquals("Science fair", saved.getEvent());
        assertEquals("2026", saved.getYear());
        assertEquals("12", saved.getMonth());
        assertEquals(5, saved.getDate());

        // Passing the saved event with update=true makes the click replace that event instead of
        // adding one, so the count stays 1.
        AddEventsActivity edit = open(new Intent().putExtra("events", saved).putExtra("update", true));
        ((EditText) edit.findViewById(R.id.ed_events)).setText("Science fair, hall B");
        edit.findViewById(R.id.bt_add_event).performClick();

        events = new EventsManager().getEventList();
        assertEquals(1, events.size());
        assertEquals("Science fair, hall B", events.get(0).getEvent());
        // Only the text was edited, so the day stays 5.
        assertEquals(5, events.get(0).getDate());
    }

    @Test
    public void dayListShowsItsEvents() {
        // These events are never stored; they reach the list screen only through the "events"
        // extra.
        Events first = new Events();
        first.setId(1);
        first.setEvent("Test");
        Events second = new Events();
        second.setId(2);
        second.setEvent("Trip");
        ArrayList<Events> day = new ArrayList<>();
        day.add(first);
        day.add(second);

        ListEventsActivity list = Robolectric.buildActivity(ListEventsActivity.class,
                new Intent().putExtra("events", day).putExtra("date", "2026-12-05")).setup().get();

        RecyclerView recyclerView = list.findViewById(R.id.rclvEvents);
        // The adapter shows exactly the two events passed in.
        assertEquals(2, recyclerView.getAdapter().getItemCount());
    }
}

/*
 * Lists the events handed in through the "events" extra. Its button opens AddEventsActivity to add
 * an event for the day given in the "date" extra.
 */
package com.quavodor.school.modules.dashboard.calender_poc.Model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.modules.dashboard.calender_poc.Model.data.Events;

import java.util.ArrayList;

public class ListEventsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_listing_activity);
        // context is assigned before initUi because the adapter constructor calls getSystemService
        // on it and the button listener starts an activity with it; a null context there would
        // throw.
        context = this;
        initUi();

    }

    private RecyclerView recyclerView;
    private Button addEvent;
    private String day;
    private Context context;
    /**
     * initUi replaces this empty list with the "events" extra, which is null if the intent carries
     * no such extra.
     */
    private ArrayList<Events> eventDay= new ArrayList<Events>();

    private void initUi() {
        recyclerView = (RecyclerView) findViewById(R.id.rclvEvents);
        addEvent = (Button) findViewById(R.id.btCircularview);
        // Tells the RecyclerView that item changes do not alter its own size, so it can skip a
        // full relayout on them.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ListEventsActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);
        eventDay =(ArrayList<Events>) getIntent().getSerializableExtra("events");
        day = getIntent().getStringExtra("date");
        EventListAdapter eventListAdapter = new  EventListAdapter(context,eventDay);
        recyclerView.setAdapter(eventListAdapter);

        addEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddEventsActivity.class);
                // Only the day is passed, so AddEventsActivity opens in add mode with update
                // false.
                intent.putExtra("date", day);
                startActivity(intent);
            }
        });

    }
}

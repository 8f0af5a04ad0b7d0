/*
 * Binds a list of Events to rows showing the event text and its start and end times. Each row's
 * edit icon opens AddEventsActivity in update mode for that event. The list is used by reference
 * as given, and getItemCount calls size on it directly, so it must not be null.
 */
package com.quavodor.school.modules.dashboard.calender_poc.Model;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.modules.dashboard.calender_poc.Model.data.Events;

import java.util.ArrayList;

public class EventListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String LOG_TAG = EventListAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private Context context;
    ArrayList<Events> EventsList;


    /**
     * The context starts the edit screen from a row; ListEventsActivity passes itself here.
     */
    public EventListAdapter(Context context, ArrayList<Events> eventDay) {
        this.context = context;
        this.EventsList=eventDay;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.e_event_listing, parent, false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolderItem viewHolderItem = (ViewHolderItem) holder;
        // eventDetail is captured final, so the click listener edits the item bound at this
        // position. Each bind replaces the listener, so a reused row never keeps an older item.
        final  Events eventDetail =EventsList.get(position);
        viewHolderItem.tvevent.setText(eventDetail.getEvent());
        viewHolderItem.tvStartTime.setText(eventDetail.getStartTime());
        viewHolderItem.tvEndTime.setText(eventDetail.getEndTime());

        viewHolderItem.ivedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent intent =new Intent(context,AddEventsActivity.class);
                    // Only the event and the update flag are sent, with no "date" extra, because
                    // in update mode AddEventsActivity takes the day from the event itself.
                    intent.putExtra("events", eventDetail);
                    intent.putExtra("update",true);
                    context.startActivity(intent);
            }
        });
    }
    /**
     * Delegates to ArrayList.get, which throws for an index outside 0 to size - 1.
     */
    public Events getItem(int position) {
        return EventsList.get(position);
    }

    @Override
    public int getItemCount() {
        return EventsList.size();
    }


    class ViewHolderItem extends RecyclerView.ViewHolder {
        public ImageView ivedit;
        public TextView  tvStartTime;
        public TextView  tvEndTime;
        public TextView  tvevent;
        public ViewHolderItem(View itemView) {
            super(itemView);
            ivedit = (ImageView) itemView.findViewById(R.id.iv_edit);
            tvStartTime = (TextView) itemView.findViewById(R.id.txt_startime);
            tvEndTime = (TextView) itemView.findViewById(R.id.txt_endtime);
            tvevent = (TextView) itemView.findViewById(R.id.event);
        }
    }

}

/*
 * RecyclerView adapter that shows feedback entries from an untyped list. A HashMap entry fills the
 * heading and detail views from its "heading" and "detail" keys. Any other entry is shown through
 * toString as the heading only, with the detail view hidden. A row click reports to OnRowClick
 * with the map, or null for non-map entries, and the position stored in the row's tag.
 */
package com.quavodor.school.modules.user.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;

import java.util.ArrayList;
import java.util.HashMap;

class FeedbackListRecyclerViewAdapter
        extends RecyclerView.Adapter<FeedbackListRecyclerViewAdapter.ViewHolder> {

    OnRowClick onRowClickListener;
    public Boolean isToloadSublist = false;

    Context mContext;
    private int mSelectedItem = 0;
    ArrayList feedbackList;
    public FeedbackListRecyclerViewAdapter(final ArrayList topics,
                                    final Context context,
                                    final OnRowClick rowClickListener) {
        mContext = context;
        onRowClickListener = rowClickListener;
        feedbackList = topics;
    }

    /**
     * Returns the raw entry, which may be a HashMap or any other object. The position must be
     * within the list.
     */
    public Object getItem(int position) {
        return feedbackList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Both branches return the default, so every row has one view type and uses
        // item_feedback_type.
        if (isToloadSublist) {
            return super.getItemViewType(position);
        } else {
            return super.getItemViewType(position);
        }
    }

    public void setSelected(int position) {
       mSelectedItem = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_feedback_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        setData(feedbackList, holder, position);
    }

    private void setData(ArrayList topics,
                                 final ViewHolder viewHolder, final int position) {
        // Stores the bound position on the row view. The click handlers read it back, so a
        // recycled holder reports the position it was last bound to.
        viewHolder.mView.setTag(position);
        if (topics.get(position) instanceof HashMap) {
            final HashMap item = (HashMap) topics.get(position);
            // A map entry must have non-null "heading" and "detail" values, since toString is
            // called on both.
            viewHolder.headingView.setText(item.get("heading").toString());
            viewHolder.detailView.setText(item.get("detail").toString());
            // The click listener is attached only when a listener was given to the constructor.
            // Without one, rows ignore taps.
            if (onRowClickListener != null) {
                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRowClickListener != null) {
                            int position = (int) v.getTag();
                            onRowClickListener.onRowItemClick(item, position);
                        }
                    }
                });
            }
        } else {
            // A non-map entry is shown through toString. For example the String "Bug report"
            // becomes the heading text.
            String item = topics.get(position).toString();
            viewHolder.detailView.setVisibility(View.GONE);
            viewHolder.headingView.setText(item);
            if (onRowClickListener != null) {
                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRowClickListener != null) {
                            int position = (int) v.getTag();
                            // Non-map rows pass null as the value, so OnRowClick implementations
                            // must handle a null map.
                            onRowClickListener.onRowItemClick(null, position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the size of feedbackList, so every entry is shown.
        return feedbackList.size();
    }

    /**
     * Holds the row view and its two text views, looked up once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView headingView,detailView;

        public ViewHolder(View view) {
            super(view);

            mView = view;
            headingView = (TextView) view.findViewById(R.id.heading);
            detailView = (TextView) view.findViewById(R.id.detail);
       }
    }

    /**
     * Receives the clicked entry's map, or null for non-map entries, with its position.
     */
    public interface OnRowClick {
        void onRowItemClick(HashMap value, int position);
    }




}

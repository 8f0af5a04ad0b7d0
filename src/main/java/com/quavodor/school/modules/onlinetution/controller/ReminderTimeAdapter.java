/*
 * Shows a fixed list of reminder lead times as rows reading "N Minutes" and reports a tapped row's
 * minutes and position through OnRowClick. Rows reuse the textbook list item layout, with the
 * availability label hidden and the text restyled on every bind.
 */
package com.quavodor.school.modules.onlinetution.controller;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.modules.challenge.controller.widgets.CustomTextView;

public class ReminderTimeAdapter extends RecyclerView.Adapter<ReminderTimeAdapter.ViewHolder> {

    Context mContext;
    OnRowClick onRowClickListener;

    /**
     * Five options, so getItemCount is 5 and positions 0 to 4 are the valid arguments to getItem.
     */
    private int[] reminderTime = {5, 10, 15, 20, 30};


    private int mSelectedItem = 0;

    public ReminderTimeAdapter(Context mContext, OnRowClick onRowClickListener) {
        this.mContext = mContext;
        this.onRowClickListener = onRowClickListener;
    }

    public void setSelected(int position){
        this.mSelectedItem = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_textbook, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int time = getItem(position);
        setData(time, holder, position);
    }


    /**
     * All styling is reapplied on each bind because holders are recycled between rows.
     */
    private void setData(int mTime , ViewHolder holder, final int pos) {
        String time = mTime+" Minutes";
        holder.tvTextbookName.setText(time);
        // The position goes into the tag and the click handler reads it back, so a recycled row
        // reports the row it was last bound to.
        holder.mView.setTag(pos);
        holder.tvAvailability.setVisibility(View.GONE);
        holder.tvTextbookName.setTypeFace(mContext, mContext.getResources().getString(R.string.roboto_regular));
        holder.tvTextbookName.setTextColor(mContext.getResources().getColor(R.color.text_primary_dark));
        holder.tvTextbookName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_16sp));

        // Without a listener given at construction, rows get no click handler at all.
        if (onRowClickListener != null) {
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRowClickListener != null){
                        // Example: tapping the third row reads tag 2 and calls onRowItemClick(15,
                        // 2).
                        int pos = (int) v.getTag();
                        onRowClickListener.onRowItemClick(getItem(pos),pos);
                    }
                }
            });
        }
    }
    /**
     * No bounds check: a position outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    public int getItem(int pos){
        return reminderTime[pos];
    }


    @Override
    public int getItemCount() {
        return reminderTime == null? 20 : reminderTime.length;
    }

    public interface OnRowClick{
        void onRowItemClick(int time, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final CustomTextView tvTextbookName;
        public ImageView ivTextbookIcon;
        public TextView tvAvailability;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            tvTextbookName = (CustomTextView) view.findViewById(R.id.tv_textbook_name);
            ivTextbookIcon = (ImageView) view.findViewById(R.id.ivTextbookIcon);
            tvAvailability = (TextView) view.findViewById(R.id.tvAvailability);

        }

    }
}

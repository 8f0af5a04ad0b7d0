/*
 * RecyclerView adapter that lists a chapter's sessions as rows labelled "Class 1", "Class 2" and
 * so on, each with a date and duration line. The row at the selected index is drawn bold and
 * larger than the others. Each bound row stores its position as the view tag. A tap looks the
 * session up again by that tag and hands it, with the position, to the OnRowClick listener given
 * at construction. setData and setSelected only change fields, so the rows reflect them when they
 * are next bound.
 */
package com.quavodor.school.modules.onlinetution.controller;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.modules.challenge.controller.widgets.CustomTextView;
import com.quavodor.school.modules.onlinetution.model.data.SessionData;
import com.quavodor.school.modules.onlinetution.model.util.SessionUtil;

import java.util.ArrayList;

public class ChapterMoreSessionsAdapter extends RecyclerView.Adapter<ChapterMoreSessionsAdapter.ViewHolder> {

    /**
     * Index of the highlighted row; it stays 0 unless setSelected is called before binding.
     */
    private int mSelectedItem = 0;

    OnRowClick onRowClickListener;

    public void setData(ArrayList<SessionData> listData) {
        mTextbookList = listData;
    }

    public void setSelected(int mSelectedItem) {
        this.mSelectedItem = mSelectedItem;
    }

    Context mContext;
    ArrayList<SessionData> mTextbookList;


    public ChapterMoreSessionsAdapter(ArrayList<SessionData> items, Context context,
                                      OnRowClick onRowClickListener) {
        this.mContext = context;
        this.mTextbookList = items;
        this.onRowClickListener = onRowClickListener;
    }

    @Override
    public ChapterMoreSessionsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_chapter_sessions, parent, false);
        return new ChapterMoreSessionsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChapterMoreSessionsAdapter.ViewHolder holder,
                                 final int position) {
        // getItem returns null for an out-of-range index or a missing list, and in that case the
        // recycled row is left as it was.
        final SessionData item = getItem(position);
        if (item == null) {
            return;
        } else {
            setData(item, holder, position);
        }
    }

    private void setData(final SessionData session, final ChapterMoreSessionsAdapter.ViewHolder holder,
                         int position) {
        if (session == null) {
            return;
        }
        // The label comes from the 1-based position, not from the session, so position 0 reads
        // "Class 1".
        String sessionName = "Class " + (position + 1);
        holder.tvTextbookName.setText(sessionName);
        // The click handler below reads this tag back.
        holder.mView.setTag(position);

        // Both branches set font, colour and size, so a recycled view never keeps the previous
        // row's highlight; only the font and the size differ.
        if (position == mSelectedItem) {
            holder.tvTextbookName.setTypeFace(mContext, mContext.getResources()
                    .getString(R.string.robot_bold));
            holder.tvTextbookName.setTextColor(mContext.getResources()
                    .getColor(R.color.text_primary_dark));
            holder.tvTextbookName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources()
                    .getDimension(R.dimen.text_18sp));
        } else {
            holder.tvTextbookName.setTypeFace(mContext, mContext.getResources()
                    .getString(R.string.roboto_regular));
            holder.tvTextbookName.setTextColor(mContext.getResources()
                    .getColor(R.color.text_primary_dark));
            holder.tvTextbookName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources()
                    .getDimension(R.dimen.text_16sp));
        }

        // Sessions whose start time equals this fixed value get no date line; all others show the
        // start date as dd/MM/yyyy and the duration in minutes.
        if (session.getStartTime() != 2524663800000L) {
            String date = SessionUtil.getDate(session.getStartTime(), "dd/MM/yyyy");
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText("Date: " + date + ", Duration: " + session.getDuration() + " min");
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }

        // The click handler is attached only if a listener was given, and it checks the listener
        // again when the tap happens.
        if (onRowClickListener != null) {
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRowClickListener != null) {
                        // Reads the position stored at bind time and fetches the item through
                        // getItem, which returns null if the list no longer reaches that index.
                        final int pos = (int) v.getTag();
                        onRowClickListener.onRowItemClick(getItem(pos), pos);
                    }
                }
            });
        }
    }

    /**
     * Bounds-checked lookup: returns null when there is no list or the index is negative or past
     * the end.
     */
    public SessionData getItem(int position) {
        if (mTextbookList == null) {
            return null;
        } else if (position >= mTextbookList.size() || position < 0) {
            return null;
        } else {
            return mTextbookList.get(position);
        }
    }


    @Override
    public int getItemCount() {
        if (mTextbookList == null) {
            return 20;
        }
        return mTextbookList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        /**
         * Cast to CustomTextView because setData needs its setTypeFace(Context, String).
         */
        public final CustomTextView tvTextbookName;
        public TextView tvTime;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            tvTextbookName = (CustomTextView) mView.findViewById(R.id.tv_textbook_name);
            tvTime = mView.findViewById(R.id.tvTime);
        }
    }

    /**
     * Callback for a tapped row, receiving the session (which may be null, as it comes from
     * getItem) and its adapter position.
     */
    public interface OnRowClick {
        void onRowItemClick(SessionData session, int position);
    }
}

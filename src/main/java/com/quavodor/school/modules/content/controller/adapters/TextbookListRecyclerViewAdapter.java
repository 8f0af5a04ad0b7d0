/*
 * Shows a list of textbooks, highlights the row at one selected position, and, while the user is
 * offline, tells whether each textbook is available offline. Each bind tags the row view with its
 * position, and the click handler reads that tag back to fetch the item through getItem. getItem
 * returns null for a missing list or an out-of-range position. setData and setSelected only store
 * values and do not notify, so the caller must refresh the list afterwards.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.challenge.controller.widgets.CustomTextView;
import com.quavodor.school.utils.CommonUtils;

import java.util.ArrayList;

public class TextbookListRecyclerViewAdapter extends RecyclerView.Adapter<TextbookListRecyclerViewAdapter.ViewHolder> {
    public interface OnRowClick {
        void onRowItemClick(TextbookData textbookData, int pos);
    }

    Context mContext;
    ArrayList<TextbookData> mTextbookList;
    /**
     * Position of the highlighted row. The default of 0 highlights the first textbook until
     * setSelected changes it.
     */
    private int mSelectedItem = 0;
    OnRowClick onRowClickListener;

    public TextbookListRecyclerViewAdapter(ArrayList<TextbookData> arrayList, Context context, OnRowClick onRowClick) {
        mContext = context;
        mTextbookList = arrayList;
        onRowClickListener = onRowClick;
    }

    public void setData(ArrayList<TextbookData> textbookList) {
        mTextbookList = textbookList;
    }

    public void setSelected(int selectedItem) {
        mSelectedItem = selectedItem;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_textbook, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // When getItem returns null, either because there is no list or the position is out of
        // range, the row keeps whatever the layout or an earlier bind left in it.
        TextbookData textbookData = getItem(position);
        if (textbookData == null)
            return;
        setData(textbookData, holder, position);
    }

    private void setData(TextbookData textbookData, ViewHolder holder, int pos) {
        if (textbookData == null)
            return;

        String chapterName = textbookData.getName();
        holder.tvTextbookName.setText(chapterName);
        // The tag is rewritten on every bind, so the click handler reads the position the recycled
        // view shows now.
        holder.mView.setTag(pos);
        // Set current textbook selection status
        if (pos == mSelectedItem) {
            holder.ivTextbookIcon.setImageResource(R.drawable.ic_default_green);
            holder.tvTextbookName.setTypeFace(mContext, mContext.getResources().getString(R.string.robot_bold));
            //setTextColor
            holder.tvTextbookName.setTextColor(mContext.getResources().getColor(R.color.color_primary));
            //setTextSize
            holder.tvTextbookName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_18sp));
        } else {
            holder.ivTextbookIcon.setImageResource(R.drawable.ic_default);
            holder.tvTextbookName.setTypeFace(mContext, mContext.getResources().getString(R.string.roboto_regular));
            holder.tvTextbookName.setTextColor(mContext.getResources().getColor(R.color.text_primary_dark));
            holder.tvTextbookName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_16sp));
        }

        // The availability line is visible only while the user is offline, but its text is set on
        // every bind.
        holder.tvAvailability.setVisibility(CommonUtils.isUserOffline()?View.VISIBLE:View.GONE);
        String availableOfflineText = textbookData.isAvailableOffline()?
                "Available Offline" : "Available Online only";
        holder.tvAvailability.setText(availableOfflineText);

        // A click listener is attached only when a row listener was given, and a new one is set on
        // each bind.
        if (onRowClickListener != null) {
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRowClickListener != null) {
                        int pos = (int) v.getTag();
                        onRowClickListener.onRowItemClick(getItem(pos), pos);
                    }
                }
            });
        }
    }

    /**
     * Returns null instead of throwing when the list is missing or the position is below 0 or at
     * or past the list size. Both onBindViewHolder and the click handler rely on this.
     */
    public TextbookData getItem(int position) {
        if (mTextbookList == null) {
            return null;
        }

        if (position >= mTextbookList.size() || position < 0) {
            return null;
        }

        return mTextbookList.get(position);
    }

    @Override
    public int getItemCount() {
        return mTextbookList == null ? 20 : mTextbookList.size();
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

/*
 * Shows one thumbnail row per element of a String array, inflating youteach_thumbnail_image for
 * each row. Binding sets nothing, so every row shows the layout as inflated and the strings only
 * decide how many rows there are.
 */
package com.quavodor.school.modules.youteach.controller.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;

public class YouTeachUploadVideoThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private String mthumbnailArrayList[];

    public YouTeachUploadVideoThumbnailAdapter(Context mContext, String[] mthumbnailArrayList) {
        this.mContext = mContext;
        this.mthumbnailArrayList = mthumbnailArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View item_view = inflater.inflate(R.layout.youteach_thumbnail_image, parent, false);
        return new ViewHolder(item_view);
    }

    @Override public int getItemCount() {
        // The row count equals the array length, so an empty array shows no rows.
        return mthumbnailArrayList.length;
    }

    /**
     * No per-position data is applied, so a recycled row needs no reset.
     */
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
}

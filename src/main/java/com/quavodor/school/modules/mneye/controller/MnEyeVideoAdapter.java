/*
 * Shows a list of MnEyeVideo items as rows with a thumbnail and a caption, and opens VideoActivity
 * for a video when its thumbnail is tapped. The adapter reads the list it was given directly, so
 * whoever owns that list must call a notify method on the adapter after changing it.
 */
package com.quavodor.school.modules.mneye.controller;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.common.VideoActivity;
import com.quavodor.school.modules.mneye.model.data.MnEyeVideo;

import java.util.ArrayList;

public class MnEyeVideoAdapter extends RecyclerView.Adapter<MnEyeVideoAdapter.MyEyeVideoViewHolder> {
    private Context context;
    /**
     * The empty list here is replaced by the constructor's argument, so the adapter works on the
     * caller's list object rather than a copy.
     */
    private ArrayList<MnEyeVideo> mnEyeVideoArrayList = new ArrayList<>();

    public MnEyeVideoAdapter(ArrayList<MnEyeVideo> mnEyeVideoArrayList, Context context) {
        this.mnEyeVideoArrayList = mnEyeVideoArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyEyeVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params while leaving the attaching to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mneye_video, parent, false);
        MyEyeVideoViewHolder vh = new MyEyeVideoViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull MyEyeVideoViewHolder holder, int position) {
        MnEyeVideo mnEyeVideo = mnEyeVideoArrayList.get(position);
        holder.tvVideoTitle.setText(mnEyeVideo.getCaption());
        // The thumbnail is fetched through the application-wide image loader, so rows share its
        // cache and requests.
        holder.ivVideoImage.setImageUrl(mnEyeVideo.getThumbUrl(), QuavodorApplication.getInstance().getImageLoader());
        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so a recycled row opens the video of the item now bound to it.
        holder.ivVideoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the context given to the constructor, and passes the full video URL under
                // the key "passedVideoPath".
                Intent i = new Intent(context, VideoActivity.class);
                i.putExtra("passedVideoPath",mnEyeVideo.getVideoUrl());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mnEyeVideoArrayList.size();
    }

    public static class MyEyeVideoViewHolder extends RecyclerView.ViewHolder {
        private NetworkImageView ivVideoImage;
        private TextView tvVideoTitle;

        public MyEyeVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            ivVideoImage = itemView.findViewById(R.id.ivVideoImage);
            tvVideoTitle = itemView.findViewById(R.id.tvVideoTitle);
        }
    }


}

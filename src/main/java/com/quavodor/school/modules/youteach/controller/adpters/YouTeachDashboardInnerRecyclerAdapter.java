/*
 * Renders one horizontal strip of dashboard video cards. Each card shows a thumbnail with a capped
 * height, the title, and the like count when it is non-zero. Tapping a card hands its
 * YouTeachVideoData to the shared YouTeachItemClickListener if one was given. The video list comes
 * from the dashboard adapter, and every card uses one layout.
 */
package com.quavodor.school.modules.youteach.controller.adpters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.widgets.FeedImageView;
import com.quavodor.school.modules.youteach.model.data.YouTeachVideoData;
import com.quavodor.school.modules.youteach.model.listener.YouTeachItemClickListener;

import java.util.ArrayList;

public class YouTeachDashboardInnerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The constructor replaces this empty list with the one passed in, which may be null;
     * getItemCount treats null as no cards.
     */
    private ArrayList<YouTeachVideoData> videoArrayList = new ArrayList<>();
    private YouTeachItemClickListener youTeachItemClickListener;

    public YouTeachDashboardInnerRecyclerAdapter(Context context, ArrayList<YouTeachVideoData> list, YouTeachItemClickListener listener) {
        this.mContext = context;
        this.videoArrayList = list;
        this.youTeachItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context; mContext is used only for dimensions and display
        // density.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.youteach_dashboard_video_card, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        final YouTeachVideoData youTeachVideoData = getItem(position);
        // A null entry leaves the card with whatever a recycled holder last showed.
        if (youTeachVideoData != null) {
            setThumbnail(videoViewHolder.vdo_thumbnail_iv, youTeachVideoData);
            videoViewHolder.tv_video_title.setText("" + youTeachVideoData.getVideoTitle());
            // The like count is parsed with a default of 0, so a count of "0" or one that does not
            // parse hides the badge. The else branch must set VISIBLE again, because a recycled
            // card may have been hidden for an earlier video.
            if (Utils.parseInt(youTeachVideoData.getLikeCount(), 0) == 0) {
                videoViewHolder.like_count_tv.setVisibility(View.GONE);
            } else {
                videoViewHolder.like_count_tv.setVisibility(View.VISIBLE);
                videoViewHolder.like_count_tv.setText("" + youTeachVideoData.getLikeCount());
            }

            videoViewHolder.rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener, taps on the card do nothing.
                    if(youTeachItemClickListener!=null) {
                        youTeachItemClickListener.onPlayingVideoData(youTeachVideoData);
                    }
                }
            });
        }
    }


    private void setThumbnail(FeedImageView imageView, YouTeachVideoData youTeachVideoData) {
        // getDimension returns pixels. Dividing by density gives back the dp figure (144px at
        // density 2 gives 72), which is then passed to convertDpToPixel for the height cap.
        float maxDpHeight = mContext.getResources().getDimension(R.dimen.mn_72dp);
        float scale = mContext.getResources().getDisplayMetrics().density;
        imageView.applyCustomMaxHeight(Utils.convertDpToPixel(maxDpHeight / scale, mContext));
        if (!TextUtils.isEmpty(youTeachVideoData.getThumbnailFullPath())) {
            // The fallback image is set before the URL, so the card shows the placeholder instead
            // of a recycled view's old image until the thumbnail is applied.
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(R.drawable.fallback_dashboard_top);
            imageView.setImageUrl(youTeachVideoData.getThumbnailFullPath(), QuavodorApplication.getInstance().getImageLoader());
        } else {
            imageView.setImageResource(R.drawable.fallback_dashboard_top);
        }
    }


    /**
     * Assumes a valid position; RecyclerView only binds positions below getItemCount.
     */
    private YouTeachVideoData getItem(int position) {
        return videoArrayList.get(position);
    }

    @Override
    public int getItemCount() {
        return (videoArrayList != null) ? videoArrayList.size() : 0;
    }


    /**
     * Card views are looked up once per holder and reused as the card is recycled across videos.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final View rl_content;
        private final FeedImageView vdo_thumbnail_iv;
        private final TextView tv_video_title;
        private final TextView like_count_tv;

        public VideoViewHolder(View itemView) {
            super(itemView);
            rl_content = itemView.findViewById(R.id.rl_content);
            vdo_thumbnail_iv = (FeedImageView) itemView.findViewById(R.id.vdo_thumbnail_iv);
            tv_video_title = (TextView) itemView.findViewById(R.id.tv_video_title);
            like_count_tv = itemView.findViewById(R.id.like_count_tv);
        }
    }

}

/*
 * Backs a scrolling list of the user's own uploaded videos, turning each YouTeachVideoData into a
 * card, plus an optional trailing progress row while another page loads. The list object is held,
 * not copied, so addLoadingFooter and removeLoadingFooter change the caller's list and notify the
 * view. getItemViewType treats the last entry as that footer only while isLoadingAdded is set.
 * Binding fills in the title, thumbnail, rank or approval message, rank movement and counts, and
 * sends every tap through onClickIcons, which reaches the item click listener only for approved
 * videos and otherwise shows a popup through the hosting activity.
 */
package com.quavodor.school.modules.youteach.controller.adpters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.widgets.FeedImageView;
import com.quavodor.school.modules.feed.controller.OnLoadMoreListener;
import com.quavodor.school.modules.youteach.model.data.YouTeachVideoData;
import com.quavodor.school.modules.youteach.model.listener.YouTeachItemClickListener;

import java.util.ArrayList;

public class YouTeachMyVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    private Context mContext;
    private ArrayList<YouTeachVideoData> mVideoDataArrayList;
    private YouTeachItemClickListener youTeachItemClickListener;
    /**
     * True while the last list entry is the empty object added by addLoadingFooter;
     * getItemViewType reads it to render that entry as a progress row.
     */
    private boolean isLoadingAdded = false;
    /**
     * Compared with CARD_WIDTH.FIXED when a holder is created; the default 1 equals
     * CARD_WIDTH.MATCH_PARENT and so selects the youteach_video_card layout.
     */
    private int cardWidth = 1;
    private OnLoadMoreListener onLoadMoreListener;

    public YouTeachMyVideosAdapter(Context context, ArrayList<YouTeachVideoData> videoDataArrayList, YouTeachItemClickListener youTeachItemClickListener) {
        mContext = context;
        this.mVideoDataArrayList = videoDataArrayList;
        this.youTeachItemClickListener = youTeachItemClickListener;
    }

    /**
     * Only affects holders inflated afterwards, because getViewHolder picks the layout at creation
     * time; existing holders keep theirs.
     */
    public void setCardWidth(int cardWidth) {
        this.cardWidth = cardWidth;
    }

    public ArrayList<YouTeachVideoData> getmVideoDataArrayList() {
        return mVideoDataArrayList;
    }

    /**
     * Replaces the backing list without calling any notify method, so the caller has to refresh
     * the view itself.
     */
    public void setmVideoDataArrayList(ArrayList<YouTeachVideoData> mVideoDataArrayList) {
        this.mVideoDataArrayList = mVideoDataArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                // The footer row is a static progress layout; onBindViewHolder binds nothing for
                // it.
                View v3 = inflater.inflate(R.layout.progress_item, parent, false);
                viewHolder = new LoadingVH(v3);
                break;
        }
        return viewHolder;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Both card layouts must contain every view id MyViewHolder looks up, because
        // onBindViewHolder calls methods on those views without null checks.
        if (cardWidth == CARD_WIDTH.FIXED) {
            view = inflater.inflate(R.layout.youteach_my_video_card, parent, false);
        } else {
            view = inflater.inflate(R.layout.youteach_video_card, parent, false);
        }
        viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // Includes the loading entry, since it lives in the same list as the real videos.
        return mVideoDataArrayList == null ? 0 : mVideoDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position can be a footer, and only while isLoadingAdded is true; e.g.
        // with 5 entries and the flag set, position 4 is LOADING and 0 to 3 are ITEM.
        return (position == mVideoDataArrayList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // An empty data object takes the footer's slot so that positions and the count from
        // getItemCount line up with the list.
        mVideoDataArrayList.add(new YouTeachVideoData());
        notifyItemInserted(mVideoDataArrayList.size() - 1);

    }

    /**
     * Removes whatever entry is currently last, so it must run before a new page is appended to
     * the list; the flag is cleared first so that position is no longer reported as LOADING.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        int position = mVideoDataArrayList.size() - 1;
        YouTeachVideoData video = mVideoDataArrayList.get(position);
        if (video != null) {
            mVideoDataArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM:
                MyViewHolder itemViewHolder = (MyViewHolder) holder;
                // Final so the click listeners below capture this item; each bind replaces all
                // listeners, so a recycled holder never acts on its previous item.
                final YouTeachVideoData youTeachVideoData = mVideoDataArrayList.get(position);
                itemViewHolder.topic_name_tv.setText(youTeachVideoData.getVideoTitle());
                setThumbnail(itemViewHolder, youTeachVideoData);
                setRank(itemViewHolder, youTeachVideoData);
                // A count that is empty or exactly "0" hides both the number and its icon; e.g.
                // "7" shows 7 with the icon, while "" hides both and resets the text to 0.
                if (!TextUtils.isEmpty(youTeachVideoData.getLikeCount()) && !youTeachVideoData.getLikeCount().equalsIgnoreCase("0")) {
                    itemViewHolder.like_count_tv.setVisibility(View.VISIBLE);
                    itemViewHolder.like_count_iv.setVisibility(View.VISIBLE);
                    itemViewHolder.like_count_tv.setText(youTeachVideoData.getLikeCount());
                } else {
                    itemViewHolder.like_count_tv.setVisibility(View.GONE);
                    itemViewHolder.like_count_iv.setVisibility(View.GONE);
                    itemViewHolder.like_count_tv.setText("0");
                }
                // Same rule as likes but with no separate icon; hiding the text also stops comment
                // taps, since a GONE view receives no clicks.
                if (!TextUtils.isEmpty(youTeachVideoData.getCommentCount()) && !youTeachVideoData.getCommentCount().equalsIgnoreCase("0")) {
                    itemViewHolder.comment_count_tv.setVisibility(View.VISIBLE);
                    itemViewHolder.comment_count_tv.setText(youTeachVideoData.getCommentCount());
                } else {
                    itemViewHolder.comment_count_tv.setVisibility(View.GONE);
                    itemViewHolder.comment_count_tv.setText("0");
                }
                // The shared row collapses only when likes and comments are both hidden; e.g.
                // likes "3" with comments "0" keeps the row visible showing just the like count.
                if (itemViewHolder.like_count_iv.getVisibility() == View.GONE
                        && itemViewHolder.like_count_tv.getVisibility() == View.GONE
                        && itemViewHolder.comment_count_tv.getVisibility() == View.GONE) {
                    itemViewHolder.like_comment_ll.setVisibility(View.GONE);
                } else {
                    itemViewHolder.like_comment_ll.setVisibility(View.VISIBLE);
                }

                // Each tap passes a fixed action name; onClickIcons matches these strings
                // case-insensitively, so the literals here and there must agree.
                itemViewHolder.whatsapp_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickIcons(youTeachVideoData, "Whatsapp");
                    }
                });
                itemViewHolder.facebook_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickIcons(youTeachVideoData, "Facebook");
                    }
                });
                itemViewHolder.instagram_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickIcons(youTeachVideoData, "Instagram");
                    }
                });
                itemViewHolder.share_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickIcons(youTeachVideoData, "Share");
                    }
                });
                itemViewHolder.comment_count_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickIcons(youTeachVideoData, "Comment");
                    }
                });
                // Tapping the whole card goes through the same approval check as the icons before
                // onPlayingVideoData is called.
                itemViewHolder.your_vdo_cv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickIcons(youTeachVideoData, "Card");
                    }
                });
                break;
            case LOADING:
                break;
        }
    }

    // isApproved: "1" = live, "2" = pending approval, "0" = disapproved
    private void onClickIcons(YouTeachVideoData youTeachVideoData, String text) {
        // Status is checked before the action name, so a video that is not live never reaches the
        // listener, and values other than the three listed do nothing. The popups cast mContext to
        // BaseActivity, so the adapter must be built with such an activity as its context.
        String isApproved = youTeachVideoData.getIsApproved();
        if (isApproved.equalsIgnoreCase("1")) {
            if (text.equalsIgnoreCase("Whatsapp")) {
                youTeachItemClickListener.onWhatsappClick(youTeachVideoData);
            } else if (text.equalsIgnoreCase("Facebook")) {
                youTeachItemClickListener.onFacebookClick(youTeachVideoData);
            } else if (text.equalsIgnoreCase("Instagram")) {
                youTeachItemClickListener.onInstagramClick(youTeachVideoData);
            } else if (text.equalsIgnoreCase("Share")) {
                youTeachItemClickListener.onShareClick(youTeachVideoData);
            } else if (text.equalsIgnoreCase("Comment")) {
                youTeachItemClickListener.onCommentClick(youTeachVideoData);
            } else if (text.equalsIgnoreCase("Card")) {
                youTeachItemClickListener.onPlayingVideoData(youTeachVideoData);
            }
        } else if (isApproved.equalsIgnoreCase("2")) {
            ((BaseActivity) mContext).showPopupMessage("This video is pending for approval. You will be notified once your video is live. Stay tuned", "Alert", "Ok");
        } else if (isApproved.equalsIgnoreCase("0")) {
            ((BaseActivity) mContext).showPopupMessage("This video has been disapproved by Quavodor's Authorities due to violation of YouTeach's policies. In case you believe this is an error, please write us on support@videos.example", "Alert", "Ok");
        }
    }

    private void setThumbnail(MyViewHolder holder, YouTeachVideoData youTeachVideoData) {
        // getDimension returns pixels, and dividing by density turns that back into dp before
        // Utils.convertDpToPixel; e.g. a 60dp dimension on a density-2 screen is 120px, divided to
        // 60.
        float mHeight = mContext.getResources().getDimension(R.dimen.mn_60dp);
        float density = mContext.getResources().getDisplayMetrics().density;
        int height = Utils.convertDpToPixel(mHeight / density, mContext);
        holder.vdo_thumbnail_iv.applyCustomMaxHeight(height);
        if (!TextUtils.isEmpty(youTeachVideoData.getThumbnailFullPath())) {
            // The fallback drawable is set, centered, before the URL request is handed to the
            // application-wide image loader.
            holder.vdo_thumbnail_iv.setScaleType(ImageView.ScaleType.CENTER);
            holder.vdo_thumbnail_iv.setImageResource(R.drawable.fallback_dashboard_top);
            holder.vdo_thumbnail_iv.setImageUrl(youTeachVideoData.getThumbnailFullPath(), QuavodorApplication.getInstance().getImageLoader());
        } else {
            holder.vdo_thumbnail_iv.setImageResource(R.drawable.fallback_dashboard_top);
        }
    }

    private void setRank(MyViewHolder holder, YouTeachVideoData youTeachVideoData) {
        if (youTeachVideoData.getIsApproved().equalsIgnoreCase("1")) {
            // Utils.parseInt is given 0 as its default, and a result of 0 shows "#NA"; e.g. "12"
            // shows "#12".
            if (Utils.parseInt(youTeachVideoData.getRank(), 0) != 0) {
                holder.rank_tv.setText("#" + youTeachVideoData.getRank());
            } else {
                holder.rank_tv.setText("#NA");
            }
            holder.rank_ll.setVisibility(View.VISIBLE);
            holder.vdo_msg_ll.setVisibility(View.GONE);
        } else if (youTeachVideoData.getIsApproved().equalsIgnoreCase("2")) {
            // Videos that are not live swap the rank row for a status message.
            holder.vdo_msg_tv.setText("Pending for approval");
            holder.rank_ll.setVisibility(View.GONE);
            holder.vdo_msg_ll.setVisibility(View.VISIBLE);
        } else if (youTeachVideoData.getIsApproved().equalsIgnoreCase("0")) {
            holder.vdo_msg_tv.setText("Disapproved by admin");
            holder.rank_ll.setVisibility(View.GONE);
            holder.vdo_msg_ll.setVisibility(View.VISIBLE);
        }
        // Rank movement is shown by sign and size: "-3" gives a red background, a down icon and
        // text 3; "4" gives green, an up icon and 4; empty or "0" gives yellow with 0.
        if(!TextUtils.isEmpty(youTeachVideoData.getRankChange()) && !youTeachVideoData.getRankChange().equalsIgnoreCase("0")){
            int rankChange = Utils.parseInt(youTeachVideoData.getRankChange(), 0);
            if (rankChange < 0) {
                holder.rank_change_tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_corner_red_button));
                holder.rank_change_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down_vote, 0, 0, 0);
            } else if (rankChange == 0) {
                holder.rank_change_tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_corner_yellow_button));
                holder.rank_change_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_equilibrium, 0, 0, 0);
            } else {
                holder.rank_change_tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_rectangle_green_flled));
                holder.rank_change_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up_vote, 0, 0, 0);
            }
            // Only the magnitude is printed; the direction is carried by the background and icon
            // chosen above.
            holder.rank_change_tv.setText("" + Math.abs(rankChange));
        } else {
            holder.rank_change_tv.setText("0");
            holder.rank_change_tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_corner_yellow_button));
            holder.rank_change_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_equilibrium, 0, 0, 0);
        }
    }

    /**
     * Values for setCardWidth; only FIXED is tested, so any other value, MATCH_PARENT included,
     * selects the youteach_video_card layout.
     */
    public static interface CARD_WIDTH {
        int MATCH_PARENT = 1;
        int FIXED = 2;
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up every view once at creation so each bind reuses the references instead of searching
     * the layout again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView whatsapp_iv, facebook_iv, instagram_iv, like_count_iv, share_iv;
        private TextView topic_name_tv, rank_tv, rank_change_tv, view_count_tv, like_count_tv, comment_count_tv;
        private FeedImageView vdo_thumbnail_iv;
        private CardView your_vdo_cv;
        private LinearLayout like_comment_ll, vdo_msg_ll, rank_ll;
        private TextView vdo_msg_tv;

        public MyViewHolder(View v) {
            super(v);
            vdo_thumbnail_iv = (FeedImageView) v.findViewById(R.id.vdo_thumbnail_iv);
            whatsapp_iv = (ImageView) v.findViewById(R.id.whatsapp_iv);
            facebook_iv = (ImageView) v.findViewById(R.id.facebook_iv);
            instagram_iv = (ImageView) v.findViewById(R.id.instagram_iv);
            topic_name_tv = (TextView) v.findViewById(R.id.topic_name_tv);
            rank_tv = (TextView) v.findViewById(R.id.rank_tv);
            rank_change_tv = (TextView) v.findViewById(R.id.rank_change_tv);
            view_count_tv = (TextView) v.findViewById(R.id.view_count_tv);
            like_count_tv = (TextView) v.findViewById(R.id.like_count_tv);
            comment_count_tv = (TextView) v.findViewById(R.id.comment_count_tv);
            share_iv = (ImageView) v.findViewById(R.id.share_iv);
            your_vdo_cv = (CardView) v.findViewById(R.id.your_vdo_cv);
            like_count_iv = (ImageView) v.findViewById(R.id.like_count_iv);
            like_comment_ll = (LinearLayout) v.findViewById(R.id.like_comment_ll);
            vdo_msg_tv = (TextView) v.findViewById(R.id.vdo_msg_tv);
            rank_ll = (LinearLayout) v.findViewById(R.id.rank_ll);
            vdo_msg_ll = (LinearLayout) v.findViewById(R.id.vdo_msg_ll);
        }
    }
}

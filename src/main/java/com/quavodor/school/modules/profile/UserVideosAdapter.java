/*
 * Binds a user's uploaded videos into a RecyclerView as cards, with an optional progress row at
 * the end while more pages load. The footer is a placeholder entry in the same list plus the
 * isLoadingAdded flag, which getItemViewType checks to pick the row type, so addLoadingFooter and
 * removeLoadingFooter must be called in pairs. Each card shows thumbnail, title, class and
 * subject, views, date and approval state, and opens the player on tap. The card also toggles a
 * star that is posted to the server through YouTeachVideoManager and reported to the hosting
 * activity through VideoFragmentCallback.
 */
package com.quavodor.school.modules.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.widgets.FeedImageView;
import com.quavodor.school.modules.youteach.controller.activities.YouTeachVideoPlayingActivity;
import com.quavodor.school.modules.youteach.model.data.YouTeachVideoData;
import com.quavodor.school.modules.youteach.model.manager.YouTeachVideoManager;
import com.quavodor.school.modules.youteach.model.parser.YouTeachVideoParser;
import com.quavodor.school.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class UserVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        OnAPIResponseListener {

    /**
     * Must be a BaseActivity that also implements VideoFragmentCallback, because the constructor
     * and the card click listener cast it to each.
     */
    private Context mContext;
    /**
     * The same list object the caller passed in; the loading footer is inserted into and removed
     * from it directly.
     */
    private ArrayList<YouTeachVideoData> mVideoDataArrayList;
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * True only between addLoadingFooter and removeLoadingFooter; while it is set, the last list
     * entry is the footer placeholder, not a video.
     */
    private boolean isLoadingAdded = false;
    private UserVideoFragment.VideoFragmentCallback videoFragmentCallback;
    /**
     * When false, the star icon is hidden on every card, whatever the approval state.
     */
    private boolean isLoggedInUser = false;

    public UserVideosAdapter(Context mContext, ArrayList<YouTeachVideoData> mVideoDataArrayList, boolean isLoggedInUser) {
        this.mContext = mContext;
        this.mVideoDataArrayList = mVideoDataArrayList;
        this.isLoggedInUser = isLoggedInUser;
        // The cast throws ClassCastException when the context does not implement the callback; a
        // null context gives a null callback, which the star handler checks before use.
        videoFragmentCallback = (UserVideoFragment.VideoFragmentCallback) mContext;
    }


    public ArrayList<YouTeachVideoData> getmVideoDataArrayList() {
        return mVideoDataArrayList;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller must trigger a
     * refresh itself.
     */
    public void setmVideoDataArrayList(ArrayList<YouTeachVideoData> mVideoDataArrayList) {
        this.mVideoDataArrayList = mVideoDataArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // getItemViewType only returns ITEM or LOADING; any other type would leave the holder
        // null.
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.progress_item, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.profile_mystar_video_card, parent, false);
        viewHolder = new MyViewHolder(v1);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // Counts the footer placeholder too, so 10 videos with the footer added give 11.
        return mVideoDataArrayList == null ? 0 : mVideoDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 10 videos plus the footer make 11 entries, so position 10 is LOADING and 0 to 9
        // are ITEM; once the flag is cleared the last position is an ITEM again.
        return (position == mVideoDataArrayList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // A blank data object stands in for the footer so adapter positions stay equal to list
        // indexes.
        mVideoDataArrayList.add(new YouTeachVideoData());
        notifyItemInserted(mVideoDataArrayList.size() - 1);
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Takes the last entry to be the placeholder from addLoadingFooter; whatever non-null
        // entry sits there is removed.
        int position = mVideoDataArrayList.size() - 1;
        YouTeachVideoData result = mVideoDataArrayList.get(position);

        if (result != null) {
            mVideoDataArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        switch (getItemViewType(position)) {
            case ITEM:
                final MyViewHolder viewHolder = (MyViewHolder) holder;
                final YouTeachVideoData youTeachVideoData = mVideoDataArrayList.get(position);
                // The header strip is not used in this list, so it is hidden on every card.
                viewHolder.rl_header_container.setVisibility(View.GONE);
                // Runs before the login check below so that, for another user's profile, the star
                // stays hidden even on approved videos, where setThumbnail makes it visible.
                setThumbnail(viewHolder, youTeachVideoData);
                if (!isLoggedInUser)
                    viewHolder.ivStar.setVisibility(View.GONE);
                viewHolder.topic_name_tv.setText(youTeachVideoData.getVideoTitle());
                // For grade 8 and subject Science this reads "Class 8, Science".
                viewHolder.tvClass.setText("Class " + youTeachVideoData.getGrade() + ", " + youTeachVideoData.getSubject());
                viewHolder.tvViews.setText(youTeachVideoData.getViewCount() + " views");
                viewHolder.tvDate.setText(CommonUtils.getDate(youTeachVideoData.getCreateDate(), "dd MMM yyyy"));
                viewHolder.top_vdo_cv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent videoPlayingIntent = new Intent(mContext, YouTeachVideoPlayingActivity.class);
                        // The player activity receives only the video id, under the POST_ID extra.
                        videoPlayingIntent.putExtra("POST_ID", youTeachVideoData.getId());
                        ((BaseActivity) mContext).openActivity(videoPlayingIntent);
                    }
                });

                // At most one video is starred at a time.
                if (youTeachVideoData.isStar()) {
                    // A starred icon drops the circular background and an unstarred one shows it;
                    // both branches set image and background so a recycled holder never keeps the
                    // previous row's look.
                    setNullViewBg(viewHolder.ivStar);
                    viewHolder.ivStar.setImageResource(R.drawable.ic_star_yellow_a200_24dp);
                }else {
                    setViewBg(viewHolder.ivStar);
                    viewHolder.ivStar.setImageResource(R.drawable.ic_star_border_black);
                }
                viewHolder.ivStar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int value;
                        // Starring clears any other starred item, bound or not, and redraws its row
                        // before recording this one.
                        if (!youTeachVideoData.isStar()) {
                            setNullViewBg(viewHolder.ivStar);
                            viewHolder.ivStar.setImageResource(R.drawable.ic_star_yellow_a200_24dp);
                            youTeachVideoData.setStar(true);
                            for (int i = 0; i < mVideoDataArrayList.size(); i++) {
                                YouTeachVideoData item = mVideoDataArrayList.get(i);
                                if (item != null && item != youTeachVideoData && item.isStar()) {
                                    item.setStar(false);
                                    notifyItemChanged(i);
                                }
                            }
                            // 1 stars the video and 0 unstars it in the request below.
                            value = 1;
                        } else {
                            setViewBg(viewHolder.ivStar);
                            viewHolder.ivStar.setImageResource(R.drawable.ic_star_border_black);
                            youTeachVideoData.setStar(false);
                            value = 0;
                        }
                        // A new manager is built on each tap with this adapter as the response
                        // listener; the local star state has already changed before the request is
                        // sent.
                        new YouTeachVideoManager(
                                new YouTeachVideoParser(mContext),
                                UserVideosAdapter.this)
                                .postStarVideo("post_share_video_tag", youTeachVideoData.getId(), value);

                        // Called after every toggle, starred or not, with the item whose star flag
                        // now holds the new state.
                        if (videoFragmentCallback != null)
                            videoFragmentCallback.onStarmarked(youTeachVideoData);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * setBackground exists only from API 16 (Jelly Bean), so older devices use
     * setBackgroundDrawable with the same drawable.
     */
    private void setViewBg(ImageView view){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            view.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.circle_white_trans));
        else
            view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.circle_white_trans));
    }

    /**
     * Clears the background, using the same API-level split as setViewBg.
     */
    private void setNullViewBg(ImageView view){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            view.setBackgroundDrawable(null);
        else
            view.setBackground(null);
    }

    private void setThumbnail(MyViewHolder viewHolder, YouTeachVideoData youTeachVideoData) {
        if(!TextUtils.isEmpty(youTeachVideoData.getThumbnailFullPath())) {
            // The fallback image is set first, centered, so a recycled view shows it instead of
            // the previous row's thumbnail while the URL loads.
            viewHolder.vdo_thumbnail_iv.setScaleType(ImageView.ScaleType.CENTER);
            viewHolder.vdo_thumbnail_iv.setImageResource(R.drawable.fallback_dashboard_top);
            viewHolder.vdo_thumbnail_iv.setImageUrl(youTeachVideoData.getThumbnailFullPath(),
                    QuavodorApplication.getInstance().getImageLoader());
        }
        else
            viewHolder.vdo_thumbnail_iv.setImageResource(R.drawable.fallback_dashboard_top);

        // Approval state is a string code: "1" shows the star and hides the message, while "2" and
        // "0" show the pending or disapproved text and hide the star. Any other value changes
        // neither view.
        if(youTeachVideoData.getIsApproved().equalsIgnoreCase("1")){
            viewHolder.tvVideoMsg.setVisibility(View.GONE);
            viewHolder.ivStar.setVisibility(View.VISIBLE);
        }
        else if(youTeachVideoData.getIsApproved().equalsIgnoreCase("2")){
            viewHolder.tvVideoMsg.setVisibility(View.VISIBLE);
            viewHolder.tvVideoMsg.setText("Pending for \n approval");
            viewHolder.ivStar.setVisibility(View.GONE);
        }
        else if(youTeachVideoData.getIsApproved().equalsIgnoreCase("0")){
            viewHolder.tvVideoMsg.setVisibility(View.VISIBLE);
            viewHolder.tvVideoMsg.setText("Disapproved \n by admin");
            viewHolder.ivStar.setVisibility(View.GONE);
        }
    }

    /**
     * Star post results reach these three listener methods, which take no action, so the star
     * shown stays as set locally.
     */
    @Override
    public void onAPIResponse(AppData data, String tag) {

    }

    @Override
    public void onAPIParsingException(JSONException e, String tag) {

    }

    @Override
    public void onInternalServerError(String message, String tag) {

    }

    /**
     * Looks up each card view by id once, when the card is inflated, so binding only sets values.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private FeedImageView vdo_thumbnail_iv;
        private RelativeLayout rl_header_container;
        private CardView top_vdo_cv;
        private TextView topic_name_tv, tvVideoMsg, tvClass, tvDate, tvViews;
        private ImageView ivStar;

        public MyViewHolder(View view) {
            super(view);
            vdo_thumbnail_iv = (FeedImageView) view.findViewById(R.id.vdo_thumbnail_iv);
            rl_header_container = (RelativeLayout) view.findViewById(R.id.rl_header_container);
            top_vdo_cv = (CardView) view.findViewById(R.id.top_vdo_cv);
            topic_name_tv = (TextView) view.findViewById(R.id.topic_name_tv);
            tvVideoMsg = (TextView) view.findViewById(R.id.tvVideoMsg);
            ivStar = (ImageView) view.findViewById(R.id.ivStar);
            tvClass = (TextView) view.findViewById(R.id.tvClassSubj);
            tvViews = (TextView) view.findViewById(R.id.tvViews);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
        }

    }

    /**
     * Holds the progress_item row; onBindViewHolder does nothing for it.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }

    }
}

/*
 * Shows a scrollable list of YouTeach video cards and can append a progress row while more items
 * load. The adapter works directly on the caller's ArrayList: the progress row is an empty
 * YouTeachVideoData added to the end, and isLoadingAdded tells getItemViewType to treat that last
 * slot as LOADING. Binding an ITEM card fills in names, title, thumbnail, avatar or initial tile,
 * rank, like count and comment count. Comment, share, WhatsApp and card taps go to the
 * YouTeachItemClickListener. The like tap is handled here: while the contest end date read from
 * DashboardFragment has not passed, the item's like flag and count change locally, the row is
 * redrawn, and the change is posted through YouTeachVideoManager.
 */
package com.quavodor.school.modules.youteach.controller.adpters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.widgets.CircleImageView;
import com.quavodor.school.application.widgets.FeedImageView;
import com.quavodor.school.modules.dashboard.controller.fragments.DashboardFragment;
import com.quavodor.school.modules.feed.controller.OnLoadMoreListener;
import com.quavodor.school.modules.youteach.model.data.YouTeachVideoData;
import com.quavodor.school.modules.youteach.model.listener.YouTeachItemClickListener;
import com.quavodor.school.modules.youteach.model.manager.YouTeachVideoManager;
import com.quavodor.school.modules.youteach.model.parser.YouTeachVideoParser;
import com.quavodor.school.widget.ColorGenerator;
import com.quavodor.school.widget.TextDrawable;

import java.util.ArrayList;

import org.json.JSONException;

public class YouTeachTopVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, so the footer placeholder and like changes made here are seen by whoever
     * supplied the list, and changes made there are seen here.
     */
    private ArrayList<YouTeachVideoData> mVideoDataArrayList;
    private ColorGenerator generator = ColorGenerator.MATERIAL;
    /**
     * Configured once in the constructor, so every initial tile is a bold 36dp rectangle.
     */
    private TextDrawable.IShapeBuilder builder;
    private YouTeachItemClickListener youTeachItemClickListener;

    // Pagination
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True only between addLoadingFooter and removeLoadingFooter; while it is set, the last list
     * element is the placeholder and not a real video.
     */
    private boolean isLoadingAdded = false;
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    /**
     * The context is cast to BaseActivity for toasts when a like is refused, so it must be such an
     * activity.
     */
    public YouTeachTopVideosAdapter(Context mContext, ArrayList<YouTeachVideoData> mVideoDataArrayList, YouTeachItemClickListener youTeachItemClickListener) {
        this.mContext = mContext;
        this.mVideoDataArrayList = mVideoDataArrayList;
        this.youTeachItemClickListener = youTeachItemClickListener;
        builder = TextDrawable.builder().beginConfig()
                .width(Utils.convertDpToPixel(36, mContext))
                .height(Utils.convertDpToPixel(36, mContext))
                .bold()
                .endConfig();
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<YouTeachVideoData> getmVideoDataArrayList() {
        return mVideoDataArrayList;
    }

    /**
     * Swaps the backing list with no notify call, so this method alone does not tell the
     * RecyclerView about the change.
     */
    public void setmVideoDataArrayList(ArrayList<YouTeachVideoData> mVideoDataArrayList) {
        this.mVideoDataArrayList = mVideoDataArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // viewType comes from getItemViewType; any value other than ITEM or LOADING would leave
        // viewHolder null.
        switch (viewType) {
            case ITEM:
                View item_view = inflater.inflate(R.layout.youteach_top_video_card, parent, false);
                viewHolder = new MyViewHolder(item_view);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.progress_item, parent, false);
                viewHolder = new YouTeachTopVideosAdapter.LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: five videos plus the footer give size 6, so position 5 is LOADING and 0 to 4
        // are ITEM; while the flag is false every position is ITEM.
        return (position == mVideoDataArrayList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Adds an empty YouTeachVideoData as the footer and notifies only the new last slot, so
     * existing rows are not rebound.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        mVideoDataArrayList.add(new YouTeachVideoData());
        notifyItemInserted(mVideoDataArrayList.size() - 1);
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Assumes the list is not empty and the footer is its last element; whatever non-null
        // element sits last is removed.
        int position = mVideoDataArrayList.size() - 1;
        YouTeachVideoData item = mVideoDataArrayList.get(position);

        if (item != null) {
            mVideoDataArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the position, so binding depends on isLoadingAdded
        // still matching the end of the list.
        int viewType = getItemViewType(position);

        switch (viewType){
            case ITEM:{
                final YouTeachTopVideosAdapter.MyViewHolder myViewHolder = (MyViewHolder) holder;
                // An ITEM position never points at the placeholder, because only the last slot is
                // LOADING while the footer is present.
                final YouTeachVideoData youTeachVideoData = mVideoDataArrayList.get(position);
                myViewHolder.user_name_school_tv.setText(setUserNameAndSchoolName(position));
                myViewHolder.topic_name_tv.setText(youTeachVideoData.getVideoTitle());
                // Both helpers reset the image views they touch, because a recycled holder may
                // still show another video's pictures.
                setThumbnail(myViewHolder, youTeachVideoData);
                setUserImage(myViewHolder, youTeachVideoData);

                // set drawable for like tv
                if (Utils.parseInt(youTeachVideoData.getIsLikedByYou(), 0) == 0) {
                    // unliked
                    if (!DashboardFragment.isYouTeachEndDateHasPassed()) {
                        // Contest is Active
                        myViewHolder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_empty, 0, 0, 0);
                    } else {
                        // Contest is over
                        myViewHolder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_empty_disabled, 0, 0, 0);
                    }
                } else {
                    // liked
                    myViewHolder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_fill_green, 0, 0, 0);
                }

                // set rank, like and comment counts
                if (TextUtils.isEmpty(youTeachVideoData.getRank()) || youTeachVideoData.getRank().equalsIgnoreCase("0")) {
                    // Reached when the rank is empty or "0"; any other rank, such as "3", is shown
                    // as "#3".
                    myViewHolder.rank_tv.setVisibility(View.GONE);
                } else {
                    myViewHolder.rank_tv.setText("#" + youTeachVideoData.getRank());
                    myViewHolder.rank_tv.setVisibility(View.VISIBLE);
                }
                // The like count and its icon are hidden for an empty value or "0". The text is
                // still set to "0", so the hidden view keeps no count from a recycled card.
                if (TextUtils.isEmpty(youTeachVideoData.getLikeCount()) || youTeachVideoData.getLikeCount().equalsIgnoreCase("0")) {
                    myViewHolder.like_count_tv.setVisibility(View.GONE);
                    myViewHolder.like_count_iv.setVisibility(View.GONE);
                    myViewHolder.like_count_tv.setText("" + 0);
                } else {
                    myViewHolder.like_count_tv.setVisibility(View.VISIBLE);
                    myViewHolder.like_count_iv.setVisibility(View.VISIBLE);
                    myViewHolder.like_count_tv.setText(youTeachVideoData.getLikeCount());
                }

                // Parsing happens only for a non-empty value other than "0"; then 5 gives "5
                // Comments", 1 gives "1 Comment", and anything below 1 hides the label.
                if (TextUtils.isEmpty(youTeachVideoData.getCommentCount()) || youTeachVideoData.getCommentCount().equalsIgnoreCase("0")) {
                    myViewHolder.comment_count_tv.setVisibility(View.GONE);
                    myViewHolder.comment_count_tv.setText("" + 0);
                } else {
                    myViewHolder.comment_count_tv.setVisibility(View.VISIBLE);
                    // A string that Utils.parseInt reads with its fallback of 0 falls into the
                    // last branch and hides the label.
                    int commentCount = Utils.parseInt(youTeachVideoData.getCommentCount(), 0);
                    if (commentCount > 1) {
                        myViewHolder.comment_count_tv.setText(commentCount + " Comments");
                    }
                    else if (commentCount == 1) {
                        myViewHolder.comment_count_tv.setText(commentCount + " Comment");
                    }
                    else {
                        myViewHolder.comment_count_tv.setVisibility(View.GONE);
                    }
                }

                // Listeners are replaced on every bind so a recycled card acts on its current
                // item, using the position and data captured at this bind.
                myViewHolder.like_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Whether the tap likes or unlikes is decided in onLikeButtonClick.
                        onLikeButtonClick(position, youTeachVideoData);
                    }
                });
                myViewHolder.comment_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        youTeachItemClickListener.onCommentClick(youTeachVideoData);
                    }
                });

                myViewHolder.whatsapp_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        youTeachItemClickListener.onWhatsappClick(youTeachVideoData);
                    }
                });
                myViewHolder.share_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        youTeachItemClickListener.onShareClick(youTeachVideoData);
                    }
                });
                // A tap anywhere on the card asks the listener to play this video.
                myViewHolder.top_vdo_cv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        youTeachItemClickListener.onPlayingVideoData(youTeachVideoData);
                    }
                });
                break;
            }
            case LOADING: {

                // The progress row has no data to bind.
                break;
            }

            default: break;
        }
    }

    @Override
    public int getItemCount() {
        // Includes the loading placeholder while it is present.
        return mVideoDataArrayList.size();
    }

    private void setThumbnail(MyViewHolder holder, YouTeachVideoData youTeachVideoData) {
        // The dimension is divided by the screen density to get dp, and Utils.convertDpToPixel
        // turns that back into pixels for the thumbnail's maximum height.
        float dpHeight = mContext.getResources().getDimension(R.dimen.mn_192dp) / mContext.getResources().getDisplayMetrics().density;
        holder.vdo_thumbnail_iv.applyCustomMaxHeight(Utils.convertDpToPixel(dpHeight, mContext));
        if (!TextUtils.isEmpty(youTeachVideoData.getThumbnailFullPath())) {
            // The centred fallback image replaces any earlier thumbnail before the URL is loaded
            // through the app's shared image loader.
            holder.vdo_thumbnail_iv.setScaleType(ImageView.ScaleType.CENTER);
            holder.vdo_thumbnail_iv.setImageResource(R.drawable.fallback_dashboard_top);
            holder.vdo_thumbnail_iv.setImageUrl(youTeachVideoData.getThumbnailFullPath(),
                    QuavodorApplication.getInstance().getImageLoader());
        } else {
            // With no thumbnail path, only the fallback image is set and the scale type is left
            // unchanged.
            holder.vdo_thumbnail_iv.setImageResource(R.drawable.fallback_dashboard_top);
        }
    }

    private void setUserImage(MyViewHolder holder, YouTeachVideoData youTeachVideoData) {
        // An empty first name is replaced by a default label before the initial is taken.
        String userName = !TextUtils.isEmpty(youTeachVideoData.getUserFirstName()) ? youTeachVideoData.getUserFirstName() : "Mn User";
        // Removing "..." can leave an empty string, for example when the first name is exactly
        // "...", and the next check turns that into "User ".
        userName = userName.replace("...","");
        String userInitial = "";
        if (TextUtils.isEmpty(userName)) {
            userInitial = "User ";
        } else {
            userInitial = Utils.makeFirstCharCapital(userName);
        }
        // Clears the avatar left by a recycled card before either branch runs.
        holder.user_civ.setImageDrawable(null);
        // A photo is loaded only when a path exists and does not end with "/76.jpg"; otherwise the
        // initial tile is shown instead.
        if (youTeachVideoData != null && youTeachVideoData.getUserImage() != null && !youTeachVideoData.getUserImage().endsWith("/76.jpg")) {
            // Set Img
            holder.user_civ.setDefaultImageResId(R.drawable.default_image);
            holder.user_civ.setErrorImageResId(R.drawable.default_image);
            holder.user_civ.setVisibility(View.VISIBLE);
            holder.user_name_initial_civ.setVisibility(View.GONE);
            // The stored image path is relative, so CommonConstants.MN_DOMAIN_NAME is prefixed to
            // form the URL.
            holder.user_civ.setImageUrl(CommonConstants.MN_DOMAIN_NAME + youTeachVideoData.getUserImage(),
                    QuavodorApplication.getInstance().getImageLoader());
        } else {
            // Set drawable of the first char of the username
            holder.user_civ.setVisibility(View.GONE);
            holder.user_name_initial_civ.setVisibility(View.VISIBLE);
            int color = generator.getColor(userInitial);
            // The tile shows only the first character of userInitial, in a colour the generator
            // picks from the whole userInitial string.
            TextDrawable textDrawable = builder.buildRect( "" + userInitial.charAt(0), color);
            holder.user_name_initial_civ.setImageDrawable(textDrawable);
        }
    }

    /**
     * Builds a two-line label from the first name, then a space and the last name only when
     * Utils.parseString of it is non-empty, then a newline and the school name. For example, first
     * "A", last "B" and school "S" give "A B\nS".
     */
    private String setUserNameAndSchoolName(int position) {
        String userName = "";
        userName = userName + mVideoDataArrayList.get(position).getUserFirstName();
        if (!Utils.parseString(mVideoDataArrayList.get(position).getUserLastName()).equals("")) {
            userName = userName + " " + mVideoDataArrayList.get(position).getUserLastName();
        }
        return userName + "\n" + mVideoDataArrayList.get(position).getUserSchoolName();
    }

    /**
     * Looks up every child view once per inflated card, so binding does not repeat findViewById.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private FeedImageView vdo_thumbnail_iv;
        private ImageView vdo_player_btn_iv;
        private TextView user_name_school_tv;
        private TextView topic_name_tv;
        private TextView rank_tv;
        private TextView like_count_tv;
        private TextView comment_count_tv;
        private TextView like_tv;
        private TextView comment_tv;
        private TextView whatsapp_tv;
        private TextView share_tv;
        private CircleImageView user_civ;
        private CircleImageView user_name_initial_civ;
        private CardView top_vdo_cv;
        private ImageView like_count_iv;

        public MyViewHolder(View itemView) {
            super(itemView);
            vdo_thumbnail_iv = (FeedImageView) itemView.findViewById(R.id.vdo_thumbnail_iv);
            vdo_player_btn_iv = (ImageView) itemView.findViewById(R.id.vdo_player_btn_iv);
            user_name_school_tv = (TextView) itemView.findViewById(R.id.user_name_school_tv);
            topic_name_tv = (TextView) itemView.findViewById(R.id.topic_name_tv);
            rank_tv = (TextView) itemView.findViewById(R.id.rank_tv);
            like_count_tv = (TextView) itemView.findViewById(R.id.like_count_tv);
            comment_count_tv = (TextView) itemView.findViewById(R.id.comment_count_tv);
            like_tv = (TextView) itemView.findViewById(R.id.like_tv);
            comment_tv = (TextView) itemView.findViewById(R.id.comment_tv);
            whatsapp_tv = (TextView) itemView.findViewById(R.id.whatsapp_tv);
            share_tv = (TextView) itemView.findViewById(R.id.share_tv);
            user_civ = (CircleImageView) itemView.findViewById(R.id.user_civ);
            user_name_initial_civ = (CircleImageView) itemView.findViewById(R.id.user_name_initial_civ);
            top_vdo_cv = (CardView) itemView.findViewById(R.id.top_vdo_cv);
            like_count_iv = (ImageView) itemView.findViewById(R.id.like_count_iv);
        }
    }

    /**
     * Both branches require the contest to be open; once DashboardFragment reports that the end
     * date has passed, a toast is shown through the BaseActivity cast of mContext and nothing
     * changes.
     */
    public void onLikeButtonClick(int position, YouTeachVideoData item) {
        if (Utils.parseInt(item.getIsLikedByYou(), 0) == 0) {
            // unliked
            if (!DashboardFragment.isYouTeachEndDateHasPassed()) {
                // Currently unliked, so the tap likes the video.
                likeVideoPost(position, item, true);
            } else {
                ((BaseActivity) mContext).showLongToast("OOPS! You can't like this video. The YouTeach Contest is now over");
            }
        } else {
            // liked
            if (!DashboardFragment.isYouTeachEndDateHasPassed()) {
                // Currently liked, so the tap removes the like.
                likeVideoPost(position, item, false);
            } else {
                ((BaseActivity) mContext).showLongToast("OOPS! You can't unlike this video. The YouTeach Contest is now over");
            }
        }

    }

    /**
     * When isLiked is true the flag becomes "1" and the count rises by one, for example "4"
     * becomes "5"; when false the flag becomes "0" and the count drops by one.
     */
    private void likeVideoPost(int position, YouTeachVideoData item, boolean isLiked) {
        if (isLiked) {
            item.setIsLikedByYou("1"); // liked
            item.setLikeCount("" + (Utils.parseInt(item.getLikeCount(), 0) + 1));
        } else {
            item.setIsLikedByYou("0"); // not liked
            item.setLikeCount("" + (Utils.parseInt(item.getLikeCount(), 0) - 1));
        }
        // The row is redrawn before the request is sent, so the new state shows at once.
        notifyItemChanged(position);
        // The response callbacks are empty, so the local change stays whatever the server replies.
        YouTeachVideoManager manager = new YouTeachVideoManager(new YouTeachVideoParser(), new OnAPIResponseListener() {
            @Override
            public void onAPIResponse(AppData data, String requestTag) {

            }

            @Override
            public void onInternalServerError(String requestTag, String internalError) {

            }

            @Override
            public void onAPIParsingException(JSONException e, String requestTag) {

            }
        });
        // Sends the new like state with the fixed request tag "post_like_video_tag".
        manager.postLikeVideo("post_like_video_tag", item, isLiked);
    }

    /**
     * Holder for the progress footer row; it keeps no view references.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder
    {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}

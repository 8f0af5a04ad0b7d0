/*
 * Binds a RecyclerView that shows one card for the video being played, plus a "TOP VIDEOS" header
 * and a nested list of top videos. Each item in the shared list reports its own view type:
 * onCreateViewHolder inflates the matching layout and onBindViewHolder casts the item to the
 * matching data class. Like and vote taps change the card's YouTeachVideoData in place and call
 * notifyItemChanged so the card redraws from it. They then post the change through
 * YouTeachVideoManager, whose callbacks here are empty. Comment, share and WhatsApp taps go to the
 * YouTeachItemClickListener, and sharing is gated for the logged-in user's own videos.
 */
package com.quavodor.school.modules.youteach.controller.adpters;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.widgets.CircleImageView;
import com.quavodor.school.modules.youteach.controller.activities.TopAndLatestVideoActivity;
import com.quavodor.school.modules.youteach.model.constants.YOUTEACH_DASHBOARD_ITEM_TYPE;
import com.quavodor.school.modules.youteach.model.data.YouTeachDashboardItem;
import com.quavodor.school.modules.youteach.model.data.YouTeachVideoData;
import com.quavodor.school.modules.youteach.model.data.YouTeach_DashboardVideoData;
import com.quavodor.school.modules.youteach.model.data.YouTeach_PlayingVideoData;
import com.quavodor.school.modules.youteach.model.listener.YouTeachItemClickListener;
import com.quavodor.school.modules.youteach.model.manager.YouTeachVideoManager;
import com.quavodor.school.modules.youteach.model.parser.YouTeachVideoParser;
import com.quavodor.school.widget.ColorGenerator;
import com.quavodor.school.widget.TextDrawable;

import java.util.ArrayList;

import org.json.JSONException;

public class YouTeachVideoPlayingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflation and resources, and cast to BaseActivity for toasts and opening the
     * top-videos screen, so it must be a BaseActivity.
     */
    private Context mContext;
    /**
     * The list passed in by the caller, kept by reference rather than copied. Item count and view
     * types come straight from it, so it must be non-null whenever the RecyclerView asks for them.
     */
    private ArrayList<YouTeachDashboardItem> mYouteachItemArrayList;
    /**
     * Receives comment, share and WhatsApp taps and is handed on to each nested top-videos
     * adapter.
     */
    private YouTeachItemClickListener listener;
    /**
     * Picks the background color of the initial tile from the user name string.
     */
    private ColorGenerator generator = ColorGenerator.MATERIAL;
    /**
     * Shared builder for 36dp by 36dp bold letter tiles, used when no photo is shown.
     */
    private TextDrawable.IShapeBuilder builder;
    private String videoCategory;
    /**
     * Id of the logged-in user, read once in the constructor and compared with a video's owner id
     * when share or WhatsApp is tapped.
     */
    private int loginUser;
    /**
     * Holds the most recently created nested adapter, because each bind of the top-videos row
     * replaces it.
     */
    private YouTeachTopVideosAdapter youTeachTopVideosAdapter;

    /**
     * Converts 36dp to pixels once, so every initial tile built later has the same size.
     */
    public YouTeachVideoPlayingAdapter(Context context, ArrayList<YouTeachDashboardItem> youteachItemsList, String category, YouTeachItemClickListener listener) {
        mContext = context;
        mYouteachItemArrayList = youteachItemsList;
        this.listener = listener;
        this.videoCategory = category;
        loginUser = QuavodorApplication.getInstance().getLoggedInUserId();
        builder = TextDrawable.builder().beginConfig().width(Utils.convertDpToPixel(36.0F, context)).height(Utils.convertDpToPixel(36.0F, context)).bold().endConfig();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View list;
        // view types: 2 = top videos header, 3 = top videos list, 8 = playing video card
        switch (viewType) {
            case YOUTEACH_DASHBOARD_ITEM_TYPE.TOP_VIDEOS_HEADER:
                list = LayoutInflater.from(mContext).inflate(R.layout.youteach_db_list_header_view, parent, false);
                viewHolder = new RowHeaderViewHolder(list);
                break;

            case YOUTEACH_DASHBOARD_ITEM_TYPE.TOP_VIDEOS:
                list = LayoutInflater.from(mContext).inflate(R.layout.e_recent_studied_list, parent, false);
                viewHolder = new TopVideosViewHolder(list);
                break;
            case YOUTEACH_DASHBOARD_ITEM_TYPE.PLAYING_VIDEO:
                list = LayoutInflater.from(mContext).inflate(R.layout.youteach_playing_video_card, parent, false);
                viewHolder = new PlayingVideoViewHolder(list);
                break;
        }

        return viewHolder;
    }

    /**
     * Fills a header row with a title and icon. With a null listener the "view all" button is made
     * INVISIBLE, not GONE, so the header keeps the same layout with or without it.
     */
    private void handleOnBindHeaderViewHolders(RecyclerView.ViewHolder holder, String title, int icon, OnClickListener listener) {
        RowHeaderViewHolder rowHeaderViewHolder = (RowHeaderViewHolder) holder;
        rowHeaderViewHolder.tv_header_title.setText(title);
        rowHeaderViewHolder.iv_header_icon.setImageResource(icon);
        if (listener != null) {
            rowHeaderViewHolder.btn_view_all.setVisibility(View.VISIBLE);
            rowHeaderViewHolder.btn_view_all.setOnClickListener(listener);
        } else {
            rowHeaderViewHolder.btn_view_all.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case YOUTEACH_DASHBOARD_ITEM_TYPE.TOP_VIDEOS_HEADER:
                // The header's "view all" tap opens the full top-videos screen.
                handleOnBindHeaderViewHolders(holder, "TOP VIDEOS", R.drawable.ic_trophy, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAllTopVideos();
                    }
                });
                break;

            case YOUTEACH_DASHBOARD_ITEM_TYPE.TOP_VIDEOS:
                TopVideosViewHolder topVideosViewHolder = (TopVideosViewHolder) holder;
                // The cast holds only if the item at a TOP_VIDEOS position is a
                // YouTeach_DashboardVideoData.
                YouTeach_DashboardVideoData youTeach_dashboardVideoData = (YouTeach_DashboardVideoData) getItem(position);

                // A fresh layout manager and adapter are made on each bind of this row, so the
                // inner list always reflects the current item's video list.
                topVideosViewHolder.innerRecyclerView.setHasFixedSize(true);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.mContext);
                topVideosViewHolder.innerRecyclerView.setLayoutManager(mLayoutManager);
                // Turning off nested scrolling lets the outer list take the scroll gestures, so
                // the inner list does not scroll on its own.
                topVideosViewHolder.innerRecyclerView.setNestedScrollingEnabled(false);
                youTeachTopVideosAdapter = new YouTeachTopVideosAdapter(this.mContext, youTeach_dashboardVideoData.getVideoArrayList(), listener);
                topVideosViewHolder.innerRecyclerView.setAdapter(youTeachTopVideosAdapter);
                break;
            case YOUTEACH_DASHBOARD_ITEM_TYPE.PLAYING_VIDEO:
                PlayingVideoViewHolder playingVideoViewHolder = (PlayingVideoViewHolder) holder;
                YouTeach_PlayingVideoData youTeach_playingVideoData = (YouTeach_PlayingVideoData) getItem(position);
                // Every later step of this branch reads and changes this one object, so changes
                // from like and vote taps show up on the next bind.
                final YouTeachVideoData youTeachVideoData = youTeach_playingVideoData.getPlayingVideoData();

                // Listeners capture this position and data object. notifyItemChanged from a like
                // or vote rebinds and sets them again.
                setOnClickListener(position, playingVideoViewHolder, youTeachVideoData);

                playingVideoViewHolder.user_name_school_tv.setText(setUserNameAndSchoolName(youTeach_playingVideoData.getPlayingVideoData()));
                playingVideoViewHolder.topic_name_tv.setText(youTeach_playingVideoData.getPlayingVideoData().getVideoTitle());

                setUserImage(playingVideoViewHolder, youTeach_playingVideoData.getPlayingVideoData());

                // A non-empty rank shows as "Rank " plus the value, so "3" becomes "Rank 3"; an
                // empty rank hides the label.
                if (!TextUtils.isEmpty(youTeach_playingVideoData.getPlayingVideoData().getRank())) {
                    playingVideoViewHolder.rank_tv.setText("Rank " + youTeach_playingVideoData.getPlayingVideoData().getRank());
                    playingVideoViewHolder.rank_tv.setVisibility(View.VISIBLE);
                }
                else {
                    playingVideoViewHolder.rank_tv.setVisibility(View.GONE);
                }
                playingVideoViewHolder.topic_details_tv.setText(setVideoDetail(youTeach_playingVideoData.getPlayingVideoData()));
                // An empty count or the exact string "0" hides the like count and its separator.
                // Otherwise the string is parsed, and a string that parses to 0 hides only the
                // count text.
                if (!TextUtils.isEmpty(youTeach_playingVideoData.getPlayingVideoData().getLikeCount()) && !youTeach_playingVideoData.getPlayingVideoData().getLikeCount().equalsIgnoreCase("0")) {
                        playingVideoViewHolder.like_count_tv.setVisibility(View.VISIBLE);
                        playingVideoViewHolder.like_sep.setVisibility(View.VISIBLE);
                        playingVideoViewHolder.like_count_iv.setVisibility(View.GONE);
                        int count = Utils.parseInt(youTeach_playingVideoData.getPlayingVideoData().getLikeCount(), 0);
                        String htmlString = "<font color=#000000>" + count + "</font>";
                        String boldHtmlString = "<b>" + htmlString + "</b>";

                        // Bold black number with the plural chosen by count: "1" becomes "1 Like",
                        // "5" becomes "5 Likes".
                        if (count > 1) {
                            playingVideoViewHolder.like_count_tv.setText(Html.fromHtml(
                                    boldHtmlString + " Likes"));
                        } else if (count == 1) {
                            playingVideoViewHolder.like_count_tv.setText(Html.fromHtml(
                                    boldHtmlString + " Like"));
                        } else {
                            playingVideoViewHolder.like_count_tv.setVisibility(View.GONE);
                        }
                } else {
                        playingVideoViewHolder.like_count_tv.setVisibility(View.GONE);
                        playingVideoViewHolder.like_sep.setVisibility(View.GONE);
                        playingVideoViewHolder.like_count_iv.setVisibility(View.GONE);
                        playingVideoViewHolder.like_count_tv.setText("0");
                }

                // The vote control shows only for voting videos. Its label, text color and
                // background follow whether the current user has already voted.
                if (youTeach_playingVideoData.getPlayingVideoData().isVoting()) {
                    playingVideoViewHolder.llVote.setVisibility(View.VISIBLE);

                    //for vote text
                    if (Utils.parseInt(youTeach_playingVideoData.getPlayingVideoData().getIsVotedByYou(), 0) == 1) {
                        playingVideoViewHolder.tvVote.setText("UPVOTED");
                        playingVideoViewHolder.tvVote.setTextColor(mContext.getResources().getColor(R.color.white));
                        playingVideoViewHolder.llVote.setBackground(mContext.getResources().getDrawable
                                (R.drawable.rounded_corner_green_bg));
                    } else {
                        playingVideoViewHolder.tvVote.setText("UPVOTE");
                        playingVideoViewHolder.tvVote.setTextColor(mContext.getResources().getColor(R.color.color_primary));
                        playingVideoViewHolder.llVote.setBackground(mContext.getResources().getDrawable
                                (R.drawable.rounded_corner_green));
                    }

                } else{
                    playingVideoViewHolder.llVote.setVisibility(View.GONE);

                }

                // Same rules as the like count: empty or "0" hides it, and otherwise "1" becomes
                // "1 Vote" and "2" becomes "2 Votes".
                if (!TextUtils.isEmpty(youTeach_playingVideoData.getPlayingVideoData().getVoteCount()) && !youTeach_playingVideoData.getPlayingVideoData().getVoteCount().equalsIgnoreCase("0")) {
                   playingVideoViewHolder.vote_count_tv.setVisibility(View.VISIBLE);


                    int count = Utils.parseInt(youTeach_playingVideoData.getPlayingVideoData().getVoteCount(), 0);
                    String htmlString = "<font color=#000000>" + count + "</font>";
                    String boldHtmlString = "<b>" + htmlString + "</b>";
                    if (count > 1) {
                        playingVideoViewHolder.vote_count_tv.setText(Html.fromHtml(
                                boldHtmlString + " Votes"));
                    } else if (count == 1) {
                        playingVideoViewHolder.vote_count_tv.setText(Html.fromHtml(
                                boldHtmlString + " Vote"));
                    } else {
                        playingVideoViewHolder.vote_count_tv.setVisibility(View.GONE);
                    }
                } else {
                    playingVideoViewHolder.vote_count_tv.setVisibility(View.GONE);
                    playingVideoViewHolder.vote_count_tv.setText("0");
                }


                // Only a parsed 0 shows the empty heart. Any other number, for example 1 or 2,
                // shows the filled one.
                if (Utils.parseInt(youTeach_playingVideoData.getPlayingVideoData().getIsLikedByYou(), 0) == 0) {
                    playingVideoViewHolder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_empty, 0, 0, 0);
                } else   {
                    playingVideoViewHolder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_fill_green, 0, 0, 0);
                }

                // Same count rules, with count_sep hidden together with the count when there are
                // no comments.
                if (!TextUtils.isEmpty(youTeach_playingVideoData.getPlayingVideoData().getCommentCount()) && !youTeach_playingVideoData.getPlayingVideoData().getCommentCount().equalsIgnoreCase("0")) {
                    playingVideoViewHolder.comment_count_tv.setVisibility(View.VISIBLE);
                    playingVideoViewHolder.count_sep.setVisibility(View.VISIBLE);
                    int count = Utils.parseInt(youTeach_playingVideoData.getPlayingVideoData().getCommentCount(), 0);
                    String htmlString = "<font color=#000000>" + count + "</font>";
                    String boldHtmlString = "<b>" + htmlString + "</b>";
                    if (count > 1) {
                        playingVideoViewHolder.comment_count_tv.setText(Html.fromHtml(
                                boldHtmlString + " Comments"));
                    } else if (count == 1) {
                        playingVideoViewHolder.comment_count_tv.setText(Html.fromHtml(
                                boldHtmlString + " Comment"));
                    } else {
                        playingVideoViewHolder.comment_count_tv.setVisibility(View.GONE);
                    }
                } else {
                    playingVideoViewHolder.comment_count_tv.setVisibility(View.GONE);
                    playingVideoViewHolder.count_sep.setVisibility(View.GONE);
                    playingVideoViewHolder.comment_count_tv.setText("0");
                }

                // The edit button is hidden on every card bound here.
                playingVideoViewHolder.edit_civ.setVisibility(View.GONE);

                break;
        }
    }
    /**
     * Opens the top-and-latest screen with "tag" set to "top". Needs mContext to be a
     * BaseActivity.
     */
    private void openAllTopVideos() {
        Bundle bundle = new Bundle();
        bundle.putString("tag", "top");
        ((BaseActivity) mContext).openActivity(TopAndLatestVideoActivity.class, bundle);
    }

    @Override
    public int getItemViewType(int position) {
        // Each item carries its own type code, and the switches in create and bind rely on these
        // codes.
        return mYouteachItemArrayList.get(position).getYouTeachDashboardItemType();
    }




    /**
     * Returns null only when the list is empty. Otherwise it indexes directly, so the position
     * must be in range.
     */
    public YouTeachDashboardItem getItem(int position) {
        if (mYouteachItemArrayList != null && mYouteachItemArrayList.size() > 0) {
            return mYouteachItemArrayList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return mYouteachItemArrayList.size();
    }

    /**
     * Holds the nested RecyclerView that the top-videos row fills with its own adapter.
     */
    private class TopVideosViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView innerRecyclerView;

        public TopVideosViewHolder(View itemView) {
            super(itemView);

            innerRecyclerView = (RecyclerView) itemView.findViewById(R.id.innerRecyclerView);
        }
    }

    /**
     * Caches the card's child views so each bind sets them without repeating findViewById.
     */
    private static class PlayingVideoViewHolder extends RecyclerView.ViewHolder {
        private VideoView video_vw;
        private ImageView back_iv;
        private ImageView vdo_player_btn_iv;
        private ImageView sound_iv;
        private RelativeLayout video_vw_option_rl;

        private ImageView full_screen_iv;
        private SeekBar vdo_progress_sb;
        private LinearLayout vdo_loading_ll;
        private RelativeLayout vdo_vw_rl;
        private CircleImageView user_civ;
        private CircleImageView user_name_initial_civ;
        private TextView user_name_school_tv;
        private TextView topic_name_tv;
        private TextView topic_details_tv;
        private TextView rank_tv;
        private TextView like_count_tv;
        private TextView comment_count_tv;
        private TextView vote_count_tv;
        private TextView like_tv;
        private TextView comment_tv;
        private TextView whatsapp_tv;
        private TextView share_tv;
        private ImageView like_count_iv;
        private View like_sep, count_sep;
        private ImageView edit_civ;
        private LinearLayout llVote;
        private TextView tvVote;


        public PlayingVideoViewHolder(View itemView) {
            super(itemView);
            // Vote views are looked up first. Every id must exist in youteach_playing_video_card,
            // or the field stays null and the bind fails when it uses it.
            llVote = (LinearLayout) itemView.findViewById(R.id.llVote);
            tvVote = (TextView) itemView.findViewById(R.id.tvVote);
            vote_count_tv = (TextView) itemView.findViewById(R.id.vote_count_tv);
            video_vw = (VideoView) itemView.findViewById(R.id.video_vw);
            back_iv = (ImageView) itemView.findViewById(R.id.back_iv);
            vdo_player_btn_iv = (ImageView) itemView.findViewById(R.id.vdo_player_btn_iv);
            sound_iv = (ImageView) itemView.findViewById(R.id.sound_iv);
            full_screen_iv = (ImageView) itemView.findViewById(R.id.full_screen_iv);
            video_vw_option_rl = (RelativeLayout) itemView.findViewById(R.id.video_vw_option_rl);
            vdo_loading_ll = (LinearLayout) itemView.findViewById(R.id.vdo_loading_ll);
            user_name_school_tv = (TextView) itemView.findViewById(R.id.user_name_school_tv);
            topic_name_tv = (TextView) itemView.findViewById(R.id.topic_name_tv);
            topic_details_tv = (TextView) itemView.findViewById(R.id.topic_details_tv);
            rank_tv = (TextView) itemView.findViewById(R.id.rank_tv);
            like_count_tv = (TextView) itemView.findViewById(R.id.like_count_tv);
            comment_count_tv = (TextView) itemView.findViewById(R.id.comment_count_tv);
            like_tv = (TextView) itemView.findViewById(R.id.like_tv);
            comment_tv = (TextView) itemView.findViewById(R.id.comment_tv);
            whatsapp_tv = (TextView) itemView.findViewById(R.id.whatsapp_tv);
            share_tv = (TextView) itemView.findViewById(R.id.share_tv);
            user_civ = (CircleImageView) itemView.findViewById(R.id.user_civ);
            user_name_initial_civ = (CircleImageView) itemView.findViewById(R.id.user_name_initial_civ);
            edit_civ = (ImageView) itemView.findViewById(R.id.edit_civ);
            vdo_vw_rl = (RelativeLayout) itemView.findViewById(R.id.vdo_vw_rl);
            vdo_progress_sb = (SeekBar) itemView.findViewById(R.id.vdo_progress_sb);
            like_count_iv = (ImageView) itemView.findViewById(R.id.like_count_iv);
            like_sep = itemView.findViewById(R.id.like_sep);
            count_sep = itemView.findViewById(R.id.count_sep);
        }
    }

    /**
     * Header row views; btn_view_all is shown or hidden per bind by handleOnBindHeaderViewHolders.
     */
    private class RowHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_header_title;
        private final ImageView iv_header_icon;
        private final TextView btn_view_all;

        public RowHeaderViewHolder(View itemView) {
            super(itemView);

            tv_header_title = (TextView) itemView.findViewById(R.id.tv_header_title);
            iv_header_icon = (ImageView) itemView.findViewById(R.id.iv_header_icon);
            btn_view_all = (TextView) itemView.findViewById(R.id.btn_view_all);
        }
    }


    /**
     * Wires the card's action views for one bound position and its data object. Like and vote
     * change local state; the rest hand the object to the listener.
     */
    private void setOnClickListener(final int position, final PlayingVideoViewHolder playingVideoViewHolder, final YouTeachVideoData youTeachVideoData) {

        playingVideoViewHolder.tvVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVoteButtonClick(position, youTeachVideoData);
            }
        });

        playingVideoViewHolder.like_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onLikeButtonClick(position, youTeachVideoData);
            }
        });

        playingVideoViewHolder.comment_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comments are passed straight to the listener with the video's data.
                listener.onCommentClick(youTeachVideoData);
            }
        });

        playingVideoViewHolder.whatsapp_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owner id is parsed with fallback 0 and compared with loginUser. Other users'
                // videos share freely; the user's own video shares only when getIsApproved is "1",
                // compared ignoring case, and otherwise shows a toast.
                if (Utils.parseInt(youTeachVideoData.getUserId(), 0) == loginUser) {
                    if (youTeachVideoData.getIsApproved().equalsIgnoreCase("1")) {
                        listener.onWhatsappClick(youTeachVideoData);
                    } else {
                        ((BaseActivity)mContext).showShortToast("Your can't share this video");
                    }
                } else {
                    listener.onWhatsappClick(youTeachVideoData);
                }
            }
        });

        playingVideoViewHolder.share_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same ownership and approval check as the WhatsApp button, but routed to
                // onShareClick.
                if (Utils.parseInt(youTeachVideoData.getUserId(), 0) == loginUser) {
                    if (youTeachVideoData.getIsApproved().equalsIgnoreCase("1")) {
                        listener.onShareClick(youTeachVideoData);
                    } else {
                        ((BaseActivity)mContext).showShortToast("Your can't share this video");
                    }
                } else {
                    listener.onShareClick(youTeachVideoData);
                }
            }
        });
    }

    /**
     * Shows either the user's photo or a letter tile, based on the image path. The photo is
     * cleared first so a reused holder does not briefly show the previous user's picture.
     */
    private void setUserImage(final PlayingVideoViewHolder playingVideoViewHolder,
            YouTeachVideoData youTeachVideoData) {
        // Falls back to "Mn User" when the first name is empty. The first letter of the result
        // becomes the tile text.
        String userName = (!TextUtils.isEmpty(youTeachVideoData.
                getUserFirstName())) ? youTeachVideoData.getUserFirstName() : "Mn User";
        // Removes "..." from the name. If nothing is left, "User " is used so charAt(0) below
        // still has a character.
        userName = userName.replace("...", "");
        userName = TextUtils.isEmpty(userName) ? "User "
                : Utils.makeFirstCharCapital(userName);
        playingVideoViewHolder.user_civ.setImageDrawable(null);
        if (youTeachVideoData != null && youTeachVideoData.getUserImage() != null) {
            // A path ending in "/76.jpg" is treated as no photo and gets the letter tile instead
            // of a network load.
            if (youTeachVideoData.getUserImage().endsWith("/76.jpg")) {
                playingVideoViewHolder.user_civ.setVisibility(View.GONE);
                playingVideoViewHolder.user_name_initial_civ.setVisibility(View.VISIBLE);
                // The color comes from the full name string, so every card for the same name gets
                // the same tile color.
                int color = generator.getColor(userName);
                TextDrawable drawable = builder.buildRect(
                        "" + userName.charAt(0), color);
                playingVideoViewHolder.user_name_initial_civ.setImageDrawable(drawable);
            } else {
                // The default image shows while loading and the error image if loading fails. The
                // relative path is prefixed with the app domain and loaded through the shared
                // image loader.
                playingVideoViewHolder.user_civ.setDefaultImageResId(R.drawable.default_image);
                playingVideoViewHolder.user_civ.setErrorImageResId(R.drawable.default_image);
                playingVideoViewHolder.user_civ.setVisibility(View.VISIBLE);
                playingVideoViewHolder.user_name_initial_civ.setVisibility(View.GONE);
                playingVideoViewHolder.user_civ.setImageUrl(CommonConstants.MN_DOMAIN_NAME
                        + youTeachVideoData.getUserImage(), QuavodorApplication.
                        getInstance().getImageLoader());
            }
        } else {
            // With no image path at all, the same letter tile as the suffix case is shown.
            playingVideoViewHolder.user_civ.setVisibility(View.GONE);
            playingVideoViewHolder.user_name_initial_civ.setVisibility(View.VISIBLE);
            int color = generator.getColor(userName);
            TextDrawable drawable = builder.buildRect(
                    "" + userName.charAt(0), color);
            playingVideoViewHolder.user_name_initial_civ.setImageDrawable(drawable);
        }
    }

    /**
     * Votes only when the current user has not voted yet, so a tap on an upvoted card does
     * nothing.
     */
    public void onVoteButtonClick(int position, YouTeachVideoData youTeachVideoData) {
        if (Utils.parseInt(youTeachVideoData.getIsVotedByYou(), 0) == 0) {
            voteVideoPost(position, youTeachVideoData, true);

        }
    }


    /**
     * Updates the flag and count on the shared data object before the request. Example: vote count
     * "4" becomes "5", or an empty or non-numeric count becomes "1".
     */
    private void voteVideoPost(int position, YouTeachVideoData youTeachVideoData, boolean isVote) {
        if (isVote) {
            youTeachVideoData.setIsVotedByYou("1");
            int totalVote = Utils.parseInt(youTeachVideoData.getVoteCount(),
                    0) + 1;
            youTeachVideoData.setVoteCount(totalVote + "");
        } else {
            youTeachVideoData.setIsVotedByYou("0");
            int pickedViewCount = Utils.parseInt(youTeachVideoData
                    .getVoteCount(),
                    0) - 1;
            youTeachVideoData.setVoteCount(pickedViewCount + "");
        }
        // Redraws the card at once from the changed object, without waiting for the server.
        notifyItemChanged(position);
        // Sends the new voted flag, "1" or "0", for the video id. The callbacks are empty, so
        // nothing in this adapter reacts to the reply or to an error.
        new YouTeachVideoManager(new YouTeachVideoParser()
                , new OnAPIResponseListener() {
            @Override
            public void onInternalServerError(String message, String tag) {

            }

            @Override
            public void onAPIParsingException(JSONException jsonException, String tag) {

            }

            @Override
            public void onAPIResponse(AppData appData, String tag) {

            }
        }).postVote("post_vote_video_tag", youTeachVideoData.getId(), youTeachVideoData.getIsVotedByYou());

    }


    /**
     * Toggles: a parsed 0 likes the video, and any other value unlikes it.
     */
    public void onLikeButtonClick(int position, YouTeachVideoData youTeachVideoData) {
        if (Utils.parseInt(youTeachVideoData.getIsLikedByYou(), 0) == 0) {
            likeVideoPost(position, youTeachVideoData, true);
        } else {
            likeVideoPost(position, youTeachVideoData, false);
        }
    }

    /**
     * Changes the like flag and count locally first. Example: liking "2" gives "3"; unliking "1"
     * gives "0", which the next bind hides as no likes.
     */
    private void likeVideoPost(int position, YouTeachVideoData youTeachVideoData, boolean isLike) {
        if (isLike) {
            youTeachVideoData.setIsLikedByYou("1");
            int totalLIke = Utils.parseInt(youTeachVideoData.getLikeCount(),
                    0) + 1;
            youTeachVideoData.setLikeCount(totalLIke + "");
        } else {
            youTeachVideoData.setIsLikedByYou("0");
            int pickedView = Utils.parseInt(youTeachVideoData
                            .getLikeCount(),
                    0) - 1;
            youTeachVideoData.setLikeCount(pickedView + "");
        }
        // Rebinds the card so the heart icon and count text show the new state.
        notifyItemChanged(position);
        // Posts the whole data object and the like direction. The empty callbacks leave the local
        // change as it is whatever the server returns.
        new YouTeachVideoManager(new YouTeachVideoParser()
                , new OnAPIResponseListener() {
            @Override
            public void onInternalServerError(String message, String tag) {

            }

            @Override
            public void onAPIParsingException(JSONException jsonException, String tag) {

            }

            @Override
            public void onAPIResponse(AppData appData, String tag) {

            }
        }).postLikeVideo("post_like_video_tag", youTeachVideoData, isLike);
    }

    /**
     * Builds two lines: first name plus last name if non-empty, then the school name. For example
     * it gives "<first> <last>\n<school>", or "<first>\n<school>" with no last name.
     */
    private String setUserNameAndSchoolName(YouTeachVideoData youTeachVideoData) {

        String userNameAndSchoolNameString = "";
        userNameAndSchoolNameString += youTeachVideoData.getUserFirstName();
        if (!Utils.parseString(youTeachVideoData.getUserLastName()).equals("")) {
            userNameAndSchoolNameString += " " + youTeachVideoData.getUserLastName();
        }
        userNameAndSchoolNameString += "\n" + youTeachVideoData.getUserSchoolName();
        return userNameAndSchoolNameString;
    }

    /**
     * Builds a breadcrumb such as "CLASS 7 > Science > Light". The chapter is dropped when empty,
     * giving "CLASS 7 > Science".
     */
    private String setVideoDetail(YouTeachVideoData youTeachVideoData) {
        String videoDetailString = "";
        videoDetailString += "CLASS " + youTeachVideoData.getGrade();
        videoDetailString += " > " + youTeachVideoData.getSubject();
        if (!Utils.parseString(youTeachVideoData.getChapterName()).equals("")) {
            videoDetailString += " > " + youTeachVideoData.getChapterName();
        }
        return videoDetailString;
    }




}

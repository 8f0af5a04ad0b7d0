/*
 * Builds the YouTeach dashboard as one vertical list. Each row's layout is chosen by its
 * YouTeachDashboardItem's type: a sample-video banner card, an upload-steps card, section headers,
 * horizontal video strips or a browse-all button. onCreateViewHolder maps each type to a layout
 * and holder, and onBindViewHolder switches on the same type to fill it. The contest config and
 * the user profile are read from the QuavodorApplication singleton while binding. Each strip row
 * holds its own horizontal RecyclerView with a fresh inner adapter that shares this adapter's
 * click listener. Header taps and browse-all cast the context to BaseActivity to open list
 * screens, and the sample card opens a know-more URL in a Custom Tab, falling back to a WebView
 * screen.
 */
package com.quavodor.school.modules.youteach.controller.adpters;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.dashboard.controller.fragments.DashboardFragment;
import com.quavodor.school.modules.onlinetution.controller.WebViewActivity;
import com.quavodor.school.modules.youteach.controller.activities.TopAndLatestVideoActivity;
import com.quavodor.school.modules.youteach.controller.activities.YouTeachYourVideoActivity;
import com.quavodor.school.modules.youteach.model.constants.YOUTEACH_DASHBOARD_ITEM_TYPE;
import com.quavodor.school.modules.youteach.model.data.YouTeachConfig;
import com.quavodor.school.modules.youteach.model.data.YouTeachDashboardItem;
import com.quavodor.school.modules.youteach.model.data.YouTeach_DashboardVideoData;
import com.quavodor.school.modules.youteach.model.data.YouTeach_UploadVideoStepsCard;
import com.quavodor.school.modules.youteach.model.listener.YouTeachItemClickListener;

import java.util.ArrayList;
import java.util.Date;

/**
 * Keeps the caller's list as passed rather than copying it, so the caller and this adapter read
 * the same items.
 */
public class YouTeachDashBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be a BaseActivity, because the navigation helpers and the back arrow cast it to that
     * type.
     */
    private Context mContext;
    private ArrayList<YouTeachDashboardItem> mYouteachDashboardItemArrayList;
    private YouTeachItemClickListener listener;

    public YouTeachDashBoardAdapter(Context context, ArrayList<YouTeachDashboardItem> list, YouTeachItemClickListener listener) {
        this.mContext = context;
        this.mYouteachDashboardItemArrayList = list;
        this.listener = listener;
    }

    /**
     * All five header types share one header layout and all five strip types share one
     * horizontal-list layout. onBindViewHolder tells them apart again by view type.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case YOUTEACH_DASHBOARD_ITEM_TYPE.SAMPLE_VIDEO:
                view = LayoutInflater.from(mContext).inflate(R.layout.youteach_sample_video_card, parent, false);
                return new SampleVideoViewHolder(view);


            case YOUTEACH_DASHBOARD_ITEM_TYPE.UPLOAD_VIDEO_STEPS:
                view = LayoutInflater.from(mContext).inflate(R.layout.youteach_upload_video_steps_card, parent, false);
                return new UploadVideoStepsViewHolder(view);

            // list header rows
            case YOUTEACH_DASHBOARD_ITEM_TYPE.TOP_VIDEOS_HEADER:
            case YOUTEACH_DASHBOARD_ITEM_TYPE.LATEST_VIDEOS_HEADER:
            case YOUTEACH_DASHBOARD_ITEM_TYPE.MY_VIDEOS_HEADER:
            case YOUTEACH_DASHBOARD_ITEM_TYPE.TRENDING_VIDEO_HEADER:
            case YOUTEACH_DASHBOARD_ITEM_TYPE.TOP_VIDEO_MY_CLASS_HEADER:
                view = LayoutInflater.from(mContext).inflate(R.layout.youteach_db_list_header_view, parent, false);
                return new RowHeaderViewHolder(view);

            // horizontal video lists
            case YOUTEACH_DASHBOARD_ITEM_TYPE.TOP_VIDEOS:
            case YOUTEACH_DASHBOARD_ITEM_TYPE.LATEST_VIDEOS:
            case YOUTEACH_DASHBOARD_ITEM_TYPE.MY_VIDEOS:
            case YOUTEACH_DASHBOARD_ITEM_TYPE.TRENDING_VIDEO:
            case YOUTEACH_DASHBOARD_ITEM_TYPE.TOP_VIDEO_MY_CLASS:
                view = LayoutInflater.from(mContext).inflate(R.layout.horizontal_recycler_view, parent, false);
                return new VideosViewHolder(view);

            // Only the types handled in this switch get a holder, so getItemViewType must only
            // yield one of them.
            case YOUTEACH_DASHBOARD_ITEM_TYPE.BROWSE_ALL_VIDEOS:
                view = LayoutInflater.from(mContext).inflate(R.layout.youteach_db_browse_all_button, parent, false);
                return new BrowseAllViewHolder(view);

        }

        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is read again from the item at this position, and it matches the type the
        // holder was created for, so the casts below hold.
        final int viewType = getItemViewType(position);
        final float padding_20dp = mContext.getResources().getDimension(R.dimen.mn_20dp);
        final float padding_8dp = mContext.getResources().getDimension(R.dimen.mn_8dp);
        switch (viewType) {
            case YOUTEACH_DASHBOARD_ITEM_TYPE.TRENDING_VIDEO_HEADER:
                // Passing no listener hides the view-all button and leaves this header not
                // clickable.
                handleOnBindHeaderViewHolders(holder, "TRENDING VIDEOS", R.drawable.ic_trending, null);
                break;
            case YOUTEACH_DASHBOARD_ITEM_TYPE.TOP_VIDEOS_HEADER:
                // The false flag opens the full top-videos list without the class filter, while
                // the class header below passes true.
                handleOnBindHeaderViewHolders(holder, "TOP VIDEOS", R.drawable.ic_trophy, view -> openAllTopVideos(false));
                break;

            case YOUTEACH_DASHBOARD_ITEM_TYPE.TOP_VIDEO_MY_CLASS_HEADER:
                final NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
                // With a profile whose grade name is "7" the title reads "TOP VIDEOS FROM CLASS
                // 7". Without a profile the grade part is dropped.
                String headerTitle = newProfileData!=null? "TOP VIDEOS FROM CLASS " +newProfileData.getGradeName():"TOP VIDEOS FROM CLASS";
                handleOnBindHeaderViewHolders(holder, headerTitle, R.drawable.ic_medal, view -> openAllTopVideos(true));
                break;

            case YOUTEACH_DASHBOARD_ITEM_TYPE.LATEST_VIDEOS_HEADER:
                handleOnBindHeaderViewHolders(holder, "LATEST VIDEOS", R.drawable.ic_latest_videos, view -> openAllLatestVideos());
                break;
            case YOUTEACH_DASHBOARD_ITEM_TYPE.MY_VIDEOS_HEADER:
                handleOnBindHeaderViewHolders(holder, "MY VIDEOS", R.drawable.ic_my_video, view -> openAllMyVideos());
                break;

            case YOUTEACH_DASHBOARD_ITEM_TYPE.SAMPLE_VIDEO:
                final SampleVideoViewHolder sampleVideoViewHolder = (SampleVideoViewHolder) holder;
                // Neither call reads the item at this position; both work only from the app-wide
                // config and profile.
                setOnClickListener(sampleVideoViewHolder);
                setContestDateAndBanner(sampleVideoViewHolder);
                break;

            case YOUTEACH_DASHBOARD_ITEM_TYPE.MY_VIDEOS:
                // The my-videos strip uses YouTeachMyVideosAdapter, while the other four strip
                // types share YouTeachDashboardInnerRecyclerAdapter below.
                YouTeachMyVideosAdapter youTeachMyVideosAdapter = null;
                final VideosViewHolder videosViewHolder = (VideosViewHolder) holder;
                final YouTeach_DashboardVideoData data = (YouTeach_DashboardVideoData) getItem(position);
                // A new layout manager and adapter are set on every bind, so a recycled strip
                // holder always shows the videos of the row now bound to it.
                videosViewHolder.innerRecyclerView.setHasFixedSize(true);
                final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                videosViewHolder.innerRecyclerView.setLayoutManager(layoutManager);
                // Turning off nested scrolling lets the inner list scroll only sideways without
                // taking vertical scroll from the outer dashboard list.
                videosViewHolder.innerRecyclerView.setNestedScrollingEnabled(false);
                youTeachMyVideosAdapter = new YouTeachMyVideosAdapter(mContext, data.getVideoArrayList(), listener);
                youTeachMyVideosAdapter.setCardWidth(2);
                videosViewHolder.innerRecyclerView.setAdapter(youTeachMyVideosAdapter);
                break;

            case YOUTEACH_DASHBOARD_ITEM_TYPE.TOP_VIDEOS:
            case YOUTEACH_DASHBOARD_ITEM_TYPE.LATEST_VIDEOS:
            case YOUTEACH_DASHBOARD_ITEM_TYPE.TRENDING_VIDEO:
            case YOUTEACH_DASHBOARD_ITEM_TYPE.TOP_VIDEO_MY_CLASS:
                YouTeachDashboardInnerRecyclerAdapter youTeachDashboardInnerRecyclerAdapter = null;
                final VideosViewHolder videosViewHolder1 = (VideosViewHolder) holder;
                final YouTeach_DashboardVideoData data1 = (YouTeach_DashboardVideoData) getItem(position);
                videosViewHolder1.innerRecyclerView.setHasFixedSize(true);
                final LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                videosViewHolder1.innerRecyclerView.setLayoutManager(layoutManager1);
                videosViewHolder1.innerRecyclerView.setNestedScrollingEnabled(false);
                youTeachDashboardInnerRecyclerAdapter = new YouTeachDashboardInnerRecyclerAdapter(mContext, data1.getVideoArrayList(), listener);
                videosViewHolder1.innerRecyclerView.setAdapter(youTeachDashboardInnerRecyclerAdapter);
                break;

            case YOUTEACH_DASHBOARD_ITEM_TYPE.UPLOAD_VIDEO_STEPS:
                final YouTeach_UploadVideoStepsCard item = (YouTeach_UploadVideoStepsCard) getItem(position);
                final UploadVideoStepsViewHolder uploadVideoStepsViewHolder = (UploadVideoStepsViewHolder) holder;
                // Once the contest end date has passed, the steps text is hidden. Otherwise it is
                // filled by rendering the config's HTML upload steps.
                if (DashboardFragment.isYouTeachEndDateHasPassed()) {
                    uploadVideoStepsViewHolder.upload_video_steps_tv.setVisibility(View.GONE);
                } else {
                    final YouTeachConfig youTeachConfig = QuavodorApplication.getInstance().getYouTeachConfig();
                    uploadVideoStepsViewHolder.upload_video_steps_tv.setText(Html.fromHtml(youTeachConfig.getStepsToUpload()));
                }
                break;

            case YOUTEACH_DASHBOARD_ITEM_TYPE.BROWSE_ALL_VIDEOS:
                final BrowseAllViewHolder browseAllViewHolder = (BrowseAllViewHolder) holder;
                // Browse-all leads to the same latest-videos screen as the latest-videos header.
                browseAllViewHolder.btn_view_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openAllLatestVideos();
                    }
                });
                break;

            default:

                break;
        }
    }

    /**
     * With a listener, both the whole header row and the view-all button react to taps. With null,
     * the row's click is cleared and the button becomes INVISIBLE, so it still keeps its space.
     * The clearing is needed because header holders are recycled between header types; a trending
     * header reusing a top-videos holder would otherwise keep the old tap action on the row.
     */
    private void handleOnBindHeaderViewHolders(RecyclerView.ViewHolder holder, String title, int drawable, View.OnClickListener listener) {
        final RowHeaderViewHolder rowHeaderViewHolder = (RowHeaderViewHolder) holder;
        rowHeaderViewHolder.tv_header_title.setText(title);
        rowHeaderViewHolder.iv_header_icon.setImageResource(drawable);
        if (listener != null) {
            rowHeaderViewHolder.btn_view_all.setVisibility(View.VISIBLE);
            rowHeaderViewHolder.rl_header_container.setOnClickListener(listener);
            rowHeaderViewHolder.btn_view_all.setOnClickListener(listener);
        } else {
            rowHeaderViewHolder.rl_header_container.setOnClickListener(null);
            rowHeaderViewHolder.btn_view_all.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the item, so the list's item types decide both which
        // holder is built and how it is bound.
        final YouTeachDashboardItem item = mYouteachDashboardItemArrayList.get(position);
        return item.getYouTeachDashboardItemType();
    }

    public YouTeachDashboardItem getItem(int position) {
        return mYouteachDashboardItemArrayList.get(position);

    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows. RecyclerView then never asks for a position, so getItem
        // and getItemViewType are not reached.
        return (mYouteachDashboardItemArrayList != null) ? mYouteachDashboardItemArrayList.size() : 0;
    }

    /**
     * Opens the user's own videos screen without extras.
     */
    private void openAllMyVideos() {
        ((BaseActivity) mContext).openActivity(YouTeachYourVideoActivity.class);
    }

    private void openAllLatestVideos() {
        final Bundle bundle = new Bundle();
        // The "tag" string tells TopAndLatestVideoActivity which list to show: "latest" here and
        // "top" in openAllTopVideos.
        bundle.putString("tag", "latest");
        ((BaseActivity) mContext).openActivity(TopAndLatestVideoActivity.class, bundle);
    }

    private void openAllTopVideos(boolean applyMyClassFilter) {
        final Bundle bundle = new Bundle();
        bundle.putString("tag", "top");
        // The flag is true only from the class header and false from the plain top-videos header.
        bundle.putBoolean("applyMyClassFilter", applyMyClassFilter);
        ((BaseActivity) mContext).openActivity(TopAndLatestVideoActivity.class, bundle);
    }

    /**
     * Formats the config's start and end epoch-millisecond values with the same "dd MMM yyyy"
     * pattern and joins them with " - ". It then loads the banner URL through the shared image
     * loader. Any exception skips both the date text and the banner, leaving what the holder
     * showed before. A null config sets nothing.
     */
    private void setContestDateAndBanner(SampleVideoViewHolder holder) {
        final YouTeachConfig youTeachConfig = QuavodorApplication.getInstance().getYouTeachConfig();
        if (youTeachConfig != null) {
            long startDate = youTeachConfig.getStartDate();
            long endDate = youTeachConfig.getEndDate();
            try {
                String startDateStr = Utils.convertDateObjectInFormat(new Date(startDate), "dd MMM yyyy");
                String endDateStr = Utils.convertDateObjectInFormat(new Date(endDate), "dd MMM yyyy");

                holder.contest_date_tv.setText(startDateStr + " - " + endDateStr);
                holder.niv_banner.setImageUrl(youTeachConfig.getBanner(), QuavodorApplication.getInstance().getImageLoader());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void setOnClickListener(SampleVideoViewHolder holder) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The config is read when the card is tapped, not when it is bound, so a config
                // loaded after binding is still used. Without a config the tap does nothing.
                final YouTeachConfig youTeachConfig = QuavodorApplication.getInstance().getYouTeachConfig();
                if (youTeachConfig == null) {
                    return;
                }
                // The grade defaults to the first eligible grade and is replaced by the profile's
                // grade id when a profile exists.
                int grade = youTeachConfig.getEligibleGrades().get(0);
                final NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
                if(newProfileData!=null) {
                    grade = newProfileData.getGradeId();
                }
                // The grade id is appended to the end of the know-more URL as is. For example, a
                // base ending in "grade=" with grade 5 gives one ending in "grade=5".
                final String url = youTeachConfig.getKnowMoreUrl() + grade;
                openCustomTabs(url, mContext);
            }
        };
        // The card body and the know-more text share one listener, so both open the same URL.
        holder.cv_content_holder.setOnClickListener(listener);
        holder.know_more_tv.setOnClickListener(listener);
        // The back arrow inside the card hands off to the hosting activity's back handling.
        holder.back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity)mContext).onBackPressed();
            }
        });
    }

    /**
     * To open url in chrome customTabs
     *
     * @param url
     * @param context
     */
    private void openCustomTabs(String url, Context context) {
        // Configures the tab with no page title, a URL bar that hides on scroll, the app's dark
        // primary toolbar color and a white back-arrow close icon.
        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        intentBuilder.setShowTitle(false);
        intentBuilder.enableUrlBarHiding();
        intentBuilder.setToolbarColor(ContextCompat.getColor(context, R.color.color_primary_dark));
        intentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow_back_white_24dp));

        CustomTabsIntent customTabsIntent = intentBuilder.build();
        try {
            customTabsIntent.launchUrl(context, Uri.parse(url));
        } catch (Exception e) {
            // if the url can't be launched, open it in the in-app web view
            openUrlInWebView(url, context);
        }
    }

    /**
     * Passes the URL to WebViewActivity under the "webUrl" extra.
     */
    private void openUrlInWebView(String url, Context context) {
        Intent webViewIntent = new Intent(context, WebViewActivity.class);
        webViewIntent.putExtra("webUrl", url);
        context.startActivity(webViewIntent);
    }

    /**
     * Holds the sample card's views, each looked up once when the holder is created.
     */
    private static class SampleVideoViewHolder extends RecyclerView.ViewHolder {
        private TextView know_more_tv;
        private ImageView back_iv;
        private TextView contest_date_tv;
        private CardView cv_content_holder;
        private NetworkImageView niv_banner;

        public SampleVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            know_more_tv = itemView.findViewById(R.id.know_more_tv);
            back_iv = itemView.findViewById(R.id.back_iv);
            contest_date_tv = itemView.findViewById(R.id.contest_date_tv);
            cv_content_holder = itemView.findViewById(R.id.cv_content_holder);
            niv_banner = itemView.findViewById(R.id.niv_banner);
        }
    }

    private static class UploadVideoStepsViewHolder extends RecyclerView.ViewHolder {
        private TextView upload_video_steps_tv;

        public UploadVideoStepsViewHolder(@NonNull View itemView) {
            super(itemView);
            upload_video_steps_tv = itemView.findViewById(R.id.upload_video_steps_tv);
        }
    }


    /**
     * Shared by all five header types; the title, icon and click behavior are set per bind by
     * handleOnBindHeaderViewHolders.
     */
    private class RowHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_header_title;
        private final ImageView iv_header_icon;
        private final TextView btn_view_all;
        private final RelativeLayout rl_header_container;

        public RowHeaderViewHolder(View itemView) {
            super(itemView);
            tv_header_title = (TextView) itemView.findViewById(R.id.tv_header_title);
            iv_header_icon = itemView.findViewById(R.id.iv_header_icon);
            btn_view_all = itemView.findViewById(R.id.btn_view_all);
            rl_header_container = itemView.findViewById(R.id.rl_header_container);
        }
    }

    /**
     * Wraps the nested horizontal list from horizontal_recycler_view, reused for every strip type.
     */
    private class VideosViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView innerRecyclerView;

        public VideosViewHolder(View itemView) {
            super(itemView);
            innerRecyclerView = (RecyclerView) itemView.findViewById(R.id.innerRecyclerView);
        }
    }

    /**
     * Holds the single browse-all button whose click is set on each bind.
     */
    private class BrowseAllViewHolder extends RecyclerView.ViewHolder {

        public TextView btn_view_all;

        public BrowseAllViewHolder(View itemView) {
            super(itemView);
            btn_view_all = (TextView) itemView.findViewById(R.id.btn_view_all);
        }
    }

}

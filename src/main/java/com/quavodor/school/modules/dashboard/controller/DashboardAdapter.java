/*
 * Renders a dashboard as one RecyclerView of mixed rows. Each DashboardItem reports a type code,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills it, often
 * with a horizontal inner adapter. The constructor's list is kept by reference and changed in
 * place by updatePopQuesDataList, refreshRecentStudied and refreshTopHeaderLiveClassData, which
 * then notify the adapter. Clicks open screens through the host context, which is cast to
 * BaseActivity and sometimes to BottomTabParentActivity. A thumbs-up reply comes back through
 * DashboardParser to redraw its row, and the upgrade flow chains a product-list reply and a
 * product-info reply to this adapter before it opens the upgrade screen.
 */
package com.quavodor.school.modules.dashboard.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.downloader.FileDownloaderService;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.widgets.CircleImageView;
import com.quavodor.school.common.MLog;
import com.quavodor.school.common.SubjectDesignConstants;
import com.quavodor.school.common.VideoActivity;
import com.quavodor.school.modules.account.model.data.CourseData;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.controller.activities.ActivitySubjectDetail;
import com.quavodor.school.modules.content.controller.activities.NewSubjectDetailActivity;
import com.quavodor.school.modules.content.model.data.VideoDataStudyMaterial;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.dashboard.controller.activities.UpgradeCourseActivity;
import com.quavodor.school.modules.dashboard.controller.activities.ViewSubscriptionActivity;
import com.quavodor.school.modules.dashboard.controller.fragments.DashboardSocialAdapter;
import com.quavodor.school.modules.dashboard.controller.fragments.TopHeaderCardsAdapter;
import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_TYPE;
import com.quavodor.school.modules.dashboard.model.data.DashboardItem;
import com.quavodor.school.modules.dashboard.model.data.DashboardThumbsUpData;
import com.quavodor.school.modules.dashboard.model.data.DashboardTopHeaderData;
import com.quavodor.school.modules.dashboard.model.data.PopularQuesUserFilterData;
import com.quavodor.school.modules.dashboard.model.data.PopularQuestionHeader;
import com.quavodor.school.modules.dashboard.model.data.ProfessorData;
import com.quavodor.school.modules.dashboard.model.data.RecentStudiedData;
import com.quavodor.school.modules.dashboard.model.data.RecentlyStudiedHeader;
import com.quavodor.school.modules.dashboard.model.data.SectionCard;
import com.quavodor.school.modules.dashboard.model.data.SocialData;
import com.quavodor.school.modules.dashboard.model.data.TestPackItemData;
import com.quavodor.school.modules.dashboard.model.data.UpcomingClassData;
import com.quavodor.school.modules.dashboard.model.data.UpgradeCourse;
import com.quavodor.school.modules.dashboard.model.manager.DashboardManager;
import com.quavodor.school.modules.dashboard.model.parser.DashboardParser;
import com.quavodor.school.modules.doubts.controller.activities.AnaQuestionDetailActivity;
import com.quavodor.school.modules.junior.model.JuniorPQSubjectStats;
import com.quavodor.school.modules.live_class.freemium.controller.AllFreemimumLiveclassActivity;
import com.quavodor.school.modules.live_class.freemium.controller.adapters.LiveClassFreemiumDashboardAdapter;
import com.quavodor.school.modules.live_class.freemium.model.data.FreemiumLiveClassData;
import com.quavodor.school.modules.live_class.freemium.model.data.LiveClassItem;
import com.quavodor.school.modules.live_class.freemium.model.manager.LiveClassManager;
import com.quavodor.school.modules.noticeboard.adapters.NoticeBoardItemAdapter;
import com.quavodor.school.modules.noticeboard.controller.NoticeBoardActivity;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardData;
import com.quavodor.school.modules.nuu_mobile.model.data.NUUData;
import com.quavodor.school.modules.nuu_mobile.model.data.NuuOfferCardData;
import com.quavodor.school.modules.onlinetution.controller.SessionSummaryActivity;
import com.quavodor.school.modules.onlinetution.model.data.SessionData;
import com.quavodor.school.modules.onlinetution.model.util.SessionUtil;
import com.quavodor.school.modules.quicklinks.model.data.QuickLinkData;
import com.quavodor.school.modules.quicklinks.model.manager.QuickLinkManager;
import com.quavodor.school.modules.user.model.data.ProductInfo;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The adapter is also its own OnAPIResponseListener, for the two upgrade requests started in
 * UpdateSubscription. Thumbs-up requests use separate listener objects, so the requestName switch
 * in onAPIResponse only has to handle the upgrade codes. Many binding and click paths cast
 * mContext to BaseActivity, so the adapter needs a BaseActivity host.
 */
public class DashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnAPIResponseListener{
    /**
     * Log tag used when the shared thumbs-up listener logs a parsing or server error message.
     */
    private final static String TAG = "DashboardAdapter";
    /**
     * Rows in display order; an adapter position is an index into this list. The constructor
     * replaces this initial empty list with its own argument.
     */
    private ArrayList<DashboardItem> mDashboardItemArrayList = new ArrayList<>();
    private Context mContext;
    /**
     * Product id and order-detail id of the single product. UpdateSubscription captures them
     * before the upgrade request, and they are read back when the get_upgraded_product_info reply
     * opens UpgradeCourseActivity. They are not set on the path with several products.
     */
    private int clickedProductId;
    private int pbmId;
    /**
     * Course chosen by the caller, possibly null. getTestPackCardsList reads its course tags, and
     * the test-pack adapter receives it as well.
     */
    private CourseData selectedCourseData;
    /**
     * Batch id string, forwarded unchanged to the NoticeBoardItemAdapter built in
     * setNoticeBoardCardData.
     */
    private String batchIds = "";
    /**
     * Set to true at the end of a freemium live-class header bind that does not return early, and
     * not cleared anywhere in this class. The TOP_HEADER_CARDS bind reads it to drop its top
     * background, so that result depends on the freemium header having been bound earlier.
     */
    private boolean isFreemiumLiveClassCardsShowing;
    RecyclerView recyclerView;

    /**
     * Keeps the caller's list itself, not a copy, so later changes made by either side are shared.
     * Whoever changes the list must also call a notify method.
     */
    public DashboardAdapter(Context mContext, ArrayList<DashboardItem> mDashboardItemArrayList, CourseData courseData, String batchIds, RecyclerView recyclerView) {
        this.selectedCourseData = courseData;
        this.mContext = mContext;
        this.mDashboardItemArrayList = mDashboardItemArrayList;
        this.recyclerView = recyclerView;
        this.batchIds = batchIds;
    }

    /**
     * Appends a page of popular questions to the end of the list. A PopularQuestionHeader goes in
     * first only when isPopQuesStartIndex is true, so passing true twice adds two headers. A null
     * list adds nothing, but the full refresh still runs.
     */
    public void updatePopQuesDataList(List<PopularQuesUserFilterData> popularQuesUserFilterDataList, boolean isPopQuesStartIndex) {
        if (popularQuesUserFilterDataList != null) {
            if (isPopQuesStartIndex) {
                mDashboardItemArrayList.add(new PopularQuestionHeader());
            }
            mDashboardItemArrayList.addAll(popularQuesUserFilterDataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The item supplies its own type code. It must be one of the codes handled in
        // onCreateViewHolder, because that method creates the holder class that onBindViewHolder
        // later casts to.
        DashboardItem dashboardItem = mDashboardItemArrayList.get(position);
        return dashboardItem.getDashboardItemType();
    }


    public DashboardItem getItem(int position) {
        // Returns null only for a null or empty list. On a non-empty list, an out-of-range
        // position still throws from ArrayList.get.
        if (mDashboardItemArrayList != null && mDashboardItemArrayList.size() > 0) {
            return mDashboardItemArrayList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Reads the list without a null check and relies on the constructor having received a
        // list.
        return mDashboardItemArrayList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null for a type code that no case matches.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // Several codes share a layout. The seven header codes all use the row-header layout, with
        // the text chosen at bind. RECENTLY_STUDIED and SOCIAL share one holder class, and
        // NOTICE_BOARD reuses that same layout with a holder of its own.
        switch (viewType) {
            case DASHBOARD_ITEM_TYPE.RECENTLY_STUDIED_HEADER:
            case DASHBOARD_ITEM_TYPE.SUBJECT_HEADER:
            case DASHBOARD_ITEM_TYPE.POPULAR_VIDEOS_HEADER:
            case DASHBOARD_ITEM_TYPE.POPULAR_QUESTION_HEADER:
            case DASHBOARD_ITEM_TYPE.ON_DEMAND_FEATURE_HEADER:
            case DASHBOARD_ITEM_TYPE.MORE_FEATURE_HEADER:
            case DASHBOARD_ITEM_TYPE.SOCIAL_HEADER:
                view = LayoutInflater.from(mContext).inflate(R.layout.m_db_rows_header_layout, parent, false);
                viewHolder = new RowHeaderViewHolder(view);
                break;

            case DASHBOARD_ITEM_TYPE.RECENTLY_STUDIED:
            case DASHBOARD_ITEM_TYPE.SOCIAL:
                view = LayoutInflater.from(mContext).inflate(R.layout.e_recent_studied_list, parent, false);
                viewHolder = new RecentStudiedViewHolder(view);
                break;

            case DASHBOARD_ITEM_TYPE.SUBJECT:
                view = LayoutInflater.from(mContext).inflate(R.layout.m_db_subject_view_layout, parent, false);
                viewHolder = new SubjectViewHolder(view);
                break;

            case DASHBOARD_ITEM_TYPE.POPULAR_VIDEOS:
                view = LayoutInflater.from(mContext).inflate(R.layout.m_db_popular_videos_layout, parent, false);
                viewHolder = new PopularVideosViewHolder(view);
                break;

            case DASHBOARD_ITEM_TYPE.POPULAR_QUESTION:
                view = LayoutInflater.from(mContext).inflate(R.layout.m_popular_questions_layout, parent, false);
                viewHolder = new PopularQuesViewHolder(view);
                break;
            case DASHBOARD_ITEM_TYPE.NOTICE_BOARD_HEADER:
                view = LayoutInflater.from(mContext).inflate(R.layout.notice_board_db_header_layout, parent, false);
                viewHolder = new NoticeBoardHeaderViewHolder(view);
                break;
            case DASHBOARD_ITEM_TYPE.NOTICE_BOARD:
                // Same layout as RECENTLY_STUDIED, but NoticeBoardViewHolder also pads the inner
                // list horizontally in its constructor.
                view = LayoutInflater.from(mContext).inflate(R.layout.e_recent_studied_list, parent, false);
                viewHolder = new NoticeBoardViewHolder(view);
                break;

            case DASHBOARD_ITEM_TYPE.J_SUBJECT:
                view = LayoutInflater.from(mContext).inflate(R.layout.junior_subject_view_layout, parent, false);
                viewHolder = new JuniorSubjectViewHolder(view);
                break;

            case DASHBOARD_ITEM_TYPE.ENTRANCE_EXAMS:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_test_packs_dashboard_card, parent, false);
                viewHolder = new EntranceExamsViewHolder(view);
                break;

            case DASHBOARD_ITEM_TYPE.NUU_OFFER_CARD:
                view = LayoutInflater.from(mContext).inflate(R.layout.e_nuu_offer_card_view, parent, false);
                viewHolder = new NuuOfferViewHolder(view);
                break;

            case DASHBOARD_ITEM_TYPE.TOP_HEADER_CARDS:
                view = LayoutInflater.from(mContext).inflate(R.layout.e_dashboard_top_header, parent, false);
                viewHolder = new TopHeaderViewHolder(view);
                break;

            case DASHBOARD_ITEM_TYPE.ONGOING_CLASS_CARD:
                view = LayoutInflater.from(mContext).inflate(R.layout.dashboard_ongoing_class_outer_card, parent, false);
                viewHolder = new OngoingClassViewHolder(view);
                break;

            // onBindViewHolder has no case for this code, so the row shows the inflated layout
            // unchanged.
            case DASHBOARD_ITEM_TYPE.JUNIOR_TOP_HEADER:
                view = LayoutInflater.from(mContext).inflate(R.layout.junior_top_header, parent, false);
                viewHolder = new JuniorTopHeaderViewHolder(view);
                break;

            // Both on-demand codes share one holder. The icon, gradient, texts and target tab are
            // set per code at bind.
            case DASHBOARD_ITEM_TYPE.ON_DEMAND_DOC:
            case DASHBOARD_ITEM_TYPE.ON_DEMAND_PLANNER:
                view = LayoutInflater.from(mContext).inflate(R.layout.e_dashboad_on_demand_card, parent, false);
                viewHolder = new OnDemandFeatureViewHolder(view);
                break;

            // The share and rate cards share one holder and differ only in what onBindViewHolder
            // puts into it.
            case DASHBOARD_ITEM_TYPE.SHARE:
            case DASHBOARD_ITEM_TYPE.RATE:
                view = LayoutInflater.from(mContext).inflate(R.layout.e_dashboard_more_card, parent, false);
                viewHolder = new MoreFeatureViewHolder(view);
                break;

            case DASHBOARD_ITEM_TYPE.UPDATE_SUBSCRIPTION_ALERT:
                view = LayoutInflater.from(mContext).inflate(R.layout.edit_subscribed_class_aler_card, parent, false);
                viewHolder = new UpdateSubscriptionViewHolder(view);
                break;

            case DASHBOARD_ITEM_TYPE.TOP_HEADER_CARDS_FREEMIUM_LIVE_CLASS:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_dashboard_top_header_live_class_freemium, parent, false);
                viewHolder = new TopHeaderFreemiumLiveClassViewHolder(view);
                break;

            // Shimmer placeholder row; the bind starts its animation and sets its titles.
            case DASHBOARD_ITEM_TYPE.UPCOMING_CLASS_PLACEHOLDER:
                view = LayoutInflater.from(mContext).inflate(R.layout.upcoming_class_placeholder, parent, false);
                viewHolder = new UpcomingClassPlaceHolder(view);
                break;

            case DASHBOARD_ITEM_TYPE.BRANDING:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_branding, parent, false);
                viewHolder = new BrandingViewHolder(view);
                break;

            case DASHBOARD_ITEM_TYPE.OFFERS_AND_MORE:
                view = LayoutInflater.from(mContext).inflate(R.layout.dashboard_section_card, parent, false);
                viewHolder = new SectionCardViewHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * Shows recently studied links. If a RecentStudiedData row exists, its data is replaced;
     * otherwise a header row and a data row are inserted near the top. Nothing changes when there
     * are no links or when the dashboard list is empty.
     */
    public void refreshRecentStudied() {
        ArrayList<QuickLinkData> quickLinkDataArrayList = getRecentStudied();
        if (quickLinkDataArrayList != null && quickLinkDataArrayList.size() > 0) {
            if (mDashboardItemArrayList != null && mDashboardItemArrayList.size() > 0) {
                for (int i = 0; i < mDashboardItemArrayList.size(); i++) {
                    // Only the first RecentStudiedData row is updated. Returning right after
                    // notifyItemChanged stops the insert below from adding a second header.
                    if (mDashboardItemArrayList.get(i) instanceof RecentStudiedData) {
                        ((RecentStudiedData) mDashboardItemArrayList.get(i)).setQuickLinkDataArrayList(quickLinkDataArrayList);
                        notifyItemChanged(i);
                        return;
                    }
                }
                // Inserts after the first row, or after the second row when that row is an upgrade
                // card or a NUU offer card. Example: rows [top header, NUU offer, subject header]
                // give pos 2, so the header lands at 2 and the data at 3. The size check lets a
                // one-row list insert at position 1, which is its end.
                int pos = 1;
                DashboardItem item = mDashboardItemArrayList.size() > pos ? getItem(pos) : null;
                if (item != null && ((item instanceof UpgradeCourse) || (item instanceof NuuOfferCardData))) {
                    pos = 2;
                }
                mDashboardItemArrayList.add(pos, new RecentlyStudiedHeader());
                RecentStudiedData recentStudiedData = new RecentStudiedData();
                recentStudiedData.setQuickLinkDataArrayList(quickLinkDataArrayList);
                mDashboardItemArrayList.add(pos + 1, recentStudiedData);
                // Uses a full refresh because the two inserted rows shift every later position.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Wraps QuickLinkManager.getRecentStudied(5L) and returns null when the manager does. No copy
     * is made, so the cast requires the manager to return an ArrayList.
     */
    private ArrayList<QuickLinkData> getRecentStudied() {
        ArrayList<QuickLinkData> quickLinkDataArrayList = null;
        List<QuickLinkData> quickLinkDataList = new QuickLinkManager().getRecentStudied(5L);
        if (quickLinkDataList != null) {
            quickLinkDataArrayList = (ArrayList<QuickLinkData>) quickLinkDataList;
        }
        return quickLinkDataArrayList;
    }

    /**
     * For every top-header row, copies the mapped flag and interested count from
     * freemiumLiveClassData into each matching SessionData. It then hands that row's list to
     * LiveClassManager.refreshList and redraws the whole adapter. freemiumLiveClassData must be
     * non-null whenever a top-header row has live items.
     */
    public void refreshTopHeaderLiveClassData(FreemiumLiveClassData freemiumLiveClassData) {
        if (mDashboardItemArrayList != null && !mDashboardItemArrayList.isEmpty()) {
            for (int i = 0; i < mDashboardItemArrayList.size(); i++) {
                if (mDashboardItemArrayList.get(i) instanceof DashboardTopHeaderData) {
                    DashboardTopHeaderData topHeaderData = (DashboardTopHeaderData) mDashboardItemArrayList.get(i);
                    if (topHeaderData != null) {
                        ArrayList<LiveClassItem> liveClassItemArrayList = topHeaderData.getDashboardTopHeaderLiveClassItemArrayList();
                        if (liveClassItemArrayList != null && liveClassItemArrayList.size() > 0) {
                            for (int j = 0; j < liveClassItemArrayList.size(); j++) {
                                // Matches by class id. Entries that are not SessionData are
                                // skipped, and every match in the list is updated, not just the
                                // first.
                                if (liveClassItemArrayList.get(j) instanceof SessionData && ((SessionData) liveClassItemArrayList.get(j)).getClassId() == freemiumLiveClassData.getClassId()) {
                                    SessionData sessionData = (SessionData) liveClassItemArrayList.get(j);
                                    sessionData.setStudentMapToClass(freemiumLiveClassData.getStudentMapToClass());
                                    sessionData.setInterestedStudentCount(freemiumLiveClassData.getInterestedStudentCount());
                                }
                            }
                            // Runs once for each top-header row with a non-empty live list,
                            // whether or not any entry matched.
                            new LiveClassManager().refreshList(freemiumLiveClassData.getSubjectId(), freemiumLiveClassData.getBatchId(), liveClassItemArrayList);
                        }
                    }
                }
            }
            // Runs whenever the list is non-empty, even if no row changed. The SessionData objects
            // were changed in place, and a rebind of the freemium header redraws its existing
            // inner adapter rather than replacing it.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each case casts holder to the class that onCreateViewHolder built for the same code, so
        // the two switches must stay in step.
        switch (getItemViewType(position)) {
            case DASHBOARD_ITEM_TYPE.RECENTLY_STUDIED_HEADER:
                RowHeaderViewHolder rowHeaderViewHolder = (RowHeaderViewHolder) holder;
                // Header rows only receive a title. Some titles come from string resources and
                // others are literals.
                rowHeaderViewHolder.rowHeaderTv.setText(mContext.getResources().getString(R.string.recently_study_text));
                break;
            case DASHBOARD_ITEM_TYPE.ON_DEMAND_FEATURE_HEADER:
                RowHeaderViewHolder rowHeaderViewHolder2 = (RowHeaderViewHolder) holder;
                rowHeaderViewHolder2.rowHeaderTv.setText("On Demand Features");
                break;
            case DASHBOARD_ITEM_TYPE.MORE_FEATURE_HEADER:
                RowHeaderViewHolder rowHeaderViewHolder3 = (RowHeaderViewHolder) holder;
                rowHeaderViewHolder3.rowHeaderTv.setText("MORE");
                break;
            case DASHBOARD_ITEM_TYPE.RECENTLY_STUDIED:
                final RecentStudiedData recentStudiedData = ((RecentStudiedData) getItem(position));
                RecentStudiedViewHolder recentStudiedViewHolder = (RecentStudiedViewHolder) holder;
                // A fresh horizontal layout manager and RecentStudiedAdapter are made on every
                // bind, so a rebind after refreshRecentStudied shows the new links. Nested
                // scrolling is off, so the inner list does not take part in the outer list's
                // nested scrolling.
                recentStudiedViewHolder.innerRecyclerView.setHasFixedSize(true);
                LinearLayoutManager linearLayoutManager
                        = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,
                        false);
                recentStudiedViewHolder.innerRecyclerView.setLayoutManager(linearLayoutManager);
                recentStudiedViewHolder.innerRecyclerView.setNestedScrollingEnabled(false);
                RecentStudiedAdapter recentStudiedAdapter = new RecentStudiedAdapter(mContext, recentStudiedData.getQuickLinkDataArrayList());
                recentStudiedViewHolder.innerRecyclerView.setAdapter(recentStudiedAdapter);
                break;
            case DASHBOARD_ITEM_TYPE.ENTRANCE_EXAMS:
                // setAdapter builds the test-pack cards only on a holder's first bind.
                setAdapter(holder);
                break;
            case DASHBOARD_ITEM_TYPE.SUBJECT_HEADER:
                RowHeaderViewHolder rowHeaderViewHolder5 = (RowHeaderViewHolder) holder;
                rowHeaderViewHolder5.rowHeaderTv.setText("SUBJECTS");
                break;
            case DASHBOARD_ITEM_TYPE.POPULAR_VIDEOS_HEADER:
                RowHeaderViewHolder rowHeaderViewHolder6 = (RowHeaderViewHolder) holder;
                rowHeaderViewHolder6.rowHeaderTv.setText(mContext.getResources().getString(R.string.popular_videos_text));
                break;

            case DASHBOARD_ITEM_TYPE.SUBJECT:
                final SubjectViewHolder subjectViewHolder = (SubjectViewHolder) holder;
                final SubjectData subjectData = ((SubjectData) getItem(position));
                subjectViewHolder.mSubNamesTv.setText(subjectData.getName());
                // INVISIBLE keeps the icon's space in the layout, while the icon itself is drawn
                // on ivSubjectOuter instead.
                subjectViewHolder.mSubjectIconIv.setVisibility(View.INVISIBLE);

                // The null check covers layouts that lack ivSubjectOuter. Icon and gradient are
                // chosen by adapter position within the whole list, not by the subject's index
                // among the subjects.
                if(subjectViewHolder.ivSubjectOuter!=null) {
                    setSubjectIcon(position, subjectViewHolder.ivSubjectOuter);
                    setGradient(position, subjectViewHolder.ivSubjectOuter);
                }

                // Shows the textbook and chapter summary built by getTextBookAndChapterCount,
                // which is empty when the subject has no textbooks.
                subjectViewHolder.tvChapterCount.setText(getTextBookAndChapterCount(subjectData));
                // The listener captures the bind-time position and reads the subject again from
                // the list on click.
                subjectViewHolder.cardViewSubject.setOnClickListener(handleSubjectClick(position));
                break;
            case DASHBOARD_ITEM_TYPE.J_SUBJECT:
                final JuniorSubjectViewHolder juniorSubjectViewHolder = (JuniorSubjectViewHolder) holder;
                final SubjectData subJuniorData = ((SubjectData) getItem(position));
                // The stats decide whether the progress block or the start-now text shows. Junior
                // tiles put both icon and gradient on the same image view.
                setJuniorStats(subJuniorData, juniorSubjectViewHolder);
                juniorSubjectViewHolder.mSubNamesTv.setText(subJuniorData.getName());
                setSubjectIcon(position, juniorSubjectViewHolder.mSubjectIconIv);
                setGradient(position, juniorSubjectViewHolder.mSubjectIconIv);

                juniorSubjectViewHolder.cardViewSubject.setOnClickListener(handleSubjectClick(position));
                break;
            case DASHBOARD_ITEM_TYPE.NOTICE_BOARD_HEADER:
                setNoticeBoardHeader(holder);
                break;

            case DASHBOARD_ITEM_TYPE.TOP_HEADER_CARDS_FREEMIUM_LIVE_CLASS:
                // Delegated to a helper because this row keeps its inner adapter across binds.
                setDashboardTopHeaderLiveClassFreemiumData(holder, position);
                break;

            case DASHBOARD_ITEM_TYPE.POPULAR_VIDEOS:
                VideoDataStudyMaterial videoData = (VideoDataStudyMaterial) getItem(position);
                PopularVideosViewHolder popularVideosViewHolder = (PopularVideosViewHolder) holder;
                // The thumbnail falls back to a bundled drawable and the title to the SLO title.
                // Only the thumbnail is clickable.
                setPopularVideoThumbnail(videoData, popularVideosViewHolder);
                setPopularVideoTitle(videoData, popularVideosViewHolder);
                popularVideosViewHolder.popularVideosThumbIv.setOnClickListener(handleVideoClick(position));
                popularVideosViewHolder.subjectNamePopularVideosTv.setText(videoData.getSubjectName());
                break;
            case DASHBOARD_ITEM_TYPE.POPULAR_QUESTION_HEADER:
                RowHeaderViewHolder rowHeaderViewHolderPopularQues = (RowHeaderViewHolder) holder;
                rowHeaderViewHolderPopularQues.rowHeaderTv.setText(mContext.getResources().getString(R.string.popular_ques_text));
                // mContext must be a BaseActivity here. Phones get a left padding as well as the
                // bottom padding; 10-inch tablets get only the bottom padding.
                boolean isTablet = ((BaseActivity) mContext).checkIsTablet10Inch();
                if (!isTablet) {
                    rowHeaderViewHolderPopularQues.rowHeaderTv.setPadding((int) mContext.getResources().getDimension(R.dimen.margin_15), 0, 0, (int) mContext.getResources().getDimension(R.dimen.margin_15));
                } else {
                    rowHeaderViewHolderPopularQues.rowHeaderTv.setPadding(0, 0, 0, (int) mContext.getResources().getDimension(R.dimen.margin_15));
                }
                break;
            case DASHBOARD_ITEM_TYPE.POPULAR_QUESTION:
                final PopularQuesUserFilterData popularQuesUserFilterData = (PopularQuesUserFilterData) getItem(position);
                PopularQuesViewHolder popularQuesViewHolder = (PopularQuesViewHolder) holder;

                // The user image and question content load first. The like count is shown from the
                // model's string as it is.
                Utils.fetchImageFromNetwork(popularQuesUserFilterData.getUserImage(), popularQuesViewHolder.userImageIv);
                processQuesHtmlAndSetQuesHtml(popularQuesUserFilterData.getQuestionHtml(), popularQuesViewHolder);

                popularQuesViewHolder.noOfTotalLikes.setText(popularQuesUserFilterData.getNoOfThumbsUp());

                // handleThumbsUpIcon must run before the thumbs-up button can be clicked, because
                // the click reads the tag it sets. It also re-enables a button that a recycled
                // holder left unclickable.
                handleThumbsUpIcon(popularQuesUserFilterData, popularQuesViewHolder);
                // The separator hides only on the list's final row. updatePopQuesDataList appends
                // questions at the end, so that row is the last question.
                hideShowPopQuesSeparator(position, popularQuesViewHolder);

                // The answer link, question text and question image each get their own listener
                // instance, and all three open the same question detail.
                popularQuesViewHolder.viewAnsTv.setOnClickListener(handleViewAnsClick(popularQuesUserFilterData));
                popularQuesViewHolder.questionTv.setOnClickListener(handleViewAnsClick(popularQuesUserFilterData));
                popularQuesViewHolder.quesIv.setOnClickListener(handleViewAnsClick(popularQuesUserFilterData));

                // The bind-time position and this holder go into the request, so the reply updates
                // this row.
                popularQuesViewHolder.thumbsUpBtn.setOnClickListener(handleThumbsUpClick(position, popularQuesViewHolder, popularQuesUserFilterData.getQuestionId()));
                popularQuesViewHolder.userImageIv.setOnClickListener(handleUserIvClick(popularQuesUserFilterData));

                break;
            case DASHBOARD_ITEM_TYPE.NOTICE_BOARD:
                setNoticeBoardCardData(holder, position);
                break;
            case DASHBOARD_ITEM_TYPE.NUU_OFFER_CARD:
                // Content comes from the application-wide NUU data, not from the list item.
                // Example: a discount value of 100 shows "Rs 100 OFF". With no data, the container
                // is hidden.
                NUUData couponData = QuavodorApplication.getInstance().getNuuOfferData();
                NuuOfferViewHolder nuuOfferViewHolder = (NuuOfferViewHolder) holder;
                if (couponData != null) {
                    nuuOfferViewHolder.relContainer.setVisibility(View.VISIBLE);
                    // mClickListener sends the relContainer id to the purchase page.
                    nuuOfferViewHolder.relContainer.setOnClickListener(mClickListener);
                    nuuOfferViewHolder.tvSubTitle1.setText("Rs " + couponData.getCouponDiscountValue() + " OFF");
                    nuuOfferViewHolder.tvCouponCode.setText(couponData.getCouponCode());
                    nuuOfferViewHolder.tvSubTitle3.setText("Valid till " + couponData.getCouponExpiryDateFormatted() + " only");
                } else {
                    nuuOfferViewHolder.relContainer.setVisibility(View.GONE);
                }
                break;
            case DASHBOARD_ITEM_TYPE.TOP_HEADER_CARDS:
                DashboardTopHeaderData dashboardTopHeaderData = (DashboardTopHeaderData) getItem(position);
                TopHeaderViewHolder topHeaderViewHolder = (TopHeaderViewHolder) holder;
                // The top background is dropped when freemium live-class cards are showing or when
                // the header has no items.
                if (isFreemiumLiveClassCardsShowing || (dashboardTopHeaderData.getDashboardTopHeaderItemArrayList() == null || dashboardTopHeaderData.getDashboardTopHeaderItemArrayList().size() == 0)) {
                    topHeaderViewHolder.lltop.setBackground(null);
                }
                // A new horizontal TopHeaderCardsAdapter is set on every bind, and the inner
                // list's own background is removed.
                topHeaderViewHolder.innerRecyclerView.setBackground(null);
                topHeaderViewHolder.innerRecyclerView.setHasFixedSize(true);
                LinearLayoutManager linearLayoutManagerTopHeader
                        = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                topHeaderViewHolder.innerRecyclerView.setLayoutManager(linearLayoutManagerTopHeader);
                topHeaderViewHolder.innerRecyclerView.setNestedScrollingEnabled(false);
                TopHeaderCardsAdapter topHeaderCardsAdapter = new TopHeaderCardsAdapter(mContext, dashboardTopHeaderData.getDashboardTopHeaderItemArrayList());
                topHeaderViewHolder.innerRecyclerView.setAdapter(topHeaderCardsAdapter);
                break;

            case DASHBOARD_ITEM_TYPE.UPDATE_SUBSCRIPTION_ALERT:
                UpdateSubscriptionViewHolder updateSubscriptionViewHolder = (UpdateSubscriptionViewHolder) holder;
                // mClickListener sends the tvUpdate id to UpdateSubscription.
                updateSubscriptionViewHolder.tvUpdate.setOnClickListener(mClickListener);
                break;

            case DASHBOARD_ITEM_TYPE.ON_DEMAND_DOC:
                OnDemandFeatureViewHolder onDemandFeatureViewHolder = (OnDemandFeatureViewHolder) holder;
                onDemandFeatureViewHolder.lottieAnimationView.setImageResource(R.drawable.ic_expert_help);
                // Repeating the first colour keeps the first half of the diagonal gradient solid,
                // so the colours blend only across the second half.
                setGradient(onDemandFeatureViewHolder.lottieAnimationView, Color.parseColor("#EA292C"), Color.parseColor("#EA292C"), Color.parseColor("#F89D0E"));

                onDemandFeatureViewHolder.tvTitle.setText("Expert Help available 24x7");
                onDemandFeatureViewHolder.tvSubTitle.setText("Clear your doubts via chat within minutes");
                onDemandFeatureViewHolder.rlContentHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Records the event before switching to the chat tab. The switch happens
                        // only when the host is a BottomTabParentActivity.
                        Utils.trackWebEngageEvent("Dashboard_DOC");
                        handleOnDemandFeatureClick(R.id.menu_chat);
                    }
                });
                break;

            case DASHBOARD_ITEM_TYPE.ON_DEMAND_PLANNER:
                onDemandFeatureViewHolder = (OnDemandFeatureViewHolder) holder;
                onDemandFeatureViewHolder.lottieAnimationView.setImageResource(R.drawable.ic_test_coming_up);
                setGradient(onDemandFeatureViewHolder.lottieAnimationView,Color.parseColor("#287FE8"),Color.parseColor("#287FE8"),Color.parseColor("#16BBED"));

                onDemandFeatureViewHolder.tvTitle.setText("Test coming up?");
                onDemandFeatureViewHolder.tvSubTitle.setText("Get the most effective study plan for sure shot success");
                onDemandFeatureViewHolder.rlContentHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same flow as the DOC card, with its own event name and the test-planner
                        // tab id.
                        Utils.trackWebEngageEvent("Dashboard_TP");
                        handleOnDemandFeatureClick(R.id.menu_test_planner);
                    }
                });
                break;

            case DASHBOARD_ITEM_TYPE.SHARE:
                MoreFeatureViewHolder moreFeatureViewHolder = (MoreFeatureViewHolder) holder;
                setGradient(moreFeatureViewHolder.lottieAnimationView, Color.parseColor("#FE6869"), Color.parseColor("#FE6869"), Color.parseColor("#FFBC16"));
                moreFeatureViewHolder.tvTitle.setText("Share with Friends");
                moreFeatureViewHolder.tvSubTitle.setText("Be a friend indeed");
                moreFeatureViewHolder.lottieAnimationView.setImageResource(R.drawable.ic_share);
                moreFeatureViewHolder.rlContentHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleShareWithFrdnsClick();
                    }
                });
                break;

            case DASHBOARD_ITEM_TYPE.RATE:
                moreFeatureViewHolder = (MoreFeatureViewHolder) holder;
                setGradient(moreFeatureViewHolder.lottieAnimationView, Color.parseColor("#00C99B"), Color.parseColor("#00C99B"), Color.parseColor("#01F4DE"));
                moreFeatureViewHolder.tvTitle.setText("Enjoying ExampleLearn?");
                moreFeatureViewHolder.tvSubTitle.setText("Rate us 5 Star on Playstore");
                moreFeatureViewHolder.lottieAnimationView.setImageResource(R.drawable.ic_playstore);
                moreFeatureViewHolder.rlContentHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleRateQuavodorClick();
                    }
                });
                break;

            case DASHBOARD_ITEM_TYPE.SOCIAL_HEADER:
                RowHeaderViewHolder rowHeaderViewHolderSocial = (RowHeaderViewHolder) holder;
                rowHeaderViewHolderSocial.rowHeaderTv.setText("SOCIAL");
                break;

            case DASHBOARD_ITEM_TYPE.SOCIAL:
                SocialData socialData = (SocialData) getItem(position);
                // Social rows reuse the recently-studied holder but fill it with a
                // DashboardSocialAdapter, which is also rebuilt on every bind.
                RecentStudiedViewHolder socialViewHolder = (RecentStudiedViewHolder) holder;
                socialViewHolder.innerRecyclerView.setHasFixedSize(true);
                LinearLayoutManager socialLinearLayoutManager
                        = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,
                        false);
                socialViewHolder.innerRecyclerView.setLayoutManager(socialLinearLayoutManager);
                socialViewHolder.innerRecyclerView.setNestedScrollingEnabled(false);
                DashboardSocialAdapter dashboardSocialAdapter = new DashboardSocialAdapter(mContext, socialData.getSocialDataArrayList());
                socialViewHolder.innerRecyclerView.setAdapter(dashboardSocialAdapter);
                break;

            case DASHBOARD_ITEM_TYPE.ONGOING_CLASS_CARD:
                final OngoingClassViewHolder ongoingClassViewHolder = (OngoingClassViewHolder) holder;
                final UpcomingClassData upcomingClassData = (UpcomingClassData) getItem(position);
                ongoingClassViewHolder.chapterNameBannerTv.setText(upcomingClassData.getTitle());
                // Date, time and teacher details come from setDate and setProfessorDetail.
                setDate(upcomingClassData, ongoingClassViewHolder);
                setProfessorDetail(upcomingClassData,ongoingClassViewHolder);

                // The whole card and the enter button both call enterLiveOngoingClass with the
                // same data.
                ongoingClassViewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        enterLiveOngoingClass(upcomingClassData);
                    }
                });

                ongoingClassViewHolder.btnEnterClass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterLiveOngoingClass(upcomingClassData);
                    }
                });
                break;

            case DASHBOARD_ITEM_TYPE.UPCOMING_CLASS_PLACEHOLDER:
                UpcomingClassPlaceHolder upcomingClassPlaceHolder = (UpcomingClassPlaceHolder) holder;
                // The shimmer animation restarts on each bind of the placeholder.
                upcomingClassPlaceHolder.container.setBackgroundResource(R.drawable.dashboard_top_header_live_class_bg_gradient);
                upcomingClassPlaceHolder.shimmer_view_container.startShimmerAnimation();

                NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
                // Without profile data, the grade line keeps its existing text.
                if (newProfileData != null) {
                    upcomingClassPlaceHolder.tvFreeimumLiveClassGrade.setText("For Class " + newProfileData.getGradeName());
                }
                upcomingClassPlaceHolder.tvClassHeaderTitle.setText("Trial Classes");
                break;

            case DASHBOARD_ITEM_TYPE.BRANDING:
                final BrandingViewHolder brandingViewHolder = (BrandingViewHolder) holder;
                final String contactNumber;
                // getNewProfileData is used without a null check, so profile data must already be
                // loaded. Status 1 reads the paid contact key from Firebase Remote Config; any
                // other status reads the free key.
                if (QuavodorApplication.getInstance().getNewProfileData().getSubscriptionStatus() == 1) {
                    contactNumber = FirebaseRemoteConfig.getInstance().getString("paid_user_contact_info");
                } else {
                    contactNumber = FirebaseRemoteConfig.getInstance().getString("free_user_contact_info");
                }
                // Adds the underline to the existing paint flags rather than replacing them.
                brandingViewHolder.contactNo.setPaintFlags(brandingViewHolder.contactNo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                brandingViewHolder.contactNo.setText(contactNumber);
                // Status 0 hides both the number and its label.
                if (QuavodorApplication.getInstance().getNewProfileData().getSubscriptionStatus() == 0) {
                    brandingViewHolder.contactNo.setVisibility(View.GONE);
                    brandingViewHolder.tvCallLabel.setVisibility(View.GONE);
                }
                // The click opens the dialer with the number filled in. Any exception from
                // startActivity is caught and printed, so a device without a dialer does not crash
                // the screen.
                brandingViewHolder.contactNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + contactNumber));
                        try {
                            if (mContext != null) {
                                mContext.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;

            case DASHBOARD_ITEM_TYPE.OFFERS_AND_MORE:
                SectionCardViewHolder sectionCardViewHolder = (SectionCardViewHolder) holder;
                // The view-all link is hidden for this section, and only the fixed title is shown.
                sectionCardViewHolder.tvViewAll.setVisibility(View.GONE);
                sectionCardViewHolder.tvTitle.setText("OFFERS AND MORE");
                SectionCard sectionCard = (SectionCard) getItem(position);
                List<DashboardItem> sectionItems = sectionCard.getSectionItems();
                // getSectionItems must not return null. An empty list leaves the inner list
                // without a new adapter. The local recyclerView shadows the field of the same
                // name.
                if (!sectionItems.isEmpty()) {
                    RecyclerView recyclerView = sectionCardViewHolder.innerRecyclerView;
                    recyclerView.setHasFixedSize(true);
                    // A one-span horizontal grid lays the cards out in a single scrolling row.
                    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1, RecyclerView.HORIZONTAL, false));
                    recyclerView.setAdapter(new DashboardPremiumCardsAdapter(mContext, (List) sectionItems));
                }
                break;
        }
    }

    /**
     * Binds the freemium live-class header. On a holder's first bind it sets the grade text, the
     * view-all link and a new inner adapter. On later binds it only redraws the existing inner
     * rows, which keeps that adapter's state and shows the SessionData changes made in
     * refreshTopHeaderLiveClassData. Without profile data it returns before touching the holder or
     * the flag.
     */
    private void setDashboardTopHeaderLiveClassFreemiumData(RecyclerView.ViewHolder holder, final int position) {
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        if (newProfileData == null) {
            return;
        }
        final TopHeaderFreemiumLiveClassViewHolder topHeaderFreemiumLiveClassViewHolder = (TopHeaderFreemiumLiveClassViewHolder) holder;
        // A missing inner adapter marks the holder's first bind.
        if (topHeaderFreemiumLiveClassViewHolder.innerRecyclerView.getAdapter() == null) {
            DashboardTopHeaderData dashboardTopHeaderLiveClassData = (DashboardTopHeaderData) getItem(position);
            if (dashboardTopHeaderLiveClassData.getDashboardTopHeaderLiveClassItemArrayList() == null
                    || dashboardTopHeaderLiveClassData.getDashboardTopHeaderLiveClassItemArrayList().size() == 0) {
                topHeaderFreemiumLiveClassViewHolder.lltop.setBackground(null);
            }
            topHeaderFreemiumLiveClassViewHolder.tvFreeimumLiveClassGrade.setText("For Class " + newProfileData.getGradeName());
            topHeaderFreemiumLiveClassViewHolder.tvViewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // View-all opens the full list of classes with an empty Bundle.
                    Bundle extra = new Bundle();
                    ((BaseActivity) mContext).openActivity(AllFreemimumLiveclassActivity.class, extra);
                }
            });
            topHeaderFreemiumLiveClassViewHolder.innerRecyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManagerTopHeader
                    = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            topHeaderFreemiumLiveClassViewHolder.innerRecyclerView.setLayoutManager(linearLayoutManagerTopHeader);
            // No item animator, so the per-item notifyItemChanged calls on rebind redraw without
            // change animations.
            topHeaderFreemiumLiveClassViewHolder.innerRecyclerView.setItemAnimator(null);
            topHeaderFreemiumLiveClassViewHolder.innerRecyclerView.setNestedScrollingEnabled(false);
            LiveClassFreemiumDashboardAdapter liveClassFreemiumDashboardAdapter = new LiveClassFreemiumDashboardAdapter("Dashboard", topHeaderFreemiumLiveClassViewHolder.innerRecyclerView, mContext, dashboardTopHeaderLiveClassData.getDashboardTopHeaderLiveClassItemArrayList(), true, false, null, null);
            topHeaderFreemiumLiveClassViewHolder.innerRecyclerView.setAdapter(liveClassFreemiumDashboardAdapter);
        } else {
            if (topHeaderFreemiumLiveClassViewHolder.innerRecyclerView.getAdapter() != null) {
                LiveClassFreemiumDashboardAdapter adapter = (LiveClassFreemiumDashboardAdapter) topHeaderFreemiumLiveClassViewHolder.innerRecyclerView.getAdapter();
                if (adapter != null && adapter.getItemCount() > 0) {
                    // Each position is notified on its own. An empty inner adapter gets no calls.
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
        // Set on both bind paths and read by later TOP_HEADER_CARDS binds.
        isFreemiumLiveClassCardsShowing = true;
    }

    /**
     * Opens SessionSummaryActivity for the class. The class id and course id are strings,
     * converted with Utils.parseInt with 0 as its second argument.
     */
    private void enterLiveOngoingClass(UpcomingClassData upcomingClassData) {
        Bundle bundle = new Bundle();
        int pl_class_id = Utils.parseInt(upcomingClassData.getClassId(),0);
        bundle.putInt("passed_live_class_id", pl_class_id);
        bundle.putInt("courseId", Utils.parseInt(upcomingClassData.getCourseId(),0));
        bundle.putString("navigation_from","ongoing_card_enter_class_action");
        ((BaseActivity) mContext).openActivity(SessionSummaryActivity.class,bundle);
    }

    private void setDate(UpcomingClassData upcomingClassData , OngoingClassViewHolder ongoingClassViewHolder) {
        // The date comes from the start time, formatted with the pattern "dd MMM, yyyy".
        String date = SessionUtil.getDate(upcomingClassData.getStartTime(), "dd MMM, yyyy");
        date.split(" ");
        String time = " ";
        // A start time equal to this fixed constant shows a single space instead of a clock time;
        // any other start time is formatted as "hh:mm aa".
        if(upcomingClassData.getStartTime() != 2524663800000L)
            time = SessionUtil.getDate(upcomingClassData.getStartTime(), "hh:mm aa");
        ongoingClassViewHolder.dateBannerTv.setText(date);
        ongoingClassViewHolder.tvTime.setText(time);
    }

    private void setProfessorDetail(UpcomingClassData upcomingClassData , OngoingClassViewHolder ongoingClassViewHolder)
    {
        // Looks up the teacher by the parsed teacher id. With no record, the professor block keeps
        // its inflated contents.
        ProfessorData professorData = new DashboardManager().getProfessorData(Utils.parseInt(upcomingClassData.getTeacherId(),0));
        if(professorData != null)
        {
            setGradient(ongoingClassViewHolder.rlProfView, Color.parseColor("#009669"), Color.parseColor("#009669"), Color.parseColor("#00D49C"));
            ongoingClassViewHolder.imgvTeacherProfilePic.setImageUrl(professorData.getTeacherProfileImage(), QuavodorApplication.getInstance().getImageLoader());
            ongoingClassViewHolder.tvProfileName.setText(professorData.getTeacherName());

            int subjectId = Utils.parseInt(upcomingClassData.getSubjectId(),0);
            // The profession text is the mapped subject name followed by " Professor".
            String subt = SubjectDesignConstants.SUBJECT_NAME_MAP.get(subjectId);
            ongoingClassViewHolder.tvProfession.setText(subt + " Professor");
        }
    }

    /**
     * Views of the ongoing-class card, read by the ONGOING_CLASS_CARD bind and by setDate and
     * setProfessorDetail.
     */
    public static class OngoingClassViewHolder extends RecyclerView.ViewHolder {
        private Button btnEnterClass;
        private TextView chapterNameBannerTv, dateBannerTv ,tvTime, tvProfileName, tvProfession;
        private CardView container;
        private RelativeLayout rlProfView;
        private CircleImageView imgvTeacherProfilePic;

        public OngoingClassViewHolder(View itemView) {
            super(itemView);
            btnEnterClass = (Button)itemView.findViewById(R.id.btnEnterClass);
            chapterNameBannerTv = (TextView) itemView.findViewById(R.id.chapterNameBannerTv);
            dateBannerTv = (TextView) itemView.findViewById(R.id.dateBannerTv);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            container = (CardView) itemView.findViewById(R.id.container);
            imgvTeacherProfilePic = (CircleImageView) itemView.findViewById(R.id.imgvTeacherProfilePic);
            tvProfileName = (TextView) itemView.findViewById(R.id.tvProfileName);
            tvProfession  = (TextView) itemView.findViewById(R.id.tvProfession);
            rlProfView = (RelativeLayout) itemView.findViewById(R.id.rlProfView);

        }
    }


    /**
     * Holds the inner list whose adapter setAdapter sets once.
     */
    public class EntranceExamsViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView rcv;

        public EntranceExamsViewHolder(View itemView) {
            super(itemView);
            rcv = (RecyclerView) itemView.findViewById(R.id.rcv);
        }
    }

    public class UpdateSubscriptionViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvUpdate;
        private final LinearLayout llEditSubscription;

        public UpdateSubscriptionViewHolder(View itemView) {
            super(itemView);
            tvUpdate = (TextView) itemView.findViewById(R.id.tvUpdate);
            llEditSubscription = (LinearLayout) itemView.findViewById(R.id.llEditSubscription);
        }
    }

    private class NuuOfferViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout relContainer;
        public TextView tvSubTitle1, tvSubTitle3, tvCouponCode;
        public NuuOfferViewHolder(View itemView) {
            super(itemView);
            relContainer = (RelativeLayout)itemView.findViewById(R.id.relContainer);
            tvSubTitle1 = (TextView)itemView.findViewById(R.id.tvSubTitle1);
            tvSubTitle3 = (TextView)itemView.findViewById(R.id.tvSubTitle3);
            tvCouponCode = (TextView)itemView.findViewById(R.id.tvCouponCode);
        }
    }

    /**
     * Same set of views as OnDemandFeatureViewHolder, used for the share and rate cards.
     */
    public static class MoreFeatureViewHolder extends RecyclerView.ViewHolder {
        ImageView lottieAnimationView;
        TextView tvTitle, tvSubTitle;
        RelativeLayout rlContentHolder;
        public MoreFeatureViewHolder(View itemView) {
            super(itemView);
            lottieAnimationView = (ImageView) itemView.findViewById(R.id.lottieAnimationView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvSubTitle = (TextView) itemView.findViewById(R.id.tvSubTitle);
            rlContentHolder = (RelativeLayout) itemView.findViewById(R.id.rlContentHolder);
        }
    }

    /**
     * Views of an on-demand card. lottieAnimationView is a plain ImageView here and receives a
     * drawable and a gradient background at bind.
     */
    public static class OnDemandFeatureViewHolder extends RecyclerView.ViewHolder {
        ImageView lottieAnimationView;
        TextView tvTitle, tvSubTitle;
        RelativeLayout rlContentHolder;

        public OnDemandFeatureViewHolder(View itemView) {
            super(itemView);
            lottieAnimationView = (ImageView) itemView.findViewById(R.id.lottieAnimationView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvSubTitle = (TextView) itemView.findViewById(R.id.tvSubTitle);
            rlContentHolder = (RelativeLayout) itemView.findViewById(R.id.rlContentHolder);
        }
    }

    public static class JuniorTopHeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView header;
        public JuniorTopHeaderViewHolder(View itemView) {
            super(itemView);
            header = (ImageView)itemView.findViewById(R.id.header);
        }
    }

    /**
     * Besides the inner list, holds the grade text and view-all link set on the first bind, and
     * lltop, whose background is cleared when there are no live items.
     */
    public static class TopHeaderFreemiumLiveClassViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView innerRecyclerView;
        public TextView tvClassHeaderTitle, tvFreeimumLiveClassGrade, tvViewAll;
        public LinearLayout lltop,lltop2;


        public TopHeaderFreemiumLiveClassViewHolder(View itemView) {
            super(itemView);
            innerRecyclerView = (RecyclerView) itemView.findViewById(R.id.innerRecyclerView);
            tvClassHeaderTitle = (TextView)itemView.findViewById(R.id.tvClassHeaderTitle);
            tvFreeimumLiveClassGrade = (TextView)itemView.findViewById(R.id.tvFreeimumLiveClassGrade);
            tvViewAll = (TextView)itemView.findViewById(R.id.tvViewAll);
            lltop = (LinearLayout)itemView.findViewById(R.id.lltop);
            lltop2 = (LinearLayout)itemView.findViewById(R.id.lltop2);
        }
    }

    /**
     * Holder for the loading placeholder: the shimmer container, the title and grade texts, and
     * the container that receives the gradient background.
     */
    public static class UpcomingClassPlaceHolder extends RecyclerView.ViewHolder {
        public ShimmerFrameLayout shimmer_view_container;
        public TextView tvClassHeaderTitle, tvFreeimumLiveClassGrade;
        public LinearLayout container;


        public UpcomingClassPlaceHolder(View itemView) {
            super(itemView);
            shimmer_view_container = (ShimmerFrameLayout) itemView.findViewById(R.id.shimmer_view_container);
            tvClassHeaderTitle = (TextView)itemView.findViewById(R.id.tvClassHeaderTitle);
            tvFreeimumLiveClassGrade = (TextView)itemView.findViewById(R.id.tvFreeimumLiveClassGrade);
            container = (LinearLayout)itemView.findViewById(R.id.container);
        }
    }

    /**
     * Top-header holder; the bind can clear lltop's background.
     */
    public static class TopHeaderViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView innerRecyclerView;
        private LinearLayout lltop;

        public TopHeaderViewHolder(View itemView) {
            super(itemView);
            innerRecyclerView = (RecyclerView) itemView.findViewById(R.id.innerRecyclerView);
            lltop = (LinearLayout)itemView.findViewById(R.id.lltop);
        }
    }

    /**
     * Holder for any row whose layout is only a horizontal inner list; recently studied rows and
     * social rows both use it.
     */
    public static class RecentStudiedViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView innerRecyclerView;

        public RecentStudiedViewHolder(View itemView) {
            super(itemView);
            innerRecyclerView = (RecyclerView) itemView.findViewById(R.id.innerRecyclerView);
        }
    }

    /**
     * Subject tile views. findViewById returns null for ids absent from the layout, which is why
     * the bind checks ivSubjectOuter.
     */
    public class SubjectViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mSubjectIconWatermarkIv;
        private final ImageView mSubjectIconIv;
        private final ImageView ivSubjectOuter;
        private final View mHorizontalLineSubject;
        private final TextView mSubNamesTv,tvStartNow,tvChapterCount;
        private final LinearLayout lLsubjectContainer;
        private LinearLayout llJuniourProgress;
        private CardView cardViewSubject;
        private ProgressBar beginnerprogressBar;
        private ProgressBar advancedprogressBar;
        private ProgressBar proficientprogressBar;
        private ProgressBar masteredprogressBar;
        private TextView tvBeginnerCount;
        private TextView tvAdvancedCount;
        private TextView tvproficientCount;
        private TextView tvMasteredCount;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            tvChapterCount = (TextView) itemView.findViewById(R.id.tvChapterCount);
            ivSubjectOuter = (ImageView)itemView.findViewById(R.id.ivSubjectOuter);
            mSubjectIconWatermarkIv = (ImageView) itemView.findViewById(R.id.subjectIconWatermarkIv);
            mSubjectIconIv = (ImageView) itemView.findViewById(R.id.subjectIconIv);
            mHorizontalLineSubject = itemView.findViewById(R.id.horizontalLineSubject);
            mSubNamesTv = (TextView) itemView.findViewById(R.id.subNamesTv);
            tvStartNow = (TextView) itemView.findViewById(R.id.tvStartNow);
            lLsubjectContainer = (LinearLayout) itemView.findViewById(R.id.lLsubjectContainer);
            llJuniourProgress = (LinearLayout)itemView.findViewById(R.id.llJuniourProgress);
            cardViewSubject = (CardView)itemView.findViewById(R.id.cvSubjectTile);
            beginnerprogressBar = (ProgressBar)itemView.findViewById(R.id.beginnerprogressBar);
            advancedprogressBar  = (ProgressBar)itemView.findViewById(R.id.advancedprogressBar);
            proficientprogressBar = (ProgressBar) itemView.findViewById(R.id.proficientprogressBar);
            masteredprogressBar = (ProgressBar)itemView.findViewById(R.id.masteredprogressBar);
            tvBeginnerCount = (TextView)itemView.findViewById(R.id.tvBeginnerCount);
            tvAdvancedCount  = (TextView)itemView.findViewById(R.id.tvAdvancedCount);
            tvproficientCount = (TextView) itemView.findViewById(R.id.tvproficientCount);
            tvMasteredCount = (TextView)itemView.findViewById(R.id.tvMasteredCount);

        }
    }

    /**
     * Junior subject tile. setJuniorStats toggles between the progress block, with its four bars
     * and counts, and the start-now text.
     */
    public class JuniorSubjectViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mSubjectIconIv;
        private final TextView mSubNamesTv,tvStartNow;
        private final LinearLayout lLsubjectContainer;
        private LinearLayout llJuniourProgress;
        private CardView cardViewSubject;
        private ProgressBar beginnerprogressBar;
        private ProgressBar advancedprogressBar;
        private ProgressBar proficientprogressBar;
        private ProgressBar masteredprogressBar;
        private TextView tvBeginnerCount;
        private TextView tvAdvancedCount;
        private TextView tvproficientCount;
        private TextView tvMasteredCount;

        public JuniorSubjectViewHolder(View itemView) {
            super(itemView);

            mSubjectIconIv = (ImageView) itemView.findViewById(R.id.subjectIconIv);
            mSubNamesTv = (TextView) itemView.findViewById(R.id.subNamesTv);
            tvStartNow = (TextView) itemView.findViewById(R.id.tvStartNow);
            lLsubjectContainer = (LinearLayout) itemView.findViewById(R.id.lLsubjectContainer);
            llJuniourProgress = (LinearLayout)itemView.findViewById(R.id.llJuniourProgress);
            cardViewSubject = (CardView)itemView.findViewById(R.id.cvSubjectTile);
            beginnerprogressBar = (ProgressBar)itemView.findViewById(R.id.beginnerprogressBar);
            advancedprogressBar  = (ProgressBar)itemView.findViewById(R.id.advancedprogressBar);
            proficientprogressBar = (ProgressBar) itemView.findViewById(R.id.proficientprogressBar);
            masteredprogressBar = (ProgressBar)itemView.findViewById(R.id.masteredprogressBar);
            tvBeginnerCount = (TextView)itemView.findViewById(R.id.tvBeginnerCount);
            tvAdvancedCount  = (TextView)itemView.findViewById(R.id.tvAdvancedCount);
            tvproficientCount = (TextView) itemView.findViewById(R.id.tvproficientCount);
            tvMasteredCount = (TextView)itemView.findViewById(R.id.tvMasteredCount);

        }
    }

    /**
     * Contact number and its label; the bind hides both for subscription status 0.
     */
    private class BrandingViewHolder extends RecyclerView.ViewHolder {
        private TextView contactNo,tvCallLabel;

        public BrandingViewHolder(final View itemView) {
            super(itemView);
            contactNo = (TextView) itemView.findViewById(R.id.contactNo);
            tvCallLabel = (TextView) itemView.findViewById(R.id.tvCallLabel);
        }
    }

    /**
     * Popular question row. The tag on thumbsUpBtn carries the like flag, and this holder travels
     * with the thumbs-up request so the reply can update it.
     */
    public class PopularQuesViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rlPopularQuestions;
        private final CircleImageView userImageIv;
        private final TextView questionTv;
        private final NetworkImageView quesIv;
        private final TextView viewAnsTv;
        private final ImageButton thumbsUpBtn;
        private final TextView noOfTotalLikes;
        private final ProgressBar progressBarThumbsUpIcon;
        private final View rowSeparator;

        public PopularQuesViewHolder(View itemView) {
            super(itemView);
            rlPopularQuestions = (RelativeLayout) itemView.findViewById(R.id.rlPopularQuestions);
            userImageIv = (CircleImageView) itemView.findViewById(R.id.userImageIv);
            questionTv = (TextView) itemView.findViewById(R.id.questionTv);
            quesIv = (NetworkImageView) itemView.findViewById(R.id.quesIv);
            viewAnsTv = (TextView) itemView.findViewById(R.id.viewAnsTv);
            thumbsUpBtn = (ImageButton) itemView.findViewById(R.id.thumbsUpBtn);
            noOfTotalLikes = (TextView) itemView.findViewById(R.id.noOfTotalLikesTv);
            progressBarThumbsUpIcon = (ProgressBar) itemView.findViewById(R.id.progressBarThumbsUpIcon);
            rowSeparator = itemView.findViewById(R.id.rowSeparator);
        }
    }

    private class PopularVideosViewHolder extends RecyclerView.ViewHolder {
        private final ImageView popularVideosThumbIv;
        private final TextView chapterNamePopularVideosTv;
        private final TextView subjectNamePopularVideosTv;
        private final ImageView videoPlayIconPopVideosIv;
        private final ImageView videoThumbTopLayerIv;
        private CardView popVideosTilesCv;

        public PopularVideosViewHolder(View itemView) {
            super(itemView);
            popularVideosThumbIv = (ImageView) itemView.findViewById(R.id.popularVideosThumbIv);
            chapterNamePopularVideosTv = (TextView) itemView.findViewById(R.id.chapterNamePopularVideosTv);
            subjectNamePopularVideosTv = (TextView) itemView.findViewById(R.id.subjectNamePopularVideosTv);
            videoPlayIconPopVideosIv = (ImageView) itemView.findViewById(R.id.videoPlayIconIv);
            videoThumbTopLayerIv = (ImageView) itemView.findViewById(R.id.videoThumbTopLayerIv);
            popVideosTilesCv = (CardView) itemView.findViewById(R.id.cvPopVideos);
        }
    }

    /**
     * Section card with a title, a view-all link and an inner list.
     */
    public static class SectionCardViewHolder extends RecyclerView.ViewHolder {
        private TextView tvViewAll, tvTitle;
        private RecyclerView innerRecyclerView;

        public SectionCardViewHolder(View itemView) {
            super(itemView);
            innerRecyclerView = (RecyclerView) itemView.findViewById(R.id.innerRecyclerView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvViewAll = (TextView) itemView.findViewById(R.id.tvViewAll);
        }
    }

    /**
     * Notice-board header with a two-line title and a view-all link.
     */
    private class NoticeBoardHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView rowHeaderTv, viewAllTv;
        private LinearLayout headerLL;

        public NoticeBoardHeaderViewHolder(View itemView) {
            super(itemView);
            rowHeaderTv = (TextView) itemView.findViewById(R.id.rowHeaderTv);
            viewAllTv = (TextView) itemView.findViewById(R.id.btnViewAll);
            headerLL = (LinearLayout) itemView.findViewById(R.id.headerLL);
            // Replaces the header's layout params with fill-width, wrap-height params and fixed
            // margins. setMargins takes pixels, so these gaps are not scaled by screen density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(30, 50, 30, 40);
            headerLL.setLayoutParams(params);
        }
    }

    private class NoticeBoardViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView innerRecyclerView;

        public NoticeBoardViewHolder(View itemView) {
            super(itemView);
            innerRecyclerView = (RecyclerView) itemView.findViewById(R.id.innerRecyclerView);
            // Padding in pixels, set once when the holder is created rather than on each bind.
            innerRecyclerView.setPadding(20, 0, 20, 0);
        }
    }

    /**
     * Shared by all the header codes; only the title text differs per code.
     */
    private class RowHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView rowHeaderTv;

        public RowHeaderViewHolder(View itemView) {
            super(itemView);
            rowHeaderTv = (TextView) itemView.findViewById(R.id.rowHeaderTv);
        }
    }

    /**
     * One listener for two views, chosen by view id; other ids are ignored. It is created with the
     * adapter, and mContext is read at click time.
     */
    private ImageView.OnClickListener mClickListener = new ImageView.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tvUpdate:
                    UpdateSubscription();
                    break;
                case R.id.relContainer:
                    CommonUtils.openPurchasePage((BaseActivity) mContext);
                    break;
            }
        }
    };

    /**
     * Starts the upgrade flow. With several products, the subscription list screen opens. With
     * exactly one, a progress dialog shows, the product's ids are stored, and the
     * upgraded-product-list request is sent with this adapter as its listener. With none, nothing
     * happens. The flow continues in onAPIResponse.
     */
    private void UpdateSubscription() {
        List<ProductInfo> productInfos = new AccountManager().getProductList();
        if (productInfos != null && productInfos.size() > 0) {
            if (productInfos.size() > 1) {
                Intent intent = new Intent(mContext, ViewSubscriptionActivity.class);
                mContext.startActivity(intent);
            } else {
                ((BaseActivity) mContext).showProgressDialog(mContext);
                clickedProductId = productInfos.get(0).getProductId();
                pbmId = productInfos.get(0).getAssociated_order_detail_id();
                // The product id is sent as a string. The request name selects the first case of
                // onAPIResponse.
                new AccountManager(new UserApiParser(), this).getUpgradedProducts("get_upgraded_product_list", "" + productInfos.get(0).getProductId());
            }
        }
    }

    private void setMarginForSubTiles(SubjectViewHolder holder, int position) {
        // Every third tile (right-most column) also gets a right margin
        if (((position + 1) % 3) == 0) {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.cardViewSubject.getLayoutParams();
            if (position == 2) {
                layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.margin_8dp), (int) mContext.getResources().getDimension(R.dimen.margin_25dp), (int) mContext.getResources().getDimension(R.dimen.margin_8dp), 0);
            } else {
                layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.margin_8dp), (int) mContext.getResources().getDimension(R.dimen.margin_8dp), (int) mContext.getResources().getDimension(R.dimen.margin_8dp), 0);
            }
            holder.cardViewSubject.setLayoutParams(layoutParams);
        } else {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.cardViewSubject.getLayoutParams();
            if (position == 0 || position == 1) {
                layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.margin_8dp), (int) mContext.getResources().getDimension(R.dimen.margin_8dp), 0, 0);
            } else {
                layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.margin_8dp), (int) mContext.getResources().getDimension(R.dimen.margin_8dp), 0, 0);
            }
            holder.cardViewSubject.setLayoutParams(layoutParams);
        }
    }

    private void setMarginForVideoTiles(PopularVideosViewHolder holder, int position) {
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.popVideosTilesCv.getLayoutParams();
        if (((position + 1) % 2) == 0) {
            layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.profile_drawer_left_margin), (int) mContext.getResources().getDimension(R.dimen.profile_drawer_left_margin), (int) mContext.getResources().getDimension(R.dimen.profile_drawer_left_margin), 0);
        } else {
            layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.profile_drawer_left_margin), (int) mContext.getResources().getDimension(R.dimen.profile_drawer_left_margin), 0, 0);
        }
        holder.popVideosTilesCv.setLayoutParams(layoutParams);
    }

    /**
     * Opens the asker's profile. Integer.parseInt throws if the user id is not a decimal integer.
     */
    private android.view.View.OnClickListener handleUserIvClick(final PopularQuesUserFilterData popularQuesUserFilterData) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileUtils.goToOtherUsersProfile(mContext, Integer.parseInt(popularQuesUserFilterData.getUserId()));
            }
        };
    }

    /**
     * Compares with the whole adapter's last position, not the last popular question.
     */
    private void hideShowPopQuesSeparator(int position, PopularQuesViewHolder popularQuesViewHolder) {
        if (position == getItemCount() - 1) {
            popularQuesViewHolder.rowSeparator.setVisibility(View.GONE);
        } else {
            popularQuesViewHolder.rowSeparator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The thumbnail URL is the full video path followed by the thumbnail path; for example, "dir/"
     * and "t.jpg" give "dir/t.jpg". A null or empty thumbnail path shows the fallback drawable
     * instead.
     */
    private void setPopularVideoThumbnail(VideoDataStudyMaterial videoDataStudyMaterial, PopularVideosViewHolder popularVideosViewHolder) {
        String videoPath;
        String videoThumbnailPath;
        videoPath = videoDataStudyMaterial.getFullVideoPath();
        videoThumbnailPath = videoDataStudyMaterial.getThumbnailPath();
        if (!TextUtils.isEmpty(videoThumbnailPath)) {
            Utils.fetchImageFromNetwork(videoPath + videoThumbnailPath, popularVideosViewHolder.popularVideosThumbIv);
        } else {
            popularVideosViewHolder.popularVideosThumbIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fallback_popular_video));
        }
    }

    private void setPopularVideoTitle(VideoDataStudyMaterial videoDataStudyMaterial, PopularVideosViewHolder popularVideosViewHolder) {
        // Falls back to the SLO title only when the title is null; an empty title is shown as
        // empty.
        String videoTitle = videoDataStudyMaterial.getTitle() != null ? videoDataStudyMaterial.getTitle() : videoDataStudyMaterial.getSloTitle();
        popularVideosViewHolder.chapterNamePopularVideosTv.setText(videoTitle);
    }

    /**
     * Builds the test-pack cards only when the inner list has no adapter, so each holder builds
     * its cards once.
     */
    private void setAdapter(RecyclerView.ViewHolder viewHolder) {
        final TestPacksDashboardItemAdapter testPacksCardsAdapter;
        final EntranceExamsViewHolder entranceExamsViewHolder = (EntranceExamsViewHolder) viewHolder;
        final ArrayList<TestPackItemData> testPackItemDatas;
        if (entranceExamsViewHolder.rcv.getAdapter() == null) {
            testPackItemDatas = getTestPackCardsList();
            testPacksCardsAdapter = new TestPacksDashboardItemAdapter(mContext, testPackItemDatas, selectedCourseData);
            entranceExamsViewHolder.rcv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            entranceExamsViewHolder.rcv.setAdapter(testPacksCardsAdapter);
        }
    }

    /**
     * Card codes in order: 2 first when the course tags contain "#29#", then 0 and 1. Example:
     * tags with "#29#" give [2, 0, 1], while no course or other tags give [0, 1]. getCourseTags
     * must not be null when a course is set.
     */
    private ArrayList<TestPackItemData> getTestPackCardsList() {
        ArrayList<TestPackItemData> testPackItemDataArrayList = new ArrayList<TestPackItemData>();
        if (selectedCourseData != null && selectedCourseData.getCourseTags().contains("#29#")) {
            testPackItemDataArrayList.add(new TestPackItemData(2));
        }
        testPackItemDataArrayList.add(new TestPackItemData(0));
        testPackItemDataArrayList.add(new TestPackItemData(1));
        return testPackItemDataArrayList;
    }

    private void setGradient(int pos, ImageView view) {
        // Seven gradient slots cycle by position; for example, position 9 gives slot 2. A slot
        // missing from SUBJECT_ID_GRADIENT_1 leaves the background unchanged, and a slot that is
        // present needs a matching SUBJECT_ID_GRADIENT_2 entry.
        int pos1 = pos % 7;
        if (SubjectDesignConstants.SUBJECT_ID_GRADIENT_1.containsKey(pos1)) {
            int startColor = Color.parseColor(SubjectDesignConstants.SUBJECT_ID_GRADIENT_1.get(pos1));
            int endColor = Color.parseColor(SubjectDesignConstants.SUBJECT_ID_GRADIENT_2.get(pos1));
            // The start colour is repeated so the first half stays solid, and the corners are
            // rounded by 10 pixels.
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                    new int[]{startColor, startColor, endColor});
            gradient.setCornerRadius(10f);
            view.setBackgroundDrawable(gradient);
        }
    }


    /**
     * Picks the icon by subject id, with key 0 as the fallback. The map must hold key 0 for
     * unknown subjects.
     */
    private void setSubjectIcon(int position, ImageView view) {
        SubjectData subjectData = ((SubjectData) getItem(position));
        if (SubjectDesignConstants.SUBJECT_ID_IMAGE_MAP.containsKey(subjectData.getSubjectId())) {
            view.setImageResource(SubjectDesignConstants.SUBJECT_ID_IMAGE_MAP.get(subjectData.getSubjectId()));
        } else {
            view.setImageResource(SubjectDesignConstants.SUBJECT_ID_IMAGE_MAP.get(0));
        }
    }

    /**
     * Shows the progress block only when stats exist and at least one SLO was attempted. Otherwise
     * the start-now text shows.
     */
    private void setJuniorStats(SubjectData subJuniorData, JuniorSubjectViewHolder juniorSubjectViewHolder) {

        if(subJuniorData.getPqSubjectStats() != null) {
            juniorSubjectViewHolder.llJuniourProgress.setVisibility(View.GONE);
            juniorSubjectViewHolder.tvStartNow.setVisibility(View.GONE);
            MLog.e("subjectId", subJuniorData.getSubjectId() + "---" + "totalAttemptedSlo" + subJuniorData.getPqSubjectStats().getTotalAttemptedSlos());
            if (subJuniorData.getPqSubjectStats() != null && subJuniorData.getPqSubjectStats().getTotalAttemptedSlos() > 0) {
                juniorSubjectViewHolder.llJuniourProgress.setVisibility(View.VISIBLE);
                juniorSubjectViewHolder.tvStartNow.setVisibility(View.GONE);
                juniorSubjectViewHolder.beginnerprogressBar.setProgress(0);
                juniorSubjectViewHolder.advancedprogressBar.setProgress(0);
                juniorSubjectViewHolder.proficientprogressBar.setProgress(0);
                juniorSubjectViewHolder.masteredprogressBar.setProgress(0);
                JuniorPQSubjectStats jStats = subJuniorData.getPqSubjectStats();
                // Each level's bar uses calculateProgress against the attempted total, while the
                // count texts show the raw counts.
                int totalStats = subJuniorData.getPqSubjectStats().getTotalAttemptedSlos();
                int beginnerProgress = calculateProgress(jStats.getBeginnersCount(), totalStats);
                MLog.e("BeginnerProgress", "" + beginnerProgress);
                juniorSubjectViewHolder.beginnerprogressBar.setProgress(beginnerProgress);
                juniorSubjectViewHolder.advancedprogressBar.setProgress(calculateProgress(jStats.getAdvancedCount(), totalStats));
                juniorSubjectViewHolder.proficientprogressBar.setProgress(calculateProgress(jStats.getProficientCount(), totalStats));
                juniorSubjectViewHolder.masteredprogressBar.setProgress(calculateProgress(jStats.getMasteredCount(), totalStats));
                juniorSubjectViewHolder.tvBeginnerCount.setText("" + jStats.getBeginnersCount());
                MLog.e("BeginnerCount", "" + jStats.getBeginnersCount());
                juniorSubjectViewHolder.tvAdvancedCount.setText("" + jStats.getAdvancedCount());
                juniorSubjectViewHolder.tvproficientCount.setText("" + jStats.getProficientCount());
                juniorSubjectViewHolder.tvMasteredCount.setText("" + jStats.getMasteredCount());
            } else {
                juniorSubjectViewHolder.llJuniourProgress.setVisibility(View.GONE);
                juniorSubjectViewHolder.tvStartNow.setVisibility(View.VISIBLE);
            }
        }else{
            juniorSubjectViewHolder.llJuniourProgress.setVisibility(View.GONE);
            juniorSubjectViewHolder.tvStartNow.setVisibility(View.VISIBLE);
        }
    }

    // Smoothed percentage of the attempted SLOs that reached this level
    private int calculateProgress(int progressLevelSloCompleted, int totalSlosAttempted) {

         // Adds 1 to the count and 4 to the total before integer division. Example: 3 of 8 gives
         // 4*100/12 = 33, 8 of 8 gives 900/12 = 75, and 0 of 8 gives 100/12 = 8. Here it is only
         // called with a positive total.
         int beginnerProgress = ((progressLevelSloCompleted+1)*100) / (totalSlosAttempted+4);
        return beginnerProgress;
    }

    private void setSubjectTopClrLine(int position, SubjectViewHolder subjectViewHolder) {
        SubjectData subjectData = ((SubjectData) getItem(position));
        if (SubjectDesignConstants.SUBJECT_LINE_MAP.containsKey(subjectData.getName())) {
            subjectViewHolder.mHorizontalLineSubject.setBackgroundColor(mContext.getResources().getColor(SubjectDesignConstants.SUBJECT_LINE_MAP.get(subjectData.getName())));
            subjectViewHolder.mHorizontalLineSubject.getBackground().setAlpha(128);
            if (subjectViewHolder.mSubjectIconWatermarkIv != null) {
                subjectViewHolder.mSubjectIconWatermarkIv.setColorFilter(mContext.getResources().getColor(SubjectDesignConstants.SUBJECT_LINE_MAP.get(subjectData.getName())));
            }
        } else {
            subjectViewHolder.mHorizontalLineSubject.setBackgroundColor(mContext.getResources().getColor(SubjectDesignConstants.SUBJECT_LINE_MAP.get("default")));
            subjectViewHolder.mHorizontalLineSubject.getBackground().setAlpha(128);
            if (subjectViewHolder.mSubjectIconWatermarkIv != null) {
                subjectViewHolder.mSubjectIconWatermarkIv.setColorFilter(mContext.getResources().getColor(SubjectDesignConstants.SUBJECT_LINE_MAP.get("default")));
            }
        }
    }

    /**
     * Builds a two-line header: the title, then a grey subtitle at 60% size. View-all opens
     * NoticeBoardActivity through BaseActivity.
     */
    private void setNoticeBoardHeader(RecyclerView.ViewHolder holder) {
        NoticeBoardHeaderViewHolder noticeBoardHeaderViewHolder = (NoticeBoardHeaderViewHolder) holder;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String maintextStr = "Notice Board\n";
        ssb.append(new SpannableString(maintextStr));
        String subTextStr = "Recently Uploaded Content on Notice Board";
        SpannableString plainText = new SpannableString(subTextStr);
        plainText.setSpan(new ForegroundColorSpan(Color.GRAY), 0, plainText.length(), 0);
        plainText.setSpan(new RelativeSizeSpan(0.6f), 0, subTextStr.length(), 0);
        ssb.append(plainText);
        noticeBoardHeaderViewHolder.rowHeaderTv.setText(ssb, TextView.BufferType.SPANNABLE);
        noticeBoardHeaderViewHolder.viewAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) mContext).openActivity(NoticeBoardActivity.class);
            }
        });
    }

    /**
     * Rebuilds the horizontal notice list on every bind from the row's notice list and batchIds,
     * and makes the inner list non-focusable.
     */
    private void setNoticeBoardCardData(RecyclerView.ViewHolder holder, int position) {
        final NoticeBoardViewHolder noticeBoardViewHolder = (NoticeBoardViewHolder) holder;
        final NoticeBoardData noticeBoardData = ((NoticeBoardData) getItem(position));
        noticeBoardViewHolder.innerRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager rvLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        noticeBoardViewHolder.innerRecyclerView.setLayoutManager(rvLayoutManager);
        noticeBoardViewHolder.innerRecyclerView.setNestedScrollingEnabled(false);
        noticeBoardViewHolder.innerRecyclerView.setFocusable(false);
        ArrayList<NoticeBoardData> allDatalist = noticeBoardData.getNoticeList();
        NoticeBoardItemAdapter noticeBoardItemAdapter = new NoticeBoardItemAdapter(mContext, batchIds, allDatalist);
        noticeBoardViewHolder.innerRecyclerView.setAdapter(noticeBoardItemAdapter);
    }

    /**
     * The button tag must already be set by handleThumbsUpIcon during bind; the (int) cast of a
     * missing tag throws. The flag, the bind-time position and this holder travel in
     * DashboardParser so the response can update the same row. The button stays unclickable until
     * a successful response or an error re-enables it.
     */
    private android.view.View.OnClickListener handleThumbsUpClick(final int position, final PopularQuesViewHolder popularQuesViewHolder, final String quesId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Study", "Like", "Popular Questions"), mContext);
                int likeDislikedFlag = (int) popularQuesViewHolder.thumbsUpBtn.getTag();
                popularQuesViewHolder.progressBarThumbsUpIcon.setVisibility(View.VISIBLE);
                DashboardParser dashboardParser = new DashboardParser(position, popularQuesViewHolder, likeDislikedFlag);
                // Replies reach thumbsUpResponseListener for this holder, which passes successful
                // replies on to the shared onAPIResponseListener.
                new DashboardManager(dashboardParser, thumbsUpResponseListener(popularQuesViewHolder)).getLikedUnlikedApiResponse(likeDislikedFlag, quesId);
                popularQuesViewHolder.thumbsUpBtn.setClickable(false);
            }
        };
    }

    /**
     * Wrapper made per request. Errors clear this holder's spinner and re-enable its button before
     * the shared listener logs them. Successful replies go straight to the shared listener, which
     * finds the holder in the parsed data.
     */
    private OnAPIResponseListener thumbsUpResponseListener(final PopularQuesViewHolder holder) {
        return new OnAPIResponseListener() {
            @Override
            public void onAPIResponse(AppData appData, String requestCode) {
                onAPIResponseListener.onAPIResponse(appData, requestCode);
            }

            @Override
            public void onAPIParsingException(JSONException e, String requestCode) {
                holder.progressBarThumbsUpIcon.setVisibility(View.INVISIBLE);
                holder.thumbsUpBtn.setClickable(true);
                onAPIResponseListener.onAPIParsingException(e, requestCode);
            }

            @Override
            public void onInternalServerError(String errorMessage, String requestCode) {
                holder.progressBarThumbsUpIcon.setVisibility(View.INVISIBLE);
                holder.thumbsUpBtn.setClickable(true);
                onAPIResponseListener.onInternalServerError(errorMessage, requestCode);
            }
        };
    }

    /**
     * Shared handler for thumbs-up replies. Any non-null reply hides the spinner of the holder
     * carried in DashboardThumbsUpData. Only a succeeded reply whose message equals "Success"
     * exactly updates the icon, the count and the model.
     */
    private OnAPIResponseListener onAPIResponseListener = new OnAPIResponseListener() {
        @Override
        public void onAPIResponse(AppData appData, String requestCode) {
            if (appData != null) {
                // appData.getData() must be a DashboardThumbsUpData, built by the DashboardParser
                // that was given to the request.
                DashboardThumbsUpData dashboardThumbsUpData = (DashboardThumbsUpData) appData.getData();
                final DashboardAdapter.PopularQuesViewHolder viewHolder = dashboardThumbsUpData.getPopularQuesViewHolder();
                viewHolder.progressBarThumbsUpIcon.setVisibility(View.INVISIBLE);
                if (appData.isSucceeded() && dashboardThumbsUpData.getMsg().equals("Success")) {
                    int changeFlag = dashboardThumbsUpData.getLikeDislikedFlag();
                    int pos = dashboardThumbsUpData.getQuesPos();
                    handleThumbsUpIconViewAfterClick(viewHolder, changeFlag, pos);
                }
            }
        }

        @Override
        public void onAPIParsingException(JSONException e, String requestCode) {
            Log.d(TAG, e.getMessage());
        }

        @Override
        public void onInternalServerError(String errorMessage, String requestCode) {
            Log.d(TAG, errorMessage);
        }
    };

    /**
     * changeFlag is the tag value that was sent: 0 means the question was liked and the request
     * removed the like, anything else means a like was added. Example: a stored count of "12" with
     * flag 0 becomes "11", with a grey icon and tag 1. The model is updated as well, so a later
     * rebind shows the same state. The stored count must parse as an int. A null likedByList is
     * treated as empty, as handleThumbsUpIcon does.
     */
    private void handleThumbsUpIconViewAfterClick(PopularQuesViewHolder popularQuesViewHolder, int changeFlag, int pos) {
        // pos is the bind-time position, so the row there must still be a
        // PopularQuesUserFilterData when the reply arrives.
        PopularQuesUserFilterData popularQuesUserFilterData = (PopularQuesUserFilterData) getItem(pos);
        int noOfThumbsUp = Integer.parseInt(popularQuesUserFilterData.getNoOfThumbsUp());
        List<String> likedByList = popularQuesUserFilterData.getLikedByUserIdsList();
        if (likedByList == null) {
            likedByList = new ArrayList<>();
        }
        if (changeFlag == 0) {
            popularQuesViewHolder.thumbsUpBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_thumb_up_grey_700_18dp));
            popularQuesViewHolder.thumbsUpBtn.setTag(1);
            popularQuesViewHolder.noOfTotalLikes.setText(String.valueOf(noOfThumbsUp - 1));
            popularQuesUserFilterData.setNoOfThumbsUp(String.valueOf(noOfThumbsUp - 1));
            // The guarded add and remove keep the user id in the list at most once.
            if (likedByList.contains(CommonUtils.getUserId())) {
                likedByList.remove(CommonUtils.getUserId());
            }
        } else {
            popularQuesViewHolder.thumbsUpBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_thumb_up_green_18dp));
            popularQuesViewHolder.thumbsUpBtn.setTag(0);
            popularQuesViewHolder.noOfTotalLikes.setText(String.valueOf(noOfThumbsUp + 1));
            popularQuesUserFilterData.setNoOfThumbsUp(String.valueOf(noOfThumbsUp + 1));
            if (!likedByList.contains(CommonUtils.getUserId())) {
                likedByList.add(CommonUtils.getUserId());
            }
        }
        // Stored back so the model holds the list even when the getter returned null.
        popularQuesUserFilterData.setLikedByUserIdsList(likedByList);
        popularQuesViewHolder.thumbsUpBtn.setClickable(true);
    }

    /**
     * Tag 1 marks a question the user has not liked, meaning the list is null, empty or lacks the
     * id from CommonUtils.getUserId, and shows a grey icon. Tag 0 marks a liked question and shows
     * a green icon. The tag is the flag the next tap sends.
     */
    private void handleThumbsUpIcon(PopularQuesUserFilterData popularQuesUserFilterData, PopularQuesViewHolder popularQuesViewHolder) {
        popularQuesViewHolder.thumbsUpBtn.setClickable(true);
        if (popularQuesUserFilterData.getLikedByUserIdsList() == null || popularQuesUserFilterData.getLikedByUserIdsList().size() <= 0 || !popularQuesUserFilterData.getLikedByUserIdsList().contains(CommonUtils.getUserId())) {
            popularQuesViewHolder.thumbsUpBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_thumb_up_grey_700_18dp));
            popularQuesViewHolder.thumbsUpBtn.setTag(1);
        } else {
            popularQuesViewHolder.thumbsUpBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_thumb_up_green_18dp));
            popularQuesViewHolder.thumbsUpBtn.setTag(0);
        }
    }

    /**
     * Opens the question detail by question id. Each of the three views gets its own instance of
     * this listener.
     */
    private View.OnClickListener handleViewAnsClick(final PopularQuesUserFilterData quesUserFilterData) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Study", "Like", "View Answer"), mContext);
                CommonUtils.openActivity(mContext, quesUserFilterData.getQuestionId(), AnaQuestionDetailActivity.class, false, null, 1);
            }
        };
    }

    /**
     * The video is read again from the list at click time, using the bind-time position.
     */
    private View.OnClickListener handleVideoClick(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final VideoDataStudyMaterial videoDataStudyMaterial = ((VideoDataStudyMaterial) getItem(position));
                // The ids are converted with Utils.parseInt, with 0 as its second argument, before
                // the VIEW_VIDEO tracking call.
                InternalTrackingManager.getInstance().sendInternalTracking(InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("VIEW_VIDEO")
                        .setVideoId(Utils.parseInt(videoDataStudyMaterial.getVideoId(),0))
                        .setSubjectId(Utils.parseInt(videoDataStudyMaterial.getSubjectId(),0))
                        .setSloId(Utils.parseInt(videoDataStudyMaterial.getSloId(),0))
                        .setFeatureId("F7"));

                Bundle bundle = new Bundle();
                Map<String, Object> wb_attr = new HashMap<String, Object>();
                wb_attr.put("CourseId", QuavodorApplication.getInstance().getCourseId());
                wb_attr.put("Course_Name", new AccountManager().getCourseNameById(QuavodorApplication.getInstance().getCourseId()));
                // getNewProfileData is used without a null check here, so profile data must
                // already be loaded.
                wb_attr.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
                wb_attr.put("SubjectId", videoDataStudyMaterial.getSubjectId());
                wb_attr.put("Chapter", "Trending Video");
                wb_attr.put("Slo ID", videoDataStudyMaterial.getSloId());
                wb_attr.put("Played_From", "Dashboard_Popular_Videos");
                Utils.trackWebEngageEvent("Played a video", wb_attr);

                Intent intent = new Intent(mContext, VideoActivity.class);
                // The video path is the full path followed by the file name, stored as a
                // Serializable String extra.
                bundle.putSerializable("passedVideoPath", videoDataStudyMaterial.getFullVideoPath() + videoDataStudyMaterial.getVideoFileName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                ((BaseActivity) mContext).openActivity(intent);
            }
        };
    }

    /**
     * Shows a question's text and at most its first image. The image view starts hidden and is
     * shown only when an image source is found. quesHtml must not be null.
     */
    private void processQuesHtmlAndSetQuesHtml(String quesHtml, PopularQuesViewHolder popularQuesViewHolder) {
        ArrayList<String> imgSrcList = null;
        popularQuesViewHolder.quesIv.setVisibility(View.GONE);
        String finalQuesHtml = quesHtml;
        if (finalQuesHtml.contains("<img")) {
            // Only the text before the first <img is shown, and only when that part has no src="
            // attribute. It is stripped of tags, trimmed and rendered through Html.fromHtml.
            // Example: "Solve this <img src=...>" shows the stripped "Solve this" part and the
            // image.
            String images[] = finalQuesHtml.split("<img");
            if (!images[0].contains("src=\"")) {
                String converted = CommonUtils.removeHTMLTags(images[0]);
                popularQuesViewHolder.questionTv.setText(Html.fromHtml(converted.trim()));
            }
            imgSrcList = CommonUtils.parseImageTag(finalQuesHtml);
            // Only the first parsed image source is loaded.
            if (imgSrcList.size() > 0) {
                popularQuesViewHolder.quesIv.setVisibility(View.VISIBLE);
                popularQuesViewHolder.quesIv.setImageUrl(imgSrcList.get(0), QuavodorApplication.getInstance().getImageLoader());
            }
        } else {
            // No image: all tags are stripped before Html.fromHtml renders the rest.
            String converted = CommonUtils.removeHTMLTags(finalQuesHtml);
            popularQuesViewHolder.questionTv.setText(Html.fromHtml(converted, null, null));
            popularQuesViewHolder.quesIv.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a subject tap. Until the application holds subject data, a toast explains why
     * nothing opens, worded by connectivity. Junior users go to ActivitySubjectDetail; others go
     * to NewSubjectDetailActivity, with the course and subject ids as strings. Both intents use
     * the application context with FLAG_ACTIVITY_NEW_TASK and open through BaseActivity.
     */
    private View.OnClickListener handleSubjectClick(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuavodorApplication.getInstance().getSubjectDataList() == null) {
                    if (!NetworkUtils.isConnected(QuavodorApplication.getInstance().getApplicationContext())) {
                        Toast.makeText(mContext, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, "Preparing your personalized learning dashboard. Give us a moment.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (QuavodorApplication.getInstance().isJunior()) {
                        final SubjectData subjectData = ((SubjectData) getItem(position));

                        // The junior branch records an extra Study event before the Home_screen
                        // event.
                        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Study", subjectData.getName(), "Subject"), mContext);
                        Intent intent = new Intent(mContext.getApplicationContext(), ActivitySubjectDetail.class);
                        Bundle bundle = new Bundle();
                        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Home_screen", "Subject", subjectData.getName()), mContext);
                        trackWebEngageEvent(subjectData);
                        bundle.putSerializable("passedSubject", subjectData);
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ((BaseActivity) mContext).openActivity(intent);
                    } else {
                        final SubjectData subjectData = ((SubjectData) getItem(position));

                        Intent intent = new Intent(mContext.getApplicationContext(), NewSubjectDetailActivity.class);
                        Bundle bundle = new Bundle();
                        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Home_screen", "Subject", subjectData.getName()), mContext);
                        trackWebEngageEvent(subjectData);
                        bundle.putSerializable("passedSubject", subjectData);
                        bundle.putString("courseId",  subjectData.getCourseId() + "");
                        bundle.putString("subjectId",  subjectData.getSubjectId() + "");
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ((BaseActivity) mContext).openActivity(intent);
                    }
                }
            }
        };
    }

    /**
     * The grade id is included only when profile data exists, and the subject id only when it is
     * not 0.
     */
    private void trackWebEngageEvent(SubjectData subjectData) {
        Map<String, Object> wb_attr = new HashMap<String, Object>();
        wb_attr.put("CourseId", QuavodorApplication.getInstance().getCourseId());
        wb_attr.put("Course_Name", new AccountManager().getCourseNameById(QuavodorApplication.getInstance().getCourseId()));
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        if(newProfileData!=null) {
            wb_attr.put("Grade_Id", newProfileData.getGradeId());
        }
        if (subjectData.getSubjectId() != 0) {
            wb_attr.put("SubjectId", subjectData.getSubjectId());
        }
        wb_attr.put("SubjectName", subjectData.getName());
        Utils.trackWebEngageEvent("Select Subject", wb_attr);
    }

    private View.OnClickListener onClickSubjectDownloadIcon(final int subjectId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    new FileDownloaderService().downloadSubject(view.getContext(), subjectId);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Three colours along the bottom-left to top-right diagonal, with square corners, unlike the
     * position-based overload.
     */
    private void setGradient(final View view, int startColor, int middleColor, int endColor) {
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                new int[]{startColor, middleColor, endColor});
        view.setBackgroundDrawable(gradient);
    }

    private void setGradient(final View view, int startColor, int endColor){
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                new int[]{startColor, endColor});

        view.setBackgroundDrawable(gradient);
    }


    /**
     * Tries the store app's listing URI first. ActivityNotFoundException falls back to the web
     * listing.
     */
    private void handleRateQuavodorClick() {
        Utils.trackWebEngageEvent("Dashboard_Rate");

        Intent i = null;
        try {
            i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.quavodor.school"));
            mContext.startActivity(i);
        } catch (ActivityNotFoundException e) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.quavodor.school")));
        }
    }

    /**
     * Sends plain text through a system chooser titled "Share with", with a subject taken from
     * resources.
     */
    private void handleShareWithFrdnsClick() {
        Utils.trackWebEngageEvent("Dashboard_Share");

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "It's a great way to learn on the Go #ExampleLearn https://play.google.com/store/apps/details?id=com.quavodor.school");

        shareIntent.putExtra(Intent.EXTRA_EMAIL, "");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.share_subject));

        shareIntent.setType("text/plain");

        mContext.startActivity(Intent.createChooser(shareIntent, "Share with"));
    }


    /**
     * Switches the bottom tab to the given menu id; any other host ignores the tap.
     */
    private void handleOnDemandFeatureClick(int itemId) {
        if (mContext instanceof BottomTabParentActivity) {
            ((BottomTabParentActivity) mContext).moveToFragment(itemId);
        }
    }

    private String getTextbookChapterCount(SubjectData subjectData) {
        subjectData.getSubjectId();
        List<TextbookData> textBookList = subjectData.getTextBookList();
        String textBookCount = "";
        if (textBookList != null && textBookList.size() > 0) {
            textBookCount = textBookList.size() + " Textbooks";

        }
        return textBookCount;
    }

    /**
     * Builds the textbook and chapter summary by summing chapter counts over all textbooks.
     * Examples: one book with 12 chapters gives "1 Textbook, 12 Chapters"; three books totalling 1
     * chapter give "3 Textbooks, 1 Chapter"; two books with 0 chapters give "2 Textbooks"; a null
     * or empty list gives an empty string.
     */
    private String getTextBookAndChapterCount(SubjectData subjectData) {
        List<TextbookData> textBookList = subjectData.getTextBookList();
        String bookAndChapterCount = "";
        if (textBookList != null && textBookList.size() > 0) {
            //calculate textbooks
            String textbook;
            if (textBookList.size() == 1) {
                textbook = textBookList.size() + " Textbook";
            } else {
                textbook = textBookList.size() + " Textbooks";
            }
            // calculate chapters:
            int chapterCount = 0;
            String chapterString = "";
            for (TextbookData textbookData : textBookList) {
                chapterCount += textbookData.getChapterCount();
            }
            if (chapterCount == 1) {
                chapterString = ", " + chapterCount + " Chapter";
            } else if (chapterCount > 1) {
                chapterString = ", " + chapterCount + " Chapters";
            }
            bookAndChapterCount = textbook + chapterString;
        }
        return bookAndChapterCount;
    }

    /**
     * The host is cast to BottomTabParentActivity before anything else, so any other host fails
     * here even though the variable is never read. A null or failed response goes to
     * handleCommonErrors. A successful response with null data closes the dialog and shows a toast.
     */
    @Override
    public void onAPIResponse(AppData appData, String requestName) {
        final BottomTabParentActivity bottomTabParentActivity = (BottomTabParentActivity) mContext;
        if (appData != null && appData.isSucceeded()) {
            if (appData.getData() != null) {
                switch (requestName) {
                    case "get_upgraded_product_list":
                        ProductInfo productInfo = (ProductInfo) appData.getData();
                        // A linked-ids value of "0" means there is nothing to upgrade to. Any
                        // other value is sent on to fetch product details, with a parser built for
                        // this product id. getLinkedProductIds must not be null.
                        if (!productInfo.getLinkedProductIds().equals("0")) {
                            new AccountManager(new UserApiParser(productInfo.getProductId()), this).
                                    getUpgradedProductInfo("get_upgraded_product_info"
                                            , productInfo.getLinkedProductIds());
                        } else {
                            noProductsToUpgrade();
                        }
                        break;
                    case "get_upgraded_product_info":
                        // The progress dialog is hidden after the upgrade screen has been
                        // started, or with a toast when the list is empty.
                        List<ProductInfo> productInfoList = (List<ProductInfo>) appData.getData();
                        if (productInfoList != null && productInfoList.size() > 0) {
                            // Passes the ids stored in UpdateSubscription on to the upgrade
                            // screen.
                            Intent intent = new Intent(mContext, UpgradeCourseActivity.class);
                            intent.putExtra("clickedProductId", clickedProductId);
                            intent.putExtra("pbmId", pbmId);
                            mContext.startActivity(intent);
                            ((BaseActivity) mContext).hideProgressDialog();
                        } else {
                            noProductsToUpgrade();
                        }
                        break;
                }
            } else {
                noProductsToUpgrade();
            }
        } else {
            ((BaseActivity) mContext).handleCommonErrors(appData);
        }
    }

    /**
     * Ends the upgrade flow: closes the progress dialog opened in UpdateSubscription and tells the
     * user there is nothing to upgrade.
     */
    private void noProductsToUpgrade() {
        ((BaseActivity) mContext).hideProgressDialog();
        ((BaseActivity) mContext).showShortToast("No Products To Upgrade");
    }

    /**
     * Parsing errors for the upgrade requests close the progress dialog and show a toast.
     */
    @Override
    public void onAPIParsingException(JSONException e, String requestCode) {
        ((BaseActivity) mContext).hideProgressDialog();
        ((BaseActivity) mContext).showShortToast("Something went wrong. Please try again.");
    }

    /**
     * Server errors for the upgrade requests close the progress dialog and show a toast.
     */
    @Override
    public void onInternalServerError(String errorMessage, String requestCode) {
        ((BaseActivity) mContext).hideProgressDialog();
        ((BaseActivity) mContext).showShortToast("Something went wrong. Please try again.");
    }
}

/*
 * Builds the subject detail screen as one vertical RecyclerView whose rows are picked by each
 * SubjectDetailItem's type: section headers, a horizontal strip of recently studied links,
 * textbook and textbook-solution cards, test and popular-question cards, live class attendance
 * with a batch schedule, and a freemium live class strip. onCreateViewHolder maps each type to a
 * layout and holder, and onBindViewHolder sends each row to a per-type setter that casts the item
 * and holder and wires click listeners. Most clicks open SubjectFeaturesActivity with a feature
 * code when the user is logged in, and SplashActivity otherwise. Textbook icons come from a cached
 * decrypted file, a newly decrypted offline file, or the network. The public refresh methods
 * change the shared item list in place and then notify the adapter.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.controller.CUtils;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.widgets.CircleImageView;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.app_init_auth.controller.SplashActivity;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.content.controller.activities.ChapterListActivity;
import com.quavodor.school.modules.content.controller.activities.NewSubjectDetailActivity;
import com.quavodor.school.modules.content.controller.activities.NewSubjectDetailActivity.L2ScreenItemType;
import com.quavodor.school.modules.content.controller.activities.SubjectFeaturesActivity;
import com.quavodor.school.modules.content.model.data.SubjectDetailItem;
import com.quavodor.school.modules.content.model.data.SubjectDetailItemData;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.dashboard.controller.DashboardAdapter;
import com.quavodor.school.modules.dashboard.controller.RecentStudiedAdapter;
import com.quavodor.school.modules.dashboard.model.data.AttendanceData;
import com.quavodor.school.modules.dashboard.model.data.BatchData;
import com.quavodor.school.modules.dashboard.model.data.RecentStudiedData;
import com.quavodor.school.modules.dashboard.model.manager.DashboardManager;
import com.quavodor.school.modules.live_class.freemium.controller.AllFreemimumLiveclassActivity;
import com.quavodor.school.modules.live_class.freemium.controller.LiveClassUtils;
import com.quavodor.school.modules.live_class.freemium.controller.adapters.LiveClassFreemiumDashboardAdapter;
import com.quavodor.school.modules.live_class.freemium.model.data.FreemiumLiveClassData;
import com.quavodor.school.modules.live_class.freemium.model.data.LiveClassItem;
import com.quavodor.school.modules.live_class.freemium.model.manager.LiveClassManager;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.model.manager.OfflineManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.onlinetution.model.data.SessionData;
import com.quavodor.school.modules.quicklinks.model.data.QuickLinkData;
import com.quavodor.school.modules.quicklinks.model.manager.QuickLinkManager;
import com.quavodor.school.utils.CommonUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The hosting context is cast to BaseActivity for navigation and card animation, and to
 * NewSubjectDetailActivity for the textbook bottom sheet, so the adapter only works when it is
 * created with such an activity.
 */
public class NewSubjectDetailRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflation, resources and image loading, and cast to activity types whenever a row
     * is clicked.
     */
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list object itself, so inserts
     * and updates made by the refresh methods are visible to the caller as well.
     */
    private List<SubjectDetailItem> subjectDetailItemList = new ArrayList<>();
    private SubjectData subjectData;
    /**
     * The application-wide Volley ImageLoader, passed to every NetworkImageView-style setImageUrl
     * call in this adapter.
     */
    ImageLoader imageLoader;
    /**
     * Highest adapter position that has already been animated; -1 means nothing has been animated
     * yet.
     */
    int lastPosition = -1;
    private boolean isShowCardAnimation;
    /**
     * Turns BatchData week-day strings into three-letter labels for BatchScheduleAdapter.
     */
    private Map<String, String> DayMap = new HashMap<>();

    /**
     * Only stores its arguments and fills DayMap; nothing is loaded or bound until RecyclerView
     * asks for rows.
     */
    public NewSubjectDetailRecyclerAdapter(Context context, List<SubjectDetailItem> subjectDetailItemList, SubjectData subjectData, boolean isShowCardAnimation) {
        this.imageLoader = QuavodorApplication.getInstance().getImageLoader();
        this.isShowCardAnimation = isShowCardAnimation;
        this.context = context;
        this.subjectDetailItemList = subjectDetailItemList;
        this.subjectData = subjectData;

        // Both "0" and "7" map to SUN, so either numbering of Sunday gives the same label; any
        // other key gives null from the map.
        DayMap.put("0","SUN");
        DayMap.put("1","MON");
        DayMap.put("2","TUE");
        DayMap.put("3","WED");
        DayMap.put("4","THU");
        DayMap.put("5","FRI");
        DayMap.put("6","SAT");
        DayMap.put("7","SUN");
    }

    // View types are the values returned by SubjectDetailItem.getSubjectDetailItemType()
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        // viewType is whatever getItemViewType returned, which is the item's own SubjectDetailItem
        // type, so each case here must agree with the cast made for the same type in
        // onBindViewHolder.
        switch (viewType) {

            case L2ScreenItemType.RECENTLY_STUDIED_HEADER:
                // Every *_HEADER type shares one header layout and RowHeaderViewHolder; only the
                // string chosen in onBindViewHolder differs.
                viewHolder = new RowHeaderViewHolder(inflateView(parent, R.layout.m_db_rows_header_layout));
                break;
            case L2ScreenItemType.RECENTLY_STUDIED:
                view = inflateView(parent, R.layout.e_recent_studied_list);
                // Reuses DashboardAdapter's holder, so the e_recent_studied_list layout must
                // supply the views that holder looks up.
                viewHolder = new DashboardAdapter.RecentStudiedViewHolder(view);
                break;
            case L2ScreenItemType.STUDY_MATERIAL__TEXT_BOOKS_HEADER:
                viewHolder = new RowHeaderViewHolder(inflateView(parent, R.layout.m_db_rows_header_layout));
                break;
            case L2ScreenItemType.STUDY_MATERIAL_TEXT_BOOKS:
                view = inflateView(parent, R.layout.view_l2_screen_textook_card);
                viewHolder = new ViewHolderTextBooks(view);
                break;

            case L2ScreenItemType.TEXT_BOOK_SOLUTION_HEADER:
                viewHolder = new RowHeaderViewHolder(inflateView(parent, R.layout.m_db_rows_header_layout));
                break;
            case L2ScreenItemType.TEXT_BOOK_SOLUTIONS:
                view = inflateView(parent, R.layout.view_l2_screen_textook_solutions_card);
                viewHolder = new ViewHolderTextbookSolution(view);
                break;

            case L2ScreenItemType.TEST_HEADER:
                viewHolder = new RowHeaderViewHolder(inflateView(parent, R.layout.m_db_rows_header_layout));
                break;
            case L2ScreenItemType.LIVE_TEST_SERIES:
            // Three test types share one card layout and holder; setTestCardsData tells them apart
            // by the type passed to it.
            case L2ScreenItemType.SAMPLE_PAPERS:
            case L2ScreenItemType.BOARD_PAPERS:
                view = inflateView(parent, R.layout.view_l2_screen_test_card);
                viewHolder = new ViewHolderTest(view);
                break;

            case L2ScreenItemType.POPULAR_QUESTION_HEADER:
                viewHolder = new RowHeaderViewHolder(inflateView(parent, R.layout.m_db_rows_header_layout));
                break;
            case L2ScreenItemType.POPULAR_QUESTIONS:
                view = inflateView(parent, R.layout.view_l2_screen_opular_questions_card);
                // A different layout is bound through ViewHolderTest, so
                // view_l2_screen_opular_questions_card needs the same view ids; findViewById
                // returns null for any id the layout lacks.
                viewHolder = new ViewHolderTest(view);
                break;

            case L2ScreenItemType.LIVE_CLASSES_HEADER:
                viewHolder = new RowHeaderViewHolder(inflateView(parent, R.layout.m_db_rows_header_layout));
                break;
            case L2ScreenItemType.LIVE_CLASSES:
                view = inflateView(parent, R.layout.l2_liveclass_card);
                viewHolder = new LiveClassViewHolder(view);
                break;
            case L2ScreenItemType.FREE_LIVE_CLASSES:
            // Free and schedule cards share one layout and holder and differ only in the texts,
            // icon and click target set during binding.
            case L2ScreenItemType.SCHEDULE_LIVE_CLASSES:
                view = inflateView(parent, R.layout.l2_freeclass_card);
                viewHolder = new FreeLiveClassViewHolder(view);
                break;
            case L2ScreenItemType.FREEMIUM_LIVE_CLASSES:
                // Inflates the same way inflateView does, into the parent without attaching, and
                // reuses DashboardAdapter's freemium strip holder.
                View lastMonthview = LayoutInflater.from(context).inflate(R.layout.view_dashboard_top_header_live_class_freemium, parent, false);
                viewHolder = new DashboardAdapter.TopHeaderFreemiumLiveClassViewHolder(lastMonthview);
                break;
            case L2ScreenItemType.UPCOMING_CLASS_PLACEHOLDER:
                view = inflateView(parent, R.layout.upcoming_class_placeholder);
                viewHolder = new DashboardAdapter.UpcomingClassPlaceHolder(view);
                break;


        }
        // A view type not listed above leaves viewHolder null.
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the same type used at creation, so each holder cast below matches the
        // holder built for that row.
        switch (getItemViewType(position)) {
            case L2ScreenItemType.RECENTLY_STUDIED_HEADER:
                setHeaderTextData(holder, R.string.recently_study_text);
                break;
            case L2ScreenItemType.RECENTLY_STUDIED:
                setRecentStudiedData(holder, position);
                break;
            case L2ScreenItemType.STUDY_MATERIAL__TEXT_BOOKS_HEADER:
                setHeaderTextData(holder, R.string.study_material);
                break;
            case L2ScreenItemType.STUDY_MATERIAL_TEXT_BOOKS:
                setTextbookData(holder, position);

                break;
            case L2ScreenItemType.TEXT_BOOK_SOLUTION_HEADER:
                setHeaderTextData(holder, R.string.textbook_solutions);
                break;
            case L2ScreenItemType.TEXT_BOOK_SOLUTIONS:
                setTextbookSolutionsData(holder, position);
                break;
            case L2ScreenItemType.TEST_HEADER:
                setHeaderTextData(holder, R.string.tests);
                break;
            case L2ScreenItemType.LIVE_TEST_SERIES:
                // The type is passed explicitly because setTestCardsData picks the title, colours,
                // icon and feature code by it.
                setTestCardsData(L2ScreenItemType.LIVE_TEST_SERIES, holder);
                break;
            case L2ScreenItemType.SAMPLE_PAPERS:
                setTestCardsData(L2ScreenItemType.SAMPLE_PAPERS, holder);

                break;
            case L2ScreenItemType.BOARD_PAPERS:
                setTestCardsData(L2ScreenItemType.BOARD_PAPERS, holder);

                break;
            case L2ScreenItemType.POPULAR_QUESTION_HEADER:
                setHeaderTextData(holder, R.string.popular_questions_text);
                break;
            case L2ScreenItemType.POPULAR_QUESTIONS:
                setPopularQuestionsData(holder);
                break;

            case L2ScreenItemType.LIVE_CLASSES_HEADER:
                setHeaderTextData(holder, R.string.liveClasses);
                break;
            case L2ScreenItemType.LIVE_CLASSES:
                // The inner horizontal list is set up again on every bind, because a recycled
                // holder may come from another live class row.
                LiveClassViewHolder liveClassViewHolder = (LiveClassViewHolder) holder;
                liveClassViewHolder.innerRecyclerView.setHasFixedSize(true);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

                liveClassViewHolder.innerRecyclerView.setLayoutManager(linearLayoutManager);
                liveClassViewHolder.innerRecyclerView.setNestedScrollingEnabled(false);
                // Attendance is read for this screen's subject on every bind; a null result falls
                // through to the 0 % display below.
                AttendanceData attendanceData = new DashboardManager().getUserAttendance(subjectData.getSubjectId());

                if (attendanceData != null) {
                    // Total classes is stored as a string and parsed with a fallback of 0, which
                    // getUserAttendence treats as no attendance.
                    float percent = getUserAttendence(Utils.parseInt(attendanceData.getTotalClassesTillDate(), 0), attendanceData.getAttendedClasses());
                    liveClassViewHolder.tvPercentage.setText(truncateZerosAndAppendWithPercent(CommonUtils.formatUpToTwoDecimalPlaces(percent)));
                    liveClassViewHolder.progressPercent.setProgress((int) percent);
                } else {
                    // Explicitly resets text and progress so a recycled holder never shows a
                    // previous row's percentage.
                    liveClassViewHolder.tvPercentage.setText("0 %");
                    liveClassViewHolder.progressPercent.setProgress(0);
                }


                // The batch schedule adapter is attached only when at least one batch exists for
                // the subject.
                List<BatchData> dataArrayList = new DashboardManager().geBatchInfo(subjectData.getSubjectId());
                if (dataArrayList != null && dataArrayList.size() > 0) {
                    BatchScheduleAdapter batchScheduleAdapter = new BatchScheduleAdapter(context, dataArrayList);
                    liveClassViewHolder.innerRecyclerView.setAdapter(batchScheduleAdapter);
                }
                liveClassViewHolder.btnViewClass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Login is checked at click time, not at bind time, so a user who logs in
                        // later is taken straight to the feature.
                        AuthManager authManager = new AuthManager();
                        if (authManager.isUserLoggedIn()) {
                            String courseId = QuavodorApplication.getInstance().getCourseId();
                            // Concatenating with "" turns the subject id into the String the
                            // bundle key expects.
                            String subjectId = "" + subjectData.getSubjectId();
                            Bundle bundle = new Bundle();
                            bundle.putString("courseId", courseId);
                            bundle.putString("subjectId", subjectId);
                            // "OT" is the feature code SubjectFeaturesActivity receives for live
                            // classes; test and question cards pass their own codes through the
                            // same keys.
                            bundle.putString("passedCurrentFeature", "OT");
                            ((BaseActivity) context).openActivity(SubjectFeaturesActivity.class, bundle);
                        } else {
                            ((BaseActivity) context).openActivity(SplashActivity.class);
                        }
                    }
                });
                break;
            case L2ScreenItemType.FREE_LIVE_CLASSES:
                FreeLiveClassViewHolder freeLiveClassViewHolder = (FreeLiveClassViewHolder) holder;
                // Free access card: premium icon, and a button that leads to the live class
                // feature, or to SplashActivity when logged out.
                freeLiveClassViewHolder.tvTitle.setText("Live Class Access");
                freeLiveClassViewHolder.tvSubTitle.setText(context.getResources().getString(R.string.free_class_subtitle));
                freeLiveClassViewHolder.ivAlertOrPremium.setImageResource(R.drawable.premium);
                freeLiveClassViewHolder.btnViewClass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AuthManager authManager = new AuthManager();
                        if (authManager.isUserLoggedIn()) {
                            String courseId = QuavodorApplication.getInstance().getCourseId();
                            String subjectId = "" + subjectData.getSubjectId();
                            Bundle bundle = new Bundle();
                            bundle.putString("courseId", courseId);
                            bundle.putString("subjectId", subjectId);
                            bundle.putString("passedCurrentFeature", "OT");
                            ((BaseActivity) context).openActivity(SubjectFeaturesActivity.class, bundle);
                        } else {
                            ((BaseActivity) context).openActivity(SplashActivity.class);
                        }


                    }
                });

                break;

            case L2ScreenItemType.SCHEDULE_LIVE_CLASSES:

                FreeLiveClassViewHolder freeLiveClassViewHolder2 = (FreeLiveClassViewHolder) holder;
                // Schedule card reuses the free card holder but changes the title, button text and
                // icon to ask the user to choose a batch.
                freeLiveClassViewHolder2.tvTitle.setText("Batch Not Selected");
                freeLiveClassViewHolder2.tvSubTitle.setText(context.getResources().getString(R.string.select_batch_subtitle));
                freeLiveClassViewHolder2.btnViewClass.setText("SELECT BATCH");
                freeLiveClassViewHolder2.ivAlertOrPremium.setImageResource(R.drawable.alert);
                freeLiveClassViewHolder2.btnViewClass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AuthManager authManager = new AuthManager();
                        if (authManager.isUserLoggedIn()) {
                            // Logged-in users get the batch selection page in a custom tab built
                            // from the domain constant; they are not taken to an in-app screen.
                            LiveClassUtils.openCustomTabs(context, CommonConstants.MN_DOMAIN_NAME + "/select-batch");
                        } else {
                            ((BaseActivity) context).openActivity(SplashActivity.class);
                        }
                    }
                });
                break;

            case L2ScreenItemType.FREEMIUM_LIVE_CLASSES:
                // The freemium strip needs the item at this position for its class list, so the
                // position is passed along.
                setTopHeaderLiveClassFreemiumData(holder, position);
                break;


            case L2ScreenItemType.UPCOMING_CLASS_PLACEHOLDER:
                DashboardAdapter.UpcomingClassPlaceHolder upcomingClassPlaceHolder = (DashboardAdapter.UpcomingClassPlaceHolder) holder;
                // The placeholder shows a shimmer while upcoming classes are not yet available.
                upcomingClassPlaceHolder.shimmer_view_container.startShimmerAnimation();
                NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
                if (newProfileData != null) {
                    // The grade caption is set only when profile data exists; the title and both
                    // colours are set on every bind.
                    upcomingClassPlaceHolder.tvFreeimumLiveClassGrade.setText("For Class " + newProfileData.getGradeName());
                }
                upcomingClassPlaceHolder.tvClassHeaderTitle.setText("Trial Classes");
                upcomingClassPlaceHolder.tvClassHeaderTitle.setTextColor(ContextCompat.getColor(context, R.color.black));
                upcomingClassPlaceHolder.tvFreeimumLiveClassGrade.setTextColor(ContextCompat.getColor(context, R.color.grey));

                break;


        }


        //Animate
        if (isShowCardAnimation && position > lastPosition) {
            (((BaseActivity) context)).animateCard(holder.itemView);

            // Raising lastPosition means each card animates only the first time it is bound while
            // scrolling forward: after positions 0 to 4 bind, lastPosition is 4, so rebinding 3
            // does nothing and binding 5 animates it and sets lastPosition to 5.
            lastPosition = position;
        }

    }

    /**
     * Multiplies before dividing, in int arithmetic, and widens to float afterwards: attended "7"
     * of 9 gives 700 / 9 = 77, returned as 77.0. A total of 0 or attended exactly "0" returns 0
     * before any division happens.
     */
    private float getUserAttendence(int totalClassTillDate, String attendedClass) {
        if (totalClassTillDate == 0 || attendedClass.equals("0"))
            return 0f;
        else
            return Utils.parseInt(attendedClass, 0) * 100 / totalClassTillDate;
    }

    /**
     * Only a ".00" fraction is rewritten: "77.00" becomes "77%" and ".00" alone becomes "0%"; a
     * string with any other fraction, such as "77.50", comes back unchanged with no percent sign.
     */
    private String truncateZerosAndAppendWithPercent(String score) {
        String scoreToView;
        if (score.equalsIgnoreCase(".00")) {
            scoreToView = score.replace(".00", "0%");
        } else {
            scoreToView = score.replace(".00", "%");
        }

        return scoreToView;
    }

    /**
     * Caps, text and bold typeface are set on every bind so recycled header holders always look
     * the same whatever row they came from.
     */
    private void setHeaderTextData(RecyclerView.ViewHolder holder, int id) {
        RowHeaderViewHolder simpleItemHolder = (RowHeaderViewHolder) holder;
        simpleItemHolder.rowHeaderTv.setAllCaps(true);
        simpleItemHolder.rowHeaderTv.setText(context.getResources().getString(id));
        simpleItemHolder.rowHeaderTv.setTypeface(Typeface.DEFAULT_BOLD);
    }


    /**
     * Each case sets the title, the gradient behind the icon, the icon and a click listener that
     * passes its own feature code and tracking event name.
     */
    private void setTestCardsData(int itemType, RecyclerView.ViewHolder holder) {
        switch (itemType) {
            case L2ScreenItemType.LIVE_TEST_SERIES:
                ViewHolderTest viewHolderTestLTS = (ViewHolderTest) holder;
                // Any newline in the string resource is replaced by a space so the title shows as
                // a single line on this card.
                viewHolderTestLTS.tvTitle.setText(context.getResources().getString(R.string.live_test_series).replaceAll("\n", " "));
                // The gradient is applied to the icon's LinearLayout container, not to the image
                // itself.
                setGradient(viewHolderTestLTS.llTextbookIcon, Color.parseColor("#C40057"), Color.parseColor("#EC87A4"));
                viewHolderTestLTS.ivTextbookIcon.setImageResource(R.drawable.ic_test_coming_up_l2_screen);
                viewHolderTestLTS.cvL2ScreenTest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The short code becomes passedCurrentFeature in the bundle built by
                        // onClickTestCards.
                        onClickTestCards("LTS");
                        Utils.trackWebEngageEvent("SS_LTS");
                    }
                });
                break;
            case L2ScreenItemType.SAMPLE_PAPERS:
                ViewHolderTest viewHolderTestSP = (ViewHolderTest) holder;
                viewHolderTestSP.tvTitle.setText(context.getResources().getString(R.string.sample_papers).replaceAll("\n", " "));
                setGradient(viewHolderTestSP.llTextbookIcon, Color.parseColor("#4419FE"), Color.parseColor("#15AAFE"));
                viewHolderTestSP.ivTextbookIcon.setImageResource(R.drawable.ic_sample_papers_l2_screen);
                viewHolderTestSP.cvL2ScreenTest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickTestCards("SP");
                        Utils.trackWebEngageEvent("SS_Sample_Papers");
                    }
                });
                break;
            case L2ScreenItemType.BOARD_PAPERS:
                ViewHolderTest viewHolderTestBPS = (ViewHolderTest) holder;
                viewHolderTestBPS.tvTitle.setText(context.getResources().getString(R.string.board_paper_solution).replaceAll("\n", " "));
                setGradient(viewHolderTestBPS.llTextbookIcon, Color.parseColor("#FE6D08"), Color.parseColor("#FEBF5A"));
                viewHolderTestBPS.ivTextbookIcon.setImageResource(R.drawable.ic_board_paper_solutions_l2_screen);
                viewHolderTestBPS.cvL2ScreenTest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickTestCards("BP");
                        Utils.trackWebEngageEvent("SS_Board_Paper_Solutions");
                    }
                });
                break;
        }
    }

    /**
     * Shared navigation for the three test cards: logged-in users go to SubjectFeaturesActivity
     * with course id, subject id and the given code, while logged-out users go to SplashActivity
     * with no extras.
     */
    private void onClickTestCards(String code) {
        AuthManager authManager = new AuthManager();

        if (authManager.isUserLoggedIn()) {
            String courseId = QuavodorApplication.getInstance().getCourseId();
            String subjectId = "" + subjectData.getSubjectId();
            Bundle bundle = new Bundle();
            bundle.putString("courseId", courseId);
            bundle.putString("subjectId", subjectId);
            bundle.putString("passedCurrentFeature", code);
            ((BaseActivity) context).openActivity(SubjectFeaturesActivity.class, bundle);
        } else {
            ((BaseActivity) context).openActivity(SplashActivity.class);
        }


    }

    /**
     * The item at this position must be a RecentStudiedData, since it is cast directly without a
     * type check.
     */
    private void setRecentStudiedData(RecyclerView.ViewHolder holder, int position) {

        RecentStudiedData recentStudiedData = (RecentStudiedData) getItem(position);
        DashboardAdapter.RecentStudiedViewHolder recentStudiedViewHolder = (DashboardAdapter.RecentStudiedViewHolder) holder;
        recentStudiedViewHolder.innerRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recentStudiedViewHolder.innerRecyclerView.setLayoutManager(linearLayoutManager);
        recentStudiedViewHolder.innerRecyclerView.setNestedScrollingEnabled(false);
        // A new inner adapter is built on every bind from the item's current link list, so after
        // refreshRecentStudied updates that list, rebinding the row shows the new links.
        RecentStudiedAdapter recentStudiedAdapter = new RecentStudiedAdapter(context, recentStudiedData.getQuickLinkDataArrayList());
        recentStudiedViewHolder.innerRecyclerView.setAdapter(recentStudiedAdapter);
    }

    /**
     * The item must be a TextbookData; its icon comes from the first source that works: a
     * remembered offline file, a newly decrypted offline file, or the network URL in getFileName.
     */
    private void setTextbookData(RecyclerView.ViewHolder holder, int position) {
        final TextbookData textbookData = (TextbookData) getItem(position);
        ViewHolderTextBooks viewHolderTextBooks = (ViewHolderTextBooks) holder;
        // The subtitle is built from the textbook's video, test and revision-note counts by
        // getTextBookMetaData.
        String metaData = getTextBookMetaData(textbookData);
        viewHolderTextBooks.tvTitle.setText(textbookData.getName());
        viewHolderTextBooks.tvSubTitle.setText(metaData);


        // The background colour is applied only when a code is present; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        if (!TextUtils.isEmpty(textbookData.getBgColorCode())) {
            viewHolderTextBooks.ivTbBgGradient.setBackgroundColor(Color.parseColor(textbookData.getBgColorCode()));
            viewHolderTextBooks.vvSpaceColor.setBackgroundColor(Color.parseColor(textbookData.getBgColorCode()));
        }

        // The activity, not this adapter, shows the chapter list for the tapped textbook.
        viewHolderTextBooks.cardViewTextbooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((NewSubjectDetailActivity) context).showChapterListBottomSheet(textbookData);
                Utils.trackWebEngageEvent("SS_Textbook");
            }
        });

        // Resources.getIdentifier returns 0 when no drawable has that name, and the result is used
        // as the icon's default image.
        int fallbackChapterId = context.getResources().getIdentifier("fallback_chapter", "drawable", context.getPackageName());

        viewHolderTextBooks.ivTextbookIcon.setDefaultImageResId(fallbackChapterId);

        // The offline path is tried only when the item has a file name,
        // OfflineUtils.validateUser() passes, the root directory exists, and the current course
        // directory has an img folder; in every other case the network branch below is used.
        if (!TextUtils.isEmpty(textbookData.getFileName()) && OfflineUtils.validateUser() && FileManager.getInstance().isRootDirExist() && !TextUtils.isEmpty(FileManager.getInstance().getCurrentCourseDirPath()) && new File(FileManager.getInstance().getCurrentCourseDirPath() + "/img").exists()) {

            // getImageName then searches the img folder for a tb_ file matching the name returned
            // by CUtils.getImages for this file name.
            String imageName = CUtils.getInstance().getImages(textbookData.getFileName());
            String imagePath = getImageName(imageName);
            String absolutePath = FileManager.getInstance().getCurrentCourseDirPath() + "/img/" + imagePath;
            // A path remembered from an earlier decryption is reused if the file is still on disk,
            // which skips decryption on later binds.
            if (!TextUtils.isEmpty(textbookData.getOfflineIconImgPath()) && new File(textbookData.getOfflineIconImgPath()).exists()) {

                Uri bitmapUri = Uri.fromFile(new File(textbookData.getOfflineIconImgPath()));
                viewHolderTextBooks.ivTextbookIcon.setVisibility(View.GONE);
                viewHolderTextBooks.imgvChapterIconOffline.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load(bitmapUri)
                        .error(R.drawable.fallback_chapter)
                        .into(viewHolderTextBooks.imgvChapterIconOffline);

            } else {
                // initCrypto is called before dMf, which takes the located image path and the
                // item's file name and returns the path of a readable file, or an empty value when
                // none was produced.
                OfflineManager.getInstance().initCrypto();
                String absoluteDecryptFilePath = CUtils.getInstance().dMf(absolutePath, textbookData.getFileName());
                if (!TextUtils.isEmpty(absoluteDecryptFilePath) && new File(absoluteDecryptFilePath).exists()) {
                    Uri bitmapUri = Uri.fromFile(new File(absoluteDecryptFilePath));
                    viewHolderTextBooks.ivTextbookIcon.setVisibility(View.GONE);
                    viewHolderTextBooks.imgvChapterIconOffline.setVisibility(View.VISIBLE);
                    Picasso.with(context)
                            .load(bitmapUri)
                            .placeholder(R.drawable.fallback_chapter)
                            .error(R.drawable.fallback_chapter)
                            .into(viewHolderTextBooks.imgvChapterIconOffline);
                    // Stores the decrypted file's path on the item so the next bind takes the
                    // cached branch above.
                    textbookData.setOfflineIconImgPath(bitmapUri.getPath());

                } else {
                    // Both visibilities are set in every branch because holders are recycled, and
                    // a holder that last showed the offline image must switch back to the network
                    // view.
                    viewHolderTextBooks.ivTextbookIcon.setVisibility(View.VISIBLE);
                    viewHolderTextBooks.imgvChapterIconOffline.setVisibility(View.GONE);
                    viewHolderTextBooks.ivTextbookIcon.setImageUrl(textbookData.getFileName(), imageLoader);
                }
            }
        } else {
            // Without usable offline storage the icon is always requested from the network through
            // the shared ImageLoader.
            viewHolderTextBooks.ivTextbookIcon.setVisibility(View.VISIBLE);
            viewHolderTextBooks.imgvChapterIconOffline.setVisibility(View.GONE);
            viewHolderTextBooks.ivTextbookIcon.setImageUrl(textbookData.getFileName(), imageLoader);
        }

    }


    /**
     * Same three-step icon lookup as setTextbookData, plus a click that opens ChapterListActivity
     * with the textbook, subject and profile ids.
     */
    private void setTextbookSolutionsData(RecyclerView.ViewHolder holder, int position) {
        final TextbookData textBookData = (TextbookData) getItem(position);

        ViewHolderTextbookSolution viewHolderTextbookSolution = (ViewHolderTextbookSolution) holder;
        viewHolderTextbookSolution.tvTextBookName.setText(textBookData.getName());
        String fileName = textBookData.getFileName();
        if (!TextUtils.isEmpty(fileName)) {
            // Every whitespace character is replaced with "_", so "My Book.png" becomes
            // "My_Book.png"; this form is used only for the network image URL.
            fileName = fileName.replaceAll("\\s", "_");
        }
        viewHolderTextbookSolution.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("passedTextbook", textBookData);
                mBundle.putString("textbookID", "" + textBookData.getTextbookId());
                mBundle.putString("subjectId", "" + textBookData.getSubjectId());
                mBundle.putString("PASSED_TEXTBOOK_NAME", textBookData.getName());
                mBundle.putString("hideInAskAns", "" + textBookData.getHideInAskAns());
                if (QuavodorApplication.getInstance().getNewProfileData() != null) {
                    mBundle.putString("boardId", "" + QuavodorApplication.getInstance().getNewProfileData().getBoardId());
                    mBundle.putString("gradeId", "" + QuavodorApplication.getInstance().getNewProfileData().getGradeId());
                }
                // The bind-time position is captured in the listener and sent as PASSED_POSITION.
                mBundle.putInt("PASSED_POSITION", position);
                mBundle.putSerializable("passedSubject", subjectData);
                // getHasCurr() equal to 1 opens the chapter list with feature "NCERT"; any other
                // value sends "TS".
                if (textBookData.getHasCurr() == 1) {
                    mBundle.putString("passedCurrentFeature", "NCERT");
                } else {
                    mBundle.putString("passedCurrentFeature", "TS");
                }
                ((BaseActivity) context).openActivity(ChapterListActivity.class, mBundle);

                Utils.trackWebEngageEvent("SS_Textbook_Solutions");
            }
        });

        // Looked up by name, so a missing fallback_book drawable gives 0 as the default image id.
        int fallbackImageId = context.getResources().getIdentifier("fallback_book", "drawable", context.getPackageName());
        viewHolderTextbookSolution.imageViewTextBook.setDefaultImageResId(fallbackImageId);
        // With no file name the card keeps only the default image and no image load is attempted.
        if (TextUtils.isEmpty(fileName)) {
            return;
        }


        if (OfflineUtils.validateUser() && FileManager.getInstance().isRootDirExist() && !TextUtils.isEmpty(FileManager.getInstance().getCurrentCourseDirPath()) && new File(FileManager.getInstance().getCurrentCourseDirPath() + "/img").exists()) {

            // Offline lookup and decryption use the original file name, not the underscored one
            // built above.
            String imageName = CUtils.getInstance().getImages(textBookData.getFileName());
            String imagePath = getImageName(imageName);
            String absolutePath = FileManager.getInstance().getCurrentCourseDirPath() + "/img/" + imagePath;
            if (!TextUtils.isEmpty(textBookData.getOfflineIconImgPath()) && new File(textBookData.getOfflineIconImgPath()).exists()) {

                Uri bitmapUri = Uri.fromFile(new File(textBookData.getOfflineIconImgPath()));
                viewHolderTextbookSolution.imageViewTextBook.setVisibility(View.GONE);
                viewHolderTextbookSolution.imgvChapterIconOffline.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load(bitmapUri)
                        .error(R.drawable.fallback_book)
                        .into(viewHolderTextbookSolution.imgvChapterIconOffline);

            } else {
                OfflineManager.getInstance().initCrypto();
                String absoluteDecryptFilePath = CUtils.getInstance().dMf(absolutePath, textBookData.getFileName());
                if (!TextUtils.isEmpty(absoluteDecryptFilePath) && new File(absoluteDecryptFilePath).exists()) {
                    Uri bitmapUri = Uri.fromFile(new File(absoluteDecryptFilePath));
                    viewHolderTextbookSolution.imageViewTextBook.setVisibility(View.GONE);
                    viewHolderTextbookSolution.imgvChapterIconOffline.setVisibility(View.VISIBLE);
                    Picasso.with(context)
                            .load(bitmapUri)
                            .placeholder(R.drawable.fallback_book)
                            .error(R.drawable.fallback_book)
                            .into(viewHolderTextbookSolution.imgvChapterIconOffline);
                    textBookData.setOfflineIconImgPath(bitmapUri.getPath());

                } else {
                    viewHolderTextbookSolution.imageViewTextBook.setVisibility(View.VISIBLE);
                    viewHolderTextbookSolution.imgvChapterIconOffline.setVisibility(View.GONE);
                    // Network loading uses the underscored file name prepared at the top of the
                    // method.
                    viewHolderTextbookSolution.imageViewTextBook.setImageUrl(fileName, imageLoader);
                }
            }
        } else {
            viewHolderTextbookSolution.imageViewTextBook.setVisibility(View.VISIBLE);
            viewHolderTextbookSolution.imgvChapterIconOffline.setVisibility(View.GONE);
            viewHolderTextbookSolution.imageViewTextBook.setImageUrl(fileName, imageLoader);
        }


    }

    /**
     * Static card: no item data is read, the subtitle is hidden, and the click opens the questions
     * feature.
     */
    private void setPopularQuestionsData(RecyclerView.ViewHolder holder) {
        ViewHolderTest viewHolderPopularQuestions = (ViewHolderTest) holder;
        viewHolderPopularQuestions.tvTitle.setText("Explore popular questions from other schools");
        viewHolderPopularQuestions.tvSubTitle.setVisibility(View.GONE);
        // The gradient is applied to the icon image view itself here, while the test cards put it
        // on the icon's container.
        setGradient(viewHolderPopularQuestions.ivTextbookIcon, Color.parseColor("#FF5757"), Color.parseColor("#FEB974"));
        viewHolderPopularQuestions.ivTextbookIcon.setImageResource(R.drawable.ic_popular_questions_l2_screen);
        viewHolderPopularQuestions.cvL2ScreenTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthManager authManager = new AuthManager();

                if (authManager.isUserLoggedIn()) {
                    String courseId = QuavodorApplication.getInstance().getCourseId();
                    String subjectId = "" + subjectData.getSubjectId();
                    Bundle bundle = new Bundle();
                    bundle.putString("courseId", courseId);
                    bundle.putString("subjectId", subjectId);
                    // "ANS" selects the popular questions feature in SubjectFeaturesActivity.
                    bundle.putString("passedCurrentFeature", "ANS");
                    ((BaseActivity) context).openActivity(SubjectFeaturesActivity.class, bundle);
                } else {
                    ((BaseActivity) context).openActivity(SplashActivity.class);
                }
                Utils.trackWebEngageEvent("SS_Popular_Questions");
            }
        });
    }


    @Override
    public int getItemCount() {
        // Counts every element of the shared list, headers and placeholders included.
        return subjectDetailItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each element supplies its own view type, so an item's runtime class must match the cast
        // that its type's binder performs.
        return subjectDetailItemList.get(position).getSubjectDetailItemType();
    }


    /**
     * Holder for every section header row; its single text view is restyled on every bind.
     */
    private class RowHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView rowHeaderTv;

        public RowHeaderViewHolder(View itemView) {
            super(itemView);
            this.rowHeaderTv = itemView.findViewById(R.id.rowHeaderTv);
        }
    }


    /**
     * Holder for textbook cards; ivTextbookIcon is used for network loading and
     * imgvChapterIconOffline for local files, and binding shows exactly one of them.
     */
    public static class ViewHolderTextBooks extends RecyclerView.ViewHolder {

        public TextView tvTitle, tvSubTitle;
        public CircleImageView ivTextbookIcon;
        public CardView cardViewTextbooks;
        public ImageView ivTbBgGradient;
        public ImageView imgvChapterIconOffline;
        public View vvSpaceColor;


        public ViewHolderTextBooks(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvSubTitle = view.findViewById(R.id.tvSubTitle);
            ivTextbookIcon = view.findViewById(R.id.ivTextbookIcon);
            cardViewTextbooks = view.findViewById(R.id.cardViewTextbooks);
            ivTbBgGradient = view.findViewById(R.id.ivTbBgGradient);
            imgvChapterIconOffline = view.findViewById(R.id.imgvChapterIconOffline);
            vvSpaceColor = view.findViewById(R.id.vvSpaceColor);

        }
    }

    /**
     * Holder for textbook solution cards, with the same split between the network image view and
     * the offline image view.
     */
    public static class ViewHolderTextbookSolution extends RecyclerView.ViewHolder {
        CardView cv;
        TextView tvSubjectName;
        TextView tvTextBookName;
        NetworkImageView imageViewTextBook;
        public ImageView imgvChapterIconOffline;

        public ViewHolderTextbookSolution(View view) {
            super(view);
            cv = itemView.findViewById(R.id.cv);
            tvSubjectName = itemView.findViewById(R.id.tvSubjectName);
            tvTextBookName = itemView.findViewById(R.id.tvTextBookName);
            imageViewTextBook = itemView.findViewById(R.id.imageViewTextBook);
            imgvChapterIconOffline = itemView.findViewById(R.id.imgvChapterIconOffline);
        }
    }

    /**
     * Shared by the live test series, sample paper, board paper and popular question cards.
     */
    public static class ViewHolderTest extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public TextView tvSubTitle;
        public ImageView ivTextbookIcon;
        public CardView cvL2ScreenTest;
        public LinearLayout llTextbookIcon;

        public ViewHolderTest(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvSubTitle = view.findViewById(R.id.tvSubTitle);
            ivTextbookIcon = view.findViewById(R.id.ivTextbookIcon);
            cvL2ScreenTest = view.findViewById(R.id.cvL2ScreenTest);
            llTextbookIcon = view.findViewById(R.id.llTextbookIcon);
        }
    }

    /**
     * Inflates into the parent for correct layout params without attaching, because RecyclerView
     * adds the view itself.
     */
    private View inflateView(ViewGroup parent, int resId) {
        return LayoutInflater.from(context).inflate(resId, parent, false);
    }

    /**
     * Returns null only when the list is empty; otherwise the index goes straight to List.get,
     * which throws for an out-of-range key.
     */
    public SubjectDetailItem getItem(int key) {
        if (subjectDetailItemList != null && subjectDetailItemList.size() > 0) {
            return subjectDetailItemList.get(key);
        }
        return null;
    }

    /**
     * Draws a two-colour linear gradient from bottom-left to top-right as the view's background.
     */
    private void setGradient(View view, int color1, int color2) {
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                new int[]{color1, color2});
        view.setBackgroundDrawable(gradient);
    }

    /**
     * For each textbook row whose metadata is still empty, loads it from StudyModuleManager and
     * rebinds only that row; rows that already have metadata are left alone.
     */
    public void refreshTextbookMetaData() {
        if (subjectDetailItemList != null && subjectDetailItemList.size() > 0) {
            for (int i = 0; i < subjectDetailItemList.size(); i++) {
                // Both the class and the item type are checked, so textbook solution rows, which
                // are also TextbookData, are skipped.
                if (subjectDetailItemList.get(i) instanceof TextbookData && subjectDetailItemList.get(i).getSubjectDetailItemType() == L2ScreenItemType.STUDY_MATERIAL_TEXT_BOOKS) {
                    TextbookData textbookData = (TextbookData) subjectDetailItemList.get(i);
                    if (TextUtils.isEmpty(textbookData.getMetaData())) {
                        StudyModuleManager studyModuleManager = new StudyModuleManager();
                        String meta = studyModuleManager.getChaptersMetaData(textbookData.getTextbookId());
                        textbookData.setMetaData(meta);
                        // notifyItemChanged rebinds just this row instead of the whole list.
                        notifyItemChanged(i);

                    }

                }
            }
        }
    }


    /**
     * Returns the name of the first tb_ file in the course img folder whose name contains fileName
     * followed by the MNPOC file type; returns null when the folder lists nothing or no file
     * matches.
     */
    private String getImageName(String fileName) {
        File dir = new File(FileManager.getInstance().getCurrentCourseDirPath() + "/img/");
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Only files whose names start with "tb_" are considered.
                return name.startsWith("tb_");
            }
        });

        if (files != null && files.length > 0) {
            for (File file : files) {
                // A contains check, not an equality check, so extra text before or after the match
                // is allowed.
                if (file.exists() && file.getName().contains(fileName + FileManager.FileType.MNPOC)) {
                    return file.getName();
                }
            }
        } else {
            return null;
        }
        return null;
    }


    /**
     * Fetches this subject's recently studied links; the cast assumes the manager returns an
     * ArrayList.
     */
    private ArrayList<QuickLinkData> getRecentStudied() {
        List<QuickLinkData> dataList = new QuickLinkManager().getRecentStudied(subjectData.getSubjectId(), 5);
        return dataList != null ? (ArrayList<QuickLinkData>) dataList : null;
    }

    /**
     * Does nothing when there are no recent links or when the item list is empty; otherwise it
     * updates an existing recent row or inserts a new header and row.
     */
    public void refreshRecentStudied() {
        ArrayList<QuickLinkData> quickLinkDataArrayList = getRecentStudied();
        if (quickLinkDataArrayList != null && quickLinkDataArrayList.size() > 0) {
            if (subjectDetailItemList != null && subjectDetailItemList.size() > 0) {
                for (int i = 0; i < subjectDetailItemList.size(); i++) {
                    if (subjectDetailItemList.get(i) instanceof RecentStudiedData) {
                        RecentStudiedData data = (RecentStudiedData) subjectDetailItemList.get(i);

                        data.setQuickLinkDataArrayList(quickLinkDataArrayList);
                        notifyItemChanged(i);
                        // Only the first RecentStudiedData row is updated, and returning here
                        // skips the insert below.
                        return;
                    }
                }

                // With no recent row yet, the header goes to index 0 and the data row to index 1,
                // putting the section at the top.
                SubjectDetailItemData subjectDetailItemData = new SubjectDetailItemData(L2ScreenItemType.RECENTLY_STUDIED_HEADER);
                subjectDetailItemList.add(0, subjectDetailItemData);
                RecentStudiedData data = new RecentStudiedData();
                data.setQuickLinkDataArrayList(quickLinkDataArrayList);
                subjectDetailItemList.add(1, data);
                // Two inserts shift every later position, so the whole list is refreshed.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Inner, non-static adapter so that rows can use the outer DayMap and get12HourFormat.
     */
    public class BatchScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Context mContext;
        List<BatchData> dataArrayList;

        public BatchScheduleAdapter(Context mContext, List<BatchData> dataArrayList) {
            this.dataArrayList = dataArrayList;
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.l2_batch_schedule_view, parent, false);

            return new ItemviewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemviewHolder viewHolder = (ItemviewHolder) holder;
            BatchData item = dataArrayList.get(position);
            // The week-day string is looked up as a DayMap key, for example "3" shows WED.
            viewHolder.tvWeek.setText(DayMap.get(item.getWeekDay()));
            // The start time is reformatted to 12-hour form, or shown empty when it cannot be
            // parsed.
            viewHolder.tvTime.setText(get12HourFormat(item.getStartTime()));
        }


        @Override
        public int getItemCount() {
            return dataArrayList.size();
        }

        public class ItemviewHolder extends RecyclerView.ViewHolder {
            TextView tvWeek, tvTime;

            public ItemviewHolder(@NonNull View itemView) {
                super(itemView);

                tvWeek = itemView.findViewById(R.id.tvWeek);
                tvTime = itemView.findViewById(R.id.tvTime);
            }
        }
    }

    /**
     * Parses "HH:mm:ss" and reformats as "hh.mm aa": "14:30:00" becomes "02.30 PM" in an English
     * locale. A parse failure prints the stack trace and returns "".
     */
    private String get12HourFormat(String stringDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
        Date date = null;
        try {
            date = inputFormat.parse(stringDate);
            if (date != null) {
                SimpleDateFormat outputFormat = new SimpleDateFormat("hh.mm aa");
                return outputFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Video count is the sum of lesson, NCERT and solved-paper video counts; each non-zero count
     * becomes a plural label, in the order videos, tests, revision notes.
     */
    private String getTextBookMetaData(TextbookData textbookData) {
        int videoCount = textbookData.getLpVideoCount() + textbookData.getNcertVideoCount() + textbookData.getSolvedPaperVideoCount();
        int testCount = textbookData.getChapterTestCount();
        int rnCount = textbookData.getRevisionNotesCount();
        List<String> meta = new ArrayList<>();
        if (videoCount > 0) {
            String videoLable = QuavodorApplication.getInstance().getResources().getQuantityString(R.plurals.video_txt, videoCount, videoCount);
            meta.add(videoLable);
        }
        if (testCount > 0) {
            String testLabel = QuavodorApplication.getInstance().getResources().getQuantityString(R.plurals.test_txt, testCount, testCount);
            meta.add(testLabel);
        }
        if (rnCount > 0) {
            String rnLabel = QuavodorApplication.getInstance().getResources().getQuantityString(R.plurals.rn_txt, rnCount, rnCount);
            meta.add(rnLabel);
        }
        // With three videos, no tests and two notes the result is the two labels joined as "videos
        // label | notes label"; a single label is returned alone, and no non-zero counts gives "".
        if (meta.size() > 1) {
            return TextUtils.join(" | ", meta);
        } else if (!meta.isEmpty()) {
            return meta.get(0);
        } else {
            return "";
        }
    }

    /**
     * Nothing is bound without profile data, because the grade caption needs it.
     */
    private void setTopHeaderLiveClassFreemiumData(RecyclerView.ViewHolder holder, int position) {
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        // Returns early, so the holder keeps whatever it showed before.
        if (newProfileData == null)
            return;

        DashboardAdapter.TopHeaderFreemiumLiveClassViewHolder topHeaderFreemiumLiveClassViewHolder = (DashboardAdapter.TopHeaderFreemiumLiveClassViewHolder) holder;
        RecyclerView.Adapter adapterInner = topHeaderFreemiumLiveClassViewHolder.innerRecyclerView.getAdapter();
        // The full setup runs only when the holder's inner list has no adapter yet; later binds of
        // the same holder go to the refresh branch.
        if (adapterInner == null) {
            SubjectDetailItemData subjectDetailItemData = (SubjectDetailItemData) getItem(position);
            topHeaderFreemiumLiveClassViewHolder.lltop.setBackground(null);
            topHeaderFreemiumLiveClassViewHolder.lltop2.setBackground(null);
            topHeaderFreemiumLiveClassViewHolder.tvFreeimumLiveClassGrade.setText("For Class " + newProfileData.getGradeName());
            topHeaderFreemiumLiveClassViewHolder.tvClassHeaderTitle.setText("Trial Classes");
            topHeaderFreemiumLiveClassViewHolder.tvClassHeaderTitle.setTextColor(ContextCompat.getColor(context, R.color.black));
            topHeaderFreemiumLiveClassViewHolder.tvFreeimumLiveClassGrade.setTextColor(ContextCompat.getColor(context, R.color.grey));

            topHeaderFreemiumLiveClassViewHolder.tvViewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    ((BaseActivity) context).openActivity(AllFreemimumLiveclassActivity.class, bundle);
                }
            });

            topHeaderFreemiumLiveClassViewHolder.innerRecyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            topHeaderFreemiumLiveClassViewHolder.innerRecyclerView.setLayoutManager(linearLayoutManager);
            topHeaderFreemiumLiveClassViewHolder.innerRecyclerView.setNestedScrollingEnabled(false);
            // The inner adapter receives the class list held by this row's SubjectDetailItemData
            // and is then switched into subject-screen mode.
            LiveClassFreemiumDashboardAdapter liveClassFreemiumDashboardAdapter = new LiveClassFreemiumDashboardAdapter("SubjectPage", topHeaderFreemiumLiveClassViewHolder.innerRecyclerView, context, subjectDetailItemData.getDashboardTopHeaderLiveClassItemArrayList(), true, false, null, null);
            liveClassFreemiumDashboardAdapter.setSubjectScreen(true);
            topHeaderFreemiumLiveClassViewHolder.innerRecyclerView.setAdapter(liveClassFreemiumDashboardAdapter);

        } else {
            // On rebinds the existing inner adapter is kept, and each of its items is asked to
            // rebind so changed counts show up.
            if (topHeaderFreemiumLiveClassViewHolder.innerRecyclerView.getAdapter() != null) {
                LiveClassFreemiumDashboardAdapter adapter = (LiveClassFreemiumDashboardAdapter) topHeaderFreemiumLiveClassViewHolder.innerRecyclerView.getAdapter();
                if (adapter != null && adapter.getItemCount() > 0) {
                    for (int j = 0; j < adapter.getItemCount(); j++) {
                        adapter.notifyItemChanged(j);
                    }
                }
            }

        }
    }

    /**
     * Holder for the attendance card with a progress bar, percentage text, batch schedule list and
     * a view-class button.
     */
    private class LiveClassViewHolder extends RecyclerView.ViewHolder {
        public CardView cvAttendance;
        public Button btnViewClass;
        private RecyclerView innerRecyclerView;
        private ProgressBar progressPercent;
        private TextView tvPercentage;

        public LiveClassViewHolder(View itemView) {
            super(itemView);
            cvAttendance = itemView.findViewById(R.id.cvAttendance);
            btnViewClass = itemView.findViewById(R.id.btnViewClass);
            progressPercent = itemView.findViewById(R.id.progressPercent);
            tvPercentage = itemView.findViewById(R.id.tvPercentage);
            innerRecyclerView = itemView.findViewById(R.id.innerRecyclerView);

        }
    }

    /**
     * Copies the student-mapping flag and interested count from the given class onto every
     * matching SessionData in each SubjectDetailItemData row, hands the updated list to
     * LiveClassManager, and then refreshes the whole adapter.
     */
    public void refreshTopHeaderLiveClassData(FreemiumLiveClassData dashboardTopHeaderLiveClassItem) {
        if (subjectDetailItemList == null || subjectDetailItemList.isEmpty())
            return;


        for (int i = 0; i < subjectDetailItemList.size(); i++) {
            if (subjectDetailItemList.get(i) instanceof SubjectDetailItemData) {
                SubjectDetailItemData subjectDetailItemData = (SubjectDetailItemData) subjectDetailItemList.get(i);
                if (subjectDetailItemData != null) {
                    ArrayList<LiveClassItem> dataList = subjectDetailItemData.getDashboardTopHeaderLiveClassItemArrayList();
                    if (dataList != null && dataList.size() > 0) {
                        for (int j = 0; j < dataList.size(); j++) {
                            // A class matches by class id; only SessionData entries are checked,
                            // and each one is cast to FreemiumLiveClassData.
                            if (dataList.get(j) instanceof SessionData && ((FreemiumLiveClassData) dataList.get(j)).getClassId() == dashboardTopHeaderLiveClassItem.getClassId()) {
                                FreemiumLiveClassData session = (FreemiumLiveClassData) dataList.get(j);
                                session.setStudentMapToClass(dashboardTopHeaderLiveClassItem.getStudentMapToClass());
                                session.setInterestedStudentCount(dashboardTopHeaderLiveClassItem.getInterestedStudentCount());
                            }
                        }

                        LiveClassManager liveClassManager = new LiveClassManager();
                        // Called for every row with a non-empty class list, whether or not any
                        // entry matched.
                        liveClassManager.refreshList(dashboardTopHeaderLiveClassItem.getSubjectId(), dashboardTopHeaderLiveClassItem.getBatchId(), dataList);
                    }
                }

            }
        }
        // Runs even when no row matched, rebinding every visible row.
        notifyDataSetChanged();
    }

    /**
     * Holder shared by the free access and batch-not-selected cards.
     */
    private class FreeLiveClassViewHolder extends RecyclerView.ViewHolder {
        public Button btnViewClass;
        public TextView tvTitle, tvSubTitle;
        public ImageView ivAlertOrPremium;

        public FreeLiveClassViewHolder(View itemView) {
            super(itemView);
            btnViewClass = itemView.findViewById(R.id.btnViewClass);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
            ivAlertOrPremium = itemView.findViewById(R.id.ivAlertOrPremium);

        }
    }


}

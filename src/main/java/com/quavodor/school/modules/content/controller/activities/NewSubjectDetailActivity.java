/*
 * Shows one subject's detail screen: a collapsing header with the subject name, icon and
 * textbook/chapter counts, a card for an ongoing or upcoming live class, and a grid of sections
 * chosen from the subject's flags. onCreate resolves the subject from the intent extras, builds
 * the views, and then calls setAdapter, which clears the shared item list, refills it through
 * setupDataList and attaches a new adapter. Network results and live-class broadcasts change the
 * same fields (upcomingSessionDataList, showUpcomingClassPlaceholder) and then rebuild that list.
 * A chapter bottom sheet records the chosen textbook, and its chapter callback uses that textbook
 * to open the chapter features screen.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.widgets.CircleImageView;
import com.quavodor.school.common.SubjectDesignConstants;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.CourseData;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.content.controller.adapters.NewSubjectDetailRecyclerAdapter;
import com.quavodor.school.modules.content.controller.fragments.FragmentChapterListBottomSheet;
import com.quavodor.school.modules.content.model.data.SubjectDetailItem;
import com.quavodor.school.modules.content.model.data.SubjectDetailItemData;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.content.widgets.VerticalSpaceItemDecoration;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.dashboard.controller.UpcomingClassHolder;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.dashboard.model.data.BatchData;
import com.quavodor.school.modules.dashboard.model.data.ProfessorData;
import com.quavodor.school.modules.dashboard.model.data.RecentStudiedData;
import com.quavodor.school.modules.dashboard.model.data.UpcomingClassData;
import com.quavodor.school.modules.dashboard.model.manager.DashboardManager;
import com.quavodor.school.modules.dashboard.model.parser.DashboardParser;
import com.quavodor.school.modules.doubts.controller.AppNotificationBridgeBroadcastReceiver;
import com.quavodor.school.modules.live_class.freemium.LiveClassNotificationListener;
import com.quavodor.school.modules.live_class.freemium.model.data.FreemiumLiveClassData;
import com.quavodor.school.modules.live_class.freemium.model.data.LiveClassData;
import com.quavodor.school.modules.live_class.freemium.model.data.LiveClassItem;
import com.quavodor.school.modules.live_class.freemium.model.manager.LiveClassManager;
import com.quavodor.school.modules.onlinetution.controller.SessionSummaryActivity;
import com.quavodor.school.modules.onlinetution.model.util.SessionUtil;
import com.quavodor.school.modules.quicklinks.model.data.QuickLinkData;
import com.quavodor.school.modules.quicklinks.model.manager.QuickLinkManager;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Handles API callbacks for the batch requests, chapter clicks from the chapter bottom sheet, and
 * live-class card updates delivered by the registered broadcast receiver.
 */
public class NewSubjectDetailActivity extends BaseActivity implements OnAPIResponseListener,
        FragmentChapterListBottomSheet.CallBackListener, LiveClassNotificationListener {

    /**
     * Set only by initSubjectData. Most later methods dereference it without a check, so they must
     * run only after initSubjectData has returned true.
     */
    private SubjectData subjectData;
    private RecyclerView subjectRecyclerView;
    /**
     * Intent extra keys read in initSubjectData. COURSE_ID is also the key for the int course id
     * put in the bundle that opens SessionSummaryActivity.
     */
    public static final String SUBJECT_ID = "subjectId";
    public static final String COURSE_ID = "courseId";
    /**
     * The one list the adapter renders. setAdapter and the batch_info_tag response both clear it
     * before setupDataList refills it, and getItemType reads it to choose span sizes.
     */
    private List<SubjectDetailItem> subjectDetailItemList = new ArrayList<>();
    /**
     * Assigned in setUpToolbar and read later by the app bar offset listener to decide whether the
     * collapsed toolbar shows the meta subtitle.
     */
    private ArrayList<TextbookData> textbookList;
    /**
     * True only until the first setAdapter call finishes. Later rebuilds, such as after the
     * freemium classes arrive, pass false to the adapter and skip animateRecyclerView.
     */
    private boolean isShowCardAnimation = true;
    private TextView tvSubjectMeta;
    // background colors cycled over the textbook cards
    private String[] textbookCardsColorHashcode = {"#FFD426", "#7BDDFF", "#FFB48C", "#3AF5A2", "#B7B3FF", "#FFA6D4"};
    /**
     * Next index into textbookCardsColorHashcode. It is never reset, so colours keep cycling
     * across rebuilds. With 4 textbooks, the first build uses indexes 0 to 3 and the next build
     * uses 4, 5, 0 and 1.
     */
    private int colorPickPos;
    private NewSubjectDetailRecyclerAdapter newSubjectDetailRecyclerAdapter;

    /**
     * Item type codes returned by getSubjectDetailItemType and switched on in both span-size
     * lookups. setupDataList chooses which of them appear and in what order.
     */
    public interface L2ScreenItemType {
        int RECENTLY_STUDIED_HEADER = 0;
        int RECENTLY_STUDIED = 1;
        int STUDY_MATERIAL__TEXT_BOOKS_HEADER = 2;
        int STUDY_MATERIAL_TEXT_BOOKS = 3;
        int LIVE_CLASS_HEADER = 4;
        int TEXT_BOOK_SOLUTION_HEADER = 5;
        int TEXT_BOOK_SOLUTIONS = 6;
        int TEST_HEADER = 7;
        int LIVE_TEST_SERIES = 8;
        int SAMPLE_PAPERS = 9;
        int BOARD_PAPERS = 10;
        int POPULAR_QUESTION_HEADER = 11;
        int POPULAR_QUESTIONS = 12;
        int LIVE_CLASSES_HEADER = 13;
        int LIVE_CLASSES = 14;
        int FREE_LIVE_CLASSES = 15;
        int SCHEDULE_LIVE_CLASSES = 16;
        int FREEMIUM_LIVE_CLASSES = 17;
        int UPCOMING_CLASS_PLACEHOLDER = 18;
    }

    private ImageView upComingClassesIv;
    private TextView tvChapterName;
    private TextView tvHeader;
    private TextView tvDateBanner;
    private TextView chapterNameBannerTv;
    private TextView dateBannerTv;
    private TextView tvTime;
    private CircleImageView imgvTeacherProfilePic;
    private RelativeLayout rlProfView;
    private TextView tvProfileName;
    private TextView tvProfession;
    private ProgressBar progressBar;
    private LottieAnimationView lottieSubjectIcon;
    private FloatingActionButton fabDoubtsOnChat;
    private CardView cvClass;
    private CardView flUpcomingClass;
    private FrameLayout flOngoingContainer;

    private RecyclerView rcvRecentStudies;
    /**
     * A single instance reused across rebuilds. Only its quick link list is replaced each time
     * setupDataList finds recently studied entries.
     */
    private RecentStudiedData recentlyStudiedData = new RecentStudiedData();
    private TextbookData selectedTextbookData;
    /**
     * Replaced by the freemium callback only when it returns a non-empty list. onLiveClassEnd
     * removes its head. When non-empty, it feeds the top live-class item and hides the
     * FREE_LIVE_CLASSES entry.
     */
    private List<FreemiumLiveClassData> upcomingSessionDataList = new ArrayList<>();
    /**
     * While true, setupDataList puts an UpcomingClassHolder first instead of the freemium
     * live-class item. getFreemiumLiveClasses clears it once the result arrives, or at once for
     * non-freemium users.
     */
    private boolean showUpcomingClassPlaceholder = true;

    /**
     * Created in registerReceiverForNotification; it stays null if onCreate returns before that
     * call, and the unregister step checks for that.
     */
    private AppNotificationBridgeBroadcastReceiver appNotificationBridgeBroadcastReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before any view or subject lookup. Without profile data, error code 3 goes to
        // handleCommonErrors and onCreate returns before setContentView, so no views or receiver
        // exist.
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(NewSubjectDetailActivity.this);
        if (QuavodorApplication.getInstance().getNewProfileData() == null) {
            AppData appData = new AppData();
            appData.setErrorCode(3);
            handleCommonErrors(appData);
            return;
        }

        // Set before the first setAdapter, so a freemium user first sees the placeholder row while
        // the upcoming classes are being fetched.
        showUpcomingClassPlaceholder = new LiveClassManager().isLiveClassFreemiumUser();

        // initViews must come before showSubjectDetail and setAdapter, because both use views
        // found there.
        if (initSubjectData()) {
            initViews();
            showSubjectDetail();
            setAdapter();
            // When offline, none of the three calls run, so the class cards stay hidden and
            // showUpcomingClassPlaceholder keeps its freemium value.
            if (!CommonUtils.isUserOffline()) {
                // Only online
                setUpcomingClassCard();
                getBatchDetails();
                getFreemiumLiveClasses();
            }

            // register broadcast
            registerReceiverForNotification();
            // Runs last, so a bottom sheet requested through the intent opens over a fully built
            // screen.
            showChaptersFromNotification();
        } else {
            // A subject that cannot be resolved sends the user back to the tab screen with the
            // task cleared.
            openActivityClearTask(BottomTabParentActivity.class, null);
        }
    }

    /**
     * Opens the chapter sheet for a textbook passed as a serializable extra. When the extra is
     * absent, nothing happens.
     */
    private void showChaptersFromNotification() {

        // checking chapters we get from notification
        TextbookData notifTextbook = (TextbookData) getIntent().getSerializableExtra("openTextbookChapters");

        if (notifTextbook != null) {
            showChapterListBottomSheet(notifTextbook);
            return;
        }

    }

    /**
     * Sends the first of two chained requests. onAPIResponse receives the batch_student_map_tag
     * result and, if it holds ids, sends the batch_info_tag request.
     */
    private void getBatchDetails() {
        DashboardManager dashboardManager =
                new DashboardManager(new DashboardParser(), this);
        dashboardManager.getBatchStudentMap("batch_student_map_tag");
    }

    /**
     * For non-freemium users, only the flag is cleared; the list is not rebuilt here, so the
     * placeholder drops out on the next rebuild.
     */
    private void getFreemiumLiveClasses() {

        if (!new LiveClassManager().isLiveClassFreemiumUser()) {
            showUpcomingClassPlaceholder = false;
            return;
        }

        // The callback keeps the previous session list when the result is null or empty, but
        // always clears the placeholder and rebuilds. The top row then shows the freemium item, or
        // nothing if there are no sessions.
        new LiveClassManager().getUpComingFreemiumClasses(subjectData.getSubjectId(), upcomingSessionData -> {

            if (upcomingSessionData != null && !upcomingSessionData.isEmpty()) {
                upcomingSessionDataList = upcomingSessionData;
            }
            showUpcomingClassPlaceholder = false;
            setAdapter();
        });

    }

    /**
     * Returns true only when extras exist and AccountManager finds a subject for the course id and
     * subject id strings. A missing extra reaches the lookup as null.
     */
    private boolean initSubjectData() {
        Bundle data = getIntent().getExtras();
        boolean isReady = false;
        if (data != null) {
            String subjectId = data.getString(SUBJECT_ID);
            String courseId = data.getString(COURSE_ID);
            AccountManager accountManager = new AccountManager();
            subjectData = accountManager.getSubjectByCourseAndSubjectId(courseId, subjectId);
            if (subjectData != null) {
                isReady = true;
            }
        }
        return isReady;
    }

    /**
     * Inflates the layout and finds the views. The ongoing, upcoming and class card views start
     * GONE so that only setUpcomingClassCard can reveal them.
     */
    private void initViews() {
        setContentView(R.layout.activity_new_subject_detail);
        lottieSubjectIcon = findViewById(R.id.lottieSubjectIcon);
        flUpcomingClass = findViewById(R.id.flUpcomingClass);
        flUpcomingClass.setVisibility(View.GONE);
        flOngoingContainer = findViewById(R.id.flOngoingContainer);
        flOngoingContainer.setVisibility(View.GONE);
        cvClass = findViewById(R.id.cvClass);
        cvClass.setVisibility(View.GONE);
        upComingClassesIv = findViewById(R.id.upcomingClassesIv);
        tvChapterName = findViewById(R.id.tvChapterName);
        tvDateBanner = findViewById(R.id.tvDateBanner);
        chapterNameBannerTv = findViewById(R.id.chapterNameBannerTv);
        tvHeader = findViewById(R.id.tvHeader);
        tvHeader.setVisibility(View.GONE);
        dateBannerTv = findViewById(R.id.dateBannerTv);
        tvTime = findViewById(R.id.tvTime);
        imgvTeacherProfilePic = findViewById(R.id.imgvTeacherProfilePic);
        tvProfileName = findViewById(R.id.tvProfileName);
        tvProfession = findViewById(R.id.tvProfession);
        rlProfView = findViewById(R.id.rlProfView);
        subjectRecyclerView = findViewById(R.id.subjectRecyclerView);
        rcvRecentStudies = findViewById(R.id.rcvRecentStudies);
        lottieSubjectIcon.loop(false);
        progressBar = findViewById(R.id.progressBar);
        CommonUtils.setProgressBarColor(this, progressBar);

        // The mn_4dp dimension, truncated to int pixels, sets the vertical gap between rows. The
        // item animator is removed, so refreshed rows change without animation.
        int padding = (int) getResources().getDimension(R.dimen.mn_4dp);
        subjectRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(padding));
        subjectRecyclerView.setItemAnimator(null);
        fabDoubtsOnChat = findViewById(R.id.fabDoubtsOnChat);

        setUpToolbar();

        // planner card
        CardView cvPlanner = findViewById(R.id.cvPlanner);
        // Opens the tab screen on its PLANNER tab with the task cleared, then finishes this
        // activity.
        cvPlanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.trackWebEngageEvent("SS_Test_Planner");
                Bundle bundle = new Bundle();
                bundle.putString("current_tab_index", "PLANNER");
                openActivityClearTask(BottomTabParentActivity.class, bundle);
                finish();
            }
        });

        // planner card shown only when the current course has planner enabled
        CourseData currentcourseData = new AccountManager().getCourseData("" + QuavodorApplication.getInstance().getCourseId());

        if (currentcourseData != null && Utils.isPlannerEnabled(currentcourseData)) {
            cvPlanner.setVisibility(View.VISIBLE);
        } else {
            cvPlanner.setVisibility(View.GONE);
            // With the planner card hidden, the FAB bottom margin is set to mn_20dp. The cast
            // requires the FAB's parent to be a CoordinatorLayout.
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fabDoubtsOnChat.getLayoutParams();
            params.bottomMargin = (int) getResources().getDimension(R.dimen.mn_20dp);
            fabDoubtsOnChat.setLayoutParams(params);
        }

        // Runs after the planner check, so an offline user never sees the planner card or the FAB,
        // whatever the course allows.
        if (CommonUtils.isUserOffline()) {
            fabDoubtsOnChat.setVisibility(View.GONE);
            cvPlanner.setVisibility(View.GONE);
        }

        // Opens the tab screen on its DOUBT tab with the task cleared, then finishes this
        // activity.
        fabDoubtsOnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.trackWebEngageEvent("SS_DOC");
                Bundle bundle = new Bundle();
                bundle.putString("current_tab_index", "DOUBT");
                openActivityClearTask(BottomTabParentActivity.class, bundle);
                finish();
            }
        });

        // Offline passes the same colour for both ends, which gives a flat header. Online uses a
        // two-colour gradient from top-left to bottom-right.
        if (CommonUtils.isUserOffline()) {
            setHeaderGradient(findViewById(R.id.llTopHeader), ContextCompat.getColor(this, R.color.offline_color_theme), ContextCompat.getColor(this, R.color.offline_color_theme));
        } else {
            setHeaderGradient(findViewById(R.id.llTopHeader), Color.parseColor("#00593E"), Color.parseColor("#00AC78"));
        }
    }

    /**
     * Fills the header text and installs the app bar listener that moves the subject name and meta
     * into the toolbar once the bar is fully collapsed.
     */
    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(Color.WHITE);

        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView tvSubjectName = findViewById(R.id.tvSubjectName);
        tvSubjectMeta = findViewById(R.id.tvSubjectMeta);
        tvSubjectName.setText(subjectData.getName().toUpperCase());

        // Assigns the field textbookList as a side effect. Each textbook gets chapter meta text
        // from StudyModuleManager before the counts are built.
        if ((textbookList = getTextbookList()) != null) {

            for (int i = 0; i < textbookList.size(); i++) {
                String meta = new StudyModuleManager().getChaptersMetaData(textbookList.get(i).getTextbookId());
                textbookList.get(i).setMetaData(meta);
            }
            List<Integer> tbIdList = new ArrayList<>();
            for (TextbookData tbData : textbookList) {
                tbIdList.add(tbData.getTextbookId());
            }
            String textbookMeta = getResources().getQuantityString(R.plurals.textbook_count,
                    textbookList.size(), textbookList.size());

            // Adds up chapter counts over the subject's textbooks. Two textbooks with 3 and 5
            // chapters give 8, which selects the chapter_unlock_count plural.
            int unlockedChapter = 0;
            List<TextbookData> textbookDataList = subjectData.getTextBookList();
            for (TextbookData textbookData : textbookDataList) {
                unlockedChapter += textbookData.getChapterCount();
            }

            String unlockedChapterMeta = "";

            if (textbookDataList != null && !textbookDataList.isEmpty()) {
                unlockedChapterMeta = getResources().getQuantityString(R.plurals.chapter_unlock_count,
                        unlockedChapter, unlockedChapter);
            }

            // The separator is added only when the chapter total is non-zero. The text is then the
            // textbook count, then "  |  ", then the chapter text; with 0 chapters it is the
            // textbook count plus the chapter text with no separator.
            String pipe = "";
            if (unlockedChapter != 0) {
                pipe = "  |  ";
            }
            tvSubjectMeta.setText(textbookMeta + pipe + unlockedChapterMeta);
        }

        // INVISIBLE, not GONE, so the meta line keeps its space in the header even when there are
        // no textbooks.
        if (textbookList == null || textbookList.isEmpty()) {
            tvSubjectMeta.setVisibility(View.INVISIBLE);
        } else {
            tvSubjectMeta.setVisibility(View.VISIBLE);
        }

        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // isShow marks that the title is currently shown. scrollRange is cached from the first
            // callback, with -1 meaning not yet read.
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }

                // verticalOffset is zero when expanded and -scrollRange when fully collapsed. With
                // a range of 300, an offset of -300 shows the title. Any other offset blanks the
                // title once, and isShow stops that from repeating.
                if (scrollRange + verticalOffset == 0) {
                    toolbar.setTitle(subjectData.getName().toUpperCase());
                    if (textbookList != null && !textbookList.isEmpty()) {
                        toolbar.setSubtitle(tvSubjectMeta.getText().toString());
                    } else {
                        toolbar.setSubtitle(" ");
                    }

                    isShow = true;
                } else if (isShow) {
                    toolbar.setTitle(" ");
                    toolbar.setSubtitle(" ");
                    isShow = false;
                }
            }
        });

        // Offline users get the offline theme colour as the scrim shown behind the collapsed
        // toolbar.
        if (CommonUtils.isUserOffline()) {
            CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
            collapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(this, R.color.offline_color_theme));
        }

    }

    private void showSubjectDetail() {
        SetLottieSubjectIcon();
    }

    /**
     * Each call rebuilds the list and attaches a new layout manager and a new adapter instead of
     * notifying the old one. This is why the callbacks that change the session data call it again.
     */
    private void setAdapter() {
        subjectDetailItemList.clear();
        setupDataList();

        GridLayoutManager layoutManager;
        // The tablet path also changes SPAN_COUNT to 12 for the rest of the activity's life.
        if (checkIsTablet10Inch()) {
            layoutManager = initializeLayoutManagerForTablet10Inch();
        } else {
            layoutManager = initializeLayoutManager();
        }

        subjectRecyclerView.setNestedScrollingEnabled(true);
        subjectRecyclerView.setHasFixedSize(true);
        subjectRecyclerView.setLayoutManager(layoutManager);

        newSubjectDetailRecyclerAdapter = new NewSubjectDetailRecyclerAdapter(this,
                subjectDetailItemList, subjectData, isShowCardAnimation);
        subjectRecyclerView.setAdapter(newSubjectDetailRecyclerAdapter);
        if (isShowCardAnimation) {
            animateRecyclerView(subjectRecyclerView);
        }

        isShowCardAnimation = false;
    }


    /**
     * Walks the classes in list order against the server clock and stops at the first one that is
     * ongoing or still to start. Classes that have already ended are skipped. For example, [ended,
     * future A, future B] shows A as upcoming. If none qualify, the cards stay hidden.
     */
    private void setUpcomingClassCard() {
        if (subjectData == null) {
            return;
        }
        DashboardManager dashboardManager = new DashboardManager();
        List<UpcomingClassData> upcomingClassesList = dashboardManager.getUpcomingClasses(subjectData.getSubjectId());
        if (upcomingClassesList != null && (upcomingClassesList.size() > 0)) {
            for (int i = 0; i < upcomingClassesList.size(); i++) {
                long currentTimeInMillis = ServerTimerHelper.getInstance().getCurrentTimeInMillis();
                long startTime = upcomingClassesList.get(i).getStartTime();
                long endTime = upcomingClassesList.get(i).getEndTime();
                // Both bounds are inclusive, so a class whose start time equals the current time
                // counts as ongoing, not upcoming.
                if (currentTimeInMillis >= startTime && currentTimeInMillis <= endTime) {
                    UpcomingClassData upcomingClassData = upcomingClassesList.get(i);
                    cvClass.setVisibility(View.VISIBLE);
                    tvHeader.setVisibility(View.VISIBLE);
                    tvHeader.setText("ONGOING CLASS");
                    flUpcomingClass.setVisibility(View.GONE);
                    flOngoingContainer.setVisibility(View.VISIBLE);
                    setOngoingClassData(upcomingClassData);
                    break;
                } else if (currentTimeInMillis < startTime) {
                    UpcomingClassData upcomingClassData = upcomingClassesList.get(i);
                    cvClass.setVisibility(View.VISIBLE);
                    tvHeader.setVisibility(View.VISIBLE);
                    tvHeader.setText("UPCOMING LIVE CLASS");
                    flUpcomingClass.setVisibility(View.VISIBLE);
                    flOngoingContainer.setVisibility(View.GONE);
                    setUpcomingClassData(upcomingClassData);
                    break;
                }
            }
        }
    }

    /**
     * The container and the button open the same session summary. Class id and course id are
     * parsed with 0 as the fallback. Only a tap on the container records the event.
     */
    private void setOngoingClassData(UpcomingClassData upcomingClassData) {
        Button btn = findViewById(R.id.btnEnterClass);
        chapterNameBannerTv.setText(upcomingClassData.getTitle());
        setOngoingDate(upcomingClassData);
        setProfessorDetail(upcomingClassData);

        flOngoingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("passed_live_class_id", Utils.parseInt(upcomingClassData.getClassId(), 0));
                bundle.putInt(COURSE_ID, Utils.parseInt(upcomingClassData.getCourseId(), 0));
                openActivity(SessionSummaryActivity.class, bundle);
                Utils.trackWebEngageEvent("SS_Live_Class");
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("passed_live_class_id", Utils.parseInt(upcomingClassData.getClassId(), 0));
                bundle.putInt(COURSE_ID, Utils.parseInt(upcomingClassData.getCourseId(), 0));
                openActivity(SessionSummaryActivity.class, bundle);
            }
        });
    }

    /**
     * Same wiring as the ongoing card, for the upcoming views. Again only the container tap
     * records an event.
     */
    private void setUpcomingClassData(UpcomingClassData upcomingClassData) {
        Button btn = findViewById(R.id.btnViewDetail);
        tvChapterName.setText(upcomingClassData.getTitle());
        setDate(upcomingClassData);
        setImageOnView(upcomingClassData);

        flUpcomingClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("passed_live_class_id", Utils.parseInt(upcomingClassData.getClassId(), 0));
                bundle.putInt(COURSE_ID, Utils.parseInt(upcomingClassData.getCourseId(), 0));
                openActivity(SessionSummaryActivity.class, bundle);
                Utils.trackWebEngageEvent("SS_Upcoming_Class");

            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("passed_live_class_id", Utils.parseInt(upcomingClassData.getClassId(), 0));
                bundle.putInt(COURSE_ID, Utils.parseInt(upcomingClassData.getCourseId(), 0));
                openActivity(SessionSummaryActivity.class, bundle);
            }
        });
    }

    /**
     * The date is formatted "dd MMM, yyyy". The clock time is added only when the start time
     * differs from the fixed constant; otherwise the time view shows a single space.
     */
    private void setOngoingDate(UpcomingClassData upcomingClassData) {
        String dateTime = SessionUtil.getDate(upcomingClassData.getStartTime(), "dd MMM, yyyy");
        String[] split = dateTime.split(" ");
        String time = " ";

        if (upcomingClassData.getStartTime() != 2524663800000L)
            time = SessionUtil.getDate(upcomingClassData.getStartTime(), "hh:mm aa");

        dateBannerTv.setText(dateTime);
        tvTime.setText(time);
    }

    /**
     * Nothing changes when no professor matches the teacher id. A teacher id that fails to parse
     * is looked up as 0.
     */
    private void setProfessorDetail(UpcomingClassData upcomingClassData) {
        DashboardManager dashboardManager = new DashboardManager();
        ProfessorData professorData = dashboardManager.getProfessorData(Utils.parseInt(upcomingClassData.getTeacherId(), 0));
        if (professorData != null) {
            int firstItem = Color.parseColor("#009669");
            int lastItem = Color.parseColor("#00D49C");

            // The first colour is passed twice, so the first two thirds of the three-stop gradient
            // share that colour before it blends into the last one.
            setGradient(rlProfView, firstItem, firstItem, lastItem);
            imgvTeacherProfilePic.setImageUrl(professorData.getTeacherProfileImage(), QuavodorApplication.getInstance().getImageLoader());
            tvProfileName.setText(professorData.getTeacherName());
            int subjectId = Utils.parseInt(upcomingClassData.getSubjectId(), 0);
            // The subject name comes from the design constants map keyed by the parsed subject id,
            // and "Professor" is appended.
            String subjectName = SubjectDesignConstants.SUBJECT_NAME_MAP.get(subjectId);
            subjectName = subjectName + " " + "Professor";
            tvProfession.setText(subjectName);
        }
    }


    /**
     * The radii array holds x and y pairs for top-left, top-right, bottom-right and bottom-left.
     * Only the bottom corners get a 50 pixel radius.
     */
    private void setHeaderGradient(View view, int firstItem, int lastItem) {
        GradientDrawable shapeDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{firstItem, lastItem});
        shapeDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 50, 50, 50, 50});
        view.setBackgroundDrawable(shapeDrawable);

    }

    private void setGradient(View view, int colorStart, int midColor, int endColor) {
        GradientDrawable shapeDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                new int[]{colorStart, midColor, endColor});
        view.setBackgroundDrawable(shapeDrawable);
    }

    /**
     * Same date and time rule as setOngoingDate, but joined into one banner line as the date, " |
     * ", then the time.
     */
    private void setDate(UpcomingClassData upcomingClassData) {
        String dateTime = SessionUtil.getDate(upcomingClassData.getStartTime(), "dd MMM, yyyy");
        String[] split = dateTime.split(" ");
        String time = " ";
        if (upcomingClassData.getStartTime() != 2524663800000L)
            time = SessionUtil.getDate(upcomingClassData.getStartTime(), "hh:mm aa");
        tvDateBanner.setText(dateTime + " | " + time);
    }

    /**
     * A null URL leaves the image view as it was. Any other URL first shows the fallback drawable,
     * which the network fetch can then replace.
     */
    private void setImageOnView(UpcomingClassData upcomingClassData) {
        String imgUrl = upcomingClassData.getThumbNailImgUrl();
        if (imgUrl != null) {
            if (imgUrl.equals("DefaultImage")) {
                Drawable drawable = getResources().getDrawable(R.drawable.fallback_dashboard_top);
                upComingClassesIv.setImageDrawable(drawable);
            } else {
                upComingClassesIv.setImageDrawable(getResources().getDrawable(R.drawable.fallback_dashboard_top));
                Utils.fetchImageFromNetwork(imgUrl, upComingClassesIv);
            }
        }
    }

    /**
     * Appends sections in a fixed order: top live-class row, recently studied, textbooks, live
     * classes, textbook solutions, tests, popular questions. Callers must clear the list first, or
     * sections are duplicated.
     */
    private void setupDataList() {

        /**
         * added dashboard header in start of data if there is liveclass,
         * in case of null header will be not added
         */

        if (showUpcomingClassPlaceholder) {
            subjectDetailItemList.add(new UpcomingClassHolder());
        } else {

            // if placeholder is not shown
            SubjectDetailItemData freeLiveClassData = getTopHeaderLiveClassFreemiumData();
            if (freeLiveClassData != null) {
                // Either branch places the freemium item at the front, which is its position when
                // the list has just been cleared.
                if (!subjectDetailItemList.isEmpty()) {
                    subjectDetailItemList.add(0, freeLiveClassData);
                }else {
                    subjectDetailItemList.add(freeLiveClassData);
                }
            }
        }

        SubjectDetailItemData subjectDetailItemData;

        // At most 5 entries are requested. A header item and the shared recentlyStudiedData follow
        // only when there is at least one entry.
        ArrayList<QuickLinkData> recentStudiedList = getRecentStudied();
        if (recentStudiedList != null && recentStudiedList.size() > 0) {
            subjectDetailItemData = new SubjectDetailItemData(L2ScreenItemType.RECENTLY_STUDIED_HEADER);
            subjectDetailItemList.add(subjectDetailItemData);
            recentlyStudiedData.setQuickLinkDataArrayList(recentStudiedList);
            subjectDetailItemList.add(recentlyStudiedData);
            // handleRecentCardsVisibility has an empty body, so these calls have no effect.
            handleRecentCardsVisibility(true);
        } else {
            handleRecentCardsVisibility(false);
        }

        ArrayList<TextbookData> textbookList = getTextbookList();
        if (textbookList != null && !textbookList.isEmpty()) {
            subjectDetailItemData = new SubjectDetailItemData(L2ScreenItemType.STUDY_MATERIAL__TEXT_BOOKS_HEADER);
            subjectDetailItemList.add(subjectDetailItemData);

            // Each textbook is tagged with the next colour in the cycle before being added. The
            // TextbookData objects themselves are added as list items.
            for (int i = 0; i < textbookList.size(); i++) {
                textbookList.get(i).setBgColorCode(textbookCardsColorHashcode[colorPickPos]);
                colorPickPos++;
                if (colorPickPos >= textbookCardsColorHashcode.length) {
                    colorPickPos = 0;
                }
            }
            subjectDetailItemList.addAll(textbookList);
        }

        // This section needs the online tuition flag to be 1 and SharedPrefUtils.getSwitchMode to
        // be false. Paid subjects show a header plus either the batch row or the schedule row,
        // depending on whether batch info exists.
        if (subjectData.getHasOnlineTuition() == 1 && !SharedPrefUtils.getSwitchMode()) {
            boolean isLivePaid = new DashboardManager().isLivePaid(subjectData.getSubjectId());
            if (isLivePaid) {
                subjectDetailItemData = new SubjectDetailItemData(L2ScreenItemType.LIVE_CLASSES_HEADER);
                subjectDetailItemList.add(subjectDetailItemData);

                List<BatchData> batchData = new DashboardManager().geBatchInfo(subjectData.getSubjectId());
                if (batchData != null && batchData.size() > 0) {
                    subjectDetailItemData = new SubjectDetailItemData(L2ScreenItemType.LIVE_CLASSES);
                    subjectDetailItemList.add(subjectDetailItemData);
                } else {
                    subjectDetailItemData = new SubjectDetailItemData(L2ScreenItemType.SCHEDULE_LIVE_CLASSES);
                    subjectDetailItemList.add(subjectDetailItemData);
                }
            } else {
                /**
                 * freemium user ui, showing header and one viewholder
                 * */
                if (upcomingSessionDataList.isEmpty()) {
                    subjectDetailItemData = new SubjectDetailItemData(L2ScreenItemType.LIVE_CLASSES_HEADER);
                    subjectDetailItemList.add(subjectDetailItemData);
                    subjectDetailItemData = new SubjectDetailItemData(L2ScreenItemType.FREE_LIVE_CLASSES);
                    subjectDetailItemList.add(subjectDetailItemData);
                }
            }
        }

        ArrayList<TextbookData> textbookSolutionsList = (ArrayList<TextbookData>) subjectData.getTextBookSolutions();
        if (textbookSolutionsList != null && !textbookSolutionsList.isEmpty()) {
            subjectDetailItemData = new SubjectDetailItemData(L2ScreenItemType.TEXT_BOOK_SOLUTION_HEADER);
            subjectDetailItemList.add(subjectDetailItemData);

            // Solutions are retagged as TEXT_BOOK_SOLUTIONS so the span lookups give them partial
            // width: 3 of 6 spans, two per row, on a phone, and 3 of 12, four per row, on a 10
            // inch tablet.
            for (int i = 0; i < textbookSolutionsList.size(); i++) {
                textbookSolutionsList.get(i).setItemType(L2ScreenItemType.TEXT_BOOK_SOLUTIONS);
            }
            subjectDetailItemList.addAll(textbookSolutionsList);
        }

        // The header condition is the OR of the three checks below, including the online check for
        // live test series, so the header appears exactly when at least one test item follows.
        if (((!CommonUtils.isUserOffline() && subjectData.getHasLiveTestSeries() == 1) || subjectData.getHasModelTest() == 1 || subjectData.getHasBoardPaper() == 1)) {
            subjectDetailItemData = new SubjectDetailItemData(L2ScreenItemType.TEST_HEADER);
            subjectDetailItemList.add(subjectDetailItemData);
        }

        if (!CommonUtils.isUserOffline() && subjectData.getHasLiveTestSeries() == 1) {
            subjectDetailItemData = new SubjectDetailItemData(L2ScreenItemType.LIVE_TEST_SERIES);
            subjectDetailItemList.add(subjectDetailItemData);
        }

        if (subjectData.getHasModelTest() == 1) {
            subjectDetailItemData = new SubjectDetailItemData(L2ScreenItemType.SAMPLE_PAPERS);
            subjectDetailItemList.add(subjectDetailItemData);
        }

        if (subjectData.getHasBoardPaper() == 1) {
            subjectDetailItemData = new SubjectDetailItemData(L2ScreenItemType.BOARD_PAPERS);
            subjectDetailItemList.add(subjectDetailItemData);
        }

        // The popular questions header and row are added only for online users.
        if (!CommonUtils.isUserOffline()) {
            subjectDetailItemData = new SubjectDetailItemData(L2ScreenItemType.POPULAR_QUESTION_HEADER);
            subjectDetailItemList.add(subjectDetailItemData);

            subjectDetailItemData = new SubjectDetailItemData(L2ScreenItemType.POPULAR_QUESTIONS);
            subjectDetailItemList.add(subjectDetailItemData);
        }


    }

    /**
     * Returns null when there are no sessions. Otherwise the list holds the first sessions, capped
     * at five, plus one trailing card: 8 sessions give 6 items and 2 sessions give 3.
     */
    private SubjectDetailItemData getTopHeaderLiveClassFreemiumData() {

        if (upcomingSessionDataList == null || upcomingSessionDataList.isEmpty()) {
            return null;
        }
        SubjectDetailItemData freeLiveClasses;

        // show at most 5 upcoming classes of a subject
        int limitVal = 5;

        freeLiveClasses = new SubjectDetailItemData(L2ScreenItemType.FREEMIUM_LIVE_CLASSES);
        ArrayList<LiveClassItem> list = new ArrayList<>();

        for (int i = 0; i < upcomingSessionDataList.size() && i < limitVal; i++) {
            list.add(upcomingSessionDataList.get(i));
        }

        // trailing card after the upcoming classes
        LiveClassData lastCard = new LiveClassData(7);
        list.add(lastCard);
        freeLiveClasses.setDashboardTopHeaderLiveClassItemArrayList(list);
        return freeLiveClasses;
    }

    /**
     * Asks QuickLinkManager for up to 5 entries for this subject. The cast requires the manager to
     * return an ArrayList.
     */
    private ArrayList<QuickLinkData> getRecentStudied() {
        List<QuickLinkData> recentStudiedList = new QuickLinkManager().getRecentStudied(subjectData.getSubjectId(), 5);
        if (recentStudiedList != null) {
            return (ArrayList<QuickLinkData>) recentStudiedList;
        } else {
            return null;
        }
    }

    /**
     * Returns the subject's own list rather than a copy, so colour and meta changes made on these
     * items affect the subject data. The cast requires an ArrayList.
     */
    private ArrayList<TextbookData> getTextbookList() {
        return (ArrayList<TextbookData>) subjectData.getTextBookList();
    }

    /**
     * Any exception, such as an out-of-range position, is printed and gives -1. No case matches
     * -1, so the item falls to the full-width default.
     */
    private int getItemType(int position) {
        try {
            return subjectDetailItemList.get(position).getSubjectDetailItemType();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Total grid spans. It starts at 6 for phones, and initializeLayoutManagerForTablet10Inch
     * changes it to 12. The span lookups read it on every call.
     */
    int SPAN_COUNT = 6;

    /**
     * Phone grid. Nearly every type fills the row, and textbook solutions take half. The tablet
     * checks inside give full width here because this manager is used only when the device is not
     * a 10 inch tablet.
     */
    private GridLayoutManager initializeLayoutManager() {
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = SPAN_COUNT / 1;
                switch (getItemType(position)) {
                    case L2ScreenItemType.UPCOMING_CLASS_PLACEHOLDER: {
                        spanSize = SPAN_COUNT / 1;
                        break;
                    }
                    case L2ScreenItemType.FREEMIUM_LIVE_CLASSES: {
                        spanSize = SPAN_COUNT / 1;
                        break;
                    }
                    case L2ScreenItemType.RECENTLY_STUDIED_HEADER: {
                        spanSize = SPAN_COUNT / 1;
                        break;
                    }
                    case L2ScreenItemType.RECENTLY_STUDIED: {
                        spanSize = SPAN_COUNT / 1;
                        break;
                    }
                    case L2ScreenItemType.STUDY_MATERIAL_TEXT_BOOKS: {
                        spanSize = checkIsTablet10Inch() ? (SPAN_COUNT / 2) : (SPAN_COUNT / 1);
                        break;
                    }
                    case L2ScreenItemType.STUDY_MATERIAL__TEXT_BOOKS_HEADER: {
                        spanSize = SPAN_COUNT / 1;
                        break;
                    }
                    case L2ScreenItemType.LIVE_CLASS_HEADER: // full row
                    case L2ScreenItemType.TEXT_BOOK_SOLUTION_HEADER:
                    case L2ScreenItemType.TEST_HEADER:
                    case L2ScreenItemType.LIVE_CLASSES_HEADER:
                    case L2ScreenItemType.POPULAR_QUESTION_HEADER:
                        spanSize = SPAN_COUNT / 1;
                        break;

                    case L2ScreenItemType.SAMPLE_PAPERS:
                    case L2ScreenItemType.BOARD_PAPERS:
                    case L2ScreenItemType.LIVE_TEST_SERIES:
                        spanSize = checkIsTablet10Inch() ? (SPAN_COUNT / 2) : (SPAN_COUNT / 1);
                        break;

                    case L2ScreenItemType.LIVE_CLASSES:
                    case L2ScreenItemType.SCHEDULE_LIVE_CLASSES: {
                        spanSize = SPAN_COUNT / 1;
                        break;
                    }

                    case L2ScreenItemType.FREE_LIVE_CLASSES:
                        spanSize = SPAN_COUNT / 1;
                        break;

                    case L2ScreenItemType.TEXT_BOOK_SOLUTIONS: {
                        spanSize = checkIsTablet10Inch() ? (SPAN_COUNT / 4) : (SPAN_COUNT / 2);
                        break;
                    }
                    case L2ScreenItemType.POPULAR_QUESTIONS: {
                        spanSize = SPAN_COUNT / 1;
                        break;
                    }

                    default: {
                        spanSize = SPAN_COUNT / 1;
                        break;
                    }
                }
                return spanSize;
            }
        });
        return mLayoutManager;
    }

    /**
     * Tablet grid of 12 spans. Textbooks and the three test rows take 6 (two per row), textbook
     * solutions take 3 (four per row), and everything else takes all 12.
     */
    private GridLayoutManager initializeLayoutManagerForTablet10Inch() {
        SPAN_COUNT = 12; // wider grid for 10 inch tablets
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = SPAN_COUNT / 1;
                switch (getItemType(position)) {
                    case L2ScreenItemType.RECENTLY_STUDIED_HEADER: {
                        spanSize = SPAN_COUNT / 1;
                        break;
                    }
                    case L2ScreenItemType.RECENTLY_STUDIED: {
                        spanSize = SPAN_COUNT / 1;
                        break;
                    }
                    case L2ScreenItemType.STUDY_MATERIAL_TEXT_BOOKS: {
                        spanSize = checkIsTablet10Inch() ? (SPAN_COUNT / 2) : (SPAN_COUNT / 1);
                        break;
                    }
                    case L2ScreenItemType.STUDY_MATERIAL__TEXT_BOOKS_HEADER: {
                        spanSize = SPAN_COUNT / 1;
                        break;
                    }

                    case L2ScreenItemType.FREEMIUM_LIVE_CLASSES:
                    case L2ScreenItemType.FREE_LIVE_CLASSES:
                    case L2ScreenItemType.LIVE_CLASS_HEADER: // full row
                    case L2ScreenItemType.TEXT_BOOK_SOLUTION_HEADER:
                    case L2ScreenItemType.TEST_HEADER:
                    case L2ScreenItemType.LIVE_CLASSES_HEADER:
                    case L2ScreenItemType.POPULAR_QUESTION_HEADER:
                        spanSize = SPAN_COUNT / 1;
                        break;

                    case L2ScreenItemType.SAMPLE_PAPERS:
                    case L2ScreenItemType.BOARD_PAPERS:
                    case L2ScreenItemType.LIVE_TEST_SERIES:
                        spanSize = checkIsTablet10Inch() ? (SPAN_COUNT / 2) : (SPAN_COUNT / 1);
                        break;

                    case L2ScreenItemType.LIVE_CLASSES:
                    case L2ScreenItemType.SCHEDULE_LIVE_CLASSES: {
                        spanSize = SPAN_COUNT / 1;
                        break;
                    }
                    case L2ScreenItemType.TEXT_BOOK_SOLUTIONS: {
                        spanSize = checkIsTablet10Inch() ? (SPAN_COUNT / 4) : (SPAN_COUNT / 2);
                        break;
                    }
                    case L2ScreenItemType.POPULAR_QUESTIONS: {
                        spanSize = SPAN_COUNT / 1;
                        break;
                    }

                    default: {
                        spanSize = SPAN_COUNT / 1;
                        break;
                    }
                }
                return spanSize;
            }
        });
        return mLayoutManager;
    }


    /**
     * Returns early when a sheet with the same tag is already attached, which stops repeated taps
     * from stacking sheets.
     */
    public void showChapterListBottomSheet(TextbookData textbookData) {

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("bottomSheetDialog");
        if (fragment != null) {
            return;
        }

        // Stored before the null check because launchChapterFeaturesActivity reads this field
        // later, when a chapter is tapped in the sheet.
        selectedTextbookData = textbookData;

        if (selectedTextbookData == null) {
            showShortToast("Sorry! Something went wrong. Please try again later.");
            return;
        }

        int subjectId = subjectData.getSubjectId();
        int textbookId = selectedTextbookData.getTextbookId();
        // The application course id must be a numeric string, because Integer.parseInt throws on
        // anything else.
        int courseId = Integer.parseInt(QuavodorApplication.getInstance().getCourseId());
        String textbookName = selectedTextbookData.getName();
        boolean hasTestGenerator = selectedTextbookData.getHasTestGenerator() == 1;

        FragmentChapterListBottomSheet bottomSheetDialog = FragmentChapterListBottomSheet.newInstance(subjectId, textbookId, courseId, textbookName, hasTestGenerator);
        bottomSheetDialog.show(getSupportFragmentManager(), "bottomSheetDialog");
    }

    /**
     * Refreshes recently studied each time the screen returns to the foreground, for example after
     * leaving a chapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshRecentlyStudied();
    }

    /**
     * The adapter is null before the first setAdapter call, so the refresh is skipped in that
     * case.
     */
    private void refreshRecentlyStudied() {
        if (newSubjectDetailRecyclerAdapter != null) {
            newSubjectDetailRecyclerAdapter.refreshRecentStudied();
        }
    }

    @Override
    public void onClickChapter(ChapterData chapterData) {
        launchChapterFeaturesActivity(chapterData);
    }

    /**
     * Needs both the profile and the textbook chosen in the sheet. Ids are sent as strings by
     * concatenation, hasAccess is sent as an int, and the current feature is "SM".
     */
    private void launchChapterFeaturesActivity(ChapterData chapterData) {

        if (QuavodorApplication.getInstance().getNewProfileData() == null || selectedTextbookData == null) {
            showShortToast("Sorry! Something went wrong. Please try again later.");
            return;
        }

        ArrayList<String> arrayList = getChapterFeatures(chapterData);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("chapterFeaturekey", arrayList);
        bundle.putString("chapterNameKey", chapterData.getChapterName());
        bundle.putString("chapterImageUrlKey", chapterData.getImageUrl());
        bundle.putString("subjectId", "" + subjectData.getSubjectId());
        bundle.putString("textbookID", "" + selectedTextbookData.getTextbookId());
        bundle.putString("chapter1d", "" + chapterData.getChapterId());
        bundle.putString("boardId", "" + QuavodorApplication.getInstance().getNewProfileData().getBoardId());
        bundle.putString("gradeId", "" + QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        bundle.putInt("hasAccess", chapterData.getHasAccess());
        bundle.putString("passedCurrentFeature", "SM");
        openActivity(ChapterFeaturesActivity.class, bundle);
    }

    /**
     * The labels are added in a fixed order. Some flags are tested for non-zero and others for
     * exactly 1. A chapter with study material and a chapter test, on an online subject not hidden
     * from questions, starts with Study Material, Popular Questions, TESTS.
     */
    private ArrayList<String> getChapterFeatures(ChapterData chapterData) {
        ArrayList<String> chapterFeatureList = new ArrayList<String>();
        if (chapterData.getHasLp() != 0) {
            chapterFeatureList.add("Study Material");
        }

        if (chapterData.getHasPuzzle() != 0) {
            chapterFeatureList.add("Activities");
        }

        if (subjectData.getHideInAskAns() == 0 && !CommonUtils.isUserOffline()) {

            // popular questions are hidden for offline users
            chapterFeatureList.add("Popular Questions");
        }

        if (chapterData.getHasChapterTest() == 1) {
            chapterFeatureList.add("TESTS");
        }

        if (chapterData.getHasRevisionNotes() != 0) {
            chapterFeatureList.add("Revision Notes");
        }

        if (chapterData.getHasSolvedPaperQuestion() == 1) {
            chapterFeatureList.add("JEE/NEET Questions");
        }

        if (chapterData.getHasBoardPaperQuestion() == 1) {
            chapterFeatureList.add("Board Paper Questions");
        }

        if (new AccountManager().isCurrentCourseHasBookMarkFeature()) {
            chapterFeatureList.add("Bookmark");
        }
        if (subjectData.getHasOnlineTuition() == 1) {
            chapterFeatureList.add("Online Tuition");
        }

        // Video labels depend on the sum of the two counts. For example, 0 NCERT videos and 2 LP
        // videos gives 2, so Videos is added.
        if (chapterData.getNcertVideoCount() + chapterData.getLpVideoCount() != 0) {
            chapterFeatureList.add("Videos");
        }

        return chapterFeatureList;
    }

    /**
     * lottie
     */
    private String animJson = "";

    /**
     * The animation name comes from the subject map and plays after a 1000 ms delay on a Handler
     * on the current thread. Without one, a static image comes from SUBJECT_ID_IMAGE_MAP, or from
     * its entry for key 0.
     */
    private void SetLottieSubjectIcon() {

        // animJson keeps its previous value when the subject has no entry. It starts empty, so the
        // image branches are used.
        if (SubjectDesignConstants.SUBJECTS_ANIM_JSON.containsKey(subjectData.getSubjectId())) {
            animJson = SubjectDesignConstants.SUBJECTS_ANIM_JSON.get(subjectData.getSubjectId());
        }

        if (!TextUtils.isEmpty(animJson)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lottieSubjectIcon.setAnimation(animJson);
                    lottieSubjectIcon.playAnimation();
                }
            }, 1000);

        } else if (SubjectDesignConstants.SUBJECT_ID_IMAGE_MAP.containsKey(subjectData.getSubjectId())) {
            lottieSubjectIcon.setImageResource(SubjectDesignConstants.SUBJECT_ID_IMAGE_MAP.get(subjectData.getSubjectId()));
        } else {
            lottieSubjectIcon.setImageResource(SubjectDesignConstants.SUBJECT_ID_IMAGE_MAP.get(0));
        }
    }

    /**
     * The progress bar is hidden for every response, and a null appData is ignored. A failed
     * response goes to handleCommonErrors whatever its tag.
     */
    @Override
    public void onAPIResponse(AppData appData, String tag) {
        hideProgressBar(progressBar);
        if (appData != null) {
            if (appData.isSucceeded()) {
                switch (tag) {
                    case "batch_student_map_tag": {
                        // The first response carries the student's live class ids as a string. An
                        // empty string ends the chain without a batch info request.
                        String liveClassIds = (String) appData.getData(); //getting student's liveclassids
                        if (!TextUtils.isEmpty(liveClassIds)) {
                            DashboardManager dashboardManager =
                                    new DashboardManager(new DashboardParser(), this);
                            dashboardManager.getBatchInfo("batch_info_tag", liveClassIds);
                        }
                        break;
                    }
                    // Unlike setAdapter, this rebuilds the list in place and notifies the existing
                    // adapter. The adapter already exists because onCreate sets it before sending
                    // the request.
                    case "batch_info_tag": {
                        subjectDetailItemList.clear();
                        setupDataList();
                        newSubjectDetailRecyclerAdapter.notifyDataSetChanged();
                        break;
                    }
                    default: {
                        break;
                    }
                }
            } else {
                handleCommonErrors(appData);
            }
        }
    }

    /**
     * Server errors hide the progress bar and show the message as a short toast.
     */
    @Override
    public void onInternalServerError(String message, String tag) {
        hideProgressBar(progressBar);
        showShortToast(message);
    }

    /**
     * Parsing failures show the exception message as a short toast.
     */
    @Override
    public void onAPIParsingException(JSONException e, String tag) {
        hideProgressBar(progressBar);
        showShortToast(e.getMessage());
    }

    /**
     * Listens for the live class card update action. The receiver forwards its events to this
     * activity through the LiveClassNotificationListener callbacks.
     */
    private void registerReceiverForNotification() {
        appNotificationBridgeBroadcastReceiver = new AppNotificationBridgeBroadcastReceiver()
                .addLiveClassNotificationListener(this);
        IntentFilter filter = new IntentFilter("com.quavodor.school.ACTION_UPDATE_LIVE_CLASS_CARD");
        registerReceiver(appNotificationBridgeBroadcastReceiver, filter);
    }

    /**
     * Skipped when onCreate returned before registering. Otherwise the listener is detached before
     * the receiver is unregistered.
     */
    private void unRegisterReceiverForNotification() {
        if (appNotificationBridgeBroadcastReceiver != null) {
            appNotificationBridgeBroadcastReceiver.removeLiveClassNotificationListener(this);
            unregisterReceiver(appNotificationBridgeBroadcastReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterReceiverForNotification();
    }

    /**
     * Start events need no handling on this screen.
     */
    @Override
    public void onLiveClassStart(Bundle bundle) {

    }

    /**
     * The live-class card is refreshed for any valid payload. Only a status equal to "Watch
     * Recording", ignoring case, also removes the ended class through onLiveClassEnd; "Enter
     * class" and other values do nothing more.
     */
    @Override
    public void onUpdateLiveClassCard(Bundle bundle) {
        if (bundle == null) return;
        FreemiumLiveClassData liveClassData =
                (FreemiumLiveClassData) bundle.getSerializable("LiveClassData");
        if (liveClassData == null) return;

        if (newSubjectDetailRecyclerAdapter != null) {
            newSubjectDetailRecyclerAdapter.refreshTopHeaderLiveClassData(liveClassData);
        }

        if (bundle.containsKey("liveClassStatus")) {
            String classStatus = bundle.getString("liveClassStatus");
            if (!classStatus.equalsIgnoreCase("Enter class")) {
                if (classStatus.equalsIgnoreCase("Watch Recording")) {
                    onLiveClassEnd(bundle, liveClassData);
                }
            }
        }
    }

    /**
     * Only the head of the session list is removed, and only when its class id matches the ended
     * class. For [101, 102], ending 101 leaves [102], while ending 102 changes nothing. The list
     * is rebuilt in both cases.
     */
    public void onLiveClassEnd(Bundle bundle, FreemiumLiveClassData liveClassData) {
        if (upcomingSessionDataList != null && !upcomingSessionDataList.isEmpty()) {
            if (upcomingSessionDataList.size() > 0) {
                FreemiumLiveClassData firstData = upcomingSessionDataList.get(0);
                if (liveClassData.getClassId() == firstData.getClassId()) {
                    upcomingSessionDataList.remove(0);
                }
            }
        }
        setAdapter();
    }

    /**
     * Chapter lists are handled in the bottom sheet itself, so this callback does nothing here.
     */
    @Override
    public void onChaptersFetched(List<ChapterData> chapterData) {}

    public void handleRecentCardsVisibility(boolean isShow){}
}

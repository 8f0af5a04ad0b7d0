/*
 * Turns an incoming VIEW intent into a jump to one app screen, chosen by the URI host and then by
 * its query parameters or path segments. handleDeepLinks checks the intent and hands the host to
 * redirectAccordingToUri. That method checks login for each route, opens the target or
 * SplashActivity, and finishes. Two routes wait on network calls instead. The chapter route
 * completes chapterScreenBundle in onAPIResponse. The noticeboard path route chains a batch lookup
 * and a notice-detail request, matched by tag and sharing the noticeId and batchIds fields. A
 * Lottie loader plays while the activity is visible.
 */
package com.quavodor.school.application.webengage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.mnAnalytics.MnActivityLifecycleCallbacks;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.app_init_auth.controller.SplashActivity;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.challenge.controller.activities.ChallengerActivity;
import com.quavodor.school.modules.content.controller.activities.ActivitySubjectDetail;
import com.quavodor.school.modules.content.controller.activities.ChapterFeaturesActivity;
import com.quavodor.school.modules.content.controller.activities.ChapterListActivity;
import com.quavodor.school.modules.content.controller.activities.NewSubjectDetailActivity;
import com.quavodor.school.modules.content.controller.activities.SubjectFeaturesActivity;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.dashboard.controller.activities.ViewSubscriptionActivity;
import com.quavodor.school.modules.dashboard.model.manager.DashboardManager;
import com.quavodor.school.modules.dashboard.model.parser.DashboardParser;
import com.quavodor.school.modules.doubts.controller.activities.AnaQuestionDetailActivity;
import com.quavodor.school.modules.doubts.controller.activities.ExpertChatActivity;
import com.quavodor.school.modules.live_class.freemium.controller.LiveClassTeacherProfileDetailActivity;
import com.quavodor.school.modules.noticeboard.controller.ImageTypeNoticeBoardActivity;
import com.quavodor.school.modules.noticeboard.controller.NoticeBoardDetailActivity;
import com.quavodor.school.modules.noticeboard.controller.YouTubeNoticeActivity;
import com.quavodor.school.modules.noticeboard.model.NoticeBoardManager;
import com.quavodor.school.modules.noticeboard.model.NoticeBoardParser;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardDetailData;
import com.quavodor.school.modules.olympiad.Controller.AttemptHistoryActivity;
import com.quavodor.school.modules.olympiad.Controller.ExamPrepActivity;
import com.quavodor.school.modules.olympiad.TestConstants.TEST_CATEGORY;
import com.quavodor.school.modules.onlinetution.controller.SessionSummaryActivity;
import com.quavodor.school.modules.profile.UserProfileActivity;
import com.quavodor.school.modules.purchase.controller.MicroProductListActivity;
import com.quavodor.school.modules.purchase.controller.ProductDetailActivity;
import com.quavodor.school.modules.test_planner.controller.PlannerReportActivity;
import com.quavodor.school.modules.youteach.controller.activities.TopAndLatestVideoActivity;
import com.quavodor.school.modules.youteach.controller.activities.YouTeachDashboardActivity;
import com.quavodor.school.modules.youteach.controller.activities.YouTeachVideoPlayingActivity;
import com.quavodor.school.modules.youteach.controller.activities.YouTeachYourVideoActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Implements OnAPIResponseListener so the managers created here report back through onAPIResponse,
 * onInternalServerError and onAPIParsingException. Each callback carries the tag string given when
 * the request was made.
 */
public class DeepLinkActivity extends BaseActivity implements OnAPIResponseListener, MnActivityLifecycleCallbacks.BypassLevelCheck {
    /**
     * Same string as Intent.ACTION_VIEW; handleDeepLinks ignores intents with any other action.
     */
    public static final String DEEP_LINK_ACTION = "android.intent.action.VIEW";
    /**
     * Key of the true flag that getDeepLinkBundle writes into the bundles most routes hand to
     * their target screen.
     */
    public static final String IS_DEEP_LINK_BUNDLE = "isDeepLinkBundle";
    /**
     * Key of the flag written by getDeepLinkBundleForSplash, used only when the question-detail
     * route opens its screen for a logged-out user.
     */
    public static final String IS_DEEP_LINK_BUNDLE_SPLASH = "isDeepLinkBundle_splash";
    /**
     * Loader that stays on screen while routing or the network chains run; it plays in onResume
     * and is cancelled in onPause.
     */
    private LottieAnimationView animationView;
    /**
     * Stays empty until the batch_student_map_tag response stores the student's batch ids; it is
     * then sent with noticeId to the notice screen.
     */
    private String batchIds = "";
    /**
     * Set from the third path segment by the noticeboard path route, where 0 means invalid. It
     * must be set before getBatchDetails, because getNoticeDetail and the notice-detail response
     * read it later.
     */
    private int noticeId;
    /**
     * Shared between the chapter route and the GET_CHAPTER_DATA response. The route fills the link
     * fields, and the response adds chapter data before opening ChapterFeaturesActivity.
     */
    private Bundle chapterScreenBundle = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_link);
        animationView = findViewById(R.id.animation_view);
        // The animation asset is set before routing, so the loader is ready for routes that wait
        // on a network response.
        animationView.setAnimation("lottie/loader_anim.json");
        // Routing runs inside onCreate, so routes that need no request open their target and call
        // finish before the activity is resumed.
        handleDeepLinks();
        // finish only schedules the activity to close, so this call still runs even after a route
        // above has already finished the activity.
        Utils.initSingularSDK(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the animation while the activity is not visible; onResume starts it again.
        animationView.cancelAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        animationView.playAnimation();
    }

    /**
     * Reads the launching intent and passes its URI and host on. Each guard that fails returns
     * before any routing happens.
     */
    private void handleDeepLinks() {
        Intent intent = getIntent();
        String action = intent.getAction();

        // The null check comes first so equals is never called on a missing action.
        if (action == null || !action.equals(DEEP_LINK_ACTION))
            return;

        // The URI is the intent's data; a VIEW intent without data has nothing to route.
        Uri uri = intent.getData();
        if (uri == null)
            return;

        String host = uri.getHost();
        if (host == null)
            return;

        redirectAccordingToUri(uri, host);
    }

    /**
     * Each case makes its own AuthManager and checks login, then opens SplashActivity for a
     * logged-out user. The one exception is the question-detail route. Hosts without a case reach
     * default and nothing happens. The caller guarantees host is non-null, which a String switch
     * needs.
     */
    private void redirectAccordingToUri(Uri uri, String host) {
        AuthManager authManager;
        Bundle bundle;
        switch (host) {
            // The only logged-in route here that does not finish at once. It finishes in
            // onAPIResponse, onInternalServerError or onAPIParsingException once the chapter
            // request returns.
            case DEEP_LINK_HOSTS.CHAPTER_DETAIL_L2_SCREEN:
                authManager = new AuthManager();
                if (authManager.isUserLoggedIn()) {

                    // Query parameters absent from the link come back null and are stored in the
                    // bundle as null.
                    String passedBoardId = uri.getQueryParameter("boardId");
                    String passedGradeId = uri.getQueryParameter("gradeId");
                    String passedCurrentSubjectId = uri.getQueryParameter("subjectId");
                    String textbookId = uri.getQueryParameter("textbookId");
                    String passedCurrentChapterId = uri.getQueryParameter("chapterId");
                    String hasPopularQuestion = uri.getQueryParameter("hasPopularQuestion");
                    String currentFeature = uri.getQueryParameter("feature");
                    // Reassigns the shared field to a fresh flagged bundle, which onAPIResponse
                    // later reads and extends.
                    chapterScreenBundle = getDeepLinkBundle();
                    ArrayList<String> currentChapterFeatures = new ArrayList<String>();
                    // isEmpty also guards against null. Only the literal value 1 adds the feature,
                    // so hasPopularQuestion=true adds nothing.
                    if (!TextUtils.isEmpty(hasPopularQuestion) && hasPopularQuestion.equals("1")){
                        currentChapterFeatures.add("Popular Questions");
                    }
                    // The list is stored now and read back in onAPIResponse, which appends chapter
                    // features after it. Popular Questions therefore always comes first when
                    // present.
                    chapterScreenBundle.putStringArrayList("chapterFeaturekey", currentChapterFeatures);
                    chapterScreenBundle.putString("subjectId", passedCurrentSubjectId);
                    chapterScreenBundle.putString("textbookID", textbookId);
                    chapterScreenBundle.putString("chapter1d", passedCurrentChapterId);
                    chapterScreenBundle.putString("boardId", passedBoardId);
                    chapterScreenBundle.putString("gradeId", passedGradeId);
                    chapterScreenBundle.putString("chapterFeature", currentFeature);

                    // the chapter screen opens once the chapter data arrives in onAPIResponse
                    DeeplinkManager deeplinkManager = new DeeplinkManager(new DeeplinkParser(passedCurrentChapterId), this);
                    // The tag GET_CHAPTER_DATA must match the case labels in onAPIResponse,
                    // onInternalServerError and onAPIParsingException, or the response is dropped.
                    deeplinkManager.getChapterData("GET_CHAPTER_DATA", textbookId, passedCurrentChapterId);
                } else {
                    // finish sits inside this branch because the logged-in branch finishes only
                    // later, from the API callbacks.
                    openActivity(SplashActivity.class);
                    finish();
                }
                break;
            // Routes by the feature parameter. NCERT and SM both need a valid subject and textbook
            // looked up from cached data. Any other value, or none, opens SubjectFeaturesActivity
            // directly.
            case DEEP_LINK_HOSTS.SUBJECT_DETAIL_L2_1_SCREEN:
                authManager = new AuthManager();
                if (authManager.isUserLoggedIn()) {
                    String tab = uri.getQueryParameter("feature");
                    String courseId = uri.getQueryParameter("courseId");
                    String subjectId = uri.getQueryParameter("subjectId");
                    String textBookId = uri.getQueryParameter("textbookId");
                    bundle = getDeepLinkBundle();
                    if (!TextUtils.isEmpty(tab) && tab.equals("NCERT")) {
                        // Looks up the subject in the app's subject list for courseId. A miss
                        // shows a toast and returns, which skips the shared finish further down,
                        // so finish is called here.
                        SubjectData subjectData = getSubjectData(subjectId, courseId);
                        if (subjectData == null) {
                            showLongToast("Invalid Subject");
                            finish();
                            return;
                        }
                        // With tab NCERT the lookup searches the subject's textbook solutions
                        // list, not the plain textbook list.
                        TextbookData textbookData = getTextbookData(subjectData, textBookId, tab);
                        if (textbookData == null) {
                            showLongToast("Invalid Textbook");
                            finish();
                            return;
                        }
                        bundle.putSerializable("passedTextbook", textbookData);
                        // Numeric ids are turned into strings by concatenating an empty string.
                        // The target screen receives them as strings even though the textbook
                        // holds numbers.
                        bundle.putString("textbookID", textbookData.getTextbookId() + "");
                        bundle.putString("subjectId", textbookData.getSubjectId() + "");
                        bundle.putString("PASSED_TEXTBOOK_NAME", textbookData.getName());
                        bundle.putString("hideInAskAns", textbookData.getHideInAskAns() + "");
                        // Board and grade come from the profile held by the application, not from
                        // the link, and are left out when no profile is loaded.
                        if (QuavodorApplication.getInstance().getNewProfileData() != null) {
                            bundle.putString("boardId", QuavodorApplication.getInstance().getNewProfileData().getBoardId() + "");
                            bundle.putString("gradeId", QuavodorApplication.getInstance().getNewProfileData().getGradeId() + "");
                        }
                        bundle.putSerializable("passedSubject", subjectData);
                        // The feature passed on depends on the textbook, not the link. For
                        // example, hasCurr 1 gives NCERT, while 0 or any other value gives TS.
                        if (textbookData.getHasCurr() == 1)
                            bundle.putString("passedCurrentFeature", "NCERT");
                        else
                            bundle.putString("passedCurrentFeature", "TS");
                        openActivity(ChapterListActivity.class, bundle);
                    } else if (!TextUtils.isEmpty(tab) && tab.equals("SM")) {
                        SubjectData subjectData = getSubjectData(subjectId, courseId);
                        if (subjectData == null) {
                            showLongToast("Invalid Subject");
                            finish();
                            return;
                        }
                        TextbookData textbookData = getTextbookData(subjectData, textBookId, tab);
                        if (textbookData == null) {
                            showLongToast("Invalid Textbook");
                            finish();
                            return;
                        }
                        bundle.putString("courseId", courseId);
                        bundle.putString("subjectId", subjectId);
                        bundle.putString("passedCurrentFeature", tab);
                        bundle.putSerializable("openTextbookChapters", textbookData);
                        openActivity(NewSubjectDetailActivity.class, bundle);
                    } else {
                        bundle.putString("courseId", courseId);
                        bundle.putString("subjectId", subjectId);
                        bundle.putString("passedCurrentFeature", tab);
                        openActivity(SubjectFeaturesActivity.class, bundle);
                    }
                } else {
                    openActivity(SplashActivity.class);
                }
                // One finish serves both the logged-in and the logged-out outcome of this route.
                finish();
                break;

            // The link values are passed through unchecked; only the application's junior flag
            // decides which subject screen opens.
            case DEEP_LINK_HOSTS.SUBJECT_DETAIL_L2_SCREEN:
                authManager = new AuthManager();
                if (authManager.isUserLoggedIn()) {
                    String courseId = uri.getQueryParameter("courseId");
                    String subjectId = uri.getQueryParameter("subjectId");
                    String feature = uri.getQueryParameter("feature");
                    bundle = getDeepLinkBundle();
                    bundle.putString("courseId", courseId);
                    bundle.putString("subjectId", subjectId);
                    bundle.putString("passedCurrentFeature", feature);
                    if (QuavodorApplication.getInstance().isJunior())
                        openActivity(ActivitySubjectDetail.class, bundle);
                    else
                        openActivity(NewSubjectDetailActivity.class, bundle);
                } else {
                    openActivity(SplashActivity.class);
                }
                finish();
                break;
            case DEEP_LINK_HOSTS.CHALLENGE:
                authManager = new AuthManager();
                if (authManager.isUserLoggedIn()) {
                    // The target gets only the deep-link flag; no URI parameters are read for this
                    // route.
                    openActivity(ChallengerActivity.class, getDeepLinkBundle());
                } else {
                    openActivity(SplashActivity.class);
                }
                finish();
                break;
            case DEEP_LINK_HOSTS.TEST_REPORT:
                // The helper does its own login check and finish.
                deepLinkTestReportUrl(uri);
                break;
            // Builds a plain Bundle instead of getDeepLinkBundle, so ExamPrepActivity does not get
            // the IS_DEEP_LINK_BUNDLE flag.
            case DEEP_LINK_HOSTS.EXAM_PREP:
                authManager = new AuthManager();
                if (authManager.isUserLoggedIn()) {
                    String testFeature = uri.getQueryParameter("testFeature");
                    String courseName = uri.getQueryParameter("courseName");
                    String isAitsTax = uri.getQueryParameter("isAitsTab");
                    bundle = new Bundle();
                    // The test category is fixed for this route and cannot be chosen by the link.
                    bundle.putInt("test_category", TEST_CATEGORY.TEST_PREP_TESTS);
                    bundle.putString("testFeature", testFeature);
                    bundle.putString("courseName", courseName);
                    // The query key is isAitsTab, and only a value that parses to 1 sets the flag.
                    // For example, isAitsTab=1 gives true, while 0, yes or a missing key give
                    // false.
                    bundle.putBoolean("passed_is_aits_tab", (Utils.parseInt(isAitsTax, 0) == 1));
                    openActivity(ExamPrepActivity.class, bundle);
                } else {
                    openActivity(SplashActivity.class);
                }
                finish();
                break;

            // As with exam prep, a plain Bundle is used, and tabIndex is passed on as a raw
            // string, possibly null.
            case DEEP_LINK_HOSTS.DASHBOARD:
                authManager = new AuthManager();
                if (authManager.isUserLoggedIn()) {
                    String tabIndex = uri.getQueryParameter("tabIndex");
                    bundle = new Bundle();
                    bundle.putString("current_tab_index", tabIndex);
                    openActivity(BottomTabParentActivity.class, bundle);
                } else {
                    openActivity(SplashActivity.class);
                }
                finish();
                break;

            case DEEP_LINK_HOSTS.YOU_TEACH:
                authManager = new AuthManager();
                if (authManager.isUserLoggedIn()) {
                    bundle = getDeepLinkBundle();
                    // The tag picks the screen. latest and top both open TopAndLatestVideoActivity
                    // with that tag, and my opens the user's own videos. Any other non-empty tag
                    // opens nothing, but the activity still finishes below.
                    String tag = uri.getQueryParameter("tag");
                    // The emptiness check also keeps a null tag out of the string switch.
                    if (!TextUtils.isEmpty(tag)) {
                        switch (tag) {
                            case "latest":
                                bundle.putString("tag", "latest");
                                openActivity(TopAndLatestVideoActivity.class, bundle);
                                break;
                            case "my":
                                openActivity(YouTeachYourVideoActivity.class, bundle);
                                break;
                            case "top":
                                bundle.putString("tag", "top");
                                openActivity(TopAndLatestVideoActivity.class, bundle);
                                break;
                        }
                    } else {
                        openActivity(YouTeachDashboardActivity.class, bundle);
                    }
                } else {
                    openActivity(SplashActivity.class);
                }
                finish();
                break;

            case DEEP_LINK_HOSTS.PLANNER:
                authManager = new AuthManager();
                if (authManager.isUserLoggedIn()) {
                    bundle = getDeepLinkBundle();
                    String planerId = uri.getQueryParameter("plannerId");
                    // A missing or unparsable plannerId is passed as -1, not 0.
                    bundle.putInt("test_planner_id", Utils.parseInt(planerId, -1));
                    // PlannerReportActivity is told about the deep link twice: through
                    // IS_DEEP_LINK_BUNDLE and through this separate isDeepLinkNavigation key.
                    bundle.putBoolean("isDeepLinkNavigation", true);
                    openActivity(PlannerReportActivity.class, bundle);
                } else {
                    openActivity(SplashActivity.class);
                }
                finish();
                break;

            case DEEP_LINK_HOSTS.MN_DOMAIN:
                authManager = new AuthManager();
                if (authManager.isUserLoggedIn()) {
                    // Web links are routed by path. For example, /student/42 gives the segments
                    // student and 42, and the first segment picks the handler.
                    List<String> pathSegmentList = uri.getPathSegments();
                    if (pathSegmentList == null || pathSegmentList.isEmpty())
                        return;
                    // A first segment not in DEEP_LINK_PATH_PREFIX reaches default and nothing is
                    // opened.
                    switch (pathSegmentList.get(0)) {
                        case DEEP_LINK_PATH_PREFIX.STUDENT:
                            deepLinkProfileUrl(pathSegmentList);
                            break;
                        case DEEP_LINK_PATH_PREFIX.VIDEO:
                            deepLinkVideoUrl(pathSegmentList);
                            break;
                        case DEEP_LINK_PATH_PREFIX.FREEMIUM_LIVE_CLASSES:
                            deepLinkFreemiumLiveClassUrl(pathSegmentList);
                            break;
                        case DEEP_LINK_PATH_PREFIX.NOTICEBOARD:
                            // Exactly three segments are required. For example, /noticeboard/x/15
                            // yields noticeId 15, while /noticeboard/15 is rejected.
                            if (pathSegmentList != null && pathSegmentList.size() == 3)
                                // the third path segment holds the notice id
                                noticeId = Utils.parseInt(pathSegmentList.get(2), 0);
                            else {
                                showLongToast("Invalid URL");
                                finish();
                                // This break leaves the path switch, so the id check below is
                                // skipped for a rejected URL.
                                break;
                            }

                            // A non-zero id starts the request chain of getBatchDetails, then
                            // getNoticeDetail, then opening a notice screen. The activity stays
                            // open until onAPIResponse finishes it.
                            if (noticeId != 0) {
                                getBatchDetails();
                            } else {
                                showLongToast("Invalid URL");
                                finish();
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    openActivity(SplashActivity.class);
                    finish();
                }
                break;

            // Unlike the path route, the ids come straight from the query, so no network request
            // is made.
            case DEEP_LINK_HOSTS.NOTICEBOARD_DETAIL:
                authManager = new AuthManager();
                if (authManager.isUserLoggedIn()) {
                    bundle = getDeepLinkBundle();
                    String contentType = uri.getQueryParameter("content_type");
                    // These locals hide the fields of the same name, so the noticeId and batchIds
                    // fields are left untouched here.
                    String noticeId = uri.getQueryParameter("notice_id");
                    String batchIds = uri.getQueryParameter("batch_id");
                    // All three parameters must be non-empty. If any is empty, no screen opens and
                    // the activity just finishes below.
                    if (!TextUtils.isEmpty(contentType) && !TextUtils.isEmpty(noticeId) && !TextUtils.isEmpty(batchIds)) {
                        bundle.putInt("noticeId", Utils.parseInt(noticeId, 0));
                        bundle.putString("batchIds", batchIds);
                        // Compares as text against 4 and 2, the same mapping onAPIResponse applies
                        // to a notice's numeric content type. A value such as 04 matches neither
                        // and opens NoticeBoardDetailActivity.
                        if (contentType.equals(String.valueOf(4))) {
                            openActivity(YouTubeNoticeActivity.class, bundle);
                        } else if (contentType.equals(String.valueOf(2))) {
                            openActivity(ImageTypeNoticeBoardActivity.class, bundle);
                        } else {
                            openActivity(NoticeBoardDetailActivity.class, bundle);
                        }
                    }
                } else {
                    openActivity(SplashActivity.class);
                }
                finish();
                break;

            case DEEP_LINK_HOSTS.LIVE_CLASS:
                authManager = new AuthManager();
                if (authManager.isUserLoggedIn()) {
                    bundle = getDeepLinkBundle();
                    String liveClassId = uri.getQueryParameter("liveClassId");
                    String classLiveStaus = uri.getQueryParameter("classLiveStaus");
                    String courseId = uri.getQueryParameter("courseId");
                    // The same id is sent twice, once as the raw string live_class_Id and once
                    // parsed as the int passed_live_class_id.
                    bundle.putString("live_class_Id", liveClassId);
                    // Only classLiveStaus=1 marks the navigation as coming from a live-class
                    // notification; other values add no key.
                    if (!TextUtils.isEmpty(classLiveStaus) && classLiveStaus.equals("1"))
                        bundle.putString("navigation_from", "live_class_notification_action");
                    bundle.putInt("passed_live_class_id", Utils.parseInt(liveClassId, 0));
                    bundle.putInt("courseId", Utils.parseInt(courseId, 0));
                    openActivity(SessionSummaryActivity.class, bundle);
                } else {
                    openActivity(SplashActivity.class);
                }
                finish();
                break;
            case DEEP_LINK_HOSTS.FREEMIUM_LIVE_CLASS:
                authManager = new AuthManager();
                if (authManager.isUserLoggedIn()) {
                    // These query keys use underscores, unlike the camelCase keys of the other
                    // routes. The parsed ids feed the same screen as the free-live-classes web
                    // path.
                    String courseId = uri.getQueryParameter("course_id");
                    String subjectId = uri.getQueryParameter("subject_id");
                    String classId = uri.getQueryParameter("class_id");
                    openFreemiumClass(Utils.parseInt(courseId, 0), Utils.parseInt(subjectId, 0), Utils.parseInt(classId, 0));
                } else {
                    openActivity(SplashActivity.class);
                }
                finish();
                break;
            case DEEP_LINK_HOSTS.PRODUCT:
                authManager = new AuthManager();
                if (authManager.isUserLoggedIn()) {
                    // The helper opens the screen but does not finish; the finish below covers it.
                    handleProductScreensRedirection(uri);
                } else {
                    openActivity(SplashActivity.class);
                }
                finish();
                break;
            // Opens the target for logged-out users too. Their bundle carries
            // IS_DEEP_LINK_BUNDLE_SPLASH instead of IS_DEEP_LINK_BUNDLE.
            case DEEP_LINK_HOSTS.ANA_QUESTION_SCREEN:
                authManager = new AuthManager();
                if (authManager.isUserLoggedIn()) {
                    bundle = getDeepLinkBundle();
                } else {
                    bundle = getDeepLinkBundleForSplash();
                }
                String passedQuestionId = uri.getQueryParameter("questionId");
                // questionId is passed through as a string and may be null.
                bundle.putString("questionId", passedQuestionId);
                openActivity(AnaQuestionDetailActivity.class, bundle);
                finish();
                break;
            case DEEP_LINK_HOSTS.EXPERT_CHAT:
                authManager = new AuthManager();
                if (authManager.isUserLoggedIn()) {
                    bundle = getDeepLinkBundle();
                    String eChatTime = uri.getQueryParameter("e_chat_time");
                    String eUserId = uri.getQueryParameter("e_user_id");
                    String eQuestionId = uri.getQueryParameter("e_question_id");
                    // The e_user_id and e_question_id parameters are renamed to the keys the chat
                    // screen reads, userId and questionId.
                    bundle.putString("userId", eUserId);
                    bundle.putString("questionId", eQuestionId);
                    openActivity(ExpertChatActivity.class, bundle);
                } else {
                    openActivity(SplashActivity.class);
                }
                finish();
            // Hosts with no case of their own end here, and nothing happens.
            default:
                break;
        }
    }

    /**
     * Builds an Intent instead of a bundle, so AttemptHistoryActivity gets no deep-link flag. Ids
     * are sent as int extras and testFeature as a string.
     */
    private void deepLinkTestReportUrl(Uri uri) {
        AuthManager authManager = new AuthManager();
        if (authManager.isUserLoggedIn()) {
            String testId = uri.getQueryParameter("testId");
            String subj_id = uri.getQueryParameter("subjectId");
            String testFeature = uri.getQueryParameter("testFeature");
            String textbookId = uri.getQueryParameter("textbookId");
            String chapterId = uri.getQueryParameter("chapterId");
            String passedTestCategory = uri.getQueryParameter("test_category");

            Intent intent = new Intent(this, AttemptHistoryActivity.class);
            // Each id parameter that is missing or unparsable is sent as 0.
            intent.putExtra("testId", Utils.parseInt(testId, 0));
            intent.putExtra("test_category", Utils.parseInt(passedTestCategory, 0));

            intent.putExtra("subjectId", Utils.parseInt(subj_id, 0));
            intent.putExtra("testFeature", testFeature);
            intent.putExtra("textbookId", Utils.parseInt(textbookId, 0));
            intent.putExtra("chapterId", Utils.parseInt(chapterId, 0));

            openActivity(intent);
        } else {
            openActivity(SplashActivity.class);
        }
        finish();
    }

    /**
     * Returns the first textbook whose id equals the parsed textBookId, or null. That happens when
     * the subject is null, the list is null or empty, the id is empty, or nothing matches. For
     * example, textBookId 12 returns the first entry with getTextbookId() == 12.
     */
    private TextbookData getTextbookData(SubjectData subjectData, String textBookId, String tab) {
        if (subjectData == null)
            return null;
        List<TextbookData> textbookDataList = subjectData.getTextBookList();
        // With tab NCERT the search runs over the solutions list; any other tab searches
        // getTextBookList.
        if (!TextUtils.isEmpty(tab) && tab.equals("NCERT"))
            textbookDataList = subjectData.getTextBookSolutions();
        if (textbookDataList != null && !textbookDataList.isEmpty() && !TextUtils.isEmpty(textBookId)) {
            for (TextbookData textbookData : textbookDataList) {
                if (textbookData.getTextbookId() == Utils.parseInt(textBookId, 0)) {
                    return textbookData;
                }
            }
        }
        return null;
    }

    /**
     * Finds the subject whose id equals the parsed subjectId in the application's subject list for
     * courseId, and returns null when nothing matches.
     */
    private SubjectData getSubjectData(String subjectId, String courseId) {
        // When the link names a different course from the current one, including a null courseId,
        // the cached subject list is cleared before asking for the list of the link's course.
        if (!QuavodorApplication.getInstance().getCourseId().equals(courseId)) {
            QuavodorApplication.getInstance().setSubjectDataList(null);
        }
        List<SubjectData> subjectDataList = QuavodorApplication.getInstance().getSubjectDataList(courseId);
        if (subjectDataList != null && !subjectDataList.isEmpty() && !TextUtils.isEmpty(subjectId)) {
            for (SubjectData subjectData : subjectDataList) {
                if (subjectData.getSubjectId() == Utils.parseInt(subjectId, 0)) {
                    return subjectData;
                }
            }
        }
        return null;
    }

    /**
     * The route needs at least two path segments. For example, a second segment of 7_31_a_b_905
     * opens course 7, subject 31, live class 905. With fewer than five underscore parts it shows
     * an Invalid URL toast. Every path ends in finish.
     */
    private void deepLinkFreemiumLiveClassUrl(List<String> pathSegmentList) {
        String classId = "";
        if (pathSegmentList != null && pathSegmentList.size() >= 2) {
            // second segment holds underscore-separated ids: course first, subject second, live class fifth
            classId = pathSegmentList.get(1);
            if (!TextUtils.isEmpty(classId)) {
                // split drops trailing empty strings, so 7_31_a_b_ has only four parts and is
                // rejected.
                String ids[] = classId.split("_");
                if (ids != null && ids.length >= 5) {
                    String courseId = ids[0];
                    String subjectId = ids[1];
                    int liveClassId = Utils.parseInt(ids[4], 0);
                    openFreemiumClass(Utils.parseInt(courseId, 0), Utils.parseInt(subjectId, 0), liveClassId);
                } else {
                    showLongToast("Invalid URL");
                }
            } else {
                showLongToast("Invalid URL");
            }
        } else {
            showLongToast("Invalid URL");
        }
        finish();
    }

    /**
     * Opens the class screen with all three ids as ints. It does not finish; both callers finish
     * after it returns.
     */
    private void openFreemiumClass(int courseId, int subjectId, int classId) {
        Bundle bundle = getDeepLinkBundle();
        bundle.putInt("classId", classId);
        bundle.putInt("courseId", courseId);
        bundle.putInt("subjectId", subjectId);
        openActivity(LiveClassTeacherProfileDetailActivity.class, bundle);
    }

    /**
     * The second segment becomes the userId, so /student/42 opens the profile of user 42. Any
     * non-empty segment opens the profile with whatever number it parses to. A missing or empty
     * segment only shows a toast, and the activity finishes either way.
     */
    private void deepLinkProfileUrl(List<String> pathSegmentList) {
        String userId = "";
        if (pathSegmentList != null && pathSegmentList.size() >= 2) {
            userId = pathSegmentList.get(1);
            if (!TextUtils.isEmpty(userId)) {
                Bundle bundle = getDeepLinkBundle();
                int user_id = Utils.parseInt(userId, 0);
                bundle.putInt("userId", user_id);
                openActivity(UserProfileActivity.class, bundle);
            } else {
                showLongToast("Invalid URL");
            }
        } else {
            showLongToast("Invalid URL");
        }
        finish();
    }

    /**
     * The second segment is passed unparsed as the POST_ID string, so the video id need not be
     * numeric.
     */
    private void deepLinkVideoUrl(List<String> pathSegmentList) {
        String videoId = "";
        if (pathSegmentList != null && pathSegmentList.size() >= 2) {
            videoId = pathSegmentList.get(1);
            if (!TextUtils.isEmpty(videoId)) {
                Bundle bundle = getDeepLinkBundle();
                bundle.putString("POST_ID", videoId);
                openActivity(YouTeachVideoPlayingActivity.class, bundle);
            } else {
                showLongToast("Invalid URL");
            }
        } else {
            showLongToast("Invalid URL");
        }
        finish();
    }

    @Override
    public void onAPIResponse(AppData data, String tag) {
        if (data != null && data.isSucceeded()) {
            switch (tag) {
                case "GET_CHAPTER_DATA":
                    // For this tag the response object is itself the ChapterData, while the other
                    // tags unwrap their payload with getData.
                    ChapterData chapterData = (ChapterData) data;
                    // Picks up the list the chapter route stored, and falls back to an empty list
                    // if it is absent.
                    ArrayList<String> currentChapterFeatures = chapterScreenBundle.getStringArrayList("chapterFeaturekey");
                    if (currentChapterFeatures == null) {
                        currentChapterFeatures = new ArrayList<String>();
                    }
                    // hasLp and hasRevisionNotes count when non-zero, but hasChapterTest and
                    // hasOnlineTuition only when exactly 1. For example, hasPopularQuestion=1 with
                    // hasLp 2 and hasChapterTest 0 gives Popular Questions, Study Material.
                    if (chapterData.getHasLp() != 0) {
                        currentChapterFeatures.add("Study Material");
                    }

                    if (chapterData.getHasChapterTest() == 1) {
                        currentChapterFeatures.add("TESTS");
                    }

                    if (chapterData.getHasRevisionNotes() != 0) {
                        currentChapterFeatures.add("Revision Notes");
                    }
                    if (chapterData.getHasOnlineTuition() == 1) {
                        currentChapterFeatures.add("Online Tuition");
                    }
                    chapterScreenBundle.putStringArrayList("chapterFeaturekey", currentChapterFeatures);
                    chapterScreenBundle.putString("chapterNameKey", chapterData.getChapterName());
                    chapterScreenBundle.putString("chapterImageUrlKey", chapterData.getImageUrl());
                    chapterScreenBundle.putInt("hasAccess",chapterData.getHasAccess());
                    // The chapter screen is opened as if from search, so the same flag is set for
                    // every chapter link.
                    chapterScreenBundle.putBoolean("passed_from_search", true);
                    openActivity(ChapterFeaturesActivity.class, chapterScreenBundle);
                    this.finish();
                    break;
                case "batch_student_map_tag":
                    // The first response of the noticeboard chain. Its payload is stored in the
                    // field so the notice screen can receive it later.
                    batchIds = (String) data.getData();
                    if(!TextUtils.isEmpty(batchIds)) {
                        // The second request reads the noticeId field set by the path route.
                        getNoticeDetail();
                    } else {
                        showLongToast("Student not mapped to any batch");
                        finish();
                    }
                    break;
                case "req_tag_get_notice_detail":
                    // A null payload opens nothing, but the activity still finishes.
                    NoticeBoardDetailData noticeDetailData = ((NoticeBoardDetailData) data.getData());
                    if (noticeDetailData != null) {
                        // Content type 4 opens the YouTube notice, 2 opens the image notice, and
                        // any other value opens the plain detail screen.
                        int contentType = noticeDetailData.getContentType();
                        Bundle bundle = getDeepLinkBundle();
                        bundle.putInt("noticeId", noticeId);
                        bundle.putString("batchIds", batchIds);
                        if (contentType == 4) {
                            openActivity(YouTubeNoticeActivity.class, bundle);
                        } else if (contentType == 2) {
                            openActivity(ImageTypeNoticeBoardActivity.class, bundle);
                        } else {
                            openActivity(NoticeBoardDetailActivity.class, bundle);
                        }
                    }
                    finish();
                    break;
                default:
                    break;
            }

        } else {
            handleCommonErrors(data);
        }
    }

    @Override
    public void onInternalServerError(String errorMessage, String tag) {
        switch (tag) {
            case "GET_CHAPTER_DATA":
                if (new AuthManager().isUserLoggedIn()) {
                    openActivity(BottomTabParentActivity.class);
                } else {
                    openActivity(SplashActivity.class);
                }
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void onAPIParsingException(JSONException exception, String tag) {
        switch (tag) {
            case "GET_CHAPTER_DATA":
                if (new AuthManager().isUserLoggedIn()) {
                    openActivity(BottomTabParentActivity.class);
                } else {
                    openActivity(SplashActivity.class);
                }
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * A missing or empty page parameter is treated as dashboard. Matching is exact, so an unknown
     * page also opens the dashboard.
     */
    private void handleProductScreensRedirection(final Uri uri) {
        String page = uri.getQueryParameter("page");
        if (TextUtils.isEmpty(page))
            page = "dashboard";
        switch (page) {
            case "Product_Category":
                // The bundle declared here is in scope for the whole switch, which is why the
                // Product_Details case reassigns it instead of declaring a new one.
                Bundle bundle = getDeepLinkBundle();
                bundle.putBoolean("isOlympiadProductOnly", true);
                openActivity(MicroProductListActivity.class, bundle);
                break;
            case "Profile_Upgrade_Subscription":
                openActivity(ViewSubscriptionActivity.class, getDeepLinkBundle());
                break;
            case "Product_Details":
                String productId = uri.getQueryParameter("productId");
                String imageUrl = uri.getQueryParameter("imageUrl");
                bundle = getDeepLinkBundle();
                // A missing or unparsable productId is passed as 0, and imageUrl goes through as a
                // raw string.
                bundle.putInt("productId", Utils.parseInt(productId, 0));
                bundle.putString("imageUrl", imageUrl);
                openActivity(ProductDetailActivity.class, bundle);
                break;
            case "dashboard":
            default:
                // Opens the dashboard with a null bundle, so it gets no deep-link flag, unlike the
                // other product pages.
                openActivity(BottomTabParentActivity.class, null);
                break;
        }
    }

    /**
     * Returns a new bundle on each call, so extras added by one route never carry over to another.
     */
    private Bundle getDeepLinkBundleForSplash() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(DeepLinkActivity.IS_DEEP_LINK_BUNDLE_SPLASH, true);
        return bundle;
    }

    /**
     * Returns a fresh bundle holding only the IS_DEEP_LINK_BUNDLE flag; callers add their own keys
     * to it.
     */
    private Bundle getDeepLinkBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(DeepLinkActivity.IS_DEEP_LINK_BUNDLE, true);
        return bundle;
    }

    /**
     * Step one of the noticeboard chain. Its result arrives in onAPIResponse under
     * batch_student_map_tag, which then calls getNoticeDetail.
     */
    private void getBatchDetails() {
        DashboardManager dashboardManager = new DashboardManager(new DashboardParser(), this);
        dashboardManager.getBatchStudentMap("batch_student_map_tag");
    }

    /**
     * Step two. It must run only after noticeId is set, and its result arrives under
     * req_tag_get_notice_detail.
     */
    private void getNoticeDetail() {
        NoticeBoardManager noticeBoardManager = new NoticeBoardManager(new NoticeBoardParser(), this);
        noticeBoardManager.getNoticeBoardDetail("req_tag_get_notice_detail", noticeId);
    }

    /**
     * The host strings redirectAccordingToUri matches with String.equals, so a link's host must
     * equal one of these exactly to be routed.
     */
    public interface DEEP_LINK_HOSTS {
        String DASHBOARD = "dashboard";
        String YOU_TEACH = "you_teach";
        String PLANNER = "planner";
        String LIVE_CLASS = "liveclass";
        String NOTICEBOARD_DETAIL = "noticeboard_detail";
        /**
         * The web host; links on it are routed by their first path segment through
         * DEEP_LINK_PATH_PREFIX instead of by query parameters.
         */
        String MN_DOMAIN = "www.quavodor.com";
        String FUN_FACT = "funFact";
        String CUSTOM_TAB = "custom_tab";
        String CHAPTER_DETAIL_L2_SCREEN = "chapter_detail_l3_screen";
        String SUBJECT_DETAIL_L2_SCREEN = "subject_detail_l2_screen";
        String SUBJECT_DETAIL_L2_1_SCREEN = "subject_detail_l2_1_screen";
        String CHALLENGE = "challenge";
        String ANA_QUESTION_SCREEN = "question_detail";
        String EXPERT_CHAT = "expert_chat_confirmation";
        String EXAM_PREP = "exam_prep";
        String FREEMIUM_LIVE_CLASS = "freemium_live_class";
        String TEST_REPORT = "test_report";
        //product:
        String PRODUCT = "product";
        String PRODUCT_DESCRIPTION = "product_description";
    }

    /**
     * Values of the first path segment for web-host links, each chosen in the MN_DOMAIN case of
     * redirectAccordingToUri.
     */
    public interface DEEP_LINK_PATH_PREFIX {
        String NOTICEBOARD = "noticeboard";
        String STUDENT = "student";
        String VIDEO = "video";
        /**
         * Links under this prefix carry their ids in one underscore-separated second segment,
         * which deepLinkFreemiumLiveClassUrl splits apart.
         */
        String FREEMIUM_LIVE_CLASSES = "free-live-classes";
    }
}

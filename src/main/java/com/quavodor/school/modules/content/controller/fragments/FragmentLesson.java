/*
 * Shows one lesson at a time from a chapter's study material in a WebView, and reports reading
 * progress and time spent to the server. Moving to a lesson runs a fixed chain, whether it is the
 * first load, slideLessonHtml, entry from search or the Next button. If the lesson lists video
 * ids, a get_videos request fills the video placeholders in the lesson html; then a topic_test
 * request stores the lesson's test questions, and that response calls updateFragView to render the
 * html. When the WebView finishes loading, pageLoaded decides which footer buttons show and hides
 * the host's progress bar. Every step reads and writes the shared currentLessonPosition index into
 * the lesson list, and the host must be a StudyMaterialActivity that implements
 * FragmentCallBackHandler.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quavodor.school.R;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.FeatureTabViewCallbackHandler;
import com.quavodor.school.common.MLog;
import com.quavodor.school.common.OnPageLoaded;
import com.quavodor.school.common.WebAppInterface;
import com.quavodor.school.db.LessonProgressDao;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.content.controller.activities.StudyMaterialActivity;
import com.quavodor.school.modules.content.controller.activities.TopicTestActivity;
import com.quavodor.school.modules.content.model.data.ChapterStudyMaterial;
import com.quavodor.school.modules.content.model.data.Lesson;
import com.quavodor.school.modules.content.model.data.McQuestion;
import com.quavodor.school.modules.content.model.data.VideoObj;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.content.model.parser.StudyModuleParser;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.user.util.MnLollipopWebView;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Acts as the response listener for every StudyModuleManager it creates. All network results
 * therefore arrive through onAPIResponse and the two error callbacks, told apart by the tags
 * get_videos and topic_test. It is also its own OnPageLoaded listener for WebView load and touch
 * events.
 */
public class FragmentLesson extends Fragment implements FeatureTabViewCallbackHandler, OnPageLoaded, OnAPIResponseListener {

    private String TAG = "LessonFragment";
    private ChapterStudyMaterial studyMaterial;
    private FragmentCallBackHandler callBackHandler;
    private TextView mTopicTestMsgTv;
    private LinearLayout lLStudyContentFooter;
    private RelativeLayout mTopicTestContainerRl;
    private RelativeLayout mNextTopicRl;
    private Dialog contentLoaderWaitDialog;
    /**
     * Static, so one start time is shared by all instances. updateFragView resets it each time a
     * lesson is rendered. The Next button, onStop and slideLessonHtml subtract it from the current
     * time to get the milliseconds spent on the lesson.
     */
    private static long mStartTime;
    private int currentLessonId;
    private int mSubjectId;
    /**
     * Holds the passedSloId argument. It is read as a lesson id when the fragment was opened from
     * search, and as a position in the lesson list otherwise.
     */
    private int mPos;
    private int mChapterId;
    private int mTextbookId;
    private boolean mIsPassedFromSearch;
    /**
     * Used only to schedule and cancel runnableToSendLpStatusWhenNoTest.
     */
    Handler mhander = new Handler();

    /**
     * Shared by the Next and topic test footer buttons; initLessonList registers it on both.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.f_lesson_next_text_container:
                    // Time spent is reported for the lesson being left, before the index moves,
                    // and only when that lesson's stored status is not 1. Example: mStartTime 1000
                    // and now 46000 sends 45000.
                    long endTime = System.currentTimeMillis();
                    long diff = endTime - mStartTime;
                    int iSloId= studyMaterial.getLessons().get(currentLessonPosition).getLessonId();
                    int lessonStatus = new LessonProgressDao().getLessonStatus(mChapterId, mSubjectId, mTextbookId, iSloId);
                    if(lessonStatus!=1){
                        sendSloTimeSpent(iSloId, diff);
                    }
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(SharedPrefUtils.getCurrentPageType().toString(), "Content_Page", "Next Lesson"), getActivity());
                    MLog.e("DEBUG123-" + TAG,"current page index"+studyMaterial.getLessons().size());
                    MLog.e("DEBUG123-" + TAG,"current page"+currentLessonPosition);

                    // After the increment, a lesson with video ids goes through the video fetch
                    // first; otherwise the topic test is requested directly. Both paths end in
                    // updateFragView through onAPIResponse.
                    currentLessonPosition++;
                    if(isValidIndex(currentLessonPosition,studyMaterial.getLessons())&&!TextUtils.isEmpty(studyMaterial.getLessons().get(currentLessonPosition).getCommaSepVideoIds())){
                        fetchStudyHtmlVideosAndSetInHtml();
                    }else {
                        getTopicTestOfCurrentSlo();
                    }

                    break;

                // Opens the test for the current lesson. The ids come from the host
                // StudyMaterialActivity's fields rather than from this fragment's arguments, but
                // are passed under the same keys the fragment reads.
                case R.id.f_lesson_topic_test_container:
                    Intent intent = new Intent(getActivity(), TopicTestActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("passedSubject", (Serializable) studyMaterial.getLessons().get(currentLessonPosition));
                    bundle.putInt("chapter1d", (((StudyMaterialActivity) getActivity()).mChapterId));
                    bundle.putInt("textbookID", (((StudyMaterialActivity) getActivity()).mTextBookId));
                    bundle.putInt("subjectId", (((StudyMaterialActivity) getActivity()).mSubjectId));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
            }
        }
    };
    /**
     * Posted 90 seconds after a lesson with no test questions is rendered. It is cancelled when
     * another lesson is rendered or the view is destroyed, so only a lesson left open for the full
     * delay is sent with status 1.
     */
    private Runnable runnableToSendLpStatusWhenNoTest;
    private OnPageLoaded pageLoadedListener;
    private LinearLayout studyMaterialParent;
    private MnLollipopWebView mLessonWebView;
    private int currentLessonPosition;
    private View rootContainerView;

    /**
     * A non-null result that failed or holds no data is only logged. A null result is handled only
     * for get_videos while MNOFFLINE_HIDE_UNAVAILABLE_VIDEOS is set; there every placeholder is
     * stripped and the topic test is still requested. Any other null result ends the chain with
     * nothing rendered.
     */
    @Override
    public void onAPIResponse(AppData data, String responseTag) {
        if (data != null) {
            if (data.getData() != null && data.isSucceeded()) {
                switch (responseTag) {
                    case "topic_test":
                        ArrayList<McQuestion> flashTestQuestions = (ArrayList<McQuestion>) data.getData();
                        // Storing the questions on the lesson lets updateFragView, pageLoaded and
                        // sendSloStatusToServer decide on the test button and the delayed progress
                        // post.
                        studyMaterial.getLessons().get(currentLessonPosition).setFlashTestQuestions(flashTestQuestions);
                        hideProgressDialog();
                        updateFragView();
                        break;
                    case "get_videos":
                        ArrayList<String> videoIds = new ArrayList<>();
                        // With the flag set, videoIds starts as every id the lesson lists and
                        // loses each id whose placeholder was replaced. What remains are ids the
                        // response gave no url for, or whose placeholder was not in the html.
                        if (CommonConstants.MNOFFLINE_HIDE_UNAVAILABLE_VIDEOS)
                            videoIds.addAll(Arrays.asList(studyMaterial.getLessons().get(currentLessonPosition).getCommaSepVideoIds().split(",")));
                        String lessonHtml = studyMaterial.getLessons().get(currentLessonPosition).getLessonHtml();
                        HashMap<String, VideoObj> hm = (HashMap<String, VideoObj>) data.getData();
                        // Placeholders have the form [[VIDEO:id]]. Example: ids a,b with only a in
                        // the response: [[VIDEO:a]] becomes a's url and b stays in videoIds. With
                        // the flag set, [[VIDEO:b]] is then replaced by an empty string; with the
                        // flag clear it stays in the html.
                        for (Map.Entry<String, VideoObj> entry : hm.entrySet()) {
                            String videoId = "[[VIDEO:" + entry.getKey() + "]]";
                            if (lessonHtml.contains(videoId)) {
                                lessonHtml = lessonHtml.replace(videoId, entry.getValue().getmVideoUrl());
                                if (CommonConstants.MNOFFLINE_HIDE_UNAVAILABLE_VIDEOS)
                                    videoIds.remove(entry.getKey());
                            }
                        }
                        if (CommonConstants.MNOFFLINE_HIDE_UNAVAILABLE_VIDEOS) {
                            for (String id : videoIds) {
                                lessonHtml = lessonHtml.replace("[[VIDEO:" + id + "]]", "");
                            }
                        }
                        // Writing the html back into the lesson makes the substituted version the
                        // one updateFragView later renders.
                        studyMaterial.getLessons().get(currentLessonPosition).setLessonHtml(lessonHtml);
                        getTopicTestOfCurrentSlo();
                        break;
                }
            } else {
                handleErrors(data);
            }
        }else if(responseTag.equalsIgnoreCase("get_videos")
                && CommonConstants.MNOFFLINE_HIDE_UNAVAILABLE_VIDEOS) {
            // A null video response with the flag set still shows the lesson, stripped of all its
            // video placeholders, instead of stopping the chain.
            ArrayList<String> videoIds = new ArrayList<>();
            String lessonHtml = studyMaterial.getLessons().get(currentLessonPosition).getLessonHtml();
            videoIds.addAll(Arrays.asList(studyMaterial.getLessons().get(currentLessonPosition).getCommaSepVideoIds().split(",")));
            for (String id : videoIds) {
                lessonHtml = lessonHtml.replace("[[VIDEO:" + id + "]]", "");
            }
            studyMaterial.getLessons().get(currentLessonPosition).setLessonHtml(lessonHtml);
            getTopicTestOfCurrentSlo();
        }
    }

    /**
     * Requests the current lesson's test questions under the tag topic_test. The offline query
     * string carries the subject, textbook, chapter and lesson ids from the fragment's arguments.
     * Its response is the step that finally renders the lesson.
     */
    private void getTopicTestOfCurrentSlo() {
        StudyModuleManager studyModuleManager = new StudyModuleManager(new StudyModuleParser(), this);
        studyModuleManager.fetchTopicTest(studyMaterial.getLessons().get(currentLessonPosition).getLessonId(),
                "topic_test",
                OfflineUtils.getOfflineParamsQueryString(mSubjectId + "",
                        mTextbookId + "",
                        mChapterId + "",
                        studyMaterial.getLessons().get(currentLessonPosition).getLessonId() + ""));
    }

    private void handleErrors(AppData data) {
        String errMgs = data.getErrorMessage();
        MLog.e(TAG, errMgs);
    }

    /**
     * The spinner is the host activity's progress bar. It stays visible until pageLoaded or an
     * error callback hides it.
     */
    private void showProgressDialog() {
        ((StudyMaterialActivity) getActivity()).getProgressBar().setVisibility(View.VISIBLE);
    }

    /**
     * For an offline user, a failed video or test request still renders the lesson with whatever
     * html and questions it already has; for other users the status is only logged.
     */
    @Override
    public void onInternalServerError(String status, String tagname) {
        hideProgressDialog();
        if (OfflineUtils.isValidOfflineUser
                && (tagname.equalsIgnoreCase("get_videos")
                || tagname.equalsIgnoreCase("topic_test"))) {
            updateFragView();
        }
        MLog.e(TAG, status);
    }

    @Override
    public void onAPIParsingException(JSONException jsException, String tagname) {
        hideProgressDialog();
        if (OfflineUtils.isValidOfflineUser
                && (tagname.equalsIgnoreCase("get_videos")
                || tagname.equalsIgnoreCase("topic_test"))) {
            updateFragView();
        }
        MLog.e(TAG, jsException.getMessage());
    }

    /**
     * Takes the chapter material from the host activity only if none is set yet; the cast requires
     * the host to be a StudyMaterialActivity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (studyMaterial == null) {
            studyMaterial = ((StudyMaterialActivity) getActivity()).getChapterStudyMaterialObj();
            MLog.e("DEBUG123-" + TAG,"calling lession fragment"+studyMaterial);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each id falls back to 0 when its argument is missing, and all keep their old values when
        // there are no arguments at all.
        Bundle args = getArguments();
        if (args != null) {
            mPos = args.getInt("passedSloId", 0);
            mIsPassedFromSearch = args.getBoolean("passed_from_search", false);
            mSubjectId = args.getInt("subjectId", 0);
            mTextbookId = args.getInt("textbookID", 0);
            mChapterId = args.getInt("chapter1d", 0);
        }
        initializeUi(inflater, container);

        if (this.studyMaterial == null || (this.studyMaterial.getLessons() != null && this.studyMaterial.getLessons().size() == 0)) {
            getActivity().finish();
        } else {
            // Search entry passes a lesson id, while the normal path passes a list position.
            if(mIsPassedFromSearch){
                slideLessonHtmlForSearch(mPos);
            }else {
                slideLessonHtml(mPos, false);
            }
        }

        // Sends lesson progress with status 1 for currentLessonId and the total lesson count,
        // using ids from the activity's intent. It also calls setIsToLoadFragmentVal(true) on the
        // activity first.
        runnableToSendLpStatusWhenNoTest = new Runnable() {
            @Override
            public void run() {
                MLog.e("DEBUG123-" + TAG, "getActivity()" + getActivity());
                ((StudyMaterialActivity) getActivity()).setIsToLoadFragmentVal(true);
                StudyModuleManager mLessonProgressModulesManager = new StudyModuleManager(new StudyModuleParser(), FragmentLesson.this);
                mLessonProgressModulesManager.sendLessonProgressDataToServer(getActivity(),
                        getActivity().getIntent().getIntExtra("subjectId",0),
                        getActivity().getIntent().getIntExtra("textbookID",0),
                        getActivity().getIntent().getIntExtra("chapter1d",0),
                        currentLessonId,
                        1, studyMaterial.getLessons().size());
            }
        };

        return rootContainerView;
    }

    /**
     * Time on the last lesson is reported here, since no Next press follows it; other lessons
     * report when the user moves away from them.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(studyMaterial!=null && currentLessonPosition==studyMaterial.getLessons().size()-1){
            long endTime = System.currentTimeMillis();
            long diff = endTime - mStartTime;
            int iSloId= studyMaterial.getLessons().get(currentLessonPosition).getLessonId();
            int lessonStatus = new LessonProgressDao().getLessonStatus(mChapterId, mSubjectId, mTextbookId, iSloId);
            if(lessonStatus!=1){
                sendSloTimeSpent(iSloId, diff);
            }
        }
    }

    /**
     * Clearing studyMaterial makes any later pageLoaded return early. Removing the pending
     * runnable stops the 90 second status post once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        studyMaterial = null;
        mhander.removeCallbacks(runnableToSendLpStatusWhenNoTest);
        contentLoaderWaitDialog = null;
        CommonUtils.unbindDrawables(getStudyMaterialParent());
        System.gc();
    }


    /**
     * Shows the progress bar and requests urls for the lesson's comma separated video ids under
     * the tag get_videos. onAPIResponse then fills the html and continues to the topic test.
     */
    private void fetchStudyHtmlVideosAndSetInHtml() {
        showProgressDialog();
        StudyModuleManager studyModuleManager = new StudyModuleManager(new StudyModuleParser(), this);
        studyModuleManager.fetchStudyContentVideos(studyMaterial.getLessons().get(currentLessonPosition).getCommaSepVideoIds(),
                "get_videos",
                OfflineUtils.getOfflineParamsQueryString(mSubjectId + "",
                        mTextbookId + "",
                        mChapterId + "",
                        studyMaterial.getLessons().get(currentLessonPosition).getLessonId() + ""));
    }

    /**
     * Inflates the layout, asks the host to set up its drawer, configures the WebView and finds
     * the footer views. initLessonList must run after the footer views are found, because it
     * registers the click listener on them.
     */
    private void initializeUi(LayoutInflater inflator, ViewGroup container) {

        rootContainerView = inflator.inflate(R.layout.f_lesson, container, false);
        setStudymaterialparent((LinearLayout) rootContainerView.findViewById(R.id.studyMateria_parent));
        ((StudyMaterialActivity) getActivity()).setUpDrawer();


        mLessonWebView = (MnLollipopWebView) rootContainerView.findViewById(R.id.lessonHtmlWebView);
        // The fragment registers itself as the load listener that both the web client and the
        // touch listener notify.
        pageLoadedListener = (OnPageLoaded) this;
        setLoadListener(pageLoadedListener);

        setWebViewSettings(mLessonWebView);
        lLStudyContentFooter = (LinearLayout) rootContainerView.findViewById(R.id.lLStudyContentFooter);
        mNextTopicRl = (RelativeLayout) rootContainerView.findViewById(R.id.f_lesson_next_text_container);
        mTopicTestContainerRl = (RelativeLayout) rootContainerView.findViewById(R.id.f_lesson_topic_test_container);
        mTopicTestMsgTv = (TextView) rootContainerView.findViewById(R.id.textview_topictest);

        initLessonList();
        initDialog();

    }

    /**
     * JavaScript is enabled and a WebAppInterface is exposed to page scripts under the name
     * Android. LOAD_NO_CACHE stops the WebView from serving resources from its cache.
     */
    private void setWebViewSettings(MnLollipopWebView webView){

        webView.setWebViewClient(new MyWebClient());
        WebSettings webSettings = webView.getSettings();
        CommonUtils.setWebViewContentFontSize(webSettings, getActivity());

        webView.freeMemory();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.getLoadsImagesAutomatically();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addJavascriptInterface(new WebAppInterface(getActivity()), "Android");
        // Every touch re-runs pageLoaded(true), refreshing the footer buttons. Returning false
        // lets the WebView still handle the touch for scrolling and links.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getLoadListener().pageLoaded(true);
                return false;
            }
        });
        // Returning true consumes long presses, so the WebView's default long-press handling does
        // not run.
        mLessonWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * getSloIndex maps the lesson id to a position and falls back to the first lesson if no id
     * matches. currentLessonId is set here so the delayed status runnable has an id even before
     * sendSloStatusToServer runs.
     */
    private void slideLessonHtmlForSearch(int sloId) {
        currentLessonPosition = getSloIndex(sloId);
        currentLessonId=studyMaterial.getLessons().get(currentLessonPosition).getLessonId();
        if(!TextUtils.isEmpty(studyMaterial.getLessons().get(currentLessonPosition).getCommaSepVideoIds())) {
            fetchStudyHtmlVideosAndSetInHtml();
        }else {
            getTopicTestOfCurrentSlo();
        }
    }

    /**
     * Builds a loader dialog that cannot be dismissed by cancelling.
     */
    private void initDialog() {
        contentLoaderWaitDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        contentLoaderWaitDialog.setContentView(R.layout.dialog_loader);
        contentLoaderWaitDialog.setCancelable(false);
    }

    /**
     * Runs during onCreateView before any lesson is chosen, so currentLessonPosition is still 0
     * here. With one lesson the footer starts hidden; with more it starts visible. pageLoaded
     * later sets the final state.
     */
    private void initLessonList() {

        mTopicTestContainerRl.setOnClickListener(mClickListener);
        mNextTopicRl.setOnClickListener(mClickListener);


        if (studyMaterial == null) {
            Toast.makeText(getActivity(), "Optimizing Application as your device is running low on memory", Toast.LENGTH_LONG).show();
        } else {
            //Show footer only if not last topic
            if (currentLessonPosition < studyMaterial.getLessons().size() - 1) {
                lLStudyContentFooter.setVisibility(View.VISIBLE);
            } else {
                lLStudyContentFooter.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Example: with three lessons, positions 0 to 2 are valid and 3 or -1 are not; a null or empty
     * list rejects every position.
     */
    private boolean isValidIndex(int position, List<Lesson> lessons) {
        if (lessons == null || lessons.size() == 0) {
            return false;
        }

        if (position < 0 || position >= lessons.size()) {
            return false;
        }

        return true;
    }

    /**
     * Reports the milliseconds spent on a lesson as a decimal string, using the fragment's
     * argument ids.
     */
    private void sendSloTimeSpent(int iSloId, long diff){
        StudyModuleManager studyModuleManager = new StudyModuleManager(new StudyModuleParser(),FragmentLesson.this);
        studyModuleManager.sendTimeSpentOnSlo(mSubjectId, mTextbookId, mChapterId, iSloId, diff+"");
    }

    /**
     * Notifies the load listener when a page finishes; this is how pageLoaded learns that the html
     * from updateFragView is in place.
     */
    class MyWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (getLoadListener() != null){
                getLoadListener().pageLoaded(true);
            }
        }
    }

    /**
     * Stores the chapter material under passedContent.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("passedContent", studyMaterial);
    }

    /**
     * Contract the host activity must fulfil; of its methods, this fragment calls only
     * sendBackReturnIntent.
     */
    public interface FragmentCallBackHandler {
        void slideContent(int position);

        void sendBackReturnIntent();

        SubjectData getCurrSubject();

        TextbookData getCurrentBook();

        int getSubjectId();

        List<String> getLessonNameList();
    }

    /**
     * A host that does not implement FragmentCallBackHandler fails here with a ClassCastException
     * whose message starts with the activity's string form.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            callBackHandler = (FragmentCallBackHandler) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ChapterFragmentDataHandler");
        }
    }


    //slide the lesson html to the index specified
    public void slideLessonHtml(int position, boolean isSloTimeSpentRequired) {

        // When the flag is true and the target differs from the current lesson, time on the lesson
        // being left is reported first, unless its status is 1. The new position is then stored
        // and the same video-then-test chain starts; onCreateView calls this with false.
        if(isSloTimeSpentRequired){
            if(position != currentLessonPosition){
                long endTime = System.currentTimeMillis();
                long diff = endTime - mStartTime;
                int iSloId= studyMaterial.getLessons().get(currentLessonPosition).getLessonId();
                int lessonStatus = new LessonProgressDao().getLessonStatus(mChapterId, mSubjectId, mTextbookId, iSloId);
                if(lessonStatus!=1){
                    sendSloTimeSpent(iSloId, diff);
                }
            }
        }

        currentLessonPosition = position;
       if(!TextUtils.isEmpty(studyMaterial.getLessons().get(currentLessonPosition).getCommaSepVideoIds())) {
            fetchStudyHtmlVideosAndSetInHtml();
        }else {
            getTopicTestOfCurrentSlo();
        }
    }


    /**
     * Tab callback that sends the result back to the host and closes the screen.
     */
    @Override
    public void updateFragmentView() {
        callBackHandler.sendBackReturnIntent();
        getActivity().finish();
    }


    /**
     * Before the last lesson, Next shows and the test button shows only if there are questions. On
     * the last lesson, Next hides, and the footer and test button show only if there are
     * questions. Example: lessons 0 to 2 at position 1 with no questions shows Next and hides the
     * test button.
     */
    @Override
    public void pageLoaded(boolean isCreated) {
        if (getActivity() == null || studyMaterial == null) {
            return;
        }
        // Status is read with the ids from the activity's intent. Status 1 labels the test button
        // Retake Test; any other value labels it Start Test.
        int state = new LessonProgressDao().getLessonStatus(getActivity().getIntent().getIntExtra("chapter1d",0), getActivity().getIntent().getIntExtra("subjectId",0), getActivity().getIntent().getIntExtra("textbookID",0) ,studyMaterial.getLessons().get(currentLessonPosition).getLessonId());
        MLog.e("DEBUG123-" + TAG, "state" + state);
        List<McQuestion> flashTestQuestion = new ArrayList<>();
        flashTestQuestion = studyMaterial.getLessons().get(currentLessonPosition).getFlashTestQuestions();
       if (studyMaterial != null && currentLessonPosition < studyMaterial.getLessons().size() - 1) {
            mNextTopicRl.setVisibility(View.VISIBLE);
            lLStudyContentFooter.setVisibility(View.VISIBLE);
           if (flashTestQuestion.size() > 0) {
                    mTopicTestContainerRl.setVisibility(View.VISIBLE);
                    if (state == 1)
                        mTopicTestMsgTv.setText("Retake Test");
                    else
                        mTopicTestMsgTv.setText("Start Test");
                } else {
                    mTopicTestContainerRl.setVisibility(View.GONE);
                }
        } else {
            mNextTopicRl.setVisibility(View.GONE);
        }
        if (studyMaterial != null && (currentLessonPosition == studyMaterial.getLessons().size() - 1) && flashTestQuestion.size() > 0) {
            mNextTopicRl.setVisibility(View.GONE);

            lLStudyContentFooter.setVisibility(View.VISIBLE);
            mTopicTestContainerRl.setVisibility(View.VISIBLE);
            if (state == 1)
                mTopicTestMsgTv.setText("Retake Test");
            else
                mTopicTestMsgTv.setText("Start Test");
        }
        hideProgressDialog();
        // Both callers in this class pass true; false would close the host activity.
        if (!isCreated)
            getActivity().finish();
    }

    private void hideProgressDialog() {
        ((StudyMaterialActivity) getActivity()).getProgressBar().setVisibility(View.GONE);
    }

    /**
     * Example: for lesson ids 11, 25, 40, passing 25 returns 1, while 99 returns 0, the same as a
     * match on the first lesson.
     */
    private int getSloIndex(int passedChapterId) {
        if (studyMaterial != null) {
            for (int i = 0; i < studyMaterial.getLessons().size(); i++) {
                if (studyMaterial.getLessons().get(i).getLessonId() == passedChapterId)
                    return i;
            }
        }
        return 0;
    }


    /**
     * Renders the current lesson, and the order of steps matters. The start time resets so time is
     * measured from this render. Any pending status post for the previous lesson is cancelled
     * before sendSloStatusToServer may schedule a new one. The html load is posted to the
     * WebView's message queue.
     */
    public void updateFragView() {
         mStartTime = System.currentTimeMillis();
        showProgressDialog();

        // Here the footer shows only for a last lesson with questions; for other lessons it stays
        // hidden until pageLoaded shows it after the html loads.
        if (currentLessonPosition == studyMaterial.getLessons().size() - 1 && studyMaterial.getLessons().get(currentLessonPosition).getFlashTestQuestions().size() > 0) {

            lLStudyContentFooter.setVisibility(View.VISIBLE);
        } else {
            lLStudyContentFooter.setVisibility(View.GONE);
        }
        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(SharedPrefUtils.getCurrentPageType().toString(), "Content_Page", "Next Lesson"), getActivity().getApplicationContext());
        mhander.removeCallbacks(runnableToSendLpStatusWhenNoTest);
        MLog.e("DEBUG123-" + TAG, "updateFragmentView");

        final ArrayList<Lesson> l = new ArrayList<Lesson>();
        l.add(studyMaterial.getLessons().get(currentLessonPosition));
        try {
            sendSloStatusToServer();
            final String lessonTitle = "<html><body><p style=\"font-size:130%;\"><b>" + studyMaterial.getLessons().get(currentLessonPosition).getLessonTitle() + "</b></p> </body> </html>";
            // The lesson title is prepended as a bold paragraph at 130 percent size, and the
            // result is loaded as UTF-8 html with a null base url.
            mLessonWebView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean toStartWithNone = true;
                        // Subject id 17 requests the hashed html with false; every other subject
                        // requests it with true.
                        if (mSubjectId == 17) {
                            toStartWithNone = false;
                        }
                        String hashedLessonContentHtml = lessonTitle + studyMaterial.getLessons().get(currentLessonPosition)
                                .getHashedLessonHtml(toStartWithNone);
                        mLessonWebView.loadDataWithBaseURL(null, hashedLessonContentHtml, "text/html", "UTF-8", null);
                    } catch (Exception e) {
                        MLog.d(TAG, e.getMessage());
                    }
                }
            });

            // Sends a VIEW_LESSON tracking event. The lesson id is the activity's passed id when
            // that is non-zero, else the current lesson's id. Without a StudyMaterialActivity
            // host, the event is sent without these ids.
            TrackingData trackingData = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("VIEW_LESSON");
            if (getActivity() != null && getActivity() instanceof StudyMaterialActivity) {
                StudyMaterialActivity activity = (StudyMaterialActivity) getActivity();
                trackingData.setSubjectId(activity.getSubjId()).setTextBookId(activity.getTextBookId()).setChapterId(activity.getChapterId());
                trackingData.setSloId(activity.getPassedSloId() == 0 ? studyMaterial.getLessons().get(currentLessonPosition).getLessonId() : activity.getPassedSloId());
            }
            InternalTrackingManager.getInstance().sendInternalTracking(trackingData);
        } catch (Exception e) {
            MLog.e("DEBUG123-" + TAG, e.getMessage());
        }
    }

    /**
     * @return the studyMaterialParent
     */
    public LinearLayout getStudyMaterialParent() {
        return studyMaterialParent;
    }

    /**
     * @param studyMaterialParent the studyMaterialParent to set
     */
    public void setStudymaterialparent(LinearLayout studyMaterialParent) {
        this.studyMaterialParent = studyMaterialParent;
    }

    /**
     * Status 1 leads to nothing further. Status 2 sends status 0 on a new thread. For any status
     * other than 1, a lesson with no test questions schedules the 90 second runnable to send
     * status 1. Example: status 2 with no questions sends 0 now and 1 later if the user stays. Any
     * exception here is caught and ignored, and then currentLessonId is not updated.
     */
    private void sendSloStatusToServer() {
        List<McQuestion> questions = new ArrayList<McQuestion>();
        questions = studyMaterial.getLessons().get(currentLessonPosition).getFlashTestQuestions();
        if (studyMaterial != null && studyMaterial.getLessons() != null && studyMaterial.getLessons().size() > 0) {
            try {

                int state = new LessonProgressDao().getLessonStatus(getActivity().getIntent().getIntExtra("chapter1d",0), getActivity().getIntent().getIntExtra("subjectId",0), getActivity().getIntent().getIntExtra("textbookID",0),studyMaterial.getLessons().get(currentLessonPosition).getLessonId());
                MLog.e("DEBUG123-" + TAG, "current page status5555" + state);

                if (state != 1) {
                    if (state == 2) {
                        new Thread(new Runnable() {
                            public void run() {
                                MLog.e("DEBUG123-" + TAG, "current page status calling for 0");
                                ((StudyMaterialActivity) getActivity()).setIsToLoadFragmentVal(true);
                                StudyModuleManager mLessonProgressModulesManager = new StudyModuleManager(new StudyModuleParser(), FragmentLesson.this);
                                mLessonProgressModulesManager.sendLessonProgressDataToServer(getActivity(),
                                        getActivity().getIntent().getIntExtra("subjectId",0),
                                        getActivity().getIntent().getIntExtra("textbookID",0),
                                        getActivity().getIntent().getIntExtra("chapter1d",0),
                                        studyMaterial.getLessons().get(currentLessonPosition).getLessonId(),
                                        0, studyMaterial.getLessons().size());
                            }
                        }).start();

                    }
                    if (questions.size() == 0) {
                        mhander.postDelayed(runnableToSendLpStatusWhenNoTest, 90000);
                    }
                }
                currentLessonId=studyMaterial.getLessons().get(currentLessonPosition).getLessonId();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Returns the listener that the web client and touch handler notify; initializeUi sets it to
     * this fragment.
     */
    public OnPageLoaded getLoadListener() {
        return pageLoadedListener;
    }

    public void setLoadListener(OnPageLoaded pageLoadedListener) {
        this.pageLoadedListener = pageLoadedListener;
    }

    /**
     * The two-argument OnPageLoaded callback has no effect here.
     */
    @Override
    public void pageLoaded(boolean setTouchListener, View webView) {

    }


}

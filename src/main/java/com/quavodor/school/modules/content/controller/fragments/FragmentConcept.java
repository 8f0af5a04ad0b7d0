/*
 * Shows one lesson of a chapter in a WebView, reading the lesson from a list held by the
 * application object at the position given in the fragment arguments. If the lesson has no HTML
 * yet or its video markers are not yet replaced, the study module manager fetches the HTML;
 * onAPIResponse then adds a topic-test and next-topic footer, fetches the lesson's videos and
 * swaps their markers for URLs before the page is loaded. Otherwise the stored HTML is loaded
 * directly. After each page load, JavaScript shows or hides the footer blocks by lesson state and
 * position. A 90-second timer, started when the fragment becomes visible, reports the lesson as
 * studied and is cancelled when it is hidden.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.WebAppInterface;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.content.controller.activities.TopicTestActivity;
import com.quavodor.school.modules.content.model.data.ChapterStudyMaterial;
import com.quavodor.school.modules.content.model.data.Lesson;
import com.quavodor.school.modules.content.model.data.VideoObj;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.content.model.parser.StudyModuleParser;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.onlinetution.model.data.SloDetailsData;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.FileUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Acts as the listener for both the HTML request and the video request, and tells their responses
 * apart by request tag.
 */
public class FragmentConcept extends Fragment implements OnAPIResponseListener {

    private WebView mChapterContentWv;
    /**
     * Host activity captured in onAttach; startTopicTest later casts it to BaseActivity, so the
     * host must be one.
     */
    private Activity context;
    /**
     * Shared list from the application object; the entry at index is replaced and edited in place,
     * so fetched HTML and the videoReplaced flag stay available when this fragment is created
     * again.
     */
    private ArrayList<Lesson> lessonArrayList;
    /**
     * Position of this fragment's lesson in lessonArrayList; setUserVisibleHint also reads it
     * again from the arguments.
     */
    private int index;
    public int mSubjectId;
    public int mTextBookId;
    public int mChapterId;
    private ProgressBar progressBar;
    /**
     * Runs for 90000 ms with 1000 ms ticks that do nothing; only onFinish matters, so the lesson
     * is reported after 90 seconds without a cancel. cancel() stops the countdown, and a later
     * start() counts the full 90 seconds again.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(90000, 1000) {

        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            markAsStudiedForProgress();
        }
    };
    String chapterName;

    public FragmentConcept(){}

    /**
     * Values go into the arguments bundle rather than fields, so they come back when the platform
     * recreates the fragment; the keys must match the ones onCreate reads.
     */
    public static FragmentConcept init(int index, int subject_id, int textbook_id, int chapter_id, String chapterName) {
        FragmentConcept frag = new FragmentConcept();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("subjectId", subject_id);
        args.putInt("textbookId", textbook_id);
        args.putInt("chapterId", chapter_id);
        args.putString("chapterName", chapterName);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to a Context that is not an
        // Activity.
        this.context = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lessonArrayList = QuavodorApplication.getInstance().getLessonArrayList();
        index = getArguments().getInt("index");
        mSubjectId = getArguments().getInt("subjectId");
        mTextBookId = getArguments().getInt("textbookId");
        mChapterId = getArguments().getInt("chapterId");
        chapterName = getArguments().getString("chapterName");

        // A STUDY_LESSON event is sent on each onCreate, only when OfflineUtils.validateUser()
        // returns true and the switch-mode preference is on.
        if(OfflineUtils.validateUser()) {
            if(SharedPrefUtils.getSwitchMode()) {
                sendStudyLessonInternalTracking(lessonArrayList.get(index).getLessonId());
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.concepts_adapter_layout, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        CommonUtils.setProgressBarColor(getActivity(), progressBar);
        mChapterContentWv = (WebView) rootView.findViewById(R.id.wvChapterContent);
        // The client and the JavaScript bridges are installed before getStudyMaterialHtmlData
        // loads anything, because the page-finished callback and the footer's onClick depend on
        // them.
        setWebViewSettings(mChapterContentWv, rootView);
        getStudyMaterialHtmlData();
        return rootView;
    }

    /**
     * Chooses between a network fetch and a direct load. Example: a lesson that has HTML but
     * videoReplaced false is fetched again; one with HTML and videoReplaced true goes straight to
     * setUpData. When the list check fails, setUpData is still called.
     */
    private void getStudyMaterialHtmlData() {
        if ((lessonArrayList != null) && (lessonArrayList.size() > 0) && (index < lessonArrayList.size()) && (lessonArrayList.get(index) != null)) {
            if (TextUtils.isEmpty(lessonArrayList.get(index).getLessonHtml()) || !lessonArrayList.get(index).getVideoReplaced()) {
                showProgress(true);
                StudyModuleParser parser = new StudyModuleParser(getActivity(), mSubjectId, mChapterId, mTextBookId, lessonArrayList.get(index).getLessonId());
                StudyModuleManager manager = new StudyModuleManager(parser, this);
                // The ids are sent as strings; the tag "study_material_content_request" is what
                // routes the reply in onAPIResponse.
                manager.fetchStudyMaterialHtmlContent(lessonArrayList.get(index).getLessonId() + "",mChapterId+"",mTextBookId+"",
                        "study_material_content_request", OfflineUtils.getOfflineParamsQueryString(mSubjectId+"",mTextBookId+"",mChapterId+"",lessonArrayList.get(index).getLessonId()+""));

            } else {
                setUpData();
            }
        } else {
            setUpData();
        }
    }

    /**
     * Posts the visibility change to the UI thread so it can be called from API callbacks; it does
     * nothing once getActivity() returns null.
     */
    private void showProgress(final boolean shouldShow) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (shouldShow) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * The title paragraph sits in its own html/body block and the lesson HTML follows after its
     * closing tags, with the MathJax file content placed before both. The base URL is null.
     */
    private void loadDataOnWebView(WebView view) {
        Lesson lesson = lessonArrayList.get(index);
        String html = "<html><body><p style=\"font-size:130%;\"><b>" + lesson.getLessonTitle() + "</b></p> </body> </html>";
        html += lesson.getLessonHtml();
        view.loadDataWithBaseURL(null, FileUtils.getMathJaxFile(context) + html, "text/html", "UTF-8", null);

        // Tracking errors are caught and printed, so a failure here never stops the page that has
        // already been loaded.
        try {
            TrackingData trackingData = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("VIEW_LESSON");
            trackingData.setSubjectId(mSubjectId).setTextBookId(mTextBookId).setChapterId(mChapterId);
            trackingData.setSloId(lesson.getLessonId());
            InternalTrackingManager.getInstance().sendInternalTracking(trackingData);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Posted to the WebView's queue. It calls the setVisibility function that addFooterToHTML
     * appends, toggling the elements with ids topicTestButton and nextChapter.
     */
    private void setTopicTestViewHTML(final WebView helpWebView, final int position) {
        final Lesson lesson = lessonArrayList.get(position);
        if (lesson == null) {
            return;
        }
        helpWebView.post(new Runnable() {
            @Override
            public void run() {
                // topicTestsFetched is set in setUpData to 1 when the chapter data has at least
                // five questions for this lesson, which shows the button.
                if (lesson.getTopicTestsFetched() > 0) {
                    helpWebView.loadUrl("javascript:setVisibility('topicTestButton','block')");
                } else {
                    helpWebView.loadUrl("javascript:setVisibility('topicTestButton','none')");
                }

                // Example: with 4 lessons, positions 0 to 2 show "SWIPE FOR NEXT TOPIC" and
                // position 3, the last, hides it.
                if(position < lessonArrayList.size() - 1) {
                    helpWebView.loadUrl("javascript:setVisibility('nextChapter','block')");
                } else {
                    helpWebView.loadUrl("javascript:setVisibility('nextChapter','none')");
                }
            }
        });

    }

    //This function will be responsible for all typr of set ups in the web view.
    //For example dynamic change of fonts etc.
    private void setWebViewSettings(WebView helpWebView, View view) {

        // The client gets this fragment's index, so onPageFinished toggles the footer of the
        // matching lesson.
        helpWebView.setWebViewClient(new MyWebClient(index, helpWebView));
        WebSettings webSettings = helpWebView.getSettings();
        CommonUtils.setWebViewContentFontSize(webSettings, context
        );
        helpWebView.freeMemory();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.getLoadsImagesAutomatically();
        // JavaScript is required for the setVisibility calls and for the TopicTest bridge used by
        // the footer button.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(android.webkit.WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The bridges are registered only when the lesson exists. The name "TopicTest" must match
        // the footer's onClick call 'TopicTest.startTopicTest(position)'.
        if ((lessonArrayList != null) && (lessonArrayList.size() > 0) && (index < lessonArrayList.size()) && (lessonArrayList.get(index) != null)) {
            helpWebView.addJavascriptInterface(new WebAppInterface(context, mSubjectId, mChapterId, mTextBookId, lessonArrayList.get(index).getLessonId(), "Within_Concept", "F1",chapterName), "Android");
            helpWebView.addJavascriptInterface(new WebAppInterfaceTopicTest(context), "TopicTest");
        }
    }

    /**
     * Page-side bridge that the footer's "TAKE A TOPIC TEST" button calls through the name
     * TopicTest.
     */
    class WebAppInterfaceTopicTest {
        private Context context;

        /**
         * Instantiate the interface and set the context
         */
        public WebAppInterfaceTopicTest(Context c) {
            context = c;
        }

        /**
         * position comes from the footer markup, which is the index passed to addFooterToHTML. The
         * launch is posted through a Handler rather than run inside the JavaScript call.
         */
        @JavascriptInterface
        public void startTopicTest(final int position) {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    FragmentConcept.this.startTopicTest(position);
                }
            });
        }
    }

    /**
     * Sends the whole Lesson as a serializable extra with the chapter, textbook and subject ids.
     * The launch goes through BaseActivity.openActivity, so the host has to be a BaseActivity.
     */
    private void startTopicTest(int position) {
        Intent intent = new Intent(context, TopicTestActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("passedSubject", lessonArrayList.get(position));
        bundle.putInt("chapter1d", mChapterId);
        bundle.putInt("textbookID", mTextBookId);
        bundle.putInt("subjectId", mSubjectId);
        intent.putExtras(bundle);
        ((BaseActivity) context).openActivity(intent);
    }

    class MyWebClient extends WebViewClient {

        int position;
        WebView helpWebView = null;

        MyWebClient(int position, WebView helpWebView) {
            this.position = position;
            this.helpWebView = helpWebView;
        }

        /**
         * Runs after each page load, including the loadDataWithBaseURL call; it hides the spinner
         * and then sets the footer's visibility.
         */
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            showProgress(false);
            setTopicTestViewHTML(helpWebView, position);
        }
    }

    /**
     * Appends the footer to the lesson HTML. The topic-test block is left out for junior users,
     * while the next-topic block and the setVisibility script are always added. Example: position
     * 2 produces onClick 'TopicTest.startTopicTest(2)'.
     */
    private String addFooterToHTML(String html, int position) {
        html += "<div id='topicTestWrapper' style='text-align:center; font-family:arial; margin-top:10px; margin-top:50px'>";
        if(!QuavodorApplication.getInstance().isJunior()){
            html += "<div id='topicTestButton' style='margin-bottom:50px; display:block; padding-top:40px; padding-bottom:40px; box-shadow:0px 0px 5px #cdcdcd'>";
            html += "<div style='border:2px solid #cdcdcd; border-radius:50px; padding:20px; display:inline-block; width:40px; height:40px'><img class='asset' src='file:///android_asset/img/syllabus.png' style='margin-top:3px; margin-left:2px'/></div>";
            html += "<div style='font-size:18px; font-weight:500; font-family:arial; margin:10px'>Strengthen this topic</div>";
            html += "<div style='padding:10px 20px; color:#ffffff; background:#00AE78; border-radius:50px; display:inline-block;' onClick='TopicTest.startTopicTest(" + position + ")'>TAKE A TOPIC TEST</div>";
            html += "</div>";
        }
        html += "<div id='nextChapter' style='display:block; margin-bottom:10px'><img class='asset' src='file:///android_asset/img/up_arrow.png' style='margin-bottom:5px; width:15px'/><div style='font-size:13px; margin-bottom:40px'>SWIPE FOR NEXT TOPIC</div></div>";
        html += "</div>";

        html += "<script>function setVisibility(id,visibility){document.getElementById(id).style.display=visibility}</script>";

        return html;
    }

    /**
     * Sets the lesson's topic-test flag from the chapter's SLO data, reading the entry at the same
     * index as the lesson, then loads the page. Example: 3 logged-in plus 2 logged-out questions
     * give 5, so the flag is 1; a total of 4 gives 0. A null or empty list leaves the flag
     * unchanged.
     */
    private void setUpData() {
        AccountManager accountmanager = new AccountManager();
        List<SloDetailsData> slodata = accountmanager.getsloDataforChapter(mChapterId);
        Lesson lesson = lessonArrayList.get(index);
        if ((slodata != null) && (slodata.size() > 0)) {
            if ((slodata.get(index).getNoOfLogInQuestion() + slodata.get(index).getNoOfLoggedOutQuestion()) >= 5) {
                lesson.setTopicTestsFetched(1);
            } else {
                lesson.setTopicTestsFetched(0);
            }
        }
        loadDataOnWebView(mChapterContentWv);
    }

    /**
     * If the lesson lists video ids, it clears videoReplaced and requests them under the tag
     * "get_videos". Otherwise it loads the page straight away.
     */
    private void fetchVideoData() {
        Lesson lesson = lessonArrayList.get(index);
        String commaSepVideoIds = lesson.getCommaSepVideoIds();
        showProgress(false);
        if (!TextUtils.isEmpty(commaSepVideoIds) && commaSepVideoIds.length() > 0) {
            lesson.setVideoReplaced(false);
            showProgress(true);
            int sloId = lesson.getLessonId();
            StudyModuleParser parser = new StudyModuleParser(sloId, "");
            StudyModuleManager manager = new StudyModuleManager(parser, this);
            manager.fetchStudyContentVideos(commaSepVideoIds, "get_videos",OfflineUtils.getOfflineParamsQueryString(mSubjectId+"",mTextBookId+"",mChapterId+"",sloId+""));
        } else {
            setUpData();
        }
    }

    @Override
    public void onAPIResponse(AppData data, String requestTag) {
        if (data != null) {
            if (data.isSucceeded()) {
                switch (requestTag) {
                    case "study_material_content_request":
                        ChapterStudyMaterial chapterStudyMaterial = (ChapterStudyMaterial) data;
                        List<Lesson> list = chapterStudyMaterial.getLessons();
                        // The first lesson in the reply is taken as this fragment's lesson and
                        // replaces the shared entry at index, so later lookups by index see the
                        // new HTML.
                        Lesson lesson = list.get(0);
                        String html = lesson.getLessonHtml();
                        // The footer is added before the video step, so replaceVideoIds works on
                        // the HTML that already includes it.
                        html = addFooterToHTML(html, index);
                        lesson.setLessonHtml(html);
                        lessonArrayList.set(index, lesson);
                        fetchVideoData();
                        break;

                    case "get_videos":
                        replaceVideoIds(data);
                        setUpData();
                        break;
                }
            } else {
                BaseActivity baseActivity = getBaseActivity();
                if (baseActivity != null) {
                    baseActivity.handleCommonErrors(data);
                }
            }
        }
    }

    /**
     * Replaces each [[VIDEO:id]] marker with the URL from the response. Example: map {12 to u12}
     * turns "[[VIDEO:12]]" into "u12". videoReplaced is set first, so this lesson is not fetched
     * again even if some markers remain.
     */
    private void replaceVideoIds(AppData video_data) {
        lessonArrayList.get(index).setVideoReplaced(true);
        List<String> videoIdListFromLesson = new ArrayList<>();
        // When this constant is on, every id in the lesson's comma list is collected. Ids that are
        // matched are removed from the list, and the markers left over are deleted at the end.
        if(CommonConstants.MNOFFLINE_HIDE_UNAVAILABLE_VIDEOS) {
            videoIdListFromLesson.addAll(Arrays.asList(lessonArrayList.get(index).getCommaSepVideoIds().split(",")));
        }
        // The response data must be a HashMap keyed by the video id as a string.
        Map<String , VideoObj> videoMap = (HashMap<String, VideoObj>) video_data.getData();
        String sloContent = lessonArrayList.get(index).getLessonHtml();
        Set<Map.Entry<String, VideoObj>> set = videoMap.entrySet();
        for (Map.Entry<String, VideoObj> me : set) {
            String videoId = "[[VIDEO:" + me.getKey() + "]]";
            if (sloContent.contains(videoId)) {
                sloContent = sloContent.replace(videoId, me.getValue().getmVideoUrl());
                if(CommonConstants.MNOFFLINE_HIDE_UNAVAILABLE_VIDEOS) {
                    videoIdListFromLesson.remove(me.getKey());
                }
            }
        }

        // Handles combined markers of two or more ids, e.g. [[VIDEO:12,34]] becomes the URL of 12
        // followed by the URL of 34.
        Pattern pattern = Pattern.compile("(VIDEO:(\\d+(?:,\\d+)+))");
        // The pattern does not include the brackets, so group(2) is the bare id list; ids missing
        // from the map add nothing. Example: [[VIDEO:12,99]] with 99 absent becomes just u12.
        Matcher matcher = pattern.matcher(sloContent);

        while (matcher.find()) {
            String multipleVideo = "";

            for(String vidId : matcher.group(2).split(",")) {
                VideoObj videoObj = videoMap.get(vidId);
                if (videoObj != null) {
                    multipleVideo += videoObj.getmVideoUrl();
                }
            }
            sloContent = sloContent.replace("[[VIDEO:" + matcher.group(2).toString() + "]]", multipleVideo);
        }

        if(CommonConstants.MNOFFLINE_HIDE_UNAVAILABLE_VIDEOS) {
            // Example: the lesson lists "12,34" and only 12 came back, so the [[VIDEO:34]] marker
            // is removed.
            for(String videoId : videoIdListFromLesson)
                sloContent = sloContent.replace("[[VIDEO:" + videoId + "]]", "");
        }

        lessonArrayList.get(index).setLessonHtml(sloContent);
    }

    private BaseActivity getBaseActivity() {
        final FragmentActivity activity = getActivity();
        return ((activity != null) && (activity instanceof BaseActivity)) ? (BaseActivity) activity : null;
    }

    @Override
    public void onInternalServerError(String message, String requestTag) {
        if (getBaseActivity() != null) {
            getBaseActivity().hideProgressBar(progressBar);
            getBaseActivity().showShortToast(message);
        }

        if (requestTag.equals("get_videos")) {
            lessonArrayList.get(index).setVideoReplaced(true);
            setUpData();
        }
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        if (getBaseActivity() != null) {
            getBaseActivity().hideProgressBar(progressBar);
            getBaseActivity().showShortToast(e.getMessage());
        }
    }

    /**
     * Called when the timer finishes. It sends status 1 and the total lesson count for this
     * lesson, and its listener ignores every result, so a failure goes unnoticed.
     */
    public void markAsStudiedForProgress() {
        Lesson lesson = lessonArrayList.get(index);
        if (lesson == null) {
            return;
        }
        int sloId = lesson.getLessonId();
        int contentSize = lessonArrayList.size();
        StudyModuleParser parser = new StudyModuleParser();
        OnAPIResponseListener listener = new OnAPIResponseListener() {
            @Override
            public void onAPIResponse(AppData data, String requestTag) {

            }

            @Override
            public void onAPIParsingException(JSONException e, String requestTag) {

            }

            @Override
            public void onInternalServerError(String message, String requestTag) {

            }
        };
        StudyModuleManager manager = new StudyModuleManager(parser, listener);
        manager.sendLessonProgressDataToServer(context, mSubjectId, mTextBookId, mChapterId, sloId, 1, contentSize);
    }

    private void startTimerForLessonProgress(boolean isStartTimer) {
        if (countDownTimer != null) {
            if (isStartTimer) {
                countDownTimer.start();
            } else {
                countDownTimer.cancel();
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        index = getArguments().getInt("index");
        lessonArrayList = QuavodorApplication.getInstance().getLessonArrayList();
        if (isVisibleToUser) {
            Lesson lesson = lessonArrayList.get(index);

            if (lesson == null) {
                return;
            }

            if (lesson != null && lesson.getTopicTestsFetched() != 1) {
                startTimerForLessonProgress(true);
            }


        } else {
            startTimerForLessonProgress(false);
        }
    }

    /**
     * Builds the STUDY_LESSON event from the profile data and this fragment's ids. The course id
     * goes through Utils.parseInt with 0 as its second argument, and the time spent is always sent
     * as "0".
     */
    public void sendStudyLessonInternalTracking(int sloId){
        TrackingData trackingData = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("STUDY_LESSON");
        InternalTrackingManager.getInstance().sendInternalTracking(
                trackingData.setUserId(QuavodorApplication.getInstance().getNewProfileData().getUserId())
                        .setCourseId(Utils.parseInt(QuavodorApplication.getInstance().getCourseId(), 0))
                        .setCurriculumId(QuavodorApplication.getInstance().getNewProfileData().getBoardId())
                        .setGradeId(QuavodorApplication.getInstance().getNewProfileData().getGradeId())
                        .setTextBookId(mTextBookId)
                        .setSubjectId(mSubjectId)
                        .setChapterId(mChapterId)
                        .setSloId(sloId)
                        .setLessonTimeSpend("0"));
    }

}

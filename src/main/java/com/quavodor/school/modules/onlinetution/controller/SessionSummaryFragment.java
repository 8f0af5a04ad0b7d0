/*
 * Loads one live class session and builds a summary screen for it through a chain of network
 * requests, each started from the response of the one before. The chain runs through the session
 * by class id, the session details, the chapter's other sessions and its tests, test attempt
 * stats, the teacher profile, chapter hotness, study material and embedded videos; a step with
 * nothing to fetch moves on at once. All requests report to onAPIResponse, which dispatches on the
 * request tag and on whether sessionData is set yet. Results build up in fields that setAdapter
 * turns into an ordered card list. A failed or null response ends the chain with no cards, and
 * picking another session from the bottom sheet resets the fields and starts the chain again.
 */
package com.quavodor.school.modules.onlinetution.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.CourseData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.content.model.data.ChapterStudyMaterial;
import com.quavodor.school.modules.content.model.data.Lesson;
import com.quavodor.school.modules.content.model.data.VideoObj;
import com.quavodor.school.modules.content.model.manager.ContentManager;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.content.model.manager.TestManager;
import com.quavodor.school.modules.content.model.parser.ContentParser;
import com.quavodor.school.modules.content.model.parser.StudyModuleParser;
import com.quavodor.school.modules.content.widgets.GridSpaceItemDecoration;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.dashboard.model.data.ProfessorData;
import com.quavodor.school.modules.live_class.freemium.model.data.LiveClassData;
import com.quavodor.school.modules.olympiad.TestParser;
import com.quavodor.school.modules.olympiad.model.TestListingData;
import com.quavodor.school.modules.onlinetution.model.data.CardTypeData;
import com.quavodor.school.modules.onlinetution.model.data.SessionData;
import com.quavodor.school.modules.onlinetution.model.data.TeacherProfile;
import com.quavodor.school.modules.onlinetution.model.data.TestDetailData;
import com.quavodor.school.modules.onlinetution.model.manager.TutionManager;
import com.quavodor.school.modules.onlinetution.model.parser.TutionParser;
import com.quavodor.school.modules.onlinetution.model.util.SessionUtil;
import com.quavodor.school.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class SessionSummaryFragment extends Fragment
        implements OnAPIResponseListener,
        ChapterSessionBottomSheetFragment.SessionChangeListener {

    /**
     * Card type codes stored on each item through setMnCardType. setAdapter adds cards in the
     * order hotness, session, download notes, tests, concepts, which is not their numeric order.
     */
    public interface SessionSummaryItemType {
        int HOTNESS_METER_CARD = 0;
        int SESSION_CARD =1;
        int TEST_CARD =2;
        int CONCEPTS_CARD =3;
        int DOWNLOAD_NOTES =4;
    }
    /**
     * Starts as the live class id from the arguments. changeSession replaces it with the chosen
     * session's class id, and it is sent with courseId in the first request.
     */
    private int classId;
    private int courseId;
    private String navigationFrom;
    /**
     * Null until the first session response arrives. onAPIResponse uses this to tell the two
     * SESSION_DATA_BY_COURSEID responses apart, and most later steps dereference it.
     */
    private SessionData sessionData;
    /**
     * Cards handed to the adapter. setAdapter only appends to this list, so onCreate and
     * changeSession clear it before it is rebuilt.
     */
    private ArrayList<CardTypeData> sessionSummaryDataList = new ArrayList<>();
    /**
     * Sessions of the same chapter, filled only while the list is empty. The floating button shows
     * only when it holds more than one.
     */
    private ArrayList<SessionData> moreSessionDataList =new ArrayList<>();
    private RecyclerView rcvSessionSummary;
    /**
     * Copied from sessionData in getStudyMaterialData. It stays null when the chain skips that
     * step, and it is passed to the adapter either way.
     */
    private String commaSepSloIds;
    private ArrayList<TestListingData> testList =  new ArrayList<TestListingData>();
    private ChapterStudyMaterial studyMaterial;
    private ChapterData chapterDataWithHotness;
    /**
     * Overwritten each time getAllTestIdsFromSessionList runs.
     */
    private List<TestDetailData> testDetailDataList = new ArrayList<>();
    private ProgressBar progressBar;
    private FloatingActionButton fabBtnChapterMoreSession;
    /**
     * Position reported by the bottom sheet through changeSession, and passed back to the sheet
     * the next time it opens.
     */
    private int selectedTextbookIndex;
    /**
     * Written as a side effect of isPastClass.
     */
    private boolean isLiveClassOver;

    /**
     * The keys must match the ones read in onCreate. The live class id is stored under
     * passed_live_class_id and becomes classId.
     */
    public static SessionSummaryFragment newInstance(int courseId,int liveClassid, String navigationFrom) {
        SessionSummaryFragment fragment = new SessionSummaryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("passed_live_class_id", liveClassid);
        bundle.putString("navigation_from", navigationFrom);
        bundle.putInt("courseId", courseId);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionSummaryDataList.clear();
        Bundle bundle = getArguments();
        // With no arguments, classId and courseId stay 0 and onCreateView still sends the first
        // request with them.
        if (bundle == null){
            return;
        }
        classId = bundle.getInt("passed_live_class_id", 0);
        courseId = bundle.getInt("courseId", 0);
        navigationFrom = bundle.getString("navigation_from", null);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_session_summary,null,false);
        initUi(view);
        // Starts the request chain. initUi must run first because this step shows progressBar.
        getSessionDataByClassId();
        return view;
    }

    public void initUi(View view){
        rcvSessionSummary = (RecyclerView)view.findViewById(R.id.rcvSessionSummary);
        // With no item animator, adapter swaps and item updates appear without animation.
        rcvSessionSummary .setItemAnimator(null);
        rcvSessionSummary.setNestedScrollingEnabled(true);
        rcvSessionSummary.setHasFixedSize(false);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        CommonUtils.setProgressBarColor(getActivity(),progressBar);
        fabBtnChapterMoreSession = view.findViewById(R.id.fabBtnChapterMoreSession);
        fabBtnChapterMoreSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setMoreSessionFromChapter needs the activity's fragment manager, so a click
                // after the fragment is detached is ignored.
                if(getActivity() == null){
                    return;
                }
                setMoreSessionFromChapter();
            }
        });
    }
    /**
     * On a 10-inch tablet the cards go in a two-column grid; otherwise they form a vertical list.
     * When the hotness card exists it sits at position 0 and spans both columns, so position 0
     * gets span 2 and positions 1, 2, 3 get span 1 each.
     */
    private void setLayoutManager() {
        if(((BaseActivity) getActivity()).checkIsTablet10Inch()){
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            rcvSessionSummary.setLayoutManager(layoutManager);
            rcvSessionSummary.addItemDecoration(new GridSpaceItemDecoration(10));
            if (chapterDataWithHotness != null) {
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position != 0) {
                            return 1;
                        } else {
                            return 2;
                        }
                    }
                });
            }
        }else{
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            rcvSessionSummary.setLayoutManager(linearLayoutManager);
        }
    }
    /**
     * Opens the bottom sheet listing the chapter's sessions and registers this fragment as its
     * listener, so a pick comes back through changeSession. Does nothing before sessionData has
     * loaded.
     */
    private void setMoreSessionFromChapter() {
        if(sessionData!=null) {
            ChapterSessionBottomSheetFragment bottomSheetDialogFragment = ChapterSessionBottomSheetFragment.newInstance(selectedTextbookIndex,moreSessionDataList);
            bottomSheetDialogFragment.show(getActivity().getSupportFragmentManager(), "Dialog");
            bottomSheetDialogFragment.setOnTextbookSelectionListener(this);
        }
    }
    /**
     * Last step of every path through the chain. It appends the cards in display order, sets the
     * layout manager, toggles the floating button, attaches a new adapter and hides the spinner.
     * It requires sessionData to be non-null.
     */
    private void setAdapter(){

        if(chapterDataWithHotness!=null){
            chapterDataWithHotness.setMnCardType(0);
            sessionSummaryDataList.add(chapterDataWithHotness);
        }
        // Runs after chapterDataWithHotness is settled, because the full-width first span depends
        // on whether that card exists.
        setLayoutManager();
        sessionData.setMnCardType(1);
        sessionSummaryDataList.add(sessionData);

        //download notes card only for paid users once the class is over
        if(isUserPaid(sessionData.getSubjectId()) && isPastClass(sessionData)){
            LiveClassData data = new LiveClassData(4);
            data.setMnCardType(SessionSummaryItemType.DOWNLOAD_NOTES);
            data.setData(sessionData);
            sessionSummaryDataList.add(data);
        }

        // Each test becomes its own card, in the order of the test list response, carrying any
        // attempts attached by onTestStatsApiResponse.
        if(testList!=null && !testList.isEmpty()){
            for(TestListingData testListingData:testList){
                testListingData.setMnCardType(SessionSummaryItemType.TEST_CARD);
                sessionSummaryDataList.add(testListingData);
            }
        }
        if(studyMaterial!=null){
            studyMaterial.setMnCardType(SessionSummaryItemType.CONCEPTS_CARD);
            sessionSummaryDataList.add(studyMaterial);
        }

        if(moreSessionDataList!=null &&  moreSessionDataList.size()>1){
            fabBtnChapterMoreSession.setVisibility(View.VISIBLE);
        }else{
            fabBtnChapterMoreSession.setVisibility(View.GONE);
        }

        SessionSummaryAdapter adapter = new SessionSummaryAdapter(sessionData,getActivity(), sessionSummaryDataList, rcvSessionSummary,navigationFrom,commaSepSloIds);
        rcvSessionSummary.setAdapter(adapter);
        if(getBaseActivity()!=null){
            getBaseActivity().hideProgressBar(progressBar);
        }
    }
    /**
     * A non-positive chapter id goes straight to setAdapter and skips study material as well. A
     * course mismatch still goes on to getStudyMaterialData.
     */
    private void getChapterHotness(){
        //hotness is fetched only for a valid chapter id and matching course tags
        if(sessionData.getChapterId() <= 0){
            setAdapter();
            return;
        }
        AccountManager accountManager = new AccountManager();
        CourseData courseData = accountManager.getCurrentCourseData();
        // Hotness is skipped when there is no current course, when the tags contain #13#, or when
        // they contain neither #14# nor #15#. For example, tags "#14#" send the request, while
        // "#13##14#" or "#16#" skip it.
        if (courseData == null ||courseData.getCourseTags().contains("#13#")
                || ((!courseData.getCourseTags().contains("#14#"))
                && !courseData.getCourseTags().contains("#15#"))) {
            getStudyMaterialData();
            return;
        }
        showProgressBar();
        ContentManager contentManager = new ContentManager(new ContentParser(), this);
        contentManager.getChapterHotness("GET_CHAPTER_HOTNESS", sessionData.getChapterId()+"");
    }
    /**
     * Second request in the chain, reusing the SESSION_DATA_BY_COURSEID tag. Because sessionData
     * is now set, its response goes to the branch that loads chapter sessions and tests.
     */
    private void getSessionData() {
        showProgressBar();
        TutionManager tutionManager = new TutionManager(new TutionParser(),this);
        tutionManager.getSessionDetailsBySessionid("SESSION_DATA_BY_COURSEID", sessionData.getCourseId(), sessionData.getSubjectId());
    }
    /**
     * First request in the chain. changeSession calls it again after resetting sessionData to
     * null.
     */
    private void getSessionDataByClassId() {
        if(getBaseActivity()!=null){
            getBaseActivity().showProgressBar(progressBar);
        }
        TutionManager tutionManager = new TutionManager(new TutionParser(false),this);
        tutionManager.getSessionDetailBySessionId("SESSION_DATA_BY_COURSEID",classId,courseId);
    }
    /**
     * Only the first session is used. A null or empty list ends the chain here, with the spinner
     * already hidden by onAPIResponse. The toolbar call casts the host to SessionSummaryActivity.
     */
    private void setSessionData(List<SessionData> sessionDataList) {
        if (sessionDataList == null || sessionDataList.isEmpty()) {
            return;
        }
        sessionData = sessionDataList.get(0);
        ((SessionSummaryActivity)getBaseActivity()).setupToolbar(sessionData.getChapterName());
        getSessionData();
    }
    /**
     * With a non-positive professor id the profile is cleared and the chain moves straight to
     * hotness. If sessionData is null nothing is requested and the chain stops.
     */
    private void getTeacherProfile(){
        showProgressBar();
        if (sessionData != null) {
            if (getBaseActivity() != null) {
                getBaseActivity().showProgressBar(progressBar);
            }
            int teacherId = sessionData.getProfessorId();
            if (teacherId <= 0) {
                sessionData.setTeacherProfile(null);
                getChapterHotness();
                return;
            }
            ContentManager contentManager = new ContentManager(new ContentParser(), this);
            contentManager.getLiveClassTeacherProfile(teacherId + "", "req_tag_get_live_class_teacher_profile");
        }
    }

    /**
     * With no SLO ids the list is built without a concepts card.
     */
    private void getStudyMaterialData() {
        showProgressBar();
        commaSepSloIds = sessionData.getCommaSepSloIds();
        if(TextUtils.isEmpty(commaSepSloIds)){
            setAdapter();
            return;
        }
        StudyModuleManager manager = new StudyModuleManager(new ContentParser(), this);
        manager.fetchStudyMaterialHtmlContent(commaSepSloIds, "study_material_content_req_tag");
    }
    /**
     * Each response first hides the spinner, and each step that sends another request shows it
     * again. A null response or a detached fragment stops silently. An unsuccessful response goes
     * to common error handling and stops the chain, so no cards appear.
     */
    @Override
    public void onAPIResponse(AppData response, String tag) {
        if(getBaseActivity()!=null){
            getBaseActivity().hideProgressBar(progressBar);
        }
        if (response == null || getBaseActivity() == null) {
            return;
        }
        if (!response.isSucceeded()) {
            if(getBaseActivity()!=null){
                getBaseActivity().handleCommonErrors(response);
            }
        } else  {
            switch(tag){
                case "SESSION_DATA_BY_COURSEID":{
                    // One tag serves two requests. A null sessionData marks the class-id request,
                    // and a set sessionData marks the details request.
                    if (sessionData == null) {
                        List<SessionData> sessionDataList = (List<SessionData>) response.getData();
                        setSessionData(sessionDataList);
                    } else {
                        // Filled only once. changeSession does not clear it, so after a switch the
                        // existing list is reused.
                        if (moreSessionDataList.isEmpty()) {
                            moreSessionDataList = (ArrayList<SessionData>) new TutionManager().getChapterMoreSessions(sessionData.getChapterId(), sessionData.getClassId());
                        }
                        getTestList();
                    }
                    break;
                }

                case "req_tag_get_live_class_teacher_profile": {
                    List<ProfessorData> _list = (List<ProfessorData>) response.getData();
                    // An empty profile list leaves the session's teacher profile as it was, and
                    // the chain still continues.
                    if (_list != null && _list.size() > 0) {
                        ProfessorData professorData = _list.get(0);
                        TeacherProfile teacherProfile = new TeacherProfile();
                        teacherProfile.setTeacherName(professorData.getTeacherName());
                        teacherProfile.setTeacherQualification(professorData.getTeacherQualification());
                        teacherProfile.setTeacherProfileImage(professorData.getTeacherProfileImage());
                        sessionData.setTeacherProfile(teacherProfile);
                    }
                    getChapterHotness();
                    break;
                }
                case "study_material_content_req_tag":
                {
                    // The response object itself is the study material; its getData() is not used
                    // here.
                    studyMaterial = (ChapterStudyMaterial) response;
                    fetchStudyHtmlVideosAndSetInHtml();
                    break;
                }
                case "get_videos":
                {
                    // Placeholders are replaced before setAdapter, so the concepts card receives
                    // the final lesson HTML.
                    replaceVideosTags(response);
                    setAdapter();
                    break;
                }
                case "GET_CHAPTER_HOTNESS":
                {
                    // As with study material, the response object itself is the chapter data.
                    chapterDataWithHotness= ((ChapterData)response);
                    getStudyMaterialData();
                    break;
                }
                case "get_test_list_tag":{
                    handleTestListResponse(response);
                    break;
                }
                case "get_test_stats_tag":{
                    onTestStatsApiResponse(response);
                    // Attempt stats are merged into testList before the chain continues, so the
                    // test cards carry them.
                    getTeacherProfile();
                    break;
                }
                default: {
                    //do nothing

                }
            }
        }
    }
    /**
     * For each lesson, every single-id placeholder [[VIDEO:id]] whose id is in the response map
     * becomes that video's URL, then multi-id placeholders are handled, and the result is written
     * back to the lesson. For example, "a[[VIDEO:5]]b" with map {5 → u} becomes "aub".
     */
    private void replaceVideosTags(AppData response){
        ArrayList<String> allVideoIdsList = new ArrayList<String>();
        // With the flag on, the ids to track come only from the first lesson's list. An id leaves
        // that shared list once it is replaced in any lesson, and whatever is still listed when a
        // lesson finishes is erased from that lesson. For example, with first-lesson ids "5,7" and
        // only 5 in the map, [[VIDEO:5]] becomes its URL and [[VIDEO:7]] becomes empty.
        if(CommonConstants.MNOFFLINE_HIDE_UNAVAILABLE_VIDEOS){
            String[] videoIds =(studyMaterial.getLessons().get(0).getCommaSepVideoIds()).split(",");
            allVideoIdsList.addAll(Arrays.asList(videoIds));
        }
        Map<String,VideoObj> videoObjMap = (HashMap<String,VideoObj>)response.getData();
        for(int index = 0;index<studyMaterial.getLessons().size();index++){
            String _strHtml = studyMaterial.getLessons().get(index).getLessonHtml();
            Iterator it = videoObjMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();
                String phrase = "[[VIDEO:" +pair.getKey().toString()+ "]]";
                // String.replace swaps every occurrence, so a video placed twice in one lesson is
                // replaced both times.
                if(_strHtml.contains(phrase)){
                    _strHtml = _strHtml.replace(phrase,((VideoObj)pair.getValue()).getmVideoUrl());
                    if(CommonConstants.MNOFFLINE_HIDE_UNAVAILABLE_VIDEOS){
                        allVideoIdsList.remove(pair.getKey().toString());
                    }
                }
            }

            // Multi-id placeholders such as "[[VIDEO:12,34]]" are not caught by the single-id loop
            // above, because "[[VIDEO:12]]" is not a substring of them. Each one is replaced by
            // the URLs of all its ids, joined with nothing between. The matcher keeps scanning the
            // unmodified original string, so replacements do not shift its positions.
            String patternString = "(VIDEO:(\\d+(?:,\\d+)+))";
            Pattern pattern = Pattern.compile(patternString);
            Matcher m = pattern.matcher(_strHtml);

            while(m.find()){
                String videoHtml="";
                // Ids with no map entry add nothing. For example, "[[VIDEO:12,34]]" with only 12
                // known becomes just 12's URL. The pattern needs at least two ids, so single-id
                // placeholders are left to the loop above.
                String[] holders = m.group(2).split(",");
                for (String _holder : holders){
                    VideoObj _video = videoObjMap.get(_holder);
                    if (_video != null) {
                        videoHtml += _video.getmVideoUrl();
                    }
                }
                _strHtml = _strHtml.replace("[[VIDEO:"+m.group(2)+"]]", videoHtml);
            }

            if(CommonConstants.MNOFFLINE_HIDE_UNAVAILABLE_VIDEOS){
                for(String str:allVideoIdsList){
                    _strHtml = _strHtml.replace("[[VIDEO:"+str+"]]", "");
                }
            }
            studyMaterial.getLessons().get(index).setLessonHtml(_strHtml);
        }
    }
    /**
     * Requests the video ids of all lessons in one call, or goes to setAdapter when there are
     * none. get(0) is reached only when some lesson has ids, so the lesson list is non-empty
     * there. The first lesson's id is what the parser receives.
     */
    private void fetchStudyHtmlVideosAndSetInHtml(){
        String allVideoIds= fetchVideoIdsFromAllSlos();
        if(allVideoIds.length()<=0){
            setAdapter();
            return;
        }
        showProgressBar();
        int _subjectId = studyMaterial.getLessons().get(0).getLessonId();
        StudyModuleManager studyModuleManager = new StudyModuleManager(new StudyModuleParser(_subjectId,""), this);
        studyModuleManager.fetchStudyContentVideos(allVideoIds,"get_videos", "");

    }
    /**
     * Joins the non-empty per-lesson lists, and sloCount keeps a comma from leading. For example,
     * lessons "1,2", "" and "3" give "1,2,3".
     */
    private String fetchVideoIdsFromAllSlos(){
        int sloCount =0;
        String allVideoIDs ="";
        for(int index = 0;index<studyMaterial.getLessons().size();index++){
            if(!TextUtils.isEmpty(studyMaterial.getLessons().get(index).getCommaSepVideoIds()) ){
                if(sloCount>0){
                    allVideoIDs +=",";
                }
                sloCount++;
                allVideoIDs+=studyMaterial.getLessons().get(index).getCommaSepVideoIds();
            }
        }
        return allVideoIDs;
    }
    /**
     * Attaches each test's attempt list from the stats map, keyed by test id. Tests missing from
     * the map keep the attempts they already had.
     */
    public void onTestStatsApiResponse(AppData response) {
        HashMap testAttemptsList = ((HashMap) response.getData());
        for (int index = 0; index < testList.size(); index++) {
            String _testId = testList.get(index).getTestid();
            if (testAttemptsList.containsKey(_testId)) {
                testList.get(index).setAttemptsList((List) testAttemptsList.get(_testId));
            }
        }
    }
    /**
     * An empty list skips the stats request and goes on to the teacher profile.
     */
    private void handleTestListResponse(AppData response){
        testList= (ArrayList<TestListingData>) response.getData();
        if(!testList.isEmpty()){
            getTestStats();
        } else {
            getTeacherProfile();
        }
    }
    /**
     * Recomputes the same id list that getTestList sent and pairs it with the user id from the
     * app's profile.
     */
    private void getTestStats() {
        showProgressBar();
        String commaSepTestIds = getAllTestIdsFromSessionList();
        String userId = QuavodorApplication.getInstance().getNewProfileData().getUserId()+"";
        TestManager testManager = new TestManager(new TestParser(), SessionSummaryFragment.this);
        testManager.getTestUserStats(userId, commaSepTestIds, "get_test_stats_tag", "");
    }
    /**
     * Goes through runOnUiThread so it can be called from any thread. It does nothing while the
     * fragment is detached.
     */
    private void showProgressBar() {
        if(getBaseActivity()!= null) {
            getBaseActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getBaseActivity().showProgressBar(progressBar);
                }
            });
        }
    }
    /**
     * Returns "" when sessionData is null or no test qualifies, which makes getTestList skip the
     * test requests. Tests of type 8 are left out. For example, tests 11 (type 1), 12 (type 8) and
     * 13 (type 2) build "11,13,", and the trailing comma is trimmed to give "11,13".
     */
    private String getAllTestIdsFromSessionList() {
        if(sessionData == null) return "";
        TutionManager tutionManager = new TutionManager();
        StringBuffer testIds = new StringBuffer();
        testDetailDataList = tutionManager.getTestForSessionId(sessionData.getClassId());
        if (testDetailDataList != null && testDetailDataList.size() > 0) {
            for(TestDetailData _testDetailData:testDetailDataList){
                if(_testDetailData.getTestType() != 8){
                    testIds.append(_testDetailData.getTestId()).append(",");
                }
            }
        }
        if(testIds.length()>0){
            testIds.replace(testIds.length()-1,testIds.length(),"");
        }
        return testIds.toString();
    }
    /**
     * Returns null when the fragment is detached or the host is not a BaseActivity, so callers
     * check before use.
     */
    private BaseActivity getBaseActivity(){
        FragmentActivity activity = getActivity();

        if(activity==null || !(activity instanceof BaseActivity)){
            return null;
        }else{
            return (BaseActivity)activity;
        }
    }
    @Override
    public void onInternalServerError(String errorId, String message) {
        if(getBaseActivity()!=null){
            getBaseActivity().hideProgressBar(progressBar);
            getBaseActivity().showShortToast(errorId);
        }
    }

    @Override
    public void onAPIParsingException(JSONException e, String tag) {
        if(getBaseActivity()!=null){
            getBaseActivity().hideProgressBar(progressBar);
            getBaseActivity().showShortToast(e.getMessage());
        }
    }

    private void getTestList() {
        String testIds = getAllTestIdsFromSessionList();
        if (TextUtils.isEmpty(testIds)) {
            getTeacherProfile();
        } else {
            showProgressBar();
            TutionManager tutionManager = new TutionManager(new TestParser(), this);
            tutionManager.getTestList("get_test_list_tag", testIds);
        }
    }

    @Override
    public void changeSession(SessionData passedSession, int textbookPosition) {
        showProgressBar();
        selectedTextbookIndex = textbookPosition;
        sessionData = passedSession;
        classId = sessionData.getClassId();
        courseId = sessionData.getCourseId();
        sessionData = null;
        chapterDataWithHotness = null;
        sessionSummaryDataList.clear();
        testDetailDataList.clear();
        testList.clear();
        studyMaterial = null;
        rcvSessionSummary.setAdapter(null);
        if (getBaseActivity() != null) {
            ((SessionSummaryActivity)getBaseActivity()).onChangeSession(classId,courseId);
        }
        getSessionDataByClassId();
    }

    /**
     * Returns true once the server's current time is past the class end, and also stores the
     * result in isLiveClassOver.
     */
    private boolean isPastClass(SessionData sessionData){
        isLiveClassOver = false;
        if (sessionData.getStartTime() != 2524663800000L){
            SessionUtil.getDate(sessionData.getStartTime(), "MMM dd, yyyy");
            SessionUtil.getDate(sessionData.getStartTime(), "hh:mm aa");
            SessionUtil.getDate(sessionData.getStartTime() + sessionData.getDuration()* 60000L, "hh:mm aa");
        }

        long sessionMillisecondStartTime = sessionData.getStartTime();

        // date and endTime mark the start and end of the current server day in the device time
        // zone.
        Calendar startHourTime = Calendar.getInstance();
        startHourTime.setTimeInMillis(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
        startHourTime.set(Calendar.HOUR_OF_DAY, 0);
        startHourTime.set(Calendar.MINUTE, 0);
        startHourTime.set(Calendar.SECOND, 0);
        startHourTime.set(Calendar.MILLISECOND, 0);
        Date date = startHourTime.getTime();

        Calendar endHourTime = Calendar.getInstance();
        endHourTime.setTimeInMillis(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
        endHourTime.set(Calendar.HOUR_OF_DAY, 23);
        endHourTime.set(Calendar.MINUTE, 59);
        endHourTime.set(Calendar.SECOND, 59);
        endHourTime.set(Calendar.MILLISECOND, 59);
        Date endTime = endHourTime.getTime();

        Calendar classLong = Calendar.getInstance();
        classLong.set(Calendar.HOUR_OF_DAY, 0);
        classLong.set(Calendar.MINUTE, 0);
        classLong.set(Calendar.SECOND, 0);
        classLong.set(Calendar.MILLISECOND, 0);
        classLong.setTimeInMillis(sessionMillisecondStartTime);
        Date classDate = classLong.getTime();


        // Class end equals start plus duration in minutes. For example, a 10:00 start with
        // duration 45 gives an end of 10:45.
        long currentLong = sessionMillisecondStartTime+(sessionData.getDuration()*60*1000);

        Calendar currentLongTime = Calendar.getInstance();
        currentLongTime.set(Calendar.HOUR_OF_DAY, 0);
        currentLongTime.set(Calendar.MINUTE, 0);
        currentLongTime.set(Calendar.SECOND, 0);
        currentLongTime.set(Calendar.MILLISECOND, 0);
        currentLongTime.setTimeInMillis(currentLong);
        Date currentTime = currentLongTime.getTime();


        Calendar presentTimeCal = Calendar.getInstance();
        presentTimeCal.set(Calendar.HOUR_OF_DAY, 0);
        presentTimeCal.set(Calendar.MINUTE, 0);
        presentTimeCal.set(Calendar.SECOND, 0);
        presentTimeCal.set(Calendar.MILLISECOND, 0);
        presentTimeCal.setTimeInMillis(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
        Date presentTime = presentTimeCal.getTime();


        // Both branches reduce to whether the present time is after the class end; the today check
        // only picks which branch runs. With a 10:45 end, a server time of 10:50 gives true and
        // 10:30 gives false.
        if (classDate.after(date) && classDate.before(endTime)) {
            if (presentTime.after(currentTime)) {
                isLiveClassOver = true;
            } else if (presentTime.after(classDate)) {
                isLiveClassOver = false;
            } else {
                isLiveClassOver = false;
            }
        } else {
            if (presentTime.after(currentTime)) {
                isLiveClassOver = true;
            }
        }
        return isLiveClassOver;
    }

    /**
     * The paid check pairs sessionData's course id, not the courseId field, with the given subject
     * id.
     */
    private  boolean isUserPaid(int subjectId) {
        AccountManager accountManager = new AccountManager();
        return accountManager.isPaidForCourseLiveSubjectId(sessionData.getCourseId()+"", subjectId+"");
    }
}

/*
 * Shows the detail page for one live class. It fills the page through a chain of network requests.
 * Each request passes this activity as its listener, and each result arrives in onAPIResponse,
 * which switches on the request tag to start the next step. The main path fetches the class
 * details, then the teacher profile of the first session, then its enrolled-student count, and
 * then setAdapter rebuilds the card list. Other tags run side chains through tests, test stats,
 * testimonials and their users' profiles, or through the full class list and its teachers, and
 * each chain ends by rendering again. Fields carry state between steps, above all sessionDataList,
 * whose first element is the selected class, and a broadcast receiver refreshes cards while the
 * screen is open.
 */
package com.quavodor.school.modules.live_class.freemium.controller;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.model.manager.TestManager;
import com.quavodor.school.modules.content.widgets.GridSpaceItemDecoration;
import com.quavodor.school.modules.dashboard.model.data.ProfessorData;
import com.quavodor.school.modules.doubts.controller.AppNotificationBridgeBroadcastReceiver;
import com.quavodor.school.modules.live_class.freemium.LiveClassNotificationListener;
import com.quavodor.school.modules.live_class.freemium.controller.adapters.LiveClassFreemiumAdapter;
import com.quavodor.school.modules.live_class.freemium.model.data.EnrollMe;
import com.quavodor.school.modules.live_class.freemium.model.data.FreemiumLiveClassData;
import com.quavodor.school.modules.live_class.freemium.model.data.LiveClassData;
import com.quavodor.school.modules.live_class.freemium.model.data.LiveClassItem;
import com.quavodor.school.modules.live_class.freemium.model.manager.LiveClassManager;
import com.quavodor.school.modules.live_class.freemium.model.parser.LiveClassParser;
import com.quavodor.school.modules.olympiad.TestParser;
import com.quavodor.school.modules.olympiad.model.TestListingData;
import com.quavodor.school.modules.onlinetution.model.data.TestimonialsData;
import com.quavodor.school.modules.onlinetution.model.manager.TutionManager;
import com.quavodor.school.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

/**
 * The tag string passed with each request is how its response finds its handler in onAPIResponse.
 */
public class LiveClassTeacherProfileDetailActivity extends BaseActivity implements OnAPIResponseListener, LiveClassNotificationListener {

    private TextView tvEnrollMe;
    private RecyclerView rcvLiveClassDetail;
    /**
     * Replaced on every setAdapter call, so it is null until the first render;
     * onUpdateLiveClassCard checks for that before using it.
     */
    private LiveClassFreemiumAdapter classFreemiumAdapter;
    /**
     * Mixed card list: clones of the selected session with different card types, marker
     * LiveClassData items, tests and upcoming classes. It is also the list the adapter shows, so
     * an index here is an adapter position.
     */
    private ArrayList<LiveClassItem> liveClassItemList = new ArrayList<LiveClassItem>();
    /**
     * Set to true and never changed in this file, so each render animates the list.
     */
    private boolean isShowCardAnimation = true;
    private ProgressBar progressBar;
    private CardView cvEnrollMe;
    /**
     * Always the first element of sessionDataList; the enroll button reads its enrollment,
     * past-class and capacity state.
     */
    private FreemiumLiveClassData selectedLiveClass;
    /**
     * Result of the class-detail request; each step reads only its first element.
     */
    private List<FreemiumLiveClassData> sessionDataList;
    /**
     * Rebuilt on every render and handed to the adapter even when its card is left out of the list
     * on 10-inch tablets.
     */
    private FreemiumLiveClassData whatYouWillLearnData;
    /**
     * Grid width on tablets; half-width items take 3 of the 6 spans, so two of them fit in one
     * row.
     */
    int SPAN_COUNT = 6;
    private AppNotificationBridgeBroadcastReceiver appNotificationBridgeBroadcastReceiver;
    /**
     * Comma-joined test ids kept from the quiz-id response so the later stats request can reuse
     * them.
     */
    private String allTestIds;
    /**
     * Starts empty rather than null, so a render before tests load simply adds no test section.
     */
    private ArrayList<TestListingData> testList = new ArrayList<>();
    /**
     * Stays null until testimonials load; the adapter receives whatever is here at render time.
     */
    private ArrayList<TestimonialsData> testimonialsDataArrayList;
    /**
     * Full class list from the SESSION_DATA_BY_COURSEID response, sorted by start time in
     * getProfessorProfile; it feeds the upcoming-classes section.
     */
    private ArrayList<FreemiumLiveClassData> passedAllFreemiumLiveClasses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        liveClassItemList.clear();
        intiUi();
        // The receiver is registered only when the detail request was sent; with an invalid bundle
        // the activity is already finishing.
        if(getLiveClassDetail()) {
            registerReceiverForNotification();
            sendWEScreenView("Freemium Live class");
        }
    }

    private void intiUi() {
        setContentView(R.layout.activity_live_classes_teacher_profile_detail);
        rcvLiveClassDetail = (RecyclerView) findViewById(R.id.rcvLiveClassDetail);
        tvEnrollMe = (TextView) findViewById(R.id.tvEnrollMe);
        cvEnrollMe = (CardView) findViewById(R.id.cvEnrollMe);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Temporary manager; setAdapter installs a grid or linear manager again once data arrives.
        rcvLiveClassDetail.setLayoutManager(linearLayoutManager);
        rcvLiveClassDetail.setItemAnimator(new DefaultItemAnimator());
        rcvLiveClassDetail.setItemAnimator(null);
        rcvLiveClassDetail.setNestedScrollingEnabled(true);
        rcvLiveClassDetail.setHasFixedSize(false);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        CommonUtils.setProgressBarColor(this, progressBar);
    }

    /**
     * With no extras it shows a toast, finishes the activity and returns false. Ids missing from
     * the extras read as 0, and the request is still sent.
     */
    private boolean getLiveClassDetail() {
        showProgressBar(progressBar);
        if(getIntent().getExtras() == null) {
            showLongToast("Invalid Bundle");
            finish();
            return false;
        }
        int classId = getIntent().getExtras().getInt("classId");
        int courseId = getIntent().getExtras().getInt("courseId");
        int subjectId = getIntent().getExtras().getInt("subjectId");
        LiveClassManager liveClassManager = new LiveClassManager(new LiveClassParser(),this);
        // First step of the chain; its response is handled under the same tag in onAPIResponse.
        liveClassManager.getLiveClassesDetail("req_tag_live_class_details", classId, courseId, subjectId);
        return true;
    }

    /**
     * Needs a non-empty sessionDataList, which the caller checks just before, and uses the first
     * session's professor id.
     */
    private void getLiveClassProfProfileDetail(){
        showProgressBar(progressBar);
        int professorId = sessionDataList.get(0).getProfessorId();
        LiveClassManager liveClassManager = new LiveClassManager(new LiveClassParser(),this);
        liveClassManager.getLiveClassDetailAndTeacherProfile(professorId,"req_tag_get_live_class_teacher_profile_V2");
    }

    @Override
    public void onAPIResponse(AppData data, String tag) {
        // Every response hides the spinner first; a step that starts another request shows it
        // again.
        hideProgressBar(progressBar);
        if(data == null) {
            return;
        }

        if(data.isSucceeded()) {
            HashMap  professorDataHashMap;
            switch (tag) {
                case "GET_ENROLLED_STUDENT_COUNT":
                    handleEnrolledStudentCount(data);
                    break;
                case "req_tag_live_class_details" :
                    // A null or empty list ends the screen with a toast. Otherwise the first
                    // session becomes the selected class and the teacher-profile step starts.
                    sessionDataList = (List<FreemiumLiveClassData>) data.getData();
                    if(sessionDataList != null && !sessionDataList.isEmpty()) {
                        selectedLiveClass = sessionDataList.get(0);
                        getLiveClassProfProfileDetail();
                        // Returning here skips the toast and back press below.
                        return;
                    }
                    showShortToast("Invalid class");
                    onBackPressed();
                    break;
                case "req_tag_enroll_me" :
                    if(selectedLiveClass != null) {
                        EnrollMe enrollMe = (EnrollMe) data;
                        showShortToast("Congratulations! You have successfully Registered.");
                        // hideButton runs right after this, so the card ends hidden whatever
                        // setEnrollBtnStatus decided from the stored enrollment state.
                        setEnrollBtnStatus();
                        hideButton();
                        // Asks the adapter to redraw the cards for this class id.
                        classFreemiumAdapter.refreshData(selectedLiveClass.getClassId(),null);
                    }
                    break;
                case "REQ_TAG_TESTIMONIALS":
                    testimonialsDataArrayList = (ArrayList<TestimonialsData>) data.getData();
                    if(testimonialsDataArrayList != null && !testimonialsDataArrayList.isEmpty()) {

                        // User ids are collected in testimonial order and sent as one list for a
                        // single profile lookup.
                        ArrayList<Integer> userIds = new ArrayList<>();
                        for(TestimonialsData testimonialsData : testimonialsDataArrayList){
                            userIds.add(testimonialsData.getUserId());
                        }
                        TextUtils.join(",", userIds);
                        showProgressBar(progressBar);
                        new LiveClassManager(new LiveClassParser(),this).
                                getUserBasicProfile("REQ_TAG_USER_BASIC_PROFILE",userIds);
                    }else {
                        // No testimonials, so the page renders at once.
                        getAllFreemiumLiveClasses();
                    }
                    break;
                case "REQ_TAG_USER_BASIC_PROFILE":
                    // The map is keyed by user id; a testimonial whose user is missing from it
                    // gets a null profile.
                    professorDataHashMap = (HashMap) data.getData();
                    for(int i=0; i<testimonialsDataArrayList.size(); i++) {
                        TestimonialsData testimonialsData = testimonialsDataArrayList.get(i);
                        testimonialsData.setUserProfileData((NewProfileData) professorDataHashMap.get(testimonialsData.getUserId()));
                    }
                    getAllFreemiumLiveClasses();
                    break;
                case "req_tag_live_class_quiz_ids":
                    // The response data is a comma-separated id string, possibly empty.
                    getTestList((String)data.getData());
                    break;
                case "get_test_list_tag":
                    handleTestListResponse(data);
                    break;
                case "get_test_stats_tag":
                    // Attempts are attached to the tests before moving on to testimonials, the
                    // next step of this chain.
                    onTestStatsApiResponse(data);
                    getTestimonialsData();
                    break;
                case "req_tag_get_live_class_teacher_profile_V2" :
                    // Attaches the teacher to the first session before the count request, so the
                    // render that follows already has it.
                    setProfessorData(data);
                    showProgressBar(progressBar);
                    // The parser receives the selected class id in a set, and the request sends
                    // the same id as a string, so only this one class is counted.
                    Set<Integer> enrolledStudentsSet = new HashSet<>();
                    enrolledStudentsSet.add(selectedLiveClass.getClassId());
                    LiveClassManager liveClassManager = new LiveClassManager(new LiveClassParser(enrolledStudentsSet),this);
                    liveClassManager.getEnrolledStudentsInClasses("GET_ENROLLED_STUDENT_COUNT", "" + selectedLiveClass.getClassId());
                    break;
                case "req_tag_get_live_class_teacher_profile_v2_deteail" :
                    // Profiles for every teacher in the full class list are attached, then the
                    // page is rendered.
                    setProfessorDataDetail(data);
                    setAdapter();
                    break;
                case "SESSION_DATA_BY_COURSEID":
                    // Stores the full class list; getProfessorProfile then sorts it and requests
                    // profiles for its teachers.
                    passedAllFreemiumLiveClasses = (ArrayList<FreemiumLiveClassData>) data.getData();
                    getProfessorProfile();
                    break;
            }
        } else {
            // For the quiz-id tag, a failure still goes on to testimonials instead of the common
            // error handling, so the page loads without tests.
            if(tag == "req_tag_live_class_quiz_ids"){
                showProgressBar(progressBar);
                getTestimonialsData();
                return;
            }
            handleCommonErrors(data);
        }
    }

    /**
     * Only hides the spinner and shows the message. No later step runs, so the page stays as it
     * was last rendered.
     */
    @Override
    public void onInternalServerError(String msg, String tag) {
        hideProgressBar(progressBar);
        showShortToast(msg);
    }

    @Override
    public void onAPIParsingException(JSONException e, String tag) {
        // Same as a server error: the chain stops here and the parser's message is shown.
        hideProgressBar(progressBar);
        showShortToast(e.getMessage());
    }

    /**
     * Rewrites each session's interested-student count from the server counts, then renders. A
     * session with no entry keeps its existing count, and a null or empty map still leads to a
     * render.
     */
    private void handleEnrolledStudentCount(AppData data) {
        HashMap enrolledStudentCount = (HashMap) data.getData();
        if(enrolledStudentCount != null && !enrolledStudentCount.isEmpty()) {
            for(FreemiumLiveClassData liveClassData : sessionDataList) {
                // Keys are Integer class ids; the int id is boxed for the lookup.
                Object countObj = enrolledStudentCount.get(liveClassData.getClassId());
                Integer count;
                if(countObj != null) {
                    count = (Integer) countObj;
                    // Integer percentage of the attendee limit taken. For example, 30 of 200 gives
                    // 15, so 30 is shown; 5 of 200 gives 2, so the branch below shows 200/10 = 20
                    // instead.
                    int limitPercent = (count * 100)/liveClassData.getAttendeeLimit();
                    if(limitPercent > 10) {
                        liveClassData.setInterestedStudentCount(count);
                    } else {
                        // Below 10% of the limit, show a tenth of the limit unless the limit itself is small
                        if(liveClassData.getAttendeeLimit() > 10) {
                            liveClassData.setInterestedStudentCount(liveClassData.getAttendeeLimit()/10);
                        } else {
                            // With a limit of 10 or less the real count is kept, e.g. 2 of 8 stays
                            // 2.
                            liveClassData.setInterestedStudentCount(count);
                        }
                    }
                }
            }
        }
        // Runs even when the map was empty, so the page is always drawn after this step.
        setAdapter();
    }

    /**
     * Only the first session gets a teacher. If the map lacks that professor id, null is stored.
     */
    private void setProfessorData(AppData data) {
        HashMap professorDataHashMap = (HashMap) data.getData();
        if (professorDataHashMap != null && !professorDataHashMap.isEmpty()
                && sessionDataList != null && !sessionDataList.isEmpty()) {
            FreemiumLiveClassData liveClassData = sessionDataList.get(0);
            if(liveClassData != null && liveClassData.getProfessorId() > 0) {
                ProfessorData professorData = (ProfessorData) professorDataHashMap.get(liveClassData.getProfessorId());
                liveClassData.setProfessorData(professorData);
            }
        }
    }

    /**
     * Unlike setProfessorData, this walks the whole class list and keeps a class's existing
     * professor when the map has no entry for it.
     */
    private void setProfessorDataDetail(AppData data) {
        HashMap professorDataHashMap = (HashMap) data.getData();
        if (professorDataHashMap != null && !professorDataHashMap.isEmpty() && passedAllFreemiumLiveClasses!=null && !passedAllFreemiumLiveClasses.isEmpty()) {
            for(int j=0; j<passedAllFreemiumLiveClasses.size(); j++){
                FreemiumLiveClassData liveClassData = passedAllFreemiumLiveClasses.get(j);
                if(liveClassData != null && liveClassData.getProfessorId() > 0) {
                    ProfessorData professorData = (ProfessorData) professorDataHashMap.get(liveClassData.getProfessorId());
                    if(professorData!=null){
                        liveClassData.setProfessorData(professorData);
                    }
                }
            }
        }
    }

    /**
     * Copies the listed fields into a new object so one session can appear as several cards, each
     * with its own card type. Setting the card type on one shared object would change every card.
     * Unlisted fields, such as the attended status, are not carried over, so setupDataList reads
     * that status from the original session.
     */
    private FreemiumLiveClassData cloneSessionData(FreemiumLiveClassData tempLiveClassData) {
        FreemiumLiveClassData liveClassData = new FreemiumLiveClassData();
        liveClassData.setClassId(tempLiveClassData.getClassId());
        liveClassData.setBatchId(tempLiveClassData.getBatchId());
        liveClassData.setTitle(tempLiveClassData.getTitle());
        liveClassData.setDuration(tempLiveClassData.getDuration());
        liveClassData.setStartTime(tempLiveClassData.getStartTime());
        liveClassData.setClassEndTimeInMillis(tempLiveClassData.getClassEndTimeInMillis());
        liveClassData.setCurrentTimeInMillis(tempLiveClassData.getCurrentTimeInMillis());
        liveClassData.setChapterName(tempLiveClassData.getChapterName());
        liveClassData.setResRecordingUrl(tempLiveClassData.getResRecordingUrl());
        liveClassData.setMnRecordingUrl(tempLiveClassData.getMnRecordingUrl());
        liveClassData.setCourseId(tempLiveClassData.getCourseId());
        liveClassData.setSubjectId(tempLiveClassData.getSubjectId());
        liveClassData.setChapterId(tempLiveClassData.getChapterId());
        liveClassData.setDescription(tempLiveClassData.getDescription());
        liveClassData.setImage(tempLiveClassData.getImage());
        liveClassData.setProfessorId(tempLiveClassData.getProfessorId());
        liveClassData.setSmapId(tempLiveClassData.getSmapId());
        liveClassData.setSmapClassId(tempLiveClassData.getSmapClassId());
        liveClassData.setSmapAttendeeUrl(tempLiveClassData.getSmapAttendeeUrl());
        liveClassData.setAttendeeLimit(tempLiveClassData.getAttendeeLimit());
        liveClassData.setInterestedStudentCount(tempLiveClassData.getInterestedStudentCount());
        liveClassData.setStudentMapToClass(tempLiveClassData.getStudentMapToClass());
        liveClassData.setQuizId(tempLiveClassData.getQuizId());
        liveClassData.setProfessorData(tempLiveClassData.getProfessorData());
        liveClassData.setCardType(tempLiveClassData.getCardType());
        liveClassData.setGuestUrl(tempLiveClassData.getGuestUrl());
        liveClassData.setNotesUrl(tempLiveClassData.getNotesUrl());
        liveClassData.setDesktopThumbnailUrl(tempLiveClassData.getDesktopThumbnailUrl());
        liveClassData.setHasMnRecording(tempLiveClassData.getHasMnRecording());
        liveClassData.setClassLanguage(tempLiveClassData.getClassLanguage());
        liveClassData.setBatchName(tempLiveClassData.getBatchName());
        return liveClassData;
    }

    private void setupDataList() {

        // Rebuilds the list from scratch on each call, so repeated renders never duplicate cards.
        liveClassItemList.clear();
        FreemiumLiveClassData tempLiveClassData = sessionDataList.get(0);
        FreemiumLiveClassData liveClassData = cloneSessionData(tempLiveClassData);
        // Cards appear in insertion order: card type 1, then 12, both from clones of the selected
        // session.
        liveClassData.setCardType(1);
        liveClassItemList.add(liveClassData);

        FreemiumLiveClassData replayVideoData = cloneSessionData(sessionDataList.get(0));
        replayVideoData.setCardType(12);
        liveClassItemList.add(replayVideoData);

        LiveClassData attendedLiveClassData;
        LiveClassData notAttendedLiveClassData;

        String liveClassStatus = new LiveClassManager().getLiveClassStatus(sessionDataList.get(0));
        if(!TextUtils.isEmpty(liveClassStatus) && liveClassStatus.equals("Enter class")) {
            LiveClassData enterLiveClassData = new LiveClassData(11);
            liveClassItemList.add(enterLiveClassData);
        }
        // Marker 9 is added only once the class has ended. isUpcomingClass is also true while a
        // class is running, so a class in progress gets no marker 9.
        if(!isUpcomingClass(sessionDataList.get(0))) {
            LiveClassData downloadLiveClassData = new LiveClassData(9);
            liveClassItemList.add(downloadLiveClassData);
        }

        attendedLiveClassData = new LiveClassData(4);
        notAttendedLiveClassData = new LiveClassData(5);
        // Marker 4 is added when the class was attended, and marker 5 only when it has ended
        // without attendance. A running or future class that was not attended gets neither.
        if(sessionDataList.get(0).getClassAttendedStatus()> 0) {
            liveClassItemList.add(attendedLiveClassData);
        }
        else if(!isUpcomingClass(sessionDataList.get(0))) {
            liveClassItemList.add(notAttendedLiveClassData);
        }

        // The test section needs a past class and loaded tests: marker 10 first, then each test,
        // with only the first flagged to show the section title.
        if(new LiveClassManager().isPastClass(sessionDataList.get(0))) {
            if(testList != null && !testList.isEmpty()) {
                LiveClassData testLiveClassData = new LiveClassData(10);
                liveClassItemList.add(testLiveClassData);
                for (int i=0; i < testList.size();i++){
                    TestListingData testListingData = testList.get(i);

                    if(i == 0) {
                        testListingData.setShowCardTitle(true);
                    }
                    liveClassItemList.add(testListingData);
                }
            }
        }

        // Built on every call because the adapter receives it directly; it becomes a list item
        // only when the device is not a 10-inch tablet.
        whatYouWillLearnData = cloneSessionData(sessionDataList.get(0));
        if(!checkIsTablet10Inch()) {
            whatYouWillLearnData.setCardType(6);
            liveClassItemList.add(whatYouWillLearnData);
        }

        FreemiumLiveClassData details=cloneSessionData(sessionDataList.get(0));
        details.setCardType(2);
        liveClassItemList.add(details);

        Bundle bundle = getIntent().getExtras();

        // Needs more than one class in the full list. With exactly one class, even one that is not
        // the selected class, no section is built.
        if(passedAllFreemiumLiveClasses != null && !passedAllFreemiumLiveClasses.isEmpty() && passedAllFreemiumLiveClasses.size()>1) {

                List<FreemiumLiveClassData> upcomingLiveClasses = new ArrayList<>();

                int liveClassCardId = selectedLiveClass.getClassId();

                for(int i=0; i<passedAllFreemiumLiveClasses.size(); i++) {
                    if(passedAllFreemiumLiveClasses.get(i) != null) {
                        FreemiumLiveClassData freemiumLiveClassData = passedAllFreemiumLiveClasses.get(i);
                        // A class is kept when it is a live-class card, has not ended by its own
                        // carried current time, and is not the selected class.
                        if(isLiveClassCard(freemiumLiveClassData) && isUpcomingClass(freemiumLiveClassData) && liveClassCardId != freemiumLiveClassData.getClassId()) {
                            upcomingLiveClasses.add(freemiumLiveClassData);
                        }
                    }
                }

                if(!upcomingLiveClasses.isEmpty()) {
                    // Sorted ascending by start time and then added after marker 8.
                    Collections.sort(upcomingLiveClasses, new Comparator<FreemiumLiveClassData>() {
                        @Override
                        public int compare(FreemiumLiveClassData o1, FreemiumLiveClassData o2) {
                            return new Date(o1.getStartTime()).compareTo(new Date(o2.getStartTime()));
                        }
                    });

                    LiveClassData liveClassDataNext = new LiveClassData(8);
                    liveClassItemList.add(liveClassDataNext);
                    liveClassItemList.addAll(upcomingLiveClasses);
                }
        }
    }

    private boolean isLiveClassCard(FreemiumLiveClassData freemiumLiveClassData) {
        return freemiumLiveClassData.getCardType() == 0 || freemiumLiveClassData.getLiveClassItemType() == 0;
    }

    /**
     * Compares the current time stored in the session, not the device clock, with the class end
     * time. A class counts as upcoming until it ends, so a class in progress is upcoming too;
     * equal times count as ended.
     */
    private boolean isUpcomingClass(FreemiumLiveClassData freemiumLiveClassData) {
        Date currentTime = new Date(freemiumLiveClassData.getCurrentTimeInMillis());
        Date classEndTime = new Date(freemiumLiveClassData.getClassEndTimeInMillis());
        if (currentTime.before(classEndTime)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rebuilds the whole list and creates a new adapter each time. Several request chains end
     * here, so the page may be drawn more than once.
     */
    private void setAdapter() {
        hideProgressBar(progressBar);
        liveClassItemList.clear();
        setupDataList();
        rcvLiveClassDetail.setNestedScrollingEnabled(true);
        rcvLiveClassDetail.setHasFixedSize(true);
        if(!liveClassItemList.isEmpty()) {
            setLayoutManager();
            classFreemiumAdapter = new LiveClassFreemiumAdapter("DetailPage", rcvLiveClassDetail, this, liveClassItemList, isShowCardAnimation,selectedLiveClass,testimonialsDataArrayList,whatYouWillLearnData);
            rcvLiveClassDetail.setAdapter(classFreemiumAdapter);
            if (isShowCardAnimation) {
                animateRecyclerView(rcvLiveClassDetail);
            }
        }
        setEnrollBtnStatus();
    }


    /**
     * Hides the card when the student is already mapped to the class, when the class is past, or
     * when the interested count has reached the attendee limit. That count is the display value
     * from handleEnrolledStudentCount: for example, 3 real of 50 becomes 5, which is below 50, so
     * the button stays.
     */
    public void setEnrollBtnStatus() {
        cvEnrollMe.setVisibility(View.VISIBLE);
        tvEnrollMe.setVisibility(View.VISIBLE);
        if(selectedLiveClass != null && selectedLiveClass.getStudentMapToClass() > 0) {
            tvEnrollMe.setText(getResources().getString(R.string.enrolled));
            cvEnrollMe.setVisibility(View.GONE);
        } else {
            tvEnrollMe.setText(getResources().getString(R.string.enroll_now));
        }
        LiveClassManager liveClassManager = new LiveClassManager();
        if (liveClassManager.isPastClass(selectedLiveClass) || selectedLiveClass.getInterestedStudentCount() >= selectedLiveClass.getAttendeeLimit()) {
            cvEnrollMe.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the same view held in cvEnrollMe and hides it without any condition.
     */
    public void hideButton() {
        View cvInterested = findViewById(R.id.cvEnrollMe);
        cvInterested.setVisibility(View.GONE);
    }

    /**
     * On 10-inch tablets a 6-span grid is used. Item types 0, 3, 4, 5 and 9 take half a row; every
     * other type, including the -1 returned for a failed lookup, takes the full row. So marker 9
     * and the attended or not-attended marker that follows it can share one row.
     */
    private void setLayoutManager() {
        if(checkIsTablet10Inch()) {
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
            rcvLiveClassDetail.setLayoutManager(gridLayoutManager);
            rcvLiveClassDetail.addItemDecoration(new GridSpaceItemDecoration(10));
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanSize = SPAN_COUNT /1;
                    switch (getLiveClassItemType(position)) {
                        case 0 :
                            spanSize = SPAN_COUNT /2;
                            break;
                        case 9:
                        case 3:
                        case 4:
                        case 5:
                            spanSize = SPAN_COUNT /2;
                            break;
                    }
                    return spanSize;
                }
            });
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rcvLiveClassDetail.setLayoutManager(linearLayoutManager);
        }
    }

    /**
     * Sends an enroll request only when the student is not yet mapped to the class; otherwise a
     * tap does nothing. The result arrives under req_tag_enroll_me.
     */
    public void onClickEnrollMe(View view) {
        if(selectedLiveClass == null) {
            showShortToast("Sorry! Something went wrong. Please try again later.");
            return;
        }
        if(selectedLiveClass.getStudentMapToClass() == 0) {
            LiveClassManager liveClassManager = new LiveClassManager(new LiveClassParser(),this);
            liveClassManager.enrollMe(selectedLiveClass.getBatchId(), selectedLiveClass.getClassId(),"req_tag_enroll_me");
        }
    }

    /**
     * Keeps the ids for the later stats request; an empty string skips tests and moves on to
     * testimonials.
     */
    private void getTestList(String ids){
        allTestIds = ids;
        if (!TextUtils.isEmpty(ids)) {
            showProgressBar(progressBar);
            TutionManager tutionManager = new TutionManager(new TestParser(), LiveClassTeacherProfileDetailActivity.this);
            tutionManager.getTestList("get_test_list_tag", ids);
        } else {
            getTestimonialsData();
        }
    }

    private void getTestIdsFromQuizIds(){
    }


    /**
     * A non-empty test list leads to the stats request; an empty one renders at once, without
     * fetching testimonials.
     */
    private void handleTestListResponse(AppData data){
        testList = (ArrayList<TestListingData>) data.getData();
        if (!testList.isEmpty()) {
            getTestStats();
        } else {
            getAllFreemiumLiveClasses();
        }
    }

    private void getTestStats(){
        showProgressBar(progressBar);
        // The logged-in user id is sent as a string, together with the same ids used for the test
        // list.
        String userid = "" + QuavodorApplication.getInstance().getLoggedInUserId();
        TestManager testManager = new TestManager( new TestParser() ,this);
        testManager.getTestUserStats(userid,allTestIds,"get_test_stats_tag","");
    }


    /**
     * The response maps test id strings to attempt lists; a test with no entry keeps the attempts
     * it already had.
     */
    public void onTestStatsApiResponse(AppData result){
        HashMap resp = (HashMap) result.getData();

        for (int jj = 0; jj < testList.size(); jj++) {
            String testid = testList.get(jj).getTestid();
            if (resp.containsKey(testid)) {
                List statList = (List) resp.get(testid);
                testList.get(jj).setAttemptsList(statList);
            }
        }
    }

    /**
     * Testimonials are looked up by the teacher id in the first session's professor data, so
     * setProfessorData must have attached it first. Without professor data no request is sent.
     */
    private void getTestimonialsData() {
        if(sessionDataList != null && !sessionDataList.isEmpty()){
            showProgressBar(progressBar);
            FreemiumLiveClassData freemiumLiveClassData = sessionDataList.get(0);
            if(freemiumLiveClassData != null && freemiumLiveClassData.getProfessorData() != null) {
                String profId = freemiumLiveClassData.getProfessorData().getTeacherId();
                new LiveClassManager(new LiveClassParser(),this).getTestimonialsData("REQ_TAG_TESTIMONIALS", profId);
            }
        }
    }

    /**
     * Returns -1 for a position outside the list, which the span lookup treats as full width.
     */
    private int getLiveClassItemType(int position) {
        try {
            LiveClassItem liveClassItem = liveClassItemList.get(position);
            int cardType = liveClassItem.getLiveClassItemType();
            return cardType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Listens for the live-class card update action; the receiver reaches this activity through
     * the listener added here.
     */
    private void registerReceiverForNotification() {
        appNotificationBridgeBroadcastReceiver = new AppNotificationBridgeBroadcastReceiver().addLiveClassNotificationListener(this);
        IntentFilter intentFilter = new IntentFilter("com.quavodor.school.ACTION_UPDATE_LIVE_CLASS_CARD");
        registerReceiver(appNotificationBridgeBroadcastReceiver, intentFilter);
    }

    private void unRegisterReceiverForNotification() {
        // The null check covers the case where onCreate never registered the receiver because the
        // bundle was missing.
        if(appNotificationBridgeBroadcastReceiver != null) {
            appNotificationBridgeBroadcastReceiver.removeLiveClassNotificationListener(this);
            unregisterReceiver(appNotificationBridgeBroadcastReceiver);
        }
    }

    @Override
    public void onUpdateLiveClassCard(Bundle bundle) {
        if(bundle != null) {
            FreemiumLiveClassData freemiumLiveClassData = (FreemiumLiveClassData) bundle.getSerializable("LiveClassData");
            if(freemiumLiveClassData != null) {
                if(selectedLiveClass != null && selectedLiveClass.getClassId() == freemiumLiveClassData.getClassId()) {
                    setEnrollBtnStatus();
                    hideButton();
                }
                if(classFreemiumAdapter != null) {
                    classFreemiumAdapter.invalidateAdapter(freemiumLiveClassData.getClassId());
                }
                if(bundle.containsKey("liveClassStatus")) {
                    String liveClassStatus = bundle.getString("liveClassStatus");
                    if(liveClassStatus != null && liveClassStatus.equalsIgnoreCase("Watch Recording")) {
                        onLiveClassEnd(bundle,freemiumLiveClassData);
                    }
                }
            }
        }
    }

    @Override
    public void onLiveClassStart(Bundle bundle) {
    }

    public void onLiveClassEnd(Bundle bundle,FreemiumLiveClassData freemiumLiveClassData) {
        // The list holds several clones of the selected class; only the first matching item is
        // redrawn. Its index is also the adapter position because the adapter was built from this
        // same list. The "Watch Recording" broadcast that called this has reached every open
        // screen already; sending it again would come back here without end.
        for(int i=0; i<liveClassItemList.size(); i++) {
            // Marker items and tests are skipped, since only session items carry a class id.
            if (liveClassItemList.get(i) instanceof FreemiumLiveClassData) {
                FreemiumLiveClassData freemiumLiveClassData1 = (FreemiumLiveClassData) liveClassItemList.get(i);
                if (freemiumLiveClassData1.getClassId() == freemiumLiveClassData.getClassId()) {
                    classFreemiumAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterReceiverForNotification();
    }


    /**
     * Renders from the data already held; no request is made here.
     */
    private void getAllFreemiumLiveClasses(){
        setAdapter();
    }

    /**
     * Sorts the full class list ascending by start time, in place. It then collects distinct
     * professor ids in first-seen order, so 12, 7, 12 becomes "12,7", and requests their profiles
     * under the detail tag.
     */
    private void getProfessorProfile(){
        if(passedAllFreemiumLiveClasses!=null && !passedAllFreemiumLiveClasses.isEmpty()){
            Collections.sort(passedAllFreemiumLiveClasses, new Comparator<FreemiumLiveClassData>() {
                @Override
                public int compare(FreemiumLiveClassData o1, FreemiumLiveClassData o2) {
                    return new Date(o1.getStartTime()).compareTo(new Date(o2.getStartTime()));
                }
            });
            ArrayList<Integer> professorIds= new ArrayList<>();
            for(FreemiumLiveClassData sessionData : passedAllFreemiumLiveClasses)
            {
                if(!professorIds.contains(sessionData.getProfessorId()))
                professorIds.add(sessionData.getProfessorId());
            }
            String professorIdsString = "";
            if(!professorIds.isEmpty()){
                professorIdsString = TextUtils.join(",",professorIds);
            }
            if(!TextUtils.isEmpty(professorIdsString)){
                showProgressBar(progressBar);
                LiveClassManager liveClassManager = new LiveClassManager(new LiveClassParser(),this);
                liveClassManager.getLiveClassTeacherProfile(professorIdsString,"req_tag_get_live_class_teacher_profile_v2_deteail");
            }
        }
    }
}

/*
 * Shows a list of tuition class sessions in a RecyclerView, switching between an upcoming list and
 * a passed list that are held side by side. setIsUpcoming picks which list binding reads, so it
 * must run before the first bind and again after setData swaps the lists; getItemCount reads the
 * chosen list directly. Each bind fills a row's text, cover image, free-class badge, date range
 * and buttons, and wires a row tap to the session summary screen. For passed sessions, the test
 * and report buttons are decided from the session's attempt history and from the tests
 * TutionManager holds for the class. The start-class path checks payment and whether the session
 * is active, then opens the class link in a Custom Tab or an in-app WebView, appending the login
 * cookie only for quavodor.com hosts.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.content.controller.activities.ActivitySubjectDetail;
import com.quavodor.school.modules.content.controller.activities.SubjectFeaturesActivity;
import com.quavodor.school.modules.content.controller.fragments.FragmentOnlineTuition;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.olympiad.Controller.AttemptHistoryActivity;
import com.quavodor.school.modules.olympiad.Controller.TestInstructionActivity;
import com.quavodor.school.modules.olympiad.TestConstants.TEST_CATEGORY;
import com.quavodor.school.modules.olympiad.model.AttemptHistoryData;
import com.quavodor.school.modules.olympiad.model.TestStatsData;
import com.quavodor.school.modules.onlinetution.controller.SessionSummaryActivity;
import com.quavodor.school.modules.onlinetution.controller.WebViewActivity;
import com.quavodor.school.modules.onlinetution.model.data.LiveClassControl;
import com.quavodor.school.modules.onlinetution.model.data.SessionData;
import com.quavodor.school.modules.onlinetution.model.data.TestDetailData;
import com.quavodor.school.modules.onlinetution.model.manager.TutionManager;
import com.quavodor.school.modules.onlinetution.model.util.SessionUtil;
import com.quavodor.school.utils.CommonUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.cookie.Cookie;

public class OnlineTuitionRecyclerViewAdapter extends RecyclerView.Adapter<OnlineTuitionRecyclerViewAdapter.ViewHolder> {
    private static final String TAG = OnlineTuitionRecyclerViewAdapter.class.getSimpleName();
    /**
     * Volley image loader taken from the application singleton in the constructor and handed to
     * every cover image, so all rows use the same loader.
     */
    private ImageLoader imageLoader;
    /**
     * Points at either mUpComingClasses or mPassedClasses by plain assignment, not a copy; it
     * stays null until setIsUpcoming runs, so a bind before that call throws NullPointerException.
     */
    private List<SessionData> mCurrentDataSet;
    private List<SessionData> mPassedClasses;
    private final FragmentOnlineTuition.OnListFragmentInteractionListener mListener;
    private List<SessionData> mUpComingClasses;
    boolean mIsUpcoming;
    Context mContext;
    int courseId;
    private int subjectId;
    /**
     * Test-user id of the first completed attempt found while binding a passed row; being one
     * field, each such bind overwrites the value left by the row bound before it.
     */
    private int testUserId;
    /**
     * The current list is not chosen here, so construction must be followed by setIsUpcoming.
     * courseId and subjectId feed the paid check in isUserPaid, and subjectId also goes into the
     * test intent.
     */
    public OnlineTuitionRecyclerViewAdapter(Context context, int subjectId, List<SessionData> upComingList, List<SessionData> passedList,
                                            FragmentOnlineTuition.OnListFragmentInteractionListener listener, int courseId) {
        imageLoader = QuavodorApplication.getInstance().getImageLoader();
        mUpComingClasses = upComingList;
        mPassedClasses = passedList;
        mListener = listener;
        mContext = context;
        this.courseId = courseId;
        this.subjectId = subjectId;
    }

    /**
     * Repoints mCurrentDataSet and does not call notifyDataSetChanged, so rows already on screen
     * keep their old binding until the adapter is notified. Example: after setIsUpcoming(false),
     * position 3 binds mPassedClasses.get(3).
     */
    public void setIsUpcoming(boolean isUpcoming) {
        this.mIsUpcoming = isUpcoming;
        if(mIsUpcoming) {
            mCurrentDataSet = mUpComingClasses;
        } else {
            mCurrentDataSet = mPassedClasses;
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the item's layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.material_online_tuition_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // position indexes mCurrentDataSet while getItemCount counts the list picked by
        // mIsUpcoming; both follow the same flag, so they agree as long as setIsUpcoming last ran
        // after the latest setData.
        final SessionData sessionData = mCurrentDataSet.get(position);
        setDataToViews(sessionData, holder, position);
        setRowClickListener(holder, position, sessionData);
    }

    /**
     * The visibility helpers run before setTakeTestButtonVsibility, so for passed rows the
     * test-button method sets the final button states. The tags set at the end store the adapter
     * position, which click handlers use to fetch the row from mCurrentDataSet.
     */
    private void setDataToViews(SessionData sessionData, ViewHolder holder, int position) {
        holder.tvTopicName.setText(sessionData.getChapterName());
        // Tags are stripped first, then every percent sign is removed, and Html.fromHtml renders
        // what remains, turning entities such as &amp; into their characters.
        String description = CommonUtils.removeHTMLTags(sessionData.getDescription()).replaceAll("%", "");
        holder.tvTopicDescription.setText(Html.fromHtml(description));
        // The free badge appears only for a free class seen by a user who has not paid for this
        // course and subject; paid users never see it.
        if (sessionData.getIsFreeClass() && !isUserPaid()) {
            holder.tvUserType.setVisibility(View.VISIBLE);
        } else {
            holder.tvUserType.setVisibility(View.GONE);
        }
        setImageUrl(holder, sessionData);
        // Passed rows hide the start button here; upcoming rows set it in the switch below, and
        // both kinds then go through setViewsVisibleAsPerClassType.
        if (!mIsUpcoming) {
            setViewsVisibleAsPerClassType(holder, true);
            holder.btnStartClass.setVisibility(View.GONE);
        } else {
            // 2: the session is currently active
            switch (SessionUtil.isUpcomingOrActiveSession(sessionData.getStartTime()
                    , sessionData.getSessionFinishTimeInMilies())) {
                case 2:
                    holder.btnStartClass.setVisibility(View.GONE);
                    break;
                default:
                    holder.btnStartClass.setVisibility(View.GONE);
                    break;
            }
            setViewsVisibleAsPerClassType(holder, false);
        }

        // Only passed sessions go through the test and report logic.
        if (!mIsUpcoming) {
            setTakeTestButtonVsibility(holder, sessionData);
        }

        setDateInView(holder, sessionData);

        // Holders are recycled, so the tags are rewritten on every bind and a click reads the
        // position of the row currently shown.
        holder.btnWatchRecording.setTag(position);
        holder.btnTakeTest.setTag(position);
    }

    /**
     * Builds the attribute map for the Watch Recording analytics event; ids are turned into
     * strings with "" +, and both times are wrapped in Date, with the entry time taken from the
     * server clock helper instead of the device clock.
     */
    private void trackWebEngageWatchRecordingEvent(SessionData sessionData) {

        Map<String, Object> eventAttributes = new HashMap<>();
        eventAttributes.put("CourseId", QuavodorApplication.getInstance().getCourseId());
        eventAttributes.put("Course_Name", new AccountManager().getCourseNameById(QuavodorApplication.getInstance().getCourseId()));
        eventAttributes.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        eventAttributes.put("SubjectId", "" + sessionData.getSubjectId());
        eventAttributes.put("Chapter", "" + sessionData.getChapterId());
        eventAttributes.put("Class ID", "" + sessionData.getClassId());
        eventAttributes.put("Board", QuavodorApplication.getInstance().getNewProfileData().getBoardId());
        eventAttributes.put("SubjectName", sessionData.getSubjectId());
        eventAttributes.put("Chapter Name", sessionData.getChapterName());
        eventAttributes.put("TeacherId", sessionData.getTeacherId());
        eventAttributes.put("TeacherName", sessionData.getTeacherDisplayName());
        eventAttributes.put("BatchId", sessionData.getBatchId());
        eventAttributes.put("ClassStartTime", new Date(sessionData.getStartTime()));
        eventAttributes.put("ClassDuration", sessionData.getDuration());
        eventAttributes.put("ClassEnteredTime", new Date(ServerTimerHelper.getInstance().getCurrentTimeInMillis()));
        eventAttributes.put("Platform", sessionData.getSmapAttendeeUrl());
        Utils.trackWebEngageEvent("Watch Recording", eventAttributes);
    }

    /**
     * Same attribute set as the watch-recording event minus Board, sent as Attend Live Class at
     * the start of startClass.
     */
    private void trackWebEngageAttendEvent(SessionData sessionData) {
        Map<String, Object> eventAttributes = new HashMap<>();
        eventAttributes.put("CourseId", QuavodorApplication.getInstance().getCourseId());
        eventAttributes.put("Course_Name", new AccountManager().getCourseNameById(QuavodorApplication.getInstance().getCourseId()));
        eventAttributes.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        eventAttributes.put("SubjectId", "" + sessionData.getSubjectId());
        eventAttributes.put("Chapter", "" + sessionData.getChapterId());
        eventAttributes.put("Class ID", "" + sessionData.getClassId());
        eventAttributes.put("SubjectName", sessionData.getSubjectId());
        eventAttributes.put("Chapter Name", sessionData.getChapterName());
        eventAttributes.put("TeacherId", sessionData.getTeacherId());
        eventAttributes.put("TeacherName", sessionData.getTeacherDisplayName());
        eventAttributes.put("BatchId", sessionData.getBatchId());
        eventAttributes.put("ClassStartTime", new Date(sessionData.getStartTime()));
        eventAttributes.put("ClassDuration", sessionData.getDuration());
        eventAttributes.put("ClassEnteredTime", new Date(ServerTimerHelper.getInstance().getCurrentTimeInMillis()));
        eventAttributes.put("Platform", sessionData.getSmapAttendeeUrl());
        Utils.trackWebEngageEvent("Attend Live Class", eventAttributes);
    }

    private void hideTestReport(ViewHolder holder, boolean b) {
        if(b) {
            holder.btnReport.setVisibility(View.GONE);
            holder.btnTakeTest.setVisibility(View.GONE);
        }
    }



    /**
     * A start time equal to this one constant hides the date block with INVISIBLE, which keeps its
     * space in the layout; any other start time shows the date and time range.
     */
    private void setDateInView(ViewHolder holder, SessionData sessionData) {
        if (sessionData.getStartTime() != 2524663800000L) {
            holder.tvDate.setVisibility(View.VISIBLE);
            String dateFormat = "MMM dd, yyyy";
            String topicDate = SessionUtil.getDate(sessionData.getStartTime(), dateFormat);
            String timeFormat = "hh:mm aa";
            String startTime = SessionUtil.getDate(sessionData.getStartTime(), timeFormat);
            holder.tvDate.setText(topicDate);
            // The end time is the start plus duration minutes times 60000 ms, and the long literal
            // keeps the product in long range. Example: a 45-minute class starting at 10:00 AM
            // adds 2,700,000 ms and shows 10:00 AM - 10:45 AM.
            String endTime = SessionUtil.getDate(sessionData.getStartTime() + sessionData.getDuration() * 60000L, timeFormat);
            holder.tvTime.setText(startTime + " - " + endTime);
            holder.llTopicDateTime.setVisibility(View.VISIBLE);
        } else {
            holder.llTopicDateTime.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Decides the Take Test and Report buttons from the session's test stats and sets their click
     * handlers; without stats, both buttons are hidden and no handlers are set.
     */
    private void setTakeTestButtonVsibility(final ViewHolder holder, final SessionData sessionData) {
        TestStatsData testStatsData = sessionData.getTestStatsData();

        if(testStatsData != null) {

                holder.btnTakeTest.setVisibility(View.VISIBLE);

                // Only the first history entry decides the label, by its status and by how many
                // attempts exist against maxAttempt. Example with maxAttempt "3": first entry
                // completed and two attempts gives 2 < 3, so Re-take; with three attempts it is
                // hidden; first entry incomplete with three attempts gives 3 <= 3, so Resume. A
                // non-numeric maxAttempt makes Integer.valueOf throw NumberFormatException.
                if(testStatsData.getAttemptHistory() != null && testStatsData.getAttemptHistory().size() > 0) {
                    AttemptHistoryData attemptHistoryData = testStatsData.getAttemptHistory().get(0);
                    // status 2: completed attempt, status 1: incomplete attempt
                    if(attemptHistoryData.getStatus() == 2
                            && testStatsData.getAttemptHistory().size() < Integer.valueOf(testStatsData.getMaxAttempt())) {
                        holder.btnTakeTest.setVisibility(View.VISIBLE);
                        holder.btnTakeTest.setText("Re-take");
                    } else if(attemptHistoryData.getStatus() == 1
                            && testStatsData.getAttemptHistory().size() <= Integer.valueOf(testStatsData.getMaxAttempt())) {
                        holder.btnTakeTest.setVisibility(View.VISIBLE);
                        holder.btnTakeTest.setText("Resume");
                    } else {
                        holder.btnTakeTest.setVisibility(View.GONE);
                    }

                    boolean reportAvailable = false;
                    // Scans the history in order and stops at the first completed attempt, storing
                    // its test-user id; if no attempt is completed, reportAvailable stays false.
                    for(int i =0; i < testStatsData.getAttemptHistory().size(); i++) {
                        if(testStatsData.getAttemptHistory().get(i).getStatus() == 2) {
                            holder.btnReport.setVisibility(View.GONE);
                            testUserId = testStatsData.getAttemptHistory().get(i).getTestUserId();
                            holder.btnReport.setText("View Report");
                            reportAvailable = true;
                            break;
                        }
                    }

                    if(!reportAvailable) {
                        holder.btnReport.setVisibility(View.GONE);
                    }
                } else {
                    // With no attempt history, the label depends on whether TutionManager holds
                    // any test for this class id; a null or empty result hides the button.
                    holder.btnReport.setVisibility(View.GONE);
                    TutionManager tutionManager = new TutionManager();
                    List<TestDetailData> tests = tutionManager.getTestForSessionId(sessionData.getClassId());
                    if (tests != null && tests.size() > 0) {
                        holder.btnTakeTest.setVisibility(View.VISIBLE);
                        holder.btnTakeTest.setText("Take Test");
                    } else {
                        holder.btnTakeTest.setVisibility(View.GONE);
                    }
                }

                // The handler is replaced on every bind, so it always captures the session of the
                // row now shown.
                holder.btnTakeTest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Non-free classes stop here for unpaid users, after the paid alert is
                        // shown.
                        if(showPaidAlert(sessionData)){
                            return;
                        }
                        TestStatsData testStatsData = sessionData.getTestStatsData();
                        // The row is looked up again through the tag set at bind time, not through
                        // the captured sessionData.
                        int tag = (Integer) v.getTag();
                        SessionData currSessionData = mCurrentDataSet.get(tag);
                        TutionManager tutionManager = new TutionManager();
                        List<TestDetailData> tests = tutionManager.getTestForSessionId(sessionData.getClassId());
                        TestDetailData testDetailData = null;
                        // Only the first test returned for the class id is used; with none,
                        // testDetailData stays null.
                        if(tests != null && tests.size() > 0) {
                            testDetailData = tests.get(0);
                        }

                        // The test id is also written into the hosting activity's own intent under
                        // testId_key when the context is one of these two activity types; other
                        // contexts skip this step.
                        if(mContext instanceof ActivitySubjectDetail){
                            ((ActivitySubjectDetail)mContext).getIntent().putExtra("testId_key", ""+testDetailData.getTestId());
                        } else if(mContext instanceof SubjectFeaturesActivity){
                            ((SubjectFeaturesActivity)mContext).getIntent().putExtra("testId_key", ""+testDetailData.getTestId());
                        }
                        Intent intent = new Intent(mContext, TestInstructionActivity.class);
                        intent.putExtra("testId", String.valueOf(testDetailData.getTestId()));
                        intent.putExtra("testType", ""+testDetailData.getTestType());
                        intent.putExtra("test_category", TEST_CATEGORY.CONST_TEST_ONLINE_TUITION);
                        intent.putExtra("subjectId", subjectId);

                        // An incomplete latest attempt (status 1) is attached as the serializable
                        // attemptHistory extra; a completed or absent attempt adds nothing.
                        if(null != testStatsData) {
                            List<AttemptHistoryData> lastAttemptHistory = testStatsData.getAttemptHistory();
                            if(null != lastAttemptHistory && lastAttemptHistory.size() > 0
                                    && lastAttemptHistory.get(0).getStatus() == 1) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("attemptHistory", lastAttemptHistory.get(0));
                                intent.putExtras(bundle);
                            }
                        }
                    }
                });

                holder.btnReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The analytics event is sent before the paid check, so it is recorded
                        // even when the paid alert stops the click.
                        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Subject Screen", "View Report", "Online Tuitions"), mContext);
                        if(showPaidAlert(sessionData)){
                            return;
                        }
                        TutionManager tutionManager = new TutionManager();
                        List<TestDetailData> tests = tutionManager.getTestForSessionId(sessionData.getClassId());
                        // tests.get(0) needs the class to have at least one test in TutionManager.
                        TestDetailData testDetailData = tests.get(0);
                        Intent intent = new Intent(mContext, AttemptHistoryActivity.class);
                        // The subjectId extra is added only when the session's subject appears in
                        // the application's subject list; with no match, the intent carries no
                        // subjectId.
                        List<SubjectData> list = QuavodorApplication.getInstance().getSubjectDataList();
                        for(SubjectData data : list) {
                            if(data.getSubjectId() == sessionData.getSubjectId()) {
                                // Passing Subject Id of Chapter
                                intent.putExtra("subjectId", data.getSubjectId());
                                break;
                            }
                        }

                        intent.putExtra("testId", testDetailData.getTestId());
                        intent.putExtra("test_category", TEST_CATEGORY.CONST_TEST_ONLINE_TUITION);
                        // FLAG_ACTIVITY_NEW_TASK lets the start go through even when mContext is
                        // not an activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });
        } else {
            holder.btnReport.setVisibility(View.GONE);
            holder.btnTakeTest.setVisibility(View.GONE);
        }

        // Whatever the branches above chose, the method ends with the test and report buttons
        // hidden and the watch button shown with the View Details label.
        holder.btnTakeTest.setVisibility(View.GONE);
        holder.btnReport.setVisibility(View.GONE);
        holder.btnWatchRecording.setVisibility(View.VISIBLE);
        holder.btnWatchRecording.setText("View Details");
    }

    /**
     * Returns true, after showing the paid alert, only when the class is not free and the user has
     * not paid; a free class returns false without a payment check. mContext must be a
     * BaseActivity for the cast.
     */
    private boolean showPaidAlert(SessionData data){
        if (!data.getIsFreeClass()){
            if (!isUserPaid()){
                CommonUtils.paidAlert(((BaseActivity)mContext).getSupportFragmentManager());
                return true;
            }
        }
        return false;
    }
    /**
     * Payment is checked per course and live subject, with both ints passed as decimal strings; a
     * new AccountManager is made on each call, and this runs on every bind.
     */
    private boolean isUserPaid() {
        return new AccountManager().isPaidForCourseLiveSubjectId(courseId+"",subjectId+"");
    }
    private void setImageUrl(ViewHolder holder, SessionData sessionData) {
        // The default drawable is resolved by name at run time, and getIdentifier returns 0 if no
        // session_bg drawable exists; NetworkImageView shows the default while the URL loads.
        int defIcon = mContext.getResources().getIdentifier("session_bg", "drawable",mContext.getPackageName());
        holder.ivTopicCover.setDefaultImageResId(defIcon);
        holder.ivTopicCover.setImageUrl(sessionData.getImageUrl(), imageLoader);
    }

    /**
     * Each row gets the report button hidden and the watch button shown; for passed rows,
     * setTakeTestButtonVsibility may change both afterwards.
     */
    private void setViewsVisibleAsPerClassType(ViewHolder holder, boolean isClassOver) {
        holder.btnReport.setVisibility(View.GONE);
        holder.btnWatchRecording.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so an adapter built with null lists shows nothing
        // instead of throwing.
        if(mIsUpcoming)
            return mUpComingClasses == null ? 0 : mUpComingClasses.size();
        else
            return mPassedClasses == null ? 0 : mPassedClasses.size();
    }

    /**
     * Looks up each child view once when a row is inflated, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final NetworkImageView ivTopicCover;
        public final TextView tvTopicName;
        public final TextView tvDate;
        public final TextView tvTime;
        public final TextView tvUserType;
        public final TextView tvTopicDescription;
        public final Button btnWatchRecording;
        public final Button btnTakeTest;
        public final Button btnReport;
        public final Button btnStartClass;
        public final View llTopicDateTime;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            ivTopicCover = view.findViewById(R.id.iv_topic_cover);
            tvTopicName = view.findViewById(R.id.tv_topic_name);
            tvDate = view.findViewById(R.id.tv_date);
            tvTime = view.findViewById(R.id.tv_time);
            tvUserType = view.findViewById(R.id.tv_user_type);
            tvTopicDescription = view.findViewById(R.id.tv_topic_description);
            btnWatchRecording = view.findViewById(R.id.btn_watch_recording);
            btnTakeTest = view.findViewById(R.id.btn_take_test);
            btnReport = view.findViewById(R.id.btn_report);
            btnStartClass = view.findViewById(R.id.btn_start_class);
            llTopicDateTime = view.findViewById(R.id.ll_topic_date_time);
        }
    }

    /**
     * The row tap opens the session summary screen with the class id and course id in a bundle,
     * which needs mContext to be a BaseActivity; the start button's tag is also refreshed here.
     */
    private void setRowClickListener(ViewHolder holder, final int position, final SessionData sessionData) {
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start summary screen
                Bundle bundle = new Bundle();
                bundle.putInt("passed_live_class_id",
                        sessionData.getClassId());
                bundle.putInt("courseId", sessionData.getCourseId());
                ((BaseActivity)mContext).openActivity(SessionSummaryActivity.class,bundle);
            }
        });
        holder.btnStartClass.setTag(position);
    }
    private void sendOnlineTuitionAttendance(int classId, int smapId) {
        HashMap<String, String> taskParams = new HashMap<String, String>();
        taskParams.put("smap_is_attended","1");
        taskParams.put("smap_start_time","0");
        taskParams.put("smap_id", ""+smapId);
        //send classAttended request to server
        InternalTrackingManager.getInstance().sendOnlineTuitionAttendance(classId, smapId, taskParams);
    }
    /**
     * Analytics is recorded before any check. Payment is checked first, and a free class or a paid
     * user passes; then only a session that SessionUtil reports as state 2 is started.
     */
    private void handleStartClassButtonClick(SessionData sessionData) {
        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Subject Screen", "Start Class", "Online Tuitions"), mContext);
        if(!isUserPaid() && !sessionData.getIsFreeClass()){
            CommonUtils.paidAlert(((BaseActivity)mContext).getSupportFragmentManager());
        } else if (SessionUtil.isUpcomingOrActiveSession(sessionData.getStartTime()
                , sessionData.getSessionFinishTimeInMilies()) == 2) {
            // the session is currently active
            startClass(sessionData);
        } else {
            Toast.makeText(mContext, "This class is yet to start!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The attend event is sent before the link is validated, so it is recorded even when the class
     * link is missing.
     */
    private void startClass(SessionData sessionData) {

        trackWebEngageAttendEvent(sessionData);
        // startClass always asks for session tracking, so the WebView intent carries the session
        // and smap ids.
        Boolean trackSession = true;

        String smapURL = null;
        // The link must be non-empty and must not be the literal text "null"; otherwise a centred
        // toast is shown and nothing opens.
        if(sessionData != null && !sessionData.getSmapAttendeeUrl().isEmpty() && !sessionData.getSmapAttendeeUrl().equalsIgnoreCase("null"))
            smapURL = sessionData.getSmapAttendeeUrl();
        else {
            Toast toast = Toast.makeText(mContext, "Class link not generated.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        // Custom Tabs are used only for quavodor hosts. If launching them throws, for example
        // when no browser can handle the intent, the class opens in the in-app WebView instead.
        if (isQuavodorUrl(smapURL)) {
            try {
                openCustomTabs(smapURL);
            }
            catch (Exception exception) {
                goToWebViewActivity(sessionData, trackSession);
            }
        } else {
            goToWebViewActivity(sessionData, trackSession);
        }
    }

    private boolean isQuavodorUrl(String url) {
        // Uri.getHost returns null for relative or unparsable URLs, and such URLs are treated as
        // non-quavodor.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Lowercasing with Locale.ROOT makes a host such as "LIVE.Quavodor.COM" match whatever the
        // device's language settings.
        host = host.toLowerCase(Locale.ROOT);
        // The leading dot in the suffix test means only real subdomains match.
        // "live.quavodor.com" passes, but a host like "xmeritnation.com" does not.
        return host.equals("quavodor.com") || host.endsWith(".quavodor.com");
    }

    private void goToMarketPlace(LiveClassControl liveClassControl) {
        String packageName = mContext.getPackageName();
        try {
            ((BaseActivity)mContext).openActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + liveClassControl.getPackageId())));
        } catch (ActivityNotFoundException anfe) {
            ((BaseActivity)mContext).openActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + liveClassControl.getPackageId())));

        }
    }

    /**
     * With no login cookie, the method logs and returns without opening anything and without
     * throwing, so the WebView fallback in startClass does not run either.
     */
    private void openCustomTabs(String location) {

        Cookie cooKie = QuavodorApplication.getInstance().getCooKie();
        if(cooKie == null) {
            MLog.d("cookie", "  Cookie is null");
            return;
        }
        String cookie = "?"+"cookie="+cooKie.getValue();
        location = location+cookie;
        CustomTabsIntent.Builder qbuilder = new CustomTabsIntent.Builder();
        // The title is hidden, the URL bar hides on scroll, the toolbar uses the primary dark
        // colour, and a back-arrow bitmap serves as the close button. launchUrl throws
        // ActivityNotFoundException when no app can open the link, and startClass catches it.
        qbuilder.setShowTitle(false);
        qbuilder.enableUrlBarHiding();
        qbuilder.setToolbarColor(ContextCompat.getColor(mContext, R.color.color_primary_dark));
        qbuilder.setCloseButtonIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.arrow_back_white_24dp));
        CustomTabsIntent customTabsIntent = qbuilder.build();
        customTabsIntent.launchUrl(mContext, Uri.parse(location));
    }

    /**
     * Opens WebViewActivity only when the device is online; otherwise a long toast asks the user
     * to check the network, and no tracking extras are sent.
     */
    private void goToWebViewActivity(SessionData sessionData, Boolean trackSession) {

        if(Utils.isInternetConnected(mContext)) {
            Intent intent = new Intent((BaseActivity)mContext, WebViewActivity.class);

            String smapURL = sessionData.getSmapAttendeeUrl();
            Cookie cooKie = QuavodorApplication.getInstance().getCooKie();
            // The login cookie is appended only when the host belongs to quavodor.com, so it is
            // never sent to another host. It goes in as "?cookie=<value>", added straight onto the
            // end of the URL.
            if(isQuavodorUrl(smapURL) && cooKie != null) {
                smapURL = smapURL+"?"+"cookie="+cooKie.getValue();
            }
            intent.putExtra("webUrl", smapURL);
            // With trackSession true, the intent carries the class id and smap id.
            if(trackSession) {
                intent.putExtra("sessionId", sessionData.getClassId());
                intent.putExtra("smapId", sessionData.getSmapId());
                sendWebEngageTracking(sessionData);
            }
            ((BaseActivity)mContext).openActivity(intent);

        } else {
            ((BaseActivity)mContext).showLongToast("No Internet Access! Please check your network settings and try again.");
        }
    }

    private void sendWebEngageTracking(SessionData sessionData) {
    }

    /**
     * Replaces both lists but leaves mCurrentDataSet on the old one; call setIsUpcoming afterwards
     * and then notify the adapter so that binding and counting read the new lists.
     */
    public void setData(List<SessionData> upComingList, List<SessionData> passedList) {
        mUpComingClasses = upComingList;
        mPassedClasses = passedList;
    }
}

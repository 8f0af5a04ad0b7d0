/*
 * Binds a mixed list of session-summary cards (chapter hotness, the live session, class tests,
 * study material and downloadable notes) into a RecyclerView, picking a layout from each item's
 * card type. The session card compares the session's start and end with server time to show an
 * ended, in-progress or countdown state. Its button caption then decides what a tap on the card
 * does: enter the class, set a reminder or watch the recording. Binding the session card writes
 * isLiveClassOver, which test cards bound afterwards read to unlock their tap, so the session card
 * must bind first. Most taps pass a paid-access gate first, and the countdown and reminder sheet
 * call back into this adapter to refresh the session card or schedule a reminder alarm.
 */
package com.quavodor.school.modules.onlinetution.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.widgets.CircleImageView;
import com.quavodor.school.common.SubjectDesignConstants;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.controller.activities.ChapterFeaturesActivity;
import com.quavodor.school.modules.content.controller.utils.ContentUtils;
import com.quavodor.school.modules.content.controller.utils.TestUtility;
import com.quavodor.school.modules.content.model.data.ChapterStudyMaterial;
import com.quavodor.school.modules.content.model.data.Lesson;
import com.quavodor.school.modules.dashboard.CountDownTimerHelper;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.live_class.freemium.controller.LiveClassUtils;
import com.quavodor.school.modules.live_class.freemium.model.data.LiveClassData;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.olympiad.Controller.AttemptHistoryActivity;
import com.quavodor.school.modules.olympiad.Controller.TestInstructionActivity;
import com.quavodor.school.modules.olympiad.TestConstants.TEST_CATEGORY;
import com.quavodor.school.modules.olympiad.model.AttemptHistoryData;
import com.quavodor.school.modules.olympiad.model.TestListingData;
import com.quavodor.school.modules.olympiad.utils.TimeUtils;
import com.quavodor.school.modules.onlinetution.model.data.CardTypeData;
import com.quavodor.school.modules.onlinetution.model.data.LiveClassNotificationData;
import com.quavodor.school.modules.onlinetution.model.data.SessionData;
import com.quavodor.school.modules.onlinetution.model.data.TeacherProfile;
import com.quavodor.school.modules.onlinetution.model.data.TestDetailData;
import com.quavodor.school.modules.onlinetution.model.manager.TutionManager;
import com.quavodor.school.modules.onlinetution.model.util.SessionUtil;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.FileDownloadHelper;
import com.quavodor.school.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The adapter registers itself as the countdown's finish callback and as the reminder sheet's
 * listener, so both report back here to refresh the session card or store and schedule a reminder.
 */
public class SessionSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CountDownTimerHelper.FinishStartTimer, ReminderTimeBottomSheetFragment.SetReminderListener {
    /**
     * Items of several model classes; each item's getMnCardType value picks the view type, and the
     * binders cast the item to the class that type implies, so a mismatched pair throws
     * ClassCastException.
     */
    ArrayList<CardTypeData> sessionSummaryDataList;
    /**
     * Cast to BaseActivity for navigation, toasts and the fragment manager throughout, so callers
     * must pass a BaseActivity.
     */
    private Activity context;
    private RecyclerView rcvSessionSummary;
    /**
     * Session the summary describes; used by the paid gate, the test lookup and reminders, and
     * replaced by the first SessionData in the list when the countdown finishes.
     */
    private SessionData sessionData;
    /**
     * Passed unchanged to the chapter features screen as passed_slo_ids.
     */
    private String commaSepSloIds;
    /**
     * Reset and then set by setDateInView while the session card binds; test cards read it to
     * decide whether tapping is allowed and whether the lock icon and label show.
     */
    private boolean isLiveClassOver;
    /**
     * Set to null after the one-time automatic tap on the session card.
     */
    private String navigationFrom;

    public SessionSummaryAdapter() {
        super();
    }

    /**
     * Keeps references only, so later changes to the caller's list reach the adapter and need a
     * notify call to be shown.
     */
    public SessionSummaryAdapter(SessionData sessionData, Activity context, ArrayList<CardTypeData> sessionSummaryDataList, RecyclerView rcvSessionSummary, String navigationFrom, String commaSepSloIds) {
        this.context = context;
        this.sessionSummaryDataList = sessionSummaryDataList;
        this.rcvSessionSummary = rcvSessionSummary;
        this.navigationFrom = navigationFrom;
        this.commaSepSloIds = commaSepSloIds;
        this.sessionData = sessionData;
    }

    /**
     * Card types 0 to 4 map in turn to the hotness meter, session, class test, study material and
     * notes-download layouts; each is inflated without attaching so RecyclerView can add it
     * itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.view_session_summary_hotness_meter_card, parent, false);
                holder = new ChapterHotnessViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.view_session_summary_session_card, parent, false);
                holder = new SessionViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.view_session_summary_class_test_card, parent, false);
                holder = new TestViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.view_session_summary_study_material_card, parent, false);
                holder = new StudyMaterialViewHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.view_freemium_live_class_card_download_notes, parent, false);
                holder = new LiveClassDownloadNotesViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Dispatches on the same card type as onCreateViewHolder; for the session card the schedule
     * state is bound before the teacher profile.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                setChapterHotnessData((ChapterHotnessViewHolder) viewHolder, position);
                break;
            case 1:
                SessionViewHolder sessionViewHolder = (SessionViewHolder) viewHolder;
                // This local shadows the adapter's sessionData field: the card shows the list
                // item, while paid checks and lookups inside the helpers use the field.
                SessionData sessionData = (SessionData) sessionSummaryDataList.get(position);
                setSessionData(sessionViewHolder, position, sessionData);
                setTeacherProfileData(sessionViewHolder, position, sessionData);
                break;
            case 2:
                setTestData((TestViewHolder) viewHolder, position);
                break;
            case 3:
                setStudyMaterialData((StudyMaterialViewHolder) viewHolder, position);
                break;
            case 4:
                LiveClassDownloadNotesViewHolder liveClassDownloadNotesViewHolder = (LiveClassDownloadNotesViewHolder) viewHolder;
                liveClassDownloadNotesViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Looked up at click time with the position bound when the listener was
                        // set; the item is a LiveClassData whose getData holds the SessionData
                        // with the notes link.
                        LiveClassData liveClassData = (LiveClassData) sessionSummaryDataList.get(position);
                        onClickDownload((SessionData) liveClassData.getData());
                    }
                });
                break;
        }
    }

    /**
     * Hotness is cast to float and shown directly as the star rating.
     */
    private void setChapterHotnessData(ChapterHotnessViewHolder chapterHotnessViewHolder, int position) {
        ChapterData chapterData = (ChapterData) sessionSummaryDataList.get(position);
        if (chapterData != null) {
            chapterHotnessViewHolder.ratingBar.setRating((float) chapterData.getChapterHotness());
        }
    }

    private void setSessionData(SessionViewHolder sessionViewHolder, int position, SessionData sessionData) {
        sessionViewHolder.tvTopicName.setText(sessionData.getChapterName());
        // Tags are stripped and percent signs removed before Html.fromHtml renders what remains.
        String sessionDescription = CommonUtils.removeHTMLTags(sessionData.getDescription());
        sessionDescription = sessionDescription.replaceAll("%", "");
        sessionViewHolder.tvTopicDescription.setText(Html.fromHtml(sessionDescription));
        setDateInView(sessionViewHolder, sessionData);

        // Runs after setDateInView, so for a session without a teacher profile this hides the date
        // row that method may have made visible and shows the schedule block instead.
        if (sessionData.getTeacherProfile() == null) {
            sessionViewHolder.llDateTime.setVisibility(View.GONE);
            sessionViewHolder.llClassSchedule.setVisibility(View.VISIBLE);
            sessionViewHolder.tvTitle.setVisibility(View.VISIBLE);
            sessionViewHolder.tvUpdated.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds up to three bullet lines from lesson titles and a summary of the rest, then picks a
     * thumbnail from the first lesson's HTML.
     */
    private void setStudyMaterialData(StudyMaterialViewHolder studyMaterialViewHolder, int position) {
        final ChapterStudyMaterial studyMaterial = (ChapterStudyMaterial) sessionSummaryDataList.get(position);
        ArrayList<String> imgUrls = new ArrayList<>();
        String conceptFeature = "";

        List<Lesson> lessons = studyMaterial.getLessons();
        if (lessons != null && !lessons.isEmpty()) {
            // With 5 lessons the loop adds three bullet lines, then at index 3 appends " & 2 more
            // topics" and stops; with 4 lessons it appends " & 1 more topic"; with 3 or fewer no
            // suffix is added.
            for (int i = 0; i < lessons.size(); i++) {
                if (i < 3) {
                    conceptFeature += "\u2022 " + lessons.get(i).getLessonTitle() + "\n";
                }
                if (i >= 3 && lessons.size() > 3) {
                    int moreLessonCount = Math.abs(lessons.size() - 3);
                    conceptFeature += " & " + moreLessonCount + " more" + ((moreLessonCount > 1 ? " topics" : " topic"));
                    break;
                }
            }
            studyMaterialViewHolder.tvConceptFeature.setText(conceptFeature);
            // Only the first image tag of the first lesson is used; when no tag is found the
            // fallback drawable shows and the play icon is hidden.
            imgUrls.addAll(ContentUtils.parseImageTag(lessons.get(0).getLessonHtml()));
        }

        if (!imgUrls.isEmpty()) {
            Utils.fetchImageFromNetwork(imgUrls.get(0), studyMaterialViewHolder.imgvVideoThumb);
            studyMaterialViewHolder.imgvVideoPlayIcon.setVisibility(View.VISIBLE);
        } else {
            studyMaterialViewHolder.imgvVideoThumb.setImageDrawable(context.getResources().getDrawable(R.drawable.fallback_popular_video));
            studyMaterialViewHolder.imgvVideoPlayIcon.setVisibility(View.GONE);
        }

        // The listener captures this card's material, so a tap opens the chapter features for the
        // item that was bound here.
        studyMaterialViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchChapterFeaturesActivity(studyMaterial);
            }
        });
    }

    /**
     * Returns early when the paid alert was shown; otherwise opens the chapter features screen on
     * its Study Material tab, passing the first lesson's title as the chapter name, or an empty
     * name when there are no lessons.
     */
    private void launchChapterFeaturesActivity(ChapterStudyMaterial chapterWiseData) {
        if (showPaidAlert(sessionData)) {
            return;
        }

        Bundle bundle = new Bundle();
        ArrayList<String> lessonItemTitleList = new ArrayList<>();
        lessonItemTitleList.add("Study Material");
        bundle.putStringArrayList("chapterFeaturekey", lessonItemTitleList);
        if (chapterWiseData.getLessons() != null && !chapterWiseData.getLessons().isEmpty()) {
            bundle.putString("chapterNameKey", "" + chapterWiseData.getLessons().get(0).getLessonTitle());
        } else {
            bundle.putString("chapterNameKey", "");
        }
        // Subject and chapter ids come from the adapter's session, not from the tapped material.
        bundle.putString("subjectId", "" + sessionData.getSubjectId());
        bundle.putString("chapter1d", "" + sessionData.getChapterId());
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        bundle.putString("boardId", "" + profileData.getBoardId());
        bundle.putString("gradeId", "" + profileData.getGradeId());
        // Access is always passed as granted here because the paid gate above has already run.
        bundle.putInt("hasAccess", 1);

        bundle.putString("passed_slo_ids", commaSepSloIds);
        bundle.putString("navigation_from", "SessionSummary");
        bundle.putBoolean("passed_from_search", false);
        ((BaseActivity) context).openActivity(ChapterFeaturesActivity.class, bundle);
    }

    /**
     * Fills a test card from a TestListingData; the button caption from TestUtility decides
     * between a take-test card and a report card with score and stars.
     */
    private void setTestData(final TestViewHolder testViewHolder, final int position) {
        final TestListingData testDetailData = (TestListingData) sessionSummaryDataList.get(position);
        String testDuration = (testDetailData.getDuration()) + " Minutes";

        testViewHolder.tvTestDuration.setText("Duration:  " + testDuration);
        int testType = Utils.parseInt(testDetailData.getType(), 0);
        TutionManager tutionManager = new TutionManager();
        // A test stored locally for this session's class id and test id supplies the type label;
        // otherwise the label comes from the listing's own type, parsed with 0 as the fallback.
        List<TestDetailData> testDetailDataList = tutionManager.getTestForSessionId(sessionData.getClassId(), Utils.parseInt(testDetailData.getTestid(), 0));
        if (testDetailDataList != null && !testDetailDataList.isEmpty()) {
            String testTypeLabel = testTypeLabel(testDetailDataList.get(0).getTestType());
            testViewHolder.tvTestTypeLabel.setText(testTypeLabel);
        } else {
            String testTypeLabel = testTypeLabel(testType);
            testViewHolder.tvTestTypeLabel.setText(testTypeLabel);
        }
        testViewHolder.tvNoOfQuestions.setText("No. of Questions: " + testDetailData.getNoOfQuestions());
        testViewHolder.tvTestType.setText("Test Type: " + TestUtility.getTestTypeLabel(testType + ""));

        // The caption is compared with "View Report" later in this method and in the click
        // handler, so the exact text TestUtility returns decides the card's mode.
        testViewHolder.btnTakeTest.setText(TestUtility.getTestViewCaption(testType + "", testDetailData));
        // Once the class has ended the lock icon on the button and the lock label are removed,
        // matching the click handler that only acts when the class is over.
        if (isLiveClassOver) {
            testViewHolder.btnTakeTest.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            testViewHolder.tvTestLockLabel.setVisibility(View.GONE);
        }

        testViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until the session card has marked the class as over.
                if (!isLiveClassOver) {
                    return;
                }
                if (showPaidAlert(sessionData)) {
                    return;
                }
                if ("View Report".equals(testViewHolder.btnTakeTest.getText().toString())) {
                    onClickViewReport(sessionData, testDetailData);
                } else {
                    onClickTakeTest(sessionData, testDetailData);
                }
            }
        });

        // Report mode: stars replace the test type, and the taken-on date comes from the test end
        // date first, then from the first attempt's date when that date is non-zero.
        if ("View Report".equals(testViewHolder.btnTakeTest.getText().toString())) {
            testViewHolder.ratingBar.setVisibility(View.VISIBLE);
            testViewHolder.tvTestType.setVisibility(View.GONE);
            if (TextUtils.isEmpty(testDetailData.getTestEndDate())) {
                testViewHolder.tvTestDuration.setVisibility(View.GONE);
            } else {
                testViewHolder.tvTestDuration.setVisibility(View.VISIBLE);
                testViewHolder.tvTestDuration.setText("Taken on " + " " + TimeUtils.getFormattedDate(testDetailData.getTestEndDate()));
            }
            List<AttemptHistoryData> data = testDetailData.getAttemptsList();
            // An attempt date of 0 hides the duration line, even if a test end date was shown just
            // above.
            if (data != null && !data.isEmpty() && data.get(0).getAttempDate() != 0) {
                testViewHolder.tvTestDuration.setVisibility(View.VISIBLE);
                testViewHolder.tvTestDuration.setText("Taken on " + " " + CommonUtils.getDate(data.get(0).getAttempDate(), "dd MMM yyyy"));
            } else {
                testViewHolder.tvTestDuration.setVisibility(View.GONE);
            }
            // Expects testmarks to be a numeric string and at least one attempt to exist whenever
            // the caption is View Report; otherwise these lines throw.
            float maxMarks = Float.valueOf(testDetailData.getTestmarks().trim());
            float scorePercentage = getPercentage(maxMarks, testDetailData.getAttemptsList().get(0).getMarksSecured());
            testViewHolder.tvNoOfQuestions.setText("Score- " + scorePercentage + "%");
            float UsermarksSecured = testDetailData.getAttemptsList().get(0).getMarksSecured();
            // Scales the score onto five stars, e.g. 7 secured of 30 gives 7 * 5 / 30, about 1.17
            // stars.
            float ratingUsermarksSecured = (UsermarksSecured * 5) / maxMarks;
            testViewHolder.ratingBar.setRating(ratingUsermarksSecured);
        } else {
            testViewHolder.ratingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Gated by the paid check, then opens the attempt history for this subject and test id, with
     * the test id parsed using 0 as the fallback.
     */
    private void onClickViewReport(SessionData sessionData, TestListingData testListingData) {
        if (showPaidAlert(sessionData)) {
            return;
        }
        Intent intent = new Intent(context, AttemptHistoryActivity.class);
        intent.putExtra("subjectId", sessionData.getSubjectId());
        intent.putExtra("testId", Utils.parseInt(testListingData.getTestid(), 0));
        intent.putExtra("test_category", TEST_CATEGORY.CONST_TEST_ONLINE_TUITION);
        ((BaseActivity) context).openActivity(intent);
    }

    /**
     * Opens the test instructions for this test, passing the sub-subject id as subjectId and the
     * online-tuition test category.
     */
    private void onClickTakeTest(SessionData sessionData, TestListingData testListingData) {
        Bundle b = new Bundle();
        List<SubjectData> subjectList = QuavodorApplication.getInstance().getSubjectDataList();
        for (SubjectData passedSub : subjectList) {
            if (passedSub.getSubjectId() == sessionData.getSubjectId()) {
                b.putSerializable("passedSubject", passedSub);
                break;
            }
        }
        Intent instructionIntent = new Intent(context, TestInstructionActivity.class);
        instructionIntent.putExtra("testId", String.valueOf(testListingData.getTestid()));
        instructionIntent.putExtra("testType", testListingData.getType() + "");
        instructionIntent.putExtra("test_category", TEST_CATEGORY.CONST_TEST_ONLINE_TUITION);
        instructionIntent.putExtra("subjectId", sessionData.getSubSujectId());
        List<AttemptHistoryData> attemptsList = testListingData.getAttemptsList();
        // Only an attempt whose first entry has status 1 is passed on as attemptHistory.
        if (attemptsList != null && !attemptsList.isEmpty() && attemptsList != null && attemptsList.size() > 0 && attemptsList.get(0).getStatus() == 1) {
            Bundle data = new Bundle();
            data.putSerializable("attemptHistory", attemptsList.get(0));
            instructionIntent.putExtras(data);
        }
        ((BaseActivity) context).openActivity(instructionIntent);
    }

    /**
     * Rounds to two decimals, e.g. 7 of 30 gives 23.333 percent, times 100 is 2333.33, rounds to
     * 2333, and divided by 100 gives 23.33; zero or negative marks return 0.
     */
    private float getPercentage(float max, float marksSecured) {
        if (marksSecured > 0) {
            float percentageMarksSecured = (marksSecured * 100 / max);
            float percentageMarksSec = Math.round((percentageMarksSecured * 100)) / (float) 100;
            return percentageMarksSec;
        }
        return 0;
    }

    /**
     * Shows the date and time, then picks one of three states by comparing the session's start and
     * end with server time: ended (View Recording), in progress (Enter class) or upcoming today
     * (countdown with SET REMINDER); the chosen caption later drives the card's tap.
     */
    private void setDateInView(SessionViewHolder sessionViewHolder, SessionData sessionData) {
        // Reset on every bind so a recycled or rebound card never keeps the ended state of a
        // previous bind.
        isLiveClassOver = false;
        // For this exact start-time constant the date and time row is made invisible, and
        // onClickReminder refuses to open the reminder sheet for it.
        if (sessionData.getStartTime() != 2524663800000L) {
            sessionViewHolder.tvDate.setVisibility(View.VISIBLE);

            String startDate = SessionUtil.getDate(sessionData.getStartTime(), "MMM dd, yyyy");
            String startTime = SessionUtil.getDate(sessionData.getStartTime(), "hh:mm aa");
            sessionViewHolder.tvDate.setText(startDate + ",");
            // The end time is start plus duration in minutes, e.g. a 60-minute class ends
            // 3,600,000 ms after its start.
            long endDateMilisec = sessionData.getStartTime() + sessionData.getDuration() * 60000L;
            String endTime = SessionUtil.getDate(endDateMilisec, "hh:mm aa");
            sessionViewHolder.tvTime.setText(startTime);

            sessionViewHolder.llDateTime.setVisibility(View.VISIBLE);
        } else {
            sessionViewHolder.llDateTime.setVisibility(View.INVISIBLE);
        }


        // Today's bounds come from server time, not the device clock, running from midnight to
        // 23:59:59 on the same calendar day.
        long sessionStartTime = sessionData.getStartTime();
        // start of today
        Calendar startTimeCalendar = Calendar.getInstance();
        startTimeCalendar.setTimeInMillis(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
        startTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);//                         12 AM
        startTimeCalendar.set(Calendar.MINUTE, 0);
        startTimeCalendar.set(Calendar.SECOND, 0);
        startTimeCalendar.set(Calendar.MILLISECOND, 0);
        Date todayStartTimeDate = startTimeCalendar.getTime();

        // end of today
        Calendar endTimeCalendar = Calendar.getInstance();
        endTimeCalendar.setTimeInMillis(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
        endTimeCalendar.set(Calendar.HOUR_OF_DAY, 23);//                          11 PM
        endTimeCalendar.set(Calendar.MINUTE, 59);
        endTimeCalendar.set(Calendar.SECOND, 59);
        endTimeCalendar.set(Calendar.MILLISECOND, 59);
        Date todayEndTimeDate = endTimeCalendar.getTime();

        Calendar sessionStartTimeCalendar = Calendar.getInstance();
        sessionStartTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);//                 12 AM
        sessionStartTimeCalendar.set(Calendar.MINUTE, 0);
        sessionStartTimeCalendar.set(Calendar.SECOND, 0);
        sessionStartTimeCalendar.set(Calendar.MILLISECOND, 0);
        sessionStartTimeCalendar.setTimeInMillis(sessionStartTime);
        Date calSessionStartTimeDate = sessionStartTimeCalendar.getTime();

        // Duration is in minutes, converted to milliseconds before being added to the start.
        long sessionEndTime = calSessionStartTimeDate.getTime() + (sessionData.getDuration() * 60 * 1000);
        Calendar sessionEndTimeCalendar = Calendar.getInstance();
        sessionEndTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);//   12 AM for direct convertion
        sessionEndTimeCalendar.set(Calendar.MINUTE, 0);
        sessionEndTimeCalendar.set(Calendar.SECOND, 0);
        sessionEndTimeCalendar.set(Calendar.MILLISECOND, 0);
        sessionEndTimeCalendar.setTimeInMillis(sessionEndTime);
        Date calSessionEndTimeDate = sessionEndTimeCalendar.getTime();

        Calendar currentTimeCal = Calendar.getInstance();
        currentTimeCal.set(Calendar.HOUR_OF_DAY, 0);//   12 AM for direct convertion
        currentTimeCal.set(Calendar.MINUTE, 0);
        currentTimeCal.set(Calendar.SECOND, 0);
        currentTimeCal.set(Calendar.MILLISECOND, 0);
        currentTimeCal.setTimeInMillis(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
        Date todayCurrentTimDate = currentTimeCal.getTime();
        sessionViewHolder.btnEnterClassandReminder.setVisibility(View.GONE);
        // Today's sessions get all three states; sessions on other days can only show the ended
        // state or no status label at all.
        if (calSessionStartTimeDate.after(todayStartTimeDate) && calSessionStartTimeDate.before(todayEndTimeDate)) {
            if (todayCurrentTimDate.after(calSessionEndTimeDate)) {//  to show - The class has already ended
                sessionViewHolder.btnEnterClassandReminder.setVisibility(View.VISIBLE);
                sessionViewHolder.llLiveClassTimeLabelParent.setVisibility(View.VISIBLE);
                sessionViewHolder.tvLiveClassTimeLabel.setText("The class has already ended ");
                sessionViewHolder.btnEnterClassandReminder.setText("View Recording");
                sessionViewHolder.llTextSwitcherParent.setVisibility(View.GONE);
                sessionViewHolder.btnEnterClassandReminder.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                isLiveClassOver = true;

            } else if (todayCurrentTimDate.after(calSessionStartTimeDate)) {//  to show your live class is in progress
                sessionViewHolder.btnEnterClassandReminder.setVisibility(View.VISIBLE);
                sessionViewHolder.llLiveClassTimeLabelParent.setVisibility(View.VISIBLE);
                sessionViewHolder.llTextSwitcherParent.setVisibility(View.GONE);
                sessionViewHolder.tvLiveClassTimeLabel.setText("Your live class is in progress ");
                sessionViewHolder.btnEnterClassandReminder.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                sessionViewHolder.btnEnterClassandReminder.setText("Enter class");
            } else {//   to show Starting in hh:mm:ss with a "SET REMINDER" button
                // Holders are recycled, so any countdown left from an earlier bind is cancelled
                // before a new one starts on this holder.
                if (sessionViewHolder.countDownTimer != null) {
                    sessionViewHolder.countDownTimer.cancel();
                }
                CountDownTimerHelper countDownTimerHelper = new CountDownTimerHelper((BaseActivity) context);
                countDownTimerHelper.setColor(Color.WHITE);
                // Registering the adapter means the helper calls onStartTimerFinish when the
                // countdown reaches zero.
                countDownTimerHelper.setStartTimer(this);
                // The countdown runs for the server-time gap until the start, e.g. a start 90
                // minutes ahead counts down 5,400,000 ms into the hour, minute and second
                // switchers.
                sessionViewHolder.countDownTimer = countDownTimerHelper.setTimer(sessionStartTime - ServerTimerHelper.getInstance().getCurrentTimeInMillis(), sessionViewHolder.tvSeconds, sessionViewHolder.tvMinute, sessionViewHolder.tvhours);
                sessionViewHolder.btnEnterClassandReminder.setVisibility(View.VISIBLE);
                sessionViewHolder.llLiveClassTimeLabelParent.setVisibility(View.VISIBLE);
                sessionViewHolder.tvLiveClassTimeLabel.setText("Starting in ");
                sessionViewHolder.btnEnterClassandReminder.setText("SET REMINDER");
            }
        } else if (todayCurrentTimDate.after(calSessionEndTimeDate)) {//  to show - The class has already ended
            sessionViewHolder.llLiveClassTimeLabelParent.setVisibility(View.VISIBLE);
            sessionViewHolder.tvLiveClassTimeLabel.setText("The class has already ended ");
            sessionViewHolder.btnEnterClassandReminder.setVisibility(View.VISIBLE);
            sessionViewHolder.btnEnterClassandReminder.setText("View Recording");
            sessionViewHolder.llTextSwitcherParent.setVisibility(View.GONE);
            sessionViewHolder.btnEnterClassandReminder.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            isLiveClassOver = true;

        } else {
            sessionViewHolder.llLiveClassTimeLabelParent.setVisibility(View.GONE);
        }
        // The whole card dispatches on the button's visible text, so those captions must match the
        // LiveClassViewCaptions constants exactly; any other caption makes a tap do nothing.
        sessionViewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String caption = sessionViewHolder.btnEnterClassandReminder.getText().toString();
                switch (caption) {
                    case LiveClassViewCaptions.ENTER_CLASS:
                        handleStartClassButtonClick(sessionData);
                        break;

                    case LiveClassViewCaptions.SET_REMINDER:
                        onClickReminder(sessionData, sessionViewHolder);
                        break;

                    case LiveClassViewCaptions.VIEW_RECORDING:
                        onClickViewRecording(sessionData);
                        break;

                }
            }
        });

        // When the launching intent carries a non-empty navigation_from and the class is live or
        // ended, the extra is cleared and the card is tapped once automatically; clearing it first
        // keeps later rebinds from tapping again.
        Bundle extras = context.getIntent().getExtras();
        if (extras != null && !TextUtils.isEmpty(extras.getString("navigation_from", null))) {
            if (sessionViewHolder.btnEnterClassandReminder.getText().toString().equals(LiveClassViewCaptions.ENTER_CLASS) || sessionViewHolder.btnEnterClassandReminder.getText().toString().equals(LiveClassViewCaptions.VIEW_RECORDING)) {
                extras.putString("navigation_from", null);
                context.getIntent().putExtras(extras);
                navigationFrom = null;
                sessionViewHolder.mView.performClick();
            }
        }
    }

    /**
     * Opens the reminder sheet only for a real start time and a visible button; the sheet later
     * calls setReminder on this adapter.
     */
    private void onClickReminder(SessionData sessionData, SessionViewHolder sessionViewHolder) {
        if (sessionData.getStartTime() != 2524663800000L && sessionViewHolder.btnEnterClassandReminder.getVisibility() == View.VISIBLE) {
            final ReminderTimeBottomSheetFragment reminderTimeBottomSheetFragment = ReminderTimeBottomSheetFragment.newInstance();
            reminderTimeBottomSheetFragment.show(((BaseActivity) context).getSupportFragmentManager(), "Dialog");
            reminderTimeBottomSheetFragment.setListener(this);
        }
    }

    /**
     * Returns true after showing the paid alert, and callers return at once; free classes and paid
     * users get false and carry on.
     */
    private boolean showPaidAlert(SessionData sessionData) {
        if (sessionData.getIsFreeClass()) {
            return false;
        }
        boolean isPaid = isUserPaid(sessionData.getSubjectId());
        if (isPaid) {

            return false;
        } else {
            CommonUtils.paidAlert(((BaseActivity) context).getSupportFragmentManager());
            return true;
        }
    }

    /**
     * Analytics and internal tracking are sent before the paid gate, so they are recorded even
     * when the alert then blocks playback.
     */
    public void onClickViewRecording(SessionData sessionData) {
        trackWebEngageWatchRecordingEvent(sessionData);
        GAAnalytics gaAnalytics = new GAAnalytics();
        AnalyticsHelper.trackGAEvent(gaAnalytics, new GAEvent("Subject Screen", "Watch Recording", "Online Tuitions"), context);

        HashMap<String, String> values = new HashMap<String, String>();
        values.put("ua_activity_type", "4");
        values.put("ua_time_spent", "0");
        InternalTrackingManager.getInstance().sendOnlineTuitionTracking(sessionData.getClassId(), values);

        // From here the tap goes either to a browser tab for the attendee link, to a toast when no
        // recording exists, or to the recording URL.
        if (showPaidAlert(sessionData))
            return;

        // Attendee links on quavodor.com open in a browser tab first. Otherwise the res
        // recording URL is preferred over the Mn one, and a toast is shown when both are empty.
        if (sessionData.getSmapAttendeeUrl().contains("quavodor.com")) {
            openLiveClassRecording(sessionData, sessionData.getSmapAttendeeUrl());
        } else if (TextUtils.isEmpty(sessionData.getResRecordingUrl()) && TextUtils.isEmpty(sessionData.getMnRecordingUrl())) {
            Toast.makeText(context, "Recording of this class will be available shortly", Toast.LENGTH_LONG).show();
        } else {
            String recordingUrl = TextUtils.isEmpty(sessionData.getResRecordingUrl()) ? sessionData.getMnRecordingUrl() : sessionData.getResRecordingUrl();
            // Recordings judged playable as MP4 open in the in-app video screen; all others open
            // in a browser tab.
            if (isMp4VideoUrl(sessionData, recordingUrl)) {
                Intent intent = new Intent(context, SessionVideoActivity.class);
                intent.putExtra("videoUrl", recordingUrl);
                intent.putExtra("sessionId", sessionData.getClassId());
                intent.putExtra("hasMnRecording", sessionData.getHasMnRecording());
                context.startActivity(intent);
                LiveClassUtils.trackWebEngageWatchRecordingEvent(sessionData);
            } else {
                openLiveClassRecording(sessionData, recordingUrl);
            }
        }
    }

    /**
     * Any failure to open a custom tab falls back to the web view screen with the same URL and the
     * live flag false.
     */
    private void openLiveClassRecording(SessionData sessionData, String liveClassUrl) {
        try {
            LiveClassUtils.openCustomTabs(context, liveClassUrl);
        } catch (Exception e) {
            LiveClassUtils.goToWebViewActivity(context, sessionData, false, liveClassUrl);
        }
    }

    /**
     * True when the session has an Mn recording; otherwise the URL must end in the MP4 extension,
     * case ignored, and an Mn recording URL must also be set, e.g. a Res URL ending ".MP4" with no
     * Mn URL returns false.
     */
    private boolean isMp4VideoUrl(SessionData sessionData, String recordingUrl) {
        if (sessionData.getHasMnRecording())
            return true;

        String extenstion = FileUtils.getFileExtension(recordingUrl);
        if (!TextUtils.isEmpty(extenstion) && extenstion.equalsIgnoreCase(FileManager.VideoFileType.MP4) && !TextUtils.isEmpty(sessionData.getMnRecordingUrl())) {
            return true;
        }
        return false;
    }

    /**
     * Sends an "Attend Live Class" event with course, subject, chapter, teacher, batch and
     * schedule details; the entered time uses server time.
     */
    public void trackWebEngageAttendEvent(SessionData liveClassData) {
        Map<String, Object> map = new HashMap<>();
        map.put("CourseId", "" + liveClassData.getCourseId());

        AccountManager manager = new AccountManager();
        // The course name is looked up by course id through AccountManager for the event payload.
        final String courseName = manager.getCourseNameById("" + liveClassData.getCourseId());
        map.put("Course_Name", courseName);
        map.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        map.put("SubjectId", "" + liveClassData.getSubjectId());
        map.put("Chapter", "" + liveClassData.getChapterId());

        map.put("Class ID", "" + liveClassData.getClassId());

        map.put("SubjectName", liveClassData.getSubjectId());
        map.put("Chapter Name", liveClassData.getChapterName());
        map.put("TeacherId", liveClassData.getTeacherId());
        map.put("TeacherName", liveClassData.getTeacherDisplayName());
        map.put("BatchId", liveClassData.getBatchId());
        map.put("ClassStartTime", new Date(liveClassData.getStartTime()));
        map.put("ClassDuration", liveClassData.getDuration());
        map.put("ClassEnteredTime", new Date(ServerTimerHelper.getInstance().getCurrentTimeInMillis()));
        map.put("Platform", liveClassData.getSmapAttendeeUrl());
        Utils.trackWebEngageEvent("Attend Live Class", map);


    }

    /**
     * Sends a "Watch Recording" event with the same fields as the attend event plus the user's
     * board id.
     */
    public void trackWebEngageWatchRecordingEvent(SessionData liveClassData) {
        Map<String, Object> map = new HashMap<>();
        map.put("CourseId", "" + liveClassData.getCourseId());
        AccountManager manager = new AccountManager();
        final String courseName = manager.getCourseNameById("" + liveClassData.getCourseId());
        map.put("Course_Name", courseName);
        map.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        map.put("SubjectId", "" + liveClassData.getSubjectId());
        map.put("Chapter", "" + liveClassData.getChapterId());
        map.put("Class ID", "" + liveClassData.getClassId());
        map.put("Board", QuavodorApplication.getInstance().getNewProfileData().getBoardId());
        map.put("SubjectName", liveClassData.getSubjectId());
        map.put("Chapter Name", liveClassData.getChapterName());
        map.put("TeacherId", liveClassData.getTeacherId());
        map.put("TeacherName", liveClassData.getTeacherDisplayName());
        map.put("BatchId", liveClassData.getBatchId());
        map.put("ClassStartTime", new Date(liveClassData.getStartTime()));
        map.put("ClassDuration", liveClassData.getDuration());
        map.put("ClassEnteredTime", new Date(ServerTimerHelper.getInstance().getCurrentTimeInMillis()));
        map.put("Platform", liveClassData.getSmapAttendeeUrl());
        Utils.trackWebEngageEvent("Watch Recording", map);

    }

    /**
     * Tracks the attend event first, then either shows the paid alert, opens the class link or
     * shows a toast when no usable link exists.
     */
    public void handleStartClassButtonClick(SessionData sessionData) {
        trackWebEngageAttendEvent(sessionData);
        // Unlike showPaidAlert this checks payment before the free flag, but the outcome is the
        // same: the alert shows only when the class is neither paid for nor free.
        if (!isUserPaid(sessionData.getSubjectId()) && !sessionData.getIsFreeClass()) {
            CommonUtils.paidAlert(((BaseActivity) context).getSupportFragmentManager());
        } else if (sessionData != null && !sessionData.getSmapAttendeeUrl().isEmpty() && !sessionData.getSmapAttendeeUrl().equalsIgnoreCase("null")) {
            TutionManager tutionManager = new TutionManager();
            // Marks the stored notification data for this class as joined and persists it, when
            // such data exists.
            LiveClassNotificationData liveClassNotificationData = tutionManager.getLiveClassNotificationData(sessionData.getClassId());
            if (liveClassNotificationData != null) {
                liveClassNotificationData.setHasJoinedLiveClass(true);
                tutionManager.persistLiveClassNotificationData(liveClassNotificationData);
            }
            // Links on the checked domain try a custom tab first and fall back to the web view;
            // other links go straight to the web view, which receives an empty URL and the live
            // flag true.
            if (sessionData.getSmapAttendeeUrl().contains("quavodor.com")) {
                try {
                    LiveClassUtils.openCustomTabs(context, sessionData.getSmapAttendeeUrl());
                } catch (Exception e) {
                    LiveClassUtils.goToWebViewActivity(context, sessionData, true, "");
                }
            } else {
                LiveClassUtils.goToWebViewActivity(context, sessionData, true, "");
            }
        } else {
            Toast toast = Toast.makeText(context, "Class link not generated.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * The course id comes from the adapter's own session while the subject id comes from the
     * argument.
     */
    private boolean isUserPaid(final int subjectId) {
        AccountManager manager = new AccountManager();
        return manager.isPaidForCourseLiveSubjectId("" + sessionData.getCourseId(), "" + subjectId);
    }

    /**
     * Shows the teacher's photo, name and a "<subject> Professor" label built from the
     * subject-name map; without a profile the name and profession are made invisible but keep
     * their space.
     */
    private void setTeacherProfileData(SessionViewHolder sessionViewHolder, int position, SessionData sessionData) {
        TeacherProfile teacherProfile = sessionData.getTeacherProfile();
        if (teacherProfile != null) {
            sessionViewHolder.imgvTeacherProfilePic.setImageUrl(teacherProfile.getTeacherProfileImage(), QuavodorApplication.getInstance().getImageLoader());
            sessionViewHolder.tvProfileName.setText(teacherProfile.getTeacherName());
            int subjectId = sessionData.getSubjectId();
            String professorLabel = SubjectDesignConstants.SUBJECT_NAME_MAP.get(subjectId) + " Professor";
            sessionViewHolder.tvProfession.setText(professorLabel);
        } else {
            sessionViewHolder.tvProfession.setVisibility(View.INVISIBLE);
            sessionViewHolder.tvProfileName.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return sessionSummaryDataList.size();
    }

    /**
     * The item's own card type is the view type, so items must report values 0 to 4 to match
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return sessionSummaryDataList.get(position).getMnCardType();
    }

    /**
     * Posted to the RecyclerView so the change runs on the UI thread after the current layout
     * pass; marks the first SessionData in the list as started, makes it the adapter's session and
     * rebinds that row so its state is recomputed.
     */
    @Override
    public void onStartTimerFinish() {
        rcvSessionSummary.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < sessionSummaryDataList.size(); i++) {
                    if (sessionSummaryDataList.get(i) instanceof SessionData) {
                        sessionData = (SessionData) sessionSummaryDataList.get(i);
                        sessionData.setClassStared(true);
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Reminder sheet callback: works out whole minutes from now until the reminder moment, then
     * stores the push info and schedules the alarm keyed by the class id.
     */
    @Override
    public void setReminder(int minutesBeforeReminderIsSet, int moduleId) {
        // Despite its name this holds the class id, and it keys both the stored push info and the
        // alarm.
        String courseStringId = "" + sessionData.getClassId();
        long startTime = sessionData.getStartTime();
        Calendar startTimeCalendar = Calendar.getInstance();
        startTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startTimeCalendar.set(Calendar.MINUTE, 0);
        startTimeCalendar.set(Calendar.SECOND, 0);
        startTimeCalendar.set(Calendar.MILLISECOND, 0);
        // The reminder moment is the start minus the chosen minutes, cut to whole minutes; server
        // time now is cut the same way before the two are subtracted.
        startTimeCalendar.setTimeInMillis(startTime - TimeUnit.MINUTES.toMillis(minutesBeforeReminderIsSet));
        startTimeCalendar.set(Calendar.SECOND, 0);
        startTimeCalendar.set(Calendar.MILLISECOND, 0);
        Date dateForLiveClass = startTimeCalendar.getTime();
        Calendar currentTimeCalendar = Calendar.getInstance();
        currentTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);
        currentTimeCalendar.set(Calendar.MINUTE, 0);
        currentTimeCalendar.set(Calendar.SECOND, 0);
        currentTimeCalendar.set(Calendar.MILLISECOND, 0);
        currentTimeCalendar.setTimeInMillis(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
        currentTimeCalendar.set(Calendar.SECOND, 0);
        currentTimeCalendar.set(Calendar.MILLISECOND, 0);
        Date currentDate = currentTimeCalendar.getTime();

        // For example, a 10:30 start with a 15-minute choice gives 10:15, and a server time of
        // 10:05:40 cuts to 10:05, giving a 10-minute delay.
        long timeUntilClass = dateForLiveClass.getTime() - currentDate.getTime();
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeUntilClass);
        // A reminder moment that is now or already past gives a delay of 0.
        minutes = (minutes <= 0 ? 0 : minutes);
        String timeDelay = "" + minutes;
        String categoryName = "" + sessionData.getCourseId();
        // Course id and class id are parsed back to ints with 0 as the fallback for the stored
        // push info.
        new LiveClassNotificationReceiver().persistPushInfo(Utils.parseInt(courseStringId, 0), "Live Class Reminder", timeDelay, Utils.parseInt(categoryName, 0));
        new LiveClassNotificationReceiver().setAlarm(Utils.parseInt(courseStringId, 0), context);

        ((BaseActivity) context).showLongToast("Live class reminder has been successfully set");
    }

    /**
     * Notes need a non-empty link that is not the text "null" and is a valid URL; an already saved
     * file opens directly, and a download starts only when opening fails.
     */
    protected void onClickDownload(final SessionData liveClassData) {
        final String pdfLink = liveClassData.getNotesUrl();
        if (!TextUtils.isEmpty(pdfLink) && !pdfLink.equalsIgnoreCase("null")) {
            if (URLUtil.isValidUrl(pdfLink)) {
                boolean isFileOpened = openPdfFile(liveClassData.getTitle(), liveClassData.getClassId());
                if (!isFileOpened)
                    downloadPdfFile(liveClassData);
            } else {
                ((BaseActivity) context).showLongToast("Sorry! Something went wrong. Please try again later.");
            }

        } else {
            ((BaseActivity) context).showLongToast("Class notes not available ");
        }
    }

    /**
     * Looks for <title>_<classId>.pdf in the app's external documents folder, or in a .temp folder
     * on external storage before KitKat, and opens it in a PDF viewer.
     */
    private boolean openPdfFile(String fileName, int classId) {

        final String dirPath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dirPath = QuavodorApplication.getInstance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString();
        } else {
            dirPath = Environment.getExternalStorageDirectory() + "/.temp";
        }
        File projDir = new File(dirPath);
        File fileObj = new File(projDir, fileName + "_" + classId + ".pdf");
        // A missing folder or file returns false, which tells onClickDownload to download the
        // notes.
        if (projDir.exists()) {
            if (fileObj.exists()) {
                // The authority is the package name plus ".provider"; FileProvider needs a
                // provider declared with that same authority to share the file with the viewer.
                Uri uri = FileProvider.getUriForFile(
                        context,
                        context.getApplicationContext().getPackageName() + ".provider", fileObj);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/pdf");
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No PDF Viewer Installed", Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            } else
                return false;
        } else
            return false;
    }


    /**
     * Downloads the notes under the same <title>_<classId>.pdf name that openPdfFile looks for,
     * then opens the file when the download succeeds.
     */
    private void downloadPdfFile(SessionData liveClassData) {
        String pdfLink = liveClassData.getNotesUrl();
        String fileName = liveClassData.getTitle();
        String dirPath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later this passes the directory name constant, not a full path, to the
            // download helper.
            dirPath = Environment.DIRECTORY_DOCUMENTS;
        } else {
            dirPath = Environment.getExternalStorageDirectory() + "/.temp";
        }
        try {
            // The download is never cancelled, and progress and failure callbacks do nothing; only
            // success acts.
            FileDownloadHelper fileDownloaderHelper = new FileDownloadHelper("") {
                SessionData liveClassDataInner = liveClassData;

                @Override
                public boolean verifyDownloadCancel() {
                    return false;
                }

                @Override
                public void publishDownloadProgress(int updateCount, int progress) {
                }

                @Override
                public void postSuccessfulDownload(int SuccessType) {
                    // Opens the file with the captured session's title and class id, the same pair
                    // that named the download.
                    openPdfFile(liveClassDataInner.getTitle(), liveClassDataInner.getClassId());

                }

                @Override
                public void postSuccessfulFailed() {

                }


            };
            fileDownloaderHelper.download(0, pdfLink, context, dirPath, fileName + "_" + liveClassData.getClassId() + ".pdf", fileName, "Downloading Pdf file");
        } catch (Exception e1) {
            ((BaseActivity) context).showShortToast(e1.getMessage());
            e1.printStackTrace();
        }
    }

    /**
     * Holds the session card's views and its own countdown timer, so each recycled holder can
     * cancel the timer it started.
     */
    public class SessionViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        private TextView tvTopicName, tvTopicDescription, tvTime, tvTitle, tvUpdated, tvDate;
        private LinearLayout llDateTime, llTextSwitcherParent, llClassSchedule;
        private RelativeLayout llLiveClassTimeLabelParent;
        private CircleImageView imgvTeacherProfilePic;
        private TextView tvProfileName, tvProfession, tvLiveClassTimeLabel;
        private TextSwitcher tvhours, tvMinute, tvSeconds;
        /**
         * Set in setDateInView and cancelled there before a new countdown starts on the same
         * holder.
         */
        private CountDownTimer countDownTimer;
        private Button btnEnterClassandReminder;

        public SessionViewHolder(View view) {
            super(view);
            mView = view;
            tvTopicName = view.findViewById(R.id.tvTopicName);
            tvTopicDescription = view.findViewById(R.id.tvTopicDescription);
            tvTime = view.findViewById(R.id.tvTime);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvUpdated = view.findViewById(R.id.tvUpdated);
            tvDate = view.findViewById(R.id.tvDate);

            llDateTime = view.findViewById(R.id.llDateTime);

            llLiveClassTimeLabelParent = view.findViewById(R.id.llLiveClassTimeLabelParent);

            llTextSwitcherParent = view.findViewById(R.id.llTextSwitcherParent);

            llClassSchedule = view.findViewById(R.id.llClassSchedule);

            imgvTeacherProfilePic = view.findViewById(R.id.imgvTeacherProfilePic);
            tvProfileName = view.findViewById(R.id.tvProfileName);
            tvProfession = view.findViewById(R.id.tvProfession);
            tvLiveClassTimeLabel = view.findViewById(R.id.tvLiveClassTimeLabel);
            tvhours = (TextSwitcher) itemView.findViewById(R.id.tvhours);
            tvMinute = (TextSwitcher) itemView.findViewById(R.id.tvMinute);
            tvSeconds = (TextSwitcher) itemView.findViewById(R.id.tvSeconds);
            btnEnterClassandReminder = itemView.findViewById(R.id.btnEnterClassandReminder);
        }
    }

    /**
     * Caches the study material card's views; the root view itself takes the tap.
     */
    public class StudyMaterialViewHolder extends RecyclerView.ViewHolder {
        private View cardView;
        private TextView tvConceptName, tvConceptFeature;
        private ImageView imgvVideoThumb;
        private ImageView imgvVideoPlayIcon;

        public StudyMaterialViewHolder(View view) {
            super(view);
            this.cardView = view;
            tvConceptName = (TextView) view.findViewById(R.id.tvConceptName);
            tvConceptFeature = (TextView) view.findViewById(R.id.tvConceptFeature);
            imgvVideoThumb = (ImageView) view.findViewById(R.id.imgvVideoThumb);
            imgvVideoPlayIcon = (ImageView) view.findViewById(R.id.imgvVideoPlayIcon);
        }
    }

    /**
     * Caches the test card's views; the root view takes the tap, and btnTakeTest's text decides
     * between taking a test and viewing its report.
     */
    public class TestViewHolder extends RecyclerView.ViewHolder {
        private View cardView;
        private TextView tvTestType, tvTestDuration, tvNoOfQuestions, tvTestLockLabel;
        private Button btnTakeTest;
        private TextView tvTestTypeLabel;
        private RatingBar ratingBar;
        private ImageView imgvVideoThumb;
        private ImageView imgvVideoPlayIcon;

        public TestViewHolder(View view) {
            super(view);
            this.cardView = view;
            tvTestDuration = (TextView) view.findViewById(R.id.tvTestDuration);
            tvTestType = (TextView) view.findViewById(R.id.tvTestType);
            tvNoOfQuestions = (TextView) view.findViewById(R.id.tvNoOfQuestions);
            tvTestLockLabel = (TextView) view.findViewById(R.id.tvTestLockLabel);
            btnTakeTest = (Button) view.findViewById(R.id.btnTakeTest);
            tvTestTypeLabel = (TextView) view.findViewById(R.id.tvTestTypeLabel);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        }
    }

    /**
     * Caches the hotness card's rating bar.
     */
    public class ChapterHotnessViewHolder extends RecyclerView.ViewHolder {
        private View cardView;
        private RatingBar ratingBar;

        public ChapterHotnessViewHolder(View view) {
            super(view);
            this.cardView = view;
            ratingBar = view.findViewById(R.id.ratingBar);

        }
    }

    /**
     * The whole card is the tap target for opening or downloading class notes.
     */
    public class LiveClassDownloadNotesViewHolder extends RecyclerView.ViewHolder {
        private View cardView;

        public LiveClassDownloadNotesViewHolder(View cardView) {
            super(cardView);
            this.cardView = cardView;
        }

    }

    /**
     * Maps test type codes to labels: 1 Chapter, 7 Unit, 8 Practice, 9 Class, 10 Mock and 12 Slo
     * Test; any other code gives an empty label.
     */
    private String testTypeLabel(int testType) {
        String testTypeLabel = "";
        switch (testType) {
            case 1:
                testTypeLabel = "Chapter Test";
                break;
            case 7:
                testTypeLabel = "Unit Test";
                break;
            case 8:
                testTypeLabel = "Practice Test";
                break;
            case 10:
                testTypeLabel = "Mock Test";
                break;
            case 9:
                testTypeLabel = "Class Test";
                break;
            case 12:
                testTypeLabel = "Slo Test";
                break;
            default:
                testTypeLabel = "";
                break;

        }
        return testTypeLabel;
    }

    /**
     * Button texts that setDateInView assigns and the card click handler switches on; changing a
     * text here or there without the other breaks that dispatch.
     */
    public interface LiveClassViewCaptions {
        String ENTER_CLASS = "Enter class";
        String VIEW_RECORDING = "View Recording";
        String SET_REMINDER = "SET REMINDER";
    }
}

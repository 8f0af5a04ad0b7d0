/*
 * Fills a RecyclerView list for one exam-prep test: four section headers, plus a revision-notes
 * card, a take-test card, an exam-analysis video card and a doubt-session card. Each list item
 * only decides which row type appears at its position. The content of every non-header row comes
 * from the single TestListingData and OnlineTutionData given to the constructor. At bind time,
 * each card compares the test or session start and end times with a clock value and picks which
 * buttons are visible and which click listeners are attached. Take-test buttons carry a text tag,
 * and one shared click handler reads that tag to open instructions, a report or solutions.
 */
package com.quavodor.school.modules.olympiad.Controller.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.VideoActivity;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.dashboard.CountDownTimerHelper;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.olympiad.Controller.AttemptHistoryActivity;
import com.quavodor.school.modules.olympiad.Controller.TestInstructionActivity;
import com.quavodor.school.modules.olympiad.Controller.TestRefresherActivity;
import com.quavodor.school.modules.olympiad.Controller.UploadAnswerActivity;
import com.quavodor.school.modules.olympiad.Controller.ViewSolutionsReportActivityNew;
import com.quavodor.school.modules.olympiad.model.AttemptHistoryData;
import com.quavodor.school.modules.olympiad.model.TestListingData;
import com.quavodor.school.modules.olympiad.model.TestPackItem;
import com.quavodor.school.modules.olympiad.utils.TimeUtils;
import com.quavodor.school.modules.onlinetution.controller.SessionVideoActivity;
import com.quavodor.school.modules.onlinetution.controller.WebViewActivity;
import com.quavodor.school.modules.onlinetution.model.data.SessionData;
import com.quavodor.school.modules.onlinetution.model.util.SessionUtil;
import com.quavodor.school.modules.user.model.data.OnlineTutionData;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Odd view types (1, 3, 5, 7) are content cards and even ones (0, 2, 4, 6) are their headers.
 * onUploadTimerFinish rebinds every row so the time-window checks run again.
 */
public class ExamPrepTestDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CountDownTimerHelper.FinishUploadTimer {
    private static final String TAG = "ExamPrepTestDetailAdapter";
    /**
     * Cast to BaseActivity in several click paths, so the adapter must be created with a
     * BaseActivity context or those clicks throw ClassCastException.
     */
    private Context mContext;

    /**
     * Only the card type of each element is read (in getItemViewType); the text shown comes from
     * passedTestData.
     */
    private ArrayList<TestListingData> testDetailItemArrayList = new ArrayList<>();
    ImageLoader imageLoader = QuavodorApplication.getInstance().getImageLoader();
    /**
     * The one test that the take-test, revision and exam-analysis cards all describe; each of
     * those binders returns early and leaves the row unfilled when it is null.
     */
    private TestListingData passedTestData;
    /**
     * Teacher and session data for the doubt-session card; when it is null that row stays unbound.
     */
    private OnlineTutionData onlineTutionData;
    /**
     * The field initializer's value is replaced in the constructor by the server clock. This
     * snapshot is used only by setExamAnalysisData, so that card stays judged against construction
     * time until a new adapter is built.
     */
    private long severTimeInMillis = System.currentTimeMillis();
    private long uploadTimeLeft = 0;
    /**
     * These three are written only by setTimerValues.
     */
    private long houRemaining;
    private long minuteRemaining;
    private long secondsemaining;
    /**
     * Forwarded unchanged to TestInstructionActivity as "testEndTime". It is separate from the end
     * time that setUploadButtonVisility parses locally.
     */
    private long testEndTime = 0;

    /**
     * Stores the list by reference, not as a copy, so later changes to the caller's list show up
     * after a notify call. It also takes the server-time snapshot used by the exam-analysis card.
     */
    public ExamPrepTestDetailAdapter(Context context, ArrayList<TestListingData> testDetailItemArrayList,
                                     TestListingData testDetailData, OnlineTutionData onlineTutionData,
                                     long uploadTimeLeft, long testEndTime) {
        this.mContext = context;
        this.testDetailItemArrayList = testDetailItemArrayList;
        this.passedTestData = testDetailData;
        this.onlineTutionData = onlineTutionData;
        this.severTimeInMillis = ServerTimerHelper.getInstance().getCurrentTimeInMillis();
        this.uploadTimeLeft = uploadTimeLeft;
        this.testEndTime = testEndTime;
    }

    @Override
    public int getItemViewType(int position) {
        // Assumes every element's card type is a TestPackItem; any other type throws
        // ClassCastException here, and again during binding, which calls this method.
        return ((TestPackItem) testDetailItemArrayList.get(position).getTestCardType()).getTestPackDataItemType();
    }

    /**
     * Returns null only for a null or empty list. Any other out-of-range position still throws.
     */
    public TestListingData getItem(int position) {
        if (testDetailItemArrayList != null && testDetailItemArrayList.size() > 0) {
            return testDetailItemArrayList.get(position);
        } else return null;
    }

    @Override
    public int getItemCount() {
        return testDetailItemArrayList.size();
    }


    /**
     * Inflates one layout per view type. A type outside 0–7 leaves holder null, which RecyclerView
     * rejects.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
            case 2:
            case 4:
            case 6: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.m_db_rows_header_layout,
                        parent, false);
                holder = new RowHeaderViewHolder(view);
                break;
            }
            case 1: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_test_packs_revision_test_layout,
                        parent, false);
                holder = new RevisionTestViewHolder(view);
                break;
            }
            case 7: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_test_packs_doubt_session_layout,
                        parent, false);
                holder = new DoubtSessionViewHolder(view);
                break;
            }
            case 3: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_test_packs_take_test_layout,
                        parent, false);
                holder = new TakeTesViewHolder(view);
                break;
            }
            case 5: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_test_packs_exam_analysis_layout,
                        parent, false);
                holder = new ExamAnalysisViewHolder(view);
                break;
            }
        }
        return holder;
    }

    /**
     * Re-reads the view type instead of checking the holder class; the casts succeed because
     * onCreateViewHolder built the holder for that same type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                ((RowHeaderViewHolder) holder).rowHeaderTv.setText(mContext.getResources().getString(R.string.revision_tests));
                break;
            case 1:
                setRevisionTestData(holder);
                break;
            case 2:
                ((RowHeaderViewHolder) holder).rowHeaderTv.setText(mContext.getResources().getString(R.string.take_tests));
                break;
            case 3:
                setTestData(holder);
                break;
            case 4:
                ((RowHeaderViewHolder) holder).rowHeaderTv.setText(mContext.getResources()
                        .getString(R.string.exam_analysis_tests));
                break;
            case 5:
                setExamAnalysisData(holder);
                break;
            case 6:
                ((RowHeaderViewHolder) holder).rowHeaderTv.setText(mContext.getResources()
                        .getString(R.string.doubt_session));
                break;
            case 7:
                setLiveClassData(holder);
                break;
        }
    }

    /**
     * Sets name, date and time, then sets up the lower button according to test category. Category
     * 6 uses start-time gating, category 9 uses a start/end window, and any other category leaves
     * the lower button as last bound.
     */
    private void setTestData(RecyclerView.ViewHolder holder) {
        if (passedTestData == null) {
            return;
        }

        TakeTesViewHolder takeTesViewHolder = (TakeTesViewHolder) holder;
        takeTesViewHolder.tvTestName.setText(passedTestData.getTestname());
        String testDate = TimeUtils.getFormattedDate(passedTestData.getTestStartDate());
        takeTesViewHolder.tvTestStartDate.setText("Date: " + testDate);
        String testTime = TimeUtils.getTestTime(passedTestData.getTestStartDate(),
                passedTestData.getTestEndDate());
        takeTesViewHolder.tvTestStartTime.setText("Time: " + testTime);
        List<AttemptHistoryData> attemptHistoryDatas = passedTestData.getAttemptsList();

        // getType() must not be null, or trim() throws before either category branch runs.
        String testType = passedTestData.getType().trim();
        if (passedTestData.getTestCategory() == 6) {
            setTakeTestView(passedTestData, testType, attemptHistoryDatas, holder, takeTesViewHolder.btnTakeTestLower);
        }
        if (passedTestData.getTestCategory() == 9) {
            setUploadButtonVisility(passedTestData, testType, takeTesViewHolder.btnTakeTestUpper, takeTesViewHolder.btnTakeTestLower,
                    takeTesViewHolder.cardView, takeTesViewHolder.llTimerParent);
        }

        // Attached whatever the category is, although setUploadButtonVisility hides this button in
        // every branch that finishes parsing.
        takeTesViewHolder.btnTakeTestUpper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Answers are uploaded against the first attempt's testUserId, so a test with no
                // attempt only gets a toast.
                if (passedTestData != null && passedTestData.getAttemptsList() != null && passedTestData.getAttemptsList().size() > 0) {
                    Intent uploadAnswerActivity = new Intent(mContext, UploadAnswerActivity.class);
                    uploadAnswerActivity.putExtra("uploadAnswers", true);
                    uploadAnswerActivity.putExtra("testId", passedTestData.getTestid());
                    uploadAnswerActivity.putExtra("testUserId", passedTestData.getAttemptsList().get(0).getTestUserId());
                    ((BaseActivity) mContext).startActivity(uploadAnswerActivity);
                } else {
                    ((BaseActivity) mContext).showShortToast("Please Take Test First");
                }

            }
        });
    }

    /**
     * Sets the category-9 card from three time ranges. Example with start=10:00 and end=11:00: at
     * 10:30 the lower button reads "Take Test" if there are no attempts and is hidden if there
     * are; at 11:30 it reads "View Solutions"; at 09:00 everything is hidden.
     */
    private void setUploadButtonVisility(TestListingData passedTestData, String testType, Button btnTakeTestUpper,
                                         Button btnTakeTestLower, View cardView, LinearLayout llTimerParent) {
        try {
            String sTestStartTime = passedTestData.getTestStartDate();
            String sTestENdTime = passedTestData.getTestEndDate();
            // Parses in the device's default time zone and compares with server epoch millis, so
            // both timestamps must be local times in that zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // This local value shadows the testEndTime field and only decides the window here.
            long testEndTime = dateFormat.parse(sTestENdTime).getTime();
            long testStartTime = dateFormat.parse(sTestStartTime).getTime();
            Date currentTime = new Date(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
            long dateTime = currentTime.getTime();

            // The window includes the start and excludes the end. A time exactly equal to the end
            // is neither inside nor after it, so it falls through to the all-hidden branch.
            if (dateTime == testStartTime || (dateTime > testStartTime && dateTime < testEndTime)) {
                btnTakeTestUpper.setVisibility(View.INVISIBLE);
                llTimerParent.setVisibility(View.INVISIBLE);
                // The listener is set even when the button is then hidden, so it matters only once
                // "Take Test" is shown with its tag.
                btnTakeTestLower.setOnClickListener(handleTestCardClick(passedTestData));

                // Inside the window dateTime is already below testEndTime, so only the attempts
                // check decides visibility.
                if (dateTime < testEndTime && (passedTestData.getAttemptsList() == null ||
                        passedTestData.getAttemptsList().size() == 0)) {
                    btnTakeTestLower.setVisibility(View.VISIBLE);
                    btnTakeTestLower.setText("Take Test");
                    btnTakeTestLower.setTag("Take Test");
                } else {
                    btnTakeTestLower.setVisibility(View.INVISIBLE);
                }
            } else if (dateTime > testEndTime) {
                btnTakeTestLower.setVisibility(View.VISIBLE);
                btnTakeTestLower.setText("View Solutions");
                btnTakeTestLower.setTag("View Solutions");
                btnTakeTestLower.setOnClickListener(handleTestCardClick(passedTestData));
                btnTakeTestUpper.setVisibility(View.INVISIBLE);
                llTimerParent.setVisibility(View.INVISIBLE);

            } else {
                // Before the start, the listener is also cleared so the button can't be triggered
                // while hidden.
                btnTakeTestLower.setVisibility(View.INVISIBLE);
                btnTakeTestLower.setOnClickListener(null);
                btnTakeTestUpper.setVisibility(View.INVISIBLE);
                llTimerParent.setVisibility(View.INVISIBLE);
            }
        } catch (ParseException e) {
            // A start or end date that can't be parsed leaves every view in whatever state its
            // last binding gave it.
            e.printStackTrace();
        }
    }

    /**
     * Gives the category-6 button a label and a matching tag on both the button and the card.
     * handleTestCardClick later branches on that tag, so text and tag have to stay identical.
     */
    private void setTakeTestView(TestListingData passedTestData, String testType, List<AttemptHistoryData> attemptHistoryDatas,
                                 RecyclerView.ViewHolder holder, Button button) {
        TakeTesViewHolder takeTesViewHolder = (TakeTesViewHolder) holder;
        // Type "2" always offers a new attempt, whatever the attempt history holds.
        if (testType.equals("2")) {
            button.setText("Take Test");
            button.setTag("Take Test");
            takeTesViewHolder.cardView.setTag("Take Test");


        } else if (testType.equals("1")) {
            // For type "1", a missing or empty history means a first attempt.
            if (attemptHistoryDatas == null || attemptHistoryDatas.size() == 0) {
                button.setText("Take Test");
                button.setTag("Take Test");
                takeTesViewHolder.cardView.setTag("Take Test");

            } else {
                if (attemptHistoryDatas.size() > 0) {
                    // Only the first attempt is checked: status 1 gives "Resume" and status 2
                    // gives "View Report". Other statuses, and types other than "1" and "2", set
                    // nothing, so text and tags remain from the row's last binding.
                    if (attemptHistoryDatas.get(0).getStatus() == 1) {
                        button.setText("Resume");
                        button.setTag("Resume");
                        takeTesViewHolder.cardView.setTag("Resume");
                    } else if (attemptHistoryDatas.get(0).getStatus() == 2) {
                        button.setText("View Report");
                        button.setTag("View Report");
                        takeTesViewHolder.cardView.setTag("View Report");
                    }
                }
            }

        }
        // Runs after the tags are set, so the listeners it attaches read the current label.
        setButtonVisility(passedTestData, button, takeTesViewHolder.cardView);
    }

    /**
     * Shows the button and makes both the button and the card clickable once server time reaches
     * the start. There is no end-of-test check.
     */
    private void setButtonVisility(TestListingData passedTestData, Button btnTakeTest, View cardView) {
        String sTestStartTime = null;
        try {
            sTestStartTime = passedTestData.getTestStartDate();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startTestTime = dateFormat.parse(sTestStartTime);
            Date currentTime = new Date(ServerTimerHelper.getInstance().getCurrentTimeInMillis());

            // equals plus after gives a start-inclusive comparison, so a test starting exactly now
            // is already available.
            if (currentTime.equals(startTestTime) || currentTime.after(startTestTime)) {
                btnTakeTest.setVisibility(View.VISIBLE);
                btnTakeTest.setOnClickListener(handleTestCardClick(passedTestData));
                cardView.setOnClickListener(handleTestCardClick(passedTestData));

            } else {
                // Any exception, including a parse failure or a null start date, skips this block
                // and keeps the earlier visibility and listeners.
                btnTakeTest.setVisibility(View.INVISIBLE);
                btnTakeTest.setOnClickListener(null);
                cardView.setOnClickListener(null);
            }

        } catch (Exception ignored) {
            // nothing to do
        }


    }


    /**
     * Maps disabled=true to setEnabled(false), and the reverse.
     */
    private void setViewDisabled(Button btnTakeTest, boolean disabled) {
        if (disabled) {
            btnTakeTest.setEnabled(false);
        } else {
            btnTakeTest.setEnabled(true);
        }
    }

    /**
     * Shows the teacher's image, name and qualification, then chooses one of four session states:
     * "Coming soon", Start Class, Watch Recording, or a plain live-class layout. With no session
     * data, only the teacher details are filled.
     */
    private void setLiveClassData(RecyclerView.ViewHolder holder) {

        if (onlineTutionData == null) {
            return;
        }
        DoubtSessionViewHolder doubtSessionViewHolder = (DoubtSessionViewHolder) holder;

        doubtSessionViewHolder.userImgv.setImageUrl(onlineTutionData.getTeacherProfileImage(), imageLoader);
        doubtSessionViewHolder.tvProfileName.setText(onlineTutionData.getTeacherName());
        doubtSessionViewHolder.tvTeacherQualification.setText(onlineTutionData.getTeacherQualification());
        SessionData upcomingData = onlineTutionData.getSessionData();

        if (upcomingData != null) {
            // A start time equal to this fixed value is shown as "Coming soon", with no time label
            // and no clickable control.
            if (upcomingData.getStartTime() == 2524663800000L) {
                doubtSessionViewHolder.tvTimeLabel.setVisibility(View.INVISIBLE);

                doubtSessionViewHolder.tvTime.setText("Coming soon");
                doubtSessionViewHolder.btnStartClass.setVisibility(View.INVISIBLE);
                doubtSessionViewHolder.llLiveClass.setVisibility(View.VISIBLE);
                doubtSessionViewHolder.btnWatchRecording.setVisibility(View.INVISIBLE);
                doubtSessionViewHolder.btnStartClass.setOnClickListener(null);
                doubtSessionViewHolder.cardView.setOnClickListener(null);
                doubtSessionViewHolder.btnWatchRecording.setOnClickListener(null);

            } else {
                doubtSessionViewHolder.tvTime.setText(TimeUtils.getTestTime(upcomingData.getStartTime()));
                // This card reads the current time from SharedPrefUtils, while the test cards use
                // ServerTimerHelper.
                long currentTime = SharedPrefUtils.getCurrentTime();

                // A paid session inside [start, finish) gets the Start Class button and a
                // clickable card. A free session in that same range falls to the last branch.
                if (!upcomingData.getIsFreeClass() && Math.abs(currentTime) >= Math.abs(upcomingData.getStartTime())
                        && Math.abs(currentTime) < Math.abs(upcomingData.getSessionFinishTimeInMilies())) {
                    doubtSessionViewHolder.btnStartClass.setOnClickListener(handleStartClassClick(upcomingData));
                    doubtSessionViewHolder.cardView.setOnClickListener(handleStartClassClick(upcomingData));
                    doubtSessionViewHolder.btnStartClass.setVisibility(View.VISIBLE);
                    doubtSessionViewHolder.llLiveClass.setVisibility(View.INVISIBLE);
                    doubtSessionViewHolder.btnWatchRecording.setVisibility(View.GONE);
                    doubtSessionViewHolder.btnWatchRecording.setOnClickListener(null);
                } else if (Math.abs(currentTime) > Math.abs(upcomingData.getSessionFinishTimeInMilies())) {
                    // Once the finish time has passed, the recording button replaces Start Class,
                    // and the card opens the recording as well.
                    doubtSessionViewHolder.btnStartClass.setVisibility(View.GONE);
                    doubtSessionViewHolder.llLiveClass.setVisibility(View.INVISIBLE);
                    doubtSessionViewHolder.btnWatchRecording.setVisibility(View.VISIBLE);
                    doubtSessionViewHolder.llLiveClass.setVisibility(View.INVISIBLE);
                    doubtSessionViewHolder.btnStartClass.setOnClickListener(null);
                    doubtSessionViewHolder.btnWatchRecording.setOnClickListener(onClickWatchRecroding(upcomingData));
                    doubtSessionViewHolder.cardView.setOnClickListener(onClickWatchRecroding(upcomingData));
                } else {
                    // Covers the time before start, a free session still running, and a time
                    // exactly at finish: the live-class layout shows with nothing clickable.
                    doubtSessionViewHolder.btnStartClass.setVisibility(View.INVISIBLE);
                    doubtSessionViewHolder.llLiveClass.setVisibility(View.VISIBLE);
                    doubtSessionViewHolder.btnWatchRecording.setVisibility(View.INVISIBLE);
                    doubtSessionViewHolder.btnStartClass.setOnClickListener(null);
                    doubtSessionViewHolder.cardView.setOnClickListener(null);
                    doubtSessionViewHolder.btnWatchRecording.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * The attendee URL is read before the recording URL, so it must be non-null for this listener
     * to get past its first check.
     */
    private View.OnClickListener onClickWatchRecroding(final SessionData sessionData) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // A session whose attendee URL contains "quavodor.com" opens in the web
                    // view instead of a recording.
                    if(sessionData.getSmapAttendeeUrl().contains("quavodor.com")){
                        goToWebViewActivity(sessionData);
                    }
                    else if (sessionData.getMnRecordingUrl()!=null && !sessionData.getMnRecordingUrl().equalsIgnoreCase("null")
                            && !sessionData.getMnRecordingUrl().isEmpty()) {
                        // Plays the recording only when the URL is non-null, non-empty and not the
                        // literal text "null"; otherwise the toast says the recording is not yet
                        // available.
                        Intent sessionIntent = new Intent(mContext, SessionVideoActivity.class);
                        sessionIntent.putExtra("videoUrl", sessionData.getMnRecordingUrl());
                        sessionIntent.putExtra("sessionId", sessionData.getClassId());
                        sessionIntent.putExtra("hasMnRecording", sessionData.getHasMnRecording());
                        mContext.startActivity(sessionIntent);
                    } else {
                        Toast.makeText(mContext, "Recording of this class will be available shortly", Toast.LENGTH_LONG).show();
                    }

            }

        };
    }

    /**
     * Shows the paid alert for non-free sessions only, and returns true whatever the outcome.
     */
    private boolean showPaidAlert(SessionData sessionData) {
        if (!sessionData.getIsFreeClass()) {
            CommonUtils.paidAlert(((BaseActivity) mContext).getSupportFragmentManager());
        }
        return true;

    }

    /**
     * Fills the revision card from passedTestData's name. Its card opens TestRefresherActivity
     * with the whole test object serialized under "testData".
     */
    private void setRevisionTestData(RecyclerView.ViewHolder holder) {
        if (passedTestData == null) {
            return;
        }

        RevisionTestViewHolder revisionTestViewHolder = (RevisionTestViewHolder) holder;
        revisionTestViewHolder.tvStartDate.setText("Revision Notes for the syllabus covered in " +
                passedTestData.getTestname());
        revisionTestViewHolder.tvStartTime.setText("Solved Questions");
        revisionTestViewHolder.cardView.setOnClickListener(handleRefresherCardClick());
    }

    /**
     * Shows or hides the time label, the thumbnail and the video click depending on whether the
     * constructor's server-time snapshot is after the test end.
     */
    private void setExamAnalysisData(RecyclerView.ViewHolder holder) {
        if (passedTestData == null) {
            return;
        }

        ExamAnalysisViewHolder examAnalysisViewHolder = (ExamAnalysisViewHolder) holder;
        try {
            String sTestStartTime = passedTestData.getTestStartDate();
            String sTestENdTime = passedTestData.getTestEndDate();
            // Uses the same local-time pattern as the other parsers; a ParseException skips
            // everything below, including the click listener.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date endTestTime = dateFormat.parse(sTestENdTime);
            // The result is dropped, but a start date that can't be parsed still throws and ends
            // the method.
            dateFormat.parse(sTestStartTime);
            // Final because the click listener below captures it. Clicks reuse this
            // construction-time value instead of reading the clock again.
            final Date currentDate = new Date(severTimeInMillis);
            final Date uploadTime = new Date(endTestTime.getTime());
            // Example: with end 11:00 and a snapshot at 11:05, the label is hidden and the
            // thumbnail loads. At 10:55 the label shows and the fallback image is used.
            if (currentDate.after(uploadTime)) {
                examAnalysisViewHolder.tvCTimeLabel.setVisibility(View.GONE);
            }
            else {
                examAnalysisViewHolder.tvCTimeLabel.setVisibility(View.VISIBLE);
            }

            // The network thumbnail is fetched only when a URL exists and the test has ended;
            // every other case uses the fallback drawable.
            if (!TextUtils.isEmpty(passedTestData.getPostNotesVideoThumbnailUrl())) {
                if (currentDate.after(uploadTime)) {
                    Utils.fetchImageFromNetwork(passedTestData.getPostNotesVideoThumbnailUrl(), examAnalysisViewHolder.popularVideosThumbIv);
                } else {
                    examAnalysisViewHolder.popularVideosThumbIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fallback_dashboard_top));
                }
            } else {

                examAnalysisViewHolder.popularVideosThumbIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fallback_dashboard_top));
            }

            examAnalysisViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before the test ends, clicking the card does nothing.
                    if (currentDate.after(uploadTime)) {
                        Bundle bnd = new Bundle();
                        Intent videoIntent = new Intent(mContext, VideoActivity.class);
                        bnd.putString("passedVideoPath", passedTestData.getPostNotesVideoUrl());
                        videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        videoIntent.putExtras(bnd);
                        mContext.startActivity(videoIntent);
                    }
                }
            });

        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    /**
     * Binds the exam-analysis row; its root view is the clickable card.
     */
    public class ExamAnalysisViewHolder extends RecyclerView.ViewHolder {
        private ImageView popularVideosThumbIv;
        private View cardView;
        private TextView tvCTimeLabel;

        public ExamAnalysisViewHolder(View view) {
            super(view);
            cardView = view;
            popularVideosThumbIv = (ImageView) view.findViewById(R.id.popularVideosThumbIv);
            tvCTimeLabel = (TextView) view.findViewById(R.id.tvCTimeLabel);
        }
    }

    /**
     * Reads passedTestData when clicked, not when the listener is built.
     */
    private View.OnClickListener handleRefresherCardClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putSerializable("testData", passedTestData);
                ((BaseActivity) mContext).openActivity(TestRefresherActivity.class, params);
            }


        };
    }

    /**
     * Checks are made when the click happens. A null session does nothing. A paid session starts
     * the class only when SessionUtil returns 2 for its start/finish pair, and shows a "yet to
     * start" toast otherwise. A free session shows the paid alert.
     */
    private View.OnClickListener handleStartClassClick(final SessionData sessionData) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionData != null) {
                    if (!sessionData.getIsFreeClass()) {
                        if (SessionUtil.isUpcomingOrActiveSession(sessionData.getStartTime(),
                                sessionData.getSessionFinishTimeInMilies()) == 2) {
                            startClass(sessionData);
                        } else
                            Toast.makeText(mContext, "This class is yet to start!", Toast.LENGTH_LONG).show();
                    } else {
                        CommonUtils.paidAlert(((BaseActivity) mContext).getSupportFragmentManager());
                    }
                }
            }
        };
    }

    private void startClass(SessionData upcomingData) {
        // The attend event is recorded before the link check, so it is logged even when no class
        // link exists.
        trackWebEngageAttendEvent(upcomingData);
        // Opens the class only when the attendee URL is non-empty and not the text "null";
        // otherwise a centred toast says the link isn't generated.
        if (upcomingData != null && !upcomingData.getSmapAttendeeUrl().isEmpty() && !upcomingData.getSmapAttendeeUrl().equalsIgnoreCase("null")) {
            goToWebViewActivity(upcomingData);
        } else {
            Toast toast = Toast.makeText(mContext, "Class link not generated.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Checks connectivity before opening the attendee URL in WebViewActivity, and shows a long
     * toast instead when offline.
     */
    private void goToWebViewActivity(SessionData upcomingData) {
        if (Utils.isInternetConnected(mContext)) {
            Intent webViewIntent = new Intent((BaseActivity) mContext, WebViewActivity.class);
            webViewIntent.putExtra("webUrl", upcomingData.getSmapAttendeeUrl());
            ((BaseActivity) mContext).openActivity(webViewIntent);
        } else
            ((BaseActivity) mContext).showLongToast
                    ("No Internet Access! Please check your network settings and try again.");
    }

    /**
     * Builds the "Attend Live Class" analytics attributes from the application's current course
     * and profile, along with the session's subject, chapter and class ids, each as a string.
     */
    private void trackWebEngageAttendEvent(SessionData data) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("CourseId", QuavodorApplication.getInstance().getCourseId());
        attributes.put("Course_Name", new AccountManager()
                .getCourseNameById(QuavodorApplication.getInstance().getCourseId()));
        attributes.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        attributes.put("SubjectId", "" + data.getSubjectId());
        attributes.put("Chapter", "" + data.getChapterId());
        attributes.put("Class ID", "" + data.getClassId());
        Utils.trackWebEngageEvent("Attend Live Class", attributes);
    }

    /**
     * Binds the doubt-session row. Only cardView and userImgv are non-final; the root view acts as
     * the clickable card.
     */
    public class DoubtSessionViewHolder extends RecyclerView.ViewHolder {
        private View cardView;
        private final TextView tvTime;
        private final TextView tvTimeLabel;
        private NetworkImageView userImgv;
        private final TextView tvProfileName;
        private final TextView tvTeacherQualification;
        private final Button btnStartClass;
        private final LinearLayout llLiveClass;
        private final Button btnWatchRecording;

        public DoubtSessionViewHolder(View view) {
            super(view);
            cardView = view;
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvTimeLabel = (TextView) view.findViewById(R.id.tvTimeLabel);
            userImgv = (NetworkImageView) view.findViewById(R.id.userImgv);
            tvProfileName = (TextView) view.findViewById(R.id.tvProfileName);
            tvTeacherQualification = (TextView) view.findViewById(R.id.tvTeacherQualification);
            btnStartClass = (Button) view.findViewById(R.id.btnStartClass);
            btnWatchRecording = (Button) view.findViewById(R.id.btnWatchRecording);
            llLiveClass = (LinearLayout) view.findViewById(R.id.llLiveClass);
        }
    }

    /**
     * Opens the attempt history, passing the test id parsed to an int (0 when it can't be parsed)
     * and the test category. isPreviousAttempts is not read.
     */
    private void showTestReport(TestListingData curTestRankListingData, boolean isPreviousAttempts) {
        Intent intent = new Intent(mContext, AttemptHistoryActivity.class);
        intent.putExtra("testId", Utils.parseInt(curTestRankListingData.getTestid(), 0));
        intent.putExtra("test_category", curTestRankListingData.getTestCategory());
        ((BaseActivity)mContext).openActivity(intent);
    }

    /**
     * Routes a click using the clicked view's tag, compared without regard to case. "View Report"
     * and "View Solutions" have their own paths, and any other tag, such as "Take Test" or
     * "Resume", opens the instructions. A view with no tag does nothing.
     */
    private View.OnClickListener handleTestCardClick(final TestListingData testListingData) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    String btnText = (String) v.getTag();
                    if (btnText != null && btnText.equalsIgnoreCase("View Report")) {
                        showReport(testListingData, testListingData.getAttemptsList());
                    } else if (btnText != null && btnText.equalsIgnoreCase("View Solutions")) {
                        ViewSolutions();
                    } else {
                        startInstructionActivity();
                    }
                }
            }
        };
    }

    /**
     * Nothing happens unless hasAccess, trimmed, is "1". A history holding only one in-progress
     * attempt (status 1) counts as no finished attempt, and a toast is shown instead of the
     * report.
     */
    private void showReport(TestListingData testListingData, List<AttemptHistoryData> attemptHistoryDatas) {
        if (testListingData.getHasAccess().trim().equals("1")) {
            if (attemptHistoryDatas == null || attemptHistoryDatas.size() == 0) {
                showToast(mContext, "None of the tests attempted yet");
            } else if (attemptHistoryDatas.size() == 1 && attemptHistoryDatas.get(0).getStatus() == 1) {
                showToast(mContext, "None of the tests attempted yet");
            } else {
                showTestReport(testListingData, false);
            }
        }
    }

    /**
     * Static helper for a long toast.
     */
    public static void showToast(Context mContext, String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }


    /**
     * Reads passedTestData instead of the test the clicked listener was built for; both are the
     * same object wherever this adapter attaches the listener.
     */
    private void ViewSolutions() {
        Intent intent = new Intent(mContext, ViewSolutionsReportActivityNew.class);
        intent.putExtra("testId", Utils.parseInt(passedTestData.getTestid(), 0));
        intent.putExtra("ViewSolutions", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((BaseActivity)mContext).openActivity(intent);
    }

    /**
     * Starts TestInstructionActivity with the test id, type, category and the end time given to
     * the constructor.
     */
    private void startInstructionActivity() {
        String sTestEndTime = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

        sTestEndTime = Utils.parseString(passedTestData.getTestEndDate(), "");
        if (!TextUtils.isEmpty(sTestEndTime)) {
            try {
                dateFormat.parse(sTestEndTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent(mContext, TestInstructionActivity.class);
        intent.putExtra("testId", passedTestData.getTestid());
        intent.putExtra("testType", passedTestData.getType());
        intent.putExtra("testEndTime", this.testEndTime);
        intent.putExtra("test_category", passedTestData.getTestCategory());
        // An in-progress first attempt (status 1) is attached as "attemptHistory", so the next
        // screen can resume it.
        if (passedTestData.getAttemptsList() != null &&
                passedTestData.getAttemptsList().size() > 0 &&
                passedTestData.getAttemptsList().get(0).getStatus() == 1) {
            Bundle parms = new Bundle();
            parms.putSerializable("attemptHistory", passedTestData.getAttemptsList().get(0));
            intent.putExtras(parms);
        }
        mContext.startActivity(intent);
    }

    /**
     * Called when the upload countdown ends. It rebinds every row so the start/end checks run
     * again against the current server time.
     */
    @Override
    public void onUploadTimerFinish() {
        notifyDataSetChanged();
    }

    /**
     * Stores the remaining hours, minutes and seconds. The time argument is not kept.
     */
    public void setTimerValues(long secondsRemaining, long minutesRemaining, long hoursRemaining, long time) {
        this.secondsemaining = secondsRemaining;
        this.minuteRemaining = minutesRemaining;
        this.houRemaining = hoursRemaining;
    }

    /**
     * Binds the revision-notes row; tvTestName is looked up, but setRevisionTestData never sets
     * it.
     */
    public class RevisionTestViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTestName;
        private View cardView;
        private final TextView tvStartDate;
        private final TextView tvStartTime;

        public RevisionTestViewHolder(View view) {
            super(view);
            cardView = view;
            tvTestName = (TextView) view.findViewById(R.id.tvTestName);
            tvStartDate = (TextView) view.findViewById(R.id.tvStartDate);
            tvStartTime = (TextView) view.findViewById(R.id.tvStartTime);
        }
    }

    /**
     * Binds the take-test row. The upper button is the answer-upload action, the lower one is the
     * take/resume/report/solutions action, and llTimerParent wraps the countdown switchers.
     */
    public class TakeTesViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTestName;
        private View cardView;
        private final TextView tvTestStartDate;
        private final TextView tvTestStartTime;
        private final Button btnTakeTestUpper;
        private final Button btnTakeTestLower;
        public TextSwitcher tvhours, tvMinute, tvSeconds;
        private CountDownTimer uploadCountDownTimer;
        private LinearLayout llTimerParent;


        public TakeTesViewHolder(View view) {
            super(view);
            cardView = view;
            tvTestName = (TextView) view.findViewById(R.id.tvTestName);
            tvTestStartDate = (TextView) view.findViewById(R.id.tvTestStartDate);
            tvTestStartTime = (TextView) view.findViewById(R.id.tvTestStartTime);
            btnTakeTestUpper = (Button) view.findViewById(R.id.btnTakeTestUpper);
            btnTakeTestLower = (Button) view.findViewById(R.id.btnTakeTestLower);
            // itemView is the same view passed to super, so these lookups match the ones above
            // that use view.
            tvhours = (TextSwitcher) itemView.findViewById(R.id.tvhours);
            tvMinute = (TextSwitcher) itemView.findViewById(R.id.tvMinute);
            tvSeconds = (TextSwitcher) itemView.findViewById(R.id.tvSeconds);
            llTimerParent = (LinearLayout) itemView.findViewById(R.id.llTimerParent);

        }
    }

    /**
     * Header row shared by view types 0, 2, 4 and 6; only its text changes from one header to
     * another.
     */
    private class RowHeaderViewHolder extends
            RecyclerView.ViewHolder {
        private final TextView rowHeaderTv;

        public RowHeaderViewHolder(View headerTabView) {
            super(headerTabView);
            rowHeaderTv = (TextView) headerTabView.findViewById(R.id.rowHeaderTv);
        }
    }
}

/*
 * Shows the report screen after a topic test: it reads the lesson and the subject, textbook and
 * chapter ids from the launching intent, builds a summary table of total, correct, incorrect and
 * skipped counts, then adds one row per flash-test question. onCreate measures the screen width
 * before addViews because each question row is built with it, and setUpStatus runs last.
 * setUpStatus reads the stored lesson status and, unless it is 1, posts the test result from a
 * background thread. Every resume sends a PAGEVIEW tracking record carrying the same ids. A
 * question counts as correct when its chosen option equals its stored answer minus one.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Spanned;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.quavodor.school.R;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.analytics.mnAnalytics.MnActivityLifecycleCallbacks;
import com.quavodor.school.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.db.LessonProgressDao;
import com.quavodor.school.modules.content.controller.adapters.ViewHolderQuestionWiseReport;
import com.quavodor.school.modules.content.model.data.Lesson;
import com.quavodor.school.modules.content.model.data.McQuestion;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.content.model.parser.StudyModuleParser;
import com.quavodor.school.modules.content.widgets.EllipsizingTextView;
import com.quavodor.school.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/** Class displays the Summary of the Topic Test
 * (No. of Question etc.)
 *
 */
public class  TopicTestReportActivity extends BaseActivity  implements MnActivityLifecycleCallbacks.ByPassPageViewTracking, OnAPIResponseListener {

    /**
     * Lesson taken from the intent extra "passedSubject"; its flash-test questions drive every
     * count and row, and it is dereferenced in addViews and setUpStatus without a null check.
     */
    public Lesson currentLesson;
    public int passedSubject,passedTextBookId,passedChapterId;
    /**
     * Summary counts filled by setCorrectIncorrectCount; they start at the default 0 and only ever
     * grow.
     */
    int correct_count, incorrect_count, skipped_count;
    /**
     * Correct total from AllQuesRight, computed on the background thread in setUpStatus and sent
     * with the progress data.
     */
    private int correctcount;
    /**
     * Handed to EllipsizingTextView through setHashMap in addViews before any question row is
     * built.
     */
    public HashMap<Integer, Spanned> hashMapElicpseText = new HashMap<>();
    public List<Boolean> showWebView = null;

    /**
     * Width of the default display in pixels, set in onCreate and passed to each
     * ViewHolderQuestionWiseReport.
     */
    private int deviceWidth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.s_topic_test_report);
        currentLesson = (Lesson) getIntent().getSerializableExtra("passedSubject");
        passedSubject = getIntent().getIntExtra("subjectId",0);
        passedTextBookId = getIntent().getIntExtra("textbookID",0);
        passedChapterId = getIntent().getIntExtra("chapter1d",0);

        final Display display = getWindowManager().getDefaultDisplay();
        final android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        deviceWidth = size.x;
        // Order matters here: rows need deviceWidth, and setUpStatus uses the lesson and ids read
        // above.
        addViews();
        setupToolbar();
        setUpStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        int referrerTimeSpentInSeconds = MnActivityLifecycleCallbacks.getInstance().getReferrerTimeSpentInSeconds();
        String referrerName = MnActivityLifecycleCallbacks.getInstance().getReferrerName();
        // Time spent on the referrer only counts when a referrer is known
        int referrerTimeSpent = referrerName == null ? 0 : referrerTimeSpentInSeconds;
        // Builds a PAGEVIEW record on every resume, so returning to this screen is tracked again
        // with the same subject, textbook and chapter ids.
        TrackingData trackingData = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("PAGEVIEW");
        trackingData.setScreenName("Topic_Test_Report");
        trackingData.setReferrer(referrerName);
        trackingData.setReferrerTimeSpent(referrerTimeSpent);
        trackingData.setSubjectId(passedSubject);
        trackingData.setTextBookId(passedTextBookId);
        trackingData.setChapterId(passedChapterId);
        InternalTrackingManager.getInstance().sendInternalTracking(trackingData);
    }

    @Override
    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        if (null != ab) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("Test report");
        }

        // Runs after the title is set, so offline mode applies to a toolbar that is already
        // installed.
        if(CommonUtils.isUserOffline()){
            CommonUtils.setToolbarOfflineMode(this, "Test report");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up button is handled, and it closes this screen; any other item goes to the
        // superclass.
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpStatus() {

        // Status 1 means nothing is sent; any other value leads to the background upload below.
        int status =  new LessonProgressDao().getLessonStatus(passedChapterId, passedSubject,passedTextBookId, currentLesson.getLessonId());
        if (status== 1) {
            return;
        }

        // The upload runs off the main thread; the flag is 1 when every question is right and 0
        // otherwise, and correctcount is sent either way.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StudyModuleManager studyModuleManager = new StudyModuleManager(new StudyModuleParser(), TopicTestReportActivity.this);
                if (AllQuesRight()) {
                    studyModuleManager.sendTopicTestProgressDataInSlo(TopicTestReportActivity.this,passedSubject, passedTextBookId, passedChapterId, currentLesson.getLessonId(),1,correctcount);
                } else {
                    studyModuleManager.sendTopicTestProgressDataInSlo(TopicTestReportActivity.this,passedSubject, passedTextBookId, passedChapterId, currentLesson.getLessonId(),0,correctcount);
                }
            }
        }).start();

    }

    /**
     * Starts from the question count and subtracts one per mismatch. Example: 5 questions with 2
     * mismatches leave correctcount at 3 and return false. A skipped question (-1) is a mismatch
     * unless its stored answer is 0.
     */
    private boolean AllQuesRight() {
        correctcount = currentLesson.getFlashTestQuestions().size();
        for (int k = 0; k < currentLesson.getFlashTestQuestions().size(); k++) {
            McQuestion qs = currentLesson.getFlashTestQuestions().get(k);
            // Stored answers are one-based and chosen options zero-based, so answer 3 matches
            // chosen option 2.
            int correctAnswer = qs.getAnswer() - 1;
            int chosenAnswer = qs.getChoosenOption();
            if (correctAnswer != chosenAnswer) {
                correctcount--;
            }
        }
        if ((correctcount == currentLesson.getFlashTestQuestions().size())) {

            return true;
        } else {

            return false;
        }

    }

    private void addViews() {
        // Set tabular data
        final LinearLayout reportItemContainer = (LinearLayout) findViewById(R.id.reportItemContainer);
        LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The summary table is filled before the container is cleared, then added first so it sits
        // above the question rows.
        View view = inflater2.inflate(R.layout.e_tabular_layout, null);
        setTabularData(new ViewHolderDetailedReport(view), view);
        reportItemContainer.removeAllViews();
        reportItemContainer.addView(view);

        //Create report for each item
        showWebView = new ArrayList<Boolean>();
        EllipsizingTextView.setHashMap(hashMapElicpseText);
        // Fills one false entry per question so that indexes 0 to n-1 exist before the rows are
        // built.
        for (int i = 0; i < currentLesson.getFlashTestQuestions().size() ; i++) {
            showWebView.add(i,false);
        }
        for (int i = 0; i < currentLesson.getFlashTestQuestions().size(); i++) {
            View view1 = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.e_test_report_row, null);
            ViewHolderReportRow viewHolderReportRow = new ViewHolderReportRow(view1);
            View view2 = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.e_question_wise_report, null);
            // Each row wraps a question view built from its index i and its McQuestion; solution
            // visibility is set before the view is added.
            ViewHolderQuestionWiseReport viewHolderQuestionWiseReport =  new ViewHolderQuestionWiseReport(view2,TopicTestReportActivity.this, deviceWidth);
            viewHolderQuestionWiseReport.showHideSolutionView(viewHolderQuestionWiseReport,i);
            viewHolderReportRow.linearLayoutRowContainer.addView(viewHolderQuestionWiseReport.getQuestionWiseReport(viewHolderQuestionWiseReport, i,currentLesson.getFlashTestQuestions().get(i)).questionView);
            reportItemContainer.addView(view1);
        }

    }
    /**
     * Holds the container from e_test_report_row that receives one question view.
     */
    class ViewHolderReportRow {
        public LinearLayout linearLayoutRowContainer;

        public ViewHolderReportRow(View view){
            linearLayoutRowContainer = (LinearLayout) view.findViewById(R.id.lay_row_container);

        }
    }
    /**
     * Holds the four count fields of the e_tabular_layout summary.
     */
    class ViewHolderDetailedReport {

        public TextView textViewTotalQuestion;
        public TextView textViewCorrect;
        public TextView textViewIncorrect;
        public TextView textViewSkipped;

        public ViewHolderDetailedReport(View timeView){
            textViewTotalQuestion = (TextView) timeView.findViewById(R.id.textViewTotalQues);
            textViewCorrect = (TextView) timeView.findViewById(R.id.textViewCorrect);
            textViewIncorrect = (TextView) timeView.findViewById(R.id.textViewIncorrect);
            textViewSkipped = (TextView) timeView.findViewById(R.id.textViewSkipped);
        }

    }

    /**
     * Set Tabular data
     */
    private void setTabularData(ViewHolderDetailedReport viewHolderDetailedReport, View linearLayoutMistakesCount) {
        // Counts are computed here, so this must run before the fields are read; calling it again
        // would add to the earlier totals.
        setCorrectIncorrectCount();
        viewHolderDetailedReport.textViewTotalQuestion.setText("" + currentLesson.getFlashTestQuestions().size());
        viewHolderDetailedReport.textViewCorrect.setText("" + correct_count);
        viewHolderDetailedReport.textViewIncorrect.setText("" + incorrect_count);
        viewHolderDetailedReport.textViewSkipped.setText("" + skipped_count);
    }

    /**
     * Calculate correct and incorrect count
     */
    private void setCorrectIncorrectCount() {
        // Each question falls in exactly one bucket. Example: chosen options {-1, right, wrong,
        // right} give skipped 1, correct 2, incorrect 1, total 4.
        for (int i = 0; i < currentLesson.getFlashTestQuestions().size(); i++) {
            McQuestion question = currentLesson.getFlashTestQuestions().get(i);
            int correctAnswer = question.getAnswer() - 1;
            int chosenAnswer = question.getChoosenOption();
            if (chosenAnswer != -1) {
                if (correctAnswer != chosenAnswer) {
                    incorrect_count++;
                } else {
                    correct_count++;
                }
            } else {
                skipped_count++;
            }
        }
    }

    /**
     * These callbacks do nothing, so any result arriving through them leaves the screen unchanged.
     */
    @Override
    public void onAPIResponse(AppData result, String tag) {
        //Required Interface Method
    }

    @Override
    public void onAPIParsingException(JSONException e, String tag) {
        //Required Interface Method
    }

    @Override
    public void onInternalServerError(String messageText, String tag) {
        //Required Interface Method
    }
}

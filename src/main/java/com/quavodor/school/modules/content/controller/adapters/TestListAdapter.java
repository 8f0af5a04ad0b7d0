/*
 * Binds a list of tests to RecyclerView rows and wires each row's buttons to start, resume or
 * retake a test, open its report or solutions, or fetch its syllabus. onBindViewHolder first
 * resets the recycled row, then picks one of three layouts by testCategory: 2 for sample papers, 3
 * for the lts branch, 0 for board papers. Any other value leaves the row only reset. Syllabus
 * clicks store the row index in currentitem_position, call TestManager with this adapter as
 * listener, and build the popup in onAPIResponse from that stored index. mContext is cast to both
 * Activity and BaseActivity, so it must be a BaseActivity.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.content.controller.activities.SyllabusPopUpActivity;
import com.quavodor.school.modules.content.controller.utils.TestUtility;
import com.quavodor.school.modules.content.model.constants.ContentConstants;
import com.quavodor.school.modules.content.model.data.TestSyllabusData;
import com.quavodor.school.modules.content.model.manager.TestManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.olympiad.Controller.AttemptHistoryActivity;
import com.quavodor.school.modules.olympiad.Controller.ViewSolutionsReportActivityNew;
import com.quavodor.school.modules.olympiad.TestParser;
import com.quavodor.school.modules.olympiad.model.AttemptHistoryData;
import com.quavodor.school.modules.olympiad.model.TestListingData;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TestListAdapter extends RecyclerView.Adapter<com.quavodor.school.modules.content.controller.adapters.TestListAdapter.ViewHolder> implements OnAPIResponseListener {

    private static final String COLOR_PRIMARY = "#00AE78";
    private static final String FADED_GREEN = "#BF00AE78";

    /**
     * Row index of the last Syllabus click, read again when the asynchronous syllabus response
     * arrives; a second click before the reply changes which row the popup describes.
     */
    private int currentitem_position ;

    private List<TestListingData> mTestList;
    private SubjectData mCurrentSubject;
    /**
     * Selects the row layout in onBindViewHolder (0, 2 or 3), is sent to the solutions screen, and
     * with value 2 enables the offline feature override.
     */
    private int testCategory;

    /**
     * Adapter-wide feature string passed only to the solutions screen; the report screen instead
     * receives the feature stored on the test item.
     */
    private String testFeature;

    private final String TAG= "DEBUG123-"+TestListAdapter.class.getSimpleName();

    /**
     * Used both as an Activity for TestUtility.startTest and as a BaseActivity for openActivity,
     * paidAlert and handleCommonErrors, so passing any other Context fails at the first such
     * click.
     */
    private Context mContext;



    public TestListAdapter(Context context, List<TestListingData> testList, SubjectData currentSubject, int testCategory, String testFeatures) {
        mContext = context;

        mTestList = testList;

        this.testCategory = testCategory;
        this.mCurrentSubject = currentSubject;
        this.testFeature = testFeatures;
    }

    /**
     * Only swaps the reference and does not notify RecyclerView, so the caller must call a notify
     * method afterwards for rows to redraw.
     */
    public void setListData(List<TestListingData> testList)
    {
        mTestList = testList;
    }

    /**
     * Like setListData, this changes which layout onBindViewHolder picks but does not trigger a
     * rebind itself.
     */
    public void setTestCategory(int category)
    {
        this.testCategory = category;
    }


    @Override
    public com.quavodor.school.modules.content.controller.adapters.TestListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with a null parent, so the layout_ attributes on the item's root element are
        // not applied by the RecyclerView's layout params.
        View view = inflater.inflate(R.layout.sample_paper_test_list_item, null, false);
        return new com.quavodor.school.modules.content.controller.adapters.TestListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final com.quavodor.school.modules.content.controller.adapters.TestListAdapter.ViewHolder holder, int position) {

        final int pos = position;

        //Null check
        if (mTestList == null || mTestList.size() == 0)
            return;

        // Holders are recycled, so visibility and enabled state from the previous row are cleared
        // before a branch sets its own; mTvViewReport is not hidden here and each branch sets it.
        hideAllViews(holder);
        enableAllViews(holder);

        //Sample
        if (testCategory == 2) {

            handleSamplePaperData(holder, pos);
        }
        //lts
        else if (testCategory == 3) {

            handleLtsData(holder, pos);
        }
        //bp
        else if(testCategory == 0){

            handleBoardPaperData(holder, pos);
        }
    }

    /**
     * Re-enables the two action buttons, since setTakeTestView, setReportOrSolutionView and
     * handleLtsData may have disabled them on a previous bind.
     */
    private void enableAllViews(final com.quavodor.school.modules.content.controller.adapters.TestListAdapter.ViewHolder holder) {
        setViewDisabled(holder.mTvViewReport, false);
        setViewDisabled(holder.mTvRetake, false);

    }

    /**
     * Hides the optional row parts; showView uses INVISIBLE, which keeps their space, whereas the
     * progress block is set to GONE and collapses.
     */
    private void hideAllViews(final com.quavodor.school.modules.content.controller.adapters.TestListAdapter.ViewHolder holder) {
        showView(holder.mTvRetake,false);
        showView(holder.llDuration,false);
        showView(holder.mTvTestDate,false);
        showView(holder.mTvTestType,false);
        showView(holder.rlLockReport,false);
        holder.rlProgress.setVisibility(View.GONE);

    }

    /**
     * Sample-paper row: each step reads the same item and its attempt list, where the head attempt
     * (index 0) is treated as the latest. The click listener is set last so it replaces any
     * listener left by an earlier binding of this holder.
     */
    private void handleSamplePaperData(final com.quavodor.school.modules.content.controller.adapters.TestListAdapter.ViewHolder holder, int pos) {

        final TestListingData testData = mTestList.get(pos);
        String type = testData.getType().trim();


        // if test has access = 0, will lock the test by showing lock
        String hasAccess = testData.getHasAccess().trim();

        List<AttemptHistoryData> attempts = testData.getAttemptsList();

        setLockView(hasAccess, holder);


        setProgressView(testData, attempts, holder);

        setTestName(testData, pos, holder);

        setDuration(testData, holder);

        setTestType(type, holder);

        setTakeTestView(testData, type, attempts, holder);

        setReportOrSolutionView(testData, type, attempts, hasAccess, holder);

        setTakeTestClickListener(testData, attempts, holder);
    }

    /**
     * Type "2" or "3" gets View Solutions; type "1" gets View Report, disabled when access is "0",
     * there are no attempts, or the only attempt has status 1. Other type values keep the button
     * visible and enabled with its previous text.
     */
    private void setReportOrSolutionView(TestListingData testData, String type, List<AttemptHistoryData> attempts, String hasAccess, com.quavodor.school.modules.content.controller.adapters.TestListAdapter.ViewHolder holder) {

        setViewDisabled(holder.mTvViewReport, false);
        showView(holder.mTvViewReport,true);
        if(type.equals("2") || type.equals("3"))
        {
            holder.mTvViewReport.setText("View Solutions");


            setSamplePaperSolutionClick(testData, holder);

        }
        else if(type.equals("1"))
        {
            holder.mTvViewReport.setText("View Report");
            setViewReportClickListener(testData,attempts, holder.mTvViewReport ,false);

            // attempts is null-checked here only after setViewReportClickListener captured it;
            // that listener repeats the same checks when clicked.
            if(hasAccess.equals("0") || attempts == null || attempts.size() == 0)
            {
                setViewDisabled(holder.mTvViewReport, true);
            }
            else
            {
                //report is not generated yet.. so disable view report
                if(attempts.size() > 0 && attempts.size() == 1 &&
                        attempts.get(0).getStatus() == 1)
                {
                    setViewDisabled(holder.mTvViewReport, true);
                }
            }
        }
    }

    /**
     * Opens the solutions screen only when access is exactly "1" after trimming; otherwise shows
     * the paid alert. The test id is parsed with a default of 0 when it is not a number.
     */
    private void setSamplePaperSolutionClick(final TestListingData testListingData, final com.quavodor.school.modules.content.controller.adapters.TestListAdapter.ViewHolder holder) {
        holder.mTvViewReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(testListingData.getHasAccess().trim().equals("1"))
                {
                    // Runs before the intent is built, so with the offline override the item's
                    // feature is already "3,5" when the screen opens.
                    setTestFeatureForOfflineMode(testListingData);
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Chapter_Tests","Chapter_List_Item","Sub_Item_Solution"),mContext);


                    Intent intent = new Intent(mContext, ViewSolutionsReportActivityNew.class);
                    intent.putExtra("testId", Utils.parseInt(testListingData.getTestid(), 0));
                    intent.putExtra("ViewSolutions", true);
                    intent.putExtra("test_category", testCategory);
                    intent.putExtra("subjectId", mCurrentSubject.getSubjectId());
                    intent.putExtra("testFeature",testFeature);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ((BaseActivity) mContext).openActivity(intent);
                }
                else
                {
                    CommonUtils.paidAlert(((BaseActivity) mContext).getSupportFragmentManager());
                }
            }
        });
    }

    /**
     * Wrapper over setEnabled with the flag inverted; a disabled TextView does not dispatch its
     * click listener.
     */
    private void setViewDisabled(TextView view, boolean isDisabled) {

        if(isDisabled) {
            view.setEnabled(false);
        }
        else
        {
            view.setEnabled(true);
        }
    }

    /**
     * Type "2"/"3" always shows Take Test. For type "1", no attempts gives Take Test, a head
     * status of 1 gives Resume and 2 gives Re-Take. Any other head status leaves the previous text
     * and the enabled state set by enableAllViews.
     */
    private void setTakeTestView(TestListingData testData, String type, List<AttemptHistoryData> attempts, com.quavodor.school.modules.content.controller.adapters.TestListAdapter.ViewHolder holder) {
        showView(holder.mTvRetake,true);
       if(type.equals("2") || type.equals("3"))
       {
           holder.mTvRetake.setText("Take Test");

       }
       else if(type.equals("1"))
       {
           if(attempts == null || attempts.size() == 0)
           {
               holder.mTvRetake.setText("Take Test");
           }
           else if(attempts.size() > 0)
           {
                if(attempts.get(0).getStatus() == 1)
                {
                    holder.mTvRetake.setText("Resume");
                }
                else if (attempts.get(0).getStatus() == 2)
                {
                    // testmaxAttempts is trimmed and parsed with a default of 0, as in the click
                    // handler. Re-Take is disabled once the attempt count reaches the max, e.g.
                    // max 3 with 3 attempts.
                    if ((Utils.parseInt(testData.getTestmaxAttempts().trim(), 0) == attempts.size())) {

                        setViewDisabled(holder.mTvRetake, true);

                    } else {
                        setViewDisabled(holder.mTvRetake, false);
                    }
                    holder.mTvRetake.setText("Re-Take");

                }
           }
       }
    }

    /**
     * With null or empty attempts the progress block stays as hideAllViews left it (GONE). One
     * attempt shows marks only if it has status 2. With two or more, the head's marks are used if
     * it has status 2, else the second entry's; e.g. [status 1, status 2 with 30 marks] shows the
     * 30.
     */
    private void setProgressView(TestListingData testData, List<AttemptHistoryData> attempts, com.quavodor.school.modules.content.controller.adapters.TestListAdapter.ViewHolder holder) {

        //Null or Empty check
        if (attempts != null && attempts.size() != 0) {
            int attemptSize = attempts.size();

            //If test has not taken, attempts array will have only 1 element in array,
            // hide the progress bar in this case
            if (attemptSize == 1) {

                if (attempts.get(0).getStatus() == 2) {

                    showView(holder.rlProgress, true);

                    setMarksPercent(holder,testData,attempts.get(0).getMarksSecured());

                } else {
                    showView(holder.rlProgress,false);
                }
            }

            //2 or more results
            else {

                //last test attempt is completed, i.e. current attempt
                if (attempts.get(0).getStatus() == 2) {
                    setMarksPercent(holder,testData,attempts.get(0).getMarksSecured());
                }
                //shows the previous attempt result
                else if (attemptSize > 1) {
                    setMarksPercent(holder,testData,attempts.get(1).getMarksSecured());
                }
                showView(holder.rlProgress, true);
            }
        }
    }

    /**
     * Total marks come from testmarks after trimming; Float.valueOf throws NumberFormatException
     * if that text is not a number. E.g. 30 of 40 gives 75.0, shown as text through the two
     * formatting steps, and the bar gets 75; 66.67 would set the bar to 66, because the cast
     * truncates.
     */
    private void setMarksPercent(final com.quavodor.school.modules.content.controller.adapters.TestListAdapter.ViewHolder holder, TestListingData data, float secureMarks) {

        float percent = getUserPreviousPerformanceRating(Float.valueOf(data.getTestmarks().trim()), secureMarks);


        String percentStr = CommonUtils.formatUpToTwoDecimalPlaces(percent);


        percentStr = truncateZerosAndAppendWithPercent(percentStr);

        holder.mTvPercent.setText(percentStr);
        holder.pbPercent.setProgress((int) percent);

    }

    /**
     * Only the exact string "0" shows the lock overlay; any other access value hides it.
     */
    private void setLockView(String hasAccess, com.quavodor.school.modules.content.controller.adapters.TestListAdapter.ViewHolder holder) {
        if(hasAccess.equals("0"))
        {
            showView(holder.rlLockReport,true);
        }
        else
        {
            showView(holder.rlLockReport,false);
        }

    }

    /**
     * Type "3" clears the label but keeps it visible; types other than "1", "2" and "3" keep
     * whatever text the recycled view had.
     */
    private void setTestType(String type, com.quavodor.school.modules.content.controller.adapters.TestListAdapter.ViewHolder holder) {

        showView(holder.mTvTestType,true);
        if(type.equals("2"))
        {
            holder.mTvTestType.setText("Written");
        }
        else if(type.equals("1"))
        {
            holder.mTvTestType.setText("MCQ");
        }
        else if(type.equals("3"))
        {
            holder.mTvTestType.setText("");
        }
    }

    /**
     * A duration of "0" hides the block; any other value is shown with " mins" appended, e.g. "45"
     * becomes "45 mins". Unlike the board-paper version there is no null check before equals.
     */
    private void setDuration(TestListingData testData, com.quavodor.school.modules.content.controller.adapters.TestListAdapter.ViewHolder holder) {

        if(testData.getDuration().equals("0"))
        {
            showView(holder.llDuration,false);
            holder.mTvDurationValue.setText("");
        }
        else {
            showView(holder.llDuration,true);
            String duration = testData.getDuration() + " mins";
            holder.mTvDurationValue.setText(duration);
        }
    }

    /**
     * Names rows by position, e.g. position 0 becomes "Test-1", and stores that name on the item
     * so the syllabus popup and later screens read the same label.
     */
    private void setTestName(TestListingData testData, int pos, com.quavodor.school.modules.content.controller.adapters.TestListAdapter.ViewHolder holder) {

        String testName = "Test-" +(pos +1) ;
        holder.mTvTestTitle.setText(testName);

        testData.setTestDisplayName(testName);
    }

    /**
     * Board-paper row: progress and the report button are hidden, and the Retake button is reused
     * as View Solutions, which starts the test flow through startInstructionActivity with type 0.
     */
    private void handleBoardPaperData(final com.quavodor.school.modules.content.controller.adapters.TestListAdapter.ViewHolder holder, int pos) {

        final TestListingData data = mTestList.get(pos);


        showView(holder.rlProgress,false);

        showView(holder.mTvRetake,true);
        showView(holder.mTvViewReport, false);

        holder.mTvRetake.setText("VIEW SOLUTIONS");

        setBoardPaperTestDetailData(holder, data);




        String Location = data.getLocation();

        // A null, blank or literal "null" location hides the type label; otherwise the location
        // text is shown in that label. The title is the test name in both cases.
        if (Location==null || Location.trim().equals("")|| Location.equalsIgnoreCase("null")) {
            holder.mTvTestTitle.setText( data.getTestname());
            showView(holder.mTvTestType,false);
        } else
        {

            holder.mTvTestType.setText(Location);
            showView(holder.mTvTestType,true);
            holder.mTvTestTitle.setText( data.getTestname());
        }


        //Save the pos for ListView on click method
        holder.mView.setTag(pos);

        //Save the pos for the button click
        holder.mTvRetake.setTag(pos);



        holder.mTvRetake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read back from the tag set during bind, not from the captured
                // pos, so the click uses the index of the latest binding of this holder.
                int pos = (Integer) view.getTag();

                // Proceeds when the user is a valid offline user or the device is connected; only
                // when both are false does it toast and stop.
                if(!(OfflineUtils.isValidOfflineUser || NetworkUtils.isConnected(mContext)) )
                {
                    Toast.makeText(mContext, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show();
                    return;
                }

                TestListingData testDetails = mTestList.get(pos);
                setTestFeatureForOfflineMode(testDetails);

                startInstructionActivity(testDetails, 0);
            }
        });
    }

    /**
     * Same duration display as setDuration, but a null duration is also treated like "0" and
     * hidden.
     */
    private void setBoardPaperTestDetailData(final com.quavodor.school.modules.content.controller.adapters.TestListAdapter.ViewHolder holder, TestListingData data) {
        if(data.getDuration() == null || data.getDuration().equals("0"))
        {
            showView(holder.llDuration,false);
        }
        else {
            showView(holder.llDuration,true);
            String duration = (data.getDuration() + " mins");
            holder.mTvDurationValue.setText(duration);
        }
    }

    /**
     * Replaces the item's display name with its real test name before starting; the sample-paper
     * and lts paths use "Test-N" instead.
     */
    private void startInstructionActivity(TestListingData testInfo, int testType){

        testInfo.setTestDisplayName(testInfo.getTestname());
        TestUtility.startTest(
                (Activity) mContext,
                testInfo,
                testType,
                ContentConstants.TEST_ACTION.START,
                "0",
                mCurrentSubject.getSubjectId() + "",0);

    }

    /**
     * Lts row: sets duration and date, progress, lock and a "Test-N" title. The Retake button's
     * label and action then depend on testCanStart and the head attempt's status, and the View
     * Report button is reused to fetch the syllabus.
     */
    private void handleLtsData(final com.quavodor.school.modules.content.controller.adapters.TestListAdapter.ViewHolder holder, int pos) {

        setViewDisabled(holder.mTvRetake, false);
        setViewDisabled(holder.mTvViewReport, false);

        final TestListingData data = mTestList.get(pos);

        final List<AttemptHistoryData> attempts = data.getAttemptsList();

        //Set Duration
        setLtsTestDetailData(holder,pos,data);

        //Set Progress
        if(attempts != null) {
            setProgressView(data, attempts, holder);
        }
        else
        {
            //make progress bar invisible
            showView(holder.rlProgress,false);
        }

        //Set Lock
        if(data.getHasAccess().trim().equals("0")) {
            showView(holder.rlLockReport,true);
        }
        else {
            showView(holder.rlLockReport,false);
        }

        //Set Test Title
        String testName = "Test-" +(pos +1) ;
        holder.mTvTestTitle.setText(testName);

        data.setTestDisplayName(testName);

        //GA analytics
        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Chapter_Tests","Chapter_List_Item","Sub_Item_Click"),mContext);


        //Retake button Tag
        holder.mTvRetake.setTag(pos);

        //Test can start = 1
        if (data.getTestCanStart().equals("1")) {

            showView(holder.mTvRetake,true);

            //Test has not started
            if (data.getAttemptsList() == null) {

                holder.mTvRetake.setText("Take Test");
                holder.mTvRetake.setTag(pos);
                setRetakeClickListener(holder.mTvRetake);
            }

            //Test is in Unfinished state
            else if (data.getAttemptsList() != null
                    && data.getAttemptsList().size() > 0
                    && data.getAttemptsList().get(0).getStatus() == 1) {

                holder.mTvRetake.setText("Resume");
                setRetakeClickListener(holder.mTvRetake);
            }
            //Test is completed
            else if (data.getAttemptsList() != null
                    && data.getAttemptsList().size() > 0
                    && data.getAttemptsList().get(0).getStatus() == 2) {

                holder.mTvRetake.setText("View Report");

                // For a completed lts test the Retake button opens the report instead of starting
                // a test; IsLts true sends category 3 to the report screen.
                setViewReportClickListener(data, attempts, holder.mTvRetake, true);

            }
            //In case of some error
            else {
                showView(holder.mTvRetake,false);
            }
        }
        //test can't be started
        else {

            // Any testCanStart other than "1" shows a disabled Take Test; no new listener is set,
            // and the disabled state blocks clicks on the one left from earlier.
            showView(holder.mTvRetake,true);
            holder.mTvRetake.setText("Take Test");
            setViewDisabled(holder.mTvRetake, true);
        }



        showView(holder.mTvViewReport,true);
        holder.mTvViewReport.setText("Syllabus");

        //Save the pos for Syllabus Btn click
        holder.mTvViewReport.setTag(pos);
        holder.mTvViewReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 currentitem_position = (Integer) view.getTag();
                // Unlike the board-paper button, there is no offline-user exception here: the
                // syllabus always needs a connection.
                if(NetworkUtils.isConnected(mContext)) {
                    getTestSyllabus();

                }
                else
                {
                    Toast.makeText(mContext, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show();

                }
            }
        });


        //Save the pos for ListView on click method
        holder.mView.setTag(pos);
    }

    /**
     * Duration and date show together only when duration is not "0"; the date is the text before
     * the first space of the start date, passed to CommonUtils.getFormattedDate. When duration is
     * "0" the duration block stays hidden by hideAllViews.
     */
    private void setLtsTestDetailData(final com.quavodor.school.modules.content.controller.adapters.TestListAdapter.ViewHolder holder, int pos, TestListingData data) {
        if(!data.getDuration().equals("0"))
        {
            showView(holder.llDuration,true);
            String duration = (data.getDuration() + " mins");
            holder.mTvDurationValue.setText(duration);


            showView(holder.mTvTestDate,true);
            String[] parts = data.getTestStartDate().split(" ");

            holder.mTvTestDate.setText(CommonUtils.getFormattedDate(parts[0]));
        }
        else {
            showView(holder.mTvTestDate,false);
        }


    }


    /**
     * Shows the head attempt's percentile when its flag is 1 and the value is not the text "null";
     * a null attempt list returns early and leaves the progress block as it was.
     */
    private void setLtsProgress(final com.quavodor.school.modules.content.controller.adapters.TestListAdapter.ViewHolder holder, int pos, TestListingData data) {
        List<AttemptHistoryData> testList = data.getAttemptsList();

        if (testList == null)
            return;

        AttemptHistoryData attempt = testList.get(0);

        //Show the user's percentile when available
        if (attempt.getTestisUserPercentile() == 1 && !attempt.getTestUserPercentile().equalsIgnoreCase("null")) {
            // Reads the percentile through mTestList at pos; Float.valueOf throws
            // NumberFormatException if the text is not a number.
            float percent = (Float.valueOf(mTestList.get(pos).getAttemptsList().get(0).getTestUserPercentile()));

            String percentStr = CommonUtils.formatUpToTwoDecimalPlaces(percent);

            percentStr = truncateZerosAndAppendWithPercent(percentStr);

            holder.mTvPercent.setText(percentStr);

            holder.pbPercent.setProgress((int) percent);

            showView(holder.rlProgress,true);


        }
        else
        {
            showView(holder.rlProgress,false);
        }
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so hidden parts keep their space and the row height
     * stays stable across bindings.
     */
    private void showView(View view, boolean show)
    {
        if(show)
        {
            view.setVisibility(View.VISIBLE);
        }
        else
        {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {

        //Null or Empty check
        if (mTestList == null || mTestList.size() == 0)
            return 0;
        // Null and empty lists both give 0 rows.
        return mTestList.size();
    }

    /**
     * Looks up each row view once by id so binds do not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        final TextView mTvTestTitle;
        final TextView mTvPercent;
        final TextView mTvTestType;
        final TextView mTvDuration;
        final TextView mTvDurationValue;
        final TextView mTvRetake;
        final TextView mTvViewReport;

        final TextView mTvTestDate;

        final ProgressBar pbPercent;

        final View rlProgress;
        final View llDuration;

        final RelativeLayout rlLockReport;

        public ViewHolder(final View view) {
            super(view);
            mView = view;

            mTvTestTitle = view.findViewById(R.id.tv_test_title);
            mTvPercent = view.findViewById(R.id.tv_percent);

            mTvTestType = view.findViewById(R.id.tv_test_type);

            mTvDuration = view.findViewById(R.id.tv_duration);
            mTvDurationValue = view.findViewById(R.id.tv_duration_value);

            mTvRetake = view.findViewById(R.id.btn_retake);
            mTvViewReport = view.findViewById(R.id.btn_view_report);

            mTvTestDate = view.findViewById(R.id.tv_test_date);

            pbPercent =  view.findViewById(R.id.pb_test);
            rlProgress = view.findViewById(R.id.rl_progress_bar);
            llDuration = view.findViewById(R.id.ll_duration);

            rlLockReport = view.findViewById(R.id.rl_lock_report);
        }
    }

    /**
     * Requires access "1", else the paid alert. With access, no attempts or a single status-1
     * attempt only shows a toast; otherwise the report opens with category 3 for lts rows and 2
     * for all others.
     */
    private void setViewReportClickListener(final TestListingData testData, final List<AttemptHistoryData> attempters, TextView tvViewReport, final boolean IsLts) {

        tvViewReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(testData.getHasAccess().trim().equals("1"))
                {

                    if (attempters == null || attempters.size() == 0) {
                        CommonUtils.showToast(mContext, "None of the tests attempted yet");
                    } else if (attempters.size() == 1 && attempters.get(0).getStatus() == 1) {
                        CommonUtils.showToast(mContext, "None of the tests attempted yet");
                    } else {

                        if (IsLts) {
                            showTestReport(testData, 3, true);
                        }
                        else {
                            showTestReport(testData, 2, false);
                        }
                    }
                }
                else
                {
                    CommonUtils.paidAlert(((BaseActivity) mContext).getSupportFragmentManager());
                }
            }
        });
    }

    /**
     * Worked cases: ".00" becomes "0%", "75.00" becomes "75%", and "66.67" becomes "66.67%". The
     * contains branch replaces every ".00" in the string, not just a trailing one.
     */
    private String truncateZerosAndAppendWithPercent(String percentStr) {

        if (percentStr.equalsIgnoreCase(".00")) {
            percentStr = percentStr.replace(".00", "0%");
        } else if (percentStr.contains(".00")) {
            percentStr = percentStr.replace(".00", "%");
        } else {
            percentStr = percentStr + "%";
        }

        return percentStr;
    }

    /**
     * Opens the attempt history screen. The test id is parsed with a default of 0, and the feature
     * sent is the one stored on the item, which setTestFeatureForOfflineMode may have just
     * changed.
     */
    private void showTestReport(TestListingData testData, int testType, final boolean IsLts) {

        setTestFeatureForOfflineMode(testData);

        testData.getAttemptsList().get(0).getStatus();

        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Chapter_Tests","Chapter_List_Item","Sub_Item_Report"),mContext);


        //Show test report of last attempt
        Intent intent = new Intent(mContext, AttemptHistoryActivity.class);
        intent.putExtra("testId", Utils.parseInt(testData.getTestid(), 0));
        intent.putExtra("test_category", testType);
        intent.putExtra("subjectId", mCurrentSubject.getSubjectId());
        intent.putExtra("testFeature", testData.getTestFeature());

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((BaseActivity) mContext).openActivity(intent);
    }


    /**
     * Returns obtained marks as a percentage of total marks, e.g. 30 of 40 gives 75.0.
     */
    private float getUserPreviousPerformanceRating(float marks, float obtMarks) {
        float ratingOnPercentage = (obtMarks / marks) * 100;
        return ratingOnPercentage;
    }


    /**
     * Reads the row position from the tag of the view passed in when the listener was set, which
     * handleLtsData sets before calling this, then starts the test for that list item.
     */
    private void setRetakeClickListener(final View view) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {

                int position = (Integer) view.getTag();
                startTest(mTestList.get(position));
            }
        });
    }


    /**
     * Calling Test Syllabus API
     */
    private void getTestSyllabus() {
       TestManager mTestManager;

        TestParser parser = new TestParser();
        // A new TestManager is made per request with this adapter as the listener, so its result
        // arrives in onAPIResponse under the tag passed below.
        mTestManager = new TestManager(parser, this);

        mTestManager.getTestSyllabus(mTestList.get(currentitem_position).getTestid(), "get_test_syllabus_tag");

    }



    @Override
    public void onAPIResponse(AppData data, String tag) {

        // A null or failed response shows the generic syllabus-unavailable toast, whatever the
        // tag.
        if (data == null || !data.isSucceeded()) {
            handleErrorResponse();
            return;
        }

        if (tag.equals("get_test_syllabus_tag")) {

            handleTestSyllabusResponse(data);
        }
    }

    private void handleTestSyllabusResponse(AppData data) {

        // Only the first entry decides the outcome: a null error message there means success.
        // Otherwise its error code chooses between the session handling and the failure toast.
        ArrayList<TestSyllabusData>  syllabus_list = (ArrayList<TestSyllabusData>) data.getData();


        if(syllabus_list.get(0).getErrorMessage() == null)
        {
            SyllabusdataSuccessfull(syllabus_list);
        }
        else
        {
            TestSyllabusData syllabusdata = syllabus_list.get(0);

            // The two session codes go through SessionOut, which lets the BaseActivity handle the
            // session; all other error codes only show the failure toast.
            if( syllabusdata.getErrorCode() == CommonConstants.API_CALL_RESULT.SESSION_OUT.getCode() ||
                    syllabusdata.getErrorCode() == CommonConstants.API_CALL_RESULT.LOGIN_FROM_ANOTHER_DEVICE.getCode()) {
                MLog.e("DEBUG123-","error_msz"+ (syllabus_list.get(0).getErrorMessage()));
                SessionOut(syllabusdata.getErrorMessage());
            }
            else
            {
                SyllabusdataFailed(syllabusdata.getErrorMessage());
            }

        }


    }

    /**
     * Joins chapter names with ", " and no trailing separator, e.g. three entries A, B, C give "A,
     * B, C". The textbook name comes from the first entry, the curriculum from the application's
     * profile and the subject from the adapter.
     */
    public void SyllabusdataSuccessfull(List<TestSyllabusData> syllabusdetails){
        String ChapterName="";
        for(int i=0;i<syllabusdetails.size();i++)
        {
            if(i==(syllabusdetails.size()-1))
            {
                ChapterName = ChapterName + syllabusdetails.get(i).getChapterName();
            }
            else
            {
                ChapterName = ChapterName + syllabusdetails.get(i).getChapterName()+", ";
            }

        }

        String textbookName = syllabusdetails.get(0).getTextbookname();
        String curiculumName = QuavodorApplication.getInstance().getNewProfileData().getBoardName();
        String subjectName = mCurrentSubject.getName();

        showSyllabusPopUp(ChapterName, curiculumName, subjectName, textbookName);
    }

    /**
     * Test name and duration are read from the row at currentitem_position when the response
     * arrives; the name is the "Test-N" label stored during bind. The duration gets "min"
     * appended, unlike " mins" in the row.
     */
    private void showSyllabusPopUp(String ChapterName, String curriculumName, String subjectName, String textbookName) {

        Intent activityPopUpSyllabus = new Intent(mContext, SyllabusPopUpActivity.class);

        activityPopUpSyllabus.putExtra("testname", mTestList.get(currentitem_position).getTestDisplayName());

        activityPopUpSyllabus.putExtra("text_duration", mTestList.get(currentitem_position).getDuration() + "min");
        activityPopUpSyllabus.putExtra("text_chaptername", ChapterName);
        activityPopUpSyllabus.putExtra("text_curriculumnae", curriculumName);
        activityPopUpSyllabus.putExtra("text_textbookname", textbookName);
        activityPopUpSyllabus.putExtra("text_subjectname", subjectName);
        activityPopUpSyllabus.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((BaseActivity) mContext).openActivity(activityPopUpSyllabus);
    }

    /**
     * The failure details are not passed on; the user sees the same fixed toast as for an error
     * response from the server.
     */
    private void handleErrorResponse() {
        SyllabusdataFailed("");
    }

    /**
     * Parsing errors and internal server errors for the syllabus call are received here and below,
     * but no message is shown.
     */
    @Override
    public void onAPIParsingException(JSONException ex, String tag) {

    }

    @Override
    public void onInternalServerError(String message, String tag) {

    }

    /**
     * The error message argument is ignored; the toast text is always the same.
     */
    private void SyllabusdataFailed(String error_msz) {

        Toast.makeText(mContext, "Syllabus is not available for this test", Toast.LENGTH_LONG).show();
    }



    /**
     * Passes a fresh AppData with code 10002 to the activity's common error handling, then toasts
     * the server's message.
     */
    private void SessionOut(String error_msz) {

        ((BaseActivity) mContext).handleCommonErrors(new AppData().setErrorCode(10002));

        Toast.makeText(mContext,error_msz, Toast.LENGTH_LONG).show();
    }

    /**
     * Blocks a new attempt only when all three hold: the trimmed max text equals the attempt
     * count, the head attempt's number equals the parsed max, and the head status is 2. E.g. max
     * "3", three attempts, head attempt 3, status 2 shows "All tests attempted"; otherwise
     * startTest runs.
     */
    private void setTakeTestClickListener(final TestListingData testDetails, final List<AttemptHistoryData> attempts, final com.quavodor.school.modules.content.controller.adapters.TestListAdapter.ViewHolder holder) {

        holder.mTvRetake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Test has reached max attempt
                if (attempts!=null && testDetails.getTestmaxAttempts().trim().equals(attempts.size() + "")
                        && attempts.get(0).getAttempt() == Utils.parseInt(testDetails.getTestmaxAttempts().trim(), 0)
                        && testDetails.getAttemptsList().get(0).getStatus() == 2) {

                    CommonUtils.showToast(mContext, "All tests attempted");
                    return;
                }

                startTest(testDetails);

            }
        });
    }

    /**
     * Access must be exactly "1" after trimming, else the paid alert. The test type is always
     * passed as 2 whatever testCategory is, and the subject id is passed as a string.
     */
    private void startTest(TestListingData testInfo)
    {
        if (testInfo.getHasAccess().trim().equals("1"))
        {

            setTestFeatureForOfflineMode(testInfo);
            ContentConstants.TEST_ACTION action = ContentConstants.TEST_ACTION.START;

            TestUtility.startTest((Activity) mContext,
                    testInfo,
                    2,
                    action,
                    "0",
                    mCurrentSubject.getSubjectId() + "" ,0);
        }
        else {
            CommonUtils.paidAlert(((BaseActivity) mContext).getSupportFragmentManager());
        }


    }

    /**
     * Only a user that OfflineUtils.validateUser accepts, on a sample-paper list, has the item's
     * feature overwritten with "3,5". The change is made on the shared list item, so it lasts for
     * later clicks on that row.
     */
    private void setTestFeatureForOfflineMode(TestListingData testInfo) {

        if(!OfflineUtils.validateUser())
            return;

        if(testCategory == 2){
            testInfo.setTestfeature("3,5");
        }
    }
}

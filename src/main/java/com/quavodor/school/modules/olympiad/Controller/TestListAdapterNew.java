/*
 * Binds a list of TestListingData rows to test cards in a RecyclerView and turns card clicks into
 * screen launches. Each bind first resets the recycled card and then fills it either as a solved
 * paper or as a regular test. A regular test card gets a lock overlay, a score bar, a title, a
 * duration, a type label, a take/resume/re-take button and a report or solutions button. The
 * attempt list is read with index 0 as the latest attempt; status 1 is shown as Resume and status
 * 2 as a finished attempt. Starting a test records the row's position and id in public fields for
 * the host to read, and falls back to a payment callback or a toast when access is not "1".
 */
package com.quavodor.school.modules.olympiad.Controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.olympiad.model.AttemptHistoryData;
import com.quavodor.school.modules.olympiad.model.TestListingData;
import com.quavodor.school.modules.purchase.AskForPaymentCallback;
import com.quavodor.school.utils.CommonUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;

public class TestListAdapterNew extends RecyclerView.Adapter<TestListAdapterNew.ViewHolder> implements OnAPIResponseListener  {

    private Context mContext;
    /**
     * The one list every bind, click and count reads from; positions passed around by this adapter
     * index into it.
     */
    private List<TestListingData> mTestList;
    private int mSubjectId;
    /**
     * Category code compared against 6 (solved papers) and 7 (payment and access logging), and
     * forwarded to every launched screen as "test_category".
     */
    public int testcategory;
    public int testId;
    /**
     * Written only by startTest, along with testIdToRefresh and refresh, so the host can tell
     * which row to reload after the test screen returns.
     */
    public int positionToRefresh;
    public int testIdToRefresh;
    public boolean refresh;

    private static final String FADED_GREEN = "#BF00AE78";
    private static final String COLOR_PRIMARY = "#00AE78";


    /**
     * Sent to the solutions screen as "subjectColorId"; public, so the host can replace the
     * default before binding.
     */
    public int subjectColorId = R.color.color_primary;
    private final String TAG = "TestListAdapter";
    private int currentitem_position;



    /**
     * Returns the same list object the adapter binds from, so changes made through it show up on
     * the next bind.
     */
    public  List<TestListingData> getmTestList()
    {
        return mTestList;
    }

    /**
     * Stores the list reference as given; the payment callback is only invoked from startTest, for
     * category 7 rows without access.
     */
    public TestListAdapterNew(Context context,List<TestListingData> mTestList,int subjectId,int testcategory, AskForPaymentCallback askForPaymentCallback){
        mContext = context;
        this.mTestList = mTestList;
        this.mSubjectId = subjectId;
        this.testcategory=testcategory;
        this.askForPaymentCallback = askForPaymentCallback;
    }

    /**
     * Only swaps the reference; the caller still has to notify the adapter so visible rows are
     * rebound.
     */
    public void setListData(List<TestListingData> mTestList){
        this.mTestList = mTestList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.sample_paper_test_list_item, parent, false);

        return new ViewHolder(v);
    }



    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The row and its attempt list are captured as finals so the click handler below acts on
        // the row that was bound, not on whatever the holder shows later.
        final TestListingData testDetails = mTestList.get(position);
        final List<AttemptHistoryData> attemptsList = testDetails.getAttemptsList();
        if(mTestList !=null && mTestList.size()!=0) {
            // Holders are recycled, so visibility and enabled state from the previous row must be
            // cleared before the branch below turns on only what this row needs.
            hideAllViews(holder);
            enableAllViews(holder);

            // Solved papers (feature "3") in category 6 only offer solutions
            if (testcategory==6 && testDetails.getTestFeature().equals("3")) {
                handleSolvedPaperData(holder, position);
            } else {
                handleTestDetailData(holder, position);
            }


            // Blocks a new start only when all four checks hold. Example: max attempts "3", three
            // attempts, latest attempt number 3 with status 2 gives the toast; with two attempts
            // the row goes to startTest.
            holder.mTvRetake.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (attemptsList != null
                            && testDetails.getTestmaxAttempts().trim().equals(""+attemptsList.size())
                            && attemptsList.get(0).getAttempt()==Utils.parseInt(testDetails.getTestmaxAttempts().trim(),0)
                            && testDetails.getAttemptsList().get(0).getStatus()==2)
                    {
                        showToast(mContext,"All tests attempted");
                        return;
                    }
                    startTest(testDetails, position);
                }
            });
        }
    }

    /**
     * Re-enables both buttons, since setReportOrSolutionView may have disabled the report button
     * for an earlier row in this holder.
     */
    private void enableAllViews(ViewHolder holder) {
        setViewDisabled(holder.mTvViewReport, false);
        setViewDisabled(holder.mTvRetake, false);
    }

    /**
     * Hides every optional part of the card; the fill methods then show only what the current row
     * needs.
     */
    private void hideAllViews(ViewHolder holder) {
        showView(holder.mTvRetake, false);
        showView(holder.llDuration, false);
        showView(holder.mTvTestDate, false);
        showView(holder.mTvTestType, false);
        showView(holder.rlLockReport, false);
        holder.rlProgress.setVisibility(View.GONE);
    }

    /**
     * Reads type and access once, trimmed, and passes them on so each setter compares the same
     * values; the calls are independent and each sets its own views.
     */
    private void handleTestDetailData(ViewHolder holder, int position) {
        TestListingData t = mTestList.get(position);
        String type = t.getType().trim();
        String hasAccess = t.getHasAccess().trim();
        List<AttemptHistoryData> attemptsList = t.getAttemptsList();
        setLockView(hasAccess, holder);
        setProgressView(t, attemptsList, holder);
        setTestName(t, position, holder);
        setDuration(t, holder);
        setTestType(type, holder);
        setTakeTestView(t, type, attemptsList, holder);
        setReportOrSolutionView(t, type, attemptsList, hasAccess, holder);
    }

    /**
     * Only the exact value "0" shows the lock overlay; any other value hides it.
     */
    private void setLockView(String hasAccess, ViewHolder holder) {
        if (hasAccess.equals("0")) {
            showView(holder.rlLockReport, true);
        } else {
            showView(holder.rlLockReport, false);
        }
    }

    /**
     * For type "1" the report button stays enabled only with access and at least one attempt that
     * is not a lone unfinished one. Example: one attempt with status 1 disables it, while two
     * attempts whose latest has status 1 keep it enabled.
     */
    private void setReportOrSolutionView(TestListingData t, String type, List<AttemptHistoryData> attemptsList, String hasAccess, ViewHolder holder) {
        setViewDisabled(holder.mTvViewReport, false);
        showView(holder.mTvViewReport, true);
        if (type.equals("1")) {
            holder.mTvViewReport.setText("View Report");
            setViewReportClickListener(t, attemptsList, holder.mTvViewReport, false);
            if (hasAccess.equals("0") || attemptsList == null || attemptsList.size() == 0) {
                setViewDisabled(holder.mTvViewReport, true);
            } else {
                if (attemptsList.size() > 0) {
                    if (attemptsList.size() == 1 && attemptsList.get(0).getStatus() == 1) {
                        setViewDisabled(holder.mTvViewReport, true);
                    }
                }
            }
        } else if (type.equals("2") || type.equals("3")) {
            holder.mTvViewReport.setText("View Solutions");
            setSamplePaperSolutionClick(t, holder);
        }
    }

    /**
     * Opens solutions only when access is exactly "1"; otherwise the click does nothing. The test
     * id is parsed with Integer.valueOf, so a non-numeric id throws here.
     */
    private void setSamplePaperSolutionClick(final TestListingData testListingData, ViewHolder holder) {
        holder.mTvViewReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(testListingData.getHasAccess().trim().equals("1")) {
                    Intent intent = new Intent(mContext, ViewSolutionsReportActivityNew.class);
                    intent.putExtra("subjectColorId", subjectColorId);
                    intent.putExtra("testId", Integer.valueOf(testListingData.getTestid()));
                    intent.putExtra("ViewSolutions", true);
                    intent.putExtra("testFeature", testListingData.getTestFeature());
                    intent.putExtra("test_category", testcategory);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Disabled text views keep their listener but receive no clicks from the user.
     */
    private void setViewDisabled(TextView view, boolean isDisabled) {
        if(isDisabled)
            view.setEnabled(false);
        else
            view.setEnabled(true);

    }

    /**
     * Types "2" and "3" always read "Take Test". For type "1", no attempts reads "Take Test", a
     * latest attempt with status 1 reads "Resume", and a latest attempt with status 2 reads
     * "Re-Take".
     */
    private void setTakeTestView(TestListingData t, String type, List<AttemptHistoryData> attemptsList, ViewHolder holder) {
        showView(holder.mTvRetake, true);
        if (type.equals("2") || type.equals("3")) {
            holder.mTvRetake.setText("Take Test");
        } else if (type.equals("1")) {
            if (attemptsList == null || attemptsList.size() == 0) {
                holder.mTvRetake.setText("Take Test");
            } else if (attemptsList.size() > 0) {
                if (attemptsList.get(0).getStatus() == 1) {
                    holder.mTvRetake.setText("Resume");
                } else if (attemptsList.get(0).getStatus() == 2) {
                    // getTestmaxAttempts is trimmed and parsed with a default of 0, as in the
                    // click handler. Retake is hidden once the count of attempts reaches
                    // the maximum.
                    if (Utils.parseInt(t.getTestmaxAttempts().trim(), 0) == attemptsList.size()) {
                        showView(holder.mTvRetake, false);
                    } else {
                        showView(holder.mTvRetake, true);
                    }
                    holder.mTvRetake.setText("Re-Take");
                }
            }
        }
    }

    /**
     * With no attempts the bar stays hidden from hideAllViews. A single attempt shows the bar only
     * if it is finished. With more attempts the bar is always shown, using the latest score when
     * it is finished and otherwise the one before it.
     */
    private void setProgressView(TestListingData testData, List<AttemptHistoryData> attemptsList, ViewHolder holder) {
        if (attemptsList == null || attemptsList.size() == 0) {
            return;
        }


        int sizeofList = attemptsList.size();
        if (attemptsList.size() == 1) {
            if (attemptsList.get(0).getStatus() == 2) {
                showView(holder.rlProgress, true);
                setMarksPercent(holder, testData, attemptsList.get(0).getMarksSecured());
            } else {
                showView(holder.rlProgress, false);
            }
        }else{
            if( attemptsList.get(0).getStatus() == 2) {
                setMarksPercent(holder, testData, attemptsList.get(0).getMarksSecured());
            } else if(sizeofList>1) {
                // latest attempt is unfinished, show the previous one
                setMarksPercent(holder, testData, attemptsList.get(1).getMarksSecured());
            }
            showView(holder.rlProgress, true);
        }
    }

    /**
     * Total marks come from testmarks via Float.valueOf, so a non-numeric value throws. Example:
     * testmarks "40" and 33 secured gives the text "82.5%" and a bar of 82.
     */
    private void setMarksPercent(ViewHolder holder, TestListingData testData, float v) {
        float totalMarks = Float.valueOf(testData.getTestmarks().trim());

        float percentage = getUserPreviousPerformancePercentage(totalMarks,v);
        String ratingText = getUserPreviousPerformancePercentageText(totalMarks,v);
        String userPerformancePercentageText;
        userPerformancePercentageText = ratingText +"%";
        holder.mTvPercent.setText(userPerformancePercentageText);
        holder.pbPercent.setProgress((int)percentage);
    }

    /**
     * Type "3" keeps the label visible but blank; other unknown types keep whatever text the
     * recycled view last held.
     */
    private void setTestType(String type, ViewHolder holder) {
        showView(holder.mTvTestType, true);
        if (type.equals("2")) {
            holder.mTvTestType.setText("Written");
        } else if (type.equals("1")) {
            holder.mTvTestType.setText("MCQ");
        } else if (type.equals("3")) {
            holder.mTvTestType.setText("");
        }
    }

    /**
     * Only the exact untrimmed "0" hides the duration row; any other string is shown with " mins"
     * appended.
     */
    private void setDuration(TestListingData t, ViewHolder holder) {
        if (!t.getDuration().equals("0")) {
            showView(holder.llDuration, true);
            String duration = t.getDuration() + " mins";
            holder.mTvDurationValue.setText(duration);
        } else {
            showView(holder.llDuration, false);
            holder.mTvDurationValue.setText("");
        }
    }

    /**
     * Titles for feature "3" come from the data; other rows are numbered by list position, so
     * position 0 is "Test-1". That title is also written back into the row object.
     */
    private void setTestName(TestListingData t, int position, ViewHolder holder) {
        if (t.getTestFeature().equals("3")) {
            holder.mTvTestTitle.setText(t.getTestDisplayName());
            t.setTestDisplayName(t.getTestDisplayName());
        } else {
            String title = "Test-" + (position + 1);
            holder.mTvTestTitle.setText(title);
            t.setTestDisplayName(title);
        }
    }

    /**
     * Same rule as setDuration, except the old duration text is left in place when the row is
     * hidden.
     */
    private void setBoardPaperTestDetailData(ViewHolder holder, TestListingData testListingData) {
        if (!testListingData.getDuration().equals("0")) {
            showView(holder.llDuration, true);
            String duration = testListingData.getDuration() + " mins";
            holder.mTvDurationValue.setText(duration);
        } else {
            showView(holder.llDuration, false);
        }
    }

    /**
     * Requires mContext to be a BaseActivity, since the launch goes through openActivity. testId
     * is parsed with a default of 0 and sent as an int.
     */
    private void showTestReport(TestListingData test,int testcategory, boolean b) {
        Intent i = new Intent(mContext, AttemptHistoryActivity.class);
        i.putExtra("testId", Utils.parseInt(test.getTestid(),0));
        i.putExtra("test_category",testcategory);
        i.putExtra("subjectId", mSubjectId);
        i.putExtra("testFeature", test.getTestFeature());
        ((BaseActivity)mContext).openActivity(i);
    }

    private void setRetakeClickListener(final View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Integer) view.getTag()).intValue();
            }
        });
    }

    /**
     * A null or empty list yields zero rows, so onBindViewHolder is never asked for a position.
     */
    @Override
    public int getItemCount() {
        if(mTestList !=null && mTestList.size()!=0) {
            return mTestList.size();
        }
        else
            return 0;
    }

    /**
     * Repeats the enable rule from setReportOrSolutionView at click time. It needs access "1",
     * then shows a toast when there are no attempts or only one unfinished attempt, and otherwise
     * opens attempt history.
     */
    private void setViewReportClickListener(final TestListingData test, final List<AttemptHistoryData> attemptsList, TextView viewReport, final boolean refresh) {
        viewReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(test.getHasAccess().trim().equals("1")) {
                    if (attemptsList == null || attemptsList.size() == 0) {
                        showToast(mContext, "None of the tests attempted yet");
                    } else {
                        if (attemptsList.size() == 1 && attemptsList.get(0).getStatus() == 1) {
                            showToast(mContext, "None of the tests attempted yet");
                        } else {
                            showTestReport(test, testcategory, refresh);
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onAPIResponse(AppData response, String contentId) {

        if (response != null && response.isSucceeded()) {
        }
    }

    @Override
    public void onInternalServerError(String tag, String message) {
    }

    @Override
    public void onAPIParsingException(JSONException e, String tag) {
    }

    /**
     * Looks up each child view once per inflated card so binds do not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        final TextView mTvTestTitle;
        final TextView mTvPercent;
        final TextView mTvTestType;
        final TextView mTvDuration;
        final TextView mTvDurationValue;
        final TextView mTvRetake;
        final TextView mTvViewReport;
        final TextView mTvTestDate;
        public final View mView;
        final ProgressBar pbPercent;//  pb_test
        final View rlProgress,llDuration;
        final RelativeLayout rlLockReport;


        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mTvTestTitle = itemView.findViewById(R.id.tv_test_title);
            mTvPercent= itemView.findViewById(R.id.tv_percent);
            mTvTestType=itemView.findViewById(R.id.tv_test_type);
            mTvDuration=itemView.findViewById(R.id.tv_duration);
            mTvDurationValue = itemView.findViewById(R.id.tv_duration_value);
            mTvRetake = itemView.findViewById(R.id.btn_retake);
            mTvViewReport= itemView.findViewById(R.id.btn_view_report);
            mTvTestDate= itemView.findViewById(R.id.tv_test_date);
            pbPercent= itemView.findViewById(R.id.pb_test);
            rlProgress= itemView.findViewById(R.id.rl_progress_bar);
            llDuration= itemView.findViewById(R.id.ll_duration);
            rlLockReport = itemView.findViewById(R.id.rl_lock_report);
        }
    }
    /**
     * Receives the payment request that startTest sends for category 7 rows the user cannot open.
     */
    private AskForPaymentCallback askForPaymentCallback;
    /**
     * Access must be exactly "1"; any other value goes to the denial branch. Both launch branches
     * send the same extras, with testId as the raw string. The refresh fields are set before any
     * screen opens.
     */
    private void startTest(TestListingData test, int position) {

        if(test.getHasAccess().trim().equals("1")) {
            positionToRefresh = position;
            // Integer.valueOf throws on a non-numeric test id, before any screen opens.
            testIdToRefresh = Integer.valueOf(test.getTestid());
            refresh = true;

            if (test.getAttemptsList() != null && test.getAttemptsList().size() > 0) {
                ((BaseActivity) mContext).sendGAEvents("Tests_Content", "Tests_Card", "Resume");
                Intent testIntent = new Intent(mContext, TestInstructionActivity.class);
                testIntent.putExtra("testId", test.getTestid());
                testIntent.putExtra("testType", test.getType());
                testIntent.putExtra("test_category", testcategory);
                testIntent.putExtra("subjectId", mSubjectId);
                testIntent.putExtra("testFeature", test.getTestFeature());

                // an unfinished attempt is handed over so it can be resumed
                if (test.getAttemptsList().get(0).getStatus() == 1) {
                    Bundle b = new Bundle();
                    b.putSerializable("attemptHistory", (Serializable) test.getAttemptsList().get(0));
                    testIntent.putExtras(b);
                }

                testIntent.putExtra("testFeature", test.getTestFeature());
                mContext.startActivity(testIntent);
            } else {
                Intent testIntent = new Intent(mContext, TestInstructionActivity.class);
                testIntent.putExtra("testId", test.getTestid());
                testIntent.putExtra("testType", test.getType());
                testIntent.putExtra("test_category", testcategory);
                testIntent.putExtra("subjectId", mSubjectId);
                testIntent.putExtra("testFeature", test.getTestFeature());
                mContext.startActivity(testIntent);
            }
            // Access logging runs only for category 7, after the launch.
            if (testcategory == 7)
                logHasAccessEvent(true);
        } else {
            // Category 7 asks the host to show payment, passing a bundle flagged
            // isOlympiadProductOnly; every other category only gets a toast.
            if (testcategory == 7){
                Bundle data = new Bundle();
                data.putBoolean("isOlympiadProductOnly",true);
                askForPaymentCallback.askForPayment(data);
            }
            else
                showToast(mContext,
                    "Access Denied");
        }
    }

    /**
     * Maps the flag to "Generated" or "Not Generated" under the key "Auth Status" for a Firebase
     * Analytics event.
     */
    private void logHasAccessEvent(boolean b) {
        String status = b ? "Generated" : "Not Generated";
        Bundle bundle = new Bundle();
        bundle.putString("Auth Status", status);
        Utils.sendFireBaseAnalyticsEvent(mContext,"Olympiad Access Auth", bundle);
    }

    /**
     * Shows the duration and also the start date when the duration is not "0". The date is the
     * text before the first space of the start date, formatted through CommonUtils.
     */
    private void setLtsTestDetailData(ViewHolder holder, int position, TestListingData t) {
        if (!t.getDuration().equals("0")) {
            showView(holder.llDuration, true);
            String duration = t.getDuration() + " mins";
            holder.mTvDurationValue.setText(duration);

            showView(holder.mTvTestDate, true);
            String date_str[] = t.getTestStartDate().split(" ");
            date_str[0] = CommonUtils.getFormattedDate(date_str[0]).toString();
            holder.mTvTestDate.setText(date_str[0]);
        } else {
            showView(holder.mTvTestDate, false);
        }

    }
    /**
     * Shows the percentile from the latest attempt when its flag is 1 and the value is not the
     * text "null". Example: "87.456" is shown as "87.46%" with a bar of 87.
     */
    private void setLtsProgress(ViewHolder holder, int position, TestListingData t) {
        List<AttemptHistoryData> attemptsList = t.getAttemptsList();
        if(attemptsList == null){
            return;
        }
        AttemptHistoryData ans = attemptsList.get(0);

        if(ans.getTestisUserPercentile()==1 && !ans.getTestUserPercentile().equalsIgnoreCase("null"))
        {
            String rateText;
            float rate = Float.valueOf(mTestList.get(position).getAttemptsList().get(0).getTestUserPercentile());
            rateText = truncateZerosAndAppendWithPercent(formatUpToTwoDecimalPlaces(rate)+"");

            holder.mTvPercent.setText(rateText);
            holder.pbPercent.setProgress((int)rate);

            showView(holder.rlProgress, true);
        } else {
            showView(holder.rlProgress, false);
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden parts take no space in the card.
     */
    private void showView(View view, boolean state) {
        if(state)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.GONE);
    }

    /**
     * Returns "0" for zero or negative marks before dividing. Example: 33 of 40 gives 82.5,
     * rounded to hundredths, then scaled and stripped to "82.5". A full score of 100.00 comes out
     * as "100" because toPlainString avoids the exponent that stripTrailingZeros produces.
     */
    private String getUserPreviousPerformancePercentageText(float totalMarks, float totalMarksSecured) {
        if(totalMarksSecured <= 0)
            return "0";
        float marksCalculated = (totalMarksSecured * 100) / totalMarks;

        // Logs the unrounded percentage under the tag "Rating".
        MLog.e("Rating", "" + marksCalculated);

        final String result = new BigDecimal(Math.round(marksCalculated * 100) / 100f)
                .setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        if (result.equals("0.00")) {
            return "0";
        } else {
            return result;
        }
    }

    /**
     * Same division and two-place rounding as the text version, but returned as a number;
     * setMarksPercent truncates it to an int for the bar, so 82.5 becomes 82.
     */
    private float getUserPreviousPerformancePercentage(float totalMarks, float totalMarksSecured) {
        if (totalMarksSecured <= 0) {
            return 0;
        }
        float percentage = (totalMarksSecured * 100) / totalMarks;
        percentage = Math.round(percentage * 100) / 100f;
        return percentage;
    }
    /**
     * Uses the long duration; static so other classes can call it with their own context.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context,message,Toast.LENGTH_LONG).show();
    }
    /**
     * "#.00" always writes two fraction digits and no leading zero below 1, so 0 becomes ".00" and
     * 0.5 becomes ".50".
     */
    public static String formatUpToTwoDecimalPlaces(float value) {
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        return decimalFormat.format(value);
    }

    /**
     * Turns the formatter output into a percent label. ".00" becomes "0%", "90.00" becomes "90%",
     * and anything else, such as "87.46", just gets "%" appended.
     */
    private String truncateZerosAndAppendWithPercent(String s) {
        if (s.equalsIgnoreCase(".00"))
            return s.replace(".00", "0%");
        else if (s.contains(".00"))
            return s.replace(".00", "%");
        return s + "%";
    }

    /**
     * A solved paper only offers solutions, so progress and the take button are hidden. The
     * location, when present and not the text "null", replaces the type label, and the title is
     * the test name either way. Both tags hold the row position.
     */
    private void handleSolvedPaperData(ViewHolder holder, int position) {
        TestListingData testListingData = mTestList.get(position);

        showView(holder.rlProgress, false);
        showView(holder.mTvRetake, false);
        showView(holder.mTvViewReport, true);
        holder.mTvViewReport.setText("VIEW SOLUTIONS");

        setBoardPaperTestDetailData(holder, testListingData);

        if (testListingData.getLocation() != null && !testListingData.getLocation().trim().equals("") && !testListingData.getLocation().equalsIgnoreCase("null")) {
            holder.mTvTestType.setText(testListingData.getLocation());
            showView(holder.mTvTestType, true);

            holder.mTvTestTitle.setText(testListingData.getTestname());
        } else {
            holder.mTvTestTitle.setText(testListingData.getTestname());
            showView(holder.mTvTestType, false);
        }
        holder.mView.setTag(position);
        holder.mTvViewReport.setTag(position);

        setSamplePaperSolutionClick(testListingData, holder);
    }

    private void startInstructionActivity(TestListingData testListingData, int position) {
    }
}

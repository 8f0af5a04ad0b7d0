/*
 * Shows a list of tests in a RecyclerView with three row kinds chosen by each item's card type:
 * today's tests with a countdown and an action button, a header row, and upcoming tests. For a
 * today's row, binding first sets the button label from the test type and the first attempt's
 * status, then sets visibility by comparing server time against the start and end dates. The label
 * is also stored as a view tag, which the click handler reads to open the attempt history or the
 * instruction screen. A countdown built through CountDownTimerHelper reports back via
 * onStartTimerFinish, which rebinds every row so a row switches from its timer to its button once
 * the start time passes. Taps on upcoming rows go to the CallBackListener.
 */
package com.quavodor.school.modules.olympiad.Controller.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.dashboard.CountDownTimerHelper;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.olympiad.Controller.AttemptHistoryActivity;
import com.quavodor.school.modules.olympiad.Controller.TestInstructionActivity;
import com.quavodor.school.modules.olympiad.TestConstants.TEST_CATEGORY;
import com.quavodor.school.modules.olympiad.model.AttemptHistoryData;
import com.quavodor.school.modules.olympiad.model.TestListingData;
import com.quavodor.school.modules.olympiad.model.TestPackItem;
import com.quavodor.school.modules.olympiad.utils.TimeUtils;
import com.quavodor.school.utils.CommonUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TestPackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CountDownTimerHelper.FinishStartTimer{


    private static final String TAG = TestPackAdapter.class.getSimpleName();
    private ArrayList<TestListingData> mDashboardItemArrayList = new ArrayList<>();
    private long secondsemaining;
    private long minuteRemaining;
    private long houRemaining;
    /**
     * timeLeft and totalTime are the inputs of getProgress; both must be positive for a non-zero
     * bar.
     */
    private long timeLeft;
    private long totalTime;
    private Context mContext;
    private long severTimeInMillis = ServerTimerHelper.getInstance().getCurrentTimeInMillis();
    private CallBackListener callBackListener;
    /**
     * Compared with TEST_CATEGORY.PRE_BOARD_TESTS to hide the button once attempts run out, and
     * passed to the instruction screen as "test_category".
     */
    private int testCategory;

    /**
     * Called back when a countdown set up in onBindViewHolder finishes; the full rebind makes
     * setButtonVisility re-evaluate each row against the current server time.
     */
    @Override
    public void onStartTimerFinish() {
        notifyDataSetChanged();
    }

    /**
     * Receives the item at the tapped position of an upcoming-test card.
     */
    public interface CallBackListener{
        public void onclickTestCard(TestListingData testListingData);
    }


    public TestPackAdapter(Context context, int testCategory, ArrayList<TestListingData> dashboardItemArrayList, CallBackListener callBackListener) {
        this.mContext = context;
        mDashboardItemArrayList = dashboardItemArrayList;
        this.callBackListener = callBackListener;
        severTimeInMillis = ServerTimerHelper.getInstance().getCurrentTimeInMillis();
        this.testCategory = testCategory;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item's card type must be a TestPackItem or this cast throws; the value it returns
        // (1, 2 or 3) selects the holder in onCreateViewHolder and the branch in onBindViewHolder.
        return ((TestPackItem) mDashboardItemArrayList.get(position).getTestCardType()).getTestPackDataItemType();
    }

    public TestListingData getItem(int position) {
        // Null is returned only for a null or empty list; an out-of-range position on a non-empty
        // list still throws.
        if (mDashboardItemArrayList != null && mDashboardItemArrayList.size() > 0) {
            return mDashboardItemArrayList.get(position);
        }
        return null;
    }
    @Override
    public int getItemCount() {
        // Assumes a non-null list, unlike getItem.
        return mDashboardItemArrayList.size();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // 1 is a today's row, 2 the header and 3 an upcoming row; any other type leaves the holder
        // null.
        switch (viewType){
            case 1:
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_test_packs_todays_test_layout, viewGroup, false);
                viewHolder = new TodaysTestViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_test_packs_upcomming_test_layout, viewGroup, false);
                viewHolder = new UpComingTesViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.m_db_rows_header_layout, viewGroup, false);
                viewHolder = new RowHeaderViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                    TodaysTestViewHolder todaysTestViewHolder = (TodaysTestViewHolder)viewHolder;
                    // The progress comes from adapter-wide fields, so every today's row shows the
                    // same bar value.
                    todaysTestViewHolder.progressBar.setMax(100);
                    todaysTestViewHolder.progressBar.setProgress(getProgress());
                    TestListingData testListingData = getItem(position);

                    todaysTestViewHolder.tvTestTime.setText(testListingData.getTestname());
                    // Sets the label and tag first, then setButtonVisility decides visibility and
                    // click listeners for the same row.
                    setTakeTestView(position, todaysTestViewHolder, testListingData);

                    // Holders are recycled, so the timer from a previous bind is cancelled before
                    // it can keep writing to views now showing another test.
                    if(todaysTestViewHolder.countDownTimer != null)
                        todaysTestViewHolder.countDownTimer.cancel();

                    long target = TimeUtils.dateToMilli(testListingData.getTestStartDate());
                    // The check and the duration both use server time. For example, a start of
                    // 10:00:00 and a server time of 09:58:30 give a 90000 ms countdown.
                    long remaining = target - ServerTimerHelper.getInstance().getCurrentTimeInMillis();
                    // No countdown when the start has already passed; setButtonVisility then hides
                    // the timer layout.
                    if (remaining > 0) {
                        CountDownTimerHelper countDownTimerHelper = new CountDownTimerHelper((BaseActivity) mContext);
                        countDownTimerHelper.setColor(Color.WHITE);
                        // Gives the helper this adapter as its FinishStartTimer, whose
                        // onStartTimerFinish rebinds the list.
                        countDownTimerHelper.setStartTimer(this);
                        // The timer handle is kept on the holder so the next bind of this holder
                        // can cancel it.
                        todaysTestViewHolder.countDownTimer =  countDownTimerHelper.setTimer(remaining,
                                todaysTestViewHolder.tvSeconds, todaysTestViewHolder.tvMinute, todaysTestViewHolder.tvhours);
                    }
                break;
            case 2:
                RowHeaderViewHolder rowHeaderViewHolder = (RowHeaderViewHolder)viewHolder;
                // The header text is fixed; nothing from the header item is shown.
                rowHeaderViewHolder.rowHeaderTv.setText(mContext.getResources().getString(R.string.upcoming_tests));

                    break;
            case 3:
                TestListingData listingData = getItem(position);

                UpComingTesViewHolder tesViewHolder = (UpComingTesViewHolder)viewHolder;
                tesViewHolder.tvTestName.setText(listingData.getTestname());
                tesViewHolder.tvTestDate.setText("Date: "+ TimeUtils.getFormattedDate(listingData.getTestStartDate()));
                String time = TimeUtils.getTestTime(listingData.getTestStartDate(), listingData.getTestEndDate());
                tesViewHolder.tvTestTime.setText("Time: "+ time);
                // Upcoming cards do not start a test here; they pass the item to the listener.
                tesViewHolder.cardView.setOnClickListener(handleTestCardClick(position));
                break;
        }

    }

    /**
     * Type "2" always gets "Take Test". Type "1" gets "Resume" when the first attempt has status
     * 1, "View Report" for status 2, and "Take Test" with no attempts. Other types, or a first
     * status other than 1 or 2, leave the label and tags from the holder's previous bind.
     */
    private void setTakeTestView(int position, TodaysTestViewHolder todaysTestViewHolder, TestListingData testListingData) {
        List<AttemptHistoryData> attemptsList = testListingData.getAttemptsList();
        // getType must be non-null; trimming lets values with surrounding spaces still match "1"
        // or "2".
        String testType = testListingData.getType().trim();

        if (testType.equals("2"))
        {
            todaysTestViewHolder.testStatusBtn.setText("Take Test");
            // Button and card carry the same tag string as the label; handleTodaysTestCardClick
            // reads that tag, not the text.
            todaysTestViewHolder.testStatusBtn.setTag("Take Test");
            todaysTestViewHolder.cardView.setTag("Take Test");
        }
        else if (testType.equals("1"))
        {
            if (attemptsList != null && (attemptsList.size() != 0))
            {
                if(attemptsList.size() > 0){
                    if(attemptsList.get(0).getStatus()==1) {
                        todaysTestViewHolder.testStatusBtn.setText("Resume");
                        todaysTestViewHolder.testStatusBtn.setTag("Resume");
                        todaysTestViewHolder.cardView.setTag("Resume");

                    }
                    else if (attemptsList.get(0).getStatus()==2) {
                        todaysTestViewHolder.testStatusBtn.setText("View Report");
                        todaysTestViewHolder.testStatusBtn.setTag("View Report");
                        todaysTestViewHolder.cardView.setTag("View Report");
                    }
                }

            }
            else
            {
                todaysTestViewHolder.testStatusBtn.setText("Take Test");
                todaysTestViewHolder.testStatusBtn.setTag("Take Test");
                todaysTestViewHolder.cardView.setTag("Take Test");

            }
        }
        setButtonVisility(position, todaysTestViewHolder,testListingData);
    }
    private void setViewDisabled(Button testStatusBtn, boolean disableClick) {
        if (disableClick)
            testStatusBtn.setEnabled(false);
        else
            testStatusBtn.setEnabled(true);
    }

    /**
     * Dates are parsed as yyyy-MM-dd HH:mm:ss in the device's default time zone and compared with
     * server time, giving three states: open (button shown), not started (timer shown) and ended
     * (both hidden).
     */
    private void setButtonVisility(int position, TodaysTestViewHolder todaysTestViewHolder, TestListingData testListingData) {
        List<AttemptHistoryData> attemptsList = testListingData.getAttemptsList();
        String startTime = "";

        try {
            startTime = getItem(position).getTestStartDate();
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date startDate = sdf.parse(startTime);
            Date endDate = sdf.parse(getItem(position).getTestEndDate());
            Date currentDate = new Date(ServerTimerHelper.getInstance().getCurrentTimeInMillis());

            // && binds tighter than ||, so the test is open from the start instant inclusive to
            // the end exclusive. For example, with start 10:00:00 and end 11:00:00, 10:30:00 shows
            // the button, while 11:00:00 matches neither this branch nor the next and falls to the
            // ended branch.
            if (currentDate.equals(startDate) || currentDate.after(startDate) && currentDate.before(endDate)) {
                todaysTestViewHolder.testStatusBtn.setVisibility(View.VISIBLE);
                todaysTestViewHolder.llTimer.setVisibility(View.GONE);
                todaysTestViewHolder.testStatusBtn.setOnClickListener(handleTodaysTestCardClick(position));
                todaysTestViewHolder.cardView.setOnClickListener(handleTodaysTestCardClick(position));
                if (testCategory == TEST_CATEGORY.PRE_BOARD_TESTS){
                    // A non-numeric maximum parses to 0 here, so it hides the button only when the
                    // attempt list is empty; an equal count hides the button and removes both
                    // click listeners.
                    if(attemptsList!=null && Utils.parseInt(testListingData.getTestmaxAttempts(), 0) == attemptsList.size()) {
                        todaysTestViewHolder.testStatusBtn.setVisibility(View.GONE);
                        todaysTestViewHolder.testStatusBtn.setOnClickListener(null);
                        todaysTestViewHolder.cardView.setOnClickListener(null);
                    }
                }
            } else if (currentDate.before(startDate)) {
                todaysTestViewHolder.testStatusBtn.setVisibility(View.GONE);
                todaysTestViewHolder.llTimer.setVisibility(View.VISIBLE);
                todaysTestViewHolder.testStatusBtn.setOnClickListener(null);
                todaysTestViewHolder.cardView.setOnClickListener(null);
            }else{
                todaysTestViewHolder.testStatusBtn.setVisibility(View.GONE);
                todaysTestViewHolder.llTimer.setVisibility(View.GONE);
                todaysTestViewHolder.testStatusBtn.setOnClickListener(null);
                todaysTestViewHolder.cardView.setOnClickListener(null);
            }
        }catch (Exception ex){

        }
    }

        /**
         * The button and the card both carry the same tag, so either tap gives the same outcome:
         * "View Report" opens the attempt history, and any other tag ("Take Test", "Resume") opens
         * the instruction screen. A null tag does nothing. The position is the one captured at
         * bind time.
         */
        private View.OnClickListener handleTodaysTestCardClick(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                String vtag = null;
                if (tag != null)
                    vtag = (String) tag;
                if (vtag == null)
                    return;
                if (vtag.equalsIgnoreCase("View Report"))
                {
                    TestListingData testListingData = getItem(position);
                    showReport(testListingData,testListingData.getAttemptsList());
                }
                else
                    startInstructionActivity(position);
            }
        };
    }

    /**
     * Builds the instruction-screen intent from the item at the position: test id, type, end time
     * in millis and the adapter's category.
     */
    private void startInstructionActivity(int position) {
        TestListingData testListingData = getItem(position);
        // A non-numeric maximum never matches here. The toast appears only when all attempts are used and
        // the first one has status 2. A first attempt with status 1 still goes on so it can be
        // resumed.
        if (testListingData.getAttemptsList() != null
                && testListingData.getAttemptsList().size() == Utils
                .parseInt(testListingData.getTestmaxAttempts(), -1)) {
            if (testListingData.getAttemptsList().get(0).getStatus() == 2) {
                CommonUtils.showToast(mContext, "All tests attempted");
                return;
            }
        }
        // An empty or unparseable end date leaves testEndTime at 0 in the intent.
        SimpleDateFormat smp = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String testEndTime = Utils.parseString(testListingData.getTestEndDate(), "");
        long testEndTimeMillis = 0;
        if (!TextUtils.isEmpty(testEndTime)) {
            try {
                Date date = smp.parse(testEndTime);
                testEndTimeMillis = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Intent instructionIntent = new Intent(mContext, TestInstructionActivity.class);
        instructionIntent.putExtra("testId", testListingData.getTestid());
        instructionIntent.putExtra("testType", testListingData.getType());
        instructionIntent.putExtra("testEndTime", testEndTimeMillis);
        instructionIntent.putExtra("test_category", testCategory);

        // Only a first attempt with status 1, the same status labelled "Resume", is attached as
        // "attemptHistory".
        if(testListingData.getAttemptsList() != null && testListingData.getAttemptsList().size()>0){
            if(testListingData.getAttemptsList().get(0).getStatus()==1) {
                Bundle bundle = new Bundle();
                // The cast requires the attempt object to be Serializable at runtime.
                bundle.putSerializable("attemptHistory", (Serializable) testListingData.getAttemptsList().get(0));
                instructionIntent.putExtras(bundle);

            }
        }

      mContext.startActivity(instructionIntent);

    }


    /**
     * The item is looked up when the tap happens, using the position from bind time.
     */
    private View.OnClickListener handleTestCardClick(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBackListener.onclickTestCard(getItem(position));
            }
        };
    }

    /**
     * Acts only when hasAccess, trimmed, is "1"; otherwise the tap does nothing. No attempts, or a
     * single attempt with status 1, shows a toast; every other case opens the history with
     * category 6.
     */
    private void showReport(TestListingData testListingData, List<AttemptHistoryData> attemptHistoryList) {
        if (testListingData.getHasAccess().trim().equals("1")) {
            if (attemptHistoryList == null || (attemptHistoryList != null && attemptHistoryList.size() == 0)) {
                showToast(mContext, "None of the tests attempted yet");
            } else if (attemptHistoryList.size() == 1) {
                if (attemptHistoryList.get(0).getStatus() == 1) {
                    showToast(mContext, "None of the tests attempted yet");
                } else {
                    showTestReport(testListingData,6,false);
                }
            } else {
                showTestReport(testListingData,6,false);
            }
        }
    }

    /**
     * Static helper that shows a long toast.
     */
    public static void showToast(Context mContext, String text){
        Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
    }

    /**
     * The test id is sent as an int, so a non-numeric id becomes 0; mContext must be a
     * BaseActivity for openActivity.
     */
    private void showTestReport(TestListingData testListingData, int testCategory, boolean isShowAnswer) {
        Intent intent = new Intent(mContext, AttemptHistoryActivity.class);
        int testId = Utils.parseInt(testListingData.getTestid(), 0);
        intent.putExtra("testId", testId);
        intent.putExtra("test_category", testCategory);
        ((BaseActivity)mContext).openActivity(intent);
    }


    /**
     * Holder for upcoming rows; the whole item view serves as the click target.
     */
    public class UpComingTesViewHolder extends RecyclerView.ViewHolder{

        private final TextView tvTestName;
        private final TextView tvTestDate;
        private final TextView tvTestTime;
        private View cardView;

        public UpComingTesViewHolder(View itemView) {
            super(itemView);
            cardView = itemView;
            tvTestName = (TextView) itemView.findViewById(R.id.tvTestName);
            tvTestDate = (TextView) itemView.findViewById(R.id.tvTestDate);
            tvTestTime = (TextView) itemView.findViewById(R.id.tvTestTime);
        }
    }

    private class RowHeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView rowHeaderTv;

        public RowHeaderViewHolder(View itemView) {
            super(itemView);
            rowHeaderTv = (TextView) itemView.findViewById(R.id.rowHeaderTv);
        }
    }




    /**
     * Holder for today's rows; countDownTimer stays public so onBindViewHolder can cancel and
     * replace it.
     */
    public class TodaysTestViewHolder extends RecyclerView.ViewHolder {

        private final TextSwitcher tvhours;
        private final TextSwitcher tvMinute;
        private final TextSwitcher tvSeconds;
        private View cardView;
        private final TextView tvTestTime;
        private ProgressBar progressBar;
        private LinearLayout llTimer;
        private Button testStatusBtn;
        public CountDownTimer countDownTimer;

        public TodaysTestViewHolder(View itemView) {
            super(itemView);

            cardView = itemView;
            tvhours = (TextSwitcher) itemView.findViewById(R.id.tvhours);
            tvMinute = (TextSwitcher) itemView.findViewById(R.id.tvMinute);
            tvSeconds = (TextSwitcher) itemView.findViewById(R.id.tvSeconds);
            tvTestTime = (TextView) itemView.findViewById(R.id.tvTestTime);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            llTimer = (LinearLayout) itemView.findViewById(R.id.llTimer);
            testStatusBtn = (Button) itemView.findViewById(R.id.testStatusBtn);
        }
    }




    /**
     * Only stores the values; rows show the new progress after the next rebind.
     */
    public void setTimerValues(long secondsemaining, long minuteRemaining, long houRemaining, long timeLeft, long totalTime) {
        this.secondsemaining = secondsemaining;
        this.minuteRemaining = minuteRemaining;
        this.houRemaining = houRemaining;
        this.timeLeft = timeLeft;
        this.totalTime = totalTime;
    }

    /**
     * Percentage of totalTime still left, using integer division: timeLeft 45000 and totalTime
     * 180000 give 4500000 / 180000 = 25. If either value is zero or negative, the result is 0.
     */
    public int getProgress() {
        long progressVal = 0;
        if (timeLeft > 0 && totalTime > 0) {
            progressVal = (timeLeft * 100)/totalTime;
            return (int)progressVal;
        }
        return (int)progressVal;
    }
}

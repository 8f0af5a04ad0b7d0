/*
 * Shows a grid of exam-prep test cards for one test category and subject, and opens the matching
 * screen when a card is tapped. Creating the view fetches the test list, then fetches per-test
 * attempt stats, and only then builds the adapter. During that pass a test starting on today's
 * server date is cloned to the top as a "today" card. The rest become "upcoming" cards under a
 * header. A local broadcast resets the list and re-runs the whole fetch chain, and testList plus
 * the isTodaysTestCard flag are shared by every step.
 */
package com.quavodor.school.modules.olympiad.Controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.olympiad.Controller.adapters.TestPackAdapter;
import com.quavodor.school.modules.olympiad.TestConstants.TEST_CATEGORY;
import com.quavodor.school.modules.olympiad.TestManager;
import com.quavodor.school.modules.olympiad.TestParser;
import com.quavodor.school.modules.olympiad.model.AttemptHistoryData;
import com.quavodor.school.modules.olympiad.model.TestListingData;
import com.quavodor.school.modules.olympiad.model.TestPackHeader;
import com.quavodor.school.modules.olympiad.model.TestPackItem;
import com.quavodor.school.modules.olympiad.model.TodaysTestCard;
import com.quavodor.school.modules.olympiad.model.UpcommingTestCard;
import com.quavodor.school.modules.olympiad.utils.TimeUtils;
import com.quavodor.school.utils.CommonUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Listens for both API responses and card taps, and all network callbacks are routed by their
 * string tag.
 */
public class ExamPrepTestFragment extends Fragment implements OnAPIResponseListener, TestPackAdapter.CallBackListener {
    /**
     * Grid column count; it is 6 on phones and the tablet layout raises it to 12 before the grid
     * is built.
     */
    private int SPAN_COUNT = 6;
    private RecyclerView rcv;
    private ArrayList<TestListingData> testList = new ArrayList<TestListingData>();
    private TestPackAdapter testListAdapter;
    private RelativeLayout mProgressBarRl;
    private ProgressBar mProgressBarRv, mProgressBarPopQues;
    private View mView;
    private int testCategory;
    private boolean isTodaysTestCard;
    /**
     * Milliseconds until today's test starts. It starts equal to the current server time and is
     * replaced once calulateTestStartTime parses a start date.
     */
    private long timeLeft;
    /**
     * Milliseconds from server-time midnight to today's test start, passed to the adapter with the
     * countdown.
     */
    private long totalTime;
    private long severTimeInMillis;
    BroadcastReceiver mFinshTestReceiver;
    private String subjectId;

    /**
     * Stores the category and subject in the arguments bundle so they survive fragment recreation;
     * onCreate reads them back.
     */
    public static ExamPrepTestFragment newInstance(int fetch_data_from, String subjectId) {
        ExamPrepTestFragment fragment = new ExamPrepTestFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("test_category", fetch_data_from);
        arguments.putString("subjectId", subjectId);
        fragment.setArguments(arguments);
        return fragment;
    }

    public ExamPrepTestFragment() {
        severTimeInMillis = ServerTimerHelper.getInstance().getCurrentTimeInMillis();
        timeLeft = severTimeInMillis;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // A missing category reads as -1.
        testCategory = arguments.getInt("test_category", -1);
        subjectId = arguments.getString("subjectId");
        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // fragment, not just its view.
        registerReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets the flag and the list so a recreated view starts from an empty list instead of
        // appending to the previous cards.
        severTimeInMillis = ServerTimerHelper.getInstance().getCurrentTimeInMillis();
        isTodaysTestCard = false;
        testList.clear();
        mView = inflater.inflate(R.layout.fragment_examp_test_prep, container, false);
        initializeUi(mView);
        setLayoutManager();
        getTestList();
        return mView;
    }


    /**
     * Step one of the load chain; the response returns through onAPIResponse under the tag used
     * here.
     */
    private void getTestList() {
        showProgressbar();
        TestManager testManager = new TestManager(new TestParser(), this);
        testManager.getExamPrepTestList(testCategory, QuavodorApplication.getInstance().getCourseId(), subjectId, "get_o_test_list_tag");
    }

    private void initializeUi(View view) {
        rcv = view.findViewById(R.id.rcv);
        mProgressBarRl = view.findViewById(R.id.rlProgressBar);
        mProgressBarPopQues = view.findViewById(R.id.progressBarPopQues);
        CommonUtils.setProgressBarColor(getActivity(), mProgressBarPopQues);
        mProgressBarRv = view.findViewById(R.id.progressBarRv);
        CommonUtils.setProgressBarColor(getActivity(), mProgressBarRv);

    }

    /**
     * The item animator is removed, so notifyItemChanged on the countdown card redraws it without
     * an animation.
     */
    private void setLayoutManager() {
        GridLayoutManager gridLayoutManager;
        if (((BaseActivity) getActivity()).checkIsTablet10Inch()) {
            gridLayoutManager = initializeLayoutManagerForTablet10Inch();
        } else {
            gridLayoutManager = initializeLayoutManager();
        }
        rcv.setNestedScrollingEnabled(true);
        rcv.setHasFixedSize(true);
        rcv.setLayoutManager(gridLayoutManager);
        rcv.setItemAnimator(null);
    }

    /**
     * Phone grid with 6 columns: headers and today's card take all 6, while upcoming cards take 3,
     * so two sit in each row.
     */
    private GridLayoutManager initializeLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions whose type can't be read come back as -1 and fall through to full
                // width.
                switch (getDashboardItemType(position)) {

                    case TestPackItemType.TODAYS_TES_HEADER:
                        return SPAN_COUNT / 1;

                    case TestPackItemType.TODAYS_TES:
                        return SPAN_COUNT / 1;

                    case TestPackItemType.UPCOMMING_TES_HEADER:
                        return SPAN_COUNT / 1;

                    case TestPackItemType.UPCOMMING_TES:
                        return SPAN_COUNT / 2;

                }
                return SPAN_COUNT / 1;
            }
        });
        return gridLayoutManager;
    }

    /**
     * Tablet grid with 12 columns: upcoming cards take 12/3 = 4 columns, so three fit in each row.
     * The lookup reads the SPAN_COUNT field at call time, so it sees the value set here.
     */
    private GridLayoutManager initializeLayoutManagerForTablet10Inch() {
        SPAN_COUNT = 12;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (getDashboardItemType(position)) {

                    case TestPackItemType.TODAYS_TES_HEADER:
                        return SPAN_COUNT / 1;

                    case TestPackItemType.TODAYS_TES:
                        return SPAN_COUNT / 1;

                    case TestPackItemType.UPCOMMING_TES_HEADER:
                        return SPAN_COUNT / 1;

                    case TestPackItemType.UPCOMMING_TES:
                        return SPAN_COUNT / 3;

                }
                return SPAN_COUNT / 1;
            }
        });
        return gridLayoutManager;
    }

    /**
     * Casts the card type to TestPackItem. An out-of-range index or a card type of another kind is
     * caught, and both give -1.
     */
    private int getDashboardItemType(int pos) {
        try {
            return ((TestPackItem) testList.get(pos).getTestCardType()).getTestPackDataItemType();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The progress bar is hidden before anything else, so failed and successful responses both
     * clear it.
     */
    @Override
    public void onAPIResponse(AppData data, String tag) {
        hideProgressbar();
        if (data == null || !data.isSucceeded()) {
            FragmentActivity activity = getActivity();
            // Null or unsuccessful data goes to the activity's shared error handling only when the
            // host is a BaseActivity.
            if (activity != null && activity instanceof BaseActivity) {
                ((BaseActivity) activity).handleCommonErrors(data);
            }
            return;
        }
        switch (tag) {
            case "get_o_test_list_tag":
                handleTestListingResponse(data);
                break;

            case "get_o_test_stats_tag":
                handleTestStatsResponse(data);
                break;

        }
    }

    /**
     * The list is kept only if it is non-empty and its first item has no error message. Otherwise
     * nothing is added and the stats request is never made.
     */
    private void handleTestListingResponse(AppData data) {
        ArrayList<TestListingData> responseList = (ArrayList<TestListingData>) data.getData();
        if (responseList != null && responseList.size() > 0 && responseList.get(0).getErrorMessage() == null) {
            testList.addAll(responseList);
            getTestUserStats();
        }
    }

    /**
     * Compares the test's start date with today's server date as formatted strings. Only the first
     * match is cloned to index 0, but each match re-runs calulateTestStartTime. Because the clone
     * is inserted at the front while getTestUserStats is looping, the original test shifts one
     * place and is visited again.
     */
    private void prepareTodaysTestCard(TestListingData testListingData) {
        if (TimeUtils.getFormattedDate(testListingData.getTestStartDate()).equalsIgnoreCase(TimeUtils.getCalenderFormattedDate(ServerTimerHelper.getInstance().getCurrentTimeInMillis()))) {

            // The clone gets the today card type, so the original stays in the list and still
            // becomes an upcoming card.
            TestListingData testListingData1 = (TestListingData) testListingData.clone();
            testListingData1.setTestCardType(new TodaysTestCard());
            if (!isTodaysTestCard) {
                if (testList.size() > 0) {
                    testList.add(0, testListingData1);
                } else {
                    testList.add(testListingData1);
                }
            }
            isTodaysTestCard = true;
            calulateTestStartTime();
        }
    }

    /**
     * Index 0 holds today's clone when the flag is set. The loop starts after it, so every other
     * entry, including the original of today's test, gets its attempts and an upcoming card type.
     * The header then goes directly after today's card, or at the top when there is none.
     */
    private void handleTestStatsResponse(AppData data) {

        if (data == null) return;
        // The map is keyed by test id; tests missing from it keep their current attempts list.
        HashMap<String, List<AttemptHistoryData>> map = (HashMap<String, List<AttemptHistoryData>>) data.getData();
        if (isTodaysTestCard) {
            String testid = testList.get(0).getTestid();
            if (map.containsKey(testid)) {
                testList.get(0).setAttemptsList(map.get(testid));
            }
        }
        for (int i = isTodaysTestCard ? 1 : 0; i < testList.size(); i++) {
            String testid = testList.get(i).getTestid();
            if (map.containsKey(testid)) {
                testList.get(i).setAttemptsList(map.get(testid));
            }
            testList.get(i).setTestCardType(new UpcommingTestCard());
        }
        TestListingData testListingData1 = new TestListingData();
        testListingData1.setTestCardType(new TestPackHeader());
        if (isTodaysTestCard) {
            testList.add(1, testListingData1);
        } else testList.add(0, testListingData1);
        MCQTestdataSuccessfull();
    }

    /**
     * Collects ids only for tests of type "1" or "2", and tags today's test in the same pass. The
     * ids are joined into one string for the stats request.
     */
    private void getTestUserStats() {
        ArrayList<String> testIdList = new ArrayList<>();
        for (int i = 0; i < testList.size(); i++) {
            if (testList.get(i).getType().equals("1") || testList.get(i).getType().equals("2")) {
                testIdList.add(testList.get(i).getTestid());
            }
            prepareTodaysTestCard(testList.get(i));
        }
        String testIds = CommonUtils.mn_implode(testIdList);
        // With no ids the stats call is skipped and the list is shown at once. In that case no
        // header is inserted and no upcoming card type is assigned.
        if (testIds.equals("")) {
            MCQTestdataSuccessfull();
        } else {
            String userId = "" + QuavodorApplication.getInstance().getNewProfileData().getUserId();
            showProgressbar();
            TestManager manager = new TestManager(new TestParser(), this);
            manager.getTestUserStats(userId, testIds, "get_o_test_stats_tag", "");
        }
    }

    /**
     * Final step of the load chain, reached either from the stats response or directly when there
     * are no ids to query.
     */
    void MCQTestdataSuccessfull() {
        ArrayList<TestListingData> listItems = new ArrayList<>();
        listItems.addAll(testList);

        setTestListAdapter();
        hideProgressbar();
    }


    /**
     * Returns early when the fragment is detached, because the toast needs the hosting activity.
     */
    @Override
    public void onInternalServerError(String errorMsg, String tag) {
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity) getActivity()).showLongToast(errorMsg);
        hideProgressbar();
    }

    @Override
    public void onAPIParsingException(JSONException exception, String tag) {
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity) getActivity()).showLongToast(exception.getMessage());
        hideProgressbar();
    }

    /**
     * Does nothing if the view was never created. The first call builds the adapter and starts the
     * countdown once; later calls only refresh the existing adapter.
     */
    private void setTestListAdapter() {
        if (mView == null) {
            return;
        }

        testListAdapter = (TestPackAdapter) rcv.getAdapter();
        if (testListAdapter == null) {
            testListAdapter = new TestPackAdapter(getActivity(), testCategory, testList, this);
            rcv.setAdapter(testListAdapter);
            if (isTodaysTestCard) {
                startTodaysTestTimer();
            }
        } else {
            testListAdapter.notifyDataSetChanged();
        }

    }

    private void showProgressbar() {
        if (mProgressBarRv != null) {
            mProgressBarRv.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressbar() {
        if (mProgressBarRv != null) {
            mProgressBarRv.setVisibility(View.GONE);
        }
    }

    /**
     * Values returned by each TestPackItem's getTestPackDataItemType, which the span lookups use
     * to size cells.
     */
    public interface TestPackItemType {
        int TODAYS_TES_HEADER = 0;
        int TODAYS_TES = 1;
        int UPCOMMING_TES_HEADER = 2;
        int UPCOMMING_TES = 3;
    }

    /**
     * Flow names carrying the same 0 to 3 values as TestPackItemType.
     */
    public interface TestPackItemFlow {
        int TODAYS_TES_HEADER_FLOW = 0;
        int TODAYS_TES_FLOW = 1;
        int UPCOMMING_TES_HEADER_FLOW = 2;
        int UPCOMMING_TES_FLOW = 3;
    }

    /**
     * Pushes one countdown snapshot to the adapter; nothing here schedules repeated updates.
     */
    public void startTodaysTestTimer() {
        this.calculateTime();
    }

    /**
     * Position 0 is refreshed only when it holds today's card.
     */
    private void notifyAdapter(long sec, long min, long hour, long timeLeft, long totalTime) {
        if (testListAdapter != null) {
            testListAdapter.setTimerValues(sec, min, hour, timeLeft, totalTime);
            if(isTodaysTestCard) {
                testListAdapter.notifyItemChanged(0);
            }
        }
    }

    /**
     * Reads the start date of the card at index 0, which is today's clone once the flag is set. A
     * parse failure is swallowed and leaves the previous timeLeft and totalTime in place.
     */
    private long calulateTestStartTime() {
        String date = testList.get(0).getTestStartDate();
        try {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date testStartDate = simpleDateFormat.parse(date);
            // A start time already past gives a negative value.
            timeLeft = testStartDate.getTime() - ServerTimerHelper.getInstance().getCurrentTimeInMillis();
            long todayStamp;

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
            // Midnight is computed in the device's default time zone, applied to the server clock.
            calendar.set(Calendar.HOUR_OF_DAY, 0); //anything 0 - 23
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            todayStamp = calendar.getTimeInMillis();

            // Example: a test starting at 10:30 gives 10.5 h, which is 37,800,000 ms.
            totalTime = (testStartDate.getTime()) - todayStamp;
        } catch (Exception e) {
        }
        return timeLeft;
    }

    /**
     * Splits timeLeft into clock parts. For example, 3,725,000 ms is 3725 s, giving hour 1, min 2,
     * sec 5. Hours are not wrapped at 24, and a negative timeLeft yields negative parts.
     */
    private void calculateTime() {
        long sec = ((timeLeft / 1000)) % 60;
        long min = (((timeLeft / 1000)) / 60) % 60;
        long hour = (((timeLeft / 1000)) / 60 / 60);
        notifyAdapter(sec, min, hour, timeLeft, totalTime);
    }

    @Override
    public void onclickTestCard(TestListingData testListingData) {
        // Feature "17" tests open the instruction screen. The test type and the first attempt,
        // when that attempt's status is 1, are added only if the test already has attempts.
        if (testListingData.getTestFeature().equalsIgnoreCase("17")) {
            Intent testDetail = new Intent(getActivity(), TestInstructionActivity.class);
            if (testListingData.getAttemptsList() != null && testListingData.getAttemptsList().size() > 0) {
                Intent testInstruction = new Intent(getActivity(), TestInstructionActivity.class);
                testInstruction.putExtra("testId", testListingData.getTestid());
                testInstruction.putExtra("testType", testListingData.getType());
                testInstruction.putExtra("test_category", TEST_CATEGORY.TEST_PREP_TESTS);
                if (testListingData.getAttemptsList().get(0).getStatus() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("attemptHistory", (Serializable) testListingData.getAttemptsList().get(0));
                    testInstruction.putExtras(bundle);
                }

                startActivity(testInstruction);
            } else {
                testDetail.putExtra("testId", testListingData.getTestid());
                testDetail.putExtra("test_category", TEST_CATEGORY.TEST_PREP_TESTS);
                startActivity(testDetail);
            }
        } else {
            // Stays 0 when the end date is empty or unparseable.
            long testEndTime = 0;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String endTestDate = Utils.parseString(testListingData.getTestEndDate(), "");
            if (!TextUtils.isEmpty(endTestDate)) {
                try {
                    testEndTime = (simpleDateFormat.parse(endTestDate)).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("testData", testListingData);

            // Pre-board tests get an upload window one hour (3,600,000 ms) after the end. For
            // example, with the end at 12:00 and now 12:20, uploadtimeLeft is 2,400,000 ms. Once
            // the window has passed, the key is left out.
            if (testCategory == TEST_CATEGORY.PRE_BOARD_TESTS) {
                long uploadEndTime = testEndTime + (60 * 60 * 1000);
                if (uploadEndTime > ServerTimerHelper.getInstance().getCurrentTimeInMillis()) {
                    bundle.putLong("uploadtimeLeft", uploadEndTime - ServerTimerHelper.getInstance().getCurrentTimeInMillis());
                }
            }

            // Sent only while positive. The value comes from today's card, not from the tapped
            // test.
            if (timeLeft > 0) {
                bundle.putLong("timeLeft", timeLeft);
            }
            bundle.putLong("testEndTime", testEndTime);
            bundle.putBoolean("isTodaysTestCard", isTodaysTestCard);
            bundle.putInt("test_category", testCategory);
            ((BaseActivity) getActivity()).openActivity(ExamPrepTestDetailActivity.class, bundle);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver();
        super.onDestroy();
    }

    /**
     * Handles only broadcasts whose "message" extra equals the same string as the filter's action.
     * It clears the flag and list, refreshes the adapter so no stale cards stay on screen, and
     * restarts the load chain.
     */
    private void registerReceiver() {
        mFinshTestReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getStringExtra("message");
                intent.getIntExtra("TestType", -1);
                if (action.equalsIgnoreCase("finish_descriptive_test_tag")) {
                    isTodaysTestCard = false;
                    testList.clear();
                    if (testListAdapter != null) {
                        testListAdapter.notifyDataSetChanged();
                    }
                    getTestList();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_descriptive_test_tag");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mFinshTestReceiver, intentFilter);
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * caught and logged here.
     */
    private void unregisterReceiver() {
        try {
            if (mFinshTestReceiver != null)
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mFinshTestReceiver);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }
}

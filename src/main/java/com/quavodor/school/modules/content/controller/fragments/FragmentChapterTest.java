/*
 * Shows the chapter tests for one chapter in a list and keeps that list in step with the server.
 * When the view is built, the fragment registers a local broadcast receiver, sets up the list
 * layout, reads subject, board, grade, textbook and chapter ids from the host activity's intent
 * and asks TestManager for the test list. Replies come back through onAPIResponse and are routed
 * by request tag. A successful list triggers a second request for the user's attempt stats, which
 * are merged into the same list before it goes to the adapter. Becoming visible records the
 * chapter as a recent quick link, and a finish-test broadcast reloads the list.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.content.controller.adapters.ChapterTestListAdapter;
import com.quavodor.school.modules.content.model.data.DataBundle;
import com.quavodor.school.modules.content.model.manager.TestManager;
import com.quavodor.school.modules.content.widgets.HeaderDecoration;
import com.quavodor.school.modules.content.widgets.VerticalSpaceItemDecoration;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.olympiad.TestParser;
import com.quavodor.school.modules.olympiad.model.TestListingData;
import com.quavodor.school.modules.quicklinks.model.data.QuickLinkData;
import com.quavodor.school.modules.quicklinks.model.manager.QuickLinkManager;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.webengage.sdk.android.WebEngage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class FragmentChapterTest extends Fragment implements OnAPIResponseListener {

    private String mSubjectId;
    /**
     * Starts as "0" so it has a value before onCreate runs; initDataFromBundle later replaces it
     * with the activity extra.
     */
    private String mChapterId = "0";
    private String mBoardId;
    private String mGradeId;
    private String mTextbookId;
    /**
     * Stays 0 until initDataFromBundle copies it from the arguments; while it is 0,
     * getTestListFromApi sends no request.
     */
    private int hasChapterTest = 0;
    private RecyclerView mChapterTestRecyclerView;
    /**
     * Holds the most recent parsed test list; the stats reply writes attempts into these items, so
     * the list reply must arrive first.
     */
    private ArrayList<TestListingData> mcqTestsList;
    /**
     * Kept so that registerReceiver can drop an older instance and onDestroy can unregister it.
     */
    BroadcastReceiver mFinshTestReceiver;

    /**
     * Copies the chapter data and feature flags into the arguments under the keys that onCreate
     * and markAsRecentStudied read back; onlineTuitionCourseId is always 0 and subTitle is always
     * "Chapter Test".
     */
    public static FragmentChapterTest newInstance(DataBundle dataBundle) {

        FragmentChapterTest fragmentChapterTest = new FragmentChapterTest();
        Bundle bundle = new Bundle();
        bundle.putString("subjectId", dataBundle.getSubjectId());
        bundle.putString("textbookID", dataBundle.getTextbookId());
        bundle.putString("chapter1d", dataBundle.getChapterId());
        bundle.putInt("hasChapterTest", dataBundle.getHasChapterTest());
        bundle.putInt("hasLp", dataBundle.getHasLp());
        bundle.putInt("hasRevisionNotes", dataBundle.getHasRevisionNotes());
        bundle.putInt("hasPopularQuestion", dataBundle.getHasPopularQuestion());
        bundle.putInt("hasOnlineTuition", dataBundle.getHasOnlineTuition());
        bundle.putInt("onlineTuitionCourseId", 0);
        bundle.putString("title", dataBundle.getChapterName());
        bundle.putInt("hasPuzzle", dataBundle.getHasPuzzles());
        bundle.putString("subTitle", "Chapter Test");
        bundle.putString("imageUrl", dataBundle.getImageUrl());
        bundle.putInt("hasAccess", dataBundle.getHasAccess());
        bundle.putBoolean("passedFromSearch", dataBundle.isPassedFromSearch());
        fragmentChapterTest.setArguments(bundle);
        // These two keys are added after setArguments, but to the same Bundle object, so
        // markAsRecentStudied still finds them in the arguments.
        bundle.putInt("Board Paper Questions", dataBundle.getHasBoardPaperQuestion());
        bundle.putInt("VIDEOS", dataBundle.getHasChapterVideo());
        return fragmentChapterTest;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These ids come from the arguments with "0" as the default; initDataFromBundle overwrites
        // them with intent extras when the view is created.
        Bundle bundle = getArguments();
        super.onCreate(savedInstanceState);
        mSubjectId = bundle.getString("subjectId", "0");
        mTextbookId = bundle.getString("textbookID", "0");
        mChapterId = bundle.getString("chapter1d", "0");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chapter_test_layout, container, false);
        // initUi runs before initData so that the receiver and recycler view exist before any
        // reply arrives; getView() is still null at this point, so the first showProgress call
        // returns without touching the bar.
        initUi(view);
        initData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Bundle bundle = getArguments();
        // The quick link and the screen event are recorded only when the page becomes visible, not
        // when it is hidden.
        if (isVisibleToUser) {
            markAsRecentStudied(bundle.getString("title",
                    "Chapter"), bundle.getString("subTitle",
                    "Chapter Test"),
                    bundle.getString("imageUrl", null));

            WebEngage.get().analytics().screenNavigated("Chapter_Tests");
        }
    }

    /**
     * Skips chapters opened from search or without access (hasAccess 0). Otherwise it builds a
     * recent quick link from the argument flags and sends a Firebase view_item event. For example,
     * hasAccess 1, passedFromSearch false and chapter1d "42" give chp 42 and item_id "42".
     */
    private void markAsRecentStudied(String title, String subTitle,
                                     String imageUrl) {
        Bundle bundle = getArguments();
        int hasAccess = bundle.getInt("hasAccess");
        boolean passedFromSearch = bundle.getBoolean("passedFromSearch");
        if (passedFromSearch || hasAccess == 0) {
            return;
        }
        int hasLp = bundle.getInt("hasLp");
        int hasChapterTest = bundle.getInt("hasChapterTest");
        int hasRevisionNotes = bundle.getInt("hasRevisionNotes");
        int hasPopularQuestion = bundle.getInt("hasPopularQuestion");
        int hasOnlineTuition = bundle.getInt("hasOnlineTuition");
        int onlineTuitionCourseId = bundle.getInt("onlineTuitionCourseId");

        // A missing key falls back to "0", which parses to 0.
        int subj = Integer.parseInt(bundle.getString("subjectId", "0"));
        int textbtk = Integer.parseInt(bundle.getString("textbookID", "0"));
        int chp = Integer.parseInt(bundle.getString("chapter1d", "0"));
        int bq = bundle.getInt("Board Paper Questions");
        int videos = bundle.getInt("VIDEOS");

        QuickLinkManager quickLinkmanager = new QuickLinkManager();
        QuickLinkData quickLinkData = QuickLinkData.getChapterTestLink(
                QuickLinkData.getRecentTypeInstance(), title, subTitle,
                imageUrl, title, hasLp, hasChapterTest, hasRevisionNotes,
                hasPopularQuestion, hasOnlineTuition, onlineTuitionCourseId,
                subj, textbtk, chp, bundle.getInt("hasPuzzle", 0), bq, videos);
        quickLinkmanager.addRecentQuickLinkData(quickLinkData);

        Bundle bundleForAnalytics = new Bundle();
        // Appending "" turns a null title or subtitle into the text "null" instead of a null
        // value.
        bundleForAnalytics.putString("item_name", title + "");
        bundleForAnalytics.putString("item_category", subTitle + "");
        bundleForAnalytics.putString("item_id", chp + "");
        bundleForAnalytics.putInt("SubjectId", subj);
        bundleForAnalytics.putInt("TextbookId", textbtk);
        bundleForAnalytics.putInt("ChapterId", chp);
        Utils.sendFireBaseAnalyticsEvent(getActivity(), "view_item", bundleForAnalytics);
    }

    private void initData() {
        initDataFromBundle();
        getTestListFromApi();
    }

    /**
     * Unregisters any earlier receiver first, so that repeated view creation does not leave two
     * receivers delivering the same broadcast.
     */
    private void registerReceiver(Context context) {

        if (mFinshTestReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mFinshTestReceiver);
        }
        mFinshTestReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String messageReceived = intent.getStringExtra("message");
                int testType = intent.getIntExtra("TestType", -1);
                // Both recognised messages trigger the same refresh; the test type extra defaults
                // to -1 when it is absent.
                if (messageReceived.equalsIgnoreCase("finish_descriptive_test_tag")) {

                    refreshFragment(testType);

                } else if (messageReceived.equalsIgnoreCase("pause_test")) {

                    refreshFragment(testType);
                }
            }
        };

        // Only this action is delivered, so a "pause_test" message arrives only as the extra of a
        // finish_descriptive_test_tag broadcast.
        IntentFilter it = new IntentFilter();
        it.addAction("finish_descriptive_test_tag");
        LocalBroadcastManager.getInstance(context).registerReceiver(mFinshTestReceiver, it);
    }

    @Override
    public void onDestroy() {

        // Runs before super.onDestroy so that getActivity is still available to supply the
        // context.
        unregisterReceiver();
        super.onDestroy();

    }

    private void unregisterReceiver() {

        try {
            if (mFinshTestReceiver != null && getActivity() != null) {
                LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(
                        mFinshTestReceiver);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Only test type 1, the type that getTestListFromApi requests, reloads the list; -1 or any
     * other type is ignored.
     */
    private void refreshFragment(int testType) {
        if (testType == 1) {
            getTestListFromApi();

        }
    }

    private void getTestListFromApi() {
        // onAPIResponse hides the bar again when the reply arrives.
        showProgress(true);
        if (hasChapterTest != 0) {
            TestManager testManager = new TestManager(new TestParser(), this);
            String courseId = QuavodorApplication.getInstance().getCourseId();
            boolean isPassedFromSearch =false;
            Activity mActivity = getActivity();
            // This flag comes from the activity intent under "passed_from_search"; it is separate
            // from the passedFromSearch argument that markAsRecentStudied checks.
            if (mActivity != null && mActivity.getIntent().getExtras() != null) {
                isPassedFromSearch = mActivity.getIntent().getExtras().getBoolean("passed_from_search", false);
            }
            // The tag "get_test_list_tag" is how onAPIResponse routes the reply to
            // handleTestListResponse; the board and grade ids must be numeric strings for
            // parseInt.
            testManager.getTestList(1,
                    CommonUtils.isUserOffline(), isPassedFromSearch, String.valueOf(mTextbookId), String.valueOf(mSubjectId),
                    Integer.parseInt(mBoardId), Integer.parseInt(mGradeId),  courseId,"1", "" + mChapterId,
                    false, "0", "get_test_list_tag");
        }
    }

    private ChapterData initDataFromBundle() {
        // Activity extras take priority over the argument ids. hasChapterTest is read from the
        // arguments, and only when the activity has extras.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {

            mSubjectId = bundle.getString("subjectId");
            mBoardId = bundle.getString("boardId");
            mGradeId = bundle.getString("gradeId");
            mChapterId = bundle.getString("chapter1d");
            mTextbookId = bundle.getString("textbookID");
            Bundle bValues = getArguments();
            hasChapterTest = bValues.getInt("hasChapterTest");
        }
        return null;
    }

    private void initUi(View view) {

        registerReceiver(getActivity().getApplicationContext());
        setRecyclerViewLayoutManager(view);

        ProgressBar pb = (ProgressBar)view.findViewById(R.id.progressBar);
        CommonUtils.setProgressBarColor(getActivity(), pb);
    }

    private void setRecyclerViewLayoutManager(View view) {
        mChapterTestRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        // A 10-inch tablet gets a two-column grid without decorations; any other device gets a
        // vertical list with 15-unit spacing and a header view.
        if (((BaseActivity) getActivity()).checkIsTablet10Inch()) {
            GridLayoutManager lLayout = new GridLayoutManager(getActivity(), 2);
            mChapterTestRecyclerView.setLayoutManager(lLayout);
        } else {
            // use a linear layout manager
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mChapterTestRecyclerView.setLayoutManager(mLayoutManager);

            mChapterTestRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(15));
            mChapterTestRecyclerView.addItemDecoration(new HeaderDecoration(getActivity(), mChapterTestRecyclerView ,R.layout.view_header));
  }
    }

    @Override
    public void onAPIResponse(AppData result, String requestId) {
        // Every reply hides the bar. A null or unsuccessful result goes to the host activity's
        // common error handling, whatever its tag.
        showProgress(false);
        if (result != null && result.isSucceeded()) {
            switch (requestId) {
                case "get_test_list_tag":
                    handleTestListResponse(result);
                    break;
                case "get_test_stats_tag":
                    handleTestStatsResponse(result);
                    break;
                default:
                    break;
            }
        } else {
            handleCommonErrors(result);
        }
    }

    private void showProgress(boolean isShowProgress) {
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        if (isShowProgress) {
            rootView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
        }
    }

    private void handleTestListResponse(AppData appData) {
        // The cast relies on the list parser returning an ArrayList of TestListingData for this
        // tag.
        mcqTestsList = (ArrayList<TestListingData>) appData.getData();
        if (!mcqTestsList.isEmpty()) {
            // Only the first item's error message is checked; if it is set, the flow stops and the
            // adapter is not updated.
            if (mcqTestsList.get(0).getErrorMessage() == null) {
                getTestUserStats();
            }
        }
    }

    /**
     * Collects ids of tests whose type is "1"; types "1", "2", "1" give two ids. If none match,
     * the list is bound at once without a stats request.
     */
    private void getTestUserStats() {
        ArrayList<String> testId = new ArrayList<>();
        for (int i = 0; i < mcqTestsList.size(); i++) {
            if (mcqTestsList.get(i).getType().equals("1") ||
                    mcqTestsList.get(i).getType().equals("1")) {
                testId.add(mcqTestsList.get(i).getTestid());
            }
        }
        String testIds = CommonUtils.mn_implode(testId);
        if (testIds.equals("")) {
            mcqTestDataSuccessfull();
        } else {
            getTestStats(testIds);

        }
    }

    private void getTestStats(String testIds) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Without a network connection, and unless the user is a valid offline user, the stats
        // request is skipped with a toast and the list stays unbound.
        if(!NetworkUtils.isConnected(activity) && !OfflineUtils.isValidOfflineUser) {
            Toast.makeText(activity, "Sorry! Something went wrong. Please try again later.",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        showProgress(true);
        String userId = "" + QuavodorApplication.getInstance().getNewProfileData().getUserId();
        TestManager testManager = new TestManager(new TestParser(), this);

        // The reply returns under "get_test_stats_tag"; the offline query string is built from the
        // same ids, with "1" for the test type.
        testManager.getTestUserStats(userId, testIds,
                "get_test_stats_tag", OfflineUtils.getOfflineTestParamsQueryString(""+mBoardId, ""+ mGradeId , mSubjectId , mTextbookId , mChapterId , "1", "", ""));
    }

    /**
     * The map is keyed by test id. A test with no entry, for example id "9" when only "7" is
     * present, keeps whatever attempts list it already had.
     */
    private void handleTestStatsResponse(AppData appData) {
        HashMap testStatsMap = (HashMap) appData.getData();

        for (int i = 0; i < mcqTestsList.size(); i++) {
            String testId = mcqTestsList.get(i).getTestid();
            if (testStatsMap.containsKey(testId)) {
                mcqTestsList.get(i).setAttemptsList((List) testStatsMap.get(testId));
            }
        }
        mcqTestDataSuccessfull();

    }

    /**
     * Reuses the existing adapter and refreshes it, or creates one the first time; it does nothing
     * once the view or the activity is gone.
     */
    private void mcqTestDataSuccessfull() {
        if (mChapterTestRecyclerView == null) {
            return;
        }
        RecyclerView.Adapter adapter = mChapterTestRecyclerView.getAdapter();
        if (adapter != null) {
            ChapterTestListAdapter chapterTestListAdapter = (ChapterTestListAdapter) adapter;
            chapterTestListAdapter.setListData(mcqTestsList);
            chapterTestListAdapter.notifyDataSetChanged();
        } else {
            if (getActivity() != null) {
                ChapterTestListAdapter chapterTestListAdapter = new ChapterTestListAdapter(getActivity(), mcqTestsList,mSubjectId,mTextbookId,getArguments());
                mChapterTestRecyclerView.setAdapter(chapterTestListAdapter);
            }
        }
    }

    /**
     * Only a BaseActivity host handles the error; any other host ignores it.
     */
    public void handleCommonErrors(AppData appData) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).handleCommonErrors(appData);
        }
    }

    @Override
    public void onInternalServerError(String errorMessage, String requestTag) {
        // Assumes the host is a BaseActivity, because the cast would fail for any other activity.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showLongToast(errorMessage);
        }
    }

    @Override
    public void onAPIParsingException(JSONException exception, String requestTag) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showLongToast(exception.toString());
        }
    }

    private void showProgressBar(boolean show) {
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        if (progressBar != null) {
            if (show) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}

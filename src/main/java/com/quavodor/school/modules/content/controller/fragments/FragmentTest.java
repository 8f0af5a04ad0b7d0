/*
 * Shows a subject's tests under three tabs chosen by a RadioGroup: live test series (type 3),
 * sample papers (type 2) and board papers (type 0). Choosing a tab sets currentVisibleTestType and
 * then fetches that tab's list through TestManager. Every list answer is tagged by listListener
 * with the type it was asked for, and onAPIResponse routes it by request tag. Sample-paper and LTS
 * lists then need a second stats request, which merges attempts into the items before the list is
 * cached and shown. Board-paper lists are cached and shown at once. A local broadcast sent when a
 * test finishes clears the visible tab's cache and fetches that list again.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.controller.adapters.TestListAdapter;
import com.quavodor.school.modules.content.model.manager.TestManager;
import com.quavodor.school.modules.content.widgets.GridSpaceItemDecoration;
import com.quavodor.school.modules.content.widgets.HeaderDecoration;
import com.quavodor.school.modules.content.widgets.VerticalSpaceItemDecoration;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.olympiad.TestParser;
import com.quavodor.school.modules.olympiad.model.TestListingData;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.webengage.sdk.android.WebEngage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class FragmentTest extends Fragment implements
		OnAPIResponseListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Board and grade for the LTS request and the stats query. They are set in setUpDataAndViews,
	 * which falls back to app defaults when the profile gives 0.
	 */
	private int mGradeId;
        /**
         * Set to the tab type by each list request and sent with testFeature in the stats query
         * parameters.
         */
        private int testCategory;

	private int mCurriculumId;
	private View mView;
	private static final int VERTICAL_ITEM_SPACE = 24;

	private SubjectData subjectData;
	private boolean isHideBottomView;
	/**
	 * Per-tab caches, where null means not yet fetched. Each get*List method shows a non-null
	 * cache without a request, so refreshFragment sets the cache back to null to force a new
	 * fetch.
	 */
	private List<TestListingData> samplePaperTestList = null;
	private List<TestListingData> ltsTestList = null;
	private List<TestListingData> boardPaperList = null;
	/**
	 * Holds the latest list answer for the visible tab. A stats answer writes attempts into these
	 * same items, which then become the tab cache.
	 */
	ArrayList<TestListingData> mcqTestsList;
	/**
	 * Uses the same type values that are passed to listListener and TestManager.getTestList.
	 */
	int currentVisibleTestType = 2; // 3 - LTS, 2 - Sample Paper, 0 - Board Paper
	/**
	 * Set by listListener just before it forwards a list answer. handleTestListingResponse drops
	 * the answer when this differs from the visible tab.
	 */
	private int requestedTestType = -1;
	/**
	 * The tab that mcqTestsList belongs to. A stats answer that comes back after the user switched
	 * tabs is ignored.
	 */
	private int mcqTestsListType = -1;
	/**
	 * Feature code of the last list request: "4" for board papers, "3,5" for sample papers, "2"
	 * for LTS. It goes to the stats query and to a newly created adapter.
	 */
	private String testFeature = "";

	public static FragmentTest newInstance() {
		FragmentTest fragment = new FragmentTest();
		Bundle arg = new Bundle();
		fragment.setArguments(arg);
		return fragment;
	}

	/**
	 * Stores the subject and flag under the keys that onCreateView reads back.
	 */
	public static FragmentTest newInstance(SubjectData Subject,
			boolean isHideBottomView) {
		FragmentTest fragment = new FragmentTest();
		Bundle args = new Bundle();
		args.putSerializable("passedSubject", Subject);
		args.putBoolean("isHideBottomView", isHideBottomView);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// Refreshes the visible test list when a test is finished or paused
	BroadcastReceiver mFinshTestReceiver;

	/**
	 * Any earlier receiver is unregistered first, so that calling this again does not leave two
	 * receivers refreshing the list. It is registered on the application context's
	 * LocalBroadcastManager, the same one that unregisterReceiver uses.
	 */
	private void registerReceiver(Context mcontext) {
		if (mFinshTestReceiver != null) {
			LocalBroadcastManager.getInstance(mcontext).unregisterReceiver(
					mFinshTestReceiver);
		}
		mFinshTestReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String message = intent.getStringExtra("message");
				// When the extra is missing the value falls back to -1, which refreshFragment
				// ignores.
				int testType = intent.getIntExtra("TestType", -1);
				// The filter only admits the "finish_descriptive_test_tag" action, and the
				// "message" extra then picks the branch; both branches do the same refresh.
				if (message.equalsIgnoreCase("finish_descriptive_test_tag")) {
					refreshFragment(testType);
				} else if (message.equalsIgnoreCase("pause_test")) {
					refreshFragment(testType);
				}

			}
		};

		// Register the receiver
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_descriptive_test_tag");
		LocalBroadcastManager.getInstance(mcontext).registerReceiver(
				mFinshTestReceiver, intentFilter);

	}

	private void refreshFragment(int testType) {

		// Only a finished type 2 or type 3 test triggers a refresh, but it reloads whichever tab
		// is visible. For example, a type 2 test finishing while the LTS tab is shown clears
		// ltsTestList and fetches LTS again.
		if ((testType == 2
				|| testType == 3)) {

			if (currentVisibleTestType == 3) {
				ltsTestList = null;
				getLTSTestList();
			} else if (currentVisibleTestType == 2) {
				samplePaperTestList = null;
				getSamplePapersTestList();
			} else {
				boardPaperList = null;
				getBoardPaperList();
			}
		}

	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_lts_sample_test, container,
				false);
		// Arguments are read before initUi because setViews needs subjectData and
		// isHideBottomView.
		Bundle extras = getArguments();
		if (extras != null) {
			subjectData = (SubjectData) extras.getSerializable("passedSubject");
			isHideBottomView = extras.getBoolean("isHideBottomView", false);
		}

		initUi(mView);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreateView has set mView and the tab listener, so selecting the starting
		// tab here starts the first load.
		setUpDataAndViews();

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// The screen event is reported only when the fragment becomes visible to the user.
			WebEngage.get().analytics().screenNavigated("Subject_Test");
		}
	}

	private void initUi(View mView) {
		// The tab listener is attached before any tab is checked, so the setChecked calls in
		// setTestListAsPerPassedFeature reach onCheckedChanged.
		registerReceiver(getActivity().getApplicationContext());
		setViewListeners(mView);
		setViews(mView);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver();
		super.onDestroy();
	}

	private void setViews(View mView) {
		final View BoardPaperText = mView
				.findViewById(R.id.rb_board_paper_soln);
		final View LTSText = mView.findViewById(R.id.rb_lts);
		// A tab's button is shown only when the subject flag equals 1; the LTS tab is also hidden
		// while the user is offline.
		if (subjectData.getHasBoardPaper() == 1) {
			BoardPaperText.setVisibility(View.VISIBLE);
		} else {
			BoardPaperText.setVisibility(View.GONE);
		}
		if (subjectData.getHasLiveTestSeries() == 1
				&& !CommonUtils.isUserOffline()) {
			LTSText.setVisibility(View.VISIBLE);
		} else {
			LTSText.setVisibility(View.GONE);
		}
		RecyclerView list = (RecyclerView) mView.findViewById(R.id.list);
		// On 10-inch tablets the list is a two-column grid with a spacing of 10. Other devices
		// keep the layout's manager, get a header decoration here, and get vertical spacing later
		// in setTestListAdapter.
		if (((BaseActivity) getActivity()).checkIsTablet10Inch()) {
			list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
			list.addItemDecoration(new GridSpaceItemDecoration((10)));
		} else {
			list.addItemDecoration(new HeaderDecoration(getActivity(), list,
					R.layout.subject_detail_views_header));
		}
		ProgressBar progress = (ProgressBar) mView
				.findViewById(R.id.progressBar);
		CommonUtils.setProgressBarColor(getActivity(), progress);

		// With the tab bar hidden, the tab can only come from the intent feature read in
		// setTestListAsPerPassedFeature.
		if (isHideBottomView)
			mView.findViewById(R.id.ll_lts_sample_bottom_tab).setVisibility(
					View.GONE);

	}

	private void setTestPrepViews(View mView) {
		BaseActivity activity = (BaseActivity) getActivity();
		final View radioGroup = mView
				.findViewById(R.id.ll_lts_sample_bottom_tab);
		radioGroup.setVisibility(View.GONE);
		RecyclerView list = (RecyclerView) mView.findViewById(R.id.list);
		list.addItemDecoration(new HeaderDecoration(getActivity(), list,
				R.layout.subject_detail_views_header));
		ProgressBar progress = (ProgressBar) mView
				.findViewById(R.id.progressBar);
		CommonUtils.setProgressBarColor(activity, progress);
	}

	private void setViewListeners(View mView) {
		final RadioGroup rg = (RadioGroup) mView
				.findViewById(R.id.ll_lts_sample_bottom_tab);
		rg.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int id) {
		// Each case sets currentVisibleTestType before fetching, because the response handlers
		// compare each answer against it. Any other id fetches nothing but still scrolls.
		switch (id) {
		case R.id.rb_lts:
			AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
					"Subject Screen", "LTS", "Test"), getActivity());
			currentVisibleTestType = 3;
			getLTSTestList();
			break;
		case R.id.rb_sample_papers:
			AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
					"Subject Screen", "Sample Papers", "Test"), getActivity());
			currentVisibleTestType = 2;
			getSamplePapersTestList();
			break;
		case R.id.rb_board_paper_soln:
			AnalyticsHelper.trackGAEvent(new GAAnalytics(),
					new GAEvent("Subject Screen", "Board Paper Solutions",
							"Test"), getActivity());
			currentVisibleTestType = 0;
			getBoardPaperList();
			break;
		}
		RecyclerView recyclerView = (RecyclerView) mView
				.findViewById(R.id.list);
		// Jumps back to the top of the list after a tab switch, but only once an adapter exists.
		if (recyclerView.getAdapter() != null)
			recyclerView.scrollToPosition(0);
	}

	/**
	 * Requests type 0 with feature "4", category 0 and profile level "0". It uses the profile's
	 * board and grade rather than mCurriculumId and mGradeId. The cache check comes before the
	 * subjectData check.
	 */
	private void getBoardPaperList() {
		/*
		 * to prevent refetching of boardpaper list
		 */
		if (boardPaperList != null) {

			setTestListAdapter();
			return;
		}
		// Built with type 0 so that the answer is tagged as a board-paper list.
		TestManager mTestManager = new TestManager(new TestParser(), listListener(0));
		if (subjectData == null) {
			return;
		}
		NewProfileData newProfileData = QuavodorApplication.getInstance()
				.getNewProfileData();
		String courseId = QuavodorApplication.getInstance().getCourseId();
		boolean isPassedFromSearch = false;
		FragmentActivity activity = getActivity();
		// The passed_from_search flag comes from the host activity's intent and defaults to false.
		if (activity != null) {
			Bundle extras = activity.getIntent().getExtras();
			if (extras != null) {
				isPassedFromSearch = extras.getBoolean(
						"passed_from_search", false);
			}
		}
		showProgress(true);
		// testFeature and testCategory are set before the request because the stats request and
		// adapter creation read them later.
		testFeature = "4";
                testCategory = 0;
		mTestManager.getTestList(0, CommonUtils.isUserOffline(), isPassedFromSearch,
				"all", String.valueOf(subjectData.getSubjectId()),
				newProfileData.getBoardId(), newProfileData.getGradeId(),
				courseId, "4", "",
				false,"0", "get_test_list_tag");
	}

	private void setUpDataAndViews() {

		mCurriculumId = QuavodorApplication.getInstance()
				.getNewProfileData().getBoardId();
		mGradeId = QuavodorApplication.getInstance().getNewProfileData()
				.getGradeId();
		// If either profile value is 0, both are replaced: the app's default board first, then a
		// grade computed from that board and the profile grade.
		if (mCurriculumId == 0 || mGradeId == 0) {
			mCurriculumId = CommonUtils.getAppBoardId();
			mGradeId = CommonUtils.getAppGradeId(mCurriculumId,
					QuavodorApplication.getInstance().getNewProfileData()
							.getGradeId());
		}

		setTestListAsPerPassedFeature();
	}

	/**
	 * The host intent's "passedCurrentFeature" picks the starting tab. null, blank or "SP" means
	 * sample papers, "LTS" means live tests, "BP" means board papers, and any other value loads
	 * nothing.
	 */
	private void setTestListAsPerPassedFeature() {
		if (mView == null) {
			return;
		}
		RadioButton samplePapersBtn = (RadioButton) mView
				.findViewById(R.id.rb_sample_papers);
		String feature = getActivity().getIntent().getStringExtra(
				"passedCurrentFeature");
		if (feature == null || feature.equalsIgnoreCase("SP")
				|| feature.trim().equals("")) {
			if (samplePapersBtn.isChecked()) // as onCheckedChanged does not
												// trigger if setChecked is set
												// with same value
				getSamplePapersTestList();
		} else if (feature.equalsIgnoreCase("LTS")) {
			RadioButton ltsBtn = (RadioButton) mView.findViewById(R.id.rb_lts);
			if (ltsBtn.isChecked()) // as onCheckedChanged does not trigger if
									// setChecked is set with same value
				getLTSTestList();
			else
				ltsBtn.setChecked(true);
		} else if (feature.equalsIgnoreCase("BP")) {
			RadioButton boardPapersBtn = (RadioButton) mView
					.findViewById(R.id.rb_board_paper_soln);
			if (boardPapersBtn.isChecked()) // as onCheckedChanged does not
											// trigger if setChecked is set with
											// same value
				getBoardPaperList();
			else
				boardPapersBtn.setChecked(true);
		}
	}

	private void getSamplePapersTestList() {
		if (samplePaperTestList != null) {
			setTestListAdapter();
			return;
		}
		// When there is no connection and OfflineUtils.validateUser() fails, only a toast is shown
		// and no request is sent.
		BaseActivity activity = (BaseActivity) getActivity();
		if (!NetworkUtils.isConnected(activity)
				&& !OfflineUtils.validateUser()) {
			Toast.makeText(
					activity,
					"No Internet Access! Please check your network settings and try again.",
					Toast.LENGTH_SHORT).show();
		} else {
			showProgress(true);
			TestManager mTestManager = new TestManager(new TestParser(), listListener(2));
			// Reads board and grade straight from the profile, not the fallback values in
			// mCurriculumId and mGradeId.
			int curriculumId = QuavodorApplication.getInstance()
					.getNewProfileData().getBoardId();
			int gradeId = QuavodorApplication.getInstance()
					.getNewProfileData().getGradeId();
			String courseId = QuavodorApplication.getInstance()
					.getCourseId();
			boolean isPassedFromSearch = false;

			if (activity != null) {
				Bundle extras = activity.getIntent().getExtras();
				if (extras != null) {
					isPassedFromSearch = extras.getBoolean(
							"passed_from_search", false);
				}
			}

			testFeature = "3,5";
			testCategory = 2;
			mTestManager.getTestList(2, CommonUtils.isUserOffline(), isPassedFromSearch,
					"all", "" + subjectData.getSubjectId(), curriculumId,
					gradeId, courseId, testFeature, "", false,"0", "get_test_list_tag");
		}
	}

	private void showProgress(boolean show) {
		// Does nothing when there is no view, since responses can arrive before the view exists or
		// after it is gone.
		if (mView == null)
			return;

		if (show)
			mView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
		else
			mView.findViewById(R.id.progressBar).setVisibility(View.GONE);

	}

	private void getLTSTestList() {
		if (ltsTestList != null) {

			setTestListAdapter();
			return;
		}

		NewProfileData newProfileData = QuavodorApplication.getInstance()
				.getNewProfileData();
		// profile_level stays "0" unless AccountManager resolves a foundation course id other than
		// "0" for this board and grade, and then it becomes "21". LTS is the only request that
		// passes true in the boolean argument.
		String profile_level = "0";
		if (newProfileData != null
				&& newProfileData.getFoundationCourseDetails() != null) {
			if (!new AccountManager()
					.getBoardGradeCourseId("" + mCurriculumId, "" + mGradeId,
							newProfileData.getFoundationCourseDetails())
					.equals("0")) {
				profile_level = "21";
			}
		}

		TestManager mTestManager = new TestManager(new TestParser(), listListener(3));

		String courseId = QuavodorApplication.getInstance().getCourseId();
		boolean isPassedFromSearch = false;
		FragmentActivity activity = getActivity();
		if (activity != null) {
			Bundle extras = activity.getIntent().getExtras();
			if (extras != null) {
				isPassedFromSearch = extras.getBoolean(
						"passed_from_search", false);
			}
		}
		testFeature = "2";
		testCategory = 3;
		mTestManager.getTestList(3, CommonUtils.isUserOffline(), isPassedFromSearch,
				"all", "" + subjectData.getSubjectId(), mCurriculumId,
				mGradeId, courseId, "2", "", true,profile_level,
				"get_test_list_tag");
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
	}

	@Override
	public void onAPIResponse(AppData mAppData, String responseTag) {
		// The spinner is hidden for every answer, including the stats answer. A failed or null
		// answer goes to BaseActivity.handleCommonErrors when the host is a BaseActivity.
		showProgress(false);
		if (mAppData != null && mAppData.isSucceeded()) {

			switch (responseTag) {
			case "get_test_list_tag":
				handleTestListingResponse(mAppData);
				break;

			case "get_test_stats_tag":
				handleTestStatsResponse(mAppData);
				break;

			}
		} else {
			FragmentActivity activity = getActivity();
			if (activity != null && activity instanceof BaseActivity) {
				((BaseActivity) activity).handleCommonErrors(mAppData);
			}
		}
	}

	/**
	 * The listener of a list request: its answer goes on with the tab type it was requested for,
	 * so an answer that comes after the user chose another tab is not shown under that tab.
	 */
	private OnAPIResponseListener listListener(final int type) {
		return new OnAPIResponseListener() {
			@Override
			public void onAPIResponse(AppData appData, String requestTag) {
				// requestedTestType is a shared field, and this call chain reaches
				// handleTestListingResponse before returning, so the handler reads this value.
				requestedTestType = type;
				FragmentTest.this.onAPIResponse(appData, requestTag);
			}

			@Override
			public void onAPIParsingException(JSONException e, String requestTag) {
				FragmentTest.this.onAPIParsingException(e, requestTag);
			}

			@Override
			public void onInternalServerError(String errorMessage, String requestTag) {
				FragmentTest.this.onInternalServerError(errorMessage, requestTag);
			}
		};
	}

	private void handleTestStatsResponse(AppData mAppData) {
		showProgress(false);
		if (mAppData == null) {
			return;
		}
		// Drops the stats answer if the tab has changed since the list was received.
		if (mcqTestsListType != currentVisibleTestType) {
			return;
		}
		// The answer maps test id to its attempts list. Tests without an entry keep their current
		// attempts.
		HashMap data = (HashMap) mAppData.getData();
		for (int i = 0; i < mcqTestsList.size(); i++) {
			String testId = mcqTestsList.get(i).getTestid();

			if (data.containsKey(testId)) {

				mcqTestsList.get(i).setAttemptsList((List) data.get(testId));
			}
		}
		MCQTestdataSuccessfull();
	}

	/**
	 * Board answers go straight to handleBoardPaperListResponse. A non-empty list whose first item
	 * has no error message triggers the stats request. A first item that carries an error message
	 * means the tab is unavailable. A null or empty list shows the empty view.
	 */
	private void handleTestListingResponse(AppData mAppData) {
		if (requestedTestType != currentVisibleTestType) {
			return;
		}
		mcqTestsList = (ArrayList<TestListingData>) mAppData.getData();
		// Records which tab this list belongs to for the later stats check.
		mcqTestsListType = currentVisibleTestType;
		boolean showEmptyView = false;
		if (currentVisibleTestType == 0) {
			handleBoardPaperListResponse();
			return;

		} else if (mcqTestsList != null && mcqTestsList.size() > 0
				&& mcqTestsList.get(0).getErrorMessage() == null) {
			getTestUserStats();

		} else if (mcqTestsList != null && mcqTestsList.size() > 0
				&& mcqTestsList.get(0).getErrorMessage() != null) {

			if (currentVisibleTestType == 2) {
				Toast.makeText(getActivity(),
						"Sample Papers is currently not available for "
								+ subjectData.getName(), Toast.LENGTH_LONG)
						.show();
				showEmptyView = true;
			} else if (currentVisibleTestType == 3) {
				Toast.makeText(getActivity(),
						"LTS is currently not available for "
								+ subjectData.getName(), Toast.LENGTH_LONG)
						.show();
				showEmptyView = true;
			}

		} else {
			showEmptyView = true;
		}
		if (showEmptyView) {
			setEmptyView(mcqTestsList, mView,
					(RecyclerView) mView.findViewById(R.id.list));
		}
	}

	private void handleBoardPaperListResponse() {

		// The answer is cached as it is. A null answer leaves the cache null, so the next visit
		// fetches again, while an empty list is cached and shows the empty view without a new
		// request.
		boardPaperList = mcqTestsList;

		if (boardPaperList == null || boardPaperList.size() == 0) {
			if (subjectData != null) {
				Toast.makeText(
						getActivity(),
						"Board Paper is currently not available for "
								+ subjectData.getName(), Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(
						getActivity(),
						"Sorry! Something went wrong. Please try again later.",
						Toast.LENGTH_LONG).show();
			}
			if (mView != null) {
				setEmptyView(
						null,
						mView,
						(RecyclerView) mView.findViewById(R.id.list)
								);
			}
			return;
		}

		setTestListAdapter();
	}

	private void handleTestPrepBoardPaperListResponse() {

		boardPaperList = mcqTestsList;

		if (boardPaperList == null || boardPaperList.size() == 0) {
			if (mView != null) {
				setEmptyView(
						null,
						mView,
						(RecyclerView) mView.findViewById(R.id.list)
								);
			}
			return;
		}

		setTestListAdapter();
	}

	private void getTestUserStats() {
		String userId = "";
		ArrayList<String> testIdList = new ArrayList<String>();
		// Only items of type "1" or "2" are sent for stats. With none of them the list is cached
		// and shown without a request.
		for (int i = 0; i < mcqTestsList.size(); i++) {
			if (mcqTestsList.get(i).getType().equals("1")
					|| mcqTestsList.get(i).getType().equals("2"))
				testIdList.add(mcqTestsList.get(i).getTestid());
		}
		String testIds = CommonUtils.mn_implode(testIdList);
		if (testIds.equals("")) {
			MCQTestdataSuccessfull();
			return;
		}

		userId = ""
				+ QuavodorApplication.getInstance().getNewProfileData()
						.getUserId();
		showProgress(true);
		// Uses this fragment directly rather than listListener, so requestedTestType is left as it
		// was; mcqTestsListType guards this answer instead.
		TestManager mTestManager = new TestManager(new TestParser(), this);
		// The query uses the board, grade, subject, feature and category of the last list request,
		// with "0" for the two slots after the subject.
		String paramsStr = OfflineUtils.getOfflineTestParamsQueryString(mCurriculumId + "", mGradeId + "",
				subjectData.getSubjectId() + "", "0", "0", testFeature + "",
				testCategory + "", "");
		mTestManager.getTestUserStats(userId, testIds,
                "get_test_stats_tag", paramsStr);

	}

	private void MCQTestdataSuccessfull() {
		ArrayList<TestListingData> webTestList = new ArrayList<TestListingData>();
		webTestList.addAll(mcqTestsList);

		// Stores mcqTestsList itself as the tab cache, holding the merged attempts. Board papers
		// are cached in handleBoardPaperListResponse instead.
		if (currentVisibleTestType == 3) {
			ltsTestList = mcqTestsList;
		} else if (currentVisibleTestType == 2) {
			samplePaperTestList = mcqTestsList;
		}

		setTestListAdapter();
	}

	private void setTestListAdapter() {
		if (mView == null) {
			return;
		}

		RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.list);
		List<TestListingData> testDataList = null;

		// Picks the cache for the visible tab; any other tab value leaves the list null and shows
		// the empty view.
		if (currentVisibleTestType == 3) {
			testDataList = ltsTestList;
		} else if (currentVisibleTestType == 2) {
			testDataList = samplePaperTestList;
		} else if (currentVisibleTestType == 0) {
			testDataList = boardPaperList;
		}

		TestListAdapter adapter = (TestListAdapter) recyclerView.getAdapter();

		// An existing adapter is reused, and only its category and data are updated. testFeature
		// reaches the adapter only when it is created.
		if (adapter != null) {
                        adapter.setTestCategory(currentVisibleTestType);
			adapter.setListData(testDataList);
			adapter.notifyDataSetChanged();
			setEmptyView(testDataList, mView, recyclerView);
		} else {
			// The vertical spacing is added once, together with the first adapter, and only on
			// devices that are not 10-inch tablets.
			if (!((BaseActivity) getActivity()).checkIsTablet10Inch()) {
				recyclerView
						.addItemDecoration(new VerticalSpaceItemDecoration(
								VERTICAL_ITEM_SPACE));
			}
			recyclerView.setAdapter(new TestListAdapter(getActivity(),
					testDataList, subjectData, currentVisibleTestType,
					testFeature));
			setEmptyView(testDataList, mView, recyclerView);
		}
	}

	private void setEmptyView(List<TestListingData> testDataList, View mView,
			RecyclerView recyclerView) {
		final View emptyView = mView.findViewById(R.id.empty_view);

		// Both null and empty lists hide the RecyclerView and show the empty view.
		if (testDataList == null || testDataList.isEmpty()) {
			recyclerView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	private void MCQTestdataFailed(String errorMessage) {
		showProgress(false);
		Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onInternalServerError(String errorMessage,String responseTag) {
		showProgress(false);
		if (getActivity() != null) {
			Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG)
					.show();
		}

	}

	@Override
	public void onAPIParsingException(JSONException e, String responseTag) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onDetach() {
		// The receiver is unregistered here as well as in onDestroy.
		unregisterReceiver();
		super.onDetach();
	}

	private void unregisterReceiver() {
		try {
			if (mFinshTestReceiver != null) {
				// The receiver was registered with LocalBroadcastManager
				LocalBroadcastManager.getInstance(
						getActivity().getApplicationContext())
						.unregisterReceiver(mFinshTestReceiver);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		super.onDestroy();

	}

}

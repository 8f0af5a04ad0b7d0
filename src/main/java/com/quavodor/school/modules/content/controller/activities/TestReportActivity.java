/*
 * Shows the report for a finished test: summary counts, a detail card and a question list filtered
 * by tab, with a dropdown for switching between attempts. onCreate reads the test, subject and
 * questions from the intent, builds the views and starts a chain of API calls in which each
 * response handler issues the next request: questions (only when none were passed), test stats,
 * question summary and topper score. updateReportDataAndSetUI then draws the screen. Every
 * response enters through onAPIResponse, which picks the handler by request tag; test generator
 * reports (type 4), and offline users on type 1 or 2 tests under the offline check, render
 * straight after the stats. The fields reportData, questionDetailList, attemptList and scoreStats
 * carry state between these steps, and picking another attempt reruns the stats request for that
 * attempt's id and redraws from the same fields.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.SubjectDesignConstants;
import com.quavodor.school.dashboard.feed.utils.Utils;
import com.quavodor.school.data.TestQuestionsDetailsData;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.content.controller.adapters.MyArrayAdapter;
import com.quavodor.school.modules.content.controller.adapters.ReportListViewAdapter;
import com.quavodor.school.modules.content.controller.utils.TestUtility;
import com.quavodor.school.modules.content.model.data.QuestionListDataWrapper;
import com.quavodor.school.modules.content.model.data.ReportData;
import com.quavodor.school.modules.content.model.data.TestAttempt;
import com.quavodor.school.modules.content.model.data.TestReportDetail;
import com.quavodor.school.modules.content.model.data.TestReportQuestionSummaryData;
import com.quavodor.school.modules.content.model.manager.TestManager;
import com.quavodor.school.modules.content.model.parser.TestParser;
import com.quavodor.school.modules.mnOffline.model.data.OfflineData;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TestReportActivity extends BaseActivity implements View.OnClickListener, OnAPIResponseListener {

	private TextView valAllTextView;
	private TextView valCorrectTextView;
	private TextView valIncorrectTextView;
	private TextView valSkippedtTextView;

	/**
	 * Question list either passed in the intent or fetched by getTestQuestions; each stats
	 * response hands it to TestUtility before reportData is rebuilt from it.
	 */
	private List<TestQuestionsDetailsData> questionDetailList;

	private View allUnderLineView;
	private View correctUnderlineView;
	private View incorrectUnderlineView;
	private View skippedUnderlineView;

	/**
	 * Everything the screen draws; replaced by each stats response, and updateReportDataAndSetUI
	 * does nothing while it is null.
	 */
	private ReportData reportData;

	private LinearLayout linearLayoutTab;
	/**
	 * Topper score and test-taker count from the last topper score response, kept so an attempt
	 * switch can copy them into the new detail without another request.
	 */
	private TestReportDetail scoreStats;

	/**
	 * Lets unregisterReceivers run only once per registration.
	 */
	private boolean bReceiversRegistered = false;
	private BroadcastReceiver broadcastReceiver;
	private final String TAG = "DEBUG123- TestReportActivity";

	private ScrollView scrollViewReport;
	
	private LinearLayout reportItemContainer;
	
	/**
	 * Read from the "TestType" extra with default 1; the value 4 selects the test generator path
	 * in onCreate, getTestReportFromServer and handleTestStatsResponse.
	 */
	private int testType;
	/**
	 * Attempt id that stats are computed for; replaced by the chosen attempt's trimmed id when the
	 * dropdown changes.
	 */
	private String mTestUserId = "";
	private View convertView;
	
	/**
	 * Attempts parsed from the overall stats response; handleAttemptHistoryResponse reuses it
	 * unchanged, so the dropdown keeps the same entries after a switch.
	 */
	private List<TestAttempt> attemptList;
	
	private boolean isTestGeneratorType = false;
	private boolean isLiveTestType = false;
	private String testId = "";
	private String testName = "";
	private ActionBar mActionBar;
	private TextView mSpinnerTv;
	/**
	 * Index of the attempt shown in the dropdown; set to the last attempt the first time the
	 * dropdown is built, then by the user's pick.
	 */
	private int selectedReportPosition=0;
	private boolean firstTime=true;
	
	private TextView headingCorrectTextView;

	private TextView headingIncorrectTextView;

	private TextView headingSkippedtTextView;

	private Dialog processDialog = null;
	
	/**
	 * Filter value passed to ReportListViewAdapter; onClick uses 1, 2 and 3 for correct, incorrect
	 * and skipped.
	 */
	final private int ALL = 0;
	
	private SubjectData currentSubject;
	private String mSubjectId;
	/**
	 * Set by updateUiAfterGettingData when the matching count is zero; onClick then ignores that
	 * tab.
	 */
	private boolean noCorrectQuesttions = false;
	private boolean noIncorrectQuesttions = false;
	private boolean noSkippedQuesttions = false;
	public int subColor;
	private View actionBarView;
	
	/**
	 * Screen width in pixels, measured in initiliseUI and passed to ReportListViewAdapter.
	 */
	private int deviceWidth=0;
	private boolean passedfromOnlineTution = false;
	/**
	 * Analytics screen name from the "mcq_test_report" extra; onResume falls back to the test
	 * generator name when it is absent.
	 */
	private String mMcqTestReportScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// May be absent; reportData then stays null and getTestReportFromServer fetches the
		// questions first.
		questionDetailList = (List<TestQuestionsDetailsData>) getIntent().getSerializableExtra(TestQuestionsDetailsData.class.getSimpleName());
		
		testType = getIntent().getIntExtra("TestType",
				1);
		
		// test generator reports (type 4) are built from the server response instead
		if(questionDetailList!=null && testType!=4)
		{
			reportData=TestUtility.getReportDataFromQuestionDetailList(questionDetailList);
		}

		mTestUserId=getIntent().getStringExtra("testUserId");
		passedfromOnlineTution = getIntent().getBooleanExtra("PassedFromOnlineTution", false);
		testId = getIntent().getStringExtra("testId");
		mMcqTestReportScreen = getIntent().getStringExtra("mcq_test_report");
		isTestGeneratorType = getIntent().getBooleanExtra("isTestGeneratorType", false);
		isLiveTestType = getIntent().getBooleanExtra("isLiveTestType", false);
		
		if(getIntent().hasExtra("passedSubject")) {
			currentSubject = (SubjectData)getIntent().getSerializableExtra("passedSubject");
			mSubjectId = ""+currentSubject.getSubjectId();
		}
		else if(getIntent().hasExtra("subjectId")) {
			mSubjectId = getIntent().getStringExtra("subjectId");
		}
		// Needs one of the two subject extras to hold a numeric id, because it is parsed here to
		// look up the subject color used for the tab underlines.
		subColor = getResources().getColor(SubjectDesignConstants.SUBJECT_ID_COLOR_MAP.get(Integer.parseInt(mSubjectId)));
		
		setTitle("");
		if(isLiveTestType)
			testName = getIntent().getStringExtra("testName");
		registerReceivers();
		// initiliseUI sets the content view and starts the first request, so setupToolbar must
		// come after it to find the toolbar.
		initiliseUI();
		setupToolbar();
		setToolbarViews("",false);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		String mScreenName;
		if(mMcqTestReportScreen != null)
			mScreenName = mMcqTestReportScreen;
		else
			mScreenName = "test_generator_test_details";
		try {
			new Utils().trackApplicationEvents(mScreenName, true, this, mSubjectId, null, null, null, mTestUserId, testId, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Used for test generator and live tests, which get no attempt dropdown: the title is "Test
	 * Report" or the test name from the intent.
	 */
	private void setUpActionBar() {
		if(isTestGeneratorType) {
			setToolbarViews("Test Report",false);
		}
		else {
			setToolbarViews(testName,false);
		}
	}

	/**
	 * Shows the attempt dropdown in the toolbar and selects the current attempt. Runs on every
	 * redraw for ordinary tests, so it rebuilds the adapter and listener each time.
	 */
	@SuppressWarnings("javadoc")
	private void setActionBarNavigation() {

		setToolbarViews("", true);
		// Without an attempt list only the plain toolbar is shown.
		if(reportData.getTestAttemptList() != null) {

			final Spinner spinner = (Spinner) actionBarView.findViewById(R.id.ics_spinner);
			
			MyArrayAdapter<TestAttempt> topDropDownListAadapter = new AttemptsArrayAdapter(this,
					android.R.layout.simple_list_item_1,reportData.getTestAttemptList());
			topDropDownListAadapter
					.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
			spinner.setAdapter(topDropDownListAadapter);
			// A new listener with its flag reset is installed on each run, so the selection
			// callback that follows setting the adapter and selection is swallowed and only later
			// picks trigger a fetch.
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				// skips the selection event fired when the adapter is first set
				boolean blockRequestOnce = false;

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					if (blockRequestOnce){
						handleSpinnerItemChange(position);
					} 
					else{
						blockRequestOnce = true;
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			mSpinnerTv=(TextView) actionBarView.findViewById(R.id.tvSpinnerText);
			// Tapping the label opens the dropdown.
			mSpinnerTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					spinner.performClick();

				}
			});
			if(firstTime)
			{
				// On the first build the latest attempt is chosen; with 3 attempts the index is 2.
				selectedReportPosition=reportData.getTestAttemptList().size()-1;
				firstTime=false;
			}
			spinner.setSelection(selectedReportPosition);
			// Label is "Attempt " plus the one-based index in bold, then the date reformatted from
			// yyyy-MM-dd hh:mm:ss to dd MMM yyyy; index 2 gives "Attempt 3:".
			int atmptNo = selectedReportPosition+1;
			String formattedDate = CommonUtils.getFormattedDate(
					"yyyy-MM-dd hh:mm:ss", "dd MMM yyyy", reportData
							.getTestAttemptList().get(selectedReportPosition)
							.getTestAttemptDate());
			mSpinnerTv.setText(Html.fromHtml("<b>Attempt "
					+ atmptNo + ":  </b>" + formattedDate));
		}
		
		try {
			// Looks up the platform "up" image by name, which gives 0 when it does not exist; any
			// exception is printed and ignored.
			int upId = Resources.getSystem().getIdentifier("up", "id", "android");
			if (upId > 0) {
				ImageView upImage = (ImageView) findViewById(upId);
				if (upImage != null)
					upImage.setImageResource(R.drawable.indicator);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows LoaderViewActivity, then after 200 ms switches to the chosen attempt. The label holds
	 * the raw attempt date until the redraw reformats it, the All tab is selected, and the stats
	 * are requested for the new attempt id.
	 */
	private void handleSpinnerItemChange(final int position)
	{
		Intent intent=new Intent(TestReportActivity.this, LoaderViewActivity.class);
		startActivity(intent);
	new Handler().postDelayed(new Runnable() {
		public void run() {
			mSpinnerTv.setText(reportData.getTestAttemptList().get(position).getTestAttemptDate());
			mTestUserId=reportData.getTestAttemptList().get(position).getTestUserId().trim();
			selectedReportPosition=position;
			onClick(findViewById(R.id.s_test_report_all_container));
			getAttemptHistoryOnSpinnerItemChange();
		}
	}, 200);

	
	}
	
	/**
	 * Shows the progress indicator and requests stats for the chosen attempt; the reply goes to
	 * handleAttemptHistoryResponse. With no connection and no offline user nothing is requested.
	 */
	private void getAttemptHistoryOnSpinnerItemChange() {
		if(NetworkUtils.isConnected(this) || OfflineUtils.isValidOfflineUser) {
			CommonUtils.showProgress(this, true);
			getTestStats("get_test_stats_of_attempt_tag", mTestUserId);
		}
	}

	/**
	 * Runs ReportAttempt, whose completion redraws the report; does nothing while reportData is
	 * null.
	 */
	private void updateReportDataWithChangedTestUserId() {
			if(reportData!= null)
				new ReportAttempt().execute();
	}
	
	/**
	 * setUp the toolbar to display the default view
	 */
	@Override
	protected void setupToolbar() {

		final Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
        // Zero content insets let the custom toolbar views start at the toolbar's edge.
        toolbar.setContentInsetsAbsolute(0, 0);
		setSupportActionBar(toolbar);
	}
	
	/**
	 * With showSpinner true the dropdown and its label are shown; with false the dropdown is
	 * hidden and the label serves as a plain title. In both cases the home button gets a close
	 * icon, which onOptionsItemSelected maps to finish.
	 */
	private void setToolbarViews(String text, boolean showSpinner) {
		Spinner ics_spinner = (Spinner) findViewById(R.id.ics_spinner);
		TextView tvSpinnerText = (TextView) findViewById(R.id.tvSpinnerText);
		if(showSpinner) {
			ics_spinner.setVisibility(RelativeLayout.VISIBLE);
			tvSpinnerText.setVisibility(RelativeLayout.VISIBLE);
		}
		else {
			ics_spinner.setVisibility(RelativeLayout.GONE);
			tvSpinnerText.setText(text);
		}
		final ActionBar ab = getSupportActionBar();
		if (null != ab) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
		}
		if(isTestGeneratorType)
			tvSpinnerText.setCompoundDrawables(null, null, null, null);
		// Offline users get the offline toolbar styling on every call.
		if(CommonUtils.isUserOffline()) {
			CommonUtils.setToolbarOfflineMode(this, "");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
	    	case android.R.id.home:
	    		finish();
	            return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	};

	/**
	 * Sets the content view that every later findViewById depends on, colors the four tab
	 * underlines with the subject color, stores the screen width for the list adapter and finally
	 * starts loading the report.
	 */
	private void initiliseUI()
	{
		
		setContentView(R.layout.s_test_report);

		CommonUtils.setProgressBarColor(this, (ProgressBar) findViewById(R.id.progressBar));

		linearLayoutTab = ((LinearLayout) findViewById(R.id.linearLayoutTab));

		valAllTextView = ((TextView) findViewById(R.id.s_test_reports_all_value_textView));
		valCorrectTextView = ((TextView) findViewById(R.id.s_test_reports_correct_value_textView));
		valIncorrectTextView = ((TextView) findViewById(R.id.s_test_reports_incorrect_value_textView));
		valSkippedtTextView = ((TextView) findViewById(R.id.s_test_reports_skipped_value_textView));

		TextView headingAllTextView = ((TextView) findViewById(R.id.s_test_reports_all_heading_textView));
		headingCorrectTextView = ((TextView) findViewById(R.id.s_test_reports_correct_heading_textView));
		headingIncorrectTextView = ((TextView) findViewById(R.id.s_test_reports_incorrect_heading_textView));
		headingSkippedtTextView = ((TextView) findViewById(R.id.s_test_reports_skipped_heading_textView));

		RelativeLayout allLayout = ((RelativeLayout) findViewById(R.id.s_test_report_all_container));
		RelativeLayout correctLayout = ((RelativeLayout) findViewById(R.id.s_test_report_correct_container));
		RelativeLayout incorrectLayout = ((RelativeLayout) findViewById(R.id.s_test_report_incorrect_container));
		RelativeLayout skippedLayout = ((RelativeLayout) findViewById(R.id.s_test_report_skipped_container));

		allLayout.setOnClickListener(this);
		correctLayout.setOnClickListener(this);
		incorrectLayout.setOnClickListener(this);
		skippedLayout.setOnClickListener(this);

		allUnderLineView = findViewById(R.id.s_test_report_all_tabSelector);
		correctUnderlineView = findViewById(R.id.s_test_report_correct_tabSelector);
		incorrectUnderlineView = findViewById(R.id.s_test_report_incorrect_tabSelector);
		skippedUnderlineView =  findViewById(R.id.s_test_report_skipped_tabSelector);
		
		allUnderLineView.setBackgroundColor(subColor);
		correctUnderlineView.setBackgroundColor(subColor);
		incorrectUnderlineView.setBackgroundColor(subColor);
		skippedUnderlineView.setBackgroundColor(subColor);

		scrollViewReport = ((ScrollView) findViewById(R.id.listViewQuestionWiseReport));
		reportItemContainer = (LinearLayout) findViewById(R.id.reportItemContainer);
		
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		deviceWidth = size.x;
		getTestReportFromServer();
	}

	/**
	 * Tab switching shows one underline and rebuilds the list with that tab's filter: 0 all, 1
	 * correct, 2 incorrect, 3 skipped. Tabs whose count was zero ignore the click.
	 * handleSpinnerItemChange also calls this with the All container to reset the filter.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.s_test_report_all_container:
				allUnderLineView.setVisibility(View.VISIBLE);
				correctUnderlineView.setVisibility(View.GONE);
				incorrectUnderlineView.setVisibility(View.GONE);
				skippedUnderlineView.setVisibility(View.GONE);
				updateListView(ALL);
				break;
				
			case R.id.s_test_report_correct_container:
				if(!noCorrectQuesttions){
					int CORRECT = 1;
					allUnderLineView.setVisibility(View.GONE);
					correctUnderlineView.setVisibility(View.VISIBLE);
					incorrectUnderlineView.setVisibility(View.GONE);
					skippedUnderlineView.setVisibility(View.GONE);
					updateListView(CORRECT);
				}
				
				break;
				
			case R.id.s_test_report_incorrect_container:
				if(!noIncorrectQuesttions) {
					allUnderLineView.setVisibility(View.GONE);
					correctUnderlineView.setVisibility(View.GONE);
					incorrectUnderlineView.setVisibility(View.VISIBLE);
					skippedUnderlineView.setVisibility(View.GONE);
					int INCORRECT = 2;
					updateListView(INCORRECT);
				}
				break;
				
			case R.id.s_test_report_skipped_container:
				if(!noSkippedQuesttions) {
					allUnderLineView.setVisibility(View.GONE);
					correctUnderlineView.setVisibility(View.GONE);
					incorrectUnderlineView.setVisibility(View.GONE);
					skippedUnderlineView.setVisibility(View.VISIBLE);
					int SKIPPED = 3;
					updateListView(SKIPPED);
				}
				
				break;
		}

	}

	/**
	 * Builds the whole screen from reportData: the toolbar variant, the four counts and the list.
	 * Counts arrive as strings. A trimmed "0" is shown as "--" in the zero color and disables its
	 * tab; other values restore the normal color, which matters when an attempt switch raises a
	 * count above zero.
	 */
	private void updateUiAfterGettingData() {
		actionBarView = findViewById(R.id.rlActionBarView);
		if(isTestGeneratorType||isLiveTestType)
		{
			setUpActionBar();
		}
		else{
			setActionBarNavigation();
		}
		
		linearLayoutTab.setVisibility(View.VISIBLE);

		valAllTextView.setText(reportData.getReportDetail().getTestTotalNumberOfQuestion());
		if(reportData.getReportDetail().getNoOfCurrectQuestions().trim().equals("0"))
		{
			valCorrectTextView.setText("--");
			valCorrectTextView.setTextColor(getResources().getColor(R.color.zero_count));
			headingCorrectTextView.setTextColor(getResources().getColor(R.color.zero_count));
			noCorrectQuesttions = true;
		}
		else
		{
			noCorrectQuesttions = false;
			valCorrectTextView.setTextColor(this.getResources().getColor(R.color.chapter_list_view_font));
			headingCorrectTextView.setTextColor(this.getResources().getColor(R.color.chapter_list_view_font));
			valCorrectTextView.setText(reportData.getReportDetail().getNoOfCurrectQuestions());
		}
		if(reportData.getReportDetail().getNoOfInCurrectQuestions().trim().equals("0"))
		{
			valIncorrectTextView.setText("--");
			valIncorrectTextView.setTextColor(getResources().getColor(R.color.zero_count));
			headingIncorrectTextView.setTextColor(getResources().getColor(R.color.zero_count));
			noIncorrectQuesttions = true;
		}
		else
		{
			noIncorrectQuesttions = false;
			valIncorrectTextView.setTextColor(this.getResources().getColor(R.color.chapter_list_view_font));
			headingIncorrectTextView.setTextColor(this.getResources().getColor(R.color.chapter_list_view_font));
			valIncorrectTextView.setText(reportData.getReportDetail().getNoOfInCurrectQuestions());
		}
		// Skipped is derived: 20 total with 12 correct and 5 incorrect gives 20 - (12 + 5) = 3.
		// parseInt throws if any of the three strings is not a number.
		int skippedQuestion = Integer.parseInt(reportData.getReportDetail().getTestTotalNumberOfQuestion().trim()) - (Integer.parseInt(reportData.getReportDetail().getNoOfCurrectQuestions().trim()) + Integer.parseInt(reportData.getReportDetail().getNoOfInCurrectQuestions().trim()));
		
		if(skippedQuestion==0)
		{
			valSkippedtTextView.setText("--");
			valSkippedtTextView.setTextColor(getResources().getColor(R.color.zero_count));
			headingSkippedtTextView.setTextColor(getResources().getColor(R.color.zero_count));
			noSkippedQuesttions = true;
		}
		else
		{
			noSkippedQuesttions = false;
			valSkippedtTextView.setTextColor(this.getResources().getColor(R.color.chapter_list_view_font));
			headingSkippedtTextView.setTextColor(this.getResources().getColor(R.color.chapter_list_view_font));
			valSkippedtTextView.setText(""+skippedQuestion);
		}
		// Every redraw starts on the All filter.
		updateListView(ALL);

	}
	
	/**
	 * Rebuilds the list by hand inside the ScrollView, adding every row the adapter produces at
	 * once with no view reuse. The summary card is inflated fresh each time and put on top only
	 * for the All filter.
	 */
	private void updateListView(int listType) {

		if (null != convertView) {

		}

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.e_detailed_test_report, null);
		ViewHolderDetailedReport viewHolder = new ViewHolderDetailedReport(convertView);
		showDetailedReport(viewHolder, convertView);
		// Old rows must go first, or each tab switch would append to the previous list.
		reportItemContainer.removeAllViews();
		if(listType == ALL)
			reportItemContainer.addView(convertView);
		
		ReportListViewAdapter reportListViewAdapter = new ReportListViewAdapter(
				this, reportData, listType, deviceWidth);

		for (int i = 0; i < reportListViewAdapter.getCount(); i++) {

			reportItemContainer.addView(reportListViewAdapter.getView(i, null,
					null));
		}
		
		// Returns to the top so a new filter is not shown partway down.
		scrollViewReport.scrollTo(0, 0);

		// Each rebuild ends with a local "finish" broadcast to any receiver registered for that
		// action through LocalBroadcastManager.
		Intent intent = new Intent();
		intent.setAction("finish");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

	}

	/**
	 * Fills the summary card. The percentage heading becomes "Percentile" only when the show flag
	 * equals "1". The topper score and test-taker rows are set only outside test generator
	 * reports, and the topper row shows only for a score that is not blank and not the text
	 * "null".
	 */
	private void showDetailedReport(ViewHolderDetailedReport viewHolder, View v) {

		viewHolder.textViewMarks.setText(reportData.getReportDetail().getUserObtainedMarks());
		viewHolder.textViewTotalQuestion.setText(reportData.getReportDetail().getTestTotalNumberOfQuestion());
		viewHolder.textViewAttempted.setText(reportData.getReportDetail().getNoOfAttemptedQuestions());
		viewHolder.textViewCorrect.setText(reportData.getReportDetail().getNoOfCurrectQuestions());
		
		if(reportData.getReportDetail().getShowPercentile()!=null && reportData.getReportDetail().getShowPercentile().equals("1"))
		{	
			viewHolder.percentageHeading.setText("Percentile");
		}
		viewHolder.textViewPercentage.setText(reportData.getReportDetail().getUserPercentageOrPercentile());
		
		if(!isTestGeneratorType)
		{

			String topperScore = reportData.getReportDetail().getTopperScore();

			if(topperScore != null && !topperScore.trim().equals("")	&& !topperScore.trim().equalsIgnoreCase("null")){
				viewHolder.tableRowTopersScore.setVisibility(View.VISIBLE);
				viewHolder.textViewTopersScore.setText(topperScore);
			} else {
				viewHolder.tableRowTopersScore.setVisibility(View.GONE);
			}

			if(!reportData.getReportDetail().getNoOfTestTakers().equals("")) {

				String noOfTestTakers = reportData.getReportDetail().getNoOfTestTakers();

				// A blank or "null" count is treated as 0, which keeps the test-taker row hidden.
				if (noOfTestTakers == null || noOfTestTakers.trim().equals("") || noOfTestTakers.trim().equalsIgnoreCase("null")) {
					noOfTestTakers = "0";
				}

				// the test takers row is only shown above this count
				if(Integer.parseInt(noOfTestTakers) > 1000) {
					viewHolder.tableRowTestTakers.setVisibility(View.VISIBLE);
					viewHolder.textViewTestTakers.setText(reportData.getReportDetail().getNoOfTestTakers());
				}

			}
		}
	}

	/**
	 * Single entry point for every request this screen makes through TestManager. A successful
	 * result is routed by its request tag, and unknown tags are ignored. A null or failed result
	 * hides the progress indicator and goes to handleErrorResponse.
	 */
	@Override
	public void onAPIResponse(AppData result, String requestTag) {
		if(result != null && result.isSucceeded()){
			int status;
			switch(requestTag) {
			case "get_test_stats_for_report_tag":
				status=3;
				break;
				
			case "get_tg_test_report_tag":
				status=2;
				break;
				
			case "get_test_stats_of_attempt_tag":
				status=4;
				break;
				
			case "get_test_questions_tag":
				status=0;
				break;
				
			case "get_test_question_summary_tag":
				status=1;
				break;
				
			case "get_topper_score_tag": 
				status=5;
				break;
				
				default: status=-1;
					
			}
			// The status numbers only link the two switches. 2 and 3 share a handler because the
			// test generator report and the overall stats arrive in the same JSON array form.
			switch(status)
			{
			case 0:
				handleTestQuestionsResponse(result);
				break;
			case 1:
				handleQuestionSummaryResponse(result);
				break;
			case 2:
			case 3:
				handleTestStatsResponse(result); 
				break;
			case 4:
				handleAttemptHistoryResponse(result);
				break;
			case 5:
				setTopperScore(result);
				break;
			
			}
		}
		else{
			CommonUtils.showProgress(this, false);
			handleErrorResponse(result,requestTag);
		}
		
	}
	
	/**
	 * Turns a stats response into reportData. The array updates the question list through
	 * TestUtility, the attempt history map is parsed from it, and reportData is rebuilt from the
	 * questions. The detail for mTestUserId and the dropdown's attempt list are then attached.
	 * Test generator reports and offline users on type 1 or 2 tests render straight away; others
	 * go on to the question summary request.
	 */
	private void handleTestStatsResponse(AppData result) {
		JSONArray testStatsJsonArray = null;
		boolean isTg = false;
		HashMap<String, Object> testAttemptHistoryMap =new HashMap<String, Object>();
		if(testType == 4) {
			isTg = true;
		}
		// With a non-empty error message nothing is parsed, so the detail comes from an empty map
		// and the attempt list from a null array.
		if(result.getErrorMessage() == null || result.getErrorMessage().equals(""))
		{
			// A payload that is not an array returns here, leaving the progress indicator showing
			// and the screen as it was.
			if (!(result.getData() instanceof JSONArray)) {
				return;
			}
			
			testStatsJsonArray = (JSONArray) result.getData();
			TestUtility.updateQuestionDataWithTestStatsForReport(isTg, mTestUserId,testStatsJsonArray, questionDetailList);
			testAttemptHistoryMap = TestUtility.getParsedAttemptHistoryData(isTg, testStatsJsonArray);
			
			reportData = TestUtility.getReportDataFromQuestionDetailList(questionDetailList);
		}
		TestReportDetail reportDetail = TestUtility.getTestReportDetailFromAttemptHistoryMap(isTg,mTestUserId,testAttemptHistoryMap);

		reportData.setReportDetail(reportDetail);	
		attemptList = TestUtility.getTestStatsForReportSpinnerDropDown(testStatsJsonArray);
		reportData.setTestAttemptList(attemptList);
		
		if(isTg || (OfflineUtils.validateUser() && !passedfromOnlineTution && (testType == 1 || testType == 2))) {
			updateReportDataAndSetUI();
		} else {
			getTestReportQuestionSummary(reportData);
		}
	}
	
	/**
	 * Redraws for the attempt picked in the dropdown. The question summary is read from the old
	 * reportData before it is replaced and is set on the new one. The attempt list and the cached
	 * topper stats are reused rather than requested again.
	 */
	private void handleAttemptHistoryResponse(AppData result) {
		JSONArray testStatsJsonArray;
		HashMap<String, Object> testAttemptHistoryMap =new HashMap<String, Object>();
		if(result.getErrorMessage() == null || result.getErrorMessage().equals(""))
		{
			if (!(result.getData() instanceof JSONArray)) {
				return;
			}
			testStatsJsonArray = (JSONArray) result.getData();
			TestUtility.updateQuestionDataWithTestStatsForReport(false, mTestUserId,testStatsJsonArray, questionDetailList);
			testAttemptHistoryMap = TestUtility.getParsedAttemptHistoryData(false, testStatsJsonArray);
			TestReportQuestionSummaryData questionsSummary = reportData.getQuestionsSummary();
			reportData = TestUtility.getReportDataFromQuestionDetailList(questionDetailList);
			reportData.setQuestionsSummary(questionsSummary);
		}
		TestReportDetail reportDetail = TestUtility.getTestReportDetailFromAttemptHistoryMap(false,mTestUserId,testAttemptHistoryMap);
		reportData.setReportDetail(reportDetail);	
		reportData.setTestAttemptList(attemptList);
		setScoreStats(reportDetail);
		
		updateReportDataAndSetUI();
	}
	
	/**
	 * Last step of the loading chain. A null payload renders the report as it is. Otherwise the
	 * stats are cached in scoreStats and copied into the current detail before rendering; if there
	 * is no detail, nothing is rendered.
	 */
	private void setTopperScore(AppData result) {
		TestReportDetail reportDetail = null;
		if(result.getData() == null) {
			updateReportDataAndSetUI();
		} else {
			reportDetail = reportData.getReportDetail();
			scoreStats = (TestReportDetail) result.getData();
				if(reportDetail != null){
					setScoreStats(reportDetail);
					updateReportDataAndSetUI();
				}
			}
		}

	/**
	 * Copies the topper score and test-taker count only when both objects exist.
	 */
	private void setScoreStats(TestReportDetail reportDetail) {
		if(scoreStats != null && reportDetail != null){
			reportDetail.setTopperScore(scoreStats.getTopperScore());
			reportDetail.setNoOfTestTakers(scoreStats.getNoOfTestTakers());
		}
	}
	
	/**
	 * Stores a finished ReportData and asks for its question summary when online; offline it only
	 * shows a toast.
	 */
	private void testReportDataSuccessfull(ReportData mReportData) {

		reportData = mReportData;
		if(NetworkUtils.isConnected(this)) {
			getTestReportQuestionSummary(reportData);
		} else {
			Toast.makeText(this,	"No Internet Access! Please check your network settings and try again.",
					Toast.LENGTH_LONG).show();
		}
	}
	/*
	 * Inner task that refreshes the report UI once it has run.
	 */
	private class ReportAttempt extends  AsyncTask<Void, Void, Void>
	{
		ProgressDialog dialog;
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog= new ProgressDialog(TestReportActivity.this);
			dialog.setMessage("Loading...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
		}

		/**
		 * No background work; the task only moves the broadcast and the redraw to onPostExecute,
		 * which runs on the main thread.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			Intent intent = new Intent();
			intent.setAction("finish");
			LocalBroadcastManager.getInstance(TestReportActivity.this).sendBroadcast(intent);
			updateReportDataAndSetUI();
			super.onPostExecute(aVoid);
		}
	
	}
	/**
	 * Shared final step of every loading path: redraws from reportData and then hides the progress
	 * indicator. runOnUiThread runs the block at once when already on the main thread and posts it
	 * otherwise.
	 */
	private void updateReportDataAndSetUI()
	{	
		if(reportData!= null)
		{
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					updateUiAfterGettingData();
					CommonUtils.showProgress(TestReportActivity.this, false);
				}
			});
		}
	}
	
	/**
	 * Dropdown adapter for attempts. The closed view and the dropdown rows both show the bold
	 * "Attempt N:" label (index plus one) and the reformatted date. The casts assume each row view
	 * is a TextView, as in the layouts passed in.
	 */
	class AttemptsArrayAdapter extends MyArrayAdapter<TestAttempt> {
		 
		private Context ctx;
		private List<TestAttempt> testAttemptList;
	 
		public AttemptsArrayAdapter(Context context, int simpleListItem1, List<TestAttempt> testAttemptList) {
			super(context, simpleListItem1, testAttemptList);
			this.ctx = context;
			this.testAttemptList = testAttemptList;
		}
	 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);
			((TextView)v).setTextColor(Color.BLACK);
			((TextView)v).setGravity(Gravity.CENTER);
			int atmptNo = position+1;
			String formattedDate = CommonUtils.getFormattedDate(
					"yyyy-MM-dd hh:mm:ss", "dd MMM yyyy", testAttemptList.get(position)
							.getTestAttemptDate());
			((TextView) v).setText(Html.fromHtml("<b>Attempt "
					+ atmptNo + ":  </b>" + formattedDate));

			return v;
		}
	 
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			// Passes selectedReportPosition to MyArrayAdapter's four-argument getDropDownView.
			View v = super.getDropDownView(position, convertView, parent,selectedReportPosition);
			((TextView)v).setTextColor(Color.BLACK);
			int atmptNo = position+1;
			String formattedDate = CommonUtils.getFormattedDate(
					"yyyy-MM-dd hh:mm:ss", "dd MMM yyyy", testAttemptList.get(position)
							.getTestAttemptDate());
			((TextView) v).setText(Html.fromHtml("<b>Attempt "
					+ atmptNo + ":  </b>" + formattedDate));

			return v;
		}
	 
	}

	/**
	 * The result is the question wrapper itself. Its questions replace questionDetailList, and the
	 * overall stats are requested next with an empty attempt id.
	 */
	private void handleTestQuestionsResponse(AppData result) {
		if(result != null) {
			QuestionListDataWrapper data = (QuestionListDataWrapper) result;
			List<TestQuestionsDetailsData> questionsDetailsDataList = data.getTestQuestionList();
			questionDetailList = questionsDetailsDataList;
			getTestStats("get_test_stats_for_report_tag","");
		}
	}
	
	/**
	 * A summary counts as valid only with no error message and a non-null summary; both branches
	 * go on to the topper score request.
	 */
	private void handleQuestionSummaryResponse(AppData result) {
		TestReportQuestionSummaryData questionSummaryResult = (TestReportQuestionSummaryData) result;

			if (questionSummaryResult.getErrorMessage() == null
					&& questionSummaryResult.getQuestionSummery() != null) {
				questionSummaryDataSuccessfull(questionSummaryResult);
			} else {
				questionSummaryDataFailed(questionSummaryResult.getErrorMessage());
			}
	}
	
	/**
	 * A failed summary still goes on to the topper score, and a failed topper score still renders
	 * the report. A failed test generator report closes the screen or ends the session. Every tag
	 * then gets BaseActivity's common error handling.
	 */
	private void handleErrorResponse(AppData result, String requestTag) {
		switch(requestTag)
		{
		case "get_test_question_summary_tag":
			questionSummaryDataFailed("Sorry! Something went wrong. Please try again later.");
			break;
		case "get_tg_test_report_tag":
			handleTgReportErrorResponse(result);
			break;
		case "get_topper_score_tag": 
			updateReportDataAndSetUI();
		}
		handleCommonErrors(result);
	}
	
	/**
	 * Session failure, session out and login from another device log the user out; any other error
	 * shows its message and closes the screen.
	 */
	private void handleTgReportErrorResponse(AppData result) {
		if (result == null) {
			testReportDataFailed("Sorry! Something went wrong. Please try again later.");
		} else if (!result.isSucceeded()) {
			ReportData tgReportData = (ReportData) result;
			if (tgReportData.getErrorCode() == CommonConstants.API_CALL_RESULT.SESSION_FAILURE
					.getCode()
					|| tgReportData.getErrorCode() == CommonConstants.API_CALL_RESULT.SESSION_OUT
							.getCode()
					|| tgReportData.getErrorCode() == CommonConstants.API_CALL_RESULT.LOGIN_FROM_ANOTHER_DEVICE
							.getCode()) {
				onSessionOut(tgReportData.getErrorMessage());
			} else {
				testReportDataFailed(tgReportData.getErrorMessage());
			}
		}
	}

	@Override
	public void onInternalServerError(String message, String requestTag) {
		// Only hides the progress indicator; the loading chain stops here.
		CommonUtils.showProgress(this, false);
	}

	/**
	 * For any tag, a parse error is treated as a failed question summary, so the chain still goes
	 * on to the topper score.
	 */
	@Override
	public void onAPIParsingException(JSONException e, String requestTag) {
		CommonUtils.showProgress(this, false);
		questionSummaryDataFailed("Sorry! Something went wrong. Please try again later.");
	}

	/**
	 * First request of the chain, chosen from what onCreate found. Type 4 asks for the test
	 * generator report. Otherwise the screen closes when there is no connection and no offline
	 * user; a missing reportData fetches the questions first, and an existing one goes straight to
	 * the overall stats.
	 */
	private void getTestReportFromServer() {
		if (testType == 4) {
			getTestReportForTestGen();
			CommonUtils.showProgress(this, true);
		} else {
			if (!OfflineUtils.isValidOfflineUser
					&& !NetworkUtils.isConnected(this)) {
				Toast.makeText(
						this,
						"No Internet Access! Please check your network settings and try again.",
						Toast.LENGTH_LONG).show();
				finish();
			} else {
				if (reportData == null) {
					getTestQuestions();
				} else {
					getTestStats("get_test_stats_for_report_tag","");
					CommonUtils.showProgress(this, true);
				}
			}
		}
	}

	private void getTestReportForTestGen() {
		TestManager testManager = new TestManager(new TestParser(), this);
		testManager.getTestReportForTestGen(
						mTestUserId,
						""
								+ QuavodorApplication.getInstance()
										.getAccountData().getQuavodorUserID(),
						"get_tg_test_report_tag");
	}
	
	/**
	 * For an offline user the test id is stored in the shared offline data before the request, and
	 * Integer.valueOf needs testId to be numeric.
	 */
	private void getTestQuestions() {
		if (OfflineUtils.isValidOfflineUser) {
			OfflineData offlineData = QuavodorApplication.getInstance()
					.getOfflineData();
			offlineData.setTestId(Integer.valueOf(testId));
			QuavodorApplication.getInstance().setOfflineData(offlineData);
		}
		CommonUtils.showProgress(this, true);
		TestManager testManager = new TestManager(new TestParser(), this);
		testManager.getTestQuestions(testId, testType, "get_test_questions_tag", "");
	}
	
	/**
	 * The flag and null check make any later call do nothing.
	 */
	private void unregisterReceivers() {
		if (bReceiversRegistered && null != broadcastReceiver) {
			unregisterReceiver(broadcastReceiver);
			bReceiversRegistered = false;
			broadcastReceiver = null;
		}
	}
	
	/**
	 * Closes this screen when the logout action is broadcast; onDestroy unregisters the receiver.
	 */
	private void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		bReceiversRegistered = true;
		intentFilter.addAction("com.meritnaton.ACTION_LOGOUT");
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				TestReportActivity.this.finish();
			}
		};
		registerReceiver(broadcastReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceivers();
		super.onDestroy();
		reportData = null;
		System.gc();
	}

	/**
	 * Offline users may proceed without a connection. testUserId is empty for the overall report
	 * and holds an attempt's id for attempt history; the request tag decides which handler
	 * onAPIResponse calls.
	 */
	private void getTestStats(String requestTag,String testUserId) {
		if (!OfflineUtils.isValidOfflineUser
				&& !NetworkUtils.isConnected(this)) {
			Toast.makeText(
					this,
					"No Internet Access! Please check your network settings and try again.",
					Toast.LENGTH_LONG).show();
		} else {
			TestManager testManager = new TestManager(new TestParser(), this);
			testManager.getTestStats(
					""
							+ QuavodorApplication.getInstance()
									.getAccountData().getQuavodorUserID(),
					testId, requestTag,testUserId);
		}

	}
	
	/**
	 * Holds the summary card's views; tableRow6 and tableRow7 are the topper score and test-taker
	 * rows that showDetailedReport shows or hides.
	 */
	class ViewHolderDetailedReport {
		public TextView percentageHeading;
		public TextView textViewMarks;
		public TextView textViewTotalQuestion;
		public TextView textViewAttempted;
		public TextView textViewCorrect;
		public TextView textViewPercentage;
		public TextView textViewTopersScore;
		public TextView textViewTestTakers;
		public TableRow tableRowTestTakers;
		public TableRow tableRowTopersScore;
	
		public ViewHolderDetailedReport(View v) {
			percentageHeading = ((TextView) v.findViewById(R.id.textView9));
			textViewMarks = ((TextView) v.findViewById(R.id.textViewMarks));
			textViewTotalQuestion = ((TextView) v.findViewById(R.id.textViewTotalQuestion));
			textViewAttempted = ((TextView) v.findViewById(R.id.textViewAttempted));
			textViewCorrect = ((TextView) v.findViewById(R.id.textViewCorrect));
			textViewPercentage = ((TextView) v.findViewById(R.id.textViewPercentage));
			textViewTopersScore = ((TextView) v.findViewById(R.id.textViewTopersScore));
			textViewTestTakers = ((TextView) v.findViewById(R.id.textViewTestTakers));
			tableRowTestTakers = (TableRow) v.findViewById(R.id.tableRow7);
			tableRowTopersScore = (TableRow) v
					.findViewById(R.id.tableRow6);
		}
	
	}



	/**
	 * Requests the summary by test type, user id and testId; the reply returns with the question
	 * summary tag.
	 */
	private void getTestReportQuestionSummary(ReportData reportData) {
		TestManager testManager = new TestManager(new TestParser(), this);
		testManager.getTestQuestionReportSummary(testType, ""
				+ QuavodorApplication.getInstance().getAccountData().getQuavodorUserID(),testId, "get_test_question_summary_tag");
	}

	/**
	 * Shows the message, hides the progress indicator and closes the screen.
	 */
	private void testReportDataFailed(String errorMessage) {
		Toast.makeText(this,errorMessage, Toast.LENGTH_LONG).show();
		CommonUtils.showProgress(this, false);
		finish();
	}

	private void questionSummaryDataSuccessfull(
			TestReportQuestionSummaryData questionSummaryData) {
		if(reportData != null) {
			reportData.setQuestionsSummary(questionSummaryData);
		}
		getToppersScore();
		
	}
	/**
	 * Without a connection the request is skipped and the report renders at once.
	 */
	private void getToppersScore() {
		if(NetworkUtils.isConnected(this))
		{
			TestManager testManager = new TestManager(new TestParser(), this);
			testManager.getTopperScore(testId, "get_topper_score_tag");
		}else{
			CommonUtils.showProgress(this, false);
			updateReportDataAndSetUI();
		}
	}
	/**
	 * Clears any earlier summary so the list is drawn without one, then goes on to the topper
	 * score.
	 */
	private void questionSummaryDataFailed(String errorMessage) {
		if(reportData != null) {
			reportData.setQuestionsSummary(null);
		}
		getToppersScore();
	}
	
	/**
	 * Shows the message, hides the progress indicator and hands over to the shared session logout.
	 */
	private void onSessionOut(String Message) {
		Toast.makeText(this, Message,
				Toast.LENGTH_LONG).show();
		CommonUtils.showProgress(this, false);
		CommonUtils.sessionLogout(this);
	}
}

/*
 * Runs the Ask-and-Answer screen, where a spinner switches the shared load-more list among
 * recommended questions (position 0), open questions (1), My Q&A (2) and expert answers (3), and
 * position 4 marks a filtered list. The constructor reads the launch extras, wires the spinner,
 * search box, filter button and paging, and then either applies a filter taken from the intent or
 * selects the starting spinner item. Choosing an item resets paging and calls the matching fetch.
 * Expert and recommended pages are requested here through AskAnswerManager, while open questions
 * and My Q&A go to helper objects. API responses come back through onAPIResponse, which routes
 * them by request tag to builders that create the adapter on the first page and append to the kept
 * data on later pages.
 */
package com.quavodor.school.modules.askandanswer.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.costum.android.widget.LoadMoreListView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAConstants;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.askandanswer.controller.AskandAnswerSpinnerAdapter;
import com.quavodor.school.modules.askandanswer.controller.ExpertAnswerAdapter;
import com.quavodor.school.modules.askandanswer.controller.FilterActivity;
import com.quavodor.school.modules.askandanswer.controller.FilterParentAdapter;
import com.quavodor.school.modules.askandanswer.controller.OpenQuestionListAdapter;
import com.quavodor.school.modules.askandanswer.controller.SearchActivity;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionList;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONException;

/**
 * Acts as the list-data, search, click, spinner drop-down and API-response listener for the
 * screen, so every callback ends up in this one object and reads the same position, offset and
 * module state.
 */
public class AskandAnswerUtils implements SetListDataListener,StartSearchListener,View.OnClickListener,AskandAnswerSpinnerAdapter.SpinnerDropDownListener ,OnAPIResponseListener{

	private AQuery aQuery;
	/**
	 * Current mode index: 0 to 3 follow the spinner items, and 4 is set only by setFilterData.
	 * Paging, the toolbar action and analytics all branch on it.
	 */
	private int position;
	private Context context;
	private Spinner icsSpinner;
	private TextView mSpinnerTv;
	public static boolean isss = false;
	/**
	 * Intent of the last applied filter. The filter button reuses it to prefill FilterActivity,
	 * and a spinner change clears it.
	 */
	private Intent intent;

	private FilterUtils filterUtils;
	/**
	 * Unfiltered list adapter captured once in setFilterData and handed to the filter utilities.
	 * nullIfyListAdapter clears it so that the next filter captures a fresh one.
	 */
	private FilterParentAdapter filterParentAdapter;
	private SlidiHeaderUtils slidiHeaderUtils;
	private String modeValue;
	private MyQandAUtils myQandAUtils;
	private OpenQuestionUtils openQuestionUtils;
	/**
	 * String key for the active mode, passed to Utils.setFilterData. setFilteredOpenQuestions also
	 * reads it to choose between open questions and expert answers.
	 */
	private String moduleStatus;
	/**
	 * Starts at -10 because each expert or recommended fetch adds 10 before sending, so the first
	 * request goes out with offset 0, then 10, 20 and so on.
	 */
	private int offset = -10;
	/**
	 * -1 means the server total is not known yet, so load-more fetches without comparing against
	 * the row count.
	 */
	private int totalQuestions = -1;
	private LinearLayout questionCustomListView;
	private String query = "";
	private ListView expertAnswerList;
	/**
	 * Data behind the current expert or recommended adapter. Later pages are appended into this
	 * object before the adapter is notified.
	 */
	private AskandAnswerInitData askandAnswerInitData;
	private View aQueryActionView;


	/**
	 * Setup runs only when the launching intent has extras. Without extras no listeners are
	 * attached and no data is loaded.
	 */
	public AskandAnswerUtils(Context context, Spinner icsSpinner, AQuery aQuery,View aQueryActionView) {
		this.aQueryActionView = aQueryActionView;
		this.context = context;
		this.icsSpinner = icsSpinner;
		expertAnswerList = aQuery.id(R.id.expertanswerlist).getListView();
		this.aQuery = aQuery;
		Bundle bundle = ((Activity) context).getIntent().getExtras();
		String ASK_VALUE = null;
		if (bundle != null) {
			ASK_VALUE = bundle.getString("ask");
			if (ASK_VALUE != null) {
				if (ASK_VALUE
						.equalsIgnoreCase("askvalue")) {
					// A false tag makes onItemSelected ignore selections until the touch listener
					// or one of the default-value methods sets it back to true.
					icsSpinner.setTag(false);
				}
			} else {
				icsSpinner.setTag(true);
			}
			setSpinnerTouchEvent();
			// The "questionId" extra holds the starting mode index. It is parsed with
			// Integer.parseInt below, so it must be a numeric string.
			modeValue = ((Activity) context).getIntent().getExtras()
					.getString("questionId");
			slidiHeaderUtils = new SlidiHeaderUtils(context, aQuery);
			// The toolbar action container comes from the activity itself when hosted in
			// BottomTabParentActivity, and otherwise from the separately supplied action view.
			if(context instanceof BottomTabParentActivity){
				myQandAUtils = new MyQandAUtils(context, aQuery,
						null, (RelativeLayout)((Activity)context).findViewById(R.id.toolBalActionLl));
			}else{
				myQandAUtils = new MyQandAUtils(context, aQuery,
						null, (RelativeLayout)aQueryActionView.findViewById(R.id.toolBalActionLl));
			}			
			openQuestionUtils = new OpenQuestionUtils(context, aQuery,
					null, slidiHeaderUtils);
			aQuery.id(R.id.filterViewId).clicked(this);
			setSpinnerView();
			setSpinnerClick();
			aQuery.id(R.id.askeditSearch).getEditText().setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					startSearch("");
				}
			});
			setListLoadMoreListener();
			position = Integer.parseInt(modeValue);
			Utils.setViewVisibility(aQuery, Integer.parseInt(modeValue));
			setActionBarRightViewVisibility();
			// Three start paths exist. "askvalue" opens filtered open questions. No ask extra but
			// a gradeId extra applies that filter with the "search" tag and keeps the intent for
			// the filter button. Otherwise the spinner is selected at modeValue, and its selection
			// callback loads the screen.
			if (ASK_VALUE != null) {
				if (ASK_VALUE.equalsIgnoreCase("askvalue")) {				
					setFilteredOpenQuestions(((Activity) context).getIntent(),ASK_VALUE,null);
				}
			} else {		
				if (((Activity) context).getIntent().getExtras()
						.getString("gradeId") != null) {
					intent = ((Activity) context).getIntent();
					setFilteredOpenQuestions(((Activity) context).getIntent(),ASK_VALUE,"search");
				} else {
					icsSpinner.setSelection(Integer.parseInt(modeValue));
				}				
			}
		}
	}
	/**
	 * Delegates to Utils.removeFlagedObject for the shared list.
	 */
	public void notifyAdapter() {
		Utils.removeFlagedObject(expertAnswerList);
		
	}
	/**
	 * @return the spinner
	 */
	public Spinner getIcsSpinner() {
		return icsSpinner;
	}

	/**
	 * @param icsSpinner
	 *            spinner to set
	 */
	public void setIcsSpinner(Spinner icsSpinner) {
		this.icsSpinner = icsSpinner;
	}

	public MyQandAUtils getMyQandAUtilsObject() {
		return myQandAUtils;
	}

	/**
	 * This is method is to hanle position value acc to item click.
	 * 
	 * @param pos
	 */
	public void setPosition(int pos) {
		position = pos;
	}

	/**
	 * The visible text label forwards clicks to the hidden spinner. Any touch sets the tag to
	 * true, so selections the user makes pass the gate in setSpinnerClick. Returning false leaves
	 * the touch for the spinner to handle as usual.
	 */
	public void setSpinnerTouchEvent() {
		mSpinnerTv = ((TextView) ((Activity) context)
				.findViewById(R.id.tvSpinnerText));

		mSpinnerTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				icsSpinner.performClick();
			}
		});
		
		icsSpinner.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				icsSpinner.setTag(true);
				return false;
			}
		});
	}

	/**
	 * Positions 0, 1 and 3 show the text action. Position 2, filtered position 4 and any other
	 * value show the icon instead.
	 */
	public void setActionBarRightViewVisibility() {
		Activity act = (Activity) context;
		TextView toolbarActionTv = (TextView) act
				.findViewById(R.id.toolbarActionTv);
		ImageView toolbarActionIv = (ImageView) act
				.findViewById(R.id.toolbarActionIv);
		if (position == 3 || position == 1 || position == 0) {
			toolbarActionTv.setVisibility(View.VISIBLE);
			toolbarActionIv.setVisibility(View.GONE);
		} else {
			toolbarActionTv.setVisibility(View.GONE);
			toolbarActionIv.setVisibility(View.VISIBLE);
			toolbarActionIv.setImageResource(R.drawable.ic_sentiment_satisfied_black_24dp);
		}
	}
	
	/**
	 * Android does not call onItemSelected when setSelection repeats the current item. So when the
	 * screen is already on open questions, the listener is called by hand to reload it.
	 */
	public void onNewIntentCall(Intent intent) {
		icsSpinner.setSelection(1);
		if (position == 1)
			icsSpinner.getOnItemSelectedListener().onItemSelected(icsSpinner,
					icsSpinner.getSelectedView(), position,
					icsSpinner.getSelectedItemId());
	}

	/**
	 * Handle of spinner click of this method. Method to return the changes
	 * according to spiner click.
	 */
	public void setSpinnerClick() {
		icsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int selectedPosition, long id) {
				// Acts only when the tag is true. The cast needs the tag to have been set to a
				// Boolean beforehand.
				if (((Boolean) icsSpinner.getTag()).equals(true)) {
					String[] spinnerData = context
							.getResources()
							.getStringArray(
									R.array.ask_and_answer_spinner_data_array);
					// The label is taken from the same string array the spinner adapter is built
					// from, so the index matches.
					mSpinnerTv.setText(spinnerData[selectedPosition]);
					trackGaEvent(selectedPosition);
					nullIfyListAdapter();
					intent = null;					
					// Any active filter is dropped before position changes. This is why a
					// user-picked mode always starts unfiltered, with a blank filter intent.
					removeFilter();
					// Position has to be updated before the toolbar and screen methods below,
					// because both branch on it.
					position = selectedPosition;
					setActionBarRightViewVisibility();
					setScreenSelection();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * Sends the header view-changer event for positions 0 to 3. Position 4 and other values send
	 * nothing.
	 */
	public void trackGaEvent(int position) {
		if (position == 3) {
			AnalyticsHelper.trackGAEvent(new GAAnalytics(),
					new GAEvent(GAConstants.CATEGORY_ANA_TOP_HEADER, 
							GAConstants.ACTION_ANA_VIEW_CHANGER, GAConstants.LABEL_ANA_EXPERT_ANSWERS), 
							context);
		} else if (position == 1) {
			AnalyticsHelper.trackGAEvent(new GAAnalytics(),
					new GAEvent(GAConstants.CATEGORY_ANA_TOP_HEADER, 
							GAConstants.ACTION_ANA_VIEW_CHANGER, GAConstants.LABEL_ANA_OPEN_QUESTIONS), context);
		} else if (position == 2) {
			AnalyticsHelper.trackGAEvent(new GAAnalytics(),
					new GAEvent(GAConstants.CATEGORY_ANA_TOP_HEADER, 
							GAConstants.ACTION_ANA_VIEW_CHANGER,GAConstants.LABEL_ANA_MY_QNA), context);
		} else if (position == 0) {
			AnalyticsHelper.trackGAEvent(new GAAnalytics(),
					new GAEvent(GAConstants.CATEGORY_ANA_TOP_HEADER, 
							GAConstants.ACTION_ANA_VIEW_CHANGER, GAConstants.LABEL_ANA_RECOMMEDED_QUESTIONS), context);
		}
	}

	public void nullIfyListAdapter() {
		filterParentAdapter = null;
	}
	// Method to handle the selection of screen acc to spinner click
	public void setScreenSelection() {
		clearSearchViewFocus();
		// Expert answers and recommended questions share offset and totalQuestions. Each branch
		// resets them, to -10 and -1, and raises its first-call flag so the response handler
		// builds a new adapter instead of appending to the previous mode's data.
		if (position == 3) { // Case of expert answer
			// Intializing total no question to -1 as we want to do API call as
			// offset 0.
			totalQuestions = -1;
			aQuery.id(R.id.qaLayoutId).gone();
			Utils.setViewVisibility(aQuery, CommonConstants.ID_EXPERT_ANSWERS);
			moduleStatus = "expertAnawers";
			CommonConstants.IS_EXPERT_FIRST_CALL = true;
			offset = -10;
			getExpertAnswerApiResponse(false);
		} else if (position == 1) { // Case of open questions
			aQuery.id(R.id.qaLayoutId).gone();
			loadOpenQuestionsData();
		} else if (position == 2) { // Case of My Q&A
			// My Q&A is the only mode that makes qaLayoutId visible. The other branches hide it.
			loadMyQandA();
		}else if (position == 0) { // Case of recommended questions
			totalQuestions = -1;
			aQuery.id(R.id.qaLayoutId).gone();
			Utils.setViewVisibility(aQuery, CommonConstants.ID_EXPERT_ANSWERS);
			moduleStatus = "recommendedQuestions";
			CommonConstants.IS_RECOMMENDED_FIRST_CALL = true;
			offset = -10;
			getRecommendedQuestionList(false);
		}
	}

	public void clearSearchViewFocus() {
		((CustomEditText) aQuery.id(R.id.askeditSearch).getEditText()).clearEdittextFocus();
	}

	public void removeFilter(){
		// The footer is removed only from the list the filter utilities return, and only when a
		// filter is active. The filter icon is reset to its default in every case.
		if (filterUtils != null && filterUtils.isFiltered()) {
			ListView listView = filterUtils.removeFilter();
			Utils.removeListFooterView(listView);
		}
		ImageView imageviewFilter = (ImageView) aQuery.id(R.id.filterViewId).getView();
		imageviewFilter.setImageResource(R.drawable.filter_black);
	}

	public void setCommentData(Intent data) {
		// The returned Intent is not read. The list is just refreshed through Utils.
		Utils.notify_List_Adapter_On_Add_Answer(expertAnswerList);
	}
	/**
	 * This method handles loading of Open questions screen and handles
	 * valuables related to it like setting of views and available data
	 */
	public void loadOpenQuestionsData() {
		// Total and offset are reset before the fetch, using the same -1 and -10 starting values
		// this class uses for its own modes.
		openQuestionUtils.setTotalQuestions(-1);
		Utils.setViewVisibility(aQuery, CommonConstants.ID_OPEN_QUESTIONS);
		moduleStatus = "openQuestions";
		CommonConstants.IS_OPEN_Q_FIRST_CALL = true;
		openQuestionUtils.setOffset(-10);
		openQuestionUtils.getOpenQuestionApiResponse(false);
	}

	/**
	 * This method handles loading of My QandA screen and handles valuables
	 * related to it like setting of views and available data
	 */
	public void loadMyQandA() {
		moduleStatus = "myqanda";
		aQuery.id(R.id.qaLayoutId).visible();
		Utils.setViewVisibility(aQuery, CommonConstants.ID_MY_QA);
		CommonConstants.IS_MY_QA_FIRST_CALL = true;
		// Both My Q&A offsets restart at 0, and the questions tab is loaded first, with offset 0.
		myQandAUtils.setOffset_answers(0);
		myQandAUtils.setOffset_questions(0);
		myQandAUtils.getQuestionApiResponse(false, myQandAUtils.getOffset_questions());
	}

	/**
	 * Sets the load more listener that fetches the next page for the current screen.
	 */
	public void setListLoadMoreListener() {
		((LoadMoreListView) expertAnswerList).setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			// Fetches the next page for the current mode. When the list already holds the known
			// total, or there is no connection, it only ends the load-more state so the footer
			// stops spinning.
			@Override
			public void onLoadMore() {
				if (NetworkUtils.isConnected(context
						.getApplicationContext())) {
					if (position == 3) {
						// Data rows are the count minus header and footer views. For example, a
						// total of 25 with getCount 27, one header and one footer gives 25 rows,
						// so paging stops. With 15 rows the next page is fetched.
						if (totalQuestions != -1
								&& totalQuestions <= expertAnswerList
										.getCount() - expertAnswerList.getHeaderViewsCount()- expertAnswerList.getFooterViewsCount()) {
							Utils.listLoadMoreComplete(expertAnswerList);
						} else {
							getExpertAnswerApiResponse(true);
						}
					} else if (position == 1) {
						if (openQuestionUtils.getTotalQuestions() != -1
								&& openQuestionUtils.getTotalQuestions() <= expertAnswerList
										.getCount() - expertAnswerList.getHeaderViewsCount()- expertAnswerList.getFooterViewsCount()) {
							Utils.listLoadMoreComplete(expertAnswerList);
						} else {
							openQuestionUtils.getOpenQuestionApiResponse(true);
						}
					} else if (position == 2) {
						if (myQandAUtils.getTotalQuestions() != -1
								&& myQandAUtils.getTotalQuestions() <= expertAnswerList
										.getCount() - expertAnswerList.getHeaderViewsCount()- expertAnswerList.getFooterViewsCount()) {
							Utils.listLoadMoreComplete(expertAnswerList);
						} else {
							// This local offset hides the field. Only the visible My Q&A tab moves
							// forward by 10; for example, the questions offset goes from 10 to 20,
							// and 20 is requested.
							int offset = 0;
							if (myQandAUtils.getQuestionStatus().equalsIgnoreCase(CommonConstants.MYQUESTIONS)) {
								myQandAUtils.setOffset_questions(myQandAUtils.getOffset_questions()+10);
								offset = myQandAUtils.getOffset_questions();
							} else {
								myQandAUtils.setOffset_answers(myQandAUtils.getOffset_answers()+10);
								offset = myQandAUtils.getOffset_answers();
							}
							myQandAUtils.getQuestionApiResponse(true, offset);							
						}
					}else if (position == 4) { // Case of filtered open questions/expert answers
						// Position 4 is set only in setFilterData, which also assigns filterUtils,
						// so filterUtils is non-null on this path.
						if (filterUtils.getTotalQuestionFetched() != -1
								&& filterUtils.getTotalQuestionFetched() <= expertAnswerList
										.getCount() - expertAnswerList.getHeaderViewsCount()- expertAnswerList.getFooterViewsCount()) {
							Utils.listLoadMoreComplete(expertAnswerList);
						} else {
							filterUtils.getFilterApiResponse(true);
						}
					}else if (position == 0) { // Case of recommended questions
						if (totalQuestions != -1
								&& totalQuestions <= expertAnswerList
										.getCount() - expertAnswerList.getHeaderViewsCount()- expertAnswerList.getFooterViewsCount()) {
							Utils.listLoadMoreComplete(expertAnswerList);
						} else {
							getRecommendedQuestionList(true);
						}
					}
					
				} else {
					Utils.listLoadMoreComplete(expertAnswerList);
				}
			}
		});
	}

	/**
	 * This method is called to get the list of questions for expert answers.
	 * 
	 * @param isFromPaging
	 */
	public void getExpertAnswerApiResponse(boolean isFromPaging) {
		// The progress dialog appears only for a first page. Paging relies on the list footer
		// instead.
		if (NetworkUtils.isConnected(context
				.getApplicationContext())) {
			if (!isFromPaging) {
				CommonUtils.showProgress(context, true);
			}
			// Offset moves forward before the request is built. After a reset the sequence is 0,
			// 10, 20, and it moves forward even if the request later fails.
			offset += 10;
			AskAnswerManager askAnswerManager = new AskAnswerManager(
					new AskAnswerParser(), this);

			Bundle bundle = new Bundle();
			// Grade id is derived from the board id and the account's grade, and sent as a string
			// alongside the board id as curriculumId.
			bundle.putString(
					"gradeId",
					String.valueOf(CommonUtils.getAppGradeId(CommonUtils.getAppBoardId(), QuavodorApplication
									.getInstance().getAccountData().getGradeId())));
			bundle.putString("curriculumId",String.valueOf(CommonUtils.getAppBoardId()));
			bundle.putString("limit",String.valueOf(10));
			bundle.putString("offset", String.valueOf(offset));
			// This tag is not named in onAPIResponse, so the response goes to setList.
			askAnswerManager.AskandAnswerQuestionList("ASK_AND_ANSWER_TAG", bundle, null);
		} else {
			// Offline on a first page empties the list and shows a toast. Offline while paging
			// does nothing here, because onLoadMore has already ended the footer.
			if (!isFromPaging) {
				aQuery.id(R.id.expertanswerlist).getListView().setAdapter(null);
				CommonUtils.showToast(
						context,
						"No Internet Access! Please check your network settings and try again.");
			}
		}
	}
	
	/**
	 * This method is called to get the list of recommended questions.
	 * 
	 * @param isFromPaging
	 */
	public void getRecommendedQuestionList(boolean isFromPaging) {
		if (NetworkUtils.isConnected(context
				.getApplicationContext())) {
			if (!isFromPaging) {
				CommonUtils.showProgress(context, true);
			}
			// Shares the offset field with expert answers. setScreenSelection resets it to -10
			// before the first recommended call, so the first request uses 0.
			offset += 10;
			AskAnswerManager askAnswerManager = new AskAnswerManager(new AskAnswerParser(), this);

			Bundle bundle = new Bundle();
			bundle.putString(
					"gradeId",
					String.valueOf(CommonUtils.getAppGradeId(CommonUtils.getAppBoardId(), QuavodorApplication
									.getInstance().getAccountData().getGradeId())));
			bundle.putString("curriculumId",String.valueOf(CommonUtils.getAppBoardId()));
			bundle.putString("limit",String.valueOf(10));
			bundle.putString("offset", String.valueOf(offset));
			// onAPIResponse routes this tag to setRecommededQuestionList.
			askAnswerManager.AsknAnswerRecommendedList("ASK_AND_ANSWER_RECOMMENDED_TAG", bundle, null);
		} else {
			if (!isFromPaging) {
				aQuery.id(R.id.expertanswerlist).getListView().setAdapter(null);
				CommonUtils.showToast(context,
						"No Internet Access! Please check your network settings and try again.");
			}
		}
	}
	/*
	 * This method is done to set spinner view.
	 */
	public void setSpinnerView() {
		String[] spinnerData = context.getResources().getStringArray(
				R.array.ask_and_answer_spinner_data_array);

		// Passing this object as the drop-down listener is what makes the adapter call
		// spinnerDropped for each drop-down row.
		AskandAnswerSpinnerAdapter mIcsAdapter = new AskandAnswerSpinnerAdapter(
				context, R.layout.drop_down_view_askandanswer,
				Arrays.asList(spinnerData), this);
		icsSpinner.setAdapter(mIcsAdapter);

	}
	/**
	 * Builds or extends the expert-answer list from a response. Load-more and progress are ended
	 * first, so the UI is released whatever the outcome.
	 */
	@Override
	public void setList(AskandAnswerInitData data) {
		Utils.listLoadMoreComplete(expertAnswerList);
		CommonUtils.showProgress(context, false);
		if (data == null) {
			// A null response on a first call empties the list and clears the flag. On a later
			// page the rows already loaded stay in place. Either way a no-result toast is shown.
			if (CommonConstants.IS_EXPERT_FIRST_CALL) {
				CommonConstants.IS_EXPERT_FIRST_CALL = false;
				expertAnswerList.setAdapter(null);
			}
			CommonUtils.showToast(context,
					context.getResources().getString(R.string.NO_RESULT_FOUND));
		} else {
			ArrayList<AskandAnswerExpertQuestionList> sortedQuestionList = (ArrayList<AskandAnswerExpertQuestionList>) data
					.getQuestionList();
			// Sorts the returned page in place, which needs the list to be an ArrayList of
			// comparable items. Each page is sorted on its own, not merged with earlier pages.
			Collections.sort(sortedQuestionList);
			CommonUtils.setAdapterView(aQuery);
			// An empty page changes neither the list nor the flags.
			if (data != null && data.getQuestionList().size() > 0) {
				ArrayAdapter<AskandAnswerExpertQuestionList> adapter;
				aQuery.id(R.id.filter_layoutId).gone();
				trackExpertAnsScreenEvent();
				AnalyticsHelper.trackGAEvent(new GAAnalytics(),new GAEvent(GAConstants.CATEGORY_ANA_EXPERT_ANSWERS, 
						GAConstants.ACTION_ANA_FEED,  GAConstants.LABEL_ANA_EXPERT_ANSWER), context);
				Utils.setViewVisibility(aQuery, CommonConstants.ID_EXPERT_ANSWERS);
				// On the first page the server total is stored for paging, and the response object
				// is kept as the backing data for a new adapter.
				if (CommonConstants.IS_EXPERT_FIRST_CALL) {
					totalQuestions = Integer
							.parseInt(data.getTOTALQUESTIONS());
					CommonConstants.IS_EXPERT_FIRST_CALL = false;
					askandAnswerInitData = data;
					adapter = new ExpertAnswerAdapter(context,
							R.layout.askandanswer_rowitem, data, expertAnswerList);
					expertAnswerList.setAdapter(adapter);	
				} else {
					try {
						// Later pages are added to the object the adapter got on the first page,
						// and then the ArrayAdapter inside the HeaderViewListAdapter is notified.
						// Any failure here is printed, and load-more is still ended.
						askandAnswerInitData.getQuestionList().addAll(data.getQuestionList());
						askandAnswerInitData.getUsersMap().putAll(data.getUsersMap());
						adapter= (ArrayAdapter) ((HeaderViewListAdapter) expertAnswerList.getAdapter()).getWrappedAdapter();
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}	
					((LoadMoreListView) expertAnswerList).onLoadMoreComplete();
				}	
			}
		}
	}

	
	
	/**
	 * Logs the expert-answer screen with the subjectId and chapterId launch extras. A
	 * JSONException is only printed.
	 */
	private void trackExpertAnsScreenEvent() {
		try {
			new com.quavodor.school.dashboard.feed.utils.Utils().trackApplicationEvents("expert_answer", true, context,
			((Activity)context).getIntent().getExtras().getString("subjectId"),
			null,((Activity)context).getIntent().getExtras().getString("chapterId"),
			null, null, null, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setanswerList(AskandAnswerInitData data) {
	}
	@Override
	public void cancelListData() {
		CommonUtils.showProgress(context, false);
		((LoadMoreListView) expertAnswerList).onLoadMoreComplete();
	}

	@Override
	public void startSearch(String data) {
		//when search click then we come to new activity.
		CommonUtils.openActivity(context, data, SearchActivity.class,false, null, 1);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.filterViewId:
			AnalyticsHelper.trackGAEvent(new GAAnalytics(), 
					new GAEvent(GAConstants.CATEGORY_ANA_SECONDARY_HEADER, 
							GAConstants.ACTION_ANA_FILTER,GAConstants.LABEL_ANA_CLICK), context);
			if (intent != null) {
				Bundle bundle = new Bundle();
				// Intents from launch or search carry the ids as string extras, which are parsed
				// to ints. This needs all four to be numeric strings.
				if (intent.getExtras().getString("gradeId") != null) {	
					MLog.e(
							"DEBUG123-",
							"Filter is removed or not intent "
									+ intent.getExtras().getString(
											"gradeId"));
					MLog.e(
							"DEBUG123-",
							"Filter is removed or not intent "
									+ intent.getExtras().getString(
											"boardId"));
					MLog.e(
							"DEBUG123-",
							"Filter is removed or not intent "
									+ intent.getExtras().getString(
											"subjectId"));
					MLog.e(
							"DEBUG123-",
							"Filter is removed or not intent "
									+ intent.getExtras().getString(
											"chapterId"));
					
					bundle.putInt("boardId", Integer
							.parseInt(intent
									.getExtras()
									.getString("boardId")));
					bundle.putInt("gradeId", Integer
							.parseInt(intent
									.getExtras()
									.getString("gradeId")));
					bundle.putInt("subjectId", Integer
							.parseInt(intent
									.getExtras()
									.getString("subjectId")));
					bundle.putInt("chapterId", Integer
							.parseInt(intent
									.getExtras()
									.getString("chapterId")));
				} else {
					// Intents returned by FilterActivity carry int extras. A missing id defaults
					// to 0.
					MLog.e("DEBUG123-", "Filter is removed or not intent "
							+ intent.getIntExtra("boardId", 0));
					MLog.e("DEBUG123-", "Filter is removed or not intent "
							+ intent.getIntExtra("gradeId", 0));
					MLog.e("DEBUG123-", "Filter is removed or not intent "
							+ intent.getIntExtra("subjectId", 0));
					MLog.e("DEBUG123-", "Filter is removed or not intent "
							+ intent.getIntExtra("chapterId", 0));
					
					bundle.putInt("boardId",
							intent.getIntExtra("boardId", 0));
					bundle.putInt("gradeId",
							intent.getIntExtra("gradeId", 0));
					bundle.putInt("subjectId",
							intent.getIntExtra("subjectId", 0));
					bundle.putInt("chapterId",
							intent.getIntExtra("chapterId", 0));
				}
				CommonUtils.openActivity(context, null, FilterActivity.class,true, bundle, 1);
			} else {
				CommonUtils.openActivity(context, null,FilterActivity.class, true, null, 1);
			}
			break;
		}
	}
	/**
	 * Picks the mode before applying a filter. It switches to open questions when the current
	 * adapter is an ExpertAnswerAdapter, when the module is My Q&A, or for "askvalue". Otherwise,
	 * if the intent has extras, it switches to expert answers. It then applies the filter with
	 * request and result codes of 0.
	 */
	public void setFilteredOpenQuestions(Intent data,String ASK_VALUE,String moduleTag){
		ArrayAdapter<AskandAnswerExpertQuestionList> adapter = null;
		if(expertAnswerList.getAdapter()!=null){
			adapter = (ArrayAdapter) ((HeaderViewListAdapter) expertAnswerList.getAdapter()).getWrappedAdapter();
		}
		if ((adapter != null && adapter instanceof ExpertAnswerAdapter)
				|| (moduleStatus != null && moduleStatus
						.equalsIgnoreCase("myqanda"))) {
			openQuestionDefaultValues();
		} else if (ASK_VALUE != null
				&& ASK_VALUE.equalsIgnoreCase("askvalue")) {
			openQuestionDefaultValues();
        }else if(data.getExtras() != null){
			expertAnswerDefaultValues();
		}
		setFilterData(0, 0,data,moduleTag);
	}
	public void openQuestionDefaultValues(){
		moduleStatus = "openQuestions";
		// The tag is set to true before setSelection, so any onItemSelected that the selection
		// triggers passes the gate in setSpinnerClick.
		icsSpinner.setTag(true);
		position = 1;
		icsSpinner.setSelection(1);
		setActionBarRightViewVisibility();
	}
	public void expertAnswerDefaultValues(){
		moduleStatus = "expertAnawers";
		position = 3;
		icsSpinner.setTag(true);
		icsSpinner.setSelection(3);
		setActionBarRightViewVisibility();
	}
	@Override
	public void spinnerDropped(View view,TextView tv,int position) {
		// Gives the highlight background only to the drop-down row matching the spinner's current
		// selection. This parameter hides the position field.
		if (position == icsSpinner.getSelectedItemPosition()) {
			tv.setBackgroundColor(Color.TRANSPARENT);
			view.setBackgroundColor(context
					.getResources()
					.getColor(R.color.category_selector_spinner_background));
		}
	}
	public void setFilterData(int requestCode ,int resultCode,Intent data,String moduleTag){
		// Position 4 sends load-more to filterUtils, and the stored intent lets the filter button
		// prefill its next launch.
		position = 4;
		intent = data;
		// The adapter already on the list is captured only when none has been captured yet. Its
		// type decides which parent adapter the filter works over.
		if (filterParentAdapter == null && expertAnswerList.getAdapter() != null){
			ArrayAdapter<AskandAnswerExpertQuestionList> adapter = (ArrayAdapter) ((HeaderViewListAdapter) expertAnswerList
					.getAdapter()).getWrappedAdapter();
			if (adapter instanceof ExpertAnswerAdapter) {
				filterParentAdapter = (ExpertAnswerAdapter) adapter;
			} else if (adapter instanceof OpenQuestionListAdapter) {
				filterParentAdapter = (OpenQuestionListAdapter) adapter;
			}
		}
		
		// A missing module, or the literal string "null", is derived from the spinner: 3 gives
		// expert answers, 1 gives open questions, and any other item gives My Q&A.
		if (moduleStatus == null || moduleStatus.equalsIgnoreCase("null") ) {
			if (icsSpinner.getSelectedItemPosition() == 3) {
				moduleStatus = "expertAnawers";
			} else if (icsSpinner.getSelectedItemPosition() == 1) {
				moduleStatus = "openQuestions";
			} else {
				moduleStatus = "myqanda";
			}
		}
		filterUtils = Utils.setFilterData(requestCode,resultCode,data,context,aQuery,moduleStatus,R.id.filterViewId,null,R.id.expertanswerlist,filterParentAdapter,moduleTag);
		// Marks the filter active, so removeFilter will later undo it.
		filterUtils.setFiltered(true);
	}
	@Override
	public void onAPIResponse(AppData appData, String requestTag) {
		if (requestTag.equals("SAERCH")) {
			AskandAnswerInitData askandAnswerInitData =(AskandAnswerInitData) appData;
			handleSearchData(askandAnswerInitData);
		}
		else if(requestTag.equals("ASK_AND_ANSWER_RECOMMENDED_TAG")){
			setRecommededQuestionList((AskandAnswerInitData)appData);
		}else{
			setList((AskandAnswerInitData)appData);
		}
	}
	/**
	 * Method to set list of recommended questions fetched from API.
	 */
	public void setRecommededQuestionList(AskandAnswerInitData data) {
		CommonUtils.showProgress(context, false);
		ListView listView = aQuery.id(R.id.expertanswerlist).getListView();
		Utils.listLoadMoreComplete(listView);
		if (data == null) {
			if (CommonConstants.IS_RECOMMENDED_FIRST_CALL) {
				CommonConstants.IS_RECOMMENDED_FIRST_CALL = false;
				listView
						.setAdapter(null);
			}

			CommonUtils
					.showToast(
							context,
							context.getResources().getString(
									R.string.NO_RESULT_FOUND));
		} else {
			ArrayList<AskandAnswerExpertQuestionList> sortedQuestionList = (ArrayList<AskandAnswerExpertQuestionList>) data
					.getQuestionList();
			Collections.sort(sortedQuestionList);
			CommonUtils.setAdapterView(aQuery);
			OpenQuestionListAdapter searchAdapter;
			AnalyticsHelper.trackGAEvent(new GAAnalytics(),
					new GAEvent(GAConstants.CATEGORY_ANA_OPEN_QUESTIONS, GAConstants.ACTION_ANA_FEED, GAConstants.LABEL_ANA_QUESTION)
					,context);
			if (CommonConstants.IS_RECOMMENDED_FIRST_CALL) { 
				CommonConstants.IS_RECOMMENDED_FIRST_CALL = false;
				// The total is read only on the first page. Later paging in onLoadMore compares
				// against it.
				totalQuestions = Integer.parseInt(data.getTOTALQUESTIONS());
				Utils.setViewVisibility(aQuery, CommonConstants.ID_OPEN_QUESTIONS);
				askandAnswerInitData = data;
				searchAdapter = new OpenQuestionListAdapter(context,
						R.layout.askandanswer_rowitem, data,
						listView);
				if (searchAdapter != null) {
					listView.setAdapter(searchAdapter);
				}
			} else {
				// Later pages are added to the data kept from the first page, and then the wrapped
				// adapter is notified.
				askandAnswerInitData.getQuestionList().addAll(data.getQuestionList());
				askandAnswerInitData.getUsersMap().putAll(data.getUsersMap());
				((ArrayAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
			}			
			((LoadMoreListView) listView).onLoadMoreComplete();
		}
	}

	private void handleSearchData(AskandAnswerInitData searchResultData) {
		// Runs only when there is a response with no error message and a total other than "0".
		// Each question adds one inflated row to questionCustomListView.
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (searchResultData != null
				&& searchResultData.getErrorMessage() == null) {
			if (!searchResultData.getTOTALQUESTIONS().trim().equals("0")) {			
				for (int i = 0; i < searchResultData.getQuestionList().size(); i++) {						
					final View convertView = layoutInflater.inflate(R.layout.e_autosearch_question_item, null);
					ViewHolderQuestions viewHolder = new ViewHolderQuestions(convertView);
					final AskandAnswerExpertQuestionList data = searchResultData.getQuestionList().get(i);
					String text = "what is newtons law???";			
					// Highlights the query inside the question text
					text = text.replaceAll("(?i)"+query, "<b>"+query+"</b>");		
					// The (?i) prefix matches the query case-insensitively, and each match is
					// wrapped in <b> tags, which Html.fromHtml turns into bold spans.
					final Spanned spanned = Html.fromHtml(text);
					viewHolder.tvQuestionText.setText(spanned);
					viewHolder.tvQuestionText.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View v) {						
						}
					});	 	
					 questionCustomListView.addView(convertView);
	            }
			}
		}		
	}
	
	/**
	 * Holds the question text view of one inflated search-result row, so the loop looks it up once
	 * per row.
	 */
	private class ViewHolderQuestions{
		public TextView tvQuestionText;
		public ViewHolderQuestions(View convertView) {
			tvQuestionText = (TextView)convertView.findViewById(R.id.tvQuestionText);
			
		}
	}

	@Override
	public void onInternalServerError(String api_MethodName, String requestTag) {
		Toast.makeText(context, api_MethodName, Toast.LENGTH_LONG).show();
	}
	@Override
	public void onAPIParsingException(JSONException exception, String requestTag) {
		Toast.makeText(context, exception.toString(), Toast.LENGTH_LONG).show();
	}
}

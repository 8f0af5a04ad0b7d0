/*
 * Shows the NCERT solutions for one chapter, with its subject, textbook and chapter ids read from
 * the launching intent. loadContent gets the chapter JSON from the cache manager or, failing that,
 * from the network through SolutionManager, whose answer arrives in onAPIResponse. Both paths
 * store the parsed content on QuavodorApplication, then run setUpData and initializeFragments to
 * fill questionPageList and place the question fragment and the question/exercise fragment. A
 * toolbar spinner lists the question pages, and choosing one runs updatePager and arrangeQuestion
 * on the spinner's selected item. The drawer and spinner helpers read ncertQuestionFragment and
 * questionPageList, so they depend on content having been set up first.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.viewpager.widget.ViewPager;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.analytics.mnAnalytics.MnActivityLifecycleCallbacks;
import com.quavodor.school.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.content.controller.adapters.NcertPagerAdapter;
import com.quavodor.school.modules.content.controller.fragments.FragmentLesson;
import com.quavodor.school.modules.content.controller.fragments.FragmentNcertQuestion;
import com.quavodor.school.modules.content.controller.fragments.FragmentQuestionAndExercise;
import com.quavodor.school.modules.content.model.data.ChapterNcertSolution;
import com.quavodor.school.modules.content.model.data.QuavodorContent;
import com.quavodor.school.modules.content.model.data.NcertQuestion;
import com.quavodor.school.modules.content.model.data.NcertQuestionGroup;
import com.quavodor.school.modules.content.model.data.NcertQuestionPage;
import com.quavodor.school.modules.content.model.data.SectionItem;
import com.quavodor.school.modules.content.model.listener.Group;
import com.quavodor.school.modules.content.model.manager.SolutionManager;
import com.quavodor.school.modules.content.model.parser.SolutionParser;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.quicklinks.model.data.QuickLinkData;
import com.quavodor.school.modules.quicklinks.model.manager.QuickLinkManager;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.FileUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NcertSolutionActivity extends BaseActivity implements MnActivityLifecycleCallbacks.ByPassPageViewTracking, 
									FragmentLesson.FragmentCallBackHandler, OnAPIResponseListener{

	/**
	 * Log tag used by the catch blocks that log an exception message and then finish the activity.
	 */
	private static final String NCERT_SOL_ACTIVITY_TAG = "ncert_sol_activity";
	private DrawerLayout mDrawerLayout;
	private ProgressBar mProgressBar;
	/**
	 * Tracks drawer state by hand. openCloseDrawer, closeShutter and the drawer listener callbacks
	 * each flip it, and the toggles trust it instead of asking the DrawerLayout.
	 */
	private boolean isOpen = false;
	/**
	 * Set by registerReceivers and cleared by unregisterReceivers, so the receiver is unregistered
	 * at most once.
	 */
	private boolean broadcastReceiverFlag = false;
	private int mCuricullumId;
	private int mBoardGradeId;
	private int mSubjectId;
	private int mTextbookId;
	private int mChapterId;
	private TextView mSpinnerTv;
	public Spinner mIcsSpinner;
	private FragmentNcertQuestion ncertQuestionFragment;
	private FragmentQuestionAndExercise questionAndExerciseFragment;
	private ChapterNcertSolution ncertSolutionContent;
	private SubjectData currrentSub;
	private TextbookData currTextBook;
	private List<NcertQuestionPage> questionPageList;
	private MenuItem menuItem;
	protected String TAG = "NcertSolutionActivity";
	/**
	 * Written by IcsAdapter just before each getCustomView call; it picks drop-down styling when
	 * true and closed-spinner styling when false.
	 */
	boolean isDropDown = false;
	private String mathJx;
	private List<NcertQuestion> ncertQuestionList;
	private BroadcastReceiver broadcastReceiver;
	private Dialog mDialog;
	/**
	 * When true, pageNo and questionId preselect the spinner page and the pager item, and the
	 * chapter is not added to recent quick links.
	 */
	boolean passed_from_search = false;
	/**
	 * Never null after getIntentValues, which defaults a missing extra to an empty string.
	 */
	private String pageNo;
	/**
	 * -1 when the intent carries no questionId; updatePager only searches for a question when it
	 * is not -1.
	 */
	private int questionId;
	
	public int getmSubjectId() {
		return mSubjectId;
	}

	public void setmSubjectId(int mSubjectId) {
		this.mSubjectId = mSubjectId;
	}

	public int getmTextbookId() {
		return mTextbookId;
	}

	public void setmTextbookId(int mTextbookId) {
		this.mTextbookId = mTextbookId;
	}

	public int getmChapterId() {
		return mChapterId;
	}

	public void setmChapterId(int mChapterId) {
		this.mChapterId = mChapterId;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	/**
	 * Returns an empty string rather than null, so callers can use the result without a null
	 * check.
	 */
	public String getMathJx() {
		if (mathJx != null)
			return mathJx;
		else
			return "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Clears FileManager's folder before any content for this chapter is loaded.
		FileManager.getInstance().clearFolder();
		mathJx = FileUtils.getMathJaxFile(this);
		// Any exception during setup is logged and closes the screen; for example, an intent
		// without extras throws inside getIntentValues.
		try {
			// Must run before loadContent and markAsRecentStudied, which read the ids it fills in.
			getIntentValues();			
			changeScreenOrientationForTablet10Inch(this);
			setContentView(R.layout.s_ncertsolution);
			mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
			CommonUtils.setProgressBarColor(this, mProgressBar);
            setUpActionBar();
            registerReceivers();
            // Either builds the fragments right away from cached content, or shows the progress
            // bar and waits for the network callbacks.
            loadContent();
		} catch (Exception e) {
			MLog.e(NCERT_SOL_ACTIVITY_TAG,e.getMessage());
			finish();
		}
	}
	
	/**
	 * this method initializes the ics spinner and setting the data to it.
	 */
	public void setUpIcsSpinner(){
		// Makes the spinner visible at a fixed width of 150dp, converted to pixels for this
		// device.
		mIcsSpinner.setVisibility(View.VISIBLE);
		mIcsSpinner.getLayoutParams().width = CommonUtils.convertDpToPixel(150, this);
		try{
			// With a null or empty page list, no adapter and no selection listener are attached.
			if ((questionPageList != null) && (questionPageList.size() > 0)) {
				IcsAdapter adapter = new IcsAdapter(NcertSolutionActivity.this,R.layout.drop_down_view, questionPageList, mIcsSpinner);
				mIcsSpinner.setAdapter(adapter);
				// Search preselection takes the first page whose trimmed page number matches
				// pageNo, ignoring case, and falls back to index 0. For example, pageNo " 12"
				// against pages ["10","11","12"] gives pos 2 and header "Page 12".
				if(passed_from_search&&!pageNo.equalsIgnoreCase("")){
					int pos = 0;
					for(int i=0;i<questionPageList.size();i++){
						if(questionPageList.get(i).getPageNo().trim().equalsIgnoreCase(pageNo.trim())){
							pos = i; 
							break;
						}
					}
					mIcsSpinner.setSelection(pos, false);
					mSpinnerTv.setText("Page " + questionPageList.get(pos).getPageNo());
				}
			// The selection listener is attached only after any initial selection has been set.
			mIcsSpinner.setOnItemSelectedListener(mSpinnerClickListener);
			}
		}catch(Exception e){
			MLog.e(NCERT_SOL_ACTIVITY_TAG, e.getMessage());
			finish();
		}
		try{
			// With exactly one page, the spinner background is removed because there is nothing to
			// choose.
			if(questionPageList.size() == 1){
				mIcsSpinner.setBackgroundResource(0);
			}
		}catch(Exception e){
			MLog.e(NCERT_SOL_ACTIVITY_TAG, e.getMessage());
			finish();
		}
		
		// Each touch logs a GA event. Returning true when there is one page consumes the touch so
		// the drop-down never opens; false lets the spinner handle it.
		mIcsSpinner.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				String categoryType = " ";
				
				categoryType = SharedPrefUtils.getCurrentPageType().toString();
				
				AnalyticsHelper.trackGAEvent(
				new GAAnalytics(),
				new GAEvent(categoryType, "Header_Center",
				"Page_Arrow_Tap"), NcertSolutionActivity.this);
				
				if(questionPageList.size()==1)
				return true;
				return false;
			}
		});
	}
	
	/**
	 * get the reference of the drawer layout object and applying various listeners on the drawer object.
	 */
	public void setUpDrawer() {		
		// The drawer slides in from the END edge, and openCloseDrawer and closeShutter open it
		// with the same gravity.
		mDrawerLayout = (DrawerLayout) findViewById(R.id.s_ncertsolution_drawer_layout);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.END);
		ActionBarDrawerToggle toggleDrawerState = new ActionBarDrawerToggle(
				this, /* host Activity */
				mDrawerLayout, /* DrawerLayout object */
				R.drawable.ic_drawer, /* nav drawer icon */
				R.string.drawer_open, /* "open drawer" description */
				R.string.drawer_close) /* "close drawer" description */
		{
			@Override
			public void onDrawerClosed(View drawerView) {
				// Re-enables touches on the question fragment's parent view, then resets the
				// fragment's drawer state. This needs ncertQuestionFragment, so
				// initializeFragments must already have run.
				CommonUtils.enableDisableViewGroup(getNcertQuestionFragmentInstance().ncertparent, true);
				isOpen = false;
				super.onDrawerClosed(drawerView);
				FragmentNcertQuestion questionFragment = getNcertQuestionFragmentInstance();
				MLog.e("DEBUG123-"+TAG, "NcertQuestionobj"+questionFragment);
				questionFragment.drawerReset();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				isOpen = true;
				// Disables the question content behind the open drawer so touches don't reach it.
				CommonUtils.enableDisableViewGroup(getNcertQuestionFragmentInstance().ncertparent, false);
				super.onDrawerOpened(drawerView);
			}
		};
		this.mDrawerLayout.setDrawerListener(toggleDrawerState);
	}


	/**
	 * Keeps the spinner hidden until setUpIcsSpinner shows it. Tapping the header text opens the
	 * spinner through performClick.
	 */
	private void setUpActionBar() {
		setupToolbar();
		View actionBarView = findViewById(R.id.rlActionBarView);
		mIcsSpinner = (Spinner) actionBarView.findViewById(R.id.ics_spinner);
		mIcsSpinner.setVisibility(View.GONE);
		mSpinnerTv = (TextView) actionBarView
				.findViewById(R.id.tvSpinnerText);
		mSpinnerTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIcsSpinner.performClick();
			}
		});
	}
	
	@Override
	protected void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
		toolbar.setContentInsetsAbsolute(0, 0);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
		}

		// The static offline flag is cleared here. Later, onAPIResponse and getNcertSolutionObj
		// read it to decide whether to persist content and whether a missing stored copy is an
		// error.
		OfflineUtils.isValidOfflineUser = false;
		// Offline toolbar styling is applied only when the offline user check passes and the saved
		// switch mode is on.
		if(OfflineUtils.validateUser() && SharedPrefUtils.getSwitchMode()){
			CommonUtils.setToolbarOfflineMode(this, "");
		}			

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_subject_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow goes through backButtonClick for analytics, and right_dragger toggles the
		// drawer. Any other item goes to the base class.
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			backButtonClick();
			return true;
		case R.id.right_dragger:
			openCloseDrawer();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Does nothing if setUpDrawer never ran. Otherwise it logs a GA event and toggles the drawer
	 * based on isOpen.
	 */
	private void openCloseDrawer() {
		if (mDrawerLayout != null) {
			String categoryType = " ";
			categoryType = SharedPrefUtils.getCurrentPageType().toString();
	        AnalyticsHelper
			.trackGAEvent(
					new GAAnalytics(),
					new GAEvent(
							categoryType,
							"Ncert_Question_Slider",
							"Header_More"), NcertSolutionActivity.this);
			if (!isOpen) {
				mDrawerLayout.openDrawer(Gravity.END);
				isOpen = true;
			} else {
				MLog.e("DEBUG123"+"-"+TAG,"close");
				mDrawerLayout.closeDrawers();
				isOpen = false;
			}
		}
	}
	
	/**
	 * Logs the header back tap under the current page type, then finishes.
	 */
	private void backButtonClick() {
		String categoryType = " ";
		categoryType = SharedPrefUtils.getCurrentPageType().toString();
		AnalyticsHelper
		.trackGAEvent(
				new GAAnalytics(),
				new GAEvent(
						categoryType,
						"Header_Back",
						"Header_Back"), NcertSolutionActivity.this);
		this.finish();
	}

	private void loadContent() {
		// Cached content is keyed by subject, textbook and chapter id.
		String ncertContent = QuavodorApplication.getInstance()
				.getCacheManager().getNcertContent(this, mSubjectId,
						mTextbookId, mChapterId);		
		if (!TextUtils.isEmpty(ncertContent)) {
			QuavodorContent content = null;
			// If parsing fails, content stays null and is stored as null. setUpData then falls
			// back to the copy in shared preferences.
			try {
				content = (new SolutionParser().parsedNcertTextbookSolData(
						ncertContent, ""));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			QuavodorApplication.getInstance().setContent(content);
			setUpData();			
			initializeFragments();
		} else {
			// This activity is the API listener, so the result arrives in onAPIResponse,
			// onInternalServerError or onAPIParsingException, each of which hides this progress
			// bar.
			showProgressBar(mProgressBar);
			SolutionParser cutcurrentParser = new SolutionParser(this,
					mSubjectId, mTextbookId, mChapterId);
			SolutionManager manager = new SolutionManager(cutcurrentParser,
					this);			
			manager.fetchSolutionModuleDataFromNw(this, mTextbookId, mChapterId,
					"ncert_solutions_content_request");
		}
	}

	private void getIntentValues() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		passed_from_search = this.getIntent().getExtras()
				.getBoolean("passed_from_search", false);
		questionId = this.getIntent().getIntExtra("questionId", -1);
		pageNo = getIntent().getStringExtra("pageNo");
		if(pageNo==null)
			pageNo = "";
		// Missing ids default to 0.
		mSubjectId = bundle.getInt("subjectId", 0);
		mTextbookId = bundle.getInt("textbookID", 0);
		mChapterId = bundle.getInt("chapter1d", 0);
		mBoardGradeId = bundle.getInt("gradeId", 0);
		mCuricullumId = bundle.getInt("curriculumId", 0);
		// A passed SubjectData overrides the subjectId extra read above.
		if (intent.hasExtra("passedSubject")) {
			currrentSub = (SubjectData) bundle
					.getSerializable("passedSubject");			
			mSubjectId = currrentSub.getSubjectId();
		}
		if (intent.hasExtra("passedTextbook")) {
			currTextBook = (TextbookData) bundle
					.getSerializable("passedTextbook");
		}
		// Only visits that don't come from search are recorded as recently studied, with "Chapter"
		// and "NCERT Solutions" as the fallback title and subtitle.
		if(!passed_from_search){
			String titleName = bundle.getString("title",
					"Chapter");
			String subTitleName = bundle.getString("subTitle",
					"NCERT Solutions");
			String imageUrl = bundle.getString("imageUrl", null);
			markAsRecentStudied(titleName, subTitleName, imageUrl);
		}

	}

	/**
	 * Builds a recent-type NCERT quick link from the current id fields, so the ids must be read
	 * before this runs.
	 */
	private void markAsRecentStudied(String title, String subTitle, String imageUrl) {
		QuickLinkData qData = QuickLinkData.getNcertQuickLink(
				QuickLinkData.getRecentTypeInstance(), title, subTitle,
				imageUrl, mSubjectId, mTextbookId, mChapterId);
		(new QuickLinkManager()).addRecentQuickLinkData(qData);
	}
	/**
	 * Content set on QuavodorApplication is cast to ChapterNcertSolution. When it is null,
	 * getNcertSolutionObj supplies the stored copy, and it also finishes the activity when an
	 * online user has none.
	 */
	private void setUpData() {
		ncertSolutionContent = (ChapterNcertSolution) QuavodorApplication
				.getInstance().getContent();
		if(ncertSolutionContent==null){
			ncertSolutionContent = getNcertSolutionObj();
		}
		questionPageList = ncertSolutionContent.getQuestionPageList();		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == 4) { //BACK KEY
			// Finishes immediately, and the key event still goes on to the base class.
			this.finish();			
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Unregisters the logout receiver, unbinds drawables from the question pager and clears the
	 * page list of the solution object from getNcertSolutionObj before the base teardown.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceivers();
		System.gc();
		if(getNcertQuestionFragmentInstance() != null)
			CommonUtils.unbindDrawables(getNcertQuestionFragmentInstance().mPager);
		if(getNcertSolutionObj() != null)
			getNcertSolutionObj().setQuestionPageList(null);
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsHelper.registerGA(this,"NCERT_Solutions_Screen");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsHelper.UnregisterGA(this);
	}
	
	@Override
	protected void onResume() {
		// Records the page type that the analytics calls in this class read through
		// SharedPrefUtils.
		SharedPrefUtils.putCurrentPageType(CommonConstants.CURRENT_PAGE_CATEGORY.NCERT_Consumption_Page);
		super.onResume();
		// Time spent on the referrer is sent as 0 when there is no referrer name. For example, a
		// null referrer with 42 seconds gives 0.
		int timeSpent = MnActivityLifecycleCallbacks.getInstance().getReferrerTimeSpentInSeconds();
		String refferer = MnActivityLifecycleCallbacks.getInstance().getReferrerName();
		if(refferer == null)
			timeSpent = 0;
		// Sends a PAGEVIEW event carrying the chapter's ids and the search questionId, which may
		// be -1.
		TrackingData trackingData = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("PAGEVIEW");
		trackingData.setScreenName("ncert_chapter_details");
		trackingData.setReferrer(refferer);
		trackingData.setReferrerTimeSpent(timeSpent);
		trackingData.setSubjectId(mSubjectId);
		trackingData.setTextBookId(mTextbookId);
		trackingData.setChapterId(mChapterId);
		trackingData.setQuestionId(questionId);
		InternalTrackingManager.getInstance().sendInternalTracking(trackingData);
	}
	
	private void unregisterReceivers() {
		if (broadcastReceiverFlag && broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
			broadcastReceiverFlag = false;
			broadcastReceiver = null;
		}
	}
	private void registerReceivers() {
		IntentFilter newFilter = new IntentFilter();
		broadcastReceiverFlag = true;
		newFilter.addAction("com.meritnaton.ACTION_LOGOUT");
		// Any broadcast matching the logout action in the filter closes this screen.
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		registerReceiver(broadcastReceiver, newFilter);
	}
	
	
	@Override
	public void onAPIResponse(AppData data, String requestUrl) {
		// The progress bar is hidden first, so it also goes away for null data, where nothing else
		// happens.
		hideProgressBar(mProgressBar);
		if (data != null) {
			// The cast comes before the success check so that the error message can be read on
			// failure.
			QuavodorContent content = (QuavodorContent) data;
			if (data.isSucceeded()) {				
				QuavodorApplication.getInstance().setContent(content);
				// Content is written to shared preferences only for users who are not offline.
				// getNcertSolutionObj reads that stored copy later.
				if(!OfflineUtils.isValidOfflineUser)
					SharedPrefUtils.writeObject(content,this);	
				setUpData();
				initializeFragments();
			} else {
				// A failure with an error message is handled by CommonUtils and closes the screen.
				// A failure without one leaves the screen open with no fragments.
				if(!TextUtils.isEmpty(content.getErrorMessage())){
					handleErrors(content);
					finish();
				}
			}
		}
	}
	
	private void handleErrors(QuavodorContent content){
		CommonUtils.handleErrorCases(content,this);
	}

	
	
	/**
	 * Runs only once ncertSolutionContent exists. It creates both fragments and places them in
	 * their containers in two separate transactions.
	 */
	private void initializeFragments() {
		if (ncertSolutionContent != null) {
			ncertQuestionFragment = new FragmentNcertQuestion();
			questionAndExerciseFragment = new FragmentQuestionAndExercise();
				getSupportFragmentManager().beginTransaction().replace(R.id.ll_fragment1, ncertQuestionFragment).commit();
				getSupportFragmentManager().beginTransaction().replace(R.id.ll_fragment2, questionAndExerciseFragment).commit();
			}
	}

	@Override
	public void onInternalServerError(String message, String requestUrl) {
		hideProgressBar(mProgressBar);
		// Shows the server message but keeps the activity open.
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onAPIParsingException(JSONException e, String message) {
		hideProgressBar(mProgressBar);
		e.printStackTrace();
	}

	@Override
	public void slideContent(int currentPage) {
		
	}

	@Override
	public List<String> getLessonNameList() {
		return null;
	}

	public int getGradeId() {
		return mBoardGradeId;
	}

	public int getCurriculumId() {
		return mCuricullumId;
	}

	/**
	 * Serves both the closed spinner and its drop-down from drop_down_view, labelling each row
	 * "Page " plus the page number. dropType 0 means drop-down and 1 means the closed view.
	 */
	public class IcsAdapter extends ArrayAdapter<NcertQuestionPage> {

		Context context;
		List<NcertQuestionPage> mpages;
		private Spinner icsSpinner;

		public IcsAdapter(Context context, int resourceId, List<NcertQuestionPage> mpages, Spinner icsspinner) {
			super(context, resourceId, mpages);
			this.context = context;
			this.mpages = mpages;
			this.icsSpinner = icsspinner;
		}		

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			isDropDown = true;
			return getCustomView(position, convertView, parent, 0);
		}

		@Override
		public void setNotifyOnChange(boolean notifyOnChange) {
			super.setNotifyOnChange(notifyOnChange);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			isDropDown = false;
			return getCustomView(position, convertView, parent, 1);
		}

		/**
		 * Reuses convertView when given one. Drop-down rows get selection-aware styling from
		 * CommonUtils with the spinner, and the closed view gets the default_back colour on both
		 * the text and the row.
		 */
		public View getCustomView(int position, View convertView, ViewGroup parent, int dropType) {

			View v = convertView;
			if (v == null) {
				LayoutInflater inflater = getLayoutInflater();
				v = inflater.inflate(R.layout.drop_down_view, parent, false);
			}
			TextView mSpinnerText = CommonUtils.getTextView(dropType, v);
			String page = mpages.get(position).getPageNo();
			MLog.e("DEBUG123-"+TAG,"pages "+page);
			mSpinnerText.setText("Page " + page);
			
			if(isDropDown){
				CommonUtils.setSpinnerBAckgroundSelection(context,dropType,position,mSpinnerText,v,icsSpinner);
			}
			else{
				mSpinnerText.setBackgroundColor(context.getResources().getColor(R.color.default_back));
				v.setBackgroundColor(context.getResources().getColor(R.color.default_back));
			}
			return v;
		}

	}	

	/**
	 * A page change updates the header text, then rebuilds the pager and the question list for the
	 * new page. Finally it resets the fragment's drawer and sets its updatedpage to 0, so both
	 * fragments must exist.
	 */
	private AdapterView.OnItemSelectedListener mSpinnerClickListener = new AdapterView.OnItemSelectedListener() {
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			String categoryType = " ";
			
			categoryType = SharedPrefUtils.getCurrentPageType().toString();
			AnalyticsHelper
			.trackGAEvent(
			new GAAnalytics(),
			new GAEvent(
			categoryType,
			"Header_Center",
			"Page_Selected"), NcertSolutionActivity.this);
			/*To Change the page text according to selected page from spinner*/
			NcertQuestionPage pageobj=(NcertQuestionPage)mIcsSpinner.getSelectedItem();				
			mSpinnerTv.setText("Page " + pageobj.getPageNo());
			
			/*To Change the page content according to selected page from spinner*/
			updatePager();
			
			arrangeQuestion();
			getNcertQuestionFragmentInstance().drawerReset();
			getNcertQuestionFragmentInstance().updatedpage=0;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {	}
	};
	/**
	 * Null until initializeFragments has run.
	 */
	public FragmentNcertQuestion getNcertQuestionFragmentInstance(){
		return ncertQuestionFragment;
	}
	
	/**
	 * Returns the solution saved in shared preferences. For an online user with nothing saved it
	 * shows a toast, finishes and returns null; otherwise it also makes the result the
	 * application's current content.
	 */
	public ChapterNcertSolution getNcertSolutionObj(){
		ChapterNcertSolution chapterSolObj;		
		chapterSolObj = SharedPrefUtils.getChapterncertsolution(getApplicationContext());
  		if(!OfflineUtils.isValidOfflineUser && chapterSolObj == null){
			Toast.makeText(this, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
			finish();
  		} else {
  			QuavodorApplication.getInstance().setContent(chapterSolObj);	
		}
		return chapterSolObj;
	}	
	
	/**
	 * Builds a new list for the selected page with its random questions first, then its exercise
	 * questions. It also stores that list through setList, so getList returns the most recent
	 * build. For example, 2 random and 3 exercise questions give 5 items, with indices 0 and 1
	 * being the random ones.
	 */
	private List<NcertQuestion> selectedPageQuestions() {
		List<NcertQuestion> questionsList = new ArrayList<NcertQuestion>();
		List<NcertQuestion> randomQuestionsList = null, exerciseQuestionsList = null;
		
		try{
			NcertQuestionPage currentPage = (NcertQuestionPage) mIcsSpinner.getSelectedItem();
			randomQuestionsList = currentPage.getAllRandomQuestions();
			exerciseQuestionsList = currentPage.getAllExerciseQuestions();
			if((randomQuestionsList != null) && (randomQuestionsList.size() > 0)) {
				questionsList.addAll(randomQuestionsList);
			}
			if((exerciseQuestionsList != null) && (exerciseQuestionsList.size() > 0)) {
				questionsList.addAll(exerciseQuestionsList);
			}
			MLog.e("DEBUG123-"+TAG, "loaded List"+questionsList);
			setList(questionsList);
			questionsList.size();
		}catch (Exception e) {
			MLog.e(NCERT_SOL_ACTIVITY_TAG,e.getMessage());
			finish();
		}				
			
		return questionsList;
	}

	/*To Change the page content according to selected page from spinner*/
	public void updatePager() {
		try{
		MLog.e("DEBUG123-"+TAG,"pager called");
		ViewPager mPager=getNcertQuestionFragmentInstance().mPager;
		MLog.e("DEBUG123-"+TAG,"pager"+mPager);
		if(mPager!=null)
		{
			if((mPager.getAdapter()==null)){
				NcertPagerAdapter adapter = new NcertPagerAdapter(
						NcertSolutionActivity.this, selectedPageQuestions());
				mPager.setAdapter(adapter);				
				mPager.getAdapter().notifyDataSetChanged();
			}else{
				((NcertPagerAdapter) mPager.getAdapter()).setQuestionList(selectedPageQuestions());
				mPager.getAdapter().notifyDataSetChanged();
				mPager.setCurrentItem(0, false);
			}
			// From search, the pager moves to the first question whose id equals questionId. This
			// calls selectedPageQuestions again, which rebuilds the list and overwrites getList.
			if(passed_from_search&&questionId!=-1){
				List<NcertQuestion> quesList = selectedPageQuestions();
				int pos = -1;
				for(int i=0;i<quesList.size();i++){
					if(quesList.get(i).getQuesId().intValue() == questionId){
						pos=i;
						break;
					}
				}
				mPager.setCurrentItem(pos);
			}
			
		}
		}catch(Exception e){
			MLog.e(NCERT_SOL_ACTIVITY_TAG,e.getMessage());
			finish();
		}
	}
	
	/**
	 * Rebuilds the pager with a fresh adapter for the selected page and positions it on the last
	 * question. For example, 5 questions give item 4.
	 */
	public void updatePreviousPager() {
		try{
			ViewPager mPager=getNcertQuestionFragmentInstance().mPager;
			if(mPager!=null)
			{
				MLog.e("DEBUG123-"+TAG,"hellotest"+selectedPageQuestions().size());
				mPager.setAdapter(new NcertPagerAdapter(
						NcertSolutionActivity.this, selectedPageQuestions()));				
				mPager.getAdapter().notifyDataSetChanged();
				mPager.setCurrentItem(selectedPageQuestions().size()-1, false);
			}
		}catch(NullPointerException e){
			Toast.makeText(NcertSolutionActivity.this, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public SubjectData getCurrSubject() {
		return currrentSub;
	}

	@Override
	public int getSubjectId() {
		return mSubjectId;
	}
	public void setList(List<NcertQuestion> list){
		ncertQuestionList=list;
	}
	public boolean isFromSearch(){
		return passed_from_search;
	}
	public List<NcertQuestion> getList(){
		return ncertQuestionList;
	}
	
	/**
	 * Walks the selected page's question groups. Each exercise group adds a SectionItem header
	 * with its exercise name, followed by its questions, to one flat sectioned list. Each other
	 * group's questions go to setQuestionList, so the last such group wins. For example, groups
	 * [random(2), exercise "Ex 1.1"(3)] give setQuestionList with 2 questions and a sectioned list
	 * of 4 items.
	 */
	public void arrangeQuestion() {
		try{
		List<NcertQuestion> questionList = null;
		ArrayList<Group> questionGroupList = new ArrayList<Group>();
		NcertQuestionPage currentPage = (NcertQuestionPage) mIcsSpinner
				.getSelectedItem();
		List<NcertQuestionGroup> ncertQuestionGroupList = currentPage
				.getNcertQuestionGroups();
		for (int i = 0; i < ncertQuestionGroupList.size(); i++) {
			if (ncertQuestionGroupList.get(i).getNcertQuestionType() == CommonConstants.NCERT_QUES_TYPE.EXERCISE_QUESTION) {
				questionGroupList.add(new SectionItem(ncertQuestionGroupList
						.get(i).getExerciseName()));
				questionGroupList.addAll(ncertQuestionGroupList.get(i)
						.getNcertQuestions());
			}
			else{					
					questionList = ncertQuestionGroupList.get(i).getNcertQuestions();
					questionAndExerciseFragment.setQuestionList(this,questionList);
			}
		}
		// The empty and null calls clear what the fragment showed for the previous page when the
		// new page has no exercise or no plain questions.
		if(questionGroupList.size() == 0)
		questionAndExerciseFragment.setSectioned(this, questionGroupList);
		if(questionList == null || questionList.size() == 0)
		questionAndExerciseFragment.setQuestionList(this,null);
		if (questionGroupList.size() > 0) {
			questionAndExerciseFragment.setSectioned(this, questionGroupList);
		}
		}catch(NullPointerException e){
			Toast.makeText(NcertSolutionActivity.this, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * Toggles the drawer using isOpen, like openCloseDrawer but without the analytics event.
	 */
	public void closeShutter() {
		if (mDrawerLayout != null) {
			if (!isOpen) {
				mDrawerLayout.openDrawer(Gravity.END);
				isOpen = true;
			} else {
				mDrawerLayout.closeDrawers();
				isOpen = false;
			}
		}
	}
	
	@Override
	public TextbookData getCurrentBook() {
		return currTextBook;
	}
	
	@Override
	public void sendBackReturnIntent() {
		setResult(RESULT_OK, new Intent());
		finish();
	}
	public interface CallBack {
		public void initializeQuesListFromSearch();
	}
	/**
	 * Callback that refreshes the pager and question list for the selected page
	 * when coming from search.
	 */
	public CallBack callBack = new CallBack() {			 
		@Override
		public void initializeQuesListFromSearch() {
			String categoryType = " ";			
			categoryType = SharedPrefUtils.getCurrentPageType().toString();
			AnalyticsHelper
			.trackGAEvent(
			new GAAnalytics(),
			new GAEvent(
			categoryType,
			"Header_Center",
			"Page_Selected"), NcertSolutionActivity.this);
			updatePager();
			arrangeQuestion();
			getNcertQuestionFragmentInstance().drawerReset();
			getNcertQuestionFragmentInstance().updatedpage=0;
		}
	}; 
}

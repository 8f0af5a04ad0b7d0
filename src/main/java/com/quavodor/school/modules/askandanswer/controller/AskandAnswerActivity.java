/*
 * The main ask-and-answer screen: it builds the toolbar with a filter spinner and an Ask action,
 * marks tab 1 of the bottom navigation bar, and hands list, filter and comment work to an
 * AskandAnswerUtils created in initializeView. onCreate registers a logout receiver, records the
 * display size, inflates the layout and then calls initializeView. askandAnswerUtils stays null
 * until that point, so the public pass-through methods and onResume depend on onCreate having
 * finished. Results from the ask screen (request 2) and the filter (request 1) are passed back to
 * the utils object. It extends the application-level BaseActivity, so it registers its own logout
 * receiver.
 */
package com.quavodor.school.modules.askandanswer.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.facebook.AppEventsLogger;
import com.quavodor.school.R;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAConstants;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.askandanswer.utils.AskandAnswerUtils;
import com.quavodor.school.modules.askandanswer.utils.CustomEditText;
import com.quavodor.school.modules.askandanswer.utils.MyQandAUtils;
import com.quavodor.school.utils.CommonUtils;

public class AskandAnswerActivity extends BaseActivity  {

	/**
	 * Bound to this activity, so its id lookups search the content view and only find anything
	 * after setContentView has run.
	 */
	private AQuery aQuery = new AQuery(this);
	private BroadcastReceiver broadcastReceiver;
	/**
	 * Static, so it is shared across instances and other classes can read it; it is set to true in
	 * onResume.
	 */
	public static boolean activityResumed = false;

	//Bottom navigation bar
	private AHBottomNavigation mBottomNavTabs;
	private boolean bReceiversRegistered = false;

	private AskandAnswerUtils askandAnswerUtils;
	/**
	 * Public display size in pixels, filled in onCreate before the layout is inflated.
	 */
	public int width,height;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Registered first, so a logout broadcast finishes this screen even while it is still
		// being set up.
		registerReceivers();
		Display display = getWindowManager().getDefaultDisplay(); 
		 width =display.getWidth();
		 height=display.getHeight();
		setContentView(R.layout.askandanswer_expertanswer);

		//Code for Bottom Navigation Bar
		mBottomNavTabs = (AHBottomNavigation) findViewById(R.id.bottomNavTabs);
		// Index 1 is the tab that belongs to this screen; onResume selects the same index again.
		CommonUtils.setUpBottomNavBar(mBottomNavTabs,this,1);

		initializeView();
		// The start intent must carry extras, because getExtras() is dereferenced here without a
		// null check.
		MLog.e("DEBUG123-","Filter is removed or not intent "+""+getIntent().getExtras().getString("boardId"));

		setToolbarColor();
	}
	@Override
	protected void onStart(){
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * pos must be a valid index into the spinner's adapter.
	 */
	public void setSpinnerItem(int pos){

		askandAnswerUtils.getIcsSpinner().setSelection(pos);

	}

	public void nullIfyListAdapter(){
		askandAnswerUtils.nullIfyListAdapter();
	}

	public void setPosition(int pos){

		askandAnswerUtils.setPosition(pos);

	}

	@Override
	protected void onNewIntent(Intent intent) {			
		super.onNewIntent(intent);		
		// A reused instance gets a new intent here instead of being recreated, so the
		// open-question list is filtered again using the optional "ask" extra.
		MLog.e("DEBUG123-", "Filter is removed or not intentsak value on intent value" +(intent.getExtras() != null ? intent.getExtras().getString("ask") : null));
		String ask = null;
		// The catch absorbs the NullPointerException thrown when the intent has no extras, which
		// leaves ask null.
		try{
			ask = intent.getExtras().getString("ask");			
		}catch(Exception e){

		}
		// Both branches pass ask as it is, so null reaches setFilteredOpenQuestions whenever the
		// extra is absent.
		if(ask!=null)
			askandAnswerUtils.setFilteredOpenQuestions(intent, ask, null);
		else
			askandAnswerUtils.setFilteredOpenQuestions(intent, null, null);
	}




	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);		
		// The top shadow view is hidden once the window gains focus, and it stays hidden
		// afterwards.
		if(hasFocus){
			aQuery.id(R.id.shadowViewTopId).gone();
		}
	}

	@Override
	public boolean hasWindowFocus() {
		return super.hasWindowFocus();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any popup held by MyQandAUtils is cancelled on every touch before normal dispatch; the
		// null checks cover touches that arrive before initializeView or when no MyQandAUtils
		// exists.
		if(askandAnswerUtils!=null){
			MyQandAUtils myQandAUtils = askandAnswerUtils.getMyQandAUtilsObject();
			if(askandAnswerUtils!=null){
				if(myQandAUtils!=null){
					myQandAUtils.cancelPopUp();
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}


	public void initializeView() {

		MLog.e("DEBUG123-","initializeView"+getIntent().getExtras());
		setToolbarViews(AskandAnswerActivity.this,true, false, false, "", false, false, null);

		// The spinner and the action label are looked up inside the toolbar view rather than the
		// whole layout, so both ids must live under rlActionBarView.
		View view=findViewById(R.id.rlActionBarView);
		Spinner icsSpinner = (Spinner) view.findViewById(R.id.ics_spinner);
		AQuery	aQueryList = new AQuery(view);		

		TextView getExpertAnswerText = (TextView) view.findViewById(R.id.toolbarActionTv);
		getExpertAnswerText.setText(getResources().getString(R.string.ask));
		getExpertAnswerText.setVisibility(View.VISIBLE);
		getExpertAnswerText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				askButtonClick(v);
			}
		});

		// The utils object is built last, after the toolbar views and progress bar are ready,
		// because it receives the spinner and toolbar view.
		CommonUtils.setProgressBarColor(this, (ProgressBar)findViewById(R.id.progressBar));

		//setting the custom spinner to the actionbar		 
		askandAnswerUtils=new AskandAnswerUtils(AskandAnswerActivity.this,icsSpinner,aQuery,view);
	}

	/**
	 * Logs the analytics event and then opens AskQuestionActivity; the final argument 2 matches
	 * the request code that onActivityResult sends to setCommentData.
	 */
	public void askButtonClick(View v) {

		AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(GAConstants.CATEGORY_ANA_TOP_HEADER, GAConstants.ACTION_ANA_ASk_QUESTION, GAConstants.LABEL_ANA_CLICK), this);

		Bundle bundle = new Bundle();
		bundle.putString("ask_question", "ask_question");
		CommonUtils.openActivity(this, null, AskQuestionActivity.class, false,bundle,2);


	}

	/**
	 * This copy is needed because the parent class is the application-level BaseActivity, not the
	 * askandanswer one that registers the same receiver.
	 */
	private void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter();		
		bReceiversRegistered = true;
		intentFilter.addAction("com.meritnaton.ACTION_LOGOUT");
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		registerReceiver(broadcastReceiver, intentFilter);
	}

	/**
	 * The search field is cast to CustomEditText, so the layout must declare askeditSearch as that
	 * type; focus is cleared and the keyboard hidden before the receiver is removed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		((CustomEditText)aQuery.id(R.id.askeditSearch).getEditText()).clearEdittextFocus();
		CommonUtils.hideKeyBoard(aQuery.id(R.id.askeditSearch).getEditText(), this);
		unregisterReceivers();
	}

	/**
	 * deactivateApp here pairs with activateApp in onResume, so the Facebook app-event session
	 * follows this screen's visibility.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		((CustomEditText)aQuery.id(R.id.askeditSearch).getEditText()).clearEdittextFocus();
		CommonUtils.hideKeyBoard(aQuery.id(R.id.askeditSearch).getEditText(), this);
		AppEventsLogger.deactivateApp(this);
	}

	private void unregisterReceivers() {
		if (bReceiversRegistered && broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
			bReceiversRegistered = false;
			broadcastReceiver = null;
		}
	}

	/**
	 * notifyAdapter runs on every resume, so returning from another screen refreshes the list.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		activityResumed = true;
		askandAnswerUtils.notifyAdapter();
		AppEventsLogger.activateApp(this);

		// A null tab bar is looked up and set up again; otherwise tab 1 is just reselected.
		if(mBottomNavTabs != null)
			mBottomNavTabs.setCurrentItem(1);
		else
		{
			mBottomNavTabs = (AHBottomNavigation) findViewById(R.id.bottomNavTabs);
			CommonUtils.setUpBottomNavBar(mBottomNavTabs,this,1);
		}
	}

	/**
	 * Request 2 (ask screen) and request 1 (filter) act only on RESULT_OK; the web view request
	 * runs its slide-back animation whatever the result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {				
			askandAnswerUtils.setCommentData(data);			
		} else if(requestCode == 1 && resultCode == Activity.RESULT_OK) {				
			askandAnswerUtils.setFilterData(requestCode,resultCode,data,null);						
		}else if(requestCode==CommonConstants.WEBVIEW_ACTIVITY_REQUEST_CODE){			
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);			
		}	
	}

}

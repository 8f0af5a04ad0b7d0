/*
 * Runs the ask-and-answer search screen. onCreate sets up a toolbar whose home button shows a
 * close icon, creates SearchUtils with this activity and a shared AQuery, and registers a local
 * broadcast receiver that closes the screen; onDestroy unregisters that receiver. onResume calls
 * searchUtils on every resume, so initializeView must have run in onCreate before the first
 * resume. Results from launched screens go either to searchUtils' filter handling or to a refresh
 * of the search list, chosen by request code.
 */
package com.quavodor.school.modules.askandanswer.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.androidquery.AQuery;
import com.facebook.AppEventsLogger;
import com.quavodor.school.R;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAConstants;
import com.quavodor.school.modules.askandanswer.BaseActivity;
import com.quavodor.school.modules.askandanswer.utils.SearchUtils;
import com.quavodor.school.modules.askandanswer.utils.Utils;

import org.json.JSONException;

public class SearchActivity extends BaseActivity{
	private SearchUtils searchUtils;
	/**
	 * Bound to this activity; it is shared with SearchUtils and also used in onActivityResult to
	 * look up the search list view.
	 */
	private AQuery aQuery = new AQuery(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.askandanswer_search);
		initializeView();
		setLocalBroadCastToFinish();
	}

	private void setLocalBroadCastToFinish() {
		// Both actions go to the same receiver, so either broadcast, for example a question being
		// posted from another screen, closes this search screen.
		IntentFilter filter = new IntentFilter("OnSwipeForNextTest");
		filter.addAction("question_posted");
		LocalBroadcastManager.getInstance(SearchActivity.this).registerReceiver(
				mMessageReceiver, filter);
	}

	
	/**
	 * The intent's action and extras are not read; any broadcast matching the filter simply
	 * finishes the activity.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	
	
	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}
	
	/**
	 * Delegates to searchUtils, so it only works after initializeView has created it.
	 */
	public void nullIfyListAdapter(){
		searchUtils.nullIfyListAdapter();
	}

	public void initializeView() {
		// The toolbar becomes the support action bar first; searchUtils is created here, before
		// onResume uses it.
		setupToolbar();
		searchUtils = new SearchUtils(this,aQuery);
		setSerachViewToolBar(this);
	}

	@Override
	protected void setupToolbar() {		
		Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
		// Zero insets let the toolbar content start flush against its edges.
		toolbar.setContentInsetsAbsolute(0, 0);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            // The up arrow is drawn as a close icon; a press arrives as android.R.id.home and
            // finishes the screen.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
		}
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true when the home item was handled here; every other item returns whatever the
		// superclass reports.
		boolean returnval = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			returnval = super.onOptionsItemSelected(item);
			break;
		}
		return returnval;
	}
	
	public void closeButtonClick(View v){
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 is handled only when data is present; request 0 with null data matches neither
		// branch and does nothing. Request 2 needs RESULT_OK before the search list is refreshed.
		if (data != null && requestCode == 0) {
			searchUtils. setFilterData(requestCode, resultCode, data);
		} else if (requestCode == 2 && resultCode == SearchActivity.RESULT_OK) {
			Utils.notify_List_Adapter_On_Add_Answer(aQuery.id(R.id.listSearch).getListView());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsHelper.registerGA(this, GAConstants.CATEGORY_ANA_SEARCH);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsHelper.UnregisterGA(this);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; without it the local broadcast manager would
		// keep referencing the destroyed activity.
		LocalBroadcastManager.getInstance(SearchActivity.this).unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so changes made in screens opened from the list appear when the
		// user comes back.
		searchUtils.notifyAdapter();
		AppEventsLogger.activateApp(this);
		trackAskAndAnsSearchEvent();
	}
	
	private void trackAskAndAnsSearchEvent() {
		com.quavodor.school.dashboard.feed.utils.Utils meriUtils = new com.quavodor.school.dashboard.feed.utils.Utils();
		
		try {
			// Only the event name and context are supplied; the other arguments are null. A
			// JSONException is printed and ignored, so a tracking failure does not interrupt
			// onResume.
			meriUtils.trackApplicationEvents("ask_ans_search", false, SearchActivity.this, 
					null, null, null, null, null, null, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}

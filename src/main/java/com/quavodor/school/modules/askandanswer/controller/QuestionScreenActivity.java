/*
 * Hosts the question list screen. onCreate registers a logout receiver, sets the layout, builds
 * the UI through QuestionScreenUtils, and sends an analytics screen view tagged with the user's
 * type, curriculum and grade. onResume and onPause switch Facebook app events on and off, and each
 * resume also logs a question_detail event. onStart and onStop register and unregister analytics,
 * and onDestroy removes the receiver. A RESULT_OK from any started activity rebuilds the screen,
 * and a logout broadcast closes it.
 */
package com.quavodor.school.modules.askandanswer.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.facebook.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.common.MLog;
import com.quavodor.school.dashboard.feed.utils.Utils;
import com.quavodor.school.modules.askandanswer.utils.QuestionScreenUtils;

import org.json.JSONException;

public class QuestionScreenActivity extends BaseActivity {

    private AQuery aQuery = new AQuery(this);
    private TextView headerText;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Guards unregisterReceivers so unregisterReceiver runs at most once per registration, since
     * Android throws IllegalArgumentException for a receiver that is not registered.
     */
    private boolean bReceiversRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set and released in onDestroy, so the screen closes on
        // logout for its whole lifetime.
        registerReceivers();
        setContentView(R.layout.askandanswer_questionlist);
        initializeUi();
        
        Tracker t = ((QuavodorApplication) getApplication()).getTracker();
        t.setScreenName(GAConstants.CATEGORY_ANA_QUESTION_SCREEN);
        // Custom dimensions 1, 2 and 3 carry user type, curriculum name and grade name from the
        // app-wide user profile.
        t.send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, QuavodorApplication.getInstance().getUserProfile().getProfile().getUserType().toString())
                .setCustomDimension(2, QuavodorApplication.getInstance().getUserProfile().getProfile().getCurriculumName())
                .setCustomDimension(3, QuavodorApplication.getInstance().getUserProfile().getProfile().getGradeName())
                .build());
        MLog.e("DEBUG123-", "QuestionScreenActivityscreen");
    }

    private void unregisterReceivers() {
        if (bReceiversRegistered && broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            bReceiversRegistered = false;
            broadcastReceiver = null;
        }
    }

    /**
     * Uses the search toolbar as the action bar with zero insets and an up arrow, and titles it
     * only when an action bar exists.
     */
    public void setToolBar(String headerTitle) {

        Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(headerTitle);
        }
    } 

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval = true;
        switch (item.getItemId()) {
        // The up arrow just finishes this activity rather than navigating to a parent screen.
        case android.R.id.home:
            finish();
            break;
        default:
            retval = super.onOptionsItemSelected(item);
            break;
        }
        return retval;
    }
    @Override
    protected void onPause() {
        super.onPause();

        AppEventsLogger.deactivateApp(this);

    }
    @Override
    protected void onResume() {
        super.onResume();

        AppEventsLogger.activateApp(this);
        trackQuesDetailEvent();
    }

    private void trackQuesDetailEvent() {
        // The questionId extra is null when the starting intent does not carry it, and it is
        // passed to the tracker as is.
        String queId = getIntent().getStringExtra("questionId");

        try {
            // Runs on every resume, so returning from another activity logs the event again.
            new Utils().trackApplicationEvents("question_detail",
                    false, this, null, null, null, queId, null, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
    }

    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.meritnaton.ACTION_LOGOUT");
        // Set before the receiver is created, so the flag and broadcastReceiver stay paired for
        // unregisterReceivers.
        bReceiversRegistered = true;
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    public void initializeUi() {
        // All UI setup happens in the constructor; the instance itself is not kept.
        new QuestionScreenUtils(this, aQuery, headerText);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK rebuilds the whole screen, with its data and views, by
        // running the same setup as onCreate.
        if (resultCode == RESULT_OK) {
           
            new QuestionScreenUtils(this, aQuery, headerText);         
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHelper.registerGA(this, GAConstants.CATEGORY_ANA_QUESTION_SCREEN);
    }
    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsHelper.UnregisterGA(this);
    }
    
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {         
            finish();
           
        }       
    };
}

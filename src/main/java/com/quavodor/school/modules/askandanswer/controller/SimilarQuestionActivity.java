/*
 * Shows the "similar questions found" screen: it inflates the question-list layout, sets up a
 * back-enabled toolbar and hands the activity and its AQuery to SimilarQuestionUtils. Lifecycle
 * callbacks come in pairs: GA registration in onStart is undone in onStop, and Facebook app-event
 * activation in onResume is undone in onPause. Each resume also prunes flagged items from the list
 * and logs a "similar_question" app event. On destroy a back-navigation GA event is sent, and the
 * shared ask-and-answer init data is cleared only if the activity is finishing.
 */
package com.quavodor.school.modules.askandanswer.controller;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.androidquery.AQuery;
import com.facebook.AppEventsLogger;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.askandanswer.utils.SimilarQuestionUtils;
import com.quavodor.school.modules.askandanswer.utils.Utils;

import org.json.JSONException;

public class SimilarQuestionActivity extends BaseActivity implements OnAPIResponseListener {

    /**
     * Bound to this activity; the same instance is passed to SimilarQuestionUtils and reused in
     * onResume to reach the list view.
     */
    private AQuery aQuery = new AQuery(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	setContentView(R.layout.askandanswer_questionlist);
        // Must follow setContentView, because setupToolbar looks up the toolbar in the inflated
        // layout and would get null before it.
        initializeUi();
    }
    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHelper.registerGA(this, GAConstants.ACTION_ANA_SIMILAR_QUESTION_FOUND);
    }
    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsHelper.UnregisterGA(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }
    public void initializeUi() {
        setupToolbar();
        // The helper is not kept; everything it needs comes from the activity and aQuery passed
        // in.
        new SimilarQuestionUtils(this, aQuery);
    }
    @Override
    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
        // Drops the toolbar's default start and end insets so its content sits flush with the
        // edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources()
                    .getString(R.string.Similar_Questions_Found));
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	boolean ret = false;
	switch (item.getItemId()) {
	// The toolbar's up arrow closes this screen and reports the item as handled; any other item
	// goes to the default handling.
	case android.R.id.home:
	    finish();
	    ret = true;
	    break;
	default:
	    ret = super.onOptionsItemSelected(item);
	}
	return ret;
    }
    @Override
    public void onAPIResponse(AppData t, String requestType) {
    }
    @Override
    public void onInternalServerError(String error, String requestType) {
    }
    @Override
    public void onAPIParsingException(JSONException e, String requestType) {
    }
    private View.OnClickListener mClickListener = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	    finish();
	}
    };
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, so flagged entries never
        // stay visible.
        Utils.removeFlagedObject(aQuery.id(R.id.similarquestionlist).getListView());
        AppEventsLogger.activateApp(this);
        trackSimilarQuesScreen();
        
    }
    private void trackSimilarQuesScreen() {
        try{
            
            com.quavodor.school.dashboard.feed.utils.Utils feedUtilInstance = new com.quavodor.school.dashboard.feed.utils.Utils();
            // A JSONException from building the event is only logged, so a tracking failure never
            // stops the screen from showing.
            feedUtilInstance.trackApplicationEvents("similar_question", false, this, null, null, null, null, null, null, null);
        }
        catch (JSONException jsonException){
            jsonException.printStackTrace();
        }
        
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The broadcast goes out for every key press, not just Back, before the default key
        // handling runs.
        Utils.sendBroadCast(this);
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        /*
         * sending the data on Back pressed
         */
        Utils.setGAEvent(GAConstants.CATEGORY_ANA_ASk_QUESTION,
                GAConstants.ACTION_ANA_SIMILAR_QUESTION_FOUND,
                GAConstants.LABEL_ANA_BACK,
                this);
        // Clears the shared ask-and-answer init data once this activity finishes, not when the
        // system recreates it.
        if (isFinishing()) {
            QuavodorApplication.getInstance().setAskandAnswerInitData(null);
        }
    }
}

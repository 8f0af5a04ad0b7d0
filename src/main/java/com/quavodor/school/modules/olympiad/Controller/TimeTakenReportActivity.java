/*
 * Shows a test's answered questions split four ways by correctness and by speed, plus a ring for
 * how many questions were attempted. onCreate reads the subject color, builds the toolbar and
 * views, shows a progress dialog and asks TestManager for the report, with this activity as the
 * listener. onAPIResponse receives a map of lists, keeps four of them in fields, and fills in the
 * counts, the ring and the attempts text. Each card's click handler reads one of those fields and
 * opens TimeTakenReportDetailsActivity with that list. The views must be bound before the request
 * is sent, because the response writes straight into them.
 */
package com.quavodor.school.modules.olympiad.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.widgets.CircleProgressBar;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.olympiad.TestManager;
import com.quavodor.school.modules.olympiad.TestParser;
import com.quavodor.school.modules.olympiad.model.TestTimeReportData;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class TimeTakenReportActivity extends BaseActivity
        implements OnAPIResponseListener, BaseActivity.onProgressDialogDismissListener {
    /**
     * Color resource id taken from the intent, defaulting to -1. It colors the toolbar and the
     * ring and is passed on to the details screen, so the caller must supply a real color resource
     * for getColor to resolve.
     */
    private int subjectColorId;
    /**
     * The four category lists stay null until a successful response arrives. The click handlers
     * check for null, so a tap before then does nothing.
     */
    private ArrayList<TestTimeReportData> correctLessTimeTakenList;
    private ArrayList<TestTimeReportData> correctMoreTimeTakenList;
    private ArrayList<TestTimeReportData> wrongLessTimeTakenList;
    private ArrayList<TestTimeReportData> wrongMoreTimeTakenList;
    private CircleProgressBar custom_progressBar;
    private TextView tv_progress_bar_text;
    private TextView tvCorrectFast;
    private TextView tvCorrectandslow;
    private TextView tvinCorrectandfast;
    private TextView tvinCorrectandslow;

    private static final String TAG = "TimeTakenReportActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.test_time_taken_report_activity);
        // Read before setupToolbar and initializeView, because both pass it to getColor.
        subjectColorId = getIntent().getIntExtra("subjectColorId", -1);
        setupToolbar();
        initializeView();
        TestManager testManager = new TestManager(new TestParser(), this);
        // The dialog is hidden again in onAPIResponse or onInternalServerError.
        showProgressDialog(this);
        // testId and testUserId default to -1 when absent. The tag must match the string checked
        // in onAPIResponse, or the response is ignored.
        testManager.doTimewiseReport("REQUEST_TAG_GET_TIMEREPORT", getIntent().getIntExtra("testId", -1), getIntent().getIntExtra("testUserId", -1));
    }

    private void initializeView() {
        custom_progressBar = findViewById(R.id.custom_progressBar);
        tv_progress_bar_text = findViewById(R.id.tv_progress_bar_text);
        tvCorrectFast = findViewById(R.id.tvCorrectFast);
        tvCorrectandslow = findViewById(R.id.tvCorrectandslow);
        tvinCorrectandfast = findViewById(R.id.tvinCorrectandfast);
        tvinCorrectandslow = findViewById(R.id.tvinCorrectandslow);
        custom_progressBar.setColor(getResources().getColor(subjectColorId));
        // A card opens the details screen only when its list is non-empty. It passes the color, a
        // title and the list under the key "slowandfast", which the details screen reads back; the
        // title becomes that screen's toolbar title.
        findViewById(R.id.cvCorrectFast).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (correctLessTimeTakenList != null && correctLessTimeTakenList.size() > 0) {
                    Intent oIntent = new Intent(TimeTakenReportActivity.this, TimeTakenReportDetailsActivity.class);
                    Bundle oBundle = new Bundle();
                    oIntent.putExtra("subjectColorId", subjectColorId);
                    oIntent.putExtra("title", "Correct and Fast");
                    // ArrayList is Serializable, but its elements must be Serializable too for the
                    // bundle to be written.
                    oBundle.putSerializable("slowandfast", correctLessTimeTakenList);
                    oIntent.putExtras(oBundle);
                    startActivity(oIntent);

                }
            }
        });


        // Same as the first card, but for the correct and slow list.
        findViewById(R.id.cvCorrectandslow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (correctMoreTimeTakenList != null && correctMoreTimeTakenList.size() > 0) {
                    Intent oIntent = new Intent(TimeTakenReportActivity.this, TimeTakenReportDetailsActivity.class);
                    Bundle oBundle = new Bundle();
                    oIntent.putExtra("subjectColorId", subjectColorId);
                    oIntent.putExtra("title", "Correct and Slow");
                    oBundle.putSerializable("slowandfast", correctMoreTimeTakenList);
                    oIntent.putExtras(oBundle);
                    startActivity(oIntent);
                }
            }
        });


        // Same pattern for the incorrect and fast list.
        findViewById(R.id.cvinCorrectandfast).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wrongLessTimeTakenList != null && wrongLessTimeTakenList.size() > 0) {
                    Intent oIntent = new Intent(TimeTakenReportActivity.this, TimeTakenReportDetailsActivity.class);
                    Bundle oBundle = new Bundle();
                    oIntent.putExtra("subjectColorId", subjectColorId);
                    oIntent.putExtra("title", "Incorrect and Fast");
                    oBundle.putSerializable("slowandfast", wrongLessTimeTakenList);
                    oIntent.putExtras(oBundle);
                    startActivity(oIntent);
                }

            }
        });

        // Same pattern for the incorrect and slow list.
        findViewById(R.id.cvinCorrectandslow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wrongMoreTimeTakenList != null && wrongMoreTimeTakenList.size() > 0) {
                    Intent oIntent = new Intent(TimeTakenReportActivity.this, TimeTakenReportDetailsActivity.class);
                    Bundle oBundle = new Bundle();
                    oIntent.putExtra("subjectColorId", subjectColorId);
                    oIntent.putExtra("title", "Incorrect and Slow");
                    oBundle.putSerializable("slowandfast", wrongMoreTimeTakenList);
                    oIntent.putExtras(oBundle);
                    startActivity(oIntent);
                }
            }
        });

    }

    @Override
    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The subject color is applied first, and the offline theme may override it below.
        toolbar.setBackgroundColor(getResources().getColor(subjectColorId));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The shared offline flag is cleared first. The offline theme color replaces the subject
        // color only when validateUser and the switch mode both return true.
        OfflineUtils.isValidOfflineUser = false;
        if (OfflineUtils.validateUser() && SharedPrefUtils.getSwitchMode()    ) {
            if (toolbar != null) {
                toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.offline_color_theme));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            // The up arrow finishes this screen and returns to whatever launched it.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onAPIResponse(AppData response, String requestTag) {
        hideProgressDialog();
        // Kept as a float so that the ratio worked out later divides in floating point rather than
        // in integer arithmetic.
        float totalquestionSolved = 0;
        // A failed response or an unknown tag leaves every counter and the ring at its layout
        // default.
        if (response != null) {
            if (response.isSucceeded()) {
                if ("REQUEST_TAG_GET_TIMEREPORT".equals(requestTag)) {
                    // The map is keyed 0 to 4: correct-fast, correct-slow, incorrect-fast,
                    // incorrect-slow, then the skipped questions. get(0) autoboxes to an Integer,
                    // so it matches Integer keys.
                    HashMap TestTimeReportlist = (HashMap) response.getData();
                    correctLessTimeTakenList = (ArrayList<TestTimeReportData>) TestTimeReportlist.get(0);
                    correctMoreTimeTakenList = (ArrayList<TestTimeReportData>) TestTimeReportlist.get(1);
                    wrongLessTimeTakenList = (ArrayList<TestTimeReportData>) TestTimeReportlist.get(2);
                    wrongMoreTimeTakenList = (ArrayList<TestTimeReportData>) TestTimeReportlist.get(3);
                    ArrayList skippedList = (ArrayList) TestTimeReportlist.get(4);
                    // A null or empty list is skipped, so its text view keeps its layout text and
                    // it adds nothing to the total.
                    if (correctLessTimeTakenList != null && correctLessTimeTakenList.size() > 0) {
                        totalquestionSolved = totalquestionSolved + correctLessTimeTakenList.size();
                        tvCorrectFast.setText("" + correctLessTimeTakenList.size());
                    }
                    if (correctMoreTimeTakenList != null && correctMoreTimeTakenList.size() > 0) {
                        totalquestionSolved = totalquestionSolved + correctMoreTimeTakenList.size();
                        tvCorrectandslow.setText("" + correctMoreTimeTakenList.size());
                    }
                    if (wrongLessTimeTakenList != null && wrongLessTimeTakenList.size() > 0) {
                        totalquestionSolved = totalquestionSolved + wrongLessTimeTakenList.size();
                        tvinCorrectandfast.setText("" + wrongLessTimeTakenList.size());
                    }
                    if (wrongMoreTimeTakenList != null && wrongMoreTimeTakenList.size() > 0) {
                        totalquestionSolved = totalquestionSolved + wrongMoreTimeTakenList.size();
                        tvinCorrectandslow.setText("" + wrongMoreTimeTakenList.size());
                    }
                    // Skipped questions count toward the total but not toward the solved count.
                    // For example, lists of sizes 3, 2, 1 and 1 with 3 skipped give 7 solved and a
                    // total of 10.
                    float totalQuestion = totalquestionSolved + (skippedList == null ? 0 : skippedList.size());
                    // Guards the division. With no questions at all, the ring and the text are
                    // left unchanged.
                    if (totalQuestion > 0) {
                        // Continuing the example, 7 / 10 gives a ratio of 0.7, and the percentage
                        // passed to the ring is 70.
                        float ratio = totalquestionSolved / totalQuestion;
                        float percentage = ratio * 100;
                        custom_progressBar.setProgressWithAnimation(percentage);
                        MLog.e(TAG,"percentage"+ratio);
                        MLog.e(TAG," actuall percentage"+percentage);

                        // The int casts drop the ".0" a float would print, so the example shows
                        // "7/10 Attempts".
                        tv_progress_bar_text.setText(((int) totalquestionSolved + "/" + (int) totalQuestion) + " Attempts");
                    }
                }
            }
        }
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {

    }

    @Override
    public void onInternalServerError(String errorMessage, String requestTag) {
        // The server's message is shown as a long toast once the dialog is gone.
        hideProgressDialog();
        showLongToast(errorMessage);
    }

    @Override
    public void progressDialogDismissed() {

    }

}

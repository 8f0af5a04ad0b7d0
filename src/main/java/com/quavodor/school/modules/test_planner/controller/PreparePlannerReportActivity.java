/*
 * A timed hand-off. onCreate posts openReport on a Handler made with the activity, and after
 * PREPARE_DELAY the runnable starts PlannerReportActivity and finishes this screen. onDestroy
 * removes the pending runnable, so leaving early never opens the report afterwards.
 */
package com.quavodor.school.modules.test_planner.controller;

import android.os.Bundle;
import android.os.Handler;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;

/**
 * Shown after the diagnosis test of a new plan while its report is being prepared; after a short
 * pause it opens the plan's report with the same extras and closes.
 */
public class PreparePlannerReportActivity extends BaseActivity {

    /**
     * Two seconds, in the milliseconds postDelayed expects.
     */
    private static final long PREPARE_DELAY = 2000;
    private Handler handler = new Handler();

    private Runnable openReport = new Runnable() {
        @Override
        public void run() {
            // Reuses the incoming extras, so the report gets everything this screen was started
            // with plus the navigation key; with no extras an empty bundle carries just the key.
            Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            // Tells the report screen it comes from report preparation.
            bundle.putString("NAVIGATION_KEY", "prepare_planner_report");
            openActivity(PlannerReportActivity.class, bundle);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare_planner_report);
        handler.postDelayed(openReport, PREPARE_DELAY);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(openReport);
        super.onDestroy();
    }
}

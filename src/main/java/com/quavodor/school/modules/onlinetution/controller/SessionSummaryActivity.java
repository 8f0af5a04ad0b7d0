/*
 * Hosts SessionSummaryFragment for one live class session. onCreate sets the layout and reads the
 * course id, class id and navigation source from the extras, which are the keys
 * LiveClassNotificationReceiver sends. Every onResume replaces the container with a new fragment
 * built from those fields. onChangeSession updates the ids without redrawing, so the change shows
 * at the next resume.
 */
package com.quavodor.school.modules.onlinetution.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.ana.activities.AnASearchActivity;

public class SessionSummaryActivity extends BaseActivity {

    private int courseId;
    private int classId;
    private String navigationFrom;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before onResume adds the fragment into llFragContainer; the extras
        // are read after it but still before that.
        initUi();
        getIntentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the fragment is rebuilt each time and its previous state is
        // discarded.
        setData();
    }

    private void getIntentData() {
        Bundle extras = getIntent().getExtras();

        // Without extras both ids stay 0 and navigationFrom stays null, and the fragment is still
        // created with those values.
        if (extras == null) {
            return;
        }

        navigationFrom = extras.getString("navigation_from", null);
        classId = extras.getInt("passed_live_class_id", 0);
        courseId = extras.getInt("courseId", 0);

    }

    @Override
    public void initUi() {

        changeScreenOrientationForTablet10Inch(SessionSummaryActivity.this);

        setContentView(R.layout.activity_session_summary);
    }

    public void setupToolbar(String title) {

        /**
         * START toolbar related code
         */
        Toolbar tlbSession = (Toolbar) findViewById(R.id.tlbSearch);
        tlbSession.setContentInsetsAbsolute(0,0);
        setSupportActionBar(tlbSession);
        ActionBar tlbSessionSn = getSupportActionBar();
        if (tlbSessionSn != null) {
            tlbSessionSn.setDisplayShowTitleEnabled(false);
            tlbSessionSn.setDisplayHomeAsUpEnabled(true);
            tlbSessionSn.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        }
        /**
         * END toolbar related code
         */
        TextView tvToolBar = (TextView) findViewById(R.id.tvToolBar);

        // Tapping the title text opens AnASearchActivity, so the title doubles as the search
        // entry.
        tvToolBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SessionSummaryActivity.this, AnASearchActivity.class);
                openActivity(intent);
            }
        });
        tvToolBar.setText(title);
    }

    public void onChangeSession(int classId, int newCourseId){
        this.courseId = newCourseId;
        this.classId = classId;
    }

    private void setData() {
        setFragment(SessionSummaryFragment.newInstance(courseId, classId, navigationFrom), "SessionSummaryFragment");
    }

    private void setFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.llFragContainer, fragment, tag);
        // commitAllowingStateLoss lets the replace go through even after state is saved, though
        // such a commit can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }
}

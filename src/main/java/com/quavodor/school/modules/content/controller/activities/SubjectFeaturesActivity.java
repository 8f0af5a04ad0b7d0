/*
 * Hosts one feature fragment for a subject, chosen by the "passedCurrentFeature" extra. onCreate
 * loads the subject from the course and subject id extras. When no subject is found, the screen
 * finishes and skips toolbar and fragment setup. Feature codes "BP", "SP" and "LTS" show the test
 * fragment, "OT" the online tuition fragment and "ANS" popular questions; any other code leaves
 * the container empty. Tapping the toolbar title opens search.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.ana.activities.AnASearchActivity;
import com.quavodor.school.modules.ana.fragments.PopularQuestionsFragment;
import com.quavodor.school.modules.content.controller.fragments.FragmentOnlineTuition;
import com.quavodor.school.modules.content.controller.fragments.FragmentTest;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

public class SubjectFeaturesActivity extends BaseActivity implements
        FragmentOnlineTuition.OnListFragmentInteractionListener {
    private SubjectData subjectData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        initUi();
        initData();
        // A null subject means initData has already scheduled finish. Returning here keeps
        // setupToolbar and the fragment setters from dereferencing it.
        if (subjectData == null) {
            return;
        }
        setupToolbar();
        setScreenData();

    }

    private void setScreenData() {
        // Extras are non-null here, because initData leaves subjectData null otherwise. A missing
        // code defaults to empty and matches no case.
        String comingFromQuickTile = getIntent().getExtras().getString("passedCurrentFeature", "");
        switch (comingFromQuickTile) {
            case "BP":
            case "SP":
            case "LTS":
                setTestFragment();
                break;
            case "OT":
                setLiveClassFragment();
                break;
            case "ANS":
                setPopularQuestionFragment();
                break;
        }
    }

    @Override
    public void initUi() {
        setContentView(R.layout.activity_subject_features);

    }

    /**
     * finish() only schedules the close, so each failure returns after it. The course and subject
     * ids are read as strings.
     */
    private void initData() {

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            showShortToast("Sorry! Something went wrong. Please try again later.");
            finish();
            return;
        }

        AccountManager accountManager = new AccountManager();
        subjectData = accountManager.getSubjectByCourseAndSubjectId(extras.getString("courseId"), extras.getString("subjectId"));

        if (subjectData == null) {
            showShortToast("Sorry! Something went wrong. Please try again later.");
            finish();

        }

    }

    private void setPopularQuestionFragment(){
        // The subject id is passed as a string, and the other two arguments are null.
        setFragment(PopularQuestionsFragment.newInstance(subjectData.getSubjectId() + "", null, null),
                "PopularQuestionsFragment");

    }
    public void setTestFragment() {

        FragmentTest fragmentTest = FragmentTest.newInstance(subjectData, true);
        setFragment(fragmentTest, "FragmentTest");

    }

    public void setLiveClassFragment() {

        FragmentOnlineTuition fragmentOnlineTuition = FragmentOnlineTuition.newInstance(subjectData, true);
        setFragment(fragmentOnlineTuition, "FragmentOnlineTuition");

    }

    /**
     * Replaces whatever the container holds. commitAllowingStateLoss keeps the commit from
     * throwing if the activity state has already been saved.
     */
    private void setFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager;
        FragmentTransaction fragmentTransaction;
        fragmentManager = getSupportFragmentManager();

        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.containerLayout, fragment, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        }

        TextView tvToolBar = findViewById(R.id.tvToolBar);
        tvToolBar.setText(subjectData.getName());

        tvToolBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearchActivity();
            }
        });


        // The static offline flag is cleared before validateUser runs. StudyMaterialActivity reads
        // this same flag to choose its offline path. The offline toolbar is used only when
        // validation passes and switch mode is on.
        OfflineUtils.isValidOfflineUser = false;

        if (OfflineUtils.validateUser() && SharedPrefUtils.getSwitchMode()) {
            CommonUtils.setToolbarOfflineMode(this, subjectData.getName());
        }
    }

    private void startSearchActivity() {
        Intent intent = new Intent(this, AnASearchActivity.class);
        openActivity(intent);
    }

    @Override
    public void onListFragmentInteraction() {

    }
}

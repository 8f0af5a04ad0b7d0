/*
 * Shows a learner a horizontal list of free live classes to enrol in during onboarding, or moves
 * straight on when there are none. onCreate builds the views and starts an asynchronous fetch. The
 * fetch callback stores the result in upcomingSessionDataList and calls setData, which keeps one
 * class per batch and shows only the ongoing ones if any exist, otherwise all of them. The adapter
 * reports selection changes through showProceedBtn. Both Proceed and Skip end in proceed, which
 * marks the profile as onboarded and hands off to navigation.
 */
package com.quavodor.school.modules.live_class.freemium.controller;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AppNavigationManager;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.live_class.freemium.controller.adapters.CourseEnrolmentAdapter;
import com.quavodor.school.modules.live_class.freemium.model.data.FreemiumLiveClassData;
import com.quavodor.school.modules.live_class.freemium.model.manager.LiveClassManager;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.CommonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FreemiumLiveClassCourseEnrolmentActivity extends BaseActivity implements CourseEnrolmentAdapter.CallbackListener {

    private RecyclerView rcvFreemiumLiveClass;

    private TextView tvName;

    /**
     * Starts as an empty list rather than null, so when the fetch yields nothing, setUpDataList
     * still sees an empty list and routes to proceed.
     */
    private List<FreemiumLiveClassData> upcomingSessionDataList = new ArrayList<>();

    private ProgressBar progressBar;

    private CourseEnrolmentAdapter courseEnrolmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        changeScreenOrientationForTablet10Inch(this);

        // The views must exist before the fetch starts, because its callback touches progressBar
        // and the RecyclerView.
        initViews();
        getFreemiumLiveClasses();
    }

    private void initViews() {
        setContentView(R.layout.activity_freemium_live_class_course_selection);

        tvName = findViewById(R.id.tvName);
        rcvFreemiumLiveClass = findViewById(R.id.rcvFreemiumLiveClass);

        progressBar = findViewById(R.id.progressBar);
        CommonUtils.setProgressBarColor(FreemiumLiveClassCourseEnrolmentActivity.this, progressBar);

        setGradient(findViewById(R.id.gllGradeintView), Color.parseColor("#005C61"), Color.parseColor("#009865"));

        String name = ProfileUtils.getNameStringInit().trim().toLowerCase();
        // The name was lowercased above and only its very first character is uppercased here, e.g.
        // "  aNNa MARIE " becomes "anna marie" and then "Anna marie". The check keeps substring(0,
        // 1) in range; an empty name yields "Dear ,".
        if (!TextUtils.isEmpty(name)) {
            name = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
        }
        tvName.setText("Dear " + name + ",");
        tvName.setVisibility(View.VISIBLE);
    }

    private void setAdapter(List<FreemiumLiveClassData> freemiumLiveClassDataList){
        // Sets up a horizontal, non-reversed list with item animations off. Every call builds a
        // new adapter that replaces any previous one.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rcvFreemiumLiveClass.setLayoutManager(linearLayoutManager);
        rcvFreemiumLiveClass.setHasFixedSize(true);
        rcvFreemiumLiveClass.setItemAnimator(null);
        rcvFreemiumLiveClass.setNestedScrollingEnabled(false);
        courseEnrolmentAdapter = new CourseEnrolmentAdapter(this, freemiumLiveClassDataList);
        rcvFreemiumLiveClass.setAdapter(courseEnrolmentAdapter);
    }

    private void setGradient(View view, int startColor, int endColor) {
        // The three stops are spread evenly along the bottom-left to top-right diagonal, so
        // repeating startColor keeps the first half solid and blends to endColor only over the
        // second half.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                new int[]{startColor, startColor, endColor});

        view.setBackgroundDrawable(gradientDrawable);
    }

    private void setData() {
        // Runs only after the fetch has returned, whether or not it found classes. The card, the
        // Free label and the Skip button are revealed here, after the list has been decided.
        hideProgressBar(progressBar);

        setUpDataList();

        findViewById(R.id.cvLiveClassFreemium).setVisibility(View.VISIBLE);
        findViewById(R.id.tvFree).setVisibility(View.VISIBLE);
        findViewById(R.id.tvSkip).setVisibility(View.VISIBLE);
    }

    private void getFreemiumLiveClasses() {
        showProgressBar(progressBar);

        // The callback overwrites the field only with a non-empty result. A null or empty answer
        // leaves the earlier list (initially empty) in place, so setUpDataList then calls proceed.
        new LiveClassManager().getUpComingFreemiumClasses(upcomingSessionDataList -> {
            if (upcomingSessionDataList != null && !upcomingSessionDataList.isEmpty()) {
                this.upcomingSessionDataList = upcomingSessionDataList;
            }

            hideProgressBar(progressBar);
            setData();
        });
    }

    private void setUpDataList() {
        // With no classes to offer, onboarding is skipped at once through proceed.
        if (upcomingSessionDataList == null || upcomingSessionDataList.isEmpty()) {
            proceed();
        } else {
            // Example: classes A and B of batch 7 and C of batch 9 reduce to [A, C]. If only C is
            // ongoing, the list shows just C and the top layout is hidden; otherwise A and C both
            // show, with the top layout visible.
            upcomingSessionDataList = getUniqueClassPerBatch(upcomingSessionDataList);

            List<FreemiumLiveClassData> ongoingFreemiumLiveClassDataList = checkForOngoingLiveClasses(upcomingSessionDataList);

            if (!ongoingFreemiumLiveClassDataList.isEmpty()) {
                findViewById(R.id.feed_topLayoutID).setVisibility(View.GONE);
                setAdapter(ongoingFreemiumLiveClassDataList);
            } else {
                findViewById(R.id.feed_topLayoutID).setVisibility(View.VISIBLE);
                setAdapter(upcomingSessionDataList);
            }
        }
    }

    /**
     * Keeps the input order. Whether a class counts as ongoing is decided entirely by
     * LiveClassManager.isOnGoingClass.
     */
    private List<FreemiumLiveClassData> checkForOngoingLiveClasses(List<FreemiumLiveClassData> freemiumLiveClassDataList) {
        LiveClassManager liveClassManager =  new LiveClassManager();
        FreemiumLiveClassData freemiumLiveClassData;
        List<FreemiumLiveClassData> ongoingFreemiumLiveClassDataList = new ArrayList<>();

        for (int i = 0; i < freemiumLiveClassDataList.size(); i++) {
            freemiumLiveClassData = freemiumLiveClassDataList.get(i);
            if (liveClassManager.isOnGoingClass(freemiumLiveClassData)) {
                ongoingFreemiumLiveClassDataList.add(freemiumLiveClassData);
            }
        }

        return ongoingFreemiumLiveClassDataList;
    }


    /**
     * Always returns a new list and never null; a null input gives an empty list. Batch ids become
     * string map keys, and the LinkedHashMap keeps batches in the order their first class
     * appeared.
     */
    private  List<FreemiumLiveClassData> getUniqueClassPerBatch(List<FreemiumLiveClassData> freemiumLiveClassDataList) {
        List<FreemiumLiveClassData> uniqueClassPerBatchList = new ArrayList<>();
        LinkedHashMap<String, FreemiumLiveClassData> freemiumLiveClassDataHashMap = new LinkedHashMap<>();

        if (freemiumLiveClassDataList != null) {
            for (int i = 0; i < freemiumLiveClassDataList.size(); i++) {
                FreemiumLiveClassData freemiumLiveClassData = freemiumLiveClassDataList.get(i);

                // keep only the first class of each batch
                if (freemiumLiveClassDataHashMap.get(String.valueOf(freemiumLiveClassData.getBatchId())) == null) {
                    freemiumLiveClassDataHashMap.put(String.valueOf(freemiumLiveClassData.getBatchId()), freemiumLiveClassData);
                }
            }

            for (Map.Entry<String, FreemiumLiveClassData> entry : freemiumLiveClassDataHashMap.entrySet()) {
                uniqueClassPerBatchList.add(entry.getValue());
            }
        }

        return uniqueClassPerBatchList;
    }

    public void onClickView(View v) {
        // Proceed and Skip share one path; any other view id is ignored.
        switch (v.getId()) {
            case R.id.tvProceed:
            case R.id.tvSkip:
                proceed();
                break;
        }
    }

    private void proceed() {
        showProgressBar(progressBar);

        // INVISIBLE rather than GONE keeps the list's space in the layout while the progress bar
        // shows.
        rcvFreemiumLiveClass.setVisibility(View.INVISIBLE);

        // The profile object comes from the application instance and is changed in place. The
        // onboarded count of 1 is therefore set before both the update call and the navigation
        // call receive it.
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        profileData.setNumberOfTimeLiveClassOnBoarded(1);

        new AuthManager().updateUserProfile(profileData);
        new AppNavigationManager().navigate(FreemiumLiveClassCourseEnrolmentActivity.this,
                profileData);
    }

    @Override
    public void showProceedBtn(boolean enabled) {
        if(enabled){
            findViewById(R.id.tvProceed).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.tvProceed).setVisibility(View.GONE);
        }
    }
}

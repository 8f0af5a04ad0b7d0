/*
 * Splash screen that runs the slide_right_to_center animation on the offer panel. When get started
 * is tapped, it returns RESULT_OK to the activity that launched it and closes.
 */
package com.quavodor.school.modules.nuu_mobile.controller;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;

public class NuuSplashActivity extends BaseActivity {

    private LinearLayout layOffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_nuu_splash);

        layOffer = (LinearLayout) findViewById(R.id.layOffer);

        Animation slide = AnimationUtils.loadAnimation(this,R.anim.slide_right_to_center);

        layOffer.startAnimation(slide);

    }

    public void onClickGetStarted(View v) {
        // Leaving with Back skips this call, so the caller then receives Android's default
        // RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }
}

/*
 * Shows a crown celebration screen with the crown and firework images scaling in, then returns the
 * user's choice to the caller as MASTER_CROWN_POPUP.CONTINUE_PRACTICE or STOP_PRACTICE before
 * finishing.
 */
package com.quavodor.school.modules.junior.controller;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quavodor.school.R;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.modules.junior.model.MASTER_CROWN_POPUP;

public class MasterCrownDialogActivity extends Activity {
    private ImageView iv_crown;
    private ImageView iv_fire_work;
    private Animation animScale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.d_master_crown_dialog);
        iv_crown = (ImageView) findViewById(R.id.iv_crown);
        iv_fire_work = (ImageView) findViewById(R.id.iv_fire_work);

        // One Animation instance is started on both images, so they scale together.
        animScale = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.crown_scale_anim);
        iv_crown.startAnimation(animScale);
        iv_fire_work.startAnimation(animScale);
    }

    public void onContinue(View v) {
        setResult(MASTER_CROWN_POPUP.CONTINUE_PRACTICE);
        finish();
    }

    public void masterOtherTopics(View v) {
        setResult(MASTER_CROWN_POPUP.STOP_PRACTICE);
        finish();
    }
}

/*
 * Shows a full-screen update prompt whose title, subtitle, button and skip texts come from
 * Firebase Remote Config. The rocket animation plays in onResume and is cancelled in onPause, so
 * it runs only while the screen is visible. The update button records the installed version code
 * as an analytics user property, sets the remote config cache state, opens the store page, and
 * finishes after a 2 second delay with RESULT_CANCELED. Skip finishes at once with RESULT_OK, so
 * the result code tells a caller which choice was made.
 */
package com.quavodor.school.application.upgrade.controller;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.utils.SharedPrefUtils;

public class AppBlockerActivity extends BaseActivity {
    public static final int APP_BLOCKER_REQUEST_CODE = 6543;

    private LottieAnimationView animationView;

    /**
     * Values compared against the remote config long "app_blocker_stage"; in this class only
     * NOT_SKIPPABLE changes anything, by hiding the skip text.
     */
    public interface APP_BLOCKER_STAGE {
        int DO_NOT_BLOCK = 0;
        int SKIPPABLE = 1;
        int NOT_SKIPPABLE = 2;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_blocker);

        animationView = findViewById(R.id.animation_view);
        animationView.setAnimation("lottie/app_update_rocket_3.json");

        initTexts();
    }

    private void initTexts() {
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvSubTitle = findViewById(R.id.tv_sub_title);
        TextView tvActionButton = findViewById(R.id.tv_action_button);
        TextView tvSkip = findViewById(R.id.tv_skip);

        tvTitle.setText(FirebaseRemoteConfig.getInstance().getString("app_blocker_title") + "");
        // Html.fromHtml renders the subtitle markup, but appending "" converts the Spanned into a
        // plain String, so the text is shown without styling.
        tvSubTitle.setText(Html.fromHtml(FirebaseRemoteConfig.getInstance().getString("app_blocker_sub_title")) + "");

        tvActionButton.setText(FirebaseRemoteConfig.getInstance().getString("app_blocker_action_button_text") + "");
        tvSkip.setText(FirebaseRemoteConfig.getInstance().getString("app_blocker_skip_button_text") + "");

        // A stage of 2 hides skip, leaving update as the only way off this screen; any other
        // value, including 0 or 1, keeps skip visible.
        if (FirebaseRemoteConfig.getInstance().getLong("app_blocker_stage") == APP_BLOCKER_STAGE.NOT_SKIPPABLE) {
            tvSkip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        animationView.cancelAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        animationView.playAnimation();
    }

    public void onAppUpdate(View view) {
        FirebaseAnalytics appUpdateTracker = FirebaseAnalytics.getInstance(this);
        appUpdateTracker.setUserProperty("app_version_code", Utils.getAppVersionCode(this) + "");
        SharedPrefUtils.changeRemoteConfigCacheState(true);
        Utils.openPlayStore(AppBlockerActivity.this, getPackageName());
        // The result is set before the delayed finish, so it is already in place when finish runs
        // 2000 ms later.
        setResult(RESULT_CANCELED);
        QuavodorApplication.getInstance().runOnUiThreadDelay(this::finish, 2000);
    }

    public void onSkip(View view) {
        setResult(RESULT_OK);
        finish();
    }
}

/*
 * Shows the onboarding pager with a page indicator and offers login and sign-up entry points.
 * Login starts NewLoginActivity for a result under request code 100, and a successful login
 * finishes this screen with RESULT_OK. Sign-up opens SelectBoardActivity with flow_type 0 and
 * expects no result. On Nuu mobile builds a Nuu splash screen is opened for a result first, and
 * any non-OK answer from it cancels and closes this screen.
 */
package com.quavodor.school.modules.app_init_auth.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.nuu_mobile.controller.NuuSplashActivity;
import com.viewpagerindicator.PageIndicator;
import com.webengage.sdk.android.WebEngage;

public class AppIntroActivity extends BaseActivity {

    private ViewPager pager;
    private PageIndicator pageIndicator;
    /**
     * Request code for the Nuu splash screen, kept distinct from the login code 100 so
     * onActivityResult can tell the two results apart.
     */
    private final int NUU_REQUEST_CODE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        selectedTheme = THEME.LIGHT;
        super.onCreate(savedInstanceState);
        initViews();
        makeStatusBarDim();
    }

    private void initViews() {
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_app_intro);
        pager = (ViewPager) findViewById(R.id.introViewPager);
        pageIndicator = (PageIndicator) findViewById(R.id.pagerIndicator);
        AppIntroPagerAdapter appIntroPagerAdapter = new AppIntroPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(appIntroPagerAdapter);
        // The pager gets its adapter before the indicator is bound to it, since the indicator
        // takes its pages from the pager.
        pageIndicator.setViewPager(pager);
        sendScreenView("App Introduction Animations");
        if (Utils.isNuuMobileBuild(this)) {
            openActivityForResult(NuuSplashActivity.class, null, NUU_REQUEST_CODE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        WebEngage.get().analytics().screenNavigated("Splash");
    }

    public void login(View view) {
        Bundle b = new Bundle();
        b.putBoolean("showBackNavigation", true);
        openActivityForResult(NewLoginActivity.class, b, 100);
        sendGAEvents("Onboard Screen", "Click", "Login Button");
    }

    public void signUp(View view) {
        Bundle b = new Bundle();
        b.putInt("flow_type", 0);
        openActivity(SelectBoardActivity.class, b);
        sendGAEvents("Onboard Screen", "Click", "SignUp Button");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case NUU_REQUEST_CODE:
                // A RESULT_OK from the splash changes nothing, and the intro stays on screen.
                if (resultCode != RESULT_OK) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;
            case 100:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }else{
                    setResult(RESULT_CANCELED);
                }
                break;
        }
    }
}

/*
 * Prompt screen asking a new user to pick a school. The button reads "Find" when the GPS provider
 * is on and "Allow" otherwise; pressing it opens AddSchoolActivity and closes this screen.
 */
package com.quavodor.school.modules.app_init_auth.controller;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.user.controller.AddSchoolActivity;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.webengage.sdk.android.WebEngage;

public class AskForSchoolActivity extends BaseActivity {

    TextView tvFind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        selectedTheme = THEME.LIGHT;
        super.onCreate(savedInstanceState);
        makeScreenFullScreen();
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_ask_for_school);
        tvFind = (TextView) findViewById(R.id.tvFind);

        // Any exception from the provider query is swallowed and leaves gpsEnabled false, so the
        // label falls back to "Allow".
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = false;
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }


        if (gpsEnabled) {
            tvFind.setText("Find");
        } else {
            tvFind.setText("Allow");
        }


        sendScreenView("Ask for School Screen");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reported on every start, so returning to the screen counts again.
        WebEngage.get().analytics().screenNavigated("Signup_school_prompt");

    }

    /**
     * Tags the launch with a parentActivity extra, then finishes so this prompt leaves the back
     * stack. The analytics event is still sent because finish takes effect only after the method
     * returns.
     */
    public void findSchool(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("parentActivity", "OnBoardingSplashActivity");
        ProfileUtils.launchActivity(this, AddSchoolActivity.class, bundle);
        finish();

        sendGAEvents("Ask for School", "Click", "Find Button");

    }

}

/*
 * Prompt screen leading into parent-detail entry: addDetails opens AskForParentDetailActivity with
 * no extras, so that screen runs in its signup mode rather than in edit-profile mode.
 */
package com.quavodor.school.modules.app_init_auth.controller;

import android.os.Bundle;
import android.view.View;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;

public class AskToActivateAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        selectedTheme = THEME.LIGHT;
        super.onCreate(savedInstanceState);
        makeScreenFullScreen();
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_ask_to_activate_app);

        sendScreenView("Ask for Parent Detail Screen");
    }

    public void addDetails(View view) {
        openActivity(AskForParentDetailActivity.class, null);

    }
}

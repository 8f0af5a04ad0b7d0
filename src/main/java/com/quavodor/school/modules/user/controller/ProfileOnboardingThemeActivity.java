/*
 * Hosts one ProfileUserColorFragment, titled "Color your profile", in the layout's theme
 * container.
 */
package com.quavodor.school.modules.user.controller;

import android.os.Bundle;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;

/**
 * "Color your profile": the theme colours in a swipeable pager (ProfileUserColorFragment), opened
 * from the profile page with "isOnboarding" false. Choosing a colour saves it and closes this
 * screen.
 */
public class ProfileOnboardingThemeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_profile_onboarding_theme);
        // On recreation the fragment manager restores the existing fragment by itself, so
        // replacing it again would throw that one away and build a second.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.theme_fragment_container, ProfileUserColorFragment.newInstance("Color your profile"))
                    .commit();
        }
    }
}

/*
 * Shows the profile fragment in the container under a fixed tag when the activity starts. If a
 * fragment is already registered under that tag it is reused, otherwise a new one is created.
 */
package com.quavodor.school.modules.doubts.controller.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.dashboard.controller.fragments.ProfileFragment;

public class NavigationProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();
    }

    @Override
    public void initUi() {
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_challenger);
        setProfileFragment();
    }

    public void setProfileFragment() {
        setStatusBarColor();
        // Reuses a fragment already held under the tag, such as one restored after recreation.
        Fragment fragment = getProfileFragment();
        if (fragment == null) {
            fragment = new ProfileFragment();
        }
        setFragment(fragment, "ProfileFragment");
    }

    private void setFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment, tag);
        // Commits even after the state is saved, so the change can be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public ProfileFragment getProfileFragment() {
        // Must use the same tag as setProfileFragment for the lookup to find it.
        return (ProfileFragment) getSupportFragmentManager().findFragmentByTag("ProfileFragment");
    }
}

/*
 * Hosts the feed fragment in a container and forwards three View-taking methods to it. initUi sets
 * the layout and places the fragment under a fixed tag, reusing one already registered under that
 * tag. The forwarding methods find the fragment by the same tag and do nothing when it is absent.
 */
package com.quavodor.school.modules.doubts.controller.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.dashboard.controller.fragments.FeedFragmentNew;

public class NavigationFeedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();
    }

    @Override
    public void initUi() {
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_challenger);
        setFeedFragment();
    }

    public void setFeedFragment() {
        setStatusBarColor();
        // Reuses a fragment the manager already holds under the tag, such as one restored after
        // recreation, instead of creating a second.
        Fragment fragment = getFeedFragment();
        if (fragment == null) {
            fragment = new FeedFragmentNew();
        }
        setFragment(fragment, "FeedFragmentNew");
    }

    private void setFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment, tag);
        // Commits even if the activity state has been saved, so this transaction may be lost if
        // that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public FeedFragmentNew getFeedFragment() {
        // The tag must match the one used in setFeedFragment, or every forwarding method returns
        // without acting.
        return (FeedFragmentNew) getSupportFragmentManager().findFragmentByTag("FeedFragmentNew");
    }

    public void OnClickUpdateProfileCard(View v){
        FeedFragmentNew fragment = getFeedFragment();
        if (fragment == null) {
            return;
        }
        fragment.OnClickUpdateProfileCard(v);
    }

    public void editEmail(View v){
        FeedFragmentNew fragment = getFeedFragment();
        if (fragment == null) {
            return;
        }
        fragment.editEmail(v);
    }

    public void openEditProfileActivity(View v){
        FeedFragmentNew fragment = getFeedFragment();
        if (fragment == null) {
            return;
        }
        fragment.openEditProfileActivity(v);
    }
}

/*
 * Hosts one FragmentChallenge in R.id.container under the tag "FragmentChallenge". It reuses a
 * fragment already registered under that tag, for example after the activity is recreated, and
 * creates one otherwise. getTestStatsArray gives callers that fragment's test stats, or null when
 * no fragment with the tag is found.
 */
package com.quavodor.school.modules.challenge.controller.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.challenge.model.data.TestStatsModel;
import com.quavodor.school.modules.dashboard.controller.fragments.FragmentChallenge;

import java.util.ArrayList;

public class ChallengerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();
    }

    @Override
    public void initUi() {
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_challenger);
        setChallengeFragment();
    }

    public void setChallengeFragment() {
        setStatusBarColor();
        FragmentChallenge fragmentChallenge = getChallengeFragment();
        if(fragmentChallenge == null){
            fragmentChallenge = new FragmentChallenge();
        }
        setFragment(fragmentChallenge, "FragmentChallenge");
    }

    /**
     * Adds only when the fragment is not yet added, so a fragment already held by the manager is
     * not added a second time. commitAllowingStateLoss allows the commit even after state was
     * saved, but such an add may be lost on restore.
     */
    private void setFragment(Fragment fragment, String tag) {
        if (!fragment.isAdded()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.container, fragment, tag);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
    public FragmentChallenge getChallengeFragment() {
        return ((FragmentChallenge)getSupportFragmentManager().findFragmentByTag("FragmentChallenge"));
    }

    /**
     * Delegates to the tagged fragment, so the result depends on the fragment having been found
     * and on the fragment's own data.
     */
    public ArrayList<TestStatsModel> getTestStatsArray() {
        FragmentChallenge challengeFragment =getChallengeFragment();
        if(challengeFragment == null){
            return null;
        }
        return challengeFragment.getTestStatsArray();
    }
}

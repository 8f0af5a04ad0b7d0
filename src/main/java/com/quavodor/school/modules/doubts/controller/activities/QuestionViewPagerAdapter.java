/*
 * Supplies the two question tabs to a pager: position 0 is the open-question fragment and position
 * 1 the closed one. Each is recorded in fragmentHashMap under "open" or "close".
 */
package com.quavodor.school.modules.doubts.controller.activities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.HashMap;

public class QuestionViewPagerAdapter extends FragmentStatePagerAdapter{
    int noofTabs;

    HashMap<String, QuestionFragment> fragmentHashMap = new HashMap<>();

    public QuestionViewPagerAdapter(FragmentManager fragmentManager,int numberOfTabs) {
        super(fragmentManager);
        this.noofTabs=numberOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call, replacing the earlier map entry. Any position
        // other than 0 or 1 returns null.
        switch (position){
            case 0:{
                QuestionFragment openQuestionFragment = QuestionFragment.newInstance(QuestionFragment.ANA_TAB_TYPE.OPEN);
                fragmentHashMap.put("open",openQuestionFragment);
                return openQuestionFragment;
            }
            case 1:{
                QuestionFragment closedQuestionFragment = QuestionFragment.newInstance(QuestionFragment.ANA_TAB_TYPE.CLOSE);
                fragmentHashMap.put("close",closedQuestionFragment);
                return closedQuestionFragment;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        // Returns the tab count given to the constructor.
        return noofTabs;
    }
}

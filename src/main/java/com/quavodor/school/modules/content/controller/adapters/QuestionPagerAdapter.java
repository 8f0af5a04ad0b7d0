package com.quavodor.school.modules.content.controller.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Provides the fragment that should be displayed when the user selects a
 * particular tab.
 */
public class QuestionPagerAdapter extends FragmentStatePagerAdapter {

    // Tab Titles
    CharSequence Titles[];
    /**
     * This must not exceed the length of Titles, because getPageTitle indexes the array directly.
     */
    int NumbOfTabs; // No of Tabs

    public QuestionPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabsumb;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets its tab title. The page's adapter uses the title's second word as its
        // lookup key.
        String str = getPageTitle(position).toString();
        return QuestionListFragment.newInstance(str);
    }

    // Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    // Returns the number of pages
    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}

/*
 * Supplies the intro pager with pages: the pager calls getCount for how many pages exist and
 * getItem for each position from 0 to 4, and each page is built fresh by
 * IntroFragment.newInstance.
 */
package com.quavodor.school.modules.app_init_auth.controller;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The intro pages of AppIntroActivity, one IntroFragment per IntroFragment.SCREENS entry.
 */
public class AppIntroPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Fixed page count, so getItem only ever receives positions 0 to 4; the page factory must
     * handle each of them.
     */
    private static final int PAGE_COUNT = 5;

    public AppIntroPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter may destroy a page that is off screen and later ask for it
        // again, so this call has to rebuild the same page from nothing but its position.
        return IntroFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}

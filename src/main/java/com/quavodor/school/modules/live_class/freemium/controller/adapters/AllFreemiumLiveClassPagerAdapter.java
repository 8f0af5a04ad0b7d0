/*
 * Supplies a fixed number of pages to a fragment pager, creating a new
 * AllFreemiumLiveClassesFragment for each position: position 0 passes 1, position 1 passes 2, and
 * any other position yields null, so totalTabs above two gives pages with no fragment.
 */
package com.quavodor.school.modules.live_class.freemium.controller.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quavodor.school.modules.live_class.freemium.controller.AllFreemiumLiveClassesFragment;

public class AllFreemiumLiveClassPagerAdapter extends FragmentPagerAdapter {

    /**
     * Page count reported by getCount, fixed at construction.
     */
    private int totalTabs;
    private Context myContext;

    public AllFreemiumLiveClassPagerAdapter(Context context, FragmentManager fm, int totalTabs) {
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;
    }

    // Returns total number of pages
    @Override
    public int getCount() {
        return totalTabs;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        // Each call builds a fresh fragment; the pager caches what it gets, so the argument passed
        // is the only per-page difference.
        switch (position) {
            case 0 :
                return AllFreemiumLiveClassesFragment.newInstance(1);
            case 1 :
                return AllFreemiumLiveClassesFragment.newInstance(2);

            default:
                return null;

        }
    }
}

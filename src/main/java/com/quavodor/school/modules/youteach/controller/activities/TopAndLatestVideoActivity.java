/*
 * Sets up a toolbar with an up button and a ViewPager of two YouTeachTopLatestVideoFragment pages,
 * each built from its tab position and the filter flag. A TabLayout linked to the pager takes its
 * titles from the adapter. The starting page is chosen only after the adapter and tabs are
 * attached, so setCurrentItem has pages to move to.
 */
package com.quavodor.school.modules.youteach.controller.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.youteach.controller.fragments.YouTeachTopLatestVideoFragment;

/**
 * All YouTeach videos in two tabs, Top and Latest. The "tag" extra ("top" or "latest") picks the
 * tab shown first, and "applyMyClassFilter" starts the Top tab with only the user's class.
 */
public class TopAndLatestVideoActivity extends BaseActivity {

    /**
     * The order matters: index 0 and 1 are passed to each fragment as its position, and the "tag"
     * extra selects between them.
     */
    private static final String[] TAB_TITLES = {"Top", "Latest"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youteach_top_latest_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("YouTeach Videos");

        // Declared final so the anonymous adapter can capture it. Both pages receive the same
        // flag.
        final boolean applyMyClassFilter = getIntent().getBooleanExtra("applyMyClassFilter", false);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return YouTeachTopLatestVideoFragment.create(position, applyMyClassFilter);
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TAB_TITLES[position];
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Any tag other than "latest", including none at all, opens the Top tab.
        viewPager.setCurrentItem("latest".equals(getIntent().getStringExtra("tag")) ? 1 : 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

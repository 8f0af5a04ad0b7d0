/*
 * Builds the question-and-answer dashboard: a search bar with text and mic entry points, a
 * floating button for posting a question, and a four-tab pager. Each page is an
 * AnaDashboardTabFragment created for its tab index. The pager and tabs are kept in step in both
 * directions, with swipes moving the tab and tab taps moving the pager. Search and ask actions
 * open activities through a cast to BaseActivity, and search also logs an analytics event
 * recording where it was opened from.
 */
package com.quavodor.school.modules.ana.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.ana.activities.AnAPostActivity;
import com.quavodor.school.modules.ana.activities.AnASearchActivity;

import java.util.HashMap;
import java.util.Map;

public class AnaDashboardFragment extends Fragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FloatingActionButton askFabButton;

    /**
     * The arguments bundle is empty; it is set only so the fragment is created in the standard
     * way.
     */
    public static AnaDashboardFragment newInstance() {
        Bundle args = new Bundle();

        AnaDashboardFragment fragment = new AnaDashboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ana_dashboard, container , false);

        // Each setup step looks up its own views in the freshly inflated layout, so these calls do
        // not depend on each other's order.
        initToolBar(view);
        initViews(view);
        setUpTabLayout(view);

        return view;
    }

    private void setUpTabLayout(View view) {
        tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Latest"));
        tabLayout.addTab(tabLayout.newTab().setText("Recommended"));
        tabLayout.addTab(tabLayout.newTab().setText("My Q&A"));
        tabLayout.addTab(tabLayout.newTab().setText("Expert Answers"));

        viewPager = view.findViewById(R.id.viewpager);
        // The child fragment manager owns the pages because they live inside this fragment. The
        // page count is the number of tabs just added, which is four.
        final ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping the pager updates the selected tab, and the listener below moves the pager when
        // a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Keeps one page on each side of the current one alive. FragmentStatePagerAdapter removes
        // pages further away and keeps only their saved state.
        viewPager.setOffscreenPageLimit(1);

       tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    private void initViews(View view) {
        askFabButton = view.findViewById(R.id.askFabButton);
        askFabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the post screen and then records the "Ask Fab" analytics event.
                askButtonClick(v);
                Utils.trackWebEngageEvent("Ask Fab");
            }
        });
    }

    private void initToolBar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        view.findViewById(R.id.search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text area opens search without voice, while the mic icon below opens it with
                // voice.
                openSearch(false);
            }
        });

        view.findViewById(R.id.voice_search_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearch(true);
            }
        });
    }

    private void openSearch(boolean isVoiceSearch){
        // getActivity() is null when the fragment is detached, and in that case nothing is opened
        // or logged.
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("voiceSearch", isVoiceSearch);
            ((BaseActivity) getActivity()).openActivity(AnASearchActivity.class, bundle);

            Map<String, Object> propertyMap = new HashMap<String, Object>();
            // Records whether search was opened from the mic or from the text area.
            propertyMap.put("Location", isVoiceSearch ? "Dashboard Search Mic" : "Dashboard Text Area");
            Utils.trackWebEngageEvent("Open Search", propertyMap);
        }
    }

    public void askButtonClick(View view) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).openActivity(AnAPostActivity.class);
        }
    }

    /**
     * Inner, non-static class that turns the tab count into a page count and a tab index into a
     * page fragment.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        int noofTabs;

        public ViewPagerAdapter(FragmentManager fm, int noofTabs) {
            super(fm);
            this.noofTabs = noofTabs;
        }

        @Override
        public Fragment getItem(int position) {

            // Index 0 is "Latest" and 3 is "Expert Answers", matching the order in which the tabs
            // were added.
            return AnaDashboardTabFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return noofTabs;
        }
    }


}

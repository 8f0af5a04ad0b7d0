/*
 * Feeds one or two PageIndicatorFragment pages to a ViewPager with an icon indicator, passing the
 * same rank data, school data and theme color to each page it creates. The page count depends on
 * whether school data was supplied and on the application's junior flag. Each created fragment is
 * also kept in tag1 or tag2 so callers can reach it.
 */
package com.quavodor.school.modules.user.controller;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.viewpagerindicator.IconPagerAdapter;

public class PageIndicatorFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
    /**
     * Page titles indexed by position; only positions 0 and 1 exist, which matches the highest
     * count getCount returns.
     */
    protected static final String[] CONTENT = new String[]{"This" , "is"};
    public PageIndicatorFragment tag1,tag2;
    private String[] userRankData, userSchoolData;
    private int mCount = 2;
    private String default_color_theme;

    /**
     * Leaves school data null, so getCount reports one page and that page shows the rank.
     */
    public PageIndicatorFragmentAdapter(FragmentManager fm, String[] userRankData, String default_color_theme) {
        super(fm);
        this.userRankData = userRankData;
        this.default_color_theme = default_color_theme;
    }

    public PageIndicatorFragmentAdapter(FragmentManager fm, String[] userRankData,String[] userSchoolData, String default_color_theme) {
        super(fm);
        this.userRankData = userRankData;
        this.userSchoolData=userSchoolData;
        this.default_color_theme = default_color_theme;
    }

    @Override
    public Fragment getItem(int position) {

    	// The fragment keeps this page in its arguments and decides its content from it.
    	int page = (position == 0) ? 0 : 1;
        PageIndicatorFragment fragment = PageIndicatorFragment.newInstance(CONTENT[position], userRankData,userSchoolData ,page, default_color_theme);
        // FragmentPagerAdapter calls getItem only when it holds no fragment for the position, so
        // these fields keep the instances this adapter created.
        if(position==0){
            tag1 = fragment;
        }
         else if(position==1){
            tag2 = fragment;
        } 
        
        return fragment;
    }

    @Override
    public int getCount() {
    	
    	// Two pages with school data and one without; a junior user gets one page either way.
    	if (userSchoolData != null) {
			mCount = 2;
		} else {
			mCount = 1;
		}

    	if (QuavodorApplication.getInstance().isJunior()) {
			mCount = 1;
		}

    	return mCount;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return CONTENT[position];
    }

    public void setCount(int count) {

    }

    @Override
    public int getIconResId(int index) {
        // The modulo keeps any index within the two icons; for example, index 3 maps to ICONS[1].
        return ICONS[index % ICONS.length];
    }

    protected static final int[] ICONS = new int[]{
            R.drawable.ic_launcher_mn,
            R.drawable.ic_launcher_mn
    };
}

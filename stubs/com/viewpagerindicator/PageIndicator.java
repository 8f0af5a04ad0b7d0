// Stand-in for the ViewPagerIndicator library (apklib only, not usable here): an indicator that follows a ViewPager.
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager viewPager);

    void setCurrentItem(int item);

    void notifyDataSetChanged();
}

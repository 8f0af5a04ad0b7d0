// Stand-in for the ViewPagerIndicator library (apklib only): an adapter that gives each page an icon.
package com.viewpagerindicator;

public interface IconPagerAdapter {

    int getIconResId(int index);

    int getCount();
}

/*
 * Supplies the pages of a tabbed pager: tab titles come straight from the list passed in, and each
 * page is a test fragment chosen by its position and by the isAitsTab flag. The course id is read
 * once from the application at construction and passed to every TestListFragmentNew page. With
 * isAitsTab set, position 0 is an ExamPrepTestFragment and positions 1 and 2 are test lists with
 * "5" and "3". Without it, positions 0 and 1 are test lists with "5" and "3".
 */
package com.quavodor.school.modules.olympiad.Controller.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.olympiad.Controller.ExamPrepTestFragment;
import com.quavodor.school.modules.olympiad.Controller.TestListFragmentNew;

import java.util.List;

/**
 * Adapter class to have view pager  with {@link TestListFragmentNew} and fragment {@link ExamPrepTestFragment}
 *  {@link #getCount()} will return the tab size.
 */
public class ExamPrepPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> tabList;
    private boolean isAitsTab;
    private int courseId;

    public ExamPrepPagerAdapter(FragmentManager fm, List<String> tabList, boolean isAitsTab) {
        super(fm);
        this.tabList = tabList;
        this.isAitsTab = isAitsTab;
        // Integer.valueOf throws NumberFormatException when the stored course id is not numeric,
        // so construction fails in that case.
        this.courseId = Integer.valueOf(QuavodorApplication.getInstance().getCourseId());
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Only positions 0 to 2 have a page; any higher position returns a null fragment, so the
        // title list should hold no more than three entries.
        switch (position) {
            case 0:
                if (isAitsTab) {
                    fragment = ExamPrepTestFragment.newInstance(6,"");
                    break;
                }
                else {
                    fragment = TestListFragmentNew.newInstance(courseId, "5", 6, null);
                    break;
                }
            case 1:
                if (isAitsTab)
                    fragment = TestListFragmentNew.newInstance(courseId,"5",6,null);
                else
                fragment = TestListFragmentNew.newInstance(courseId, "3", 6, null);
                break;
            case 2:
                fragment = TestListFragmentNew.newInstance(courseId, "3", 6, null);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // A null title list yields an empty pager rather than an exception.
        return tabList != null ? tabList.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabList.get(position);
    }


}

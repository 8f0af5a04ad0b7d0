/*
 * Builds the subject screen's tab pages from two inputs set after construction: a list of tab
 * titles and a map from each title to a fragment-type name. getItem looks up the title at a
 * position, maps it to its type name and creates the matching fragment. It records that fragment
 * by position so getFragmentAtIndex can return the live page until destroyItem drops it.
 * getItemPosition runs the lookup in reverse, from a type name or a fragment back to a tab index.
 * setPageTitleArray and setFragmentInstances must both be called before the pager queries the
 * adapter, since getCount and getItem read them.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.ana.fragments.PopularQuestionsFragment;
import com.quavodor.school.modules.content.controller.fragments.FragmentChapterList;
import com.quavodor.school.modules.content.controller.fragments.FragmentChapterQuestions;
import com.quavodor.school.modules.content.controller.fragments.FragmentOnlineTuition;
import com.quavodor.school.modules.content.controller.fragments.FragmentTest;
import com.quavodor.school.modules.content.controller.fragments.FragmentTextbookSolutions;
import com.quavodor.school.modules.content.controller.fragments.FragmentTextbooks;
import com.quavodor.school.modules.content.model.data.DataBundle;
import com.quavodor.school.modules.junior.controller.JuniorChapterFragment;
import com.quavodor.school.modules.olympiad.Controller.ExamPrepTestFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubjectDetailPagerAdapter extends FragmentPagerAdapter {
    /**
     * Tab titles in display order; an index in this list is the page position.
     */
    private ArrayList<String> mPageTitleArray; // for Scrolling Tabs
    private String mSubjectId;
    private SubjectData subjectData;
    /**
     * Maps a tab title to a type-name string; getItem and getItemPosition cast each value to
     * String.
     */
    HashMap<String, Object> mFragmentClassMapping;
    /**
     * Live page fragments keyed by position, added in getItem and removed in destroyItem.
     */
    private final SparseArray<Fragment> mPageReferences = new SparseArray<Fragment>();

    /**
     * Passed as the "DataBundle" argument to the chapter-list tab, so it must be set before that
     * tab is first created or the fragment receives null.
     */
    private DataBundle mTextbookDataBundle;

    public SubjectDetailPagerAdapter(FragmentManager fm, String mSubjectId,SubjectData platformSubjectData) {
        super(fm);
        this.mSubjectId = mSubjectId;
        this.subjectData = platformSubjectData;
    }

    @Override
    public Fragment getItem(int position) {

        String pageTitle = mPageTitleArray.get(position);

        // A title with no mapping, or a type name not handled in the switch, falls through to
        // return null.
        if (mFragmentClassMapping.containsKey(pageTitle)) {

            String pageFragment = (String) mFragmentClassMapping.get(pageTitle);

            switch (pageFragment) {

                case "FragmentTextbooks":

                    FragmentTextbooks dummyFragment = FragmentTextbooks.newInstance();

                    // Recording the fragment before returning it is what lets getFragmentAtIndex
                    // reach a page the pager has created.
                    mPageReferences.put(position, dummyFragment);
                    return dummyFragment;

                case "FragmentBookmark":

                    // The bookmarks tab reuses FragmentChapterQuestions, passing the subject id,
                    // two empty strings and the value "BOOKMARKS".
                    FragmentChapterQuestions fragmentBookmark = FragmentChapterQuestions.newInstance(mSubjectId, "", "", "BOOKMARKS");

                    mPageReferences.put(position, fragmentBookmark);
                    return fragmentBookmark;

                case "FragmentTextbookSolutions":

                    FragmentTextbookSolutions fragmentFragmentTextbookSolutions = FragmentTextbookSolutions.newInstance();

                    mPageReferences.put(position, fragmentFragmentTextbookSolutions);
                    return fragmentFragmentTextbookSolutions;

                case "FragmentLiveClasses":

                    FragmentOnlineTuition fragmentOnlineTuition = FragmentOnlineTuition.newInstance();

                    mPageReferences.put(position, fragmentOnlineTuition);
                    return fragmentOnlineTuition;

                case "ChapterListFragmentTextbook":

                    FragmentChapterList fragmentChapterList;

                    // The application-wide junior setting decides which chapter fragment is built;
                    // both branches get the same DataBundle argument.
                    if (QuavodorApplication.getInstance().isJunior()) {

                        JuniorChapterFragment juniorChapterFragment;

                        juniorChapterFragment = JuniorChapterFragment.newInstance();

                        Bundle bundle = new Bundle();

                        bundle.putSerializable("DataBundle", mTextbookDataBundle);

                        juniorChapterFragment.setArguments(bundle);

                        mPageReferences.put(position, juniorChapterFragment);

                        return juniorChapterFragment;

                    }
                    else {

                        fragmentChapterList = FragmentChapterList.newInstance();

                        Bundle bundle = new Bundle();

                        bundle.putSerializable("DataBundle", mTextbookDataBundle);

                        fragmentChapterList.setArguments(bundle);

                        mPageReferences.put(position, fragmentChapterList);

                        return fragmentChapterList;
                    }

                case "FragmentPreBoard":

                    ExamPrepTestFragment examPrepTestFragment = ExamPrepTestFragment.newInstance(9, mSubjectId);

                    mPageReferences.put(position, examPrepTestFragment);
                    return examPrepTestFragment;

                case "FragmentAskAndAnswerList":

                    PopularQuestionsFragment fragmentPopularQuestions = PopularQuestionsFragment.newInstance(mSubjectId, null, null);

                    mPageReferences.put(position, fragmentPopularQuestions);
                    return fragmentPopularQuestions;

                case "FragmentTest":

                    FragmentTest fragmentTest = FragmentTest.newInstance(subjectData, false);

                    mPageReferences.put(position, fragmentTest);
                    return fragmentTest;
            }
        }
        return null;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removing the reference keeps getFragmentAtIndex from returning a page the pager has
        // destroyed.
        mPageReferences.remove(position);
    }


    public Fragment getFragmentAtIndex(int index) {
        // Returns null when no page is currently recorded at that index.
        Fragment fragment = mPageReferences.get(index);
        return fragment;
    }

    @Override
    public int getCount() {
        return mPageTitleArray.size();
    }

    @Override
    public int getItemPosition(Object object) {

        // The object is taken as a fragment-type name, or for a fragment its class simple name. It
        // is mapped back to its tab title, and that title's index is returned.
        String classDirty = object instanceof String ? (String) object : object.getClass().getSimpleName();
        String className = "";

        // If several titles map to the same type name, the last one visited in HashMap iteration
        // wins, and no match leaves className empty. For example, with mapping
        // {"Tests"→"FragmentTest"} and titles ["Books","Tests"], a FragmentTest instance gives
        // "FragmentTest", then "Tests", then index 1.
        for (Map.Entry<String, Object> entry : mFragmentClassMapping.entrySet()) {
            if (((String) entry.getValue()).equalsIgnoreCase(classDirty)) {
                className = entry.getKey();
            }
        }

        // The title list is checked only after the map loop, so the map must already be set when
        // this runs.
        if (mPageTitleArray == null) {
            return -1;
        }

        for (int i = 0; i < mPageTitleArray.size(); i++) {
            String str = mPageTitleArray.get(i);
            if (className.equalsIgnoreCase(str)) {
                return i;
            }
        }

        // -1 equals PagerAdapter.POSITION_UNCHANGED, so the pager keeps an unmatched object where
        // it is rather than removing it.
        return -1;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mPageTitleArray.get(position);
    }

    public void setPageTitleArray(ArrayList<String> titleArray) {
        // The list is stored by reference, so later changes to it show through getCount, getItem
        // and getPageTitle.
        mPageTitleArray = titleArray;
    }

    public void setFragmentInstances(HashMap<String, Object> mFragmentClassMapping) {
        // Values must be String type names matching the switch cases in getItem, because both
        // getItem and getItemPosition cast them.
        this.mFragmentClassMapping = mFragmentClassMapping;
    }

    public ArrayList<String> getPageTitleArray() {
        return mPageTitleArray;
    }

    public HashMap<String, Object> getFragmentClassMap() {
        return mFragmentClassMapping;
    }


    public void setTextbookDataBundle(DataBundle mTextbookDataBundle) {

        this.mTextbookDataBundle = mTextbookDataBundle;
    }
}

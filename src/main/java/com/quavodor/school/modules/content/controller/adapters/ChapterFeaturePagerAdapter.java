/*
 * Builds the fragment for each tab of a chapter screen, choosing it by the tab's title string
 * rather than by its position. The titles come from updateTabTitleList, which must run before the
 * pager asks for pages; until then getCount reports zero pages. getItem reads ids from one shared
 * DataBundle and sets its content type for the concepts and revision tabs. Users without access
 * are sent to paid-content or purchase fragments, depending on the stored chapter unlock count.
 */
package com.quavodor.school.modules.content.controller.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.ana.fragments.PopularQuestionsFragment;
import com.quavodor.school.modules.content.controller.fragments.FragmentChapterConcepts;
import com.quavodor.school.modules.content.controller.fragments.FragmentChapterQuestions;
import com.quavodor.school.modules.content.controller.fragments.FragmentChapterRevisionNotes;
import com.quavodor.school.modules.content.controller.fragments.FragmentChapterTest;
import com.quavodor.school.modules.content.controller.fragments.FragmentChapterVideoList;
import com.quavodor.school.modules.content.controller.fragments.FragmentOnlineTuition;
import com.quavodor.school.modules.content.controller.fragments.FragmentPaidContent;
import com.quavodor.school.modules.content.controller.fragments.FragmentPaidContentWithChat;
import com.quavodor.school.modules.content.controller.fragments.PuzzleFragment;
import com.quavodor.school.modules.content.model.data.DataBundle;
import com.quavodor.school.modules.content.model.data.PuzzleReference;
import com.quavodor.school.modules.junior.controller.JuniorPracticeTabFragment;
import com.quavodor.school.modules.junior.controller.JuniorWorkSheetFragment;
import com.quavodor.school.modules.purchase.controller.AskToPurchaseChapterFragment;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.List;

/**
 * This pager adapter will contains all the chapter features fragment
 */
public class ChapterFeaturePagerAdapter extends FragmentStatePagerAdapter {

    private final DataBundle mDataBundle;
    private final String mSubjectId;
    private final String mTextbookId;
    private final String mChapterId;
    /**
     * Stored by reference; getItem and getPageTitle index into it, so its order is the tab order.
     */
    private String sloId;
    private List<String> mTabTitleList;

    /**
     * The ids are read once here, so later changes to the bundle's ids do not reach these fields.
     */
    public ChapterFeaturePagerAdapter(FragmentManager manager, DataBundle dataBundle) {
        super(manager);
        mDataBundle = dataBundle;
        mSubjectId = mDataBundle.getSubjectId();
        mTextbookId = mDataBundle.getTextbookId();
        mChapterId = mDataBundle.getChapterId();
        sloId = mDataBundle.getSloId();
    }

    @Override
    public Fragment getItem(int position) {
        String fragmentTitle = mTabTitleList.get(position);
        // Titles must match exactly, case included, so "VIDEOS" and "Activities" must appear in
        // the list spelled as here; an unknown title returns null from the default branch.
        switch (fragmentTitle) {
            case "VIDEOS":
                return FragmentChapterVideoList.newInstance(mDataBundle);
            case "STUDY":
            // The content type is written into the same bundle object that other tabs receive, so
            // whichever concepts or revision tab was built last decides the value they see.
            case "CONCEPTS":
                // content type 0: concepts
                mDataBundle.setContentType(0);
                // A hasAccess of 0 means no access: a positive unlock count gives
                // FragmentPaidContent, otherwise getFragmentForFreeUser chooses.
                if (mDataBundle.getHasAccess() == 0) {
                    if (SharedPrefUtils.getChapterUnlockCount() > 0) {
                        return FragmentPaidContent.newInstance();
                    } else {
                        return getFragmentForFreeUser();
                    }
                } else {
                    return FragmentChapterConcepts.newInstance(mDataBundle);
                }
            case "Activities":
                // The bundle holds ids as strings; Utils.parseInt falls back to 0, so an id that
                // cannot be parsed becomes 0.
                PuzzleReference reference = new PuzzleReference();
                reference.setSubjectId(Utils.parseInt(mSubjectId, 0));
                reference.setTextBookId(Utils.parseInt(mTextbookId, 0));
                reference.setChapterId(Utils.parseInt(mChapterId, 0));
                return PuzzleFragment.getInstance(reference,
                        mDataBundle.getHasAccess());
            case "TESTS":
                return FragmentChapterTest.newInstance(mDataBundle);
            // Uses the same access gate as concepts but leaves the content type unchanged.
            case "WORKSHEET":
                if (mDataBundle.getHasAccess() == 0) {
                    if (SharedPrefUtils.getChapterUnlockCount() > 0) {
                        return FragmentPaidContent.newInstance();
                    } else {
                        return getFragmentForFreeUser();
                    }
                } else {
                    return JuniorWorkSheetFragment.newInstance(mSubjectId, sloId, position,mTextbookId, mChapterId);
                }
            case "PRACTICE":
                return JuniorPracticeTabFragment.newInstance(mSubjectId, mTextbookId, mChapterId, sloId, mDataBundle.getScore(), mDataBundle.getPracticeTestId(), position);
            case "REVISION":
                // content type 3: revision notes
                mDataBundle.setContentType(3);
                if (mDataBundle.getHasAccess() == 0) {
                    if (SharedPrefUtils.getChapterUnlockCount() > 0) {
                        return FragmentPaidContent.newInstance();
                    } else {
                        return getFragmentForFreeUser();
                    }
                } else {
                    return FragmentChapterRevisionNotes.newInstance(mDataBundle);
                }
            case "Live Classes":
                return FragmentOnlineTuition.newInstance();
            case "POPULAR QUESTIONS":
                return PopularQuestionsFragment.newInstance(mSubjectId, mTextbookId, mChapterId);
            case "BOOKMARKS":
            // These three titles share one fragment class; the title itself is passed so the
            // fragment can tell them apart.
            case "Board Paper Questions":
            case "JEE/NEET Questions":
                return FragmentChapterQuestions.newInstance(mSubjectId, mTextbookId, mChapterId, fragmentTitle);
            default:
                return null;
        }
    }

    /**
     * A purchase prompt appears only when the subject is for sale and hasLp equals 1; every other
     * combination gets the chat variant.
     */
    private Fragment getFragmentForFreeUser() {
        if (Utils.isSubjectForSale(mSubjectId) && mDataBundle.getHasLp() == 1) {
            return AskToPurchaseChapterFragment.newInstance();
        } else {
            return FragmentPaidContentWithChat.newInstance();
        }
    }

    @Override
    public int getCount() {
        // The list is null before updateTabTitleList runs, so the pager shows no pages.
        if (mTabTitleList != null) {
            return mTabTitleList.size();
        }

        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Requires updateTabTitleList to have run, since the list is indexed directly.
        return mTabTitleList.get(position);
    }

    /**
     * Only swaps the reference; it does not itself tell the pager that the data changed.
     */
    public void updateTabTitleList(List<String> tabTitleList) {
        mTabTitleList = tabTitleList;
    }

}

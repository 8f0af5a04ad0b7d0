/*
 * Pager adapter that creates one FragmentConcept page per lesson, passing the page index along
 * with the subject, textbook and chapter ids and the chapter name. Each fragment it creates is
 * also stored by position in a map, and updateLessonList swaps in a new lesson list, pushes it to
 * the application object and refreshes the pager.
 */
package com.quavodor.school.modules.content.controller.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.content.controller.fragments.FragmentConcept;
import com.quavodor.school.modules.content.model.data.Lesson;

import java.util.ArrayList;
import java.util.HashMap;

public class ConceptFragmentPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<Lesson> lessonArrayList;
    int subjectId, textbookId, chapterId;
    String chapterName;

    HashMap<Integer, Fragment> fragmentHashMap;

    public ConceptFragmentPagerAdapter(FragmentManager fm, ArrayList<Lesson> lessonArrayList, int subjectId, int textbookId, int chapterId, String chapterName) {
        super(fm);
        this.lessonArrayList=lessonArrayList;
        this.subjectId=subjectId;
        this.textbookId=textbookId;
        this.chapterId=chapterId;
        this.chapterName=chapterName;

        fragmentHashMap =new HashMap<>();

    }

    @Override
    public Fragment getItem(int position) {
       // Only the page index, the ids and the chapter name reach the fragment; the Lesson object
       // itself is not passed.
       final FragmentConcept fragmentConcept  =  FragmentConcept.init(position, subjectId, textbookId, chapterId,chapterName);
        // Replaces any fragment stored earlier for the same position.
        fragmentHashMap.put(position, fragmentConcept);
        return fragmentConcept;


    }

    @Override
    public int getCount() {
        // The page count follows the size of the lesson list.
        return lessonArrayList.size();
    }

    public void updateLessonList(ArrayList<Lesson> lessonlessonArrayList) {
        this.lessonArrayList=lessonlessonArrayList;
        // The application's copy is updated before notifyDataSetChanged, so it already holds the
        // new list when the pages are rebuilt.
        QuavodorApplication.getInstance().updateLessonList(lessonArrayList);
        notifyDataSetChanged();
    }
}

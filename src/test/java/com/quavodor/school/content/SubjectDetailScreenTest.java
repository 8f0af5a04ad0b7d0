package com.quavodor.school.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.controller.activities.ActivitySubjectDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Job 10: a subject opened from the dashboard shows its textbook solutions as a tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectDetailScreenTest {

    @Test
    public void textbookSolutionsTabListsTheSolvedBooks() {
        NewProfileData profile = new NewProfileData();
        profile.setUserId(5);
        profile.setBoardId(1);
        profile.setGradeId(10);
        QuavodorApplication.getInstance().setNewProfileData(profile);

        ArrayList<TextbookData> solutions = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            TextbookData book = new TextbookData();
            book.setTextbookId(i);
            book.setSubjectId(3);
            book.setName("Science Part " + i);
            solutions.add(book);
        }
        SubjectData subject = new SubjectData();
        subject.setSubjectId(3);
        subject.setName("Science");
        subject.setTextBookList(new ArrayList<TextbookData>());
        subject.setTextBookSolutions(solutions);
        subject.setHasNcertSolution(true);
        subject.setHideInAskAns(1);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySubjectDetail.class);
        intent.putExtra("passedSubject", (Serializable) subject);
        intent.putExtra("courseId", "4");
        ActivitySubjectDetail activity = Robolectric.buildActivity(ActivitySubjectDetail.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        ViewPager pager = activity.findViewById(R.id.vpSubjectDetail);
        assertEquals("Textbook Solutions", pager.getAdapter().getPageTitle(0));
        RecyclerView list = activity.findViewById(R.id.textbook_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(list.getChildCount() > 0);
    }
}

/*
 * Builds the bottom-tab activity directly with a tab index in its intent and checks that the
 * profile tab is what shows. Before each test a profile is set on the application and a course row
 * is written to the course table, so that the profile view has a user, a board and a grade to
 * display.
 */
package com.quavodor.school.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.account.model.data.CourseData;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The tab asked for in "current_tab_index" (as the doubts, planner and deep-link screens ask) is the one shown.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTabsTest {

    /**
     * The profile lives on the application while the course goes to the database; both are set
     * before the activity is built, which reads them.
     */
    @Before
    public void signedInUserWithACourse() throws Exception {
        NewProfileData profile = new NewProfileData();
        profile.setUserId(501);
        profile.setFullName("Asha Rao");
        profile.setBoardId(1);
        profile.setBoardName("CBSE");
        profile.setGradeId(9);
        profile.setGradeName("Class 9");
        QuavodorApplication.getInstance().setNewProfileData(profile);
        CourseData course = new CourseData();
        course.setCourseId("12");
        course.setCourseName("Class 9");
        course.setCourseTags("#31#");
        course.setCourseFlow(1);
        QuavodorApplication.getInstance().getHelper().getCourseDao().createOrUpdate(course);
    }

    private BottomTabParentActivity open(Intent intent) {
        BottomTabParentActivity activity = Robolectric.buildActivity(BottomTabParentActivity.class, intent).setup().get();
        // Idling the main looper lets work posted during setup, such as the tab switch, finish
        // before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void profileTabAskedForIsShown() {
        BottomTabParentActivity activity = open(new Intent().putExtra("current_tab_index", BottomTabParentActivity.TABS.PROFILE));

        assertNotNull(activity.getProfileFragment());
        assertEquals("Asha Rao", ((TextView) activity.findViewById(R.id.tvUserName)).getText().toString());
        // Board and grade names are shown joined by " | ".
        assertEquals("CBSE | Class 9", ((TextView) activity.findViewById(R.id.tvUserBoardAndClass)).getText().toString());
    }
}

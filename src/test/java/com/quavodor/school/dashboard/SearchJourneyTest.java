/*
 * Drives the app's search screen in Robolectric through an AppSession that is started, given a
 * user, signed in and has its scheduled jobs run before the search screen opens. The first test
 * submits queries through the SearchView. It then runs two passes, one per subject: each opens the
 * filter screen from the menu, picks the subject in the filter's spinner, and hands the filter's
 * result back to the search screen, which must then show only that subject's results. The second
 * test builds one search result by hand and checks that its test action starts the subject detail
 * screen.
 */
package com.quavodor.school.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.Spinner;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.modules.account.model.data.Board;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.content.controller.activities.ActivitySubjectDetail;
import com.quavodor.school.modules.search.controller.AppSearchActivity;
import com.quavodor.school.modules.search.controller.ChapterListAdapter;
import com.quavodor.school.modules.search.model.data.SearchData;
import com.quavodor.school.modules.search.model.data.SearchResultData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * A signed-in user searches the content (a search that finds nothing suggests the course's subjects), opens
 * the filter (its boards and grades are the ones the background sync fetched) and narrows the search by a subject,
 * then by another.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.dashboard.SearchJourneyTest"})
public class SearchJourneyTest {

    // JUnit 4 makes a new instance for each test method, so each test gets its own session and the
    // two tests share none of its state.
    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        // Runs after each test even when an assertion has failed, so the session is stopped before
        // the next test starts.
        session.stop();
    }

    @Test
    public void searchNarrowedBySubjectShowsThatSubjectsResults() throws Exception {
        session.start();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        Activity dashboard = session.signIn("asha@example.com", "secret12");
        // Run after sign-in and before the search opens, because the filter checks further down
        // expect the board and grade these jobs leave behind.
        session.runScheduledJobs();

        // The search that the feed's search icon opens.
        Activity search = session.open(new Intent(dashboard, AppSearchActivity.class).putExtra("navigation_from", 0));
        SearchView searchView = search.findViewById(R.id.searchView);
        // A search that finds nothing suggests the course's subjects, each with its picture.
        submit(searchView, "photosynthesis");
        // The assertions read session.shown only after a show call on the same screen. They pass
        // its full text as the failure message, so a failed check prints everything that was
        // shown.
        session.show(search);
        assertTrue(session.shown.toString(), session.shown.containsAll(Arrays.asList(
                "We could not find any result for \"photosynthesis\".", "Math", "Science")));
        // One picture per suggested subject, so two pictures for Math and Science.
        assertEquals(2, ((ViewGroup) search.findViewById(R.id.layout_container_img)).getChildCount());

        // The same SearchView is reused. The second query replaces the first and must find Math
        // chapter 2, with Chapters among the shown texts.
        submit(searchView, "chapter 2");
        session.show(search);
        assertTrue(session.shown.toString(), session.shown.contains("Math chapter 2") && session.shown.contains("Chapters"));

        // Science goes first and Math second, so the Math pass narrows a search that the Science
        // filter has already narrowed.
        for (String subject : new String[]{"Science", "Math"}) {
            // session.next returns the filter screen this menu click started. The request intent
            // is kept so the filter's result can be delivered back against it at the end of the
            // pass.
            shadowOf(search).clickMenuItem(R.id.filter);
            Activity filter = session.next(search);
            Intent asked = shadowOf(search).getNextStartedActivityForResult().intent;
            // The board spinner's selected Board item must be CBSE before anything is changed.
            assertEquals("CBSE", ((Board) ((Spinner) filter.findViewById(R.id.s_filter_selectcategory_board_spinner)).getSelectedItem()).getName());
            filter.findViewById(R.id.s_filter_selectcategory_changebutton).performClick();
            session.show(filter);
            assertTrue(session.shown.toString(), session.shown.contains("Class 8"));
            Spinner subjects = filter.findViewById(R.id.s_filter_selectcategory_subject_spinner);
            // Scans every spinner entry and selects the one whose SubjectData name matches the
            // pass's subject. If no name matches, nothing is selected here.
            for (int i = 0; i < subjects.getCount(); i++) {
                if (subject.equals(((SubjectData) subjects.getItemAtPosition(i)).getName())) {
                    subjects.setSelection(i);
                }
            }
            // Spinner.setSelection reports the choice to its listener later through the main
            // looper, so the session settles before start_resume confirms the filter.
            session.settle();
            shadowOf(filter).clickMenuItem(R.id.start_resume);
            // The filter's result is not delivered on its own. receiveResult passes its result
            // code and intent to the search screen against the request intent saved above.
            shadowOf(search).receiveResult(asked, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
            session.show(search);
            // The other subject's name must be absent from the whole joined text, not only from
            // titles. On the Science pass, for example, any Math text fails the check.
            String other = subject.equals("Science") ? "Math" : "Science";
            assertTrue(session.shown.toString(), session.shown.contains(subject + " chapter 2")
                    && !session.shown.toString().contains(other));
        }
    }

    /** The test action of a feature 11 result (a test) opens the subject's test list, as features 9 to 12 do. */
    @Test
    @Config(instrumentedPackages = "com.quavodor.school.dashboard.featureElevenTest")
    public void testActionOfAFeature11ResultOpensTheTestList() throws Exception {
        session.start();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        Activity dashboard = session.signIn("asha@example.com", "secret12");
        session.runScheduledJobs();
        Activity search = session.open(new Intent(dashboard, AppSearchActivity.class).putExtra("navigation_from", 0));
        SearchData test = new SearchData();
        test.setFeatureId("11");
        test.setTitle("Math chapter 2 Test");
        test.setSubjectId("1");
        test.setTextbookId("101");
        test.setChapterId("1012");
        test.setCurriculumId("1");
        test.setGradeId("8");
        test.setHasCurr("0");
        test.setHasLp("1");
        test.setIsSolutionPaid("0");
        SearchResultData result = new SearchResultData();
        result.setTestDataList(new ArrayList<>(Arrays.asList(test)));

        View row = new ChapterListAdapter(result, search, "chapter 2", false, false).getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.textViewTest).getVisibility());
        row.findViewById(R.id.textViewTest).performClick();
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(ActivitySubjectDetail.class.getName(), started == null ? null : started.getComponent().getClassName());
        assertEquals("LTS", started.getStringExtra("passedCurrentFeature"));
    }

    /** Types the query, lets the typing's search go out, then submits it. */
    private static void submit(SearchView searchView, String query) {
        searchView.setQuery(query, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        searchView.setQuery(query, true);
    }
}

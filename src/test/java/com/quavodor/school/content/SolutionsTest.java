/*
 * Drives the app as a signed-in student: ContentWalk opens the dashboard and a subject, scrolls
 * the subject's list to a card and taps it, and AppSession.next returns the screen that each tap
 * starts. pages reads what the web pages show by walking the view tree and collecting the data
 * each WebView last loaded with a base URL. The first test visits the board paper list, then a
 * chapter's solutions, then the question list, and returns to the solutions. The second test
 * checks question-number sorting with no screen at all. stop ends the session after every test.
 */
package com.quavodor.school.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.modules.content.model.data.NcertQuestion;
import com.quavodor.school.modules.content.model.data.NcertQuestionGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * As a signed-in student reads solutions: the subject's board paper solutions list its paper, its textbook
 * solutions open a chapter's solved textbook questions, and the question list opens another question's solution.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.content.SolutionsTest"})
public class SolutionsTest {

    private final AppSession session = new AppSession();
    // The walk wraps the same session, so its taps and the session's screen tracking refer to one
    // app run.
    private final ContentWalk walk = new ContentWalk(session);

    @After
    public void stop() {
        session.stop();
    }

    // Walks depth-first, each parent before its children in child order, and skips WebViews that
    // never loaded data with a base URL. It returns the list it was given, so callers can pass a
    // new ArrayList inline.
    static List<String> pages(View root, List<String> into) {
        if (root instanceof WebView && shadowOf((WebView) root).getLastLoadDataWithBaseURL() != null) {
            into.add(shadowOf((WebView) root).getLastLoadDataWithBaseURL().data);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                pages(((ViewGroup) root).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void textbookSolutionsShowTheChaptersSolvedQuestions() throws Exception {
        Activity subject = walk.openSubject(walk.dashboard(), "Math");
        // The subject's board paper solutions: the card opens the list of its papers.
        walk.scrollTo(subject.findViewById(R.id.subjectRecyclerView), "Board Paper Solutions");
        session.tap(subject, "Board Paper Solutions");
        Activity papers = session.next(subject);
        assertTrue("the subject's board paper is listed", BrowseSubjectsTest.onScreen(
                AppSession.viewWithText(papers.getWindow().getDecorView(), "Math Board Paper")));
        // Going back to the subject lets the textbook card be found on the same screen.
        session.back(papers);

        walk.tap(walk.scrollTo(subject.findViewById(R.id.subjectRecyclerView), "Math Textbook", R.id.tvTextBookName));
        Activity chapters = session.next(subject);
        walk.tap(AppSession.viewWithText(chapters.getWindow().getDecorView(), "Math Chapter 1"));
        Activity solutions = session.next(chapters);
        // Pages are filled only after the screen opens, so this polls until at least one WebView
        // has content, and frames then lets the layout settle.
        walk.waitFor(() -> !pages(solutions.getWindow().getDecorView(), new ArrayList<>()).isEmpty());
        ContentWalk.frames(solutions.getWindow().getDecorView(), 1000);
        // The (?s) flag lets "." cross line breaks, so the question text, the word Solution and
        // the answer must appear in that order anywhere in the page.
        assertTrue("the first question with its solution", pages(solutions.getWindow().getDecorView(), new ArrayList<>()).get(0)
                .matches("(?s).*exercise 1, question 1: what is 11 x 2\\?.*Solution.*11 x 2 = 22.*"));

        // The question list: the first question of page 12 opens with its solution, in place of the first page's.
        walk.tap(solutions.findViewById(R.id.fab));
        Activity list = session.next(solutions);
        ContentWalk.frames(list.getWindow().getDecorView(), 1000);
        // The tab strip's bottom edge must not go below the top of the pager that holds the
        // questions.
        assertTrue("the page tabs sit above the questions", list.findViewById(R.id.tabs).getBottom() <= list.findViewById(R.id.vpPagerTabs).getTop());
        walk.tap(AppSession.viewWithText(list.getWindow().getDecorView(), "Page: 12"));
        ContentWalk.frames(list.getWindow().getDecorView(), 1000);
        // Finds the on-screen TextView reading exactly "Q.1". With the page 12 tab selected, this
        // is page 12's first question; contentEquals compares the CharSequence without converting
        // it.
        walk.tap(ContentWalk.onScreen(list.getWindow().getDecorView(),
                v -> v instanceof android.widget.TextView && "Q.1".contentEquals(((android.widget.TextView) v).getText())));
        // Leaving the list must land back on the same solutions screen, not on a new one.
        assertEquals(solutions, session.back(list));
        ContentWalk.frames(solutions.getWindow().getDecorView(), 1000);
        List<String> shown = new ArrayList<>();
        // Reads only the solution pager's pages.
        for (String html : pages(solutions.findViewById(R.id.vpNcertPage), new ArrayList<>())) {
            // Each page is reduced to number, multiplicand and product: "question 1: what is 21 x
            // 2?" followed by "= 42" becomes "1 21 42". A page that does not match stays whole and
            // equals neither expected value.
            shown.add(html.replaceAll("(?s).*question (\\d): what is (\\d+) x 2\\?.*= (\\d+).*", "$1 $2 $3"));
        }
        // Page 12's first solution must be shown, and the first page's first solution ("1 11 22")
        // must no longer be.
        assertTrue("the chosen question's solution: " + shown, shown.contains("1 21 42") && !shown.contains("1 11 22"));
    }

    @Test
    public void solvedQuestionsAreListedInTheirNumbersOrder() {
        List<NcertQuestion> questions = new ArrayList<>();
        // The numbers are out of order and include one with a letter suffix.
        for (String no : new String[]{"10", "3a", "2", "1", "3"}) {
            NcertQuestion question = new NcertQuestion();
            question.setQuesNo(no);
            questions.add(question);
        }
        NcertQuestionGroup exercise = new NcertQuestionGroup();
        exercise.setNcertQuestions(questions);
        exercise.sortByQuestionNumber();
        List<String> order = new ArrayList<>();
        for (NcertQuestion question : exercise.getNcertQuestions()) {
            order.add(question.getQuesNo());
        }
        // Numbers sort by their numeric part: "3a" comes right after "3", and "10" comes last
        // rather than after "1" as plain string order would put it.
        assertEquals(java.util.Arrays.asList("1", "2", "3", "3a", "10"), order);
    }
}

/*
 * Checks the parser's handling of board papers and their solutions, and that the solution screen
 * shows what the parser produced. Question JSON is built by one helper and fed to TestParser with
 * the "board_paper_data" tag; paper lists use the "get_test_paper_list_tag" tag. Tests cover
 * grouping questions into sections, ordering papers by flow, error answers for both tags, and the
 * solution screen's section spinner and question list built from a parsed solution set on the
 * application.
 */
package com.quavodor.school.content;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.Spinner;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.content.controller.activities.BoardpaperSolutionActivity;
import com.quavodor.school.modules.content.model.data.BoardPaperSolution;
import com.quavodor.school.modules.content.model.data.BoardPapersData;
import com.quavodor.school.modules.content.model.data.BoardQuestionsSectionList;
import com.quavodor.school.modules.content.model.parser.TestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Board papers of a subject and the solved questions of one paper, as the solution screen
 * shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardPaperSolutionParserTest {

    /**
     * One question object: the section id and flow go in as given, and the question and solution
     * texts carry the flow ("Q3", "S3"), so an assertion can tell which question ended where.
     */
    private static String question(int section, int flow) {
        return "{\"testSectionId\":" + section + ",\"testQuestionFlow\":\"" + flow + "\","
                + "\"question\":\"Q" + flow + "\",\"solution\":\"S" + flow + "\"}";
    }

    @Test
    public void questionsAreGroupedIntoSectionsInOrderOfAppearance() throws Exception {
        // Section ids run 30, 30, 10, 30; sections are numbered by first appearance, not by id, so
        // section 1 (id 30) holds flows 1, 2 and 4, ending with "S4", and section 2 (id 10) holds
        // only "Q3".
        String json = "{\"data\":[" + question(30, 1) + "," + question(30, 2) + "," + question(10, 3)
                + "," + question(30, 4) + "]}";
        BoardPaperSolution solution = (BoardPaperSolution) new TestParser()
                .parseApiResponse("url", json, "board_paper_data");
        List<BoardQuestionsSectionList> sections = solution.getSection();
        assertEquals(2, sections.size());
        assertEquals(1, sections.get(0).getSectionNo());
        assertEquals(3, sections.get(0).getQuestionslist().size());
        assertEquals("S4", sections.get(0).getQuestionslist().get(2).getSolutionhtml());
        assertEquals(2, sections.get(1).getSectionNo());
        assertEquals("Q3", sections.get(1).getQuestionslist().get(0).getQuestionhtml());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void paperListIsOrderedByFlow() throws Exception {
        // Three papers under keys a, b, c with flows 3, 1, 2; sorted by flow they read 2017, 2018,
        // 2019, so paper id 5 comes last.
        String json = "{\"a\":{\"testId\":5,\"testName\":\"2019\",\"testFlow\":3},"
                + "\"b\":{\"testId\":6,\"testName\":\"2017\",\"testFlow\":1},"
                + "\"c\":{\"testId\":7,\"testName\":\"2018\",\"testFlow\":2}}";
        AppData data = new TestParser().parseApiResponse("url", json, "get_test_paper_list_tag");
        List<BoardPapersData> papers = (List<BoardPapersData>) data.getData();
        assertEquals("2017", papers.get(0).getTestName());
        assertEquals("2018", papers.get(1).getTestName());
        assertEquals(5, papers.get(2).getTestId());
    }

    @Test
    public void errorAnswerGivesNoPapers() throws Exception {
        // An error with code 1 and no message gives the generic apology text.
        AppData data = new TestParser().parseApiResponse("url", "{\"error\":{\"code\":1}}", "get_test_paper_list_tag");
        assertEquals("Sorry! Something went wrong. Please try again later.", data.getErrorMessage());
    }

    @Test
    public void solutionScreenOffersEachSectionWithItsQuestions() throws Exception {
        // Three questions in two sections: the spinner offers both sections and the list shows the
        // first section's two questions.
        String json = "{\"data\":[" + question(30, 1) + "," + question(30, 2) + "," + question(10, 3) + "]}";
        // The parsed solution is set on the application before the screen is built, since the
        // screen is given nothing else.
        QuavodorApplication.getInstance().setContent((BoardPaperSolution) new TestParser().parseApiResponse("url", json, "board_paper_data"));
        BoardpaperSolutionActivity activity = Robolectric.buildActivity(BoardpaperSolutionActivity.class).setup().get();
        Spinner sections = activity.findViewById(R.id.ics_spinner);
        assertEquals(2, sections.getAdapter().getCount());
        ListView questions = activity.findViewById(R.id.f_questionexercise_questions_list);
        assertEquals(2, questions.getAdapter().getCount());
    }

    @Test
    public void errorAnswerForPaperQuestionsKeepsItsResult() throws Exception {
        // An error with code 1213 is kept on the result as FEATURE_DOES_NOT_EXIST.
        BoardPaperSolution solution = (BoardPaperSolution) new TestParser().parseApiResponse("url",
                "{\"error\":{\"code\":1213,\"message\":\"No board paper\"}}", "board_paper_data");
        assertEquals(CommonConstants.API_CALL_RESULT.FEATURE_DOES_NOT_EXIST, solution.getContentCallResult());
    }
}

package com.quavodor.school.askanswer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.challenge.model.data.LeaderBoardDataModel;
import com.quavodor.school.modules.challenge.model.data.QuestionModel;
import com.quavodor.school.modules.challenge.model.parser.LeaderBoardChallengerParser;
import com.quavodor.school.modules.challenge.model.parser.TopicParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Job 18: the questions of a challenge set and the leaderboard, as the challenge parsers give
 * them to TimerActivity, QuestionnaireActivity and LeaderBoardFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeParserTest {

    @Test
    @SuppressWarnings("unchecked")
    public void setQuestionsComeWithOptionsAndRightAnswer() throws Exception {
        AppData data = new TopicParser().parseApiResponse("url",
                "{\"data\":[{\"questionId\":\"q1\",\"testStcMapId\":\"77\",\"testQuestionFlow\":\"2\","
                        + "\"question\":\"2+2?\",\"options\":[\"3\",\"4\",\"5\",\"6\"],\"answer\":2}]}", "get_test_questions_tag");

        ArrayList<QuestionModel> questions = (ArrayList<QuestionModel>) data.getData();
        assertEquals(1, questions.size());
        QuestionModel question = questions.get(0);
        assertEquals("2+2?", question.getQuestion());
        assertEquals("4", question.getOptionTwo());
        assertEquals(2, question.getAnswer());
        assertEquals("77", question.getTestStcMapId());
        // Not answered yet, so it counts as skipped when the test is finished
        assertEquals(1, question.getSkipped());
    }

    @Test
    public void leaderboardListsTheRankedUsers() throws Exception {
        AppData data = new LeaderBoardChallengerParser().parseApiResponse("url",
                "{\"totalCount\":40,\"data\":[{\"userId\":\"9\",\"name\":\"Ravi\",\"totalWin\":12,\"rank\":1}]}", "school_tab_tag");

        LeaderBoardDataModel leaderBoard = (LeaderBoardDataModel) data.getData();
        assertEquals(40, leaderBoard.getTotalCount());
        assertEquals("Ravi", leaderBoard.getUserDataModelList().get(0).getUserName());
        assertEquals(1, leaderBoard.getUserDataModelList().get(0).getRank());
    }

    @Test
    public void errorAnswerFailsTheCall() throws Exception {
        AppData data = new TopicParser().parseApiResponse("url",
                "{\"error\":{\"code\":404,\"message\":\"No sets\"}}", "get_topics_sets_tag");

        assertFalse(data.isSucceeded());
        assertEquals("No sets", data.getErrorMessage());
        assertEquals(404, data.getErrorCode());
    }
}

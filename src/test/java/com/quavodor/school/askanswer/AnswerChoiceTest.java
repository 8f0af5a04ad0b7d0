/*
 * Checks two ask-and-answer helpers without starting the app. ParseUtil.getAnswerObject should
 * pick the answer shown with a question, and Utils.getTruncatedUserName should build and cut a
 * display name to a length limit.
 */
package com.quavodor.school.askanswer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quavodor.school.init.ParseUtil;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertAnswerData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionData;
import com.quavodor.school.modules.askandanswer.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules of the ask and answer lists: which answer is shown with a question, and how a user name
 * is cut.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerChoiceTest {

    /**
     * Only the id, the like count (a string) and the last-asked time are set; the other fields
     * keep their defaults.
     */
    private AskandAnswerExpertAnswerData answer(String id, String noOfUp, String lastAsked) {
        AskandAnswerExpertAnswerData answer = new AskandAnswerExpertAnswerData();
        answer.setId(id);
        answer.setNoOfUp(noOfUp);
        answer.setLastAsked(lastAsked);
        return answer;
    }

    @Test
    public void latestOfTheMostLikedAnswersIsShown() {
        AskandAnswerExpertQuestionData question = new AskandAnswerExpertQuestionData();
        // Two answers tie on the highest like count, and one has fewer likes but the latest time.
        // The test expects the tie to go to the later of the two tied answers, and fewer likes to
        // lose even with a later time.
        question.addAnswersList(answer("older", "5", "2026-11-01 09:00:00"));
        question.addAnswersList(answer("fewer", "2", "2026-12-10 09:00:00"));
        question.addAnswersList(answer("newer", "5", "2026-11-20 09:00:00"));

        assertEquals("newer", ParseUtil.getAnswerObject(question).getId());
    }

    @Test
    public void questionWithoutAnswersShowsNone() {
        // A question with no answers gives null rather than throwing.
        assertNull(ParseUtil.getAnswerObject(new AskandAnswerExpertQuestionData()));
    }

    @Test
    public void longNamesAreCutAndMissingFullNameUsesFirstAndLast() {
        // With no full name, the first and last names are joined with a space.
        assertEquals("Asha Rao", Utils.getTruncatedUserName(null, "Asha", "Rao", 15));
        // A full name longer than the limit of 15 keeps its first 15 characters, followed by
        // "...".
        assertEquals("Venkataraghavan...", Utils.getTruncatedUserName("Venkataraghavan Subramanian", null, null, 15));
    }
}

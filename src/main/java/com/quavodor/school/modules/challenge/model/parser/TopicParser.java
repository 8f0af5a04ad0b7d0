/*
 * Turns the topic answers of the challenge api into AppData by request tag. Lists of topics, sets,
 * test stats and questions are read from the data array, and the start-test answer becomes a
 * TestUserModel. Any answer with the error key goes to ChallengeUtility.getErrorData first. A
 * missing data array is replaced by an empty one before the switch, so the list parsers never see
 * null and return empty lists.
 */
package com.quavodor.school.modules.challenge.model.parser;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.modules.challenge.controller.utils.ChallengeUtility;
import com.quavodor.school.modules.challenge.model.data.QuestionModel;
import com.quavodor.school.modules.challenge.model.data.SLOModel;
import com.quavodor.school.modules.challenge.model.data.SetsModel;
import com.quavodor.school.modules.challenge.model.data.TestStatsModel;
import com.quavodor.school.modules.challenge.model.data.TestUserModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses the challenge topic answers: topics (slo), their sets, the test stats, the questions of
 * a set and the start and finish of a test. Each list comes in the "data" array.
 */
public class TopicParser implements ApiParser {

    @Override
    public AppData parseApiResponse(String url, String response, String tag) throws JSONException {
        JSONObject json = new JSONObject(response);
        if (json.has(ERROR)) {
            return ChallengeUtility.getErrorData(json);
        }
        JSONArray data = json.optJSONArray(DATA);
        // Also taken when data holds an object rather than an array, as the start-test case
        // allows; that case reads the object again below.
        if (data == null) {
            data = new JSONArray();
        }
        switch (tag) {
            case "get_topic_list_tag":
                return new AppData().setData(parseTopics(data));
            case "get_topics_sets_tag":
                return new AppData().setData(parseSets(data));
            case "get_topics_test_stats_tag":
                return new AppData().setData(parseTestStats(data));
            case "get_test_questions_tag":
                return new AppData().setData(parseQuestions(data));
            case "start_test_tag":
                // Uses data when it is an object, else the top-level fields, and returns the
                // TestUserModel itself rather than wrapping it with setData.
                return parseTestUser(json.optJSONObject(DATA) != null ? json.optJSONObject(DATA) : json);
            default:
                // Other tags return the message text, else the status, else an empty string.
                return new AppData().setData(json.optString(MESSAGE, json.optString(STATUS)));
        }
    }

    private ArrayList<SLOModel> parseTopics(JSONArray data) {
        ArrayList<SLOModel> topics = new ArrayList<SLOModel>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject sloJson = data.optJSONObject(i);
            if (sloJson == null) {
                continue;
            }
            // The projection asks for slo.sloId, slo.title, slo.flow
            JSONObject slo = sloJson.optJSONObject("slo") != null ? sloJson.optJSONObject("slo") : sloJson;
            // slo is the nested object when present, else the entry itself; missing fields give ""
            // and a flow of 0.
            SLOModel sloModel = new SLOModel();
            sloModel.setSloId(slo.optString("sloId"));
            sloModel.setTitle(slo.optString("title"));
            sloModel.setFlow(slo.optInt("flow"));
            topics.add(sloModel);
        }
        return topics;
    }

    private ArrayList<SetsModel> parseSets(JSONArray data) {
        ArrayList<SetsModel> sets = new ArrayList<SetsModel>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject setJson = data.optJSONObject(i);
            // Each list parser skips entries that are not objects, so a list can hold fewer items
            // than the array.
            if (setJson == null) {
                continue;
            }
            SetsModel set = new SetsModel();
            set.setSloId(setJson.optString("sloId"));
            set.setTestStcMapId(setJson.optString("testStcMapId"));
            set.setName(setJson.optString("name"));
            set.setFlow(setJson.optInt("flow"));
            sets.add(set);
        }
        return sets;
    }

    private ArrayList<TestStatsModel> parseTestStats(JSONArray data) {
        ArrayList<TestStatsModel> stats = new ArrayList<TestStatsModel>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject statJson = data.optJSONObject(i);
            if (statJson == null) {
                continue;
            }
            TestStatsModel stat = new TestStatsModel();
            stat.setSloId(statJson.optString("sloId"));
            stat.setTestId(statJson.optString("testId"));
            stat.setTestStcMapId(statJson.optString("testStcMapId"));
            stat.setTestName(statJson.optString("testName"));
            stat.setTestUserId(statJson.optString("testUserId"));
            // Marks are read as doubles with a default of 0 and narrowed to float, so a fraction
            // survives: 7.5 stays 7.5.
            stat.setMaxMarks((float) statJson.optDouble("maxMarks", 0));
            stat.setMarksSecured((float) statJson.optDouble("marksSecured", 0));
            stat.setTotalQuestions(statJson.optInt("totalQuestions"));
            stat.setMaxTime(statJson.optInt("maxTime"));
            // Missing int keys such as maxAttempt, isAttempted and isLastSet give 0.
            stat.setMaxAttemt(statJson.optInt("maxAttempt"));
            stat.setIsAttempted(statJson.optInt("isAttempted"));
            stat.setFlow(statJson.optInt("flow"));
            stat.setIsLastSet(statJson.optInt("isLastSet"));
            stats.add(stat);
        }
        return stats;
    }

    /**
     * Each question has its html, four options and the number (1 to 4) of the right one.
     */
    private ArrayList<QuestionModel> parseQuestions(JSONArray data) {
        ArrayList<QuestionModel> questions = new ArrayList<QuestionModel>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject questionJson = data.optJSONObject(i);
            if (questionJson == null) {
                continue;
            }
            QuestionModel question = new QuestionModel();
            question.setQuestionId(questionJson.optString("questionId"));
            question.setTestStcMapId(questionJson.optString("testStcMapId"));
            // When testQuestionFlow is absent, the position in the array plus one is used as text;
            // the third element, i = 2, gets "3". A skipped entry that is not an object still uses
            // up its index, so later fallbacks follow the array, not the list.
            question.setTestQuestionFlow(questionJson.optString("testQuestionFlow", String.valueOf(i + 1)));
            question.setQuestion(questionJson.optString("question"));
            JSONArray options = questionJson.optJSONArray("options");
            // Without an options array all four options stay null; a shorter array leaves the
            // missing places null, since optString with a null fallback returns null for an absent
            // index.
            if (options != null) {
                question.setOptionOne(options.optString(0, null));
                question.setOptionTwo(options.optString(1, null));
                question.setOptionThree(options.optString(2, null));
                question.setOptionFour(options.optString(3, null));
            }
            // 0 when answer is missing, which matches none of the options 1 to 4.
            question.setAnswer(questionJson.optInt("answer"));
            questions.add(question);
        }
        return questions;
    }

    /**
     * Missing fields give "" for the id and 0 for the ints.
     */
    private AppData parseTestUser(JSONObject json) {
        TestUserModel testUser = new TestUserModel();
        testUser.setTestUserId(json.optString("testUserId"));
        testUser.setTimeLeft(json.optInt("timeLeft"));
        testUser.setCurrentQuestion(json.optInt("currentQuestion"));
        testUser.setStatus(json.optInt("status"));
        testUser.setAttempt(json.optInt("attempt"));
        return testUser;
    }
}

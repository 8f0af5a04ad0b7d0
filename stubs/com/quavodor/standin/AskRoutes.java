// Stand-in for the app's backend server: the ask-and-answer, doubts and challenge requests, each in the shape that the app's parser for it reads.
package com.quavodor.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class AskRoutes {

    /** The one expert of this server: takes the questions asked to an expert and chats on them. */
    static final int EXPERT_ID = 900;
    static final String EXPERT_NAME = "Meera Iyer";
    /** Chapters of a textbook, generated from its id as the content routes do: textbookId * 10 + 1 .. CHAPTERS. */
    static final int CHAPTERS = 3;
    /** A question or an answer flagged by this many users is closed and leaves the lists. */
    static final int FLAGS_TO_CLOSE = 3;

    /** Questions and their answers as the app posted them, and the challenges played. */
    static class Board {
        final Map<Integer, JSONObject> questions = new LinkedHashMap<>();
        final Map<Integer, JSONObject> answers = new LinkedHashMap<>();
        final List<JSONObject> ratings = new ArrayList<>();
        final List<JSONObject> events = new ArrayList<>();
        /** Challenge sets played: userId, testStcMapId, textbookId, score, answers. */
        final List<JSONObject> attempts = new ArrayList<>();
        /** Challenges between two users on a set: challengerId, userId (the challengee), testStcMapId, and those published. */
        final List<JSONObject> challenges = new ArrayList<>();
        int nextId = 5001;
        /** Challenge sets started: userId, testStcMapId, testUserId (the attempt; finished once finish keeps it). */
        final List<JSONObject> starts = new ArrayList<>();
        int nextTestUserId = 70001;
    }

    /**
     * The textbooks the app asks challenges of (ChallengeUtility: 2007 for grades 6 to 8, 2005 otherwise), not in the
     * catalogue: their topics, sets and questions are generated from the ids, topics textbookId * 100 + 1 .. 5, sets
     * topicId * 10 + 1 .. 3, questions setId * 10 + 1 .. 5 (the questionnaire plays five, ten seconds each).
     */
    static final int[] CHALLENGE_TEXTBOOKS = {2005, 2007};
    static final String[] CHALLENGE_TOPICS = {"Addition", "Subtraction", "Multiplication", "Division", "Squares"};
    static final int CHALLENGE_SETS = 3;
    static final int CHALLENGE_QUESTIONS = 5;
    /** Seconds a question (QuestionnaireActivity): the score is the seconds left on right answers, the last one doubled. */
    static final int SECONDS_A_QUESTION = 10;

    static void register(final StandInServer s) {
        final StandInServer.Store store = s.store;
        final Board board = new Board();

        // AskAnswerManager.askQuestion / askQuestionToExpert, AnAManager.askQuestion (multipart) -> AskAnswerParser
        // "ANA_ASK_QUESTION" / "ASKANSWER_ASK_QUESTION_TAG": parseAskQuestion reads questionId; a chat follow-up
        // (questionId given) adds to that question's chat
        s.on("POST", "/mn_ask_answer/api/putQuestion", call -> {
            synchronized (board) {
                String html = call.param("html");
                JSONObject followed = call.param("questionId") == null ? null : board.questions.get(toInt(call.param("questionId")));
                if (followed != null && html == null) {
                    return new JSONObject().put("questionId", followed.getInt("id")).put("message", "Your question has been posted").toString();
                }
                if (html == null || html.trim().length() < 2) {
                    return StandInServer.error(400, "Your question should contain atleast 2 characters");
                }
                JSONObject q = new JSONObject().put("id", board.nextId++).put("userId", userId(store, call))
                        .put("html", html).put("lastAsked", now())
                        .put("curriculumId", orZero(call.param("curriculumId"))).put("gradeId", orZero(call.param("gradeId")))
                        .put("subjectId", orZero(call.param("subjectId"))).put("textbookId", orZero(call.param("textbookId")))
                        .put("chapterId", orZero(call.param("chapterId")))
                        .put("chat", "connectExpert".equals(call.param("sourceKey")))
                        .put("doubt", "connectExpert".equals(call.param("sourceKey")))
                        .put("likedBy", new JSONObject()).put("followers", new JSONObject()).put("flags", new JSONObject())
                        .put("messages", new JSONArray());
                board.questions.put(q.getInt("id"), q);
                return new JSONObject().put("questionId", q.getInt("id")).put("message", "Your question has been posted").toString();
            }
        });

        // AskAnswerManager.addUserAnswer (multipart) -> AskAnswerParser "ASKANSWER_ADD_USER_ANSWER_TAG" (parseAddAnswer)
        s.on("POST", "/askanswerapi/v1/putAnswer", call -> {
            synchronized (board) {
                JSONObject q = board.questions.get(toInt(call.param("questionId")));
                if (q == null) {
                    return StandInServer.error(404, "No such question");
                }
                if (call.param("html") == null || call.param("html").trim().isEmpty()) {
                    return StandInServer.error(400, "Your answer should contain atleast 2 characters");
                }
                addAnswer(board, q, userId(store, call), call.param("html"), "0");
                return new JSONObject().put("message", "Your answer has been posted").toString();
            }
        });

        // AskAnswerManager.getAskandAnswerQuestionList / AsknAnswerGetRecommendedList / getOpenQuestionList (GET) and
        // their POST forms, muQuestionAnswerData, postFilterList -> AskAnswerParser.parseQuestionList via ParseUtil
        // .parseExpertAnswerResponse: "questionList" by id, "allUserArr" by id, "totalQuestions"; also
        // DashboardManager.fetchPopularQues / fetchRecommemdedQues (similar questions of a question's detail screen,
        // ".../getQuestionList/") -> DashboardParser "popular_questions", same shape
        s.on("*", "/askanswerapi/v1/getQuestionList/?", call -> {
            synchronized (board) {
                String me = userId(store, call);
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject q : board.questions.values()) {
                    if (q.optBoolean("closed")) {
                        continue;
                    }
                    if (flag(call, "myQuestion") || flag(call, "myAnswer") || flag(call, "myFollowup")) {
                        boolean mine = flag(call, "myQuestion") && q.getString("userId").equals(me)
                                || flag(call, "myAnswer") && answeredBy(board, q, me)
                                || flag(call, "myFollowup") && q.getJSONObject("followers").has(me);
                        if (mine) {
                            found.add(q);
                        }
                        continue;
                    }
                    if (q.getBoolean("chat") || !matches(q, call)) {
                        continue;
                    }
                    if (flag(call, "expertAnswerQuestionList") && !expertAnswered(board, q)) {
                        continue;
                    }
                    found.add(q);
                }
                if (flag(call, "recommendedQuestionList") || flag(call, "popularQuestionList")) {
                    // the most liked and answered first
                    Collections.sort(found, (a, b) -> score(board, b) - score(board, a));
                }
                return list(store, board, found, call).toString();
            }
        });

        // AskAnswerManager.searchAskAnswer (before asking: "ASKANSWER_ASK_QUESTION_TAG", parseAskQuestion reads
        // "questionList"), postFilterList with a keyword -> parseQuestionList (search): the questions whose text
        // holds the keyword's words
        s.on("POST", "/mn_ask_answer/api/getSearchResult", call -> {
            synchronized (board) {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject q : board.questions.values()) {
                    if (!q.optBoolean("closed") && !q.getBoolean("chat") && matches(q, call) && containsWords(q.getString("html"), call.param("keyword"))) {
                        found.add(q);
                    }
                }
                return list(store, board, found, call).toString();
            }
        });

        // AskAnswerManager.instantSearchAskAnswer -> AskAnswerParser "ASKANSWER_INSTANT_SEARCH_TAG": "questionList"
        // by id, each with html (cut to truncationLength) and url
        s.on("GET", "/askanswerapi/v1/getSearchResultForInstantSearch/?", call -> {
            synchronized (board) {
                int cut = call.param("truncationLength") == null ? 45 : toInt(call.param("truncationLength"));
                JSONObject list = new JSONObject();
                for (JSONObject q : board.questions.values()) {
                    if (!q.optBoolean("closed") && !q.getBoolean("chat") && containsWords(q.getString("html"), call.param("searchterm"))) {
                        String html = q.getString("html");
                        list.put(String.valueOf(q.getInt("id")), new JSONObject()
                                .put("html", html.length() > cut ? html.substring(0, cut) : html)
                                .put("url", "/ask-and-answer/question/" + q.getInt("id")));
                    }
                }
                return new JSONObject().put("questionList", list).toString();
            }
        });

        // AskAnswerManager.getQuestionThread -> AskAnswerParser "ASKANSWER_QUESTION_THREAD_TAG": the question at the top
        // with its "Answer" by id and "likedBy", and "allUserArr"
        s.on("POST", "/askanswerapi/v1/getAnswersForQuestion", call -> {
            synchronized (board) {
                JSONObject q = board.questions.get(toInt(call.param("questionId")));
                if (q == null || q.optBoolean("closed")) {
                    return StandInServer.error(404, "Question not found");
                }
                JSONObject users = new JSONObject();
                JSONObject thread = question(store, board, q, users, false);
                return thread.put("allUserArr", users).toString();
            }
        });

        // AskAnswerManager.likeQuestion / likeAnswer -> AskAnswerParser "ASKANSWER_LIKE_UNLIKE_TAG" (parseLikeUnlike:
        // no "error" is success; the screen looks for "success"): rating 1 likes, any other unlikes
        s.on("POST", "/askanswerapi/v1/putMessageLike", call -> {
            synchronized (board) {
                JSONObject message = message(board, call.param("messageId"));
                if (message == null) {
                    return StandInServer.error(404, "No such question or answer");
                }
                String me = userId(store, call);
                if ("1".equals(call.param("rating"))) {
                    message.getJSONObject("likedBy").put(me, me);
                } else {
                    message.getJSONObject("likedBy").remove(me);
                }
                return new JSONObject().put("status", "success").put("success", 1)
                        .put("noOfUp", message.getJSONObject("likedBy").length()).toString();
            }
        });

        // AskAnswerManager.followQuestion -> AskAnswerParser "ASKANSWER_FOLLOW_TAG" (parseJsonObject)
        s.on("POST", "/mn_ask_answer/api/putMessageFollowUps", call -> {
            synchronized (board) {
                JSONObject q = board.questions.get(toInt(call.param("questionId")));
                if (q == null) {
                    return StandInServer.error(404, "No such question");
                }
                String me = userId(store, call);
                if ("1".equals(call.param("hasFollowUp"))) {
                    q.getJSONObject("followers").put(me, me);
                } else {
                    q.getJSONObject("followers").remove(me);
                }
                return new JSONObject().put("status", "success")
                        .put("noOfFollowers", q.getJSONObject("followers").length()).toString();
            }
        });

        // AskAnswerManager.flagQuestionAnswer -> AskAnswerParser "ASKANSWER_FLAG_MARKED_TAG" (the screen reads
        // "success", and "closed" when the flag closed the question or answer)
        s.on("POST", "/mn_ask_answer/api/putMarkOffensiveQuestion", call -> {
            synchronized (board) {
                JSONObject message = message(board, call.param("questionId"));
                if (message == null) {
                    return StandInServer.error(404, "No such question or answer");
                }
                message.getJSONObject("flags").put(userId(store, call), call.param("inappropriateId"));
                JSONObject answer = new JSONObject().put("success", 1);
                if (message.getJSONObject("flags").length() >= FLAGS_TO_CLOSE) {
                    message.put("closed", true);
                    answer.put("closed", 1);
                }
                return answer.toString();
            }
        });

        // AskAnswerManager.expertRatingDownReason -> AskAnswerParser "ASKANSWER_EXPERT_RATING_DOWN_TAG": the reason is kept
        s.on("POST", "/mn_ask_answer/api/putExpertAnswerRatingDownReason", call -> {
            synchronized (board) {
                JSONObject answer = board.answers.get(toInt(call.param("answerId")));
                if (answer == null) {
                    return StandInServer.error(404, "No such answer");
                }
                answer.getJSONObject("flags").put(userId(store, call), call.param("inappropriateId"));
                return new JSONObject().put("success", 1).toString();
            }
        });

        // AskAnswerManager.getAnaSubjects -> "ASK_AND_ANSWER_SUBJECT" (parseSubjects: "subjects" with subjectId,
        // subjectName); getAnaChapters -> "ASK_AND_ANSWER_CHAPTERS" (parseTextbooksWithChapters: "textbooks" with
        // textbookId, textbookName, "chapters" with chapterId, chapterName); from Routes.SUBJECTS
        s.on("POST", "/mn_ask_answer/api/getContentMap", call -> {
            if ("textbooksWithChapters".equals(call.param("resource"))) {
                JSONArray textbooks = new JSONArray();
                for (String[] subject : Routes.SUBJECTS) {
                    if (subject[0].equals(call.param("subjectId"))) {
                        textbooks.put(new JSONObject().put("textbookId", Integer.parseInt(subject[2])).put("textbookName", subject[3])
                                .put("chapters", chapters(subject, false)));
                    }
                }
                return new JSONObject().put("textbooks", textbooks).toString();
            }
            JSONArray subjects = new JSONArray();
            for (String[] subject : Routes.SUBJECTS) {
                subjects.put(new JSONObject().put("subjectId", Integer.parseInt(subject[0])).put("subjectName", subject[1]));
            }
            return new JSONObject().put("subjects", subjects).toString();
        });

        // AskAnswerManager.getFilteredSubjects -> "req_tag_get_filtered_subjects" (ParseUtil.parseUtilForAskandAnswerSubjects:
        // subjects by id, each {"textbooks": {subjectId, subjectName, <textbookId>: {textbookName, textbookId, chapters by id}}})
        s.on("POST", "/expertapi/v1/getsubjecttextbookchapters", call -> {
            JSONObject subjects = new JSONObject();
            for (String[] subject : Routes.SUBJECTS) {
                subjects.put(subject[0], new JSONObject().put("textbooks", new JSONObject()
                        .put("subjectId", Integer.parseInt(subject[0])).put("subjectName", subject[1])
                        .put(subject[2], new JSONObject().put("textbookId", Integer.parseInt(subject[2])).put("textbookName", subject[3])
                                .put("chapters", chapters(subject, true)))));
            }
            return subjects.toString();
        });

        // AnAManager.trackAnaSearch ("ASKANSWER_SEARCH_TRACKING_TAG", parseJsonObject) and AnAManager.trackANAEvents
        // (AnAParser, body not read): the events are kept
        s.on("POST", "/askanswerapi/v2/tracksearchactivity", call -> {
            synchronized (board) {
                board.events.add(new JSONObject(call.params));
            }
            return new JSONObject().put("status", 1).toString();
        });
        s.on("POST", "/expertapi/v1/eventtracking", call -> {
            synchronized (board) {
                board.events.add(new JSONObject(call.params));
            }
            return new JSONObject().put("status", 1).toString();
        });

        // AnAManager.checkDOC_Freemium -> AskAnswerParser "CHECK_DOC_FREEMIUM" (parseChatAllowed: chatAllowed 1 is
        // "enabled", the app's own paid check stays in force; isAllowed and questionCount: the free doubts granted to the
        // user, kept in store.posted("free doubts") (email, doubts) only by a test's own call, less the doubts asked)
        s.on("POST", "/askanswerapi/v2/chatallowed", call -> {
            synchronized (board) {
                String me = userId(store, call);
                JSONObject user = Routes.user(store, me);
                JSONArray granted = store.posted("free doubts");
                int left = 0;
                for (int i = 0; user != null && i < granted.length(); i++) {
                    JSONObject grant = granted.getJSONObject(i);
                    left += grant.getString("email").equals(user.optString("email")) ? grant.getInt("doubts") : 0;
                }
                for (JSONObject q : board.questions.values()) {
                    left -= q.optBoolean("doubt") && q.getString("userId").equals(me) ? 1 : 0;
                }
                return new JSONObject().put("chatAllowed", 1).put("userId", me).put("message", "")
                        .put("isAllowed", left > 0).put("questionCount", Math.max(0, left)).toString();
            }
        });

        // AskAnswerManager.getConfig -> AskAnswerParser "req_tag_get_config" (parseConfig: chatWaitTime, chatMaxTime, seconds)
        s.on("GET", "/expertapi/v1/mnexpertconfig", call -> new JSONObject().put("data", new JSONObject()
                .put("chatWaitTime", 120).put("chatMaxTime", 1800)).toString());

        // AskAnswerManager.getCheckAssignedExpert -> AskAnswerParser "GET_CHAT_EXPERT_DETAIL" (parseAssignedExpert:
        // userId of the expert, questionId, displayName, profileImageUrl, answerId): the expert takes a waiting question
        s.on("POST", "/expertapi/v1/question/(\\d+)/_assigned_expert", call -> {
            synchronized (board) {
                JSONObject q = board.questions.get(toInt(call.match.group(1)));
                if (q == null || !q.getBoolean("chat")) {
                    return StandInServer.error(404, "No such question to an expert");
                }
                if (q.optBoolean("ended")) {
                    return StandInServer.error(410, "This chat has ended");
                }
                if (!q.has("expertId")) {
                    q.put("expertId", EXPERT_ID);
                    // the expert's chat answer: sealed (expertSeal) once the chat ends
                    q.put("chatAnswerId", addAnswer(board, q, String.valueOf(EXPERT_ID), "", "1").put("expertSeal", "0").getInt("id"));
                }
                return new JSONObject().put("data", new JSONObject().put("questionId", String.valueOf(q.getInt("id")))
                        .put("userId", String.valueOf(EXPERT_ID)).put("displayName", EXPERT_NAME).put("profileImageUrl", "")
                        .put("answerId", String.valueOf(q.getInt("chatAnswerId")))).toString();
            }
        });

        // AskAnswerManager.putChat (SendMessageIntentService too) -> "req_tag_put_chat" (parseJsonObject): the message joins
        // the chat, which is kept as the expert answer's html (a JSON list of userId, html, created, flow)
        s.on("POST", "/expertapi/v1/question/(\\d+)/_putAnswer", call -> {
            synchronized (board) {
                JSONObject q = board.questions.get(toInt(call.match.group(1)));
                if (q == null || !q.has("chatAnswerId")) {
                    return StandInServer.error(404, "No chat on this question");
                }
                if (q.optBoolean("ended")) {
                    return StandInServer.error(410, "This chat has ended");
                }
                JSONArray messages = q.getJSONArray("messages");
                messages.put(new JSONObject().put("userId", toInt(userId(store, call))).put("html", String.valueOf(call.param("html")))
                        .put("created", now()).put("flow", messages.length() + 1));
                JSONObject chat = board.answers.get(q.getInt("chatAnswerId"));
                chat.put("html", messages.toString()).put("lastAsked", now());
                return new JSONObject().put("status", "success").put("answerId", chat.getInt("id")).toString();
            }
        });

        // AskAnswerManager.getAnswerInfo -> "req_tag_get_ans_info" (parseAnswerInfo: the question's fields at the top and its
        // "Answer" by id; the chat screens read the chat from the answer's html) and "req_tag_get_expertid" (the keys of
        // "Answer"); expertSeal=1 gives only the expert's sealed answers (a chat once ended)
        s.on("GET", "/expertapi/v1/question/(\\d+)/_answers", call -> {
            synchronized (board) {
                JSONObject q = board.questions.get(toInt(call.match.group(1)));
                if (q == null) {
                    return StandInServer.error(404, "No such question");
                }
                return question(store, board, q, new JSONObject(), "1".equals(call.param("expertSeal"))).toString();
            }
        });

        // AskAnswerManager.endChat -> "req_tag_end_chat" (parseJsonObject): the chat is closed, the expert's answer sealed
        s.on("POST", "/expertapi/v1/end_chat", call -> {
            synchronized (board) {
                JSONObject q = board.questions.get(toInt(call.param("questionId")));
                if (q == null || !q.getBoolean("chat")) {
                    return StandInServer.error(404, "No such chat");
                }
                q.put("ended", true);
                if (q.has("chatAnswerId")) {
                    board.answers.get(q.getInt("chatAnswerId")).put("expertSeal", "1");
                }
                return new JSONObject().put("status", "success").toString();
            }
        });

        // AskAnswerManager.sendQuestionNotification -> "req_tag_send_notification": the question waits for an expert again
        s.on("POST", "/expertapi/v1/retryquestion", call -> {
            synchronized (board) {
                JSONObject q = board.questions.get(toInt(call.param("questionId")));
                if (q == null || !q.getBoolean("chat")) {
                    return StandInServer.error(404, "No such question to an expert");
                }
                q.put("ended", false);
                return new JSONObject().put("status", "success").toString();
            }
        });

        // AskAnswerManager.chatToNormalQuestion -> "req_tag_move_ques_to_normal": the question joins the public lists
        s.on("POST", "/expertapi/v1/movechattonormalquestion", call -> {
            synchronized (board) {
                JSONObject q = board.questions.get(toInt(call.param("questionId")));
                if (q == null) {
                    return StandInServer.error(404, "No such question");
                }
                q.put("chat", false);
                return new JSONObject().put("status", "success").toString();
            }
        });

        // AskAnswerManager.getChatQuestionList -> "req_tag_get_chat_questionlist" (parseQuestionList, not web: questionList
        // by id, the first "Answer" of each): the user's questions to an expert, open (answerableQuestionList=1) or
        // closed (expertQuestionList=1)
        s.on("POST", "/expertapi/v1/getquestionlist", call -> {
            synchronized (board) {
                String me = userId(store, call);
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject q : board.questions.values()) {
                    if (q.has("expertId") && q.getString("userId").equals(me)
                            && (flag(call, "answerableQuestionList") && !q.optBoolean("ended")
                            || flag(call, "expertQuestionList") && q.optBoolean("ended"))) {
                        found.add(q);
                    }
                }
                return list(store, board, found, call).toString();
            }
        });

        // AskAnswerManager.getExpertDetail -> "req_tag_get_expert_detail" (parseJsonObject; the screen reads displayName)
        s.on("GET", "/expertapi/v1/expert/(\\d+)/_detail", call -> {
            if (toInt(call.match.group(1)) != EXPERT_ID) {
                return StandInServer.error(404, "No such expert");
            }
            return new JSONObject().put("userId", EXPERT_ID).put("displayName", EXPERT_NAME).toString();
        });

        // AskAnswerManager.getQuestionRatingOptions -> "req_tag_get_rating_options" (parseRatingOptions: reasons by
        // category "star1".."star5", each with id and description)
        s.on("POST", "/expertapi/v1/getstarratinglist", call -> {
            String[][] reasons = {{"Did not understand my doubt", "Explanation was not clear", "Expert left the chat"},
                    {"Explanation was not clear", "Took too long to reply"}, {"Answer was partly right", "Took too long to reply"},
                    {"Good explanation", "Quick reply"}, {"Very clear explanation", "Solved my doubt quickly"}};
            JSONObject data = new JSONObject();
            int id = 1;
            for (int star = 1; star <= reasons.length; star++) {
                JSONArray list = new JSONArray();
                for (String reason : reasons[star - 1]) {
                    list.put(new JSONObject().put("id", String.valueOf(id++)).put("description", reason));
                }
                data.put("star" + star, list);
            }
            return new JSONObject().put("data", data).toString();
        });

        // AskAnswerManager.putRating -> "req_tag_send_rating" (parseJsonObject): the rating is kept on the answer
        s.on("POST", "/askanswerapi/v1/putanswerrating", call -> {
            synchronized (board) {
                JSONObject answer = board.answers.get(toInt(call.param("answerId")));
                if (answer == null) {
                    return StandInServer.error(404, "No such answer");
                }
                JSONObject rating = new JSONObject(call.params);
                board.ratings.add(rating);
                answer.put("rating", call.param("rating"));
                return new JSONObject().put("status", "success").toString();
            }
        });

        // TopicManager.getTopics ("get_topic_list_tag", ChallengeHomeActivity and FragmentChallenge, projection slo.sloId,
        // slo.title, slo.flow) -> TopicParser.parseTopics: data [{slo: {sloId, title, flow}}], the challenge topics of the
        // textbook; other requests on this path are left to the other routes
        s.on("GET", "/contentapi/v1/chapters", call -> {
            String projection = call.param("projection");
            int textbook = toInt(call.param("filters[textbookId]"));
            if (projection == null || !projection.contains("slo.sloId") || !challengeTextbook(textbook)) {
                return null;
            }
            JSONArray data = new JSONArray();
            for (int k = 1; k <= CHALLENGE_TOPICS.length; k++) {
                int slo = textbook * 100 + k;
                data.put(new JSONObject().put("slo", new JSONObject().put("sloId", String.valueOf(slo))
                        .put("title", CHALLENGE_TOPICS[k - 1]).put("flow", k)));
            }
            return new JSONObject().put("status", 1).put("data", data).toString();
        });

        // TopicManager.getAllTheSetsData ("get_topics_sets_tag", filters[sloId] a comma list, projection sloId,testStcMapId,
        // name,flow) -> TopicParser.parseSets: data [sloId, testStcMapId, name, flow], the sets of the challenge topics;
        // TopicManager.getTestStatsForSets ("get_topics_test_stats_tag", userid, stats=true, filters[testStcMapId] a comma
        // list) -> TopicParser.parseTestStats: data [sloId, testId (the set: the finish request sends it as the set),
        // testStcMapId, testName, testUserId (the user's last start), maxMarks, marksSecured (best score kept by finish),
        // totalQuestions, maxTime, maxAttempt, isAttempted (finished), flow, isLastSet]. Other requests: null
        s.on("GET", "/contentapi/v1/tests", call -> {
            synchronized (board) {
                String projection = call.param("projection");
                if (call.param("filters[sloId]") != null && projection != null && projection.contains("testStcMapId")
                        && call.param("stats") == null) {
                    int textbook = toInt(call.param("filters[textbookId]"));
                    JSONArray data = new JSONArray();
                    for (int slo : ContentRoutes.ids(call.param("filters[sloId]"))) {
                        if (!challengeTopic(slo) || textbook != 0 && slo / 100 != textbook) {
                            continue;
                        }
                        for (int j = 1; j <= CHALLENGE_SETS; j++) {
                            data.put(new JSONObject().put("sloId", String.valueOf(slo)).put("testStcMapId", String.valueOf(slo * 10 + j))
                                    .put("name", "Set " + j).put("flow", j));
                        }
                    }
                    return data.length() == 0 ? null : new JSONObject().put("status", 1).put("data", data).toString();
                }
                List<Integer> sets = ContentRoutes.ids(call.param("filters[testStcMapId]"));
                if (!"true".equals(call.param("stats")) || call.param("userid") == null || call.param("entity") != null || sets.isEmpty()) {
                    return null;
                }
                for (int set : sets) {
                    if (!challengeSet(set)) {
                        return null;
                    }
                }
                String user = toInt(call.param("userid")) > 0 ? String.valueOf(toInt(call.param("userid"))) : userId(store, call);
                JSONArray data = new JSONArray();
                for (int set : sets) {
                    String id = String.valueOf(set);
                    JSONObject start = lastStart(board, user, id);
                    data.put(new JSONObject().put("sloId", String.valueOf(set / 10)).put("testId", id).put("testStcMapId", id)
                            .put("testName", "Set " + set % 10).put("testUserId", start == null ? "" : start.getString("testUserId"))
                            .put("maxMarks", SECONDS_A_QUESTION * (CHALLENGE_QUESTIONS + 1)).put("marksSecured", best(board, user, id))
                            .put("totalQuestions", CHALLENGE_QUESTIONS).put("maxTime", SECONDS_A_QUESTION * (CHALLENGE_QUESTIONS + 1))
                            .put("maxAttempt", 1).put("isAttempted", finished(board, user, id) ? 1 : 0)
                            .put("flow", set % 10).put("isLastSet", set % 10 == CHALLENGE_SETS ? 1 : 0));
                }
                return new JSONObject().put("status", 1).put("data", data).toString();
            }
        });

        // TopicManager.getQuestions ("get_test_questions_tag", TimerActivity: filters[testStcMapId], userid, stats=true)
        // -> TopicParser.parseQuestions: data [questionId, testStcMapId, testQuestionFlow, question, options (4), answer
        // (1 to 4)], made from the set's id and its topic; other requests on this path: null
        s.on("GET", "/contentapi/v1/question", call -> {
            int set = toInt(call.param("filters[testStcMapId]"));
            if (call.param("filters[sloId]") != null || !challengeSet(set)) {
                return null;
            }
            JSONArray data = new JSONArray();
            for (int q = 1; q <= CHALLENGE_QUESTIONS; q++) {
                data.put(challengeQuestion(set, q));
            }
            return new JSONObject().put("status", 1).put("data", data).toString();
        });

        // TopicManager.requestStartTest ("start_test_tag", QuestionnaireActivity when it has no testUserId: only
        // testStcMapId, no testExpirationId) -> TopicParser.parseTestUser: data {testUserId, timeLeft, currentQuestion,
        // status, attempt}. The signed-in user's unfinished attempt of the set goes on; a finished set can't be played
        // again (maxAttempt 1). Other POSTs on this path (the tests' start, save and finish): null
        s.on("POST", "/contentapi/v1/tests", call -> {
            synchronized (board) {
                int set = toInt(call.param("testStcMapId"));
                if (!"start_test".equals(call.param("entity")) || call.param("testExpirationId") != null || !challengeSet(set)) {
                    return null;
                }
                JSONObject signedIn = store.signedIn;
                if (signedIn == null) {
                    return StandInServer.error(401, "Please sign in to play a challenge");
                }
                String user = String.valueOf(signedIn.optInt("uid"));
                String id = String.valueOf(set);
                if (finished(board, user, id)) {
                    return StandInServer.error(409, "Test already finished, you can try another one");
                }
                JSONObject start = lastStart(board, user, id);
                if (start == null) {
                    start = new JSONObject().put("userId", user).put("testStcMapId", id)
                            .put("testUserId", String.valueOf(board.nextTestUserId++));
                    board.starts.add(start);
                }
                return new JSONObject().put("status", 1).put("data", new JSONObject().put("testUserId", start.getString("testUserId"))
                        .put("timeLeft", SECONDS_A_QUESTION * (CHALLENGE_QUESTIONS + 1)).put("currentQuestion", 1)
                        .put("status", 1).put("attempt", 1)).toString();
            }
        });

        // TopicManager.requestFinishTest -> TopicParser "finish_test_tag" / "cancel_test_tag" (default: the message is shown):
        // the attempt is kept with the score the app reached (sent as timeLeft) and the responses
        s.on("POST", "/challengeapi/v1/finish", call -> {
            synchronized (board) {
                if (call.param("testStcMapId") == null || toInt(call.param("testStcMapId")) == 0) {
                    return StandInServer.error(400, "No test given");
                }
                board.attempts.add(new JSONObject().put("userId", userId(store, call)).put("testStcMapId", call.param("testStcMapId"))
                        .put("textbookId", orZero(call.param("textbookID"))).put("testUserId", String.valueOf(call.param("testUserId")))
                        .put("score", toInt(call.param("timeLeft"))).put("answers", String.valueOf(call.param("full_qestion_resp"))));
                return new JSONObject().put("status", "success").put("message", "Your score has been saved").toString();
            }
        });

        // ChallengeNotificationManager.publishScore / TopicManager.shareChallengePlayedScore / LeaderBoardChallengerManager
        // .sendRemindMeReq -> NotificationParser / TopicParser / LeaderBoardChallengerParser default (the message is shown):
        // a published challenge, a challenge completed by the challengee (userId) against the challenger, a reminder
        s.on("GET", "/notificationapi/event/?", call -> {
            synchronized (board) {
                String type = call.param("filters[type]");
                String set = call.param("filters[testStcMapId]");
                if (type == null || set == null) {
                    return StandInServer.error(400, "Type and test are needed");
                }
                JSONObject event = new JSONObject().put("type", type).put("testStcMapId", set)
                        .put("userId", String.valueOf(toInt(call.param("filters[userId]"))))
                        .put("challengerId", String.valueOf(toInt(call.param("filters[challengerId]"))));
                switch (type) {
                    case "publish_challenge":
                        board.challenges.add(event);
                        return new JSONObject().put("status", "success").put("message", "Your challenge has been sent to your friends").toString();
                    case "complete_challenge":
                        board.challenges.add(event);
                        return new JSONObject().put("status", "success").put("message", "Your friend has been told your score").toString();
                    case "remind_challenge":
                        board.events.add(event);
                        return new JSONObject().put("status", "success").put("message", "Reminder sent").toString();
                    default:
                        return StandInServer.error(400, "Unknown event type " + type);
                }
            }
        });

        // LeaderBoardChallengerManager.getUserChallengesDataFromNw ("user_challenge_topic_data_tag") and
        // ChallengeNotificationManager.getChallengerScore / getChallengeeScore ("get_challenger_score_tag",
        // "challenge_score_tag") -> NotificationParser.parseUserChallenges: data [testStcMapId, name, totalWin,
        // totalLoss, totalTie, score] of the user's sets (filter or filters, one set or a list), from the attempts and
        // challenges kept
        s.on("GET", "/challengeapi/v1/userchallenge/?", call -> {
            synchronized (board) {
                String user = String.valueOf(toInt(either(call, "userId")));
                String only = either(call, "testStcMapId");
                JSONArray data = new JSONArray();
                List<String> sets = new ArrayList<>();
                for (JSONObject attempt : board.attempts) {
                    String set = attempt.getString("testStcMapId");
                    if (attempt.getString("userId").equals(user) && !sets.contains(set)
                            && (only == null || java.util.Arrays.asList(only.split(",")).contains(set))) {
                        sets.add(set);
                    }
                }
                for (String set : sets) {
                    int[] result = results(board, user, set, null);
                    data.put(new JSONObject().put("testStcMapId", set).put("name", "Challenge set " + set)
                            .put("totalWin", result[0]).put("totalLoss", result[1]).put("totalTie", result[2])
                            .put("score", best(board, user, set)));
                }
                return new JSONObject().put("status", "success").put("data", data).toString();
            }
        });

        // LeaderBoardChallengerManager.fetchLeaderBoardDataForSchool / City / Country -> LeaderBoardChallengerParser
        // ("school_tab_tag", "city_tab_tag", "country_tab_tag"): data [userId, name, userImageUrl, totalWin, rank] of the
        // users of that school, city or country, by challenges won on the textbook's sets; totalCount
        s.on("GET", "/challengeapi/v1/leaderboard", call -> {
            synchronized (board) {
                String[][] places = {{"filter[schoolId]", "school_id"}, {"filter[cityId]", "city_id"}, {"filter[countryId]", "country_id"}};
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject user : store.users.values()) {
                    boolean here = true;
                    for (String[] place : places) {
                        if (call.param(place[0]) != null && toInt(call.param(place[0])) != toInt(user.optString(place[1], "0"))) {
                            here = false;
                        }
                    }
                    String id = String.valueOf(user.optInt("uid"));
                    if (here) {
                        rows.add(new JSONObject().put("userId", id).put("name", user.optString("fullname", user.optString("name")))
                                .put("userImageUrl", "").put("totalWin", results(board, id, null, call.param("filter[textbookId]"))[0]));
                    }
                }
                Collections.sort(rows, (a, b) -> b.optInt("totalWin") - a.optInt("totalWin"));
                JSONArray data = new JSONArray();
                int offset = Math.max(0, toInt(call.param("offset")));
                int limit = call.param("limit") == null ? 10 : toInt(call.param("limit"));
                for (int i = offset; i < rows.size() && i < offset + limit; i++) {
                    data.put(rows.get(i).put("rank", i + 1));
                }
                return new JSONObject().put("status", "success").put("totalCount", rows.size()).put("data", data).toString();
            }
        });

        // LeaderBoardChallengerManager.fetchSearchFriendsData -> LeaderBoardChallengerParser "search_data_tag": data [userId,
        // name, userImageUrl, userScore, testAttempted] of the other users of the user's board and grade, with their
        // score on the set; totalCount
        s.on("GET", "/challengeapi/v1/friendchallenge", call -> {
            synchronized (board) {
                String set = either(call, "testStcMapId");
                JSONObject me = Routes.user(store, String.valueOf(toInt(either(call, "userId"))));
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject user : store.users.values()) {
                    if (me == null || user == me || Routes.board(user) != Routes.board(me) || Routes.grade(user) != Routes.grade(me)) {
                        continue;
                    }
                    String id = String.valueOf(user.optInt("uid"));
                    boolean played = false;
                    for (JSONObject attempt : board.attempts) {
                        played |= attempt.getString("userId").equals(id) && attempt.getString("testStcMapId").equals(set);
                    }
                    rows.add(new JSONObject().put("userId", id).put("name", user.optString("fullname", user.optString("name")))
                            .put("userImageUrl", "").put("userScore", best(board, id, set)).put("testAttempted", played ? 1 : 0));
                }
                JSONArray data = new JSONArray();
                int offset = Math.max(0, toInt(call.param("offset")));
                for (int i = offset; i < rows.size() && i < offset + 10; i++) {
                    data.put(rows.get(i));
                }
                return new JSONObject().put("status", "success").put("totalCount", rows.size()).put("data", data).toString();
            }
        });
    }

    static boolean challengeTextbook(int textbook) {
        for (int t : CHALLENGE_TEXTBOOKS) {
            if (t == textbook) {
                return true;
            }
        }
        return false;
    }

    static boolean challengeTopic(int slo) {
        return challengeTextbook(slo / 100) && slo % 100 >= 1 && slo % 100 <= CHALLENGE_TOPICS.length;
    }

    static boolean challengeSet(int set) {
        return challengeTopic(set / 10) && set % 10 >= 1 && set % 10 <= CHALLENGE_SETS;
    }

    /** Question q of a challenge set: its topic's operation on numbers made from the ids (larger for the 2005 textbook). */
    static JSONObject challengeQuestion(int set, int q) throws JSONException {
        int seed = set * 10 + q;
        int topic = set / 10 % 100;
        int scale = set / 1000 == 2005 ? 3 : 1;
        int a = (2 + seed * 7 % 19) * scale;
        int b = 2 + seed * 3 % 9;
        String text;
        int value;
        switch (topic) {
            case 1: text = a + " + " + b; value = a + b; break;
            case 2: text = (a + b) + " - " + b; value = a; break;
            case 3: text = a + " \u00d7 " + b; value = a * b; break;
            case 4: text = (a * b) + " \u00f7 " + b; value = a; break;
            default: text = "the square of " + a; value = a * a; break;
        }
        int answer = 1 + seed % 4;
        JSONArray options = new JSONArray();
        for (int o = 1; o <= 4; o++) {
            options.put(String.valueOf(value + o - answer));
        }
        return new JSONObject().put("questionId", String.valueOf(seed)).put("testStcMapId", String.valueOf(set))
                .put("testQuestionFlow", String.valueOf(q)).put("question", "<p>What is " + text + "?</p>")
                .put("options", options).put("answer", answer);
    }

    /** The user's last start of a set, or null. */
    static JSONObject lastStart(Board board, String userId, String set) throws JSONException {
        JSONObject last = null;
        for (JSONObject start : board.starts) {
            if (start.getString("userId").equals(userId) && start.getString("testStcMapId").equals(set)) {
                last = start;
            }
        }
        return last;
    }

    /** Whether the user has finished the set (the finish request kept an attempt). */
    static boolean finished(Board board, String userId, String set) throws JSONException {
        for (JSONObject attempt : board.attempts) {
            if (attempt.getString("userId").equals(userId) && attempt.getString("testStcMapId").equals(set)) {
                return true;
            }
        }
        return false;
    }

    /** A query filter sent as filter[name] or filters[name]. */
    static String either(StandInServer.Call call, String name) {
        return call.param("filter[" + name + "]") != null ? call.param("filter[" + name + "]") : call.param("filters[" + name + "]");
    }

    /** The user's best score on a set, 0 when not played. */
    static int best(Board board, String userId, String set) throws JSONException {
        int best = 0;
        for (JSONObject attempt : board.attempts) {
            if (attempt.getString("userId").equals(userId) && attempt.getString("testStcMapId").equals(set)) {
                best = Math.max(best, attempt.getInt("score"));
            }
        }
        return best;
    }

    /** Wins, losses and ties of the user in the completed challenges (of one set, or of one textbook's sets). */
    static int[] results(Board board, String userId, String set, String textbookId) throws JSONException {
        int[] result = new int[3];
        for (JSONObject challenge : board.challenges) {
            if (!"complete_challenge".equals(challenge.getString("type")) || set != null && !set.equals(challenge.getString("testStcMapId"))) {
                continue;
            }
            String other = userId.equals(challenge.getString("userId")) ? challenge.getString("challengerId")
                    : userId.equals(challenge.getString("challengerId")) ? challenge.getString("userId") : null;
            if (other == null || textbookId != null && toInt(textbookId) != 0 && !textbookOf(board, challenge.getString("testStcMapId")).equals(String.valueOf(toInt(textbookId)))) {
                continue;
            }
            int mine = best(board, userId, challenge.getString("testStcMapId"));
            int theirs = best(board, other, challenge.getString("testStcMapId"));
            result[mine > theirs ? 0 : mine < theirs ? 1 : 2]++;
        }
        return result;
    }

    static String textbookOf(Board board, String set) throws JSONException {
        for (JSONObject attempt : board.attempts) {
            if (attempt.getString("testStcMapId").equals(set)) {
                return attempt.getString("textbookId");
            }
        }
        return "0";
    }

    static JSONObject addAnswer(Board board, JSONObject q, String userId, String html, String expert) throws JSONException {
        JSONObject a = new JSONObject().put("id", board.nextId++).put("questionId", q.getInt("id")).put("userId", userId)
                .put("html", html).put("lastAsked", now()).put("isExpert", expert).put("expertSeal", expert)
                .put("likedBy", new JSONObject()).put("flags", new JSONObject());
        board.answers.put(a.getInt("id"), a);
        return a;
    }

    /** A question as the parsers read it, with its answers ("Answer" by id) and their writers added to users. */
    static JSONObject question(StandInServer.Store store, Board board, JSONObject q, JSONObject users, boolean expertOnly) throws JSONException {
        JSONObject answers = new JSONObject();
        boolean expertAnswered = false;
        for (JSONObject a : board.answers.values()) {
            if (a.getInt("questionId") != q.getInt("id") || a.optBoolean("closed") || expertOnly && !"1".equals(a.getString("expertSeal"))) {
                continue;
            }
            expertAnswered |= "1".equals(a.getString("expertSeal"));
            answers.put(String.valueOf(a.getInt("id")), new JSONObject().put("id", String.valueOf(a.getInt("id")))
                    .put("userId", a.getString("userId")).put("html", a.getString("html")).put("lastAsked", a.getString("lastAsked"))
                    .put("noOfComments", "0").put("isExpert", a.getString("isExpert")).put("hasExpertUp", "0")
                    .put("expertSeal", a.getString("expertSeal")).put("noOfInappAttempt", String.valueOf(a.getJSONObject("flags").length()))
                    .put("noOfUp", String.valueOf(a.getJSONObject("likedBy").length())).put("likedBy", a.getJSONObject("likedBy"))
                    .put("linkedQustionAnswer", ""));
            addUser(store, users, a.getString("userId"));
        }
        addUser(store, users, q.getString("userId"));
        String subjectName = "";
        for (String[] subject : Routes.SUBJECTS) {
            if (subject[0].equals(q.getString("subjectId"))) {
                subjectName = subject[1];
            }
        }
        JSONObject json = new JSONObject().put("id", String.valueOf(q.getInt("id"))).put("userId", q.getString("userId"))
                .put("html", q.getString("html")).put("lastAsked", q.getString("lastAsked"))
                .put("noOfComments", "0").put("noOfAnswers", String.valueOf(answers.length())).put("isExpert", "0")
                .put("hasExpertUp", "0").put("expertSeal", expertAnswered ? "1" : "0")
                .put("url", "/ask-and-answer/question/" + q.getInt("id"))
                .put("curriculumId", q.getString("curriculumId")).put("gradeId", q.getString("gradeId"))
                .put("subjectId", q.getString("subjectId")).put("textbookId", q.getString("textbookId"))
                .put("chapterId", q.getString("chapterId")).put("subjectName", subjectName)
                .put("noOfUp", String.valueOf(q.getJSONObject("likedBy").length()))
                .put("noOfInappAttempt", String.valueOf(q.getJSONObject("flags").length()))
                .put("noOfFollowers", String.valueOf(q.getJSONObject("followers").length()))
                .put("likedBy", q.getJSONObject("likedBy"));
        if (answers.length() > 0) {
            json.put("Answer", answers);
        }
        return json;
    }

    /** A page (offset, limit) of questions, newest first unless already ordered, with their users and the total. */
    static JSONObject list(StandInServer.Store store, Board board, List<JSONObject> found, StandInServer.Call call) throws JSONException {
        if (!flag(call, "recommendedQuestionList") && !flag(call, "popularQuestionList")) {
            Collections.reverse(found);
        }
        int offset = Math.max(0, toInt(call.param("offset")));
        int limit = call.param("limit") == null ? 10 : toInt(call.param("limit"));
        JSONObject questions = new JSONObject();
        JSONObject users = new JSONObject();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            questions.put(String.valueOf(found.get(i).getInt("id")), question(store, board, found.get(i), users, false));
        }
        return new JSONObject().put("questionList", questions).put("allUserArr", users).put("totalQuestions", String.valueOf(found.size()));
    }

    static void addUser(StandInServer.Store store, JSONObject users, String userId) throws JSONException {
        JSONObject user = Routes.user(store, userId);
        String name = String.valueOf(EXPERT_ID).equals(userId) ? EXPERT_NAME
                : user == null ? null : user.optString("fullname", user.optString("name", user.optString("email")));
        if (name == null) {
            return;
        }
        String[] parts = name.split(" ", 2);
        JSONObject entry = new JSONObject().put("id", toInt(userId)).put("firstName", parts[0])
                .put("lastName", parts.length > 1 ? parts[1] : "").put("userFullName", name).put("userImageUrl", "");
        if (user != null) {
            entry.put("curriculumId", String.valueOf(Routes.board(user))).put("gradeId", String.valueOf(Routes.grade(user)))
                    .put("SchoolName", user.optString("school_name"));
        }
        users.put(userId, entry);
    }

    /** The chapters generated for a subject's textbook: as a list, or by id (keyed). */
    static Object chapters(String[] subject, boolean keyed) throws JSONException {
        JSONArray list = new JSONArray();
        JSONObject byId = new JSONObject();
        for (int n = 1; n <= CHAPTERS; n++) {
            int id = Integer.parseInt(subject[2]) * 10 + n;
            JSONObject chapter = new JSONObject().put("chapterId", id).put("chapterName", subject[1] + " Chapter " + n);
            list.put(chapter);
            byId.put(String.valueOf(id), chapter);
        }
        return keyed ? byId : list;
    }

    static JSONObject message(Board board, String id) {
        JSONObject message = board.questions.get(toInt(id));
        return message != null ? message : board.answers.get(toInt(id));
    }

    static boolean answeredBy(Board board, JSONObject q, String userId) throws JSONException {
        for (JSONObject a : board.answers.values()) {
            if (a.getInt("questionId") == q.getInt("id") && a.getString("userId").equals(userId)) {
                return true;
            }
        }
        return false;
    }

    static boolean expertAnswered(Board board, JSONObject q) throws JSONException {
        for (JSONObject a : board.answers.values()) {
            if (a.getInt("questionId") == q.getInt("id") && "1".equals(a.getString("expertSeal")) && !a.optBoolean("closed")) {
                return true;
            }
        }
        return false;
    }

    static int score(Board board, JSONObject q) {
        try {
            int answers = 0;
            for (JSONObject a : board.answers.values()) {
                answers += a.getInt("questionId") == q.getInt("id") ? 1 : 0;
            }
            return q.getJSONObject("likedBy").length() + answers;
        } catch (JSONException e) {
            return 0;
        }
    }

    /** Whether a question is in the board, grade, subject and chapter asked for (0 or none: any). */
    static boolean matches(JSONObject q, StandInServer.Call call) throws JSONException {
        for (String key : new String[]{"curriculumId", "gradeId", "subjectId", "chapterId"}) {
            String wanted = call.param(key);
            if (wanted != null && toInt(wanted) != 0 && !String.valueOf(toInt(wanted)).equals(q.getString(key))) {
                return false;
            }
        }
        return true;
    }

    static boolean containsWords(String html, String keyword) {
        if (keyword == null || keyword.trim().isEmpty() || "null".equals(keyword)) {
            return false;
        }
        String text = html.replaceAll("<[^>]*>", " ").toLowerCase(Locale.ROOT);
        for (String word : keyword.toLowerCase(Locale.ROOT).split("\\W+")) {
            if (word.length() > 0 && !text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    static boolean flag(StandInServer.Call call, String name) {
        return "1".equals(call.param(name));
    }

    /** The user who sent the request: the userId sent, else the signed-in user. */
    static String userId(StandInServer.Store store, StandInServer.Call call) {
        String id = call.param("userId");
        if (id != null && toInt(id) > 0) {
            return String.valueOf(toInt(id));
        }
        JSONObject signedIn = store.signedIn;
        return signedIn == null ? "0" : String.valueOf(signedIn.optInt("uid"));
    }

    static String orZero(String value) {
        return String.valueOf(toInt(value));
    }

    static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(StandInServer.now()));
    }
}

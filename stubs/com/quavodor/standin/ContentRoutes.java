// Stand-in for the app's backend server: the study content, video, solution, test and download requests, each in the shape that the app's parser for it reads.
package com.quavodor.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class ContentRoutes {

    /** Chapters per textbook, topics (SLOs) per chapter and topic-test questions per topic in the catalogue. */
    static final int CHAPTERS = 3;
    static final int TOPICS = 2;
    static final int QUESTIONS = 3;

    static void register(final StandInServer s) {
        final StandInServer.Store store = s.store;

        // AccountManager.getChapters / doSubjectData / getChapterDetailsWithoutProjection ("chapter_call_tagSS")
        // -> UserApiParser.getChapterDataOffline -> parseAndSaveChapterData: the chapters of the textbooks asked for.
        // The user has bought nothing, so only the first chapter of each textbook is open (hasAccess 1).
        s.on("GET", "/contentapi/v2/chapters", call -> {
            JSONArray chapters = new JSONArray();
            for (int textbook : ids(call.param("filters[textbookId]"))) {
                String[] subject = subjectOfTextbook(textbook);
                if (subject == null) {
                    continue;
                }
                for (int n = 1; n <= CHAPTERS; n++) {
                    int chapter = textbook * 10 + n;
                    JSONArray slos = new JSONArray();
                    for (int k = 1; k <= TOPICS; k++) {
                        slos.put(new JSONObject().put("sloId", String.valueOf(chapter * 10 + k))
                                .put("title", topicName(chapter * 10 + k)).put("flow", k).put("noOfVideo", 1)
                                .put("noOfLogInQuestion", QUESTIONS).put("noOfLogedOutQuestion", 0)
                                // every topic has junior practice questions (PracticeRoutes.junior)
                                .put("hasPracticeQuestion", 1));
                    }
                    chapters.put(new JSONObject().put("id", chapter).put("name", chapterName(chapter))
                            .put("chapterNo", n).put("hasAccess", n == 1 ? 1 : 0).put("isActive", 1).put("isExtra", 0)
                            .put("hasLp", 1).put("hasRevisionNotes", 1).put("hasCurr", 1).put("noOfLessons", TOPICS)
                            .put("lpCount", TOPICS).put("lPVideoCount", TOPICS).put("noOfMCQTest", 1).put("chapterTestCount", 1)
                            .put("hashtmlActivity", "1")
                            .put("textbookDetails", new JSONArray().put(new JSONObject().put("textbookId", textbook)
                                    .put("chapterFlow", n).put("noOfMCQTest", 1)))
                            .put("slo", slos));
                }
            }
            if (chapters.length() == 0) {
                return StandInServer.error(404, "No chapters for textbook " + call.param("filters[textbookId]"));
            }
            return new JSONObject().put("status", "1").put("data", chapters).toString();
        });

        // DeeplinkManager.getChapterData (a chapter link, "GET_CHAPTER_DATA", projection id,hasAccess,...) -> DeeplinkParser:
        // the linked chapter of the textbook as the chapter listing gives it; other requests are left to the other routes
        s.on("GET", "/contentapi/v1/chapters", call -> {
            int chapter = first(call.param("filters[id]"));
            if (!String.valueOf(call.param("projection")).startsWith("id,hasAccess,") || !inCatalogue(chapter)
                    || chapter / 10 != first(call.param("filters[textbookId]"))) {
                return null;
            }
            return new JSONObject().put("status", 1).put("data", new JSONArray().put(new JSONObject()
                    .put("id", String.valueOf(chapter)).put("hasAccess", open(chapter) ? "1" : "0").put("hasLp", "1")
                    .put("noOfMCQTest", "1").put("noOfWrittenTest", "0").put("hasRevisionNotes", "1")
                    .put("name", chapterName(chapter)).put("hasPuzzle", "0"))).toString();
        });

        // ChapterVideoManager.getChapterVideoData ("fetch_chapter_video") -> ChapterVideoParser.parseChapterVideoListResponse:
        // one lesson video per topic of the chapter; its views are the times the app reported watching that topic.
        s.on("GET", "/contentapi/v2/fat_videos", call -> {
            JSONArray videos = new JSONArray();
            for (int chapter : ids(call.param("filters[chapter_id]"))) {
                if (subjectOfTextbook(chapter / 10) == null) {
                    continue;
                }
                for (int k = 1; k <= TOPICS; k++) {
                    int slo = chapter * 10 + k;
                    videos.put(new JSONObject().put("id", String.valueOf(slo)).put("video_id", String.valueOf(slo))
                            .put("file_name", "video_" + slo + ".mp4").put("full_video_path", s.address + "/media/videos/")
                            .put("thumbnail", "video_" + slo + ".jpg").put("title", topicName(slo) + " video")
                            .put("slo_id", String.valueOf(slo)).put("slo_title", topicName(slo)).put("slo_flow", String.valueOf(k))
                            .put("feature", "1").put("numberOfView", views(store, slo)));
                }
            }
            return new JSONObject().put("status", 1).put("data", videos).toString();
        });

        // StudyModuleManager.fetchSlosData ("fetch_slos") -> StudyModuleParser.parseSlosResponse;
        // StudyModuleManager.fetchSloIdsOfTheChapter ("fetch_slos_ids") and TestManager.getSloIdForChapters
        // -> StudyModuleParser.parseSloIds: the topics of the chapters asked for (one id or a comma list).
        s.on("GET", "/contentapi/v1/slos", call -> {
            JSONArray slos = new JSONArray();
            for (int chapter : ids(call.param("filters[chapterId]"))) {
                if (subjectOfTextbook(chapter / 10) == null) {
                    continue;
                }
                for (int k = 1; k <= TOPICS; k++) {
                    int slo = chapter * 10 + k;
                    slos.put(new JSONObject().put("id", String.valueOf(slo)).put("title", topicName(slo))
                            .put("thumbnail", "").put("noOfLogInQuestion", String.valueOf(QUESTIONS))
                            .put("noOfLogedOutQuestion", "0").put("hasPracticeQuestion", 1).put("hasWorksheet", 0)
                            .put("chapterDetails", new JSONArray().put(new JSONObject().put("chapterId", chapter).put("flow", k))));
                }
            }
            return new JSONObject().put("status", "1").put("response_code", "200").put("message", "Success")
                    .put("data", slos).toString();
        });

        // StudyModuleManager.fetchTopicTest ("topic_test") -> StudyModuleParser.parseTopicTestResponse:
        // the questions of the topic, made from its id (at most "limit" of them).
        s.on("GET", "/contentapi/v1/question", call -> {
            JSONArray questions = new JSONArray();
            int limit = call.param("limit") == null ? QUESTIONS : Integer.parseInt(call.param("limit"));
            for (int slo : ids(call.param("filters[sloId]"))) {
                if (subjectOfTextbook(slo / 100) == null) {
                    continue;
                }
                for (int q = 1; q <= QUESTIONS && questions.length() < limit; q++) {
                    questions.put(topicQuestion(slo, q).put("id", slo * 10 + q));
                }
            }
            return new JSONObject().put("status", "1").put("data", questions).toString();
        });

        // StudyModuleManager.fetchPuzzlesForChapterAndSlos ("fetch_slos_puzzles", the chapter's Activities page)
        // -> StudyModuleParser.parsePuzzleResponse: one activity per topic asked for of the chapter, drawn with the
        // templates' library (html_templates.zip, served by Routes) of version TEMPLATES_VERSION.
        s.on("GET", "/contentapi/v1-test-api/study_material", call -> {
            int chapter = first(call.param("filters[chapterId]"));
            if (!"activity".equals(call.param("entity")) || !inCatalogue(chapter)) {
                return StandInServer.error(404, "No activities for chapter " + call.param("filters[chapterId]"));
            }
            if (!open(chapter)) {
                return locked(chapter);
            }
            JSONArray activities = new JSONArray();
            for (int slo : ids(call.param("filters[sloId]"))) {
                if (slo / 10 == chapter && slo % 10 >= 1 && slo % 10 <= TOPICS) {
                    activities.put(new JSONObject().put("activityId", String.valueOf(slo))
                            .put("title", topicName(slo) + " activity").put("sloId", String.valueOf(slo)).put("thumbnail", "")
                            .put("templateFileName", "puzzle.html?v=" + TEMPLATES_VERSION)
                            .put("templatePath", call.base + "/img/study_content/html_templates/puzzle.html"));
                }
            }
            return new JSONObject().put("status", 1).put("data", activities).toString();
        });

        // TestManager.getTestList ("get_test_list_tag", ChapterListActivity and FragmentTest) -> TestParser.getTestList:
        // one MCQ chapter test (feature 1) per chapter and one board paper (feature 4) per textbook, filtered as asked.
        // A test is open when its chapter is (the first of each textbook); the rest are paid. The chapter tests are
        // taken through the olympiad tests' engine (PracticeRoutes: instructions, the user's attempts, questions,
        // answers, finish and reports), which asks chapterTest and chapterTestQuestion for them.
        s.on("GET", "/contentapi/v1/tests", call -> {
            String feature = call.param("filters[feature]");
            if (feature == null || call.param("entity") != null || call.param("stats") != null || call.param("types") != null
                    || call.param("filters[testStcMapId]") != null || call.param("filters[testUserId]") != null) {
                return null;
            }
            List<Integer> features = ids(feature);
            JSONArray tests = new JSONArray();
            for (String[] subject : Routes.SUBJECTS) {
                int textbook = Integer.parseInt(subject[2]);
                if (!matches(call.param("filters[subjectId]"), subject[0]) || !matches(call.param("filters[textbookId]"), subject[2])) {
                    continue;
                }
                if (features.contains(1)) {
                    for (int n = 1; n <= CHAPTERS; n++) {
                        int chapter = textbook * 10 + n;
                        if (matches(call.param("filters[chapterId]"), String.valueOf(chapter))) {
                            tests.put(chapterTest(chapter * 100 + 1));
                        }
                    }
                }
                if (features.contains(4) && call.param("filters[chapterId]") == null) {
                    tests.put(test(textbook * 100 + 4, subject[1] + " Board Paper", 4, 1, false));
                }
            }
            return new JSONObject().put("status", 1).put("data", tests).toString();
        });

        // StudyModuleManager.sendLessonProgressDataToServer / sendLPDataToServer (ConnectionService,
        // "lp_progress_data_tag2") and sendTimeSpentOnSlo / sendTimeSpentOnLession / sendTimeSpentOnRevisionNotes:
        // the progress or time spent is kept for the user (StudyModuleParser passes the answer through).
        s.on("POST", "/contentapi/v1/content_consumption", call -> {
            String entity = call.param("entity");
            if (entity == null || entity.isEmpty()) {
                return StandInServer.error(400, "entity is required");
            }
            JSONObject record = new JSONObject(call.params);
            record.remove("entity");
            store.posted("content_consumption/" + entity).put(record);
            return new JSONObject().put("status", 1).put("message", "Success").toString();
        });

        // StudyModuleManager.getLessionProgressDataFromServer ("lp_progress_data_tag1", from ConnectionService)
        // -> StudyModuleParser.parseLessonProgressResponse (kept as it is): the lesson progress the user has sent.
        s.on("GET", "/contentapi/v1/content_consumption", call -> {
            JSONObject user = store.signedIn;
            JSONArray progress = new JSONArray();
            JSONArray sent = store.posted("content_consumption/study_material");
            for (int i = 0; i < sent.length(); i++) {
                JSONObject record = sent.getJSONObject(i);
                if (user == null || record.optString("userId").equals(String.valueOf(user.optInt("uid")))) {
                    progress.put(record);
                }
            }
            return new JSONObject().put("status", 1).put("data", progress).toString();
        });

        // The study material of a topic, by entity (the dashboard's popular videos are left to Routes):
        // - learning_piece: StudyModuleManager.fetchStudyMaterialHtmlContent ("study_material_content_request",
        //   StudyMaterialActivity / FragmentConcept) -> StudyModuleParser.parseStudyHtmlContentResponse: the lesson of
        //   each topic asked for (filters[slo_id], one id or a comma list); the parser reads the first.
        // - revision_notes: StudyModuleManager.fetchRevNotesContent ("fetch_rev_notes_data", RevisionNoteActivity /
        //   FragmentChapterRevisionNotes) -> StudyModuleParser.parseRevNotesDataResponse: one HTML note per topic.
        // - fat_video: StudyModuleManager / SolutionManager / TestManager.fetchStudyContentVideos ("get_videos",
        //   "get_videos_ncert", "get_videos_req_tag") -> StudyModuleParser.parseVideosResponse: the lesson videos
        //   asked for by id (a video's id is its topic's id, as in fat_videos).
        // - curr_question: SolutionManager.fetchSolutionModuleDataFromNw ("ncert_solutions_content_request",
        //   "textbook_solutions_content_request") -> SolutionParser.parsedNcertTextbookSolData, and
        //   SolutionManager.getQuestionsListing ("QUESTION_LISTING") -> SolutionParser.parseQuestionListResponse:
        //   the textbook questions of the chapter (only the projected fields when a projection is asked for).
        // Only the chapters the catalogue marks free (the first of each textbook) are open; the rest answer 11055.
        s.on("GET", "/contentapi/v1/study_material", call -> {
            String entity = String.valueOf(call.param("entity"));
            switch (entity) {
                case "learning_piece": {
                    JSONArray lessons = new JSONArray();
                    for (int slo : ids(call.param("filters[slo_id]"))) {
                        int chapter = slo / 10;
                        if (!inCatalogue(chapter) || slo % 10 < 1 || slo % 10 > TOPICS) {
                            continue;
                        }
                        if (!open(chapter)) {
                            return locked(chapter);
                        }
                        lessons.put(new JSONObject().put("slo_id", slo).put("lp_title", topicName(slo))
                                .put("lp_html", "<h2>" + topicName(slo) + "</h2><p>The lesson of " + topicName(slo)
                                        + ", part of " + chapterName(chapter) + ".</p>")
                                .put("video_id", String.valueOf(slo)).put("lp_is_active", 1));
                    }
                    if (lessons.length() == 0) {
                        return StandInServer.error(404, "No study material for topic " + call.param("filters[slo_id]"));
                    }
                    return success(lessons);
                }
                case "revision_notes": {
                    int chapter = first(call.param("filters[chapter_id]"));
                    if (!inCatalogue(chapter)) {
                        return StandInServer.error(404, "No revision notes for chapter " + call.param("filters[chapter_id]"));
                    }
                    if (!open(chapter)) {
                        return locked(chapter);
                    }
                    JSONArray notes = new JSONArray();
                    for (int k = 1; k <= TOPICS; k++) {
                        int slo = chapter * 10 + k;
                        notes.put(new JSONObject().put("slo_id", String.valueOf(slo)).put("slo_flow", k)
                                .put("rn_file_text", "<h3>" + topicName(slo) + "</h3><p>Revision notes of "
                                        + topicName(slo) + ".</p>")
                                .put("rn_file_name", "").put("rn_is_paid", "0").put("rn_is_active", "1"));
                    }
                    return success(notes);
                }
                case "fat_video": {
                    if (call.param("filters[video_id]") == null) {
                        return null;
                    }
                    JSONArray videos = new JSONArray();
                    for (int slo : ids(call.param("filters[video_id]"))) {
                        if (inCatalogue(slo / 10) && open(slo / 10) && slo % 10 >= 1 && slo % 10 <= TOPICS) {
                            videos.put(new JSONObject().put("video_id", String.valueOf(slo)).put("video_type", "2")
                                    .put("file_name", "video_" + slo + ".mp4").put("full_video_path", s.address + "/media/videos/")
                                    .put("thumbnail", "video_" + slo + ".jpg").put("title", topicName(slo) + " video")
                                    .put("width", 640).put("height", 360));
                        }
                    }
                    return new JSONObject().put("status", "1").put("message", "Success").put("data", videos).toString();
                }
                case "curr_question": {
                    int chapter = first(call.param("filters[chapterId]"));
                    if (!inCatalogue(chapter) || !matches(call.param("filters[textbookId]"), String.valueOf(chapter / 10))) {
                        return StandInServer.error(404, "No questions for chapter " + call.param("filters[chapterId]"));
                    }
                    if (!open(chapter)) {
                        return locked(chapter);
                    }
                    JSONArray questions = new JSONArray();
                    for (int e = 1; e <= EXERCISES; e++) {
                        for (int q = 1; q <= EXERCISE_QUESTIONS; q++) {
                            questions.put(project(textbookQuestion(chapter * 100 + e * 10 + q), call.param("projection")));
                        }
                    }
                    return success(questions);
                }
                default:
                    return null;
            }
        });

        // SolutionManager.getQuetionDetail ("ALL_QUESTIONS_IN_CHAPTER", NewTextBookSolutionActivity and
        // QuestionAnswerAdapter) -> SolutionParser.parseQuestionDetailListResponse: the textbook questions whose ids
        // are in the path (comma list), each with its question and solution.
        s.on("GET", "/contentapi/v1/study_material/([\\d,]+)", call -> {
            JSONArray questions = new JSONArray();
            for (int id : ids(call.match.group(1))) {
                if (!isTextbookQuestion(id) || !matches(call.param("filters[textbookId]"), String.valueOf(id / 1000))) {
                    continue;
                }
                if (!open(id / 100)) {
                    return locked(id / 100);
                }
                questions.put(textbookQuestion(id));
            }
            if (questions.length() == 0) {
                return StandInServer.error(404, "No such question " + call.match.group(1));
            }
            return success(questions);
        });

        // UserManager.getQuestionDetails ("GET_QUESTION_DETAILS", NcertActivity) -> UserParser.parseQuestionDetail:
        // one textbook question with its solution.
        s.on("GET", "/contentapi/v2/textbook_questions/(\\d+)", call -> {
            int id = Integer.parseInt(call.match.group(1));
            if (!isTextbookQuestion(id)) {
                return StandInServer.error(404, "No such question " + id);
            }
            if (!open(id / 100)) {
                return locked(id / 100);
            }
            return new JSONObject().put("status", 1).put("data", new JSONArray().put(textbookQuestion(id))).toString();
        });

        // Bookmarks of the signed-in user, by content type and id: ContentManager.bookmarkContent
        // ("request_tag_bookmark_content": the answer is passed through) adds one (bm 1) or takes it away (ubm 1);
        // ContentManager.getBookMarkedContent / getBookMarkedQuestionsStatus ("req_tag_get_bookmark_content")
        // -> ContentParser.parseGetBookmarkContent lists them (id, ctype, isActive), filtered as asked.
        final java.util.Map<String, JSONObject> bookmarks = new java.util.LinkedHashMap<>();
        s.on("POST", "/trackingapi/v1/rate_content", call -> {
            JSONObject user = store.signedIn;
            if (user == null || !String.valueOf(user.optInt("uid")).equals(call.param("userId"))) {
                return StandInServer.error(10002, "Please sign in");
            }
            if (!"bookmark_content".equals(call.param("activity")) || ids(call.param("contentId")).isEmpty()
                    || ids(call.param("contentType")).isEmpty()) {
                return StandInServer.error(400, "activity bookmark_content, contentId and contentType are required");
            }
            String key = call.param("userId") + "/" + call.param("contentType") + "/" + call.param("contentId");
            synchronized (bookmarks) {
                JSONObject bookmark = bookmarks.get(key);
                if (bookmark == null) {
                    bookmark = new JSONObject().put("id", ids(call.param("contentId")).get(0))
                            .put("ctype", ids(call.param("contentType")).get(0)).put("userId", call.param("userId"));
                    bookmarks.put(key, bookmark);
                }
                for (String field : new String[]{"courseId", "subjectId", "textbookId", "chapterId"}) {
                    if (call.param(field) != null) {
                        bookmark.put(field, call.param(field));
                    }
                }
                if (call.param("sloMap") != null) {
                    bookmark.put("sloId", call.param("sloMap"));
                }
                bookmark.put("isActive", "1".equals(call.param("bm")) ? 1 : 0);
                return new JSONObject().put("status", 1).put("data", new JSONObject(bookmark.toString())).toString();
            }
        });
        s.on("GET", "/trackingapi/v1/rate_content", call -> {
            if (!"bookmark_content".equals(call.param("filters[otype]"))) {
                return null;
            }
            JSONArray list = new JSONArray();
            synchronized (bookmarks) {
                for (JSONObject bookmark : bookmarks.values()) {
                    boolean wanted = bookmark.optString("userId").equals(call.param("filters[user_id]"))
                            && matches(call.param("filters[contentType]"), bookmark.optString("ctype"))
                            && matches(call.param("filters[id]"), bookmark.optString("id"));
                    for (String field : new String[]{"courseId", "subjectId", "textbookId", "chapterId", "sloId"}) {
                        String filter = call.param("filters[" + field + "]");
                        wanted &= filter == null || filter.equals("-1") || matches(filter, bookmark.optString(field));
                    }
                    if (wanted) {
                        list.put(new JSONObject(bookmark.toString()));
                    }
                }
            }
            return new JSONObject().put("status", 1).put("data", list).toString();
        });
    }

    /** The version of the activities' template library. */
    static final String TEMPLATES_VERSION = "1";

    /** Exercises per chapter and questions per exercise of the textbook solutions. */
    static final int EXERCISES = 2;
    static final int EXERCISE_QUESTIONS = 2;

    /** Whether a chapter id is one of the catalogue's (textbook * 10 + 1 .. CHAPTERS). */
    static boolean inCatalogue(int chapter) {
        return subjectOfTextbook(chapter / 10) != null && chapter % 10 >= 1 && chapter % 10 <= CHAPTERS;
    }

    /** Only the first chapter of each textbook is free, as the chapter listing says (hasAccess); nothing is bought. */
    static boolean open(int chapter) {
        return chapter % 10 == 1;
    }

    static String locked(int chapter) {
        return StandInServer.error(11055, chapterName(chapter) + " is not part of your free content");
    }

    static int first(String list) {
        List<Integer> ids = ids(list);
        return ids.isEmpty() ? 0 : ids.get(0);
    }

    static String success(JSONArray data) throws JSONException {
        return new JSONObject().put("status", "1").put("response_code", "200").put("message", "Success")
                .put("data", data).toString();
    }

    /** A textbook question's id is chapter * 100 + exercise * 10 + question number. */
    static boolean isTextbookQuestion(int id) {
        int e = id / 10 % 10;
        int q = id % 10;
        return inCatalogue(id / 100) && e >= 1 && e <= EXERCISES && q >= 1 && q <= EXERCISE_QUESTIONS;
    }

    /** One textbook question: on page chapterNo * 10 + exercise, about the exercise's topic, with that topic's video. */
    static JSONObject textbookQuestion(int id) throws JSONException {
        int chapter = id / 100;
        int e = id / 10 % 10;
        int q = id % 10;
        int slo = chapter * 10 + Math.min(e, TOPICS);
        int a = e * 10 + q;
        return new JSONObject().put("id", String.valueOf(id)).put("chapterId", String.valueOf(chapter))
                .put("textbookId", String.valueOf(chapter / 10)).put("exerciseId", String.valueOf(chapter * 10 + e))
                .put("exerciseName", "Exercise " + (chapter % 10) + "." + e).put("exerciseFlow", String.valueOf(e))
                .put("pageNo", String.valueOf(chapter % 10 * 10 + e)).put("pageFlow", String.valueOf(e))
                .put("setNo", "1").put("questionNo", String.valueOf(q)).put("flow", String.valueOf((e - 1) * EXERCISE_QUESTIONS + q))
                .put("tcMapId", String.valueOf(id)).put("edition", "1").put("isActive", "1")
                .put("sloId", String.valueOf(slo)).put("sloMapIsActive", "1")
                .put("questionHtml", "<p>" + chapterName(chapter) + ", exercise " + e + ", question " + q + ": what is "
                        + a + " x 2?</p>")
                .put("solutionHtml", "<p>" + a + " x 2 = " + (a * 2) + "</p>")
                .put("hasVideo", 1).put("videoId", String.valueOf(slo)).put("video", topicName(slo) + " video");
    }

    /** The fields of a record named in a projection ("id,exerciseId,..."), or the whole record without one. */
    static JSONObject project(JSONObject record, String projection) throws JSONException {
        if (projection == null || projection.isEmpty()) {
            return record;
        }
        JSONObject projected = new JSONObject();
        for (String field : projection.split(",")) {
            if (record.has(field.trim())) {
                projected.put(field.trim(), record.get(field.trim()));
            }
        }
        return projected;
    }

    /** Whether an id is a chapter's test (chapter * 100 + 1) of the listing. */
    static boolean isChapterTest(int id) {
        return id % 100 == 1 && inCatalogue(id / 100);
    }

    /** A chapter's test as the listing gives it, for the test engine. */
    static JSONObject chapterTest(int id) throws JSONException {
        int chapter = id / 100;
        return test(id, chapterName(chapter) + " Test", 1, chapter % 10, open(chapter));
    }

    /** The test engine's question k of a chapter test given the k-th topic question of its chapter, topic by topic. */
    static JSONObject chapterTestQuestion(JSONObject question, int testId, int k) throws JSONException {
        JSONObject topic = topicQuestion(testId / 100 * 10 + 1 + (k - 1) / QUESTIONS, 1 + (k - 1) % QUESTIONS);
        for (String field : new String[]{"question", "solution", "option1", "option2", "option3", "option4"}) {
            question.put(field, topic.get(field));
        }
        return question.put("answer", topic.getString("answer")).put("feature", "1")
                .put("testPartSubjectId", subjectOfTextbook(testId / 1000)[0]);
    }

    /** Question q of a topic's test: a sum whose answer is one of four options. */
    static JSONObject topicQuestion(int slo, int q) throws JSONException {
        int a = slo % 100 + q;
        JSONObject question = new JSONObject()
                .put("question", "<p>" + topicName(slo) + ": what is " + a + " + " + q + "?</p>")
                .put("solution", "<p>" + a + " + " + q + " = " + (a + q) + "</p>");
        int answer = 1 + (a + q) % 4;
        for (int o = 1; o <= 5; o++) {
            question.put("option" + o, o == 5 ? "" : "<p>" + (a + q + o - answer) + "</p>");
        }
        return question.put("answer", answer);
    }

    /** One test of the listing: its questions are the topic questions of its chapter (or of its textbook), one minute
     *  and the test engine's marks each. */
    static JSONObject test(int id, String name, int feature, int flow, boolean open) throws JSONException {
        int questions = feature == 4 ? CHAPTERS * TOPICS * QUESTIONS : TOPICS * QUESTIONS;
        return new JSONObject().put("id", String.valueOf(id)).put("testStcMapId", String.valueOf(id)).put("name", name)
                .put("displayName", name).put("feature", String.valueOf(feature)).put("type", "1").put("flow", flow)
                .put("noOfQuestions", String.valueOf(questions)).put("marks", String.valueOf(questions * PracticeRoutes.OLY_MARKS))
                .put("duration", String.valueOf(questions)).put("maxAttempt", "3")
                .put("startDate", "2020-01-01 00:00:00").put("endDate", "")
                .put("isPaid", open ? "0" : "1").put("hasAccess", open ? "1" : "0").put("testExpirationId", "0");
    }

    /** Whether a filter value (absent, empty, "0", "all" or a comma list) lets the id through. */
    static boolean matches(String filter, String id) {
        if (filter == null || filter.isEmpty() || filter.equals("0") || filter.equals("all")) {
            return true;
        }
        for (int f : ids(filter)) {
            if (String.valueOf(f).equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** The subject of a textbook of the catalogue (Routes.SUBJECTS), or null. */
    static String[] subjectOfTextbook(int textbook) {
        for (String[] subject : Routes.SUBJECTS) {
            if (subject[2].equals(String.valueOf(textbook))) {
                return subject;
            }
        }
        return null;
    }

    static String chapterName(int chapter) {
        return subjectOfTextbook(chapter / 10)[1] + " Chapter " + (chapter % 10);
    }

    static String topicName(int slo) {
        return chapterName(slo / 10) + " Topic " + (slo % 10);
    }

    /** Times the app reported time spent on a topic's lesson. */
    static int views(StandInServer.Store store, int slo) throws JSONException {
        int views = 0;
        for (String entity : new String[]{"track_slo_time_spent", "study_material"}) {
            JSONArray sent = store.posted("content_consumption/" + entity);
            for (int i = 0; i < sent.length(); i++) {
                if (sent.getJSONObject(i).optString("params[sloId]").equals(String.valueOf(slo))) {
                    views++;
                }
            }
        }
        return views;
    }

    /** The numbers of a comma-separated list ("12" or "12,15"); others are skipped. */
    static List<Integer> ids(String list) {
        List<Integer> ids = new ArrayList<>();
        if (list != null) {
            for (String id : list.split(",")) {
                try {
                    ids.add(Integer.parseInt(id.trim()));
                } catch (NumberFormatException e) {
                    // not an id
                }
            }
        }
        return ids;
    }
}

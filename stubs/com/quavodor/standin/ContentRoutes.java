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
                                .put("noOfLogInQuestion", QUESTIONS).put("noOfLogedOutQuestion", 0));
                    }
                    chapters.put(new JSONObject().put("id", chapter).put("name", chapterName(chapter))
                            .put("chapterNo", n).put("hasAccess", n == 1 ? 1 : 0).put("isActive", 1).put("isExtra", 0)
                            .put("hasLp", 1).put("hasRevisionNotes", 0).put("hasCurr", 0).put("noOfLessons", TOPICS)
                            .put("lpCount", TOPICS).put("lPVideoCount", TOPICS).put("noOfMCQTest", 1).put("chapterTestCount", 1)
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
                            .put("file_name", "video_" + slo + ".mp4").put("full_video_path", "/media/videos/")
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
                    int a = slo % 100 + q;
                    JSONObject question = new JSONObject().put("id", slo * 10 + q)
                            .put("question", "<p>" + topicName(slo) + ": what is " + a + " + " + q + "?</p>")
                            .put("solution", "<p>" + a + " + " + q + " = " + (a + q) + "</p>");
                    int answer = 1 + (a + q) % 4;
                    for (int o = 1; o <= 5; o++) {
                        question.put("option" + o, o == 5 ? "" : "<p>" + (a + q + o - answer) + "</p>");
                    }
                    questions.put(question.put("answer", answer));
                }
            }
            return new JSONObject().put("status", "1").put("data", questions).toString();
        });

        // TestManager.getTestList ("get_test_list_tag", ChapterListActivity and FragmentTest) -> TestParser.getTestList:
        // one MCQ chapter test (feature 1) per chapter and one board paper (feature 4) per textbook, filtered as asked.
        // A test is open when its chapter is (the first of each textbook); the rest are paid. The other GETs on this
        // path (instructions, stats, syllabus, questions of an attempt) are not answered here.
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
                            tests.put(test(chapter * 100 + 1, chapterName(chapter) + " Test", 1, n, n == 1));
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
    }

    /** One test of the listing: its questions are the topic questions of its chapter (or of its textbook). */
    static JSONObject test(int id, String name, int feature, int flow, boolean open) throws JSONException {
        int questions = feature == 4 ? CHAPTERS * TOPICS * QUESTIONS : TOPICS * QUESTIONS;
        return new JSONObject().put("testStcMapId", String.valueOf(id)).put("name", name).put("displayName", name)
                .put("feature", String.valueOf(feature)).put("type", "1").put("flow", flow)
                .put("noOfQuestions", String.valueOf(questions)).put("marks", String.valueOf(questions))
                .put("duration", String.valueOf(questions * 60)).put("maxAttempt", "3")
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

// Stand-in for the app's backend server: the olympiad, test planner, YouTeach, live class and junior practice requests, each in the shape that the app's parser for it reads.
package com.quavodor.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class PracticeRoutes {

    static void register(final StandInServer s) {
        youTeach(s);
        testPlanner(s);
        junior(s);
    }

    // ---- Test planner (job 20): the plans a user makes for a subject's test, with their chapters and tests ----

    static final String[] TEST_TYPES = {"Unit Test", "Half Yearly Exam", "Final Exam"};

    static void testPlanner(final StandInServer s) {
        final List<JSONObject> planners = new ArrayList<>();

        // TestPlannerManager.getPlannerConfig ("TEST_PLANNER_CONFIG_TAG") -> TestPlannerParser.parseTestPlannerConfigApiResponse:
        // the catalogue's subjects, the kinds of test and the months ahead that a plan can be made for
        s.on("GET", "/plannerapi/config", call -> {
            JSONArray subjects = new JSONArray();
            for (String[] subject : Routes.SUBJECTS) {
                subjects.put(new JSONObject().put("id", Integer.parseInt(subject[0])).put("name", subject[1]));
            }
            JSONArray types = new JSONArray();
            for (int i = 0; i < TEST_TYPES.length; i++) {
                types.put(new JSONObject().put("id", i + 1).put("name", TEST_TYPES[i]).put("status", 1));
            }
            JSONArray months = new JSONArray();
            java.util.Calendar month = java.util.Calendar.getInstance();
            for (int i = 0; i < 12; i++) {
                months.put(new JSONObject().put("month", String.format(Locale.US, "%02d", month.get(java.util.Calendar.MONTH) + 1))
                        .put("monthName", month.getDisplayName(java.util.Calendar.MONTH, java.util.Calendar.LONG, Locale.US))
                        .put("year", String.valueOf(month.get(java.util.Calendar.YEAR))));
                month.add(java.util.Calendar.MONTH, 1);
            }
            return ok(new JSONObject().put("subject", subjects).put("testtype", types).put("timeinterval", months));
        });

        // TestPlannerManager.createTestPlan and updateTestPlaner ("CREATE_PLANNER_TAG") -> parseCreatePlannerResponse:
        // the plan and its chapters (textBookChapterId[textbook][i]) are kept; the answer carries its id
        s.on("POST", "/plannerapi/planner(?:/(\\d+))?", call -> {
            JSONObject user = s.store.signedIn;
            if (user == null) {
                return StandInServer.error(401, "Not signed in");
            }
            if (empty(call.param("subjectId")) || empty(call.param("scheduleDate"))) {
                return StandInServer.error(400, "A plan needs a subject and a date");
            }
            JSONObject plan;
            synchronized (planners) {
                if (call.match.group(1) != null) {
                    plan = find(planners, call.match.group(1));
                    if (plan == null || !ownedBySignedIn(s, plan)) {
                        return StandInServer.error(404, "No such plan");
                    }
                } else {
                    plan = new JSONObject().put("id", String.valueOf(planners.size() + 1)).put("created", now())
                            .put("dTestId", "0").put("practiceTests", new JSONObject()).put("mockTests", new JSONObject());
                    planners.add(plan);
                }
                JSONArray chapters = new JSONArray();
                for (Map.Entry<String, String> e : call.params.entrySet()) {
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("textBookChapterId\\[(\\d+)]\\[\\d+]").matcher(e.getKey());
                    if (m.matches()) {
                        chapters.put(new JSONObject().put("textbookId", Integer.parseInt(m.group(1)))
                                .put("chapterId", Integer.parseInt(e.getValue())));
                    }
                }
                plan.put("userId", String.valueOf(user.optInt("uid")))
                        .put("curriculumId", String.valueOf(Routes.board(user))).put("gradeId", String.valueOf(Routes.grade(user)))
                        .put("courseId", call.params.containsKey("courseId") ? call.param("courseId") : String.valueOf(Routes.COURSE_ID))
                        .put("subjectId", call.param("subjectId")).put("testTypeId", call.param("testTypeId"))
                        .put("schoolId", call.params.containsKey("schoolId") ? call.param("schoolId") : user.optString("school_id", "0"))
                        .put("scheduleDate", call.param("scheduleDate"))
                        .put("isActive", call.params.containsKey("isActive") ? call.param("isActive") : "1")
                        .put("textbookChapter", chapters);
            }
            return ok(new JSONObject().put("id", Integer.parseInt(plan.getString("id"))));
        });

        // TestPlannerManager.saveDiagnosisTest ("CREATE_PLANNER_DIAGNOSIS_TEST_TAG" -> parseDiagnosisTesResponse),
        // mapPlannerPracticeTest ("map_practice_test_tag") and mapPlannerMockTest ("map_mock_test_tag"): the test is
        // kept on the plan and shows in its report
        s.on("POST", "/plannerapi/planner/(\\d+)/(dtest|ptest|test/(\\d+))", call -> {
            JSONObject plan = find(planners, call.match.group(1));
            if (plan == null || !ownedBySignedIn(s, plan)) {
                return StandInServer.error(404, "No such plan");
            }
            String what = call.match.group(2);
            if (what.equals("dtest")) {
                plan.put("dTestId", String.valueOf(intOr(call.param("dTestId"), 0)));
            } else if (what.equals("ptest")) {
                plan.getJSONObject("practiceTests").put(String.valueOf(intOr(call.param("chapterId"), 0)), intOr(call.param("tgTestStcMapId"), 0));
            } else {
                plan.getJSONObject("mockTests").put(call.match.group(3), intOr(call.param("tgTestStcMapId"), 0));
            }
            return ok(new JSONObject().put("message", "Saved"));
        });

        // TestPlannerManager.getPlannerPlannerListing ("TEST_PLANNER_LISTING_TAG") -> parsePlannerListingResponse:
        // the user's plans scheduled between the dates asked for
        s.on("GET", "/plannerapi/planner", call -> {
            JSONArray list = new JSONArray();
            String from = call.param("filters[startDate]");
            String to = call.param("filters[endDate]");
            synchronized (planners) {
                for (JSONObject plan : planners) {
                    String date = plan.getString("scheduleDate");
                    String day = date.length() >= 10 ? date.substring(0, 10) : date;
                    if (plan.getString("userId").equals(call.param("filters[userId]"))
                            && (empty(from) || day.compareTo(from) >= 0) && (empty(to) || day.compareTo(to) <= 0)) {
                        list.put(plannerJson(plan));
                    }
                }
            }
            return ok(list);
        });

        // TestPlannerManager.getPlannerDetails ("TEST_PLANNER_DETAIL_TAG") -> parsePlannerDetailResponse
        s.on("GET", "/plannerapi/planner/(\\d+)", call -> {
            JSONObject plan = find(planners, call.match.group(1));
            return plan == null ? StandInServer.error(404, "No such plan") : ok(plannerJson(plan));
        });

        // TestPlannerManager.getPlannerProgressReportDetail ("TEST_PLANNER_DETAIL_REPORT_TAG") -> parsePlannerReportResponse:
        // the plan's chapters, with the practice test mapped to each, and its mock tests
        s.on("GET", "/plannerapi/planner/(\\d+)/progress", call -> {
            JSONObject plan = find(planners, call.match.group(1));
            if (plan == null) {
                return StandInServer.error(404, "No such plan");
            }
            JSONArray chapters = new JSONArray();
            JSONArray planChapters = plan.getJSONArray("textbookChapter");
            for (int i = 0; i < planChapters.length(); i++) {
                JSONObject c = planChapters.getJSONObject(i);
                int chapterId = c.getInt("chapterId");
                chapters.put(new JSONObject().put("id", chapterId).put("name", "Chapter " + chapterId)
                        .put("textbookId", c.getInt("textbookId"))
                        .put("tgTestStcMapId", plan.getJSONObject("practiceTests").optInt(String.valueOf(chapterId)))
                        .put("diagState", "0".equals(plan.getString("dTestId")) ? 0 : 1).put("hasAccess", 1));
            }
            JSONArray mocks = new JSONArray();
            JSONObject mockTests = plan.getJSONObject("mockTests");
            for (java.util.Iterator<String> it = mockTests.keys(); it.hasNext(); ) {
                String testId = it.next();
                mocks.put(new JSONObject().put("id", Integer.parseInt(testId)).put("plannerId", Integer.parseInt(plan.getString("id")))
                        .put("tgTestStcMapId", mockTests.getInt(testId)));
            }
            return ok(new JSONObject().put("chapter", chapters).put("mockTest", mocks));
        });
    }

    // ---- Junior practice (job 26): a practice test per topic (slo), its questions, answers, score, lives and zone ----

    static void junior(final StandInServer s) {
        final List<JSONObject> tests = new ArrayList<>();

        // JuniorTestManager.generatePracticeTest ("req_tag_generate_practice_test") -> ContentParser.parseGenerateTestRequest:
        // the user's test for the topic, made on the first visit and picked up again afterwards, with its summary
        s.on("GET", "/juniorapi/practice_question", call -> {
            JSONObject user = s.store.signedIn;
            if (user == null) {
                return StandInServer.error(401, "Not signed in");
            }
            if (intOr(call.param("sloId"), 0) <= 0) {
                return StandInServer.error(400, "No topic");
            }
            String uid = String.valueOf(user.optInt("uid"));
            JSONObject test = null;
            synchronized (tests) {
                for (JSONObject t : tests) {
                    if (t.getString("userId").equals(uid) && t.getString("sloId").equals(call.param("sloId"))
                            && t.getString("subjectId").equals(String.valueOf(call.param("subjectId")))) {
                        test = t;
                    }
                }
                if (test == null) {
                    test = new JSONObject().put("id", String.valueOf(tests.size() + 1)).put("userId", uid)
                            .put("subjectId", String.valueOf(call.param("subjectId"))).put("sloId", call.param("sloId"))
                            .put("chapterId", String.valueOf(call.param("chapterId")))
                            .put("correct", 0).put("incorrect", 0).put("streak", 0).put("score", 0).put("startScore", 0)
                            .put("lives", 3).put("masterStatus", 0).put("answers", new JSONArray());
                    tests.add(test);
                }
                test.put("startScore", test.getInt("score"));
            }
            return ok(new JSONObject().put("testDetails", new JSONObject()
                    .put("JrTestUserList", new JSONObject().put("id", test.getString("id"))
                            .put("subjectId", test.getString("subjectId")).put("sloId", test.getString("sloId")))
                    .put("ResponseSummary", new JSONObject().put("id", Integer.parseInt(test.getString("id")))
                            .put("correctQuestion", test.getInt("correct")).put("incorrectQuestion", test.getInt("incorrect"))
                            .put("currentStreak", test.getInt("streak")).put("startScore", test.getInt("startScore"))
                            .put("finalScore", test.getInt("score")).put("lives", test.getInt("lives"))
                            .put("totalQuestion", JUNIOR_QUESTIONS).put("zoneId", String.valueOf(zone(test.getInt("score"))))
                            .put("masterStatus", test.getInt("masterStatus")))));
        });

        // JuniorTestManager.getPracticeQuestion ("req_tag_get_practice_questions" -> ContentParser.getPracticeQuestions),
        // savePracticeTestQuestionresponse ("req_tag_save_practice_test" -> parseSaveQuestion: the answer is marked,
        // kept, and the score, streak, lives and zone follow) and pausePracticeTest ("req_tag_pause_practice_test",
        // any answer): all on one path, told apart by "operation"
        s.on("*", "/juniorapi/question", call -> {
            JSONObject test = find(tests, String.valueOf(call.param("testId")));
            if (test == null || !ownedBySignedIn(s, test)) {
                return StandInServer.error(404, "No such test");
            }
            String operation = String.valueOf(call.param("operation"));
            if (operation.equals("fetch")) {
                JSONArray questions = new JSONArray();
                for (int i = 0; i < JUNIOR_QUESTIONS; i++) {
                    questions.put(juniorQuestion(Integer.parseInt(test.getString("sloId")), i));
                }
                return ok(questions);
            }
            if (operation.equals("pause")) {
                test.put("paused", now());
                return ok(new JSONObject().put("score", test.getInt("score")).put("masterStatus", test.getInt("masterStatus")));
            }
            if (!operation.equals("save")) {
                return StandInServer.error(400, "Unknown operation");
            }
            String questionId = String.valueOf(call.param("questionId"));
            int slo = Integer.parseInt(test.getString("sloId"));
            int index = intOr(questionId, 0) - slo * 100;
            if (index < 0 || index >= JUNIOR_QUESTIONS) {
                return StandInServer.error(400, "No such question in this test");
            }
            String answer = juniorQuestion(slo, index).getString("answer");
            boolean skipped = "1".equals(call.param("isSkipped"));
            boolean correct = !skipped && answered(call.param("attemptedData"), answer);
            synchronized (test) {
                if (test.getInt("lives") <= 0) {
                    return StandInServer.error(400, "No lives left in this test");
                }
                if (correct) {
                    test.put("correct", test.getInt("correct") + 1).put("streak", test.getInt("streak") + 1)
                            .put("score", Math.min(100, test.getInt("score") + 10));
                } else if (!skipped) {
                    test.put("incorrect", test.getInt("incorrect") + 1).put("streak", 0)
                            .put("lives", test.getInt("lives") - 1);
                }
                if (zone(test.getInt("score")) == 4) {
                    test.put("masterStatus", 1);
                }
                test.getJSONArray("answers").put(new JSONObject().put("questionId", questionId)
                        .put("attemptedData", call.params.containsKey("attemptedData") ? call.param("attemptedData") : "")
                        .put("isSkipped", skipped ? "1" : "0").put("isCorrect", correct ? "1" : "0"));
                return ok(new JSONObject().put("test", new JSONObject()
                        .put("correct", String.valueOf(test.getInt("correct"))).put("incorrect", String.valueOf(test.getInt("incorrect")))
                        .put("currentStreak", String.valueOf(test.getInt("streak"))).put("score", String.valueOf(test.getInt("score")))
                        .put("lives", String.valueOf(test.getInt("lives"))).put("zone", String.valueOf(zone(test.getInt("score"))))
                        .put("masterStatus", String.valueOf(test.getInt("masterStatus"))).put("isCorrect", correct ? "1" : "0")));
            }
        });

        // AccountManager.getJuniorSloStats ("JUNIOR_SUBJECT_SLO_STATS" -> UserApiParser.getJuniorSloStats: each topic's
        // test, score and zone for one subject) and getJuniorSubjectStats ("JUNIOR_SUBJECT_STATS" -> getJuniorPQStats:
        // per subject, how many topics were practised and how many are in each zone), from the user's tests
        s.on("GET", "/juniorapi/pqstat/(\\d+)", call -> {
            String subject = call.param("filters[subjectId]");
            Map<String, int[]> bySubject = new LinkedHashMap<>();
            JSONArray slos = new JSONArray();
            synchronized (tests) {
                for (JSONObject t : tests) {
                    if (!t.getString("userId").equals(call.match.group(1))) {
                        continue;
                    }
                    int zone = zone(t.getInt("score"));
                    if (subject == null) {
                        int[] counts = bySubject.get(t.getString("subjectId"));
                        if (counts == null) {
                            counts = new int[5];
                            bySubject.put(t.getString("subjectId"), counts);
                        }
                        counts[0]++;
                        counts[zone]++;
                    } else if (subject.equals(t.getString("subjectId"))) {
                        slos.put(new JSONObject().put("testId", t.getString("id")).put("sloId", t.getString("sloId"))
                                .put("chapterId", t.getString("chapterId")).put("zoneId", String.valueOf(zone))
                                .put("score", String.valueOf(t.getInt("score"))));
                    }
                }
            }
            if (subject != null) {
                return ok(slos);
            }
            JSONArray subjects = new JSONArray();
            for (Map.Entry<String, int[]> e : bySubject.entrySet()) {
                int[] c = e.getValue();
                subjects.put(new JSONObject().put("subjectId", intOr(e.getKey(), 0)).put("slos", c[0])
                        .put("zone", new JSONArray().put(0).put(c[1]).put(c[2]).put(c[3]).put(c[4])));
            }
            return ok(new JSONObject().put("subjectData", subjects));
        });

        // JuniorTestManager.getAlreadyAttemptedQuestions ("req_tag_get_already_attempted_questions")
        // -> ContentParser.getAlreadyAttempted: the questions of the test answered right so far
        s.on("GET", "/juniorapi/pq_attempted_questions/(\\d+)", call -> {
            JSONObject test = find(tests, call.match.group(1));
            if (test == null || !ownedBySignedIn(s, test)) {
                return StandInServer.error(404, "No such test");
            }
            JSONArray correct = new JSONArray();
            JSONArray answers = test.getJSONArray("answers");
            for (int i = 0; i < answers.length(); i++) {
                if ("1".equals(answers.getJSONObject(i).getString("isCorrect"))) {
                    correct.put(answers.getJSONObject(i).getString("questionId"));
                }
            }
            return ok(new JSONObject().put("correctQues", correct));
        });

        // JuniorTestManager.getPracticeTestReport ("req_practice_test_report") -> ContentParser.parseReportData:
        // each answered question with what the user answered and whether it was right
        s.on("GET", "/juniorapi/pq_report/(\\d+)", call -> {
            JSONObject test = find(tests, call.match.group(1));
            if (test == null || !ownedBySignedIn(s, test)) {
                return StandInServer.error(404, "No such test");
            }
            int slo = Integer.parseInt(test.getString("sloId"));
            JSONArray report = new JSONArray();
            JSONArray answers = test.getJSONArray("answers");
            for (int i = 0; i < answers.length(); i++) {
                JSONObject a = answers.getJSONObject(i);
                JSONObject q = juniorQuestion(slo, intOr(a.getString("questionId"), 0) - slo * 100);
                report.put(q.put("attemptedData", a.getString("attemptedData")).put("isCorrect", a.getString("isCorrect"))
                        .put("isSkipped", a.getString("isSkipped")));
            }
            return ok(report);
        });
    }

    static final int JUNIOR_QUESTIONS = 10;

    /** Question i of a topic: an addition made from the topic id, with four options and the right one as answer. */
    static JSONObject juniorQuestion(int slo, int i) throws JSONException {
        int a = slo % 9 + i + 1;
        int b = i + 2;
        int sum = a + b;
        int right = i % 4 + 1;
        JSONObject q = new JSONObject().put("id", String.valueOf(slo * 100 + i)).put("questionId", String.valueOf(slo * 100 + i))
                .put("sloId", String.valueOf(slo)).put("questionType", "1").put("testType", "1").put("isTemplate", "0")
                .put("question", "What is " + a + " + " + b + "?");
        for (int option = 1; option <= 4; option++) {
            q.put("option" + option, String.valueOf(sum + option - right));
        }
        return q.put("answer", String.valueOf(right)).put("correctOptions", new JSONArray().put(String.valueOf(right)))
                .put("solution", a + " + " + b + " = " + sum);
    }

    /** The attempted data holds the chosen option number, as a value or inside an array. */
    static boolean answered(String attempted, String answer) {
        if (attempted == null) {
            return false;
        }
        String chosen = attempted.replaceAll("[\\[\\]\"\\s]", "");
        return java.util.Arrays.asList(chosen.split(",")).contains(answer);
    }

    static int zone(int score) {
        return score >= 100 ? 4 : score >= 70 ? 3 : score >= 30 ? 2 : 1;
    }

    private static JSONObject plannerJson(JSONObject plan) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : new String[]{"id", "userId", "curriculumId", "gradeId", "courseId", "subjectId", "testTypeId",
                "schoolId", "dTestId", "scheduleDate", "created", "isActive"}) {
            out.put(key, plan.optString(key));
        }
        return out.put("textbookChapter", plan.getJSONArray("textbookChapter"));
    }

    // ---- YouTeach (job 22): the videos users post, with their likes, views, shares, votes, stars and comments ----

    static void youTeach(final StandInServer s) {
        final List<JSONObject> videos = new ArrayList<>();
        final List<JSONObject> comments = new ArrayList<>();
        final Map<String, Set<String>> likes = new LinkedHashMap<>();
        final Map<String, Set<String>> votes = new LinkedHashMap<>();
        final List<String> uploaded = new ArrayList<>();

        // YouTeachVideoManager.uploadVideoFiles (UploadVideoService, "UPLOAD_FILE") -> YouTeachVideoParser.parseUploadFile:
        // the names under which the server keeps the video and, when sent, its thumbnail
        s.on("POST", "/ugcapi/v1/post/upload", call -> {
            if (s.store.signedIn == null) {
                return StandInServer.error(401, "Not signed in");
            }
            byte[] video = call.files.get("file[0]");
            if (video == null || video.length == 0) {
                return StandInServer.error(400, "No video file");
            }
            JSONArray names = new JSONArray();
            synchronized (uploaded) {
                for (String part : new String[]{"file[0]", "file[1]"}) {
                    if (call.files.containsKey(part)) {
                        String sent = String.valueOf(call.fileNames.get(part));
                        int dot = sent.lastIndexOf('.');
                        String stored = "yt_" + (uploaded.size() + 1) + (dot < 0 ? "" : sent.substring(dot).toLowerCase(Locale.ROOT));
                        uploaded.add(stored);
                        names.put(new JSONObject().put("fileName", stored));
                    }
                }
            }
            return ok(names);
        });

        // YouTeachVideoManager.postUploadedVideo (UploadVideoService, "UPLOAD_VIDEO") -> parseUploadVideoResponse:
        // the post is kept and listed from then on
        s.on("POST", "/ugcapi/v1/post/?", call -> {
            JSONObject user = s.store.signedIn;
            if (user == null) {
                return StandInServer.error(401, "Not signed in");
            }
            if (empty(call.param("fileName")) || !uploaded.contains(call.param("fileName"))) {
                return StandInServer.error(400, "Upload the video first");
            }
            synchronized (videos) {
                JSONObject video = new JSONObject(call.params)
                        .put("id", String.valueOf(videos.size() + 1))
                        .put("userId", String.valueOf(user.optInt("uid")))
                        .put("created", now())
                        .put("views", 0).put("shares", 0).put("starred", "0");
                if (empty(video.optString("gradeId"))) {
                    video.put("gradeId", String.valueOf(Routes.grade(user)));
                }
                if (empty(video.optString("thumbnailFile"))) {
                    video.put("thumbnailFile", "");
                }
                videos.add(video);
            }
            return new JSONObject().put("status", 1).toString();
        });

        // YouTeachVideoManager.getYouTeachDashboardVideoData ("get_dashbaord_video_data_tag")
        // -> YouTeachVideoParser.parseYouTeachDashboardVideoListResponse: a list per asked section
        s.on("GET", "/ugcapi/v1/post/dashboard", call -> {
            JSONObject sections = new JSONObject();
            String tags = call.param("filters[tags]") == null ? "" : call.param("filters[tags]");
            for (String tag : tags.split(",")) {
                if (!tag.isEmpty()) {
                    sections.put(tag, videoList(s, videos, comments, likes, votes, tag, null, 1, 10));
                }
            }
            return ok(sections);
        });

        // YouTeachVideoManager.getTopAndLatestVideos ("req_get_top_latest_videos") and getUserVideos
        // ("req_get_user_videos") -> YouTeachVideoParser.parseYouTeachVideoListResponse
        s.on("GET", "/ugcapi/v1/post", call -> ok(videoList(s, videos, comments, likes, votes,
                call.param("filters[type]") == null ? "latest" : call.param("filters[type]"),
                call.param("filters[userId]"), intOr(call.param("filters[page]"), 1), intOr(call.param("filters[limit]"), 10))));

        // YouTeachVideoManager.getYouTeachVideoData ("get_video_data") -> parseYouTeachVideoResponse
        s.on("GET", "/ugcapi/v1/post/(\\d+)", call -> {
            JSONObject video = find(videos, call.match.group(1));
            return video == null ? StandInServer.error(404, "No such video")
                    : ok(videoJson(s, video, comments, likes, votes));
        });

        // YouTeachVideoManager.postVideoCommentEnable ("post_video_comment_enable_disable_tag") -> parseVideoCommentEnable
        s.on("PUT", "/ugcapi/v1/post/(\\d+)", call -> {
            JSONObject video = find(videos, call.match.group(1));
            if (video == null) {
                return StandInServer.error(404, "No such video");
            }
            if (!ownedBySignedIn(s, video)) {
                return StandInServer.error(403, "Not your video");
            }
            video.put("isCommentsAllowed", "1".equals(call.param("isCommentsAllowed")) ? "1" : "0");
            return ok(video.getString("isCommentsAllowed"));
        });

        // YouTeachVideoManager.trackVideoView, postShareVideo ("post_share_video_tag" -> parseShareVideo),
        // postLikeVideo ("post_like_video_tag" / "post_unlike_video_tag" -> parseLikeVideo), postVote and postStarVideo
        // (tags the parser passes over): each changes the count or state that the video lists show
        s.on("POST", "/ugcapi/v1/post/(\\d+)/(view|share|like|unlike|vote|star)", call -> {
            JSONObject video = find(videos, call.match.group(1));
            JSONObject user = s.store.signedIn;
            if (video == null) {
                return StandInServer.error(404, "No such video");
            }
            if (user == null) {
                return StandInServer.error(401, "Not signed in");
            }
            String uid = String.valueOf(user.optInt("uid"));
            String id = video.getString("id");
            switch (call.match.group(2)) {
                case "view":
                    video.put("views", video.optInt("views") + 1);
                    return ok(String.valueOf(video.getInt("views")));
                case "share":
                    video.put("shares", video.optInt("shares") + 1);
                    return ok(String.valueOf(video.getInt("shares")));
                case "like":
                    users(likes, id).add(uid);
                    return ok(String.valueOf(users(likes, id).size()));
                case "unlike":
                    users(likes, id).remove(uid);
                    return ok(String.valueOf(users(likes, id).size()));
                case "vote":
                    if ("1".equals(call.param("isVoted"))) {
                        users(votes, id).add(uid);
                    } else {
                        users(votes, id).remove(uid);
                    }
                    return ok(String.valueOf(users(votes, id).size()));
                default:
                    if (!ownedBySignedIn(s, video)) {
                        return StandInServer.error(403, "Not your video");
                    }
                    video.put("starred", "1".equals(call.param("isStarred")) ? "1" : "0");
                    return ok(video.getString("starred"));
            }
        });

        // YouTeachVideoManager.getYouTeachVideoCommentData ("get_video_comment_data_tag") -> parseYouTeachVideoCommentResponse:
        // the comments kept for the video, newest first, a page at a time
        s.on("GET", "/ugcapi/v1/post/(\\d+)/comment", call -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (comments) {
                for (int i = comments.size() - 1; i >= 0; i--) {
                    JSONObject c = comments.get(i);
                    if (c.getString("postId").equals(call.match.group(1)) && "1".equals(c.getString("isActive"))) {
                        list.add(c);
                    }
                }
            }
            return ok(page(list, intOr(call.param("filters[page]"), 1), intOr(call.param("filters[limit]"), 10)));
        });

        // YouTeachVideoManager.postVideoComment ("post_video_comment_tag") -> parseVideoComment: the comment is kept
        s.on("POST", "/ugcapi/v1/post/(\\d+)/comment", call -> {
            JSONObject video = find(videos, call.match.group(1));
            JSONObject user = s.store.signedIn;
            if (video == null) {
                return StandInServer.error(404, "No such video");
            }
            if (user == null) {
                return StandInServer.error(401, "Not signed in");
            }
            if ("0".equals(video.optString("isCommentsAllowed"))) {
                return StandInServer.error(403, "Comments are turned off for this video");
            }
            if (empty(call.param("comment"))) {
                return StandInServer.error(400, "Empty comment");
            }
            String[] name = fullName(user);
            synchronized (comments) {
                JSONObject comment = new JSONObject().put("id", String.valueOf(comments.size() + 1))
                        .put("userId", String.valueOf(user.optInt("uid"))).put("fName", name[0]).put("lName", name[1])
                        .put("postId", video.getString("id")).put("comment", call.param("comment")).put("isActive", "1")
                        .put("dataCentre", "1").put("userImage", "").put("postOwnerId", video.getString("userId"))
                        .put("created", now()).put("modified", now());
                comments.add(comment);
                return ok(comment.getString("id"));
            }
        });

        // YouTeachVideoManager.postDeleteVideoComment ("post_delete_video_comment_tag") -> parseDeleteVideoComment:
        // the writer of the comment or the owner of the video takes it down
        s.on("PUT", "/ugcapi/v1/comment/(\\d+)", call -> {
            JSONObject comment = find(comments, call.match.group(1));
            JSONObject user = s.store.signedIn;
            if (comment == null) {
                return StandInServer.error(404, "No such comment");
            }
            String uid = user == null ? "" : String.valueOf(user.optInt("uid"));
            if (!uid.equals(comment.getString("userId")) && !uid.equals(comment.getString("postOwnerId"))) {
                return StandInServer.error(403, "Not your comment");
            }
            comment.put("isActive", "0".equals(call.param("isActive")) ? "0" : "1").put("modified", now());
            return ok(comment.getString("id"));
        });
    }

    /** The videos of one section: "my" (the signed-in user's), "myclass" (the user's grade), "top" (most liked),
     *  "trending" (most viewed), anything else newest first; userId limits the list to one user's videos. */
    private static JSONArray videoList(StandInServer s, List<JSONObject> videos, List<JSONObject> comments,
                                       Map<String, Set<String>> likes, Map<String, Set<String>> votes,
                                       final String type, String userId, int page, int limit) throws JSONException {
        JSONObject user = s.store.signedIn;
        String uid = user == null ? "" : String.valueOf(user.optInt("uid"));
        List<JSONObject> list = new ArrayList<>();
        synchronized (videos) {
            for (int i = videos.size() - 1; i >= 0; i--) {
                JSONObject v = videos.get(i);
                if (userId != null && !userId.equals(v.getString("userId"))
                        || "my".equals(type) && !uid.equals(v.getString("userId"))
                        || "myclass".equals(type) && (user == null || !String.valueOf(Routes.grade(user)).equals(v.optString("gradeId")))) {
                    continue;
                }
                list.add(videoJson(s, v, comments, likes, votes));
            }
        }
        if ("top".equals(type) || "trending".equals(type)) {
            final String key = "top".equals(type) ? "likeCount" : "viewCount";
            list.sort((a, b) -> Integer.parseInt(b.optString(key)) - Integer.parseInt(a.optString(key)));
        }
        return page(list, page, limit);
    }

    private static JSONObject videoJson(StandInServer s, JSONObject v, List<JSONObject> comments,
                                        Map<String, Set<String>> likes, Map<String, Set<String>> votes) throws JSONException {
        JSONObject owner = Routes.user(s.store, v.getString("userId"));
        String[] name = fullName(owner);
        JSONObject signedIn = s.store.signedIn;
        String uid = signedIn == null ? "" : String.valueOf(signedIn.optInt("uid"));
        String id = v.getString("id");
        int commentCount = 0;
        synchronized (comments) {
            for (JSONObject c : comments) {
                if (c.getString("postId").equals(id) && "1".equals(c.getString("isActive"))) {
                    commentCount++;
                }
            }
        }
        String subjectName = "";
        for (String[] subject : Routes.SUBJECTS) {
            if (subject[0].equals(v.optString("subjectId"))) {
                subjectName = subject[1];
            }
        }
        String base = "/ugcapi/v1/files/";
        return new JSONObject().put("id", id).put("userId", v.getString("userId"))
                .put("fName", name[0]).put("lName", name[1])
                .put("schoolName", owner == null ? "" : owner.optString("school_name"))
                .put("title", v.optString("title")).put("text", v.optString("text"))
                .put("curriculumId", String.valueOf(owner == null ? 0 : Routes.board(owner)))
                .put("gradeId", v.optString("gradeId")).put("subjectId", v.optString("subjectId"))
                .put("rank", id).put("rankChange", "0")
                .put("likeCount", String.valueOf(users(likes, id).size()))
                .put("commentCount", String.valueOf(commentCount))
                .put("shareCount", String.valueOf(v.optInt("shares")))
                .put("abuseCount", "0")
                .put("viewCount", String.valueOf(v.optInt("views")))
                .put("path", base).put("fileName", v.optString("fileName"))
                .put("thumbnailPath", base).put("thumbnailFile", v.optString("thumbnailFile"))
                .put("subject", subjectName).put("grade", "Class " + v.optString("gradeId"))
                .put("isApproved", "1")
                .put("isLikedByYou", users(likes, id).contains(uid) ? "1" : "0")
                .put("isCommentsAllowed", v.optString("isCommentsAllowed", "1"))
                .put("voteCount", String.valueOf(users(votes, id).size()))
                .put("isVotedByYou", users(votes, id).contains(uid) ? "1" : "0")
                .put("created", v.getString("created"));
    }

    // ---- helpers ----

    static String ok(Object data) throws JSONException {
        return new JSONObject().put("status", 1).put("data", data).toString();
    }

    static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    static int intOr(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static JSONObject find(List<JSONObject> list, String id) {
        synchronized (list) {
            for (JSONObject item : list) {
                if (id.equals(item.optString("id"))) {
                    return item;
                }
            }
        }
        return null;
    }

    static JSONArray page(List<JSONObject> list, int page, int limit) {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, (page - 1) * limit); i < list.size() && i < page * limit; i++) {
            out.put(list.get(i));
        }
        return out;
    }

    static Set<String> users(Map<String, Set<String>> byId, String id) {
        synchronized (byId) {
            Set<String> set = byId.get(id);
            if (set == null) {
                set = new LinkedHashSet<>();
                byId.put(id, set);
            }
            return set;
        }
    }

    static boolean ownedBySignedIn(StandInServer s, JSONObject item) {
        JSONObject user = s.store.signedIn;
        return user != null && String.valueOf(user.optInt("uid")).equals(item.optString("userId"));
    }

    static String[] fullName(JSONObject user) {
        String name = user == null ? "" : user.optString("fullname", user.optString("name")).trim();
        int space = name.indexOf(' ');
        return space < 0 ? new String[]{name, ""} : new String[]{name.substring(0, space), name.substring(space + 1)};
    }
}

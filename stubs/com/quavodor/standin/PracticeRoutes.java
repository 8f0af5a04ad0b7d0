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

/**
 * Registers request handlers on the given StandInServer for five groups: live classes, olympiad
 * tests, the test planner, junior practice and YouTeach videos. Each group keeps its records in
 * lists and maps that are local to its register method and captured by its lambdas, so they last
 * as long as the server and are shared only inside that group. New records take the list size plus
 * one as their id, and access to a list is synchronized on the list itself. A handler that returns
 * null declines the request. Class, test and question records are built on each call from their
 * numeric ids, never stored.
 */
class PracticeRoutes {

    static void register(final StandInServer s) {
        youTeach(s);
        testPlanner(s);
        junior(s);
        olympiad(s);
        liveClasses(s);
    }

    // ---- Free live classes: a catalogue of classes, one free batch a subject of the course, generated at
    // times relative to the server's start; the user's enrolments in the batches and attendance at the classes ----

    static final int CLASSES_A_SUBJECT = 3;
    static final int ATTENDEE_LIMIT = 100;
    static final String LIVE_CLASS_SERVICE = "https://live.school-portal.example/classes/";

    static void liveClasses(final StandInServer s) {
        // The classes start 10 minutes before the server started (going on, an hour long), 3 hours after it, and a day after it
        final long anchor = StandInServer.now() / 60000L * 60000L;
        // The enrolments: id (the smap id), userId, classId, batchId, attended
        final List<JSONObject> smaps = new ArrayList<>();

        // LiveClassManager.getUpComingFreemiumClasses (projection freemiumV2, "SESSION_DATA_BY_COURSEID"), and
        // getFreemiumLiveClasses (projection freemium) -> LiveClassParser.parseFreemiumLiveClassResponse: the course's
        // classes that have not ended by the day asked for (filter[dt], seconds), with the user's enrolment
        // (Routes passes these on to here)
        s.on("GET", "/etutorapi/v1/classes/?", call -> {
            String projection = String.valueOf(call.param("projection"));
            if (!projection.equals("freemium") && !projection.equals("freemiumV2")) {
                return null;
            }
            JSONArray list = new JSONArray();
            if (!matches(call.param("filter[course_id]"), String.valueOf(Routes.COURSE_ID))) {
                return success(list);
            }
            long from = intOr(call.param("filter[dt]"), 0) * 1000L;
            for (String[] subject : Routes.SUBJECTS) {
                if (!matches(call.param("filter[subject_id]"), subject[0])) {
                    continue;
                }
                for (int k = 1; k <= CLASSES_A_SUBJECT; k++) {
                    JSONObject c = liveClass(s, smaps, anchor, Integer.parseInt(subject[0]) * 100 + k);
                    if (c.getLong("end") >= from) {
                        c.remove("end");
                        list.put(c);
                    }
                }
            }
            return success(list);
        });

        // LiveClassManager.getLiveClassesDetail ("req_tag_live_class_details") -> parseFreemiumLiveClassResponse: one class;
        // and TutionManager.getSessionDetailBySessionId (projection details, "SESSION_DATA_BY_COURSEID", the session
        // summary) -> TutionParser.parseSessionDataByCourseId: the class with the user's enrolment, whose attendee link
        // lets the user into the class
        s.on("GET", "/etutorapi/v1/classes/(\\d+)", call -> {
            boolean details = "details".equals(call.param("projection"));
            if (!details && !"freemium".equals(call.param("projection"))) {
                return null;
            }
            JSONObject c = liveClass(s, smaps, anchor, Integer.parseInt(call.match.group(1)));
            if (c == null || details && !matches(call.param("filter[course_id]"), c.getString("course_id"))) {
                return StandInServer.error(404, "No such class");
            }
            c.remove("end");
            if (details) {
                String[] subject = olySubject(c.getInt("subject_id"));
                c.put("is_free_class", "1").put("display_time_duration", c.getString("duration")).put("timezone", "Asia/Calcutta")
                        .put("teacher_id", c.getString("professor_id")).put("teacher_display_name", subject[1] + " Teacher")
                        .put("res_recording_url", "").put("mn_recording_url", "").put("notes_url", "");
                if (c.getInt("smap_id") > 0) {
                    c.put("smap_student_id", ownerOf(s));
                }
            }
            return success(new JSONArray().put(c));
        });

        // LiveClassManager.getLiveClassTeacherProfile / getLiveClassDetailAndTeacherProfile
        // ("req_tag_get_live_class_teacher_profile_V2" and "_v2_deteail") -> parseTeacherProfileResponse: the teacher
        // of each subject's classes
        s.on("GET", "/etutorapi/v2/professors", call -> ok(professors(call.param("filters[prof_id]"))));

        // ContentManager.getLiveClassTeacherProfile ("req_tag_get_live_class_teacher_profile", the session summary)
        // -> ContentParser.parseTeacherProfileResponse: the same teachers, one in the path or several in a filter
        s.on("GET", "/etutorapi/v1/professors(?:/(\\d+))?", call -> success(professors(
                call.match.group(1) != null ? call.match.group(1) : call.param("filter[prof_id]"))));

        // LiveClassManager.enrollMe ("req_tag_enroll_me") -> parseEnrollMeApiResponse: the signed-in user joins the free
        // batch of the class, and so every class of that batch
        s.on("POST", "/etutorapi/v2/batches/(\\d+)/students/(\\d+)", call -> {
            JSONObject user = s.store.signedIn;
            if (user == null || !String.valueOf(user.optInt("uid")).equals(call.match.group(2))) {
                return StandInServer.error(401, "Not signed in as this student");
            }
            int batch = Integer.parseInt(call.match.group(1));
            JSONObject c = liveClass(s, smaps, anchor, intOr(call.param("class_id"), 0));
            if (c == null || c.getInt("batch_id") != batch) {
                return StandInServer.error(404, "No such class in this batch");
            }
            String uid = call.match.group(2);
            synchronized (smaps) {
                for (int k = 1; k <= CLASSES_A_SUBJECT; k++) {
                    String classId = String.valueOf((batch - 500) * 100 + k);
                    if (smap(smaps, uid, classId) == null) {
                        smaps.add(new JSONObject().put("id", String.valueOf(smaps.size() + 1)).put("userId", uid)
                                .put("classId", classId).put("batchId", batch).put("attended", "0"));
                    }
                }
            }
            return ok(new JSONObject().put("success", "Enrolled"));
        });

        // LiveClassManager.getMyEnrolledClasses ("GET_MY_ENROLLED_CLASSES") -> handleEnrolmentInformation: the user's
        // enrolments among the classes asked for; and getEnrolledStudentsInClasses (projection total,
        // "GET_ENROLLED_STUDENT_COUNT") -> handleEnrolledStudentCount: how many are enrolled in each class
        s.on("GET", "/etutorapi/v1/student_maps", call -> {
            if ("total".equals(call.param("projection"))) {
                JSONObject counts = new JSONObject();
                String ids = call.param("filter[class_id]");
                for (String id : empty(ids) ? new String[0] : ids.split(",")) {
                    counts.put(id.trim(), String.valueOf(enrolled(smaps, id.trim())));
                }
                return success(counts);
            }
            if (call.param("filter[smap_class_id]") == null) {
                return null;
            }
            JSONArray list = new JSONArray();
            String uid = ownerOf(s);
            for (String id : call.param("filter[smap_class_id]").split(",")) {
                JSONObject smap = smap(smaps, uid, id.trim());
                if (smap != null) {
                    list.put(new JSONObject().put("smap_id", smap.getString("id")).put("smap_class_id", id.trim())
                            .put("smap_is_attended", smap.getString("attended")));
                }
            }
            return success(list);
        });

        // InternalTrackingManager.sendOnlineTuitionAttendance ("SEND_ATTENDANCE_TRACKING") and
        // sendOnlineClassTimeSpentTracking ("SEND_ONLINE_CLASS_TIME", the class page), answers ignored: the user's
        // enrolment in the class is marked attended
        s.on("PUT", "/etutorapi/v1/classes/(\\d+)/student_maps/(\\d+)", call -> {
            JSONObject smap = find(smaps, call.match.group(2));
            if (smap == null || !smap.getString("classId").equals(call.match.group(1)) || !ownedBySignedIn(s, smap)) {
                return StandInServer.error(404, "No such enrolment");
            }
            // the class page reports the user's entering it (smap_start_time) and the time spent there
            boolean entered = "1".equals(call.param("smap_is_attended")) || call.params.containsKey("smap_start_time");
            smap.put("attended", entered ? "1" : smap.getString("attended"))
                    .put("timeSpent", smap.optInt("timeSpent") + intOr(call.param("smap_time_spent"), 0));
            return success(new JSONObject().put("smap_id", smap.getString("id")));
        });
    }

    /** The teachers of a comma list of ids: teacher 900 + s teaches subject s. */
    static JSONArray professors(String ids) throws JSONException {
        JSONArray list = new JSONArray();
        for (String id : empty(ids) ? new String[0] : ids.split(",")) {
            String[] subject = olySubject(intOr(id, 0) - 900);
            if (subject != null) {
                list.put(new JSONObject().put("prof_id", String.valueOf(900 + Integer.parseInt(subject[0])))
                        .put("prof_name", subject[1] + " Teacher").put("prof_qualification", "M.Sc., B.Ed.")
                        .put("prof_image_medium", "").put("prof_image", "").put("prof_expert_in_subject", Integer.parseInt(subject[0]))
                        .put("prof_about", "Teaches " + subject[1] + " to classes 6 to 12."));
            }
        }
        return list;
    }

    static String success(Object data) throws JSONException {
        return new JSONObject().put("status", "success").put("data", data).toString();
    }

    static JSONObject smap(List<JSONObject> smaps, String uid, String classId) throws JSONException {
        synchronized (smaps) {
            for (JSONObject smap : smaps) {
                if (smap.getString("userId").equals(uid) && smap.getString("classId").equals(classId)) {
                    return smap;
                }
            }
        }
        return null;
    }

    static int enrolled(List<JSONObject> smaps, String classId) throws JSONException {
        int count = 0;
        synchronized (smaps) {
            for (JSONObject smap : smaps) {
                if (smap.getString("classId").equals(classId)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Class subject * 100 + k of the catalogue, as the class lists give it (with "end", its end in milliseconds). */
    static JSONObject liveClass(StandInServer s, List<JSONObject> smaps, long anchor, int classId) throws JSONException {
        String[] subject = olySubject(classId / 100);
        int k = classId % 100;
        if (subject == null || k < 1 || k > CLASSES_A_SUBJECT) {
            return null;
        }
        long start = anchor + (k == 1 ? -10 * 60000L : k == 2 ? 3 * 3600000L : 86400000L);
        int duration = 60;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Calcutta"));
        int chapter = Integer.parseInt(subject[2]) * 10 + k;
        JSONObject smap = smap(smaps, ownerOf(s), String.valueOf(classId));
        JSONObject c = new JSONObject().put("class_id", String.valueOf(classId)).put("batch_id", String.valueOf(500 + classId / 100))
                .put("batch_name", subject[1] + " Free Batch").put("title", subject[1] + ": " + ContentRoutes.chapterName(chapter))
                .put("duration", String.valueOf(duration)).put("start_time", format.format(new Date(start)))
                .put("stime_info", format.format(new Date(StandInServer.now()))).put("end", start + duration * 60000L)
                .put("course_id", String.valueOf(Routes.COURSE_ID)).put("subject_id", subject[0])
                .put("chapter_id", String.valueOf(chapter)).put("chapter_name", ContentRoutes.chapterName(chapter))
                .put("description", "A free live class on " + ContentRoutes.chapterName(chapter) + ".")
                .put("professor_id", String.valueOf(900 + classId / 100)).put("class_langs", "English")
                .put("attendee_limit", ATTENDEE_LIMIT).put("interested_student_count", enrolled(smaps, String.valueOf(classId)))
                .put("has_mn_recording", "false")
                .put("smap_id", smap == null ? 0 : Integer.parseInt(smap.getString("id")));
        // the class itself runs on a conferencing service: anyone may enter as a guest, an enrolled user by the
        // link of the enrolment
        c.put("guest_url", LIVE_CLASS_SERVICE + classId + "/guests");
        if (smap != null) {
            c.put("smap_class_id", String.valueOf(classId)).put("smap_is_attended", Integer.parseInt(smap.getString("attended")))
                    .put("smap_attendee_url", LIVE_CLASS_SERVICE + classId + "/attendees/" + smap.getString("id"));
        }
        return c;
    }

    // ---- Olympiad and exam prep: the olympiad, pre-board, test series and paper tests of the user's
    // course, their questions, the attempts the user makes at them (answers kept) and the reports of an attempt ----

    /** The catalogue's olympiad course (CourseData: its name holds "Olympiad"), beside the main course: the same
     *  subjects, its tests the olympiad ones asked for under its id, and the Olympiad test pack on sale for it. */
    static final int OLYMPIAD_COURSE_ID = 2;
    static final int OLYMPIAD_PACK_ID = 7001;

    static JSONObject olympiadCourse(int board, int grade) throws JSONException {
        return new JSONObject().put("id", String.valueOf(OLYMPIAD_COURSE_ID)).put("name", "Olympiad")
                .put("urlName", "olympiad").put("displayName", "Olympiad").put("course_type", "olympiad").put("flow", 2)
                .put("is_display", 1).put("course_tag", new JSONArray().put(new JSONObject().put("id", "31")))
                .put("course_board_grade_mapping", new JSONArray().put(new JSONObject()
                        .put("board", String.valueOf(board)).put("grade", String.valueOf(grade))));
    }

    /** PurchaseManager.getAllMicroProducts / getProductDetail -> PurchaseParser.parseNcertProducts: the Olympiad test
     *  pack (tag OLYMPIAD, both subjects) when the filters ask for the olympiad tag or its id; the user has not paid
     *  for it (orderSearch lists no order), so its tests beyond the first of each kind stay locked. */
    static JSONArray olympiadProducts(String filters) throws JSONException {
        String asked = filters == null ? "" : filters.toLowerCase(Locale.ROOT);
        JSONArray products = new JSONArray();
        if (asked.matches(".*tag:([a-z_]+,)*olympiad\\b.*") || asked.matches(".*product_id:" + OLYMPIAD_PACK_ID + "\\b.*")) {
            StringBuilder subjects = new StringBuilder();
            StringBuilder names = new StringBuilder();
            for (String[] subject : Routes.SUBJECTS) {
                subjects.append(subjects.length() == 0 ? "" : ",").append(subject[0]);
                names.append(names.length() == 0 ? "" : ", ").append(subject[1]);
            }
            products.put(new JSONObject().put("id", OLYMPIAD_PACK_ID).put("product_name", "Olympiad Test Pack")
                    .put("tags", "OLYMPIAD").put("subject_ids", subjects.toString()).put("price_with_tax", 499)
                    .put("original_price", "999").put("subscription_type", "yearly")
                    .put("feature_summary", "Olympiad tests in " + names)
                    .put("description", "Every olympiad test, solved paper and sample paper of the Olympiad course."));
        }
        return products;
    }

    /** The test features served here: live olympiad tests, solved and sample papers, pre-board, all-India series. */
    static final int[] OLY_FEATURES = {2, 3, 5, 10, 17};
    static final int OLY_BASE = 700000;
    static final int OLY_TESTS_A_SUBJECT = 2;
    static final int OLY_QUESTIONS = 5;
    static final int OLY_MARKS = 4;
    static final int OLY_NEGATIVE = 1;

    /** A test's id: 700000 + feature * 1000 + subject * 10 + n; -1 parts when the id is not one of these tests. */
    static int olyFeature(int id) {
        int feature = (id - OLY_BASE) / 1000;
        int subject = (id % 1000) / 10;
        int n = id % 10;
        if (id < OLY_BASE || id >= OLY_BASE + 100000 || n < 1 || n > OLY_TESTS_A_SUBJECT || olySubject(subject) == null) {
            return -1;
        }
        for (int f : OLY_FEATURES) {
            if (f == feature) {
                return feature;
            }
        }
        return -1;
    }

    static String[] olySubject(int subjectId) {
        for (String[] subject : Routes.SUBJECTS) {
            if (subject[0].equals(String.valueOf(subjectId))) {
                return subject;
            }
        }
        return null;
    }

    /** Whether every id of a comma list is one of the tests run here (and there is at least one): the olympiad ones
     *  and the chapter tests that ContentRoutes lists. */
    static boolean olyIds(String list) {
        if (empty(list)) {
            return false;
        }
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty() && olyFeature(intOr(id, 0)) < 0 && !ContentRoutes.isChapterTest(intOr(id, 0))) {
                return false;
            }
        }
        return !list.replace(",", "").trim().isEmpty();
    }

    static String olyFeatureName(int feature) {
        switch (feature) {
            case 2: return "Olympiad Test";
            case 3: return "Solved Paper";
            case 5: return "Sample Paper";
            case 10: return "Pre-Board Test";
            default: return "All India Test";
        }
    }

    /** One test of the catalogue. The first test of each subject and feature is open, the second is paid; the live
     *  kinds (2, 10, 17) have their first test today (by the server's clock) and the second tomorrow. */
    static JSONObject olyTest(int id, String examYear) throws JSONException {
        int feature = olyFeature(id);
        if (feature < 0) {
            return ContentRoutes.chapterTest(id);
        }
        String[] subject = olySubject((id % 1000) / 10);
        int n = id % 10;
        boolean live = feature == 2 || feature == 10 || feature == 17;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String date = live ? day.format(new Date(StandInServer.now() + (n - 1) * 86400000L)) : "2020-01-01";
        String name = subject[1] + " " + olyFeatureName(feature) + " " + n;
        int minutes = OLY_QUESTIONS * 2;
        return new JSONObject().put("id", String.valueOf(id)).put("testStcMapId", String.valueOf(id))
                .put("name", name).put("displayName", name).put("feature", String.valueOf(feature))
                .put("stcMapData", new JSONArray().put(new JSONObject().put("feature", String.valueOf(feature))))
                .put("type", "1").put("flow", n).put("subjectId", subject[0]).put("courseId", String.valueOf(Routes.COURSE_ID))
                .put("noOfQuestions", String.valueOf(OLY_QUESTIONS)).put("marks", String.valueOf(OLY_QUESTIONS * OLY_MARKS))
                .put("duration", String.valueOf(minutes)).put("duration_second", String.valueOf(minutes * 60))
                .put("maxAttempt", "3").put("startDate", date + " 00:00:00").put("endDate", live ? date + " 23:59:59" : "")
                .put("isPaid", n == 1 ? "0" : "1").put("hasAccess", n == 1 ? "1" : "0").put("testExpirationId", "0")
                .put("ltsExamYear", examYear == null ? "" : examYear).put("ltsCourseType", "1")
                .put("preNotes", "<p>" + name + ": sums of two numbers, Chapter 1 and Chapter 2.</p>");
    }

    /** Question q (1..5) of a test: a sum whose answer is one of four options; its chapter is one of two. */
    static JSONObject olyQuestion(int testId, int q) throws JSONException {
        int a = testId % 100 + q;
        int answer = 1 + (a + q) % 4;
        JSONObject question = new JSONObject().put("id", String.valueOf(testId * 10 + q))
                .put("testQuestionId", String.valueOf(testId * 10 + q)).put("testStcMapId", String.valueOf(testId))
                .put("testId", String.valueOf(testId)).put("testQuestionFlow", String.valueOf(q))
                .put("testSectionId", "1").put("testPartId", "1").put("testPartSubjectId", String.valueOf((testId % 1000) / 10))
                .put("question", "<p>What is " + a + " + " + q + "?</p>").put("solution", "<p>" + a + " + " + q + " = " + (a + q) + "</p>")
                .put("type", "1").put("isActive", "1").put("testQuestionIsActive", "1").put("feature", String.valueOf(olyFeature(testId)))
                .put("marks", String.valueOf(OLY_MARKS)).put("negativeMark", String.valueOf(OLY_NEGATIVE))
                .put("answer", String.valueOf(answer));
        for (int o = 1; o <= 4; o++) {
            question.put("option" + o, "<p>" + (a + q + o - answer) + "</p>");
        }
        return olyFeature(testId) < 0 ? ContentRoutes.chapterTestQuestion(question, testId, q) : question;
    }

    static String olyChapter(int testId, int q) {
        return olyFeature(testId) < 0 ? ContentRoutes.topicName(testId / 100 * 10 + 1 + (q - 1) / ContentRoutes.QUESTIONS)
                : "Chapter " + (1 + (q - 1) % 2);
    }

    /** How many questions the test has. */
    static int olyQuestions(int testId) throws JSONException {
        return olyTest(testId, null).getInt("noOfQuestions");
    }

    static void olympiad(final StandInServer s) {
        // The attempts: id (the testUserId), testStcMapId, userId, attempt, status ("1" going on, "2" finished),
        // timeLeft, currentQuestion, dates and the answers by question id
        final List<JSONObject> attempts = new ArrayList<>();

        // TestManager (olympiad) GETs on the tests path, told apart by their parameters; anything else is left to
        // the other routes of the path:
        s.on("GET", "/contentapi/v1/tests/?", call -> {
            JSONObject user = s.store.signedIn;
            String ids = call.param("filters[testStcMapId]");
            // getInstructions ("request_tag_get_o_test_instructions") -> TestParser.parsetestInstructionData
            if (call.param("projection") != null && olyIds(ids) && call.param("stats") == null) {
                JSONObject test = olyTest(intOr(ids, 0), null);
                if (!"1".equals(test.getString("hasAccess"))) {
                    return new JSONObject().put("status", 0).put("response_code", 12002)
                            .put("message", "This test is part of a paid pack").toString();
                }
                return new JSONObject().put("status", 1).put("data", new JSONArray().put(new JSONObject()
                        .put("id", test.getString("id")).put("duration", test.getString("duration"))
                        .put("noOfQuestions", test.getString("noOfQuestions"))
                        .put("instructions", "<p>" + test.getString("noOfQuestions") + " questions, " + OLY_MARKS
                                + " marks for a right answer, -" + OLY_NEGATIVE + " for a wrong one.</p>"))).toString();
            }
            // getTestUserStats ("get_o_test_stats_tag" -> getTestStatsList) and getAtemptHistory ("get_attempt_history"
            // -> parseAttemptHistoryData): the signed-in user's attempts at the tests asked for
            if (call.param("stats") != null && olyIds(ids)) {
                if (user == null) {
                    return StandInServer.error(401, "Not signed in");
                }
                String uid = String.valueOf(user.optInt("uid"));
                JSONArray stats = new JSONArray();
                for (String id : ids.split(",")) {
                    if (id.trim().isEmpty()) {
                        continue;
                    }
                    JSONObject test = olyTest(intOr(id, 0), null);
                    JSONArray history = new JSONArray();
                    synchronized (attempts) {
                        for (JSONObject a : attempts) {
                            if (a.getString("testStcMapId").equals(id.trim()) && a.getString("userId").equals(uid)) {
                                history.put(olyAttemptJson(a));
                            }
                        }
                    }
                    stats.put(new JSONObject().put("testStcMapId", test.getString("id")).put("test_id", test.getString("id"))
                            .put("test_name", test.getString("name")).put("max_marks", test.getString("marks"))
                            .put("total_questions", test.getString("noOfQuestions")).put("max_time", test.getInt("duration") * 60)
                            .put("maxAttempt", test.getString("maxAttempt")).put("is_attempted", history.length() > 0 ? 1 : 0)
                            .put("attempt_history", history.length() == 0 ? null : history)); // none yet: no history
                }
                return new JSONObject().put("status", 1).put("data", new JSONArray()
                        .put(new JSONObject().put("test_stats", stats))).toString();
            }
            // getExamPrepTestList ("get_o_test_list_tag", with an exam year), getTodaysTest (GET_TODAYS_PRE_BOARD_TEST,
            // GET_TODAY_AITS_TEST, GET_TODAY_DAILY_DOSE: with a start date) -> getTestList / getDailyDoseData, and
            // getTestList of the olympiad screens (with isAssigned and only these features) -> getTestList
            String feature = call.param("filters[feature]");
            boolean olyFeatures = !empty(feature);
            if (olyFeatures) {
                for (String f : feature.split(",")) {
                    boolean known = false;
                    for (int of : OLY_FEATURES) {
                        known |= String.valueOf(of).equals(f.trim());
                    }
                    olyFeatures &= known;
                }
            }
            if (call.param("stats") != null || call.param("entity") != null || ids != null
                    || !(call.param("filters[ltsExamYear]") != null || call.param("filters[isAssigned]") != null && olyFeatures)
                    || !empty(feature) && !olyFeatures) {
                return null;
            }
            JSONArray tests = new JSONArray();
            String course = call.param("filters[courseId]");
            if (!matches(course, String.valueOf(Routes.COURSE_ID)) && !matches(course, String.valueOf(OLYMPIAD_COURSE_ID))) {
                return ok(tests);
            }
            for (int f : OLY_FEATURES) {
                if (!matches(feature, String.valueOf(f))) {
                    continue;
                }
                for (String[] subject : Routes.SUBJECTS) {
                    if (!matches(call.param("filters[subjectId]"), subject[0])) {
                        continue;
                    }
                    for (int n = 1; n <= OLY_TESTS_A_SUBJECT; n++) {
                        JSONObject test = olyTest(OLY_BASE + f * 1000 + Integer.parseInt(subject[0]) * 10 + n,
                                call.param("filters[ltsExamYear]"));
                        String start = call.param("filters[startDate]");
                        if (empty(start) || test.getString("startDate").startsWith(start)) {
                            tests.put(empty(course) ? test : test.put("courseId", course));
                        }
                    }
                }
            }
            return ok(tests);
        });

        // TestManager.getTestQuestions ("request_tag_get_o_test_questions", the test and view-solution screens) and
        // getTestQuestionsById ("request_tag_get_questions") -> TestParser.parseTestQuestions: the questions of the test
        s.on("GET", "/contentapi/v1/questions", call -> {
            JSONArray questions = new JSONArray();
            if (olyIds(call.param("filters[testStcMapId]"))) {
                int id = intOr(call.param("filters[testStcMapId]"), 0);
                if (!"1".equals(olyTest(id, null).getString("hasAccess"))) {
                    return StandInServer.error(12002, "This test is part of a paid pack");
                }
                for (int q = 1; q <= olyQuestions(id); q++) {
                    questions.put(olyQuestion(id, q));
                }
            } else if (!empty(call.param("filters[id]"))) {
                for (String qid : call.param("filters[id]").split(",")) {
                    int id = intOr(qid, 0);
                    if (!olyIds(String.valueOf(id / 10)) || id % 10 < 1 || id % 10 > olyQuestions(id / 10)) {
                        return null;
                    }
                    questions.put(olyQuestion(id / 10, id % 10));
                }
            } else {
                return null;
            }
            return ok(questions);
        });

        // TestManager (olympiad) POSTs on the tests path, told apart by their entity; only olympiad tests and
        // attempts are answered here (the passed-through answers are read by the test screens):
        s.on("POST", "/contentapi/v1/tests/?", call -> {
            String entity = String.valueOf(call.param("entity"));
            JSONObject user = s.store.signedIn;
            String uid = user == null ? "" : String.valueOf(user.optInt("uid"));
            // startTest ("request_tag_start_o_test", TestInstructionActivity.parseStartTestRespone): the attempt going
            // on is picked up again, otherwise a new one is made while attempts are left
            if (entity.equals("start_test") && olyIds(call.param("testStcMapId"))) {
                if (user == null) {
                    return StandInServer.error(401, "Not signed in");
                }
                JSONObject test = olyTest(intOr(call.param("testStcMapId"), 0), null);
                if (!"1".equals(test.getString("hasAccess"))) {
                    return new JSONObject().put("status", 0).put("message", "This test is part of a paid pack").toString();
                }
                JSONObject attempt = null;
                int made = 0;
                synchronized (attempts) {
                    for (JSONObject a : attempts) {
                        if (a.getString("testStcMapId").equals(test.getString("id")) && a.getString("userId").equals(uid)) {
                            made++;
                            if (a.getString("status").equals("1")) {
                                attempt = a;
                            }
                        }
                    }
                    if (attempt == null) {
                        if (made >= test.getInt("maxAttempt")) {
                            return new JSONObject().put("status", 0).put("message", "No attempts left at this test").toString();
                        }
                        attempt = new JSONObject().put("id", String.valueOf(attempts.size() + 1))
                                .put("testStcMapId", test.getString("id")).put("userId", uid).put("attempt", made + 1)
                                .put("status", "1").put("timeLeft", test.getInt("duration") * 60).put("currentQuestion", 1)
                                .put("created", now()).put("modified", now()).put("answers", new JSONObject());
                        attempts.add(attempt);
                    }
                    attempt.put("modified", now());
                }
                return ok(new JSONObject().put("TestUser", new JSONObject().put("id", attempt.getString("id"))
                        .put("timeLeft", String.valueOf(attempt.getInt("timeLeft")))
                        .put("currentQuestion", String.valueOf(attempt.getInt("currentQuestion")))));
            }
            // postSaveQuestionResponse ("request_tag_save_o_test_questions", olympiad form): the answer is kept
            if (entity.equals("question_response") && olyIds(call.param("testStcMapId"))
                    && call.param("questionResponse[TestQuestionId]") != null) {
                JSONObject attempt = olyAttempt(attempts, call.param("testUserId"), uid);
                if (attempt == null || !attempt.getString("testStcMapId").equals(call.param("testStcMapId"))) {
                    return StandInServer.error(404, "No such attempt");
                }
                if (!attempt.getString("status").equals("1")) {
                    return StandInServer.error(400, "This attempt is finished");
                }
                String error = olyAnswer(attempt, call.param("questionResponse[TestQuestionId]"),
                        call.param("questionResponse[TestQuestionAnswer]"), call.param("questionResponse[TestQuestionTimeTaken]"),
                        call.param("questionResponse[TestQuestionisSkipped]"), call.param("isReview"));
                if (error != null) {
                    return StandInServer.error(400, error);
                }
                attempt.put("timeLeft", intOr(call.param("timeLeft"), attempt.getInt("timeLeft")))
                        .put("currentQuestion", intOr(call.param("currentQuestion"), attempt.getInt("currentQuestion")))
                        .put("modified", now());
                return new JSONObject().put("status", 1).put("message", "Success").toString();
            }
            // finish_mcq_test_request ("request_tag_finish_o_mcq_test"): the answers sent with it are kept and the
            // attempt is finished; finish_descriptive_test_request (same tag) finishes the user's attempt going on
            boolean mcq = entity.equals("finish_mcq_test_response") && olyIds(call.param("testId"));
            boolean descriptive = entity.equals("finish_descriptive_test_response") && olyIds(call.param("testId"));
            if (mcq || descriptive) {
                JSONObject attempt = null;
                if (mcq) {
                    attempt = olyAttempt(attempts, call.param("testUserId"), uid);
                } else {
                    synchronized (attempts) {
                        for (JSONObject a : attempts) {
                            if (a.getString("testStcMapId").equals(call.param("testId")) && a.getString("userId").equals(uid)
                                    && a.getString("status").equals("1")) {
                                attempt = a;
                            }
                        }
                    }
                }
                if (attempt == null || !attempt.getString("testStcMapId").equals(call.param("testId"))) {
                    return StandInServer.error(404, "No such attempt");
                }
                if (!empty(call.param("full_qestion_resp"))) {
                    JSONObject all = new JSONObject(call.param("full_qestion_resp"));
                    for (java.util.Iterator<String> it = all.keys(); it.hasNext(); ) {
                        JSONObject one = all.getJSONObject(it.next());
                        JSONObject r = one.getJSONObject("questionResponse");
                        String error = olyAnswer(attempt, r.optString("TestQuestionId"), r.optString("TestQuestionAnswer"),
                                r.optString("TestQuestionTimeTaken"), r.optString("TestQuestionisSkipped"), one.optString("isReview"));
                        if (error != null) {
                            return StandInServer.error(400, error);
                        }
                    }
                }
                attempt.put("status", "2").put("modified", now());
                return new JSONObject().put("status", 1).put("message", "Success")
                        .put("data", new JSONObject().put("marks_secured", olyMarks(attempt))).toString();
            }
            return null;
        });

        // TestManager.doTimewiseReport ("REQUEST_TAG_GET_TIMEREPORT") -> TestParser.parseTimeReportDate: the attempt's
        // questions by right, wrong or skipped, and time taken under or over the average of all finished attempts
        s.on("POST", "/online_test/OnlineTest/time_wise_report/?", call -> {
            JSONObject attempt = olyAttempt(attempts, call.param("testUserId"), ownerOf(s));
            if (attempt == null || !attempt.getString("testStcMapId").equals(call.param("testId"))) {
                return StandInServer.error(404, "No such attempt");
            }
            JSONObject report = new JSONObject();
            String[] keys = {"correctLessTimeTaken", "correctMoreTimeTaken", "wrongLessTimeTaken", "wrongMoreTimeTaken", "skippedQuestion"};
            for (String key : keys) {
                report.put(key, new JSONArray());
            }
            int testId = Integer.parseInt(attempt.getString("testStcMapId"));
            for (int q = 1; q <= olyQuestions(testId); q++) {
                String qid = String.valueOf(testId * 10 + q);
                JSONObject a = attempt.getJSONObject("answers").optJSONObject(qid);
                int taken = a == null ? 0 : a.getInt("timeTaken");
                int total = 0;
                int count = 0;
                synchronized (attempts) {
                    for (JSONObject other : attempts) {
                        JSONObject oa = other.getJSONObject("answers").optJSONObject(qid);
                        if (oa != null && "2".equals(other.getString("status"))) {
                            total += oa.getInt("timeTaken");
                            count++;
                        }
                    }
                }
                int avg = count == 0 ? taken : total / count;
                String key;
                if (a == null || a.getString("answer").isEmpty()) {
                    key = "skippedQuestion";
                } else {
                    key = (a.getBoolean("correct") ? "correct" : "wrong") + (taken <= avg ? "LessTimeTaken" : "MoreTimeTaken");
                }
                report.getJSONArray(key).put(new JSONObject().put("flow", q).put("timeTaken", taken).put("avgTimeTaken", avg)
                        .put("chapterName", olyChapter(testId, q)).put("queHtml", olyQuestion(testId, q).getString("question")));
            }
            return report.toString();
        });

        // TestManager.doTopicWiseReport ("TOPIC_WISE_REPORT_TAG") -> TestParser.parseTopicReport: the attempt's
        // chapters, weak (under half right) or strong
        s.on("POST", "/online_test/OnlineTest/topic_wise_report/?", call -> {
            JSONObject attempt = olyAttempt(attempts, call.param("testUserId"), ownerOf(s));
            if (attempt == null || !attempt.getString("testStcMapId").equals(call.param("testId"))) {
                return StandInServer.error(404, "No such attempt");
            }
            int testId = Integer.parseInt(attempt.getString("testStcMapId"));
            Map<String, int[]> chapters = new LinkedHashMap<>();
            Map<String, String> flows = new LinkedHashMap<>();
            for (int q = 1; q <= olyQuestions(testId); q++) {
                String chapter = olyChapter(testId, q);
                if (!chapters.containsKey(chapter)) {
                    chapters.put(chapter, new int[3]);
                    flows.put(chapter, "");
                }
                JSONObject a = attempt.getJSONObject("answers").optJSONObject(String.valueOf(testId * 10 + q));
                int[] c = chapters.get(chapter);
                c[0]++;
                if (a != null && !a.getString("answer").isEmpty()) {
                    c[1]++;
                    if (a.getBoolean("correct")) {
                        c[2]++;
                    }
                }
                flows.put(chapter, flows.get(chapter).isEmpty() ? String.valueOf(q) : flows.get(chapter) + "," + q);
            }
            JSONArray weak = new JSONArray();
            JSONArray strong = new JSONArray();
            for (Map.Entry<String, int[]> e : chapters.entrySet()) {
                int[] c = e.getValue();
                double percentage = 100.0 * c[2] / c[0];
                (percentage < 50 ? weak : strong).put(new JSONObject().put("chapterName", e.getKey())
                        .put("noOfQuestion", c[0]).put("attempted", c[1]).put("correct", c[2])
                        .put("percentage", percentage).put("quesFlows", flows.get(e.getKey())));
            }
            return new JSONObject().put("weekChapters", weak).put("strongChapters", strong).toString();
        });
    }

    static String ownerOf(StandInServer s) {
        JSONObject user = s.store.signedIn;
        return user == null ? "" : String.valueOf(user.optInt("uid"));
    }

    /** The signed-in user's attempt of that id. */
    static JSONObject olyAttempt(List<JSONObject> attempts, String id, String uid) throws JSONException {
        JSONObject attempt = find(attempts, String.valueOf(id));
        return attempt == null || !attempt.getString("userId").equals(uid) ? null : attempt;
    }

    /** Keeps an answer on the attempt, marked against the question; an error when the question is not the test's. */
    static String olyAnswer(JSONObject attempt, String questionId, String answer, String timeTaken, String skipped,
                            String review) throws JSONException {
        int testId = Integer.parseInt(attempt.getString("testStcMapId"));
        int qid = intOr(questionId, 0);
        if (qid / 10 != testId || qid % 10 < 1 || qid % 10 > olyQuestions(testId)) {
            return "No such question in this test";
        }
        String chosen = answer == null ? "" : answer.trim();
        boolean correct = !chosen.isEmpty() && chosen.equals(olyQuestion(testId, qid % 10).getString("answer"));
        attempt.getJSONObject("answers").put(String.valueOf(qid), new JSONObject().put("answer", chosen)
                .put("correct", correct).put("skipped", "1".equals(skipped) || chosen.isEmpty())
                .put("review", "1".equals(review)).put("timeTaken", intOr(timeTaken, 0)).put("modified", now()));
        return null;
    }

    static int olyMarks(JSONObject attempt) throws JSONException {
        int marks = 0;
        JSONObject answers = attempt.getJSONObject("answers");
        for (java.util.Iterator<String> it = answers.keys(); it.hasNext(); ) {
            JSONObject a = answers.getJSONObject(it.next());
            if (!a.getString("answer").isEmpty()) {
                marks += a.getBoolean("correct") ? OLY_MARKS : -OLY_NEGATIVE;
            }
        }
        return marks;
    }

    /** An attempt as the attempt histories list it, with its answers. */
    static JSONObject olyAttemptJson(JSONObject a) throws JSONException {
        int testId = Integer.parseInt(a.getString("testStcMapId"));
        int[] count = new int[3];
        int[] time = new int[3];
        JSONArray questions = new JSONArray();
        JSONObject answers = a.getJSONObject("answers");
        for (int q = 1; q <= olyQuestions(testId); q++) {
            String qid = String.valueOf(testId * 10 + q);
            JSONObject r = answers.optJSONObject(qid);
            // a question the user never reached has no response and counts nowhere
            int kind = r == null || r.getString("answer").isEmpty() ? 2 : r.getBoolean("correct") ? 0 : 1;
            if (r != null) {
                count[kind]++;
                time[kind] += r.getInt("timeTaken");
                questions.put(new JSONObject().put("testUserResponseId", a.getString("id") + q).put("testQuestionId", qid)
                        .put("choosenOption", r.getString("answer")).put("isCorrect", kind == 0 ? "1" : "0")
                        .put("isSkipped", kind == 2 ? "1" : "0")
                        .put("marksObtained", String.valueOf(kind == 0 ? OLY_MARKS : 0))
                        .put("negativeMarks", String.valueOf(kind == 1 ? OLY_NEGATIVE : 0))
                        .put("review", r.getBoolean("review") ? "1" : "0").put("timeTaken", String.valueOf(r.getInt("timeTaken")))
                        .put("modified", r.getString("modified")));
            }
        }
        return new JSONObject().put("testUserId", a.getString("id")).put("status", a.getString("status"))
                .put("attempt", String.valueOf(a.getInt("attempt"))).put("marks_secured", String.valueOf(olyMarks(a)))
                .put("current_question", String.valueOf(a.getInt("currentQuestion"))).put("time_left", String.valueOf(a.getInt("timeLeft")))
                .put("TotalQuesAttempt", count[0] + count[1] + count[2]).put("incorrect_ques", String.valueOf(count[1]))
                .put("skipped_ques", String.valueOf(count[2])).put("correct_time", String.valueOf(time[0]))
                .put("inCorrect_time", String.valueOf(time[1])).put("skipped_time", String.valueOf(time[2]))
                .put("attemp_date", a.getString("created")).put("modified_date", a.getString("modified"))
                .put("question_history", questions);
    }

    /** Whether a filter value (absent, empty, "0", "all" or a comma list) lets the id through. */
    static boolean matches(String filter, String id) {
        if (filter == null || filter.isEmpty() || filter.equals("0") || filter.equals("all") || filter.equals("null")) {
            return true;
        }
        for (String f : filter.split(",")) {
            if (f.trim().equals(id)) {
                return true;
            }
        }
        return false;
    }

    // ---- Test planner: the plans a user makes for a subject's test, with their chapters and tests ----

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
            month.setTimeInMillis(StandInServer.now());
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
        // the plan's chapters, with the practice test mapped to each (open only as the chapter listing says: nothing is
        // bought), and its mock tests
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
                chapters.put(new JSONObject().put("id", chapterId).put("name", ContentRoutes.chapterName(chapterId))
                        .put("textbookId", c.getInt("textbookId"))
                        .put("tgTestStcMapId", plan.getJSONObject("practiceTests").optInt(String.valueOf(chapterId)))
                        .put("diagState", "0".equals(plan.getString("dTestId")) ? 0 : 1).put("hasAccess", ContentRoutes.open(chapterId) ? 1 : 0));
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

    // ---- Junior practice: a practice test per topic (slo), its questions, answers, score, lives and zone ----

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

    // ---- YouTeach: the videos users post, with their likes, views, shares, votes, stars and comments ----

    static final int YOUTEACH_TRIM_MINUTES = 2;
    static final int YOUTEACH_MAX_MB = 100;

    /** The "YOUTEACH" entry of the config answer (UserApiParser.handleYouTeachConfig): this month's contest, from the
     *  first of this month to the end of the next by the server's clock, open to the catalogue's grades. */
    static String youTeachConfig() throws JSONException {
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.setTimeInMillis(StandInServer.now());
        start.set(start.get(java.util.Calendar.YEAR), start.get(java.util.Calendar.MONTH), 1, 0, 0, 0);
        java.util.Calendar end = (java.util.Calendar) start.clone();
        end.add(java.util.Calendar.MONTH, 2);
        end.add(java.util.Calendar.SECOND, -1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        JSONArray grades = new JSONArray();
        for (int grade = 6; grade <= 12; grade++) {
            grades.put(grade);
        }
        return new JSONObject().put("startDate", format.format(start.getTime())).put("endDate", format.format(end.getTime()))
                .put("knowMoreUrl", "https://m.school-portal.example/youteach?grade=").put("adVideo", "").put("banner", "")
                .put("stepsToUpload", "<p>Record a video of up to " + YOUTEACH_TRIM_MINUTES + " minutes that explains one topic.</p>"
                        + "<p>Give it a title and a subject, and post it before " + format.format(end.getTime()).substring(0, 10) + ".</p>")
                .put("minComSize", 10).put("trimLength", YOUTEACH_TRIM_MINUTES).put("maxFileSize", YOUTEACH_MAX_MB)
                .put("grades", grades).toString();
    }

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
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(StandInServer.now()));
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

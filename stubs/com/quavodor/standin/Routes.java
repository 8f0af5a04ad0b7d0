// Stand-in for the app's backend server: the requests it answers, each in the shape that the app's parser for it reads.
package com.quavodor.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

class Routes {

    /** The catalogue the server holds: boards, grades 6 to 12 of each, one course and its subjects. */
    static final String[] BOARDS = {"", "CBSE", "ICSE"};
    static final String[][] SUBJECTS = {{"1", "Math", "101", "Math Textbook"}, {"2", "Science", "102", "Science Textbook"}};
    static final int COURSE_ID = 1;
    /** A field of the older profile update API, sent as data[profile][name]. */
    static final java.util.regex.Pattern PROFILE_FIELD = java.util.regex.Pattern.compile("data\\[profile\\]\\[(\\w+)\\]");

    static void register(final StandInServer s) {
        final StandInServer.Store store = s.store;

        // AuthManager.doRegister -> AuthParser.parseRegistrationResponse
        s.on("POST", "/userapi/v1/register", call -> {
            if (call.param("email") != null && store.users.containsKey(call.param("email"))) {
                // 12005: the code that NewRegisterActivity reads as an account already registered
                return StandInServer.error(12005, "This e-mail is already registered");
            }
            JSONObject user = store.addUser(call.params);
            store.signedIn = user;
            openSession(call, store, user);
            return new JSONObject().put("status", 1).put("data", new JSONObject()
                    .put("userId", String.valueOf(user.getInt("uid")))
                    .put("Board", String.valueOf(board(user)))
                    .put("Grade", String.valueOf(grade(user)))).toString();
        });

        // AuthManager.doLogin -> AuthParser.parseLoginResponse; the user signs in with e-mail or mobile
        s.on("POST", "/userapi/v1/login", call -> {
            JSONObject user = store.users.get(call.param("username"));
            for (JSONObject u : store.users.values()) {
                if (user == null && u.optString("mobile").equals(call.param("username"))) {
                    user = u;
                }
            }
            if (user == null || !user.optString("password").equals(call.param("password"))) {
                return StandInServer.error(401, "Invalid username or password");
            }
            store.signedIn = user;
            openSession(call, store, user);
            return new JSONObject().put("status", 1).put("data", new JSONObject()
                    .put("uid", user.getInt("uid"))
                    .put("Board", board(user))
                    .put("Grade", grade(user))).toString();
        });

        // AuthManager.forgotPassword (op_code=forgot_password) -> AuthParser.parseForgotPasswordResponse: the reset
        // mail is kept for a registered address, an unknown one is answered with an error
        s.on("POST", "/userapi/users", call -> {
            if (!"forgot_password".equals(call.param("op_code"))) {
                return null;
            }
            String email = String.valueOf(call.param("username"));
            if (!store.users.containsKey(email)) {
                return StandInServer.error(404, "No account is registered with " + email);
            }
            store.posted("password_resets").put(new JSONObject().put("email", email));
            return new JSONObject().put("status", 1).put("message", "A link to reset your password has been sent to " + email).toString();
        });

        // AuthManager.logout / UserManager.logout / AccountManager.logout (op_code=logout) -> AuthParser.parseLogoutResponse,
        // status "success": the user is signed out
        s.on("POST", "/userapi/users", call -> {
            store.signedIn = null;
            return new JSONObject().put("status", "success").put("data", "logged out").toString();
        });

        // AuthManager.checkSession -> AuthParser.parseSessionCheckResponse: valid while a user is signed in
        s.on("GET", "/userapi/v1/users/_check_shared_session", call -> new JSONObject().put("status", 1)
                .put("data", new JSONObject().put("session_valid", store.signedIn != null)).toString());

        // GET /userapi/users/{id} (the profile and the rewards) is AccountRoutes', beside the friends and schools it names

        // AuthManager.updateEmail / saveParentContactInfo (version 2) -> AuthParser, status 1; without a version,
        // AuthManager.updateProfileValue and UserManager.UpadateProfile (fields as data[profile][name]) and
        // makeDeviceInfoCallSetup (op_code=change_password) -> AuthParser / UserParser, status "succcess" as they
        // spell it: the change is kept
        s.on("POST", "/userapi/users/(\\d+)", call -> {
            JSONObject user = user(store, call.match.group(1));
            if (user == null) {
                return StandInServer.error(404, "No such user");
            }
            if ("change_password".equals(call.param("op_code"))) {
                if (!user.optString("password").equals(call.param("old")) || call.param("new") == null
                        || !call.param("new").equals(call.param("confirmed"))) {
                    return new JSONObject().put("status", "failed").put("error", new JSONObject()
                            .put("code", 401).put("message", "The old password is wrong or the new ones differ")).toString();
                }
                user.put("password", call.param("new"));
                return new JSONObject().put("status", "succcess").toString();
            }
            for (java.util.Map.Entry<String, String> e : call.params.entrySet()) {
                java.util.regex.Matcher field = PROFILE_FIELD.matcher(e.getKey());
                user.put(field.matches() ? field.group(1) : e.getKey(), e.getValue());
            }
            return new JSONObject().put("status", call.param("version") == null ? "succcess" : 1).toString();
        });

        // AuthManager.pullBoardFromServer -> AuthParser.parseCurriculumResponse
        s.on("GET", "/contentapi/v1/curriculum", call -> {
            JSONArray boards = new JSONArray();
            for (int id = 1; id < BOARDS.length; id++) {
                boards.put(new JSONObject().put("id", id).put("name", BOARDS[id]).put("displayOrder", id));
            }
            return new JSONObject().put("status", 1).put("data", boards).toString();
        });

        // AuthManager.pullGradeFromServer -> AuthParser.parseGradeDataResponse
        s.on("GET", "/contentapi/v1/grades", call -> {
            JSONArray grades = new JSONArray();
            for (int id = 1; id < BOARDS.length; id++) {
                if (!ContentRoutes.matches(call.param("filters[curriculumId]"), String.valueOf(id))) {
                    continue;
                }
                for (int grade = 6; grade <= 12; grade++) {
                    grades.put(new JSONObject().put("id", grade).put("name", "Class " + grade).put("curriculumId", id));
                }
            }
            return new JSONObject().put("status", 1).put("data", grades).toString();
        });

        // AuthManager.sendDeviceDetails -> AuthParser.parseDeviceDetailsResponse
        s.on("POST", "/userapi/v1/users/(\\d+)", call -> {
            JSONObject user = user(store, call.match.group(1));
            if (user != null && call.param("metadata_device") != null) {
                user.put("metadata_device", call.param("metadata_device"));
            }
            return new JSONObject().put("status", 1).toString();
        });

        // AccountManager.doDeviceInfoRequest ("device_info_task": any answer that parses is a success)
        s.on("POST", "/notificationapi/devices", call -> {
            store.posted("devices").put(new JSONObject(call.params));
            return new JSONObject().put("status", 1).toString();
        });

        // AccountManager.getCurrentCountryDetail -> UserApiParser.parseCurrentCountryResponse
        s.on("GET", "/userapi/location", call -> new JSONObject().put("status", 1).put("data", new JSONObject()
                .put("ip", "127.0.0.1").put("country_id", "1").put("country_name", "India")
                .put("country_code", "IN").put("is_active", "1").put("geoip_id", "1")).toString());

        // DashboardManager.getCurrentTimeFromServer -> DashboardParser.parseServerTimeResponse
        s.on("GET", "/corephp/uf/get_server_time", call -> {
            long now = StandInServer.now();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            String local = format.format(new Date(now));
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return new JSONObject().put("status", "1").put("data", new JSONObject()
                    .put("milliseconds", now).put("seconds", now / 1000)
                    .put("utc_date_time", format.format(new Date(now))).put("local_date_time", local)).toString();
        });

        // UserManager.getLiveClassControl -> UserParser keeps the body; the launcher ignores it
        s.on("GET", "/etutorapi/v1/class_status", call -> new JSONObject().put("status", 1)
                .put("data", new JSONObject()).toString());

        // AccountManager.syncMobileConfig / getConfig -> UserApiParser.parseConfigData
        s.on("GET", "/mobileapi/config", call -> new JSONObject().put("status", 1).put("data", new JSONObject()
                .put("USER_DATA_PING_INTERVAL", "1").put("chatEnabledGrades", chatGrades().toString())
                .put("MNEYE_ENABLED_GRADES", AccountRoutes.bookGrades())
                .put("YOUTEACH", PracticeRoutes.youTeachConfig())).toString());

        // AccountManager.getPurchaseProduct / doPurchaseApiOrderSearch -> UserApiParser: the courses a test's own call
        // says the user bought (FeedRoutes.orders), else nothing
        s.on("POST", "/purchaseapi/v1/orderSearch", call -> new JSONObject().put("status_code", 200)
                .put("data", new JSONObject().put("orders", FeedRoutes.orders(store,
                        call.param("data[data][filters][user_id]")))).toString());

        // NuuMobileManager.checkNuuOffer (entity imei, "CHECK_NUU_OFFER") -> NuuMobileParser: the phone's IMEI is checked
        // (one sold with the offer, not yet used for it, gets the trial period; one used before, the class it was used
        // for; any other phone is not eligible);
        // otherwise ContentManager.getChapterUnlockCount -> ContentParser.parseChapterUnclockCountResponse: no free unlocks
        s.on("GET", "/mobileapi/unlock_content/(\\d+)", call -> new JSONObject().put("status", 1)
                .put("data", "imei".equals(call.param("entity")) ? nuuOffer(store, call.param("value"))
                        : new JSONObject().put("remaining", 0)).toString());

        // NuuMobileManager.activateFreeTrial ("ACTIVATE_NUU_OFFER") -> NuuMobileParser: a phone that may take the offer
        // gets the trial of the courses sent and a coupon, and is kept as having taken it; any other gets neither
        s.on("POST", "/mobileapi/unlock_content/(\\d+)", call -> {
            JSONObject user = user(store, call.match.group(1));
            JSONObject offer = nuuOffer(store, call.param("imei"));
            if (user == null || !"imei".equals(call.param("entity")) || offer.getInt("verification") != 1) {
                return new JSONObject().put("status", 1).put("data", offer).toString();
            }
            JSONArray courses = new JSONArray();
            for (int i = 0; call.param("course_id[" + i + "]") != null; i++) {
                courses.put(call.param("course_id[" + i + "]"));
            }
            store.posted("nuu_offer").put(new JSONObject().put("imei", call.param("imei")).put("uid", user.getInt("uid"))
                    .put("grade", grade(user)));
            String expiry = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(StandInServer.now() + NUU_TRIAL_DAYS * 86400000L));
            return new JSONObject().put("status", 1).put("data", offer.put("access", new JSONObject().put("courses", courses))
                    .put("coupon", new JSONObject().put("code", "NUU" + user.getInt("uid")).put("discount", 20)
                            .put("coupon_expiry", expiry))).toString();
        });

        // VersionUpgradeManager.getVersionUpgradeData (AppMetaDataSyncService, "TAG_APP_VERSION_UPDATE") -> VersionUpgradeParser:
        // the version code sent against the releases held: below the lowest supported one the app is not supported (the
        // upgrade screen without a skip), below the latest it is partially supported (the slideshow), else supported
        s.on("GET", "/mobileapi/app_version_status", call -> {
            int sent = Integer.parseInt(call.param("appVersionCode"));
            int latest = store.latestVersionCode;
            JSONObject data = new JSONObject().put("id", "version-" + latest).put("status", sent >= latest ? "supported"
                    : sent >= store.lowestSupportedVersionCode ? "partially-supported" : "not-supported");
            if (sent < latest) {
                data.put("message", "Version " + latest + " is out: update for the newest lessons")
                        .put("images", new JSONArray().put(call.base + "/img/app_version/" + latest + ".png"));
            }
            return new JSONObject().put("status", 1).put("data", data).toString();
        });

        // The slideshow's picture of a release (ScreenPagerAdapter): a plain square of one colour
        s.on("GET", "/img/app_version/(\\d+)\\.png", call -> {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    image.setRGB(x, y, 0x2E7D32);
                }
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(image, "png", png);
            } catch (java.io.IOException e) {
                throw new JSONException(e.toString());
            }
            call.file = png.toByteArray();
            return "";
        });

        // The template archives that the app downloads and unpacks (FileDownloaderService, then UnzipFilesUtils), each with
        // what the app reads from it: the content templates (AssetDownloadActivity into puzzles_lib: the img folder that
        // tells PuzzleWebViewActivity the library is there) and the junior practice pages (PracticeDownloadActivity into
        // junior: pq_layout's js folder, index.html and report.html with the place holders that PracticeTabActivity and
        // PracticeReportTabActivity fill)
        s.on("GET", "/img/study_content/html_templates/html_templates.zip", call -> {
            call.file = zip("img/", null);
            return "";
        });
        s.on("GET", "/pq_layout.zip", call -> {
            call.file = zip("pq_layout/", null, "pq_layout/js/", null, "pq_layout/index.html", PRACTICE_PAGE, "pq_layout/report.html", REPORT_PAGE);
            return "";
        });

        // StudyModuleManager's lesson progress pull (QuavodorServices.reqLessonsProgressStatus through ConnectionService,
        // "lp_progress_data_tag1", kept as it comes): the lesson progress that the user sent to content_consumption, at once
        // or resent from the queue (ConnectionService), the latest status of each lesson of the board and grade asked for
        s.on("GET", "/contentapi/v1/progress/(\\d+)", call -> {
            java.util.Map<String, JSONObject> lessons = new java.util.LinkedHashMap<>();
            JSONArray sent = store.posted("content_consumption/study_material");
            for (int i = 0; i < sent.length(); i++) {
                JSONObject record = sent.getJSONObject(i);
                String[] ids = record.optString("urlData").split("-");
                if (ids.length < 6 || !call.match.group(1).equals(record.optString("userId"))
                        || !ids[0].equals(call.param("filters[boardId]")) || !ids[1].equals(call.param("filters[gradeId]"))) {
                    continue;
                }
                lessons.put(ids[5], new JSONObject().put("subjectId", ids[2]).put("textbookId", ids[3]).put("chapterId", ids[4])
                        .put("lessonId", ids[5]).put("status", record.optString("status"))
                        .put("lessons", record.optString("lessons")));
            }
            return new JSONObject().put("status", 1).put("data", new JSONArray(lessons.values())).toString();
        });

        // ChatManager.sendMnChatNotificationTracking (a chat push received) -> ChatParser: the delivery is kept
        s.on("POST", "/mnchatapi/v1/mark_delivered", call -> {
            store.posted("chat_delivered").put(new JSONObject().put("notificationId", call.param("notificationId"))
                    .put("time", StandInServer.now()));
            return new JSONObject().put("status", 1).toString();
        });

        // PushNotificationManager.postNotificationTracking ("track_notifications": action 2 a push delivered, 1 opened)
        // -> PushNotificationParser: the event is kept
        s.on("GET", "/notificationapi/track", call -> {
            store.posted("push_tracking").put(new JSONObject(call.params));
            return new JSONObject().put("status", "success").toString();
        });

        // InternalTrackingManager.postInternalTracking ("SEND_ACTIVITY_TRACKING", events as 0[otype], 0[screenName], ...)
        // -> TrackingParser: each event of the batch is kept
        s.on("POST", "/trackingapi/v1/activity", call -> {
            java.util.Map<String, JSONObject> events = new java.util.TreeMap<>();
            for (java.util.Map.Entry<String, String> e : call.params.entrySet()) {
                java.util.regex.Matcher field = EVENT_FIELD.matcher(e.getKey());
                if (field.matches()) {
                    if (!events.containsKey(field.group(1))) {
                        events.put(field.group(1), new JSONObject());
                    }
                    events.get(field.group(1)).put(field.group(2), e.getValue());
                }
            }
            for (JSONObject event : events.values()) {
                store.posted("activity").put(event);
            }
            return new JSONObject().put("status", 1).toString();
        });

        // DashboardManager.fetchPopularVideosFromNw -> DashboardParser.parsePopularVideosApiResponse (recognised by its
        // filters video_type 2 and top_video 1); the other study material requests are ContentRoutes'
        s.on("GET", "/contentapi/v1/study_material", call -> !"fat_video".equals(call.param("entity"))
                || !"2".equals(call.param("filters[video_type]")) || !"1".equals(call.param("filters[top_video]")) ? null
                : new JSONObject().put("status", "1").put("data", new JSONArray()).toString());

        // DashboardManager.fetchUpcomingClassesData -> DashboardParser.parseUpcomingClassResponse: no classes booked (the
        // paid batches' classes); the free classes (projection freemium / freemiumV2) are PracticeRoutes' catalogue
        s.on("GET", "/etutorapi/v1/classes/?", call -> String.valueOf(call.param("projection")).startsWith("freemium") ? null
                : new JSONObject().put("status", "success").put("data", new JSONArray()).toString());

        // AccountManager.doBoardGradeCourseIds / getBoardGradeCourseMap / getCourseIds -> UserApiParser
        s.on("GET", "/contentapi/v1/courses", call -> {
            JSONObject signedIn = store.signedIn;
            JSONObject course = new JSONObject().put("id", String.valueOf(COURSE_ID)).put("name", "Learn")
                    .put("urlName", "learn").put("displayName", "Learn").put("course_type", "learn").put("flow", 1)
                    .put("is_display", 1)
                    .put("course_tag", new JSONArray().put(new JSONObject().put("id", "21")).put(new JSONObject().put("id", "31"))
                            .put(new JSONObject().put("id", "37")))
                    .put("course_board_grade_mapping", new JSONArray().put(new JSONObject()
                            .put("board", String.valueOf(signedIn == null ? 1 : board(signedIn)))
                            .put("grade", String.valueOf(signedIn == null ? 8 : grade(signedIn)))));
            return new JSONObject().put("status", 1).put("data", new JSONArray().put(course).put(PracticeRoutes.olympiadCourse(
                    signedIn == null ? 1 : board(signedIn), signedIn == null ? 8 : grade(signedIn)))).toString();
        });

        // AccountManager.doSubjectApiDataCall -> UserApiParser.parseAndSaveSubjectApiData
        s.on("GET", "/contentapi/v2/subjects", call -> {
            JSONObject signedIn = store.signedIn;
            int board = signedIn == null ? 1 : board(signedIn);
            int grade = signedIn == null ? 8 : grade(signedIn);
            JSONArray subjects = new JSONArray();
            for (String[] subject : SUBJECTS) {
                subjects.put(new JSONObject().put("id", Integer.parseInt(subject[0])).put("name", subject[1])
                        .put("flow", 1).put("chapterCount", 0)
                        .put("curriculum_grade_textbooks", new JSONArray().put(new JSONObject()
                                .put("textbookId", Integer.parseInt(subject[2])).put("name", subject[3])
                                .put("title", subject[3]).put("courseId", COURSE_ID).put("flow", 1)
                                .put("curriculum_id", String.valueOf(board)).put("grade_id", grade)
                                .put("map", new JSONArray().put(new JSONObject().put("course_id", COURSE_ID))
                                        .put(new JSONObject().put("course_id", PracticeRoutes.OLYMPIAD_COURSE_ID)))
                                // what ContentRoutes serves for each textbook: lessons, notes, tests, solutions, board papers
                                .put("chapterCount", ContentRoutes.CHAPTERS).put("hasLp", 1).put("hasRevisionNotes", 1)
                                .put("hasChapterTest", 1).put("hasCurr", 1).put("hasTextbookSolution", 1).put("hasBoardTest", 1))));
            }
            return new JSONObject().put("status", "1").put("data", subjects).toString();
        });
    }

    /** Opens a session for the user that signed in: the MNATION cookie, which the app sends back and logs in to chat with. */
    static void openSession(StandInServer.Call call, StandInServer.Store store, JSONObject user) {
        String session = java.util.UUID.randomUUID().toString().replace("-", "");
        store.sessions.put(session, user.optInt("uid"));
        call.answerHeaders.put("Set-Cookie", "MNATION=" + session + "; Path=/");
    }

    /** The catalogue's grades, each with the server's chat (the app's "mn_chat"). */
    static JSONObject chatGrades() throws JSONException {
        JSONObject grades = new JSONObject();
        for (int grade = 6; grade <= 12; grade++) {
            grades.put(String.valueOf(grade), "mn_chat");
        }
        return grades;
    }

    static final int NUU_TRIAL_DAYS = 30;

    /**
     * The NUU offer for a phone: verification 0 unless the IMEI is one of the phones sold with the offer (kept in
     * store.posted("nuu phones sold") only by a test's own call: imei), 2 with the class it was taken for when the
     * phone has taken the offer, else 1 with the trial period.
     */
    static JSONObject nuuOffer(StandInServer.Store store, String imei) throws JSONException {
        JSONArray sold = store.posted("nuu phones sold");
        boolean eligible = false;
        for (int i = 0; i < sold.length(); i++) {
            eligible |= sold.getJSONObject(i).getString("imei").equals(imei);
        }
        if (!eligible) {
            return new JSONObject().put("verification", "0").put("message", "This phone is not eligible for the offer");
        }
        JSONArray taken = store.posted("nuu_offer");
        for (int i = 0; i < taken.length(); i++) {
            if (imei.equals(taken.getJSONObject(i).getString("imei"))) {
                return new JSONObject().put("verification", "2").put("message", String.valueOf(taken.getJSONObject(i).getInt("grade")));
            }
        }
        return new JSONObject().put("verification", "1").put("message", NUU_TRIAL_DAYS + " days");
    }

    /** A zip archive of the given entries: name, then content (null for a folder). */
    static byte[] zip(String... entries) throws JSONException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new java.util.zip.ZipEntry(entries[i]));
                if (entries[i + 1] != null) {
                    out.write(entries[i + 1].getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
                out.closeEntry();
            }
        } catch (java.io.IOException e) {
            throw new JSONException(e.toString());
        }
        return bytes.toByteArray();
    }

    /** A field of a tracked event of a batch, as 0[screenName]. */
    static final java.util.regex.Pattern EVENT_FIELD = java.util.regex.Pattern.compile("(\\d+)\\[(\\w+)\\s*\\]");

    /**
     * The junior practice page: the questions one at a time, each answer written to the console as the JSON that
     * PracticeTabActivity reads (parseQuestionData), and the level reached (levelUpAnimation).
     */
    static final String PRACTICE_PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"></head><body>\n"
            + "<p id=\"level\"></p><p id=\"question\"></p><div id=\"options\"></div>\n<script>\n"
            + "var questions = question_place_holder;\nvar attempted = 'attempted_questions_ids_holder';\n"
            + "var answered = total_attempted_questions_holder;\nvar at = 0;\n"
            + "function levelUpAnimation(level) { document.getElementById('level').textContent = level; }\n"
            + "function show() {\n  var q = questions[at], options = document.getElementById('options');\n"
            + "  document.getElementById('question').textContent = q ? q.question : 'Done';\n  options.innerHTML = '';\n"
            + "  for (var n = 1; q && q['option' + n]; n++) {\n    var button = document.createElement('button');\n"
            + "    button.textContent = q['option' + n];\n    button.onclick = answer.bind(null, q, n);\n"
            + "    options.appendChild(button);\n  }\n}\n"
            + "function answer(q, n) {\n  console.log(JSON.stringify({id: q.id, question: q.question, solution: q.solution,\n"
            + "    option1: q.option1, option2: q.option2, option3: q.option3, option4: q.option4, answer: q.answer,\n"
            + "    testType: q.testType, type: q.questionType, isTemplate: q.isTemplate, isSkipped: 0,\n"
            + "    usrResponseIsCorrect: String(n) == q.answer ? 1 : 0, attemptedData: JSON.stringify([String(n)])}));\n"
            + "  at++;\n  show();\n}\nshow();\n</script></body></html>\n";

    /** The junior practice report page: each answered question with whether it was right. */
    static final String REPORT_PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"></head><body>\n<ol id=\"report\"></ol>\n"
            + "<script>\nvar questions = question_place_holder;\n"
            + "questions.forEach(function (q) {\n  var item = document.createElement('li');\n"
            + "  item.textContent = q.question + (q.isCorrect == '1' ? ' - right' : ' - wrong');\n"
            + "  document.getElementById('report').appendChild(item);\n});\n</script></body></html>\n";

    static JSONObject user(StandInServer.Store store, String uid) {
        for (JSONObject user : store.users.values()) {
            if (String.valueOf(user.optInt("uid")).equals(uid)) {
                return user;
            }
        }
        return null;
    }

    /** The user's board and grade: as the profile was last updated, else as the registration forms sent them. */
    static int board(JSONObject user) {
        return Integer.parseInt(user.optString("curriculum_id", user.optString("curriculumId", user.optString("board", "0"))));
    }

    static int grade(JSONObject user) {
        return Integer.parseInt(user.optString("grade_id", user.optString("gradeId", user.optString("grade", "0"))));
    }
}

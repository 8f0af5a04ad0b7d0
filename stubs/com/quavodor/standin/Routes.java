// Stand-in for the app's backend server: the requests it answers, each in the shape that the app's parser for it reads.
package com.quavodor.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

class Routes {

    /** The catalogue the server holds: boards, grades 6 to 12 of each, one course and its subjects. */
    static final String[] BOARDS = {"", "CBSE", "ICSE"};
    static final String[][] SUBJECTS = {{"1", "Mathematics", "101", "Mathematics Textbook"}, {"2", "Science", "102", "Science Textbook"}};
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
                .put("USER_DATA_PING_INTERVAL", "1").put("chatEnabledGrades", "{}")
                .put("MNEYE_ENABLED_GRADES", AccountRoutes.bookGrades())
                .put("YOUTEACH", PracticeRoutes.youTeachConfig())).toString());

        // PurchaseManager.getAllMicroProducts -> PurchaseParser.parseNcertProducts: only the Olympiad test pack is on
        // sale here (also the single-chapter products, PurchaseParser.parseMicroProductApiReponse, same shape: none)
        s.on("GET", "/purchaseapi/v1/products/?", call -> new JSONObject().put("status_code", 200)
                .put("data", new JSONObject().put("products", PracticeRoutes.olympiadProducts(call.param("filters")))).toString());

        // AccountManager.getPurchaseProduct / doPurchaseApiOrderSearch -> UserApiParser: the user has bought nothing
        s.on("POST", "/purchaseapi/v1/orderSearch", call -> new JSONObject().put("status_code", 200)
                .put("data", new JSONObject().put("orders", new JSONArray())).toString());

        // ContentManager.getChapterUnlockCount -> ContentParser.parseChapterUnclockCountResponse: no free unlocks
        s.on("GET", "/mobileapi/unlock_content/(\\d+)", call -> new JSONObject().put("status", 1)
                .put("data", new JSONObject().put("remaining", 0)).toString());

        // DashboardManager.fetchPopularVideosFromNw -> DashboardParser.parsePopularVideosApiResponse (recognised by its
        // filters video_type 2 and top_video 1); the other study material requests are ContentRoutes'
        s.on("GET", "/contentapi/v1/study_material", call -> !"fat_video".equals(call.param("entity"))
                || !"2".equals(call.param("filters[video_type]")) || !"1".equals(call.param("filters[top_video]")) ? null
                : new JSONObject().put("status", "1").put("data", new JSONArray()).toString());

        // DashboardManager.getBatchStudentMap -> DashboardParser.parseStudentBatchMap: the user is in no batch
        s.on("GET", "/etutorapi/v1/batch_student_maps", call -> new JSONObject().put("status", "success")
                .put("data", new JSONArray()).toString());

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
                                        .put(new JSONObject().put("course_id", PracticeRoutes.OLYMPIAD_COURSE_ID))))));
            }
            return new JSONObject().put("status", "1").put("data", subjects).toString();
        });
    }

    static JSONObject user(StandInServer.Store store, String uid) {
        for (JSONObject user : store.users.values()) {
            if (String.valueOf(user.optInt("uid")).equals(uid)) {
                return user;
            }
        }
        return null;
    }

    /** The user's board and grade, under the names that the registration forms send them. */
    static int board(JSONObject user) {
        return Integer.parseInt(user.optString("curriculumId", user.optString("curriculum_id", user.optString("board", "0"))));
    }

    static int grade(JSONObject user) {
        return Integer.parseInt(user.optString("gradeId", user.optString("grade_id", user.optString("grade", "0"))));
    }
}

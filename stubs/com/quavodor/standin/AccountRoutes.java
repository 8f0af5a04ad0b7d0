// Stand-in for the app's backend server: the profile, rewards, activities, MnEye's page search, friends, help, school and place, purchase and offline product requests, each in the shape that the app's parser for it reads.
package com.quavodor.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class AccountRoutes {

    /** The badge kinds of the rewards answer (UserParser.getRewardsAndBadges reads each). */
    static final String[] BADGES = {"DEDICATED", "STUDIOUS", "ENTHUSIAST", "FUN_LEARNER", "WELL_CONNECTED", "ENLIGHTENED", "AUTOBIOGRAPHER"};
    /** Activity kinds of the profile page (UserParser.getActivitiesList lists only some otypes): a friend made, a school added. */
    static final int FRIEND_ACTIVITY = 3;
    static final int SCHOOL_ACTIVITY = 5;

    /** The places the server knows (India is the app's country 1): countries by id, their states (id = country * 100 + n), their cities (id = state * 100 + n). */
    static final String[][] COUNTRIES = {{"1", "India"}, {"2", "Nepal"}, {"3", "Bhutan"}};
    static final String[][] INDIA_STATES = {{"Karnataka", "Bengaluru", "Mysuru"}, {"Maharashtra", "Mumbai", "Pune"}, {"Delhi", "New Delhi"}};

    static void register(final StandInServer s) {
        final StandInServer.Store store = s.store;
        // Friendships (both ways), friend requests (from -> to), schools added, addresses and orders.
        final Map<Integer, Set<Integer>> friends = new LinkedHashMap<>();
        final Map<Integer, Set<Integer>> requests = new LinkedHashMap<>();
        final List<JSONObject> schools = new ArrayList<>();
        final List<JSONObject> addresses = new ArrayList<>();
        final List<JSONObject> orders = new ArrayList<>();
        // What users did, newest last: uid, otype, title (a link, as the profile page opens it), description.
        final List<JSONObject> activities = new ArrayList<>();

        // UserManager.getRewardsAndBadges (type=rewards) -> UserParser.getRewardsAndBadges
        s.on("GET", "/userapi/users/(\\d+)", call -> {
            JSONObject user = Routes.user(store, call.match.group(1));
            return user == null || !"rewards".equals(call.param("type")) ? null
                    : new JSONObject().put("rewards", rewards(store, user)).put("badges", new JSONObject().put("image", "")
                    .put("type", "").put("badge_type", "").put("boardId", String.valueOf(Routes.board(user)))
                    .put("gradeId", String.valueOf(Routes.grade(user)))).toString();
        });

        // AuthManager.getUserProfileData -> AuthParser.parseUserProfileResponse (the signed-in user) and
        // UserManager's other-user profile -> UserParser.parseOtherUserProfileData (GET_OTHER_USER_PROFILE_DATA),
        // which reads every field: the kept user, the rewards, the friends and the school chosen
        s.on("GET", "/userapi/users/(\\d+)", call -> {
            JSONObject user = Routes.user(store, call.match.group(1));
            if (user == null) {
                return StandInServer.error(404, "No such user");
            }
            String name = user.optString("fullname", user.optString("name"));
            int board = Routes.board(user);
            JSONObject profile = new JSONObject();
            for (String key : new String[]{"created", "email_verified", "alternate_email", "gender", "country_id", "state_id",
                    "city_id", "address", "pincode", "mobile10", "dob", "picture", "md_picture", "sm_picture", "username",
                    "last_name", "section", "country_name", "state_name", "city_name"}) {
                profile.put(key, field(user, key));
            }
            profile.put("uid", user.getInt("uid")).put("user_type", user.optString("user_type", "0"))
                    .put("email", user.optString("email")).put("name", name)
                    .put("first_name", user.optString("first_name", name.split(" ")[0]))
                    .put("mobile", user.optString("mobile")).put("isd", user.optString("isd", "91"))
                    .put("is_mobile_verified", user.optString("is_mobile_verified", "0"))
                    .put("curriculum_id", board).put("curriculum_name", board < Routes.BOARDS.length ? Routes.BOARDS[board] : "")
                    .put("grade_id", Routes.grade(user)).put("grade_name", "Class " + Routes.grade(user));
            JSONObject school = new JSONObject().put("id", field(user, "school_id")).put("name", field(user, "school_name"));
            synchronized (schools) {
                for (JSONObject kept : schools) {
                    if (kept.getString("id").equals(field(user, "school_id"))) {
                        school = new JSONObject(kept.toString());
                    }
                }
            }
            for (String key : new String[]{"address", "image", "country_id", "state_id", "city_id", "country_name", "state_name", "city_name"}) {
                school.put(key, school.optString(key));
            }
            profile.put("school_id", school.getString("id")).put("school_name", school.getString("name"));
            JSONObject parent = new JSONObject();
            for (String key : new String[]{"mother_name", "father_name", "parent_mobile", "parent_email", "father_email",
                    "father_mobile", "mother_email", "mother_mobile", "guardian_name", "guardian_mobile", "guardian_email"}) {
                parent.put(key, field(user, key));
            }
            int friendCount;
            synchronized (friends) {
                friendCount = get(friends, user.getInt("uid")).size();
            }
            // The subscription is always paid 0 here, whatever orders were placed, so every
            // profile reads as having no paid plan.
            return new JSONObject().put("profile", profile).put("rewards", rewards(store, user))
                    .put("subscription", new JSONObject().put("paid", 0)).put("friend_count", friendCount)
                    .put("school", school).put("parent", parent).toString();
        });

        // UserManager.getUserActivities -> UserParser.getActivitiesList (GET_USER_ACTIVITIES): what the user did here,
        // newest first
        s.on("GET", "/corephp/uf/activity\\.json/(\\d+)/\\d+", call -> {
            JSONArray list = new JSONArray();
            synchronized (activities) {
                for (int i = activities.size() - 1; i >= 0; i--) {
                    if (activities.get(i).getString("uid").equals(call.match.group(1))) {
                        list.put(activities.get(i));
                    }
                }
            }
            return new JSONObject().put("activities", list).toString();
        });

        // MnEyeManager.getSloDetails (OCR_SLO_SEARCH) -> MnEyeActivity.SloSearchParser: the topics of the books held for
        // the grade (filters[gradeId]) whose headings stand in the page text sent ("term"): the chapter's name and
        // "Topic n", with their videos
        s.on("POST", "/contentapi/v2/book_content/_search", call -> {
            String page = " " + str(call.param("term")).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", " ") + " ";
            String grade = str(call.param("filters[gradeId]"));
            JSONObject me = store.signedIn;
            JSONArray found = new JSONArray();
            for (String[] subject : SearchRoutes.inCatalogue("1", grade) ? Routes.SUBJECTS : new String[0][]) {
                int textbook = Integer.parseInt(subject[2]);
                for (int chapter = textbook * 10 + 1; chapter <= textbook * 10 + ContentRoutes.CHAPTERS; chapter++) {
                    for (int slo = chapter * 10 + 1; slo <= chapter * 10 + ContentRoutes.TOPICS; slo++) {
                        if (page.contains(" " + ContentRoutes.chapterName(chapter).toLowerCase(Locale.ROOT) + " ")
                                && page.contains(" topic " + (slo % 10) + " ")) {
                            found.put(new JSONObject().put("curriculumId", String.valueOf(me == null ? 1 : Routes.board(me)))
                                    .put("gradeId", grade).put("subjectId", subject[0]).put("textbookId", subject[2])
                                    .put("chapterId", String.valueOf(chapter)).put("sloId", String.valueOf(slo))
                                    .put("sloTitle", ContentRoutes.topicName(slo))
                                    .put("sloVideos", new JSONArray().put(new JSONObject().put("video_path", "/media/videos/")
                                            .put("file_name", "video_" + slo + ".mp4").put("thumbnail", "video_" + slo + ".jpg")
                                            .put("title", ContentRoutes.topicName(slo) + " video"))));
                        }
                    }
                }
            }
            return new JSONObject().put("status", 1).put("data", found).toString();
        });

        // UserManager.getThemeColorsList -> UserParser.parseTheme (GET_THEME_COLORLIST): the profile colours on offer
        s.on("GET", "/userapi/profilecolors", call -> {
            String[][] colors = {{"Blue", "#2196F3"}, {"Green", "#4CAF50"}, {"Orange", "#FF9800"}, {"Purple", "#9C27B0"}, {"Red", "#F44336"}};
            JSONArray list = new JSONArray();
            for (int i = 0; i < colors.length; i++) {
                list.put(new JSONObject().put("id", i + 1).put("name", colors[i][0]).put("rgb", colors[i][1]));
            }
            return list.toString();
        });

        // UserManager.getCountriesList -> UserParser.parseCountriesData (GET_COUNTRIES): id -> name
        s.on("GET", "/userapi/countries/?", call -> {
            JSONObject answer = new JSONObject();
            for (String[] c : COUNTRIES) {
                answer.put(c[0], c[1]);
            }
            return answer.toString();
        });

        // UserManager.getStatesList -> UserParser.parseStatesData (GET_STATES);
        // PurchaseManager.getStatesListByCountryId -> PurchaseParser.parseStateListResponse (GET_STATES_LIST)
        s.on("GET", "/userapi/states/?", call -> {
            JSONObject states = new JSONObject();
            for (Map.Entry<Integer, String[]> state : states(call.param("country_id")).entrySet()) {
                states.put(String.valueOf(state.getKey()), state.getValue()[0]);
            }
            return new JSONObject().put("states", states).toString();
        });

        // UserManager.getCitiesList -> UserParser.parseCitiesData (GET_CITIES);
        // PurchaseManager.getCitiesListByStateId -> PurchaseParser.parseCityListResponse (GET_CITIES_LIST):
        // the cities grouped under their state id, for one state (state_id) or all states of a country (country_id)
        s.on("GET", "/userapi/cities/?", call -> {
            JSONObject answer = new JSONObject();
            if (call.param("state_id") != null) {
                int stateId = parse(call.param("state_id"));
                String[] state = states(String.valueOf(stateId / 100)).get(stateId);
                answer.put(String.valueOf(stateId), cities(stateId, state));
            } else {
                for (Map.Entry<Integer, String[]> state : states(call.param("country_id")).entrySet()) {
                    answer.put(String.valueOf(state.getKey()), cities(state.getKey(), state.getValue()));
                }
            }
            return answer.toString();
        });

        // UserManager.getUserSchool -> UserParser.parseUserProfileSchoolData (GET_USER_SCHOOL_TAG): the schools
        // added to the server whose name holds the query, in the country asked for
        s.on("GET", "/schoolapi/schools/?", call -> {
            if (!"search_city_schools".equals(call.param("op_code"))) {
                return null;
            }
            String query = call.param("query") == null ? "" : call.param("query").toLowerCase(Locale.ROOT);
            JSONArray found = new JSONArray();
            synchronized (schools) {
                for (JSONObject school : schools) {
                    if (school.getString("name").toLowerCase(Locale.ROOT).contains(query)
                            && (call.param("country_id") == null || call.param("country_id").isEmpty()
                            || call.param("country_id").equals(school.optString("country_id")))) {
                        found.put(new JSONObject(school.toString())
                                .put("users_count", String.valueOf(usersOf(store, school.getString("id")))));
                    }
                }
            }
            return found.toString();
        });

        // UserManager.addSchoolManually -> UserParser.parseUserProfileSchool (ADD_SCHOOL_MANUALLY_TAG): the new
        // school's id under "school_id"
        s.on("POST", "/schoolapi/schools/?", call -> {
            String name = call.param("name") == null ? "" : call.param("name").trim();
            if (name.isEmpty()) {
                return StandInServer.error(400, "Please enter the school name");
            }
            JSONObject school;
            synchronized (schools) {
                school = new JSONObject().put("id", String.valueOf(schools.size() + 1)).put("name", name)
                        .put("address", call.param("address") == null ? "" : call.param("address"))
                        .put("country_id", str(call.param("countryId"))).put("state_id", str(call.param("stateId")))
                        .put("city_id", str(call.param("cityId")));
                String[] state = states(str(call.param("countryId"))).get(parse(call.param("stateId")));
                if (state != null) {
                    school.put("state_name", state[0]);
                    JSONObject cities = cities(parse(call.param("stateId")), state);
                    school.put("city_name", cities.optString(str(call.param("cityId"))));
                }
                for (String[] c : COUNTRIES) {
                    if (c[0].equals(call.param("countryId"))) {
                        school.put("country_name", c[1]);
                    }
                }
                schools.add(school);
            }
            if (store.signedIn != null) {
                activity(activities, store.signedIn.getInt("uid"), SCHOOL_ACTIVITY, "school/" + school.getString("id"), name, "added the school");
            }
            return new JSONObject().put("status", 1).put("school_id", school.getString("id")).toString();
        });

        // UserManager.getDetailsFromPin -> UserParser.parsePinCodeData (GET_INFO_FROM_PINCODE): where the user
        // lives, as the profile holds it (source 8); no entries when the profile has no place yet
        s.on("GET", "/userapi/users/(\\d+)/location", call -> {
            JSONObject user = Routes.user(store, call.match.group(1));
            if (user == null) {
                return StandInServer.error(404, "No such user");
            }
            JSONArray data = new JSONArray();
            String city = field(user, "city_id");
            if (!city.isEmpty()) {
                // names the profile lacks are taken from the places the server knows
                String country = field(user, "country_id");
                String[] state = states(country).get(parse(field(user, "state_id")));
                String countryName = field(user, "country_name");
                for (String[] c : COUNTRIES) {
                    if (countryName.isEmpty() && c[0].equals(country)) {
                        countryName = c[1];
                    }
                }
                String cityName = field(user, "city_name");
                if (cityName.isEmpty() && state != null) {
                    cityName = cities(parse(field(user, "state_id")), state).optString(city);
                }
                String stateName = field(user, "state_name");
                data.put(new JSONObject().put("source_id", "8").put("city_id", city)
                        .put("state_id", field(user, "state_id")).put("country_id", country)
                        .put("city_name", cityName).put("state_name", stateName.isEmpty() && state != null ? state[0] : stateName)
                        .put("country_name", countryName));
            }
            return new JSONObject().put("status", 1).put("data", data).toString();
        });

        // FriendsManager.getFriends / getFriendsAndRequestSent / getFriendsRequestReceivedSuggestions /
        // getFriendSuggestionsSendReceivedRequests -> FriendsParser (raw to FriendsActivity.parseFriends / parseAll,
        // OtherUserFriendsActivity.parseFriends; FriendsParser.parseFriendsData for FRIENDS_REQUEST_RECEIVED_SUGGESTIONS):
        // the lists named in "type", from the friendships and requests kept here
        s.on("GET", "/userapi/users/(\\d+)/friends/?", call -> {
            int uid = parse(call.match.group(1));
            String type = call.param("type") == null ? "friends" : call.param("type");
            JSONObject answer = new JSONObject();
            synchronized (friends) {
                Set<Integer> mine = get(friends, uid);
                if (type.contains("friends")) {
                    List<Integer> ids = new ArrayList<>(mine);
                    int offset = Math.max(0, parse(call.param("offset")));
                    int limit = call.param("limit") == null ? ids.size() : Math.max(0, parse(call.param("limit")));
                    JSONArray list = new JSONArray();
                    for (int i = offset; i < ids.size() && i < offset + limit; i++) {
                        list.put(summary(store, friends, uid, ids.get(i)));
                    }
                    answer.put("friends", list);
                }
                if (type.contains("sent")) {
                    JSONArray list = new JSONArray();
                    for (int to : get(requests, uid)) {
                        list.put(summary(store, friends, uid, to));
                    }
                    answer.put("sent", list);
                }
                if (type.contains("received")) {
                    JSONArray list = new JSONArray();
                    for (Map.Entry<Integer, Set<Integer>> e : requests.entrySet()) {
                        if (e.getValue().contains(uid)) {
                            list.put(summary(store, friends, uid, e.getKey()));
                        }
                    }
                    answer.put("received", list);
                }
                if (type.contains("suggestion")) {
                    JSONArray list = new JSONArray();
                    for (JSONObject other : store.users.values()) {
                        int id = other.optInt("uid");
                        if (id != uid && !mine.contains(id) && !get(requests, uid).contains(id) && !get(requests, id).contains(uid)) {
                            list.put(summary(store, friends, uid, id));
                        }
                    }
                    answer.put("suggestion", list);
                }
            }
            return answer.toString();
        });

        // FriendsManager.getMutualFriendIds (MUTUAL_FRIEND_IDS, raw to OtherUserFriendsActivity.parseMutualFriendsIds):
        // the ids of the friends that the two users share, as a bare array
        s.on("GET", "/userapi/users/(\\d+)/friends/(\\d+)", call -> {
            if (!"mutual".equals(call.param("op_code"))) {
                return null;
            }
            JSONArray ids = new JSONArray();
            synchronized (friends) {
                for (int id : mutual(friends, parse(call.match.group(1)), parse(call.match.group(2)))) {
                    ids.put(id);
                }
            }
            return ids.toString();
        });

        // FriendsManager.sendFriendRequests / cancelFriendRequests / acceptFriendRequests / rejectFriendRequests /
        // unfriend and UserManager.inviteAll -> FriendsParser / UserParser.parseInviteAllResponse (raw, read by
        // FriendsAdapter, PeopleYouMayKnowAdapter, FrndsFromSocialMediaAdapter): {"<friend id>": "<new state>"}
        s.on("POST", "/userapi/users/(\\d+)/friends/(\\d+)", call -> {
            int uid = parse(call.match.group(1));
            int fid = parse(call.match.group(2));
            if (Routes.user(store, String.valueOf(fid)) == null || uid == fid) {
                return StandInServer.error(404, "No such user");
            }
            String op = str(call.param("op_code"));
            String state;
            synchronized (friends) {
                switch (op) {
                    case "invite":
                        if (get(friends, uid).contains(fid)) {
                            return StandInServer.error(409, "You are already friends");
                        }
                        get(requests, uid).add(fid);
                        state = "invited";
                        break;
                    case "cancel":
                        if (!get(requests, uid).remove(fid)) {
                            return StandInServer.error(404, "No friend request to cancel");
                        }
                        state = "cancelled";
                        break;
                    case "accept":
                        if (!get(requests, fid).remove(uid)) {
                            return StandInServer.error(404, "No friend request to accept");
                        }
                        get(requests, uid).remove(fid);
                        get(friends, uid).add(fid);
                        get(friends, fid).add(uid);
                        for (int[] pair : new int[][]{{uid, fid}, {fid, uid}}) {
                            JSONObject other = Routes.user(store, String.valueOf(pair[1]));
                            activity(activities, pair[0], FRIEND_ACTIVITY, "profile/" + pair[1], other == null ? ""
                                    : other.optString("fullname", other.optString("name")), "became friends with");
                        }
                        state = "accepted";
                        break;
                    case "reject":
                        if (!get(requests, fid).remove(uid)) {
                            return StandInServer.error(404, "No friend request to reject");
                        }
                        state = "rejected";
                        break;
                    case "unfriend":
                        if (!get(friends, uid).remove(fid)) {
                            return StandInServer.error(404, "You are not friends");
                        }
                        get(friends, fid).remove(uid);
                        state = "unfriended";
                        break;
                    default:
                        return null;
                }
            }
            return new JSONObject().put(String.valueOf(fid), state).toString();
        });

        // UserManager.inviteAllFrndTk (INVITE_ALL_FRIENDS_TASK, raw to FbFriendsListActivity): the social-media
        // contacts invited are kept; the first key's value is the message shown
        s.on("POST", "/userapi/users/(\\d+)/friends/?", call -> {
            if (!"invite".equals(call.param("op_code"))) {
                return null;
            }
            JSONArray receivers = new JSONArray(call.param("receivers") == null ? "[]" : call.param("receivers"));
            JSONArray invited = store.posted("social_invites");
            synchronized (invited) {
                for (int i = 0; i < receivers.length(); i++) {
                    invited.put(new JSONObject().put("from", call.match.group(1)).put("to", receivers.getString(i)));
                }
            }
            return new JSONObject().put("message", receivers.length() + " friends invited").toString();
        });

        // UserManager.getUserDetailsBulk -> UserParser.parseUserDetailBulk (GET_USER_DETAILS_BULK, raw to
        // OtherUserFriendsActivity.parseUsersDetails): each asked user keyed by id, with the counts for the signed-in user
        s.on("POST", "/userapi/users/search", call -> {
            JSONObject me = store.signedIn;
            int uid = me == null ? 0 : me.optInt("uid");
            JSONObject answer = new JSONObject();
            synchronized (friends) {
                for (Map.Entry<String, String> e : call.params.entrySet()) {
                    if (e.getKey().startsWith("user_id[") && Routes.user(store, e.getValue()) != null) {
                        int id = parse(e.getValue());
                        answer.put(e.getValue(), new JSONObject().put("profile", summary(store, friends, uid, id))
                                .put("mutual_friend_count", String.valueOf(mutual(friends, uid, id).size()))
                                .put("is_friend", get(friends, uid).contains(id))
                                .put("friend_count", get(friends, id).size()));
                    }
                }
            }
            return answer.toString();
        });

        // UserManager.doPostFeedback (feedback_post) -> UserParser.parseFeedbackResponse; UserManager.postErrorDetail
        // (the offline activation error report, FEEDBACK, UserApiParser gives no parse for it): the feedback is kept
        s.on("POST", "/users/savenewnavFeedback", call -> {
            if (call.param("comment") == null || call.param("comment").trim().isEmpty()) {
                return new JSONObject().put("status", 0).put("message", "Please write your feedback").toString();
            }
            JSONArray feedback = store.posted("feedback");
            synchronized (feedback) {
                feedback.put(new JSONObject(call.params).put("id", feedback.length() + 1));
            }
            return new JSONObject().put("status", 1).put("message", "Thank you for your feedback").toString();
        });

        // UserManager.activateOfflineProducts -> UserApiParser.parseOfflineProductActivationResponse
        // (ACTIVATE_OFFLINE_PRODUCTS): the attempt is kept, and activation is refused
        s.on("POST", "/mobileapi/activateOfflineProduct", call -> {
            store.posted("offline_activations").put(new JSONObject(call.params));
            return StandInServer.error(403, "This product could not be activated on this device");
        });

        // UserManager.getProductActivationKey (the offline product key): refused, like activation
        s.on("POST", "/contentauth/v1/pocket", call ->
                StandInServer.error(403, "No activation key for this product on this device"));

        // PurchaseManager.postAddress / postAddressForShipmentOrder -> PurchaseParser.parseAddressID (post_address):
        // the address is kept and its id given back
        s.on("POST", "/purchaseapi/v1/address", call -> {
            String address = str(call.param("data[data][postalAddress]")).trim();
            if (address.isEmpty() || "null".equals(address)) {
                return new JSONObject().put("status_code", 400).put("message", "Please enter your address")
                        .put("error", new JSONObject().put("code", 400)).toString();
            }
            JSONObject kept;
            synchronized (addresses) {
                kept = new JSONObject(call.params).put("id", String.valueOf(addresses.size() + 1));
                addresses.add(kept);
            }
            return new JSONObject().put("status_code", 200).put("data", new JSONObject().put("id", kept.getString("id"))).toString();
        });

        // PurchaseManager.createPurchaseOrder -> PurchaseParser.parseCreateOrderResponse (CREATE_PURCHASE_ORDER):
        // the order is kept, unpaid, for a kept address
        s.on("POST", "/purchaseapi/v1/orders", call -> {
            String addressId = str(call.param("data[data][addressId]"));
            synchronized (orders) {
                if (parse(addressId) < 1 || parse(addressId) > addresses.size()) {
                    return new JSONObject().put("status_code", 400)
                            .put("error", new JSONObject().put("code", 400).put("message", "Unknown address")).toString();
                }
                int n = orders.size() + 1;
                // The order, booking and payment ids are fixed offsets of a running count, so the
                // first order is always 5001, BK5001, 7001 and 9001.
                JSONObject order = new JSONObject(call.params).put("order_id", String.valueOf(5000 + n))
                        .put("booking_id", "BK" + (5000 + n)).put("payment_id", String.valueOf(7000 + n))
                        .put("order_payment_id", String.valueOf(9000 + n)).put("payment_status", 0);
                orders.add(order);
                return new JSONObject().put("status_code", 200).put("data", new JSONObject()
                        .put("booking_id", order.getString("booking_id")).put("order_id", order.getString("order_id"))
                        .put("payment_id", order.getString("payment_id"))
                        .put("order_payment_id", order.getString("order_payment_id"))).toString();
            }
        });

        // PurchaseManager.verifyPayment -> PurchaseParser.parsePaymentVerificationRespone (VERIFY_PAYMENT_TAG):
        // the stand-in billing never receives money, so a kept order stays unpaid (payment_status 0)
        s.on("POST", "/purchaseapi/v1/paymentResponse", call -> {
            String id = str(call.param("data[data][order_payment_id]"));
            synchronized (orders) {
                for (JSONObject order : orders) {
                    if (order.getString("order_payment_id").equals(id)) {
                        return new JSONObject().put("status_code", 200)
                                .put("data", new JSONObject().put("payment_status", order.getInt("payment_status"))).toString();
                    }
                }
            }
            return new JSONObject().put("status_code", 404)
                    .put("error", new JSONObject().put("code", 404).put("message", "No such order")).toString();
        });

        // PurchaseManager.getRazorpaySubscriptionId -> PurchaseParser.parseRazorpaySubscription (GET_SUBSCRIPTION_ID):
        // no payment gateway here, so no subscription is opened
        s.on("POST", "/purchaseapi/v2/razorOrderSubscription", call ->
                StandInServer.error(503, "Online payment is not available"));

        // PurchaseManager.cancelRazorpaySubscription -> PurchaseParser.parseCancelSubscribeResponse
        // (CANCEL_RAZORPAY_SUBSCRIPTION): no subscription was ever opened
        s.on("POST", "/purchaseapi/v2/razorSubscriptionCancel", call ->
                StandInServer.error(404, "No such subscription"));

        // PurchaseManager.unScribeOldApi -> PurchaseParser.parseUnSubscribeResponse: the user has no subscription
        s.on("POST", "/purchaseapi/v1/unsubscribe/(\\d+)", call ->
                StandInServer.error(404, "No active subscription for this product"));
    }

    /** Keeps what a user did, as the profile page lists it: its link (a path of four parts at least) and words. */
    static void activity(List<JSONObject> activities, int uid, int otype, String path, String title, String description)
            throws org.json.JSONException {
        synchronized (activities) {
            activities.add(new JSONObject().put("uid", String.valueOf(uid)).put("otype", otype).put("description", description)
                    .put("title", "<a href=\"/user/activity/" + path + "\">" + title + "</a>"));
        }
    }

    /** The user's points as kept, the rank among all users by points, and the medals (none are won here). */
    static JSONObject rewards(StandInServer.Store store, JSONObject user) throws org.json.JSONException {
        int rank = 1;
        for (JSONObject other : store.users.values()) {
            rank += other.optInt("points") > user.optInt("points") ? 1 : 0;
        }
        JSONObject badges = new JSONObject();
        for (String badge : BADGES) {
            badges.put(badge, new JSONObject().put("Gold", 0).put("Silver", 0).put("Bronze", 0));
        }
        badges.put("total_gold", 0).put("total_silver", 0).put("total_bronze", 0).put("total_points", user.optInt("points"))
                .put("displayBadge", "").put("boardId", String.valueOf(Routes.board(user)))
                .put("gradeId", String.valueOf(Routes.grade(user)));
        return new JSONObject().put("total_point", user.optInt("points")).put("rank", rank).put("badges_count", badges);
    }

    /** The grades whose books MnEye can search (the config's MNEYE_ENABLED_GRADES): those of the catalogue. */
    static String bookGrades() {
        StringBuilder grades = new StringBuilder();
        for (int grade = 6; grade <= 12; grade++) {
            grades.append(grades.length() == 0 ? "" : ",").append(grade);
        }
        return grades.toString();
    }

    /** The states of a country by id: India's own, two provinces for the others. */
    static Map<Integer, String[]> states(String countryId) {
        Map<Integer, String[]> states = new LinkedHashMap<>();
        for (String[] c : COUNTRIES) {
            if (!c[0].equals(countryId)) {
                continue;
            }
            int country = Integer.parseInt(c[0]);
            if (c[1].equals("India")) {
                for (int i = 0; i < INDIA_STATES.length; i++) {
                    states.put(country * 100 + i + 1, INDIA_STATES[i]);
                }
            } else {
                for (int i = 1; i <= 2; i++) {
                    states.put(country * 100 + i, new String[]{c[1] + " Province " + i, c[1] + " Town " + i});
                }
            }
        }
        return states;
    }

    /** The cities of a state, id -> name (the names after the state's own in its row). */
    static JSONObject cities(int stateId, String[] state) throws org.json.JSONException {
        JSONObject cities = new JSONObject();
        for (int i = 1; state != null && i < state.length; i++) {
            cities.put(String.valueOf(stateId * 100 + i), state[i]);
        }
        return cities;
    }

    /** One user as the friends lists show them. */
    static JSONObject summary(StandInServer.Store store, Map<Integer, Set<Integer>> friends, int viewer, int uid)
            throws org.json.JSONException {
        JSONObject user = Routes.user(store, String.valueOf(uid));
        // The picture is always empty in these lists, even when the profile route would give the
        // user a picture.
        JSONObject out = new JSONObject().put("uid", uid).put("picture", "")
                .put("mutual_friends_count", String.valueOf(mutual(friends, viewer, uid).size()));
        if (user == null) {
            return out.put("name", "").put("curriculum_name", "").put("grade_name", "").put("school_name", "");
        }
        int board = Routes.board(user);
        return out.put("name", user.optString("fullname", user.optString("name")))
                .put("curriculum_name", board > 0 && board < Routes.BOARDS.length ? Routes.BOARDS[board] : "")
                .put("grade_name", "Class " + Routes.grade(user))
                .put("school_name", user.optString("school_name"));
    }

    static Set<Integer> mutual(Map<Integer, Set<Integer>> friends, int a, int b) {
        Set<Integer> both = new LinkedHashSet<>(get(friends, a));
        both.retainAll(get(friends, b));
        return both;
    }

    static int usersOf(StandInServer.Store store, String schoolId) {
        int n = 0;
        for (JSONObject user : store.users.values()) {
            if (schoolId.equals(field(user, "school_id"))) {
                n++;
            }
        }
        return n;
    }

    /** A profile field, under its own name or as the profile update form sends it. */
    static String field(JSONObject user, String name) {
        return user.optString(name, user.optString("data[profile][" + name + "]"));
    }

    static Set<Integer> get(Map<Integer, Set<Integer>> map, int key) {
        Set<Integer> set = map.get(key);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(key, set);
        }
        return set;
    }

    static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String str(String value) {
        return value == null ? "" : value;
    }
}

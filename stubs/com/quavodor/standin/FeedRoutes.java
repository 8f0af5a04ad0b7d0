// Stand-in for the app's backend server: the feed and notice board requests, each in the shape that the app's parser for it reads.
package com.quavodor.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class FeedRoutes {

    /** A post to a school's feed, as the app sent it, with what users have done to it since. */
    static class Post {
        int id;
        int userId;
        String schoolId;
        String gradeId;
        String section;
        int oType;
        String story;
        long time;
        long order; // when it was made, among posts and shares (the clock may stand still under the app's host)
        // the uploaded images: kept, but not served back (the stand-in answers JSON only, and the cards'
        // UserObjectResource would need the server's own address), so cards show the story alone
        final List<byte[]> images = new ArrayList<>();
        final Set<Integer> likers = new LinkedHashSet<>();
        final JSONArray comments = new JSONArray();
        final Set<Integer> sharedBy = new LinkedHashSet<>();
        final Set<Integer> reportedBy = new LinkedHashSet<>();
        volatile boolean deleted;
    }

    /** A post shared with a user by another user (the feed's "share with friends"). */
    static class Share {
        Post post;
        int from;
        int to;
        long time;
        long order;
    }

    static void register(final StandInServer s) {
        final StandInServer.Store store = s.store;
        final Map<Integer, Post> posts = new LinkedHashMap<>();
        final int[] lastPostId = {0};
        final long[] lastOrder = {0};
        final List<Share> shares = new ArrayList<>();
        // per user: the feed cards (by mongo id) that the user removed from his feed
        final Map<Integer, Set<String>> hidden = new LinkedHashMap<>();
        // per user: the notifications of what others did to the user's posts
        final Map<Integer, JSONArray> notifications = new LinkedHashMap<>();

        // FeedManager.createPost (PostToSchool -> PostRipplService, multipart with "images[i]") -> FeedParser
        // "CREATE_POST" (parseCreatePostResponse: created, post = a feed answer holding the new card)
        s.on("POST", "/schoolapi/schools/(\\d+)/posts", call -> {
            JSONObject user = store.signedIn;
            if (user == null) {
                return StandInServer.error(401, "Not signed in");
            }
            Post post = new Post();
            synchronized (posts) {
                post.id = ++lastPostId[0];
                post.order = ++lastOrder[0];
                post.userId = user.getInt("uid");
                post.schoolId = call.match.group(1);
                post.gradeId = param(call, "gradeId", String.valueOf(Routes.grade(user)));
                post.section = param(call, "section", section(user));
                post.oType = Integer.parseInt(param(call, "oType", "32"));
                post.story = param(call, "story", "");
                post.time = StandInServer.now();
                for (Map.Entry<String, byte[]> file : call.files.entrySet()) {
                    if (file.getKey().startsWith("images")) {
                        post.images.add(file.getValue());
                    }
                }
                if (post.images.isEmpty() && post.oType == 33) {
                    post.oType = 32; // a post without images is a text post
                }
                posts.put(post.id, post);
            }
            List<Post> one = new ArrayList<>();
            one.add(post);
            return new JSONObject().put("created", true)
                    .put("post", feed(store, one, user.getInt("uid"), new ArrayList<Share>(), null)).toString();
        });

        // FeedManager.getUserFeed (FeedPagerFragment, "feed" tab) -> FeedParser "GET_USER_FEED" (parseUserActivity),
        // and, with the user in the path, the older feed dashboard's FeedModel.getFeedResponse (CommonConstants.getFeedApi,
        // FeedModel.parser): the user's own posts, the posts to the user's school and the posts shared with the user
        s.on("GET", "/corephp/uf/feed\\.json(?:/(\\d+)/\\d+)?", call -> {
            int uid = Integer.parseInt(call.match.group(1) != null ? call.match.group(1) : param(call, "uid", "0"));
            JSONObject user = Routes.user(store, String.valueOf(uid));
            String school = user == null ? "" : user.optString("school_id");
            List<Post> list = new ArrayList<>();
            synchronized (posts) {
                for (Post post : posts.values()) {
                    if (post.userId == uid || (!school.isEmpty() && school.equals(post.schoolId))) {
                        list.add(post);
                    }
                }
            }
            return feed(store, page(list, call, "limit", hidden, uid), uid, shares, hidden.get(uid)).toString();
        });

        // FeedManager.getPosts (filter "friends" or "my_post": path id is the user) and getSchoolPosts /
        // getGradePosts / getSectionPosts (filter "school": path id is the school, narrowed by gradeId and
        // section) -> FeedParser "GET_USER_FEED" (parseUserActivity)
        s.on("GET", "/corephp/uf/posts\\.json/(\\d+)/?", call -> {
            String id = call.match.group(1);
            String filter = param(call, "filter", "my_post");
            JSONObject signedIn = store.signedIn;
            int uid = signedIn == null ? 0 : signedIn.getInt("uid");
            List<Post> list = new ArrayList<>();
            synchronized (posts) {
                for (Post post : posts.values()) {
                    boolean in;
                    if (filter.equals("school")) {
                        in = post.schoolId.equals(id)
                                && (call.param("gradeId") == null || call.param("gradeId").equals(post.gradeId))
                                && (call.param("section") == null || call.param("section").equalsIgnoreCase(post.section));
                    } else {
                        // the server knows no friendships of its own: a user's friends' feed holds his own posts
                        // and those shared with him
                        in = String.valueOf(post.userId).equals(id);
                    }
                    if (in) {
                        list.add(post);
                    }
                }
            }
            List<Share> sharesFor = filter.equals("friends") ? shares : new ArrayList<Share>();
            return feed(store, page(list, call, "count", hidden, uid), uid, sharesFor, hidden.get(uid)).toString();
        });

        // FeedManager.getFeedItemInfo (OpenCardActivity, opened from a notification) -> FeedParser "feed_item_info"
        s.on("GET", "/corephp/uf/post\\.json/(\\d+)", call -> {
            Post post = posts.get(Integer.parseInt(call.match.group(1)));
            if (post == null) {
                return StandInServer.error(404, "No such post");
            }
            List<Post> one = new ArrayList<>();
            one.add(post);
            JSONObject signedIn = store.signedIn;
            return feed(store, one, signedIn == null ? 0 : signedIn.getInt("uid"), new ArrayList<Share>(), null).toString();
        });

        // FeedManager.getFeedPostComments (CommentsActivity, OpenCardActivity) -> FeedParser "GET_CARD_COMMENT"
        s.on("GET", "/userapi/objects/(\\d+)/comments", call -> {
            Post post = posts.get(Integer.parseInt(call.match.group(1)));
            if (post == null) {
                return StandInServer.error(404, "No such post");
            }
            JSONArray comments = new JSONArray();
            synchronized (post) {
                for (int i = 0; i < post.comments.length(); i++) {
                    JSONObject c = post.comments.getJSONObject(i);
                    JSONObject author = Routes.user(store, String.valueOf(c.getInt("uid")));
                    comments.put(new JSONObject().put("id", c.getString("id")).put("comment", c.getString("comment"))
                            .put("created", c.getString("created")).put("is_liked", false).put("like_count", "0")
                            .put("user", new JSONObject().put("uid", String.valueOf(c.getInt("uid")))
                                    .put("name", name(author)).put("picture", "")
                                    .put("grade_id", String.valueOf(author == null ? 0 : Routes.grade(author)))
                                    .put("grade_name", author == null ? "" : "Class " + Routes.grade(author))));
                }
            }
            return new JSONObject().put("comments", comments).toString();
        });

        // FeedManager.createComment (CommentsActivity, OpenCardActivity; FeedParser has no case for
        // "CREATE_COMMENT", the screen shows the comment itself): kept, counted, and the author told
        s.on("POST", "/userapi/objects/(\\d+)/comments", call -> {
            Post post = posts.get(Integer.parseInt(call.match.group(1)));
            JSONObject user = store.signedIn;
            if (post == null || user == null) {
                return StandInServer.error(404, "No such post");
            }
            int uid = user.getInt("uid");
            JSONObject comment;
            synchronized (post) {
                comment = new JSONObject().put("id", post.id + "-" + (post.comments.length() + 1)).put("uid", uid)
                        .put("comment", param(call, "comment", ""))
                        .put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(StandInServer.now())));
                post.comments.put(comment);
            }
            notify(notifications, post, uid, 3);
            return new JSONObject().put("status", 1).put("comment", comment).toString();
        });

        // FeedManager.getFeedPostLike (LikeActivity) -> FeedParser "GET_CARD_LIKE" (parseFeedItemLikeResponse)
        s.on("GET", "/userapi/objects/(\\d+)", call -> {
            if (!"likers".equals(call.param("op_code"))) {
                return null; // no other operation is asked on these paths
            }
            Post post = posts.get(Integer.parseInt(call.match.group(1)));
            if (post == null) {
                return StandInServer.error(404, "No such post");
            }
            JSONArray likers = new JSONArray();
            synchronized (post) {
                for (int uid : post.likers) {
                    JSONObject u = Routes.user(store, String.valueOf(uid));
                    String[] names = name(u).split(" ", 2);
                    likers.put(new JSONObject().put("uid", String.valueOf(uid)).put("first_name", names[0])
                            .put("last_name", names.length > 1 ? " " + names[1] : "").put("picture", "")
                            .put("grade_name", u == null ? "" : "Class " + Routes.grade(u))
                            .put("school_name", u == null ? "" : u.optString("school_name")));
                }
            }
            return new JSONObject().put("likers", likers).toString();
        });

        // FeedManager.like / unLike (FeedAdapter, OpenCardActivity; "LIKE_POST_FEED", no parser case): the like
        // is kept, the counts of the post's cards follow, and the author is told of a like
        s.on("POST", "/userapi/objects/(\\d+)/(like|unlike)", call -> {
            Post post = posts.get(Integer.parseInt(call.match.group(1)));
            JSONObject user = store.signedIn;
            if (post == null || user == null) {
                return StandInServer.error(404, "No such post");
            }
            int uid = user.getInt("uid");
            boolean changed;
            synchronized (post) {
                changed = call.match.group(2).equals("like") ? post.likers.add(uid) : post.likers.remove(uid);
            }
            if (changed && call.match.group(2).equals("like")) {
                notify(notifications, post, uid, 2);
            }
            return new JSONObject().put("status", 1).put("likeCount", post.likers.size()).toString();
        });

        // FeedManager.abuse (FeedPagerFragment's report menu; "feed_abuse_card", no parser case): the report is
        // kept, and a reported post leaves the reporter's feed
        s.on("POST", "/userapi/objects/(\\d+)/abuse", call -> {
            Post post = posts.get(Integer.parseInt(call.match.group(1)));
            JSONObject user = store.signedIn;
            if (post == null || user == null) {
                return StandInServer.error(404, "No such post");
            }
            synchronized (post) {
                post.reportedBy.add(user.getInt("uid"));
            }
            hide(hidden, user.getInt("uid"), "post" + post.id);
            return new JSONObject().put("status", 1).toString();
        });

        // FeedManager.deletePostCard (FeedPagerFragment's card menu, "DELETE_CARD"): the author's own post is
        // deleted; anyone else's only leaves this user's feed
        s.on("POST", "/corephp/uf/delete_post_card/\\d+", call -> {
            JSONObject user = store.signedIn;
            String postId = call.param("postId");
            if (user == null || postId == null || !postId.matches("\\d+")) {
                return StandInServer.error(400, "No post named");
            }
            int uid = user.getInt("uid");
            synchronized (posts) {
                Post post = posts.get(Integer.parseInt(postId));
                if (post != null && post.userId == uid) {
                    posts.remove(post.id);
                    post.deleted = true;
                } else {
                    hide(hidden, uid, "post" + postId);
                }
            }
            return new JSONObject().put("status", "success").toString();
        });

        // FeedManager.deletCard / deleteCard (FeedPagerFragment, "DELETE_CARD"): the cards named by mongoId leave
        // the user's feed
        s.on("POST", "/corephp/uf/delete_card/\\d+", call -> {
            JSONObject user = store.signedIn;
            if (user == null) {
                return StandInServer.error(401, "Not signed in");
            }
            for (Map.Entry<String, String> e : call.params.entrySet()) {
                if (e.getKey().startsWith("mongoId[")) {
                    hide(hidden, user.getInt("uid"), e.getValue());
                }
            }
            return new JSONObject().put("status", "success").toString();
        });

        // FriendsManager.shareWitMnFriends (FeedShareWithMNFriendsActivity, FeedDashBoardActivity;
        // "SHARE_WITH_MN_FRIENDS": FriendsParser keeps the body, the screen looks for "success"): the shared post
        // goes into each friend's feed
        s.on("POST", "/corephp/uf/share_card/?(\\d*)", call -> {
            JSONObject user = store.signedIn;
            JSONObject card;
            try {
                card = new JSONObject(param(call, "cardJson", "{}"));
            } catch (JSONException e) {
                return StandInServer.error(400, "The card is not JSON");
            }
            Post post = posts.get(card.optInt("itemId", -1));
            if (user == null || post == null) {
                return StandInServer.error(404, "No such post");
            }
            int from = user.getInt("uid");
            int sent = 0;
            for (Map.Entry<String, String> e : call.params.entrySet()) {
                if (e.getKey().startsWith("friendIds[") && Routes.user(store, e.getValue()) != null) {
                    Share share = new Share();
                    share.post = post;
                    share.from = from;
                    share.to = Integer.parseInt(e.getValue());
                    share.time = StandInServer.now();
                    synchronized (posts) {
                        share.order = ++lastOrder[0];
                    }
                    synchronized (shares) {
                        shares.add(share);
                    }
                    synchronized (post) {
                        post.sharedBy.add(from);
                    }
                    sent++;
                }
            }
            if (sent == 0) {
                return StandInServer.error(400, "No friend to share with");
            }
            return new JSONObject().put("status", "success").put("shared", sent).toString();
        });

        // FeedManager.getNewNotificationsCount (FeedFragmentNew) -> "feed_notifications_count_request_tag":
        // data.newNotificationCount, the notifications not yet seen
        s.on("GET", "/userfeedapi/notifications/notificationCount", call -> {
            int count = 0;
            for (JSONObject n : notificationsOf(notifications, store)) {
                if (n.optInt("notified") == 0) {
                    count++;
                }
            }
            return new JSONObject().put("status", 1).put("data", new JSONObject().put("newNotificationCount", count)).toString();
        });

        // FeedManager.putNotified (FeedFragmentNew, on opening the notifications): all seen
        s.on("PUT", "/userfeedapi/notifications/notified", call -> {
            for (JSONObject n : notificationsOf(notifications, store)) {
                n.put("notified", 1);
            }
            return new JSONObject().put("status", 1).toString();
        });

        // FeedManager.getFeedNotifications (FeedNotificationActivity) -> FeedParser "feed_notifications_request_tag"
        s.on("GET", "/userfeedapi/notifications", call -> {
            JSONArray list = new JSONArray();
            JSONObject users = new JSONObject();
            List<JSONObject> mine = notificationsOf(notifications, store);
            for (int i = mine.size() - 1; i >= 0; i--) {
                JSONObject n = mine.get(i);
                list.put(new JSONObject(n.toString()));
                JSONObject actor = Routes.user(store, n.getString("userId"));
                users.put(n.getString("userId"), new JSONObject().put("id", n.getString("userId"))
                        .put("name", name(actor)).put("picture", ""));
            }
            return new JSONObject().put("status", 1).put("data", new JSONObject()
                    .put("notifications", list).put("userDetails", users)).toString();
        });

        // FeedManager.putAllNotificationRead (FeedNotificationActivity's "mark all read")
        s.on("PUT", "/userfeedapi/notifications/read", call -> {
            for (JSONObject n : notificationsOf(notifications, store)) {
                n.put("isRead", 1);
            }
            return new JSONObject().put("status", 1).toString();
        });

        // FeedManager.putNotificationRead (NotificationAdapter, tapping a notification: the path names the post)
        s.on("PUT", "/userfeedapi/notifications/(\\d+)/read", call -> {
            for (JSONObject n : notificationsOf(notifications, store)) {
                if (n.getString("itemId").equals(call.match.group(1))) {
                    n.put("isRead", 1);
                }
            }
            return new JSONObject().put("status", 1).toString();
        });

        registerNoticeBoard(s);
    }

    /**
     * The notice board: a school publishes notices to the batches of a course (a test's own call keeps them in
     * store.posted("notices"): title, shortDescription, categoryName, subCategoryName, contentType, courseId), and a
     * user reads those of the courses bought (kept in store.posted("courses bought") only by a test's own call:
     * email, course_id; the billing stand-in sells none). Each bought course's batch bears the course's id.
     */
    static void registerNoticeBoard(final StandInServer s) {
        final StandInServer.Store store = s.store;
        // DashboardManager.getBatchStudentMap (filter course_id) -> DashboardParser "batch_student_map_tag": the
        // signed-in user's batches
        s.on("GET", "/etutorapi/v1/batch_student_maps", call -> {
            JSONArray batches = new JSONArray();
            for (String course : bought(store, store.signedIn)) {
                if (ContentRoutes.matches(call.param("filter[course_id]"), course)) {
                    batches.put(new JSONObject().put("batch_id", course).put("course_id", course));
                }
            }
            return new JSONObject().put("status", "success").put("data", batches).toString();
        });

        // NoticeBoardManager.getRecentNoticeBoardData (DashboardFragment) -> NoticeBoardParser
        // "GET_RECENT_NOTICE_BOARD_LIST": data.notices, the newest first
        s.on("POST", "/noticeboardapi/v1/notice/_list", call -> {
            JSONArray notices = new JSONArray();
            List<JSONObject> published = notices(store, call);
            for (int i = published.size() - 1; i >= 0; i--) {
                notices.put(published.get(i));
            }
            return new JSONObject().put("status", 1).put("data", new JSONObject().put("notices", notices)).toString();
        });

        // NoticeBoardManager.getNoticeBoardCategory / getNoticeBoardSubcat / getCatSubcatNoticeList (NoticeBoardActivity,
        // NoticeBoardBottomSheetFragment, the detail screens) -> NoticeBoardParser "GET_NOTICE_BOARD_CATEGORY" (the
        // categories), "GET_NOTICE_BOARD_SUB_CATEGORY" and "req_tag_get_cat_subcat_notice_list" (a category's
        // sub-categories, each with its notices; the sheet pages them by offset, from 1, and limit)
        s.on("POST", "/noticeboardapi/v1/categorylist", call -> {
            Map<String, JSONObject> categories = new LinkedHashMap<>();
            int from = Math.max(1, SearchRoutes.number(call.param("offset"), 1));
            int limit = SearchRoutes.number(call.param("limit"), Integer.MAX_VALUE);
            int n = 0;
            for (JSONObject notice : notices(store, call)) {
                String id = notice.getString("categoryId");
                if (call.param("filters[categoryId]") == null) {
                    categories.put(id, new JSONObject().put("categoryId", id).put("subCategoryId", "0")
                            .put("categoryName", notice.getString("categoryName")));
                } else if (id.equals(call.param("filters[categoryId]")) && ContentRoutes.matches(
                        call.param("filters[subCategoryId]"), notice.getString("subCategoryId"))
                        && ++n >= from && n - from < limit) {
                    String sub = notice.getString("subCategoryId");
                    if (!categories.containsKey(sub)) {
                        categories.put(sub, new JSONObject().put("id", sub).put("name", notice.getString("subCetegoryName"))
                                .put("noticeboardList", new JSONArray()));
                    }
                    categories.get(sub).getJSONArray("noticeboardList").put(notice);
                }
            }
            JSONArray list = new JSONArray(categories.values());
            if (call.param("filters[categoryId]") != null) {
                list = new JSONArray().put(new JSONObject().put("subCategories", list));
            }
            return new JSONObject().put("status", 1).put("data", new JSONObject().put("categories", list)).toString();
        });

        // NoticeBoardManager.getNoticeBoardDetail (NoticeBoardDetailActivity, ImageTypeNoticeBoardActivity,
        // YouTubeNoticeActivity, DeepLinkActivity) -> NoticeBoardParser "req_tag_get_notice_detail": a notice of a
        // bought course, or error.code/message
        s.on("GET", "/noticeboardapi/v1/detail", call -> {
            for (JSONObject notice : notices(store, call)) {
                if (notice.getString("id").equals(call.param("filters[noticeboardId]"))) {
                    return new JSONObject().put("status", 1).put("data", new JSONObject(notice.toString())
                            .put("subCategoryName", notice.getString("subCetegoryName"))).toString();
                }
            }
            return StandInServer.error(403, "This notice is for the batches of a course that you haven't bought");
        });

        // NoticeBoardManager.getUploadItemDetail (PDFTypeNoticeBoardFrag) -> NoticeBoardParser "req_tag_get_upload_detail":
        // where a document of a bought course's notice is (its name and extension apart), or error.code/message
        s.on("GET", "/noticeboardapi/v1/uploaditemdetail", call -> {
            for (JSONObject notice : notices(store, call)) {
                JSONArray items = notice.getJSONArray("uploadItems");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    String name = item.getString("uploadFileName");
                    if (item.getString("uploadId").equals(call.param("filters[id]"))) {
                        return new JSONObject().put("status", 1).put("data", new JSONObject().put("filePath", item.getString("url"))
                                .put("fileName", name.substring(0, name.lastIndexOf('.')))
                                .put("ext", name.substring(name.lastIndexOf('.') + 1))).toString();
                    }
                }
            }
            return StandInServer.error(403, "This document is for the batches of a course that you haven't bought");
        });

        // A notice's document, as the school uploaded it (the download and document screens fetch it)
        s.on("GET", "/noticeboardapi/v1/files/(\\d+)/.*", call -> {
            JSONArray kept = store.posted("notices");
            for (int i = 0; i < kept.length(); i++) {
                JSONArray documents = kept.getJSONObject(i).optJSONArray("documents");
                for (int k = 0; documents != null && k < documents.length(); k++) {
                    if (documentId(i, k).equals(call.match.group(1))) {
                        call.file = documents.getJSONObject(k).getString("text").getBytes(java.nio.charset.StandardCharsets.UTF_8);
                        return "";
                    }
                }
            }
            return StandInServer.error(404, "No such document");
        });

        // Search (AppSearchActivity, SearchFilterActivity, SearchChapterDialogActivity): SearchManager sends its
        // requests to a fixed host of its own (www.learnhub.example), not to the app's server, so none come here.
    }

    /** The course ids that the user bought (a test's own call keeps them), as the orders list them. */
    static List<String> bought(StandInServer.Store store, JSONObject user) throws JSONException {
        List<String> courses = new ArrayList<>();
        JSONArray kept = store.posted("courses bought");
        for (int i = 0; user != null && i < kept.length(); i++) {
            if (kept.getJSONObject(i).getString("email").equals(user.optString("email"))) {
                courses.add(kept.getJSONObject(i).getString("course_id"));
            }
        }
        return courses;
    }

    /**
     * AccountManager.doPurchaseApiOrderSearch / getPurchaseProduct -> UserApiParser, AccountManager: one paid order a
     * bought course (for a year from now, as the machine's clock tells), with its access.
     */
    static JSONArray orders(StandInServer.Store store, String userId) throws JSONException {
        JSONArray orders = new JSONArray();
        JSONObject user = Routes.user(store, userId);
        java.time.LocalDateTime today = java.time.LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(StandInServer.now()),
                java.time.ZoneOffset.UTC);
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        for (String course : bought(store, user)) {
            orders.put(new JSONObject().put("product_id", course).put("user_id", userId).put("grade_id", Routes.grade(user))
                    .put("product_name", "Class " + Routes.grade(user)).put("product_description", "Class " + Routes.grade(user))
                    .put("product_curriculum", Routes.board(user)).put("product_curriculum_id", Routes.board(user))
                    .put("category_id", "").put("product_start_date", today.format(format))
                    .put("product_end_date", today.plusYears(1).format(format)).put("is_upgraded", "0")
                    .put("order_details_id", course).put("upgradable_products", "0").put("tags", new JSONArray())
                    .put("course_ids", new JSONArray().put(course)).put("device_type", 0)
                    .put("access", new JSONArray().put(new JSONObject().put("course_id", course)
                            .put("curriculum_id", Routes.board(user)).put("subject_id", 0).put("is_live", "0"))));
        }
        return orders;
    }

    /**
     * The notices published to the signed-in user's bought courses that the request's course filter names, each with
     * its ids (the order published, and its category's and sub-category's by name) and every field the parser reads.
     */
    static List<JSONObject> notices(StandInServer.Store store, StandInServer.Call call) throws JSONException {
        List<JSONObject> notices = new ArrayList<>();
        List<String> courses = bought(store, store.signedIn);
        List<String> names = new ArrayList<>();
        JSONArray kept = store.posted("notices");
        for (int i = 0; i < kept.length(); i++) {
            JSONObject n = kept.getJSONObject(i);
            for (String name : new String[]{n.getString("categoryName"), n.getString("subCategoryName")}) {
                if (!names.contains(name)) {
                    names.add(name);
                }
            }
            String course = n.getString("courseId");
            if (!courses.contains(course) || !ContentRoutes.matches(call.param("filters[courseId]"), course)) {
                continue;
            }
            if (!n.has("id")) {
                n.put("id", String.valueOf(i + 1)).put("created", String.valueOf(StandInServer.now() / 1000));
            }
            notices.add(new JSONObject().put("id", n.getString("id")).put("title", n.getString("title"))
                    .put("shortDescription", n.optString("shortDescription")).put("flow", "1").put("contentId", "0")
                    .put("categoryId", String.valueOf(names.indexOf(n.getString("categoryName")) + 1))
                    .put("categoryName", n.getString("categoryName"))
                    .put("subCategoryId", String.valueOf(names.indexOf(n.getString("subCategoryName")) + 1))
                    .put("subCetegoryName", n.getString("subCategoryName"))
                    .put("contentType", n.optString("contentType", "1")).put("isDownloadable", n.has("documents") ? "1" : "0")
                    .put("subjectId", "0").put("created", n.getString("created")).put("uploadItems", documents(n, i, call)));
        }
        return notices;
    }

    /** The id of the notice's document k (from 0), the notice kept at the index: its upload id and file address. */
    static String documentId(int index, int k) {
        return String.valueOf((index + 1) * 100 + k + 1);
    }

    /** The documents that the school uploaded with the notice kept at the index, as the detail's upload items. */
    static JSONArray documents(JSONObject notice, int index, StandInServer.Call call) throws JSONException {
        JSONArray items = new JSONArray();
        JSONArray documents = notice.optJSONArray("documents");
        for (int k = 0; documents != null && k < documents.length(); k++) {
            JSONObject document = documents.getJSONObject(k);
            String id = documentId(index, k);
            items.put(new JSONObject().put("flow", String.valueOf(k + 1)).put("title", document.getString("title"))
                    .put("uploadId", id).put("uploadFileName", document.getString("fileName"))
                    .put("url", call.base + "/noticeboardapi/v1/files/" + id + "/" + document.getString("fileName")));
        }
        return items;
    }

    /** A feed answer (parseUserActivity): the posts' cards, newest first, with their posts and users. */
    static JSONObject feed(StandInServer.Store store, List<Post> list, int viewer, List<Share> shares,
                           Set<String> hiddenCards) throws JSONException {
        List<Object[]> cards = new ArrayList<>(); // {order, card}
        JSONObject postDetails = new JSONObject();
        JSONObject userDetails = new JSONObject();
        Set<Integer> users = new HashSet<>();
        for (Post post : list) {
            cards.add(new Object[]{post.order, card(post, 1)});
            users.add(post.userId);
        }
        synchronized (shares) {
            for (Share share : shares) {
                Post post = shareable(share, viewer, list, hiddenCards);
                if (post != null) {
                    JSONObject card = card(post, 4).put("shareDetails", new JSONObject().put("timestamp", share.time)
                            .put("actionLine", "shared a post").put("userIds", new JSONArray().put(share.from)));
                    card.getJSONArray("mongoId").put(0, "share" + post.id + "-" + share.from);
                    cards.add(new Object[]{share.order, card});
                    users.add(post.userId);
                    users.add(share.from);
                    list = new ArrayList<>(list);
                    list.add(post);
                }
            }
        }
        cards.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        JSONArray cardArray = new JSONArray();
        for (Object[] c : cards) {
            cardArray.put(c[1]);
        }
        for (Post post : list) {
            synchronized (post) {
                postDetails.put(String.valueOf(post.id), new JSONObject()
                        .put("UserPost", new JSONObject().put("story", post.story))
                        .put("UserObject", new JSONObject().put("commentCount", post.comments.length())
                                .put("likeCount", post.likers.size()).put("shareCount", post.sharedBy.size())
                                .put("isLiked", post.likers.contains(viewer))));
            }
        }
        for (int uid : users) {
            JSONObject u = Routes.user(store, String.valueOf(uid));
            if (u != null) {
                int board = Routes.board(u);
                userDetails.put(String.valueOf(uid), new JSONObject().put("id", String.valueOf(uid))
                        .put("userType", u.optString("userType", "1")).put("name", name(u))
                        .put("schoolName", u.optString("school_name")).put("userImage", "")
                        .put("curriculumId", String.valueOf(board))
                        .put("curriculumName", board < Routes.BOARDS.length ? Routes.BOARDS[board] : "")
                        .put("gradeId", String.valueOf(Routes.grade(u))).put("gradeName", "Class " + Routes.grade(u))
                        .put("isFriend", "0").put("badgeDetails", new JSONObject()));
            }
        }
        return new JSONObject().put("cards", cardArray).put("cards_count", cardArray.length())
                .put("postDetails", postDetails).put("userDetails", userDetails);
    }

    /** The post of a share with the viewer, unless the viewer removed its card. */
    private static Post shareable(Share share, int viewer, List<Post> list, Set<String> hiddenCards) {
        if (share.to != viewer || share.post.deleted || (hiddenCards != null && hiddenCards.contains("share" + share.post.id + "-" + share.from))) {
            return null;
        }
        return share.post;
    }

    static JSONObject card(Post post, int activity) throws JSONException {
        synchronized (post) {
            return new JSONObject().put("oType", post.oType).put("action", 1).put("activity", activity)
                    .put("itemId", post.id).put("postId", post.id).put("objectId", post.id)
                    .put("userId", new JSONArray().put(post.userId))
                    .put("mongoId", new JSONArray().put("post" + post.id)).put("cacheName", new JSONArray().put("feed"))
                    .put("timestamp", post.time).put("aggregationCount", 1).put("shareCounts", post.sharedBy.size());
        }
    }

    /** The posts of one page, newest first, without those the user removed or reported. */
    private static List<Post> page(List<Post> list, StandInServer.Call call, String countParam,
                                   Map<Integer, Set<String>> hidden, int uid) {
        Set<String> gone = hidden.get(uid);
        List<Post> shown = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (gone == null || !gone.contains("post" + list.get(i).id)) {
                shown.add(list.get(i));
            }
        }
        int offset = Math.max(0, Integer.parseInt(param(call, "offset", "0")));
        int count = Math.max(0, Integer.parseInt(param(call, countParam, "10")));
        return new ArrayList<>(shown.subList(Math.min(offset, shown.size()), Math.min(offset + count, shown.size())));
    }

    private static void hide(Map<Integer, Set<String>> hidden, int uid, String card) {
        synchronized (hidden) {
            Set<String> set = hidden.get(uid);
            if (set == null) {
                set = new LinkedHashSet<>();
                hidden.put(uid, set);
            }
            set.add(card);
        }
    }

    /** Tells a post's author that another user liked (activity 2) or commented on (3) it. */
    private static void notify(Map<Integer, JSONArray> notifications, Post post, int actor, int activity)
            throws JSONException {
        if (actor == post.userId) {
            return;
        }
        synchronized (notifications) {
            JSONArray list = notifications.get(post.userId);
            if (list == null) {
                list = new JSONArray();
                notifications.put(post.userId, list);
            }
            list.put(new JSONObject().put("id", String.valueOf(list.length() + 1)).put("userId", String.valueOf(actor))
                    .put("story", post.story).put("image", "").put("activityTime", String.valueOf(StandInServer.now()))
                    .put("oType", String.valueOf(post.oType)).put("itemId", String.valueOf(post.id))
                    .put("feature", 0).put("activity", activity).put("isRead", 0).put("notified", 0));
        }
    }

    private static List<JSONObject> notificationsOf(Map<Integer, JSONArray> notifications, StandInServer.Store store)
            throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONObject user = store.signedIn;
        synchronized (notifications) {
            JSONArray mine = user == null ? null : notifications.get(user.getInt("uid"));
            for (int i = 0; mine != null && i < mine.length(); i++) {
                list.add(mine.getJSONObject(i));
            }
        }
        return list;
    }

    private static String param(StandInServer.Call call, String name, String fallback) {
        String value = call.param(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static String name(JSONObject user) {
        return user == null ? "" : user.optString("fullname", user.optString("name"));
    }

    private static String section(JSONObject user) {
        return user.optString("section", user.optString("data[profile][section]"));
    }
}

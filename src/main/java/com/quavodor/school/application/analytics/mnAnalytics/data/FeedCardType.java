/*
 * Translates numeric card type codes into string labels for analytics. The static block fills the
 * table once at class load, and getCardTypeFromOtype reads it.
 */
package com.quavodor.school.application.analytics.mnAnalytics.data;

import java.util.HashMap;

public class FeedCardType {
    /**
     * Public and mutable, so any later put or remove elsewhere changes what lookups return.
     */
    public static HashMap<Integer, String> MAP = new HashMap<Integer, String>();

    static {
        // Keys are not contiguous and fall into groups such as 201 to 203 and 301 to 309. A
        // repeated key would overwrite the earlier label.
        MAP.put(5, "ASK");
        MAP.put(6, "ANS");
        MAP.put(18, "PRACTICE_QUESTION");
        MAP.put(25, "LIKE-Q");
        MAP.put(26, "LIKE-A");
        MAP.put(27, "SHARE_CARD");
        MAP.put(28, "FOLLOW-Q");

        MAP.put(201, "CHANGE_PROFILE_PIC");
        MAP.put(202, "UPDATED_SCHOOL");
        MAP.put(203, "ONBOARDING_SKIP");

        MAP.put(301, "BANNER");

        MAP.put(3, "VIEW_NCERT_SOLUTION");
        MAP.put(7, "TEXTBOOK_SOLUTION");
        MAP.put(29, "LIKE_NCERT");
        MAP.put(30, "LIKE_TEXTBOOK");

        MAP.put(31, "BADGES");

        MAP.put(303, "BLOG_CARD");
        MAP.put(304, "MOBILE_VERIFICATION_CARD");
        MAP.put(305, "USER_RESIDENCE_CARD");
        MAP.put(306, "DAILY_TEASER_CARD");
        MAP.put(307, "GAME_SUGGESTIONS_CARD");
        MAP.put(308, "FRIEND_SUGGESTIONS_CARD");

        MAP.put(309, "VIEW_VIDEO");

        MAP.put(32, "POST_TEXT");
        MAP.put(33, "POST_IMAGE");
        MAP.put(34, "POST_LINK");
    }

    /**
     * Returns "N/A" for a code with no entry; for example, 5 gives "ASK" while 2 gives "N/A". Any
     * exception during lookup is swallowed and also yields "N/A".
     */
    public static String getCardTypeFromOtype(int oType) {
        String value = "N/A";

        try {
            if (MAP.containsKey(oType)) {
                value = MAP.get(oType);
            }
        } catch (Exception e) {
        }

        return value;
    }
}

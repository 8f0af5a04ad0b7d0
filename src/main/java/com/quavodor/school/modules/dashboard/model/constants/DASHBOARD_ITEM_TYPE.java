/*
 * Integer layout codes that each DashboardItem returns from getDashboardItemType. Many share a
 * name with a DASHBOARD_ITEM_FLOW constant but hold a different number.
 */
package com.quavodor.school.modules.dashboard.model.constants;

/**
 * The values 0 through 29 each appear exactly once, though they are declared out of order. A new
 * constant needs a value outside that range, such as 30, to stay distinct.
 */
public interface DASHBOARD_ITEM_TYPE {
    public static final int RECENTLY_STUDIED_HEADER = 0;
    public static final int RECENTLY_STUDIED        = 1;
    public static final int SUBJECT_HEADER  = 2;
    public static final int SUBJECT         = 3;
    public static final int J_SUBJECT       = 4;
    /**
     * The number 6 comes before ENTRANCE_EXAMS (5) in declaration order, and the same ordering
     * appears in DASHBOARD_ITEM_FLOW.
     */
    public static final int POPULAR_VIDEOS_HEADER   = 6;
    public static final int ENTRANCE_EXAMS = 5 ;
    public static final int POPULAR_VIDEOS  = 7;
    public static final int POPULAR_QUESTION_HEADER = 8;
    public static final int POPULAR_QUESTION = 9;
    public static final int ON_DEMAND_FEATURE_HEADER = 14;
    public static final int JUNIOR_TOP_HEADER =  13;
    public static final int ON_DEMAND_DOC = 15;
    public static final int NUU_OFFER_CARD =  11;
    public static final int MORE_FEATURE_HEADER =  17;

    public static final int TOP_HEADER_CARDS = 12;
    public static final int ONGOING_CLASS_CARD = 22;
    public static final int ON_DEMAND_PLANNER = 16;
    public static final int UPDATE_SUBSCRIPTION_ALERT =  10;
    public static final int SOCIAL_HEADER =  20;
    public static final int SOCIAL =  21;
    public static final int NOTICE_BOARD_HEADER =  24;
    public static final int NOTICE_BOARD =  25;
    public static final int NOTICE_BOARD_VIEW_ALL =  26;

    public static final int RATE = 19;
    public static final int SHARE = 18;
    public static final int UPCOMING_CLASS_PLACEHOLDER = 27;
    public static final int BRANDING = 28;
    public static final int TOP_HEADER_CARDS_FREEMIUM_LIVE_CLASS = 23;
    public static final int OFFERS_AND_MORE = 29;
}

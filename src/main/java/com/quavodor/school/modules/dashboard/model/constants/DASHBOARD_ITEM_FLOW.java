/*
 * Integer flow codes for dashboard rows, returned by each DashboardItem's getDashBoardItemFlow and
 * kept apart from the layout codes in DASHBOARD_ITEM_TYPE. Many flow values match the type code of
 * the same name, but not all of them do.
 */
package com.quavodor.school.modules.dashboard.model.constants;

public interface DASHBOARD_ITEM_FLOW {
    public static final int RECENTLY_STUDIED_HEADER_FLOW = 0;
    public static final int RECENTLY_STUDIED_FLOW        = 1;
    public static final int SUBJECT_HEADER_FLOW  = 2;
    public static final int SUBJECT_FLOW         = 3;
    /**
     * Declared ahead of ENTRANCE_EXAMS_FLOW even though its value is higher. No constant here uses
     * the value 4.
     */
    public static final int POPULAR_VIDEOS_HEADER_FLOW   = 6;
    public static final int ENTRANCE_EXAMS_FLOW = 5 ;
    public static final int POPULAR_VIDEOS_FLOW   = 7;
    public static final int POPULAR_QUESTION_HEADER_FLOW = 8;
    public static final int POPULAR_QUESTION_FLOW   = 9;
    public static final int ON_DEMAND_FEATURE_HEADER_FLOW = 10;
    public static final int ON_DEMAND_DOC_FLOW   = 11;
    public static final int ON_DEMAND_PLANNER_FLOW   = 12;
    public static final int UPDATE_SUBSCRIPTION_ALERT_FLOW   = 13;
    public static final int NUU_OFFER_CARD_FLOW   = 14;

    /**
     * Named without the _FLOW suffix, but its value 15 lies in the flow range, just after
     * NUU_OFFER_CARD_FLOW.
     */
    public static final int TOP_HEADER_CARDS = 15;
   public static final int JUNIOR_TOP_HEADER_FLOW = 16;
    public static final int NOTICE_BOARD_HEADER_FLOW = 17;
    public static final int NOTICE_BOARD_FLOW = 18;
    public static final int UPCOMING_CLASS_PLACEHOLDER_FLOW = 19;
}

/*
 * Layout codes for top-header cards. The names match TOP_HEADER_ITEM_FLOW but most values differ;
 * for example, UPCOMING_CLASS is 1 here and 0 there.
 */
package com.quavodor.school.modules.dashboard.model.constants;

public interface TOP_HEADER_ITEM_TYPE {
    public static final int OLYMPIAD = 0;
    public static final int UPCOMING_CLASS = 1;
    public static final int VIDEO_OF_THE_DAY = 2;
    public static final int CTP = 3;
    public static final int BOARD_EXAM_PREP = 4;
    public static final int AITS_JEE_PREP = 5;
    public static final int AITS_NEET_PREP = 6;
    public static final int TODAY_TEST = 7;
    public static final int ATTENDANCE_CARD = 8;
    public static final int YOU_TEACH_CARD = 9;
}

/*
 * Flow codes for the cards in the dashboard's top header, returned by
 * getDashBoardTopHeaderItemFlow. The values run from 0 to 9 with none repeated.
 */
package com.quavodor.school.modules.dashboard.model.constants;

public interface TOP_HEADER_ITEM_FLOW {
    public static final int UPCOMING_CLASS = 0;
    public static final int TODAY_TEST = 1;
    public static final int BOARD_EXAM_PREP = 2;
    public static final int AITS_JEE_PREP = 3;
    public static final int AITS_NEET_PREP = 4;
    public static final int CTP = 5;
    public static final int OLYMPIAD = 6;
    public static final int VIDEO_OF_THE_DAY = 7;
    public static final int ATTENDANCE = 8;
    public static final int YOU_TEACH_CARD = 9;
}

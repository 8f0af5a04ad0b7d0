/*
 * Integer codes that tag each kind of dashboard row. YouTeachDashboardItem implementations return
 * one of these, so a single list can mix headers, video rows and cards.
 */
package com.quavodor.school.modules.youteach.model.constants;

public interface YOUTEACH_DASHBOARD_ITEM_TYPE {
    int SAMPLE_VIDEO            = 0;
    int UPLOAD_VIDEO_STEPS      = 1;
    int TOP_VIDEOS_HEADER       = 2;
    int TOP_VIDEOS              = 3;
    int LATEST_VIDEOS_HEADER    = 4;
    int LATEST_VIDEOS           = 5;
    int MY_VIDEOS_HEADER        = 6;
    int MY_VIDEOS               = 7;
    int PLAYING_VIDEO           = 8;
    /**
     * Numbering jumps from 8 to 13 here, leaving the values 9 to 12 unassigned.
     */
    int TRENDING_VIDEO_HEADER   = 13;
    int TRENDING_VIDEO          = 14;
    int TOP_VIDEO_MY_CLASS_HEADER = 15;
    int TOP_VIDEO_MY_CLASS      = 16;
    int BROWSE_ALL_VIDEOS       = 17;
}

/*
 * Dashboard row of the fixed kind PLAYING_VIDEO that wraps the video currently shown.
 */
package com.quavodor.school.modules.youteach.model.data;

import com.quavodor.school.modules.youteach.model.constants.YOUTEACH_DASHBOARD_ITEM_TYPE;

public class YouTeach_PlayingVideoData implements YouTeachDashboardItem{

    /**
     * Starts as a new instance, so the getter returns a non-null value unless the setter is given
     * null.
     */
    private YouTeachVideoData playingVideoData = new YouTeachVideoData();

    public YouTeachVideoData getPlayingVideoData() {
        return playingVideoData;
    }

    public void setPlayingVideoData(YouTeachVideoData playingVideoData) {
        this.playingVideoData = playingVideoData;
    }

    @Override
    public int getYouTeachDashboardItemType() {
        return YOUTEACH_DASHBOARD_ITEM_TYPE.PLAYING_VIDEO;
    }
}

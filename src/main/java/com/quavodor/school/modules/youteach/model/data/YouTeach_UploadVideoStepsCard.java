/*
 * Dashboard row of the fixed kind UPLOAD_VIDEO_STEPS that carries a list of prize entries.
 */
package com.quavodor.school.modules.youteach.model.data;

import com.quavodor.school.modules.youteach.model.constants.YOUTEACH_DASHBOARD_ITEM_TYPE;

import java.util.ArrayList;

public class YouTeach_UploadVideoStepsCard implements YouTeachDashboardItem {

    /**
     * Starts empty, not null. The getter hands out this live list, and the setter swaps the
     * reference without copying.
     */
    private ArrayList<YouTeachPrizesData> prizesDataArrayList = new ArrayList<>();

    public ArrayList<YouTeachPrizesData> getPrizesDataArrayList() {
        return prizesDataArrayList;
    }

    public void setPrizesDataArrayList(ArrayList<YouTeachPrizesData> prizesDataArrayList) {
        this.prizesDataArrayList = prizesDataArrayList;
    }

    @Override
    public int getYouTeachDashboardItemType() {
        return YOUTEACH_DASHBOARD_ITEM_TYPE.UPLOAD_VIDEO_STEPS;
    }
}

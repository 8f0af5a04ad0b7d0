/*
 * Dashboard row with no data; it only reports the fixed SAMPLE_VIDEO kind code.
 */
package com.quavodor.school.modules.youteach.model.data;

import com.quavodor.school.modules.youteach.model.constants.YOUTEACH_DASHBOARD_ITEM_TYPE;

public class YouTeach_SampleVideoCard implements YouTeachDashboardItem{

    @Override
    public int getYouTeachDashboardItemType() {
        return YOUTEACH_DASHBOARD_ITEM_TYPE.SAMPLE_VIDEO;
    }
}

/*
 * A stateless dashboard row. It reports DASHBOARD_ITEM_TYPE.ENTRANCE_EXAMS as its type and
 * DASHBOARD_ITEM_FLOW.ENTRANCE_EXAMS_FLOW as its flow, and both equal 5.
 */
package com.quavodor.school.modules.dashboard.model.data;

import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_FLOW;
import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_TYPE;

public class ExamCard implements DashboardItem{

    @Override
    public int getDashboardItemType() {
        return DASHBOARD_ITEM_TYPE.ENTRANCE_EXAMS;
    }

    @Override
    public int getDashBoardItemFlow() {
        return DASHBOARD_ITEM_FLOW.ENTRANCE_EXAMS_FLOW;
    }
}

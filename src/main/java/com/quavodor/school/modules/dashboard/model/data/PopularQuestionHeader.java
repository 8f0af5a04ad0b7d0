/*
 * Stateless dashboard header row for the popular-questions section; it reports the header type and
 * flow constants and returns a fixed title for display.
 */
package com.quavodor.school.modules.dashboard.model.data;

import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_FLOW;
import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_TYPE;

public class PopularQuestionHeader implements DashboardItem {


    @Override
    public int getDashboardItemType() {
        return DASHBOARD_ITEM_TYPE.POPULAR_QUESTION_HEADER;
    }

    @Override
    public int getDashBoardItemFlow() {
        return DASHBOARD_ITEM_FLOW.POPULAR_QUESTION_HEADER_FLOW;
    }

    public String getTitle() {
        return "POPULAR QUESTIONS";
    }
}

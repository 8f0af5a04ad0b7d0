package com.quavodor.school.modules.dashboard.controller;

import com.quavodor.school.modules.content.model.data.SubjectDetailItem;
import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_FLOW;
import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_TYPE;
import com.quavodor.school.modules.dashboard.model.data.DashboardItem;

/**
 * Item for the upcoming classes card, usable both as a dashboard item and as a subject detail item.
 */
public class UpcomingClassHolder implements DashboardItem, SubjectDetailItem {

    /**
     * Fixed codes identify this card in both the dashboard and subject detail lists, so every
     * instance is treated alike.
     */
    @Override
    public int getDashboardItemType() {
        return DASHBOARD_ITEM_TYPE.UPCOMING_CLASS_PLACEHOLDER;
    }

    @Override
    public int getDashBoardItemFlow() {
        return DASHBOARD_ITEM_FLOW.UPCOMING_CLASS_PLACEHOLDER_FLOW;
    }

    @Override
    public int getSubjectDetailItemType() {
        return 18;
    }

    @Override
    public int getSubjectDetailItemFlow() {
        return 0;
    }
}

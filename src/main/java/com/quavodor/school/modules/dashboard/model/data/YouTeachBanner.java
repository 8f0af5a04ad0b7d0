package com.quavodor.school.modules.dashboard.model.data;

/**
 * A top-header item, not a dashboard item; its type and flow are both 9.
 */
public class YouTeachBanner implements DashboardTopHeaderItem {

    @Override
    public int getDashboardTopHeaderItemType() {
        return 9;
    }

    @Override
    public int getDashBoardTopHeaderItemFlow() {
        return 9;
    }
}

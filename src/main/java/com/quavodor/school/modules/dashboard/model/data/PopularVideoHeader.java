package com.quavodor.school.modules.dashboard.model.data;

/**
 * Header row for popular videos; type and flow are both 6.
 */
public class PopularVideoHeader   implements DashboardItem {


    @Override
    public int getDashboardItemType() {
        return 6;
    }

    @Override
    public int getDashBoardItemFlow() {
        return 6;
    }

    public String getTitle() {
        return "POPULAR VIDEOS";
    }
}

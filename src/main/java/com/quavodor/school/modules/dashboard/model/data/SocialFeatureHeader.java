package com.quavodor.school.modules.dashboard.model.data;

/**
 * Dashboard header row whose item type and flow are both 20.
 */
public class SocialFeatureHeader implements DashboardItem {

    @Override
    public int getDashboardItemType() {
        return 20;
    }

    @Override
    public int getDashBoardItemFlow() {
        return 20;
    }

    public String getTitle() {
        return "SOCIAL";
    }
}

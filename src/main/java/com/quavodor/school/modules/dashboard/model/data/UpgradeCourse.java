package com.quavodor.school.modules.dashboard.model.data;

/**
 * Unlike the header rows, its item type (10) and flow (13) differ.
 */
public class UpgradeCourse implements DashboardItem {

    @Override
    public int getDashboardItemType() {
        return 10;
    }

    @Override
    public int getDashBoardItemFlow() {
        return 13;
    }

    public String getTitle() {
        return "UPDATE_SUBSCRIPTION_ALERT";
    }
}

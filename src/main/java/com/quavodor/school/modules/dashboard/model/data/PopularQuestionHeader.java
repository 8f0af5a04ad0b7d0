package com.quavodor.school.modules.dashboard.model.data;

/**
 * Header row for popular questions; type and flow are both 8.
 */
public class PopularQuestionHeader implements DashboardItem {


    @Override
    public int getDashboardItemType() {
        return 8;
    }

    @Override
    public int getDashBoardItemFlow() {
        return 8;
    }

    public String getTitle() {
        return "POPULAR QUESTIONS";
    }
}

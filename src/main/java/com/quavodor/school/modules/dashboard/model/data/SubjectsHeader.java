package com.quavodor.school.modules.dashboard.model.data;

/**
 * Dashboard header row whose item type and flow are both 2.
 */
public class SubjectsHeader implements DashboardItem{

    @Override
    public int getDashboardItemType() {
        return 2;
    }

    @Override
    public int getDashBoardItemFlow() {
        return 2;
    }

    public String getTitle(){
        return "SUBJECTS";
    }
}

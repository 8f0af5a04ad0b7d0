package com.quavodor.school.modules.dashboard.model.data;

public class RecentlyStudiedHeader implements DashboardItem{


    @Override
    public int getDashboardItemType() {
        return 0;
    }

    @Override
    public int getDashBoardItemFlow() {
        return 0;
    }

    public String getTitle() {
        return "RECENTLY STUDIED";
    }
}

/*
 * Dashboard list entry for the subjects section header, reporting the subject-header item type and
 * flow constants and the fixed title SUBJECTS.
 */
package com.quavodor.school.modules.dashboard.model.data;

import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_FLOW;
import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_TYPE;

public class SubjectsHeader implements DashboardItem{

    @Override
    public int getDashboardItemType() {
        return DASHBOARD_ITEM_TYPE.SUBJECT_HEADER;
    }

    @Override
    public int getDashBoardItemFlow() {
        return DASHBOARD_ITEM_FLOW.SUBJECT_HEADER_FLOW;
    }

    public String getTitle(){
        return "SUBJECTS";
    }
}

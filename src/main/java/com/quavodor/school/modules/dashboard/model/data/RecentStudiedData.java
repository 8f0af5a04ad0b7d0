/*
 * Dashboard item and subject-detail item that wraps a list of quick links for the recently studied
 * section. It reports the RECENTLY_STUDIED type and flow to the dashboard, and the constants 1 and
 * 0 as its subject-detail type and flow.
 */
package com.quavodor.school.modules.dashboard.model.data;

import com.quavodor.school.modules.content.model.data.SubjectDetailItem;
import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_FLOW;
import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_TYPE;
import com.quavodor.school.modules.quicklinks.model.data.QuickLinkData;

import java.util.ArrayList;

public class RecentStudiedData implements DashboardItem, SubjectDetailItem {

    /**
     * Starts as an empty list, so the getter returns non-null until a setter replaces the list,
     * possibly with null.
     */
    private ArrayList<QuickLinkData> quickLinkDataArrayList = new ArrayList<>();


    public ArrayList<QuickLinkData> getQuickLinkDataArrayList() {
        return quickLinkDataArrayList;
    }

    public void setQuickLinkDataArrayList(ArrayList<QuickLinkData> quickLinkDataArrayList) {
        this.quickLinkDataArrayList = quickLinkDataArrayList;
    }

    @Override
    public int getDashboardItemType() {
        return DASHBOARD_ITEM_TYPE.RECENTLY_STUDIED;
    }

    @Override
    public int getDashBoardItemFlow() {
        return DASHBOARD_ITEM_FLOW.RECENTLY_STUDIED_FLOW;
    }

    /**
     * Fixed subject-detail type 1 and, below, flow 0; these do not depend on the list contents.
     */
    @Override
    public int getSubjectDetailItemType() {
        return 1;
    }

    @Override
    public int getSubjectDetailItemFlow() {
        return 0;
    }
}

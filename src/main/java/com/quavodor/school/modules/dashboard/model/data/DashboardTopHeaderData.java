/*
 * A dashboard row that groups top-header cards: DashboardTopHeaderItem entries and LiveClassItem
 * entries. The caller picks the row's code through the constructor.
 */
package com.quavodor.school.modules.dashboard.model.data;

import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_TYPE;
import com.quavodor.school.modules.live_class.freemium.model.data.LiveClassItem;

import java.util.ArrayList;

public class DashboardTopHeaderData implements DashboardItem{
    /**
     * The TOP_HEADER_CARDS initializer (12) is always replaced, because the only constructor
     * assigns headerType.
     */
    private int itemType = DASHBOARD_ITEM_TYPE.TOP_HEADER_CARDS;
    /**
     * Both lists start empty rather than null. Each setter replaces the list reference, so a
     * caller may pass null.
     */
    private ArrayList<DashboardTopHeaderItem> dashboardTopHeaderItemArrayList = new ArrayList<>();
    private ArrayList<LiveClassItem> dashboardTopHeaderLiveClassItemArrayList = new ArrayList<>();

    @Override
    public int getDashboardItemType() {
        return itemType;
    }

    /**
     * Returns the same number as the type. For example, new
     * DashboardTopHeaderData(DASHBOARD_ITEM_TYPE.TOP_HEADER_CARDS_FREEMIUM_LIVE_CLASS) reports 23
     * for both type and flow.
     */
    @Override
    public int getDashBoardItemFlow() {
        return itemType;
    }

    public DashboardTopHeaderData(int headerType) {
        itemType = headerType;
    }

    public ArrayList<DashboardTopHeaderItem> getDashboardTopHeaderItemArrayList() {
        return dashboardTopHeaderItemArrayList;
    }

    public void setDashboardTopHeaderItemArrayList(ArrayList<DashboardTopHeaderItem> dashboardTopHeaderItemArrayList) {
        this.dashboardTopHeaderItemArrayList = dashboardTopHeaderItemArrayList;
    }

    public ArrayList<LiveClassItem> getDashboardTopHeaderLiveClassItemArrayList() {
        return dashboardTopHeaderLiveClassItemArrayList;
    }

    public void setDashboardTopHeaderLiveClassItemArrayList(ArrayList<LiveClassItem> dashboardTopHeaderLiveClassItemArrayList) {
        this.dashboardTopHeaderLiveClassItemArrayList = dashboardTopHeaderLiveClassItemArrayList;
    }
}

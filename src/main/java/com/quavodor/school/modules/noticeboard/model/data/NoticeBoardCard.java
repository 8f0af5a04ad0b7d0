/*
 * Groups notice-board entries under one header title for the dashboard. Through DashboardItem it
 * reports the notice-board header flow and header item type. Each NoticeBoardData in its list
 * reports the plain notice-board flow and type, so the card acts as the header row above them. The
 * title starts empty rather than null, and setHeaderTitle returns the card so calls can be
 * chained.
 */
package com.quavodor.school.modules.noticeboard.model.data;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_FLOW;
import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_TYPE;
import com.quavodor.school.modules.dashboard.model.data.DashboardItem;

import java.util.ArrayList;

public class NoticeBoardCard extends AppData implements DashboardItem{
    private String headerTitle = "";
    private int subjectType;
    private ArrayList<NoticeBoardData> noticeBoardDataList = new ArrayList<>();


    public NoticeBoardCard(int subjectType) {
        this.subjectType = subjectType;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public NoticeBoardCard setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
        return this;
    }

    public ArrayList<NoticeBoardData> getNoticeBoardDataList() {
        return noticeBoardDataList;
    }

    public void setNoticeBoardDataList(ArrayList<NoticeBoardData> noticeBoardDataList) {
        this.noticeBoardDataList = noticeBoardDataList;
    }

    @Override
    public int getDashBoardItemFlow() {
        return DASHBOARD_ITEM_FLOW.NOTICE_BOARD_HEADER_FLOW;
    }
    @Override
    public int getDashboardItemType() {
        return DASHBOARD_ITEM_TYPE.NOTICE_BOARD_HEADER;
    }
}

/*
 * A SubjectDetailItem whose type is fixed when it is built and whose flow is always 0, carrying a
 * list of LiveClassItem entries.
 */
package com.quavodor.school.modules.content.model.data;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.live_class.freemium.model.data.LiveClassItem;

import java.io.Serializable;
import java.util.ArrayList;

public class SubjectDetailItemData extends AppData implements Serializable, SubjectDetailItem {
    private int itemType;
    /**
     * Starts empty, so the getter gives a list, not null, unless null is set. The getter returns
     * this same list object.
     */
    private ArrayList<LiveClassItem> dashboardTopHeaderLiveClassItemArrayList = new ArrayList<>();

    /**
     * No setter exists for the type, so it stays as given here.
     */
    public SubjectDetailItemData(int subjectDetailItemType){
        itemType = subjectDetailItemType;
    }

    @Override
    public int getSubjectDetailItemType() {
        return itemType;
    }

    public ArrayList<LiveClassItem> getDashboardTopHeaderLiveClassItemArrayList() {
        return dashboardTopHeaderLiveClassItemArrayList;
    }

    public void setDashboardTopHeaderLiveClassItemArrayList(ArrayList<LiveClassItem> dashboardTopHeaderLiveClassItemArrayList) {
        this.dashboardTopHeaderLiveClassItemArrayList = dashboardTopHeaderLiveClassItemArrayList;
    }

    @Override
    public int getSubjectDetailItemFlow() {
        return 0;
    }
}

/*
 * Represents a list or dashboard header item that carries only a type. The single itemType set in
 * the constructor is returned as the live class type and flow and as the dashboard header type and
 * flow, so new LiveClassData(2) reports 2 for all four.
 */
package com.quavodor.school.modules.live_class.freemium.model.data;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.dashboard.model.data.DashboardTopHeaderItem;

import java.io.Serializable;

public class LiveClassData extends AppData implements Serializable, LiveClassItem, DashboardTopHeaderItem {

    private int itemType;

    public LiveClassData(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getLiveClassItemType() {
        return itemType;
    }

    @Override
    public int getLiveClassItemFlow() {
        return itemType;
    }

    @Override
    public int getDashboardTopHeaderItemType() {
        return itemType;
    }

    @Override
    public int getDashBoardTopHeaderItemFlow() {
        return itemType;
    }
}

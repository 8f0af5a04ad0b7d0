/*
 * Generic dashboard card holding a list of items of any type T; the list starts empty, so the
 * getter is non-null until replaced. The card reports the OFFERS_AND_MORE type and flow 0,
 * whatever T is.
 */
package com.quavodor.school.modules.dashboard.model.data;

import com.quavodor.school.application.model.data.AppData;

import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_TYPE;
import java.util.ArrayList;
import java.util.List;

public class SectionCard<T> extends AppData implements DashboardItem{

    private List<T> sectionItems = new ArrayList<>();

    public List<T> getSectionItems() {
        return sectionItems;
    }

    public void setSectionItems(List<T> sectionItems) {
        this.sectionItems = sectionItems;
    }

    @Override
    public int getDashboardItemType() {
        return DASHBOARD_ITEM_TYPE.OFFERS_AND_MORE;
    }

    @Override
    public int getDashBoardItemFlow() {
        return 0;
    }
}

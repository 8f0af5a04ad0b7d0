/*
 * A stateless dashboard row that returns DASHBOARD_ITEM_TYPE.RATE (19) as both its type and its
 * flow, taking the flow from the type table.
 */
package com.quavodor.school.modules.dashboard.model.data;

import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_TYPE;

public class More_RateCardData implements DashboardItem{
    @Override
    public int getDashboardItemType() {
        return DASHBOARD_ITEM_TYPE.RATE;
    }

    @Override
    public int getDashBoardItemFlow() {
        return DASHBOARD_ITEM_TYPE.RATE;
    }
}

/*
 * A stateless dashboard row that returns DASHBOARD_ITEM_TYPE.BRANDING (28) as both its type and
 * its flow, taking the flow from the type table.
 */
package com.quavodor.school.modules.dashboard.model.data;

import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_TYPE;

public class More_BrandingCardData implements DashboardItem{
    @Override
    public int getDashboardItemType() {
        return DASHBOARD_ITEM_TYPE.BRANDING;
    }

    @Override
    public int getDashBoardItemFlow() {
        return DASHBOARD_ITEM_TYPE.BRANDING;
    }
}

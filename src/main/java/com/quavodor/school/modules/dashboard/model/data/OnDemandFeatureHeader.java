/*
 * A stateless header row with the fixed title "ON DEMAND FEATURE". Its type is
 * ON_DEMAND_FEATURE_HEADER (14) and its flow is ON_DEMAND_FEATURE_HEADER_FLOW (10).
 */
package com.quavodor.school.modules.dashboard.model.data;

import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_FLOW;
import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_TYPE;

public class OnDemandFeatureHeader implements DashboardItem {
    @Override
    public int getDashboardItemType() {
        return DASHBOARD_ITEM_TYPE.ON_DEMAND_FEATURE_HEADER;
    }

    @Override
    public int getDashBoardItemFlow() {
        return DASHBOARD_ITEM_FLOW.ON_DEMAND_FEATURE_HEADER_FLOW;
    }

    public String getTitle(){
        return "ON DEMAND FEATURE";
    }
}

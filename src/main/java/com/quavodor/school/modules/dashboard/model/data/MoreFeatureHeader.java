/*
 * A stateless header row with the fixed title "MORE". Its type is MORE_FEATURE_HEADER (17) and its
 * flow is DASHBOARD_ITEM_FLOW.NOTICE_BOARD_HEADER_FLOW (17).
 */
package com.quavodor.school.modules.dashboard.model.data;

import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_FLOW;
import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_TYPE;

public class MoreFeatureHeader implements DashboardItem {
    @Override
    public int getDashboardItemType() {
        return DASHBOARD_ITEM_TYPE.MORE_FEATURE_HEADER;
    }

    @Override
    public int getDashBoardItemFlow() {
        return DASHBOARD_ITEM_FLOW.NOTICE_BOARD_HEADER_FLOW;
    }

    public String getTitle(){
        return "MORE";
    }
}

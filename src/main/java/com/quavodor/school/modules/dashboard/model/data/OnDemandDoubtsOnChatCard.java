/*
 * A stateless dashboard row. It reports DASHBOARD_ITEM_TYPE.ON_DEMAND_DOC (15) as its type and
 * DASHBOARD_ITEM_FLOW.ON_DEMAND_DOC_FLOW (11) as its flow.
 */
package com.quavodor.school.modules.dashboard.model.data;

import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_FLOW;
import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_TYPE;

public class OnDemandDoubtsOnChatCard implements DashboardItem {
    @Override
    public int getDashboardItemType() {
        return DASHBOARD_ITEM_TYPE.ON_DEMAND_DOC;
    }

    @Override
    public int getDashBoardItemFlow() {
        return DASHBOARD_ITEM_FLOW.ON_DEMAND_DOC_FLOW;
    }
}

/*
 * A stateless dashboard row. Its type is DASHBOARD_ITEM_TYPE.SHARE (18) and its flow is
 * DASHBOARD_ITEM_FLOW.NOTICE_BOARD_FLOW, which is also 18.
 */
package com.quavodor.school.modules.dashboard.model.data;

import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_FLOW;
import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_TYPE;

public class More_ShareCardData implements DashboardItem{
    @Override
    public int getDashboardItemType() {
        return DASHBOARD_ITEM_TYPE.SHARE;
    }

    @Override
    public int getDashBoardItemFlow() {
        return DASHBOARD_ITEM_FLOW.NOTICE_BOARD_FLOW;
    }
}

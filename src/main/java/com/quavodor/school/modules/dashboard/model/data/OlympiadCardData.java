/*
 * A stateless top-header card. Its type is TOP_HEADER_ITEM_TYPE.OLYMPIAD (0) and its flow is
 * TOP_HEADER_ITEM_FLOW.OLYMPIAD (6), two numbers from separate tables.
 */
package com.quavodor.school.modules.dashboard.model.data;

import com.quavodor.school.modules.dashboard.model.constants.TOP_HEADER_ITEM_FLOW;
import com.quavodor.school.modules.dashboard.model.constants.TOP_HEADER_ITEM_TYPE;

public class OlympiadCardData implements DashboardTopHeaderItem{

    @Override
    public int getDashboardTopHeaderItemType() {
        return TOP_HEADER_ITEM_TYPE.OLYMPIAD;
    }

    @Override
    public int getDashBoardTopHeaderItemFlow() {
        return TOP_HEADER_ITEM_FLOW.OLYMPIAD;
    }
}

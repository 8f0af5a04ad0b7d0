/*
 * A stateless top-header card. It reports TOP_HEADER_ITEM_TYPE.AITS_JEE_PREP (5) as its type and
 * TOP_HEADER_ITEM_FLOW.AITS_JEE_PREP (3) as its flow.
 */
package com.quavodor.school.modules.dashboard.model.data;

import com.quavodor.school.modules.dashboard.model.constants.TOP_HEADER_ITEM_FLOW;
import com.quavodor.school.modules.dashboard.model.constants.TOP_HEADER_ITEM_TYPE;

public class AITSJeeCard implements DashboardTopHeaderItem{

    @Override
    public int getDashboardTopHeaderItemType() {
        return TOP_HEADER_ITEM_TYPE.AITS_JEE_PREP;
    }

    @Override
    public int getDashBoardTopHeaderItemFlow() {
        return TOP_HEADER_ITEM_FLOW.AITS_JEE_PREP;
    }
}

/*
 * A stateless top-header card. It reports TOP_HEADER_ITEM_TYPE.AITS_NEET_PREP (6) as its type and
 * TOP_HEADER_ITEM_FLOW.AITS_NEET_PREP (4) as its flow.
 */
package com.quavodor.school.modules.dashboard.model.data;

import com.quavodor.school.modules.dashboard.model.constants.TOP_HEADER_ITEM_FLOW;
import com.quavodor.school.modules.dashboard.model.constants.TOP_HEADER_ITEM_TYPE;

public class AITSNeetCard implements DashboardTopHeaderItem{
    @Override
    public int getDashboardTopHeaderItemType() {
        return TOP_HEADER_ITEM_TYPE.AITS_NEET_PREP;
    }

    @Override
    public int getDashBoardTopHeaderItemFlow() {
        return TOP_HEADER_ITEM_FLOW.AITS_NEET_PREP;
    }
}

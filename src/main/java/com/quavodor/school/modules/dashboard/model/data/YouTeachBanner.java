/*
 * Top-header dashboard item for the YouTeach card, reporting the YOU_TEACH_CARD constant from both
 * the top-header type group and the top-header flow group.
 */
package com.quavodor.school.modules.dashboard.model.data;

import com.quavodor.school.modules.dashboard.model.constants.TOP_HEADER_ITEM_FLOW;
import com.quavodor.school.modules.dashboard.model.constants.TOP_HEADER_ITEM_TYPE;

public class YouTeachBanner implements DashboardTopHeaderItem {

    @Override
    public int getDashboardTopHeaderItemType() {
        return TOP_HEADER_ITEM_TYPE.YOU_TEACH_CARD;
    }

    @Override
    public int getDashBoardTopHeaderItemFlow() {
        return TOP_HEADER_ITEM_FLOW.YOU_TEACH_CARD;
    }
}

/*
 * A stateless top-header card. It reports TOP_HEADER_ITEM_TYPE.BOARD_EXAM_PREP (4) as its type and
 * TOP_HEADER_ITEM_FLOW.BOARD_EXAM_PREP (2) as its flow.
 */
package com.quavodor.school.modules.dashboard.model.data;

import com.quavodor.school.modules.dashboard.model.constants.TOP_HEADER_ITEM_FLOW;
import com.quavodor.school.modules.dashboard.model.constants.TOP_HEADER_ITEM_TYPE;

public class BoardExamPrepCard implements DashboardTopHeaderItem {
    @Override
    public int getDashboardTopHeaderItemType() {
        return TOP_HEADER_ITEM_TYPE.BOARD_EXAM_PREP;
    }

    @Override
    public int getDashBoardTopHeaderItemFlow() {
        return TOP_HEADER_ITEM_FLOW.BOARD_EXAM_PREP;
    }
}

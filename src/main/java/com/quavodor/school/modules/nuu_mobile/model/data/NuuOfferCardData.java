/*
 * Marks the offer card's dashboard entry by the fixed item type 11 and flow 14, with no state.
 */
package com.quavodor.school.modules.nuu_mobile.model.data;

import com.quavodor.school.modules.dashboard.model.data.DashboardItem;

public class NuuOfferCardData implements DashboardItem {

    @Override
    public int getDashboardItemType() {
        return 11;
    }

    @Override
    public int getDashBoardItemFlow() {
        return 14;
    }
}

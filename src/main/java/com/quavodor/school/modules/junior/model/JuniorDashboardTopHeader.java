/*
 * Marks the junior top header as a dashboard item by returning fixed type and flow codes from the
 * two DashboardItem methods.
 */
package com.quavodor.school.modules.junior.model;

import com.quavodor.school.modules.dashboard.model.data.DashboardItem;

public class JuniorDashboardTopHeader implements DashboardItem {

	@Override
	public int getDashboardItemType() {
		return 13;
	}	
	
	@Override
	public int getDashBoardItemFlow() {
		return 16;
	}
}

/*
 * Wraps the list of TrendingData entries for one trending-search response.
 */
package com.quavodor.school.modules.search.model.data;

import com.quavodor.school.application.model.data.AppData;

import java.util.List;

@SuppressWarnings("serial")
public class TrendingSearchResult extends AppData  {
	
	public List<TrendingData> getTrendingDataList() {
		return trendingDataList;
	}
	public void setTrendingDataList(List<TrendingData> trendingDataList) {
		this.trendingDataList = trendingDataList;
	}
	/**
	 * Package-private, so classes in this package can read or replace the list without going
	 * through the accessors.
	 */
	List<TrendingData> trendingDataList;

}

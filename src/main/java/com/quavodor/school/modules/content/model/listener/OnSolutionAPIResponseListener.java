/*
 * Callback that receives either parsed search result data on success or an error message on
 * failure.
 */
package com.quavodor.school.modules.content.model.listener;

import com.quavodor.school.modules.search.model.data.SearchResultGenericData;

public interface OnSolutionAPIResponseListener {
	

	void onSolutionSuccessResponse(SearchResultGenericData searchResultGenericData);
	void onSolutionErrorResponse(String message);

}

/*
 * Carries the outcome of a search API call: a result code, an error message and the raw response
 * text. setErrorMessage overrides the AppData method and returns this, so a caller can set the
 * message and pass the object on in one expression. The message stays null until it is set.
 */
package com.quavodor.school.modules.search.model.data;

import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.data.AppData;

import java.io.Serializable;

public class SearchResultGenericData extends AppData implements Serializable {
    private static final long serialVersionUID = -2614736686564416211L;
    private String response;
    private String errorMessage = null;
    private CommonConstants.API_CALL_RESULT searchCallResponseCode;

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public SearchResultGenericData setErrorMessage(String error) {
        this.errorMessage = error;
        return this;
    }

    public CommonConstants.API_CALL_RESULT getSearchCallResponseCode() {
        return searchCallResponseCode;
    }

    public void setSearchCallResponseCode(CommonConstants.API_CALL_RESULT searchCallResponseCode) {
        this.searchCallResponseCode = searchCallResponseCode;
    }

    public void setResponse(String response) {
        this.response = response;
    }

}

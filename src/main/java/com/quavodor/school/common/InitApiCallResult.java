/*
 * Carries the outcome of an init API call back to its caller as one immutable pair.
 */
package com.quavodor.school.common;

import com.quavodor.school.application.constants.CommonConstants;

/**
 * Outcome of an init API call: the result code and the server's message.
 */
public class InitApiCallResult {

    /**
     * Both fields are final and set only by the constructor; either may be null.
     */
    private final CommonConstants.API_CALL_RESULT result;
    private final String message;

    public InitApiCallResult(CommonConstants.API_CALL_RESULT result, String message) {
        this.result = result;
        this.message = message;
    }

    public CommonConstants.API_CALL_RESULT getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}

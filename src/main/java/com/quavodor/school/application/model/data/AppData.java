/*
 * Wraps a result payload together with its error state. succeeded starts true, and either error
 * setter turns it false; no setter turns it back to true. Setters return this so calls can be
 * chained.
 */
package com.quavodor.school.application.model.data;

import com.quavodor.school.modules.onlinetution.model.data.CardTypeData;

import java.io.Serializable;

public class AppData extends CardTypeData implements Serializable {

    private Object data;
    private boolean succeeded = true;
    private int errorCode;
    private String errorMessage;

    public Object getData() {
        return data;
    }

    /**
     * setData leaves succeeded unchanged, so data can be attached to a failed result as well.
     */
    public AppData setData(Object data) {
        this.data = data;
        return this;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public AppData setErrorCode(int errorCode) {
        succeeded = false;
        this.errorCode = errorCode;
        return this;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public AppData setErrorMessage(String errorMessage) {
        succeeded = false;
        this.errorMessage = errorMessage;
        return this;
    }
}

/*
 * Carries an enroll status string, an int position and a toast flag, each only stored and returned
 * by its accessors, with no checks and with Java's defaults of null, 0 and false until set.
 */
package com.quavodor.school.modules.live_class.freemium.model.data;

import com.quavodor.school.application.model.data.AppData;

public class EnrollMe extends AppData {
    private boolean isShowToastMsg;
    private String enrollStatus;
    private int position;

    public int getPosition() {
        return position;
    }

    public String getEnrollStatus() {
        return enrollStatus;
    }

    public boolean isShowToastMsg() {
        return isShowToastMsg;
    }

    public void setShowToastMsg(boolean showToastMsg) {
        isShowToastMsg = showToastMsg;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setEnrollStatus(String enrollStatus) {
        this.enrollStatus = enrollStatus;
    }
}

/*
 * Groups an SLO's id, title, flow value, progress and color into one AppData object; unlike the
 * other models here, it is not Parcelable and has no no-argument constructor.
 */
package com.quavodor.school.modules.challenge.model.data;

import com.quavodor.school.application.model.data.AppData;

public class SloProgressData extends AppData {
    private int flow, sloProgress, sloColor;
    private String title, sloId;

    /**
     * Arguments come in a different order from the field declarations: sloId, title, then the
     * three ints flow, sloProgress and sloColor, so swapping two of the ints still compiles.
     */
    public SloProgressData(String sloId, String title,int flow, int sloProgress, int sloColor) {
        this.sloId = sloId;
        this.title = title;
        this.flow = flow;
        this.sloProgress = sloProgress;
        this.sloColor = sloColor;
    }

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public int getSloProgress() {
        return sloProgress;
    }

    public void setSloProgress(int sloProgress) {
        this.sloProgress = sloProgress;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSloId() {
        return sloId;
    }

    public void setSloId(String sloId) {
        this.sloId = sloId;
    }

    public int getSloColor() {
        return sloColor;
    }

    public void setSloColor(int sloColor) {
        this.sloColor = sloColor;
    }
}

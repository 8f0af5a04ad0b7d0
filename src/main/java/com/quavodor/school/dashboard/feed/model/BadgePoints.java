/*
 * Gson-mapped badge counts for one entry, with each server JSON key bound to an int field.
 * getTotalBadgePoints adds all eight categories. A category missing from the JSON keeps the int
 * default of 0.
 */
package com.quavodor.school.dashboard.feed.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BadgePoints implements Serializable{

    /**
     * Gson binds the JSON key in SerializedName to this field, so the key must match the server's
     * spelling exactly.
     */
    @SerializedName("DEDICATED")
    private int mDedicated;

    @SerializedName("STUDIOUS")
    private int mStudious;

    @SerializedName("FUN_LEARNER")
    private int mFunLearner;

    @SerializedName("POPULAR")
    private int mPopular;

    @SerializedName("ENLIGHTENED")
    private int mEnlightened;

    @SerializedName("ENTHUSIAST")
    private int mEnthusiast;

    @SerializedName("WELL_CONNECTED")
    private int mWellConnected;

    @SerializedName("AUTOBIOGRAPHER")
    private int mAutoBiographer;

    /**
     * Filled only through setAdditionalProperty in this class and not counted in
     * getTotalBadgePoints.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public int getDedicated() {
        return mDedicated;
    }

    /**
     * Returns the studious count despite the getter's spelling.
     */
    public int getStudios() {
        return mStudious;
    }

    public int getFunLearner() {
        return mFunLearner;
    }

    public int getPopular() {
        return mPopular;
    }

    public int getEnlightened() {
        return mEnlightened;
    }

    public int getEnthusiast() {
        return mEnthusiast;
    }

    public int getWellConnected() {
        return mWellConnected;
    }

    public int getAutoBiographer() {
        return mAutoBiographer;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * Plain int addition of the eight counts. For example, dedicated 2 and popular 3 with all
     * others 0 gives 5.
     */
    public int getTotalBadgePoints(){
        int points = getDedicated() + getStudios() + getFunLearner() + getPopular() + getEnlightened() +
                            getEnthusiast() + getWellConnected() +  getAutoBiographer();

        return points;
    }

}

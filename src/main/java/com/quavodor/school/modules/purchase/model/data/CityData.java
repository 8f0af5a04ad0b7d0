/*
 * Holds one city's id and name together with the id of the state it belongs to. The constructor
 * sets only the state id, and every setter returns this, so a city can be built in one chained
 * expression.
 */
package com.quavodor.school.modules.purchase.model.data;

public class CityData {
    private int cityId;
    private String cityName;
    private int StateId;

    public CityData(int stateId) {
        StateId = stateId;
    }

    public int getCityId() {
        return cityId;
    }

    public CityData setCityId(int cityId) {
        this.cityId = cityId;
        return this;
    }

    public int getStateId() {
        return StateId;
    }

    public CityData setStateId(int stateId) {
        StateId = stateId;
        return this;
    }

    public String getCityName() {
        return cityName;
    }

    public CityData setCityName(String cityName) {
        this.cityName = cityName;
        return this;
    }
}

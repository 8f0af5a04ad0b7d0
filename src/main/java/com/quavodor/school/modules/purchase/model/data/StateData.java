/*
 * Holds one state's id and name with the id of its country. The constructor takes only the country
 * id, leaving the state id at 0 and the name null until the setters fill them in; each setter
 * returns this for chaining.
 */
package com.quavodor.school.modules.purchase.model.data;

public class StateData {
    private int stateId;
    private String StateName;
    private int countryId;

    public StateData(int countryId) {
        this.countryId = countryId;
    }

    public int getStateId() {
        return stateId;
    }

    public StateData setStateId(int stateId) {
        this.stateId = stateId;
        return this;
    }

    public String getStateName() {
        return StateName;
    }

    public StateData setStateName(String stateName) {
        StateName = stateName;
        return this;
    }

    public int getCountryId() {
        return countryId;
    }

    public StateData setCountryId(int countryId) {
        this.countryId = countryId;
        return this;
    }
}

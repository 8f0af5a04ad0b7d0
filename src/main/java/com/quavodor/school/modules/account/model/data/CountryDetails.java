/*
 * Serializable set of three strings. The no-argument constructor lets callers fill it with
 * setters, and the three-argument constructor sets all fields at once.
 */
package com.quavodor.school.modules.account.model.data;

import java.io.Serializable;

/**
 * One entry of the dialling-code list: country name, dial code such as "+91" and the two-letter
 * country code. It travels between the screens and PickCountryActivity as a serializable extra.
 */
public class CountryDetails implements Serializable {

    private String countryName;
    private String countryDialCode;
    private String countryCode;

    /**
     * Leaves all three fields null until the setters run.
     */
    public CountryDetails() {
    }

    /**
     * Arguments go in the order name, dial code, country code. Swapping the last two still
     * compiles because all three are Strings.
     */
    public CountryDetails(String countryName, String countryDialCode, String countryCode) {
        this.countryName = countryName;
        this.countryDialCode = countryDialCode;
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryDialCode() {
        return countryDialCode;
    }

    public void setCountryDialCode(String countryDialCode) {
        this.countryDialCode = countryDialCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}

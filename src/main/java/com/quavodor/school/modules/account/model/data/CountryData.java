/*
 * Holder extending AppData for the country lookup answer. Every field, including the ids and the
 * active flag, is a String kept exactly as received, so callers compare text rather than numbers
 * or booleans.
 */
package com.quavodor.school.modules.account.model.data;

import com.quavodor.school.application.model.data.AppData;

/**
 * The country that the server finds for the device's IP address. The screens preselect the
 * matching country of the dialling-code list by countryCode.
 */
public class CountryData extends AppData {

    private String ipAddress;
    private String countryId;
    private String countryName;
    /**
     * The value the screens match against the dialling-code list; it is null until set.
     */
    private String countryCode;
    /**
     * A String, not a boolean, so any check must compare it with the text the server sends.
     */
    private String isActive;
    private String geoIpId;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getGeoIpId() {
        return geoIpId;
    }

    public void setGeoIpId(String geoIpId) {
        this.geoIpId = geoIpId;
    }
}

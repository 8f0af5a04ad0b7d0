/*
 * Holds a latitude and longitude as boxed Doubles that may be null; each setter returns the same
 * instance so calls can be chained.
 */
package com.quavodor.school.modules.app_init_auth.model.data;

import com.quavodor.school.application.model.data.AppData;

public class MnLocation extends AppData {
    private Double latitude;
    private Double longitude;


    public Double getLatitude() {
        return latitude;
    }

    public MnLocation setLatitude(Double latitude) {
        this.latitude = latitude;
        return this;
    }

    public Double getLongitude() {
        return longitude;
    }

    public MnLocation setLongitude(Double longitude) {
        this.longitude = longitude;
        return this;
    }
}

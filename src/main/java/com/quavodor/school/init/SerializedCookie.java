/*
 * Copies name, value, domain, path and expiry from an Apache HttpClient Cookie into final fields
 * when it is built, so the object can be written with Java serialization. After that only the
 * getters read the values back; nothing changes them.
 */
package com.quavodor.school.init;

import org.apache.http.cookie.Cookie;

import java.io.Serializable;
import java.util.Date;

/**
 * The parts of an HTTP cookie that the app keeps across restarts, in a serializable form.
 */
public class SerializedCookie implements Serializable {

    /**
     * Fixed so that stored copies stay readable after the class is recompiled. Changing it makes
     * earlier copies fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 5327445113190674523L;

    private final String name;
    private final String value;
    private final String domain;
    private final String path;
    /**
     * Null for a cookie that has no expiry date, since it holds whatever getExpiryDate returned.
     */
    private final Date expireDate;

    public SerializedCookie(Cookie cookie) {
        this.name = cookie.getName();
        this.value = cookie.getValue();
        this.domain = cookie.getDomain();
        this.path = cookie.getPath();
        this.expireDate = cookie.getExpiryDate();
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getDomain() {
        return domain;
    }

    public String getPath() {
        return path;
    }

    public Date getExpireDate() {
        return expireDate;
    }
}

/*
 * Result codes from checking the device IMEI against the offer.
 */
package com.quavodor.school.modules.nuu_mobile;

public interface IMEI_VERIFICATION_CODE {
    int INVALID = 0;
    int VALID = 1;
    int ALREADY_AVAILED = 2;

}

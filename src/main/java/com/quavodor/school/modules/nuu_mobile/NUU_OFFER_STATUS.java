/*
 * Codes that record what the user did with the device offer.
 */
package com.quavodor.school.modules.nuu_mobile;

public interface NUU_OFFER_STATUS {
    int NOT_EXECUTED = 0;
    int EXECUTED_ACTIVATED = 1;
    int EXECUTED_NOT_ALLOWED = 2;
    int SKIPPED = 3;
}

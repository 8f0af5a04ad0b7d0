/*
 * Integer codes for how a purchase is paid: one-time (0) or monthly (1).
 */
package com.quavodor.school.modules.purchase;

public interface PAYMENT_TYPE {
    int ONE_TIME = 0;
    int MONTHLY = 1;
}

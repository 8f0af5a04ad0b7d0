/*
 * Integer codes for payment gateways, with a separate code for one gateway's subscription flow.
 */
package com.quavodor.school.modules.purchase;

public interface PAYMENT_GATEWAY {
    int PAY_TM = 1;
    int RAZOR_PAYMENT_GATEWAY = 2;
    int RAZOR_PAYMENT_GATEWAY_SUBSCRIPTION = 3;
}

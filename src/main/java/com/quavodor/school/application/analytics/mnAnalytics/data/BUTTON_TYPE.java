/*
 * String button labels, each identical to its own constant name and paired with the same-named
 * code in BUTTON_ID.
 */
package com.quavodor.school.application.analytics.mnAnalytics.data;

public interface BUTTON_TYPE {
    String SC_CREDIT_CARD = "SC_CREDIT_CARD";
    String SC_DEBIT_CARD = "SC_DEBIT_CARD";
    String SC_NETBANKING = "SC_NETBANKING";
    String SC_PAYTM = "SC_PAYTM";
    String SC_WALLET = "SC_WALLET";
    String CHAT = "CHAT";
    String CALL_US = "CALL_US";
}

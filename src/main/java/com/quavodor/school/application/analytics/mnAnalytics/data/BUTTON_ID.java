/*
 * Numeric button codes, each paired with the same-named string in BUTTON_TYPE.
 */
package com.quavodor.school.application.analytics.mnAnalytics.data;

public interface BUTTON_ID {
    int SC_CREDIT_CARD = 36;
    int SC_DEBIT_CARD = 37;
    int SC_NETBANKING = 38;
    int SC_PAYTM = 39;
    int SC_WALLET = 40;
    int CHAT = 51;
    int CALL_US = 52;
}

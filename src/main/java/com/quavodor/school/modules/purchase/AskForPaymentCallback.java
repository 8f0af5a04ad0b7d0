/*
 * Single-method callback through which an implementer receives a Bundle when payment is requested.
 */
package com.quavodor.school.modules.purchase;

import android.os.Bundle;

public interface AskForPaymentCallback {
    void askForPayment(Bundle bundle);
}

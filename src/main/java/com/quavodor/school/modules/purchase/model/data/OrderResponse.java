/*
 * Carries the five string ids returned when an order is created. It has no persistence
 * annotations, so it lives only in memory while the payment step uses it. Nothing here checks
 * which ids are present, so readers must handle null for any id the answer left out.
 */
package com.quavodor.school.modules.purchase.model.data;

import com.quavodor.school.application.model.data.AppData;

/**
 * The answer to creating an order: the ids that the payment step sends to the gateway and back to
 * the server.
 */
public class OrderResponse extends AppData {

    /**
     * All ids are Strings, and any id that is never set stays null.
     */
    private String orderId;
    private String orderPaymentId;
    private String bookingId;
    private String paymentId;
    private String razorPaySubscriptionId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderPaymentId() {
        return orderPaymentId;
    }

    public void setOrderPaymentId(String orderPaymentId) {
        this.orderPaymentId = orderPaymentId;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getRazorPaySubscriptionId() {
        return razorPaySubscriptionId;
    }

    public void setRazorPaySubscriptionId(String razorPaySubscriptionId) {
        this.razorPaySubscriptionId = razorPaySubscriptionId;
    }
}

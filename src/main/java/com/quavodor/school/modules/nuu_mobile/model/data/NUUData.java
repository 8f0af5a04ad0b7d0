/*
 * Holds what the parser reads from the device offer check and free-trial activation responses, on
 * top of the error code and message fields inherited from AppData. A check response fills
 * verificationCode, then either alreadyTakenForGrade (code 2) or trialPeriod (code 1). An
 * activation response also fills isActivated and, when that is true, the coupon fields.
 */
package com.quavodor.school.modules.nuu_mobile.model.data;

import com.quavodor.school.application.model.data.AppData;

public class NUUData extends AppData {

    /**
     * Parsed from the response's "verification" string, with 0 passed as the fallback value; 1 and
     * 2 are the values the parser branches on.
     */
    private int verificationCode;

    private boolean isActivated;

    private String couponCode;

    private int couponDiscountValue;

    /**
     * Epoch milliseconds for midnight of the "yyyy-MM-dd" expiry in the default time zone; stays 0
     * when the expiry is absent or fails to parse.
     */
    private long couponExpiryDate;

    private String alreadyTakenForGrade;

    private String trialPeriod;

    /**
     * The same expiry re-rendered with the "MMM dd, yyyy" pattern for display; stays null in the
     * cases where couponExpiryDate stays 0.
     */
    private String couponExpiryDateFormatted;

    public String getCouponExpiryDateFormatted() {
        return couponExpiryDateFormatted;
    }

    public void setCouponExpiryDateFormatted(String couponExpiryDateFormatted) {
        this.couponExpiryDateFormatted = couponExpiryDateFormatted;
    }

    public String getTrialPeriod() {
        return trialPeriod;
    }

    public void setTrialPeriod(String trialPeriod) {
        this.trialPeriod = trialPeriod;
    }

    public String getAlreadyTakenForGrade() {
        return alreadyTakenForGrade;
    }

    public void setAlreadyTakenForGrade(String alreadyTakenForGrade) {
        this.alreadyTakenForGrade = alreadyTakenForGrade;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public int getCouponDiscountValue() {
        return couponDiscountValue;
    }

    public void setCouponDiscountValue(int couponDiscountValue) {
        this.couponDiscountValue = couponDiscountValue;
    }

    public long getCouponExpiryDate() {
        return couponExpiryDate;
    }

    public void setCouponExpiryDate(long couponExpiryDate) {
        this.couponExpiryDate = couponExpiryDate;
    }

    public boolean isActivated() {
        return isActivated;
    }

    public void setActivated(boolean activated) {
        isActivated = activated;
    }

    public int getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(int verificationCode) {
        this.verificationCode = verificationCode;
    }
}

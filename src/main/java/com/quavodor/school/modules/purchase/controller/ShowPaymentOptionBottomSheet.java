/*
 * Shows a bottom sheet of five payment methods and reports the chosen one as an int code through
 * PaymentOptionCallback, then closes. The product is read from the arguments when the dialog is
 * set up. A product type set through setProductType takes priority; if none was set, the product's
 * own type is used. Only when the product type is 1 does a tap also send a tracking event.
 */
package com.quavodor.school.modules.purchase.controller;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quavodor.school.R;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.modules.purchase.model.data.MicroProduct;

public class ShowPaymentOptionBottomSheet extends BottomSheetDialogFragment {

    private BottomSheetBehavior mBottomSheetBehavior;
    private PaymentOptionCallback paymentOptionCallback;
    private MicroProduct product;
    /**
     * A value of 0 means not set; setupDialog then fills it from the product's own type.
     */
    private int productType;

    public void setPaymentOptionCallback(PaymentOptionCallback paymentOptionCallback) {
        this.paymentOptionCallback = paymentOptionCallback;
    }

    /**
     * Must be called before the dialog is set up for this value to override the product's type.
     */
    public void setProductType(int productType) {
        this.productType = productType;
    }

    public static ShowPaymentOptionBottomSheet newInstance(MicroProduct microProduct) {
        Bundle bundle = new Bundle();
        // With a null product the "product" key is absent, product stays null, and credit card
        // falls back to code 2.
        if (microProduct != null) {
            bundle.putParcelable("product", microProduct);
        }
        ShowPaymentOptionBottomSheet bottomSheet = new ShowPaymentOptionBottomSheet();
        bottomSheet.setArguments(bundle);
        return bottomSheet;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Inflated without a parent; setContentView attaches it, which is what makes getParent
        // work a few lines below.
        final View contentView = View.inflate(getContext(), R.layout.e_payment_option, null);
        dialog.setContentView(contentView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            product = bundle.getParcelable("product");
            if (product != null && productType == 0) {
                productType = product.getProductType();
            }
        }
        TextView tvCreditCard = contentView.findViewById(R.id.tvCreditCard);
        TextView tvDebitCard = contentView.findViewById(R.id.tvDebitCard);
        TextView tvNetBanking = contentView.findViewById(R.id.tvNetBanking);
        TextView tvWallet = contentView.findViewById(R.id.tvWallet);
        TextView tvPaytm = contentView.findViewById(R.id.tvPaytm);

        tvCreditCard.setOnClickListener(itemSelectListener);
        tvDebitCard.setOnClickListener(itemSelectListener);
        tvNetBanking.setOnClickListener(itemSelectListener);
        tvWallet.setOnClickListener(itemSelectListener);
        tvPaytm.setOnClickListener(itemSelectListener);
        // The parent is the sheet container, and its layout params are cast to CoordinatorLayout
        // params so its attached behavior can be read.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent())
                .getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof BottomSheetBehavior) {
            mBottomSheetBehavior = (BottomSheetBehavior) behavior;
            // Height is only known after layout. The listener removes itself, so the peek height
            // is set once to the full content height and the whole list is visible without
            // dragging.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int height = contentView.getMeasuredHeight();
                    mBottomSheetBehavior.setPeekHeight(height);
                }
            });
        }
    }

    private View.OnClickListener itemSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a callback a tap does nothing and the sheet stays open.
            if (paymentOptionCallback != null) {
                // Codes are 1 for tvPaytm, 2 for net banking, debit card, wallet and credit card,
                // and 3 for credit card on a subscription product; an unmatched view id keeps 0.
                int paymentOption = 0;
                switch (v.getId()) {
                    case R.id.tvNetBanking:
                        paymentOption = 2;
                        // Each option sends its own button id (36 to 40) and type string, but only
                        // when productType is 1.
                        if (productType == 1) {
                            InternalTrackingManager.getInstance().sendInternalTracking(
                                    InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("BUTTON_CLICK")
                                            .setButtonId(38)
                                            .setBtype("SC_NETBANKING")
                            );
                        }
                        break;
                    case R.id.tvCreditCard:
                        paymentOption = 2;
                        // For example, a subscription type of "1" turns credit card into 3, while
                        // any other value keeps 2.
                        if (product != null && product.getSubscriptionType().equals("1")) {
                            paymentOption = 3;
                        }
                        if (productType == 1) {
                            InternalTrackingManager.getInstance().sendInternalTracking(
                                    InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("BUTTON_CLICK")
                                            .setButtonId(36)
                                            .setBtype("SC_CREDIT_CARD")
                            );
                        }
                        break;
                    case R.id.tvDebitCard:
                        paymentOption = 2;
                        if (productType == 1) {
                            InternalTrackingManager.getInstance().sendInternalTracking(
                                    InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("BUTTON_CLICK")
                                            .setButtonId(37)
                                            .setBtype("SC_DEBIT_CARD")
                            );
                        }
                        break;
                    case R.id.tvWallet:
                        paymentOption = 2;
                        if (productType == 1) {
                            InternalTrackingManager.getInstance().sendInternalTracking(
                                    InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("BUTTON_CLICK")
                                            .setButtonId(40)
                                            .setBtype("SC_WALLET")
                            );
                        }
                        break;
                    case R.id.tvPaytm:
                        paymentOption = 1;
                        if (productType == 1) {
                            InternalTrackingManager.getInstance().sendInternalTracking(
                                    InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("BUTTON_CLICK")
                                            .setButtonId(39)
                                            .setBtype("SC_PAYTM")
                            );
                        }
                        break;
                }
                // The callback runs before dismiss, so the listener gets the choice while the
                // sheet is still attached.
                paymentOptionCallback.onPaymentOptionSelection(paymentOption);
                dismiss();
            }
        }
    };

    /**
     * Receives the 0 to 3 code computed in itemSelectListener.
     */
    public interface PaymentOptionCallback {
        void onPaymentOptionSelection(int paymentOption);
    }
}

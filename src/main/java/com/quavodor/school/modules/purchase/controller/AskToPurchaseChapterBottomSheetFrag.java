/*
 * Shows a bottom-sheet offer to buy one chapter, using the product held by the application
 * singleton and the chapter name and feature list from the host activity's intent extras. The Pay
 * button opens the payment-option sheet through Utils and logs add-to-cart events. The chosen
 * option comes back through onPaymentOptionSelection, which starts CreateOrderActivity for result
 * with request code 7707. onActivityResult passes that result to handlePaymentResponse. Result 3
 * shows a dialog, then after two seconds reopens ChapterFeaturesActivity with access granted and
 * finishes the current one. Result 4 shows a different dialog and hides it after two seconds.
 */
package com.quavodor.school.modules.purchase.controller;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.content.controller.activities.ChapterFeaturesActivity;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.purchase.model.data.MicroProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the option callback so the sheet opened in showPaymentOptions can report the chosen
 * option back to this fragment.
 */
public class AskToPurchaseChapterBottomSheetFrag extends BottomSheetDialogFragment implements ShowPaymentOptionBottomSheet.PaymentOptionCallback{

    private TextView tvStrike, tvJust, tvMonth, tvChapterName;
    private Button btnPayNow;
    private LinearLayout llConcept, llTest, llRevision;
    /**
     * Read once in setupDialog; setValuesInView and showPaymentOptions do nothing when it is null.
     */
    private MicroProduct product;

    /**
     * The arguments bundle stays empty; all displayed data comes from the application and the host
     * activity's intent.
     */
    public static AskToPurchaseChapterBottomSheetFrag newInstance() {
        Bundle args = new Bundle();
        AskToPurchaseChapterBottomSheetFrag fragment = new AskToPurchaseChapterBottomSheetFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // Order matters: fields must be bound by initViews before the click listener and
        // setValuesInView use them, and init runs after setContentView because it reads the layout
        // params of the view's parent.
        super.setupDialog(dialog, style);
        final View view = View.inflate(getContext(), R.layout.fragment_purchase_chapter, null);
        dialog.setContentView(view);
        product = QuavodorApplication.getInstance().getChapterMicroProduct();

        initViews(view);
        btnPayNow.setOnClickListener(view1 -> showPaymentOptions());
        setValuesInView();
        init(view);

    }

    /**
     * Casts the parent's layout params to CoordinatorLayout.LayoutParams and adjusts the sheet
     * only when that parent's behavior is a BottomSheetBehavior.
     */
    private void init(final View view) {
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            mBottomSheetBehavior = (BottomSheetBehavior) behavior;
            // Once laid out, peek at the full content height
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on the first call, so the peek height is set once from the first
                    // measured height rather than on every later layout pass.
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int halfHeight = view.getMeasuredHeight();

                    mBottomSheetBehavior.setPeekHeight(halfHeight);
                }
            });
        }
    }

    /**
     * Stays null unless init finds a BottomSheetBehavior on the parent.
     */
    BottomSheetBehavior mBottomSheetBehavior;

    private void setValuesInView() {
        if (product != null) {
            // The struck-through price is shown only when it is above zero; otherwise tvStrike
            // keeps whatever text the layout gives it.
            if (product.getStrikeThroughPrice() > 0) {
                tvStrike.setPaintFlags(tvStrike.getPaintFlags() |
                        Paint.STRIKE_THRU_TEXT_FLAG);
                tvStrike.setText(getResources().getString(R.string.Rs) + product.getStrikeThroughPrice() + "/-");
            }
            // Both optional rows are hidden first and made visible again only when the feature
            // list names them.
            llRevision.setVisibility(View.GONE);
            llTest.setVisibility(View.GONE);
            tvJust.setText("@JUST ");
            // For price p the text is the Rs string, then p, then "/- ", a newline and " for a
            // month"; indexOf finds the space after the newline, so both spans cover the currency,
            // price, "/- " and newline, enlarged 2.5 times and coloured, while " for a month"
            // keeps normal style.
            String priceS = getResources().getString(R.string.Rs) + product.getPrice() + "/- \n for a month";
            Spannable spannable = new SpannableString(priceS);
            int startPosition = priceS.indexOf(" for a month");
            spannable.setSpan(new RelativeSizeSpan(2.5f),
                    0, startPosition,
                    0);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_primary)),
                    0, startPosition,
                    0);
            tvMonth.setText(spannable);

            // getActivity() is used without a null check, so this needs the fragment to be
            // attached when the dialog is set up.
            Bundle bundle = getActivity().getIntent().getExtras();
            if (bundle != null) {
                tvChapterName.setText(bundle.getString("chapterNameKey"));
                ArrayList<String> feature = bundle.getStringArrayList("chapterFeaturekey");
                if (feature != null) {
                    // The checks use exact, case-sensitive strings, so "Revision Notes" and
                    // "TESTS" must match the extras exactly.
                    if (feature.contains("Revision Notes")) {
                        llRevision.setVisibility(View.VISIBLE);
                    }
                    if (feature.contains("TESTS")) {
                        llTest.setVisibility(View.VISIBLE);
                    }
                }
            }

        }

    }

    private void initViews(View view) {
        btnPayNow = view.findViewById(R.id.btnPayNow);
        tvStrike = view.findViewById(R.id.tvStrike);
        tvJust = view.findViewById(R.id.tvJust);
        tvMonth = (TextView) view.findViewById(R.id.tvMonth);
        tvChapterName = (TextView) view.findViewById(R.id.tvChapterName);
        llConcept = view.findViewById(R.id.llConcept);
        llTest = view.findViewById(R.id.llTest);
        llRevision = view.findViewById(R.id.llRevision);
    }

    /**
     * Opens the option sheet with this fragment as its callback, then sends an "Add to Cart" event
     * to WebEngage with the grade id and product id, and the Firebase ADD_TO_CART event with
     * price, currency, name, category and id.
     */
    private void showPaymentOptions() {
        if (product != null && getActivity() != null) {
            Utils.showPaymentOption(getActivity()
                    .getSupportFragmentManager(), this, product);
            Map<String, Object> addToCartVal = new HashMap<>();
            addToCartVal.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
            addToCartVal.put("ProductID", product.getProductId());
            Utils.trackWebEngageEvent("Add to Cart", addToCartVal);
            Bundle params = new Bundle();
            params.putDouble(FirebaseAnalytics.Param.PRICE, product.getPrice());
            params.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
            // Concatenating with "" turns a null name into the text "null" instead of passing
            // null.
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "" + product.getProductName());
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "" + Utils.getProductType(product.getProductType()));
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "" + product.getProductId());
            Utils.sendFireBaseAnalyticsEvent(getActivity(), FirebaseAnalytics.Event.ADD_TO_CART, params);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 7707 is the request code used in onPaymentOptionSelection; results for other request
        // codes are ignored.
        if (requestCode == 7707) {
            handlePaymentResponse(resultCode, data);
        }
    }

    private void handlePaymentResponse(int resultCode, Intent data) {
        // Only result codes 3 and 4 are handled; any other code does nothing.
        switch (resultCode) {
            case 3:
                // The cast requires the host to be a ChapterFeaturesActivity, and reloadActivity
                // runs two seconds later on the main thread.
                if (getActivity() != null) {
                    ((ChapterFeaturesActivity) getActivity())
                            .showPaymentDialog(1);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reloadActivity();
                        }
                    }, 2000);
                }
                break;
            case 4:
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).showPaymentDialog(2);
                    // Rechecks getActivity() inside the delayed task because the fragment may be
                    // detached during the two-second wait.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                ((BaseActivity) getActivity()).hidePaymentDialog();
                            }
                        }
                    }, 2000);
                }
                break;
        }
    }

    /**
     * Hides the dialog, reopens ChapterFeaturesActivity with the same extras plus hasAccess set to
     * 1, sets result -1 (Activity.RESULT_OK), records access for the chapter through
     * StudyModuleManager, then finishes the old activity; nothing after hidePaymentDialog happens
     * when the intent has no extras.
     */
    private void reloadActivity() {
        if(getActivity() != null) {
            ChapterFeaturesActivity activity = (ChapterFeaturesActivity) getActivity();
            Bundle bundle = activity.getIntent().getExtras();
            activity.hidePaymentDialog();
            if (bundle != null) {
                bundle.putInt("hasAccess", 1);
                activity.openActivity(ChapterFeaturesActivity.class, bundle);
                activity.setResult(-1);
                // Textbook and chapter ids are read as strings under "textbookID" and "chapter1d"
                // and given 0 as the default for Utils.parseInt.
                int textbookId = Utils.parseInt(bundle.getString("textbookID"), 0);
                int chapterId = Utils.parseInt(bundle.getString("chapter1d"), 0);
                StudyModuleManager studyModuleManager = new StudyModuleManager();
                studyModuleManager.updateChapterAccess(textbookId, chapterId, 1);
                activity.finish();
            }
        }
    }

    /**
     * Reuses the host intent's extras, adding productId and paymentOption, so CreateOrderActivity
     * also receives the chapter keys; calling startActivityForResult on the fragment routes the
     * result back to this fragment's onActivityResult.
     */
    @Override
    public void onPaymentOptionSelection(int option) {
        Intent intent = new Intent(getActivity(), CreateOrderActivity.class);
        Bundle bundle = getActivity().getIntent().getExtras();
        bundle.putInt("productId", product.getProductId());
        bundle.putInt("paymentOption", option);
        intent.putExtras(bundle);
        startActivityForResult(intent, 7707, null);
    }
}

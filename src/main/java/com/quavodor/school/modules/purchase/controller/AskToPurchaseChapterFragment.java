/*
 * Shows the same chapter purchase offer as a plain fragment inside its host activity rather than
 * in a bottom sheet. onCreateView binds the views, wires the Pay button and fills in the prices,
 * chapter name and feature rows from the application's chapter product and the host intent's
 * extras. Payment follows one path: option sheet, then onPaymentOptionSelection, then
 * CreateOrderActivity for result 7707, then handlePaymentResponse. Result 3 reopens
 * ChapterFeaturesActivity with access granted after two seconds; result 4 shows a dialog and hides
 * it after two seconds.
 */
package com.quavodor.school.modules.purchase.controller;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
 * Acts as the option sheet's callback, so the chosen payment option returns to this fragment.
 */
public class AskToPurchaseChapterFragment extends Fragment implements ShowPaymentOptionBottomSheet.PaymentOptionCallback{

    private TextView tvStrike,tvJust,tvMonth,tvChapterName;
    private Button btnPayNow;
    private LinearLayout llConcept,llTest,llRevision;
    /**
     * Fetched from the application in onCreateView; the display and Pay-button code skip their
     * work when it is null.
     */
    private MicroProduct product;

    /**
     * No arguments are stored; the data comes from the application singleton and the host
     * activity.
     */
    public static AskToPurchaseChapterFragment newInstance() {
        Bundle args = new Bundle();
        AskToPurchaseChapterFragment fragment = new AskToPurchaseChapterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_chapter, container, false);
        // The product must be fetched before setValuesInView, and initViews must run before the
        // listener is set, since both read fields assigned here.
        product = QuavodorApplication.getInstance().getChapterMicroProduct();
        initViews(view);
        btnPayNow.setOnClickListener(view1 -> showPaymentOptions());
        setValuesInView();

       return view;

    }

    private void setValuesInView() {
        if(product != null) {
            // A zero or negative strike price leaves tvStrike with its layout text and no
            // strike-through flag.
            if(product.getStrikeThroughPrice() > 0) {
                tvStrike.setPaintFlags(tvStrike.getPaintFlags() |
                        Paint.STRIKE_THRU_TEXT_FLAG);
                tvStrike.setText(getResources().getString(R.string.Rs) + product.getStrikeThroughPrice() + "/-");
            }
            // Feature rows start hidden and are shown only for features listed in the extras.
            llRevision.setVisibility(View.GONE);
            llTest.setVisibility(View.GONE);
            tvJust.setText("@JUST ");
            String priceS= getResources().getString(R.string.Rs) + product.getPrice() + "/- \n for a month";
            Spannable spannable = new SpannableString(priceS);
            // The span end is the index of " for a month", so the enlarged, coloured part runs
            // from the currency through "/- " and the newline.
            int startPosition = priceS.indexOf(" for a month");
            spannable.setSpan ( new RelativeSizeSpan(2.5f),
                    0, startPosition ,
                    0);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_primary)),
                    0, startPosition,
                    0);
            tvMonth.setText(spannable);

            // Reads the host activity's intent, so the fragment must be attached when its view is
            // created.
            Bundle bundle = getActivity().getIntent().getExtras();
            if(bundle != null) {
                tvChapterName.setText(bundle.getString("chapterNameKey"));
                ArrayList<String> feature = bundle.getStringArrayList("chapterFeaturekey");
                if(feature != null) {
                    // Matching is exact and case-sensitive on "Revision Notes" and "TESTS".
                    if(feature.contains("Revision Notes")){
                        llRevision.setVisibility(View.VISIBLE);
                    }
                    if(feature.contains("TESTS")){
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
        tvMonth = (TextView)view.findViewById(R.id.tvMonth);
        tvChapterName = (TextView)view.findViewById(R.id.tvChapterName);
        llConcept = view.findViewById(R.id.llConcept);
        llTest = view.findViewById(R.id.llTest);
        llRevision = view.findViewById(R.id.llRevision);
    }

    /**
     * Both the option sheet and the analytics events are skipped when there is no product or the
     * fragment is detached.
     */
    private void showPaymentOptions() {
        if(product != null && getActivity() != null) {
            Utils.showPaymentOption(getActivity()
                    .getSupportFragmentManager(), this, product);

            Map<String, Object> addToCartVal = new HashMap<>();
            addToCartVal.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
            addToCartVal.put("ProductID", product.getProductId());
            Utils.trackWebEngageEvent("Add to Cart", addToCartVal);
            Bundle params = new Bundle();
            params.putDouble(FirebaseAnalytics.Param.PRICE, product.getPrice());
            params.putString(FirebaseAnalytics.Param.CURRENCY,"INR");
            // Prefixing with "" makes a null value appear as the text "null" in the event.
            params.putString(FirebaseAnalytics.Param.ITEM_NAME,""+product.getProductName());
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,""+ Utils
                    .getProductType(product.getProductType()) );
            params.putString(FirebaseAnalytics.Param.ITEM_ID,""+ product.getProductId());
            Utils.sendFireBaseAnalyticsEvent(getActivity(), FirebaseAnalytics.Event.ADD_TO_CART,params);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code used in onPaymentOptionSelection is handled.
        if (requestCode == 7707) {
            handlePaymentResponse(resultCode, data);
        }
    }

    private void handlePaymentResponse(int resultCode, Intent data) {
        switch (resultCode) {
            // Needs a ChapterFeaturesActivity host for the cast, and reloadActivity is posted to
            // the main thread two seconds later.
            case 3:
                if(getActivity() != null) {
                   ((ChapterFeaturesActivity)getActivity())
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
                if(getActivity() != null) {
                    ((BaseActivity)getActivity()).showPaymentDialog(2);
                    // The delayed task checks getActivity() again, since the fragment may be
                    // detached by the time it runs.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                ((BaseActivity)getActivity()).hidePaymentDialog();
                            }
                        }
                    }, 2000);
                }
                break;
        }

    }

    /**
     * Reloading is skipped when the fragment is detached or the intent has no extras. Otherwise it
     * reopens ChapterFeaturesActivity with hasAccess 1, sets result -1, updates chapter access and
     * finishes the current activity.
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
                // Ids are parsed from string extras with 0 as the default passed to
                // Utils.parseInt.
                int textbookId = Utils.parseInt(bundle.getString("textbookID"), 0);
                int chapterId = Utils.parseInt(bundle.getString("chapter1d"), 0);
                StudyModuleManager studyModuleManager = new StudyModuleManager();
                studyModuleManager.updateChapterAccess(textbookId, chapterId, 1);
                activity.finish();
            }
        }
    }

    @Override
    public void onPaymentOptionSelection(int option) {
        // Adds productId and paymentOption to the host extras so CreateOrderActivity receives them
        // along with the chapter keys.
        Intent intent = new Intent(getActivity(), CreateOrderActivity.class);
        Bundle bundle = getActivity().getIntent().getExtras();
        bundle.putInt("productId",product.getProductId());
        bundle.putInt("paymentOption", option);
        intent.putExtras(bundle);
        startActivityForResult(intent, 7707,null);
    }
}

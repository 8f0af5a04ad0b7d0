/*
 * Shows one product's details and runs its purchase or unsubscribe flow. The product is first
 * looked up locally by the "productId" extra; if that lookup fails it is requested from the
 * server, and onAPIResponse fills the screen when the answer arrives. setData picks the button
 * state: a purchased subscription offers Unsubscribe behind a confirmation dialog, other purchased
 * products show an already-paid button, and anything else offers Buy Now or Subscribe, which opens
 * the payment-option sheet. A chosen option opens CreateOrderActivity with request code 7707, and
 * its result codes 3 and 4 are either passed back to this activity's caller or shown here in a
 * short dialog. Server replies are routed by the API name string given with each request.
 */
package com.quavodor.school.modules.purchase.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AppNavigationManager;
import com.quavodor.school.modules.purchase.model.data.MicroProduct;
import com.quavodor.school.modules.purchase.model.manager.PurchaseManager;
import com.quavodor.school.modules.purchase.model.parser.PurchaseParser;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class ProductDetailActivity extends BaseActivity implements ShowPaymentOptionBottomSheet.PaymentOptionCallback, BaseActivity.onProgressDialogDismissListener, OnAPIResponseListener {

    /**
     * Null until either the local lookup or the GET_PRODUCT_DETAIL reply supplies it; setData must
     * not run before then.
     */
    MicroProduct product;
    Toolbar toolbar;
    /**
     * Set when Unsubscribe is clicked and read later to format the end date in the success
     * message.
     */
    long endDate;
    private Button btnSubscribe, btnAlreadyPaid;
    private WebView tvDescription;
    private ImageView iv_top;
    private TextView tvStrikePrice, tvPrice, tvShortDescription;
    /**
     * The "" start value is overwritten in onCreate by getStringExtra, which may be null; every
     * later check uses TextUtils.isEmpty, which covers both.
     */
    private String htmlString = "", desc_url;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is missing, and the lookup is then done with id 0.
        int id = getIntent().getIntExtra("productId", 0);
        product = new PurchaseManager().getProductByProductId(id);
        imageUrl = getIntent().getStringExtra("imageUrl");
        htmlString = getIntent().getStringExtra("htmlString");
        desc_url = getIntent().getStringExtra("desc_url");
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.product_detail_activity);
        initUi();
        setupToolbar();
        if (product != null) {
            setData();
        } else {
            // The request is asynchronous, so the screen stays unfilled until onAPIResponse calls
            // setData.
            new PurchaseManager(new PurchaseParser(), this).getProductDetail("GET_PRODUCT_DETAIL", getIntent().getIntExtra("productId", 0));
        }
    }

    @Override
    public void initUi() {
        btnSubscribe = (Button) findViewById(R.id.btnSubscribe);
        btnAlreadyPaid = (Button) findViewById(R.id.btnAlreadyPaid);
        tvDescription = (WebView) findViewById(R.id.tvDescription);
        // The description area is a WebView so it can render HTML or a remote page; LOAD_NO_CACHE
        // fetches that content fresh each time.
        tvDescription.getSettings().setJavaScriptEnabled(true);
        tvDescription.getSettings().setDefaultTextEncodingName("utf-8");
        tvDescription.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        tvDescription.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        iv_top = (ImageView) findViewById(R.id.iv_top);
        tvStrikePrice = (TextView) findViewById(R.id.tvStrikePrice);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvShortDescription = (TextView) findViewById(R.id.tvShortDescription);
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification and a profile exists, the app's normal navigation starts
        // first; super.onBackPressed still runs afterwards in every case, so this screen closes
        // too.
        if (getIntent().getBooleanExtra("isNotification", false)) {
            NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
            if (newProfileData != null) {
                new AppNavigationManager().navigate(this, newProfileData);
            } else {
                finish();
            }
        }
        super.onBackPressed();
    }

    private void setData() {
        // Every type from 2 to 11 gets the same default banner, and other types keep the layout's
        // image; a non-empty imageUrl later replaces either one through Picasso.
        if (product.getProductType() == 2) {
            iv_top.setImageResource(R.drawable.default_course_banner);
        } else if (product.getProductType() == 6) {
            iv_top.setImageResource(R.drawable.default_course_banner);
        } else if (product.getProductType() == 5) {
            iv_top.setImageResource(R.drawable.default_course_banner);
        } else if (product.getProductType() == 3) {
            iv_top.setImageResource(R.drawable.default_course_banner);
        } else if (product.getProductType() == 4) {
            iv_top.setImageResource(R.drawable.default_course_banner);
        } else if (product.getProductType() == 7) {
            iv_top.setImageResource(R.drawable.default_course_banner);
        } else if (product.getProductType() == 8) {
            iv_top.setImageResource(R.drawable.default_course_banner);
        } else if (product.getProductType() == 9) {
            iv_top.setImageResource(R.drawable.default_course_banner);
        } else if (product.getProductType() == 10) {
            iv_top.setImageResource(R.drawable.default_course_banner);
        } else if (product.getProductType() == 11) {
            iv_top.setImageResource(R.drawable.default_course_banner);
        }

        // Description source order: desc_url first, then the htmlString extra, then the product's
        // own HTML; if all three are empty the WebView stays blank.
        if (!TextUtils.isEmpty(desc_url)) {
            tvDescription.loadUrl(desc_url);
        } else if (!TextUtils.isEmpty(htmlString)) {
            tvDescription.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);
        } else if (!TextUtils.isEmpty(product.getProductDesc())) {
            tvDescription.loadDataWithBaseURL(null, product.getProductDesc(), "text/html", "UTF-8", null);
        }
        if (product.getProductShortDesc() != null) {
            tvShortDescription.setText(Html.fromHtml(product.getProductShortDesc()));
        }

        if (!TextUtils.isEmpty(imageUrl))
            Picasso.with(this).load(imageUrl).into(iv_top);


        String str;
        // Subscription type "1" adds a monthly suffix, so a price of 499 shows as "₹499/month" and
        // otherwise as "₹499".
        if (product.getSubscriptionType().equals("1")) {
            str = "₹" + product.getPrice() + "/month";
        } else
            str = "₹" + product.getPrice();
        tvPrice.setText(str);


        toolbar.setTitle(product.getProductName());

        // The struck-through price appears only when it is non-zero; otherwise the view keeps its
        // layout visibility.
        if (product.getStrikeThroughPrice() != 0) {
            tvStrikePrice.setVisibility(View.VISIBLE);
            String strikePrice;
            if (product.getSubscriptionType().equals("1")) {
                strikePrice = "₹" + product.getStrikeThroughPrice() + "/month";
            } else
                strikePrice = "₹" + product.getStrikeThroughPrice();
            tvStrikePrice.setText(strikePrice);
            // OR-ing keeps the paint flags already set and adds only the strike-through.
            tvStrikePrice.setPaintFlags(tvStrikePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Type 7 is left out of this branch, so a purchased type-7 product still shows Buy Now or
        // Subscribe.
        if (product.getIsPurchased() == 1 && product.getProductType() != 7) {
            if (product.getSubscriptionType().equals("1")) {
                btnAlreadyPaid.setVisibility(View.GONE);
                btnSubscribe.setVisibility(View.VISIBLE);
                btnSubscribe.setText("Unsubscribe");
                btnSubscribe.setBackgroundResource(R.drawable.rounded_corner_red_button);
                btnSubscribe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The end timestamp is taken when the user clicks, before the dialog and
                        // the request, so the success message can use it.
                        endDate = product.getEndDateTimeStamp();
                        askForSure(product.getProductId());
                    }
                });
            } else {
                btnAlreadyPaid.setVisibility(View.VISIBLE);
                btnSubscribe.setVisibility(View.GONE);
            }
        } else {
            btnAlreadyPaid.setVisibility(View.GONE);
            btnSubscribe.setVisibility(View.VISIBLE);
            btnSubscribe.setText("Buy Now");
            if (product.getSubscriptionType().equals("1")) {
                btnSubscribe.setText("Subscribe");
            }
            btnSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet calls back into onPaymentOptionSelection; the analytics event is
                    // sent at tap time, whether or not a payment follows.
                    Utils.showPaymentOption(getSupportFragmentManager(), ProductDetailActivity.this, product);

                    Bundle bundle = new Bundle();
                    bundle.putDouble("price", product.getPrice());
                    bundle.putString("currency", "INR");
                    bundle.putString("item_name", "" + product.getProductName());
                    bundle.putString("item_category", "" + Utils.getProductType(product.getProductType()));
                    bundle.putString("item_id", "" + product.getProductId());
                    sendFireBaseAnalyticsEvent("add_to_cart", bundle);
                }
            });
        }

    }

    /**
     * The progress dialog shown here is hidden again by onAPIResponse or by either error callback.
     */
    private void unsubscribe(int productId) {
        showProgressDialog(null);
        new PurchaseManager(new PurchaseParser(), this).cancelRazorpaySubscription("CANCEL_RAZORPAY_SUBSCRIPTION", productId + "");

    }

    private void askForSure(final int productId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Heads Up!");
        builder.setMessage("Are you sure you want to unsubscribe?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                unsubscribe(productId);
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Despite its name, requestCode holds the result code from CreateOrderActivity. Code 3
     * refreshes the purchased list and shows dialog type 1, and that list reply closes the screen;
     * code 4 shows dialog type 2 and keeps the screen open. Any other code is ignored.
     */
    private void handlePaymentResponse(int requestCode, Intent data) {

        switch (requestCode) {
            case 3: {
                new AccountManager(new UserApiParser(), this).getPurchaseProduct("get_purchase_product_list", QuavodorApplication.getInstance().getNewProfileData().getUserId() + "");
                showPaymentDialog(1);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hidePaymentDialog();
                    }
                }, 2000);
                break;
            }
            case 4: {
                showPaymentDialog(2);

                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hidePaymentDialog();
                    }
                }, 2000);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Runs for every returning activity, so a dialog left by another flow is also hidden.
        hideProgressDialog();
        // 7707 is the request code that redirectToPayment uses to open CreateOrderActivity.
        if (requestCode == 7707) {
            // When this screen was opened for a redirect, codes 3 and 4 go straight back to the
            // caller with the same data and this screen closes; other codes keep it open with no
            // message.
            if (getIntent().getBooleanExtra("isRedirected", false)) {
                if (responseCode == 3) {
                    new AccountManager(new UserApiParser(), this).getPurchaseProduct("get_purchase_product_list", QuavodorApplication.getInstance().getNewProfileData().getUserId() + "");
                }
                if (responseCode == 3 || responseCode == 4) {
                    setResult(responseCode, data);
                    finish();
                }
            } else {
                handlePaymentResponse(responseCode, data);
            }
        }
    }

    @Override
    public void onPaymentOptionSelection(int paymentOption) {
        redirectToPayment(paymentOption);
    }

    private void redirectToPayment(int paymentOption) {
        // Connectivity is checked before any order screen opens; offline, only a toast is shown.
        if (Utils.isInternetConnected(this)) {
            Bundle bundle = new Bundle();
            bundle.putInt("productId", product.getProductId());
            bundle.putInt("paymentOption", paymentOption);
            openActivityForResult(CreateOrderActivity.class, bundle, 7707);
        } else {
            showLongToast("No Internet Access! Please check your network settings and try again.");
        }
    }


    @Override
    public void progressDialogDismissed() {

    }


    /**
     * A null or failed reply only hides the progress dialog; the switch is reached only for
     * successful replies.
     */
    @Override
    public void onAPIResponse(AppData appData, String apiName) {
        hideProgressDialog();
        if (appData != null && appData.isSucceeded()) {
            switch (apiName) {
                case "GET_PRODUCT_DETAIL":
                    // Only the first element of the returned list is used; an empty or null list
                    // leaves the screen as it was.
                    List productList = (List) appData.getData();
                    if (productList != null && productList.size() > 0) {
                        product = (MicroProduct) productList.get(0);
                        setData();
                    }
                    break;

                case "CANCEL_RAZORPAY_SUBSCRIPTION":
                // Both unsubscribe replies share this handling, though this activity itself sends
                // only the Razorpay cancel request.
                case "UNSUBSCRIBE_PAYTM_RECURRING_PAYMENT":
                    // A success reply needs a non-empty string payload before the message is
                    // shown.
                    if (appData.getData() != null && !TextUtils.isEmpty((String) appData.getData())) {

                        // endDate is read as milliseconds since the epoch and formatted in the
                        // default locale as day, short month name and year.
                        String formattedEndDate = new SimpleDateFormat("dd MMM, yyyy").format(new Date(endDate));
                        showPopupMessage("You have been successfully unsubscribed and your payment will not get deducted from next month.\nHowever, since your subscription will remain active till " + formattedEndDate + ", you will continue to see the 'unsubscribe' button during this period.", "Info", "Ok");
                    }
                    break;

                // This reply follows a successful payment (code 3), and the screen closes 2
                // seconds later.
                case "get_purchase_product_list":

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                    break;
            }

        }
    }

    /**
     * Both error callbacks hide the progress dialog and show the message text to the user.
     */
    @Override
    public void onInternalServerError(String message, String apiName) {
        hideProgressDialog();
        showLongToast(message);
    }

    @Override
    public void onAPIParsingException(JSONException parsingException, String apiName) {
        hideProgressDialog();
        showLongToast(parsingException.getMessage());
    }
}

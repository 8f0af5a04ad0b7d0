/*
 * Runs one purchase of a stored product, from the chosen payment option to a final result code.
 * onCreate loads the product by id and, on first creation only, picks the payment mode. The flow
 * then looks up the country code and settles an address: the shipment screen for product type 7,
 * otherwise the profile address posted to the server. It then branches on the mode: a web-view
 * payment page for mode 1, or a server-created order (mode 2) or subscription (mode 3) opened in
 * Razorpay Checkout. A successful checkout is verified with the server before the activity
 * finishes with a success or failed result code, and every server call reports to this activity,
 * told apart by its request tag string.
 */
package com.quavodor.school.modules.purchase.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quavodor.leonidas.Quavodor;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.model.data.CountryData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.purchase.model.data.MicroProduct;
import com.quavodor.school.modules.purchase.model.data.OrderResponse;
import com.quavodor.school.modules.purchase.model.manager.PurchaseManager;
import com.quavodor.school.modules.purchase.model.parser.PurchaseParser;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderActivity extends BaseActivity implements OnAPIResponseListener, PaymentResultListener {
    /**
     * Product being bought, loaded in onCreate and read by every later step; its order id is set
     * once the server creates the order or subscription.
     */
    private MicroProduct product;
    /**
     * 1, 2 or 3 as chosen in onPaymentOptionSelection; it is read after the address is known to
     * pick the payment route, and stays 0 if no valid option was given.
     */
    private int selectedPaymentMode;
    private static final String TAG = "CreateOrderActivity";
    /**
     * Request codes for the two screens this activity opens, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_GO_FOR_PAYTM_WEBVIEW = 1;
    private static final int REQUEST_CODE_SHIPMENT_ADDRESS = 2255;
    /**
     * Request code callers use when starting the purchase screens; MicroProductListActivity passes
     * it and checks for it on return.
     */
    public static final int REQUEST_CODE_FOR_PAYMENT = 7707;
    /**
     * Result codes handed to the caller through setResult; the web-view payment screen also
     * reports back with the cancelled and processing values, which handlePayTmWebViewResponse
     * reads.
     */
    public static final int RESULT_CODE_PAYMENT_CANCELLED = 1;
    public static final int RESULT_CODE_PAYMENT_PROCESSING = 2;
    public static final int RESULT_CODE_PAYMENT_SUCCESS = 3;
    public static final int RESULT_CODE_PAYMENT_FAILED = 4;
    /**
     * Country sent with the posted address; "IN" stays if the country lookup fails.
     */
    private String country = "IN";
    /**
     * Gateway label attached to the checkout and purchase analytics events; it is set together
     * with selectedPaymentMode.
     */
    String payGateWay = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_create_order);
        // -1 marks a missing extra for both ids.
        int productId = getIntent().getIntExtra("productId", -1);
        int paymentOption = getIntent().getIntExtra("paymentOption", -1);
        if (productId != -1) {
            product = new PurchaseManager().getMicroProductById(productId);
        }
        // Covers both a missing productId and an id with no stored product; the activity closes
        // before any payment step.
        if(product == null){
            showLongToast("Invalid product type");
            finish();
            return;
        }
        redirectToPayment(paymentOption, savedInstanceState);
    }

    private void redirectToPayment(int paymentOption, Bundle savedInstanceState) {
        if (paymentOption != -1) {
            // Starting only when savedInstanceState is null keeps a recreated activity, e.g. after
            // rotation, from beginning a second payment.
            if (savedInstanceState == null) {
                onPaymentOptionSelection(paymentOption);
            }
        }

    }

    /**
     * Maps option 1, 2 or 3 to a mode and a gateway label, then starts the flow with the country
     * lookup; any other value does nothing, so no request is made.
     */
    public void onPaymentOptionSelection(int paymentOption) {
        switch (paymentOption) {
            case 1:
                selectedPaymentMode = 1;
                payGateWay = "PAYTM";
                initCountry();
                break;
            case 2:
                selectedPaymentMode = 2;
                payGateWay = "RAZOR_PAY";
                initCountry();
                break;
            case 3:
                selectedPaymentMode = 3;
                payGateWay = "RAZOR_PAY_SUBSCRIPTION";
                initCountry();
                break;
            default:
                break;

        }
    }

    /**
     * Asks the server for the user's current country, then moves on to initAddress after success,
     * a server error or a parse failure alike, so the flow does not stop here; only a successful
     * CountryData response replaces the default country.
     */
    private void initCountry() {
        showProgressDialog(this);
        AccountManager accountmanager = new AccountManager(new UserApiParser(), new OnAPIResponseListener() {
            @Override
            public void onAPIResponse(AppData response, String requestTag) {
                if (response != null && response.isSucceeded()) {
                    CountryData countryData = (CountryData) response;
                    String countryCode = countryData.getCountryCode();
                    country = countryCode;
                }
                initAddress();
                hideProgressDialog();
            }

            @Override
            public void onInternalServerError(String requestTag, String errorMsg) {
                initAddress();
                hideProgressDialog();
            }

            @Override
            public void onAPIParsingException(JSONException e, String requestTag) {
                initAddress();
                hideProgressDialog();
            }
        });
        accountmanager.getCurrentCountryDetail("current_country_detail");
    }

    /**
     * Opens the shipment address screen for product type 7, otherwise posts the
     * address taken from the user's profile; then logs the checkout start.
     */
    private void initAddress() {
        // Product type 7 needs a shipping address picked by the user; that result comes back in
        // onActivityResult under REQUEST_CODE_SHIPMENT_ADDRESS.
        if (product.getProductType() == 7) {
            openActivityForResult(ShipmentAddressActivity.class, null, REQUEST_CODE_SHIPMENT_ADDRESS);
        } else {
            showProgressDialog(null);   // done to show the progress

            // Takes the first non-empty value of school address, address, school city, school
            // state and school country; e.g. with no school address or address but a city set, the
            // city name is sent. The pincode is sent as stored.
            NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
            String pincode = profileData.getPinCode();
            String address = profileData.getSchoolAddress();
            if (TextUtils.isEmpty(address))
                address = profileData.getAddress();
            if (TextUtils.isEmpty(address))
                address = profileData.getSchoolCityName();
            if (TextUtils.isEmpty(address))
                address = profileData.getSchoolStateName();
            if (TextUtils.isEmpty(address))
                address = profileData.getSchoolCountryName();
            postAddressToServer(pincode, address);
        }
        // Logged in both branches as soon as the address step starts, before any payment; the
        // price here is the unscaled product price.
        Bundle params = new Bundle();
        params.putDouble("price", product.getPrice());
        params.putString("currency", "INR");
        params.putString("item_name", ""+product.getProductName());
        params.putInt("item_count", 1);
        params.putString("pay-gateway", "" + payGateWay);
        sendFireBaseAnalyticsEvent("begin_checkout", params);
    }

    /**
     * post address to server if user's address is automatically accepted
     *
     * @param postal_code
     * @param address
     */
    private void postAddressToServer(String postal_code, String address) {
        // The reply arrives in onAPIResponse under the "post_address" tag, where its data string
        // becomes the address for the chosen payment route.
        new PurchaseManager(new PurchaseParser(), this).postAddress("post_address", country, postal_code, address);
    }

    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        // Hidden first so every tag, including failures passed to handleCommonErrors, closes the
        // spinner.
        hideProgressDialog();
        if (appData == null || !appData.isSucceeded()) {
            handleCommonErrors(appData);
            return;
        }
        switch (requestTag) {
            case "post_address":
                // A null address ends this path with nothing further started.
                String address = (String) appData.getData();
                if (address != null) {
                    if (selectedPaymentMode == 1) {
                        redirectToPaytmWebView(address);
                    } else if (selectedPaymentMode == 2) {
                        createOrder(address);
                    }else if (selectedPaymentMode == 3) {
                        createSubscription(address);
                    }
                }
                break;
            case "VERIFY_PAYMENT_TAG":
                hidePaymentDialog();
                // Both outcomes finish the activity; the result code tells the caller whether the
                // server confirmed the payment.
                Boolean paymentVerified = (Boolean) appData.getData();
                if (!paymentVerified) {
                    setResult(RESULT_CODE_PAYMENT_FAILED);
                    logPaymentInFabric(false, "VERIFY_PAYMENT_FAILED");
                    finish();
                } else {

                    setResult(RESULT_CODE_PAYMENT_SUCCESS);
                    trackSuccessfulPaymentIntoWebEngage();
                    logPaymentInFabric(true,"");
                    finish();

                }
                break;
            case "CREATE_PURCHASE_ORDER":
                // The server's order id is stored on the product and persisted before checkout
                // opens, because onPaymentSuccess reads it back to verify the payment.
                OrderResponse orderResponses = (OrderResponse) appData;
                product.setOrderId(orderResponses.getOrderPaymentId());
                new PurchaseManager().updateProduct(product);
                startPayment(orderResponses);
                break;
                // Handled like an order, but this response also carries the subscription id that
                // startPayment hands to checkout.
                case "GET_SUBSCRIPTION_ID":
                OrderResponse subscriptionResponses = (OrderResponse) appData;
                product.setOrderId(subscriptionResponses.getOrderPaymentId());
                new PurchaseManager().updateProduct(product);
                startPayment(subscriptionResponses);
                break;
            default:
                break;
        }
    }

    /**
     * Mode 3 route: requests a subscription id for the product price and address, sending an
     * access token built from the app's package name; the reply arrives as "GET_SUBSCRIPTION_ID".
     */
    private void createSubscription(String address) {
        showProgressDialog(null);
        PurchaseManager manager = new PurchaseManager(new PurchaseParser(), this);
        Quavodor m = new Quavodor();
        String access_token = m.initAccessKey(getPackageName()).initSecretKey("YOUR_SECRET_KEY").getToken();
        manager.getRazorpaySubscriptionId("GET_SUBSCRIPTION_ID", product.getProductId(), product.getPrice(), address, access_token);

    }


    /**
     * Success sends a "purchase" event with price, name, category, id and gateway; failure sends
     * only the reason string, e.g. "PAYMENT_CANCELED".
     */
    private void logPaymentInFabric(boolean success, String reason) {
        if (success) {
            Bundle params = new Bundle();
            params.putDouble("price", product.getPrice());
            params.putString("currency", "INR");
            params.putString("item_name", ""+product.getProductName());
            params.putString("item_category", ""+Utils.getProductType(product.getProductType()));
            params.putString("item_id", ""+product.getProductId());
            params.putString("pay-gateway", payGateWay);
            sendFireBaseAnalyticsEvent("purchase", params);
        }else{
            Bundle params = new Bundle();
            params.putString("Fail Reason", reason);
            sendFireBaseAnalyticsEvent("Payment Failed", params);
        }
    }

    /**
     * Reports a completed payment with the user's grade and the product's id and name.
     */
    private void trackSuccessfulPaymentIntoWebEngage() {
        Map<String, Object> profileData = new HashMap<String, Object>();
        profileData.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        profileData.put("ProductID", product.getProductId());
        profileData.put("ProductName", product.getProductName());
        Utils.trackWebEngageEvent("Payment Successful", profileData);
    }

    /**
     * Sent from both cancel paths, checkout and web view, with the user's grade and the product
     * id.
     */
    private void trackInactiveOrderPaymentIntoWebEngage() {
        Map<String, Object> profileData = new HashMap<String, Object>();
        profileData.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        profileData.put("ProductID", product.getProductId());
        Utils.trackWebEngageEvent("Created Inactive Order", profileData);
    }

    @Override
    public void onInternalServerError(String requestTag, String errorReason) {
        hideProgressDialog();
        showLongToast(requestTag);
        finish();
    }
    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        hideProgressDialog();
        showLongToast(e.getMessage());
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void startPayment(OrderResponse  orderResponses) {
        // The amount is sent in hundredths of a rupee: a price of 499 becomes 49900. A zero price
        // stops here with a toast and no checkout.
        int totalAmount = product.getPrice();
        totalAmount = totalAmount * 100;
        final Activity activity = this;
        double total = totalAmount;
        if (total == 0) {
            showLongToast("Invalid price");
            return;
        }
        Checkout checkout = new Checkout();
        checkout.setImage(R.drawable.app_icon);
        try {
            JSONObject options = new JSONObject();
            // Only a subscription response fills this id; for a one-time order it is empty and the
            // key is left out.
            if (!TextUtils.isEmpty(orderResponses.getRazorPaySubscriptionId()))
                options.put("subscription_id", orderResponses.getRazorPaySubscriptionId());
            options.put("name", "" + product.getProductName());
            options.put("description", "Order id : " + orderResponses.getOrderPaymentId());
            options.put("currency", "INR");
            options.put("amount", "" + totalAmount);
            NewProfileData databaseHandler = QuavodorApplication.getInstance().getNewProfileData();
            String email = databaseHandler.getEmail();
            String contact = databaseHandler.getMobile10();
            // Prefill is added only when both the email and the mobile number are present.
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(contact)) {
                JSONObject preFill = new JSONObject();
                preFill.put("email", email);
                preFill.put("contact", contact);
                options.put("prefill", preFill);
            }
            // Notes carry the booking, order and payment ids along with the payment; orderId and
            // orderPaymentId both hold getOrderPaymentId().
            JSONObject item = new JSONObject();
            item.put("bookingId", "" + orderResponses.getBookingId());
            item.put("orderId", "" + orderResponses.getOrderPaymentId());
            item.put("paymentId", "" + orderResponses.getPaymentId());
            item.put("orderPaymentId", "" + orderResponses.getOrderPaymentId());

            options.put("notes", item);

            JSONObject theme = new JSONObject();
            theme.put("color", "#00AE78");
            options.put("theme", theme);

            // Checkout reports back through onPaymentSuccess or onPaymentError on this activity;
            // any exception while building the options or opening checkout shows a short toast and
            // leaves the screen open.
            checkout.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        showPaymentDialog(0);
        PurchaseManager purchaseManager = new PurchaseManager(new PurchaseParser(), this);
        purchaseManager.verifyPayment("VERIFY_PAYMENT_TAG", product.getOrderId(), razorpayPaymentID);

    }

    @Override
    public void onPaymentError(int code, String response) {
        // Network errors, invalid options and cancellation each show the response in a popup whose
        // OK closes the screen without setting a result, so the caller sees the default cancelled
        // result. Other codes do nothing.
        try {
            switch (code) {
                case Checkout.NETWORK_ERROR:
                    try {
                        showPopupMessage(response, "Error", "OK", positiveButtonClickListener);
                        logPaymentInFabric(false, "NETWORK_ERROR");
                    } catch (Exception e) {
                        Log.e(TAG, "Exception in onPaymentError", e);
                    }
                    break;
                case Checkout.INVALID_OPTIONS:
                    try {
                        showPopupMessage(response, "Error", "OK", positiveButtonClickListener);
                        logPaymentInFabric(false, "INVALID_OPTIONS");
                    } catch (Exception e) {
                        Log.e(TAG, "Exception in onPaymentError", e);
                    }
                    break;
                case Checkout.PAYMENT_CANCELED:
                    try {
                        showPopupMessage(response, "Info", "OK", positiveButtonClickListener);
                        trackInactiveOrderPaymentIntoWebEngage();
                        logPaymentInFabric(false, "PAYMENT_CANCELED");
                    } catch (Exception e) {
                        Log.e(TAG, "Exception in onPaymentError", e);
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);
        }
    }

    /**
     * Shared OK handler for the error popups: dismisses the dialog and ends the activity.
     */
    private DialogInterface.OnClickListener positiveButtonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            finish();
        }
    };




    private void redirectToPaytmWebView(String address) {
        Bundle mBundle = new Bundle();
        // The address (or address id) and the launch extras go into the page URL; the page's
        // outcome comes back under REQUEST_CODE_GO_FOR_PAYTM_WEBVIEW.
        String paymentPageUrl = Utils.getChapterPurchasePageUrlForPayTm(product.getProductId(), address, getIntent().getExtras());
        mBundle.putString("webUrl", paymentPageUrl);
        openActivityForResult(PaymentWebViewActivity.class, mBundle, REQUEST_CODE_GO_FOR_PAYTM_WEBVIEW);
    }

    /**
     * Handles the results of the shipment address screen and the Paytm web view.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SHIPMENT_ADDRESS:
                // Mode 1 goes to the web-view page and mode 2 to order creation, using the
                // returned address id; a missing or cancelled pick shows a toast and closes.
                if (resultCode == RESULT_OK && data != null) {
                    String addressId = data.getStringExtra("addressId");
                    if (addressId != null) {
                        if (selectedPaymentMode == 1) {
                            redirectToPaytmWebView(addressId);
                        } else if (selectedPaymentMode == 2) {
                            createOrder(addressId);
                        }
                    }
                } else {
                    showLongToast("Invalid Address");
                    finish();
                }
                break;
            case REQUEST_CODE_GO_FOR_PAYTM_WEBVIEW:
                handlePayTmWebViewResponse(resultCode, data);
                break;
        }

    }

    private void handlePayTmWebViewResponse(int resultCode, Intent data) {
        // A processing result is reported to the caller as success after a 50 ms delay on the main
        // looper, with the payment dialog shown meanwhile; any other result code leaves this
        // activity open.
        switch (resultCode) {
            case RESULT_CODE_PAYMENT_PROCESSING:
                showPaymentDialog(0);
                trackSuccessfulPaymentIntoWebEngage();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hidePaymentDialog();
                        setResult(RESULT_CODE_PAYMENT_SUCCESS);
                        finish();
                    }
                }, 50);
                break;
            case RESULT_CODE_PAYMENT_CANCELLED:
                setResult(RESULT_CODE_PAYMENT_CANCELLED);
                trackInactiveOrderPaymentIntoWebEngage();
                finish();
                break;
        }
    }

    /**
     * Mode 2 route: asks the server to create an order for the product and address, passing the
     * launch extras; the reply arrives as "CREATE_PURCHASE_ORDER".
     */
    private void createOrder(String address) {
        showProgressDialog(null);
        PurchaseManager purchaseManager = new PurchaseManager(new PurchaseParser(), this);
        purchaseManager.createPurchaseOrder("CREATE_PURCHASE_ORDER", address, product, getIntent().getExtras());
    }

}

/*
 * Shows the signed-in user's subscriptions in a vertical list and runs a two-step upgrade lookup
 * when a row's upgrade link is tapped. onResume rebuilds the list from AccountManager each time
 * the screen comes back into view. A tap stores the row's product id and order-detail id in the
 * activity's fields, then asks for the upgraded product list. That answer triggers a request for
 * the linked products' details, and a non-empty result opens UpgradeCourseActivity with the two
 * stored ids. Both error callbacks close the progress dialog and show the same toast.
 */
package com.quavodor.school.modules.dashboard.controller.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.app_init_auth.controller.NewPostAuthActivity;
import com.quavodor.school.modules.user.model.data.ProductInfo;
import com.webengage.sdk.android.WebEngage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ViewSubscriptionActivity extends BaseActivity implements OnAPIResponseListener{
    /**
     * Set from the "relogin" intent extra; when true, leaving with Back rebuilds the task starting
     * at NewPostAuthActivity.
     */
    private boolean reLogin = false;
    /**
     * Written by the row click listener before the first request and read only when the second
     * response arrives, so a later tap on another row replaces the ids that get forwarded.
     */
    private int clickedProductId;

    private int pbmId;
    private RecyclerView rvClass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.fragment_main);
        // Defaults to false when the screen is opened without the extra.
        reLogin = getIntent().getBooleanExtra("relogin", false);
        setupToolbar();
        inizializeUI();

    }

    private void inizializeUI() {
        rvClass = findViewById(R.id.rvClass);
        // Allowed because the list's size does not depend on its contents in this layout.
        rvClass.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvClass.setLayoutManager(linearLayoutManager);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back from UpgradeCourseActivity logs the screen view
        // again.
        WebEngage.get().analytics().screenNavigated("Profile_Upgrade_Subscription");

    }

    @Override
    public void onBackPressed() {
        // The new task is started first, then super.onBackPressed() finishes this activity. With
        // CLEAR_TASK the old back stack is gone, so Back does not return to an earlier screen.
        if (reLogin) {
            Intent mIntent = new Intent(this, NewPostAuthActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mIntent.putExtra("REQUEST_TAG", "profile");
            startActivity(mIntent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AccountManager mAccountManager = new AccountManager();
        List<ProductInfo> distictGradeList = mAccountManager.getProductList();
        // A new adapter is made on every resume, so the list reflects any change in the stored
        // products, such as after an upgrade. The cast requires getProductList to return an
        // ArrayList, or it throws ClassCastException.
        SubscriptionDetailsAdapter subscriptionDetailsAdapter = new SubscriptionDetailsAdapter((ArrayList<ProductInfo>) distictGradeList, this);
        rvClass.setAdapter(subscriptionDetailsAdapter);

    }

    @Override
    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.tlbSearch);
        // Removes the toolbar's default start and end insets so its content sits flush with the
        // edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();

        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("View Subscription Details");
        }
    }

    @Override
    public void onInternalServerError(String message, String requestTag) {
        hideProgressDialog();
        showShortToast("Unable to load upgrade options. Please try again.");
    }
    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        // First step: the response holds one ProductInfo, and its linked product ids are sent on
        // to ask for their details.
        if (requestTag.equals("get_upgraded_product_list")) {
            ProductInfo productInfo = (ProductInfo) appData.getData();
            // The parser is given the product id from this response, and this activity again
            // receives the result.
            AccountManager mAccountManager = new AccountManager(new UserApiParser(productInfo.getProductId()), this);
            mAccountManager.getUpgradedProductInfo("get_upgraded_product_info", productInfo.getLinkedProductIds());
        }
        // Second step: the response holds a list of ProductInfo for the linked ids.
        if (requestTag.equals("get_upgraded_product_info")) {
            List<ProductInfo> upgradableProductList = (List<ProductInfo>) appData.getData();
            // A null list and an empty list are handled the same way: the dialog closes and a
            // toast is shown instead of navigating.
            if (null != upgradableProductList && upgradableProductList.size() > 0) {
                Intent mIntent = new Intent(this, UpgradeCourseActivity.class);
                mIntent.putExtra("clickedProductId", clickedProductId);
                mIntent.putExtra("pbmId", pbmId);
                startActivity(mIntent);
                hideProgressDialog();
            } else {
                hideProgressDialog();
                showShortToast("No products available for upgrade.");
            }
        }
    }
    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        hideProgressDialog();
        showShortToast("Unable to load upgrade options. Please try again.");
    }
    public class SubscriptionDetailsAdapter extends RecyclerView.Adapter<SubscriptionDetailsAdapter.SubscriptionDetailsViewholder> {
        ArrayList<ProductInfo> distictGradeList;
        Context context;

        public SubscriptionDetailsAdapter(ArrayList<ProductInfo> distictGradeList, Context context) {
            this.distictGradeList = distictGradeList;
            this.context = context;
        }

        @Override
        public SubscriptionDetailsViewholder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_subscription_details, parent, false);

            return new SubscriptionDetailsViewholder(view);
        }

        @Override
        public void onBindViewHolder(SubscriptionDetailsViewholder holder, int position) {
            final ProductInfo productInfoDetail = distictGradeList.get(position);
            holder.tvCourseName.setText(productInfoDetail.getProductDescription());
            holder.tvPurchaseDate.setText(productInfoDetail.getStartDate());
            holder.tvExpiryDate.setText(productInfoDetail.getEndDate());
            // The link is shown only when an upgrade exists and this product is not already
            // upgraded. Otherwise GONE collapses its space.
            if (productInfoDetail.isUpgradableProductAvailable() && !productInfoDetail.isUpgraded()) {
                holder.tvUpgrade.setVisibility(View.VISIBLE);
            } else {
                holder.tvUpgrade.setVisibility(View.GONE);
            }
            // The listener is attached even when the link is hidden, but a GONE view cannot be
            // tapped.
            holder.tvUpgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BaseActivity) context).showProgressDialog(context);
                    clickedProductId = productInfoDetail.getProductId();
                    pbmId = productInfoDetail.getAssociated_order_detail_id();
                    AccountManager mAccountManager = new AccountManager(new UserApiParser(), ViewSubscriptionActivity.this);
                    // The int product id is turned into a String by concatenating it with "", for
                    // example 42 becomes "42".
                    mAccountManager.getUpgradedProducts("get_upgraded_product_list", productInfoDetail.getProductId() + "");
                }
            });
        }
        @Override
        public int getItemCount() {
            return distictGradeList.size();
        }

        public class SubscriptionDetailsViewholder extends RecyclerView.ViewHolder {
            TextView tvCourseName, tvPurchaseDate, tvExpiryDate, tvUpgrade;

            public SubscriptionDetailsViewholder(View view) {
                super(view);
                tvCourseName = view.findViewById(R.id.tvCourseName);
                tvPurchaseDate = view.findViewById(R.id.tvPurchaseDate);
                tvExpiryDate = view.findViewById(R.id.tvExpiryDate);
                tvUpgrade = view.findViewById(R.id.tvUpgrade);

            }
        }
    }

}

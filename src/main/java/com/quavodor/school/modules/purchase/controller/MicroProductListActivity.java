/*
 * Lists purchasable products and hands a tapped one to ProductDetailActivity for payment. The list
 * comes from the olympiad product query when the isOlympiadProductOnly extra is true, and from the
 * application's product list otherwise. It is shown at once from what is stored, then reloaded and
 * rebound after the product and price sync completes. A payment success or failure returned under
 * CreateOrderActivity.REQUEST_CODE_FOR_PAYMENT is passed on to this screen's caller and closes it,
 * while other results keep the list open.
 */
package com.quavodor.school.modules.purchase.controller;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.purchase.AskForPaymentCallback;
import com.quavodor.school.modules.purchase.model.data.MicroProduct;
import com.quavodor.school.modules.purchase.model.manager.PurchaseManager;

import java.util.ArrayList;
import java.util.List;

public class MicroProductListActivity extends BaseActivity implements AskForPaymentCallback{
    private List<MicroProduct> productArrayList = new ArrayList<>();
    private RecyclerView rclvSubscription;
    private int productIdTemp;
    /**
     * Set from the intent once in onCreate; it picks both the data source and the toolbar title.
     */
    private Boolean olympiad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        olympiad = getIntent().getBooleanExtra("isOlympiadProductOnly",false);
        // initializeUi sets the content view, so it must run before setupToolbar and the list
        // load, which look up views inside it.
        initializeUi();
        setupToolbar();
        getProductList();
        syncProductsAndPrices();
    }

    private void syncProductsAndPrices() {
        new PurchaseManager().syncAllMicroProducts(new PurchaseManager.SyncProductListener() {
            @Override
            public void onSyncComplete() {
                getProductList();
            }
        });
    }

    /**
     * The field is replaced by the fetched list and a new adapter is bound each time, so both the
     * first load and the post-sync load redraw the whole list.
     */
    private void getProductList() {
        productArrayList.clear();
        if(olympiad){
            PurchaseManager purchaseManager = new PurchaseManager();
            productArrayList = purchaseManager.getProductListOlympiad();
        }
        else
        {
            productArrayList = QuavodorApplication.getInstance().getMicroProductList();
        }

        // Rebind the list with a fresh adapter
        setAdapter(productArrayList);
    }

    private void initializeUi() {
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.micro_product_list_activity);
        rclvSubscription = (RecyclerView) findViewById(R.id.rclvSubscription);
        setLayoutManager();
    }
    private void setLayoutManager() {
        rclvSubscription.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rclvSubscription.setLayoutManager(manager);
        rclvSubscription.setItemAnimator(new DefaultItemAnimator());
    }
    @Override
    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if(olympiad)
            toolbar.setTitle("Olympiad");
        else
            toolbar.setTitle("Products");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    private void setAdapter(List<MicroProduct> list) {
        MicroProductListAdapter microProductListAdapter = new MicroProductListAdapter(this, list, this);
        rclvSubscription.setAdapter(microProductListAdapter);
    }
    @Override
    public void askForPayment(Bundle mBundle) {
        Intent intent = new Intent(this, ProductDetailActivity.class);
        mBundle.putBoolean("isRedirected", true);
        intent.putExtras(mBundle);
        startActivityForResult(intent, CreateOrderActivity.REQUEST_CODE_FOR_PAYMENT, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only success and failure end this screen, forwarding the code and data; a cancelled or
        // unknown result leaves the list shown.
        hideProgressDialog();
        if (requestCode == CreateOrderActivity.REQUEST_CODE_FOR_PAYMENT) {
            if (resultCode == CreateOrderActivity.RESULT_CODE_PAYMENT_SUCCESS || resultCode == CreateOrderActivity.RESULT_CODE_PAYMENT_FAILED) {
                setResult(resultCode, data);
                finish();
            }
        }
    }

}

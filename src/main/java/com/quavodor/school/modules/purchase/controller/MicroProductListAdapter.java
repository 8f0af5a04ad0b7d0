/*
 * Binds products to list cards. Each card shows an icon chosen by product type, the product name,
 * and the price in rupees, with "/month" added for subscriptions. A struck-through original price
 * is shown when one exists. A tap on a card passes a bundle holding only the product id to the
 * AskForPaymentCallback, which decides what to open; the adapter reads the list it is given and
 * never changes it.
 */
package com.quavodor.school.modules.purchase.controller;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.modules.purchase.AskForPaymentCallback;
import com.quavodor.school.modules.purchase.model.data.MicroProduct;

import java.util.ArrayList;
import java.util.List;

public class MicroProductListAdapter extends RecyclerView.Adapter<MicroProductListAdapter.ViewHolder> {
    private Context context;
    private List<MicroProduct> productList = new ArrayList<>();
    private AskForPaymentCallback askForPaymentCallback;

    /**
     * Uses the passed list directly; the activity builds a new adapter whenever its list changes.
     */
    public MicroProductListAdapter(Context c, List<MicroProduct> productList, AskForPaymentCallback askForPaymentCallback) {
        this.context = c;
        this.productList = productList;
        this.askForPaymentCallback = askForPaymentCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_litview_adapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        setData(holder, position);
    }

    private void setData(final ViewHolder holder, int position) {
        final MicroProduct microProduct = getItem(position);

        // Only types 2, 3, 4, 5 and 6 set an icon here.
        if (microProduct.getProductType() == 2)
            holder.ivIcon.setImageResource(R.drawable.category_ask_answer);
        else if (microProduct.getProductType() == 6)
            holder.ivIcon.setImageResource(R.drawable.category_test_generator);
        else if (microProduct.getProductType() == 5)
            holder.ivIcon.setImageResource(R.drawable.olympiad_maths_science);
        else if (microProduct.getProductType() == 3)
            holder.ivIcon.setImageResource(R.drawable.olympiad_science);
        else if (microProduct.getProductType() == 4)
            holder.ivIcon.setImageResource(R.drawable.olympiad_maths);

        String price = "";
        // A subscription type of "0" is a one-time price: 499 shows as "₹499", while any other
        // type shows "₹499/month".
        if (microProduct.getSubscriptionType().equals("0")) {
            price = "₹" + microProduct.getPrice();
        } else {
            price = "₹" + microProduct.getPrice() + "/month";
        }


        holder.tvPrice.setText("" + price);
        holder.tvSubscriptionName.setText(microProduct.getProductName());
        showOfferCard(holder, microProduct);

    }


    private void showOfferCard(final ViewHolder holder, final MicroProduct microProduct) {
        // A strike-through price of 0 hides the view; otherwise it follows the same "/month" rule
        // as the main price.
        if (microProduct.getStrikeThroughPrice()!=0) {
            holder.tvStrikePrice.setVisibility(View.VISIBLE);
            String strikePrice = "";
            if (microProduct.getSubscriptionType().equals("0")) {
                strikePrice = "₹" + microProduct.getStrikeThroughPrice();
            } else {
                strikePrice = "₹" + microProduct.getStrikeThroughPrice() + "/month";
            }
            holder.tvStrikePrice.setText("" + strikePrice);
            // Show the original price struck through
            holder.tvStrikePrice.setPaintFlags(holder.tvStrikePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.tvStrikePrice.setVisibility(View.GONE);
        }
        // The listener is set on every bind, so a tap always carries this row's product id.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle mBundle = new Bundle();
                mBundle.putInt("productId", microProduct.getProductId());
                askForPaymentCallback.askForPayment(mBundle);
            }
        });
    }


    private MicroProduct getItem(int position) {
        return productList.get(position);
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Holds the card's views, looked up once per inflated row so that binding does not repeat the
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSubscriptionName, tvStrikePrice, tvPrice;
        private CardView card_view;
        private ImageView ivIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSubscriptionName = itemView.findViewById(R.id.tvSubscriptionName);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvStrikePrice = itemView.findViewById(R.id.tvStrikePrice);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }

}

/*
 * Shows promotional banner cards in a RecyclerView, loads each image with Glide and opens the
 * card's URL when the card is tapped. Taps are handled only when the adapter's context is a
 * BaseActivity, which also supplies the Firebase analytics call. Before the URL opens, a card with
 * a campaign name reports it to WebEngage and Firebase. Each card's progress bar is hidden once
 * Glide reports success or failure.
 */
package com.quavodor.school.modules.dashboard.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.dashboard.model.data.PromotionalData;

import java.util.List;

public class DashboardPremiumCardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PromotionalData> cards;
    private Context context;

    public DashboardPremiumCardsAdapter(Context context, List<PromotionalData> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.view_dashboard_store_card, parent, false);
        return new PremiumStoreCardViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PremiumStoreCardViewHolder premiumStoreCardViewHolder = ((PremiumStoreCardViewHolder) holder);
        // True for every non-null element, since the list holds PromotionalData. A null element
        // skips binding, which leaves a reused row's previous listener and image in place.
        if (cards.get(position) instanceof PromotionalData) {
            PromotionalData data = cards.get(position);
            premiumStoreCardViewHolder.itemView.setOnClickListener(view -> {
                if (context instanceof BaseActivity) {
                    // A null or empty campaign name skips both the WebEngage and the Firebase
                    // event; the URL still opens.
                    if (!TextUtils.isEmpty(data.getCampaign_name())) {
                        Utils.trackWebEngageEvent(data.getCampaign_name() + "");
                        ((BaseActivity) context).sendFireBaseAnalyticsEvent(data.getCampaign_name() + "");
                    }
                    Uri uri = Uri.parse(data.getUrl()); // missing 'http://' will cause crashed
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Setting the package asks for the Chrome app first. If Chrome is missing,
                    // startActivity throws ActivityNotFoundException and the catch retries without
                    // a package.
                    intent.setPackage("com.android.chrome");
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        // Chrome browser presumably not installed so allow user to choose instead
                        intent.setPackage(null);
                        // If no app can handle the URI, the tap is ignored.
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException ignored) {
                        }
                    }
                }
            });
            Glide.with(context).load(data.getImg()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    ((PremiumStoreCardViewHolder) holder).progressBar.setVisibility(View.GONE);
                    // Returning false in both callbacks lets Glide go on to put the image or error
                    // drawable on the target as usual; the listener only hides the progress bar.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    ((PremiumStoreCardViewHolder) holder).progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(premiumStoreCardViewHolder.imageViewPromotionalBanner);

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cards, so the RecyclerView shows nothing instead of throwing.
        return cards != null ? cards.size() : 0;
    }

    /**
     * Holds the banner image and the progress bar that the Glide callbacks hide.
     */
    private class PremiumStoreCardViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private ImageView imageViewPromotionalBanner;

        public PremiumStoreCardViewHolder(View itemView) {
            super(itemView);
            imageViewPromotionalBanner = (ImageView) itemView.findViewById(R.id.imageViewPromotionalBanner);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }
}

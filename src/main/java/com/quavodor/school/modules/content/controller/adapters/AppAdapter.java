/*
 * Lists apps in a RecyclerView, each row showing a name and an icon taken from a TestimonialData
 * entry. Tapping the icon calls Utils.showInMarket with that entry's package name, using the
 * context given to the constructor.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.content.model.data.TestimonialData;

import java.util.ArrayList;

public class  AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	private Context context;

    private ArrayList<TestimonialData> TestimonialArrayList = new ArrayList<>();

    /**
     * Keeps the caller's list reference rather than a copy, so getItemCount follows later changes
     * to that list; RecyclerView learns of them only through notify calls.
     */
    public AppAdapter(Context context, ArrayList<TestimonialData> TestimonialArrayList) {
        this.context = context;
        this.TestimonialArrayList = TestimonialArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.e_apps, null);
        return new TestimonialCardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns TestimonialCardViewHolder.
        final AppAdapter.TestimonialCardViewHolder TestimonialCard = (AppAdapter.TestimonialCardViewHolder) holder;
        final TestimonialData testimonialData = getItem(position);

        TestimonialCard.tvName.setText(testimonialData.getAppName());
        TestimonialCard.ivIcon.setImageResource(testimonialData.getAppIcon());

        // The listener captures this position's entry, and each bind sets a new one, so a recycled
        // holder opens the right package.
        TestimonialCard.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showInMarket(context,testimonialData.getAppPackageName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return TestimonialArrayList.size();
    }

    private TestimonialData getItem(int position) {
        return TestimonialArrayList.get(position);
    }

    /**
     * Looks up the name, icon, rating bar, card and school views by id; onBindViewHolder fills
     * only the name and icon.
     */
    public static class TestimonialCardViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName,tvSchool,tvDescription;
        public ImageView ivIcon;
        public RatingBar tvStars;
        public CardView cvChatwithus;

        public TestimonialCardViewHolder(View v) {
            super(v);
            cvChatwithus = (CardView) v.findViewById(R.id.cvChatwithus);
            ivIcon = (ImageView) v.findViewById(R.id.iv_app_icon);
            tvStars = (RatingBar) v.findViewById(R.id.ratingBar);
            tvName = (TextView) v.findViewById(R.id.tvName);
            tvSchool = (TextView) v.findViewById(R.id.tvSchool);
        }
    }
}

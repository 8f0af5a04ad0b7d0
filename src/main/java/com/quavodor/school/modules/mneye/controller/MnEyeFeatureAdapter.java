/*
 * Binds a list of MnEyeFeature items to rows of the item_mneye_features layout, one row per item,
 * each showing a title, a description and a drawable. The adapter keeps the list reference it is
 * given, so the list filled in IntroFragment is the one rendered.
 */
package com.quavodor.school.modules.mneye.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.modules.mneye.model.data.MnEyeFeature;

import java.util.ArrayList;

public class MnEyeFeatureAdapter extends RecyclerView.Adapter<MnEyeFeatureAdapter.MnEyeFeatureViewHolder> {
    private ArrayList<MnEyeFeature> mnEyeFeatureArrayList;

    public MnEyeFeatureAdapter(ArrayList<MnEyeFeature> mnEyeFeatureArrayList){
        this.mnEyeFeatureArrayList = mnEyeFeatureArrayList;
    }

    @NonNull
    @Override
    public MnEyeFeatureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mneye_features, parent, false);
        return new MnEyeFeatureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MnEyeFeatureViewHolder holder, int position) {
        // Position runs from 0 to getItemCount() - 1, so it indexes the list directly.
        MnEyeFeature obj = mnEyeFeatureArrayList.get(position);

        holder.tvTitle.setText(obj.getTitle());
        holder.tvDesc.setText(obj.getDesc());
        // getResource must return a drawable resource ID for setImageResource to show an image.
        holder.ivImage.setImageResource(obj.getResource());
    }

    @Override
    public int getItemCount() {
        return mnEyeFeatureArrayList.size();
    }

    /**
     * Looks up its three views once, at creation, so each bind only sets values.
     */
    public static class MnEyeFeatureViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvDesc;
        private ImageView ivImage;

        public MnEyeFeatureViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            ivImage = itemView.findViewById(R.id.ivImage);
        }
    }
}

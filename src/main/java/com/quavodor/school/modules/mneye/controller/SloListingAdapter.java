/*
 * Binds a list of MnEyeSlo to rows that show only each title, and sends a row tap back to the
 * hosting activity. The list is read on every bind and every count, so its current size and order
 * define the rows.
 */
package com.quavodor.school.modules.mneye.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.modules.mneye.model.data.MnEyeSlo;

import java.util.ArrayList;

/**
 * One row per topic the scanned page matched; a tap shows that topic's results in MnEyeActivity.
 */
public class SloListingAdapter extends RecyclerView.Adapter<SloListingAdapter.SloViewHolder> {
    private ArrayList<MnEyeSlo> sloArrayList;
    /**
     * A tap works only when this context is an MnEyeActivity itself. With a wrapped context or
     * another activity, the row's listener does nothing.
     */
    private Context context;

    /**
     * Keeps the caller's list, so the caller notifies this adapter after changing it.
     */
    public SloListingAdapter(ArrayList<MnEyeSlo> sloArrayList, Context context) {
        this.sloArrayList = sloArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public SloViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated from the parent's context, not the stored one, so the stored context
        // is used only for taps.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mneye_slo, parent, false);
        return new SloViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SloViewHolder holder, int position) {
        // The listener captures the item bound at this moment. Each rebind sets a new listener, so
        // a recycled row never opens the item it showed before.
        final MnEyeSlo mnEyeSlo = sloArrayList.get(position);
        holder.tvSloTitle.setText(mnEyeSlo.getSloTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof MnEyeActivity) {
                    ((MnEyeActivity) context).showSloDetail(mnEyeSlo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because the count reads its size directly and the constructor
        // does not check it.
        return sloArrayList.size();
    }

    public static class SloViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSloTitle;

        public SloViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSloTitle = itemView.findViewById(R.id.tvSloTitle);
        }
    }
}

/*
 * Shows a list of grades as rows with a name and a coloured shadow, and reports a tapped grade to
 * the hosting screen. onCreateViewHolder inflates a row and caches its views; onBindViewHolder
 * fills the row and sets its click handler. Colours are looked up in AuthConstant.gradeColorMap by
 * grade id, and ids with no entry use the entry at key 0. The context must be a
 * SelectGradeActivity, because a click casts it to call gradeSelected.
 */
package com.quavodor.school.modules.app_init_auth.controller;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.modules.app_init_auth.AuthConstant;
import com.quavodor.school.modules.app_init_auth.model.data.GradeData;

import java.util.ArrayList;

class GradeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<GradeData> gradeDataArrayList = new ArrayList<>();

    /**
     * Keeps the caller's list reference in place of the default empty list; the adapter reads that
     * list directly.
     */
    public GradeAdapter(Context context, ArrayList<GradeData> gradeDataArrayList) {

        this.gradeDataArrayList = gradeDataArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.e_select_grade, parent, false);
        return new GradeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only builds GradeViewHolder instances.
        GradeViewHolder gradeViewHolder = (GradeViewHolder) holder;
        GradeData gradeData = getItem(position);
        gradeViewHolder.tvGradeName.setText(gradeData.getGradeName());

        setGradeColor(gradeViewHolder.ivShadow, gradeData);

        // Hides the divider under the last row only, e.g. with 3 grades at position 2. Other rows
        // turn it back on, because holders are recycled.
        if ((getItemCount() - 1) == position) {
            gradeViewHolder.line.setVisibility(View.GONE);
        } else {
            gradeViewHolder.line.setVisibility(View.VISIBLE);
        }
        // Set again on every bind so a recycled row reports the grade it now shows.
        gradeViewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SelectGradeActivity) context).gradeSelected(gradeData);
            }
        });

    }

    /**
     * Tints the shadow background with the grade colour from gradeColorMap, falling back to key 0.
     * Only shape, gradient and colour drawables are recoloured, and any exception leaves the view
     * unchanged.
     */
    private void setGradeColor(ImageView ivShadow, GradeData gradeData) {
        try {
            // mutate keeps the colour change on this view instead of on every view sharing the
            // background drawable.
            Drawable drawable = ivShadow.getBackground().mutate();

            Integer boardColor = AuthConstant.gradeColorMap.get(gradeData.getGradeId());
            if (boardColor == null) {
                boardColor = AuthConstant.gradeColorMap.get(0);
            }

            if (drawable instanceof ShapeDrawable) {
                ((ShapeDrawable) drawable).getPaint().setColor(context.getResources().getColor(boardColor));
            } else if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setColor(context.getResources().getColor(boardColor));
            } else if (drawable instanceof ColorDrawable) {
                ((ColorDrawable) drawable).setColor(context.getResources().getColor(boardColor));
            }
        } catch (Exception e) {

        }
    }

    private GradeData getItem(int position) {
        return gradeDataArrayList.get(position);
    }

    @Override
    public int getItemCount() {
        return gradeDataArrayList.size();
    }

    /**
     * Caches the row's views, looked up once per inflated layout, so binding does no repeated
     * findViewById calls.
     */
    class GradeViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivShadow;
        public TextView tvGradeName;
        public View line;
        public View item;

        public GradeViewHolder(View view) {
            super(view);
            ivShadow = view.findViewById(R.id.ivShadow);
            tvGradeName = view.findViewById(R.id.tvGradeName);
            line = view.findViewById(R.id.line);
            item = view.findViewById(R.id.gradeContainer);
        }
    }
}

/*
 * Shows recently studied quick links as fixed-width cards with a title, a subtitle and a thumbnail
 * loaded through the application's Volley ImageLoader. A tap hands the item to QuickLinkManager
 * for navigation and logs a WebEngage event. The subtitle comes from the item itself or, when that
 * is null, from a label chosen by content type. refreshRecentStudied replaces the shown items in
 * place, but only in adapters built with the SubjectData constructor.
 */
package com.quavodor.school.modules.dashboard.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.quicklinks.model.data.QuickLinkData;
import com.quavodor.school.modules.quicklinks.model.manager.QuickLinkManager;

import java.util.ArrayList;

public class RecentStudiedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both constructors replace this empty list with their argument, so the adapter works on the
     * caller's list object, and a null argument makes getItemCount throw.
     */
    private ArrayList<QuickLinkData> quickLinkDataArrayList = new ArrayList<>();
    private Context context;
    /**
     * Taken from the application singleton when the adapter is created and used for every
     * thumbnail request.
     */
    ImageLoader imageLoader = QuavodorApplication.getInstance().getImageLoader();

    /**
     * Set only by the three-argument constructor; while it is null, refreshRecentStudied does
     * nothing.
     */
    private SubjectData subjectData;

    public RecentStudiedAdapter(Context context, ArrayList<QuickLinkData> quickLinkDataArrayList) {
        this.quickLinkDataArrayList = quickLinkDataArrayList;
        this.context = context;
    }

    public RecentStudiedAdapter(Context context, ArrayList<QuickLinkData> quickLinkDataArrayList, SubjectData subjectData) {
        this.quickLinkDataArrayList = quickLinkDataArrayList;
        this.context = context;
        this.subjectData = subjectData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.e_recent_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolderItem = (ViewHolder) holder;
        final QuickLinkData quickLinkData = getItem(position);
        viewHolderItem.tvTitle.setText(quickLinkData.getTitle());
        viewHolderItem.tvSubTitle.setText(getSubTitle(quickLinkData));
        // The default image is set before the URL, so it shows while a URL loads and when there is
        // none.
        viewHolderItem.ivThumb.setDefaultImageResId(R.drawable.fallback_chapter);
        // A null or empty URL still calls setImageUrl with null, so a reused row drops the
        // previous item's picture and shows the default.
        if (!TextUtils.isEmpty(quickLinkData.getImageUrl()))
            viewHolderItem.ivThumb.setImageUrl(quickLinkData.getImageUrl(), imageLoader);
        else
            viewHolderItem.ivThumb.setImageUrl(null, imageLoader);
        // Every card is 250 dp wide with 4 dp top, right and bottom margins. Only the left margin
        // differs: 4 dp for the first card and 2 dp for the rest. In a horizontal list,
        // neighbouring cards are therefore 4 + 2 = 6 dp apart, while the first card is inset 4 dp.
        if (position == 0) {
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(Utils.convertDpToPixel((float) 250, context), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(Utils.convertDpToPixel((float) 4, context), Utils.convertDpToPixel((float) 4, context), Utils.convertDpToPixel((float) 4, context), Utils.convertDpToPixel((float) 4, context));
            viewHolderItem.cardView.setLayoutParams(params);
        } else {
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(Utils.convertDpToPixel((float) 250, context), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(Utils.convertDpToPixel((float) 2, context), Utils.convertDpToPixel((float) 4, context), Utils.convertDpToPixel((float) 4, context), Utils.convertDpToPixel((float) 4, context));
            viewHolderItem.cardView.setLayoutParams(params);

        }

        viewHolderItem.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation runs before tracking and uses the item captured for this bind.
                new QuickLinkManager().redirect(context, quickLinkData);
                Utils.trackWebEngageEvent("SS_Recently_Studied");
            }
        });
    }

    private String getSubTitle(QuickLinkData quickLinkData) {
        // Any non-null subtitle is used as is, even an empty one; only null falls through to the
        // content-type labels.
        if (quickLinkData.getSubTitle() != null) {
            return quickLinkData.getSubTitle();
        }
        // Fall back to a label derived from the content type
        switch (quickLinkData.getContentType()) {

            case QuickLinkData.CONTENT_TYPE_STUDY_MATERIAL:
                return "Study Material";
            case QuickLinkData.CONTENT_TYPE_CHAPTER_TEST:
                return "Chapter Tests";
            case QuickLinkData.CONTENT_TYPE_NCERT_SOLUTIONS:
                return "NCERT Solutions";
            case QuickLinkData.CONTENT_TYPE_REVISION_NOTES:
                return "Revision Notes";
            case QuickLinkData.CONTENT_TYPE_TEXTBOOK_SOLUTIONS:
                return "Textbook Solutions";

        }
        // Content types that match none of the cases above get this generic label.
        return "Recently Studied";
    }

    @Override
    public int getItemCount() {
        return quickLinkDataArrayList.size();
    }

    private QuickLinkData getItem(int position) {
        return quickLinkDataArrayList.get(position);
    }

    /**
     * Null or empty input keeps the current items. Otherwise the held list, which is the one
     * passed to the constructor, is cleared and refilled, so a caller still holding that list sees
     * the change. Passing that same list object leaves it empty, because clear runs before addAll
     * copies from it.
     */
    public void refreshRecentStudied(ArrayList<QuickLinkData> quickLinkDataArrayList) {
        if (this.subjectData == null) {
            return;
        }
        if (quickLinkDataArrayList != null && quickLinkDataArrayList.size() > 0) {
            this.quickLinkDataArrayList.clear();
            this.quickLinkDataArrayList.addAll(quickLinkDataArrayList);
            notifyDataSetChanged();
        }
    }


    /**
     * Static, so it holds no reference to the adapter; cardView is the view with id container,
     * which receives the per-position layout params.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvSubTitle;
        public NetworkImageView ivThumb;
        public CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvSubTitle = (TextView) itemView.findViewById(R.id.tvSubTitle);
            ivThumb = (NetworkImageView) itemView.findViewById(R.id.ivThumb);
            cardView = (CardView) itemView.findViewById(R.id.container);
        }
    }
}

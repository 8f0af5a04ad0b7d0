/*
 * Holds one grid image cell for a RecyclerView, caching the FeedImageView found by the feedImage
 * id in the constructor.
 */
package com.quavodor.school.modules.feed.controller;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.widgets.FeedImageView;

public class ViewHolderForGridImage extends RecyclerView.ViewHolder {

    public FeedImageView gridImage;

    public ViewHolderForGridImage(View itemView) {
        super(itemView);
        gridImage = (FeedImageView) itemView.findViewById(R.id.feedImage);
    }
}

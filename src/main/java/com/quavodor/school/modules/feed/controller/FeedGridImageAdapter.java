/*
 * Shows the images attached to one post as a grid of at most four tiles, each sized from the
 * screen width and the image's own aspect ratio. The constructor looks up the post's resource list
 * in the FeedData by the card's item id. The two boolean setters pick the tile width before
 * binding. onBindViewHolder hands each position to fillDataInFeedCard, which sizes the tile, loads
 * its thumbnail through the shared Volley ImageLoader and opens ImageViewerActivity on tap. The
 * context must be a BaseActivity, since it is cast to Activity for the display size and to
 * BaseActivity to open the viewer.
 */
package com.quavodor.school.modules.feed.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.widgets.FeedImageView;
import com.quavodor.school.modules.feed.model.data.FeedCardData;
import com.quavodor.school.modules.feed.model.data.FeedData;
import com.quavodor.school.modules.feed.model.data.PostDetailData;
import com.quavodor.school.modules.feed.model.data.PostUserObjectResource;

import java.util.ArrayList;
import java.util.List;

public class FeedGridImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ImageLoader imageLoader = QuavodorApplication.getInstance().getImageLoader();
    private List<PostUserObjectResource> imageDetailList;
    private FeedData feedData;
    private FeedCardData cardData;
    boolean twoOr4Images = false;
    boolean threeImages = false;

    public FeedGridImageAdapter(Context context, FeedData feedData, FeedCardData cardData) {
        this.context = context;
        this.feedData = feedData;
        this.cardData = cardData;
        this.imageDetailList = feedData.getPostDetailData().get(cardData.getItemId()).getPostUserObjectResourceArrayList();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The view is inflated without a parent, so the root's XML layout params are not applied.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.post_card_image_display_view, null);
        ViewHolderForGridImage viewHolder = new ViewHolderForGridImage(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        fillDataInFeedCard((ViewHolderForGridImage) holder, position, false);
    }

    /**
     * Caps the grid at four tiles; a post with six images still shows only four.
     */
    @Override
    public int getItemCount() {
        if (imageDetailList.size() > 4)
            return 4;
        else
            return imageDetailList.size();
    }

    public PostUserObjectResource getImageData(int position) {
        return imageDetailList.get(position);
    }

    /**
     * Must be set before binding. When both flags are true, the two-or-four width wins.
     */
    public void setTwoOr4ImagesBoolean(boolean original) {
        this.twoOr4Images = original;
    }

    public void setThreeImagesBoolean(boolean original) {
        this.threeImages = original;
    }

    /**
     * Tile width is the screen width divided by 2, 3 or 1 according to the flags. Height keeps the
     * image ratio with integer math: on a 1080 px screen with two-or-four set, a 800 wide, 600
     * high image gets width 540 and height 540*600/800 = 405. The size strings must parse as
     * integers and the width must not be 0, or parseInt or the division throws. The 8 dp top
     * margin applies only in the single-column case with is_margin true, which onBindViewHolder
     * never passes.
     */
    public FeedImageView fillDataInFeedCard(ViewHolderForGridImage holder, final int pos, boolean is_margin) {
        PostUserObjectResource feedCardData = getImageData(pos);
        WindowManager wm = ((Activity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        float width = size.x;
        if (twoOr4Images) {
            int image_width = (int) width / 2;
            int image_height = (image_width * Integer.parseInt(feedCardData.getHeight()) / Integer.parseInt(feedCardData.getWidth()));
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(image_width, image_height);
            LinearLayout.LayoutParams new_params = new LinearLayout.LayoutParams(params);
            holder.gridImage.setLayoutParams(new_params);
        } else if (threeImages) {
            int image_width = (int) width / 3;
            int image_height = (image_width * Integer.parseInt(feedCardData.getHeight()) / Integer.parseInt(feedCardData.getWidth()));
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(image_width, image_height);
            LinearLayout.LayoutParams new_params = new LinearLayout.LayoutParams(params);

            holder.gridImage.setLayoutParams(new_params);
        } else {
            int image_width = (int) width;
            int image_height = (image_width * Integer.parseInt(feedCardData.getHeight()) / Integer.parseInt(feedCardData.getWidth()));
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(image_width, image_height);
            LinearLayout.LayoutParams new_params = new LinearLayout.LayoutParams(params);
            if (is_margin)
                new_params.setMargins(0, Utils.convertDpToPixel(8, context), 0, 0);

            holder.gridImage.setLayoutParams(new_params);

        }
        holder.gridImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The thumbnail URL is the resource dir and thumb joined by a slash.
        holder.gridImage.setImageUrl(feedCardData.getResourceDir() + "/" + feedCardData.getResourceThumb(), imageLoader);
        holder.gridImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every image's URL goes to the viewer, not just the four tiles shown, with pos as
                // the starting index.
                Bundle bundle = new Bundle();
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < imageDetailList.size(); i++) {
                    urls.add(
                            imageDetailList.get(i).getResourceDir() + "/" +
                                    imageDetailList.get(i).getResourceThumb());
                }
                bundle.putStringArrayList("imageUrls", urls);
                bundle.putInt("position", pos);
                ((BaseActivity) context).openActivity(ImageViewerActivity.class, bundle);

            }
        });
        // removed_image is shown when the thumbnail cannot be loaded.
        holder.gridImage.setErrorImageResId(R.drawable.removed_image);
        return holder.gridImage;
    }

}

/*
 * Shows picked image URIs in a RecyclerView grid, followed by one "add" cell while fewer than four
 * images are held, with at most four cells in all. addImageUri decodes the picked image at a
 * sampled size to check its size and appends it to the shared list only if it passes. It then
 * tells the host through GridImageAdapterCallBack whether to hide its picking options. Each bind
 * decodes and rotates the image again and gives it a close button that removes the entry. The add
 * cell and addImageUri reach the callback, so they need the three-argument constructor.
 */
package com.quavodor.school.modules.feed.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.askandanswer.utils.Utils;

import java.io.InputStream;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference, so additions and removals here are seen by whoever passed the list in and
     * by getGridImagePaths callers.
     */
    private List<Uri> gridImagePaths;
    private GridImageAdapterCallBack gridImageAdapterCallBack;
    private int sampleSize;


    public GridImageAdapter(Context context, List<Uri> gridImagePhotosPath,
                            GridImageAdapterCallBack gridImageAdapterCallBack) {
        this.context = context;
        this.gridImagePaths = gridImagePhotosPath;
        this.gridImageAdapterCallBack = gridImageAdapterCallBack;
    }

    public GridImageAdapter(Context mContext, List<Uri> mImagePhotosPathList) {
        this.context = mContext;
        this.gridImagePaths = mImagePhotosPathList;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.e_staggered_grid_item, null);

        ViewHolderForGridImage viewHolder = new ViewHolderForGridImage(view);
        return (RecyclerView.ViewHolder) viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder theHolder, final int position) {
        ViewHolderForGridImage viewHolderForGridImage = (ViewHolderForGridImage) theHolder;
        fillDataInFeedCard(viewHolderForGridImage, position);
    }

    @Override
    public int getItemCount() {
        // one extra cell for the "add image" button, capped at 4 cells
        if (gridImagePaths.size()+1>4){
          return 4;
        }else if (gridImagePaths.size()>0){
            return gridImagePaths.size() + 1;
        }
        else{
            // No images gives zero cells, so not even the add cell shows; 2 images give 3 cells,
            // and at 4 images the cap leaves out the add cell.
            return 0;
        }
    }

    /**
     * Any exception while opening or decoding is printed and swallowed, and the host gets no
     * message about it.
     */
    public void addImageUri(Uri uri){
        try {
                InputStream stream = context.getContentResolver().openInputStream(uri);
                BitmapFactory.Options options = new BitmapFactory.Options();
                sampleSize = Utils.calculateBitmapSampleSize(context, uri);
                options.inSampleSize = sampleSize;
                // The decode uses inSampleSize, so outWidth and outHeight are the sampled size: a
                // 500x500 image with sample size 2 measures 250x250 and is rejected.
                BitmapFactory.decodeStream(stream,null,options);
                // Rejection needs both sides at or below 300, so a 1000x200 image is accepted; the
                // cast requires the context to be a BaseActivity.
                if (options.outHeight <= 300 && options.outWidth <= 300){
                    ((BaseActivity)context).showLongToast("Image should be of minimum 300 pixel width and height");
                }else {
                    gridImagePaths.add(uri);
                    notifyDataSetChanged();
                }
                // Runs after a rejection too, so the host's picking options are refreshed either
                // way.
                showHideImagePickingOptions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showHideImagePickingOptions(){
        if (gridImagePaths.size() < 4) {
            gridImageAdapterCallBack.hideImagePickingOptions(false);
        } else {
            gridImageAdapterCallBack.hideImagePickingOptions(true);
        }
    }

    public List<Uri> getGridImagePaths(){
      return gridImagePaths;
    }


    class ViewHolderForGridImage extends RecyclerView.ViewHolder {
        public ImageView gridImage;
        public ImageView closeGridImage;

        public ViewHolderForGridImage(View v) {
            super(v);
            gridImage = (ImageView) v.findViewById(R.id.imgGridImage);
            closeGridImage = (ImageView) v.findViewById(R.id.imgDeleteFromGird);
        }
    }

    private void fillDataInFeedCard(ViewHolderForGridImage viewHolder, final int position) {

        // The index one past the last image is the add cell, which getItemCount only counts while
        // fewer than four images exist.
        if (position == gridImagePaths.size()) {
            if (gridImagePaths.size() < 4) {
                viewHolder.gridImage.setImageResource(R.drawable.ic_add_circle_black_24dp);
                // Hidden here because a recycled holder may last have shown an image.
                viewHolder.closeGridImage.setVisibility(View.GONE);
                viewHolder.gridImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gridImageAdapterCallBack.onOpenImageGallery();
                    }
                });
            }
        } else {
            Uri uri = gridImagePaths.get(position);
            try {
                sampleSize = Utils.calculateBitmapSampleSize(context, uri);
                InputStream stream = context.getContentResolver().openInputStream(uri);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                Bitmap bitmap = BitmapFactory.decodeStream(stream,null,options);
                bitmap = Utils.getRotatedBitmap(bitmap,uri);
                stream.close();
                viewHolder.gridImage.setImageBitmap(bitmap);
                viewHolder.closeGridImage.setVisibility(View.VISIBLE);
                // Clears a gallery listener left from when this holder was the add cell.
                viewHolder.gridImage.setOnClickListener(null);
                viewHolder.closeGridImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is the one captured at bind time; notifyDataSetChanged
                        // rebinds every cell, so the listeners get fresh indices after each
                        // removal.
                        gridImagePaths.remove(position);
                        notifyDataSetChanged();
                        showHideImagePickingOptions();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onOpenImageGallery is called from the add cell; hideImagePickingOptions gets true once four
     * images are held and false otherwise.
     */
    public interface GridImageAdapterCallBack {
        void onOpenImageGallery();

        void hideImagePickingOptions(boolean isHide);

    }

    /**
     * Removes the entry at the given index 500 ms later, posted through a new View, then refreshes
     * the grid; the index is fixed at the call, not when the removal runs.
     */
    private void removeSmallImage(final int position) {

        View view = new View(context);
        view.postDelayed(new Runnable() {

            @Override
            public void run() {
                gridImagePaths.remove(position);
                notifyDataSetChanged();
            }
        }, 500);
    }

}

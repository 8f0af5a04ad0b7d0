/*
 * onCreate reads the launch extras once, sets up the window and a ViewPager, and hands the list of
 * sources to ImagePagerAdapter. The adapter makes one ImageView per page and has Glide fill it.
 * The pager creates and removes pages as the user swipes, and the close button finishes the
 * activity.
 */
package com.quavodor.school.modules.feed.controller;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;

import java.util.ArrayList;

/**
 * Shows images full screen, one page each. Extras: "imageUrls" (web addresses or file paths),
 * "position" (first page shown), "imgBgColor" (background colour) and "disableScreenshot".
 */
public class ImageViewerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras, an empty Bundle is used, so each lookup below returns its default.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        if (extras.getBoolean("disableScreenshot", false)) {
            // FLAG_SECURE keeps the window's content out of screenshots and screen recordings.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_image_viewer);
        ArrayList<String> imageUrls = extras.getStringArrayList("imageUrls");
        // A missing list gives an empty pager instead of a failure in getCount.
        if (imageUrls == null) {
            imageUrls = new ArrayList<String>();
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.imageViewerPager);
        // Checked first because getInt returns 0, a fully transparent colour, for a missing key,
        // and that would replace the layout's own background.
        if (extras.containsKey("imgBgColor")) {
            viewPager.setBackgroundColor(extras.getInt("imgBgColor"));
        }
        viewPager.setAdapter(new ImagePagerAdapter(imageUrls));
        // ViewPager clamps the page into range: position 7 with three images opens the third one,
        // and with no images the call does nothing.
        viewPager.setCurrentItem(extras.getInt("position", 0));
        findViewById(R.id.imageViewerClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * An inner class rather than a static one, so it can use the activity as the context for Glide
     * and the ImageView.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private final ArrayList<String> imageUrls;

        ImagePagerAdapter(ArrayList<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so a plain identity check is the
            // match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImageViewerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Glide loads the string as a URL or a file path. The load is tied to this activity's
            // lifecycle and stops when the activity is destroyed.
            Glide.with(ImageViewerActivity.this).load(imageUrls.get(position)).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view is all the cleanup needed; a page shown again gets a new
            // ImageView.
            container.removeView((View) object);
        }
    }
}

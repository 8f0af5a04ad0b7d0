/*
 * Feeds a ViewPager with one page per image URL taken from AppVersionStatusData.getData(), loading
 * each image into a NetworkImageView through the application's shared Volley ImageLoader. When the
 * host context is UpgradeVersionPagerActivity, tapping a page opens UpgradeVersionSlideshowActivty
 * with the same data under "data". That screen builds its own adapter of this class, and since its
 * context is not the pager activity, its pages get no click listener and the chain stops there.
 */
package com.quavodor.school.application.upgrade.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.upgrade.model.data.AppVersionStatusData;

import java.io.Serializable;
import java.util.ArrayList;

public class ScreenPagerAdapter extends PagerAdapter implements Serializable{
    private  int NumberOfPages = 5;
    private ArrayList<String> imageList;
    private Context context;
    private String message;
    private AppVersionStatusData appData;
    private ImageLoader imageLoader;

    public ScreenPagerAdapter(Context context, AppVersionStatusData appData) {
        this.imageLoader = QuavodorApplication.getInstance().getImageLoader();
        this.context = context;
        this.appData = appData;
        // Unchecked cast: getData must hold an ArrayList of URL strings or null, and null gives
        // getCount 0, so no page is created.
        imageList = (ArrayList<String>) appData.getData();
        this.message = appData.getMessage();
    }

    @Override
    public int getCount() {
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without a parent and added to the container by hand; destroyItem
        // casts it back to LinearLayout, so the layout's root must be a LinearLayout.
        View mView = View.inflate(context, R.layout.e_view_pager_child, null);
        NetworkImageView ivSwipeImage = mView.findViewById(R.id.ivSwipeImage);
        ivSwipeImage.setImageUrl(imageList.get(position), imageLoader);
        if (context instanceof UpgradeVersionPagerActivity) {
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle imageBundle = new Bundle();
                    imageBundle.putSerializable("data", appData);
                    ((BaseActivity) context).openActivity(UpgradeVersionSlideshowActivty.class, imageBundle);
                }
            });
        }
        container.addView(mView);
        return mView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough here.
        return view == object;
    }
}

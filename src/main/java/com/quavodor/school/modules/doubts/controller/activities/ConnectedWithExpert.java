/*
 * Shows the expert's profile picture, loaded through the application's shared image loader from
 * the imageUrl intent extra.
 */
package com.quavodor.school.modules.doubts.controller.activities;

import android.os.Bundle;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.widgets.CircleImageView;

public class ConnectedWithExpert extends BaseActivity {

    private String imageUrl;
    private CircleImageView ivUserProfileImage;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_connected_with_expert);
        // Must run before setImageUrl, since it assigns ivUserProfileImage. A missing imageUrl
        // extra is passed on as null.
        initializeView();
        imageUrl =  getIntent().getStringExtra("imageUrl");
        ivUserProfileImage.setImageUrl(imageUrl, QuavodorApplication.getInstance().getImageLoader());
    }

    private void initializeView() {
        ivUserProfileImage = (CircleImageView) findViewById(R.id.ivUserProfileImage);
    }
}

/*
 * Shows a sideways-scrolling list of video thumbnail slots. onCreate loads the layout and finds
 * the RecyclerView. It then fills every slot of a fixed five-entry array with the same placeholder
 * text and gives that array to the thumbnail adapter.
 */
package com.quavodor.school.modules.youteach.controller.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.youteach.controller.adpters.YouTeachUploadVideoThumbnailAdapter;

public class YouTeachUploadVideoThumbnailActivity extends BaseActivity {
    private RecyclerView video_thumbnail_rv;
    /**
     * Sized at five, so the adapter always gets exactly five items, all filled before the adapter
     * is created.
     */
    private String[] thumbnailArray = new String[5];
    private YouTeachUploadVideoThumbnailAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youteach_upload_video_thumbnail_layout);
        setupViews();
        for (int iCon=0;iCon<thumbnailArray.length;iCon++){
            thumbnailArray[iCon] = "Imaage";
        }
        adapter = new YouTeachUploadVideoThumbnailAdapter(this,thumbnailArray);
        video_thumbnail_rv.setAdapter(adapter);
        // HORIZONTAL with reverseLayout false lays the five items out side by side in array order.
        video_thumbnail_rv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
    }

    private void setupViews() {
        video_thumbnail_rv = findViewById(R.id.video_thumbnail_rv);
    }
}

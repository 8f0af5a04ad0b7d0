package com.quavodor.school.content;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.modules.content.controller.activities.ChapterVideoListActivity;
import com.quavodor.school.modules.content.model.data.ChapterVideoDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Job 11: a lesson video opened from the chapter's video list, as FragmentChapterVideoList opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterVideoListScreenTest {

    private ChapterVideoListActivity open(int count) {
        ArrayList<ChapterVideoDetail> videos = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            ChapterVideoDetail video = new ChapterVideoDetail();
            video.setId("" + i);
            video.setVideoId("" + (100 + i));
            video.setVideoTitle("Video " + i);
            video.setFullVideoPath("https://cdn.example/v/");
            video.setVideoFile("v" + i + ".mp4");
            video.setFeatureId("1");
            videos.add(video);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("PLAYING_VIDEO_DATA", videos.get(0));
        bundle.putSerializable("CHAPTER_ALL_VIDEO_LIST", videos);
        bundle.putInt("PLAYING_VIDEO_POSITION", 0);
        bundle.putString("CHAPTER_ID", "9");
        bundle.putString("SUBJECT_ID", "3");
        bundle.putString("TEXTBOOK_ID", "7");
        bundle.putString("CHAPTER_NAME", "Light");
        bundle.putInt("HAS_ACCESS", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterVideoListActivity.class);
        intent.putExtras(bundle);
        return Robolectric.buildActivity(ChapterVideoListActivity.class, intent).setup().get();
    }

    @Test
    public void playsTheChosenVideoAndListsTheOthers() {
        ChapterVideoListActivity activity = open(3);
        assertEquals("Video 1", ((TextView) activity.findViewById(R.id.vdo_title_tv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.next_vdo_ll).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.more_vdo_ll).getVisibility());
    }

    @Test
    public void singleVideoHidesUpNextAndMore() {
        ChapterVideoListActivity activity = open(1);
        assertEquals(View.GONE, activity.findViewById(R.id.next_vdo_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.more_vdo_ll).getVisibility());
    }
}

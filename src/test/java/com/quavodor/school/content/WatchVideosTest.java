/*
 * Walks through the dashboard and a subject to a chapter, selects the first feature tab, waits for
 * its video list and taps a topic video. On the player screen, the VideoView must hold the
 * session's server address followed by that video's media path. Tapping the next video in the
 * up-next list must change the same VideoView's address, with no new screen opened.
 */
package com.quavodor.school.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.VideoView;

import com.google.android.material.tabs.TabLayout;
import com.quavodor.school.AppSession;
import com.quavodor.school.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * As a signed-in student watches: a tap on a lesson video in the chapter's video list opens the player with
 * that video's full address from the stand-in, and a tap on the video up next plays that one.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.content.WatchVideosTest"})
public class WatchVideosTest {

    private final AppSession session = new AppSession();
    private final ContentWalk walk = new ContentWalk(session);

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void aTappedVideoAndTheOneUpNextPlayFromTheirAddresses() throws Exception {
        Activity chapter = walk.chapter(walk.dashboard(), "Math", "Math Chapter 1");
        ((TabLayout) chapter.findViewById(R.id.tab_layout_chap_features)).getTabAt(0).select();
        // The list fills in after the tab opens, so this polls until the first topic's video
        // appears.
        walk.waitFor(() -> AppSession.viewWithText(chapter.getWindow().getDecorView(), "Math Chapter 1 Topic 1 video") != null);

        walk.tap(AppSession.viewWithText(chapter.findViewById(R.id.view_pager_chapter_features), "Math Chapter 1 Topic 1 video"));
        Activity player = session.next(chapter);
        VideoView video = player.findViewById(R.id.video_vw);
        // The shadow reports the URI that was last set on the VideoView.
        assertEquals(session.address + "/media/videos/video_10111.mp4", shadowOf(video).getVideoURIString());

        walk.tap(AppSession.viewWithText(player.findViewById(R.id.next_vdo_RV), "Math Chapter 1 Topic 2 video"));
        // The same VideoView is read again, so the next video plays in the open player.
        assertEquals(session.address + "/media/videos/video_10112.mp4", shadowOf(video).getVideoURIString());
    }
}

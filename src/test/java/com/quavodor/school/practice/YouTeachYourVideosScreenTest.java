/*
 * Checks the your-videos screen. Each test opens it for a signed-in profile, feeds it a parsed
 * user-videos reply as a finished request would, and reads the list, the empty-state text and the
 * adapter. The last test replays a refresh followed by a late page load.
 */
package com.quavodor.school.practice;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.youteach.controller.activities.YouTeachYourVideoActivity;
import com.quavodor.school.modules.youteach.model.parser.YouTeachVideoParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * "Your videos" lists what the server returns for the user, or says there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class YouTeachYourVideosScreenTest {

    /**
     * A single record whose userId 11 matches the profile set before each test.
     */
    private static final String VIDEO = "{\"id\":\"1\",\"userId\":\"11\",\"fName\":\"Asha\",\"lName\":\"Rao\","
            + "\"schoolName\":\"DPS\",\"title\":\"Magnets\",\"text\":\"\",\"curriculumId\":\"1\",\"gradeId\":\"8\","
            + "\"subjectId\":\"3\",\"rank\":\"\",\"rankChange\":\"\",\"likeCount\":\"2\",\"commentCount\":\"0\","
            + "\"shareCount\":\"0\",\"abuseCount\":\"0\",\"viewCount\":\"5\",\"path\":\"/v/\",\"fileName\":\"a.mp4\","
            + "\"thumbnailPath\":\"/t/\",\"thumbnailFile\":\"t.jpg\",\"subject\":\"Science\",\"grade\":\"8\",\"voteCount\":\"0\"}";

    private YouTeachYourVideoActivity activity;

    @Before
    public void openYourVideos() {
        // The profile is set on the application before the screen is built, so it is there during
        // setup.
        NewProfileData profile = new NewProfileData();
        profile.setUserId(11);
        QuavodorApplication.getInstance().setNewProfileData(profile);
        activity = Robolectric.buildActivity(YouTeachYourVideoActivity.class).setup().get();
    }

    /**
     * Wraps the given records in a success reply; an empty string gives an empty data array.
     */
    private void serverReplies(String videos) throws Exception {
        activity.onAPIResponse(new YouTeachVideoParser().parseApiResponse("url",
                "{\"status\":1,\"data\":[" + videos + "]}", "req_get_user_videos"), "req_get_user_videos");
    }

    @Test
    public void userVideosAreListed() throws Exception {
        serverReplies(VIDEO);
        RecyclerView list = activity.findViewById(R.id.youteach_vdo_rv);
        // One record makes the list visible with one item and hides the empty-state text.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.no_vdo_tv).getVisibility());
    }

    @Test
    public void noVideosShowsTheEmptyState() throws Exception {
        serverReplies("");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_vdo_tv).getVisibility());
    }

    @Test
    public void aPullToRefreshBeforeAScheduledLoadOfMoreDoesNotCrash() throws Exception {
        serverReplies(VIDEO);
        // the user pulls to refresh within the 500 ms after scrolling scheduled the next page's load
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        // Runs the page load that the scroll had scheduled, now after the refresh.
        activity.onLoadMore();
        // The refresh left no adapter, and the late load must leave it that way instead of
        // failing.
        assertEquals(null, ((RecyclerView) activity.findViewById(R.id.youteach_vdo_rv)).getAdapter());
    }
}

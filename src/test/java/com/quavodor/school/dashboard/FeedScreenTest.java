package com.quavodor.school.dashboard;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.dashboard.controller.fragments.FeedFragmentNew;
import com.quavodor.school.modules.dashboard.controller.fragments.FeedPagerFragment;
import com.quavodor.school.modules.doubts.controller.activities.NavigationFeedActivity;
import com.quavodor.school.modules.user.model.parser.FeedParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 21: the feed opened from the dashboard's social card shows its tabs, each page findable by
 * the tag the feed screen looks it up with.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedScreenTest {

    @Test
    public void feedOpensOnItsFirstPageAndShowsThePosts() throws Exception {
        NewProfileData profile = new NewProfileData();
        profile.setUserId(501);
        profile.setGradeId(9);
        QuavodorApplication.getInstance().setNewProfileData(profile);
        NavigationFeedActivity activity = Robolectric.buildActivity(NavigationFeedActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FeedFragmentNew feed = activity.getFeedFragment();
        assertNotNull(feed);
        assertTrue(feed.getFragment(0) instanceof FeedPagerFragment);

        FeedPagerFragment page = (FeedPagerFragment) feed.getFragment(0);
        page.onAPIResponse(new FeedParser().parseApiResponse("https://api.example/feed", FEED, "GET_USER_FEED"), "GET_USER_FEED");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cards = page.getView().findViewById(R.id.rvFeed);
        cards.measure(0, 0);
        cards.layout(0, 0, 480, 4000);
        assertTrue(texts(cards).toString(), texts(cards).contains("Hello school"));
    }

    private static final String FEED = "{\"cards_count\":1,\"cards\":["
            + "{\"oType\":33,\"mongoId\":[\"m3\"],\"userId\":[5],\"cacheName\":[\"c3\"],\"itemId\":33,\"timestamp\":100}],"
            + "\"userDetails\":{\"5\":{\"id\":\"5\",\"name\":\"Asha\",\"userImage\":\"a.png\",\"isFriend\":\"1\"}},"
            + "\"postDetails\":{\"33\":{\"UserPost\":{\"story\":{\"text\":\"Hello school\"}},"
            + "\"UserObject\":{\"commentCount\":2,\"likeCount\":3,\"isLiked\":true}}}}";

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}

/*
 * Robolectric tests walk the feed screens the way a user would, with an AppSession handling the
 * local server, the accounts and the taps, and with what the screens show read through
 * session.shown. The main case chains post, like, comment and share across the post, comments and
 * share screens, reaching each one with session.next from the screen before. It ends by reading
 * the two friends' feeds straight from the server over HTTP. The other two cases call
 * FeedModel.deleteCard and the feed's profile card handler directly and check what each leaves on
 * screen.
 */
package com.quavodor.school.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.dashboard.feed.model.Card;
import com.quavodor.school.dashboard.feed.model.FeedModel;
import com.quavodor.school.modules.doubts.controller.activities.NavigationFeedActivity;
import com.quavodor.school.modules.feed.controller.PostRipplService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Collections;
import java.util.Scanner;

/**
 * From the feed that the dashboard's social card opens, a signed-in user posts to the school, sees the post, likes it
 * and comments on it, then shares it with two of the user's friends in the app.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.dashboard.FeedScreenTest"})
public class FeedScreenTest {

    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        // This runs after every case, including a failed one, so the server never outlives its
        // test.
        session.stop();
    }

    @Test
    public void postToSchoolThenLikeCommentAndShare() throws Exception {
        // start returns the server's base address, which is used at the end to read the friends'
        // feeds.
        String address = session.start();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        session.addUser("ravi@example.com", "secret12", "Ravi Kumar");
        session.addUser("mira@example.com", "secret12", "Mira Das");
        // The ids given to befriend are the same ones whose feeds are read at the end.
        session.befriend(1001, 1002, 1003);
        Activity dashboard = session.signIn("asha@example.com", "secret12");
        session.scrollTo(dashboard, dashboard.findViewById(R.id.rvDashboard), "FEED");
        session.tap(dashboard, "FEED");
        Activity feed = session.next(dashboard);

        feed.findViewById(R.id.tvPostStatus).performClick();
        Activity post = session.next(feed);
        ((EditText) post.findViewById(R.id.etText)).setText("Science fair on Friday");
        post.findViewById(R.id.ivSend).performClick();
        // The system runs the service that the post screen started.
        Intent service;
        // Started services are taken one by one until the post service appears, and any others
        // started along the way are skipped.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(PostRipplService.class.getName()));
        // create followed by startCommand with flags 0 and start id 1 runs the post with the
        // intent the post screen built, as the system would.
        Robolectric.buildService(PostRipplService.class, service).create().startCommand(0, 1);
        session.show(feed);
        // shown is passed as the failure message, so a missing text comes with a list of what was
        // on screen.
        assertTrue(session.shown.toString(), session.shown.contains("Science fair on Friday"));
        // The feed is expected to show 0 before the like and 1 after it.
        assertTrue(session.shown.toString(), session.shown.contains("0"));

        feed.findViewById(R.id.ivLike).performClick();
        session.show(feed);
        assertTrue(session.shown.toString(), session.shown.contains("1"));

        feed.findViewById(R.id.ivComment).performClick();
        Activity comments = session.next(feed);
        ((EditText) comments.findViewById(R.id.editTextComment)).setText("I will bring my volcano");
        comments.findViewById(R.id.imgPostComment).performClick();
        session.show(comments);
        assertTrue(session.shown.toString(), session.shown.contains("I will bring my volcano"));

        feed.findViewById(R.id.ivShare).performClick();
        // The share option sits in a dialog, so the static tap goes through the latest dialog's
        // decor view.
        AppSession.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Share with friends");
        Activity share = session.next(feed);
        GridView friends = share.findViewById(R.id.feed_gridView);
        // The first two friends in the grid are picked by tapping their icons.
        for (int i = 0; i < 2; i++) {
            friends.getChildAt(i).findViewById(R.id.img_icon).performClick();
        }
        session.tap(share, "Share with selected");
        session.settle();
        for (int friend : new int[]{1002, 1003}) {
            // Each friend's feed is fetched from the server and must contain "shared a post".
            assertTrue("friend " + friend, get(address + "/corephp/uf/feed.json/" + friend + "/0").contains("shared a post"));
        }
    }

    /** The older feed's card delete: its answer is shown, and the card's cross comes back in place of the progress. */
    @Test
    @Config(instrumentedPackages = "com.quavodor.school.dashboard.olderFeedDelete")
    public void olderFeedCardDeleteShowsTheAnswerAndTheCrossAgain() throws Exception {
        session.start();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        Activity dashboard = session.signIn("asha@example.com", "secret12");
        // The cross starts hidden and the progress view starts shown, so the checks below can see
        // the two swap.
        ImageView cross = new ImageView(dashboard);
        View progress = new ProgressBar(dashboard);
        cross.setVisibility(View.GONE);
        Card card = new Card();
        card.setMongoId(Collections.singletonList("m1"));
        card.setCacheName(Collections.singletonList("feed"));

        // deleteCard gets a card with one mongo id and one cache name.
        new FeedModel(dashboard, new FrameLayout(dashboard), cross, progress).deleteCard(card);
        session.settle();

        // The toast shows the server's raw answer exactly as it came.
        assertEquals("{\"status\":\"success\"}", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, cross.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());
    }

    /** A second feed opened and closed again: the first feed's phone card shows its progress on the first feed. */
    @Test
    @Config(instrumentedPackages = "com.quavodor.school.dashboard.twoFeeds")
    public void firstFeedsCardShowsOnItAfterASecondFeedCloses() throws Exception {
        session.start();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        Activity dashboard = session.signIn("asha@example.com", "secret12");
        session.scrollTo(dashboard, dashboard.findViewById(R.id.rvDashboard), "FEED");
        session.tap(dashboard, "FEED");
        NavigationFeedActivity feed = (NavigationFeedActivity) session.next(dashboard);
        // A second feed is opened from the same intent and finished, which leaves the first feed
        // in front.
        session.open(feed.getIntent()).finish();

        // A bare view given the phone card's id is passed in as the clicked view.
        View card = new View(feed);
        card.setId(R.id.verify_head_layout_inner_ll);
        feed.OnClickUpdateProfileCard(card);
        // The dialog's context is a wrapper, so its base context is compared, and it must be the
        // first feed rather than the closed one.
        assertSame(feed, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    private static String get(String url) throws Exception {
        // The \A delimiter makes next() return the whole response body as one token.
        return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
    }
}

package com.quavodor.school.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.modules.profile.UserProfileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * A signed-in user's friends, listed once each (by name) from the profile page, each opening that friend's
 * profile as the stand-in keeps it, and that friend's own friends list; a friend's profile that loads while the
 * user is away shows when the user comes back.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.user.FriendsScreenTest"})
public class FriendsScreenTest {

    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void eachFriendOpensTheirProfile() throws Exception {
        session.start();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        session.addUser("ravi@example.com", "secret12", "Ravi Kumar");
        session.addUser("mira@example.com", "secret12", "Mira Das");
        session.server.store.users.get("mira@example.com").put("school_name", "Hill Top School");
        session.befriend(1001, 1002, 1003);

        Activity dashboard = session.signIn("asha@example.com", "secret12");
        dashboard.findViewById(R.id.ivProfile).performClick();
        Activity menu = session.next(dashboard);
        menu.findViewById(R.id.llMyProfile).performClick();
        Activity profile = session.next(menu);
        profile.findViewById(R.id.user_profile_page_frnds_countr_edtv).performClick();
        Activity friends = session.next(profile);
        ListView list = friends.findViewById(R.id.lvFriends);
        assertEquals(2, list.getAdapter().getCount());
        // the page scrolls to the second friend's row, below the first
        View second = list.getChildAt(1);
        second.requestRectangleOnScreen(new Rect(0, 0, second.getWidth(), second.getHeight()), true);
        assertTrue(second.getGlobalVisibleRect(new Rect()));

        String[][] expected = {{"Mira Das", "Hill Top School"}, {"Ravi Kumar", "Green Valley School"}};
        Activity friend = null;
        for (int i = 0; i < expected.length; i++) {
            list.getAdapter().getView(i, null, list).performClick();
            friend = session.next(friends);
            assertEquals(expected[i][0], ((TextView) friend.findViewById(R.id.tvUserName)).getText().toString());
            assertEquals("Class 8, " + expected[i][1], ((TextView) friend.findViewById(R.id.tvClassSchool)).getText().toString());
            assertEquals("1", ((TextView) friend.findViewById(R.id.tvFriendsCount)).getText().toString());
        }

        // Ravi's friends, from his profile: their list shows Asha on the screen
        friend.findViewById(R.id.llFriends).performClick();
        Activity theirFriends = session.next(friend);
        View asha = AppSession.viewWithText(theirFriends.getWindow().getDecorView(), "Asha Rao");
        assertTrue(session.shown.toString(), asha != null && asha.getGlobalVisibleRect(new Rect()));
    }

    /** The user leaves a friend's profile for the home screen before it has loaded, and comes back to it. */
    @Test
    @Config(instrumentedPackages = "com.quavodor.school.user.friendProfileInBackground")
    public void aFriendsProfileThatLoadsInTheBackgroundShowsOnReturn() throws Exception {
        session.start();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        session.addUser("ravi@example.com", "secret12", "Ravi Kumar");
        Activity dashboard = session.signIn("asha@example.com", "secret12");

        ActivityController<UserProfileActivity> friend = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(dashboard, UserProfileActivity.class).putExtra("userId", 1002)).create().start().resume();
        friend.pause().stop().saveInstanceState(new Bundle());
        session.settle();
        friend.restart().resume();
        assertEquals("Ravi Kumar", ((TextView) friend.get().findViewById(R.id.tvUserName)).getText().toString());
        // the Activities tab's page is there under the tabs
        assertEquals(1, ((ViewGroup) friend.get().findViewById(R.id.flTabContent)).getChildCount());
    }
}

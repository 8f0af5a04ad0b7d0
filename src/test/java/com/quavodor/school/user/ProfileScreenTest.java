/*
 * Walks a signed-in user's profile pages with Robolectric against AppSession's local server. It
 * covers the activity feed, the badges page's points and rank, and the three-dots menu's Change
 * Class. It also opens Edit Profile from Settings, where a last name confirmed with Done is
 * written back to the server's store. openProfile, tapShown and tapMoreItem chain the screens
 * together, and each new activity is taken from session.next right after the click that starts it.
 * A second test stores a mobile number that contains its ISD code's digit and checks that Settings
 * shows the number whole.
 */
package com.quavodor.school.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;


/**
 * The profile as a signed-in user opens it: the activities that the stand-in kept, the badges page's points
 * and rank, the three-dots menu's Change Class, and Edit Profile opening on the user's values and saving a change.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.user.ProfileScreenTest"})
public class ProfileScreenTest {

    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    /** Taps the words as a user does: they are on the page, with room to be tapped (scrolled to). */
    private void tapShown(Activity screen, String text) {
        // Finds the view by its text anywhere in the window. A height above zero shows it has been
        // laid out with room, not merely added.
        View view = AppSession.viewWithText(screen.getWindow().getDecorView(), text);
        // The failure message includes all the text shown, so it is clear what the page held
        // instead.
        assertTrue("no room to tap \"" + text + "\": " + session.shown, view != null && view.getHeight() > 0);
        session.tap(screen, text);
    }

    /** From the dashboard's profile button to My Profile: the side menu and the profile page. */
    private Activity[] openProfile(Activity dashboard) throws Exception {
        dashboard.findViewById(R.id.ivProfile).performClick();
        Activity menu = session.next(dashboard);
        menu.findViewById(R.id.llMyProfile).performClick();
        // Returns both screens because the test later goes back through the side menu to reach
        // Settings.
        return new Activity[]{menu, session.next(menu)};
    }

    /** The top bar's three-dots button opens its menu, whose item of that title is tapped. */
    private void tapMoreItem(Activity profile, String title) {
        tapShown(profile, "More");
        // The More tap shows a PopupMenu, and Robolectric keeps the latest one shown, which is
        // read here.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = null;
        // Scans every item without stopping, so if two items share a title the last one wins.
        // contentEquals compares the title's characters whatever CharSequence type it is.
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (title.contentEquals(popup.getMenu().getItem(i).getTitle())) {
                item = popup.getMenu().getItem(i);
            }
        }
        assertTrue("the menu has no " + title, item != null);
        // Calls the popup's listener directly, the same way a click on the item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    @Test
    public void profileListsActivitiesBadgesPageShowsPointsAndEditProfileSaves() throws Exception {
        session.start();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        session.addUser("ravi@example.com", "secret12", "Ravi Kumar");
        // This user has 120 points and the other has 300, so the first ranks second of the two.
        // The badges check below expects "120 Points" and "Rank #2".
        session.server.store.users.get("asha@example.com").put("points", 120);
        session.server.store.users.get("ravi@example.com").put("points", 300);
        session.befriend(1001, 1002);

        Activity dashboard = session.signIn("asha@example.com", "secret12");
        Activity[] opened = openProfile(dashboard);
        Activity menu = opened[0];
        Activity profile = opened[1];
        // The feed line for the friendship that session.befriend stored.
        assertTrue(session.shown.toString(), session.shown.contains("Asha became friends with Ravi Kumar"));
        // the mobile and email fields are the verification cards' own, not empty copies on the page
        assertFalse(session.shown.toString(), session.shown.contains("Mobile number") || session.shown.contains("Email Id"));

        // the rank and school pager has room on the page
        assertTrue(AppSession.viewWithText(profile.getWindow().getDecorView(), "Rank in class").getHeight() > 0);
        // Opened through tapShown, so the Badges label must have room on the page.
        tapShown(profile, "Badges");
        session.next(profile);
        assertTrue(session.shown.toString(), session.shown.contains("120 Points") && session.shown.contains("Rank #2"));

        // the top bar's three-dots button opens its menu, whose Change Class opens Edit Profile's class editor
        tapMoreItem(profile, "Change Class");
        session.next(profile);
        // Change Class must land on the class editor of Edit Profile.
        assertTrue(session.shown.toString(), session.shown.contains("Edit class"));

        menu.findViewById(R.id.llSettings).performClick();
        Activity settings = session.next(menu);
        ListView items = settings.findViewById(R.id.listview);
        // Position 2 of the Settings list opens Edit Profile. performItemClick is given that child
        // view, its position and its id.
        items.performItemClick(items.getChildAt(2), 2, 2);
        Activity editProfile = session.next(settings);
        // The name field holds only the first name, while the email field holds the address as
        // stored.
        assertEquals("Asha", ((TextView) editProfile.findViewById(R.id.name_edit_textView)).getText().toString());
        assertEquals("asha@example.com", ((TextView) editProfile.findViewById(R.id.email_id__edit_textView)).getText().toString());
        assertTrue(session.shown.toString(), session.shown.contains("9876543210"));

        // Goes through tapShown, so the Last name label must have room before it is tapped.
        tapShown(editProfile, "Last name");
        EditText lastName = editProfile.findViewById(R.id.last_name_edit_textView);
        lastName.setText("Menon");
        // The Done action is what sends the change. settle lets the request reach the server
        // before its store is read.
        lastName.onEditorAction(EditorInfo.IME_ACTION_DONE);
        session.settle();
        assertEquals("Menon", session.server.store.users.get("asha@example.com").getString("last_name"));
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
    }

    /** Settings show the mobile number as stored, though its ISD code's digits occur inside it. */
    @Test
    @Config(instrumentedPackages = "com.quavodor.school.user.profileSettings")
    public void settingsShowTheMobileNumberThatHoldsTheIsdDigits() throws Exception {
        session.start();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        // The ISD code "1" also occurs inside the mobile number, and Settings must still show all
        // ten digits as stored.
        session.server.store.users.get("asha@example.com").put("isd", "1").put("mobile", "2025550143");
        Activity profile = openProfile(session.signIn("asha@example.com", "secret12"))[1];
        // Here Settings is reached through the three-dots menu rather than the side menu.
        tapMoreItem(profile, "Settings");
        session.next(profile);
        assertTrue(session.shown.toString(), session.shown.contains("2025550143"));
    }
}

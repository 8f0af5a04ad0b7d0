package com.quavodor.school.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * The pickers as a signed-in user runs them from Edit Profile: a school not found by its name is added with the country,
 * state and city pickers and saved, then found again by its name and named on the profile; the board and class
 * pickers list the boards and grades that the app's metadata sync keeps and save the choice.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.user.SchoolAndPlacePickerTest"})
public class SchoolAndPlacePickerTest {

    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void schoolsAddedAreFoundByNameAndBoardAndClassAreSaved() throws Exception {
        String address = session.start();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        Activity dashboard = session.signIn("asha@example.com", "secret12");
        session.runScheduledJobs();

        // name, country, state (none outside India), city
        String[][] schools = {{"Sunrise Public School", "India", "Karnataka", "Mysuru"}, {"Hill View Academy", "Nepal", null, "Nepal Town 2"}};
        for (String[] school : schools) {
            Activity addSchool = searchSchool(dashboard, school[1], school[0]);
            assertTrue(session.shown.toString(), session.shown.contains("No School found"));
            touch(AppSession.viewWithText(addSchool.getWindow().getDecorView(), "Add your school"));
            Activity form = session.next(addSchool);
            pick(form, R.id.s_profileupdate_country, school[1]);
            if (school[2] != null) {
                pick(form, R.id.s_profileupdate_state, school[2]);
            }
            pick(form, R.id.s_profileupdate_city, school[3]);
            ((EditText) form.findViewById(R.id.school_address_edt)).setText("12 Lake Road");
            touch(form.findViewById(R.id.btn_save_school));
            dashboard = session.next(form);
            assertEquals(school[0], profile(address).getString("school_name"));
        }

        // Each is found again by its name; the first is chosen again.
        searchSchool(dashboard, "Nepal", schools[1][0]);
        assertTrue(session.shown.toString(), session.shown.contains("Hill View Academy") && session.shown.contains("1 Students"));
        Activity addSchool = searchSchool(dashboard, "India", schools[0][0]);
        assertTrue(session.shown.toString(), session.shown.contains("0 Students"));
        session.tap(addSchool, "Sunrise Public School");
        dashboard = session.next(addSchool);
        assertEquals("Sunrise Public School", profile(address).getString("school_name"));
        Activity editProfile = openEditProfile(dashboard);
        assertTrue(session.shown.toString(), session.shown.contains("Sunrise Public School"));

        // The board and class pickers.
        editProfile.findViewById(R.id.class_edit_icon_imageView).performClick();
        View choice = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        choice.findViewById(R.id.change_board_tv).performClick();
        Activity boards = session.next(editProfile);
        assertTrue(session.shown.toString(), session.shown.contains("CBSE") && session.shown.contains("ICSE"));
        choose(editProfile, boards, "ICSE");
        choice.findViewById(R.id.change_class_tv).performClick();
        Activity grades = session.next(editProfile);
        assertEquals(7, ((ListView) grades.findViewById(R.id.dialog_askandanswer_listview)).getAdapter().getCount());
        choose(editProfile, grades, "Class 7");
        session.show(editProfile);
        assertTrue(session.shown.toString(), session.shown.contains("ICSE") && session.shown.contains("Class 7"));
        assertEquals("ICSE Class 7", profile(address).getString("curriculum_name") + " " + profile(address).getString("grade_name"));
    }

    /** A school tapped while the phone is offline is sent when it is tapped again back online. */
    @Test
    @Config(instrumentedPackages = "com.quavodor.school.user.schoolPickedOffline")
    public void schoolTappedOfflineIsSentWhenTappedAgainOnline() throws Exception {
        String address = session.start();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        Activity dashboard = session.signIn("asha@example.com", "secret12");
        HttpURLConnection added = (HttpURLConnection) new URL(address + "/schoolapi/schools/?name=Riverside+School&countryId=1").openConnection();
        added.setRequestMethod("POST");
        assertEquals(200, added.getResponseCode());
        Activity addSchool = searchSchool(dashboard, "India", "Riverside School");

        ConnectivityManager connectivity = (ConnectivityManager) addSchool.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        session.tap(addSchool, "Riverside School");
        session.settle();
        assertEquals("No Internet Access! Please check your network settings and try again.", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        session.tap(addSchool, "Riverside School");
        session.next(addSchool);
        assertEquals("Riverside School", profile(address).getString("school_name"));
    }

    /** The signed-in user's profile as the stand-in answers the app for it. */
    private static JSONObject profile(String address) throws Exception {
        try (Scanner answer = new Scanner(new URL(address + "/userapi/users/1001").openStream())) {
            return new JSONObject(answer.useDelimiter("\\A").next()).getJSONObject("profile");
        }
    }

    /** From the dashboard to Edit Profile, as the profile menu's Settings open it. */
    private Activity openEditProfile(Activity dashboard) throws Exception {
        dashboard.findViewById(R.id.ivProfile).performClick();
        Activity menu = session.next(dashboard);
        menu.findViewById(R.id.llSettings).performClick();
        Activity settings = session.next(menu);
        ListView items = settings.findViewById(R.id.listview);
        items.performItemClick(items.getChildAt(2), 2, 2);
        return session.next(settings);
    }

    /** Edit Profile's school row opens the school search (in India unless the country is changed), where the name is typed. */
    private Activity searchSchool(Activity dashboard, String country, String name) throws Exception {
        Activity editProfile = openEditProfile(dashboard);
        editProfile.findViewById(R.id.schoolname_edit_icon_imageView).performClick();
        Activity addSchool = session.next(editProfile);
        // the system's location permission request, left unanswered
        assertTrue(shadowOf(addSchool).getNextStartedActivity().getAction().endsWith("REQUEST_PERMISSIONS"));
        if (!country.equals("India")) {
            session.tap(addSchool, "Change country");
            choose(addSchool, session.next(addSchool), country);
        }
        ((SearchView) addSchool.findViewById(R.id.searchView)).setQuery(name, true);
        return session.show(addSchool);
    }

    /** Taps the row of a picker screen, which hands the choice back to the screen that opened it. */
    private void choose(Activity opener, Activity picker, String row) throws Exception {
        session.tap(picker, row);
        shadowOf(opener).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        session.settle();
    }

    /** A finger on the view and off it again (the school screens act on the touch). */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Taps the place's row in the list that the picker drops down. */
    private void pick(Activity screen, int picker, String place) throws Exception {
        AutoCompleteTextView field = screen.findViewById(picker);
        for (int i = 0; i < 20 && (field.getAdapter() == null || field.getAdapter().getCount() == 0); i++) {
            session.settle();
        }
        ListAdapter places = field.getAdapter();
        for (int i = 0; i < places.getCount(); i++) {
            View row = places.getView(i, null, new FrameLayout(screen));
            if (place.contentEquals(((TextView) row).getText())) {
                row.performClick();
                session.settle();
                return;
            }
        }
        throw new AssertionError("no " + place + " among " + places.getCount());
    }
}

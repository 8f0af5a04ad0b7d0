/*
 * Checks which screen AppNavigationManager starts after sign-in by handing it a profile directly,
 * without a server. nextScreen stores the profile in the application and sets the data-fetch
 * status in shared preferences. It then builds an activity to navigate from and returns the class
 * name of the activity that navigate started. fetchedProfile gives a baseline with a user id and
 * the detail-fetched flag set, and each test changes one field of it to see which screen comes
 * first.
 */
package com.quavodor.school.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.app_init_auth.controller.AskForEmailActivity;
import com.quavodor.school.modules.app_init_auth.controller.AskToActivateAppActivity;
import com.quavodor.school.modules.app_init_auth.controller.NewPostAuthActivity;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AppNavigationManager;
import com.quavodor.school.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * After sign-in the app asks for the first missing piece of the profile, in order.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingNavigationTest {

    private String nextScreen(NewProfileData profile, boolean dataFetched) {
        QuavodorApplication.getInstance().setNewProfileData(profile);
        // Both stores are set before the activity is built, so they are already in place when it
        // is created and when navigate runs.
        SharedPrefUtils.setDataFetchStatus(dataFetched);
        AskToActivateAppActivity activity = Robolectric.buildActivity(AskToActivateAppActivity.class).setup().get();
        new AppNavigationManager().navigate(activity, profile);
        // If navigate starts nothing, getNextStartedActivity returns null and this line throws
        // instead of returning a name.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private NewProfileData fetchedProfile() {
        NewProfileData profile = new NewProfileData();
        profile.setUserId(42);
        profile.setProfileDetailFetched(true);
        return profile;
    }

    @Test
    public void profileNotFetchedGoesBackToPostAuth() {
        NewProfileData profile = fetchedProfile();
        // With the detail-fetched flag cleared, the profile is sent back to post-auth even though
        // the data-fetch status is true.
        profile.setProfileDetailFetched(false);
        assertEquals(NewPostAuthActivity.class.getName(), nextScreen(profile, true));
    }

    @Test
    public void missingEmailIsAskedFirst() {
        NewProfileData profile = fetchedProfile();
        // The text "null", not a Java null, is the value given for a missing email here, and
        // navigation treats it as missing.
        profile.setEmail("null");
        assertEquals(AskForEmailActivity.class.getName(), nextScreen(profile, true));
    }
}

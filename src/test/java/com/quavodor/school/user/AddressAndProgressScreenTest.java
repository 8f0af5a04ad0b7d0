/*
 * Checks screens that read the signed-in profile (profile editing, the address update and the
 * progress wheel), plus a place-keeping parse and username validation. Before each test a login
 * reply is parsed so the application holds a profile, which is then filled with a name and address
 * and saved through AuthManager. After each test every profile is logged out so no state carries
 * over. Screens are built straight from Robolectric, and replies are fed to them as parsed
 * results.
 */
package com.quavodor.school.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;
import com.quavodor.school.modules.user.controller.EditProfileActivity;
import com.quavodor.school.modules.user.controller.ProfileProgressWheelActivity;
import com.quavodor.school.modules.user.controller.UpdateUserAddressActivity;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Profile editing, the address editor that it opens and the onboarding progress wheel
 * read the signed-in user's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressAndProgressScreenTest {

    @Before
    public void signIn() throws Exception {
        // Parsing the login reply alone is what puts the profile in the application; the next line
        // reads it back.
        new AuthParser().parseApiResponse("https://api.example/LOGIN",
                "{\"status\":1,\"data\":{\"uid\":21,\"Board\":1,\"Grade\":9}}", "LOGIN");
        NewProfileData profile = QuavodorApplication.getInstance().getNewProfileData();
        profile.setFirstName("Asha");
        profile.setAddress("12 MG Road");
        profile.setCountryName("India");
        profile.setStateName("Karnataka");
        profile.setCityName("Mysuru");
        // Saved through AuthManager before any screen is built.
        new AuthManager().updateUserProfile(profile);
    }

    @After
    public void signOut() {
        new AuthManager().updateAllProfileLoggedOut();
    }

    @Test
    public void editProfileOpensTheAddressScreenWhichClosesAfterASavedUpdate() throws Exception {
        EditProfileActivity editProfile = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class)).setup().get();
        assertEquals("12 MG Road", ((TextView) editProfile.findViewById(R.id.address_username_edit_textView)).getText().toString());
        // The tap starts the address screen; Robolectric does not launch it, so its intent is
        // taken and built by hand.
        editProfile.findViewById(R.id.user_address_edit_icon_imageView).performClick();

        Intent intent = Shadows.shadowOf(editProfile).getNextStartedActivity();
        UpdateUserAddressActivity activity = Robolectric.buildActivity(UpdateUserAddressActivity.class, intent).setup().get();
        assertEquals("12 MG Road", ((TextView) activity.findViewById(R.id.address_username_edit_textView)).getText().toString());
        assertEquals("Mysuru", ((TextView) activity.findViewById(R.id.s_profileupdate_city)).getText().toString());

        // A success reply with the update tag makes the address screen finish.
        activity.onAPIResponse(new UserParser().parseApiResponse("https://api.example/profile",
                "{\"status\":\"succcess\"}", "USER_UPDATE_PROFILE_TAG"), "USER_UPDATE_PROFILE_TAG");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void choosingASchoolKeepsTheUsersPlace() throws Exception {
        NewProfileData profile = QuavodorApplication.getInstance().getNewProfileData();
        // Place ids are set before a school-only update, to be checked unchanged after it.
        profile.setMnCountryId(1);
        profile.setMnStateId(101);
        profile.setMnCityId(10101);
        // The parser is made for a single profile field and value; the success reply must not
        // touch the place ids.
        new UserParser("countrykey", "data[profile][school_id]", "5").parseApiResponse("https://api.example/profile",
                "{\"status\":\"succcess\"}", "USER_UPDATE_PROFILE_TAG");
        assertEquals(1, profile.getMnCountryId());
        assertEquals(101, profile.getMnStateId());
        assertEquals(10101, profile.getMnCityId());
    }

    @Test
    public void usernameWithAnUnderscoreOrDotInTheMiddleIsValid() {
        // A dot or underscore between letters passes; the result reports validity under isValid.
        assertTrue(new UserManager().validateUserName("ab_cd").getAsBoolean("isValid"));
        assertTrue(new UserManager().validateUserName("ab.cd").getAsBoolean("isValid"));
    }

    @Test
    public void progressWheelGreetsTheUser() {
        // Opened outside onboarding.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileProgressWheelActivity.class)
                .putExtra("isOnboarding", false);
        ActivityController<ProfileProgressWheelActivity> controller =
                Robolectric.buildActivity(ProfileProgressWheelActivity.class, intent).setup();
        // The greeting is Hey followed by the first name set before the test.
        assertEquals("Hey Asha", ((TextView) controller.get().findViewById(R.id.name_tv)).getText().toString());
        controller.pause();
    }
}

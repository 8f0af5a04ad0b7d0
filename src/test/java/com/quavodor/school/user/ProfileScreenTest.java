package com.quavodor.school.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;
import com.quavodor.school.modules.profile.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 29, the signed-in user's own profile opened as ProfileUtils opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreenTest {

    @Test
    public void ownProfileShowsNameClassAndFriendCount() throws Exception {
        new AuthParser().parseApiResponse("https://api.example/LOGIN",
                "{\"status\":1,\"data\":{\"uid\":21,\"Board\":1,\"Grade\":9}}", "LOGIN");
        NewProfileData profile = QuavodorApplication.getInstance().getNewProfileData();
        profile.setFullName("Asha Rao");
        profile.setGradeName("9");
        profile.setSchoolName("Kendriya Vidyalaya");
        profile.setFriendCount(3);
        new AuthManager().updateUserProfile(profile);

        Bundle extras = new Bundle();
        extras.putInt("userId", 21);
        extras.putBoolean("isLoggedInUser", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtras(extras);
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();

        assertEquals("Asha Rao", ((TextView) activity.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("Class 9, Kendriya Vidyalaya", ((TextView) activity.findViewById(R.id.tvClassSchool)).getText().toString());
        TextView friends = activity.findViewById(R.id.tvFriendsCount);
        assertEquals("3", friends.getText().toString());

        activity.decrementFrndsCount();
        assertEquals("2", friends.getText().toString());
    }
}

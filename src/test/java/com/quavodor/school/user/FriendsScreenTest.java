package com.quavodor.school.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.quavodor.school.R;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;
import com.quavodor.school.modules.user.controller.FriendsActivity;
import com.quavodor.school.modules.user.model.parser.FriendsParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 30 on the friends screen: the received requests and the suggestions answer fill its two
 * lists.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsScreenTest {

    @Test
    public void requestsAndSuggestionsAreListed() throws Exception {
        new AuthParser().parseApiResponse("https://api.example/LOGIN",
                "{\"status\":1,\"data\":{\"uid\":41,\"Board\":1,\"Grade\":9}}", "LOGIN");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendsActivity.class)
                .putExtra("showFriends", true);
        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class, intent).setup().get();
        String answer = "{\"received\":[{\"uid\":11,\"name\":\"Asha\",\"picture\":\"a.png\","
                + "\"mutual_friends_count\":\"2\",\"school_name\":\"DPS\"}],"
                + "\"suggestion\":[{\"uid\":12,\"name\":\"Ravi\",\"curriculum_name\":\"CBSE\",\"grade_name\":\"9\","
                + "\"picture\":\"r.png\",\"mutual_friends_count\":\"5\",\"school_name\":\"KV\"},"
                + "{\"uid\":13,\"name\":\"Mira\",\"curriculum_name\":\"ICSE\",\"grade_name\":\"8\","
                + "\"picture\":\"m.png\",\"mutual_friends_count\":\"0\",\"school_name\":\"KV\"}]}";

        activity.onAPIResponse(new FriendsParser().parseApiResponse("https://api.example/friends", answer,
                "FRIENDS_REQUEST_RECEIVED_SUGGESTION"), "FRIENDS_REQUEST_RECEIVED_SUGGESTION");

        assertEquals(1, ((ListView) activity.findViewById(R.id.frnd_accept_listview)).getAdapter().getCount());
        assertEquals(2, ((ListView) activity.findViewById(R.id.frnd_add_listview)).getAdapter().getCount());
    }
}

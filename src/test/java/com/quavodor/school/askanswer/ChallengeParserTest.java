/*
 * Robolectric tests that feed fixed JSON to the challenge parsers and check the data objects they
 * return. They also bind UserChallengeAdapter and NotificationListAdapter rows to check what each
 * row shows. Challenge pushes are saved through ChallengeNotificationDaoManager and the unread one
 * of a set is read back. The notification tests store a signed-in profile in the application
 * before saving pushes.
 */
package com.quavodor.school.askanswer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.data.PushNotificationData;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.challenge.controller.adapters.NotificationListAdapter;
import com.quavodor.school.modules.challenge.controller.adapters.UserChallengeAdapter;
import com.quavodor.school.modules.challenge.model.constants.ChallengeConstants;
import com.quavodor.school.modules.challenge.model.data.LeaderBoardDataModel;
import com.quavodor.school.modules.challenge.model.data.NotificationData;
import com.quavodor.school.modules.challenge.model.data.QuestionModel;
import com.quavodor.school.modules.challenge.model.manager.ChallengeNotificationDaoManager;
import com.quavodor.school.modules.challenge.model.data.UserChallengesData;
import com.quavodor.school.modules.challenge.model.parser.LeaderBoardChallengerParser;
import com.quavodor.school.modules.challenge.model.parser.NotificationParser;
import com.quavodor.school.modules.challenge.model.parser.TopicParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The questions of a challenge set and the leaderboard, as the challenge parsers give
 * them to TimerActivity, QuestionnaireActivity and LeaderBoardFragment, a set's challenges
 * as My Challenges shows them, and the challenge notifications kept on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeParserTest {

    @Test
    @SuppressWarnings("unchecked")
    public void setQuestionsComeWithOptionsAndRightAnswer() throws Exception {
        // One question whose four options arrive as an array and whose answer is a number.
        AppData data = new TopicParser().parseApiResponse("url",
                "{\"data\":[{\"questionId\":\"q1\",\"testStcMapId\":\"77\",\"testQuestionFlow\":\"2\","
                        + "\"question\":\"2+2?\",\"options\":[\"3\",\"4\",\"5\",\"6\"],\"answer\":2}]}", "get_test_questions_tag");

        ArrayList<QuestionModel> questions = (ArrayList<QuestionModel>) data.getData();
        assertEquals(1, questions.size());
        QuestionModel question = questions.get(0);
        assertEquals("2+2?", question.getQuestion());
        // The second array entry becomes option two.
        assertEquals("4", question.getOptionTwo());
        // The answer is kept as the number sent. Here 2 names the second option, "4".
        assertEquals(2, question.getAnswer());
        // The map id stays the string sent, not a number.
        assertEquals("77", question.getTestStcMapId());
        // Not answered yet, so it counts as skipped when the test is finished
        assertEquals(1, question.getSkipped());
    }

    @Test
    public void leaderboardListsTheRankedUsers() throws Exception {
        // totalCount is 40 while the list holds one entry, so the count is the server's total, not
        // the list size.
        AppData data = new LeaderBoardChallengerParser().parseApiResponse("url",
                "{\"totalCount\":40,\"data\":[{\"userId\":\"9\",\"name\":\"Ravi\",\"totalWin\":12,\"rank\":1}]}", "school_tab_tag");

        LeaderBoardDataModel leaderBoard = (LeaderBoardDataModel) data.getData();
        assertEquals(40, leaderBoard.getTotalCount());
        // The JSON "name" field is read as the user name.
        assertEquals("Ravi", leaderBoard.getUserDataModelList().get(0).getUserName());
        assertEquals(1, leaderBoard.getUserDataModelList().get(0).getRank());
    }

    @Test
    public void errorAnswerFailsTheCall() throws Exception {
        // A body with only an error object gives a failed result that carries the server's code
        // and message.
        AppData data = new TopicParser().parseApiResponse("url",
                "{\"error\":{\"code\":404,\"message\":\"No sets\"}}", "get_topics_sets_tag");

        assertFalse(data.isSucceeded());
        assertEquals("No sets", data.getErrorMessage());
        assertEquals(404, data.getErrorCode());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setCardSharesWonLostAndTiedOfAllChallenges() {
        UserChallengesData set = new UserChallengesData();
        set.setName("Set 1");
        set.setTotalWin(3);
        set.setTotalLoss(1);
        // Ties are set through the field's own setter name, setmTotalTie.
        set.setmTotalTie(2);
        ArrayList<UserChallengesData> sets = new ArrayList<>();
        sets.add(set);
        // The adapter takes the sets list and puts a header row before it.
        RecyclerView.Adapter adapter = new UserChallengeAdapter(RuntimeEnvironment.getApplication(), sets);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // position 0 is the header, the set's card follows
        RecyclerView.ViewHolder card = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(card, 1);

        // 6 challenges: 3 won, 1 lost, 2 tied
        assertEquals("50", ((TextView) card.itemView.findViewById(R.id.tvNoOfWons)).getText().toString());
        // 1 lost of 6 is 16.7 percent, shown as "16", so the share is cut, not rounded.
        assertEquals("16", ((TextView) card.itemView.findViewById(R.id.tvNoOfLosses)).getText().toString());
        // 2 tied of 6 is 33.3 percent, shown as "33".
        assertEquals("33", ((TextView) card.itemView.findViewById(R.id.tvNoOfTieds)).getText().toString());
    }

    /** A friend's challenge on a set was read; a reminder for the set then comes: the reminder is the unread one. */
    @Test
    public void unreadNotificationOfASetIsTheUnreadOne() {
        // The pushes below are addressed to user 21, set here as the signed-in user.
        NewProfileData me = new NewProfileData();
        me.setUserId(21);
        me.setGradeId(8);
        QuavodorApplication.getInstance().setNewProfileData(me);
        PushNotificationData challenge = challengePush(61, ChallengeConstants.NOTIFICATION_TYPE.PUBLISH);
        // The first push is marked read before it is saved, so only the reminder stays unread.
        challenge.setNotificationReadStatus(ChallengeConstants.NOTIFICATION_READ_STATUS.READ.ordinal());
        ChallengeNotificationDaoManager.savePushNotificationData(challenge);
        PushNotificationData reminder = challengePush(62, ChallengeConstants.NOTIFICATION_TYPE.REMIND);
        ChallengeNotificationDaoManager.savePushNotificationData(reminder);

        // Both pushes are on set 77 from the same sender. The lookup returns the reminder, whose
        // stored id is its message id, 62.
        assertEquals(62, new ChallengeNotificationDaoManager().getUnreadNotificationForTestId(reminder).getNotificationId());
    }

    /**
     * Ravi's and then Meera's notification are shown in one recycled row, neither with an avatar yet: the row drops
     * Ravi's avatar, and the reply for Ravi's avatar, coming late, leaves Meera's.
     */
    @Test
    public void recycledNotificationRowShowsOnlyItsOwnUsersAvatar() throws Exception {
        ArrayList<NotificationData> notifications = new ArrayList<>();
        // Two notifications from users 9 and 10, listed in this order.
        for (String user : new String[]{"9", "10"}) {
            NotificationData notification = new NotificationData();
            notification.setNotifiedByUserId(user);
            notification.setModified(user.equals("9") ? "2" : "1");
            notifications.add(notification);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationListAdapter adapter = new NotificationListAdapter(activity, null);
        adapter.setNotificationList(notifications);
        FrameLayout parent = new FrameLayout(activity);

        // Passing null makes the adapter inflate a new row for position 0.
        View row = adapter.getView(0, null, parent);
        ImageView avatar = row.findViewById(R.id.img_challenger_avatar);
        // Gives the first row's avatar a drawable, as if its picture had loaded.
        avatar.setImageDrawable(new ColorDrawable(1));
        // Passing the same row as the recycled view binds position 1 into it, and the assert
        // checks the earlier picture was removed.
        adapter.getView(1, row, parent);
        assertNull(avatar.getDrawable());

        NotificationParser parser = new NotificationParser();
        // The parser is set up as the first row's avatar request was: index 0 and the row's avatar
        // view.
        parser.setNotifiedIndex(0);
        parser.setUserProfileImageView(avatar);
        // The reply for user 9, parsed only now, after the row was recycled.
        AppData ravisReply = parser.parseApiResponse("url", "{\"id\":\"9\",\"profileImageUrl\":\"http://localhost/ravi.png\"}",
                "get_user_profile_tag");
        // The second notification's picture is in the view before the late reply is delivered.
        ColorDrawable meerasAvatar = new ColorDrawable(2);
        avatar.setImageDrawable(meerasAvatar);
        // The reply for index 0 must not overwrite the picture now showing.
        adapter.onAPIResponse(ravisReply, "get_user_profile_tag");
        assertSame(meerasAvatar, avatar.getDrawable());
    }

    /** A push from user 9 on set 77 of the class-8 textbook to user 21, as GCMIntentService reads it. */
    private static PushNotificationData challengePush(int messageId, ChallengeConstants.NOTIFICATION_TYPE type) {
        // Every field below is fixed except the message id and type, so two pushes differ only in
        // those.
        PushNotificationData push = new PushNotificationData();
        push.setMessageId(messageId);
        push.setReceiverId(21);
        push.setTextBookId(2007);
        push.setTestStcMapId("77");
        push.setSenderUserId("9");
        push.setNotificationType(type.ordinal());
        push.setNotificationReadStatus(ChallengeConstants.NOTIFICATION_READ_STATUS.UNREAD.ordinal());
        push.setMessage("Ravi challenged you");
        return push;
    }
}

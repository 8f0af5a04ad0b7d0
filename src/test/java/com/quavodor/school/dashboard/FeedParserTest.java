/*
 * Checks how FeedParser turns a feed answer into cards, users, NCERT details and post details, and
 * how the same parser reads a card's comments and likers. Each test calls parseApiResponse with a
 * request tag that picks what is read, then casts the returned data. One test also passes a parsed
 * card through an Intent and a Parcel, as it would travel to another screen.
 */
package com.quavodor.school.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import com.quavodor.school.modules.feed.model.data.FeedCardData;
import com.quavodor.school.modules.feed.model.data.FeedData;
import com.quavodor.school.modules.feed.model.data.FeedItemComment;
import com.quavodor.school.modules.feed.model.data.PostDetailData;
import com.quavodor.school.modules.feed.model.data.UserData;
import com.quavodor.school.modules.user.model.parser.FeedParser;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The feed answer as FeedParser turns it into cards, users, NCERT and post details, and
 * the comments and likers of a card.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedParserTest {

    /**
     * One feed with three cards: an NCERT card (oType 3) whose message points at question 11, a
     * card of oType 999 that the tests expect to be dropped, and a shared post card (oType 33) for
     * post 33. The user, NCERT and post maps are keyed by the ids the cards use: user 5, question
     * 11, post 33.
     */
    private static final String FEED = "{\"cards_count\":3,\"cards\":["
            + "{\"oType\":3,\"mongoId\":[\"m1\"],\"userId\":[5],\"cacheName\":[\"c1\"],\"timestamp\":100,"
            + "\"actionLine\":\"Asha liked\",\"message\":[{\"url\":\"u\",\"questionId\":11,\"timestamp\":99}]},"
            + "{\"oType\":999,\"mongoId\":[\"m2\"],\"userId\":[5],\"cacheName\":[\"c2\"],\"timestamp\":100},"
            + "{\"oType\":33,\"mongoId\":[\"m3\"],\"userId\":[5],\"cacheName\":[\"c3\"],\"postId\":33,"
            + "\"shareDetails\":{\"timestamp\":7,\"actionLine\":\"shared\",\"userIds\":[8,9]}}],"
            + "\"userDetails\":{\"5\":{\"id\":\"5\",\"name\":\"Asha\",\"userImage\":\"a.png\",\"isFriend\":\"1\","
            + "\"badgeDetails\":{\"Bronze\":{\"DEDICATED\":2,\"POPULAR\":1},\"Gold\":{\"STUDIOUS\":3}}}},"
            + "\"ncertDetails\":{\"11\":{\"like\":1,\"noOfLikes\":\"4\",\"noOfSolutions\":\"2\"}},"
            + "\"postDetails\":{\"33\":{\"UserPost\":{\"story\":{\"text\":\"Hello school\",\"link\":\"http://l\"}},"
            + "\"UserObject\":{\"commentCount\":2,\"likeCount\":3,\"isLiked\":true}}}}";

    private FeedData parseFeed() throws Exception {
        return parseFeed(FEED);
    }

    private FeedData parseFeed(String feed) throws Exception {
        // The URL only identifies the call. The tag "GET_USER_FEED" selects feed parsing, and
        // getData holds the FeedData.
        return (FeedData) new FeedParser().parseApiResponse("https://api.example/feed", feed, "GET_USER_FEED").getData();
    }

    @Test
    public void feedAnswerGivesCardsUsersAndDetails() throws Exception {
        FeedData feedData = parseFeed();

        List<FeedCardData> cards = feedData.getCards();
        // Three cards arrive but only two are kept, since the oType 999 card is absent.
        // getCardCount still reports the server's cards_count of 3, not the list size.
        assertEquals(2, cards.size());
        assertEquals(3, feedData.getCardCount());
        FeedCardData ncertCard = cards.get(0);
        assertEquals("m1", ncertCard.getMongoId()[0]);
        assertEquals(11, ((FeedCardData.NcertData) ncertCard.getMessageDatas().get(0)).getQuestionId());
        // noOfSolutions arrives as the string "2" and reads back as the number 2. A "like" of 1
        // reads back as true.
        assertEquals(2, feedData.getNcertData().get(11).getNoOfSolutions());
        assertTrue(feedData.getNcertData().get(11).getIsLiked());

        FeedCardData postCard = cards.get(1);
        assertEquals(33, postCard.getoType());
        assertEquals("shared", postCard.getCardShareDetails().getActionLine());
        // shareDetails.userIds [8,9] becomes an Integer array, so index 1 is 9.
        assertEquals(9, postCard.getCardShareDetails().getUserId()[1].intValue());

        UserData user = feedData.getUserData().get(5);
        assertEquals("Asha", user.getFullName());
        assertTrue(user.getIsFriend());
        // The badge count sums every tier: Bronze 2 + 1 plus Gold 3 gives 6.
        assertEquals(6, user.getNoOfBadges());

        PostDetailData post = feedData.getPostDetailData().get(33);
        assertEquals("Hello school", post.getStoryText());
        assertEquals(3, post.getLikeCount());
        assertTrue(post.isLiked());
    }

    @Test
    public void bronzeTierThatIsNoObjectIsSkippedLikeSilverAndGold() throws Exception {
        // Replacing the Bronze object with an empty array must neither fail the parse nor lose
        // cards.
        FeedData feedData = parseFeed(FEED.replace("\"Bronze\":{\"DEDICATED\":2,\"POPULAR\":1}", "\"Bronze\":[]"));

        assertEquals(2, feedData.getCards().size());
        // Only Gold's 3 badges remain once Bronze is no object.
        assertEquals(3, feedData.getUserData().get(5).getNoOfBadges());
    }

    @Test
    public void cardTravelsToItsScreensWithItsMessages() throws Exception {
        FeedCardData card = parseFeed().getCards().get(0);
        // The card goes in as a Serializable extra. Writing and re-reading the Intent through a
        // Parcel forces it to be serialized and rebuilt, rather than the same instance being
        // returned.
        Intent intent = new Intent().putExtra("CardData", card);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        FeedCardData copy = (FeedCardData) received.getSerializableExtra("CardData");
        assertEquals("Asha liked", copy.getActionLine());
        // The message list survives serialization with its NcertData subtype intact.
        assertEquals(11, ((FeedCardData.NcertData) copy.getMessageDatas().get(0)).getQuestionId());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void commentsAndLikersOfACard() throws Exception {
        FeedParser parser = new FeedParser();
        List<FeedItemComment> comments = (List<FeedItemComment>) parser.parseApiResponse("u",
                "{\"comments\":[{\"id\":\"c1\",\"is_liked\":false,\"comment\":\"Nice\",\"created\":\"today\","
                        + "\"user\":{\"uid\":\"5\",\"name\":\"Asha\",\"grade_id\":\"9\",\"grade_name\":\"IX\"}}]}",
                "GET_CARD_COMMENT").getData();
        assertEquals("Nice", comments.get(0).getStory());
        assertFalse(comments.get(0).getIsLiked());
        assertEquals(9, comments.get(0).getFeedUser().getGradeId());

        List<UserData> likers = (List<UserData>) parser.parseApiResponse("u",
                "{\"likers\":[{\"uid\":\"7\",\"first_name\":\"Ravi\",\"last_name\":\"K\",\"school_name\":\"DPS\"}]}",
                "GET_CARD_LIKE").getData();
        assertEquals(7, likers.get(0).getUserId());
        // Likers' first_name and last_name are joined with no space between them, as the expected
        // "RaviK" shows.
        assertEquals("RaviK", likers.get(0).getFullName());
        assertEquals("DPS", likers.get(0).getSchoolName());
    }
}

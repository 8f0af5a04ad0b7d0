/*
 * Robolectric tests for UserParser's handling of the rewards and theme-list answers, and for the
 * code that consumes its results. The parse helper hands a JSON string to parseApiResponse under a
 * request tag, and each test casts the AppData it gets back to the type it expects. The theme map
 * from the parser also feeds ProfileThemeAdapter's grid cells. An update-theme failure is parsed
 * and then passed to ProfileThemeSelectionActivity's onAPIResponse. No server or sign-in is used.
 */
package com.quavodor.school.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.user.controller.ProfileThemeAdapter;
import com.quavodor.school.modules.user.controller.ProfileThemeSelectionActivity;
import com.quavodor.school.modules.user.model.data.RewardsAndBadges;
import com.quavodor.school.modules.user.model.data.SpacificBadges;
import com.quavodor.school.modules.user.model.data.Theme;
import com.quavodor.school.modules.user.model.parser.UserParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/**
 * The badges and leaderboard answer and the profile theme list, the theme grid's cells and the theme screen's
 * answer to a refused theme.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsAndThemeParserTest {

    /**
     * Builds one badge's medal counts, for example medals(1, 2, 0) gives
     * {"Gold":1,"Silver":2,"Bronze":0}.
     */
    private static String medals(int gold, int silver, int bronze) {
        return "{\"Gold\":" + gold + ",\"Silver\":" + silver + ",\"Bronze\":" + bronze + "}";
    }

    /**
     * The tag goes both into the request address and into the third argument, and the caller casts
     * the result.
     */
    private AppData parse(String tag, String json) throws Exception {
        return new UserParser().parseApiResponse("https://api.example/" + tag, json, tag);
    }

    @Test
    public void rewardsGiveRankPointsAndTheBestMedalOfEachBadge() throws Exception {
        // Seven badge kinds, in the order that the list positions 0, 1 and 2 are read below:
        // DEDICATED, STUDIOUS, ENTHUSIAST.
        String counts = "\"DEDICATED\":" + medals(1, 2, 0) + ",\"STUDIOUS\":" + medals(0, 2, 5)
                + ",\"ENTHUSIAST\":" + medals(0, 0, 0) + ",\"FUN_LEARNER\":" + medals(0, 0, 1)
                + ",\"WELL_CONNECTED\":" + medals(0, 0, 0) + ",\"ENLIGHTENED\":" + medals(0, 0, 0)
                + ",\"AUTOBIOGRAPHER\":" + medals(0, 0, 0);
        // Total points and rank sit at the top of "rewards", and per-badge counts and totals sit
        // under "badges_count". The "badges" object names the badge on display.
        RewardsAndBadges rewards = (RewardsAndBadges) parse("REWARD_AND_BADAGES", "{\"rewards\":{\"total_point\":120,"
                + "\"rank\":4,\"badges_count\":{" + counts + ",\"total_gold\":1,\"total_silver\":4,\"total_bronze\":6,"
                + "\"total_points\":120,\"displayBadge\":\"DEDICATED\",\"boardId\":\"1\",\"gradeId\":\"9\"}},"
                + "\"badges\":{\"image\":\"b.png\",\"type\":\"gold\",\"badge_type\":\"DEDICATED\",\"boardId\":\"1\",\"gradeId\":\"9\"}}");

        assertEquals(120, rewards.getTotalPoints());
        assertEquals(4, rewards.getRank());
        assertEquals(7, rewards.getDetailedBadges().getAllBadgesList().size());
        SpacificBadges dedicated = rewards.getDetailedBadges().getAllBadgesList().get(0);
        // DEDICATED has 1 gold and 2 silver, so its icon is gold. STUDIOUS has 0 gold, 2 silver
        // and 5 bronze, so its icon is silver: the best medal wins, not the most numerous.
        assertEquals(R.drawable.dedicated_gold, dedicated.getBadgeInfo().getIconId());
        SpacificBadges studious = rewards.getDetailedBadges().getAllBadgesList().get(1);
        assertEquals(R.drawable.studious_silver, studious.getBadgeInfo().getIconId());
        SpacificBadges enthusiast = rewards.getDetailedBadges().getAllBadgesList().get(2);
        // ENTHUSIAST has all counts at zero, so it has no badges, while STUDIOUS has some.
        assertFalse(enthusiast.getBadgeInfo().isAnyBadgesAvailble());
        assertTrue(studious.getBadgeInfo().isAnyBadgesAvailble());
        assertEquals("DEDICATED", rewards.getBadges().getBadgeType());
    }

    @Test
    public void rewardsErrorKeepsTheServerMessage() throws Exception {
        // An error object in place of rewards still yields a RewardsAndBadges, marked as failed
        // and carrying the server's message.
        RewardsAndBadges rewards = (RewardsAndBadges) parse("REWARD_AND_BADAGES",
                "{\"error\":{\"code\":404,\"message\":\"No rewards yet\"}}");

        assertFalse(rewards.isSucceeded());
        assertEquals("No rewards yet", rewards.getErrorMessage());
    }

    @Test
    public void incompleteRewardsGiveNothing() throws Exception {
        // With "badges_count" and "badges" absent, the parser gives null rather than a partly
        // filled object.
        assertNull(parse("REWARD_AND_BADAGES", "{\"rewards\":{\"total_point\":1,\"rank\":1}}"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void themesAreKeyedByPosition() throws Exception {
        // The map's keys are array positions 0 and 1, not the theme ids 9 and 4.
        HashMap<Integer, Theme> themes = (HashMap<Integer, Theme>) parse("GET_THEME_COLORLIST",
                "[{\"id\":9,\"name\":\"Blue\",\"rgb\":\"#2196F3\"},{\"id\":4,\"name\":\"Green\",\"rgb\":\"#4CAF50\"}]").getData();

        assertEquals(2, themes.size());
        assertEquals("Green", themes.get(1).getName());
        assertEquals("#2196F3", themes.get(0).getRgb());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aRecycledThemeCellShowsItsOwnTheme() throws Exception {
        HashMap<Integer, Theme> themes = (HashMap<Integer, Theme>) parse("GET_THEME_COLORLIST",
                "[{\"id\":9,\"name\":\"Blue\",\"rgb\":\"#2196F3\"},{\"id\":4,\"name\":\"Green\",\"rgb\":\"#4CAF50\"}]").getData();
        ProfileThemeAdapter adapter = new ProfileThemeAdapter(RuntimeEnvironment.getApplication(), themes);
        GridView grid = new GridView(RuntimeEnvironment.getApplication());

        // the grid hands the first theme's cell back for the second theme
        View cell = adapter.getView(1, adapter.getView(0, null, grid), grid);
        // The cell made for position 0 is passed back as the view to reuse for position 1, so its
        // label must now read Green.
        assertEquals("Green", ((TextView) cell.findViewById(R.id.grid_item_label)).getText().toString());

        // two cells side by side keep their own colours
        View blue = adapter.getView(0, null, grid);
        // Building a second cell must not recolour the first. The blue cell's background is
        // checked after the green one is made.
        adapter.getView(1, null, grid);
        assertEquals(Color.parseColor("#2196F3"),
                ((GradientDrawable) blue.findViewById(R.id.theme_item_fl).getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void aRefusedThemeShowsTheServersMessage() throws Exception {
        // setup() creates, starts and resumes the screen, so it is showing before the answer is
        // delivered.
        ProfileThemeSelectionActivity screen = Robolectric.buildActivity(ProfileThemeSelectionActivity.class).setup().get();
        screen.onAPIResponse(parse("UPDATE_THEME_TASKID",
                "{\"status\":\"failed\",\"error\":{\"code\":500,\"message\":\"Could not save the theme\"}}"), "UPDATE_THEME_TASKID");

        // A refused theme keeps the screen open and shows the server's message as a toast.
        assertFalse(screen.isFinishing());
        assertEquals("Could not save the theme", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Checks that SearchManager builds search URLs with the chosen filters, and that SearchParser
 * reads trending topics in index order. The manager is subclassed so getData records each URL
 * instead of sending it. A sign-in and a foundation subscription are set up before each test and
 * cleared after it, because the request content depends on that stored state.
 */
package com.quavodor.school.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;
import com.quavodor.school.modules.search.model.data.TrendingSearchResult;
import com.quavodor.school.modules.search.model.manager.SearchManager;
import com.quavodor.school.modules.search.model.parser.SearchParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Search requests carry the chosen filters, with foundation boards and grades told apart,
 * and trending topics are read back.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * URLs in the order the manager asks for them; index 0 is the first call made in a test.
     */
    private final List<String> urls = new ArrayList<>();

    /**
     * The listener ignores every callback, because getData below never makes a request.
     */
    private final SearchManager manager = new SearchManager(new SearchParser(), new OnAPIResponseListener() {
        @Override
        public void onAPIResponse(AppData appData, String requestTag) {
        }

        @Override
        public void onAPIParsingException(JSONException e, String requestTag) {
        }

        @Override
        public void onInternalServerError(String url, String requestTag) {
        }
    }) {
        @Override
        public void getData(String apiUrl, Map<String, String> requestHeader, String requestTag) {
            urls.add(apiUrl);
        }
    };

    @Before
    public void foundationSubscription() throws Exception {
        // Parsing a login answer signs in user 21 with board 1 and grade 9, the state the manager
        // reads for each request.
        new AuthParser().parseApiResponse("https://api.example/LOGIN",
                "{\"status\":1,\"data\":{\"uid\":21,\"Board\":1,\"Grade\":9}}", "LOGIN");
        // Foundation subscription for curriculum 1: grade 6 maps to course 1 and grade 7 to course
        // 2.
        QuavodorApplication.getInstance().setFoundation_user_curriculumList(AuthParser.getParsedSubscription(new JSONObject(
                "{\"paid\":1,\"details\":{\"1\":{\"6\":{\"course_id\":1},\"7\":{\"course_id\":2}}}}")));
    }

    @After
    public void signOut() {
        // Signs out after each test so its session does not reach the next one.
        new AuthManager().updateAllProfileLoggedOut();
    }

    @Test
    public void filtersGoIntoTheSearchRequest() {
        manager.getViewAllSearchResult("VIEW_ALL", "light & sound", "1", "6", "4", "40", 2, "7");
        manager.getSearchResult("SAERCH", "motion", "1", "7", "4", "40");

        String viewAll = urls.get(0);
        // The term is form-encoded: spaces become "+" and "&" becomes "%26", so it cannot split
        // the query string.
        assertTrue(viewAll, viewAll.contains("term=light+%26+sound"));
        // For grade 6 the request excludes textbook 2, and the page rank and category follow the
        // subject and chapter.
        assertTrue(viewAll, viewAll.contains("&subjectId=4&chapterId=40&pageRank=2&excludeTextbookid=2&categoryId=7"));
        // For grade 7 the exclusion is textbook 1, and it ends the URL.
        assertTrue(urls.get(1), urls.get(1).contains("&gradeId=7&") && urls.get(1).endsWith("excludeTextbookid=1"));
    }

    @Test
    public void trendingTopicsAreReadInIndexOrder() throws Exception {
        String topic = "\"sloId\":\"3\",\"featureId\":\"9\",\"subjectName\":\"Physics\",\"textbookName\":\"NCERT\","
                + "\"hasLp\":\"1\",\"hasModelTest\":\"0\",\"hasCurr\":\"\",\"sloFlow\":\"1\",\"textbookFlow\":\"1\","
                + "\"textbookId\":\"40\",\"chapterId\":\"400\",\"curriculumId\":\"1\",\"gradeId\":\"6\",\"subjectId\":\"4\"";
        // The topics arrive keyed "1" before "0", yet the list comes back ordered by key.
        TrendingSearchResult result = (TrendingSearchResult) new SearchParser().parseApiResponse("u",
                "{\"1\":{\"chapterName\":\"Sound\"," + topic + "},\"0\":{\"chapterName\":\"Light\"," + topic + "}}",
                "TRENDING_SEARCH");
        assertEquals("Light", result.getTrendingDataList().get(0).getChapterName());
        assertEquals("Sound", result.getTrendingDataList().get(1).getChapterName());
        assertEquals(0, result.getTrendingDataList().get(0).getHasNCRT());
    }
}

package com.quavodor.school.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.material.tabs.TabLayout;
import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.modules.content.controller.activities.TopicTestReportActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Job 13, as a signed-in student tests a chapter: its TESTS page lists the chapter test (with the user's attempts,
 * none yet), and a topic test taken from the lesson is reported, its result (the right answers given) reaching the
 * stand-in with the lesson's progress.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.content.ChapterTestsTest"})
public class ChapterTestsTest {

    private final AppSession session = new AppSession();
    private final ContentWalk walk = new ContentWalk(session);

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void chapterTestIsListedAndATopicTestsResultIsSent() throws Exception {
        Activity chapter = walk.chapter(walk.dashboard(), "Math", "Math Chapter 1");
        TabLayout tabs = chapter.findViewById(R.id.tab_layout_chap_features);
        View pages = chapter.findViewById(R.id.view_pager_chapter_features);
        tabs.getTabAt(3).select();
        walk.waitFor(() -> AppSession.viewWithText(pages, "Take Test") != null);
        assertNotNull("the TESTS page lists the chapter's test", AppSession.viewWithText(pages, "Take Test"));

        tabs.getTabAt(1).select();
        ContentWalk.wait(2000);
        // The lesson's "TAKE A TOPIC TEST" button is part of its page: the page's script calls the bridge.
        Object bridge = shadowOf((WebView) pages.findViewById(R.id.wvChapterContent)).getJavascriptInterface("TopicTest");
        java.lang.reflect.Method start = bridge.getClass().getMethod("startTopicTest", int.class);
        start.setAccessible(true);
        start.invoke(bridge, 0);
        ContentWalk.wait(500);
        Activity test = session.next(chapter);

        // The first question answered right, the second wrong, the last left: one right answer.
        for (int q = 0; q < 3; q++) {
            ContentWalk.frames(test.getWindow().getDecorView(), 1000);
            ViewGroup options = (ViewGroup) ContentWalk.onScreen(test.getWindow().getDecorView(), v -> v.getId() == R.id.options_container);
            Matcher sum = Pattern.compile("what is (\\d+) \\+ (\\d+)").matcher(
                    shadowOf((WebView) ((View) options.getParent()).findViewById(R.id.question)).getLastLoadDataWithBaseURL().data);
            sum.find();
            String right = "<p>" + (Integer.parseInt(sum.group(1)) + Integer.parseInt(sum.group(2))) + "</p>";
            for (int o = 0; o < options.getChildCount() && q < 2; o++) {
                String option = shadowOf((WebView) options.getChildAt(o).findViewById(R.id.edit_text)).getLastLoadDataWithBaseURL().data;
                if (option.equals(right) == (q == 0)) {
                    walk.tap(options.getChildAt(o));
                    break;
                }
            }
            walk.tap(test.findViewById(q < 2 ? R.id.f_forward_btn : R.id.submit_btn));
        }
        Activity report = session.next(test);
        assertEquals(TopicTestReportActivity.class, report.getClass());
        walk.waitFor(() -> session.server.store.posted("content_consumption/study_material").toString().contains("topicTestResult"));
        JSONArray sent = session.server.store.posted("content_consumption/study_material");
        JSONObject progress = sent.getJSONObject(sent.length() - 1);
        assertEquals("1", progress.getString("testObjData[topicTestResult]"));
    }
}

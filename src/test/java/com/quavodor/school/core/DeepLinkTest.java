/*
 * Signs in against the local server, then builds a view intent for a chapter link whose query
 * carries board, grade, subject, textbook and chapter ids. The package manager must resolve it to
 * exactly one activity, the link screen, which is opened with that class set on the intent. The
 * screen the link screen starts must be the chapter screen, and its extras must carry the chapter
 * name and the feature names the server supplied.
 */
package com.quavodor.school.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.quavodor.school.AppSession;
import com.quavodor.school.application.webengage.DeepLinkActivity;
import com.quavodor.school.modules.content.controller.activities.ChapterFeaturesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;

/**
 * A chapter link of the app's own scheme, as a push or a message hands it over, finds the app's link screen,
 * which asks the server for the chapter and opens it with the features the server gives.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.core.DeepLinkTest"})
public class DeepLinkTest {

    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void chapterLinkOpensTheChapter() throws Exception {
        session.start();
        session.addUser("nina@example.com", "secret12", "Nina Paul");
        session.signIn("nina@example.com", "secret12");

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mndoubts://chapter_detail_l3_screen?boardId=1&gradeId=8&subjectId=1&textbookId=101&chapterId=1011"));
        // With flags 0, this matches the link against the intent filters declared for the app's
        // activities.
        List<ResolveInfo> screens = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0);
        // Exactly one match means the link goes straight to one screen, with no choice offered.
        assertEquals(1, screens.size());
        assertEquals(DeepLinkActivity.class.getName(), screens.get(0).activityInfo.name);
        // Setting the class makes the intent explicit while keeping the link's data for the screen
        // to read.
        Activity linkScreen = session.open(link.setClassName(RuntimeEnvironment.getApplication(), screens.get(0).activityInfo.name));

        Activity chapter = session.next(linkScreen);
        assertEquals(ChapterFeaturesActivity.class, chapter.getClass());
        // The name comes from the server's answer for chapter 1011.
        assertEquals("Math Chapter 1", chapter.getIntent().getStringExtra("chapterNameKey"));
        List<String> features = chapter.getIntent().getStringArrayListExtra("chapterFeaturekey");
        // The feature list is printed if the check fails.
        assertTrue(features.toString(), features.contains("Study Material") && features.contains("TESTS")
                && features.contains("Revision Notes"));
    }
}

/*
 * Walks a signed-in user from the dashboard's live class card into a free class, then through that
 * class's summaries, the free class list, a class's own page and the end-of-class broadcast. The
 * URL that opens shows which subject's class the card offered, and every later class id, name and
 * request path is built from that subject. For example, subject 1 gives class 101, batch 501 and
 * Math. Screens are followed with session.next in the order they open, and the server's request
 * log is checked for the enrolment and attendance calls.
 */
package com.quavodor.school.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quavodor.school.AppSession;
import com.quavodor.school.modules.doubts.controller.AppNotificationBridgeBroadcastReceiver;
import com.quavodor.school.modules.live_class.freemium.LiveClassNotificationListener;
import com.quavodor.school.modules.live_class.freemium.controller.LiveClassTeacherProfileDetailActivity;
import com.quavodor.school.modules.live_class.freemium.model.data.FreemiumLiveClassData;
import com.quavodor.school.modules.onlinetution.controller.SessionSummaryActivity;
import com.quavodor.school.modules.onlinetution.controller.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A signed-in user enters a free class going on at the stand-in's time from the dashboard's live class
 * card, which enrols the user in its batch; the summaries of two of the batch's classes (that one and the next) show
 * the class, its teacher and what the user can do now, and entering the class from its summary opens it at the link
 * of the user's enrolment, which the stand-in then counts as attended. "View all" lists the free classes, and a class's
 * card opens its page (the class, the user's enrolment in its batch, its teacher), whose live card enters it. The summary opens as the dashboard's class cards open it:
 * those list only the classes of paid batches, a check that stays in force.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.practice.LiveClassSummaryWalkthrough"})
public class LiveClassSummaryWalkthrough {

    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void enrolledClassesShowTheirSummaryAndTheOngoingOneOpens() throws Exception {
        session.start();
        Screens.pauseScreensBehind();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        Activity dashboard = session.signIn("asha@example.com", "secret12");
        // The first class of each subject (101 Math, 201 Science) began 10 minutes before the stand-in started:
        // its card lets the user in, and enrols the user in its free batch (with the class three hours later).
        Screens.tap(session, dashboard, "Enter class");
        Activity guest = session.next(dashboard);
        assertEquals(WebViewActivity.class, guest.getClass());
        // The card may offer either subject's first class; the pattern accepts 101 or 201 and
        // captures the leading digit.
        Matcher entered = Pattern.compile("/classes/([12])01/guests").matcher(guest.getIntent().getStringExtra("webUrl"));
        assertTrue(guest.getIntent().getStringExtra("webUrl"), entered.find());
        int subject = Integer.parseInt(entered.group(1));
        String name = subject == 1 ? "Math" : "Science";
        session.settle();
        // settle lets the enrolment request go out first; for subject 1 the log must hold the POST
        // to batches/501 for student 1001.
        assertTrue(session.server.log.toString(), session.server.log.contains("POST /etutorapi/v2/batches/50" + subject + "/students/1001"));

        // subject * 100 + 2 is the batch's later class, such as 102 for Math; it has not begun, so
        // its summary must not offer Enter class.
        summary(dashboard, subject * 100 + 2);
        assertTrue(session.shown.toString(), session.shown.contains(name + " Chapter 2")
                && session.shown.contains(name + " Teacher") && !session.shown.contains("Enter class"));

        // subject * 100 + 1 is the class in progress, such as 201 for Science.
        Activity ongoing = summary(dashboard, subject * 100 + 1);
        assertTrue(session.shown.toString(), session.shown.contains(name + " Chapter 1")
                && session.shown.contains("Your live class is in progress ") && session.shown.contains("Enter class"));
        Screens.tap(session, ongoing, "Enter class");
        Activity liveClass = session.next(ongoing);
        assertEquals(WebViewActivity.class, liveClass.getClass());
        String link = liveClass.getIntent().getStringExtra("webUrl");
        // The summary enters by an attendees link, unlike the card's guests link, and entering
        // must also have sent a PUT under that class's student_maps.
        assertTrue(link, link.contains("/classes/" + subject + "01/attendees/"));
        assertTrue(session.server.log.toString(), session.server.log.stream()
                .anyMatch(r -> r.startsWith("PUT /etutorapi/v1/classes/" + subject + "01/student_maps/")));

        // all the free classes, and a class's own page with its teacher, from which the class is entered
        Screens.tap(session, dashboard, "View all");
        Activity all = session.next(dashboard);
        // The class card is found by its description text, which is built from the subject's name.
        Screens.tap(session, all, "A free live class on " + name + " Chapter 1.");
        Activity page = session.next(all);
        assertEquals(LiveClassTeacherProfileDetailActivity.class, page.getClass());
        // The page must show the enrolment that the card tap made earlier.
        assertTrue(Screens.find(session, page, "Enrolled") != null);
        Screens.tap(session, page, "Your class is live now");
        link = session.next(page).getIntent().getStringExtra("webUrl");
        // From the class page, the class opens by its guests link.
        assertTrue(link, link.contains("/classes/" + subject + "01/guests"));
        // Screens.seen holds what the search scrolled through, so a failure lists it.
        assertTrue(Screens.seen.toString(), Screens.find(session, page, "Teaches " + name + " to classes 6 to 12.") != null);

        // the class ends while its page is open: the end's broadcast reaches each open screen, and none sends it on again
        FreemiumLiveClassData ended = new FreemiumLiveClassData();
        ended.setClassId(subject * 100 + 1);
        // The number of broadcasts sent so far, so that the check below counts only what this
        // broadcast causes.
        int sent = shadowOf(page.getApplication()).getBroadcastIntents().size();
        // The intent is addressed to AppNotificationBridgeBroadcastReceiver by class and carries a
        // class data object holding only its id, plus the status Watch Recording.
        page.sendBroadcast(new Intent(LiveClassNotificationListener.ACTION_UPDATE_LIVE_CLASS_CARD)
                .setClass(page, AppNotificationBridgeBroadcastReceiver.class)
                .putExtra("LiveClassData", (Serializable) ended).putExtra("liveClassStatus", "Watch Recording"));
        // Runs queued main-looper tasks one at a time so that the broadcast, and whatever its
        // receivers post, is delivered; the fixed count ends the loop even if tasks keep being
        // posted.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Exactly one more broadcast than before, the one sent here; a receiver that sent it on
        // again would add more.
        assertEquals(sent + 1, shadowOf(page.getApplication()).getBroadcastIntents().size());
    }

    private Activity summary(Activity dashboard, int classId) throws Exception {
        // Opens the summary the way the dashboard's class cards do: by class id, with course id 1.
        return session.open(new Intent(dashboard, SessionSummaryActivity.class)
                .putExtra("passed_live_class_id", classId).putExtra("courseId", 1));
    }
}

package com.quavodor.school.practice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Job 22: the YouTeach card of a signed-in user's dashboard (shown while the stand-in's config holds a contest open
 * to the user's grade) opens YouTeach, which shows the contest's dates from that config: from the first of this
 * month to the end of the next.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.practice.YouTeachContestWalkthrough"})
public class YouTeachContestWalkthrough {

    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void youTeachShowsTheContestDatesOfTheConfig() throws Exception {
        session.start();
        Screens.pauseScreensBehind();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        Activity dashboard = session.signIn("asha@example.com", "secret12");

        Screens.tap(session, dashboard, "#YouTeach");
        Activity youTeach = session.next(dashboard);
        Screens.find(session, youTeach, "Know more");

        Calendar start = Calendar.getInstance();
        start.set(Calendar.DAY_OF_MONTH, 1);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MONTH, 2);
        end.add(Calendar.DAY_OF_MONTH, -1);
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        assertEquals(format.format(start.getTime()) + " - " + format.format(end.getTime()),
                Screens.text(youTeach, R.id.contest_date_tv));
    }
}

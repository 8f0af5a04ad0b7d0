/*
 * Tests drive lesson progress syncing end to end against a local server held by an AppSession: a
 * user is added and signed in, and progress is sent through StudyModuleManager with the network
 * switched off in between, so one of the sends is queued. The queued row is then replayed and the
 * progress pulled back by running ConnectionService's work handler directly through
 * runConnectionService, which calls it by reflection on a newly created service. The two shorter
 * cases stop one step earlier and check only that a job for ConnectionService is pending in the
 * JobScheduler. LazyApplication defers creating the application until it is first used.
 */
package com.quavodor.school.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quavodor.school.AppSession;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.db.LessonProgressUrlSaveDao;
import com.quavodor.school.intentervices.ConnectionService;
import com.quavodor.school.intentervices.QuavodorServices;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.content.model.parser.StudyModuleParser;
import com.quavodor.school.reciever.AlarmManagerBroadcastReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.lang.reflect.Method;

/**
 * The lesson progress of a signed-in user is sent as a lesson is studied, or kept while offline and resent
 * from the queue (ConnectionService, whose work QuavodorServices hands over); pulling the progress
 * back (the same service) gives both lessons with their status.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.core.LessonProgressSyncTest"})
public class LessonProgressSyncTest {

    // JUnit builds a new test instance for every case, so each case gets its own session and
    // server.
    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        // This runs after every case, including a failed one, so no server outlives its test.
        session.stop();
    }

    // The managers require a listener, but these cases check the server, the queue and broadcasts
    // instead of callbacks, so every callback is left empty.
    private static final OnAPIResponseListener IGNORED = new OnAPIResponseListener() {
        @Override
        public void onAPIResponse(AppData data, String tag) {
        }

        @Override
        public void onInternalServerError(String message, String tag) {
        }

        @Override
        public void onAPIParsingException(JSONException e, String tag) {
        }
    };

    /** Runs one work item of the progress service, as the system runs what is enqueued. */
    private void runConnectionService(Intent work) throws Exception {
        // getDeclaredMethod finds the handler only because ConnectionService declares it itself,
        // and setAccessible lets the test call it from another package.
        Method handle = ConnectionService.class.getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        // Each call creates a new service and runs its onCreate before the work, as the system
        // would.
        handle.invoke(Robolectric.buildService(ConnectionService.class).create().get(), work);
        session.settle();
    }

    @Test
    public void progressSentAndResentIsPulledBack() throws Exception {
        session.start();
        session.addUser("ravi@example.com", "secret12", "Ravi Kumar");
        session.signIn("ravi@example.com", "secret12");
        Context app = RuntimeEnvironment.getApplication();
        int uid = QuavodorApplication.getInstance().getLoggedInUserId();

        // This send happens while online, for lesson 7 with status 1, which is the first row the
        // pull must return.
        new StudyModuleManager(new StudyModuleParser(), IGNORED).sendLessonProgressDataToServer(app, 1, 101, 1011, 7, 1, 2);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the next send cannot go out, and it is expected in the
        // LessonProgressUrlSaveDao queue that the replay below reads.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        new StudyModuleManager(new StudyModuleParser(), IGNORED).sendLessonProgressDataToServer(app, 1, 101, 1011, 8, 0, 2);
        // The saved network info is restored before the replay so that the resend can reach the
        // server.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        session.settle();
        // The queued send, as AlarmManagerBroadcastReceiver hands it to QuavodorServices.saveLpProgressStatus
        LessonProgressUrlSaveDao queue = new LessonProgressUrlSaveDao();
        // get(0) takes the first queued row for this user, which is the lesson 8 send queued while
        // offline, with its post body and URL; the value 2 goes in under lpcheck.
        runConnectionService(new Intent(app, ConnectionService.class).putExtra("lpcheck", 2)
                .putExtra("postParam", queue.getPostParamJson(uid).get(0)).putExtra("url", queue.getUrl(uid).get(0)));

        // A one-element array lets the anonymous receiver store the reply for the checks below.
        final String[] pulled = new String[1];
        // The receiver is registered before the pull so that the broadcast carrying the reply is
        // not missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pulled[0] = intent.getStringExtra("response");
            }
        }, new IntentFilter("com.meritnaton.ACTION_LESSION_PROGRESS"));
        // The pull, as QuavodorServices.reqLessonsProgressStatus asks for it
        runConnectionService(new Intent(app, ConnectionService.class).putExtra("action", "com.meritnaton.ACTION_LESSION_PROGRESS")
                .putExtra("url", session.address + "/contentapi/v1/progress/" + uid + "?filters[boardId]=1&filters[gradeId]=8"));

        // The data array must hold both lessons in send order, 7 with status 1 from the direct
        // send and 8 with status 0 from the replayed one, and both values are read as strings.
        JSONArray lessons = new JSONObject(pulled[0]).getJSONArray("data");
        assertEquals(2, lessons.length());
        assertEquals("7", lessons.getJSONObject(0).getString("lessonId"));
        assertEquals("1", lessons.getJSONObject(0).getString("status"));
        assertEquals("8", lessons.getJSONObject(1).getString("lessonId"));
        assertEquals("0", lessons.getJSONObject(1).getString("status"));
    }

    @Test
    // a sandbox of its own: the app reads its server address once per sandbox
    @Config(instrumentedPackages = "com.quavodor.school.core.progressPull")
    public void progressPullIsHandedToTheService() throws Exception {
        session.start();
        Context app = RuntimeEnvironment.getApplication();

        // No user is signed in here, because only the hand-off is checked, not the request it
        // leads to.
        new QuavodorServices(app).reqLessonsProgressStatus(1, 8);

        // Job id 1000 is the one the hand-off must schedule, and null would mean nothing was
        // enqueued.
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(1000);
        assertNotNull(job);
        assertEquals(ConnectionService.class.getName(), job.getService().getClassName());
    }

    @Test
    // a sandbox of its own: the app reads its server address once per sandbox
    @Config(instrumentedPackages = "com.quavodor.school.core.dailyResend")
    public void dailyAlarmHandsTheQueuedProgressToTheService() throws Exception {
        session.start();
        session.addUser("mira@example.com", "secret12", "Mira Shah");
        session.signIn("mira@example.com", "secret12");
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // This send happens while offline, so it lands in the queue that the alarm is meant to
        // hand on.
        new StudyModuleManager(new StudyModuleParser(), IGNORED).sendLessonProgressDataToServer(app, 1, 101, 1011, 8, 0, 2);
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // The receiver is called directly with an empty intent, so no alarm has to fire.
        new AlarmManagerBroadcastReceiver().onReceive(app, new Intent());

        // The same job id 1000 shows that the alarm path ends in the same service as the direct
        // pull.
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(1000);
        assertNotNull(job);
        assertEquals(ConnectionService.class.getName(), job.getService().getClassName());
    }
}

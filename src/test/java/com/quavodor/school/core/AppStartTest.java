/*
 * Robolectric tests run each case against the real application object and real screens without a
 * device, and read back what the app did through shadows: started activities, the video view's
 * completion listener and the SQLite version. One case points a Manager at a local HTTP server
 * that answers with HTML and records which listener callback fires, pumping the main looper so
 * that callbacks arriving from the network side run. Another lowers the stored database version
 * and opens a new helper so that the upgrade path runs. Each case sets up its own state.
 */
package com.quavodor.school.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.VideoView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.upgrade.model.parser.VersionUpgradeParser;
import com.quavodor.school.data.PushNotificationData;
import com.quavodor.school.db.QuavodorDatabaseHelper;
import com.quavodor.school.init.QuavodorLauncherActivity;
import com.quavodor.school.modules.account.controller.LoginActivity;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.utils.SharedPrefUtils;
import com.quavodor.standin.StandInServer;

import org.json.JSONException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The application boots with its databases and request queue, and the launcher sends a
 * signed-out user to sign-in once the splash video ends and a signed-in one to the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationBootsWithDatabasesAndRequestQueue() throws Exception {
        // Robolectric creates the application before each test, so the cast holds and its startup
        // code has already run when it is read here.
        QuavodorApplication application = (QuavodorApplication) RuntimeEnvironment.getApplication();

        // The static instance must be the very object Robolectric created, which shows the
        // application registers itself as the shared instance during startup.
        assertSame(application, QuavodorApplication.getInstance());
        assertNotNull(application.getRequestQueue());
        assertTrue(application.getSQLiteDatabase().isOpen());
        assertTrue(application.getHelper().getWritableDatabase().isOpen());
        // -1 is the user id read when nobody has signed in, as in a fresh sandbox.
        assertEquals(-1, application.getLoggedInUserId());
    }

    @Test
    public void replyThatCannotBeReadIsReportedOnceAsAParsingFailure() throws Exception {
        // The local server answers the GET with an HTML page rather than JSON, so reading the
        // reply must fail.
        StandInServer server = new StandInServer();
        server.on("GET", "/maintenance", call -> "<html><body>Back in a few minutes</body></html>");
        String address = server.start();
        // Each callback is recorded by name in order of arrival, so the final check catches a
        // wrong callback and also a callback that fires twice.
        final List<String> reported = new ArrayList<>();
        try {
            new Manager(new VersionUpgradeParser(), new OnAPIResponseListener() {
                @Override
                public void onAPIResponse(AppData appData, String requestTag) {
                    reported.add("response");
                }

                @Override
                public void onAPIParsingException(JSONException e, String requestTag) {
                    reported.add("parsing failure");
                }

                @Override
                public void onInternalServerError(String message, String requestTag) {
                    reported.add("server error");
                }
            }).getData(address + "/maintenance", null, "version_check");
            // The reply comes in off the main thread, so the main looper is idled a hundred times
            // with 30 ms pauses, about three seconds, to give the answer time to arrive and its
            // callback time to run.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(30);
            }
        } finally {
            // Stopping the server in finally frees it even when getData or the waiting throws.
            server.stop();
        }

        // A single "parsing failure" entry shows that neither onAPIResponse nor
        // onInternalServerError also ran.
        assertEquals(Collections.singletonList("parsing failure"), reported);
    }

    @Test
    public void databaseOfThePreviousVersionOpensAfterTheUpgrade() {
        QuavodorApplication application = (QuavodorApplication) RuntimeEnvironment.getApplication();
        // The database as the previous version (4) of the app left it, its tables holding every column
        application.getSQLiteDatabase().setVersion(4);

        // A new helper that opens the database finds the stored version 4 and runs its upgrade,
        // and any exception on that path fails the test here.
        SQLiteDatabase upgraded = new QuavodorDatabaseHelper(application).getWritableDatabase();

        // Reading version 5 confirms that the upgrade finished and recorded the new version.
        assertEquals(5, upgraded.getVersion());
    }

    @Test
    public void signedOutUserGoesToSignInAfterTheSplash() {
        // setup() takes the launcher through create, start and resume, so the splash video view
        // exists before it is looked up.
        QuavodorLauncherActivity launcher = Robolectric.buildActivity(QuavodorLauncherActivity.class).setup().get();
        VideoView splash = launcher.findViewById(R.id.videoView);

        // Completing the video by hand runs the same listener the player would call at the end,
        // and it is passed null for the player.
        shadowOf(splash).getOnCompletionListener().onCompletion(null);

        // Only the first activity the launcher started is checked, and with no user id saved it
        // must be the sign-in screen.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedInUserOpeningAPushGoesToTheDashboard() {
        // Saving a user id of 77 makes the launcher treat the user as signed in.
        SharedPrefUtils.putUserId(77);
        PushNotificationData push = new PushNotificationData();
        push.setHasEvent(1);
        push.setOpenPage("DB");
        // The push goes in as a serializable extra under "push_data", the same key the dashboard
        // intent is read with below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuavodorLauncherActivity.class).putExtra("push_data", push);

        QuavodorLauncherActivity launcher = Robolectric.buildActivity(QuavodorLauncherActivity.class, intent).setup().get();

        // The dashboard is opened at once; requests that fail later without a server may start
        // further screens, so every started screen is looked at.
        Intent dashboard = null;
        // The loop stops at the first null, once no started intent is left, and a later dashboard
        // intent replaces an earlier one.
        for (Intent started; (started = shadowOf(launcher).getNextStartedActivity()) != null; ) {
            if (BottomTabParentActivity.class.getName().equals(started.getComponent().getClassName())) {
                dashboard = started;
            }
        }
        assertNotNull(dashboard);
        // Reading the page "DB" back from the dashboard intent shows that the launcher passed the
        // push data on unchanged.
        assertEquals("DB", ((PushNotificationData) dashboard.getSerializableExtra("push_data")).getOpenPage());
        // After handing over, the launcher must also be finishing itself.
        assertTrue(launcher.isFinishing());
    }
}

package com.quavodor.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.JobIntentService;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Test helper: the app run as its host runs it, against the stand-in server. A test class that uses it runs in a
 * Robolectric sandbox of its own (a {@code @Config(instrumentedPackages = ...)} that names the class) with
 * {@code @LazyApplication(LazyLoad.ON)}, since the app reads its server address once per process.
 */
public class AppSession {

    /**
     * Seeded by addUser, reached over HTTP by befriend and by tests, and read by busy (its
     * answering count) and by failure messages (its log).
     */
    public final StandInServer server = new StandInServer();
    /** The texts of the visible views of the screen last shown. */
    public final List<String> shown = new ArrayList<>();
    /**
     * Base URL from server.start(); set only by start(), so befriend, busy and any test that
     * builds a URL need start to have run first.
     */
    public String address;
    /** The screen that started each screen opened here. */
    private final Map<Activity, Activity> startedBy = new HashMap<>();

    /**
     * Starts the stand-in and points the app at it through the app's own server setting
     * (SharedPrefUtils.getDomainNameConfig), written before the application is created.
     */
    public String start() throws Exception {
        address = server.start();
        // Resolves the temporary folder that Robolectric makes the app package's data folder, so
        // the XML written under shared_prefs is the file the app's SharedPreferences of that name
        // loads.
        File prefs = new File(RuntimeEnvironment.getTempDirectory()
                .createIfNotExists("com.quavodor.school-dataDir").toFile(), "shared_prefs");
        // Files.write does not create parent folders, so shared_prefs must exist before the write.
        prefs.mkdirs();
        Files.write(new File(prefs, "domain_name_config_prefs_name.xml").toPath(), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n"
                + "<map><string name=\"domain_name_config_prefs_key\">" + address + "</string></map>\n").getBytes(StandardCharsets.UTF_8));
        return address;
    }

    public void stop() {
        server.stop();
    }

    /** A user that the stand-in knows, as if registered before: a class-8 CBSE student. */
    public Map<String, String> addUser(String email, String password, String fullName) throws Exception {
        // Every user gets the same phone number, curriculum, grade and school, so users added here
        // differ only in email, password and full name; the map is returned so a test can read
        // those fields back.
        Map<String, String> user = new HashMap<>();
        user.put("email", email);
        user.put("password", password);
        user.put("fullname", fullName);
        user.put("isd", "91");
        user.put("mobile", "9876543210");
        user.put("curriculumId", "1");
        user.put("gradeId", "8");
        user.put("is_mobile_verified", "1");
        user.put("school_id", "7");
        user.put("school_name", "Green Valley School");
        server.store.addUser(user);
        return user;
    }

    /** Makes the users friends as their phones do: each friend invites the user, who accepts. */
    public void befriend(int user, int... friends) throws Exception {
        // For each friend, two POSTs in this order: the friend's invite, then the user's accept.
        // For example befriend(1001, 1002) posts /userapi/users/1002/friends/1001?op_code=invite
        // and then /userapi/users/1001/friends/1002?op_code=accept.
        for (int friend : friends) {
            for (String url : new String[]{"/userapi/users/" + friend + "/friends/" + user + "?op_code=invite",
                    "/userapi/users/" + user + "/friends/" + friend + "?op_code=accept"}) {
                // No body is written; getResponseCode sends the request, and any answer other than
                // 200 fails the test at once.
                HttpURLConnection connection = (HttpURLConnection) new URL(address + url).openConnection();
                connection.setRequestMethod("POST");
                assertEquals(200, connection.getResponseCode());
            }
        }
    }

    /**
     * Opens the screen that the launcher's intent resolves to, as the device's launcher does. The device holds the
     * offline product's memory card: a plain, empty folder where FileManager looks for it (offline_mn in the app's
     * external files) and the one it then reads (Robolectric's external files folder lacks a device's "files" level).
     */
    public Activity launch() throws Exception {
        // Both folders are made before the launcher starts, so they exist when the app first looks
        // for its memory card.
        Application app = RuntimeEnvironment.getApplication();
        File external = app.getExternalFilesDir(null);
        new File(external, "offline_mn").mkdirs();
        // Keeps the part of the external path before its first "/Android" and rebuilds
        // Android/data/<package>/files/offline_mn under it. For example, a path R/Android/data/P
        // gives R/Android/data/P/files/offline_mn.
        new File(external.getPath().split("/Android")[0], "Android/data/" + app.getPackageName() + "/files/offline_mn").mkdirs();
        // setPackage limits the query to this app's own activities, so only its launcher entry
        // from the manifest is found.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first match is taken; if the manifest declares no launcher activity, get(0) throws.
        ResolveInfo launcherInfo = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        // The intent is made explicit with the resolved class, as the system's launch intent is,
        // so the started screen sees that component in getIntent().
        launch.setClassName(app, launcherInfo.activityInfo.name);
        // setup() drives create, start, resume and visible; show then waits for the requests the
        // screen sent.
        return show(Robolectric.buildActivity(Class.forName(launcherInfo.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get());
    }

    /** From the launcher through the intro to the app's sign-in screen. */
    public Activity openSignIn() throws Exception {
        // launch() gives the splash, and next waits for the splash to start the intro.
        Activity intro = next(launch());
        tap(intro, "Login");
        return next(intro);
    }

    /** Signs in through the app's own sign-in screen and returns the dashboard that follows. */
    public Activity signIn(String email, String password) throws Exception {
        return signIn(openSignIn(), email, password);
    }

    /** Signs in on the sign-in screen given and returns the dashboard that follows. */
    public Activity signIn(Activity signIn, String email, String password) throws Exception {
        ((EditText) signIn.findViewById(R.id.etLoginId)).setText(email);
        ((EditText) signIn.findViewById(R.id.etPassword)).setText(password);
        // Login is the button's visible text; tap climbs from that text to the nearest clickable
        // view.
        tap(signIn, "Login");
        Activity screen = signIn;
        // opened for a result (as the splash screen opens it), the sign-in screen closes and hands it back
        for (int i = 0; i < 300 && !signIn.isFinishing() && shadowOf(signIn).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // A sign-in screen that finished without starting anything hands its result back, through
        // back, to the screen that opened it. That is possible only if next opened it, since only
        // next records an opener. Otherwise screen stays the sign-in screen, and the loop below
        // takes what it started.
        if (signIn.isFinishing() && shadowOf(signIn).peekNextStartedActivity() == null && startedBy.containsKey(signIn)) {
            screen = back(signIn);
        }
        // Follows each started screen until the class named by ON_POST_LOGIN_ACTIVITY is reached;
        // next asserts that something started, so a chain that stops early fails there.
        while (screen.getClass() != CommonConstants.ON_POST_LOGIN_ACTIVITY) {
            screen = next(screen);
        }
        return screen;
    }

    /**
     * Runs the background jobs that the app has scheduled (the launcher's metadata sync), as the system's job
     * scheduler would: Robolectric's scheduler only keeps them. Each JobIntentService gets its work on this thread.
     */
    public void runScheduledJobs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's JobScheduler only records jobs; nothing here removes them, so they stay
        // pending after they are run.
        for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            Class<?> service = Class.forName(job.getService().getClassName());
            // Only JobIntentService subclasses are run; pending jobs for other service types are
            // skipped.
            if (JobIntentService.class.isAssignableFrom(service)) {
                // getDeclaredMethod looks at the service class itself, so onHandleWork must be
                // declared there rather than only inherited.
                Method work = service.getDeclaredMethod("onHandleWork", Intent.class);
                work.setAccessible(true);
                // The service is created but not started, and the work intent carries only the
                // job's component, with no extras.
                work.invoke(Robolectric.buildService(service.asSubclass(Service.class)).create().get(),
                        new Intent().setComponent(job.getService()));
            }
        }
        // The work has sent its requests by now; settle lets their answers come back before the
        // test checks.
        settle();
    }

    /** Runs the work that the app last handed to a service of the class, as the system runs an IntentService's work. */
    public void runStartedService(Class<? extends IntentService> service) throws Exception {
        // Takes started services off Robolectric's list in order and drops those of other classes,
        // so they cannot be run again by this method.
        Intent work = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!service.getName().equals(work.getComponent().getClassName())) {
            work = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Method handle = service.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        // onHandleIntent runs directly on the test thread with the same intent that the app
        // started. No settle follows, so the caller waits for any requests that the work sent.
        handle.invoke(Robolectric.buildIntentService(service, work).create().get(), work);
    }

    /**
     * Answers the permission prompt that the screen raised last as a user who allows it: the system grants the
     * permissions that the app's manifest declares and refuses the others.
     */
    public void allowPermissions(Activity screen) throws Exception {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        Intent prompt = shadowOf(screen).peekNextStartedActivity();
        // Android's requestPermissions starts the system prompt as an activity. Taking it off the
        // started list keeps next from mistaking it for a screen of the app.
        if (prompt != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(prompt.getAction())) {
            shadowOf(screen).getNextStartedActivity(); // the system's prompt, answered here
        }
        // The permissions that the manifest requests, which are the only ones granted below.
        List<String> declared = Arrays.asList(screen.getPackageManager()
                .getPackageInfo(screen.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The array starts as zeros, and PERMISSION_GRANTED is 0, so granted entries need no
        // assignment. For example, asking for two permissions of which only the first is declared
        // gives {0, -1}.
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            if (declared.contains(asked.requestedPermissions[i])) {
                shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions[i]);
            } else {
                results[i] = PackageManager.PERMISSION_DENIED;
            }
        }
        // The screen's callback is called directly, with the same request code it asked with, as
        // the system would deliver the user's answer.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        settle();
    }

    /** Waits while the app talks to the server, then opens the screen that the activity started. */
    public Activity next(Activity from) throws Exception {
        Intent started = null;
        // Up to 300 rounds: each advances the main looper by 100 ms and takes (and removes) the
        // next intent the screen started, sleeping 50 ms of real time when there is none yet.
        for (int i = 0; i < 300 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            started = shadowOf(from).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull(from.getClass().getSimpleName() + " started no screen; requests: " + server.log, started);
        Activity opened = open(started);
        // Records the opener, so back can later return this screen's result to it.
        startedBy.put(opened, from);
        return opened;
    }

    /** Hands the result of a screen that closed back to the screen that started it, and returns that screen. */
    public Activity back(Activity closed) {
        // Only screens opened through next have an opener here.
        Activity opener = startedBy.get(closed);
        // The closed screen's own intent is passed as the request, so Robolectric can match it to
        // the request code the opener used.
        shadowOf(opener).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        return opener;
    }

    /** Opens the screen that an intent names, as the system does when the app starts it. */
    public Activity open(Intent intent) throws Exception {
        // The intent must name a component; its class is loaded by name and built with the intent
        // as its launch intent.
        return show(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get());
    }

    /** Lets the screen's requests come back, then keeps and prints the texts of its visible views. */
    public Activity show(Activity activity) throws Exception {
        // Settles first, so texts filled in from server answers are collected too.
        settle();
        // shown holds only the latest screen's texts; scrollTo is the one place that keeps texts
        // from several passes.
        shown.clear();
        collectTexts(activity.getWindow().getDecorView(), shown);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + shown);
        return activity;
    }

    /**
     * Runs the main looper while the server's answers come back: until, five checks in a row, nothing is due on it and
     * no request to the stand-in is under way (being answered, or held by the app's Volley queue or an AsyncTask);
     * at most about five seconds.
     */
    public void settle() throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // quiet counts consecutive calm rounds and drops to 0 whenever anything is busy or due.
        // The loop ends after 5 calm rounds or 250 rounds of 20 ms sleep. For example busy, calm,
        // calm, busy, followed by five calm rounds ends after 9 rounds.
        for (int quiet = 0, i = 0; quiet < 5 && i < 250; i++) {
            // idle() runs only what is due at the looper's current time; delayed posts wait for an
            // idleFor such as the one in next.
            main.idle();
            quiet = busy() || !main.isIdle() ? 0 : quiet + 1;
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds, as a user waits for a screen to show something (at most 10 s). */
    public void waitFor(String what, java.util.function.BooleanSupplier condition) throws Exception {
        // Up to 500 rounds of 20 ms sleep. The condition is checked again after the loop, so the
        // failure names what was awaited.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("waited for " + what, condition.getAsBoolean());
    }

    private boolean busy() throws Exception {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        if (server.answering.get() > 0 || tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()) {
            return true;
        }
        // Reads the application's private Volley queue by reflection; no application instance or
        // no queue yet means there is nothing in flight.
        Field queueField = QuavodorApplication.class.getDeclaredField("mRequestQueue");
        queueField.setAccessible(true);
        QuavodorApplication app = QuavodorApplication.getInstance();
        RequestQueue queue = app == null ? null : (RequestQueue) queueField.get(app);
        if (queue == null) {
            return false;
        }
        // Volley keeps each request in mCurrentRequests from add until it finishes, so the set
        // shows what is still awaited.
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        Set<?> requests = (Set<?>) current.get(queue);
        // Locks the set, as Volley's own add and finish do, because its network threads change the
        // set while this loop reads it.
        synchronized (requests) {
            for (Object request : requests) {
                if (((Request<?>) request).getUrl().startsWith(address)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Scrolls the list down, as a user's swipes do, until a view on the screen shows the text; keeps all texts seen. */
    public View scrollTo(Activity screen, androidx.recyclerview.widget.RecyclerView list, String text) throws Exception {
        // Up to 20 rounds: each settles and collects the screen's texts, looks for the text, then
        // scrolls the list down by 300 px.
        List<String> seen = new ArrayList<>();
        View found = null;
        for (int i = 0; i < 20 && found == null; i++) {
            show(screen);
            seen.addAll(shown);
            found = viewWithText(screen.getWindow().getDecorView(), text);
            list.scrollBy(0, 300);
        }
        // When this returns, shown holds every text seen over all rounds, repeats included, so
        // failure messages and later checks see the whole list.
        shown.clear();
        shown.addAll(seen);
        assertNotNull("no view shows \"" + text + "\" on " + screen.getClass().getSimpleName() + ": " + seen, found);
        return found;
    }

    /** Taps the visible view that shows the text; as a touch does, it reaches the nearest clickable view or list row around it. */
    public void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    /**
     * viewWithText returns the first visible TextView, depth first, whose text equals the given
     * text exactly.
     */
    public static void tap(View root, String text) {
        View view = viewWithText(root, text);
        assertNotNull("no view shows \"" + text + "\"", view);
        // Climbs from the text toward the root. A row of an AdapterView gets an item click with
        // its position and id; otherwise the first clickable ancestor is clicked. If no ancestor
        // is clickable, the root itself gets performClick.
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Depth-first, in child order; a hidden view's whole subtree is skipped.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty field falls back to its hint, so an empty EditText still shows what it asks
            // for.
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * The whole text must match, and the view must be shown. Hidden groups are still searched, but
     * their children are never shown, so none of them can match.
     */
    public static View viewWithText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

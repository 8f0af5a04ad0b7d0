package com.quavodor.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app as its host does, against the stand-in server: the launcher from the manifest (the
 * splash), the intro, the sign-in screen and, once a registered user signs in there, the dashboard. Prints the
 * texts that each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
// A sandbox of its own, so the app's classes load afresh, as in a new process, and read the setting below.
@Config(instrumentedPackages = "com.quavodor.standin")
public class LauncherWalkthrough {

    private final StandInServer server = new StandInServer();
    private final List<String> shown = new ArrayList<>();

    @After
    public void stopServer() {
        System.out.println("== Requests the stand-in server answered:");
        for (String request : server.log) {
            System.out.println("   " + request);
        }
        server.stop();
    }

    @Test
    public void launcherToSignInToDashboard() throws Exception {
        String address = server.start();
        // The app reads its server from this setting when it starts (SharedPrefUtils.getDomainNameConfig),
        // so it is stored where the app keeps it (Robolectric's data directory of the package) before the
        // application is created.
        File prefs = new File(RuntimeEnvironment.getTempDirectory()
                .createIfNotExists("com.quavodor.school-dataDir").toFile(), "shared_prefs");
        prefs.mkdirs();
        Files.write(new File(prefs, "domain_name_config_prefs_name.xml").toPath(), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n"
                + "<map><string name=\"domain_name_config_prefs_key\">" + address + "</string></map>\n").getBytes(StandardCharsets.UTF_8));

        Map<String, String> user = new HashMap<>();
        user.put("email", "asha@example.com");
        user.put("password", "secret12");
        user.put("fullname", "Asha Rao");
        user.put("isd", "91");
        user.put("mobile", "9876543210");
        user.put("curriculumId", "1");
        user.put("gradeId", "8");
        user.put("is_mobile_verified", "1");
        user.put("school_id", "7");
        user.put("school_name", "Green Valley School");
        server.store.addUser(user);

        Application app = RuntimeEnvironment.getApplication();
        assertEquals(address, CommonConstants.MN_DOMAIN_NAME);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcherInfo = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(app, launcherInfo.activityInfo.name);
        Activity launcher = show(Robolectric.buildActivity(Class.forName(launcherInfo.activityInfo.name).asSubclass(Activity.class), launch).setup().get());

        // The splash starts the app once its remote settings are in: the intro, where the user taps Login.
        Activity intro = show(next(launcher));
        viewWithText(intro.getWindow().getDecorView(), "Login").performClick();
        Activity signIn = show(next(intro));

        // The user types the e-mail and password and taps Login.
        ((EditText) signIn.findViewById(R.id.etLoginId)).setText("asha@example.com");
        ((EditText) signIn.findViewById(R.id.etPassword)).setText("secret12");
        viewWithText(signIn.getWindow().getDecorView(), "Login").performClick();

        Activity screen = signIn;
        while (screen.getClass() != CommonConstants.ON_POST_LOGIN_ACTIVITY) {
            screen = show(next(screen));
        }
        // The user's name and the course come from the stand-in server's answers.
        assertTrue("the dashboard shows the signed-in user and the course from the server: " + shown,
                shown.contains("Asha") && shown.contains("Learn"));
    }

    /** Waits while the app talks to the server, then opens the screen that the activity started. */
    private Activity next(Activity from) throws Exception {
        Intent started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            started = shadowOf(from).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull(from.getClass().getSimpleName() + " started no screen; requests: " + server.log, started);
        return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                .setup().get();
    }

    /** Lets the screen's requests come back, then prints the texts of its visible views. */
    private Activity show(Activity activity) throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        shown.clear();
        shown.addAll(texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts);
        return activity;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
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

    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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

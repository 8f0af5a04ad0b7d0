/*
 * Runs the MnEye flow with Robolectric shadows replacing Play services text recognition, and with
 * a camera activity registered in the package manager so that a capture intent resolves. The test
 * signs in and goes from the dashboard button through the hint screen to a capture request. It
 * then writes a JPEG to the file that the capture intent names, delivers RESULT_OK, and waits for
 * the topic list. The shadow detect returns one block whose text is the static photographedPage,
 * so whatever that field holds when the result arrives is the text that gets searched.
 */
package com.quavodor.school.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.quavodor.school.AppSession;
import com.quavodor.school.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * MnEye as a signed-in user of a grade that the server's config names: the button on the dashboard, the
 * phone's camera photographing a textbook page, its text searched and the topics found on it listed.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.user.MnEyeScreenTest"},
        shadows = {MnEyeScreenTest.PhoneTextRecognizer.class, MnEyeScreenTest.PhoneTextBlock.class})
public class MnEyeScreenTest {

    /** The page in front of the phone's camera when it takes the picture. */
    static String photographedPage = "";

    /** The phone's Play services text recognition (the host's): it reads the page that the camera photographed. */
    @Implements(TextRecognizer.class)
    public static class PhoneTextRecognizer {
        /**
         * Always true, so any readiness check the app makes on the recognizer passes.
         */
        @Implementation
        protected boolean isOperational() {
            return true;
        }

        /**
         * Returns one block only when the frame holds a bitmap, and an empty array otherwise. The
         * block is built through its SparseArray constructor; its text comes from PhoneTextBlock,
         * which never reads that array.
         */
        @Implementation
        protected SparseArray<TextBlock> detect(Frame frame) {
            SparseArray<TextBlock> blocks = new SparseArray<>();
            if (frame.getBitmap() != null) {
                blocks.put(0, ReflectionHelpers.callConstructor(TextBlock.class,
                        ReflectionHelpers.ClassParameter.from(SparseArray.class, new SparseArray<>())));
            }
            return blocks;
        }

        /**
         * Does nothing, so release calls on the recognizer have no effect.
         */
        @Implementation
        protected void release() {
        }
    }

    @Implements(TextBlock.class)
    public static class PhoneTextBlock {
        @Implementation
        protected String getValue() {
            // Every block reads as the current photographedPage, so the page text is whatever the
            // test set last.
            return photographedPage;
        }
    }

    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void pagePhotographedListsTheTopicsOnIt() throws Exception {
        session.start();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        // The phone has a camera app that takes pictures for other apps.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // An implicit startActivity only matches filters that declare CATEGORY_DEFAULT, so without
        // that category the capture intent would find no camera.
        IntentFilter takesPictures = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        takesPictures.addCategory(Intent.CATEGORY_DEFAULT);
        // The activity has to be registered before a filter can be attached to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, takesPictures);

        Activity dashboard = session.signIn("asha@example.com", "secret12");
        // The MnEye button must be visible for this user before it is tapped.
        assertTrue(dashboard.findViewById(R.id.fabMnEye).isShown());
        dashboard.findViewById(R.id.fabMnEye).performClick();
        Activity hint = session.next(dashboard);
        hint.findViewById(R.id.btnContinue).performClick();
        Activity mnEye = session.next(hint);
        session.tap(mnEye, "Start now");

        // The screens started before are also on the host's list of starts for a result.
        ShadowActivity.IntentForResult capture = shadowOf(mnEye).getNextStartedActivityForResult();
        // Skips the earlier for-result starts until it reaches the one asking for an image
        // capture. A null means the queue ran out without one.
        while (capture != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.intent.getAction())) {
            capture = shadowOf(mnEye).getNextStartedActivityForResult();
        }
        // The latest toast is added to the failure message to show why no capture was requested.
        assertTrue("the camera was not asked for a picture: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(),
                capture != null);
        // Set after the capture request and before the result is delivered, because detect reads
        // it when the picture is processed.
        photographedPage = "Science Chapter 2 Topic 1 and Topic 2: the force of the water on a ship is the push that"
                + " keeps it up, and it is the same for all things that float in it";
        // The app names the picture's destination in EXTRA_OUTPUT. Only the URI's last path
        // segment is used, as the file name inside the external files directory.
        Uri picture = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes the picture where the app's file provider points (its external files).
        try (OutputStream out = new FileOutputStream(new File(mnEye.getExternalFilesDir(null), picture.getLastPathSegment()))) {
            // A blank 640x480 bitmap saved as JPEG at quality 90. Its pixels don't matter, since
            // the text comes from photographedPage, but the picture must yield a frame bitmap for
            // detect to return a block.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Hands the capture result to the screen, as the camera would on success.
        shadowOf(mnEye).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        session.show(mnEye);
        RecyclerView topics = mnEye.findViewById(R.id.rvSlos);
        // The topic list may not exist yet, so this polls up to 20 settle rounds for it.
        for (int i = 0; i < 20 && topics == null; i++) {
            session.settle();
            topics = mnEye.findViewById(R.id.rvSlos);
        }
        session.show(mnEye);
        // Two items are expected, one of them "Science Chapter 2 Topic 2", matching the chapter
        // and the two topics named in the page text. The failure message prints everything shown.
        assertEquals(session.shown.toString(), 2, topics.getAdapter().getItemCount());
        assertTrue(session.shown.toString(), session.shown.contains("Science Chapter 2 Topic 2"));
    }
}

/*
 * Cuts an MP4 file down to a time range and writes the result to a destination path, then reports
 * that file to a trim listener. It also registers and unregisters a receiver for the
 * video-uploaded broadcast, and sends share text to a fixed messaging package or a system chooser.
 * startTrim makes the output directory and hands off to generateVideo. generateVideo loads the
 * movie, picks a start and end sample per track, crops every track and writes the new container. A
 * receiver returned by registerVideoUploadReceivers must later be passed, with the same context,
 * to unRegisterVideoUploadReceivers.
 */
package com.quavodor.school.modules.youteach.Utils;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.profile.UserProfileActivity;
import com.quavodor.school.modules.youteach.controller.OnVideoTrimListener;
import com.quavodor.school.modules.youteach.controller.activities.YouTeachUploadVideoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class Utility {

    private static final String TAG = "Utility";

    public final static String VIDEO_FORMAT = ".mp4";

    /**
     * Runs synchronously on the caller's thread, so all parsing and file writing happen there; if
     * an IOException is thrown, the callback is never called.
     */
    public static void startTrim(File src, String dst, long startMs, long endMs,
                                 final OnVideoTrimListener callback) throws IOException {
        new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File tempFile = new File(dst);
        // Creates any missing parent directories so that the FileOutputStream in generateVideo can
        // create the file.
        tempFile.getParentFile().mkdirs();
        Log.d(TAG, "Generated file path " + dst);
        generateVideo(src, tempFile, startMs, endMs, callback);
    }


    private static void generateVideo(File file, File tempFile, long startMs, long endMs, final OnVideoTrimListener callback) throws IOException {
        // The source tracks are kept in a local list while the movie's own list is replaced with
        // an empty one, so only the cropped tracks added below end up in the output.
        Movie movie = MovieCreator.build(new FileDataSourceImpl(file.getAbsolutePath()));
        List<Track> tracks = movie.getTracks();
        movie.setTracks(new LinkedList<Track>());
        // whole seconds
        double startTime = startMs / 1000;
        // The long division drops the remainder before the value is widened, so startMs 2500 and
        // endMs 7999 give 2.0 and 7.0.
        double endTime = endMs / 1000;

        boolean timeCorrected = false;

        // At most one track may carry sync samples; a second such track throws a RuntimeException
        // before any output file is opened.
        for (Track track : tracks) {
            if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                if (timeCorrected) {
                    throw new RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.");
                }
                timeCorrected = true;
            }
        }

        for (Track track : tracks) {
            long currentSample = 0;
            double currentTime = 0;
            double lastTime = -1;
            long startSample = -1;
            long endSample = -1;

            // Walks the sample durations and converts each to seconds with the track's timescale;
            // at a timescale of 1000, a duration of 1000 moves currentTime forward by 1.0.
            for (int i = 0; i < track.getSampleDurations().length; i++) {
                long delta = track.getSampleDurations()[i];


                // startSample ends as the last sample whose start time is at or before startTime,
                // and endSample as the last at or before endTime. With 1-second samples, startTime
                // 2 and endTime 5 give 2 and 5. A zero-duration sample leaves currentTime equal to
                // lastTime, so the sample after it is not picked. If startTime lies past the
                // track's end, both indices end on the last sample.
                if (currentTime > lastTime && currentTime <= startTime) {
                    // current sample is still before the new starttime
                    startSample = currentSample;
                }
                if (currentTime > lastTime && currentTime <= endTime) {
                    // current sample is after the new start time and still before the new endtime
                    endSample = currentSample;
                }
                lastTime = currentTime;
                currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
                currentSample++;
            }
            // The sample indices found above become the crop bounds, and each cropped track is
            // wrapped in an AppendTrack before it is added.
            CroppedTrack croppedTrack = new CroppedTrack(track, startSample, endSample);
            movie.addTrack(new AppendTrack(croppedTrack));
        }
        // The new container is built in memory and written through the stream's channel; the
        // channel is closed before its stream.
        Container out = new DefaultMp4Builder().build(movie);
        FileOutputStream fos = new FileOutputStream(tempFile);
        FileChannel fc = fos.getChannel();
        out.writeContainer(fc);

        fc.close();
        fos.close();
        // The Uri is parsed from the plain file path, so it carries no scheme.
        if (callback != null)
            callback.getResult(Uri.parse(tempFile.toString()));

    }

    /**
     * The caller must keep the returned receiver, because it is the only handle
     * unRegisterVideoUploadReceivers can use.
     */
    public static BroadcastReceiver registerVideoUploadReceivers(Context context) {
        IntentFilter intentFilterYouTeach = new IntentFilter();
        intentFilterYouTeach.addAction("com.quavodor.school.action.video_uploaded");
        BroadcastReceiver youTeachReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver chooses its action by the type of the Context it receives: either
                // of the two activities gets uploadSuccess, and any other context is ignored.
                if (context instanceof YouTeachUploadVideoActivity) {
                    ((YouTeachUploadVideoActivity) context).uploadSuccess();
                }
                if (context instanceof UserProfileActivity) {
                    ((UserProfileActivity) context).uploadSuccess();
                }
            }
        };
        context.registerReceiver(youTeachReceiver, intentFilterYouTeach);
        return youTeachReceiver;
    }

    /**
     * Must be called with the same context and receiver that were used in
     * registerVideoUploadReceivers.
     */
    public static void unRegisterVideoUploadReceivers(Context context, BroadcastReceiver broadcastReceiver) {
        context.unregisterReceiver(broadcastReceiver);
    }


    /**
     * Option ids other than 4 and 6 do nothing.
     */
    public static void shareVideoBeforeAPIResponse(Context context, int shareOptionId, String text) {

        // 4: WhatsApp, 6: other apps
        if (shareOptionId == 4) {
            shareWhatsapp(context, text);
            return;
        }
        if (shareOptionId == 6) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.setType("text/plain");
            context.startActivity(Intent.createChooser(sendIntent, "Choose One"));
        }
    }

    /**
     * The context must be a BaseActivity, because the not-found branch casts to it in order to
     * show a toast.
     */
    private static void shareWhatsapp(Context context, String shareText) {
        try {
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");
            String appPackageName = "com.whatsapp";
            // Setting the package limits the send to that one app; if it isn't installed,
            // startActivity throws ActivityNotFoundException, which is caught below.
            waIntent.setPackage(appPackageName);
            waIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            context.startActivity(waIntent);
        } catch (ActivityNotFoundException ex) {
            ((BaseActivity) context).showShortToast("Whatsapp not found");
        }
    }

}

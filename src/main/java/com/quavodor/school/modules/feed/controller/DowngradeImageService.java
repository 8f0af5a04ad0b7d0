/*
 * Work runs on IntentService's single worker thread, one request at a time in arrival order. The
 * two static starters pack a source (a camera file path or a gallery Uri), a position and a
 * ResultReceiver into an Intent. onHandleIntent passes the source to downgrade. downgrade reads
 * the image size first, picks a power-of-two sample size, decodes again at that size and saves a
 * JPEG. If a receiver was given, it is answered with the file, or with null after an IOException.
 */
package com.quavodor.school.modules.feed.controller;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.quavodor.school.common.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Scales an image picked from the gallery or taken with the in-app camera down to at most
 * MAX_SIDE pixels a side and writes it as a JPEG in the cache. The file goes back to the receiver
 * under "imageFile", with the image's position as result code; null when the image can't be read.
 */
public class DowngradeImageService extends IntentService {

    private static final String TAG = "DowngradeImageService";
    private static final String ACTION_CUSTOM_CAMERA = "com.quavodor.school.feed.action.DOWNGRADE_CUSTOM_CAMERA";
    private static final String ACTION_GALLERY = "com.quavodor.school.feed.action.DOWNGRADE_GALLERY";
    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_URI = "uri";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_RECEIVER = "receiver";
    /**
     * A decoded side ends up at most this long. Because the sample size only doubles, a side just
     * over the limit, such as 1025, is halved to 512.
     */
    private static final int MAX_SIDE = 1024;

    public DowngradeImageService() {
        super("DowngradeImageService");
    }

    /**
     * Camera images arrive as a file path. onHandleIntent turns the path into a file Uri, so both
     * kinds are read through the ContentResolver.
     */
    public static void startDowngradeCustomCameraImage(Context context, String path, int position, ResultReceiver receiver) {
        Intent intent = new Intent(context, DowngradeImageService.class);
        intent.setAction(ACTION_CUSTOM_CAMERA);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_RECEIVER, receiver);
        context.startService(intent);
    }

    public static void startDowngradeGalleryImage(Context context, Uri uri, int position, ResultReceiver receiver) {
        Intent intent = new Intent(context, DowngradeImageService.class);
        intent.setAction(ACTION_GALLERY);
        intent.putExtra(EXTRA_URI, uri);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_RECEIVER, receiver);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The position is sent back as the result code, which lets a caller with several images in
        // flight tell the replies apart. If the extra is missing, it is 0.
        int position = intent.getIntExtra(EXTRA_POSITION, 0);
        ResultReceiver receiver = intent.getParcelableExtra(EXTRA_RECEIVER);
        // Stays null when the action matches neither case or downgrade throws, so the receiver
        // still gets a reply, with null.
        File file = null;
        try {
            if (ACTION_CUSTOM_CAMERA.equals(intent.getAction())) {
                file = downgrade(Uri.fromFile(new File(intent.getStringExtra(EXTRA_PATH))), position);
            } else if (ACTION_GALLERY.equals(intent.getAction())) {
                file = downgrade((Uri) intent.getParcelableExtra(EXTRA_URI), position);
            }
        } catch (IOException e) {
            MLog.e(TAG, "downgrade failed " + e.getMessage());
        }
        // Without a receiver the file is still written, but nobody is told where it is.
        if (receiver != null) {
            Bundle bundle = new Bundle();
            // File is Serializable, so it fits in the Bundle; a null file is stored as null.
            bundle.putSerializable("imageFile", file);
            receiver.send(position, bundle);
        }
    }

    private File downgrade(Uri uri, int position) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixel memory. If the
        // stream can't be decoded, both are -1, the loop below ends at once, and the second pass
        // returns null.
        options.inJustDecodeBounds = true;
        // A Uri that can't be opened throws FileNotFoundException, an IOException, which
        // onHandleIntent catches and logs.
        InputStream in = getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int sampleSize = 1;
        // Doubles until both sides fit. A 4000x3000 image has a 4000 side at 1, 2000 at 2, then
        // 1000 and 750 at 4, so it decodes at about 1000x750.
        while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        // Fresh options clear inJustDecodeBounds. The stream is opened again because the first
        // pass used it up.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        in = getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        if (bitmap == null) {
            return null;
        }
        // Putting the position and the current time in the name keeps two outputs apart unless
        // they share both the position and the millisecond.
        File file = new File(getCacheDir(), "post_image_" + position + "_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        // Written as JPEG at quality 80, whatever the source format was.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        // Frees the pixel memory right away, since the bitmap isn't used after it is written.
        bitmap.recycle();
        return file;
    }
}

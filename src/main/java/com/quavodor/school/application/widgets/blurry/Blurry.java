/*
 * Makes a blurred, tinted snapshot of a view and shows it in an ImageView. Composer collects the
 * radius, sampling, overlay colour and async flag. capture binds those settings to a view, and
 * into draws the view into a reduced bitmap on the calling thread. The bitmap is then blurred
 * either inline or in an AsyncTask whose result is set on the target. The radius is divided by
 * sampling, so the blur covers about the same on-screen distance at any scale.
 */
package com.quavodor.school.application.widgets.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

/**
 * Blurred copy of a view shown in an ImageView, e.g. as a screen background:
 * Blurry.with(context).radius(25).sampling(5).color(overlay).async().capture(view).into(imageView).
 * The view is drawn at 1/sampling of its size, box-blurred with the radius and tinted.
 */
public class Blurry {

    /**
     * context is not used; each call gives a new Composer with the defaults: radius 25, sampling
     * 1, no overlay, synchronous.
     */
    public static Composer with(Context context) {
        return new Composer();
    }

    public static class Composer {

        private int radius = 25;
        private int sampling = 1;
        private int color = Color.TRANSPARENT;
        private boolean async;

        public Composer radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Composer sampling(int sampling) {
            // Values below 1 become 1, so the divisions in into never divide by zero.
            this.sampling = Math.max(1, sampling);
            return this;
        }

        public Composer color(int color) {
            this.color = color;
            return this;
        }

        public Composer async() {
            this.async = true;
            return this;
        }

        public ImageComposer capture(View view) {
            return new ImageComposer(this, view);
        }
    }

    public static class ImageComposer {

        private final Composer composer;
        private final View capturedView;

        ImageComposer(Composer composer, View capturedView) {
            this.composer = composer;
            this.capturedView = capturedView;
        }

        public void into(final ImageView target) {
            // Integer division with a floor of 1: a 1080x1920 view with sampling 5 gives a 216x384
            // bitmap, and a view not yet laid out gives 1x1.
            int width = Math.max(1, capturedView.getWidth() / composer.sampling);
            int height = Math.max(1, capturedView.getHeight() / composer.sampling);
            final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Scaling down lets the whole view fit into the smaller bitmap.
            canvas.scale(1f / composer.sampling, 1f / composer.sampling);
            capturedView.draw(canvas);
            // The view is drawn on the calling thread in both modes; only the pixel blur moves to
            // the background.
            if (composer.async) {
                new AsyncTask<Void, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(Void... voids) {
                        // Radius 25 with sampling 5 gives 5 pixels in the small bitmap; a sampling
                        // above the radius gives 0, which skips the blur.
                        return blur(bitmap, composer.radius / composer.sampling, composer.color);
                    }

                    @Override
                    protected void onPostExecute(Bitmap blurred) {
                        // onPostExecute runs on the main thread, where the ImageView is updated.
                        target.setImageBitmap(blurred);
                    }
                }.execute();
            } else {
                target.setImageBitmap(blur(bitmap, composer.radius / composer.sampling, composer.color));
            }
        }
    }

    /**
     * Two passes of a horizontal and vertical box blur, then the overlay colour.
     */
    static Bitmap blur(Bitmap bitmap, int radius, int overlayColor) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // A radius of 0 or less leaves the pixels unblurred; the overlay may still be applied.
        if (radius > 0) {
            // Repeating the box blur spreads the weights toward a bell shape, which is smoother
            // than a single box.
            for (int pass = 0; pass < 2; pass++) {
                boxBlur(pixels, width, height, radius, true);
                boxBlur(pixels, width, height, radius, false);
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // drawColor blends source-over, so a translucent overlay tints the blurred image and an
        // opaque one covers it.
        if (overlayColor != Color.TRANSPARENT) {
            new Canvas(bitmap).drawColor(overlayColor);
        }
        // The input bitmap is changed in place and returned.
        return bitmap;
    }

    private static void boxBlur(int[] pixels, int width, int height, int radius, boolean horizontal) {
        // One routine handles both directions: horizontal walks each of the height rows of width
        // pixels, and vertical walks each column.
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            // Copies the line first so the averages use the values from before this pass, not ones
            // already written back.
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges, and count holds the pixels actually summed:
                // with radius 2, pixel 0 averages pixels 0 to 2 (count 3), while an interior pixel
                // averages 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = line[k];
                    a += Color.alpha(c);
                    r += Color.red(c);
                    g += Color.green(c);
                    b += Color.blue(c);
                    count++;
                }
                // Integer division truncates each channel's average.
                pixels[horizontal ? l * width + i : i * width + l] = Color.argb(a / count, r / count, g / count, b / count);
            }
        }
    }
}

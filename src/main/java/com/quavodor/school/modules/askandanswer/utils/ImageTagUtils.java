/*
 * Serves Html image sources for a question or answer text. getDrawable returns a UrlDrawable
 * placeholder at once: it is filled straight from the static cache when the source was loaded
 * before, and otherwise an AsyncTask downloads the URL, scales it by screen density, caches it and
 * hands it to the placeholder. The container is then refreshed so the text measures the
 * placeholder's new bounds. A failed download leaves the placeholder empty and uncached, so the
 * next getDrawable for that source tries again.
 */
package com.quavodor.school.modules.askandanswer.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * Html image getter for the question and answer texts: returns a holder drawable at once, loads
 * the image in the background and then lays the text view out again with it. Loaded images are
 * kept for the whole app run.
 */
public class ImageTagUtils implements Html.ImageGetter {

    /**
     * Keyed by the source string exactly as it appears in the html; entries are never removed.
     */
    private static final HashMap<String, Drawable> imageCache = new HashMap<String, Drawable>();
    private final View container;
    private final Context context;

    public ImageTagUtils(View container, Context context) {
        this.container = container;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        // A fresh placeholder is made for every call; only the loaded drawable inside it is shared
        // through the cache.
        UrlDrawable urlDrawable = new UrlDrawable();
        Drawable cached = imageCache.get(source);
        if (cached != null) {
            urlDrawable.setDrawable(cached);
        } else {
            new ImageGetterAsyncTask(urlDrawable).execute(source);
        }
        return urlDrawable;
    }

    private class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {

        private final UrlDrawable urlDrawable;
        private String source;

        ImageGetterAsyncTask(UrlDrawable urlDrawable) {
            this.urlDrawable = urlDrawable;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            source = params[0];
            InputStream inputStream = null;
            try {
                inputStream = new URL(source).openStream();
                Drawable drawable = new BitmapDrawable(context.getResources(), inputStream);
                float density = context.getResources().getDisplayMetrics().density;
                // Bounds are the intrinsic size times density. For example, a 100 x 50 image on a
                // density 2.0 screen becomes 200 x 100.
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * density),
                        (int) (drawable.getIntrinsicHeight() * density));
                return drawable;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Drawable result) {
            if (result == null) {
                return;
            }
            // The static map is only written here, in onPostExecute on the main thread.
            imageCache.put(source, result);
            urlDrawable.setDrawable(result);
            if (container instanceof TextView) {
                TextView textView = (TextView) container;
                // Setting the same text again makes the TextView lay the html out again with the
                // placeholder's new bounds; an invalidate alone would redraw without resizing the
                // line.
                textView.setText(textView.getText());
            } else if (container != null) {
                container.invalidate();
            }
        }
    }

    private static class UrlDrawable extends BitmapDrawable {

        private Drawable drawable;

        /**
         * Copies the loaded image's bounds so the span reports its real size on the next layout;
         * until then draw paints nothing.
         */
        void setDrawable(Drawable drawable) {
            this.drawable = drawable;
            setBounds(drawable.getBounds());
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}

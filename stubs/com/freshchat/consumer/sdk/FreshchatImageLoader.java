// Stand-in for the Freshchat image loader hook (not served).
package com.freshchat.consumer.sdk;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface FreshchatImageLoader {

    Bitmap get(FreshchatImageLoaderRequest request);

    void fetch(FreshchatImageLoaderRequest request);

    void load(FreshchatImageLoaderRequest request, ImageView imageView);

    void loadInto(FreshchatImageLoaderRequest request, ImageView imageView, FreshchatCallback callback);
}

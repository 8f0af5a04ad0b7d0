package com.quavodor.school.modules.android_vision.Ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapHelper{

    // to load a bitmap, efficiently, and resized before image loaded

    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // Returns null if the file is missing or can't be decoded.
        return BitmapFactory.decodeFile(filePath, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: a 4000x3000 image with a 1000x1000 request gives round(3000/1000) = 3. The
        // decoder applies powers of two, so it acts as 2. A result of 0 counts as 1.
        if (height > reqHeight || width > reqWidth) {

            // scale by the ratio of the smaller dimension
            if (width > height) {
                inSampleSize = Math.round((float)height / (float)reqHeight);
            } else {
                inSampleSize = Math.round((float)width / (float)reqWidth);
            }

        }

        return inSampleSize;
    }

}

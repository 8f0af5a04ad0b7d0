/*
 * Two static steps for a picked photo. calculateBitmapSampleSize reads only the image bounds to
 * choose the sample size for the real decode, and getRotatedBitmap then turns the decoded bitmap
 * by its EXIF tag. Both read the file at the Uri's path.
 */
package com.quavodor.school.modules.user.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;

/**
 * Helpers for a picked profile photo: how much to scale it down on decoding and turning it upright
 * by its EXIF orientation. The Uri is a file path.
 */
public class BitmapUtils {

	/** Longest side, in pixels, that the decoded photo needs at most. */
	private static final int MAX_IMAGE_SIZE = 1024;

	/**
	 * The power of two that brings the longest side of the image down to MAX_IMAGE_SIZE or below;
	 * 1 when the size cannot be read.
	 */
	public static int calculateBitmapSampleSize(Context context, Uri imageUri) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the size is read; no pixels are loaded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageUri.getPath(), options);
		// When the file can't be decoded the sizes are -1, the loop does not run and 1 is
		// returned. Example: 4000x3000 gives 4000, then 2000, then 1000 ≤ 1024, so the result is
		// 4.
		int longestSide = Math.max(options.outWidth, options.outHeight);
		int sampleSize = 1;
		while (longestSide / sampleSize > MAX_IMAGE_SIZE) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	/**
	 * Rotates the bitmap as its EXIF orientation says; returns it unchanged when there is none.
	 */
	public static Bitmap getRotatedBitmap(Bitmap bitmap, Uri imageUri) throws IOException {
		if (bitmap == null) {
			return null;
		}
		ExifInterface exif = new ExifInterface(imageUri.getPath());
		// A missing tag counts as normal.
		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL);
		int degrees = 0;
		if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
			degrees = 90;
		} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
			degrees = 180;
		} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
			degrees = 270;
		}
		// Normal, missing and mirrored orientations all give 0 and return the same bitmap.
		if (degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// filter true smooths the turned pixels; the result is a new bitmap, and the one passed in
		// is left as it was.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}

/*
 * Provides one lazily created shared instance with helpers: an MD5 hex digest, the file name at
 * the end of an image URL or path, and three open methods for protected files that log the path
 * and return null. Callers reach it through the synchronized getInstance, so two threads asking at
 * once still get the same object.
 */
package com.quavodor.school.application.controller;

import android.net.Uri;
import android.text.TextUtils;

import com.quavodor.school.common.MLog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Access to the offline product's protected content files. Opening those files needs the
 * product's own content library, which is not part of this source: the open methods return null,
 * which every caller treats as "not available", so protected content stays closed.
 */
public class CUtils {

    private static final String TAG = "CUtils";
    private static CUtils instance;

    public static synchronized CUtils getInstance() {
        // Created on the first call only; later calls return the same object for the life of the
        // process.
        if (instance == null) {
            instance = new CUtils();
        }
        return instance;
    }

    /**
     * Lower-case hex MD5 of text, the form in which offline product files record the user id.
     */
    public String mnMdN(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Signum 1 makes BigInteger read the 16-byte digest as positive, and toString(16)
            // drops leading zeros, so a digest whose first byte is 0x0a gives only 31 characters;
            // the loop pads it back to 32. A null text throws NullPointerException here, which the
            // catch does not cover.
            String hex = new BigInteger(1, digest.digest(text.getBytes("UTF-8"))).toString(16);
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            MLog.e(TAG, "no MD5: " + e.getMessage());
            // An empty string can never equal a 32-character digest, so a failed hash fails any
            // comparison with a stored one.
            return "";
        }
    }

    /**
     * The stored name of an image: the last segment of its URL or path.
     */
    public String getImages(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        }
        // "img/a.png" gives "a.png"; for input with no path segment, such as a URL ending at its
        // host, getLastPathSegment is null and the whole input comes back.
        String segment = Uri.parse(imageUrl).getLastPathSegment();
        return segment == null ? imageUrl : segment;
    }

    /**
     * Opens a protected offline file; null, as the content library is not available.
     */
    public String dF(String filePath, boolean isValidOfflineUser, String productKey, String tempDir, String tempPdfDir) {
        // Every caller gets null whatever the arguments, so it must take its not-available path.
        MLog.e(TAG, "protected file not available: " + filePath);
        return null;
    }

    /**
     * Opens a protected media file; null, as the content library is not available.
     */
    public String dMf(String filePath, String fileName) {
        MLog.e(TAG, "protected media not available: " + filePath);
        return null;
    }

    /**
     * Opens a protected worksheet file; null, as the content library is not available.
     */
    public String dMf1(String filePath, String fileName) {
        MLog.e(TAG, "protected worksheet not available: " + filePath);
        return null;
    }
}

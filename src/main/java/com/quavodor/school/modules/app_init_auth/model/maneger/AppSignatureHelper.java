/*
 * Computes the SMS Retriever app hashes of the running app. getAppSignatures reads the signing
 * certificates through the PackageManager of the wrapped context and passes each certificate,
 * together with the package name, to hash. Only non-null results are collected. No state is kept
 * besides the wrapped context, so every call recomputes the list from scratch.
 */
package com.quavodor.school.modules.app_init_auth.model.maneger;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.quavodor.school.common.MLog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Computes the app hash that the SMS Retriever API matches: the package name and a signing
 * certificate, hashed with SHA-256, of which the first 9 bytes are Base64 encoded and cut to 11
 * characters. The OTP message must end with this hash to reach the app.
 */
public class AppSignatureHelper extends ContextWrapper {

    private static final String TAG = AppSignatureHelper.class.getSimpleName();
    private static final String HASH_TYPE = "SHA-256";
    private static final int NUM_HASHED_BYTES = 9;
    /**
     * Worked numbers: 9 bytes are 72 bits, which Base64 turns into exactly 12 characters with no
     * padding, so cutting to 11 always stays within bounds.
     */
    private static final int NUM_BASE64_CHAR = 11;

    public AppSignatureHelper(Context context) {
        super(context);
    }

    /**
     * One hash per signing certificate of this package; empty when the package is not found.
     */
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appCodes = new ArrayList<>();
        try {
            String packageName = getPackageName();
            // GET_SIGNATURES asks the platform to fill the signatures array; an app signed with
            // several certificates yields one hash for each.
            Signature[] signatures = getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES).signatures;
            // Guards against a package info without signatures, in which case the empty list is
            // returned.
            if (signatures == null) {
                return appCodes;
            }
            for (Signature signature : signatures) {
                // toCharsString gives the hex text of the certificate, and it is this text, not
                // the raw bytes, that becomes part of the hashed input.
                String hash = hash(packageName, signature.toCharsString());
                if (hash != null) {
                    appCodes.add(hash);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            MLog.e(TAG, "Unable to find package to obtain hash.");
        }
        return appCodes;
    }

    private static String hash(String packageName, String signature) {
        // The single space between package name and certificate is part of the hashed input; any
        // change to it changes every hash.
        String appInfo = packageName + " " + signature;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(HASH_TYPE);
            messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            // The SHA-256 digest is 32 bytes; only bytes 0 to 8 are kept.
            byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, NUM_HASHED_BYTES);
            // NO_PADDING and NO_WRAP keep out trailing '=' signs and line breaks, so every
            // character of the result comes from the hash.
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            return base64Hash.substring(0, NUM_BASE64_CHAR);
        } catch (NoSuchAlgorithmException e) {
            MLog.e(TAG, "hash:NoSuchAlgorithm " + e.getMessage());
        }
        return null;
    }
}

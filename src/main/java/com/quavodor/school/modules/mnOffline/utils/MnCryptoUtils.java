/*
 * A lazily created singleton whose one method passes a media path straight through to CUtils,
 * guarding only against a null path.
 */
package com.quavodor.school.modules.mnOffline.utils;

import com.quavodor.school.application.controller.CUtils;

/**
 * Media of the offline product for the parsers: hands each stored file to CUtils, which writes
 * it out for display and gives the path of the result.
 */
public class MnCryptoUtils {

    private static MnCryptoUtils instance;

    /**
     * Because the method is synchronized, the null check and the creation happen together, so
     * concurrent first calls still share one instance.
     */
    public static synchronized MnCryptoUtils getInstance() {
        if (instance == null) {
            instance = new MnCryptoUtils();
        }
        return instance;
    }

    /**
     * Returns the local path of the readable copy of the media file at filePath, whose original
     * source was src, or null when there is none.
     */
    public String decryptMediaFiles(String filePath, String src) {
        // A null filePath returns null without calling CUtils. A null src is passed on unchanged.
        if (filePath == null) {
            return null;
        }
        return CUtils.getInstance().dMf(filePath, src);
    }
}

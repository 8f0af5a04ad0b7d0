// Stand-in for the AdWords conversion tracking library (not served): reports nothing.
package com.google.ads.conversiontracking;

import android.content.Context;

public class AdWordsConversionReporter {

    /**
     * Every argument is ignored, while the real reporter sends the conversion ping to AdWords.
     */
    public static void reportWithConversionId(Context context, String conversionId, String label, String value,
                                              boolean isRepeatable) {
    }
}

package com.pelrivex.hr.hongri.utils.photo;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Fresco cache helpers.
 */
public class MyBitmapUtils {

    /**
     * Drops the picture at uri from Fresco's memory and disk caches, so a file rewritten under the
     * same path is shown anew.
     */
    public static void checkUriCache(Uri uri) {
        // Using the pipeline before Fresco is initialized throws, so eviction is skipped until
        // then.
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().evictFromCache(uri);
        }
    }
}

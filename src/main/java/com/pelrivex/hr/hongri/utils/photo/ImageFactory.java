package com.pelrivex.hr.hongri.utils.photo;

import android.graphics.Bitmap;

/**
 * Scales pictures down for upload and display.
 */
public class ImageFactory {

    /**
     * Returns the image scaled, with its proportions kept, to fit within pixelW x pixelH. A
     * smaller image and a null one are returned as they are.
     */
    public Bitmap ratio(Bitmap image, float pixelW, float pixelH) {
        if (image == null) {
            return null;
        }
        // The tighter of the two ratios wins: 2000x1000 into 800x800 gives scale 0.4, so the
        // result is 800x400.
        float scale = Math.min(pixelW / image.getWidth(), pixelH / image.getHeight());
        // A scale of 1 or more means the image already fits; it is never enlarged.
        if (scale >= 1) {
            return image;
        }
        // A very thin image could round a side to 0, which createScaledBitmap rejects, so each
        // side keeps at least 1 pixel.
        int w = Math.max(1, Math.round(image.getWidth() * scale));
        int h = Math.max(1, Math.round(image.getHeight() * scale));
        return Bitmap.createScaledBitmap(image, w, h, true);
    }
}

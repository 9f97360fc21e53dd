package com.bt7086.forumapp.Utils;

import android.graphics.Bitmap;

/**
 * Frees what is no longer needed.
 */
public class ReleaseHelper {

    /**
     * Recycles a bitmap that is there and not yet recycled; null is ignored.
     */
    public static void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}

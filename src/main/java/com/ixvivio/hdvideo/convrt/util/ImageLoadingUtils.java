/*
 * Chooses a BitmapFactory sample size from picture bounds read beforehand. The options must
 * already hold outWidth and outHeight; if they are zero, the answer is 1.
 */
package com.ixvivio.hdvideo.convrt.util;

import android.content.Context;
import android.graphics.BitmapFactory;

public class ImageLoadingUtils {

    private Context context;

    public ImageLoadingUtils(Context context) {
        this.context = context;
    }

    /**
     * The largest power of two that, as a sample size, still decodes the picture (whose size the
     * options hold) at no less than reqWidth by reqHeight.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Example: a 3000x2000 picture with a 700x400 target. 1500x1000 passes and gives 2;
        // 750x500 passes and gives 4; 375 is under 700, so the result is 4.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}

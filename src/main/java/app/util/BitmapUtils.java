/*
 * Decodes an image file scaled down toward a requested size. A bounds-only decode reads the
 * dimensions, calculateInSampleSize picks a subsampling factor, and a second decode loads the
 * reduced bitmap.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /**
     * Starts from the smaller rounded ratio of actual to requested side, then raises it until the
     * pixel count is at most twice the requested area: 4000x3000 for 1000x750 gives ratios 4 and
     * 4, and 12,000,000 / 16 = 750,000 is within 1,500,000, so the result is 4.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeigth) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeigth || width > reqWidth) {
            int halfHehgit = Math.round((float) height / (float) reqHeigth);
            int halfWidth = Math.round((float) width / (float) reqWidth);
            inSampleSize = halfHehgit < halfWidth ? halfHehgit : halfWidth;
            float totalPixe4ls = width * height;
            float totalReqPixels = reqWidth * reqHeigth * 2;
            while (totalPixe4ls / (inSampleSize * inSampleSize) > totalReqPixels) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeigth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the dimensions are filled in; no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeigth);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);

    }


}

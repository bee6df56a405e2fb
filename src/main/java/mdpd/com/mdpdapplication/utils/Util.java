/*
 * Converts a Bitmap to PNG bytes in memory, optionally recycling the bitmap afterwards.
 */
package mdpd.com.mdpdapplication.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {
    private static final String TAG = "Util";

    /**
     * 图片最大的解码分辨率为  1920 * 1440 = 2764800
     */
    private static final int MAX_DECODE_PICTURE_SIZE = 1920 * 1440;

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored; recycling comes after compress
        // because a recycled bitmap can no longer be read.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}

/*
 * Glide transformation that blurs by downscaling the source by sampling into a pooled bitmap and
 * then running a box blur of the given radius over it. transform draws the scaled image, runs
 * blurRows across rows into a temporary buffer and back, then writes the pixels into that smaller
 * bitmap, which is returned. equals, hashCode and updateDiskCacheKey all include radius and
 * sampling, so Glide caches each setting separately.
 */
package mdpd.com.mdpdapplication.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 模糊图片：先按 sampling 缩小，再在缩小的图上按 radius 做横竖两遍均值模糊
 */
public class GlideBlurTransformer extends BitmapTransformation {

    private static final String ID = "mdpd.com.mdpdapplication.utils.GlideBlurTransformer";

    private final int radius;
    private final int sampling;

    public GlideBlurTransformer(Context context, int radius, int sampling) {
        this.radius = radius;
        // Clamping to 1 keeps the width and height divisions in transform from dividing by zero.
        this.sampling = Math.max(sampling, 1);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A 1000x600 source with sampling 4 gives 250x150; each side is kept at least 1 pixel.
        int w = Math.max(toTransform.getWidth() / sampling, 1);
        int h = Math.max(toTransform.getHeight() / sampling, 1);
        Bitmap bitmap = pool.get(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(w / (float) toTransform.getWidth(), h / (float) toTransform.getHeight());
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        // Detaches the canvas from the pooled bitmap once drawing is done.
        canvas.setBitmap(null);

        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The first pass blurs rows and writes tmp transposed (h rows of w); the second treats
        // that as w rows of h, blurring the original columns and transposing back into pixels.
        blurRows(pixels, tmp, w, h, radius);
        blurRows(tmp, pixels, h, w, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 对每一行做滑动窗口均值，边缘像素重复，结果转置写入 out（h 行 w 列变成 w 行 h 列）
     */
    private static void blurRows(int[] in, int[] out, int w, int h, int r) {
        // Each output is the sum of 2r+1 window pixels divided by div, with indexes clamped so the
        // edge pixel repeats past either end.
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, g = 0, b = 0;
            // Fills the window for x = 0; positions below 0 reuse pixel 0, so pixel 0 counts r+1
            // times.
            for (int i = -r; i <= r; i++) {
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                // The unsigned shift keeps alpha in 0..255 even though the top bit makes the int
                // negative.
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                // Written transposed: pixel (x, y) goes to out[x * h + y], e.g. with h 3 pixel (1,
                // 2) lands at index 5.
                out[x * h + y] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                // Slides the window one step right by adding the pixel entering at x+r+1 and
                // removing the one leaving at x-r, both clamped to the row.
                int pIn = in[row + Math.min(x + r + 1, w - 1)];
                int pOut = in[row + Math.max(x - r, 0)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideBlurTransformer
                && ((GlideBlurTransformer) o).radius == radius
                && ((GlideBlurTransformer) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        // Equal transformers produce equal hashes because both use only radius and sampling.
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + "(" + radius + "," + sampling + ")").getBytes(CHARSET));
    }
}

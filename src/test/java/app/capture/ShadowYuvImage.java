/*
 * Encodes a YuvImage to JPEG on the host. It converts the NV21 bytes to ARGB pixels in plain Java,
 * builds a full-size Bitmap, cuts out the requested rect and compresses that crop into the stream
 * at the given quality. The return value is the crop's compress result.
 */
package app.capture;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/**
 * The host (Robolectric) cannot encode a YuvImage; this encodes the NV21 pixels through a Bitmap.
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {
    @RealObject
    private YuvImage image;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        int w = image.getWidth();
        int h = image.getHeight();
        byte[] yuv = image.getYuvData();
        int[] argb = new int[w * h];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int y = yuv[j * w + i] & 0xff;
                // The VU plane starts after the w*h luma bytes. One chroma row serves two pixel
                // rows and each V,U pair serves two columns, so i & ~1 rounds i down to even. For
                // w=4 and h=2, pixel (3,1) reads V at 8+0+2=10 and U at 11.
                int vu = w * h + (j / 2) * w + (i & ~1);
                int v = (yuv[vu] & 0xff) - 128;
                int u = (yuv[vu + 1] & 0xff) - 128;
                argb[j * w + i] = Color.rgb(clamp(y + 1.402f * v), clamp(y - 0.344f * u - 0.714f * v), clamp(y + 1.772f * u));
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height())
                .compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    /**
     * Rounds to the nearest integer, then pins it to 0..255: 300.4 gives 255 and -3.6 gives 0.
     */
    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}

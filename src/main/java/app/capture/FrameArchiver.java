/*
 * Packs a list of NV21 camera frames into a zip of JPEG images, one entry per frame that converts.
 * Each buffer is compressed to JPEG at quality 60, decoded back at a sample size MediaUtils picks
 * against half the frame's size, rotated by the given degree, and re-encoded at quality 80 before
 * being written as an entry. A frame whose conversion throws or gives no bitmap is logged and
 * skipped, and the loop goes on.
 */
package app.capture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import app.media.util.MediaUtils;

import face.log.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FrameArchiver {

    /**
     * w, h and degree apply to every buffer, so all frames must share one size and rotation; the
     * zip stream is opened up front and closed after the loop.
     */
    public static void saveFramesAsZip(ArrayList<ByteBuffer> framebuffers, File output, int w, int h, int degree) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(output)));
        for (int i = 0; i < framebuffers.size(); i++) {
            // The name uses the list index, not a count of written entries, so if frame 1 fails
            // the zip holds face_frame_0.jpeg and face_frame_2.jpeg.
            String filename = "face_frame_" + i + ".jpeg";
            ByteBuffer srcBuffer = framebuffers.get(i);
            if (srcBuffer != null) {
                Bitmap frame = null;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    // array() needs an array-backed buffer and returns the whole backing array
                    // regardless of position or limit; it must begin with w*h*3/2 bytes of NV21
                    // data, e.g. 460800 bytes for 640x480.
                    byte[] rawImage = srcBuffer.array();
                    YuvImage yuvImage = new YuvImage(rawImage, ImageFormat.NV21, w, h, null);
                    Rect rect = new Rect(0, 0, w, h);
                    yuvImage.compressToJpeg(rect, 60, out);
                    byte[] compressed = out.toByteArray();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;

                    BitmapFactory.decodeByteArray(compressed, 0, compressed.length, options);
                    // The bounds-only decode fills outWidth and outHeight; half of each is passed
                    // on, so a 640x480 JPEG asks for 320x240 and the sample size returned for that
                    // is used in the real decode.
                    options.inSampleSize = MediaUtils.calculateInSampleSize(options, options.outWidth / 2, options.outHeight / 2);
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    final Bitmap decoded = BitmapFactory.decodeByteArray(compressed, 0, compressed.length, options);

                    if (decoded != null) {
                        Matrix matrix = new Matrix();
                        matrix.setRotate(degree);
                        Bitmap rotated = Bitmap.createBitmap(decoded, 0, 0,
                                decoded.getWidth(), decoded.getHeight(), matrix, false);
                        // createBitmap returns the same instance when the matrix changes
                        // nothing (degree 0); that one is kept, not recycled.
                        if (rotated != decoded && !decoded.isRecycled()) {
                            decoded.recycle();
                        }
                        frame = rotated;
                    }

                } catch (Exception e) {
                    // Any failure in the conversion leaves frame null, so this frame is skipped
                    // below instead of ending the archive.
                    Logger.instance.logException(e);
                } finally {
                    try {
                        out.close();
                    } catch (Exception e) {

                    }
                }
                //bitmap流操作
                if (frame == null || frame.isRecycled()) {
                    continue;
                }
                byte[] data = null;
                ByteArrayOutputStream stream = null;
                try {
                    stream = new ByteArrayOutputStream();
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                    stream.flush();
                    data = stream.toByteArray();
                } catch (IOException e) {
                    Logger.instance.logException(e);
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (Exception e) {
                        }
                    }
                }
                //加zip记录
                if (data != null && data.length > 0) {
                    // An entry is added only for a non-empty encoding.
                    zos.putNextEntry(new ZipEntry(filename));
                    zos.write(data, 0, data.length);
                    zos.flush();
                    zos.closeEntry();
                }
            }
        }
        // Closing writes the zip's central directory and closes the file beneath it; the archive
        // is not readable without it.
        zos.close();
    }
}

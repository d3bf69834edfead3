package app.media.util;

import android.graphics.BitmapFactory;
import android.util.Base64;

import com.dtf.face.network.model.ZimSMSResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

/**
 * File, digest and image-size helpers of the face-verification pieces.
 */
public final class MediaUtils {

    private MediaUtils() {
    }

    /**
     * The MD5 of the bytes as 32 lowercase hex digits.
     */
    public static String md5(byte[] bytes) {
        try {
            // Any exception, such as one from null bytes, gives null rather than reaching the
            // caller, as fileMd5 does.
            return toHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The MD5 of a file's content as 32 lowercase hex digits, or null when it cannot be read.
     */
    public static String fileMd5(String path) {
        // The stream is closed on every path, including a failed read.
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            // The file is read in 8 KB chunks, so it is never held in memory whole. Only n bytes
            // are fed because the last read may fill part of the buffer.
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking gives 0..255, so each byte is exactly two digits: -1 becomes ff and 10
            // becomes 0a.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    /**
     * The file's bytes, or null when it cannot be read.
     */
    public static byte[] readFileBytes(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The text's UTF-8 bytes in Base64, on one line.
     */
    public static String encodeString(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * An object name made of the prefix, the kind and the extension: prefix_kind.ext
     */
    public static String buildFileName(String prefix, String kind, String extension) {
        return prefix + "_" + kind + "." + extension;
    }

    public static boolean ensureDirectory(File dir) {
        // Succeeds at once if the path exists; otherwise the folder is created with any missing
        // parents.
        return dir.exists() || dir.mkdirs();
    }

    public static boolean deleteFile(File file) {
        // A null or absent file gives false without trying to delete.
        return file != null && file.exists() && file.delete();
    }

    public static boolean deleteFileByPath(String path) {
        return path != null && deleteFile(new File(path));
    }

    /**
     * Deletes what the folder holds and keeps the folder.
     */
    public static void clearDirectoryContents(File dir) {
        // listFiles is null for a plain file or an unreadable folder, which ends the recursion.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // A folder's contents go first, because File.delete fails on a folder that is not
                // empty.
                clearDirectoryContents(child);
                child.delete();
            }
        }
    }

    /**
     * The largest power of two that, as a sample size, keeps the decoded image at least
     * reqWidth x reqHeight.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        // For a 4000 x 3000 image and a request of 1000 x 750, the halves are 2000 x 1500. Size 1
        // passes and becomes 2, which passes (1000, 750) and becomes 4; at 4 the halves give 500 <
        // 1000, so the result is 4. A non-positive request gives 1.
        while (reqWidth > 0 && reqHeight > 0 && halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * The prefix followed by the answer's result code; the prefix alone without an answer.
     */
    public static String appendResultCode(String prefix, ZimSMSResponse response) {
        return response == null ? prefix : prefix + response.retCode;
    }
}

/*
 * Collects capture files in a lock-guarded list, each tagged with an index, a bucket and an object
 * key, and later sends them to the object store in one batch. upload queues a file, getObjectKey
 * looks a key up by index, and startUpload snapshots the queue. It then builds an OSS client from
 * the OSS config that ConfigManager currently holds and starts one asynchronous put per file, all
 * sharing one completion object. Files must be queued before startUpload; those queued later wait
 * for another call.
 */
package app.face.verify.network.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.dtf.face.config.OSSConfig;

import java.util.ArrayList;
import java.util.List;

import app.face.verify.ConfigManager;

/**
 * Queues the capture's files by index and uploads them to the object store named by the OSS
 * config.
 */
public class OssUploader {
    public static final OssUploader instance = new OssUploader();
    public final Object lock = new Object();
    /**
     * The files queued since the list was last replaced; replaced under {@link #lock}.
     */
    public List<OssFile> uploadedFiles = new ArrayList<>();

    /**
     * The name becomes the object key. Nothing is sent until startUpload, and queuing the same
     * index twice keeps both entries.
     */
    public void upload(int idx, String bucket, String name, byte[] bytes) {
        synchronized (lock) {
            uploadedFiles.add(new OssFile(idx, bucket, name, bytes));
        }
    }

    /**
     * The object key queued under the index, or "" when none was queued.
     */
    public String getObjectKey(int idx) {
        synchronized (lock) {
            // Searches in queue order, so with a repeated index the key queued first wins.
            for (OssFile file : uploadedFiles) {
                if (file.idx == idx) {
                    return file.objectKey;
                }
            }
        }
        return "";
    }

    /**
     * Uploads every queued file; the callback hears of each one, then of the totals once all are
     * done.
     */
    public void startUpload(Context context, OssUploadCallback callback) {
        List<OssFile> files;
        synchronized (lock) {
            // Copies under the lock so the uploads run without holding it and later upload calls
            // cannot change this batch. The queue itself is left as it is, so a second call sends
            // the same files again.
            files = new ArrayList<>(uploadedFiles);
        }
        // An empty queue finishes at once with zero totals, before the OSS config is read.
        if (files.isEmpty()) {
            callback.onFinish(0, 0);
            return;
        }
        OSSConfig config = ConfigManager.getInstance().ossConfig;
        // Without a security token the key pair is used directly; with one, the three values form
        // temporary STS credentials.
        OSSCredentialProvider credentials = config.SecurityToken == null
                ? new OSSPlainTextAKSKCredentialProvider(config.AccessKeyId, config.AccessKeySecret)
                : new OSSStsTokenCredentialProvider(config.AccessKeyId, config.AccessKeySecret, config.SecurityToken);
        OSSClient client = new OSSClient(context, config.OssEndPoint, credentials, new ClientConfiguration());
        // A single completion object, built from the snapshot and the caller's callback, is shared
        // by every put below.
        app.verify.upload.OssUploadCallback completed = new app.verify.upload.OssUploadCallback(files, callback);
        for (OssFile file : files) {
            // asyncPutObject returns at once, so startUpload ends before any file has finished
            // uploading.
            client.asyncPutObject(new PutObjectRequest(file.bucket, file.objectKey, file.bytes), completed);
        }
    }

    public static class OssFile {
        public final int idx;
        public final String bucket;
        public final String objectKey;
        public final byte[] bytes;

        public OssFile(int idx, String bucket, String objectKey, byte[] bytes) {
            this.idx = idx;
            this.bucket = bucket;
            this.objectKey = objectKey;
            this.bytes = bytes;
        }
    }

    public interface OssUploadCallback {
        boolean onUploadSuccess(int idx, String ossKey, String type);

        boolean onUploadError(int idx, String ossKey, String type, String msg);

        void onFinish(int totalCnt, int successCnt);
    }
}

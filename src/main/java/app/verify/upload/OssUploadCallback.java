/*
 * Collects completion callbacks for one batch of OSS put requests. Each result is matched back to
 * its OssFile by object key and reported to the listener with the file's index and a
 * "/bucket/objectKey" path. A lock-guarded count then fires onFinish once successes plus failures
 * reach the batch size.
 */
package app.verify.upload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.List;

import app.face.verify.network.oss.OssUploader;

/**
 * Completion of one batch of uploads: reports each file, counts successes and failures, and
 * reports the totals once every file is done.
 */
public class OssUploadCallback implements OSSCompletedCallback {
  public final List<OssUploader.OssFile> files;
  public final OssUploader.OssUploadCallback listener;
  public int successCnt;
  public int failCnt;

  public OssUploadCallback(List<OssUploader.OssFile> files, OssUploader.OssUploadCallback listener) {
    this.files = files;
    this.listener = listener;
  }

  public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
    // The store's error code (e.g. InvalidAccessKeyId) when it answered, else the client's message.
    String msg = serviceException != null ? serviceException.getErrorCode() : String.valueOf(clientException.getMessage());
    // A key outside the batch throws here, before the listener is told or any count changes.
    OssUploader.OssFile file = fileOf(putObjectRequest);
    listener.onUploadError(file.idx, ossKey(file), file.objectKey, msg);
    done(false);
  }

  public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
    OssUploader.OssFile file = fileOf(putObjectRequest);
    listener.onUploadSuccess(file.idx, ossKey(file), file.objectKey);
    done(true);
  }

  @Override
  public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
    // The generic callbacks assume put requests and results; any other type fails the cast.
    onFailure((PutObjectRequest) request, clientException, serviceException);
  }

  @Override
  public void onSuccess(OSSRequest request, OSSResult result) {
    onSuccess((PutObjectRequest) request, (PutObjectResult) result);
  }

  private OssUploader.OssFile fileOf(PutObjectRequest request) {
    for (OssUploader.OssFile file : files) {
      // Matches on object key; if two files share a key, the first one wins.
      if (file.objectKey.equals(request.getObjectKey())) {
        return file;
      }
    }
    throw new IllegalArgumentException(request.getObjectKey());
  }

  private static String ossKey(OssUploader.OssFile file) {
    return "/" + file.bucket + "/" + file.objectKey;
  }

  private void done(boolean success) {
    boolean last;
    synchronized (this) {
      if (success) {
        successCnt++;
      } else {
        failCnt++;
      }
      // Deciding last under the same lock as the increment means at most one call sees the total
      // reached. For example, with 3 files, two successes and then a failure, the failure makes
      // 2+1 == 3.
      last = successCnt + failCnt == files.size();
    }
    if (last) {
      // Called outside the lock; in the example above it receives (3, 2). An empty batch never
      // reaches here.
      listener.onFinish(files.size(), successCnt);
    }
  }
}

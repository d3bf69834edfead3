package app.verify.upload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class OssUploadCallback implements OSSCompletedCallback {
  public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) { throw null; }
  public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) { throw null; }

  @Override
  public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
    throw null;
  }

  @Override
  public void onSuccess(OSSRequest request, OSSResult result) {
    throw null;
  }
}

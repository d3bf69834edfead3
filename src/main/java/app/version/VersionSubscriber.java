/*
 * Feeds the version check response into the view model's versionLiveData: a VersionBean on success
 * and null on failure, so observers must treat null as a failed check.
 */
package app.version;

import com.norveza.jsy.BaseViewModel;
import com.norveza.jsy.entity.VersionBean;
import com.norveza.jsy.net.exception.ServiceException;
import com.norveza.jsy.net.rxjava.HttpSubscriber;

/**
 * @Description:升级订阅
 */
public class VersionSubscriber extends HttpSubscriber {

    public final BaseViewModel baseViewModel;

    public VersionSubscriber(BaseViewModel baseViewModel) {
        this.baseViewModel = baseViewModel;
    }

    @Override
    public void onFailed(ServiceException serviceException) {
        baseViewModel.versionLiveData.setValue(null);
    }

    @Override
    public void onResponse(Object result) {
        // Throws ClassCastException if the response is not a VersionBean.
        VersionBean versionBean = (VersionBean) result;
        // LiveData.setValue must run on the main thread.
        baseViewModel.versionLiveData.setValue(versionBean);
    }

}

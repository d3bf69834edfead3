/*
 * Reacts to the server's version check result: it either shows an update popup or lets the splash
 * activity go on to the portal. The popup's confirm and cancel listeners take over from there, so
 * each outcome ends in openPortal or in the app market.
 */
package app.ui.splash;

import app.common.utils.AppUtils;

import android.app.Activity;

import androidx.lifecycle.Observer;

import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.norveza.jsy.entity.VersionBean;
import com.norveza.jsy.pages.splash.SplashActivity;

// Handle server version check result
public final class VersionCheckObserver implements Observer<VersionBean> {

    public final SplashActivity activity;

    public VersionCheckObserver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(VersionBean bean) {

        // A null result, such as a failed check, is treated like "no update" and opens the portal.
        if (null != bean) {

            // Compares the server version with this app's installed version name; only a newer
            // server version shows the popup.
            if (AppUtils.isNewerVersion(bean.getVersion(), AppUtils.getVersionName(activity.activity))) {
                Activity context = activity.activity;
                PopupInfo popupConfig = new PopupInfo();
                // Touching outside and pressing back are both turned off, so the popup can only be
                // left through its buttons.
                popupConfig.isDismissOnTouchOutside = false;
                popupConfig.isDismissOnBackPressed = false;
                popupConfig.hasShadowBg = false;

                String updateContent = bean.getUpdateContent();
                UpdateConfirmListener confirm = new UpdateConfirmListener(activity);
                UpdateCancelListener cancel = new UpdateCancelListener(activity);
                boolean forceUpdate = bean.isForceUpdate();
                ConfirmPopupView popup = new ConfirmPopupView(context, 0);
                popup.title = "版本更新";
                popup.content = updateContent;
                popup.hint = null;
                popup.cancelText = "取消";
                popup.confirmText = "立即更新";
                popup.cancelListener = cancel;
                popup.confirmListener = confirm;
                // For a forced update the cancel button is hidden, which leaves confirm, the
                // market, as the only way out.
                popup.isHideCancel = forceUpdate;
                popup.popupInfo = popupConfig;
                popup.show();

            } else {
                // Already up to date, so startup goes on without any popup.
                activity.openPortal();
            }
        } else {
            activity.openPortal();
        }
    }
}

/*
 * Handles the choice made in the picture source popup. Position 0 is the camera and 1 the gallery;
 * each opens directly if its permission is already granted, otherwise it first shows a consent
 * popup whose listeners carry the flow on. Any other position counts as cancel and closes out the
 * pending file chooser request.
 */
package app.ui.web;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.norveza.jsy.AppApplication;
import com.norveza.jsy.pages.web.WebActivity;

// Handle the picture source the user picked: camera, gallery or cancel.
public final class PermissionRequester implements OnSelectListener {

    public final WebActivity activity;

    /**
     * Request code handed to openGallery, and kept through the consent popup so the gallery result
     * can be matched.
     */
    public final int requestCode;

    public PermissionRequester(WebActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onSelect(int position, String text) {

        // Positions follow the order of the options in the selection popup.
        switch (position) {

            // Camera
            case 0: {
                // Checks against the application instance, so no activity context is needed for
                // the check.
                if (ContextCompat.checkSelfPermission(AppApplication.instance, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    activity.openCamera();
                } else {
                    // Permission not granted yet, explain it first.
                    Activity context = this.activity.activity;
                    PopupInfo popupConfig = new PopupInfo();
                    // If the user agrees, WebConfirmListener continues with the camera; otherwise
                    // WebDialogCancelListener runs.
                    WebConfirmListener confirm = new WebConfirmListener(this.activity);
                    WebDialogCancelListener cancel = new WebDialogCancelListener(this.activity);

                    // The popup is built on the activity field of WebActivity, not on the
                    // application context.
                    ConfirmPopupView popup = new ConfirmPopupView(context, 0);
                    popup.title = "提示";
                    popup.content = "是否允许示例APP使用“相机”，相机权限使用说明：用于拍照、录制视频、实人认证等场景";
                    popup.hint = null;
                    popup.cancelText = "拒绝";
                    popup.confirmText = "同意";
                    popup.cancelListener = cancel;
                    popup.confirmListener = confirm;
                    // Both buttons stay visible, so the user can refuse.
                    popup.isHideCancel = false;
                    popup.popupInfo = popupConfig;
                    popup.show();
                }
                break;
            }

            // Gallery
            case 1: {
                // Gallery access is gated on read storage permission, not on camera permission.
                if (ContextCompat.checkSelfPermission(AppApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    activity.openGallery(requestCode);
                } else {
                    // Permission not granted yet, explain it first.
                    Activity context = this.activity.activity;
                    PopupInfo popupConfig = new PopupInfo();
                    // If the user agrees, WebConfirmCodeListener opens the gallery with the same
                    // request code.
                    WebConfirmCodeListener confirm = new WebConfirmCodeListener(this.activity, requestCode);
                    // The gallery popup's refuse button uses WebDialogCancelNoop, not the camera
                    // branch's WebDialogCancelListener.
                    WebDialogCancelNoop cancel = new WebDialogCancelNoop(this.activity);

                    ConfirmPopupView popup = new ConfirmPopupView(context, 0);
                    popup.title = "提示";
                    popup.content = "是否允许示例APP使用“相册”，文件读取权限使用说明：用于上传照片、头像、评论等场景";
                    popup.hint = null;
                    popup.cancelText = "拒绝";
                    popup.confirmText = "同意";
                    popup.cancelListener = cancel;
                    popup.confirmListener = confirm;
                    popup.isHideCancel = false;
                    popup.popupInfo = popupConfig;
                    popup.show();
                }
                break;
            }

            default:
                // Only this branch dismisses the selection popup here.
                activity.popupView.dismiss();

                if (null != activity.fileChooserCallback) {
                    // Answering null tells the waiting file chooser that no file was picked.
                    activity.fileChooserCallback.onReceiveValue(null);
                    // Clearing the field keeps the same callback from being answered a second
                    // time.
                    activity.fileChooserCallback = null;
                }

                break;
        }
    }
}

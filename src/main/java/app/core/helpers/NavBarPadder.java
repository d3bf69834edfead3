/*
 * Sets a bottom padding on a given view equal to the bottom navigation bar height, recomputing it
 * on layout passes where the display height has changed. The height is the real screen height
 * minus the usable display height. The status bar height is then subtracted, except on MIUI when
 * Build.MODEL is "MI 6X". ROM detection results are cached in AppUtils statics, so the system
 * properties are read only while romType is still null.
 */
package app.core.helpers;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import app.common.utils.AppUtils;

/**
 * 根据底部导航栏高度给内容 View 设置底部内边距
 */
public class NavBarPadder {
    public final View contentView;
    public int lastHeight;
    public NavBarPadder(final View contentView, final Activity activity) {
        this.contentView = contentView;
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DisplayMetrics outMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                int height = outMetrics.heightPixels;
                // lastHeight starts at 0, so the first layout pass always computes padding; later
                // passes rerun only when the display height changes, for example on rotation.
                if(height != lastHeight){
                    /*获取手机真实的屏幕大小（包含底部导航栏）*/
                    Point realSize = new Point();
                    activity.getWindowManager().getDefaultDisplay().getRealSize(realSize);
                    int realHeight = realSize.y;
                    DisplayMetrics metrics = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int displayHeight = metrics.heightPixels;
                    FileLog.log("AndroidBottomSoftBar", "dpi " + realHeight + "\n" + "height " + displayHeight + "\n" + "statusHeight " + AppUtils.getStatusBarHeight(activity), 'i');
                    // Example: real height 2340 and display height 2160 give 180; with a status
                    // bar of 80, withoutStatusHeight is 100.
                    int resetSoftHeight = realHeight - displayHeight;
                    //减去顶部状态栏高度
                    int withoutStatusHeight = resetSoftHeight - AppUtils.getStatusBarHeight(activity);
                    // 识别当前系统的 ROM 类型
                    boolean isMiui;
                    // Once romType is set, by this code or elsewhere, detection is skipped and
                    // only the MIUI comparison is made.
                    if (AppUtils.romType != null) {
                        isMiui = AppUtils.romType.equals("MIUI");
                    } else {
                        // Each test stores the property just read into romVersion. The checks run
                        // in order and the first non-empty one wins, so romVersion holds the value
                        // that matched.
                        if (!TextUtils.isEmpty(AppUtils.romVersion = AppUtils.getSystemProperty("ro.miui.ui.version.name"))) {
                            AppUtils.romType = "MIUI";
                        } else if (!TextUtils.isEmpty(AppUtils.romVersion = AppUtils.getSystemProperty("ro.build.version.emui"))) {
                            AppUtils.romType = "EMUI";
                        } else if (!TextUtils.isEmpty(AppUtils.romVersion = AppUtils.getSystemProperty("ro.build.version.opporom"))) {
                            AppUtils.romType = "OPPO";
                        } else if (!TextUtils.isEmpty(AppUtils.romVersion = AppUtils.getSystemProperty("ro.vivo.os.version"))) {
                            AppUtils.romType = "VIVO";
                        } else if (!TextUtils.isEmpty(AppUtils.romVersion = AppUtils.getSystemProperty("ro.smartisan.version"))) {
                            AppUtils.romType = "SMARTISAN";
                        } else if ((AppUtils.romVersion = Build.DISPLAY).toUpperCase().contains("FLYME")) {
                            AppUtils.romType = "FLYME";
                        } else {
                            // When nothing matches, the manufacturer name in upper case becomes
                            // the ROM type.
                            AppUtils.romVersion = "unknown";
                            AppUtils.romType = Build.MANUFACTURER.toUpperCase();
                        }
                        isMiui = AppUtils.romType.equals("MIUI");
                    }
                    // MIUI 的 MI 6X 不减去状态栏高度
                    if (!(isMiui && "MI 6X".equals(Build.MODEL))) {
                        resetSoftHeight = withoutStatusHeight;
                    }
                    FileLog.log("AndroidBottomSoftBar", "navHeight  "+ resetSoftHeight, 'i');
                    // Replaces any existing left, top and right padding with 0.
                    contentView.setPadding(0, 0, 0, resetSoftHeight);
                    contentView.requestLayout();
                    lastHeight = height;
                }
            }
        });
    }
}

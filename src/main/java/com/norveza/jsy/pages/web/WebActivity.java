/*
 * Hosts a web page named by the "web_url" intent extra in a configured WebView and connects it to
 * native features: a JavaScript bridge named "android", a camera/gallery chooser for file inputs,
 * full-screen video in flVideo, dial links, and pay, privacy and face-verification events from
 * EventBus channels and the view model. The file input callback saved by onShowFileChooser stays
 * in fileChooserCallback until deliverFileChooserResult or cancelFileChooser answers and clears
 * it. The back key first uses backLength, parsed from each finished page's hash-route query, then
 * WebView history, then an exit confirmation. A relaunching intent with data, or onResume while
 * resumeQueryPending is true, calls the page's queryPayStatus.
 */
package com.norveza.jsy.pages.web;

import androidx.lifecycle.Observer;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import app.version.databinding.WebBinding;
import app.ui.web.ActivityStackCleaner;
import app.ui.web.FaceVerifyCallback;
import app.ui.web.PermissionRequester;
import app.ui.web.WebActivityHolder;
import app.ui.web.JsConfirmClickListener;
import app.ui.web.PayStatusObserver;
import app.ui.web.PaySuccessObserver;
import app.ui.web.WeChatResponseObserver;
import app.ui.web.WebDownloadListener;
import app.ui.web.WebJsBridge;
import app.ui.web.WebTitleObserver;
import app.core.helpers.EventBus;
import app.core.helpers.FileLog;
import app.core.helpers.KeyboardResizer;
import app.core.helpers.NavBarPadder;
import app.core.helpers.PrefsHelper;

import androidx.appcompat.app.AlertDialog;
import com.lxj.xpopup.core.PopupInfo;

import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.BottomListPopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.norveza.jsy.AppApplication;
import com.norveza.jsy.BaseActivity;
import com.norveza.jsy.R;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class WebActivity extends BaseActivity<WebViewModel, WebBinding> {

    /**
     * Page address from the "web_url" extra; initData loads it with a timestamp parameter added.
     */
    public String url;
    /**
     * File input callback waiting for a picker result; it is set to null once answered so the page
     * gets at most one reply from the two helper methods.
     */
    public ValueCallback<Uri[]> fileChooserCallback;
    /**
     * Chooser popup last shown by onShowFileChooser; deliverFileChooserResult dismisses it after
     * handing files over.
     */
    public BasePopupView popupView;
    /**
     * 当点击弹窗需要做网页返回时 记录 弹窗字段backLength 赋值
     */
    public String backLength;
    /**
     * When true, onResume asks the page for pay status; onNewIntent sets it to false after sending
     * the query itself.
     */
    public boolean resumeQueryPending;
    /**
     * From the "web_to" extra, default true; false makes the back key skip WebView history and act
     * as a normal activity back.
     */
    public boolean webMode;
    /**
     * Full-screen video view while shown in flVideo, null otherwise; onShowCustomView uses null to
     * decide whether a new request may be shown.
     */
    public View customView;
    /**
     * Callback from onShowCustomView that onHideCustomView calls so the page leaves full screen.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;


    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        url = getIntent().getStringExtra("web_url");
        webMode = getIntent().getBooleanExtra("web_to", true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        // Pads the root layout for the navigation bar and adjusts for the soft keyboard before the
        // WebView is set up.
        new NavBarPadder(binding.rootLayout,activity);
        new KeyboardResizer(activity);
        WebSettings settings = binding.webView.getSettings();
        FileLog.log(logTag, "MODEL " + Build.MODEL, 'i');
        FileLog.log(logTag, "VERSION " + Build.VERSION.SDK_INT, 'i');
        FileLog.log(logTag, "UserAgent = " + settings.getUserAgentString(), 'i');
        //启用Dom存储API
        settings.setDomStorageEnabled(true);
        //开启数据库
        settings.setDatabaseEnabled(true);

        //缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //缓存路径
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());

        // Turns off file access in the WebView.
        settings.setAllowFileAccess(false);


        settings.setAppCacheEnabled(true);

        // With multiple windows on, window.open and target links go to onCreateWindow instead of
        // replacing the page in place.
        settings.setSupportMultipleWindows(true);
        //开启JavaScript支持
        settings.setJavaScriptEnabled(true);
        //检测到页面调用了window.open()方法时，允许WebView自动打开多个窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        binding.webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        settings.setDisplayZoomControls(false);
        //设置UI版面适宜 LayoutAlgorithm.SINGLE_COLUMN 这个会导致网页文字只现实一列显示
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadsImagesAutomatically(true);//支持自动加载图片
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式

        // The page reaches WebJsBridge as window.android; the bridge gets the view model so its
        // calls can reach this screen's LiveData.
        binding.webView.addJavascriptInterface(new WebJsBridge(activity, viewModel), "android");

        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                FileLog.log(logTag, "onPageFinished: " + url, 'i');
                // Reset on every finished page so a value from an earlier route never steers the
                // back key on a later one.
                backLength = "";
                //从 #/ 之后的查询参数中取出 backLength
                if (url.contains("backLength")) {
                    // Example: "index.html#/order?id=7&backLength=2" gives route
                    // "order?id=7&backLength=2", query "id=7&backLength=2", and backLength "2".
                    String[] hashParts = url.split("#/");
                    if (hashParts.length > 1) {
                        String[] routeParts = hashParts[1].split("\\?");
                        if (routeParts.length > 1) {
                            Map<String, String> paramMap = new HashMap<>();
                            String paramStr = routeParts[1];
                            String[] params = paramStr.split("&");
                            for (String p : params) {
                                // Only the text between the first and second "=" is kept, so
                                // "a=b=c" stores "b" for key "a".
                                String[] keyValue = p.split("=");
                                // A parameter without a value ("flag", "a=") counts as empty.
                                String value = keyValue.length > 1 ? keyValue[1] : "";
                                // A repeated key overwrites the map entry, and backLength likewise
                                // keeps the last occurrence.
                                paramMap.put(keyValue[0], value);
                                if ("backLength".equals(keyValue[0])) {
                                    backLength = value;
                                }
                            }
                            FileLog.log(logTag, paramMap.toString(), 'i');
                        }
                    }


                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // A tel: link opens the dialer with the number filled in, and true stops the
                // WebView from loading it; every other scheme returns false and loads in the
                // WebView.
                if ("tel".equals(request.getUrl().getScheme())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(request.getUrl());
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        // Downloads started by the page go to WebDownloadListener with this activity.
        binding.webView.setDownloadListener(new WebDownloadListener(this));
        WebChromeClient webChromeClient = new WebChromeClient() {
            // A window.close() call from the page does nothing here; the activity stays open.
            @Override
            public void onCloseWindow(WebView webView) {
            }

            @Nullable
            @Override
            public Bitmap getDefaultVideoPoster() {
                // Supplies a blank 10x10 bitmap as the poster shown before a video plays.
                return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                FileLog.logObject(logTag + " JS日志 ", consoleMessage);
                return super.onConsoleMessage(consoleMessage);
            }


            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {
                FileLog.log(logTag, "onCreateWindow: isDialog = " + isDialog
                        + "\n isUserGesture = " + isUserGesture
                        + "\n resultMsg = " + resultMsg.toString(), 'i');
                //回传新建的WebView, 由它拦截目标URL并交给当前WebView加载
                WebView newWebView = new WebView(view.getContext());
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView,
                                                            WebResourceRequest request) {
                        FileLog.log(logTag, "shouldOverrideUrlLoading" + request.toString(), 'i');
                        binding.webView.loadUrl(request.getUrl().toString());
                        return true;
                    }
                });
                // The transport must receive the new view before sendToTarget, and returning true
                // tells the WebView a window was created.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }

            //退出全屏
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Nothing is shown, so there is nothing to remove or report.
                if (customView == null) {
                    return;
                }
                customView.setVisibility(View.GONE);
                //隐藏视频，同时将其删掉
                binding.flVideo.removeView(customView);
                customView = null;
                binding.flVideo.setVisibility(View.GONE);
                // Any exception from the page's callback is logged instead of propagating out of
                // the WebView callback.
                try {
                    //执行网页退出全屏的事件
                    customViewCallback.onCustomViewHidden();
                } catch (Exception e) {
                    FileLog.logObject(logTag, e);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                FileLog.log(logTag, "onJsAlert: " + message, 'i');
                // Shows a native dialog that can't be cancelled; JsConfirmClickListener holds the
                // JsResult so the OK button can answer the page, and returning true stops the
                // WebView showing its own dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Alert对话框");
                builder.setMessage(message);
                DialogInterface.OnClickListener onClickListener =
                        new JsConfirmClickListener(result);
                builder.setPositiveButton("确定", onClickListener);
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }

            //Js中调用confirm函数， 将会触发此方法, 参数message是确认框中显示的内容
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // Returning true tells the WebView this client takes over confirm(), so no default
                // dialog is shown.
                FileLog.log(logTag, "onJsConfirm: ", 'i');
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                FileLog.log(logTag, "onJsPrompt: ", 'i');
                return true;
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                FileLog.log(logTag, "onPermissionRequest: ", 'i');
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; below that it shows the current percentage.
                if (newProgress >= 100) {
                    binding.progressBar.setVisibility(View.GONE);
                } else {
                    binding.progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                FileLog.log(logTag, "onReceivedTitle: " + title, 'i');
            }

            //进入全屏
            //全屏显示视频布局
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Only one full-screen view at a time: a second request is ended at once through
                // its own callback.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                //设置全屏
                customView.setVisibility(View.VISIBLE);
                customViewCallback = callback;
                //设置H5视频全屏
                binding.flVideo.addView(customView);
                binding.flVideo.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                FileLog.log(logTag, "onShowFileChooser: ", 'i');
                // FileChooserParams modes MODE_OPEN (0) and MODE_OPEN_MULTIPLE (1) become 1 and 2,
                // the value PermissionRequester later hands to the picker's selection mode.
                int selectionMode = fileChooserParams.getMode() + 1;
                PopupInfo popupInfo = new PopupInfo();
                // Popup lifecycle events go to WebActivityHolder, built around this activity, and
                // the background is not dimmed.
                popupInfo.xPopupCallback = new WebActivityHolder(WebActivity.this);
                popupInfo.hasShadowBg = Boolean.FALSE;
                String[] items = {"拍照", "相册", "取消"};
                // PermissionRequester, given this activity and the selection mode, receives taps
                // on the three entries.
                PermissionRequester selectListener =
                        new PermissionRequester(WebActivity.this, selectionMode);
                BottomListPopupView listPopupView = new BottomListPopupView(activity, 0, 0);
                listPopupView.title = "请选择";
                listPopupView.data = items;
                listPopupView.iconIds = null;
                listPopupView.checkedPosition = -1;
                listPopupView.selectListener = selectListener;
                listPopupView.popupInfo = popupInfo;
                popupView = listPopupView;
                listPopupView.show();
                // Returning true tells the WebView the app will answer filePathCallback later,
                // which the saved field makes possible.
                fileChooserCallback = filePathCallback;
                return true;
            }
        };
        binding.webView.setWebChromeClient(webChromeClient);
        FileLog.log(logTag, url + "?aaa=" + new Date().getTime(), 'i');
        // Adds the current epoch milliseconds as parameter aaa, joined with "&" to the query in
        // url, so each load has a distinct address.
        binding.webView.loadUrl(url + "&aaa=" + new Date().getTime());
    }

    @Override
    public void setListeners() {
        // Each subscription is bound to this activity's lifecycle, so observers stop when it is
        // destroyed.
        EventBus.Holder.INSTANCE.with("weChatCode").observe(this, new WeChatResponseObserver(this));
        EventBus.Holder.INSTANCE.with("weChatPayCode").observe(this, new PayStatusObserver(this));
        EventBus.Holder.INSTANCE.with("clickPay").observe(this, new WebTitleObserver(this));
        EventBus.Holder.INSTANCE.with("payCallback").observe(this, new PaySuccessObserver(this));
        //监听是否需要人脸识别
        viewModel.verifyCodeData.observe(this, new WebActivityFaceHost());
        //隐私政策同意回调
        EventBus.Holder.INSTANCE.with("onAgreeConfirm").observe(this, isAgree -> {
            // The channel carries a Boolean; on agreement the "Privacy_Policy" flag is saved, then
            // ZIMFacade is installed with the application, and requireNonNull throws if no
            // application instance is set.
            if ((Boolean) isAgree) {
                PrefsHelper prefs = PrefsHelper.getInstance(activity);
                prefs.editor.putBoolean("Privacy_Policy", true);
                prefs.editor.apply();
                ZIMFacade.install(Objects.requireNonNull(AppApplication.instance));
            }
        });
    }

    /**
     * Starts a face verification for each token that the page hands over.
     */
    public class WebActivityFaceHost implements Observer<String> {
        /**
         * Outer activity, used as the context for ZIMFacadeBuilder.create and reachable by code
         * that holds this host, such as FaceVerifyCallback.
         */
        public final WebActivity activity = WebActivity.this;

        @Override
        public void onChanged(String token) {
            // Result of the verification goes to FaceVerifyCallback, built with this host and the
            // same token.
            ZIMFacadeBuilder.create(activity).verify(token, true,
                    null, new FaceVerifyCallback(this, token));
        }
    }

    /**
     * Exit prompt shown when the back key has no history left: back and outside touches can't
     * dismiss it, and confirming runs ActivityStackCleaner.INSTANCE.
     */
    public final void showExitConfirm() {
        PopupInfo popupInfo = new PopupInfo();
        popupInfo.isDismissOnBackPressed = popupInfo.isDismissOnTouchOutside = Boolean.FALSE;
        ActivityStackCleaner confirmListener = ActivityStackCleaner.INSTANCE;
        ConfirmPopupView confirmPopupView = new ConfirmPopupView(activity, 0);
        confirmPopupView.title = "提示";
        confirmPopupView.content = "您确定要退出APP吗?";
        confirmPopupView.hint = null;
        confirmPopupView.cancelText = null;
        confirmPopupView.confirmText = null;
        confirmPopupView.cancelListener = null;
        confirmPopupView.confirmListener = confirmListener;
        confirmPopupView.isHideCancel = false;
        confirmPopupView.popupInfo = popupInfo;
        confirmPopupView.show();
    }

    /**
     * Opens the system gallery for images with the selection mode worked out in onShowFileChooser;
     * a pick or a cancel answers the page's file input.
     */
    public final void openGallery(int selectionMode) {
        PictureSelector.create(activity)
                .openSystemGallery(SelectMimeType.ofImage())
                .setSelectionMode(selectionMode)
                .forSystemResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        FileLog.log(logTag, "选择了: "+ result.size() + " 张图片", 'i');
                        deliverFileChooserResult(WebActivity.this, result);
                    }

                    @Override
                    public void onCancel() {
                        FileLog.log(logTag, "onCancel", 'i');
                        cancelFileChooser(WebActivity.this);
                    }
                });
    }


    /**
     * Takes a photo with the camera; a result or a cancel answers the page's file input the same
     * way as the gallery.
     */
    public final void openCamera() {
        PictureSelector.create(activity).openCamera(SelectMimeType.ofImage()).forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                deliverFileChooserResult(WebActivity.this, result);
            }

            @Override
            public void onCancel() {
                FileLog.log(logTag, "onCancel", 'i');
                cancelFileChooser(WebActivity.this);
            }
        });
    }

    /**
     * Passing null tells the WebView the choice was cancelled; clearing the field makes a second
     * call do nothing.
     */
    public static void cancelFileChooser(WebActivity activity) {
        if (activity.fileChooserCallback != null) {
            activity.fileChooserCallback.onReceiveValue(null);
            activity.fileChooserCallback = null;
        }
    }

    public static void deliverFileChooserResult(WebActivity activity, ArrayList<LocalMedia> result) {
        // Delivery happens only with a pending callback and at least one file; for two images it
        // builds a two-element array of file URIs from their real paths.
        if (activity.fileChooserCallback != null && result != null && result.size() != 0) {
            Uri[] uris = new Uri[result.size()];
            for (int i = 0; i < result.size(); i++) {
                uris[i] = Uri.fromFile(new File(result.get(i).getRealPath()));
            }
            activity.fileChooserCallback.onReceiveValue(uris);
            activity.fileChooserCallback = null;
            // Closes the chooser popup saved in onShowFileChooser once files have been delivered.
            activity.popupView.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (!webMode) {
            FileLog.log(logTag, "协议页面", 'i');
            super.onBackPressed();
        } else {
            // A route's backLength wins over normal history: "2" calls goBackOrForward(-2), going
            // back two entries at once.
            if (!TextUtils.isEmpty(backLength)) {
                binding.webView.goBackOrForward(-Integer.parseInt(backLength));
            } else if (binding.webView.canGoBack()) {
                FileLog.log(logTag, "goBack: ", 'i');
                binding.webView.goBack();
            } else {
                // No route step and no history left, so the user is asked whether to leave the
                // app.
                showExitConfirm();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FileLog.log(logTag, "onNewIntent: ", 'i');
        //支付成功或失败的回调
        Uri uri = intent.getData();
        // Intent data arrives when the activity is relaunched with a URI, such as a return from a
        // pay app.
        if (uri != null) {
            //若要从支付应用返回后回调前端界面来查询回调数据 需要传递uri 为查询参数
            String queryCode = uri.getQuery();
            FileLog.log(logTag, "query: " + queryCode, 'i');
            //作为转义后的JS字符串传入，避免外部传入的参数被当作脚本执行
            binding.webView.evaluateJavascript(
                    "queryPayStatus(" + JSONObject.quote(String.valueOf(queryCode)) + ")", null);
            // onResume runs after onNewIntent, so clearing this stops a second, argument-less
            // query there.
            resumeQueryPending = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FileLog.log(logTag, "onResume: " + resumeQueryPending, 'i');
        if (resumeQueryPending) {
            // The javascript: URL calls the page's queryPayStatus with no arguments.
            binding.webView.loadUrl("javascript:queryPayStatus()");
        }
    }
}

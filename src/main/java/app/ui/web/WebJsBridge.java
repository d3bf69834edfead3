/*
 * Methods the web page calls from JavaScript through the WebView's @JavascriptInterface bridge,
 * which the WebView invokes off the UI thread, so work that touches views is posted with
 * runOnUiThread. Calls from the page start Alipay or WeChat payments, WeChat login, mini programs
 * and shares, open other screens or external apps, and answer queries about browse-only state,
 * face-verification meta info and status bar height. Some calls also notify other parts of the app
 * by posting on the EventBus channels onAgreeConfirm and clickPay.
 */
package app.ui.web;

import app.common.utils.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alipay.face.api.ZIMFacade;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norveza.jsy.AppApplication;
import com.norveza.jsy.R;
import com.norveza.jsy.pages.about.AboutUsActivity;
import com.norveza.jsy.pages.web.WebActivity;
import com.norveza.jsy.pages.web.WebViewModel;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import app.core.helpers.EventBus;
import app.core.helpers.FileLog;
import app.core.helpers.PrefsHelper;
import app.core.helpers.WeChatApi;
import app.core.helpers.WeChatShare;
import app.core.helpers.pay.AlipayTask;
import app.core.helpers.pay.PayResultListener;
import app.core.helpers.pay.WeChatPayParams;

public class WebJsBridge {

    /**
     * Used to start every intent, read resources and preferences, and post work to the UI thread,
     * so it must stay a live activity while the page can call in.
     */
    public Activity activity;
    public WebViewModel viewModel;


    public WebJsBridge(Activity context, WebViewModel model) {
        activity = context;
        viewModel = model;
    }
    //Alipay
    @JavascriptInterface
    public void toAlipay(String orderInfo){
        PayResultListener listener = new PayResultListener(){
        };

        AlipayTask task = new AlipayTask(activity, orderInfo, listener);

        // The payment task runs on its own thread rather than on the bridge thread that called in.
        new Thread(task).start();
    }
    //WeChatpay
    @JavascriptInterface
    public void toWeChatPay(String params){

        IWXAPI api = WeChatApi.getInstance().api;
        // The page sends the WeChat payment fields as JSON; Gson maps them onto WeChatPayParams
        // and each one is copied onto the PayReq field of the same role before the shared WeChat
        // API sends it.
        WeChatPayParams payParams = new Gson().fromJson(params, WeChatPayParams.class);

        PayReq request = new PayReq();
        request.appId = payParams.appid;
        request.partnerId = payParams.partnerId;
        request.prepayId= payParams.prepay_id;
        request.nonceStr= payParams.nonceStr;
        request.timeStamp= payParams.timeStamp;
        request.packageValue = payParams.packageValue;
        request.sign= payParams.sign;
        api.sendReq(request);
    }

    @JavascriptInterface
    public void toAgreement() {
        FileLog.log("JSClass","toAgreement",'i');
        // Opens the user agreement in a new WebActivity; toPrivacy does the same for the privacy
        // policy with another URL.
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("web_url", "https://portal.example/terms/user-agreement.html?env=app");
        intent.putExtra("web_to", false);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void onFaceVerify(String json) {
        // The JSON is handed to JsEvalRunnable and handled there on the UI thread, not on the
        // bridge thread.
        activity.runOnUiThread(new JsEvalRunnable(this,json));
    }

    @JavascriptInterface
    public void toPrivacy() {
        FileLog.log("JSClass","toPrivacy",'i');
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("web_url","https://portal.example/terms/privacy-policy.html?env=app");
        intent.putExtra("web_to", false);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public boolean isBrowseOnly() {
        // Browse-only holds until the Privacy_Policy preference is stored as true; with nothing
        // stored the default FALSE makes this return true.
        return !PrefsHelper.getInstance(activity).getBoolean("Privacy_Policy", Boolean.FALSE);
    }

    @JavascriptInterface
    public String getMetaInfo(){
        return ZIMFacade.getMetaInfos(AppApplication.instance);
    }


    @JavascriptInterface
    public void onConfirmAgree() {
        FileLog.log("JSClass","onConfirmAgree",'i');
        // Whatever observes the onAgreeConfirm channel reacts to this TRUE value; this method does
        // nothing more.
        EventBus.Holder.INSTANCE.with("onAgreeConfirm").postValue(Boolean.TRUE);
    }

    @JavascriptInterface
    public void openWechat() {
        FileLog.log("JSClass","openWechat",'i');
        // Only when WeChat is installed is a login request with the userinfo scope sent through
        // the shared WeChat API; otherwise a toast asks the user to pick another login method.
        boolean installed = WXAPIFactory.createWXAPI(AppApplication.instance, "YOUR_WECHAT_APP_ID", true).isWXAppInstalled();
        if(installed){
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            WeChatApi.getInstance().api.sendReq(req);
        }else{
            AppUtils.showToast(AppApplication.instance, "未安装微信，请使用其他登录方式", 0);
        }

    }

    @JavascriptInterface
    public void makePhoneCall(String tel) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user; tel is appended to the tel: scheme as given.
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
        Uri.parse("tel:" + tel));
        activity.startActivity(phoneIntent);
    }

    @JavascriptInterface
    public void openPage(String name) {
        // Only the name about is recognised; any other name, null included, does nothing.
        if ("about".equals(name)) {
            Intent intent = new Intent(activity, AboutUsActivity.class);
            activity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        // Hands the URL to whichever installed app handles ACTION_VIEW for it.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW,
            uri);
        activity.startActivity(intent);
    }
    @JavascriptInterface
    public void openAliMiniProgram(String path) {
        // Tells clickPay observers which kind of mini program is being opened before the link is
        // launched.
        EventBus.Holder.INSTANCE.with("clickPay").postValue("openAliMiniProgram");
        Log.i("openAliMiniProgram: ",path);
        Uri uri = Uri.parse(path);
        Intent intent = new Intent(Intent.ACTION_VIEW,
            uri);
        activity.startActivity(intent);

    }
    @JavascriptInterface
    public void openWXMiniProgram(String path) {
        EventBus.Holder.INSTANCE.with("clickPay").postValue("openWXMiniProgram");
        // Checks for an installed WeChat app before sending the launch request; without it the
        // user sees a toast instead.
        if(WXAPIFactory.createWXAPI(AppApplication.instance, "YOUR_WECHAT_APP_ID", true).isWXAppInstalled()){
            FileLog.log("WeChatUtil",path,'i');
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
            req.path = path;  //拉起小程序页面的可带参路径
            req.miniprogramType = 0;// 正式版
            WeChatApi.getInstance().api.sendReq(req);
        }else{
            Context context = AppApplication.instance;
            AppUtils.showToast(context, context.getString(R.string.no_we_chat), 0);
        }


    }

    @JavascriptInterface
    public String getStatusHeight() {
        int statusBarHeight = AppUtils.getStatusBarHeight(activity);
        float density = activity.getResources().getDisplayMetrics().density;

        // Converts pixels to density-independent units rounded to the nearest whole number: 63 px
        // at density 2.75 gives 22.9 + 0.5 = 23.4, truncated to 23, returned as 23px for use in
        // page CSS.
        int result = (int) (statusBarHeight / density + 0.5f);
        FileLog.log("JSClass", "getStatusHeight = "+ result, 'i');
        return result + "px";
    }

    @JavascriptInterface
    public void shareWechatMoment(String url,String title, String desc, String thumb) {
        FileLog.log("JSClass","shareWechatMoment",'i');
        // Only the URL is shared, as text, and the share runs on the UI thread; a failure is
        // logged, not passed back to the page.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    WeChatShare.shareText(url);
                }catch (Exception e){
                    FileLog.log("JSClass",e.getMessage(),'i');
                }
            }
        });
    }

    @JavascriptInterface
    public void shareWechatContact(String url,String title, String desc, String path,String thumbUrl) {
        FileLog.log("JSClass","shareWechatContact url = "+url + " title = "+ title,'i');
        Bitmap bitmap;
        // With a thumbnail URL the image is downloaded here, on the bridge thread, before the
        // share is posted to the UI thread.
        if(!TextUtils.isEmpty(thumbUrl)){
            Bitmap bmp = null;

            try {

                URL imageUrl = new URL(thumbUrl);

                URLConnection urlConnection = imageUrl.openConnection();

                // The cast only succeeds for HTTPS URLs; any other scheme throws, which the catch
                // below turns into a toast and the default thumbnail.
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlConnection;

                int length = httpsURLConnection.getContentLength();

                httpsURLConnection.connect();

                InputStream is = httpsURLConnection.getInputStream();

                // the server may not report a content length
                BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);

                bmp = BitmapFactory.decodeStream(bis);

                bis.close();

                is.close();//关闭流



            } catch (Exception e) {
                FileLog.log("WeChatUtil",e.toString(),'e');
                AppUtils.showToast(AppApplication.instance,"图片有问题",0);
                e.printStackTrace();

            }
            // A thumbnail that could not be had leaves the default one.
            bitmap = bmp != null ? Bitmap.createScaledBitmap(bmp,300,200,true)
                    : BitmapFactory.decodeResource(activity.getResources(), R.mipmap.xijiu);

        }else {
            bitmap =  BitmapFactory.decodeResource(activity.getResources(), R.mipmap.xijiu);
        }

        // The bitmap is assigned exactly once on each path, so the runnable can capture it; share
        // errors are only logged.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    WeChatShare.shareMiniProgram(url,title,desc,path,bitmap);
                }catch (Exception e){
                    FileLog.log("JSClass",e.getMessage(),'i');
                }

            }
        });

    }
}

/*
 * Builds WeChat share requests and sends them through the shared WeChatApi handle. Plain text goes
 * to the Timeline scene; a mini program card goes to a chat session. Each request gets a
 * transaction ID made from a type prefix and the current time.
 */
package app.core.helpers;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import java.io.ByteArrayOutputStream;

import app.version.AppConfig;
import app.common.lang.text.StringUtils;

public class WeChatShare {

    /**
     * The ID is the type prefix followed by the millisecond clock, such as "text" plus that
     * number, so two calls in the same millisecond get the same ID.
     */
    public static String createTransaction(String type) {
        return StringUtils.newBuilder(type).append(System.currentTimeMillis()).toString();
    }

    public static void shareText(String content) throws Exception {
        //初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = content;
        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The text is used as both the text object's content and the message description.
        msg.description = content;
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("text"); //transaction字段用于唯一标识一个请求
        req.message = msg;
        // Timeline posts to Moments rather than to a chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        //调用api接口发送数据到微信
        WeChatApi.getInstance().api.sendReq(req);
    }

    public static void shareMiniProgram(String webpageUrl, String title, String description, String path, Bitmap image) throws Exception {
        //判断是否已经安装微信客户端
        boolean installed = WeChatApi.getInstance().api.isWXAppInstalled();
        if(!installed){
            throw new Exception("未安装微信APP");
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webpageUrl;
        // The mini program type comes from AppConfig, which FileLog also loads early in its static
        // block.
        miniProgramObj.miniprogramType = AppConfig.miniProgramType;
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
        miniProgramObj.path = path;

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;
        msg.description = description;
        if(image != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so Bitmap.compress ignores the quality argument of 1.
            image.compress(Bitmap.CompressFormat.PNG, 1, baos);
            byte[] thumbData = baos.toByteArray();
            // The caller's bitmap is recycled here, so it must not be drawn or reused after this
            // call.
            image.recycle();
            msg.thumbData = thumbData;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("miniProgram"); //transaction字段用于唯一标识一个请求
        req.message = msg;
        // Session sends the card to a chat picked in WeChat, not to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        //调用api接口发送数据到微信
        WeChatApi.getInstance().api.sendReq(req);
    }
}

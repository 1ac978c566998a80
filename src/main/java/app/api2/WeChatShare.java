/*
 * Wraps the WeChat open SDK for login, image and web page sharing, and payment. Each method
 * creates its own IWXAPI from the context and the app id, fills an SDK request object and hands it
 * over with sendReq; none returns the outcome. Login, image sharing and web page sharing first
 * check that WeChat is installed, and show a toast if it is not. Login also posts a MessageEvent
 * with code 11 in that case.
 */
package app.api2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.user.bean.WechatPayOrderInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录和分享
 */
public class WeChatShare {
    public static void loginWeChat(Context context) {
        // The false argument turns off the SDK's signature check; registerApp must run before
        // sendReq.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        //检测是否有微信
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_LONG).show();
            //微信登录失败
            EventBus.getDefault().post(new MessageEvent(11));
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        // The scope asks for user-info authorization, and the state string is echoed back in the
        // reply so it can be matched to this request.
        req.scope = "snsapi_userinfo";
        req.state = "ws_wechat_login";
        api.sendReq(req);

    }

    public static void registerWeChat(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 同步加载 100x100 的缩略图，失败时返回 null
     *
     * @param context
     * @param uri
     */
    public static Bitmap loadThumbnail(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            // get() blocks until Glide finishes a 100x100 load, so this must run off the main
            // thread; a failed or interrupted load prints the trace and returns null.
            bitmap = Glide.with(context).asBitmap().load(uri).submit(100, 100).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 分享图片
     */
    public static void shareImage(Context context, Bitmap bitmap, byte[] bytes, int type) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        //检测是否有微信
        if (api.isWXAppInstalled()) {
            // The full bitmap becomes the image; bytes is used as the thumbnail exactly as the
            // caller gave it.
            WXImageObject imgObj = new WXImageObject(bitmap);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            msg.thumbData = bytes;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A random transaction id per request lets the reply be matched to it.
            req.transaction = UUID.randomUUID().toString();
            req.message = msg;
            // Only type 1 goes to a chat; any other value, 0 included, posts to Moments.
            if (type == 1) {
                req.scene = SendMessageToWX.Req.WXSceneSession; //表示发送到会话
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;    //表示发送到朋友圈
            }
            api.sendReq(req);
        } else {
            Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 分享网站
     *
     * @param context
     * @param WebURI
     * @param WebTitle
     * @param WebContent
     * @param bitmap
     * @param type
     */
    public static void shareWebpage(Context context, String WebURI, String WebTitle, String WebContent, Bitmap bitmap, int type) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        //检测是否有微信
        if (api.isWXAppInstalled()) {
            WXWebpageObject webPage = new WXWebpageObject();

            webPage.webpageUrl = WebURI;
            WXMediaMessage msg = new WXMediaMessage(webPage);
            msg.title = WebTitle;
            msg.description = WebContent;
            // setThumbImage turns the bitmap into the message's thumbnail bytes.
            msg.setThumbImage(bitmap);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = UUID.randomUUID().toString();
            req.message = msg;
            if (type == 1) {
                req.scene = SendMessageToWX.Req.WXSceneSession; //表示发送到会话
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;    //表示发送到朋友圈
            }

            api.sendReq(req);
        } else {
            Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 微信支付
     */
    public static void pay(Context context, WechatPayOrderInfo wechatPayOrderInfo) {
        // There is no installed check here, so without WeChat the request is just handed to
        // sendReq.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        // Order fields are copied unchanged because the server-side signature covers these exact
        // values.
        request.appId = wechatPayOrderInfo.getAppid();
        request.partnerId = wechatPayOrderInfo.getPartnerid();
        request.prepayId = wechatPayOrderInfo.getPrepayid();
        request.nonceStr = wechatPayOrderInfo.getNoncestr();
        request.timeStamp = wechatPayOrderInfo.getTimestamp();
        request.packageValue = wechatPayOrderInfo.getPackages();
        request.sign = wechatPayOrderInfo.getSign();
        api.sendReq(request);
    }
}

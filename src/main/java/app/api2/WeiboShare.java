/*
 * Shares a web page to Weibo. It initialises the SDK and, when the caller passes null, creates and
 * registers its own share handler. It then builds a WebpageObject from the title, description,
 * link and thumbnail bytes and sends it with shareMessage.
 */
package app.api2;

import android.app.Activity;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.UUID;

/**
 * 微博分享
 */
public class WeiboShare {

    public static void shareWebpage(WbShareHandler wbShareHandler, Activity activity, String WebTitle, String WebContent, String WebUri, byte[] bytes) {
        // 初始化微博 SDK
        WbSdk.install(activity, new AuthInfo(activity, "", "",
                ""));

        // A handler created here stays local, so each call with null builds and registers a new
        // one that the caller cannot reuse.
        if (wbShareHandler == null) {
            wbShareHandler = new WbShareHandler(activity);
            wbShareHandler.registerApp();
        }

        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        WebpageObject mediaObject = new WebpageObject();
        // Each share gets a fresh random identify value.
        mediaObject.identify = UUID.randomUUID().toString();
        mediaObject.title = WebTitle;
        mediaObject.description = WebContent;
        mediaObject.actionUrl = WebUri;
        // The thumbnail bytes are passed through as given; no image is scaled or compressed here.
        mediaObject.defaultText = "";
        // 设置缩略图
        mediaObject.thumbData = bytes;

        weiboMessage.mediaObject = mediaObject;

        WbShareHandler finalWbShareHandler = wbShareHandler;
        finalWbShareHandler.shareMessage(weiboMessage, false);
    }

}

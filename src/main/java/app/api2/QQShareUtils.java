/*
 * Shares images and links through the Tencent QQ SDK. Each method builds a Tencent instance, fills
 * a Bundle with req_type and the content keys for that kind of share, and passes the caller's
 * listener so the SDK can report the result. The Qzone methods pass imageUrl as a string list,
 * while the QQ methods use single string values. shareInviteLink only supplies the default image
 * and delegates to shareWebLink.
 */
package app.api2;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;

/**
 * QQ 分享工具类
 *
 * 支持的分享类型：
 *   shareImage()     — 网络图片分享
 *   shareLocalImage()— 本地图片分享
 *   shareWebLink()   — 链接分享
 *   shareToQzone()   — 图文链接分享
 */
public class QQShareUtils {

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String DEFAULT_IMAGE_URL =
            "https://api-test.sample-app.example/activities/invite_share.png";

    /**
     * 分享网络图片
     */
    public static void shareImage(Activity activity, String imageUrl, IUiListener listener) {
        // Each call creates its own Tencent instance from the fixed app id and the given
        // activity.
        Tencent mTencent = Tencent.createInstance(QQ_APP_ID, activity);
        Bundle params = new Bundle();
        params.putInt("req_type", 3);
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);
        // publishToQzone reads imageUrl as a list, so even a single image is wrapped in one.
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.publishToQzone(activity, params, listener);
    }

    /**
     * 分享本地图片
     */
    public static void shareLocalImage(Activity activity, String imagePath, IUiListener listener) {
        // Local sharing passes a file path rather than a URL and goes through shareToQQ.
        Tencent mTencent = Tencent.createInstance(QQ_APP_ID, activity);
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", imagePath);
        params.putString("appName", "SampleApp");
        params.putInt("req_type", 5);
        mTencent.shareToQQ(activity, params, listener);
    }

    /**
     * 分享邀请链接（使用默认图片）
     */
    public static void shareInviteLink(Activity activity, String title, String summary, String url,
                                       IUiListener listener) {
        // Only the image is fixed to DEFAULT_IMAGE_URL; every other value comes from the caller.
        shareWebLink(activity, title, summary, url, DEFAULT_IMAGE_URL, listener);
    }

    /**
     * 分享网页链接（通用）
     */
    public static void shareWebLink(Activity activity, String title, String summary, String url,
                                    String imageUrl, IUiListener listener) {
        Tencent mTencent = Tencent.createInstance(QQ_APP_ID, activity);

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        // Here imageUrl is a single string, unlike the Qzone methods, which pass a list.
        params.putString("imageUrl", imageUrl);
        params.putString("appName", "SampleApp");

        mTencent.shareToQQ(activity, params, listener);
    }

    /**
     * QQ空间 分享链接（使用默认图片）
     */
    public static void shareToQzone(Activity activity, String title, String summary, String url,
                                    IUiListener listener) {
        Tencent mTencent = Tencent.createInstance(QQ_APP_ID, activity);

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(DEFAULT_IMAGE_URL);
        // The default image is always used, so callers cannot choose an image for Qzone.
        params.putStringArrayList("imageUrl", imageUrls);

        mTencent.shareToQzone(activity, params, listener);
    }
}

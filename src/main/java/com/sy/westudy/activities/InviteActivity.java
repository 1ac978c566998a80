/*
 * Invitation screen that builds a personal invite link and shares it through WeChat, QQ, Qzone or
 * Weibo. The header's right button opens an InviteDialog whose five options lead to shareByUrl,
 * shareToPlatform or shareToWeibo. Each of these reads the stored profile, fills the share_url
 * template, and falls back to a default message when the input is empty. QQ results come back
 * through onActivityResult to shareCallback, and Weibo results come back through onNewIntent. The
 * WeChat and Weibo paths load their thumbnail on a new thread before sharing.
 */
package com.sy.westudy.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;
import com.sy.westudy.widgets.InviteDialog;
import com.umeng.analytics.MobclickAgent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.api2.QQShareUtils;

import com.jaeger.library.StatusBarUtil;

public class InviteActivity extends BaseActivity {
    /**
     * Holds the free-text invite message; its text becomes the share description unless it is
     * empty.
     */
    public EditText messageInput;
    /**
     * Set in init from the "pOCXx_uid" preference, so it is -1 when that key is absent, and that
     * -1 then goes into every share link.
     */
    public long userId;
    /**
     * Used by shareToWeibo and onNewIntent; onNewIntent does nothing while this is null.
     */
    public WbShareHandler shareHandler;

    /**
     * Single QQ listener, passed both to the QQ share calls and to the Tencent result handlers in
     * onActivityResult; it shows a toast for error, cancel or success.
     */
    public IUiListener shareCallback = new IUiListener() {
        @Override
        public void onError(UiError shareError) {
            Toast.makeText(MainApplication.getInstance(),"分享出错",Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(MainApplication.getInstance(),"分享取消",Toast.LENGTH_LONG).show();
        }

        @Override
        public void onComplete(Object o) {
            Toast.makeText(MainApplication.getInstance(),"分享成功",Toast.LENGTH_LONG).show();
        }
    };

    public final void init() {
        // This must run before any share method builds a URL, because each share method reads
        // userId; initViewsAndEvents calls init during setup.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);

        CustomBaseHeader tvPrivate = (CustomBaseHeader)findViewById(R.id.tl_invite);
        tvPrivate.getTvRight().setTextColor(Color.BLACK);
        // The left header button closes the screen, and the right one opens the share chooser.
        tvPrivate.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
               finish();
            }

            @Override
            public void rightClick() {
                showInviteDialog();
            }
        });

        messageInput = (EditText) findViewById(R.id.et_message);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.invite_activity;
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    public final void showInviteDialog() {
        // Records an analytics event each time the chooser opens.
        MobclickAgent.onEvent(this, "TAB_CIR_GROUP_SHARE");
        InviteDialog dialog = new InviteDialog();
        // The first and fifth options call shareByUrl with platform codes 2 and 1. The second
        // shares to Qzone, the third to QQ, and the fourth to Weibo.
        dialog.setCallback(new InviteDialog.InviteDialogCallback() {
            @Override
            public void onFirstOption() {
                shareByUrl(2);
            }

            @Override
            public void onSecondOption() {
                shareToPlatform(2, shareCallback);
            }

            @Override
            public void onThirdOption() {
                shareToPlatform(1, shareCallback);
            }

            @Override
            public void onFourthOption() {
                shareToWeibo(shareHandler);
            }

            @Override
            public void onFifthOption() {
                shareByUrl(1);
            }
        });
        dialog.show(getSupportFragmentManager(), "InviteDialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the Tencent SDK route every returned result to shareCallback.
        Tencent.onActivityResultData(requestCode, resultCode, data, shareCallback);

        // For this one request code and the three listed result codes, the returned data is also
        // passed to Tencent.handleResultData with the same callback.
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104
                    || resultCode == 11103) {
                Tencent.handleResultData(data, shareCallback);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shareHandler != null) {
            // Passes the incoming intent to the Weibo handler, which reports the outcome through
            // one of the three toasts below.
            shareHandler.doResultIntent(intent, new WbShareCallback() {
                @Override
                public void onWbShareSuccess() {
                    Toast.makeText(MainApplication.getInstance(),"分享成功",Toast.LENGTH_LONG).show();
                }

                @Override
                public void onWbShareCancel() {
                    Toast.makeText(MainApplication.getInstance(),"分享取消",Toast.LENGTH_LONG).show();
                }

                @Override
                public void onWbShareFail() {
                    Toast.makeText(MainApplication.getInstance(),"分享失败",Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Shares the invite link to QQ (platform 1) or Qzone (platform 2), with results sent to the
     * given listener. Any other value builds the link and then does nothing else.
     */
    @SuppressLint("StringFormatInvalid")
    public final void shareToPlatform(int platform, IUiListener callback) {
        SharedPreferences pref = SharedPreUtil.getInstance().getPrefs();
        String avatarUrl = pref.getString("avatarUrl", "");
        String name = pref.getString("username", "");
        String target = pref.getString("target", "");

        try {
            // Percent-encodes name and target so they fit in the URL; for example, a space becomes
            // "+". Every Java platform must support UTF-8, so the catch is not expected to run; if
            // it did, the unencoded value would be kept.
            name = URLEncoder.encode(name, "UTF-8");
            target = URLEncoder.encode(target, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Fills the share_url string resource with, in order: "prod", userId, the encoded name,
        // avatarUrl as stored, and the encoded target.
        String url = String.format(getString(R.string.share_url), "prod", userId, name, avatarUrl, target);

        String title = "寻找共同学习的伙伴";
        String desc = messageInput.getText().toString();
        // Only an empty box falls back to the default description; text made only of whitespace is
        // kept as it is.
        if (TextUtils.isEmpty(desc)) {
            desc = "来学习来PK！我是绝对不会输的";
        }

        //分享到QQ
        if (platform == 1) {
            QQShareUtils.shareInviteLink(this, title, desc, url, callback);

            //分享QQ空间
        } else if (platform == 2) {
            QQShareUtils.shareToQzone(this, title, desc, url, callback);
        }
    }

    /**
     * Shares the invite link with a fixed thumbnail image through WeChatShare, passing the
     * platform code unchanged to shareWebpage. The image is fetched off the main thread, so this
     * method returns before the share happens.
     */
    @SuppressLint("StringFormatInvalid")
    public final void shareByUrl(int platform) {
        SharedPreferences pref = SharedPreUtil.getInstance().getPrefs();
        String avatarUrl = pref.getString("avatarUrl", "");
        String name = pref.getString("username", "");
        String target = pref.getString("target", "");

        try {
            name = URLEncoder.encode(name, "UTF-8");
            target = URLEncoder.encode(target, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = String.format(getString(R.string.share_url), "prod", userId, name, avatarUrl, target);

        String desc = messageInput.getText().toString();
        if (TextUtils.isEmpty(desc)) {
            desc = "来学习来PK！我是绝对不会输的";
        }
        String image = "https://tximg.cdn.example/tongzhuo/avatar/2020/0601/74924e931d2e465d98eb0aaac5a0ea1d.png";
        // The task loads the image on a new thread and then hands off to ImageShareUiTask on the
        // UI thread.
        ImageShareTask task = new ImageShareTask(this, image, url, desc, platform);
        new Thread(task).start();
    }

    /**
     * Builds the same link and description as the other paths, but shares them to Weibo through
     * the given handler with a different fixed image. The work moves to WeiboShareTask on a new
     * thread and finishes in WeiboShareUiTask.
     */
    @SuppressLint("StringFormatInvalid")
    public final void shareToWeibo(WbShareHandler handler) {
        SharedPreferences pref = SharedPreUtil.getInstance().getPrefs();
        String avatarUrl = pref.getString("avatarUrl", "");
        String name = pref.getString("username", "");
        String target = pref.getString("target", "");

        try {
            name = URLEncoder.encode(name, "UTF-8");
            target = URLEncoder.encode(target, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = String.format(getString(R.string.share_url), "prod", userId, name, avatarUrl, target);

        String desc = messageInput.getText().toString();
        if (TextUtils.isEmpty(desc)) {
            desc = "来学习来PK！我是绝对不会输的";
        }
        String image = "http://img.cdn.example/deskmateApp/index/static/icon-logo-qx.png";

        WeiboShareTask task = new WeiboShareTask(this, image, handler, desc, url);
        new Thread(task).start();
    }

    @Override
    public void setStatusBar() {
        // Tints the status bar with the toolbar's start colour and applies light mode.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.toolbar_gradient_color_start), 0);
        StatusBarUtil.setLightMode(this);
    }

}

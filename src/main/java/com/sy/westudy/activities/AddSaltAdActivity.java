/*
 * Shows a web page whose address and title come from the launching intent's "url" and "title"
 * extras. The header's left button closes the screen. The WebView runs JavaScript with DOM storage
 * and stops on SSL errors. WeChat links go to an external app, and every other link is reloaded in
 * place with a fixed Referer header.
 */
package com.sy.westudy.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.widgets.CustomBaseHeader;

import java.util.HashMap;
import java.util.Map;

import com.jaeger.library.StatusBarUtil;

public class AddSaltAdActivity extends BaseActivity {
    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_add_salt_ad;
    }

    @Override
    public void setStatusBar() {
        // 用页面背景色设置状态栏
        StatusBarUtil.setColor(this,getResources().getColor(R.color.bg_page),0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    public final void init() {
        Intent intent = getIntent();
        // Both extras are read once here: the title goes to the header, and the url is loaded only
        // at the end, after the WebView is configured.
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");

        CustomBaseHeader header = findViewById(R.id.header);
        header.setHeaderTitle(title);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        WebView webView = findViewById(R.id.web_view);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes the WebView stop loading on any certificate problem instead of
                // showing the page.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links matching a WeChat prefix are handed to Android via ACTION_VIEW; if no app
                // can handle them, a toast says WeChat is not installed, and the URL still counts
                // as handled.
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("weixin://")||url.startsWith("http://weixin/wap/pay")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(MainApplication.getInstance(), "您还没有安装微信！", Toast.LENGTH_LONG).show();
                    }
                    return true; // 返回true表示你已经处理了这个URL
                } else {
                    // 对于其他URL，带上 Referer 头在WebView中加载
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", "https://minih5.91lda.com");
                    // Loading here instead of returning false is what attaches the Referer to each
                    // in-page navigation; for example, tapping an https link reloads it in this
                    // WebView with that header set.
                    view.loadUrl(url, extraHeaders);
                    return true; // 已自行加载该URL
                }
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Loaded last so the first page already uses the clients and settings configured above.
        webView.loadUrl(url);
    }
}

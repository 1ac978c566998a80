/*
 * Shows one of four agreement or policy web pages in a WebView, chosen by the integer "type" extra
 * of the launching intent. The status bar is white with dark icons, and the back button closes the
 * screen through PrivacyBackClickListener.
 */
package com.sy.westudy.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sy.westudy.R;

import com.jaeger.library.StatusBarUtil;

public class PrivacyActivity extends BaseActivity {

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_privacy;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    public final void init() {
        // The listener keeps this activity so that its click can finish it.
        findViewById(R.id.back).setOnClickListener(new PrivacyBackClickListener(PrivacyActivity.this));
        // 获取WebView控件
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 返回true，页面内的跳转不在WebView中加载
                return true;
            }
        });
        // 加载一个网页
        int type = getIntent().getIntExtra("type", -1);
        // Only types 1 to 4 load a page. A missing extra reads as -1, and that or any other value
        // leaves the WebView blank.
        if (type == 1) {
            webView.loadUrl("http://img.appvendor.example/app/protocol.html");
        } else if (type == 2) {
            webView.loadUrl("http://img.appvendor.example/app/privacy.html");
        } else if (type == 3) {
            webView.loadUrl("https://www.appvendor.example/face-protocol-app.html");
        } else if (type == 4) {
            webView.loadUrl("https://www.appvendor.example/app-realname-agreement.html");
        }
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void setStatusBar() {
        //设置状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        //设置状态栏字体颜色
        StatusBarUtil.setLightMode(this);
    }
}

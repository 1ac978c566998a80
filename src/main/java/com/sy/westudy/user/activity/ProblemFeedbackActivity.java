/*
 * Hosts a feedback web page in a WebView with JavaScript and DOM storage enabled, under a header
 * whose left button closes the screen, and gives the screen a white status bar with dark icons.
 */
package com.sy.westudy.user.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.widgets.CustomBaseHeader;
import com.jaeger.library.StatusBarUtil;

public class ProblemFeedbackActivity extends BaseActivity {

    public WebView webView;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.setting_problem_feed_back_activity;
    }

    @Override
    public void initViewsAndEvents() {

        webView = findViewById(R.id.problem_feed_back_web_view);
        // Both settings must be on before the first loadUrl so the page's scripts and local
        // storage work from its first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Keep navigation inside this WebView instead of handing links to an external browser
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                // Loading the link into the same view and returning true marks the navigation as
                // handled, so WebView takes no default action; the base call's result is ignored.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl("https://support.qq.com/product/YOUR_PRODUCT_ID");

        CustomBaseHeader customBaseHeader = findViewById(R.id.problem_feed_back_header);
        customBaseHeader.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                ProblemFeedbackActivity.this.finish();
            }

            // Left empty, so tapping the header's right button does nothing.
            @Override
            public void rightClick() {

            }
        });
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // The alpha of 0 adds no dark overlay, so the bar shows the plain white color.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        // Light mode switches the status bar icons to dark so they stay visible on the white bar.
        StatusBarUtil.setLightMode(this);
    }
}

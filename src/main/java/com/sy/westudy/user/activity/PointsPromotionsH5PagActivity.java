/*
 * Shows a web page in a WebView under a header. The title defaults to a fixed points-rules text
 * and is replaced by a non-empty "headerTitle" extra. The page comes from the "url" extra, and a
 * missing url closes the activity at once. The nested Launcher, reached through startHelp or the
 * companion field, builds the intent that opens the help guide page with its own title.
 */
package com.sy.westudy.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jaeger.library.StatusBarUtil;

public final class PointsPromotionsH5PagActivity extends BaseActivity {
    @NotNull
    public static final Launcher companion = new Launcher();

    /**
     * Static form of the back-arrow handler; the lambda in initViewsAndEvents passes the activity
     * in as this$0.
     */
    public static final void closeOnClick(PointsPromotionsH5PagActivity this$0, View it) {
        this$0.finish();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_points_h5_pag;
    }

    @Override
    public void initViewsAndEvents() {
        PointsPromotionsH5PagActivity point = this;
        ((ImageView) findViewById(R.id.title_iv_back)).setOnClickListener((view2) -> closeOnClick(point, view2));
        TextView tv_title = findViewById(R.id.title_tv);
        tv_title.setText("积分规则");
        LinearLayout toolbar_bg = findViewById(R.id.header_bar);
        toolbar_bg.setBackgroundResource(R.mipmap.bg_points_toolbar);
        WebView webView = findViewById(R.id.mWebView);
        // 0 is a fully transparent colour, so the page is drawn over the activity background.
        webView.setBackgroundColor(0);
        String url = getIntent().getStringExtra("url");
        String headerTitle = getIntent().getStringExtra("headerTitle");
        // A null or empty headerTitle keeps the default title.
        if ((headerTitle == null || headerTitle.length() <= 0 ? 0 : 1) != 0) {
            tv_title.setText(headerTitle);
        }

        // Without a url extra there is nothing to show, so the activity closes at once.
        if (url != null) {
            // Always fetches from the network and skips the WebView cache.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // 缩放至屏幕的大小
            webView.getSettings().setUseWideViewPort(true);
            // 将图片调整到适合WebView的大小
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.loadUrl(url);
        } else {
            finish();
        }
    }

    @Override
    public void destroyViewAndThing() {
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    @JvmStatic
    public static final void startHelp(@Nullable Context context) {
        // Delegates to the shared Launcher instance.
        companion.start(context);
    }

    public static final class Launcher {
        public Launcher() {
        }

        @JvmStatic
        public final void start(@Nullable Context context) {
            // A null context is ignored silently and nothing is thrown.
            if (context == null) {
                return;
            }

            // Supplies both the guide page address and its header title, so callers pass no extras
            // of their own.
            Intent intent = new Intent(context, PointsPromotionsH5PagActivity.class);
            intent.putExtra("url", "https://www.app.example/app-help/guide.html");
            intent.putExtra("headerTitle", "新手帮助");
            context.startActivity(intent);
        }
    }
}

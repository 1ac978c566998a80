/*
 * Shows the payment agreement page in a WebView with JavaScript and DOM storage turned on; the
 * back arrow finishes the activity.
 */
package com.sy.westudy.user.activity;

import android.graphics.Color;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;

import com.jaeger.library.StatusBarUtil;

public class PaymentAgreementActivity extends BaseActivity {
	public WebView webView;
	@Override
	public int getContentViewLayoutID() {
		return R.layout.payment_agreement_activity;
	}

	@Override
	public void initViewsAndEvents() {
		findViewById(R.id.title_iv_back).setOnClickListener(v -> finish());
		webView = findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		WebViewClient wvc = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				super.shouldOverrideUrlLoading(view, url);
				view.loadUrl(url);
				return true;
			}
		};
		webView.setWebViewClient(wvc);
		webView.loadUrl("https://img.app.example/app/pay_protocol.html");
	}

	@Override
	public void destroyViewAndThing() {

	}

	@Override
	public void setStatusBar() {
		//状态栏颜色设置
		StatusBarUtil.setColor(this, Color.parseColor("#FFFFFF"), 0);
		StatusBarUtil.setLightMode(this);
	}
}

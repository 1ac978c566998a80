/*
 * Shows a fixed web questionnaire in the layout's WebView with JavaScript and DOM storage enabled,
 * and the header's left button closes the screen. Unlike the binding-based screens, it does not
 * override setContentView, and getContentViewLayoutID returns a real layout resource.
 */
package com.sy.westudy.user.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.widgets.CustomBaseHeader;

import com.jaeger.library.StatusBarUtil;

public class QuestionnaireSurveyActivity extends BaseActivity {


	@Override
	public void setStatusBar() {
		StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_blue), 0);
		StatusBarUtil.setLightMode(this);
	}

	@Override
	public void initViewsAndEvents() {
		WebView webView = findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient(){
			// Loading the URL in the same view and returning true keeps link navigation inside
			// this WebView instead of handing it to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				super.shouldOverrideUrlLoading(view, url);
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl("https://wj.qq.com/s2/17487893/6f38/");
		CustomBaseHeader customBaseHeader = findViewById(R.id.header);
		customBaseHeader.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
			@Override
			public void leftClick() {
				finish();
			}

			// The right header button has no action here.
			@Override
			public void rightClick() {

			}
		});
	}

	@Override
	public void destroyViewAndThing() {

	}

	@Override
	public int getContentViewLayoutID() {
		return R.layout.activity_questionnaire_survey;
	}
}

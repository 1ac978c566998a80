/*
 * Shows one web page passed in the Intent. An optional title extra replaces the header text, and a
 * url extra is loaded into the WebView. Back steps through the page history before closing the
 * screen.
 */
package com.sy.westudy.user.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;

import com.jaeger.library.StatusBarUtil;

public final class MemberEventH5PagActivity extends BaseActivity {
   public WebView webView;

   @Override
   public void destroyViewAndThing() {
   }

   @Override
   public int getContentViewLayoutID() {
      return R.layout.activity_member_event_h5;
   }

   @Override
   public void initViewsAndEvents() {
      ((ImageView)this.findViewById(R.id.back)).setOnClickListener(view -> finish());
      CharSequence title = this.getIntent().getStringExtra("title");
      boolean titleEmpty;
      // A null or empty title leaves the layout's own header text in place.
      if (title == null || title.length() == 0) {
         titleEmpty = true;
      } else {
         titleEmpty = false;
      }

      if (!titleEmpty) {
         ((TextView)this.findViewById(R.id.header_title)).setText(title);
      }

      View view = this.findViewById(R.id.webView);
      this.webView = (WebView)view;
      String url = this.getIntent().getStringExtra("url");
      // Without a url the screen closes at once and the WebView is left unconfigured.
      if (url == null) {
         this.finish();
      } else {
         // LOAD_NO_CACHE
         this.webView.getSettings().setCacheMode(2);
         this.webView.getSettings().setJavaScriptEnabled(true);
         // Links a page follows are opened inside this same WebView.
         this.webView.setWebViewClient(new UrlWebViewClient());
         this.webView.loadUrl(url);
      }

   }

   @Override
   public void onBackPressed() {
      // webView stays null until initViewsAndEvents has run, so it is checked first.
      if (this.webView != null && this.webView.canGoBack()) {
         this.webView.goBack();
         return;
      }

      super.onBackPressed();
   }

   @Override
   public void setStatusBar() {
      StatusBarUtil.setColor(this, this.getResources().getColor(R.color.white), 0);
      StatusBarUtil.setLightMode(this);
   }
}

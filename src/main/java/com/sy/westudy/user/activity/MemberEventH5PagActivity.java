package com.sy.westudy.user.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.westudy.activities.BaseActivity;

import com.jaeger.library.StatusBarUtil;

public final class MemberEventH5PagActivity extends BaseActivity {
   public WebView webView;

   @Override
   public void destroyViewAndThing() {
   }

   @Override
   public int getContentViewLayoutID() {
      return 2131558852;
   }

   @Override
   public void initViewsAndEvents() {
      ((ImageView)this.findViewById(2131361986)).setOnClickListener(view -> finish());
      CharSequence title = this.getIntent().getStringExtra("title");
      boolean titleEmpty;
      if (title == null || title.length() == 0) {
         titleEmpty = true;
      } else {
         titleEmpty = false;
      }

      if (!titleEmpty) {
         ((TextView)this.findViewById(2131362685)).setText(title);
      }

      View view = this.findViewById(2131364149);
      this.webView = (WebView)view;
      String url = this.getIntent().getStringExtra("url");
      if (url == null) {
         this.finish();
      } else {
         // LOAD_NO_CACHE
         this.webView.getSettings().setCacheMode(2);
         this.webView.getSettings().setJavaScriptEnabled(true);
         this.webView.setWebViewClient(new UrlWebViewClient());
         this.webView.loadUrl(url);
      }

   }

   @Override
   public void onBackPressed() {
      if (this.webView != null && this.webView.canGoBack()) {
         this.webView.goBack();
         return;
      }

      super.onBackPressed();
   }

   @Override
   public void setStatusBar() {
      StatusBarUtil.setColor(this, this.getResources().getColor(2131100681), 0);
      StatusBarUtil.setLightMode(this);
   }
}

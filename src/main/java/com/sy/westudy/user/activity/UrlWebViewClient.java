/*
 * Reloads every link a page navigates to in the same WebView, logging each url.
 */
package com.sy.westudy.user.activity;

import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.jetbrains.annotations.NotNull;

/** Keeps every navigation inside the same WebView. */
public final class UrlWebViewClient extends WebViewClient {
   @Override
   public boolean shouldOverrideUrlLoading(@NotNull WebView view, @NotNull WebResourceRequest request) {
      String url = request.getUrl().toString();
      Log.d("MemberEventH5Pag", "shouldOverrideUrlLoading: " + url);
      view.loadUrl(url);
      // Returning true tells WebView that the app handled the request, so it does not load the url
      // a second time.
      return true;
   }
}

/*
 * Hosts a report web page in a WebView and exposes a bridge object named "westudy" whose methods
 * let the page save, share or post its poster image. Every bridge action goes through
 * requestPosterBitmap, which asks the page for a chunk count, pulls the base64 chunks one after
 * another, decodes them on a worker thread and hands the Bitmap to an action callback on the UI
 * thread. Most actions first write the Bitmap to a JPEG file, then pass it on to the gallery, the
 * system share sheet, the diary composer or an upload followed by the chat share dialog. A bound
 * GlobalSocketService supplies liveSocket, which only the chat share dialog reads.
 */
package com.sy.westudy.user.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.activity.PostLearnDiaryActivity;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.user.bean.UploadAvatarResponse;

import app.api.DiaryApi;
import app.api2.ApiClient;
import app.invite.InviteShareDialog;
import app.api2.WeChatShare;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import org.json.JSONObject;

import com.jaeger.library.StatusBarUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 学习周报 / 报告 H5 容器。
 *
 * 提供 westudy.* JS Bridge，按钮动作：
 *  - postToMoments：跳到 PostLearnDiaryActivity（学习圈发布）
 *  - savePoster：   海报 Bitmap 写入系统相册
 *  - sharePoster：  海报 Bitmap 通过系统分享面板分享
 *  - shareToChat(toFriend/toGroup)：上传海报，弹 InviteShareDialog 走聊天分享
 *
 * 海报 Bitmap 都通过 evaluateJavascript 调用 H5 暴露的 window.__posterLen() / window.__posterChunk()
 * 分片拿 base64，每次都现拿当前海报。
 */
public class ReportWebActivity extends BaseActivity {

    /**
     * Read by the bridge and poster helpers; requestPosterBitmap returns early while it is still
     * null.
     */
    public WebView webView;

    /**
     * Set when the service connection comes up and cleared on disconnect, so both can be null
     * before binding completes or after the service goes away.
     */
    public GlobalSocketService socketService;
    public LiveMessageSocket liveSocket;

    /**
     * Bound at the end of initViewsAndEvents and unbound in destroyViewAndThing; a binder of an
     * unexpected type is caught and logged, which leaves both socket fields null.
     */
    public ServiceConnection socketConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                GlobalSocketService.JWebSocketClientBinder binder = (GlobalSocketService.JWebSocketClientBinder) service;
                socketService = binder.getService();
                liveSocket = socketService.liveMessageSocket;
                Log.d(TAG, "socket service bound, socket=" + (liveSocket != null));
            } catch (Exception e) {
                Log.w(TAG, "socket service bind parse failed", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            socketService = null;
            liveSocket = null;
        }
    };

    private static final String TAG = "ReportWebActivity";

    /**
     * Used when the launching Intent carries no "url" extra; its scheme and host then decide which
     * links stay inside the WebView.
     */
    private static final String DEFAULT_REPORT_URL = "https://report.example/weekly-report/weekly.html";

    /** 本页打开的报告页地址 */
    private Uri reportUri;

    /** 只有与打开的报告页同源（同 scheme + 同 host）的页面才在本 WebView 中打开 */
    private boolean isTrustedReportUrl(String url) {
        if (TextUtils.isEmpty(url) || reportUri == null || reportUri.getHost() == null) return false;
        Uri u = Uri.parse(url);
        return reportUri.getScheme().equalsIgnoreCase(u.getScheme()) && reportUri.getHost().equalsIgnoreCase(u.getHost());
    }

    @Override
    public int getContentViewLayoutID() {
        // Layout must provide iv_close, tv_title and web_view, which initViewsAndEvents looks up
        // by id.
        return R.layout.activity_report_web;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initViewsAndEvents() {
        ImageView ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> finish());

        TextView tvTitle = findViewById(R.id.tv_title);
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(TextUtils.isEmpty(title) ? "学习报告" : title);

        webView = findViewById(R.id.web_view);
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        s.setDomStorageEnabled(true);
        s.setAllowFileAccess(true);
        s.setLoadWithOverviewMode(false);
        s.setUseWideViewPort(true);
        // Every navigation is handled here and true is always returned: same-origin links are
        // reloaded in this WebView, anything else goes to whatever app handles ACTION_VIEW.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String target = request.getUrl().toString();
                if (isTrustedReportUrl(target)) {
                    view.loadUrl(target);
                } else {
                    try {
                        // If no app can handle the link, the resulting exception is only logged
                        // and the page stays where it is.
                        startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                    } catch (Exception e) {
                        Log.w(TAG, "open external url failed", e);
                    }
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage msg) {
                Log.d(TAG + "-JS", msg.message() + "  @" + msg.sourceId() + ":" + msg.lineNumber());
                return true;
            }
        });
        // Exposes JsBridge to the page as window.westudy; the poster itself is read back through
        // evaluateJavascript, not through this object.
        webView.addJavascriptInterface(new JsBridge(), "westudy");

        // 长按 WebView：HitTestResult 是图片时，就把当前海报保存到系统相册。
        webView.setOnLongClickListener(v -> {
            WebView.HitTestResult hr = webView.getHitTestResult();
            // Returning false for null or non-image hits lets the WebView run its default
            // long-press handling.
            if (hr == null) return false;
            int t = hr.getType();
            if (t != WebView.HitTestResult.IMAGE_TYPE && t != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                return false;
            }
            Log.d(TAG, "long press on poster, save it");
            showToast("正在保存图片…");
            requestPosterBitmap(this::saveToGallery);
            return true;
        });

        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_REPORT_URL;
        }
        // Stored before the userId check so isTrustedReportUrl already has a reference origin for
        // any navigation.
        reportUri = Uri.parse(url);

        // 把当前用户的 userId 拼到 URL 里；Intent Extra 里没有 userId 就提示登录并退出。
        long userId = getIntent().getLongExtra("userId", -1L);
        // A missing extra yields the default of -1, so zero and negative ids are both treated as
        // not logged in; finish and return skip loading the page and binding the service.
        if (userId <= 0) {
            Log.w(TAG, "userId extra missing, extras=" + (getIntent().getExtras() == null
                    ? "null" : getIntent().getExtras().keySet()));
            Toast.makeText(this, "请先登录后再查看学习报告", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String finalUrl = url;
        // 已有 userId 参数就替换；没有就追加
        finalUrl = finalUrl.replaceAll("([?&])userId=[^&]*", "$1");
        // Cleans up after the removal: "?&" collapses to "?" and trailing "?" or "&" are dropped.
        // For "w.html?userId=7&x=1" and userId 42 the steps give "w.html?&x=1", then "w.html?x=1",
        // then "w.html?x=1&userId=42"; for "w.html?userId=7" they give "w.html", then
        // "w.html?userId=42".
        finalUrl = finalUrl.replaceAll("\\?&", "?").replaceAll("[?&]+$", "");
        String joiner = finalUrl.contains("?") ? "&" : "?";
        finalUrl = finalUrl + joiner + "userId=" + userId;

        // 如有 dataJson extra，编码后通过 d 参数透传到 H5
        String dataJson = getIntent().getStringExtra("dataJson");
        if (!TextUtils.isEmpty(dataJson)) {
            joiner = finalUrl.contains("?") ? "&" : "?";
            // The joiner is recomputed because the userId step always leaves a "?" in the URL, so
            // "d" is appended with "&".
            finalUrl = finalUrl + joiner + "d=" + Uri.encode(dataJson);
        }

        Log.d(TAG, "loadUrl: " + finalUrl);
        webView.loadUrl(finalUrl);

        // 绑定全局 socket service：分享到聊天面板时会用到 liveMessageSocket
        try {
            bindService(new Intent(this, GlobalSocketService.class), socketConnection, BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.w(TAG, "bind socket service failed", e);
        }
    }

    @Override
    public void destroyViewAndThing() {
        try {
            // Unbinding a connection that was never bound throws, which happens when the activity
            // finished early for a missing userId; the catch keeps that silent.
            unbindService(socketConnection);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigates inside the WebView history first and leaves the activity only when there
        // is no page to return to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_fe5722), 0);
        StatusBarUtil.setLightMode(this);
    }

    // ====================================================================
    // JS Bridge：H5 端走 window.westudy.<method>(...)
    // postToMoments / savePoster / sharePoster / shareWeChat / toFriend / toGroup
    // ====================================================================

    public final class JsBridge {

        // 跳到本地 PostLearnDiaryActivity，把海报文件路径塞 extra。
        @JavascriptInterface
        public void postToMoments(String param) {
            // The param argument is ignored by every bridge method; each one triggers a fresh
            // poster fetch from the page.
            Log.d(TAG, "postToMoments called");
            requestPosterBitmap(ReportWebActivity.this::openLearnCirclePublish);
        }

        // 海报 bitmap 保存到系统相册
        @JavascriptInterface
        public void savePoster(String param) {
            Log.d(TAG, "savePoster called");
            requestPosterBitmap(ReportWebActivity.this::saveToGallery);
        }

        // 系统分享面板（任意 App 接收 image/jpeg Intent 即可分享）
        @JavascriptInterface
        public void sharePoster(String param) {
            Log.d(TAG, "sharePoster called (system sheet)");
            requestPosterBitmap(ReportWebActivity.this::shareBySystem);
        }

        // 直接打开微信分享：scene 为 "2" 时传 2，其余传 1。
        @JavascriptInterface
        public void shareWeChat(String scene) {
            Log.d(TAG, "shareWeChat called, scene=" + scene);
            // Any scene value other than exactly "2", including null, becomes 1.
            final int s = "2".equals(scene) ? 2 : 1;
            requestPosterBitmap(bm -> shareToWechat(bm, s));
        }

        // 分享给好友：上传 → 弹 InviteShareDialog 走 app 聊天
        @JavascriptInterface
        public void toFriend(String param) {
            Log.d(TAG, "toFriend called");
            // toFriend and toGroup run the same upload and dialog path; nothing tells the two
            // apart once the dialog opens.
            shareToChat();
        }

        @JavascriptInterface
        public void toGroup(String param) {
            Log.d(TAG, "toGroup called");
            shareToChat();
        }
    }

    // 内部回调：拿到 Bitmap 后做具体动作
    public interface PosterCallback {
        /**
         * Called on the UI thread by collectPosterChunks once the decoded Bitmap is non-null.
         */
        void onPosterReady(Bitmap bitmap);
    }

    /**
     * 向 H5 读取海报分片数，再逐片取回完整 base64 并解成 Bitmap 给回调。
     * 分片数不大于 0 时提示海报还没准备好。
     */
    public final void requestPosterBitmap(PosterCallback callback) {
        if (webView == null) return;
        // Evaluates to 0 when the page has not defined __posterLen, so a page without a poster
        // hook ends in the "not ready" toast instead of a script error.
        final String pollJs = "(window.__posterLen ? window.__posterLen() : 0)";
        // Posted to the UI thread because bridge methods are called on a WebView background thread
        // and evaluateJavascript must run on the UI thread.
        runOnUiThread(() -> webView.evaluateJavascript(pollJs, resultHolder -> {
            int len = parseIntSafe(resultHolder);
            Log.d(TAG, "poster chunk count=" + len);
            if (len <= 0) {
                showToast("海报还没准备好，稍后再试");
                return;
            }
            // A new StringBuilder for every request keeps concurrent or repeated requests from
            // mixing their chunks.
            collectPosterChunks(0, len, new StringBuilder(), callback);
        }));
    }

    /** 逐片拉取 H5 海报 base64，全部拼好后在后台线程解码。 */
    public final void collectPosterChunks(int index, int len, StringBuilder sb, PosterCallback callback) {
        // Chunks are fetched strictly in sequence: each evaluateJavascript callback appends its
        // chunk and starts the next index, so the builder receives chunks 0 to len-1 in order.
        // With len 3, the calls go 0, 1, 2, then index 3 ends the chain and decoding starts.
        if (index >= len) {
            final String base64 = sb.toString();
            // Decoding runs off the UI thread since a full poster can be large; showToast and the
            // final callback both hop back to the UI thread themselves.
            new Thread(() -> {
                final Bitmap bm = decodeBase64Bitmap(base64);
                if (bm == null) {
                    showToast("海报解析失败，请重新生成");
                    return;
                }
                runOnUiThread(() -> callback.onPosterReady(bm));
            }).start();
            return;
        }
        // A missing __posterChunk yields an empty string, which adds nothing to the base64 and
        // usually makes the final decode fail.
        final String js = "(window.__posterChunk ? window.__posterChunk(" + index + ") : '')";
        webView.evaluateJavascript(js, chunkHolder -> {
            sb.append(parseJsString(chunkHolder));
            collectPosterChunks(index + 1, len, sb, callback);
        });
    }

    public final Bitmap decodeBase64Bitmap(String base64) {
        try {
            // Returns null for an empty string, a decode exception, or bytes BitmapFactory cannot
            // read, which collectPosterChunks reports as a failed poster.
            if (TextUtils.isEmpty(base64)) return null;
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            Log.w(TAG, "decode poster failed", e);
            return null;
        }
    }

    /** evaluateJavascript 返回的字符串是 JS 端字符串字面量，用 JSON 解码一次去掉引号转义 */
    public static String parseJsString(String jsLiteral) {
        if (jsLiteral == null) return "";
        String trimmed = jsLiteral.trim();
        try {
            // Wrapping the literal as the value of a one-key JSON object lets the JSON parser undo
            // quoting and escapes: the result "\"ab\\nc\"" yields ab, a newline and c.
            JSONObject obj = new JSONObject("{\"v\":" + trimmed + "}");
            return obj.optString("v", trimmed);
        } catch (Exception e) {
            // 解析失败降级：剥掉首尾双引号算了
            if (trimmed.length() >= 2 && trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
                return trimmed.substring(1, trimmed.length() - 1);
            }
            return trimmed;
        }
    }

    public static int parseIntSafe(String jsNumberLiteral) {
        try {
            // String.valueOf turns null into "null", which fails to parse, so null, non-numeric
            // and out-of-range results all come back as 0.
            return Integer.parseInt(String.valueOf(jsNumberLiteral).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 把海报写成 jpg 文件并返回该文件，失败返回 null */
    public final java.io.File writeToDisk(Bitmap bm) {
        try {
            // Falls back to internal storage when app-specific external storage is unavailable;
            // either way each call creates a new file named by the current millisecond time.
            java.io.File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) dir = getFilesDir();
            if (!dir.exists()) dir.mkdirs();
            String fileName = "westudy_report_" + System.currentTimeMillis() + ".jpg";
            java.io.File out = new java.io.File(dir, fileName);
            FileOutputStream fos = new FileOutputStream(out);
            // Quality 95 JPEG; the file is what every action except WeChat sharing hands on, so a
            // null return stops that action with its own toast.
            bm.compress(Bitmap.CompressFormat.JPEG, 95, fos);
            fos.flush();
            fos.close();
            Log.d(TAG, "poster saved: " + out.getAbsolutePath() + " size=" + out.length());
            return out;
        } catch (Exception e) {
            Log.w(TAG, "write poster file failed", e);
            return null;
        }
    }

    /** 学习圈路线：把海报文件和预填文字交给 PostLearnDiaryActivity，并带上 from_report_share=true */
    public final void openLearnCirclePublish(Bitmap bm) {
        // Runs on the UI thread because it is reached through the PosterCallback, so the following
        // runOnUiThread executes its body directly.
        java.io.File f = writeToDisk(bm);
        if (f == null) { showToast("图片处理失败"); return; }
        // 拿 H5 报告里的文字当预填内容
        runOnUiThread(() -> webView.evaluateJavascript(
                "(window.__reportText ? window.__reportText() : '')",
                rawHolder -> {
                    String reason = parseJsString(rawHolder);
                    // Used when the page has no __reportText function or it returns an empty
                    // string.
                    if (TextUtils.isEmpty(reason)) reason = "我的学习周报，一起来自习吧！";
                    Intent intent = new Intent(this, PostLearnDiaryActivity.class);
                    intent.putExtra("from_report_share", true);
                    intent.putExtra("report_share_image", f.getAbsolutePath());
                    intent.putExtra("report_share_content", reason);
                    // 默认话题：学习打卡 id=495
                    intent.putExtra("report_share_topic_id", 495);
                    intent.putExtra("report_share_topic_name", "学习打卡");
                    startActivity(intent);
                }));
    }

    /** 系统分享：用 FileProvider 把图片交给系统分享面板 */
    public final void shareBySystem(Bitmap bm) {
        java.io.File f = writeToDisk(bm);
        if (f == null) { showToast("分享失败：写入文件出错"); return; }
        try {
            // The authority must match a FileProvider declared for this package; a mismatch throws
            // and falls into the failure toast.
            android.net.Uri uri = FileProvider.getUriForFile(this,
                    getPackageName() + ".fileprovider", f);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content URI without holding any storage permission
            // itself.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "分享学习周报"));
        } catch (Exception e) {
            Log.w(TAG, "share poster failed", e);
            showToast("分享失败，可先保存图片再手动分享");
        }
    }

    /** 保存到系统相册 */
    public final void saveToGallery(Bitmap bm) {
        java.io.File f = writeToDisk(bm);
        if (f == null) { showToast("保存失败：写入文件出错"); return; }
        // The gallery entry is built from the Bitmap, not the file, so the JPEG on disk stays as a
        // separate copy; the success toast shows even when the insert only logged an error.
        insertIntoGallery(bm, f.getName());
        showToast("已保存到相册");
    }

    /**
     * 用 MediaStore 把图片插进系统相册，失败只记日志。
     */
    public final void insertIntoGallery(Bitmap bm, String displayName) {
        try {
            android.content.ContentResolver resolver = getContentResolver();
            String savedUrl = MediaStore.Images.Media.insertImage(resolver, bm, displayName,
                    "WeStudy 学习周报");
            // 让相册立刻能扫到
            if (!TextUtils.isEmpty(savedUrl)) {
                // Broadcast only when MediaStore returned a non-empty content URI for the new
                // image.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        android.net.Uri.parse(savedUrl)));
            }
        } catch (Exception e) {
            Log.w(TAG, "insert gallery failed", e);
        }
    }

    public final void showToast(String msg) {
        // Safe to call from any thread, which the worker thread in collectPosterChunks and the
        // upload callbacks rely on.
        runOnUiThread(() -> Toast.makeText(ReportWebActivity.this, msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * 上传图片的回调：成功时拿到可访问的图片地址，交给 InviteShareDialog
     */
    public interface UploadCallback {
        void onUploaded(String url);
        void onError(String msg);
    }

    /**
     * Sends the file as a multipart form field "file" with a millisecond-timestamp file name;
     * exactly one of onUploaded or onError is called per attempt.
     */
    public final void uploadChatImage(java.io.File file, UploadCallback cb) {
        try {
            RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addFormDataPart("file", System.currentTimeMillis() + ".jpg", body);
            ApiClient.getInstance().createService(DiaryApi.class)
                    .uploadChatImage(builder.build())
                    .enqueue(new Callback<UploadAvatarResponse>() {
                        @Override
                        public void onResponse(Call<UploadAvatarResponse> call, Response<UploadAvatarResponse> resp) {
                            UploadAvatarResponse r = resp.body();
                            // Success needs a parsed body with code 0 and non-null data; the data
                            // string is passed on as the uploaded image address.
                            if (r != null && r.getCode() == 0 && r.getData() != null) {
                                cb.onUploaded(r.getData());
                            } else {
                                cb.onError(r == null ? "上传失败" : r.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<UploadAvatarResponse> call, Throwable t) {
                            cb.onError(t == null ? "上传失败" : t.getMessage());
                        }
                    });
        } catch (Exception e) {
            Log.w(TAG, "upload chat image failed", e);
            // Exceptions while building or enqueueing the request are reported through the same
            // onError path as network failures.
            cb.onError(e.getMessage());
        }
    }

    /**
     * 微信分享：生成缩略图后交给 WeChatShare 调起微信。
     */
    public final void shareToWechat(Bitmap bm, int scene) {
        try {
            byte[] thumb = makeThumb(bm);
            // makeThumb never returns null, so the length in the log line is always available.
            Log.d(TAG, "share to wechat scene=" + scene + " thumb=" + thumb.length + "B");
            WeChatShare.shareImage(this, bm, thumb, scene);
        } catch (Exception e) {
            Log.w(TAG, "share to wechat failed", e);
            showToast("调起微信失败，可先保存图片再手动分享");
        }
    }

    /** 微信分享缩略图：100x100，尽量压到 ≤ 32KB，质量最低降到 30 */
    public final byte[] makeThumb(Bitmap bm) {
        // ThumbnailUtils crops to the centre before scaling to 100x100.
        Bitmap thumbBmp = ThumbnailUtils.extractThumbnail(bm, 100, 100);
        int q = 90;
        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumbBmp.compress(Bitmap.CompressFormat.JPEG, q, out);
            byte[] data = out.toByteArray();
            // Quality steps 90, 75, 60, 45, 30; once it reaches 30 the data is returned whatever
            // its size, so there are at most five compress passes.
            if (data.length <= 32 * 1024 || q <= 30) return data;
            q -= 15;
        }
    }

    /**
     * Pipeline: fetch poster, write file, upload, then open the share dialog with the returned
     * address on the UI thread.
     */
    public final void shareToChat() {
        requestPosterBitmap(bm -> {
            java.io.File f = writeToDisk(bm);
            if (f == null) { showToast("图片处理失败"); return; }
            showToast("正在准备…");
            uploadChatImage(f, new UploadCallback() {
                @Override
                public void onUploaded(String url) {
                    // The upload callback is not assumed to run on the UI thread, so the dialog is
                    // posted there explicitly.
                    runOnUiThread(() -> showShareDialog(url));
                }

                @Override
                public void onError(String msg) {
                    showToast("图片上传失败：" + msg);
                }
            });
        });
    }

    public final void showShareDialog(String url) {
        if (url == null || url.isEmpty()) {
            showToast("图片地址为空");
            return;
        }
        InviteShareDialog.InviteData data = new InviteShareDialog.InviteData();
        data.setImageUrl(url);
        // Without a bound socket the dialog is still shown, only without a socket in its
        // InviteData.
        if (liveSocket != null) {
            data.setSocket(liveSocket);
        }
        new InviteShareDialog(data).show(this);
    }
}

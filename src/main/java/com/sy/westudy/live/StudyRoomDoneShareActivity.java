/*
 * Shows a report after a live study-room session ends and lets the user save or share it as an
 * image. init reads the session extras and first renders figures from the seconds passed in. It
 * then fetches the profile at once and, after a short delay, today's study records and the cheer
 * count; each response overwrites part of the report when it arrives. Every share action captures
 * the report view as a bitmap and hands it to the gallery, the system chooser, WeChatShare, the
 * diary composer, or an upload followed by an invite dialog over the bound socket service. Async
 * callbacks check isFinishing/isDestroyed before touching views, and destroyViewAndThing cancels
 * pending posts and unbinds the service.
 */
package com.sy.westudy.live;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.view.WindowCompat;

import app.api.DiaryApi;
import app.api.WestudyApi;
import app.api2.ActivityChecker;
import app.api2.ApiClient;
import app.api2.WeChatShare;
import app.api2.WsHttpApi;
import app.invite.InviteShareDialog;
import com.jaeger.library.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.activity.PostLearnDiaryActivity;
import com.sy.westudy.live.bean.CheerPageResponse;
import com.sy.westudy.live.bean.CheerRecordInfo;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.user.activity.MyLearnLifeActivity;
import com.sy.westudy.user.bean.LearnLifeBean;
import com.sy.westudy.user.bean.LearnLifeResponse;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.user.bean.UploadAvatarResponse;
import com.sy.westudy.utils.SharedPreUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StudyRoomDoneShareActivity extends BaseActivity {

    private static final String TAG = "StudyRoomDoneShare";
    /**
     * Passed unchanged as the topic id extra when opening PostLearnDiaryActivity, together with
     * its topic name.
     */
    private static final int TOPIC_DAKA = 495;
    /**
     * Delay before the records and cheer requests start, counted from init; destroyViewAndThing
     * cancels the post if the screen closes first.
     */
    private static final long REQUEST_DELAY_MS = 900;
    /**
     * Upper bound on cheer-history pages fetched per screen, so the recursive paging in
     * fetchCheerPage stops at page 3 even if the server never reports a last page.
     */
    private static final int MAX_CHEER_PAGES = 3;

    /**
     * Main-looper handler used only for the delayed data load; its queue is cleared on destroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Produces the zero-padded "yyyy-MM-dd HH:mm:ss" keys that fetchCheerPage compares as plain
     * strings; fixed-width fields make lexicographic order match time order.
     */
    private final SimpleDateFormat cheerFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    {
        // The keys are rendered in GMT+8, so they line up with cheer createTime strings only when
        // those are expressed in the same zone.
        cheerFmt.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    /**
     * Both keys stay empty when no session start was passed, and loadCheerCount then skips the
     * cheer request entirely.
     */
    private String cheerStartKey = "";
    private String cheerEndKey = "";
    private long sessionStartMillis;
    private long sessionEndMillis;

    /**
     * The report container that captureBitmap draws into the shared image.
     */
    private View savedView;

    private ImageView picBg;
    private ImageView picHolder;
    private ImageView avatar;
    private ImageView vipFlag;

    private TextView name;

    private TextView learnContent;
    private TextView learnDate;
    private TextView learnTag;
    private TextView tvRingTime;
    private TextView tvRingLabel;
    private TextView tvThisTime;
    private TextView tvTodayCount;
    private TextView tvViewAll;
    private TextView tvCheer;

    private View bottomActions;
    private View shareMask;
    private View sharePanel;

    /**
     * Set from the profile response; 1 shows the VIP badge.
     */
    private int vipStatus;
    /**
     * Zero until renderFromServer runs; openLearnCirclePublish treats zero as one session and
     * falls back to thisSessionText.
     */
    private int todayCount;
    private int todayTotalMin;
    /**
     * Text for this session's duration, set once by renderFallback and reused after the server
     * data replaces the ring figures.
     */
    private String thisSessionText = "0min";

    private GlobalSocketService liveSocketService;
    private LiveMessageSocket liveMessageSocket;
    /**
     * True only after bindService returned true; gates both rebinding and unbinding.
     */
    private boolean socketBound;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_study_room_done_report_share;
    }

    @Override
    public void setStatusBar() {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setColor(this, android.graphics.Color.TRANSPARENT, 0);
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void destroyViewAndThing() {
        // Drops the pending delayed load so loadTodayFromServer and loadCheerCount never start
        // after destroy.
        handler.removeCallbacksAndMessages(null);
        if (socketBound) {
            try {
                // unbindService throws if the connection is not registered, so the call is wrapped
                // and the flag cleared either way.
                unbindService(socketConnection);
            } catch (Exception ignored) {
            }
            socketBound = false;
        }
    }

    private void init() {
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

        savedView = findViewById(R.id.save_view);
        picBg = findViewById(R.id.img_bg);
        picHolder = findViewById(R.id.pic_holder);
        avatar = findViewById(R.id.person_img);
        vipFlag = findViewById(R.id.iv_vip_badge);
        name = findViewById(R.id.person_name);
        learnContent = findViewById(R.id.tv_learn_content);
        learnDate = findViewById(R.id.tv_learn_date);
        learnTag = findViewById(R.id.tv_learn_tag);
        tvRingTime = findViewById(R.id.tv_ring_time);
        tvRingLabel = findViewById(R.id.tv_ring_label);
        tvThisTime = findViewById(R.id.tv_this_time);
        tvTodayCount = findViewById(R.id.tv_today_count);
        tvViewAll = findViewById(R.id.tv_view_all);
        tvCheer = findViewById(R.id.tv_cheer);
        bottomActions = findViewById(R.id.rl_bottom);

        shareMask = findViewById(R.id.share_mask);
        sharePanel = findViewById(R.id.ll_share);

        String roomName = getIntent().getStringExtra("roomName");
        if (roomName == null) {
            roomName = "";
        }
        int fallbackSec = getIntent().getIntExtra("fallbackSec", 0);
        sessionStartMillis = getIntent().getLongExtra("sessionStartMillis", 0L);
        // Without an end time the current time is used, so the cheer window ends one minute after
        // the screen opened.
        sessionEndMillis = getIntent().getLongExtra("sessionEndMillis", System.currentTimeMillis());
        // A start of 0 (extra absent) leaves both keys empty, which disables cheer counting.
        if (sessionStartMillis > 0) {
            // Cheers count from 5 s before the session start to 1 min after its end
            cheerStartKey = cheerFmt.format(new Date(sessionStartMillis - 5000));
            cheerEndKey = cheerFmt.format(new Date(sessionEndMillis + 60000));
        }

        // The displayed date uses the device's default time zone, unlike cheerFmt.
        SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        if (learnDate != null) {
            learnDate.setText(dateFmt.format(new Date()));
        }
        if (learnContent != null) {
            learnContent.setText(TextUtils.isEmpty(roomName)
                    ? "连麦学习"
                    : "在「" + roomName + "」连麦学习");
        }
        // Shows the session length from the passed seconds right away; renderFromServer later
        // replaces the ring and tag only if today's records come back non-empty.
        renderFallback(fallbackSec);

        getUserInfo();

        // The two requests start together after the delay; each updates different views, so their
        // order does not matter.
        handler.postDelayed(() -> {
            if (!isFinishing() && !isDestroyed()) {
                loadTodayFromServer();
                loadCheerCount();
            }
        }, REQUEST_DELAY_MS);

        findViewById(R.id.rl_plan).setOnClickListener(view -> finish());
        // The note button and the panel's record button both route the captured report into the
        // diary composer.
        findViewById(R.id.rl_note).setOnClickListener(view ->
                withReportBitmap(bitmap -> {
                    openLearnCirclePublish(bitmap);
                    return Unit.INSTANCE;
                }));

        findViewById(R.id.btn_share).setOnClickListener(view -> openSharePanel());
        if (shareMask != null) {
            shareMask.setOnClickListener(view -> closeSharePanel());
        }
        bindSharePanelActions();
        // The socket service is bound early so shareToChat finds an open socket by the time the
        // user taps it.
        ensureSocketBound();
    }

    /**
     * Puts the report in a "still counting" state: the ring and this-session text both show
     * formatSec(sec), today's count reads as pending and the view-all link is hidden.
     */
    private void renderFallback(int sec) {
        thisSessionText = formatSec(sec);
        if (tvRingTime != null) {
            tvRingTime.setText(thisSessionText);
        }
        if (tvRingLabel != null) {
            tvRingLabel.setText("本次连麦学习");
        }
        if (learnTag != null) {
            learnTag.setText("本次自习");
        }
        if (tvThisTime != null) {
            tvThisTime.setText(thisSessionText);
        }
        if (tvTodayCount != null) {
            tvTodayCount.setText("统计中");
        }
        if (tvViewAll != null) {
            tvViewAll.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header from the user's own homepage; a failed or non-zero-code response leaves the
     * defaults and the badge state untouched.
     */
    private void getUserInfo() {
        ApiClient.getInstance().createService(WestudyApi.class).getSelfHomepage().enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(@NotNull Call<PersonalInfoResponse> call, @NotNull Response<PersonalInfoResponse> response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                PersonalInfoResponse respData = response.body();
                if (respData != null && respData.getCode() == 0) {
                    PersonalInfo data = respData.getData();
                    if (data != null) {
                        // Glide loads are started only while the activity is still alive; the text
                        // and badge updates below run either way.
                        if (ActivityChecker.isAlive(StudyRoomDoneShareActivity.this)) {
                            Glide.with(StudyRoomDoneShareActivity.this).load(data.getAvatarUrl()).into(avatar);
                            String bgUrl = data.getBackgroundUrl();
                            // The background URL, when present, is loaded into both picBg and
                            // picHolder.
                            if (!TextUtils.isEmpty(bgUrl)) {
                                Glide.with(StudyRoomDoneShareActivity.this).load(bgUrl).into(picBg);
                                Glide.with(StudyRoomDoneShareActivity.this).load(bgUrl).into(picHolder);
                            }
                        }
                        if (name != null) {
                            name.setText(data.getName());
                        }
                        vipStatus = data.getVipStatus();
                        if (vipFlag != null) {
                            vipFlag.setVisibility(vipStatus == 1 ? View.VISIBLE : View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<PersonalInfoResponse> call, @NotNull Throwable t) {
            }
        });
    }

    /**
     * Requests today's study records using a date key in the device's default zone; any failure,
     * non-zero code or empty list keeps the fallback view.
     */
    private void loadTodayFromServer() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        ApiClient.getInstance().createService(WestudyApi.class).getLearnLife(today).enqueue(new Callback<LearnLifeResponse>() {
            @Override
            public void onResponse(@NotNull Call<LearnLifeResponse> call, @NotNull Response<LearnLifeResponse> response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                LearnLifeResponse body = response.body();
                List<LearnLifeBean> list = body != null && body.getCode() == 0 && body.getData() != null
                        ? body.getData()
                        : CollectionsKt.emptyList();
                if (list.isEmpty()) {
                    return;
                }
                renderFromServer(list);
            }

            @Override
            public void onFailure(@NotNull Call<LearnLifeResponse> call, @NotNull Throwable t) {
            }
        });
    }

    /**
     * Switches the ring from this session to today's totals: the count is the list size and
     * todayTotalMin is the sum of getStudyMinutes, with null counted as 0. For example, entries of
     * 40, null and 95 give todayCount 3 and todayTotalMin 135, shown as "2h15min".
     */
    private void renderFromServer(List<LearnLifeBean> list) {
        todayCount = list.size();
        int totalSec = 0;
        for (LearnLifeBean bean : list) {
            int minutes = bean.getStudyMinutes() == null ? 0 : bean.getStudyMinutes();
            totalSec += minutes;
        }
        todayTotalMin = totalSec;

        if (tvRingTime != null) {
            tvRingTime.setText(formatMin(todayTotalMin));
        }
        if (tvRingLabel != null) {
            tvRingLabel.setText("今日累计学习");
        }
        if (learnTag != null) {
            learnTag.setText("累计连麦学习：" + formatMin(todayTotalMin));
        }
        if (tvThisTime != null) {
            // This-session time is kept from renderFallback; only the ring shows the daily total.
            tvThisTime.setText(thisSessionText);
        }
        if (tvTodayCount != null) {
            tvTodayCount.setText(todayCount + " 次");
        }
        // The link to MyLearnLifeActivity appears only when there is more than one session today.
        if (todayCount > 1) {
            if (tvViewAll != null) {
                tvViewAll.setText("查看全部 " + todayCount + " 次 →");
            }
            if (tvViewAll != null) {
                tvViewAll.setVisibility(View.VISIBLE);
            }
            if (tvViewAll != null) {
                tvViewAll.setOnClickListener(view ->
                        startActivity(new Intent(StudyRoomDoneShareActivity.this, MyLearnLifeActivity.class)));
            }
        } else {
            if (tvViewAll != null) {
                tvViewAll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs a positive stored user id and both window keys; otherwise no request is made and the
     * cheer line keeps its layout state.
     */
    private void loadCheerCount() {
        long uid = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", 0);
        if (uid <= 0 || TextUtils.isEmpty(cheerStartKey) || TextUtils.isEmpty(cheerEndKey)) {
            return;
        }
        fetchCheerPage(1, uid, 0);
    }

    /**
     * Counts cheers page by page, carrying the running total in accumulated. Paging stops and the
     * total is rendered when the page limit is passed, a page is empty, the server marks the last
     * page, or a request fails. For example, 2 matches on page 1 and 1 on a last page 2 render 3.
     */
    private void fetchCheerPage(int page, long uid, int accumulated) {
        if (page > MAX_CHEER_PAGES || isFinishing() || isDestroyed()) {
            renderCheer(accumulated);
            return;
        }
        WsHttpApi.INSTANCE.getCheerHistory(page, uid, new WsHttpApi.Callback<CheerPageResponse>() {
            @Override
            public void onSuccess(@NotNull CheerPageResponse result) {
                // If the screen closed mid-request, nothing is rendered and paging stops here.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                List<CheerRecordInfo> content = result.getContent();
                if (content == null) {
                    content = CollectionsKt.emptyList();
                }
                if (content.isEmpty()) {
                    renderCheer(accumulated);
                    return;
                }
                int count = accumulated;
                for (CheerRecordInfo item : content) {
                    // A createTime such as "yyyy-MM-ddTHH:mm:ss.SSS" becomes "yyyy-MM-dd HH:mm:ss"
                    // after replacing the T and cutting to 19 characters, so it compares directly
                    // against the keys; null or shorter values are not counted.
                    String createdAt = item.getCreateTime() == null ? "" : item.getCreateTime();
                    createdAt = createdAt.replace('T', ' ');
                    if (createdAt.length() >= 19) {
                        createdAt = createdAt.substring(0, 19);
                        if (createdAt.compareTo(cheerStartKey) >= 0 && createdAt.compareTo(cheerEndKey) <= 0) {
                            count++;
                        }
                    }
                }
                if (result.getLast()) {
                    renderCheer(count);
                } else {
                    fetchCheerPage(page + 1, uid, count);
                }
            }

            @Override
            public void onError(@NotNull Throwable t) {
                renderCheer(accumulated);
            }
        });
    }

    /**
     * Posts to the UI thread so it can be called from any callback thread; zero or a negative
     * count hides the cheer line instead of showing "0".
     */
    private void renderCheer(int count) {
        runOnUiThread(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (count <= 0) {
                if (tvCheer != null) {
                    tvCheer.setVisibility(View.GONE);
                }
                return;
            }
            if (tvCheer != null) {
                tvCheer.setText("本次收到 " + count + " 个加油");
            }
            if (tvCheer != null) {
                tvCheer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The panel and mask replace the bottom action bar; closeSharePanel restores the reverse
     * visibility.
     */
    private void openSharePanel() {
        if (bottomActions != null) {
            bottomActions.setVisibility(View.GONE);
        }
        if (shareMask != null) {
            shareMask.setVisibility(View.VISIBLE);
        }
        if (sharePanel != null) {
            sharePanel.setVisibility(View.VISIBLE);
        }
    }

    private void closeSharePanel() {
        if (sharePanel != null) {
            sharePanel.setVisibility(View.GONE);
        }
        if (shareMask != null) {
            shareMask.setVisibility(View.GONE);
        }
        if (bottomActions != null) {
            bottomActions.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each panel action closes the panel first and then acts. The two chat targets share
     * shareToChat, which captures the report itself because it must check the socket first.
     */
    private void bindSharePanelActions() {
        findViewById(R.id.iv_back_panel).setOnClickListener(view -> closeSharePanel());

        findViewById(R.id.rl_save).setOnClickListener(view -> {
            closeSharePanel();
            withReportBitmap(bitmap -> {
                saveToGallery(bitmap);
                return Unit.INSTANCE;
            });
        });
        findViewById(R.id.rl_share_wx).setOnClickListener(view -> {
            closeSharePanel();
            withReportBitmap(bitmap -> {
                // The scene argument is passed straight to WeChatShare.shareImage: 1 for the chat
                // button and 2 for the moment button.
                shareToWechat(bitmap, 1);
                return Unit.INSTANCE;
            });
        });
        findViewById(R.id.rl_share_moment).setOnClickListener(view -> {
            closeSharePanel();
            withReportBitmap(bitmap -> {
                shareToWechat(bitmap, 2);
                return Unit.INSTANCE;
            });
        });
        findViewById(R.id.rl_share_record).setOnClickListener(view -> {
            closeSharePanel();
            withReportBitmap(bitmap -> {
                openLearnCirclePublish(bitmap);
                return Unit.INSTANCE;
            });
        });
        findViewById(R.id.rl_share_pyq).setOnClickListener(view -> {
            closeSharePanel();
            shareToChat();
        });
        findViewById(R.id.rl_share_groups).setOnClickListener(view -> {
            closeSharePanel();
            shareToChat();
        });
        findViewById(R.id.rl_share_more).setOnClickListener(view -> {
            closeSharePanel();
            withReportBitmap(bitmap -> {
                shareBySystem(bitmap);
                return Unit.INSTANCE;
            });
        });
    }

    /**
     * Captures synchronously on the calling thread and invokes the callback only with a non-null
     * bitmap; otherwise it shows a "not ready" toast.
     */
    private void withReportBitmap(Function1<? super Bitmap, Unit> callback) {
        Bitmap bitmap = captureBitmap();
        if (bitmap == null) {
            toast("简报还没准备好，稍后再试");
            return;
        }
        callback.invoke(bitmap);
    }

    /**
     * Returns null before layout, since the width or height is then 0, or if allocation or drawing
     * throws.
     */
    private Bitmap captureBitmap() {
        View view = savedView;
        if (view == null) {
            return null;
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The bitmap starts transparent, so white is painted first; otherwise transparent
            // areas would come out dark once the image is saved as JPEG.
            canvas.drawColor(android.graphics.Color.WHITE);
            view.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            Log.w(TAG, "capture report bitmap failed", e);
            return null;
        }
    }

    /**
     * A JPEG is still written first; its file name becomes the gallery title, while MediaStore
     * inserts the in-memory bitmap.
     */
    private void saveToGallery(Bitmap bitmap) {
        File file = writeToDisk(bitmap);
        if (file == null) {
            toast("保存失败：写入文件出错");
            return;
        }
        try {
            String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, file.getName(), "WeStudy 连麦学习简报");
            if (!TextUtils.isEmpty(url)) {
                // The scan broadcast is sent only when MediaStore returned a content URI string.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(url)));
            }
            toast("已保存到相册");
        } catch (Exception e) {
            Log.w(TAG, "insert gallery failed", e);
            toast("保存失败，请稍后重试");
        }
    }

    private void shareBySystem(Bitmap bitmap) {
        File file = writeToDisk(bitmap);
        if (file == null) {
            toast("分享失败：写入文件出错");
            return;
        }
        try {
            // getUriForFile throws if the authority or the file's directory is not configured for
            // the provider; that lands in the catch with a toast.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "分享学习简报"));
        } catch (Exception e) {
            Log.w(TAG, "share by system failed", e);
            toast("分享失败，可先保存图片再手动分享");
        }
    }

    void shareToWechat(Bitmap bitmap, int scene) {
        try {
            byte[] thumb = makeThumb(bitmap);
            WeChatShare.shareImage(this, bitmap, thumb, scene);
        } catch (Exception e) {
            Log.w(TAG, "share to wechat failed", e);
            toast("调起微信失败，可先保存图片再手动分享");
        }
    }

    /**
     * Shrinks the report to a 100x100 center crop and compresses it with decreasing quality: 90,
     * 75, 60, 45, then 30. At most five passes run, and the 30 result is returned even if it is
     * still over 32 KB.
     */
    private byte[] makeThumb(Bitmap source) {
        Bitmap thumb = ThumbnailUtils.extractThumbnail(source, 100, 100);
        int quality = 90;
        byte[] result;
        // Lower the JPEG quality until the thumbnail is at most 32 KB or quality reaches 30
        while (true) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, output);
            result = output.toByteArray();
            if (result.length <= 32 * 1024 || quality <= 30) {
                return result;
            }
            quality -= 15;
        }
    }

    /**
     * Prefills the diary composer with the saved image path and a summary line. With todayTotalMin
     * 135 and todayCount 3, the text reads "… 连麦学习 2h15min，完成 3 次自习"; before the server data
     * arrives, it uses thisSessionText and one session.
     */
    void openLearnCirclePublish(Bitmap bitmap) {
        File file = writeToDisk(bitmap);
        if (file == null) {
            toast("图片处理失败");
            return;
        }
        String duration = todayTotalMin > 0 ? formatMin(todayTotalMin) : thisSessionText;
        String times = todayCount > 0 ? ("完成 " + todayCount + " 次自习") : "完成 1 次自习";
        String content = new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(new Date())
                + " 连麦学习 " + duration + "，" + times
                + "\n一起来自习吧！";

        Intent intent = new Intent(this, PostLearnDiaryActivity.class);
        intent.putExtra("from_report_share", true);
        intent.putExtra("report_share_image", file.getAbsolutePath());
        intent.putExtra("report_share_content", content);
        intent.putExtra("report_share_topic_id", TOPIC_DAKA);
        intent.putExtra("report_share_topic_name", "学习打卡");
        startActivity(intent);
    }

    /**
     * Kept as a field so the same instance is passed to both bindService and unbindService.
     */
    private ServiceConnection socketConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // A binder of any other type leaves both references null, and shareToChat then
                // reports the connection as not ready.
                GlobalSocketService.JWebSocketClientBinder binder = service instanceof GlobalSocketService.JWebSocketClientBinder
                        ? (GlobalSocketService.JWebSocketClientBinder) service
                        : null;
                liveSocketService = binder == null ? null : binder.getService();
                liveMessageSocket = liveSocketService == null ? null : liveSocketService.liveMessageSocket;
            } catch (Exception e) {
                Log.w(TAG, "socket service bind parse failed", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // socketBound stays true here, so ensureSocketBound will not call bindService again
            // after a disconnect.
            liveMessageSocket = null;
            liveSocketService = null;
        }
    };

    private void ensureSocketBound() {
        if (socketBound) {
            return;
        }
        try {
            // BIND_AUTO_CREATE starts the service if it is not running; a false result leaves
            // socketBound false so a later call retries.
            socketBound = bindService(new Intent(this, GlobalSocketService.class), socketConnection, BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.w(TAG, "bind socket service failed", e);
        }
    }

    /**
     * Needs an open socket before doing any work. It re-reads the socket from the service in case
     * the bind completed after startup, then captures, saves, uploads and shows the invite dialog
     * with the returned image URL.
     */
    private void shareToChat() {
        if (liveMessageSocket == null) {
            liveMessageSocket = liveSocketService == null ? null : liveSocketService.liveMessageSocket;
        }
        if (liveMessageSocket == null || !liveMessageSocket.isOpen()) {
            ensureSocketBound();
            toast("连接未就绪，请稍后再试");
            return;
        }
        Bitmap bitmap = captureBitmap();
        if (bitmap == null) {
            toast("简报还没准备好，稍后再试");
            return;
        }
        File file = writeToDisk(bitmap);
        if (file == null) {
            toast("图片处理失败");
            return;
        }
        toast("正在准备…");
        uploadChatImage(file, s -> {
            // The callback may run synchronously from the catch in uploadChatImage, so the UI work
            // is posted and re-checks that the screen is still alive.
            runOnUiThread(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (TextUtils.isEmpty(s)) {
                    toast("图片上传失败，请稍后重试");
                } else {
                    showShareDialog(s);
                }
            });
            return Unit.INSTANCE;
        });
    }

    /**
     * Uploads the JPEG as a multipart "file" part named by the current millis. The callback always
     * receives either the URL from a zero-code response or null, whether the call fails, returns
     * an error code or throws while building.
     */
    private void uploadChatImage(File file, Function1<? super String, Unit> callback) {
        try {
            RequestBody fileBody = RequestBody.Companion.create(MediaType.Companion.get("image/jpg"), file);
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", System.currentTimeMillis() + ".jpg", fileBody)
                    .build();
            ApiClient.getInstance().createService(DiaryApi.class).uploadChatImage(requestBody)
                    .enqueue(new Callback<UploadAvatarResponse>() {
                        @Override
                        public void onResponse(@NotNull Call<UploadAvatarResponse> call,
                                               @NotNull Response<UploadAvatarResponse> response) {
                            UploadAvatarResponse body = response.body();
                            callback.invoke(body != null && body.getCode() == 0 ? body.getData() : null);
                        }

                        @Override
                        public void onFailure(@NotNull Call<UploadAvatarResponse> call, @NotNull Throwable t) {
                            callback.invoke(null);
                        }
                    });
        } catch (Exception e) {
            Log.w(TAG, "upload chat image failed", e);
            callback.invoke(null);
        }
    }

    private void showShareDialog(String imageUrl) {
        InviteShareDialog.InviteData data = new InviteShareDialog.InviteData();
        // The uploaded image URL travels to the dialog in the group-name field, alongside the open
        // socket.
        data.setGroupName(imageUrl);
        data.setSocket(liveMessageSocket);
        new InviteShareDialog(data).show(this);
    }

    /**
     * Writes a timestamped JPEG at quality 95 to the app's external pictures directory, or to
     * internal files when external storage is unavailable; returns null on any exception.
     */
    private File writeToDisk(Bitmap bitmap) {
        try {
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = getFilesDir();
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "westudy_study_report_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream output = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, output);
            output.flush();
            output.close();
            return file;
        } catch (Exception e) {
            Log.w(TAG, "write report bitmap failed", e);
            return null;
        }
    }

    /**
     * Posted to the UI thread so network and socket callbacks can call it directly.
     */
    private void toast(String msg) {
        runOnUiThread(() -> Toast.makeText(StudyRoomDoneShareActivity.this, msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * Converts seconds to the display form: 0 or less gives "0min", 1–59 gives "<1min", and 125
     * truncates to 2 minutes, giving "2min".
     */
    private String formatSec(int sec) {
        if (sec <= 0) {
            return "0min";
        }
        if (sec < 60) {
            return "<1min";
        }
        return formatMin(sec / 60);
    }

    /**
     * Minutes under 60 print as "Nmin"; from 60 up it splits into hours and remainder, so 60 gives
     * "1h0min" and 135 gives "2h15min".
     */
    private String formatMin(int totalMin) {
        if (totalMin <= 0) {
            return "0min";
        }
        if (totalMin < 60) {
            return totalMin + "min";
        }
        int h = totalMin / 60;
        int m = totalMin % 60;
        return h + "h" + m + "min";
    }
}

/*
 * Shows a study-time summary card after a session and lets the user save it or share it. init
 * binds the views and starts three independent Retrofit requests (profile, today's study result,
 * today's chart), whose callbacks write straight into the card. It also attaches click listeners
 * that each hold this activity. Saving renders captureView into one of two bitmaps, inserts it
 * into the media store on a worker thread, then posts message 33 or 34 to SaveResultHandler. That
 * handler opens the diary editor or runs the pending save notice and QQ/Qzone shares. The stored
 * picture paths double as "already saved" markers.
 */
package com.sy.westudy.learntime;

import app.api.LearnTimeApi;
import app.api.WestudyApi;
import app.api2.ActivityChecker;
import app.api2.ApiClient;
import app.api2.PermissionUtil;
import app.api2.QQShareUtils;
import app.api2.ScreenUtil;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.view.WindowCompat;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.activity.PostLearnDiaryActivity;
import com.sy.westudy.learntime.bean.LearnChartBean;
import com.sy.westudy.learntime.bean.LearnChartData;
import com.sy.westudy.learntime.bean.LearnChartResponse;
import com.sy.westudy.learntime.bean.LearnDoneData;
import com.sy.westudy.learntime.bean.LearnDoneResponse;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;

import app.api2.FeatureSwitch;

import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;

import com.jaeger.library.StatusBarUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearnTimeDoneShareActivity extends BaseActivity {

    public TextView dateView;
    public TextView totalTimeView;
    public PieChart pieChart;
    public View fullCardView;
    public View compactCardView;
    public View shareOptionsView;
    public View captureView;
    public ImageView avatarView;
    public ImageView vipIcon;
    public TextView nameView;
    public TextView studyInfoView;
    public TextView studyTimeView;
    public TextView studyDaysView;
    public ImageView blurredBackground;
    public TextView closeButton;
    /**
     * Set by loadLearnDone and read by shareToDiary, so it stays 0 until that response arrives.
     */
    public int studyMinutes;
    public int studyDays;
    /**
     * Taken from the profile response; only the value 1 shows the VIP icon.
     */
    public int vipStatus;
    /**
     * Shown just before each save thread starts and dismissed on the main thread, either by
     * SaveResultHandler or by the failure branch of the save methods.
     */
    public ProgressDialog progressDialog;
    /**
     * The three pending flags are set by click listeners before a share-image save.
     * SaveResultHandler reads them on message 34 and resets them to false; QQ is checked before
     * Qzone.
     */
    public boolean pendingSaveNotice;
    public boolean pendingQqShare;
    public boolean pendingQzoneShare;
    /**
     * File path of the saved card image. While it is empty the diary button saves first; once set,
     * the button opens the diary editor directly.
     */
    public String savedPicPath;
    /**
     * File path of the saved share image. The save button and the QQ listeners use its emptiness
     * to choose between saving and acting at once.
     */
    public String sharePicPath;
    public IUiListener shareListener;
    /**
     * Rendered from captureView on the first share-related click and reused afterwards, so it
     * keeps the view as it looked at that moment.
     */
    public Bitmap shareBitmap;
    /**
     * The card image used for the diary. Unlike shareBitmap, it is rendered again on each diary
     * click until a save succeeds.
     */
    public Bitmap cardBitmap;

    /**
     * Runs on a new worker thread started by checkPermissionAndSave or by
     * onRequestPermissionsResult.
     */
    public Runnable saveShareBitmapTask = new Runnable() {
        @Override
        public void run() {
            saveShareToAlbum();
        }
    };

    /**
     * Created while the activity is constructed on the main thread. A Handler with no looper
     * argument binds to the constructing thread, so its messages and posted runnables run on the
     * main thread.
     */
    public Handler messageHandler = new SaveResultHandler(this);
    public Runnable saveCardBitmapTask = new Runnable() {
        @Override
        public void run() {
            saveCardToAlbum();
        }
    };

    @Override
    public void setStatusBar() {
        // Lets content draw behind the system bars, so the full-screen background runs under the
        // transparent status and navigation bars.
        WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_learn_time_done_share;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void destroyViewAndThing() {

    }

    /**
     * Must run after the share layout is set, because every lookup here expects it. The three
     * network loads start only after their target views are bound, since their callbacks write
     * into those fields without checks.
     */
    public final void init() {
        View.OnClickListener closeClickListener = new CloseClickListener(this);
        findViewById(R.id.image_close).setOnClickListener(closeClickListener);
        dateView = findViewById(R.id.tv_share_date);
        // Today's date in the device's default locale and time zone, shown on the card header.
        String date = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
                .format(new Date());
        dateView.setText(date);
        totalTimeView = findViewById(R.id.tv_time_center);
        pieChart = findViewById(R.id.pie_chart);
        setupPieChart();
        fullCardView = findViewById(R.id.include_full_card);
        compactCardView = findViewById(R.id.include_small_card);
        shareOptionsView = findViewById(R.id.ll_bottom_share);
        captureView = findViewById(R.id.fl_share_content);
        avatarView = findViewById(R.id.image_self_head);
        vipIcon = findViewById(R.id.image_vip);
        nameView = findViewById(R.id.tv_name);
        studyInfoView = findViewById(R.id.tv_learn_info_name);
        studyTimeView = findViewById(R.id.tv_time);
        studyDaysView = findViewById(R.id.tv_study_days);
        blurredBackground = findViewById(R.id.iv_background_blur);
        ImageView backgroundView = findViewById(R.id.iv_background);
        closeButton = findViewById(R.id.tv_close_card);
        String bgUrl = getIntent().getStringExtra("bgUrl");
        // Without a background URL, both the sharp and the blurred backgrounds fall back to the
        // same flat grey.
        if(TextUtils.isEmpty(bgUrl)) {
            backgroundView.setBackgroundColor(Color.parseColor("#666666"));
            blurredBackground.setBackgroundColor(Color.parseColor("#666666"));
        } else {
            // Both loads are sized to the screen, so the image decodes at display size rather than
            // its full size.
            int width = ScreenUtil.getScreenWidth(LearnTimeDoneShareActivity.this);
            int height = ScreenUtil.getScreenHeight(LearnTimeDoneShareActivity.this);
            Glide.with(LearnTimeDoneShareActivity.this)
                    .load(bgUrl)
                    .override(width, height)
                    .into(backgroundView);
            Glide.with(LearnTimeDoneShareActivity.this)
                    .load(bgUrl)
                    .override(width, height)
                    .into(blurredBackground);
        }

        // Passed to QQShareUtils for both QQ and Qzone shares. The toasts use the application
        // instance rather than this activity.
        shareListener = new IUiListener() {
            @Override
            public void onError(UiError error) {
                Toast.makeText(MainApplication.getInstance(),"您未安装QQ应用，无法进行分享！",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(MainApplication.getInstance(),"分享取消",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete(Object response) {
                Toast.makeText(MainApplication.getInstance(),"分享成功",Toast.LENGTH_LONG).show();
            }
        };
        getUserInfo();
        loadLearnDone();
        // Using the same day for start and end requests today's chart only.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        loadLearnChart(currentDate, currentDate);
        TextView diaryButton = findViewById(R.id.tv_share_diary_first);
        diaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDiaryShareClick(v);
            }
        });
        // In minor mode the diary button is hidden and its listener is replaced with a no-op, so a
        // click that still reaches it does nothing.
        if (FeatureSwitch.isMinorModeEnabled()) {
            diaryButton.setVisibility(View.INVISIBLE);
            diaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doNothing(v);
                }
            });
        }
        // Each of these listeners keeps this activity and routes its click through AspectRuntime
        // before acting on the activity's public fields.
        findViewById(R.id.tv_shrink).setOnClickListener(new ShrinkViewClickListener(this));
        ((LinearLayout)findViewById(R.id.ll_save_image)).setOnClickListener(new SaveImageClickListener(this));
        ((LinearLayout)findViewById(R.id.ll_share_time_line)).setOnClickListener(new ShareTimelineClickListener(this));
        ((LinearLayout)findViewById(R.id.ll_share_wechat_session)).setOnClickListener(new ShareSessionClickListener(this));
        ((LinearLayout)findViewById(R.id.ll_share_qq)).setOnClickListener(new ShareQqClickListener(this));
        ((LinearLayout)findViewById(R.id.ll_share_qzone)).setOnClickListener(new ShareQzoneClickListener(this));
        ((LinearLayout)findViewById(R.id.ll_share_diary)).setOnClickListener(new NoOpClickListener(this));
        findViewById(R.id.iv_complete_expand).setOnClickListener(new RestoreViewClickListener(this));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick(v);
            }
        });
    }

    public static void doNothing(View view) {
    }

    /**
     * With no saved card path, the diary share happens in two steps. First the card is captured
     * and saved; then SaveResultHandler calls shareToDiary on message 33 once savedPicPath is set.
     * If permission must be asked first, the flow resumes in onRequestPermissionsResult. With a
     * saved path, the editor opens immediately.
     */
    private void onDiaryShareClick(View view) {
        if (cardBitmap == null) {
            captureCardBitmap(captureView);
        }
        if (TextUtils.isEmpty(savedPicPath)) {
            captureCardBitmap(captureView);
            // false selects cardBitmap, saveCardBitmapTask and request code 33.
            checkPermissionAndSave(false);
        } else {
            shareToDiary();
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Builds the diary text from today's month and day, the study name on the card and
     * studyMinutes, then opens PostLearnDiaryActivity with the saved card path. Example: 125
     * minutes gives hours 2 and minutes 5, so the text ends "2小时5分钟". Example: 45 minutes gives
     * hours 0, so only "45分钟" is appended.
     */
    public final void shareToDiary() {
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日", Locale.getDefault());
        String monthDay = format.format(new Date(System.currentTimeMillis()));
        String studyInfo = studyInfoView.getText().toString();
        int totalMinutes = studyMinutes;
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;

        StringBuilder builder = new StringBuilder();
        builder.append(monthDay);
        // The default label "学习计时" gets a short "学习：" prefix. Any other label follows a "学习动态"
        // heading on its own line, with a space before the time.
        if ("学习计时".equals(studyInfo)) {
            builder.append("学习：");
        } else {
            builder.append("学习动态\n");
            builder.append(studyInfo);
            builder.append(" ");
        }
        if (hours == 0) {
            builder.append(minutes);
            builder.append("分钟");
        } else {
            builder.append(hours);
            builder.append("小时");
            builder.append(minutes);
            builder.append("分钟");
        }

        Intent intent = new Intent(this, PostLearnDiaryActivity.class);
        intent.putExtra("from_report_share", true);
        intent.putExtra("isFromTime", true);
        intent.putExtra("report_share_image", savedPicPath);
        intent.putExtra("report_share_content", builder.toString());
        this.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 33 and 34 are the request codes sent by checkPermissionAndSave. A grant restarts the
        // same save the request was made for, with its progress dialog. A denial or an empty
        // result does nothing further.
        if (requestCode == 33) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    progressDialog = ProgressDialog.show(this, "保存图片", "图片正在保存中，请稍等...", true);
                    new Thread(saveCardBitmapTask).start();
                }
            }
        } else if (requestCode == 34) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    progressDialog = ProgressDialog.show(this, "保存图片", "图片正在保存中，请稍等...", true);
                    new Thread(saveShareBitmapTask).start();
                }
            }
        }
    }

    /**
     * Draws the view at its current laid-out size onto a white background, so transparent areas
     * come out white in the saved JPEG. A view with zero width or height makes createBitmap throw.
     */
    public final void captureShareBitmap (View view) {
        shareBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shareBitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
    }

    /**
     * Same rendering as captureShareBitmap but into cardBitmap, which feeds the diary path.
     */
    public final void captureCardBitmap (View view) {
        cardBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cardBitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
    }

    /**
     * An empty body, a non-zero code, null data or a network failure leaves the total text and the
     * chart unchanged. Example: a total of 135 becomes "2h15min" (135/60 = 2, 135%60 = 15), and 45
     * becomes "45min". The pie is drawn only for a non-empty list; otherwise the chart keeps its
     * no-data text.
     */
    public final void loadLearnChart(final String startDate, final String endDate) {
        ApiClient.getInstance()
                .createService(LearnTimeApi.class)
                .getChartReferenceContent(startDate, endDate)
                .enqueue(new Callback<LearnChartResponse>() {
                    @Override
                    public void onResponse(Call<LearnChartResponse> call, Response<LearnChartResponse> httpResponse) {
                        LearnChartResponse responseBody = httpResponse.body();
                        if (responseBody == null || responseBody.getCode() != 0) {
                            return;
                        }
                        LearnChartData data = responseBody.getData();
                        if (data == null) {
                            return;
                        }
                        int total = data.getTotal();
                        String totalText;
                        if (total >= 60) {
                            int hours = total / 60;
                            int minutes = total % 60;
                            totalText = new StringBuilder()
                                    .append(hours).append("h")
                                    .append(minutes).append("min")
                                    .toString();
                        } else {
                            totalText = total + "min";
                        }
                        totalTimeView.setText("累计专注时长：" + totalText);
                        List<LearnChartBean> charts = data.getList();
                        if (charts != null && charts.size() > 0) {
                            renderPie(charts, total);
                        }
                    }

                    @Override
                    public void onFailure(Call<LearnChartResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * On success, fills the study time, study name and day count, enlarging the numbers with 25dp
     * spans. Every other outcome of onResponse falls through to the error toast below. A network
     * failure shows its own fixed toast instead.
     */
    public final void loadLearnDone() {
        ApiClient.getInstance()
                .createService(LearnTimeApi.class)
                .getLearnStudyInfo()
                .enqueue(new Callback<LearnDoneResponse>() {
                    @Override
                    public void onResponse(Call<LearnDoneResponse> call, Response<LearnDoneResponse> httpResponse) {
                        LearnDoneResponse responseBody = httpResponse.body();
                        if (responseBody != null && responseBody.getCode() == 0) {
                            LearnDoneData data = responseBody.getData();
                            if (data != null) {
                                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(25, true);
                                studyMinutes = data.getStudyMinutes();
                                SpannableString studyTimeText;
                                if (studyMinutes >= 60) {
                                    int hours = studyMinutes / 60;
                                    int minutes = studyMinutes % 60;
                                    StringBuilder builder = new StringBuilder()
                                            .append(hours).append("h")
                                            .append(minutes).append("min");
                                    String rawText = builder.toString();
                                    studyTimeText = new SpannableString(rawText);
                                    // The spans start at 0 for the hours digit and at 2, just past
                                    // "h", for the minutes. Example: 125 gives "2h5min", with "2"
                                    // and "5" enlarged.
                                    studyTimeText.setSpan(new AbsoluteSizeSpan(25, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    studyTimeText.setSpan(new AbsoluteSizeSpan(25, true), 2, String.valueOf(minutes).length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                                } else {
                                    String rawText = studyMinutes + "min";
                                    studyTimeText = new SpannableString(rawText);
                                    // Enlarges only the digits. Example: 45 gives "45min" with the
                                    // span covering indexes 0 to 2.
                                    studyTimeText.setSpan(sizeSpan, 0, String.valueOf(studyMinutes).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                }
                                studyTimeView.setText(studyTimeText);
                                studyInfoView.setText(data.getStudyInfoName());
                                studyDays = data.getStudyDays();
                                SpannableString daysText = new SpannableString(studyDays + "天");
                                daysText.setSpan(sizeSpan, 0, String.valueOf(studyDays).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                studyDaysView.setText(daysText);
                                return;
                            }
                        }
                        // Reached for an empty body, a non-zero code or null data. The toast shows
                        // the server message, an empty string when there is no body, or the fixed
                        // fallback when the message is null.
                        String errorMessage = responseBody != null ? responseBody.getMessage() : "";
                        if (errorMessage == null) {
                            errorMessage = "计时状态获取失败";
                        }
                        Toast.makeText(LearnTimeDoneShareActivity.this.getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(Call<LearnDoneResponse> call, Throwable t) {
                        Toast.makeText(LearnTimeDoneShareActivity.this.getApplicationContext(), "获取学习信息失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Runs on a worker thread. Inserts cardBitmap into the media store under a random UUID name,
     * resolves the returned content URI to a file path and stores it in savedPicPath. It then asks
     * the media scanner to index that file and sends message 33 to the main-thread handler. A null
     * insert result only dismisses the dialog, so savedPicPath stays empty and the next click
     * tries again.
     */
    public final void saveCardToAlbum () {
        if (cardBitmap != null) {
            UUID uuid = UUID.randomUUID();
            String imageUrl = MediaStore.Images.Media.insertImage(getContentResolver(), cardBitmap, uuid.toString() + ".jpg", null);
            if (imageUrl == null) {
                // The dialog belongs to the main thread, so the dismissal is posted through the
                // handler rather than made here.
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
                return;
            }
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.parse(imageUrl);
            String picPath = getImagePathFromUri(uri, this);
            // Written before message 33 is sent, so shareToDiary sees the path when the handler
            // runs it.
            savedPicPath = picPath;
            File file = new File(savedPicPath);
            Uri contentUri = Uri.fromFile(file);
            intent.setData(contentUri);
            sendBroadcast(intent);
            Message message = messageHandler.obtainMessage();
            message.what = 33;
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Same steps as saveCardToAlbum, but for shareBitmap: it stores the path in sharePicPath and
     * sends message 34, which SaveResultHandler uses to run the pending notice and share flags.
     */
    public final void saveShareToAlbum () {
        if (shareBitmap != null) {
            UUID uuid = UUID.randomUUID();
            String imageUrl = MediaStore.Images.Media.insertImage(getContentResolver(), shareBitmap, uuid.toString() + ".jpg", null);
            if (imageUrl == null) {
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
                return;
            }
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.parse(imageUrl);
            String picPath = getImagePathFromUri(uri, this);
            sharePicPath = picPath;
            File file = new File(sharePicPath);
            Uri contentUri = Uri.fromFile(file);
            intent.setData(contentUri);
            sendBroadcast(intent);
            Message message = messageHandler.obtainMessage();
            message.what = 34;
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Queries the media row for the URI, reads the DATA column of its first row as the file path,
     * and closes the cursor before returning.
     */
    public final String getImagePathFromUri(Uri uri, Context context) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(columnIndex);
        cursor.close();
        return path;
    }

    /**
     * Configures a donut chart: values as percentages, a white hole at 47% radius, no description
     * or centre text, and tap highlighting. Called from init before any data arrives, so the
     * no-data text shows until renderPie sets data.
     */
    public final void setupPieChart() {
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(0);
        pieChart.setHoleRadius(47f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setDrawCenterText(false);
        pieChart.setRotationAngle(0f);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.setEntryLabelColor(Color.parseColor("#666666"));
        pieChart.setEntryLabelTextSize(9f);
        pieChart.setNoDataText("没有学习数据！");
    }

    /**
     * withLogo true saves the share image (task and request code 34); false saves the card image
     * (33). With write permission, the save starts at once on a new thread behind a progress
     * dialog. Otherwise permission is requested and onRequestPermissionsResult restarts the same
     * save on a grant. Callers capture the matching bitmap first, because both save tasks skip a
     * null bitmap.
     */
    public final void checkPermissionAndSave(boolean withLogo) {
        if (PermissionUtil.hasWritePermission(this)) {
            progressDialog = ProgressDialog.show(this, "保存图片", "图片正在保存中，请稍等...", true);
            new Thread(withLogo ? saveShareBitmapTask : saveCardBitmapTask).start();
        } else {
            int requestCode = withLogo ? 34 : 33;
            ActivityCompat.requestPermissions(this, PermissionUtil.writePermissions(), requestCode);
        }

    }

    // 33: the card image was saved for the diary; 34: the share image was saved.
    public static class SaveResultHandler extends Handler {

        /**
         * Held weakly, so a queued message does not keep a finished activity reachable.
         */
        public WeakReference<LearnTimeDoneShareActivity> activityRef;

        public SaveResultHandler(LearnTimeDoneShareActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Runs on the main thread after a save succeeds. Message 33 closes the dialog and opens
         * the diary editor. Message 34 serves flows that share one saved image: the save button's
         * toast, then the QQ share or, if that flag is unset, the Qzone share. Each flag is
         * cleared before its action, so a later save does not repeat it.
         */
        @Override
        public void handleMessage(Message msg) {
            LearnTimeDoneShareActivity activity = activityRef.get();
            switch (msg.what) {
                case 33:
                    activity.progressDialog.dismiss();
                    activity.shareToDiary();
                    break;
                case 34:
                    activity.progressDialog.dismiss();
                    if (activity.pendingSaveNotice) {
                        Toast.makeText(MainApplication.getInstance(), "已保存到系统相册", Toast.LENGTH_SHORT).show();
                        activity.pendingSaveNotice = false;
                    }
                    if (activity.pendingQqShare) {
                        activity.pendingQqShare = false;
                        // Uses the sharePicPath that saveShareToAlbum stored just before sending
                        // this message.
                        QQShareUtils.shareLocalImage(activity, activity.sharePicPath, activity.shareListener);
                    } else if (activity.pendingQzoneShare) {
                        activity.pendingQzoneShare = false;
                        QQShareUtils.shareImage(activity, activity.sharePicPath, activity.shareListener);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills the avatar, name and VIP icon from the profile. The avatar load is skipped when
     * ActivityChecker reports the activity is no longer alive, since Glide.with rejects a
     * destroyed activity. An error response or a network failure leaves the layout's defaults in
     * place.
     */
    public final void getUserInfo() {
        ApiClient.getInstance()
                .createService(WestudyApi.class)
                .getSelfHomepage()
                .enqueue(new Callback<PersonalInfoResponse>() {
                    @Override
                    public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> httpResponse) {
                        PersonalInfoResponse responseBody =  httpResponse.body();
                        if (null == responseBody || responseBody.getCode() != 0) {
                            return;
                        }
                        PersonalInfo personalInfo = responseBody.getData();
                        if (ActivityChecker.isAlive(LearnTimeDoneShareActivity.this)) {
                            Glide.with(LearnTimeDoneShareActivity.this)
                                    .load(personalInfo.getAvatarUrl())
                                    .into(LearnTimeDoneShareActivity.this.avatarView);
                        }

                        LearnTimeDoneShareActivity.this.nameView.setText(personalInfo.getName());
                        vipStatus = personalInfo.getVipStatus();
                        vipIcon.setVisibility(vipStatus == 1
                                ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * Each slice's value is its minutes as a fraction of total, labelled with its x coordinate and
     * minutes. Example: 30 of 120 minutes gives 0.25, which the chart shows as 25% because percent
     * values are on. Value text is hidden; only the outside labels with leader lines are drawn.
     */
    public final void renderPie(List<LearnChartBean> charts, int total) {
        ArrayList<PieEntry> entries = new ArrayList<>();

        for (LearnChartBean it: charts) {
            entries.add (
                    new PieEntry(
                            (float)it.getStudyMinutes() / (float)total,
                            it.getX_coordinate() + ":" + it.getStudyMinutes() + "min"
                    )
            );
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);

        // 颜色
        ArrayList<Integer> colors = new ArrayList<>();
        int color1 = Color.parseColor("#5387F7");
        int color2 = Color.parseColor("#44C0A8");
        int color3 = Color.parseColor("#F99F67");
        colors.add(color1);
        colors.add(color2);
        colors.add(color3);

        for (int c: ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        for (int c: ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c: ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c: ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c: ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        Log.e("ssssssssss", colors.size()+"");

        dataSet.setColors(colors);

        // Leader-line geometry for the labels placed outside the slices: where the line leaves the
        // slice and the lengths of its two segments.
        dataSet.setValueLinePart1OffsetPercentage(50f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.2f);
        dataSet.setValueLineColor(Color.parseColor("#CCCCCC"));
        dataSet.setValueLineWidth(1f);

        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setDrawValues(false);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);

        pieChart.setData(data);
        // Clears any highlight left from earlier data before the redraw.
        pieChart.highlightValues(null);
        pieChart.invalidate();

        // Hidden because the slice labels already name each entry.
        pieChart.getLegend().setEnabled(false);
    }

}

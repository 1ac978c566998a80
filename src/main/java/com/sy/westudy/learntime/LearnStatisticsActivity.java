/*
 * Loads five ranges of focus minutes when the screen is set up, keeps each range in its own list,
 * and redraws only the tab on screen. initViewsAndEvents wires the views and the listener classes,
 * then fires five requests, and each reply fills its list and calls showCurrentTab if its tab is
 * selected. showCurrentTab hides all four chart views and picks one by tab and toggle flag. The
 * static accessors let the separate click listener classes read and change the toggle flags, data
 * lists and share state held here. createShareImage and saveRecord share shareBitmap, which
 * destroyViewAndThing recycles.
 */
package com.sy.westudy.learntime;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.learntime.bean.LearnChartBean;
import com.sy.westudy.learntime.bean.LearnChartData;
import com.sy.westudy.learntime.bean.LearnChartResponse;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.api.LearnTimeApi;
import app.api2.ApiClient;
import app.api2.QQShareUtils;
import app.diary.ui.TabItem;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 学习统计: the focus minutes of today, this week, this month, this year and all time, as charts.
 * Free users see pie charts; VIP users may switch each tab to its bar or line chart
 * (ToggleChartClickListener). The share panel captures the charts as an image to save or share.
 * Started from MyFragment, LiveFragment and the timer screen with the "isVip" extra.
 */
public class LearnStatisticsActivity extends BaseActivity {
    private static final String TAG = "LearnStatistics";

    private CommonTabLayout tabLayout;
    private TextView totalView;
    private PieChart pieChartView;
    private PieChart weekPieChartView;
    private LinearLayout barChartView;
    private LinearLayout lineChartView;
    private View shareContentView;
    private View shareOverlay;
    private View sharePanel;
    private ImageView shareImageView;

    /**
     * Per-tab chart toggles, all false at start so every tab opens on its pie chart. Day and week
     * switch to bar rows; month, year and total switch to line rows.
     */
    private boolean dayBarChart;
    private boolean weekBarChart;
    private boolean monthLineChart;
    private boolean yearLineChart;
    private boolean totalLineChart;

    /**
     * Filled by load, with the whole contents replaced on each good reply. Until then the lists
     * are empty, so the total reads 0 minutes.
     */
    private List<LearnChartBean> dayData = new ArrayList<>();
    private List<LearnChartBean> weekData = new ArrayList<>();
    private List<LearnChartBean> monthData = new ArrayList<>();
    private List<LearnChartBean> yearData = new ArrayList<>();
    private List<LearnChartBean> totalData = new ArrayList<>();
    /**
     * Null until loadWeekPieData succeeds. While it stays null, each showing of the week pie sends
     * another request.
     */
    private List<LearnChartBean> weekPieData;

    /**
     * Last captured share image. createShareImage frees and replaces it, and destroyViewAndThing
     * frees it when the screen goes away.
     */
    private Bitmap shareBitmap;
    private String shareImagePath;
    /**
     * Set through setPendingImageShare and setPendingLocalImageShare. createShareImage clears them
     * and starts the matching QQ share once the image file is written.
     */
    private boolean pendingImageShare;
    private boolean pendingLocalImageShare;
    /**
     * Content address of the last gallery save; it stays null until saveRecord succeeds.
     */
    private String savedRecordId;
    private boolean recordSaved;
    private IUiListener shareListener;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_learn_statistics;
    }

    @Override
    public void initViewsAndEvents() {
        // Defaults to false, so a launch without the extra treats the user as not VIP.
        Boolean isVip = getIntent().getBooleanExtra("isVip", false);
        tabLayout = findViewById(R.id.statistics_tab);
        totalView = findViewById(R.id.tv_statistics_total);
        pieChartView = findViewById(R.id.pie_chart);
        weekPieChartView = findViewById(R.id.week_pie_chart);
        barChartView = findViewById(R.id.bar_chart);
        lineChartView = findViewById(R.id.line_chart);
        shareContentView = findViewById(R.id.ll_statistics_content);
        shareOverlay = findViewById(R.id.share_overlay);
        sharePanel = findViewById(R.id.share_panel);
        shareImageView = findViewById(R.id.iv_share_image);

        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        // Tab positions 0 to 4 follow this order: day, week, month, year, total. load and
        // showCurrentTab depend on it.
        for (String title : new String[]{"日", "周", "月", "年", "总"}) {
            tabs.add(new TabItem(title, 0, 0));
        }
        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // position is ignored; showCurrentTab reads the selected tab from the layout
                // itself.
                showCurrentTab();
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // One listener serves every QQ share from this screen. Any share error is reported as QQ
        // not being installed.
        shareListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                Toast.makeText(MainApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(UiError error) {
                Toast.makeText(MainApplication.getInstance(), "您未安装QQ应用，无法进行分享！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(MainApplication.getInstance(), "分享取消", Toast.LENGTH_LONG).show();
            }
        };

        // Each button gets its own listener class holding this activity. They reach its private
        // state through the static accessors below.
        findViewById(R.id.iv_back).setOnClickListener(new CloseActivityClickListener(this));
        findViewById(R.id.iv_switch_chart).setOnClickListener(new ToggleChartClickListener(this, isVip));
        findViewById(R.id.iv_share).setOnClickListener(new ShowLoadingClickListener(this));
        shareOverlay.setOnClickListener(new ClearChartClickListener(this));
        // A listener makes the panel clickable, so taps on it are consumed there instead of
        // reaching the overlay behind it.
        sharePanel.setOnClickListener(new NoOpClickListener(this));
        findViewById(R.id.ll_share_time_line).setOnClickListener(new ExportChartTypeOneClickListener(this));
        findViewById(R.id.ll_share_wechat_session).setOnClickListener(new ExportChartTypeTwoClickListener(this));
        findViewById(R.id.ll_share_qq).setOnClickListener(new OpenLinkClickListener(this));
        findViewById(R.id.ll_share_qzone).setOnClickListener(new ReportLinkClickListener(this));
        findViewById(R.id.ll_save_image).setOnClickListener(new LearnStatisticsClickListener(this));

        // Every range ends today. The week starts six days back, so it covers seven days counting
        // today.
        String today = day(Calendar.getInstance());
        Calendar week = Calendar.getInstance();
        week.add(Calendar.DAY_OF_YEAR, -6);
        Calendar month = Calendar.getInstance();
        // Month and year start on their first day. The total range starts at a fixed early date so
        // that it covers all records.
        month.set(Calendar.DAY_OF_MONTH, 1);
        Calendar year = Calendar.getInstance();
        year.set(Calendar.DAY_OF_YEAR, 1);
        LearnTimeApi api = ApiClient.getInstance().createService(LearnTimeApi.class);
        // The five requests run at once and may return in any order; each writes only its own
        // list. Only the day tab uses getChartReferenceContent, the same call as the week pie,
        // while the other four use getChartReferenceDate.
        load(api.getChartReferenceContent(today, today), dayData, 0);
        load(api.getChartReferenceDate(day(week), today), weekData, 1);
        load(api.getChartReferenceDate(day(month), today), monthData, 2);
        load(api.getChartReferenceDate(day(year), today), yearData, 3);
        load(api.getChartReferenceDate("2000-01-01", today), totalData, 4);
    }

    @Override
    public void destroyViewAndThing() {
        // Frees the share image's pixels and clears the field, so no later code sees a recycled
        // bitmap through it.
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    private static String day(Calendar calendar) {
        // Formats with the device's default locale, which also decides the digits written.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    /** Fills target with the reply's rows and redraws when the tab is the one on screen. */
    private void load(Call<LearnChartResponse> call, List<LearnChartBean> target, int tab) {
        call.enqueue(new Callback<LearnChartResponse>() {
            @Override
            public void onResponse(Call<LearnChartResponse> call, Response<LearnChartResponse> response) {
                // A null body, a nonzero code, a missing list or a finishing screen all leave the
                // list as it was, so the earlier data stays shown.
                LearnChartResponse body = response.body();
                LearnChartData data = body != null && body.getCode() == 0 ? body.getData() : null;
                if (data == null || data.getList() == null || isFinishing()) {
                    return;
                }
                // clear and addAll keep the same list object, which getDayData and the other
                // getters hand out.
                target.clear();
                target.addAll(data.getList());
                // Only the selected tab redraws. The other tabs show the new data the next time
                // they are selected.
                if (tabLayout.getCurrentTab() == tab) {
                    showCurrentTab();
                }
            }

            @Override
            public void onFailure(Call<LearnChartResponse> call, Throwable t) {
                // A failure is only logged. The list keeps its old contents, which stay empty if
                // no reply had arrived yet.
                Log.e(TAG, "load chart: " + t);
            }
        });
    }

    /** Shows the current tab's data in the chart type its flag selects. */
    private void showCurrentTab() {
        int tab = tabLayout.getCurrentTab();
        // Any tab other than 0 to 3 falls through to totalData.
        List<LearnChartBean> data = tab == 0 ? dayData : tab == 1 ? weekData : tab == 2 ? monthData : tab == 3 ? yearData : totalData;
        // Example: rows of 30, 0 and 45 minutes add up to 75, shown as 专注 75 分钟.
        int minutes = 0;
        for (LearnChartBean bean : data) {
            minutes += bean.getStudyMinutes();
        }
        totalView.setText("专注 " + minutes + " 分钟");
        boolean alternative = tab == 0 ? dayBarChart : tab == 1 ? weekBarChart : tab == 2 ? monthLineChart : tab == 3 ? yearLineChart : totalLineChart;
        // All four views are hidden first, so exactly one is visible after the branch below.
        pieChartView.setVisibility(View.GONE);
        weekPieChartView.setVisibility(View.GONE);
        barChartView.setVisibility(View.GONE);
        lineChartView.setVisibility(View.GONE);
        // Tabs 0 and 1 toggle to bar rows and tabs 2 to 4 to line rows. type is the tab plus one,
        // except for the total tab, which passes -1; month (tab 2), for example, passes 3.
        if (tab <= 1 && alternative) {
            showBarChart(this, data);
            barChartView.setVisibility(View.VISIBLE);
        } else if (alternative) {
            showLineChart(this, data, tab == 4 ? -1 : tab + 1);
            lineChartView.setVisibility(View.VISIBLE);
        } else if (tab == 1) {
            if (weekPieData == null) {
                loadWeekPieData(this);
            } else {
                showWeekPieChart(this, weekPieData);
            }
            // Made visible before any reply arrives, so the chart shows its empty state until
            // loadWeekPieData fills it.
            weekPieChartView.setVisibility(View.VISIBLE);
        } else {
            showPieChart(this, data, tab == 4 ? -1 : tab + 1);
            pieChartView.setVisibility(View.VISIBLE);
        }
    }

    /** The week's minutes by study content, for the week tab's pie chart. */
    public static void loadWeekPieData(LearnStatisticsActivity activity) {
        // Same seven-day window as the week tab, but computed again when this is called.
        Calendar week = Calendar.getInstance();
        week.add(Calendar.DAY_OF_YEAR, -6);
        ApiClient.getInstance().createService(LearnTimeApi.class)
                .getChartReferenceContent(day(week), day(Calendar.getInstance()))
                .enqueue(new Callback<LearnChartResponse>() {
                    @Override
                    public void onResponse(Call<LearnChartResponse> call, Response<LearnChartResponse> response) {
                        LearnChartResponse body = response.body();
                        // Any bad reply leaves weekPieData null, so the next showing of the week
                        // pie asks again.
                        if (body == null || body.getCode() != 0 || body.getData() == null || body.getData().getList() == null) {
                            return;
                        }
                        // Stored as a new list, and a non-null value means loaded. The chart is
                        // drawn even if another tab is on screen now, because the week pie view
                        // stays hidden until its tab is shown.
                        activity.weekPieData = new ArrayList<>(body.getData().getList());
                        showWeekPieChart(activity, activity.weekPieData);
                    }

                    @Override
                    public void onFailure(Call<LearnChartResponse> call, Throwable t) {
                        Log.e(TAG, "load week pie: " + t);
                    }
                });
    }

    public static void showPieChart(LearnStatisticsActivity activity, List<LearnChartBean> data, int type) {
        fillPie(activity.pieChartView, data);
    }

    public static void showWeekPieChart(LearnStatisticsActivity activity, List<LearnChartBean> data) {
        fillPie(activity.weekPieChartView, data);
    }

    /** Slices of minutes per x coordinate, labelled "x:Nmin", as on the done-share card. */
    private static void fillPie(PieChart chart, List<LearnChartBean> data) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        for (LearnChartBean bean : data) {
            // Rows with zero or fewer minutes are left out, so a range with no study gives no
            // slices.
            if (bean.getStudyMinutes() > 0) {
                // An x coordinate of A with 25 minutes gives the label A:25min.
                entries.add(new PieEntry(bean.getStudyMinutes(), bean.getX_coordinate() + ":" + bean.getStudyMinutes() + "min"));
            }
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        ArrayList<Integer> colors = new ArrayList<>();
        // Pastel colours come first, then joyful ones. The chart cycles through the list when
        // there are more slices than colours.
        for (int c : ColorTemplate.PASTEL_COLORS) {
            colors.add(c);
        }
        for (int c : ColorTemplate.JOYFUL_COLORS) {
            colors.add(c);
        }
        dataSet.setColors(colors);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        // Values are not drawn because each slice label already carries its minutes.
        dataSet.setDrawValues(false);
        chart.setNoDataText("暂无专注记录");
        // With no entries the data is set to null, so the chart draws its no-data text instead of
        // an empty pie.
        chart.setData(entries.isEmpty() ? null : new PieData(dataSet));
        chart.getLegend().setEnabled(false);
        chart.invalidate();
    }

    public static void showBarChart(LearnStatisticsActivity activity, List<LearnChartBean> data) {
        fillRows(activity, activity.barChartView, data, "▇");
    }

    public static void showLineChart(LearnStatisticsActivity activity, List<LearnChartBean> data, int type) {
        fillRows(activity, activity.lineChartView, data, "•");
    }

    /** One row per x coordinate: its label, a bar of marks in proportion to the minutes, the minutes. */
    private static void fillRows(LearnStatisticsActivity activity, LinearLayout chart, List<LearnChartBean> data, String mark) {
        // Old rows are removed first, because each redraw rebuilds the whole list of rows.
        chart.removeAllViews();
        // max starts at 1, so the division below never divides by zero when every row has 0
        // minutes.
        int max = 1;
        for (LearnChartBean bean : data) {
            max = Math.max(max, bean.getStudyMinutes());
        }
        for (LearnChartBean bean : data) {
            TextView row = new TextView(activity);
            // The longest bar has 20 marks. With a max of 60, 45 minutes gives round(15.0) = 15
            // marks and 1 minute gives round(0.33) = 0 marks.
            int marks = Math.round(20f * bean.getStudyMinutes() / max);
            StringBuilder bar = new StringBuilder();
            for (int i = 0; i < marks; i++) {
                bar.append(mark);
            }
            row.setText(bean.getX_coordinate() + "  " + bar + "  " + bean.getStudyMinutes() + "分钟");
            row.setTextColor(Color.parseColor("#333333"));
            chart.addView(row);
        }
    }

    /**
     * Draws the charts into the share image, writes it to the cache folder and shows it in the
     * share panel; a QQ or Qzone share that waited for the image goes on.
     */
    public static void createShareImage(LearnStatisticsActivity activity) {
        View content = activity.shareContentView;
        // Math.max keeps the bitmap at least 1x1, because createBitmap rejects a zero size, as
        // happens before layout; such a capture is blank.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, content.getWidth()), Math.max(1, content.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painted white first, because JPEG keeps no transparency and see-through areas would
        // otherwise come out dark.
        canvas.drawColor(Color.WHITE);
        content.draw(canvas);
        // The previous capture is freed before the field points to the new one.
        if (activity.shareBitmap != null) {
            activity.shareBitmap.recycle();
        }
        activity.shareBitmap = bitmap;
        activity.shareImageView.setImageBitmap(bitmap);
        // A fixed file name, so each capture overwrites the last one in the cache folder.
        File file = new File(activity.getCacheDir(), "learn_statistics_share.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            activity.shareImagePath = file.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "createShareImage: " + e);
            // On a write failure, shareImagePath keeps any earlier value and the pending flags
            // stay set for the next capture.
            return;
        }
        // Each flag is cleared before its share starts, so a later capture does not share again.
        if (activity.pendingImageShare) {
            activity.pendingImageShare = false;
            QQShareUtils.shareImage(activity, activity.shareImagePath, activity.shareListener);
        }
        if (activity.pendingLocalImageShare) {
            activity.pendingLocalImageShare = false;
            QQShareUtils.shareLocalImage(activity, activity.shareImagePath, activity.shareListener);
        }
    }

    /** Saves the share image to the gallery; its content address becomes the saved record's id. */
    public static void saveRecord(LearnStatisticsActivity activity) {
        if (activity.shareBitmap == null) {
            // Captures first when no image exists yet. That also writes the cache file and starts
            // any pending share.
            createShareImage(activity);
        }
        // insertImage returns the new image's content address, or null on failure; on null nothing
        // is recorded and no toast appears.
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), activity.shareBitmap,
                "learn_statistics_" + System.currentTimeMillis(), null);
        if (!TextUtils.isEmpty(uri)) {
            activity.savedRecordId = uri;
            Toast.makeText(MainApplication.getInstance(), "已保存到系统相册", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static accessors for the separate listener classes. Each one reads or writes a single field
     * of the given activity and does nothing else.
     */
    public static CommonTabLayout getTabLayout(LearnStatisticsActivity activity) {
        return activity.tabLayout;
    }

    public static boolean isDayBarChart(LearnStatisticsActivity activity) {
        return activity.dayBarChart;
    }

    /**
     * Setting a flag does not redraw. showCurrentTab reads it on the next tab change or data
     * reply, unless the caller draws directly.
     */
    public static void setDayBarChart(LearnStatisticsActivity activity, boolean value) {
        activity.dayBarChart = value;
    }

    public static boolean isWeekBarChart(LearnStatisticsActivity activity) {
        return activity.weekBarChart;
    }

    public static void setWeekBarChart(LearnStatisticsActivity activity, boolean value) {
        activity.weekBarChart = value;
    }

    public static boolean isMonthLineChart(LearnStatisticsActivity activity) {
        return activity.monthLineChart;
    }

    public static void setMonthLineChart(LearnStatisticsActivity activity, boolean value) {
        activity.monthLineChart = value;
    }

    public static boolean isYearLineChart(LearnStatisticsActivity activity) {
        return activity.yearLineChart;
    }

    public static void setYearLineChart(LearnStatisticsActivity activity, boolean value) {
        activity.yearLineChart = value;
    }

    public static boolean isTotalLineChart(LearnStatisticsActivity activity) {
        return activity.totalLineChart;
    }

    public static void setTotalLineChart(LearnStatisticsActivity activity, boolean value) {
        activity.totalLineChart = value;
    }

    /**
     * These return the live lists, so any change a caller makes shows on the next redraw.
     */
    public static List<LearnChartBean> getDayData(LearnStatisticsActivity activity) {
        return activity.dayData;
    }

    public static List<LearnChartBean> getWeekData(LearnStatisticsActivity activity) {
        return activity.weekData;
    }

    public static List<LearnChartBean> getMonthData(LearnStatisticsActivity activity) {
        return activity.monthData;
    }

    public static List<LearnChartBean> getYearData(LearnStatisticsActivity activity) {
        return activity.yearData;
    }

    public static List<LearnChartBean> getTotalData(LearnStatisticsActivity activity) {
        return activity.totalData;
    }

    /**
     * Null until the week pie's by-content data has loaded.
     */
    public static List<LearnChartBean> getWeekPieData(LearnStatisticsActivity activity) {
        return activity.weekPieData;
    }

    public static View getBarChartView(LearnStatisticsActivity activity) {
        return activity.barChartView;
    }

    public static View getLineChartView(LearnStatisticsActivity activity) {
        return activity.lineChartView;
    }

    public static View getPieChartView(LearnStatisticsActivity activity) {
        return activity.pieChartView;
    }

    public static View getWeekPieChartView(LearnStatisticsActivity activity) {
        return activity.weekPieChartView;
    }

    public static Bitmap getShareBitmap(LearnStatisticsActivity activity) {
        return activity.shareBitmap;
    }

    /**
     * Replaces the field without recycling the bitmap it held before.
     */
    public static void setShareBitmap(LearnStatisticsActivity activity, Bitmap bitmap) {
        activity.shareBitmap = bitmap;
    }

    public static String getShareImagePath(LearnStatisticsActivity activity) {
        return activity.shareImagePath;
    }

    public static void setShareImagePath(LearnStatisticsActivity activity, String path) {
        activity.shareImagePath = path;
    }

    public static ImageView getShareImageView(LearnStatisticsActivity activity) {
        return activity.shareImageView;
    }

    public static View getSharePanel(LearnStatisticsActivity activity) {
        return activity.sharePanel;
    }

    public static View getShareOverlay(LearnStatisticsActivity activity) {
        return activity.shareOverlay;
    }

    public static View getShareContentView(LearnStatisticsActivity activity) {
        return activity.shareContentView;
    }

    public static IUiListener getShareListener(LearnStatisticsActivity activity) {
        return activity.shareListener;
    }

    /**
     * Read and cleared by createShareImage, which starts the matching QQ share once the image file
     * is written.
     */
    public static void setPendingImageShare(LearnStatisticsActivity activity, boolean pending) {
        activity.pendingImageShare = pending;
    }

    public static void setPendingLocalImageShare(LearnStatisticsActivity activity, boolean pending) {
        activity.pendingLocalImageShare = pending;
    }

    /**
     * Null until saveRecord stores a gallery address.
     */
    public static String getSavedRecordId(LearnStatisticsActivity activity) {
        return activity.savedRecordId;
    }

    public static void setRecordSaved(LearnStatisticsActivity activity, boolean saved) {
        activity.recordSaved = saved;
    }
}

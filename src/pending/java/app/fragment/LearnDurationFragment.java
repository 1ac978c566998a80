/*
 * Shows monthly study-time totals and a per-day histogram for the month written in monthView. The
 * text of monthView, in yyyy-MM form, is the shared state: initViews sets it to the current month,
 * the picker changes it, and both fetchMonthStats and fillHistogram read it. fetchMonthStats turns
 * the minute totals into hours and passes the day entries to fillHistogram, which pads them to one
 * bar for each day of that month.
 */
package app.fragment;

import app.api.WestudyApi;
import app.api2.ApiClient;
import app.diary.ui.LazyFragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.westudy.R;
import com.sy.westudy.learntime.bean.DayLearnTime;
import com.sy.westudy.user.bean.UserLearnDuraSumData;
import com.sy.westudy.user.bean.UserLearnDuraSumResponse;
import com.sy.westudy.widgets.chart.LearnTimeHistogramView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的页面 我的学习时长页面
 */

public class LearnDurationFragment extends LazyFragment {

    TextView totalHoursView;
    TextView avgHoursView;
    TextView monthView;
    TextView titleView;
    LearnTimeHistogramView histogramView;

    /**
     * Fetches statistics for whatever month monthView shows at the moment of the call.
     */
    private void reloadMonth() {
        fetchMonthStats(monthView.getText());
    }

    @Override
    public void loadData() {
        fetchMonthStats(monthView.getText());
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void initViews(View view) {
        totalHoursView = (TextView) view.findViewById(R.id.tv_hours);
        avgHoursView = (TextView) view.findViewById(R.id.tv_average_hours);
        monthView = (TextView) view.findViewById(R.id.tv_month);
        titleView = (TextView) view.findViewById(R.id.tv_month_note);
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        String dateString1 = formatter1.format(new Date());
        monthView.setText(dateString1);
        // Splits yyyy-MM into year and month for the heading.
        titleView.setText("我在" + dateString1.split("-")[0] + "年" + dateString1.split("-")[1] + "月每日学习时间分布");
        histogramView = (LearnTimeHistogramView) view.findViewById(R.id.autoLearnTimeHistogramView);
        view.findViewById(R.id.rl_monthPicker).setOnClickListener(new MonthPickerListener(this));
        histogramView = (LearnTimeHistogramView) view.findViewById(R.id.autoLearnTimeHistogramView);
        // Fetches the current month again 200 ms after the views are set up, on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(this::reloadMonth, 200);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_learnduration;
    }

    private void fetchMonthStats(CharSequence month) {
        // The context is captured when the call is made; toasts are skipped if it was null then.
        Context appContext = getContext();
        ApiClient.getInstance().createService(WestudyApi.class).getLearnDurationSum(month.toString()).enqueue(new Callback<UserLearnDuraSumResponse>() {
            @Override
            public void onResponse(Call<UserLearnDuraSumResponse> call, Response<UserLearnDuraSumResponse> response) {
                UserLearnDuraSumResponse data = response.body();
                if (data != null && data.getCode() == 0) {
                    UserLearnDuraSumData statsData = data.getData();
                    if (statsData != null) {
                        int sumMonthTime = statsData.getSumMonthTime();
                        // 转为小时，取一位小数
                        DecimalFormat df = new DecimalFormat("0.0");
                        // Converts minutes to hours with one decimal place; for example, 90
                        // minutes gives "1.5h".
                        String totalHours = df.format(sumMonthTime / 60f);
                        totalHoursView.setText(totalHours + "h");
                        String avgHours = df.format(statsData.getAvgMonthTime() / 60f);
                        avgHoursView.setText(avgHours + "h");
                        List<DayLearnTime> dayList = statsData.getDayLearnTimeList();
                        if (dayList == null) {
                            // A null day list is treated as empty, so the histogram still gets one
                            // empty bar for each day.
                            dayList = new ArrayList<>();
                        }
                        fillHistogram(dayList);
                    }
                } else {
                    if (appContext != null) {
                        Toast.makeText(appContext, "获取学习计时统计失败", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserLearnDuraSumResponse> call, Throwable t) {
                if (appContext != null) {
                    Toast.makeText(appContext, "获取学习计时统计失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 根据当月有多少天 填充柱状图的 天数（补全某些日期没学习的情况 因为接口返回的天数据没这个月所有天）
     *
     * @param dayLearnTimeList 一个月天的数据的集合
     */
    private void fillHistogram(List<DayLearnTime> dayLearnTimeList) {
        // Builds exactly one entry for each day of the month in monthView. For each day it uses
        // the first server entry whose characters 8 to 9 of getYearMonthsDay match the zero-padded
        // day number, or an empty DayLearnTime when none match. For example, a 30-day month with
        // entries on days 03 and 17 gives 30 bars, 28 of them empty. If the month text fails to
        // parse, the histogram is not updated.
        List<DayLearnTime> listMonthTimeList = new ArrayList<>();
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        Date date;
        try {
            date = formatter1.parse(monthView.getText().toString());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // The number of days in that month, from 28 to 31, sets how many bars there are.
            int days = calendar.getActualMaximum(Calendar.DATE);//本月最大的天的日期

            for (int i = 0; i < days; i++) {
                String day = "";
                // Indexes 0 to 8 are days 1 to 9, which need a leading zero to match the two-digit
                // day in the date string.
                if (i <= 8) {
                    day = "0" + String.valueOf(i + 1);
                } else {
                    day = String.valueOf(i + 1);
                }
                if (dayLearnTimeList.size() > 0) {
                    for (int j = 0; j < dayLearnTimeList.size(); j++) {
                        DayLearnTime dayLearnTime = dayLearnTimeList.get(j);
                        if (day.equals(dayLearnTime.getYearMonthsDay().substring(8, 10))) {
                            listMonthTimeList.add(dayLearnTime);
                            break;
                        } else if (j == dayLearnTimeList.size() - 1) {
                            listMonthTimeList.add(new DayLearnTime());
                        }
                    }
                } else {
                    listMonthTimeList.add(new DayLearnTime());
                }
            }
            histogramView.setDataList(listMonthTimeList);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a year-and-month picker starting at the shown month. The range runs from January 1900
     * to today. Choosing a month updates the label and the heading, then fetches that month.
     */
    static class MonthPickerListener implements View.OnClickListener {
        private final LearnDurationFragment fragment;

        public MonthPickerListener(LearnDurationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            Date date = null;
            try {
                date = formatter1.parse(fragment.monthView.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar selectedDate = Calendar.getInstance();
            selectedDate.setTime(date);
            Calendar startDate = Calendar.getInstance();
            // Calendar months start at 0, so this is 1 January 1900.
            startDate.set(1900, 0, 1);
            Calendar endDate = Calendar.getInstance();
            endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE));
            if (fragment.getActivity() != null) {
                new com.bigkoo.pickerview.builder.TimePickerBuilder(fragment.getActivity(), (date1, v1) -> setMonthAndTitle(date1, v1))
                        .setDate(selectedDate)
                        .setRangDate(startDate, endDate)
                        .setType(new boolean[]{true, true, false, false, false, false})
                        .build()
                        .show();
            }
        }

        /**
         * Writes the chosen month back into monthView before fetching, because fillHistogram later
         * reads the month from that view.
         */
        private void setMonthAndTitle(Date date, View v) {
            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            String dateString1 = formatter1.format(date);
            fragment.monthView.setText(dateString1);
            fragment.titleView.setText(dateString1.split("-")[0] + "年" + dateString1.split("-")[1] + "月每日学习时间分布");
            fragment.fetchMonthStats(dateString1);
        }
    }
}

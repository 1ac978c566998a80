/*
 * Switches the chart form shown for the statistics screen's selected tab, after checking whether
 * the user may. onClick sends each click through a StatisticsClickThree closure to
 * AspectRuntime.aroundClick. handleTabClick, called with the same listener, view and join point,
 * either opens a JumpToBuyVipDialog whose callbacks go to VipDialogCallback, or flips the
 * activity's chart flag for the current tab. In the second case it redraws the matching chart and
 * makes exactly one of four chart views visible. The flags live in LearnStatisticsActivity, so
 * each tab keeps its last form across clicks and across listener instances.
 */
package com.sy.westudy.learntime;

import android.view.View;

import com.sy.westudy.widgets.JumpToBuyVipDialog;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import app.learntime.click.StatisticsClickThree;

import aspect.AspectRuntime;

// Toggles the chart type shown for the current tab
public class ToggleChartClickListener implements View.OnClickListener {
    /**
     * Static join point description, set once by the static block before any click.
     */
    public static JoinPoint.StaticPart joinPoint;
    public final LearnStatisticsActivity activity;
    /**
     * Fixed at construction because the field is final, so a change in membership needs a new
     * listener. It is unboxed in handleTabClick and must not be null.
     */
    public final Boolean isVip;

    static {
        initJoinPoint();
    }

    public ToggleChartClickListener(LearnStatisticsActivity activity, Boolean isVip) {
        this.activity = activity;
        this.isVip = isVip;
    }

    // Creates the static join point for onClick.
    public static void initJoinPoint() {
        Factory factory = new Factory("LearnStatisticsActivity.java", ToggleChartClickListener.class);
        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.sy.westudy.learntime.LearnStatisticsActivity$11",
                        "android.view.View",
                        "v",
                        "",
                        "void"
                ),
                356
        );
    }

    @Override
    public void onClick(View v) {
        // Routes the click through the aspect
        try {
            JoinPoint joinPoint = Factory.makeJP(ToggleChartClickListener.joinPoint, this, this, v);
            AspectRuntime runtime = AspectRuntime.aspectOf();
            StatisticsClickThree statisticsClickThree = new StatisticsClickThree(new Object[]{
                    this, v, joinPoint
            });
            runtime.aroundClick(statisticsClickThree.linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    // Flips the chart type of the current tab and shows only the matching chart view.
    public static final void handleTabClick(ToggleChartClickListener listener, View v, JoinPoint joinPoint) {
        // If our user isn't VIP, show them the VIP prompt dialog.
        if (!listener.isVip) {
            // On this path the method returns before touching any flag or view, so the chart keeps
            // its current form.
            JumpToBuyVipDialog jumpToBuyVipDialog = new JumpToBuyVipDialog();
            jumpToBuyVipDialog.setTitle("\u5207\u6362\u56fe\u8868");
            jumpToBuyVipDialog.setMessage("\u514d\u8d39\u7528\u6237\u4ec5\u9650\u997c\u56fe\uff0c\u5f00\u901a VIP \u89e3\u9501\u66f4\u591a\u56fe\u8868\u7c7b\u578b\u3002");
            // VipDialogCallback keeps this listener so that its buy callback can reach the
            // activity.
            jumpToBuyVipDialog.setListener(new VipDialogCallback(listener));
            jumpToBuyVipDialog.show(listener.activity.getSupportFragmentManager(), "JumpToBuyVipDialog");
            // For a user without VIP, the only effect of the click is this dialog and whatever its
            // callbacks do.
            return;
        }

        // Tabs are tested from 0 to 4, and getCurrentTab is read afresh for each test. An index
        // outside 0..4 matches no branch and leaves every flag and view unchanged.
        if (LearnStatisticsActivity.getTabLayout(listener.activity).getCurrentTab() == 0) {
            // The flag is flipped first and then read back, so the branch below shows the new
            // form. For example, with isDayBarChart false, a click sets it true and the day data
            // is drawn as a bar chart.
            LearnStatisticsActivity.setDayBarChart(listener.activity, !LearnStatisticsActivity.isDayBarChart(listener.activity));

            if (LearnStatisticsActivity.isDayBarChart(listener.activity)) {
                LearnStatisticsActivity.showBarChart(listener.activity, LearnStatisticsActivity.getDayData(listener.activity));

                // Every branch sets all four views, so whatever was showing before, even a chart
                // from another tab, is hidden. Exactly one view ends up VISIBLE.
                LearnStatisticsActivity.getBarChartView(listener.activity).setVisibility(View.VISIBLE);
                LearnStatisticsActivity.getPieChartView(listener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getLineChartView(listener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getWeekPieChartView(listener.activity).setVisibility(View.GONE);
            } else {
                // The day tab's alternative form is drawn in the shared pie chart view, with 1 as
                // showPieChart's extra argument.
                LearnStatisticsActivity.showPieChart(listener.activity, LearnStatisticsActivity.getDayData(listener.activity), 1);

                LearnStatisticsActivity.getBarChartView(listener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getPieChartView(listener.activity).setVisibility(View.VISIBLE);
                LearnStatisticsActivity.getLineChartView(listener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getWeekPieChartView(listener.activity).setVisibility(View.GONE);
            }
        } else if (LearnStatisticsActivity.getTabLayout(listener.activity).getCurrentTab() == 1) {
            // Same toggle as the day tab, using the week bar flag and week data for the bar form.
            LearnStatisticsActivity.setWeekBarChart(listener.activity, !LearnStatisticsActivity.isWeekBarChart(listener.activity));

            if (LearnStatisticsActivity.isWeekBarChart(listener.activity)) {

                LearnStatisticsActivity.showBarChart(listener.activity, LearnStatisticsActivity.getWeekData(listener.activity));

                LearnStatisticsActivity.getBarChartView(listener.activity).setVisibility(View.VISIBLE);
                LearnStatisticsActivity.getPieChartView(listener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getLineChartView(listener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getWeekPieChartView(listener.activity).setVisibility(View.GONE);
            } else {
                // Loads the week data first if it isn't there yet
                if (LearnStatisticsActivity.getWeekPieData(listener.activity) == null) {
                    // When the week pie data is missing, only the load is requested and no chart
                    // is drawn here. The week pie view is still made visible below.
                    LearnStatisticsActivity.loadWeekPieData(listener.activity);
                } else {
                    // The data already held is reused, so toggling back and forth does not load it
                    // again.
                    LearnStatisticsActivity.showWeekPieChart(listener.activity, LearnStatisticsActivity.getWeekPieData(listener.activity));
                }

                LearnStatisticsActivity.getBarChartView(listener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getPieChartView(listener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getLineChartView(listener.activity).setVisibility(View.GONE);
                // Week is the only tab whose pie form uses its own view. The day, month, year and
                // total pie forms share getPieChartView.
                LearnStatisticsActivity.getWeekPieChartView(listener.activity).setVisibility(View.VISIBLE);
            }
        } else if (LearnStatisticsActivity.getTabLayout(listener.activity).getCurrentTab() == 2) {
            // Month and year toggle a line-chart flag rather than a bar flag. When the flag is
            // true a line chart is shown, otherwise a pie chart.
            LearnStatisticsActivity.setMonthLineChart(listener.activity, !LearnStatisticsActivity.isMonthLineChart(listener.activity));

            if (LearnStatisticsActivity.isMonthLineChart(listener.activity)) {
                // Each tab passes one value to both of its forms: 3 here, 4 for the year tab and
                // -1 for the total tab.
                LearnStatisticsActivity.showLineChart(listener.activity, LearnStatisticsActivity.getMonthData(listener.activity), 3);
                LearnStatisticsActivity.getBarChartView(listener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getPieChartView(listener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getLineChartView(listener.activity).setVisibility(View.VISIBLE);
                LearnStatisticsActivity.getWeekPieChartView(listener.activity).setVisibility(View.GONE);
            } else {
                LearnStatisticsActivity.showPieChart(listener.activity, LearnStatisticsActivity.getMonthData(listener.activity), 3);

                LearnStatisticsActivity.getBarChartView(listener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getPieChartView(listener.activity).setVisibility(View.VISIBLE);
                LearnStatisticsActivity.getLineChartView(listener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getWeekPieChartView(listener.activity).setVisibility(View.GONE);
            }
        } else if (LearnStatisticsActivity.getTabLayout(listener.activity).getCurrentTab() == 3) {
            // Year tab: the same line/pie toggle as month, using year data and 4.
            LearnStatisticsActivity.setYearLineChart(listener.activity, !LearnStatisticsActivity.isYearLineChart(listener.activity));

            if (LearnStatisticsActivity.isYearLineChart(listener.activity)) {
                LearnStatisticsActivity.showLineChart(listener.activity, LearnStatisticsActivity.getYearData(listener.activity), 4);
                LearnStatisticsActivity.getBarChartView(listener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getPieChartView(listener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getLineChartView(listener.activity).setVisibility(View.VISIBLE);
                LearnStatisticsActivity.getWeekPieChartView(listener.activity).setVisibility(View.GONE);
            } else {
                LearnStatisticsActivity.showPieChart(listener.activity, LearnStatisticsActivity.getYearData(listener.activity), 4);

                LearnStatisticsActivity.getBarChartView(listener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getPieChartView(listener.activity).setVisibility(View.VISIBLE);
                LearnStatisticsActivity.getLineChartView(listener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getWeekPieChartView(listener.activity).setVisibility(View.GONE);
            }
        } else if (LearnStatisticsActivity.getTabLayout(listener.activity).getCurrentTab() == 4) {
            // Total tab: the last index tested. It passes -1 to both showLineChart and
            // showPieChart.
            LearnStatisticsActivity.setTotalLineChart(listener.activity, !LearnStatisticsActivity.isTotalLineChart(listener.activity));
            if (LearnStatisticsActivity.isTotalLineChart(listener.activity)) {
                LearnStatisticsActivity.showLineChart(listener.activity, LearnStatisticsActivity.getTotalData(listener.activity), -1);

                LearnStatisticsActivity.getBarChartView(listener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getPieChartView(listener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getLineChartView(listener.activity).setVisibility(View.VISIBLE);
                LearnStatisticsActivity.getWeekPieChartView(listener.activity).setVisibility(View.GONE);
            } else {
                LearnStatisticsActivity.showPieChart(listener.activity, LearnStatisticsActivity.getTotalData(listener.activity), -1);

                LearnStatisticsActivity.getBarChartView(listener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getPieChartView(listener.activity).setVisibility(View.VISIBLE);
                LearnStatisticsActivity.getLineChartView(listener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getWeekPieChartView(listener.activity).setVisibility(View.GONE);
            }
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        // Lets a checked Throwable from aroundClick leave onClick without a throws clause. The
        // cast is erased, so nothing is converted.
        throw (T) th;
    }
}

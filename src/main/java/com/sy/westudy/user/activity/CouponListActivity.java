/*
 * Shows the user's coupons for one of three tabs and keeps live expiry countdowns on unused
 * coupons. When a tab is picked, selectedTab is set and loadCoupons runs. Its callback clears
 * llCouponList, inflates one row per JSON item through addCouponView, and then starts a
 * once-per-second ticker on the shared handler. The ticker finds rows through the expiry time
 * stored in each row's tag and redraws their countdown text. onDestroy removes every pending
 * ticker run.
 */
package com.sy.westudy.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.westudy.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import app.api2.WsHttpApi;

/**
 * 优惠券列表页
 */
public final class CouponListActivity extends Activity {

    public TextView tvEmpty;
    public LinearLayout llCouponList;
    public TextView tabUnused, tabUsed, tabExpired;
    /**
     * Sent to getMyCoupons as the filter, and also checked in addCouponView, so countdowns appear
     * only on tab 0.
     */
    public int selectedTab = 0; // 0=未使用 1=已使用 2=已过期
    /**
     * Posts the ticker on the thread that creates the activity. restartCountdownTicker and
     * onDestroy both clear everything queued on it.
     */
    public final Handler handler = new Handler();
    public final List<Long> countdownTags = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        bindViews();
        // Must follow bindViews, because the request callback writes to llCouponList and tvEmpty.
        loadCoupons();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, so the self-reposting ticker stops once the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    public final void bindViews() {
        findViewById(R.id.tvBack).setOnClickListener(v -> finish());
        llCouponList = findViewById(R.id.llCouponList);
        tvEmpty = findViewById(R.id.tvEmpty);

        tabUnused = findViewById(R.id.tabUnused);
        tabUsed = findViewById(R.id.tabUsed);
        tabExpired = findViewById(R.id.tabExpired);
        tabUnused.setOnClickListener(v -> selectTab(0));
        tabUsed.setOnClickListener(v -> selectTab(1));
        tabExpired.setOnClickListener(v -> selectTab(2));
    }

    public final void loadCoupons() {
        // The callback rebuilds the whole list from the response.
        WsHttpApi.INSTANCE.getMyCoupons(selectedTab, new WsHttpApi.Callback<String>() {
            @Override
            public void onSuccess(@NotNull String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject data = json.optJSONObject("data");
                    // A missing data object or list is treated as an empty array, so the empty
                    // state shows instead of an exception.
                    JSONArray list = data != null ? data.optJSONArray("list") : null;
                    if (list == null) list = new JSONArray();

                    // Old rows are cleared first, so a reload or tab switch replaces rows instead
                    // of adding to them.
                    llCouponList.removeAllViews();
                    if (list.length() == 0) {
                        llCouponList.setVisibility(View.GONE);
                        tvEmpty.setVisibility(View.VISIBLE);
                    } else {
                        llCouponList.setVisibility(View.VISIBLE);
                        tvEmpty.setVisibility(View.GONE);
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject item = list.getJSONObject(i);
                            addCouponView(item);
                        }
                        // 启动倒计时刷新
                        restartCountdownTicker();
                    }
                } catch (Exception e) {
                    // Any parse failure, such as a list entry that is not an object, hides the
                    // list and shows the empty view.
                    llCouponList.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(@NotNull Throwable t) {
                // A request failure shows the same empty state as an empty list.
                llCouponList.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    public final void addCouponView(JSONObject item) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Passing the parent without attaching gives the row the container's layout params; the
        // row is added at the end of this method.
        View itemView = inflater.inflate(R.layout.item_coupon, llCouponList, false);

        TextView tvLeftDiscount = itemView.findViewById(R.id.tvLeftDiscount);
        TextView tvLeftUnit = itemView.findViewById(R.id.tvLeftUnit);
        TextView tvLeftAction = itemView.findViewById(R.id.tvLeftAction);
        TextView tvRightCondition = itemView.findViewById(R.id.tvRightCondition);
        TextView tvExpiry = itemView.findViewById(R.id.tvExpiry);
        TextView tvApplicablePlans = itemView.findViewById(R.id.tvApplicablePlans);
        TextView tvCountdown = itemView.findViewById(R.id.tvCountdown);
        TextView tvAction = itemView.findViewById(R.id.tvAction);

        int discountType = item.optInt("discountType");
        // A missing value gives 0, shown as "0.0". With one decimal place, 15 shows as "15.0".
        double discountValue = item.optDouble("discountValue", 0);
        String name = item.optString("name", "优惠券");
        long expireTime = item.optLong("expireTime", 0);
        String applicablePlans = item.optString("applicablePlans", "");

        tvLeftDiscount.setText(String.format("%.1f", discountValue));

        // A type of 1 is labelled as a straight reduction; every other type is labelled as an
        // after-coupon price. Both use the same unit.
        if (discountType == 1) {
            tvLeftUnit.setText("元");
            tvLeftAction.setText("立减");
        } else {
            tvLeftUnit.setText("元");
            tvLeftAction.setText("券后价");
        }

        tvRightCondition.setText(name);

        String expiryText = formatExpireTime(expireTime);
        tvExpiry.setText(expiryText);

        // 适用套餐
        String plansDesc = formatApplicablePlans(applicablePlans);
        tvApplicablePlans.setText("适用套餐：" + plansDesc);

        // 倒计时（仅未使用的优惠券显示）
        if (selectedTab == 0 && expireTime > 0) {
            tvCountdown.setVisibility(View.VISIBLE);
            updateCountdownText(tvCountdown, expireTime);
            // 保存 expireTime 到 View Tag 用于刷新
            itemView.setTag(R.id.tvCountdown, expireTime);
        } else {
            tvCountdown.setVisibility(View.GONE);
        }

        // Only status 0 gets the use button; other rows hide it.
        if (item.optInt("status") == 0) {
            tvAction.setVisibility(View.VISIBLE);
            tvAction.setText("去使用");
            tvAction.setOnClickListener(v -> {
                // 跳转到VIP中心，带上第一个适用套餐和优惠券ID
                Intent intent = new Intent(this, MyVipCenterKtActivity.class);
                String plans = item.optString("applicablePlans", "");
                if (!plans.isEmpty()) {
                    // 取第一个适用套餐ID
                    String firstPlan = kotlin.text.StringsKt.split(plans, new String[]{","}, false, 0).get(0);
                    // Non-numeric text gives null. In that case neither the plan nor the coupon id
                    // is added, and the activity opens without extras.
                    Integer selectPlanId = kotlin.text.StringsKt.toIntOrNull(kotlin.text.StringsKt.trim(firstPlan).toString());
                    if (selectPlanId != null) {
                        intent.putExtra("select_plan_id", (int) selectPlanId);
                        intent.putExtra("coupon_id", item.optInt("id"));
                    }
                }
                startActivity(intent);
            });
        } else {
            tvAction.setVisibility(View.GONE);
        }

        llCouponList.addView(itemView);
    }

    public final String formatExpireTime(long time) {
        // A non-positive time gives an empty string, which leaves the expiry line blank.
        if (time <= 0) return "";
        // Formats with the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return "有效期至 " + sdf.format(new Date(time));
    }

    public final String formatApplicablePlans(String applicablePlans) {
        // An empty plan list means the coupon applies to every plan.
        if (applicablePlans.isEmpty()) {
            return "通用";
        }
        // Each id is trimmed before matching. For example, "1, 12,99" becomes "体验日卡 优惠月卡 套餐99".
        List<String> plans = kotlin.text.StringsKt.split(applicablePlans, new String[]{","}, false, 0);
        StringBuilder sb = new StringBuilder();
        for (String p : plans) {
            String plan = kotlin.text.StringsKt.trim(p).toString();
            switch (plan) {
                case "1":
                    sb.append("体验日卡 ");
                    break;
                case "4":
                    sb.append("优惠周卡 ");
                    break;
                case "11":
                    sb.append("优惠年卡 ");
                    break;
                case "12":
                    sb.append("优惠月卡 ");
                    break;
                case "13":
                    sb.append("优惠季卡 ");
                    break;
                default:
                    // Unknown ids are appended as raw, untrimmed text after the word for plan.
                    sb.append("套餐").append(p).append(" ");
                    break;
            }
        }
        // Trimming removes the trailing space that every branch appends.
        return kotlin.text.StringsKt.trim(sb.toString()).toString();
    }

    /**
     * 开始/重启倒计时刷新（每秒更新一次）
     */
    public final void restartCountdownTicker() {
        // Clearing first means repeated loads never stack several tickers that each repost every
        // second.
        handler.removeCallbacksAndMessages(null);
        Runnable ticker = new Runnable() {
            @Override
            public void run() {
                // 遍历所有已添加的优惠券 View，更新倒计时文本
                int childCount = llCouponList.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View itemView = llCouponList.getChildAt(i);
                    TextView tvCountdown = itemView.findViewById(R.id.tvCountdown);
                    if (tvCountdown != null && tvCountdown.getVisibility() == View.VISIBLE) {
                        Object tag = itemView.getTag(R.id.tvCountdown);
                        // Rows without a stored expiry time are skipped.
                        if (tag instanceof Long) {
                            long expireTime = (Long) tag;
                            updateCountdownText(tvCountdown, expireTime);
                        }
                    }
                }
                // 每秒刷新一次
                handler.postDelayed(this, 1000);
            }
        };
        // The first tick runs right away through the queue; later ticks follow at one-second
        // intervals.
        handler.post(ticker);
    }

    public final void selectTab(int tab) {
        // Must be set before loadCoupons, because both the request and the countdown visibility
        // read it.
        selectedTab = tab;
        // The selected tab gets one color and the other two get the second color.
        tabUnused.setTextColor(tab == 0 ? 0xFFFF6B35 : 0xFF999999);
        tabUsed.setTextColor(tab == 1 ? 0xFFFF6B35 : 0xFF999999);
        tabExpired.setTextColor(tab == 2 ? 0xFFFF6B35 : 0xFF999999);
        loadCoupons();
    }

    /**
     * 更新单个优惠券的倒计时文本
     * @param tvCountdown 倒计时 TextView
     * @param expireTime 过期时间戳（毫秒）
     */
    public final void updateCountdownText(TextView tvCountdown, long expireTime) {
        // A zero or negative remaining time shows the expired text and skips the breakdown.
        long diff = expireTime - System.currentTimeMillis();
        if (diff <= 0) {
            tvCountdown.setText("已过期");
            return;
        }
        // Hours are not capped at 24. For example, a diff of 90,061,000 ms gives 25 hours, 1
        // minute and 1 second, shown as "剩余 25:01:01".
        long hours = diff / (1000 * 60 * 60);
        long minutes = (diff % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (diff % (1000 * 60)) / 1000;
        tvCountdown.setText(String.format("剩余 %02d:%02d:%02d", hours, minutes, seconds));
    }
}

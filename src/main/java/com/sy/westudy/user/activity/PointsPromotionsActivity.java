/*
 * Shows the user's points page: a horizontal strip of daily sign-in cards, a streak summary, a
 * points total, two VIP-day redeem buttons and two task tabs. initViewsAndEvents reads the userId
 * and isVip extras. It then wires the scroll fade and the tabs, which start the task loads,
 * requests the sign-in records and creates the list adapter. priceList is the one list instance
 * the adapter renders; loadSignInRecords refills it in place and the check-in callback edits its
 * entries. scoreTotal holds the last total from the server and is read by the redeem buttons and
 * the gain dialog.
 */
package com.sy.westudy.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.api2.WsHttpApi;

import kotlin.collections.CollectionsKt;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.CheckInData;
import com.sy.westudy.user.bean.CheckInResponse;
import com.sy.westudy.user.bean.DailyTaskData;
import com.sy.westudy.user.bean.SignInRecordData;
import com.sy.westudy.user.bean.SignInRecordList;
import com.umeng.analytics.MobclickAgent;

import app.binding.DetailBinding;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.TipDialog;

import app.fragment.TaskListFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import com.google.gson.Gson;

import kotlin.ranges.RangesKt;

import kotlin.jvm.internal.Ref.IntRef;

import com.jaeger.library.StatusBarUtil;

/**
 * The layout comes from DetailBinding, which is inflated in setContentView, so every view access
 * here goes through binding.
 */
public final class PointsPromotionsActivity extends BaseActivity {

    private final String logTag = "PointsPromotionsAct";

    private DetailBinding binding;
    /**
     * Stays -1 until initViewsAndEvents reads the extra, and -1 is also the fallback when the
     * extra is absent; the value goes unchanged into every API call.
     */
    private long userId = -1L;
    /**
     * The same instance is handed to SignInAdapter, so it must be refilled with clear/addAll
     * rather than reassigned, or the adapter would keep drawing the old list.
     */
    private List<SignInRecordList> priceList;
    private SignInAdapter adapter;
    /**
     * Comes only from the launching intent; it switches the gain dialog's button text and click
     * behaviour.
     */
    private boolean isVip;
    /**
     * 0 until the first successful record load; updateRedeemButton and showGainPointsDialog both
     * compare against it.
     */
    private  int scoreTotal;

    /**
     * Draws one card per record, chosen by status: 0 is drawn grey, 1 is drawn orange with the
     * badge shown, and 2 is a display-only green state for today's card.
     */
    public static final class SignInAdapter extends RecyclerView.Adapter<SignInAdapter.SignInViewHolder> {

        private final Context context;
        private final List<SignInRecordList> data;
        /**
         * Captured once in yyyy-MM-dd form, so the card highlighted as today does not move while
         * the page stays open across midnight.
         */
        private final String currentDate;

        public SignInAdapter(Context context, List<SignInRecordList> data, String currentDate) {
            this.context = context;
            this.data = data;
            this.currentDate = currentDate;
        }

        @NonNull
        @Override
        public SignInViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_points_record, parent, false);
            return new SignInViewHolder(view);
        }

        /**
         * Expects yyyy-MM-dd; parseInt drops leading zeros, so month part 03 and day part 08 give
         * "3.8". A string with fewer than three dash parts, or a non-numeric part, throws.
         */
        private String formatMonthDay(String dateStr) {
            String[] parts = dateStr.split("-");
            return Integer.parseInt(parts[1]) + "." + Integer.parseInt(parts[2]);
        }

        @Override
        public void onBindViewHolder(@NonNull SignInViewHolder holder, int position) {
            SignInRecordList signInRecord = data.get(position);
            Log.d("TAG", "onBindViewHolder: " + new Gson().toJson(signInRecord));
            // Holders are recycled, so the badge is hidden first and only case 1 turns it back on.
            holder.getBadgeCount().setVisibility(View.GONE);
            String displayText = "+" + signInRecord.getScore();
            // The override below changes only how the card is drawn; the record's stored status is
            // left as is.
            int effectiveStatus = signInRecord.getStatus();
            String dateStr = formatMonthDay(signInRecord.getSignInDate());
            // Only an unsigned record dated today is promoted to the green state; a record already
            // signed today keeps status 1 and shows its date.
            if (signInRecord.getStatus() == 0 && currentDate.equals(signInRecord.getSignInDate())) {
                holder.getTimeStamp().setText("今日");
                effectiveStatus = 2;
            }

            // Any other status value matches no case, so colours and texts stay as the holder's
            // previous binding left them, apart from the badge.
            switch (effectiveStatus) {
                case 0:
                    holder.getCardView().setCardBackgroundColor(Color.parseColor("#F7F4F7"));
                    holder.getPoints().setText(displayText);
                    holder.getPoints().setTextColor(Color.parseColor("#C9C9C9"));
                    holder.getTimeStamp().setText(dateStr);
                    break;
                case 1:
                    holder.getCardView().setCardBackgroundColor(Color.parseColor("#FBF0E9"));
                    holder.getPoints().setText(displayText);
                    holder.getPoints().setTextColor(Color.parseColor("#D28A1F"));
                    holder.getBadgeCount().setVisibility(View.VISIBLE);
                    holder.getTimeStamp().setText(dateStr);
                    break;
                case 2:
                    holder.getCardView().setCardBackgroundColor(Color.parseColor("#5FA66B"));
                    holder.getPoints().setText(displayText);
                    holder.getPoints().setTextColor(Color.parseColor("#FFFFFF"));
                    holder.getTimeStamp().setText("今日");
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        // ViewHolder
        public static final class SignInViewHolder extends RecyclerView.ViewHolder {
            /**
             * Looked up once per inflated item view, so each bind reuses these references instead
             * of searching the tree again.
             */
            private final ImageView badgeCount;
            private final CardView cardView;
            private final TextView points;
            private final TextView timeStamp;

            public SignInViewHolder(@NonNull View itemView) {
                super(itemView);
                badgeCount = itemView.findViewById(R.id.badgeCount);
                cardView = itemView.findViewById(R.id.cardView);
                points = itemView.findViewById(R.id.points);
                timeStamp = itemView.findViewById(R.id.timeStamp);
            }

            public ImageView getBadgeCount() {
                return badgeCount;
            }

            public CardView getCardView() {
                return cardView;
            }

            public TextView getPoints() {
                return points;
            }

            public TextView getTimeStamp() {
                return timeStamp;
            }
        }
    }

    /**
     * Returns 0; setContentView below ignores the id it is given and inflates DetailBinding
     * instead.
     */
    @Override
    public int getContentViewLayoutID() {
        return 0;
    }

    /**
     * 请求签到API
     */
    private void requestCheckIn(@NonNull WsHttpApi.Callback<CheckInData> callback) {
        // The date sent is the device-local day from getToday, not a server date.
        WsHttpApi.INSTANCE.checkIn(userId, getToday(), callback);
    }

    private DetailBinding getBinding() {
        // Throws NullPointerException if used before setContentView has assigned binding.
        return Objects.requireNonNull(this.binding);
    }


    /**
     * Disabling the button also makes the click handler's isEnabled guard return early. It runs
     * after a successful check-in, and when the loaded records show today with status 1.
     */
    private void markCheckedIn() {
        binding.itemOne.setBackground(ContextCompat.getDrawable(this, R.drawable.task_button_non_clickable));
        binding.itemOne.setTextColor(Color.parseColor("#9E9E9E"));
        binding.itemOne.setText("今日已完成签到");
        binding.itemOne.setEnabled(false);
    }

    public String getToday() {
        // Uses the device clock; the yyyy-MM-dd pattern must match the record dates, because the
        // adapter and both loops compare them with equals.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return dateFormat.format(new Date());
    }

    /**
     * Fetches the records and then updates the streak labels, list, total, both redeem buttons and
     * check-in button state, scrolls to today and sets the rules link. It is called on start,
     * after a check-in and after a redeem.
     */
    private void loadSignInRecords() {
        WsHttpApi.INSTANCE.getSignInRecord(userId, new WsHttpApi.Callback<SignInRecordData>() {
            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onSuccess(@NonNull SignInRecordData result) {
                // A response with userId 0 is treated as no data and returns before any view or
                // the list is touched, so the previous list and totals stay on screen.
                if (result.getUserId() == 0) {
                    Log.d(logTag, "onSuccess: 未完成签到");
                    return;
                }

                // A null record list also leaves every label, the total and the buttons unchanged.
                if (result.getSignInRecordList() == null)
                    return;
                // With a streak of 0 the count view is hidden; otherwise, for example, 5 puts "5"
                // in itemTwo between the two labels.
                if (result.getContinuousDays() == 0) {
                    binding.itemThree.setText("今日未签到");
                    binding.itemThree.setTextColor(0xFF999999);
                    binding.itemThree.setTextSize(14);
                    binding.itemTwo.setVisibility(View.GONE);
                    binding.itemFour.setText("");
                    binding.itemFour.setVisibility(View.VISIBLE);
                } else {
                    binding.itemThree.setText("已连续签到");
                    binding.itemThree.setTextColor(0xFF212121);
                    binding.itemThree.setTextSize(16);
                    binding.itemThree.setVisibility(View.VISIBLE);
                    binding.itemTwo.setVisibility(View.VISIBLE);
                    binding.itemFour.setVisibility(View.VISIBLE);
                    binding.itemFour.setText("天");
                    binding.itemTwo.setText(String.valueOf(result.getContinuousDays()));
                }


                priceList.clear();
                priceList.addAll(result.getSignInRecordList());//已拥有的签到
              // Set before the redeem buttons are updated, so both compare against the fresh
              // total.
              scoreTotal = result.getScoreTotal();

                binding.footerText.setText(String.valueOf(scoreTotal));

                // With scoreTotal 320, the one-day button reads that 180 more are needed and the
                // seven-day button that 3180 are needed, and both are disabled.
                updateRedeemButton(binding.redeemOneDayButton, 500);
                updateRedeemButton(binding.redeemSevenDayButton, 3500);

                adapter.notifyDataSetChanged();


                // Finds today's position; if several records carry today's date, the last one
                // wins. IntRef gives the posted lambda a holder whose element can be changed after
                // capture.
                int i = 0;
                String today = getToday();
                IntRef todayIndex = new IntRef();
                todayIndex.element = -1;
                for (SignInRecordList signInRecordList : result.getSignInRecordList()) {
                    if (Objects.equals(today, signInRecordList.getSignInDate())) {
                        todayIndex.element = i;
                        if (signInRecordList.getStatus() == 1) {
                            // Only a server-side status of 1 disables the check-in button here; an
                            // unsigned today leaves it in whatever state it already has.
                            markCheckedIn();
                        }
                    }
                    i++;
                }

                //定位到今日签到
                if (todayIndex.element >= 0) {
                    // post defers the scroll until the view has processed the data change notified
                    // above.
                    binding.listView.post(() -> binding.listView.smoothScrollToPosition(todayIndex.element));
                }

                TextView weekText = binding.weekText;
                // Set again on each successful load, replacing the previous listener; opens the
                // rules page in the web activity with url and headerTitle extras.
                weekText.setOnClickListener(view -> {
                    Intent intent = new Intent(PointsPromotionsActivity.this, PointsPromotionsH5PagActivity.class);
                    intent.putExtra("url", "https://www.app.example/jifenguize.html");
                    intent.putExtra("headerTitle", "积分规则");
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                });

            }
        });

    }

    // 填充 Tab 和 ViewPager
    private List<TaskListFragment> fragmentList;

    private void setupTabs() {
        // Titles are looked up by pager position, so their order must match fragmentList: daily
        // first, beginner second.
        List<String> tabs = new ArrayList<>(CollectionsKt.listOf("每日任务", "新手任务"));
        // 获取 TabLayout 和 ViewPager2 的引用
        TabLayout tabLayout = binding.tabLayout;
        ViewPager2 viewPager = binding.pager;

        // 初始化 Fragment 列表
        fragmentList = CollectionsKt.listOf(new TaskListFragment(), new TaskListFragment());
        // Types are set on the instances before the pager attaches them.
        fragmentList.get(0).setType(1); // 每日任务的类型
        fragmentList.get(1).setType(2); // 新手任务的类型

        // 设置 ViewPager 的适配器
        viewPager.setOffscreenPageLimit(2);
        // Returns the pre-built instances instead of new ones, so the fragments given tasks in
        // loadDailyTasks are the ones on screen; the offscreen limit of 2 keeps both pages alive.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getItemCount() {
                return fragmentList.size();
            }
        });

        // 将 TabLayout 和 ViewPager2 进行关联
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            if (tab != null) {
                tab.setText(tabs.get(position));
            }
        }).attach();
        // 添加 Tab 选择监听器，修改选中和未选中样式
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                // Styling applies only when the tab carries a custom view; a tab without one is
                // left untouched, and a custom view that is not a TextView would throw
                // ClassCastException.
                TextView selectedTab = (TextView) tab.getCustomView();
                if (selectedTab != null) {
                    // 修改选中状态的样式
                    selectedTab.setTextSize(16);
                    selectedTab.setTypeface(Typeface.DEFAULT_BOLD);
                    selectedTab.setTextColor(getResources().getColor(R.color.black));
                }
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {
                TextView unselectedTab = (TextView) tab.getCustomView();
                if (unselectedTab != null) {
                    // 修改未选中状态的样式
                    unselectedTab.setTextColor(getResources().getColor(R.color.black));
                    unselectedTab.setTextSize(14);
                    unselectedTab.setTypeface(Typeface.DEFAULT);
                }
            }

            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {
            }
        });

        loadDailyTasks();
    }

    /**
     * Two independent requests: type 1 fills the first fragment and type 2 the second. Their
     * callbacks may arrive in either order, and a null task list adds nothing.
     */
    private void loadDailyTasks() {
        WsHttpApi.INSTANCE.getDailyTask(userId, 1, new WsHttpApi.Callback<DailyTaskData>() {
            @Override
            public void onSuccess(@NonNull DailyTaskData result) {
                if (result.getDailyTaskVOList() == null)
                    return;
                fragmentList.get(0).addTasksOfType(result.getDailyTaskVOList());
            }
        });
        WsHttpApi.INSTANCE.getDailyTask(userId, 2, new WsHttpApi.Callback<DailyTaskData>() {
            @Override
            public void onSuccess(@NonNull DailyTaskData result) {

                if (result.getDailyTaskVOList() == null)
                    return;

                fragmentList.get(1).addTasksOfType(result.getDailyTaskVOList());
            }
        });
    }


    @Override
    public void setStatusBar() {
        // Makes the status bar translucent so content draws beneath it, then switches to light
        // mode so the status bar icons show on a light background.
        StatusBarUtil.setTranslucentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // binding is assigned here, and every other method reads it, so they all depend on this
        // having run first.
        binding = DetailBinding.inflate(getLayoutInflater());
        super.setContentView(getBinding().getRoot());
        setStatusBar();
    }

    @Override
    public void destroyViewAndThing() {
    }

    private void setupScrollListener() {
        // 60dp in pixels; at density 3 that is 180px, and the background reaches full opacity at
        // that scroll offset.
        final int maxScrollY = (int) (60 * getResources().getDisplayMetrics().density);
        // Keeps the bottom bar drawn above the scrolling content.
        binding.bottomLayout.bringToFront();
        Handler handler = new Handler(Looper.getMainLooper());
        binding.scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            // Debounce: each scroll change cancels the pending update and schedules a new one 6 ms
            // later, so a burst of changes ends in one repaint. The handler is local, so only
            // these posts are cleared.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> {
                float scrollY = binding.scrollView.getScrollY();
                // For example, scrollY 90 with a 180px limit gives 0.5, then alpha 127, a
                // half-opaque white.
                float alphaValue = scrollY >= maxScrollY ? 1 : RangesKt.coerceAtMost(scrollY / maxScrollY, 1);
                int alpha = (int) (255 * alphaValue);
                int color = Color.argb(alpha, 255, 255, 255);
                binding.bottomLayout.setBackgroundColor(color);
            }, 6);
        });
    }

    private void showGainPointsDialog(int point) {
        CustomDialog dialog = CustomDialog.build();
        dialog.setMaskColor(Color.parseColor("#6D000000"));
        // 70% of the display width; a 1080px display gives a 756px dialog.
        dialog.setWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7));
        dialog.setCustomView(new OnBindView<CustomDialog>(R.layout.live_room_exit_dialog) {
            @Override
            public void onBind(@NonNull CustomDialog dialog, @NonNull View v) {
            ((TextView) v.findViewById(R.id.title)).setText("获得" + point + "积分");
                TextView subTitle = v.findViewById(R.id.subtitle);
                // Adds the new points to scoreTotal because the reload starts after this dialog is
                // shown, so scoreTotal still holds the old total. For example, 420 + 30 = 450
                // shows 50 still needed, while 480 + 30 = 510 reaches the 500 threshold.
                int totalPoints = scoreTotal + point;
                subTitle.setVisibility(View.VISIBLE);
                if (totalPoints >= 500) {
                    subTitle.setText("当前共" + (totalPoints) + "积分，已可兑换VIP日卡");
                } else {
                    subTitle.setText("当前共" + (totalPoints) + "积分，兑换VIP日卡还需"+(500-totalPoints)+"积分");
                }

                // VIP users get a relabelled close button and the getVip view; non-VIP users keep
                // the layout's own label.
                if (isVip) {
                    ((TextView) v.findViewById(R.id.buttonClose)).setText("关闭");
                    ((TextView) v.findViewById(R.id.getVip)).setVisibility(View.VISIBLE);
                }

                v.findViewById(R.id.btn_close).setOnClickListener(v1 -> dialog.dismiss());
                // The layout is shared with the room's exit dialog, whose two buttons have no use here.
                v.findViewById(R.id.tv_exit_classroom).setVisibility(View.GONE);
                v.findViewById(R.id.tv_return_classroom).setVisibility(View.GONE);
                TextView buttonClose = v.findViewById(R.id.buttonClose);
                // For VIP users this button only dismisses; for others it logs the LIVE_VIP_B
                // analytics event, opens the VIP center and then dismisses.
                buttonClose.setOnClickListener(v1 -> {
                    if (isVip) {
                        dialog.dismiss();
                        return;
                    }
                    MobclickAgent.onEvent(PointsPromotionsActivity.this, "LIVE_VIP_B");
                    Intent intent = new Intent(PointsPromotionsActivity.this, MyVipCenterKtActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                });

            }
        });
        dialog.show();
    }

    /**
     * 兑换对话框
     *
     * @param type  兑换类型
     * @param score 兑换积分
     * @param num   可获得天数
     */
    private void showRedeemDialog(int type, int score, int num) {
        // type goes unchanged to exchangeVip; score and num only fill the texts. On success the
        // records are reloaded so the total and both redeem buttons refresh; on error the server
        // message is shown.
        CustomDialog dialog = CustomDialog.build();
        dialog.setMaskColor(Color.parseColor("#6D000000"));
        dialog.setCustomView(new OnBindView<CustomDialog>(R.layout.dialog_points_exchange) {
            @Override
            public void onBind(@NonNull CustomDialog dialog, @NonNull View v) {
                TextView message = v.findViewById(R.id.message);

                message.setText("兑换" + num + "天会员");
                ((TextView) v.findViewById(R.id.title)).setText("消耗" + score + "积分");
                v.findViewById(R.id.btn_close).setOnClickListener(v1 -> dialog.dismiss());
                v.findViewById(R.id.action).setOnClickListener(v1 -> {
                    WaitDialog.show(PointsPromotionsActivity.this, "兑换中...");
                    WsHttpApi.INSTANCE.exchangeVip(userId, type, new WsHttpApi.Callback<CheckInResponse>() {
                        @Override
                        public void onSuccess(@NonNull CheckInResponse result) {
                            WaitDialog.dismiss();
                            dialog.dismiss();
                            TipDialog.show(PointsPromotionsActivity.this, "兑换成功", WaitDialog.TYPE.SUCCESS);
                            loadSignInRecords();
                        }

                        @Override
                        public void onError(@NonNull Throwable t) {
                            WaitDialog.dismiss();
                            dialog.dismiss();
                            MessageDialog.show(t.getMessage(), null, "确定");
                        }
                    });
                });
            }
        });

        dialog.show();
    }

    /**
     * 更新兑换按钮状态
     *
     * @param button 按钮
     * @param cost   兑换所需积分
     */
    private void updateRedeemButton(TextView button, int cost) {

        // Resets to the enabled look first because the same button is updated on every reload and
        // may have been disabled by an earlier, lower total.
        button.setText(cost + "积分兑换");
        button.setBackground(ContextCompat.getDrawable(PointsPromotionsActivity.this, R.drawable.task_button_clickable));
        button.setTextColor(Color.parseColor("#FFFFFF"));
        button.setEnabled(true);
        // The comparison is strict, so a total exactly equal to the cost, such as 500 for 500,
        // leaves the button enabled.
        if (scoreTotal < cost) {
            button.setBackground(ContextCompat.getDrawable(PointsPromotionsActivity.this, R.drawable.task_button_non_clickable));
            button.setTextColor(Color.parseColor("#9E9E9E"));
            button.setText("还需" + (cost - scoreTotal) + "积分");
            button.setEnabled(false);
        }
    }


    @Override
    public void initViewsAndEvents() {
        Intent intent = getIntent();
        // Missing extras give userId -1 and isVip false.
        userId = intent.getLongExtra("userId", -1);//获取用户ID

        isVip = intent.getBooleanExtra("isVip", false);
        Log.d(logTag, "initViewsAndEvents: isVip:" + isVip);
        // 设置滚动监听
        setupScrollListener();
        // 填充 Tab 和 ViewPager
        setupTabs();

        //设置签到记录
        loadSignInRecords();

        // The list and adapter are created after loadSignInRecords has been issued; its callback
        // uses both, so it relies on the response arriving after this method returns.
        priceList = new ArrayList<>();
        // Horizontal, so the cards scroll sideways and smoothScrollToPosition moves along that
        // axis.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.listView.setLayoutManager(layoutManager);
        String today = getToday();
        adapter = new SignInAdapter(PointsPromotionsActivity.this, priceList, today);
        binding.listView.setAdapter(adapter);


        final PointsPromotionsActivity activity = this;
        binding.itemOne.setOnClickListener((View view) -> {
            // 检查按钮是否启用
            if (!activity.binding.itemOne.isEnabled()) {
                return;
            }
            // Disabled straight away, so a second tap during the request returns at the guard
            // above.
            activity.binding.itemOne.setEnabled(false);
            // 显示加载对话框
            WaitDialog.show(activity, "签到中...");
            // 发起签到请求
            activity.requestCheckIn(new WsHttpApi.Callback<CheckInData>() {
                @Override
                public void onSuccess(@NonNull CheckInData result) {
                    // 隐藏加载对话框
                    WaitDialog.dismiss();
                    // The dialog shows the points from the response; markCheckedIn keeps the
                    // button disabled, and the reload refreshes the streak, list and total.
                    activity.showGainPointsDialog(result.getScore());
                    activity.markCheckedIn();
                    activity.loadSignInRecords(); // 刷新签到记录
                    String today = activity.getToday();

                    // Marks today's loaded card as signed so it turns orange before the reload
                    // arrives; notify runs once for each matching record.
                    for (SignInRecordList record : activity.priceList) {
                        if (Objects.equals(today, record.getSignInDate()) && record.getStatus() == 0) {
                            record.setStatus(1);
                            activity.adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onError(@NonNull Throwable t) {
                    // 隐藏加载对话框
                    WaitDialog.dismiss();
                    // Re-enabled so the user can retry; the tip dialog gets a back-press listener
                    // that returns true.
                    activity.binding.itemOne.setEnabled(true);
                    TipDialog.show(activity, "签到失败," + t.getMessage(), WaitDialog.TYPE.ERROR).setOnBackPressedListener(toast -> true);
                }
            });

        });
        //返回按钮点击事件
        binding.icon.setOnClickListener((View view) -> activity.finish());
        // Passes userId and isVip on; REORDER_TO_FRONT brings an existing summary activity in this
        // task forward instead of stacking a new one.
        binding.monthText.setOnClickListener(view -> {
            Intent intent1 = new Intent(activity, PointsSummaryActivity.class);
            intent1.putExtra("userId", activity.userId);
            intent1.putExtra("isVip", activity.isVip);
            intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent1);
        });

        // Type 1 costs 500 for 1 day and type 2 costs 3500 for 7 days; these costs must match the
        // ones passed to updateRedeemButton, or a button could be enabled below its real price.
        binding.redeemOneDayButton.setOnClickListener(view -> {
            showRedeemDialog(1, 500, 1);
        });
        binding.redeemSevenDayButton.setOnClickListener(view -> {
            showRedeemDialog(2, 3500, 7);
        });
    }

}

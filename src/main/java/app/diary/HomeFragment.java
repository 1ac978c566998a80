/*
 * Hosts the home screen: a ViewPager2 with a live page and, when the stored showFocusTimer flag is
 * on, a focus-timer page, plus a more menu, VIP checks and focus-task creation. initViews builds
 * the pages from preferences, binds them to the TabLayout, then posts setupTabViews so custom tab
 * views are set and sized later. VIP and room permission fields are filled asynchronously by
 * fetchVipInfo and read afterwards by the create-room flow. The study item in the more menu
 * fetches the task list and the live status; LiveStatusCallback then opens CreateTimeDialog, whose
 * CreateTimeListener calls back into submitLearnContent to save the task and optionally launch the
 * timer screen.
 */
package app.diary;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.learntime.LearnTimeDetailKotlinActivity;
import com.sy.westudy.learntime.bean.LearnContentBean;
import com.sy.westudy.learntime.bean.LearnContentListResponse;
import com.sy.westudy.learntime.bean.LearnContentResponse;
import com.sy.westudy.live.RoomNavigator;
import com.sy.westudy.live.ui.CommonPopupWindow;
import com.sy.westudy.minor.setting.MinorModePasswordActivity;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.UserVipBean;
import com.sy.westudy.user.bean.UserVipGatherInfo;
import com.sy.westudy.user.bean.UserVipGatherInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.BlankPopupWindow;
import com.sy.westudy.widgets.CreateTimeDialog;
import com.sy.westudy.widgets.JumpToBuyVipDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.LearnTimeApi;
import app.api.LiveApi;
import app.api.WestudyApi;
import app.api2.ApiClient;
import app.api2.LoginChecker;
import app.api2.WsHttpApi;
import app.diary.ui.LazyFragment;
import app.diary.ui.LearnContentFragment;
import com.sy.westudy.widgets.OnViewClickListener;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.kongzue.dialogx.dialogs.CustomDialog;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class HomeFragment extends LazyFragment {
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public ImageView moreButton;
    /**
     * Set from two sources: getSelfHomeInfo (vipStatus equal to 1) and fetchVipInfo (a VIP record
     * present); both requests run independently, so whichever response arrives last decides the
     * value.
     */
    public boolean isVip;
    /**
     * Set true by fetchVipInfo when a VIP record exists, or by setHasVipRoomTime; a VIP user
     * without it gets the usage-exhausted toast instead of a new room.
     */
    public boolean hasVipRoomTime;
    /**
     * Pages backing the adapter: index 0 is the live page, index 1 the focus-timer page when it is
     * enabled. tabTitles must stay in step with this list, since setupTabViews walks tabTitles
     * against tab positions.
     */
    public List<Fragment> fragments;
    /**
     * Titles in page order; the second entry is removed when the focus-timer page is left out, and
     * showFocusTimerTab finds the page by looking up this text.
     */
    public ArrayList<String> tabTitles = new ArrayList<>(Arrays.asList("连麦", "专注计时"));
    public long userId; // 用户id
    /**
     * Refreshed from the server's create-room flag only when the user has no VIP record, or
     * through setCanCreateRoom; handleCreateRoomClick reads whatever value was stored last.
     */
    public boolean canCreateRoom;
    public UserVipBean vipBean;
    /**
     * Created and stored by LiveStatusCallback before it is shown, and dismissed by
     * submitLearnContent after a successful save.
     */
    public CreateTimeDialog timeDialog;

    @Override
    public void initViews(View rootView) {
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.view_pager);
        moreButton = rootView.findViewById(R.id.ivMore);

        SharedPreferences sharedPreferences = SharedPreUtil.getInstance().getPrefs();
        // All three flags default to true when nothing is stored; within this method only
        // showFocusTimer changes which pages are built.
        showRecommendation = sharedPreferences.getBoolean("showRecommendation", true);
        showFocusTimer = sharedPreferences.getBoolean("showFocusTimer", true);
        showStudyGroup = sharedPreferences.getBoolean("showStudyGroup", true);

        fragments = new ArrayList<>();
        fragments.add(new MinorModeLiveFragment());
        if (showFocusTimer) {
            LearnContentFragment learnContentFragment = new LearnContentFragment();
            learnContentFragment.setViewPager(viewPager);
            fragments.add(learnContentFragment);
        } else {
            // Keeps tabTitles the same length as fragments, so setupTabViews sees exactly one
            // title per tab.
            tabTitles.remove("专注计时");
        }

        // Falls back to -1 when no id is stored; the id is sent with the VIP, live-status and save
        // requests.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L);

        // 设置 ViewPager2 适配器
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });

        // A limit equal to the page count keeps every page alive instead of recreating it when it
        // scrolls out of view.
        viewPager.setOffscreenPageLimit(fragments.size());

        // 绑定 TabLayout 和 ViewPager2
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> configureTab(tab, position)).attach();

        // 使用 post 确保 TabLayout 渲染完成后再设置 Tab 宽度
        tabLayout.post(() -> setupTabsDeferred());

        // 监听 TabLayout 切换
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 选中时：文字放大、加粗、变色
                TextView textView = (TextView) tab.getCustomView();
                // Custom views only exist once the posted setupTabViews has run, so a selection
                // change before then finds null and is skipped.
                if (textView != null) {
                    textView.setTextSize(16); // 设置选中时文字大小为16sp
                    textView.setTypeface(android.graphics.Typeface.DEFAULT_BOLD); // 设置加粗
                    textView.setTextColor(getActivity().getResources().getColor(R.color.colorTabSelectedText)); // 设置选中时的字体颜色
                }
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 未选中时：文字变小、取消加粗、恢复颜色
                TextView textView = (TextView) tab.getCustomView();
                if (textView != null) {
                    // Reverts the size and weight applied in onTabSelected.
                    textView.setTextColor(getActivity().getResources().getColor(R.color.colorTabSelectedText)); // 设置未选中时的字体颜色
                    textView.setTextSize(14);  // 恢复未选中时的文字大小为14sp
                    textView.setTypeface(android.graphics.Typeface.DEFAULT); // 取消加粗
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 不需要处理
            }
        });

        // 更多按钮点击事件
        moreButton.setOnClickListener(this::onMoreClick);

        rootView.findViewById(R.id.ivAnnouncement).setVisibility(View.GONE);

        // 获取用户信息（会员判断）
        WsHttpApi.INSTANCE.getSelfHomeInfo(new WsHttpApi.Callback<PersonalInfo>() {
            @Override
            public void onSuccess(PersonalInfo data) {
                isVip = data.getVipStatus() == 1;
            }
        });

        // 获取会员信息（VIP状态、是否可创建房间）
        if (LoginChecker.isLoggedIn()) {
            fetchVipInfo(() -> onAutoFetchDone());
        }
    }

    public boolean showRecommendation;
    public boolean showFocusTimer;
    public boolean showStudyGroup;
    public int taskCount = 0;

    private void setupTabsDeferred() {
        setupTabViews(); // 设置自定义 Tab 视图
    }

    // 动态设置 Tab 宽度
    public final void setupTabViews() {
        FragmentActivity activity = getActivity();
        // The call is posted, so it can run after the fragment has been detached, when there is no
        // activity to inflate with.
        if (activity == null) {
            return; // 防止空指针
        }
        for (int i = 0; i < tabTitles.size(); i++) {

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // 获取 Tab 布局视图
            ViewGroup tabView = (ViewGroup) tabLayout.getChildAt(0);
            View customTabLayout = tabView.getChildAt(i);

            // 创建自定义 Tab 布局
            View customTabView = LayoutInflater.from(activity).inflate(R.layout.tab_layout_home_page, null);
            TextView textView = customTabView.findViewById(R.id.tab_text); // 自定义 Tab 布局中的 TextView
            String text = tabTitles.get(i);
            textView.setText(text);
            // The first tab starts selected before any custom view exists, and the listener only
            // reacts to later changes, so its selected look is applied here.
            if (i == 0) {
                textView.setTextSize(16);
                textView.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
                textView.setTextColor(activity.getResources().getColor(R.color.colorTabSelectedText));
            }
            if (tab != null) {
                tab.setCustomView(customTabView);
            }
            // 计算当前 Tab 的宽度
            int tabWidth = calculateTabWidth(text);
            // 设置 Tab 的宽度
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER; // 设置居中布局
            // The width is set on the tab's own view in the strip, not on the inflated custom
            // view.
            customTabLayout.setLayoutParams(params);
        }
    }

    // 动态计算Tab宽度
    public final int calculateTabWidth(String text) {
        // Width is the text measured at 20sp plus 10%, but never below 50dp: at density 3, text
        // measuring 90px gives 99px, under the 150px minimum, so 150px is returned.
        Paint paint = new Paint();
        float fontSize = 20; // 设置文字大小为 20sp
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, getResources().getDisplayMetrics()));
        float width = paint.measureText(text);  // 获取文字宽度

        int minWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()); // 最小宽度 50dp

        // 计算最终宽度
        int finalWidth = (int) (width * 1.1); // 在文字宽度基础上添加一些padding
        Log.d("TAG-calculateTabWidth", "calculateTabWidth: " + minWidth + "   " + finalWidth + "   " + width);
        return Math.max(minWidth, finalWidth);
    }

    /**
     * Follow-up hook for fetchVipInfo, called only when the response carries data.
     */
    interface SuccessCallback {
        void onSuccess();
    }

    /**
     * Loads the VIP summary for userId and updates isVip, hasVipRoomTime, canCreateRoom and
     * vipBean. A null body, null data or a network failure leaves all four unchanged and the
     * callback never runs, so any follow-up happens only on a usable response.
     */
    public final void fetchVipInfo(SuccessCallback callback) {
        ApiClient.getInstance().createService(WestudyApi.class).getVipGatherInfo(userId).enqueue(new Callback<UserVipGatherInfoResponse>() {
            @Override
            public void onResponse(@NonNull Call<UserVipGatherInfoResponse> call, @NonNull Response<UserVipGatherInfoResponse> response) {
                UserVipGatherInfoResponse userVipInfoWrapper = response.body();
                if (userVipInfoWrapper != null) {
                    UserVipGatherInfo userVipInfo = userVipInfoWrapper.getData();
                    if (userVipInfo != null) {
                        userVipInfo.getFreeTimesUser();
                        userVipInfo.getLiveExperience();
                        vipBean = userVipInfo.getVipUser();
                        // A VIP record marks the user as VIP with room time; canCreateRoom is left
                        // as it was in that case.
                        if (vipBean != null) {
                            isVip = true;
                            hasVipRoomTime = true;
                        } else {
                            isVip = false;
                            // Without a VIP record hasVipRoomTime keeps its previous value; only
                            // the create-room flag is refreshed.
                            canCreateRoom = userVipInfo.isCreateRoom();
                        }
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserVipGatherInfoResponse> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Passed as a no-op callback when a fetch only needs to refresh the fields.
     */
    public static void onFetchDone() {
        // 无需处理
    }

    public static void onAutoFetchDone() {
        // 无需处理
    }

    /**
     * Refreshes the static timing flag and taskCount from the user's task list; an empty or
     * missing list, or a failure, leaves both at their previous values.
     */
    public final void fetchLearnContentList() {
        ApiClient.getInstance().createService(LearnTimeApi.class).getLearnContentList().enqueue(new Callback<LearnContentListResponse>() {
            @Override
            public void onResponse(Call<LearnContentListResponse> call, Response<LearnContentListResponse> response) {
                LearnContentListResponse data = response.body();
                if (data != null) {
                    List<LearnContentBean> dataList = data.getData();
                    if (dataList != null && dataList.size() > 0) {
                        // Only the first entry decides: any status other than 1 counts as a timer
                        // in progress.
                        timing = dataList.get(0).getStatus() != 1;
                        taskCount = dataList.size();
                    }
                }
            }

            @Override
            public void onFailure(Call<LearnContentListResponse> call, Throwable t) {

            }
        });
    }

    public final void createRoom() {
        RoomNavigator.INSTANCE.checkAndCreateRoom(getActivity(), userId);
    }

    /**
     * Static, so the flag is shared by every HomeFragment instance and LiveStatusCallback can read
     * it without a fragment reference.
     */
    public static boolean setTiming(boolean timing) {
        HomeFragment.timing = timing;
        return timing;
    }

    public static boolean timing;

    public static boolean isTiming() {
        return timing;
    }

    /**
     * Closes the menu, then starts two independent requests; LiveStatusCallback reads timing and
     * taskCount as stored by whichever list fetch completed last, which may be an earlier one.
     */
    private void onStudyItemClick(BlankPopupWindow sidePopupWindow, View v) {
        sidePopupWindow.getPopupWindow().dismiss();
        fetchLearnContentList(); // 检测当前计时任务状态
        ApiClient.getInstance().createService(LiveApi.class).getUserLiveStatus(null, userId).enqueue(new LiveStatusCallback(this));
    }

    /**
     * Push event 25 of MinorModeMainActivity: the same check as the side menu's study item.
     */
    public final void handleAlternateFrontEvent() {
        fetchLearnContentList();
        ApiClient.getInstance().createService(LiveApi.class).getUserLiveStatus(null, userId).enqueue(new LiveStatusCallback(this));
    }

    /**
     * Returns isVip boxed, so the result is never null.
     */
    public Boolean getVipStatus() {
        return isVip;
    }

    // 跳转购买会员
    public final void showBuyVipDialog() {
        JumpToBuyVipDialog dialog = new JumpToBuyVipDialog();
        dialog.setTitle("创建房间");
        dialog.setMessage("您还不是VIP会员，请充值");
        dialog.setListener(new JumpToBuyVipDialog.BuyVipListener() {

            @Override
            public void onBuy() {
                // Only records an analytics event; nothing else happens on this path in the code
                // here.
                MobclickAgent.onEvent(getActivity(), "LIVE_VIP_B");
            }

            @Override
            public void onCancel() {

            }
        });
        // The dialog is built first but shown only while the fragment is attached; otherwise it is
        // dropped.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        dialog.show(activity.getSupportFragmentManager(), "JumpToBuyVipDialog");
    }

    /**
     * VIP users need hasVipRoomTime to get a room. Other users are checked against the cached
     * canCreateRoom at once, and only when it is false does a fresh fetchVipInfo lead to
     * handleCreateRoom.
     */
    public final void handleCreateRoomClick() {
        MobclickAgent.onEvent(getActivity(), "LIVE_CREATE_ROOM");
        if (isVip) {
            // 处理VIP用户点击
            if (!hasVipRoomTime) {
                Toast.makeText(MainApplication.getInstance(), "本月的连麦时长已经用尽，暂时无法创建房间。请合理安排学习时间。详细使用情况请在我的界面中查看。", Toast.LENGTH_LONG).show();
            } else {
                createRoom();
            }
        } else {
            if (LoginChecker.isLoggedIn()) {
                // Refreshes the cached fields without acting on them; the check just below still
                // reads the value from before this request completes.
                fetchVipInfo(() -> onFetchDone());
            }
            // 处理普通用户点击
            if (canCreateRoom) {
                createRoom();
            } else {
                // If the response has no data or fails, handleCreateRoom never runs and the click
                // has no visible effect.
                fetchVipInfo(() -> handleCreateRoom());
            }
        }
    }

    /**
     * Re-evaluates after a fetch: a user who is now VIP gets a room without the room-time check,
     * otherwise canCreateRoom chooses between creating a room and the buy dialog.
     */
    private void handleCreateRoom() {
        if (isVip) {
            createRoom();
            return;
        }
        if (!canCreateRoom) {
            showBuyVipDialog();
        } else {
            createRoom();
        }
    }

    /**
     * 更多按钮点击事件
     */
    private void onMoreClick(View v) {
        showMorePopup(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void releaseResources() {

    }

    // 显示弹出窗口
    public final void showMorePopup(View anchorView) {

        // Sized to its content; its layout supplies the settings and study items wired below.
        BlankPopupWindow sidePopupWindow = new BlankPopupWindow(getActivity(), R.layout.layout_home_morepop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = sidePopupWindow.getContentView();
        contentView.findViewById(R.id.tvSetting).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                sidePopupWindow.getPopupWindow().dismiss();
                WindowManager windowManager = requireActivity().getWindowManager();
                CustomDialog customDialog = CustomDialog.build();
                // Black mask with alpha 0x6D; the dialog width is 70% of the display, e.g. 756px
                // on a 1080px-wide screen.
                customDialog.setMaskColor(Color.parseColor("#6D000000"));
                customDialog.setWidth((int) (windowManager.getDefaultDisplay().getWidth() * 0.7));
                customDialog.setCustomView(new OnBindView<CustomDialog>(R.layout.dialog_setting_popup) {

                    public static void onCancelClick(final CustomDialog dialog, View view) {
                        //点击取消的对应执行事件
                        dialog.dismiss();

                    }

                    private void onQuitClick(final CustomDialog dialog, View v) {
                        dialog.dismiss();
                        // Leaving this mode goes through the password screen with passwordType set
                        // to disable; the dialog is dismissed before it opens.
                        Intent intent = new Intent(requireActivity(), MinorModePasswordActivity.class);
                        intent.putExtra("passwordType", "disable");
                        startActivity(intent);
                    }

                    @Override
                    public void onBind(final CustomDialog dialog, View v) {
                        final View cancel = v.findViewById(R.id.btn_cancel);

                        final View quit = v.findViewById(R.id.btn_quit);
                        cancel.setOnClickListener(view -> onCancelClick(dialog, view));
                        quit.setOnClickListener(view -> onQuitClick(dialog, view));
                    }
                });
                customDialog.show(requireActivity());
            }

        });
        contentView.findViewById(R.id.tvStudyMode).setOnClickListener(v -> onStudyItemClick(sidePopupWindow, v));
        // Placed against the anchor aligned to its right edge, with offsets 0 and 10.
        sidePopupWindow.showBashOfAnchor(anchorView, new CommonPopupWindow.LayoutGravity(CommonPopupWindow.LayoutGravity.ALIGN_RIGHT), 0, 10);
        sidePopupWindow.changeBackground(sidePopupWindow.getPopupWindow());
    }

    /**
     * Left empty because tab content is set later by setupTabViews, once the tabs exist.
     */
    public static void configureTab(TabLayout.Tab tab, int position) {
    }

    /**
     * Static entry used by CreateTimeListener, which reaches the fragment through its
     * LiveStatusCallback.
     */
    public static void submitLearnContentFrom(HomeFragment homeFragment, String createTabTitle, int taskType, int createProgress, String imageUrl, boolean goLearn) {
        homeFragment.submitLearnContent(createTabTitle, taskType, createProgress, imageUrl, goLearn);
    }

    /**
     * Posts the new task as JSON with content, imageUrl, model, minutes and userId. Code 0 closes
     * the create dialog and moves the pager; when goLearn is set and the fragment is attached it
     * also opens the timer detail screen and reloads the timer page. Codes 15102 and 15101 show
     * their toasts; any other code, a null body or a failure is silent and leaves the dialog open.
     */
    public final void submitLearnContent(String learnContentTitle, int model, int duration, String imageUrl, boolean goLearn) {
        JSONObject object = new JSONObject();
        try {
            object.put("content", learnContentTitle);
            object.put("imageUrl", imageUrl);
            object.put("model", model);
            object.put("minutes", duration);
            object.put("userId", userId);
        } catch (JSONException e) {
            // A put failure is only logged, so the request is still sent with whatever fields were
            // added before it.
            e.printStackTrace();
        }
        String jsonString = object.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        ApiClient.getInstance().createService(LearnTimeApi.class).saveLearnContent(requestBody).enqueue(new Callback<LearnContentResponse>() {
            @Override
            public void onResponse(Call<LearnContentResponse> call, Response<LearnContentResponse> response) {
                LearnContentResponse learnContentResponse = response.body();
                if (learnContentResponse != null) {
                    if (learnContentResponse.getCode() == 0) {
                        getTimeDialog(HomeFragment.this).dismiss();
                        viewPager.setCurrentItem(2);
                        // Read after the page switch, so the refresh below applies only if that
                        // page is a LearnContentFragment.
                        Fragment currentFragment = fragments.get(viewPager.getCurrentItem());
                        FragmentActivity act = getActivity();
                        if (goLearn && act != null) {
                            LearnContentBean data = learnContentResponse.getData();
                            int model = data.getModel();
                            // 立即开始
                            Intent intent = new Intent(act, LearnTimeDetailKotlinActivity.class);
                            intent.putExtra("contentId", data.getId());
                            intent.putExtra("learnContent", data.getContent());
                            intent.putExtra("mode", model);
                            // Only mode 2 sends a minute count; other modes start without min.
                            if (model == 2) {
                                intent.putExtra("min", data.getMinutes());
                            }
                            intent.putExtra("quickStart", true);
                            intent.putExtra("bgId", data.getBackgroundId());
                            intent.putExtra("bgUrl", data.getBackgroundUrl());
                            intent.putExtra("bgText", data.getCopy());
                            intent.putExtra("inMode", data.isSteep());
                            // Reorder-to-front brings an already running detail screen forward
                            // instead of stacking a second one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            if (currentFragment instanceof LearnContentFragment) {
                                LearnContentFragment fragmentToRefresh = (LearnContentFragment) currentFragment;
                                fragmentToRefresh.loadLearnContents(); // 刷新 Fragment
                                fragmentToRefresh.markNeedRefresh(); // 标记立即刷新
                            }
                        }
                    } else if (learnContentResponse.getCode() == 15102) {
                        Toast.makeText(MainApplication.getInstance(), "当前计时任务已达到40条上限", Toast.LENGTH_LONG).show();
                    } else if (learnContentResponse.getCode() == 15101) {
                        Toast.makeText(MainApplication.getInstance(), "当前学习内容已存在，请重新检查", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<LearnContentResponse> call, Throwable t) {

            }
        });
    }

    /**
     * These static accessors let LiveStatusCallback and CreateTimeListener read and write the
     * fragment's fields; each setter returns the value it stored.
     */
    public static CreateTimeDialog getTimeDialog(HomeFragment homeFragment) {
        return homeFragment.timeDialog;
    }

    public static CreateTimeDialog setTimeDialog(HomeFragment homeFragment, CreateTimeDialog timeDialog) {
        homeFragment.timeDialog = timeDialog;
        return timeDialog;
    }

    public static int getTaskCount(HomeFragment homeFragment) {
        return homeFragment.taskCount;
    }

    public static int setTaskCount(HomeFragment homeFragment, int taskCount) {
        homeFragment.taskCount = taskCount;
        return taskCount;
    }

    public static ViewPager2 getViewPager(HomeFragment homeFragment) {
        return homeFragment.viewPager;
    }

    public static List getFragments(HomeFragment homeFragment) {
        return homeFragment.fragments;
    }

    public static boolean setVip(HomeFragment homeFragment, boolean b) {
        homeFragment.isVip = b;
        return b;
    }

    public static UserVipBean getVipBean(HomeFragment homeFragment) {
        return homeFragment.vipBean;
    }

    public static UserVipBean setVipBean(HomeFragment homeFragment, UserVipBean vipBean) {
        homeFragment.vipBean = vipBean;
        return vipBean;
    }

    public static boolean setHasVipRoomTime(HomeFragment homeFragment, boolean b) {
        homeFragment.hasVipRoomTime = b;
        return b;
    }

    public static boolean setCanCreateRoom(HomeFragment homeFragment, boolean b) {
        homeFragment.canCreateRoom = b;
        return b;
    }

    public void onCreateRoomButton() {
        handleCreateRoomClick();
    }

    public void showFocusTimerTab() {
        // The title exists only when the focus-timer page was built, so its index is that page; in
        // every other case the toast reports the feature as off.
        if (showFocusTimer) {
            int indexOf = tabTitles.indexOf("专注计时");
            if (indexOf != -1) {
                viewPager.setCurrentItem(indexOf, true);
                return;
            }
        }
        Toast.makeText(getActivity(), "专注计时功能未启用", Toast.LENGTH_LONG).show();
    }

}

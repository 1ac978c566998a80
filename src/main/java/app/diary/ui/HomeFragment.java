/*
 * Runs the home screen: a tabbed pager whose pages depend on stored feature switches, a menu for
 * search, live rooms, focus timers and study groups, and a sign-in badge with a pulsing icon and a
 * one-time guide. Network callbacks write shared fields (isVip, hasQuota, canCreateRoom, isTiming,
 * taskCount, timerDialog), and later clicks and callbacks read them. So each decision uses the
 * last value that arrived, not a fresh one. initViews must run before the sign-in and guide code,
 * because those read the views it finds. onResume refreshes the badge each time and schedules the
 * guide five seconds later.
 */
package app.diary.ui;

import app.api.LearnTimeApi;
import app.api.LiveApi;
import app.api.WestudyApi;
import app.api2.ApiClient;
import app.api2.LoginChecker;
import app.api2.WsHttpApi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.follow.activity.SearchActivityKotlin;
import com.sy.westudy.group.activity.CreateGroupActivity;
import com.sy.westudy.learntime.LearnTimeDetailKotlinActivity;
import com.sy.westudy.learntime.bean.LearnContentBean;
import com.sy.westudy.learntime.bean.LearnContentListResponse;
import com.sy.westudy.learntime.bean.LearnContentResponse;
import com.sy.westudy.live.RoomNavigator;
import com.sy.westudy.live.bean.UserLiveStatusData;
import com.sy.westudy.live.bean.UserLiveStatusResponse;
import com.sy.westudy.live.ui.CommonPopupWindow;
import com.sy.westudy.user.activity.PointsPromotionsActivity;
import com.sy.westudy.user.activity.PointsPromotionsH5PagActivity;
import com.sy.westudy.user.bean.AppNoticeData;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.SignInRecordData;
import com.sy.westudy.user.bean.SignInRecordList;
import com.sy.westudy.user.bean.UserVipBean;
import com.sy.westudy.user.bean.UserVipGatherInfo;
import com.sy.westudy.user.bean.UserVipGatherInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.AppNoticeBanner;
import com.sy.westudy.widgets.AppNoticeJumper;
import com.sy.westudy.widgets.BlankPopupWindow;
import com.sy.westudy.widgets.CreateTimeDialog;
import com.sy.westudy.widgets.JumpToBuyVipDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.sy.westudy.widgets.OnViewClickListener;

/**
 * Fills in the LazyFragment hooks: getLayoutId gives the layout, initViews wires views and starts
 * the first requests, loadData does nothing here, and releaseResources stops the tip and pulse
 * animations.
 */
public class HomeFragment extends LazyFragment {

    /**
     * Static, so every HomeFragment instance shares it. fetchLearnContentList writes it and
     * TimerStatusCallback reads it to refuse a new timer while one is running.
     */
    private static boolean isTiming = false;
    private View signInIcon;
    private View signInBadge;
    /**
     * Non-null while the endless pulse is meant to run. startPulse uses it as a guard so repeated
     * refreshes don't stack a second pulse or a second timeout.
     */
    private Animation pulseAnimation;
    /**
     * Number of entries in the last non-empty list response, 0 after an empty one.
     * TimerStatusCallback blocks new timers at 40 or more.
     */
    private int taskCount = 0;

    private long userId;
    /**
     * isVip is written both by getTaUserInfo in initViews and by fetchVipInfo, so whichever
     * response arrives last sets it. hasQuota is only ever set to true, by fetchVipInfo.
     */
    private boolean isVip;
    private boolean hasQuota;
    /**
     * Set only on the non-VIP branch of fetchVipInfo, from the server's create-room flag.
     */
    private boolean canCreateRoom;
    private ImageView moreButton;

    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    /**
     * Page instances built once in initViews. The adapter hands these same objects back rather
     * than making new ones.
     */
    private List<Fragment> fragments;

    /**
     * Feature switches read from shared preferences in initViews; a missing key counts as true.
     */
    private boolean showRecommendation;
    private boolean showFocusTimer;
    private boolean showStudyGroup;
    /**
     * The transient "sign in for points" label added by playSignInGuide. It is cleared either by
     * TipFadeOutListener or by clearTips, whichever runs first.
     */
    private TextView pointsTipView;
    private UserVipBean vipBean;

    private AppNoticeBanner noticeBanner;

    /**
     * Kept in the same order as fragments. initViews removes the title of each page it skips, so a
     * title's index is also its page index, which showFocusTimer and addTabViews rely on.
     */
    ArrayList<String> tabTitles = new ArrayList<>(Arrays.asList("连麦", "发现", "专注计时", "学习群"));
    /**
     * A new instance is made by TimerStatusCallback for each allowed request. createLearnContent
     * dismisses it on a successful save.
     */
    private CreateTimeDialog timerDialog;

    /**
     * Hides the beginner banner before opening the help page, so it is gone when the user comes
     * back.
     */
    private void onPromotionBannerClick(View promoView, View closeView) {
        promoView.setVisibility(View.GONE);
        PointsPromotionsH5PagActivity.startHelp(getActivity());
    }

    private static void hideView(View view, View closeView) {
        view.setVisibility(View.GONE);
    }

    /**
     * Tab text is not set here. addTabViews later gives each tab a custom view, and the mediator
     * only needs this callback to exist.
     */
    private static void onTabPageSelected(TabLayout.Tab tab, int position) {

    }

    private void layoutTabs() {
        addTabViews();
    }

    private void onMoreClick(View anchor) {
        showMoreMenu(anchor);
    }

    /**
     * Passes userId and isVip as they stand at click time. REORDER_TO_FRONT brings an existing
     * PointsPromotionsActivity forward instead of stacking a new one. clearTips then removes the
     * guide label that points at this button.
     */
    private void openPointsPromotions(View anchor) {
        Intent intent = new Intent(getActivity(), PointsPromotionsActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("isVip", isVip);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        clearTips();
    }

    private static void onVipInfoLoaded() {

    }

    /**
     * Runs after a fresh fetchVipInfo. VIP users, or non-VIP users the server allows to create
     * rooms, go on to the room check; everyone else gets the buy-VIP dialog.
     */
    private void createRoomOrPrompt() {
        if (isVip) {
            checkAndCreateRoom();
        } else if (canCreateRoom) {
            checkAndCreateRoom();
        } else {
            showBuyVipDialog();
        }
    }

    private static void onVipInfoLoadedForCreate() {

    }

    private void onCreateGroupClick(BlankPopupWindow popupWindow, View view) {
        popupWindow.getPopupWindow().dismiss();
        Intent intent = new Intent(getActivity(), CreateGroupActivity.class);
        startActivity(intent);
    }

    /**
     * Dismisses the menu, then sends the learn-content list request and the live-status request
     * together. Only the status callback can open the timer dialog, and it reads isTiming and
     * taskCount as last stored.
     */
    private void onCreateTimerClick(BlankPopupWindow popupWindow, View view) {
        popupWindow.getPopupWindow().dismiss();
        fetchLearnContentList();
        ApiClient.getInstance().createService(LiveApi.class)
                .getUserLiveStatus(null, userId)
                .enqueue(new TimerStatusCallback(this));
    }

    /**
     * A tip with no parent was already removed by clearTips, so no fade is started. Otherwise
     * TipFadeOutListener removes the view once the 250 ms fade ends.
     */
    private void fadeOutTip(TextView tipView) {
        if (tipView.getParent() == null) {
            return;
        }
        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(250);
        fadeOutAnimation.setAnimationListener(new TipFadeOutListener(this, tipView));
        tipView.startAnimation(fadeOutAnimation);
    }

    /**
     * Runs from the delayed runnable posted 10 seconds after startPulse. The isAdded check skips
     * the work if the fragment has been detached by then.
     */
    private void onPulseTimeout() {
        if (!isAdded()) {
            return;
        }
        stopPulse();
    }

    /**
     * Nulls the field after cancelling so the next startPulse can build and schedule a fresh
     * pulse.
     */
    private void stopPulse() {
        if (pulseAnimation != null) {
            pulseAnimation.cancel();
            pulseAnimation = null;
        }
        if (signInIcon != null) {
            signInIcon.clearAnimation();
        }
    }

    public Boolean getVipStatus() {
        return isVip;
    }

    /**
     * clearAnimation on the icon also cancels the pulse. So if pulseAnimation is still set, the
     * pulse is restarted, and only the guide's extra animations are dropped.
     */
    private void clearTips() {
        if (pointsTipView != null) {
            pointsTipView.clearAnimation();

            if (pointsTipView.getParent() instanceof ViewGroup) {
                ((ViewGroup) pointsTipView.getParent()).removeView(pointsTipView);
            }
            pointsTipView = null;
        }
        if (signInIcon != null) {
            signInIcon.clearAnimation();

            if (pulseAnimation != null) {
                signInIcon.startAnimation(pulseAnimation);
            }
        }
        if (signInBadge != null) {
            signInBadge.clearAnimation();
        }
    }

    /**
     * clearTips may restart the pulse, so stopPulse runs after it to leave the icon with no
     * animation at all.
     */
    @Override
    public void releaseResources() {
        clearTips();
        stopPulse();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViews(View view) {
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        moreButton = view.findViewById(R.id.btnMore);

        noticeBanner = view.findViewById(R.id.app_notice_banner);
        loadAppNotices();

        // The promo banner shows only while the "app_config" flag is unset. The flag is written
        // the moment it is shown, so it appears once per preferences store even if the user never
        // taps it.
        View promoView = view.findViewById(R.id.viewPoint_tips_layout);
        SharedPreferences prefs = requireContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
        boolean tipShown = prefs.getBoolean("beginner_help_tip_shown", false);
        if (!tipShown) {
            promoView.setVisibility(View.VISIBLE);
            prefs.edit().putBoolean("beginner_help_tip_shown", true).apply();
        }
        view.findViewById(R.id.imageView_beginner_guide)
                .setOnClickListener(v -> onPromotionBannerClick(promoView, v));
        view.findViewById(R.id.imageView_close)
                .setOnClickListener(v -> hideView(promoView, v));


        SharedPreferences pref = SharedPreUtil.getInstance().getPrefs();
        // 读取控制配置
        showRecommendation = pref.getBoolean("showRecommendation", true);
        showFocusTimer     = pref.getBoolean("showFocusTimer", true);
        showStudyGroup     = pref.getBoolean("showStudyGroup", true);

        // 动态构造 Fragment 列表和 Tabs
        fragments = new ArrayList<>();
        fragments.add(new LiveFragment());
        if (showRecommendation) {
            fragments.add(new RecommendFragment());
        } else {
            tabTitles.remove("发现");
        }
        if (showFocusTimer) {
            LearnContentFragment timerFragment = new LearnContentFragment();
            // The timer page gets the pager reference before it is added. The pager's adapter is
            // set only further down.
            timerFragment.setViewPager(viewPager);
            fragments.add(timerFragment);  // ✅ 用这个实例加入 Fragment 列表
        } else {
            tabTitles.remove("专注计时");
        }
        if (showStudyGroup) {
            fragments.add(new LearnCircleGroupFragment());
        } else {
            tabTitles.remove("学习群");
        }

        // -1 means no stored id. refreshSignInState treats any id at or below 0 as logged out.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);

        // ViewPager2 + TabLayout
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
        // The limit equals the page count, so every page stays created while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            onTabPageSelected(tab, position);
        }).attach();
        // Posted so addTabViews runs after layout, when the TabLayout's tab strip and its child
        // views exist.
        tabLayout.post(()->{
            layoutTabs();
        });

        // Tab选中样式
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                if (textView != null) {
                    textView.setTextSize(16);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    textView.setTextColor(getActivity().getResources().getColor(R.color.main_functions_bg));

                }
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                if (textView != null) {
                    textView.setTextColor(getActivity().getResources().getColor(R.color.main_functions_bg));
                    textView.setTextSize(14);
                    textView.setTypeface(Typeface.DEFAULT);

                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        moreButton.setOnClickListener(this::onMoreClick);
        view.findViewById(R.id.btnLearnMore)
                .setOnClickListener(this::openPointsPromotions);

        // 签到
        signInBadge = view.findViewById(R.id.unToday);
        signInIcon = view.findViewById(R.id.learnIcon);
        refreshSignInState();

        // Only the success path is handled. On error isVip keeps its earlier value.
        WsHttpApi.INSTANCE.getTaUserInfo(userId, new WsHttpApi.Callback<PersonalInfo>() {
            @Override
            public void onSuccess(PersonalInfo data) {
                // 更新本地 VIP 状态
                isVip = data.getVipStatus() == 1;

            }
        });

        // 如果已登录，拉 VIP 信息
        if (LoginChecker.isLoggedIn()) {
            fetchVipInfo(() -> onVipInfoLoaded());
        }

    }

    /**
     * Logs an analytics event, then branches. A VIP with quota goes on to the room check; a VIP
     * without quota gets a toast. For a non-VIP, one VIP refresh is sent if logged in, then the
     * current canCreateRoom decides. If it is false, a second refresh runs and createRoomOrPrompt
     * decides from its result. Example: a first tap with canCreateRoom false sends both requests;
     * if the server then reports the create-room flag as true, createRoomOrPrompt proceeds to
     * checkAndCreateRoom.
     */
    private void onMoreButtonAction() {
        MobclickAgent.onEvent(getActivity(), "LIVE_CREATE_ROOM");
        if (isVip) {
            if (hasQuota) {
                checkAndCreateRoom();
            } else {
                Toast.makeText(MainApplication.getInstance(), "本月的连麦时长已经用尽，暂时无法创建房间。请合理安排学习时间。详细使用情况请在我的界面中查看。", Toast.LENGTH_LONG).show();
            }
        } else {
            if (LoginChecker.isLoggedIn()) {
                fetchVipInfo(() -> onVipInfoLoadedForCreate());
            }
            if (canCreateRoom) {
                checkAndCreateRoom();
            } else {
                fetchVipInfo(() -> {
                    createRoomOrPrompt();
                });
            }
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * The badge is refreshed on every resume. The guide is re-posted each time, but
     * playSignInGuide stops at its stored flag after the first full run.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isAdded()) {
            refreshSignInState();
            // Posted on the root view. The runnable re-checks the context and view because the
            // fragment may be gone five seconds later.
            getView().postDelayed(this::playSignInGuide, 5000);
        }

    }

    /**
     * Converts using the screen density and truncates toward zero. Example: at density 2.0, 42 dp
     * becomes 84 px; at 1.5, 16 dp becomes 24 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );


    }

    /**
     * Stores its result in isTiming and taskCount for TimerStatusCallback to read. A null body
     * leaves both unchanged, and nothing is shown to the user.
     */
    private void fetchLearnContentList() {
        ApiClient.getInstance().createService(LearnTimeApi.class)
                .getLearnContentList()
                .enqueue(new Callback<LearnContentListResponse>() {
                    @Override
                    public void onResponse(Call<LearnContentListResponse> call, Response<LearnContentListResponse> response) {
                        LearnContentListResponse listResponse = response.body();
                        if (listResponse != null) {
                            List<LearnContentBean> contents = listResponse.getData();
                            if (contents != null && contents.size() > 0) {
                                LearnContentBean content = contents.get(0);
                                // Only the first entry's status is checked; any status other than
                                // 1 counts as timing. An empty list clears both isTiming and
                                // taskCount; a failed request leaves them at their previous values.
                                isTiming = content.getStatus() != 1;
                                taskCount = contents.size();
                            } else {
                                isTiming = false;
                                taskCount = 0;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LearnContentListResponse> call, Throwable t) {

                    }
                });
    }


    /**
     * A static nested class holding an explicit fragment reference, so it can reach pointsTipView.
     */
    private static class TipFadeOutListener implements Animation.AnimationListener {
        private final HomeFragment fragment;
        private final TextView view;

        TipFadeOutListener(HomeFragment fragment, TextView view) {
            this.fragment = fragment;
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Removes the label only if it is still attached. clearTips may already have taken it
            // off.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // The field is cleared only when it still points at this label, so a newer label from
            // a later guide run is kept.
            if (fragment.pointsTipView == view) {
                fragment.pointsTipView = null;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Handles the live-status reply for the timer menu item. It acts only on code 0 with non-null
     * data. An inRoomState other than 0 gets the in-room toast. With inRoomState 0, a running
     * timer gets a toast, 40 or more stored tasks get the limit toast, and otherwise the create
     * dialog opens. Failures are ignored.
     */
    private static class TimerStatusCallback implements Callback<UserLiveStatusResponse> {
        private final HomeFragment fragment;

        TimerStatusCallback(HomeFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Uses the child fragment manager, so the dialog belongs to this fragment.
         */
        private void showTimerDialog() {
            fragment.timerDialog.show(fragment.getChildFragmentManager(), "CreateTimeDialog");

        }

        @Override
        public void onResponse(Call<UserLiveStatusResponse> call, Response<UserLiveStatusResponse> response) {
            UserLiveStatusResponse statusResponse = response.body();
            if (statusResponse != null && statusResponse.getCode() == 0) {
                UserLiveStatusData liveStatus = statusResponse.getData();
                if (liveStatus != null) {
                    if (liveStatus.getInRoomState() == 0) {
                        if (isTiming) {
                            Toast.makeText(MainApplication.getInstance(), "正在计时中，请保持专注！", Toast.LENGTH_LONG).show();
                        } else {
                            // This local cap of 40 matches the text the server sends with error
                            // code 15102 in createLearnContent.
                            if (fragment.taskCount >= 40) {
                                Toast.makeText(MainApplication.getInstance(), "当前计时任务已达40条上限", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // The dialog is stored on the fragment before it is shown, because the
                            // save callback in createLearnContent dismisses it through that field.
                            fragment.timerDialog = new CreateTimeDialog();
                            fragment.timerDialog.setCallback(new TimerDialogListener(this));
                            Activity act = fragment.getActivity();
                            if (act != null) {
                                // Shown through the activity's UI thread. With no activity
                                // attached, the dialog is created but never shown, and an error is
                                // logged.
                                act.runOnUiThread(this::showTimerDialog);
                            } else {
                                Log.e("HomeFragment", "onResponse: act is null");
                            }
                        }
                    } else {
                        Toast.makeText(MainApplication.getInstance(), "您当前正在连麦房间中！", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<UserLiveStatusResponse> call, Throwable t) {

        }
    }

    /**
     * Turns the dialog's two submit paths into one createLearnContent call. onSubmit passes
     * startDetail false. onSubmitWithFlag passes true whatever syncDynamic holds, and its duration
     * goes in as the minutes value.
     */
    private static class TimerDialogListener implements CreateTimeDialog.SubmitCallback {
        private final TimerStatusCallback statusCallback;

        TimerDialogListener(TimerStatusCallback statusCallback) {
            this.statusCallback = statusCallback;
        }

        @Override
        public void onSubmit(String learnContent, int requestTags, int minTime, String uploadedImageId) {
            statusCallback.fragment.createLearnContent(learnContent, requestTags, minTime, uploadedImageId,false);
        }

        @Override
        public void onSubmitWithFlag(String learnContent, int requestTags, int duration, String uploadedImageId, boolean syncDynamic) {
            statusCallback.fragment.createLearnContent(learnContent, requestTags, duration, uploadedImageId,true);
        }
    }

    /**
     * Called by fetchVipInfo only when the response has a non-null body and data.
     */
    private interface SuccessCallback {
        void onSuccess();
    }

    /**
     * The presence of a VIP user record decides the state. With one, isVip and hasQuota become
     * true. Without one, isVip becomes false and canCreateRoom takes the server's flag. A failure,
     * a null body or null data leaves all fields unchanged and skips the callback.
     */
    private void fetchVipInfo(SuccessCallback callback) {
        ApiClient.getInstance().createService(WestudyApi.class)
                .getVipGatherInfo(userId)
                .enqueue(new Callback<UserVipGatherInfoResponse>() {
                    @Override
                    public void onResponse(Call<UserVipGatherInfoResponse> call, Response<UserVipGatherInfoResponse> response) {
                        UserVipGatherInfoResponse vipResponse = response.body();
                        if (vipResponse != null) {
                            UserVipGatherInfo vipInfo = vipResponse.getData();
                            if (vipInfo != null) {
                                vipInfo.getFreeTimesUser();
                                vipInfo.getLiveExperience();
                                vipBean = vipInfo.getVipUser();
                                if (vipBean != null) {
                                    isVip = true;
                                    hasQuota = true;
                                } else {
                                    isVip = false;
                                    canCreateRoom = vipInfo.isCreateRoom();
                                }
                                callback.onSuccess();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserVipGatherInfoResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Posts a new learn-content entry as JSON. If a put throws, the stack trace is printed and the
     * body is still sent with the keys added so far. Only the success path, 15102 and 15101 react;
     * other codes and network failures do nothing.
     */
    private void createLearnContent(String learnContent, int requestTags, int minTime, String uploadedImageId, boolean startDetail) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("content", learnContent);
            requestBody.put("imageUrl", uploadedImageId);
            requestBody.put("model", requestTags);
            requestBody.put("minutes", minTime);
            requestBody.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestString = requestBody.toString();
        // Uses OkHttp 3's create(MediaType, String) form, which encodes the string as UTF-8 per
        // the charset in the media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestString);
        ApiClient.getInstance().createService(LearnTimeApi.class)
                .saveLearnContent(body)
                .enqueue(new Callback<LearnContentResponse>() {
                    @Override
                    public void onResponse(Call<LearnContentResponse> call, Response<LearnContentResponse> response) {
                        LearnContentResponse learnContentResponse = response.body();
                        if (learnContentResponse != null) {
                            if (learnContentResponse.getCode() == 0) {
                                timerDialog.dismiss();
                                // Jumps to page 2 and then reads whatever fragment sits there.
                                // Example: with all switches on, index 2 is the
                                // LearnContentFragment and its list is reloaded. With "发现" hidden,
                                // index 2 is the group page, and the instanceof check below skips
                                // the refresh.
                                viewPager.setCurrentItem(2);
                                Fragment currentFragment = fragments.get(viewPager.getCurrentItem());
                                FragmentActivity act = getActivity();
                                if (startDetail && act != null) {

                                    // These values come from the server's saved entry rather than
                                    // from the dialog input, so the detail page opens with the
                                    // stored id, mode and background.
                                    LearnContentBean contentBean = learnContentResponse.getData();
                                    int requestTags = contentBean.getModel();
                                    Intent intent = new Intent(act, LearnTimeDetailKotlinActivity.class);
                                    intent.putExtra("contentId", contentBean.getId());
                                    intent.putExtra("learnContent", contentBean.getContent());
                                    intent.putExtra("mode", requestTags);


                                    // 只有 requestTags == 2 时传 min
                                    if (requestTags == 2) {
                                        intent.putExtra("min", contentBean.getMinutes());
                                    }

                                    intent.putExtra("quickStart", true);
                                    intent.putExtra("bgId", contentBean.getBackgroundId());
                                    intent.putExtra("bgUrl", contentBean.getBackgroundUrl());
                                    intent.putExtra("bgText", contentBean.getCopy());
                                    intent.putExtra("inMode", contentBean.isSteep());
                                    // setFlags replaces any flags already on the intent, leaving
                                    // only REORDER_TO_FRONT.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(intent);
                                }

                                if (currentFragment instanceof LearnContentFragment) {
                                    ((LearnContentFragment) currentFragment).loadLearnContents();
                                    ((LearnContentFragment) currentFragment).markNeedRefresh();
                                }

                            } else if (learnContentResponse.getCode() == 15102) {

                                Toast.makeText(MainApplication.getInstance(), "当前计时任务已达40条上限", Toast.LENGTH_LONG).show();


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
     * Room rules and navigation are left to RoomNavigator, with the current activity and userId.
     */
    private void checkAndCreateRoom() {
        RoomNavigator.INSTANCE.checkAndCreateRoom(getActivity(), userId);

    }

    /**
     * Skipped when logged out. The callback binds only while the fragment is still added and the
     * banner view exists. Tapping the action reports the click and then follows the notice's jump;
     * closing reports the close.
     */
    private void loadAppNotices() {
        if (!LoginChecker.isLoggedIn()) return;

        WsHttpApi.INSTANCE.getAppNoticeBanner("3.7.9", new WsHttpApi.Callback<AppNoticeData>() {
            @Override
            public void onSuccess(AppNoticeData data) {
                if (data != null && noticeBanner != null && isAdded()) {
                    noticeBanner.bind(data, new AppNoticeBanner.AppNoticeListener() {
                        @Override
                        public void onAction(AppNoticeData data) {
                            WsHttpApi.INSTANCE.clickAppNotice(data.getId());
                            AppNoticeJumper.handleNoticeJump(getActivity(), data);
                        }

                        @Override
                        public void onClose(AppNoticeData data) {
                            WsHttpApi.INSTANCE.closeNoticeBanner(data.getId());
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }


    /**
     * onBuy only records an analytics event; cancel does nothing. With no activity attached, the
     * dialog is built but not shown.
     */
    private void showBuyVipDialog() {
        JumpToBuyVipDialog dialog = new JumpToBuyVipDialog();
        dialog.setTitle("创建房间");
        dialog.setMessage("您还不是VIP会员，请充值");
        dialog.setListener(new JumpToBuyVipDialog.BuyVipListener() {
            @Override
            public void onBuy() {
                MobclickAgent.onEvent(getActivity(), "LIVE_VIP_B");
            }

            @Override
            public void onCancel() {

            }
        });
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        dialog.show(activity.getSupportFragmentManager(), "JumpToBuyVipDialog");
    }

    /**
     * A new popup is built on every tap. Each item dismisses it before acting, so the menu is
     * closed before an activity or dialog opens. The popup is right-aligned to the anchor and
     * shifted down by 10.
     */
    private void showMoreMenu(View anchorView) {
        BlankPopupWindow popupWindow = new BlankPopupWindow(getActivity(), R.layout.more_layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = popupWindow.getContentView();

        contentView.findViewById(R.id.searchLiveRelative).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                popupWindow.getPopupWindow().dismiss();
                Intent intent = new Intent(getActivity(), SearchActivityKotlin.class);
                startActivity(intent);
            }
        });

        contentView.findViewById(R.id.createLiveRelative).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                popupWindow.getPopupWindow().dismiss();
                onMoreButtonAction();
            }
        });
        contentView.findViewById(R.id.createFocusRelative)
                .setOnClickListener(v -> onCreateTimerClick(popupWindow, v));
        contentView.findViewById(R.id.createGroupRelative)
                .setOnClickListener(v -> onCreateGroupClick(popupWindow, v));


        popupWindow.showBashOfAnchor(anchorView, new CommonPopupWindow.LayoutGravity(CommonPopupWindow.LayoutGravity.ALIGN_RIGHT), 0, 10);
        popupWindow.changeBackground(popupWindow.getPopupWindow());
    }

    /**
     * Public entry that runs the same VIP and quota checks as the menu's create-room item.
     */
    public void requestCreateRoom() {
        onMoreButtonAction();

    }

    /**
     * Finds the page by title, because the timer's index depends on which tabs were removed.
     * Example: with recommendations off, "专注计时" is at index 1 and the pager scrolls there
     * smoothly. If the switch is off, or the title is missing, a toast is shown instead.
     */
    public void showFocusTimer() {
        if (showFocusTimer) {
            int focusIndex = tabTitles.indexOf("专注计时");
            if (focusIndex != -1) {
                viewPager.setCurrentItem(focusIndex, true);
                return;
            }
        }
        // 如果没找到或者关闭了
        Toast.makeText(getActivity(), "专注计时功能未启用", Toast.LENGTH_LONG).show();
    }

    /**
     * The badge and pulse show only when the server has no record for today. A logged-out user, an
     * id at or below 0, or a request error all hide them.
     */
    private void refreshSignInState() {
        if (userId <= 0 || !LoginChecker.isLoggedIn()) {
            updateSignInState(false);
            return;
        }

        WsHttpApi.INSTANCE.getSignInRecord(userId, new WsHttpApi.Callback<SignInRecordData>() {
            @Override
            public void onSuccess(SignInRecordData data) {
                // A late reply after the fragment is detached is dropped before it touches any
                // views.
                if (!isAdded() || getContext() == null) return;
                boolean signedToday = false;
                if (data != null && data.getSignInRecordList() != null) {
                    // Today is formatted from the device clock and default time zone as
                    // yyyy-MM-dd. A record counts only if its date string matches exactly and its
                    // status is 1.
                    String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    for (SignInRecordList record : data.getSignInRecordList()) {
                        if (today.equals(record.getSignInDate()) && record.getStatus() == 1) {
                            signedToday = true;
                            break;
                        }
                    }
                }
                updateSignInState(!signedToday);
            }

            @Override
            public void onError(Throwable t) {
                updateSignInState(false);
            }
        });
    }

    /**
     * Sets the badge and the pulse together, so a visible badge always comes with a pulsing icon
     * when the icon exists.
     */
    private void updateSignInState(boolean shouldShow) {
        if (signInBadge != null) {
            signInBadge.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        }
        if (signInIcon != null) {
            if (shouldShow) {
                startPulse();
            } else {
                stopPulse();
            }
        }
    }

    /**
     * Child 0 of the TabLayout is taken as the tab strip, and its i-th child as the tab view whose
     * press highlight is cleared. Each tab gets an inflated custom view with the title at the
     * fixed tab height. Only index 0 is styled bold at 16 sp, because it is selected at start and
     * the selection listener has not fired for it. The loop runs over tabTitles, so a missing tab
     * or strip child is skipped by the null checks.
     */
    private void addTabViews() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View tabView = tabLayout.getChildAt(0);
            View child = ((ViewGroup) tabView).getChildAt(i);
            if (child != null) {
                // 移除按压高亮背景
                child.setBackground(null);
            }

            View textView = LayoutInflater.from(activity).inflate(R.layout.item_main_lift_tab_pager, null);
            TextView tvContent = textView.findViewById(R.id.tvContent);


            tvContent.setText(tabTitles.get(i));
            tvContent.setHeight(
                    activity.getResources().getDimensionPixelSize(R.dimen.tab_custom_height)
            );
            tvContent.setGravity(Gravity.CENTER);
            tvContent.setIncludeFontPadding(false);

            // 默认第一个选中加粗显示
            if (i == 0) {
                tvContent.setTextSize(16);
                tvContent.setTypeface(Typeface.DEFAULT_BOLD);
                tvContent.setTextColor(activity.getResources().getColor(R.color.main_functions_bg));
            }
            if (tab != null) {
                tab.setCustomView(textView);
            }

        }
    }

    /**
     * Needs a view, a context and a login. The one-time flag is written before any animation
     * starts, so an interrupted run is not repeated.
     */
    private void playSignInGuide() {
        if (getContext() == null || getView() == null || !LoginChecker.isLoggedIn()) {
            return;
        }
        SharedPreferences prefs = SharedPreUtil.getInstance().getPrefs();
        if (prefs.getBoolean("hasShownSigninGuide", false)) {
            return;
        }
        prefs.edit().putBoolean("hasShownSigninGuide", true).apply();

        if (signInIcon != null) {
            ScaleAnimation scaleUp = new ScaleAnimation(
                    1f, 1.08f, 1f, 1.08f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            scaleUp.setDuration(180);

            ScaleAnimation scaleBack = new ScaleAnimation(
                    1.08f, 1f, 1.08f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            scaleBack.setDuration(420);
            scaleBack.setInterpolator(new OvershootInterpolator(1.2f));

            AnimationSet scaleSet = new AnimationSet(false);
            scaleSet.addAnimation(scaleUp);
            scaleSet.addAnimation(scaleBack);
            // startAnimation replaces the icon's current animation, so the pulse is restarted when
            // the scale set ends, if it is still active.
            scaleSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (pulseAnimation != null && signInIcon != null) {
                        signInIcon.startAnimation(pulseAnimation);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            signInIcon.startAnimation(scaleSet);
        }

        // The blink runs only when the badge is visible. REVERSE with 3 repeats gives four 400 ms
        // passes (fade, return, fade, return), about 1.6 s in total.
        if (signInBadge != null && signInBadge.getVisibility() == View.VISIBLE) {
            AlphaAnimation dotBlink = new AlphaAnimation(1.0f, 0.3f);
            dotBlink.setDuration(400);
            dotBlink.setRepeatMode(Animation.REVERSE);
            dotBlink.setRepeatCount(3);
            signInBadge.startAnimation(dotBlink);
        }

        View pointsEntry = getView().findViewById(R.id.btnLearnMore);
        // The label is added only when the points button sits in a RelativeLayout, because the
        // layout rules below are RelativeLayout ones. It is right-aligned with a 42 dp end margin
        // and shifted 16 dp down.
        if (pointsEntry != null && pointsEntry.getParent() instanceof RelativeLayout) {
            ViewGroup parent = (ViewGroup) pointsEntry.getParent();
            TextView tipView = new TextView(getContext());
            tipView.setText("签到领积分");
            tipView.setTextColor(0xFF999999);
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tipView.setGravity(Gravity.CENTER);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.setMarginEnd(dpToPx(42));
            tipView.setLayoutParams(params);
            tipView.setTranslationY(dpToPx(16));

            parent.addView(tipView);
            pointsTipView = tipView;

            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(250);
            tipView.startAnimation(fadeIn);
            // The fade-out is scheduled 1100 ms after the 250 ms fade-in starts, so the label
            // stays fully visible for about 850 ms before fading.
            tipView.postDelayed(() -> fadeOutTip(tipView), 1100);
        }
    }

    /**
     * Alpha swings between 1.0 and 0.6 every 900 ms with no end, and the posted timeout stops it
     * after 10 seconds. When signInIcon is null the field is still set, so later calls return
     * early until stopPulse clears it.
     */
    private void startPulse() {
        if (pulseAnimation != null) {
            return;
        }
        pulseAnimation = new AlphaAnimation(1.0f, 0.6f);
        pulseAnimation.setDuration(900);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        if (signInIcon != null) {
            signInIcon.startAnimation(pulseAnimation);
            signInIcon.postDelayed(this::onPulseTimeout, 10000);
        }
    }

}

/*
 * Runs a group screen with two pages, a chat and a member feed, under a collapsible header with a
 * chat input bar below. initViewsAndEvents registers with EventBus and binds GlobalSocketService,
 * then calls initViews, initTabs and initPager in that order. initViews has to come before
 * initPager because the fragments are built with the groupId that initViews reads from the intent.
 * Typed text is wrapped in a JSON message and written to the LiveMessageSocket taken from the
 * bound service. Group info fetched through Retrofit fills the header and the builder flag, and
 * the create-room button leads through a VIP check to RoomNavigator.
 */
package com.sy.westudy.group.activity;

import com.kongzue.dialogx.util.TextInfo;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.jaeger.library.StatusBarUtil;
import app.api.GroupApi;
import app.api.WestudyApi;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.group.bean.GroupInfoResponse;
import com.sy.westudy.learntime.tablayout.CommonTabLayout;
import com.sy.westudy.live.RoomNavigator;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.user.bean.UserVipGatherInfo;
import com.sy.westudy.user.bean.UserVipGatherInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.JumpToBuyVipDialog;
import com.umeng.analytics.MobclickAgent;

import app.diary.group.DiscussChatFragment;
import app.diary.group.GroupDiaryFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.api2.ApiClient;
import app.api2.DensityUtil;
import app.api2.KeyboardVisibilityDetector;

import app.invite.InviteShareDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.diary.ui.TabItem;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 成员讨论群
 */
@Deprecated
public class DiscussGroupMemActivity extends BaseActivity{

    public CommonTabLayout tabLayout;
    public LinearLayout bottomBar;
    public ViewPager viewPager;
    public EditText inputField;

    public String groupId;
    public String groupName;
    public long userId;
    public String groupAvatarUrl;
    /**
     * The order of these titles must match the order in which initPager adds fragments: chat at
     * index 0, feed at index 1. The tab index and the pager index are used as the same number.
     */
    public String[] titles = {"群聊", "成员动态"};
    public List<Fragment> fragments = new ArrayList<>();
    public ArrayList<CustomTabEntity> tabs = new ArrayList<>();

    public TextView noticeView;
    public AppBarLayout appBarLayout;
    public TextView groupNameView;
    public Button sendButton;

    /**
     * Stays null until the first offset callback fires. Because null is neither EXPANDED nor
     * COLLAPSED, the checks that use "!= COLLAPSED" or "!= EXPANDED" treat the null state as
     * needing an expand.
     */
    public AppBarState appBarState;
    /**
     * Set only in onServiceConnected, which fires after bindService returns. Until then it is
     * null, so sendMessage checks it before writing.
     */
    public LiveMessageSocket liveSocket;

    public enum AppBarState{
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE,
    }

    /**
     * Serves the shared fragments list and the titles array by position. The two must stay the
     * same length, or getPageTitle will index past the end of titles.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {

        /**
         * 连接成功回调
         * @param name       连接的服务组件名称
         * @param service    service
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("DiscussMemActivity","服务与活动成功绑定");
            GlobalSocketService.JWebSocketClientBinder binder = (GlobalSocketService.JWebSocketClientBinder) service;
            GlobalSocketService socketService = binder.getService();
            // This is the only place the socket is assigned. Any message sent before the binding
            // finishes is dropped by the check in sendMessage.
            liveSocket = socketService.liveMessageSocket;

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("DiscussMemActivity","服务与活动绑定断开");
        }
    };

    public final void initSocketService(){
        Intent intent = new Intent(this, GlobalSocketService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running. destroyViewAndThing
        // undoes this binding with unbindService on the same connection object.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE); // 绑定服务
    }

    public final void initTabs() {
        tabLayout = findViewById(R.id.tablayout);
        for (String tab : titles) {
            // Adds one tab per title, in the order of titles, so the tab indices line up with the
            // pager indices.
            tabs.add(new TabItem(tab, 0, 0));
        }
        tabLayout.setTabData(tabs);
    }

    public final void initViews(){
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        groupName = intent.getStringExtra("groupName");
        groupAvatarUrl = intent.getStringExtra("groupAvatarUrl");
        // Falls back to -1 when no id is stored. That -1 is then sent as is to getGroupInfo and
        // getVipGatherInfo.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);

        ImageView backImageView = findViewById(R.id.back);
        ImageView shareView = findViewById(R.id.share_btn);
        ImageView groupOptionView = findViewById(R.id.group_option);
        noticeView = findViewById(R.id.discuss_group_description);
        noticeView.setOnClickListener(v -> onNoticeClick(v));
        inputField = findViewById(R.id.chat_text);
        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is acted on. Returning false lets the keyboard's default
                // handling go on as well.
                if(actionId == EditorInfo.IME_ACTION_SEND) {
                    String text = getInputField().getEditableText().toString();
                    if(!TextUtils.isEmpty(text)){
                        sendMessage(text);
                        getInputField().setText("");
                    }
                }
                return false;
            }
        });

        bottomBar = findViewById(R.id.bottom_bar);
        groupNameView = findViewById(R.id.group_name);
        groupNameView.setOnClickListener(new NoticeClickListener(this));
        sendButton = findViewById(R.id.send_text);
        sendButton.setOnClickListener(this::onSendClick);

        appBarLayout = findViewById(R.id.app_bar_layout);
        // 处理键盘弹出事件
        KeyboardVisibilityDetector detector = new KeyboardVisibilityDetector(this);
        detector.setKeyboardListener(new KeyboardVisibilityDetector.KeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isShow) {
                if(isShow){
                    // Collapses the header with animation whenever the keyboard opens. No branch
                    // re-expands it when the keyboard closes.
                    appBarLayout.setExpanded(false,true);
                }
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {// 状态栏
            @Override
            public void onOffsetChanged(AppBarLayout parent,int verticalOffset){
                // Splits the offset into three bands: expanded, collapsed (within 20dp of the full
                // scroll range), and everything in between. Example: with a scroll range of 600px
                // and 20dp = 60px, offset -560 gives 560 >= 540, so COLLAPSED; offset -300 is
                // INTERNEDIATE.
                if(0<=verticalOffset&&verticalOffset<=DensityUtil.dpToPx(DiscussGroupMemActivity.this,20.0F)){
                    // The state guard means icons, colours and status bar mode change once per
                    // band change, not on every scrolled pixel.
                    if (appBarState != AppBarState.EXPANDED){
                        appBarState = AppBarState.EXPANDED;
                        backImageView.setImageResource(R.mipmap.ic_back_white);
                        shareView.setImageResource(R.drawable.ic_share);
                        groupNameView.setTextColor(Color.WHITE);
                        groupOptionView.setImageResource(R.mipmap.more_white);
                        StatusBarUtil.setDarkMode(DiscussGroupMemActivity.this);
                    }

                }else if(Math.abs(verticalOffset)>=(parent.getTotalScrollRange()-DensityUtil.dpToPx(DiscussGroupMemActivity.this,20.0F))){
                    //折叠顶部
                    if(appBarState!=AppBarState.COLLAPSED){
                        backImageView.setImageResource(R.mipmap.ic_back_black);
                        shareView.setImageResource(R.drawable.ic_share_black);
                        groupNameView.setTextColor(Color.BLACK);
                        groupOptionView.setImageResource(R.mipmap.more_black);
                        StatusBarUtil.setLightMode(DiscussGroupMemActivity.this);
                        appBarState = AppBarState.COLLAPSED;
                    }
                }else {
                    // The in-between band restores the white icons and text but leaves the status
                    // bar mode as the last band set it.
                    if(appBarState!=AppBarState.INTERNEDIATE){
                        if(appBarState == AppBarState.COLLAPSED){

                        }
                        appBarState = AppBarState.INTERNEDIATE;

                        backImageView.setImageResource(R.mipmap.ic_back_white);
                        shareView.setImageResource(R.drawable.ic_share);
                        groupOptionView.setImageResource(R.mipmap.more_white);
                        groupNameView.setTextColor(Color.WHITE);
                    }
                }
            }
        });

        backImageView.setOnClickListener(v -> onBackClick(v));
        shareView.setOnClickListener(v -> onShareClick(v));
        groupOptionView.setOnClickListener(new DiscussGroupInfoClickListener(this));

        View createRoom = findViewById(R.id.create_room);
        createRoom.setOnClickListener(new DiscussCreateRoomClickListener(this));

        // Called last because its response writes into groupNameView and noticeView, which must
        // already be found by then.
        loadGroupInfo();
    }

    /**
     * 加载群聊信息，如群名称，群介绍，是否是创建人
     */

    public GroupInfo groupInfo;
    /**
     * A null body, a non-zero code or a network failure each shows the same toast and leaves
     * groupInfo and builder unchanged. An empty notice shows a placeholder text.
     */
    public final void loadGroupInfo(){
        ApiClient.getInstance().createService(GroupApi.class)
                .getGroupInfo(groupId, String.valueOf(userId))
                .enqueue(new Callback<GroupInfoResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<GroupInfoResponse> call, @NonNull Response<GroupInfoResponse> response) {
                        GroupInfoResponse body = response.body();
                        if (body != null && body.getCode() == 0){
                            groupInfo = body.getData();

                        }else{
                            Toast.makeText(getApplicationContext(),"获取群系信息失败",Toast. LENGTH_LONG).show();
                            return;
                        }
                        if(groupInfo !=null){
                            groupNameView.setText(groupInfo.getGroupName());
                            // isBuilder reads this flag, and it stays false until this response
                            // arrives.
                            builder = groupInfo.isCheckBuilder();
                            String noticeText = groupInfo.getGroupNotice();
                            if(TextUtils.isEmpty(noticeText)){
                                getNoticeView().setText("暂无公告");
                            }else{
                                getNoticeView().setText(noticeText);
                            }

                        }else{
                            Toast.makeText(getApplicationContext(),"获取群系信息失败",Toast. LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onFailure(@NonNull Call<GroupInfoResponse> call, @NonNull Throwable t) {
                        Toast.makeText(getApplicationContext(),"获取群系信息失败",Toast. LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Sends the sender id, the groupId as toId, and extras holding the avatar and name from prefs
     * (both default to empty strings). On a JSONException the trace is printed and the partly
     * built object is still sent.
     */
    public void sendMessage(String text){
        JSONObject sendMessage = new JSONObject();
        try{
            sendMessage.put("connectType","app");
            sendMessage.put("type",200);
            sendMessage.put("message", text);
            sendMessage.put("fromUserId", userId);
            sendMessage.put("toId", groupId);

            SharedPreferences prefs = SharedPreUtil.getInstance().getPrefs();
            JSONObject userInfo = new JSONObject();
            userInfo.put("fromAvatar", prefs.getString("avatarUrl", ""));
            userInfo.put("fromName", prefs.getString("username",""));
            sendMessage.put("extras",userInfo);
        }catch (JSONException e){
            e.printStackTrace();
        }
        LiveMessageSocket chatSocket = liveSocket;
        // If the socket is null or not open, the message is dropped with no notice. Callers have
        // already cleared the input field by this point.
        if(chatSocket !=null && chatSocket.isOpen()){
            liveSocket.send(sendMessage.toString());
        }
    };
    public boolean builder;

    private void onNoticeClick(View view){
        BottomDialog.show("小组公告", noticeView.getText()
                +"\n\n\n\n\n\n")
                .setMessageTextInfo(new TextInfo()
                        .setFontSize(14));
    }

    private void onSendClick(View view){
        String text = getInputField().getEditableText().toString();
        if(!TextUtils.isEmpty(text)){
            sendMessage(text);
            getInputField().setText("");
        }
    }

    private void onBackClick(View view){
        finish();
    }

    private void onShareClick(View view){
        InviteShareDialog.InviteData inviteData = new InviteShareDialog.InviteData();
        // groupInfo and liveSocket may still be null if loading or binding has not finished. They
        // are passed on unchecked.
        inviteData.setTabMode(inviteData.getPrimaryChannel());
        inviteData.setGroupInfo(groupInfo);
        inviteData.setSocket(liveSocket);
        new InviteShareDialog(inviteData).show(this);
    }

    AppBarState getAppBarState(){
        return appBarState;
    }

    TextView getNoticeView() {
        return noticeView;
    }

    EditText getInputField() {
        return inputField;
    }

    CommonTabLayout getTabLayout() {
        return tabLayout;
    }

    LinearLayout getBottomBar() {
        return bottomBar;
    }

    ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Appends to fragments, so it must run exactly once; a second call would give the adapter four
     * pages.
     */
    public final void initPager() {
        fragments.add(DiscussChatFragment.newInstance(groupId));
        fragments.add(GroupDiaryFragment.newInstance(groupId));

        viewPager = findViewById(R.id.vp_2);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The pager and tab listeners mirror each other. Each one syncs the other widget
                // and shows the bottom bar only on the chat page (index 0).
                getTabLayout().setCurrentTab(i);
                if(i == 0){
                    getBottomBar().setVisibility(View.VISIBLE);
                    if(getAppBarState() != AppBarState.COLLAPSED){
                    }
                }else{
                    getBottomBar().setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                getViewPager().setCurrentItem(i);
                if(i == 0){
                    getBottomBar().setVisibility(View.VISIBLE);
                    if(getAppBarState() !=AppBarState.COLLAPSED){
                    }
                }else{
                    getBottomBar().setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
    }

    public static void triggerUserCheck(DiscussGroupMemActivity activity){
        activity.checkUserCreate();
    }

    public static void triggerLearnTimeState(DiscussGroupMemActivity activity){
        activity.getLearnTimeState();
    }

    /**
     * A VIP or a non-VIP user whose isCreateRoom is true goes on to RoomNavigator. A VIP without
     * the right gets a toast, and a non-VIP without it gets the buy dialog. A network failure or
     * null data ends the call with nothing shown.
     */
    public final void checkUserCreate() {
        //跳入直播间前，判断是否是VIP，是否有创建机会
        ApiClient.getInstance().createService(WestudyApi.class)
                .getVipGatherInfo(userId)
                .enqueue(new Callback<UserVipGatherInfoResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<UserVipGatherInfoResponse> call, @NonNull Response<UserVipGatherInfoResponse> response) {
                        if (response != null && response.body() != null) {
                            UserVipGatherInfoResponse vipData = response.body();
                            UserVipGatherInfo infoData = vipData.getData();
                            if (infoData != null) {
                                infoData.getFreeTimesUser();
                                infoData.getLiveExperience();
                                if (infoData.getVipUser() != null) { //vip用户
                                    if (infoData.isCreateRoom()){//可以创建
                                        triggerLearnTimeState(DiscussGroupMemActivity.this);
                                    } else {
                                        Toast.makeText(MainApplication.getInstance(), "本月的连麦时长已经用尽，暂时无法创建房间。请合理安排学习时间。详细使用情况请在我的界面中查看。", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    if (infoData.isCreateRoom()) {//非VIP 有创建房间的资格
                                        triggerLearnTimeState(DiscussGroupMemActivity.this);
                                    } else {//非VIP 没创建资格
                                        triggerCreateDialog(DiscussGroupMemActivity.this);
                                    }
                                }
                            }

                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<UserVipGatherInfoResponse> call, @NonNull Throwable t) {
                    }
                });
    }
    public static void triggerCreateDialog(DiscussGroupMemActivity activity){
        activity.showCreateDialog();
    }

    /**
     * onBuy only logs an analytics event and onCancel does nothing. The listener itself opens no
     * other screen.
     */
    public final void showCreateDialog() {
        JumpToBuyVipDialog jumpToBuyVip = new JumpToBuyVipDialog();
        jumpToBuyVip.setTitle("创建房间");
        jumpToBuyVip.setMessage("购买VIP会员即可创建房间，邀请伙伴上麦学习。");
        jumpToBuyVip.setListener(new JumpToBuyVipDialog.BuyVipListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onBuy() {
                MobclickAgent.onEvent(DiscussGroupMemActivity.this, "LIVE_VIP_B");
            }
        });
        jumpToBuyVip.show(getSupportFragmentManager(), "JumpToBuyVipDialog");
    }

    public final void getLearnTimeState() {
        RoomNavigator.INSTANCE.checkAndCreateRoom(this, userId);
    }

    public static String getGroupId(DiscussGroupMemActivity activity){
        return activity.groupId;
    }

    public static boolean isBuilder(DiscussGroupMemActivity activity){
        return activity.builder;
    }


    @Override
    public void destroyViewAndThing() {
        unbindService(serviceConnection);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.group_detail_refactor;
    }

    @Override
    public void initViewsAndEvents() {
        // The guard avoids a second register call, which EventBus rejects with an exception for a
        // subscriber that is already registered.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initSocketService();
        initViews();
        initTabs();
        initPager();
        // A jump value of 2 opens the feed page with the input bar hidden. Any other value,
        // including the default 0, shows the chat page. The header is expanded there because
        // appBarState is normally still null at this point.
        int jump = getIntent().getIntExtra("jump",0);
        if(jump == 2){
            tabLayout.setCurrentTab(1);
            viewPager.setCurrentItem(1);
            bottomBar.setVisibility(View.GONE);
        }else{
            bottomBar.setVisibility(View.VISIBLE);
            if(appBarState != AppBarState.COLLAPSED){
                appBarLayout.setExpanded(true,true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only fromScreen 2 closes this screen; every other value is ignored. Events arrive on the
        // main thread, so finish is called there.
        switch (messageEvent.getFromScreen()) {
            case 2:
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    public void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this,null);
        // Starts with dark status bar icons. The offset listener later switches to dark mode when
        // the header is expanded.
        StatusBarUtil.setLightMode(this);

    }

    AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }


}

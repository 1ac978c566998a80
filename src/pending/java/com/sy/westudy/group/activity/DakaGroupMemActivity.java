/*
 * Shows a check-in group screen with two pages, a group chat and a check-in ranking, switched by a
 * tab bar and a pager that keep each other in step, under an app bar whose icons and title color
 * change as it collapses. On start it binds to GlobalSocketService to get the live message socket,
 * reads the group id and user id, wires the views, and then requests group info; GroupInfoCallback
 * writes the result back into this activity's public fields. The create-room button asks the
 * server for the user's VIP gather info. Depending on the answer it opens room creation, shows a
 * limit toast, or shows a VIP purchase dialog. An EventBus event whose source screen is 2 closes
 * the screen, and the binding and registration are undone on destroy.
 */
package com.sy.westudy.group.activity;

import app.api.GroupApi;
import app.api.WestudyApi;
import app.api2.ApiClient;
import app.api2.DensityUtil;
import app.api2.KeyboardVisibilityDetector;
import app.diary.group.ClockInRankFragment;
import app.diary.group.DiscussChatFragment;
import app.invite.InviteShareDialog;

import android.content.ComponentName;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.sy.westudy.learntime.tablayout.CommonTabLayout;
import com.sy.westudy.live.RoomNavigator;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.user.bean.UserVipGatherInfo;
import com.sy.westudy.user.bean.UserVipGatherInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.JumpToBuyVipDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import com.jaeger.library.StatusBarUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.diary.ui.TabItem;

import com.kongzue.dialogx.dialogs.BottomDialog;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import com.kongzue.dialogx.util.TextInfo;

public class DakaGroupMemActivity extends BaseActivity {

    public String groupId;
    /**
     * Null until onServiceConnected runs, which happens asynchronously after bindService, so
     * sendMessage and the share dialog can see null early on.
     */
    public LiveMessageSocket messageSocket;
    /**
     * Index order must match the fragments list: 0 is chat and 1 is the ranking; getPageTitle
     * indexes this array by pager position.
     */
    public String[] tabTitles = {"群聊", "打卡"};
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Read from preferences in initViews, -1 when nothing is stored; sent with the group info
     * request, the VIP check and every outgoing chat message.
     */
    public long userId;
    public AppBarLayout appBarLayout;
    /**
     * Null until the first offset callback; it changes only when the offset crosses into another
     * band, so the icon swaps happen once per transition.
     */
    public AppBarState appBarState;
    public TextView groupNameView;
    public TextView noticeView;
    public CommonTabLayout tabLayout;
    public String groupAvatarUrl;
    public String avatarUrl;
    public LinearLayout bottomContainer;
    public EditText messageInput;
    public GroupInfo groupInfo;
    /**
     * Stays false until group info arrives; GroupInfoClickListener passes it on to the info
     * screen.
     */
    public boolean isBuilder;
    public ViewPager viewPager;
    public ArrayList<CustomTabEntity> tabEntries = new ArrayList<>();
    /**
     * Pulls the socket out of the binder; the cast requires the bound service to return a
     * JWebSocketClientBinder. A disconnect only logs, so messageSocket keeps its last reference.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("DakaGroupMemActivity", "服务与活动成功绑定");
            GlobalSocketService.JWebSocketClientBinder binder
                    = (GlobalSocketService.JWebSocketClientBinder) service;
            GlobalSocketService socketService = binder.getService();
            messageSocket = socketService.liveMessageSocket;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("DakaGroupMemActivity", "服务与活动绑定断开");
        }
    };

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_daka_group_mem;
    }

    @Override
    public void initViewsAndEvents() {
        // Registering the same subscriber twice makes EventBus throw, so this guard keeps a
        // repeated call from failing.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initSocketService();
        initViews();
        initTabLayout();
        initViewPager();
        // Example: jump=2 opens on page 1, the ranking, with the input bar hidden; a missing extra
        // gives 0, which stays on chat with the bar visible and expands the app bar unless it is
        // recorded as collapsed.
        int jump = getIntent().getIntExtra("jump", 0);
        if (jump == 2) {
            tabLayout.setCurrentTab(1);
            viewPager.setCurrentItem(1);
            bottomContainer.setVisibility(View.GONE);
        } else {
            bottomContainer.setVisibility(View.VISIBLE);
            if (appBarState != AppBarState.COLLAPSED) {
                appBarLayout.setExpanded(true, true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getFromScreen() == 2) {
           finish();
        }
    }

    @Override
    public void destroyViewAndThing() {
        unbindService(serviceConnection);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fragments are added in tab order. The page listener and the tab listener each update the
     * other control, and both show the input bar only on page 0, the chat.
     */
    public final void initViewPager() {
        fragments.add(DiscussChatFragment.newInstance(groupId));
        fragments.add(ClockInRankFragment.newInstance(groupId));
        viewPager = (ViewPager) findViewById(R.id.daka_content_pager);
        // The adapter reads the fragments list and tabTitles through the outer instance, so both
        // must be filled before the pager asks for pages.
        viewPager.setAdapter(new GroupPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step when the user swipes between pages.
                tabLayout.setCurrentTab(position);
                if (position == 0) {
                    bottomContainer.setVisibility(View.VISIBLE);
                    if (appBarState != AppBarState.COLLAPSED) {
                    }
                } else {
                    bottomContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Keeps the pager in step when the user taps a tab.
                viewPager.setCurrentItem(position);
                if (position == 0) {
                    bottomContainer.setVisibility(View.VISIBLE);
                    if (appBarState != AppBarState.COLLAPSED) {
                    }
                } else {
                    bottomContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * The user id is sent as a string. The response arrives asynchronously in GroupInfoCallback,
     * which fills groupInfo, the notice, the name and isBuilder.
     */
    public final void loadGroupInfo() {
        ApiClient.getInstance().createService(GroupApi.class).getGroupInfo(groupId, String.valueOf(userId))
                .enqueue(new GroupInfoCallback(this));
    }

    /**
     * 检查用户是否可以创建房间
     */
    public final void checkUserCreate() {
        // Decision table: a VIP user (getVipUser non-null) with isCreateRoom goes on to room
        // creation, and one without it gets a toast saying the monthly mic time is used up. A
        // non-VIP user with isCreateRoom also goes on, and one without it gets the purchase
        // dialog.
        ApiClient.getInstance().createService(WestudyApi.class)
                .getVipGatherInfo(userId)
                .enqueue(new Callback<UserVipGatherInfoResponse>() {
                    @Override
                    public void onResponse(Call<UserVipGatherInfoResponse> call, Response<UserVipGatherInfoResponse> resp) {
                        UserVipGatherInfoResponse response = resp.body();
                        // A missing body or missing data ends the check without any message to the
                        // user.
                        if (response == null) {
                            return;
                        }
                        UserVipGatherInfo data = response.getData();
                        if (data == null) {
                            return;
                        }
                        data.getFreeTimesUser();
                        data.getLiveExperience();
                        if (data.getVipUser() != null) {
                            boolean createRoom = data.isCreateRoom();
                            //如果用户能创建房间
                            if (createRoom) {
                                getLearnTimeState();
                            } else {
                                Toast.makeText(MainApplication.getInstance(), "本月的连麦时长已经用尽，暂时无法创建房间。请合理安排学习时间。详细使用情况请在我的界面中查看。", Toast.LENGTH_LONG).show();
                            }
                        } else if (data.isCreateRoom()) {
                            getLearnTimeState();
                        } else {
                            showCreateDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<UserVipGatherInfoResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * Hands this activity and the user id to RoomNavigator, which does the room creation from here
     * on.
     */
    public final void getLearnTimeState() {
        RoomNavigator.INSTANCE.checkAndCreateRoom(this, userId);
    }

    /**
     * Builds a JSON chat message of type 200 from this user to the group id, with the sender's
     * avatar and name read from preferences (empty strings if absent). Example: "hi" from user 5
     * to group "g1" gives connectType "app", type 200, message "hi", fromUserId 5, toId "g1" and
     * an extras object.
     */
    public void sendMessage(String message) {
        JSONObject message1 = new JSONObject();
        try {
            message1.put("connectType", "app");
            message1.put("type",200);
            message1.put("message", message);
            message1.put("fromUserId", userId);
            message1.put("toId", groupId);
            JSONObject extras = new JSONObject();
            SharedPreferences prefs = SharedPreUtil.getInstance().getPrefs();
            extras.put("fromAvatar",prefs.getString("avatarUrl",""));
            extras.put("fromName",prefs.getString("username",""));
            message1.put("extras",extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The message is sent only when the socket is bound and open; otherwise it is dropped
        // without notice.
        if (messageSocket != null && messageSocket.isOpen()) {
            messageSocket.send(message1.toString());
        }
    }

    @Override
    public void setStatusBar() {
        // Makes the status bar transparent over the header image and switches it to light mode for
        // dark status icons.
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    public final void initSocketService() {
        // BIND_AUTO_CREATE creates the service if it is not running; the binding is released in
        // destroyViewAndThing.
        Intent intent = new Intent(this, GlobalSocketService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public final void initViews() {
        // Intent extras and the user id are read first because the listeners below and
        // loadGroupInfo depend on them.
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        groupAvatarUrl = intent.getStringExtra("groupAvatarUrl");
        avatarUrl = intent.getStringExtra("groupAvatarUrl");
        SharedPreferences prefs = SharedPreUtil.getInstance().getPrefs();
        userId = prefs.getLong("pOCXx_uid", -1);

        ImageView backView = (ImageView) findViewById(R.id.back);
        ImageView shareView = (ImageView) findViewById(R.id.share);
        ImageView infoView = (ImageView) findViewById(R.id.info);

        noticeView = (TextView) findViewById(R.id.group_notice);
        noticeView.setOnClickListener(this::showNoticeDialog);
        messageInput = (EditText) findViewById(R.id.message_to_send);
        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action sends. Empty text is ignored, and the field is cleared
                // after sendMessage even if the socket was not open.
                if(actionId == EditorInfo.IME_ACTION_SEND) {
                    String message = messageInput.getEditableText().toString();
                    if (!TextUtils.isEmpty(message)) {
                        sendMessage(message);
                        messageInput.setText("");
                    }
                }
                // Returning false leaves the editor action unconsumed.
                return false;
            }
        });
        bottomContainer = (LinearLayout) findViewById(R.id.bottom_container);
        groupNameView = (TextView) findViewById(R.id.title_group_name);
        groupNameView.setOnClickListener(new ExpandClickListener(this));

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        KeyboardVisibilityDetector detector = new KeyboardVisibilityDetector(this);
        detector.setKeyboardListener(new KeyboardVisibilityDetector.KeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean visible) {
                if (visible) {
                    // Collapses the app bar when the keyboard appears, to make room for typing;
                    // hiding the keyboard does not expand it again.
                    appBarLayout.setExpanded(false, true);
                }
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout reports 0 when fully expanded and negative offsets while
                // collapsing, so in practice only offset 0 passes this first test. Example: if
                // 20dp is 60px and the scroll range is 300px, offset -250 gives 250 >= 240, which
                // is COLLAPSED, while -100 is INTERNEDIATE.
                if (0 <= verticalOffset && verticalOffset <=
                        DensityUtil.dpToPx(DakaGroupMemActivity.this, 20.0F)) {
                    // Checking the state first avoids resetting the drawables and color on every
                    // scroll pixel.
                    if (appBarState != AppBarState.EXPANDED) {
                        appBarState = AppBarState.EXPANDED;
                        backView.setImageResource(R.drawable.daka_group_back);
                        shareView.setImageResource(R.drawable.share_to);
                        groupNameView.setTextColor(Color.WHITE);
                        infoView.setImageResource(R.drawable.daka_group_more);
                    }
                } else if (appBarLayout.getTotalScrollRange() - DensityUtil.dpToPx(DakaGroupMemActivity.this, 20.0F) <=
                        Math.abs(verticalOffset)) {
                    if (appBarState != AppBarState.COLLAPSED) {
                        appBarState = AppBarState.COLLAPSED;
                        backView.setImageResource(R.drawable.daka_group_back2);
                        shareView.setImageResource(R.drawable.share_to2);
                        groupNameView.setTextColor(Color.BLACK);
                        infoView.setImageResource(R.drawable.daka_group_more2);
                    }
                } else {
                    // The intermediate band uses the same light icons and white title as the
                    // expanded state.
                    if (appBarState != AppBarState.INTERNEDIATE) {
                        appBarState = AppBarState.INTERNEDIATE;
                        backView.setImageResource(R.drawable.daka_group_back);
                        shareView.setImageResource(R.drawable.share_to);
                        infoView.setImageResource(R.drawable.daka_group_more);
                        groupNameView.setTextColor(Color.WHITE);
                    }
                }
            }
        });

        backView.setOnClickListener(this::onBackClick);
        shareView.setOnClickListener(this::onShareClick);
        infoView.setOnClickListener(new GroupInfoClickListener(this));
        findViewById(R.id.frag_built_createroom).setOnClickListener(new CreateRoomClickListener(this));

        // Called last because GroupInfoCallback writes to noticeView and groupNameView, which must
        // already be looked up.
        loadGroupInfo();
    }

    /**
     * Adds one TabItem per title with both icon ids set to 0. It must run before initViewPager,
     * which installs the tab select listener on tabLayout.
     */
    public final void initTabLayout() {
        tabLayout = (CommonTabLayout) findViewById(R.id.daka_tablayout);
        for (String tabTitle : tabTitles) {
            tabEntries.add(new TabItem(tabTitle, 0, 0));
        }
        tabLayout.setTabData(tabEntries);
    }

    /**
     * Shown to non-VIP users who cannot create rooms. In this code, onBuy only records the
     * LIVE_VIP_B analytics event and onCancel does nothing.
     */
    public final void showCreateDialog() {
        JumpToBuyVipDialog jumpToBuyVipDialog = new JumpToBuyVipDialog();
        jumpToBuyVipDialog.setTitle("创建房间");
        jumpToBuyVipDialog.setMessage("购买VIP会员即可创建房间，邀请伙伴上麦学习。");
        jumpToBuyVipDialog.setListener(new JumpToBuyVipDialog.BuyVipListener() {
            @Override
            public void onBuy() {
                MobclickAgent.onEvent(DakaGroupMemActivity.this, "LIVE_VIP_B");
            }

            @Override
            public void onCancel() {

            }
        });
        jumpToBuyVipDialog.show(getSupportFragmentManager(), "JumpToBuyVipDialog");
    }

    public enum AppBarState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    private void showNoticeDialog(View view) {
        // Shows the notice text currently on screen, so before group info loads it is whatever the
        // layout holds. The trailing newlines add blank lines under the text.
        BottomDialog dialog = BottomDialog.show("打卡群公告", noticeView.getText() + "\n\n\n\n\n\n");

        TextInfo config = new TextInfo();

        dialog.setMessageTextInfo(config.setFontSize(14));
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * groupInfo and messageSocket are passed as they are now, so either can still be null if the
     * request or the service binding has not finished.
     */
    private void onShareClick(View v) {
        InviteShareDialog.InviteData data = new InviteShareDialog.InviteData();
        data.setTabMode(data.getPrimaryChannel());
        data.setGroupInfo(groupInfo);
        data.setSocket(messageSocket);
        InviteShareDialog shareDialog = new InviteShareDialog(data);
        shareDialog.show(DakaGroupMemActivity.this);
    }

    /**
     * FragmentPagerAdapter serves pages from the prebuilt fragments list; the count comes from
     * that list and the titles from tabTitles, so the two must stay the same length.
     */
    public class GroupPagerAdapter extends FragmentPagerAdapter {

        public GroupPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}

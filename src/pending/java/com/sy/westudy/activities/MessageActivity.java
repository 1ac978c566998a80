/*
 * Shows the user's message list, held in one shared list that backs the swipeable RecyclerView, is
 * cached as JSON in shared preferences and is refreshed from the server. On start, cached entries
 * are shown first, then fetchMessages pulls fresh ones and mergeMessages folds them in at the top.
 * Pull-to-refresh and a type "999" broadcast for this user trigger the same fetch. Each list
 * change is followed by saveMessages and updateBadges, which redraw the interaction and friend
 * counters from entries of type 798 and 799. The do-not-disturb state, read from preferences and
 * updated through EventBus, hides those counters.
 */
package com.sy.westudy.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.MessageApi;

import app.api2.ApiClient;
import app.api2.DensityUtil;
import app.api2.LoginChecker;

import com.sy.westudy.R;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.message.activity.InteractionMessageActivity;
import com.sy.westudy.message.activity.StudyFriendInviteActivity;
import com.sy.westudy.message.bean.MessageBean;
import com.sy.westudy.message.bean.MessageResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.google.gson.reflect.TypeToken;

import message.adapter.MessageListAdapter2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import widget.DoubleTapTouchListener;

@Deprecated
public class MessageActivity extends BaseActivity {

    public SwipeRecyclerView recyclerView;
    public View emptyView;
    public FrameLayout interactionFrame,
            friendFrame;
    public TextView interactionBadge,
            friendBadge;
    public MessageListAdapter2 adapter;
    /**
     * Created once in init and shared with the adapter, so in-place changes plus a notify call are
     * what update the screen; mutations here are followed by saveMessages.
     */
    public List<MessageBean> messages;
    public ChatMessageReceiver chatReceiver;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Sum of all entries' unread counts, rebuilt from zero on every updateBadges.
     */
    public int totalUnread;
    public boolean noDisturb;
    /**
     * Read in init from preferences, -1 when absent; sent with every fetch and compared as text
     * with the toId of incoming broadcasts.
     */
    public long userId;

    @Override
    public int getContentViewLayoutID() {
        return 2131558513;
    }

    @Override
    public void initViewsAndEvents() {
        doRegisterReceiver();
        init();
        if (LoginChecker.isLoggedIn()) {
            loadCachedMessages();
        }
    }

    @Override
    public void destroyViewAndThing() {
        doUnRegisterReceiver();
    }


    public final void doUnRegisterReceiver() {
        // Android throws if chatReceiver was not registered, so this must stay paired with
        // doRegisterReceiver.
        unregisterReceiver(chatReceiver);
    }

    public final void doRegisterReceiver() {
        // 实例化BroadcastReceiver子类 &  IntentFilter
        chatReceiver = new ChatMessageReceiver();
        IntentFilter intentFilter = new IntentFilter("com.sy.westudy.live.chatreceiver");
        // 调用Context的registerReceiver（）方法进行动态注册
        registerReceiver(chatReceiver, intentFilter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册事件订阅
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public final void init() {
        SharedPreferences prefs = SharedPreUtil.getInstance().getPrefs();
        userId = prefs.getLong("pOCXx_uid", -1);

        emptyView = findViewById(R.id.common_empty);
        ImageView img = emptyView.findViewById(R.id.img);
        img.setImageResource(2131755270);
        TextView title = emptyView.findViewById(androidx.media.R.id.text);
        title.setVisibility(View.GONE);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycle);
        friendFrame = findViewById(R.id.bar_friend);
        friendBadge = findViewById(R.id.friend_badge);
        interactionFrame = findViewById(R.id.interaction_layout);
        interactionBadge = findViewById(R.id.interaction_badge);
        interactionFrame.setOnClickListener(this::onInteractionClick);

        friendFrame.setOnClickListener(this::onFriendClick);

        // 设置菜单
        SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(this);
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            deleteItem.setWidth(DensityUtil.dpToPx(this, 88));
            deleteItem.setText("移除");
            deleteItem.setTextColor(Color.WHITE);
            deleteItem.setTextSize(14);
            deleteItem.setBackgroundColor(Color.parseColor("#FF595F"));
            rightMenu.addMenuItem(deleteItem);
        };
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu();
                // closeMenu runs first, so the swiped row snaps back before any removal. Only
                // direction -1 removes, and removeItemAt treats adapterPosition as an index into
                // messages.
                int direction = menuBridge.getDirection();
                menuBridge.getPosition();
                // 处理删除按钮的点击事件
                if (direction == -1) {
                    removeItemAt(adapterPosition);
                }
            }
        });
        // 创建LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        messages = new ArrayList<>();
        adapter = new MessageListAdapter2(this, messages);
        // Stored so that the adapter's dot-badge mode and setBadge's hiding both follow the same
        // do-not-disturb value.
        noDisturb = prefs.getBoolean("msg_no_disturb", false);
        adapter.setShowDotBadge(noDisturb);
        // When the adapter reports an entry's unread count cleared, the changed list is persisted
        // and the counters are rebuilt.
        adapter.setListener(new MessageListAdapter2.UnreadListener() {
            @Override
            public void onUnreadCleared() {
                saveMessages();
                updateBadges();
            }
        });
        recyclerView.setAdapter(adapter);
        // fetchMessages' callbacks clear the spinner on every outcome.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchMessages();
            }
        });
        findViewById(R.id.clear_all_btn).setOnClickListener(new ClearAllClickListener(MessageActivity.this));
        findViewById(R.id.dist_setting_btn).setOnClickListener(new DisturbSettingClickListener(MessageActivity.this));
        // 文字双击，滑动到顶部
        findViewById(R.id.title).setOnTouchListener(new DoubleTapTouchListener(new DoubleTapTouchListener.DoubleTapAction() {
            @Override
            public void onDoubleTap() {
                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        }));
        findViewById(R.id.back).setOnClickListener(new MessageBackClickListener(MessageActivity.this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getFromScreen()) {
            case 5:
                // 免打扰设置更新
                noDisturb = event.isMsgDisturb();
                adapter.setShowDotBadge(noDisturb);
                adapter.notifyDataSetChanged();
                updateBadges();
                break;
            case 7:
                // 滚动到第一条未读消息
                scrollToUnread();
                break;

        }

    }

    /**
     * Scans from the top, scrolls to the first entry with a positive unread count and stops. With
     * counts 0, 0, 3, 1 it scrolls to index 2; with nothing unread it does nothing.
     */
    public final void scrollToUnread() {
        int t = 0;
        while (t <= messages.size() - 1) {
            MessageBean unread = messages.get(t);
            if (unread.getUnreadCount() > 0) {
                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(t);
                }
                break;
            }
            t++;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public class ChatMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            GsonBuilder gsonHelper = new GsonBuilder();
            SocketMessage msg = gsonHelper.serializeNulls().disableHtmlEscaping().create().fromJson(message, SocketMessage.class);
            // 收到发给当前用户的999类型消息时重新拉取消息
            if ("999".equals(msg.getType())) {
                // userId is turned into text for the comparison, so user 42 reacts only when toId
                // is exactly "42".
                if (!String.valueOf(userId).equals(msg.getToId())) {
                    return;
                }
                fetchMessages();
            }

        }
    }

    // 合并消息，更新消息数据
    public final void mergeMessages(List<MessageBean> data) {
        Iterator<MessageBean> iterator = data.iterator();
        while (iterator.hasNext()) {
            MessageBean next = iterator.next();
            if ("750".equals(next.getType())) {
                iterator.remove();
                continue;
            }
            if ("751".equals(next.getType())) {
                iterator.remove();
                continue;
            }
        }
        // 合并消息列表消息
        if (messages != null && messages.size() > 0) {
            Iterator<MessageBean> ite = messages.iterator();
            while (ite.hasNext()) {
                MessageBean item = ite.next();
                // break stops at the first incoming match, so a duplicated incoming id absorbs the
                // old count only once.
                for (MessageBean msg : data) {
                    if (item.getId().equals(msg.getId())) {
                        msg.setUnreadCount(msg.getUnreadCount() + item.getUnreadCount());
                        ite.remove();
                        break;
                    }
                }
            }
        }
        messages.addAll(0, data);
        adapter.notifyDataSetChanged();
        // An empty list swaps the RecyclerView for the shared empty view; the same toggle follows
        // loads and removals.
        if (this.messages.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        saveMessages();
        updateBadges();
    }

    /**
     * Entries of type 798 and 799 set the interaction and friend counters. If several entries
     * share a type the last one wins, and a type with no entry leaves its counter as it was.
     * totalUnread sums every entry, those two types included.
     */
    public final void updateBadges() {
        totalUnread = 0;
        for (int i = 0; i < this.messages.size(); i++) {
            MessageBean next = messages.get(i);
            if ("798".equals(next.getType())) {
                setBadge(interactionBadge, next.getUnreadCount());
            }
            if ("799".equals(next.getType())) {
                setBadge(friendBadge, next.getUnreadCount());
            }
            totalUnread += next.getUnreadCount();
        }

    }

    /**
     * Shows cached entries at once and filters out types 750 and 751 as mergeMessages does. It
     * then starts a network fetch whose result merges on top.
     */
    public final void loadCachedMessages() {
        List<MessageBean> cached = readCachedMessages();
        if (cached != null && cached.size() > 0) {
            this.messages.addAll(cached);
        }
        // 移除750、751类型的消息
        Iterator<MessageBean> iterator = this.messages.iterator();
        while (iterator.hasNext()) {
            MessageBean next = iterator.next();
            if ("750".equals(next.getType())) {
                iterator.remove();
                continue;
            }
            if ("751".equals(next.getType())) {
                iterator.remove();
                continue;
            }
        }
        adapter.notifyDataSetChanged();
        updateBadges();
        if (this.messages.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        fetchMessages();
    }

    /**
     * With nothing stored, the default empty string makes Gson return null, which is why the
     * caller checks for null.
     */
    public final List<MessageBean> readCachedMessages() {
        SharedPreferences prefs = SharedPreUtil.getInstance().getPrefs();
        String json = prefs.getString("tab_message", "");
        return new Gson().fromJson(json, new TypeToken<List<MessageBean>>() {
        }.getType());
    }

    /**
     * Overwrites the whole cache with the current list. apply writes in the background, but the
     * next read in this process already sees the new value.
     */
    public final void saveMessages() {
        SharedPreferences prefs = SharedPreUtil.getInstance().getPrefs();
        String json = new Gson().toJson(messages);
        prefs.edit().putString("tab_message", json).apply();
    }

    /**
     * Do-not-disturb hides the counter whatever the count, and zero hides it too. A one-digit
     * count such as 7 gets one background with no padding. A longer one such as 12 gets the other
     * background and 6 dp side padding.
     */
    public final void setBadge(TextView badge, int number) {
        if (noDisturb) {
            badge.setVisibility(View.GONE);
            return;
        }
        if (number == 0) {
            badge.setVisibility(View.GONE);
        } else {
            badge.setVisibility(View.VISIBLE);
            String text = String.valueOf(number);
            badge.setText(text);
            int padding = DensityUtil.dpToPx(this, 6);
            if (text.length() > 1) {
                badge.setBackgroundResource(2131231491);
                badge.setPadding(padding, 0, padding, 0);
            } else {
                badge.setBackgroundResource(2131231489);
                badge.setPadding(0, 0, 0, 0);

            }
        }
    }

    /**
     * Hides the counter and zeroes type 798 in the cache before opening the interaction screen at
     * position 0.
     */
    private void onInteractionClick(View interactionFrame) {
        interactionBadge.setVisibility(View.GONE);
        markTypeRead("798");
        Intent intent = new Intent(this, InteractionMessageActivity.class);
        intent.putExtra("position", 0);
        startActivity(intent);
    }

    /**
     * Works as onInteractionClick does, for type 799 and the friend invitation screen.
     */
    private void onFriendClick(View repliesFrame) {
        friendBadge.setVisibility(View.GONE);
        markTypeRead("799");
        startActivity(new Intent(this, StudyFriendInviteActivity.class));
    }

    @Override
    public void setStatusBar() {
        //设置状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(2131100681), 0);
        //设置状态栏字体颜色
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Called from the clear-all confirmation. It zeroes every entry, then saves and rebuilds the
     * counters, which setBadge hides at zero anyway.
     */
    public final void markAllRead() {
        for (MessageBean bean : this.messages) {
            bean.setUnreadCount(0);
        }
        friendBadge.setVisibility(View.GONE);
        interactionBadge.setVisibility(View.GONE);
        this.adapter.notifyDataSetChanged();
        saveMessages();
        updateBadges();
    }

    /**
     * msgId is matched against each entry's type. The first matching entry already at zero ends
     * the whole loop, so later entries of that type keep their counts. Neither the adapter nor the
     * counters are refreshed here, which is why both click handlers hide their badge themselves.
     */
    public final void markTypeRead(String msgId) {
        for (MessageBean bean : this.messages) {
            if (msgId.equals(bean.getType())) {
                if (bean.getUnreadCount() == 0) {
                    return;
                }
                bean.setUnreadCount(0);
                saveMessages();
            }
        }
    }

    /**
     * position is an index into messages. notifyItemRangeChanged rebinds the rows from there on,
     * so their bound positions match the shortened list.
     */
    public final void removeItemAt(int position) {
        this.messages.remove(position);
        this.adapter.notifyItemRemoved(position);
        this.adapter.notifyItemRangeChanged(position, this.adapter.getItemCount());
        saveMessages();
        updateBadges();
        if (this.messages.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Retrofit delivers both callbacks on the main thread, so they may touch views. The spinner
     * stops on failure, on a null body or non-zero code, and after a merge. An empty or null list
     * merges nothing, so the shown list and the cache stay as they were.
     */
    public final void fetchMessages() {
        ApiClient.getInstance().createService(MessageApi.class).getMessages(userId).enqueue(new Callback<MessageResponse>() {
            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                MessageResponse data = response.body();
                if (data == null || data.getCode() != 0) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                List<MessageBean> data1 = data.getData();
                if (data1 != null && data1.size() > 0) {
                    mergeMessages(data1);
                }
                refreshLayout.setRefreshing(false);
            }
        });

    }
}

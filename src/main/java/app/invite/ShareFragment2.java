/*
 * Shows a bottom-sheet list of share targets (friends, joined groups or recent chats). When a
 * target is tapped, it sends a group-share or room-invite message as JSON over the live message
 * socket taken from the invite config. setup must run first to store the context, dialog, config
 * and list kind. onCreateView then inflates the binding, and initViews builds the adapter and
 * starts loadList. Every loader turns its results into RecentChat rows in the shared recentChats
 * list, which the adapter reads directly, so each change is followed by notifyDataSetChanged.
 */
package app.invite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.WsHttpApi;
import app.binding.ShareListBinding;
import app.diary.ui.LazyFragment;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.follow.bean.FriendBean;
import com.sy.westudy.follow.bean.FriendData;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.live.bean.RecentChat;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.user.bean.UserGroupBean;
import com.sy.westudy.utils.SharedPreUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import com.kongzue.dialogx.dialogs.BottomDialog;

public final class ShareFragment2 extends LazyFragment {
    public Context context;
    public BottomDialog dialog;
    /**
     * Invite config given by setup; it carries the layout mode, group info, room details and
     * socket, and initViews stops early with a toast when it is null.
     */
    public InvitePanel.InviteConfig shareData;
    public ShareListBinding binding;
    public ShareAdapter adapter;
    /**
     * Backing list for the adapter; ShareAdapter keeps this same list object, so loaders change it
     * in place rather than replacing it.
     */
    public List<RecentChat> recentChats = new ArrayList<>();
    /**
     * One-based page number for the friend list; load-more increments it before loading, and only
     * page 1 clears the rows already shown.
     */
    public int page = 1;
    /**
     * Current user id, read from preferences in initViews; it stays -1 until then or when none is
     * stored.
     */
    public long userId = -1;

    /**
     * Filled from the config's invite code at the end of initViews.
     */
    public String roomId = "";
    /**
     * Socket taken from the config; every send is skipped while it is null or not open.
     */
    public LiveMessageSocket socket;


    public int type = 1;//1.好友，2.群组,3.最近聊天
    @SuppressLint("NotifyDataSetChanged")
    public final void loadList(int i) {
        if (type == 1) {
            WsHttpApi.INSTANCE.getFriendRecommend(userId, i, new WsHttpApi.Callback<FriendData>() {
                public void onCache(@NotNull FriendData cachedResult) {
                    Intrinsics.checkNotNullParameter(cachedResult, "cachedResult");
                    appendFriendItems(ShareFragment2.this, cachedResult.getRows());

                }

                public void onSuccess(@NotNull FriendData result) {
                    Intrinsics.checkNotNullParameter(result, "result");
                    // Page 1 drops everything shown so far, including rows already added from the
                    // cache, so the fresh first page is not shown twice.
                    if (i == 1) {
                        recentChats.clear();
                    }
                    List<FriendBean> rows = result.getRows();
                    // An empty page tells the refresh layout to stop offering load-more.
                    if (rows.size() == 0) {
                        binding.refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    appendFriendItems(ShareFragment2.this, rows);

                }
            });
        } else if (type == 2) {
            // Joined groups are not paged; the whole list arrives in one result.
            WsHttpApi.INSTANCE.getUserJoinedGroup(userId, new WsHttpApi.Callback<List<? extends com.sy.westudy.user.bean.UserGroupBean>>() {
                public void onCache(@NotNull List<? extends UserGroupBean> cachedResult) {
                    Intrinsics.checkNotNullParameter(cachedResult, "cachedResult");
                    if (!cachedResult.isEmpty()) {
                        appendGroupItems(ShareFragment2.this, cachedResult);
                    }

                }

                public void onSuccess(@NotNull List<? extends UserGroupBean> result) {
                    Intrinsics.checkNotNullParameter(result, "result");
                    // An empty fresh result keeps whatever rows are already shown, such as groups
                    // added from the cache.
                    if (!result.isEmpty()) {
                        // Clearing removes the rows added by onCache before the fresh groups are
                        // appended.
                        recentChats.clear();
                        appendGroupItems(ShareFragment2.this, result);
                    }
                }
            });
        } else if (type == 3) {
            Log.d("TAG", "getFriendListRequest: type==3");
            WsHttpApi.INSTANCE.getRecentChatList(userId, new WsHttpApi.Callback<List<? extends RecentChat>>() {


                public void onCache(@NotNull List<? extends RecentChat> cachedResult) {
                    Intrinsics.checkNotNullParameter(cachedResult, "cachedResult");
                    appendRecentChats(ShareFragment2.this, cachedResult);

                }

                // refreshChats replaces the list contents itself, so no clearing is needed here.
                public void onSuccess(@NotNull List<? extends RecentChat> result) {
                    Intrinsics.checkNotNullParameter(result, "result");
                    appendRecentChats(ShareFragment2.this, result);
                }
            });
        }

    }


    /**
     * Filters out chats whose destination id is "-1" or whose name is null, then replaces the
     * shown list only if something is left. Example: [A with destId "-1", B] becomes [B]; if every
     * entry is dropped, the previous rows stay on screen.
     */
    public final void refreshChats(List<? extends RecentChat> result) {
        Log.d("TAG", "onSuccess: " + new com.google.gson.Gson().toJson(result));

        List<RecentChat> temp = CollectionsKt.toMutableList(result);
        // drop chats without a valid destination
        for (int j = 0, length = temp.size(); j < length; j++) {
            try {
                RecentChat value = CollectionsKt.getOrNull(temp, j);
                if (value != null) {
                    if (Intrinsics.areEqual("-1", value.getDestId()) || value.getDestName() == null) {
                        temp.remove(j);
                        // Steps back so the element shifted into slot j is checked on the next
                        // pass.
                        j--;
                    }
                }
            } catch (ThreadDeath e) {
                temp.remove(j);

            }

        }
        // An empty filtered result leaves recentChats and the adapter untouched.
        if (!temp.isEmpty()) {
            recentChats.clear();
            recentChats.addAll(temp);
            getAdapter().notifyDataSetChanged();
        }
        Log.d("TAG", "onSuccess: " + new com.google.gson.Gson().toJson(recentChats));

    }

    /**
     * Builds a group-share message with top-level routing fields plus an extras object. Extras
     * hold the group's avatar, name, description and type, and the sender's avatar and name from
     * preferences (empty string when unset). Nothing is sent when groupInfo is null or the socket
     * is null or closed.
     */
    public final void sendGroupSocketMessage(long i, long useId, String chatId, GroupInfo groupInfo) {
        if (groupInfo == null) return;
        JSONObject temp = new JSONObject();
        try {
            temp.put("type", i);
            temp.put("connectType", "app");
            temp.put("message", "[分享群]");
            temp.put("fromUserId", useId);
            temp.put("toId", chatId);
            temp.put("contentId", groupInfo.getGroupId());
            JSONObject extras = new JSONObject();
            extras.put("avatar", groupInfo.getAvatarFile());
            extras.put("name", groupInfo.getGroupName());
            extras.put("content", groupInfo.getGroupDesc());
            extras.put("groupType", groupInfo.getType().intValue());
            SharedPreferences temp2 = SharedPreUtil.getInstance().getPrefs();
            extras.put("fromAvatar", temp2.getString("avatarUrl", ""));
            extras.put("fromName", temp2.getString("username", ""));
            temp.put("extras", extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("TAG", "sendGroupSocketMessage: "+temp+" "+ socket);
        if (socket != null) {
            if (socket.isOpen()) {
                assert socket != null;
                socket.send(temp.toString());
            }
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    public final void addFriends(List<? extends FriendBean> result) {
        List<RecentChat> temp = new ArrayList();
        for (FriendBean friend : result) {
            RecentChat recentChat = new RecentChat();
            recentChat.setType(1);
            recentChat.setDestAvatarUrl(friend.getFriendsUserAvatar());
            recentChat.setDestName(friend.getFriendsUserNickName());
            recentChat.setDestId(String.valueOf(friend.getFriendsUserId()));
            temp.add(recentChat);
        }
        recentChats.addAll(temp);
        getAdapter().notifyDataSetChanged();
    }

    /*
      加入群组
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void addGroups(List<? extends UserGroupBean> result) {
        List<RecentChat> temp = new ArrayList<>();
        for (UserGroupBean group : result) {
            RecentChat recentChat = new RecentChat();
            recentChat.setDestAvatarUrl(group.getAvatarFile());
            recentChat.setDestName(group.getGroupName());
            recentChat.setDestId(group.getGroupId());
            recentChat.setType(2);
            temp.add(recentChat);
        }
        recentChats.addAll(temp);
        getAdapter().notifyDataSetChanged();
    }

    public final InvitePanel.InviteConfig getShareData() {
        return shareData;
    }

    public final void setAdapter(ShareAdapter shareAdapter) {
        adapter = shareAdapter;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * Load-more handler. For friends it bumps page (1 to 2 on the first scroll) and fetches that
     * page; the no-more-data state is set later by loadList when a page comes back empty. Other
     * types have a single list, so it reports no more data at once. finishLoadMore(100) ends the
     * loading indicator after 100 ms.
     */
    public static final void onRefresh(ShareFragment2 this$0, RefreshLayout it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        if (this$0.type != 1) {
            this$0.getBinding().refreshLayout.finishLoadMore(100);
            this$0.getBinding().refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            this$0.loadList(++this$0.page);
            this$0.getBinding().refreshLayout.finishLoadMore(100);
        }
    }
    /**
     * Builds a room invite whose text content embeds roomName. contentId is written at top level
     * and again in extras as both contentId and roomId. It is sent only if the socket exists and
     * is open.
     */
    public final void sendInviteMessage(int i, @NotNull String toId, long contentId, @NotNull String roomName, @NotNull String roomAvatarUrl) {
        Intrinsics.checkNotNullParameter(toId, "toId");
        Intrinsics.checkNotNullParameter(roomName, "roomName");
        Intrinsics.checkNotNullParameter(roomAvatarUrl, "roomAvatarUrl");
        JSONObject temp = new JSONObject();
        try {
            temp.put("type", i);
            temp.put("connectType", "app");
            temp.put("message", "[邀请你加入房间]");
            // The sender is the userId field here, whereas the group share receives the sender id
            // as a parameter.
            temp.put("fromUserId", userId);
            temp.put("toId", toId);
            temp.put("contentId", contentId);
            JSONObject extras = new JSONObject();
            SharedPreferences temp2 = SharedPreUtil.getInstance().getPrefs();
            extras.put("fromAvatar", temp2.getString("avatarUrl", ""));
            extras.put("title", "快来和我一起连麦学习");
            extras.put("content","我正在"+roomName+"连麦学习，快来加入和我一起学~");
            extras.put("roomAvatar", roomAvatarUrl);
            extras.put("fromName", temp2.getString("username", ""));
            extras.put("fromUserId", userId);
            extras.put("toId", toId);
            extras.put("contentId",contentId);
            extras.put("roomId",contentId);
            temp.put("extras", extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (socket != null) {
            if (socket.isOpen()) {
                assert socket != null;
                socket.send(temp.toString());
            }
        }
    }


    /**
     * Static forwarders used by the callbacks and the adapter; each one only calls the matching
     * instance method or reads the matching field.
     */
    public static final void appendGroupItems(ShareFragment2 $this_apply, List<? extends UserGroupBean> it) {
        $this_apply.addGroups(it);
    }

    public static final void appendFriendItems(ShareFragment2 $this_apply, List<? extends FriendBean> it) {
        $this_apply.addFriends(it);
    }

    public static final List<RecentChat> getRecentChats(ShareFragment2 $this_apply) {
        return $this_apply.recentChats;
    }

    public static final ShareListBinding bindingOf(ShareFragment2 $this_apply) {
        return $this_apply.getBinding();
    }

    public static final long getUserId(ShareFragment2 $this_apply) {
        return $this_apply.userId;
    }

    public static final void appendRecentChats(ShareFragment2 $this_apply, List<? extends RecentChat> it) {
        $this_apply.refreshChats(it);
    }

    public static final void sendGroupMessage(ShareFragment2 $this_apply, long type, long userId, String destId, GroupInfo info) {
        $this_apply.sendGroupSocketMessage(type, userId, destId, info);
    }


    public final Context getActivityContext() {
        return context;
    }

    public final BottomDialog getDialog() {
        return dialog;
    }

    /**
     * Throws an uninitialized-property exception when called before initViews sets the adapter;
     * the trailing return is never reached.
     */
    public final ShareAdapter getAdapter() {
        ShareAdapter shareAdapter = this.adapter;

        if (shareAdapter != null) {

            return shareAdapter;

        }

        Intrinsics.throwUninitializedPropertyAccessException("adapter");

        return null;

    }

    @NotNull
    public final Fragment setup(Context act, BottomDialog dialog, InvitePanel.InviteConfig data, int type) {
        Intrinsics.checkNotNullParameter(act, "act");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        Intrinsics.checkNotNullParameter(data, "data");
        this.context = act;
        this.dialog = dialog;
        this.shareData = data;
        this.type = type;
        return (Fragment) this;
    }

    /**
     * Converts dp to whole pixels with the activity's display metrics, truncating the fraction; at
     * density 2.0, 110 dp gives 220. It needs the context stored by setup.
     */
    public final Function1<Float, Integer> dpToPx = new Function1<Float, Integer>() {
        @NotNull
        @Override
        public Integer invoke(Float dp) {
            Context activityContext = getActivityContext();
            Intrinsics.checkNotNull(activityContext);
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activityContext.getResources().getDisplayMetrics());
        }
    };

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void initViews(@Nullable View inflate) {
        // Read before loadList, since every request is made for this user id.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);

        if (shareData == null) {
            Toast.makeText(getContext(), "列表加载失败IsNull", Toast.LENGTH_SHORT).show();
            return;
        }

        Intrinsics.checkNotNull(shareData);
        // In layout mode 2 the list height is reduced by 110 dp converted to pixels, and the
        // changed params are set back so the layout applies them.
        if (shareData.getLayoutMode() == 2) {

            ViewGroup.LayoutParams temp = getBinding().refreshLayout.getLayoutParams();
            temp.height -= dpToPx.invoke(110f);
            getBinding().refreshLayout.setLayoutParams(temp);
        }
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        getBinding().recyclerView.requestDisallowInterceptTouchEvent(false);
        getBinding().recyclerView.setLayoutManager(manager);

        // The adapter must exist before loadList, because every loader ends with
        // getAdapter().notifyDataSetChanged().
        setAdapter(new ShareAdapter(this, recentChats));
        getBinding().recyclerView.setAdapter(getAdapter());
        getBinding().recyclerView.setVerticalScrollBarEnabled(false);
        // Pull-to-refresh is off; only load-more at the bottom is used, and it drives onRefresh.
        getBinding().refreshLayout.setEnableRefresh(false);

        getBinding().refreshLayout.setOnLoadMoreListener(it -> onRefresh(ShareFragment2.this, it));
        loadList(page);
        InvitePanel.InviteConfig con = shareData;
        Intrinsics.checkNotNull(con);
        // The socket and invite code are read after the first request starts; they are only needed
        // when a share button is tapped.
        socket = con.getSocket();
        con = shareData;
        Intrinsics.checkNotNull(con);
        roomId = con.getInviteCode();
    }

    @java.lang.Override
    @org.jetbrains.annotations.NotNull
    public android.view.View onCreateView(@org.jetbrains.annotations.NotNull
    android.view.LayoutInflater inflater, @org.jetbrains.annotations.Nullable
    android.view.ViewGroup container, @org.jetbrains.annotations.Nullable android.os.Bundle savedInstanceState) {
        // The binding is inflated here, so getBinding works only from this point on.
        binding = ShareListBinding.inflate(inflater, container, false);
        LinearLayout root = this.getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    /**
     * Throws NullPointerException if onCreateView has not inflated the binding yet.
     */
    public final ShareListBinding getBinding() {
        ShareListBinding current = this.binding;
        Intrinsics.checkNotNull(current);

        return current;

    }

    @Override
    public void loadData() {
    }

    @Override
    public void releaseResources() {
    }

    /**
     * Renders the recentChats rows; it holds the fragment's own list, so changes made there appear
     * once the fragment notifies.
     */
    public static final class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {
        public final ShareFragment2 fragment;
        public final List<RecentChat> items;

        public ShareAdapter(@NotNull ShareFragment2 fragment, @NotNull List<RecentChat> data) {
            super();
            Intrinsics.checkNotNullParameter(fragment, "context");
            Intrinsics.checkNotNullParameter(data, "data");
            this.fragment = fragment;
            this.items = data;
        }

        @SuppressLint({"UseRequireInsteadOfGet"})
        public void onBindViewHolder(@NotNull ShareAdapter.ShareViewHolder holder, int pos) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            Log.d("TAG", "onBindViewHolder: " + pos);
            RecentChat recentChat;
            try {
                recentChat = this.items.get(pos);
            } catch (ThreadDeath e) {
                return;
            }


            InvitePanel.InviteConfig data = fragment.getShareData();
            Intrinsics.checkNotNull(data);

            Glide.with(fragment).load(recentChat.getDestAvatarUrl()).into(holder.getAvatar());
            holder.getName().setText(recentChat.getDestName());

            int layoutMode = data.getLayoutMode();
            GroupInfo groupInfo = data.getGroupInfo();
            long roomId = data.getRoomId();
            String roomName = data.getRoomName();
            String roomAvatarUrl = data.getThumbUrl();
            View view;
            if (recentChat.getType() == 2) {
                view = holder.getGroupFlag();
                view.setVisibility(View.VISIBLE);
            } else {
                view = holder.getGroupFlag();
                view.setVisibility(View.GONE);
            }
            holder.getShare().setOnClickListener((v) -> {
                onShareClick(recentChat, data, this, groupInfo, layoutMode, roomId, roomName, roomAvatarUrl, v);
            });
        }

        @java.lang.Override
        @org.jetbrains.annotations.NotNull
        public ShareFragment2.ShareAdapter.ShareViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull
        android.view.ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_chat2, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            return new ShareViewHolder(view);
        }

        /**
         * Reads the shared list live, so the count always matches recentChats at each layout pass.
         */
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * Picks the message: group rows send 203 (group share) in mode 1 or 204 (invite) in mode
         * 2, and other rows send 103 or 104 in the same way. Example: a friend row in mode 2 calls
         * sendInviteMessage(104, destId, roomId, ...). With any other mode nothing is sent, yet
         * the dialog still closes and the success toast still shows.
         */
        public static final void onShareClick(RecentChat recentChat, InvitePanel.InviteConfig shareData, ShareAdapter this$0, GroupInfo groupInfo, int layoutMode, long roomId, String roomName, String roomAvatarUrl, View it) {
            Intrinsics.checkNotNullParameter(recentChat, "$recentChat");
            Intrinsics.checkNotNullParameter(shareData, "$shareData");
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(roomName, "$roomName");
            Intrinsics.checkNotNullParameter(roomAvatarUrl, "$roomAvatarUrl");
            if (recentChat.getType() == 2) {
                if (shareData.getLayoutMode() == 1) {
                    ShareFragment2 aff = this$0.fragment;
                    ShareFragment2.sendGroupMessage(aff, 203L, ShareFragment2.getUserId(aff), recentChat.getDestId(), groupInfo);
                } else if (layoutMode == 2) {
                    ShareFragment2 aff = this$0.fragment;
                    aff.sendInviteMessage(204, recentChat.getDestId(), roomId, roomName, roomAvatarUrl);
                }
            } else if (layoutMode != 1) {
                if (layoutMode == 2) {
                    ShareFragment2 aff = this$0.fragment;
                    aff.sendInviteMessage(104, recentChat.getDestId(), roomId, roomName, roomAvatarUrl);
                }
            } else {
                ShareFragment2 aff = this$0.fragment;
                ShareFragment2.sendGroupMessage(aff, 103L, ShareFragment2.getUserId(aff), recentChat.getDestId(), groupInfo);
            }

            // The dialog can be null, so it is dismissed only when present.
            BottomDialog dialog = this$0.fragment.getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }

            Toast.makeText(this$0.fragment.getActivityContext(), (CharSequence) "分享成功", Toast.LENGTH_LONG).show();

        }

        /**
         * Looks up the four row views once; the null checks throw if item_share_chat2 lacks any of
         * these ids.
         */
        public static final class ShareViewHolder extends RecyclerView.ViewHolder {
            public final ImageView avatarView;
            public final TextView nameView;
            public final TextView groupFlagView;
            public final TextView shareView;

            public ShareViewHolder(@NotNull View view) {
                super(view);
                Intrinsics.checkNotNullParameter(view, "view");
                View child = view.findViewById(R.id.avatar);
                Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.avatar)");
                this.avatarView = (ImageView) child;
                child = view.findViewById(R.id.name);
                Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.name)");
                this.nameView = (TextView) child;
                child = view.findViewById(R.id.group_flag);
                Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.group_flag)");
                this.groupFlagView = (TextView) child;
                child = view.findViewById(R.id.share);
                Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.share)");
                this.shareView = (TextView) child;
            }

            @NotNull
            public final TextView getGroupFlag() {
                return this.groupFlagView;
            }

            @NotNull
            public final TextView getShare() {
                return this.shareView;
            }

            @NotNull
            public final ImageView getAvatar() {
                return this.avatarView;
            }

            @NotNull
            public final TextView getName() {
                return this.nameView;
            }
        }
    }
}

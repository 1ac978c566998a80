package app.diary.group;

import app.api.MessageApi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.westudy.widgets.bubble.Anchor;
import app.api2.ApiClient;
import app.api2.KeyboardVisibilityDetector;
import app.api2.MessageDisturb;
import app.diary.ui.LazyFragment;
import app.group.adapter.MinorModeHost;

import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.group.activity.GroupMemActivityKt;
import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.message.bean.DeleteMessageBean;
import com.sy.westudy.message.bean.UnReadMessageResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.bubble.BubbleLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.RequestBody;
import okhttp3.MediaType;

@SuppressLint("NotifyDataSetChanged")
@SuppressWarnings("all")
public class DiscussChatFragment extends LazyFragment {

    public RecyclerView recyclerView;

    public MinorModeHost adapter;

    public List<SocketMessage> messages;

    // 图片消息url集合
    public List<String> imageUrls = new ArrayList<>();
    public Long userId;
    public String groupId;

    public MessageReceiver receiver;

    public OnUserClickListener listener;

    public LiveMessageSocket socket;

    /**
     * Puts a message back at a given index, used to undo an optimistic delete. A negative position
     * is ignored, so a delete that never found its message undoes nothing. The index is clamped to
     * the current size because the list may have shrunk since the delete. For example, inserting
     * at 7 into 5 items lands at 5. Every later row is also notified, because items after the
     * insert have moved.
     */
    private void insertMessageAt(int position, SocketMessage message) {
        if (position < 0) return;
        position = Math.min(position, messages.size());
        messages.add(position, message);
        adapter.notifyItemInserted(position);
        adapter.notifyItemRangeChanged(position, messages.size() - position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discuss_chat;
    }

    @Override
    public void initViews(View view) {
        initView(view);
    }

    @Override
    public void loadData() {
    }

    /**
     * Both keyboard states scroll to the newest message. recyclerView is null until initView has
     * run.
     */
    private void scrollToLatest(boolean keyboardVisible) {
        if (!keyboardVisible) {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
            }
        } else {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
            }
        }
    }

    private void onCopyClick(Context context, SocketMessage message, PopupWindow popup, View v) {
        copyToClipboard(context, message.getMessage(), "复制成功");
        popup.dismiss();
    }

    private void onDeleteClick(SocketMessage message, int position, PopupWindow popup, View v) {
        deleteMessage(message, position);
        popup.dismiss();
    }

    /**
     * The type is changed locally and the list saved. The recall is sent to
     * others only when the host activity is a GroupMemActivityKt.
     */
    private void onRecallClick(SocketMessage message, int position, PopupWindow popup, View v) {
        message.setType("220");
        adapter.updateMessage(position, message);
        if (getActivity() instanceof GroupMemActivityKt) {
            ((GroupMemActivityKt) getActivity()).sendRecallMessage(message);
        }
        persistMessagesAsync();
        popup.dismiss();
    }

    private void persistMessagesAsync() {
        persistMessages();
    }

    public static DiscussChatFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId", id);
        DiscussChatFragment fragment = new DiscussChatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void copyToClipboard(Context context, String text, String tips) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clipData);
        Toast.makeText(context, tips + "", Toast.LENGTH_SHORT).show();
    }

    /**
     * Removes the message from the list before the server answers, and puts it back at the same
     * index if the request fails. A position that is out of range is looked up again by the
     * message itself. If it is still not found, deletedPos stays -1 and nothing is removed or
     * restored.
     */
    public final void deleteMessage(SocketMessage message, int position) {

        // —— 乐观更新：先从列表移除并刷新 ——
        if (position < 0 || position >= messages.size()) {
            position = messages.indexOf(message);
        }
        if (position >= 0) {
            messages.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, messages.size() - position);
        }
        final int deletedPos = position;

        // 失败回退逻辑
        Runnable rollback = () -> insertMessageAt(deletedPos, message);

        JSONObject json = new JSONObject();
        try {
            // The server is given the ackId when there is one, otherwise the local id.
            json.put("id", message.getAckId() != null ? message.getAckId().toString() : message.getId());
            json.put("fromUserId", message.getFromUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("message.id", message.getId());
        Log.e("message.fromUserId", message.getFromUserId());

        String jsonStr = json.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        ApiClient.getInstance().createService(MessageApi.class)
                .deleteChat(requestBody)
                .enqueue(new Callback<DeleteMessageBean>() {
                    @Override
                    public void onResponse(Call<DeleteMessageBean> call, Response<DeleteMessageBean> response) {
                        if (response.isSuccessful()) {
                            DeleteMessageBean body = response.body();
                            if (body != null && body.getCode() == 0) {
                                // 成功：持久化列表
                                persistMessagesInBackground();
                                Toast.makeText(MainApplication.getInstance(), "删除成功", Toast.LENGTH_SHORT).show();
                            } else {
                                // 服务端返回失败：回退 UI
                                rollback.run();
                                // A null body gives the toast with no server detail.
                                Toast.makeText(MainApplication.getInstance(), "删除失败" + (body == null ? "" : "：" + body.getMessage()), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // HTTP 失败：回退 UI
                            rollback.run();
                            Toast.makeText(MainApplication.getInstance(), "删除失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<DeleteMessageBean> call, Throwable t) {
                        t.printStackTrace();
                        rollback.run();
                        Toast.makeText(MainApplication.getInstance(), "删除失败，网络异常", Toast.LENGTH_SHORT).show();
                    }

                    private void persistMessagesInBackground() {
                        persistMessages();
                    }
                });

    }

    /**
     * Listens for chat messages and the clear-record action. RECEIVER_NOT_EXPORTED stops other
     * apps from sending to it.
     */
    public final void registerMessageReceiver() {
        receiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter("com.sy.westudy.live.chatreceiver");
        filter.addAction("com.sy.westudy.group.clear.chat.record");
        ContextCompat.registerReceiver(getActivity(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public final void unregisterMessageReceiver() {
        getActivity().unregisterReceiver(receiver);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 清空聊天记录 action
            if ("com.sy.westudy.group.clear.chat.record".equals(intent.getAction())) {
                messages.clear();
                imageUrls.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                persistMessages();
                return;
            }

            // 普通消息处理
            String jsonStr = intent.getStringExtra("message");
            Log.e("00000000000", jsonStr);
            SocketMessage socketMessage = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().fromJson(jsonStr, SocketMessage.class);
            switch (socketMessage.getType()) {
                case "200":
                case "203":
                case "204":
                case "205":
                case "211":
                case "212":
                case "213":
                case "214":
                case "216":
                    // Only messages whose toId is this group are added. Direction 1 is for
                    // messages from this user and 2 for messages from everyone else. userId is
                    // compared as text, so a missing stored id takes part as "-1".
                    if (groupId.equals(socketMessage.getToId()) && String.valueOf(userId).equals(socketMessage.getFromUserId())) {
                        socketMessage.setMessageDirection(1);
                        messages.add(socketMessage);
                    }
                    if (!String.valueOf(userId).equals(socketMessage.getFromUserId()) && groupId.equals(socketMessage.getToId())) {
                        socketMessage.setMessageDirection(2);
                        messages.add(socketMessage);
                        // Vibrates only when shouldNotifyGroup returns false for this group.
                        if (!MessageDisturb.INSTANCE.shouldNotifyGroup(groupId, false)) {
                            vibrate();
                        }
                    }
                    break;

                // Marks every message whose id matches the recalled id with type "220". The
                // incoming message itself is not added to the list.
                case "220": {
                    String recalledId = socketMessage.getExtras().getRecalledMessageId();
                    for (SocketMessage item : messages) {
                        if (item.getId() != null && item.getId().equals(recalledId)) {
                            item.setType("220");
                        }
                    }
                    break;
                }

                // These types only show their text as a long toast and are never added to the
                // list. Empty text shows nothing.
                case "9001":
                case "9003": {
                    String msg = socketMessage.getMessage();
                    if (!TextUtils.isEmpty(msg)) {
                        Toast.makeText(MainApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
                    }
                    break;
                }
            }

            // This runs after every message type, including types the switch does not handle. The
            // image list is refilled in place rather than reassigned, so the instance passed to
            // setImageUrls stays current. The whole list is then saved and scrolled to the end.
            imageUrls.clear();
            imageUrls.addAll(extractImageUrls(messages));
            adapter.notifyDataSetChanged();
            persistMessages();
            recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        }
    }

    /**
     * Collects URLs only from type "200" messages with content type "3" or "4". The value may be a
     * single string or a list, and list entries that are not strings are skipped. The order
     * follows the messages.
     */
    public final List<String> extractImageUrls(List<SocketMessage> messages) {
        List<String> imageUrls = new ArrayList<>();
        for (SocketMessage message : messages) {
            if ("200".equals(message.getType())
                    && ("3".equals(message.getContentType())
                    || "4".equals(message.getContentType()))) {
                Object img = message.getExtras() != null ? message.getExtras().getMessageImageUrls() : null;
                if (img != null) {
                    if (img instanceof String) {
                        imageUrls.add((String) img);
                    } else if (img instanceof List) {
                        List<?> list = (List<?>) img;
                        for (Object item : list) {
                            if (item instanceof String) {
                                imageUrls.add((String) item);
                            }
                        }
                    }
                }
            }
        }
        return imageUrls;
    }

    /**
     * With no messages the fetch starts from "0". Otherwise it starts from the last message's id.
     */
    public final void fetchUnreadMessages() {
        String lastMsgId = "0";
        if (messages != null && messages.size() > 0) {
            SocketMessage lastMessage = messages.get(messages.size() - 1);
            if (lastMessage != null) {
                lastMsgId = lastMessage.getId();
            }
        }
        ApiClient.getInstance()
                .createService(MessageApi.class)
                .getUnreadMessages(String.valueOf(userId), "200", lastMsgId, groupId)
                .enqueue(new Callback<UnReadMessageResponse>() {

                    @Override
                    public void onResponse(Call<UnReadMessageResponse> call, Response<UnReadMessageResponse> response) {
                        UnReadMessageResponse body = response.body();
                        if (body != null && body.getCode() == 0) {
                            List<SocketMessage> unreads = body.getData();
                            if (unreads != null) {
                                if (unreads.size() > 0) {
                                    mergeMessages(unreads);
                                }
                            }
                        }
                    }

                    // A failed fetch leaves the list unchanged.
                    @Override
                    public void onFailure(Call<UnReadMessageResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * userId and groupId are read first because the receiver and the join message both use them. A
     * missing stored id gives -1.
     */
    public final void initView(View view) {
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L);
        groupId = getArguments().getString("groupId");
        startSocketService();
        registerMessageReceiver();
        messages = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MinorModeHost(messages, getActivity());
        adapter.setGroupId(groupId);
        recyclerView.setAdapter(adapter);
        adapter.setImageUrls(imageUrls);
        KeyboardVisibilityDetector detector = new KeyboardVisibilityDetector(getActivity());
        detector.setKeyboardListener(this::scrollToLatest);

        adapter.setUserClickListener(new MinorModeHost.UserClickListener() {
            @Override
            public void onUserClick(String userId, Long userPOCXXid) {
                if (listener != null) {
                    listener.onUserClick(userId, userPOCXXid);
                }
            }
        });

        adapter.setMessageActionListener(new MinorModeHost.MessageActionListener() {
            @Override
            public void onMessageAction(View anchor, SocketMessage message, int position, boolean isSelf) {
                showMessageMenu(anchor, isSelf, message, position);
            }
        });

        // Cached messages are loaded before fetching unread ones, so the fetch can start after the
        // last cached id.
        List<SocketMessage> messageList = loadCachedMessages();
        if (messageList != null && messageList.size() > 0) {
            messages.addAll(messageList);
            imageUrls.clear();
            imageUrls.addAll(extractImageUrls(messages));
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        }
        fetchUnreadMessages();
    }

    /**
     * From Android O on, the service is started as a foreground service. It is then bound, and
     * joining the group waits for that binding.
     */
    public final void startSocketService() {
        Intent service = new Intent(getActivity(), GlobalSocketService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().startForegroundService(service);
        } else {
            getActivity().startService(service);
        }
        getActivity().bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    // 超过2分钟返回true
    public final boolean isTimeExpired(String dateString) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = sdf.parse(dateString);
            long givenTime = date.getTime();
            long currentTime = System.currentTimeMillis();
            long twoMinutesInMillis = 2 * 60 * 1000;
            return (currentTime - givenTime) > twoMinutesInMillis;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Duplicates are found by ackId only, both against the current list and within the incoming
     * batch, and the first copy is kept. Messages with no ackId are always added. Direction is set
     * the same way as for socket messages.
     */
    public final void mergeMessages(List<SocketMessage> newMessages) {
        Set<Object> existingIds = new HashSet<>();
        for (SocketMessage msg : messages) {
            if (msg.getAckId() != null) {
                existingIds.add(msg.getAckId());
            }
        }

        List<SocketMessage> toAdd = new ArrayList<>();
        for (SocketMessage newMsg : newMessages) {
            if (newMsg.getAckId() != null && existingIds.contains(newMsg.getAckId())) {
                continue;
            }
            if (newMsg.getAckId() != null) {
                existingIds.add(newMsg.getAckId());
            }
            toAdd.add(newMsg);

            if (String.valueOf(userId).equals(newMsg.getFromUserId())) {
                newMsg.setMessageDirection(1);
            } else {
                newMsg.setMessageDirection(2);
            }
        }
        messages.addAll(toAdd);
        adapter.notifyDataSetChanged();
        imageUrls.clear();
        imageUrls.addAll(extractImageUrls(messages));
        recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        persistMessages();
    }

    /**
     * Uses the same "chat_group_" + groupId key that persistMessages writes. An empty or missing
     * entry yields an empty list. Later entries whose ackId repeats an earlier one are dropped.
     */
    public final List<SocketMessage> loadCachedMessages() {
        SharedPreferences prefs = SharedPreUtil.getInstance().getPrefs();
        String json = prefs.getString("chat_group_" + groupId, "");
        List<SocketMessage> list = new Gson().fromJson(json, new TypeToken<List<SocketMessage>>() {
        }.getType());
        if (list == null) return new ArrayList<>();
        Set<Object> ackIds = new HashSet<>();
        List<SocketMessage> filteredList = new ArrayList<>();
        for (SocketMessage msg : list) {
            if (msg.getAckId() != null && ackIds.contains(msg.getAckId())) {
                continue;
            }
            if (msg.getAckId() != null) {
                ackIds.add(msg.getAckId());
            }
            filteredList.add(msg);
        }
        return filteredList;
    }

    /**
     * Writes the whole list each time. apply() stores the value without waiting for the write to
     * finish.
     */
    public final void persistMessages() {
        SharedPreferences prefs = SharedPreUtil.getInstance().getPrefs();
        String json = new Gson().toJson(messages);
        prefs.edit().putString("chat_group_" + groupId, json).apply();
    }

    /**
     * The item count is read now, and the scroll is posted so it runs after the pending layout. An
     * empty or missing adapter does nothing.
     */
    public void scrollToBottom() {
        if (recyclerView == null || recyclerView.getAdapter() == null) return;
        final int count = recyclerView.getAdapter().getItemCount();
        if (count <= 0) return;
        recyclerView.post(() -> scrollToPositionSafe(count));
    }

    private void scrollToPositionSafe(int count) {
        try {
            recyclerView.scrollToPosition(count - 1);
        } catch (Exception e) {
            Log.e("ChatScroll", "scrollToBottom failed", e);
        }
    }

    /**
     * Joins the group as soon as the socket service is bound.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("DiscussChatFragment", "服务与活动成功绑定");
            GlobalSocketService.JWebSocketClientBinder binder = (GlobalSocketService.JWebSocketClientBinder) service;
            GlobalSocketService socketService = binder.getService();
            socket = socketService.liveMessageSocket;
            sendJoinMessage();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("DiscussChatFragment", "服务与活动绑定断开");
        }
    };

    /**
     * Both join (201) and leave (202) are skipped without notice when the socket is missing or not
     * open.
     */
    public final void sendJoinMessage() {
        JSONObject json = new JSONObject();
        try {
            json.put("connectType", "app");
            json.put("type", 201);
            json.put("message", "");
            json.put("fromUserId", userId);
            json.put("toId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (socket != null && socket.isOpen()) {
            socket.send(json.toString());
        }
    }

    public final void sendLeaveMessage() {
        JSONObject json = new JSONObject();
        try {
            json.put("connectType", "app");
            json.put("type", 202);
            json.put("message", "");
            json.put("fromUserId", userId);
            json.put("toId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (socket != null && socket.isOpen()) {
            socket.send(json.toString());
        }
    }

    public interface OnUserClickListener {
        void onUserClick(String nickname, Long userId);
    }

    public void setListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    /**
     * The menu is measured before it is shown so it can be placed from its own size. It sits above
     * the anchor, right-aligned for own messages and left-aligned for others. If that would go
     * above the screen top, it moves below the anchor and the bubble's anchor side flips. With
     * density 3 both margins are 15 px. Then posY 100 and menuH 150 give offsetY -65, so the menu
     * goes to 100 + anchorH + 15.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void showMessageMenu(View anchorView, boolean isSelf, SocketMessage message, int position) {
        Context context = anchorView.getContext();
        View popupView = LayoutInflater.from(context)
                .inflate(R.layout.bubble_chat_session, null);
        PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int posX = location[0];
        int posY = location[1];
        int anchorW = anchorView.getWidth();
        int anchorH = anchorView.getHeight();

        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int menuW = popupView.getMeasuredWidth();
        int menuH = popupView.getMeasuredHeight();

        BubbleLayout bubbleLayout = popupView.findViewById(R.id.bubbleLayout);

        int bubbleMargin = (int) (5 * context.getResources().getDisplayMetrics().density);
        int edgeMargin = (int) (5 * context.getResources().getDisplayMetrics().density);
        int offsetX = isSelf ? (posX + anchorW - menuW - edgeMargin) : (posX + edgeMargin);
        int offsetY = posY - menuH - bubbleMargin;

        if (offsetY < 0) {
            offsetY = posY + anchorH + bubbleMargin;
            bubbleLayout.setAnchor(Anchor.TOP);
        } else {
            bubbleLayout.setAnchor(Anchor.BOTTOM);
        }

        // Keeps the menu at least edgeMargin from both screen edges.
        int screenW = Resources.getSystem().getDisplayMetrics().widthPixels;
        if (offsetX < edgeMargin) offsetX = edgeMargin;
        else if (offsetX + menuW > screenW - edgeMargin) offsetX = screenW - menuW - edgeMargin;

        popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, offsetX, offsetY);

        View actionCopy = popupView.findViewById(R.id.action_copy);
        actionCopy.setOnClickListener(v -> onCopyClick(context, message, popup, v));

        View actionDelete = popupView.findViewById(R.id.action_delete);
        actionDelete.setOnClickListener(v -> onDeleteClick(message, position, popup, v));

        View actionRecall = popupView.findViewById(R.id.action_recall);
        // Recall is offered only for the user's own messages that are not yet expired. The click
        // listener is set either way, but the view is hidden otherwise.
        if (isSelf && !isTimeExpired(message.getCreateTime())) {
            actionRecall.setVisibility(View.VISIBLE);
        } else {
            actionRecall.setVisibility(View.GONE);
        }
        actionRecall.setOnClickListener(v -> onRecallClick(message, position, popup, v));

    }

    /**
     * Leaves the group while the service is still bound, then unbinds and drops the receiver.
     */
    @Override
    public void releaseResources() {
        sendLeaveMessage();
        getActivity().unbindService(serviceConnection);
        unregisterMessageReceiver();
    }

    public final void vibrate() {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // 定义振动模式数组
            long[] pattern = {0, 250, 500, 250};  // 开始延迟0ms，振动250ms，静止500ms, 振动250ms

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0 及以上
                VibrationEffect vibrationEffect = VibrationEffect.createWaveform(pattern, -1);
                vibrator.vibrate(vibrationEffect);
            } else {
                // 低版本使用
                vibrator.vibrate(pattern, -1);
            }
        }
    }
}

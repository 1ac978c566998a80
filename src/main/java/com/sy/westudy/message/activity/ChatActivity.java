/*
 * Runs a one-to-one chat between the signed-in user and a peer named in the intent. Outgoing text
 * is sent as JSON over the socket of a started and bound GlobalSocketService. Incoming messages
 * arrive as broadcasts, which MessageReceiver parses into the shared messages list. That list
 * backs the adapter, is restored from SharedPreferences under a per-peer key at start, and is
 * saved again after each change. Unread messages are then fetched over HTTP with the last stored
 * id as cursor, and join and leave frames go out when the service connects and when the screen is
 * destroyed.
 */
package com.sy.westudy.message.activity;

import app.api.MessageApi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aspect.SingleClick;

import message.adapter.ChatAdapter;

import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.live.bean.SocketMessageExtras;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.message.bean.UnReadMessageResponse;
import com.sy.westudy.user.activity.PicturePreviewActivity;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.GridSpacingItemDecoration2;

import diary.adapter.PhotoAdapter;

import com.sy.westudy.networklib.NetworkType;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import app.api2.ApiClient;
import app.api2.DensityUtil;
import app.api2.KeyboardVisibilityDetector;
import app.api2.PermissionUtil;
import app.api2.PhotoPickerUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;

import com.jaeger.library.StatusBarUtil;

@Deprecated
public class ChatActivity extends BaseActivity {

    public ChatAdapter adapter;
    /**
     * Shared by the adapter, the receiver, addMessages and saveChatHistory. Entries are only
     * appended, and each change is followed by notifyDataSetChanged.
     */
    public List<SocketMessage> messages;
    public EditText inputEditText;
    public RecyclerView messageRecyclerView;
    public RecyclerView pictureRecyclerView;
    public PhotoAdapter pictureAdapter;
    public PhotoPickerUtil helper = new PhotoPickerUtil();
    /**
     * Paths of the selected pictures. The picture adapter reads this same list, and the remove
     * callback edits it in place.
     */
    public List<String> imageList = new ArrayList<>();

    /**
     * Peer id from the intent, or -1 if missing. It names the history key and is compared, as a
     * string, with the ids in incoming messages.
     */
    public Long toUserId;
    public Long fromUserId;
    /**
     * Peer avatar from the intent. It is filled into the peer's messages that arrive without an
     * avatar.
     */
    public String toAvatar;

    public MessageReceiver messageReceiver;
    /**
     * Both this and liveMessageSocket are set only in onServiceConnected. Until then they are
     * null, and every send is skipped.
     */
    public GlobalSocketService socketService;
    public LiveMessageSocket liveMessageSocket;

    /**
     * Explanation popup shown while the system permission request is up. It is dismissed when the
     * result arrives or before a new one is shown.
     */
    public PopNotification permissionDialog = null;
    //存储权限请求
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), isGranted -> {
                // The explanation popup is closed whatever the answer, before acting on the
                // result.
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
                if (isGranted) {
                    showAvatarSelector();
                } else {
                    Toast.makeText(ChatActivity.this, "您已拒绝获取存储权限。", Toast.LENGTH_SHORT).show();
                }
            });

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_chat;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.trans), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {
        // The leave frame is sent first, while the socket reference from the binding is still
        // held. The service is then unbound and the receiver from init is unregistered.
        sendLeaveMessage();
        unbindService(serviceConnection);
        doUnRegisterReceiver();
    }

    public final void init() {
        // -1 is the fallback when no uid has been stored.
        fromUserId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L);
        Intent intent = getIntent();
        toUserId = intent.getLongExtra("toUserId", -1L);
        String name = intent.getStringExtra("name");
        toAvatar = intent.getStringExtra("avatar");
        //绑定Service
        initSocketService();
        //注册广播
        doRegisterReceiver();

        // The service and receiver are set up before the views. This works because onReceive and
        // the service callbacks run on the main thread, so they cannot run until init has returned
        // and the adapter exists.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvName = findViewById(R.id.title);
        tvName.setText(name);
        // 初始化消息列表
        messages = new ArrayList<>();
        // 初始化 RecyclerView
        messageRecyclerView = findViewById(R.id.message_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        messageRecyclerView.setLayoutManager(layoutManager);
        // The adapter holds the same list object, so later additions to messages show up after a
        // notify call.
        adapter = new ChatAdapter(messages, this);
        messageRecyclerView.setAdapter(adapter);

        // Whether the keyboard appears or hides, the list jumps to its last item so the newest
        // message stays in view.
        new KeyboardVisibilityDetector(this).setKeyboardListener(isVisible -> {
            //键盘弹出列表滚到尾部
            if (isVisible) {
                if (messageRecyclerView != null) {
                    messageRecyclerView.scrollToPosition(messageRecyclerView.getAdapter().getItemCount() - 1);
                }
            } else {
                if (messageRecyclerView != null){
                    messageRecyclerView.scrollToPosition(messageRecyclerView.getAdapter().getItemCount() - 1);
                }
            }
        });

        // 获取输入框
        inputEditText = findViewById(R.id.input_message);
        // 设置输入框的软键盘发送事件
        inputEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's send action sends, and empty text is ignored. If sending fails,
            // the text stays in the field so the user can retry.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                String messageContent = inputEditText.getEditableText().toString();
                if (!TextUtils.isEmpty(messageContent)) {
                    boolean isSendSuccess = sendMessage(messageContent);
                    if (isSendSuccess) {
                        inputEditText.setText("");
                    } else {
                        TipDialog.show("消息发送失败,稍后再试", WaitDialog.TYPE.ERROR);
                    }
                }
            }
            // Returning false lets the keyboard still apply its default handling of the action.
            return false;
        });
        // 设置按钮的点击事件
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            // Same flow as the keyboard send action.
            String messageContent = inputEditText.getEditableText().toString();
            if (!TextUtils.isEmpty(messageContent)) {
                boolean isSendSuccess = sendMessage(messageContent);
                if (isSendSuccess) {
                    inputEditText.setText("");
                } else {
                    TipDialog.show("消息发送失败,稍后再试", WaitDialog.TYPE.ERROR);
                }
            }
        });

        //历史消息列表
        List<SocketMessage> socketMessages = loadChatHistory();
        // loadChatHistory returns null when nothing is stored, because Gson gives null for an
        // empty string. Both null and an empty list skip the restore.
        if (socketMessages != null && socketMessages.size() > 0) {
            messages.addAll(socketMessages);
            adapter.notifyDataSetChanged();
            messageRecyclerView.scrollToPosition(messageRecyclerView.getAdapter().getItemCount() - 1);
        }

        pictureAdapter = new PhotoAdapter(imageList, ChatActivity.this);
        pictureAdapter.setAddListener(() -> {
            onAddPictureRequest();
        });
        pictureAdapter.setActionListener(new PhotoAdapter.PhotoActionListener() {
            @Override
            public void onPhotoRemove(int position) {
                // Removal edits imageList in place, the same list the adapter was built with.
                imageList.remove(position);
                pictureAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPhotoClick(int position) {
                Intent intent = new Intent(ChatActivity.this, PicturePreviewActivity.class);
                // The preview screen receives the picture path under "url".
                intent.putExtra("isFromDiary", true);
                intent.putExtra("url", imageList.get(position));
                startActivity(intent);
            }
        });
        pictureRecyclerView = findViewById(R.id.rec_picture_select);
        int space = DensityUtil.dpToPx(this, 10.0F);
        // Three columns with 10 dp spacing converted to pixels. The grid manager below uses the
        // same column count, so the two must change together.
        GridSpacingItemDecoration2 itemDecoration = new GridSpacingItemDecoration2(3, space, 1, false);
        pictureRecyclerView.addItemDecoration(itemDecoration);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ChatActivity.this, 3, 1, false);
        pictureRecyclerView.setLayoutManager(gridLayoutManager);
        pictureRecyclerView.setAdapter(pictureAdapter);

        findViewById(R.id.pick_pic).setOnClickListener(v -> {
            onSelectAvatarClick(v);
        });

        // Called after the history is restored, so the cursor is taken from the last stored
        // message.
        loadUnreadMessages();
    }

    /**
     * 拉取未读消息
     */
    public final void loadUnreadMessages() {
        String time;
        // The cursor is the id of the last message in the list, or "0" when the list is empty or
        // that entry is null.
        if (messages != null && messages.size() > 0) {
            SocketMessage message = messages.get(messages.size() - 1);
            if (message != null) {
                time = message.getId();
            } else {
                time = "0";
            }
        } else {
            time = "0";
        }
        // Ids are sent as strings: fromUserId 7 and toUserId 42 go out as "7" and "42".
        ApiClient.getInstance().createService(MessageApi.class).getUnreadMessages(String.valueOf(fromUserId), "100", time, String.valueOf(toUserId))
                .enqueue(new Callback<UnReadMessageResponse>() {
                    @Override
                    public void onResponse(Call<UnReadMessageResponse> call, Response<UnReadMessageResponse> response) {
                        UnReadMessageResponse unReadMessageResponse = response.body();
                        // Only a non-null body with code 0 and a non-empty data list reaches
                        // addMessages. Failures and other codes leave the list as it is.
                        if (unReadMessageResponse != null && unReadMessageResponse.getCode() == 0) {
                            List<SocketMessage> data = unReadMessageResponse.getData();
                            if (data != null && data.size() > 0) {
                                addMessages(data);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UnReadMessageResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * 消息接收
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "message" extra holds one SocketMessage encoded as JSON.
            String msg = intent.getStringExtra("message");
            SocketMessage message = new com.google.gson.GsonBuilder().serializeNulls().disableHtmlEscaping().create().fromJson(msg, SocketMessage.class);
            switch (message.getType()) {
                case "100":
                case "103":
                case "104":
                case "105":
                case "116":
                    // A message this user sent to the peer gets direction 1, and one from the peer
                    // to this user gets direction 2. Messages from other conversations match
                    // neither test and are not added.
                    if (String.valueOf(toUserId).equals(message.getToId()) && String.valueOf(fromUserId).equals(message.getFromUserId())) {
                        message.setMessageDirection(1);
                        messages.add(message);
                    }
                    if (String.valueOf(toUserId).equals(message.getFromUserId()) && String.valueOf(fromUserId).equals(message.getToId())) {
                        message.setMessageDirection(2);
                        SocketMessageExtras extras = message.getExtras();
                        if (extras != null) {
                            // Incoming messages with an empty avatar take the peer avatar passed
                            // in the intent.
                            if (TextUtils.isEmpty(extras.getFromAvatar())) {
                                extras.setFromAvatar(toAvatar);
                            }
                        } else {
                            new SocketMessageExtras().setFromAvatar(toAvatar);
                        }
                        messages.add(message);
                    }
                    break;
                case "9001":
                case "9002":
                case "9003":
                    // The listed error types only show their text as a long toast; nothing is
                    // added to the list.
                    String errorMessage = message.getMessage();
                    if (!TextUtils.isEmpty(errorMessage)) {
                        Toast.makeText(MainApplication.getInstance(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
            // Runs for every type, including ignored ones, so the list is redrawn, saved and
            // scrolled after each broadcast.
            adapter.notifyDataSetChanged();
            saveChatHistory();
            messageRecyclerView.scrollToPosition(messageRecyclerView.getAdapter().getItemCount() - 1);
        }
    }

    /**
     * Marks each fetched message by comparing its sender with this user. Own messages get
     * direction 1 and the stored avatarUrl when their extras lack one; others get direction 2 and
     * the peer avatar. The whole batch is then appended, shown, scrolled to the end and saved.
     */
    public final void addMessages(List<SocketMessage> list) {
        for (SocketMessage message : list) {
            if (String.valueOf(fromUserId).equals(message.getFromUserId())) {
                message.setMessageDirection(1);
                SocketMessageExtras extras = message.getExtras();
                if (extras != null) {
                    if (TextUtils.isEmpty(extras.getFromAvatar())) {
                        String avatarUrl = SharedPreUtil.getInstance().getPrefs().getString("avatarUrl", "");
                        extras.setFromAvatar(avatarUrl);
                    }
                } else {
                    SocketMessageExtras messageExtras = new SocketMessageExtras();
                    String avatarUrl = SharedPreUtil.getInstance().getPrefs().getString("avatarUrl", "");
                    messageExtras.setFromAvatar(avatarUrl);
                }
            } else {
                message.setMessageDirection(2);
                SocketMessageExtras extras = message.getExtras();
                if (extras != null) {
                    if (TextUtils.isEmpty(extras.getFromAvatar())) {
                        extras.setFromAvatar(toAvatar);
                    }
                } else {
                    SocketMessageExtras messageExtras = new SocketMessageExtras();
                    messageExtras.setFromAvatar(toAvatar);
                }
            }
        }
        messages.addAll(list);
        adapter.notifyDataSetChanged();
        messageRecyclerView.scrollToPosition(messageRecyclerView.getAdapter().getItemCount() - 1);
        saveChatHistory();
    }

    /**
     * 历史消息
     */
    public final List<SocketMessage> loadChatHistory() {
        // History is kept per peer: toUserId 42 uses the key "chat_42" in the preferences from
        // SharedPreUtil.
        String key = "chat_" + toUserId;
        SharedPreferences prefs = SharedPreUtil.getInstance().getPrefs();
        String json = prefs.getString(key, "");
        com.google.gson.Gson jsonHelper = new com.google.gson.Gson();
        // An empty stored string makes Gson return null rather than an empty list.
        return (List<SocketMessage>) jsonHelper.fromJson(json, new TypeToken<List<SocketMessage>>(){}.getType());
    }

    public final void saveChatHistory() {
        String key = "chat_" + toUserId;
        SharedPreferences prefs = SharedPreUtil.getInstance().getPrefs();
        // The whole list is serialised on every save, so the cost grows with the history. apply
        // writes in the background.
        String json = new com.google.gson.Gson().toJson(messages);
        prefs.edit().putString(key, json).apply();
    }

    /**
     * 发送加入消息
     */
    public final void sendJoinMessage() {
        // Join frame: type 101 with an empty message. It is sent only if the socket exists and is
        // open; otherwise nothing happens and no error is raised.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("connectType", "app");
            jsonObject.put("type", 101);
            jsonObject.put("message", "");
            jsonObject.put("fromUserId", fromUserId);
            jsonObject.put("toId", toUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (liveMessageSocket != null && liveMessageSocket.isOpen()) {
            liveMessageSocket.send(jsonObject.toString());
        }
    }

    /**
     * 发送离开消息
     */
    public final void sendLeaveMessage() {
        // Leave frame, built like the join frame but with type 102.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("connectType", "app");
            jsonObject.put("type", 102);
            jsonObject.put("message", "");
            jsonObject.put("fromUserId", fromUserId);
            jsonObject.put("toId", toUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (liveMessageSocket != null && liveMessageSocket.isOpen()) {
            liveMessageSocket.send(jsonObject.toString());
        }
    }

    /**
     * 发送消息
     */
    public final Boolean sendMessage(String message) {
        // Chat frame of type 100 carrying the text. Its extras hold this user's stored avatarUrl
        // and username so the other side can show them.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("connectType", "app");
            jsonObject.put("type", 100);
            jsonObject.put("message", message);
            jsonObject.put("fromUserId", fromUserId);
            jsonObject.put("toId", toUserId);

            JSONObject extras = new JSONObject();
            SharedPreferences prefs = SharedPreUtil.getInstance().getPrefs();
            extras.put("fromAvatar", prefs.getString("avatarUrl", ""));
            extras.put("fromName", prefs.getString("username", ""));
            jsonObject.put("extras", extras);
        } catch (JSONException e) {
            e.printStackTrace();
            // A build failure returns false, which the callers turn into the error tip.
            return false;
        }

        // Returns true only when the frame was handed to an open socket. Otherwise the service is
        // told the current network type and false is returned, so the text stays in the field.
        if (liveMessageSocket != null && liveMessageSocket.isOpen()) {
            liveMessageSocket.send(jsonObject.toString());
            return true;
        } else {
            if (socketService != null) socketService.onNetWorkStateChange(getNetworkType(this));
        }
        return false;
    }

    /**
     * 绑定Service
     */
    public final void initSocketService() {
        Intent intent = new Intent(this, GlobalSocketService.class);
        // On API 26 and above the service is started as a foreground service. It is also bound so
        // that onServiceConnected can pick up its socket.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 注册广播
     */
    public final void doRegisterReceiver() {
        messageReceiver = new MessageReceiver();
        // Only broadcasts with this action reach the receiver, and RECEIVER_NOT_EXPORTED limits
        // them to ones sent from within the app.
        IntentFilter filter = new IntentFilter("com.sy.westudy.live.chatreceiver");
        ContextCompat.registerReceiver(this, messageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 注销广播
     */
    public final void doUnRegisterReceiver() {
        // Must follow doRegisterReceiver, because unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(messageReceiver);
    }

    /**
     * 绑定服务的连接
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("ChatActivity", "服务与活动成功绑定");
            // The cast needs the service to return a JWebSocketClientBinder. The socket field is
            // read once here, so if the service later assigns a new liveMessageSocket, this
            // reference still points to the old one.
            GlobalSocketService.JWebSocketClientBinder binder = (GlobalSocketService.JWebSocketClientBinder) service;
            socketService = binder.getService();
            liveMessageSocket = socketService.liveMessageSocket;
            //加入
            sendJoinMessage();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs; socketService and liveMessageSocket keep their last values.
            Log.e("ChatActivity", "服务与活动绑定断开");
        }
    };

    @SuppressLint("NotifyDataSetChanged")
    public final void showAvatarSelector() {
    }


    /**
     * Both picture entry points go through the same permission check.
     */
    private void onSelectAvatarClick(View view) {
        checkStoragePermission();
    }

    private void onAddPictureRequest() {
        checkStoragePermission();
    }

    /**
     * With read-media permission, the selector opens at once. Otherwise an explanation popup stays
     * up during the system request, and permissionLauncher's callback closes it.
     */
    public final void checkStoragePermission() {
        if (PermissionUtil.hasReadMediaPermission(this)) {
            showAvatarSelector();
        } else {
            if (permissionDialog != null) permissionDialog.dismiss();
            permissionDialog = PopNotification.show("存储权限使用说明:", "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。")
                    .noAutoDismiss();
            permissionLauncher.launch(PermissionUtil.readPermission());
        }
    }

    /**
     * 获取当前网络类型
     */
    public static NetworkType getNetworkType(Context context) {
        // Uses the older NetworkInfo API. A connected Wi-Fi network maps to WIFI, mobile and any
        // other connected type map to GPRS, and no connected network maps to NONE.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            switch (activeNetInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    return NetworkType.GPRS;
                case ConnectivityManager.TYPE_WIFI:
                    return NetworkType.WIFI;
                default:
                    return NetworkType.GPRS;
            }
        }
        return NetworkType.NONE;
    }
}

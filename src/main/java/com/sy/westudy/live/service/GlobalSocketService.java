/*
 * Keeps one app-wide WebSocket to the message server alive inside a foreground service and turns
 * each incoming frame into a broadcast limited to this package. onStartCommand builds the socket
 * through initSocket. A 30-second heartbeat then either sends a type-800 state frame or, when the
 * socket is not open, asks InitHandler to reconnect. The socket's close and error callbacks queue
 * the same reconnect. reconnectWs keeps at most one delayed attempt pending through mReHandler,
 * and onOpen routes to cancelReconnect. Network changes, the app-foreground broadcast and bound
 * clients using getService can also trigger reconnection, HTTP room polling or notification
 * changes.
 */
package com.sy.westudy.live.service;

import app.api.LiveApi;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.live.bean.LiveSocketResponse;
import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.networklib.NetWorkMonitor;
import com.sy.westudy.utils.SharedPreUtil;

import app.api2.ApiClient;
import app.api2.DebugLog;
import app.api2.ServiceUtils;

import com.sy.westudy.networklib.NetworkEventBus;
import com.sy.westudy.networklib.NetworkType;

import org.greenrobot.eventbus.EventBus;

import com.google.gson.GsonBuilder;

import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.exceptions.WebsocketNotConnectedException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalSocketService extends Service {
    private static final String TAG = "WS-" + GlobalSocketService.class.getSimpleName();
    /**
     * Shared by the socket heartbeat and the HTTP heartbeat: 30 * 1000 = 30000 ms between runs of
     * each.
     */
    private static final long HEART_BEAT_RATE = 30 * 1000;
    /**
     * RECONNECT and CANCEL_RECONNECT are the two message codes InitHandler acts on. They let
     * socket callbacks, which run on library threads, pass reconnect work to the thread that
     * created initHandler.
     */
    private static final int RECONNECT = 17;
    private static final int CANCEL_RECONNECT = 18;
    /**
     * Assigned on initSocket's worker thread and set to null by closeConnect. A null value means
     * no socket has been built yet, and the heartbeat then calls initSocket.
     */
    public LiveMessageSocket liveMessageSocket;
    private JWebSocketClientBinder mBinder = new JWebSocketClientBinder();
    private Handler initHandler = new InitHandler(this);
    private Handler mHandler = new Handler();
    /**
     * Set to true whenever a drop is seen (heartbeat, onClose, onError). Cleared by the next
     * heartbeat that finds the socket open, and that heartbeat notifies the reconnect listeners
     * only when the flag was set.
     */
    private AtomicBoolean reconnecting = new AtomicBoolean(false);

    private AppForegroundReceiver appForegroundReceiver;
    /**
     * A copy-on-write list, so registering or clearing listeners from another thread cannot break
     * the heartbeat's loop over it.
     */
    private List<ReconnectOKMessageListener> reconnectOKMessageListenerList = new CopyOnWriteArrayList<ReconnectOKMessageListener>();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers this object for annotated network callbacks; onDestroy unregisters it.
        NetworkEventBus.getInstance().register(this);
        // The first heartbeat fires 30 s after creation. The socket itself is built later, in
        // onStartCommand.
        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);

        Intent pupIntent = new Intent("com.example.NOTIFICATION_CLICK");
        pupIntent.setPackage(getPackageName()); // 设置包名，限制广播的范围
        // FLAG_IMMUTABLE is required for PendingIntents from Android 12 on. Request code 0
        // together with FLAG_UPDATE_CURRENT means setRegisteredDay reuses this same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, pupIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // 通知栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // setRegisteredDay posts to this channel id by name, so both places must keep the same
            // value.
            String channelId = "socket_service";
            String channelName = "WeStudy";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);


            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .setContentText("WeStudy正在运行")
                    .setSmallIcon(R.drawable.logo_white)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentIntent(pendingIntent);

            Notification notification = builder.build();
            // When the service is launched through startForegroundService, it must call
            // startForeground soon after starting or the system stops the app. Notification id 1
            // is the one setRegisteredDay later replaces.
            startForeground(1, notification);
        } else {
            // There are no notification channels below O, so the platform builder is used without
            // a channel id.
            Notification notification = new Notification.Builder(this)
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .setContentTitle("WeStudy正在运行")
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.logo_white)
                    .build();
            startForeground(1, notification);
        }

        appForegroundReceiver = new AppForegroundReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.APP_FOREGROUND");
        // Android 13+ takes an explicit exported flag (required from 14 on); the foreground
        // broadcast comes from this app only, as in FloatLiveService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(appForegroundReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(appForegroundReceiver, intentFilter);
        }
        Log.d("AppForegroundReceiver","广播接收器已注册");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Builds a socket only when none exists, so repeated start commands do not open extra
        // connections. START_STICKY asks the system to recreate the service after it has been
        // killed.
        if (liveMessageSocket == null) {
            initSocket();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes all three repeating or delayed runnables before closing, so none of them can
        // rebuild or reconnect the socket after destruction.
        NetworkEventBus.getInstance().unregister(this);
        mHandler.removeCallbacks(heartBeatRunnable);
        mHttpHandler.removeCallbacks(httpHeartBeatRunnable);
        mReHandler.removeCallbacks(reRunnable);
        closeConnect();
        Log.d(TAG, "onDestroy结束");
    }

    /**
     * Runs every 30 s. With an open socket it sends the state frame and, after a reconnect,
     * notifies the listeners. With a socket that is not open it queues RECONNECT and marks
     * reconnecting. With no socket it builds one.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            DebugLog.log("LiveSocketService", "心跳包检测websocket连接状态");
            if (liveMessageSocket != null) {
                // Requires both isOpen and an OPEN ready state before sending. Anything else, such
                // as CONNECTING, CLOSING or CLOSED, takes the reconnect branch.
                if (liveMessageSocket.isOpen() && liveMessageSocket.getReadyState().equals(ReadyState.OPEN)) {
                    try {
                        sendFbstate();
                        if (reconnecting.get()) {
                            Log.i(TAG, "重连后发送第一次心跳成功，通知重连成功的监听器，执行必要的业务逻辑");
                            for (int i = 0; i < reconnectOKMessageListenerList.size(); i++) {
                                reconnectOKMessageListenerList.get(i).onReconnectOKMessageReceived();
                            }
                        }
                        reconnecting.set(false);
                    } catch (WebsocketNotConnectedException e) {
                        Log.e(TAG, "发送LiveSocketService心跳信息的时候出错", e);
                    }
                } else {
                    Log.w(TAG, "发送LiveSocketService心跳信息时，发现liveMessageSocket状态为:" + liveMessageSocket.getReadyState() + "，接下来要重连");
                    initHandler.sendEmptyMessage(RECONNECT);
                    reconnecting.set(true);
                }
            } else {
                Log.w(TAG, "发送LiveSocketService心跳信息时，发现liveMessageSocket为空，接下来初始化liveMessageSocket");
                initSocket();
            }
            // Reposts itself whatever branch ran, so the cycle continues until onDestroy removes
            // it.
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };
    private Handler mHttpHandler = new Handler();
    /**
     * Reads the stored uid on every tick (-1 when none is stored) and polls room state for the
     * current channel, which is 0 until setChannel is called.
     */
    private Runnable httpHeartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            long uid = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L);
            Log.d(TAG, "sendHttpHeartBeat Request");

            sendHttpHeartBeat(channel, uid);
            mHttpHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };
    private int channel;
    /**
     * reconnectCount is incremented per scheduled attempt and reset on success or when the network
     * is unavailable. reconnectWs always waits minInterval, 2000 ms.
     */
    private int reconnectCount = 0;//重连计数
    private long minInterval = 2000;//重连最小时间
    private long maxInterval = 30000;//重连最大时间
    private Handler mReHandler = new Handler();
    /**
     * Picks the call from the socket's state: connectBlocking for a socket that never connected,
     * and reconnectBlocking for one that is closed or closing. An OPEN or CONNECTING socket is
     * left alone. The work runs on a new thread because both calls block until the handshake ends.
     */
    private Runnable reRunnable = new Runnable() {
        @Override
        public void run() {
            //开启重连
            DebugLog.log(TAG, "开启重连");
            if (liveMessageSocket != null) {
                new Thread(() -> {
                    if (liveMessageSocket.getReadyState() == ReadyState.NOT_YET_CONNECTED) {
                        try {
                            liveMessageSocket.connectBlocking();
                        } catch (Exception e) {
                            Log.e(TAG, "重连时，liveMessageSocket出错, 重连依据:" + liveMessageSocket.getReadyState());
                        }
                    } else if (liveMessageSocket.getReadyState() == ReadyState.CLOSED || liveMessageSocket.getReadyState() == ReadyState.CLOSING) {
                        try {
                            liveMessageSocket.reconnectBlocking();
                        } catch (Exception e) {
                            Log.e(TAG, "重连时，liveMessageSocket出错" + liveMessageSocket.getReadyState());
                        }
                    }
                }).start();
            }
        }
    };
    /**
     * True from the moment reconnectWs schedules an attempt until that attempt starts. While it is
     * true, further reconnectWs calls return early, so only one attempt is pending.
     */
    private boolean isReconnecting = false;

    private void cancelReconnect() {
        reconnectCount = 0;
        // Removes posts of reRunnable itself. Any wrapper lambda that reconnectWs posted is a
        // separate callback.
        mReHandler.removeCallbacks(reRunnable);
    }

    /**
     * Static with a WeakReference, so queued messages do not keep a destroyed service reachable. A
     * message arriving after the service is collected is dropped.
     */
    public static class InitHandler extends Handler {
        private WeakReference<GlobalSocketService> weakReference;

        @Override
        public void handleMessage(Message msg) {
            GlobalSocketService service = weakReference.get();
            if (service == null) return;

            switch (msg.what) {
                case RECONNECT:
                    service.reconnectWs();
                    break;
                case CANCEL_RECONNECT:
                    service.cancelReconnect();
                    break;
            }
        }

        private InitHandler(GlobalSocketService service) {
            weakReference = new WeakReference<>(service);
        }
    }

    private void closeConnect() {
        try {
            if (liveMessageSocket != null) {
                liveMessageSocket.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "关闭liveMessageSocket出错", e);
        } finally {
            // Runs even when close() throws, so the field always ends up null and a later
            // initSocket builds a fresh socket.
            liveMessageSocket = null;
        }
        Log.d(TAG, "关闭liveMessageSocket结束");
    }

    /**
     * 初始化websocket连接
     */
    private synchronized void initSocket() {
        // The URI is the base from the westudy.socket.base system property (with a fallback) plus
        // userId, connectType=app and, when a token is stored, the token minus its first seven
        // characters. The stored token must therefore have at least seven characters. Example: uid
        // 42 and no token give base + "?userId=42&connectType=app".
        if (liveMessageSocket == null) {
            URI uri;
            SharedPreferences preferences = SharedPreUtil.getInstance().getPrefs();
            long userId = preferences.getLong("pOCXx_uid", -1L);
            String token = preferences.getString("token", "");
            if (TextUtils.isEmpty(token))
                uri = URI.create(System.getProperty("westudy.socket.base", "wss://socket.example") + "?userId=" + userId + "&connectType=app");
            else
                uri = URI.create(System.getProperty("westudy.socket.base", "wss://socket.example") + "?userId=" + userId + "&connectType=app&token=" + (token != null ? token.substring(7) : ""));

            // 在新线程中执行WebSocket连接操作
            URI finalUri = uri;
            // Construction and connectBlocking run off the calling thread. Because the field is
            // assigned there, liveMessageSocket can still be null for a short time after
            // initSocket returns.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // These callbacks run on the library's threads. They only post to initHandler
                    // and flip the atomic flag, and leave the actual reconnect to the handler's
                    // thread.
                    liveMessageSocket = new LiveMessageSocket(finalUri) {

                        @Override
                        public void onClose(int code, String reason, boolean remote) {
                            super.onClose(code, reason, remote);
                            Log.w(TAG, "liveMessageSocket关闭，接下来要开始重连");
                            initHandler.sendEmptyMessage(RECONNECT);
                            reconnecting.set(true);
                        }

                        @Override
                        public void onError(Exception ex) {
                            super.onError(ex);
                            Log.w(TAG, "liveMessageSocket出错，接下来要开始重连");
                            initHandler.sendEmptyMessage(RECONNECT);
                            reconnecting.set(true);
                        }

                        @Override
                        public void onMessage(String message) {
                            super.onMessage(message);
                            Log.d(TAG, "onMessage:" + message);


                            // Every frame except "pong" is parsed and acknowledged by sending back
                            // its ackId. For example, a frame with ackId 5 makes the service send
                            // {"ackId":5}. Type "401" then ends handling early, and all other
                            // types are broadcast unchanged.
                            if (!"pong".equals(message)) {
                                SocketMessage socketMessage = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().fromJson(message, SocketMessage.class);
                                JSONObject jsonObject = new JSONObject();
                                Long ackId = socketMessage.getAckId();
                                try {
                                    jsonObject.put("ackId", ackId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (liveMessageSocket != null && liveMessageSocket.isOpen())
                                    liveMessageSocket.send(jsonObject.toString());

                                if ("401".equals(socketMessage.getType())) {
                                    //需要重登陆了
                                    SharedPreferences preferences = SharedPreUtil.getInstance().getPrefs();
                                    // Removes the token and uid, so the next socket URI is built
                                    // with userId -1 and no token. MessageEvent(8) tells EventBus
                                    // subscribers about the logout.
                                    preferences.edit().remove("token").apply();
                                    preferences.edit().remove("pOCXx_uid").apply();
                                    EventBus.getDefault().post(new MessageEvent(8));
                                    return;
                                }

                                Intent intent = new Intent();
                                intent.setAction("com.sy.westudy.live.chatreceiver");
                                // setPackage limits delivery to this app's own receivers for the
                                // chat action.
                                intent.setPackage(GlobalSocketService.this.getPackageName());
                                intent.putExtra("message", message);
                                sendBroadcast(intent);
                            }


                        }

                        // A successful handshake sends CANCEL_RECONNECT so the attempt count
                        // resets on the handler's thread.
                        @Override
                        public void onOpen(ServerHandshake handshakedata) {
                            super.onOpen(handshakedata);
                            //取消重连
                            initHandler.sendEmptyMessage(CANCEL_RECONNECT);
                        }

                    };
                    Log.d(TAG, "liveMessageSocket对象构建结束，接下来要开始连接");
                    //连接
                    try {
                        // An interrupt is only logged. Handshake failures are expected to surface
                        // through onError or onClose, which queue a reconnect.
                        liveMessageSocket.connectBlocking();
                    } catch (InterruptedException e) {
                        Log.d(TAG, "liveMessageSocket对象构建结束，接下来要开始连接");
                    }
                }
            }).start();
        }
    }

    /**
     * 检查网络是否连接
     */
    private boolean isNetConnect() {
        // Returns true only for an active network that is both connected and in the CONNECTED
        // state. A missing ConnectivityManager or any exception gives false.
        ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            try {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                return info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED;
            } catch (Exception e) {
                Log.e(TAG, "isNetConnect: error ", e);
            }
            return false;
        }
        return false;
    }

    /**
     * 重连
     */
    private void reconnectWs() {
        // Without a network it resets the counters and gives up. A later network-change callback
        // or foreground broadcast calls this method again.
        if (!isNetConnect()) {
            reconnectCount = 0;
            isReconnecting = false;
            DebugLog.log(TAG, "重连失败，网络不可用");
            return;
        }

        // Returns early when there is no socket (the heartbeat handles that case through
        // initSocket), when the socket is already open, or when an attempt is already pending.
        // Example: after the first drop, count becomes 1 and the attempt runs after 2000 ms, and
        // RECONNECT messages arriving during those 2 s are ignored.
        if (liveMessageSocket == null || liveMessageSocket.isOpen() || isReconnecting) {
            return;
        }
        reconnectCount++;
        isReconnecting = true;

        long reconnectInterval = minInterval;
        DebugLog.log(TAG, "准备开始第" + reconnectCount + "次重连, 间隔: " + reconnectInterval + "ms");

        mReHandler.removeCallbacks(reRunnable);
        // The flag is cleared before reRunnable runs, so a failure reported during that attempt
        // can schedule the next one.
        mReHandler.postDelayed(() -> {
            isReconnecting = false;
            reRunnable.run();
        }, reconnectInterval);
    }

    /**
     * Sends {"type":800,"message":1} while the app is in the foreground and 0 otherwise. Nothing
     * is sent when the socket is missing or closed.
     */
    private void sendFbstate() {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("type", 800);
            jsonObject.put("message", MainApplication.isAppInForeground() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (liveMessageSocket != null && liveMessageSocket.isOpen()) {

            liveMessageSocket.send(jsonObject.toString());
            Log.d(TAG, "发送LiveSocketService心跳信息成功");
        }
    }

    private void sendHttpHeartBeat(int channel, long uid) {
        // Asynchronous Retrofit call. A null body or a nonzero code is ignored, and an inRoomState
        // of 0 produces a locally built type-314 message.
        ApiClient.getInstance().createService(LiveApi.class).requestLiveTask(channel, uid).enqueue(new Callback<LiveSocketResponse>() {
            @Override
            public void onResponse(Call<LiveSocketResponse> call, Response<LiveSocketResponse> response) {
                Log.d(TAG, "sendHttpHeartBeat onResponse");
                LiveSocketResponse body = response.body();
                if (body == null || body.getCode() != 0) {
                    return;
                }

                if (body.getData().getInRoomState() == 0) {
                    // {"connectType":"app","message":"由于网络原因，您已被移除房间！","type":"314"}
                    Intent intent = new Intent();
                    intent.setAction("com.sy.westudy.live.chatreceiver");
                    intent.setPackage(GlobalSocketService.this.getPackageName());
                    // The message uses the same JSON shape as server frames, so the chat receiver
                    // handles it like a pushed removal notice.
                    intent.putExtra("message", "{\"connectType\":\"app\",\"message\":\"由于网络原因，您已被移除房间！\",\"type\":\"314\"}");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onFailure(Call<LiveSocketResponse> call, Throwable t) {
                DebugLog.log("sendHttpHeartBeat", "onFailure");
            }
        });
    }

    /**
     * Receives GPRS, NONE and WIFI changes through the registration made in onCreate. Every type
     * except NONE triggers reconnectWs.
     */
    @NetWorkMonitor(monitorFilter = {NetworkType.GPRS, NetworkType.NONE, NetworkType.WIFI})
    public void onNetWorkStateChange(NetworkType networkType) {
        DebugLog.log("LiveSocketService", "重连Socket，当前网络" + networkType.name());
        if (!networkType.name().equals("NONE")) {
            reconnectWs();
        }
    }

    /**
     * Lets bound components call the public methods (heartbeat control, channel, notification) on
     * this service instance directly.
     */
    public class JWebSocketClientBinder extends Binder {
        public GlobalSocketService getService() {
            return GlobalSocketService.this;
        }
    }

    public void registerReconnectOKMessageListener(GlobalSocketService.ReconnectOKMessageListener reconnectOKMessageListener) {
        reconnectOKMessageListenerList.add(reconnectOKMessageListener);
    }

    public void unregisterReconnectOKMessageListener() {
        // Clears every registered listener, not just the caller's.
        reconnectOKMessageListenerList.clear();
    }


    public interface ReconnectOKMessageListener {
        /**
         * 重连websocket以后的回调
         */
        void onReconnectOKMessageReceived();
    }

    /**
     * 服务未运行时启动服务
     */
    public static void start(Context context) {
        // Starts the service only when it is not already running, and records the caller's simple
        // class name under "From". The API check matches the one in GlobalCheckService.
        if (!ServiceUtils.isServiceRunning(context, GlobalSocketService.class)) {
            // The service is not running, so start it.
            Intent intent = new Intent(context, GlobalSocketService.class);
            intent.putExtra("From", context.getClass().getSimpleName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 启动前台服务
                context.startForegroundService(intent);
            } else {
                // 启动服务
                context.startService(intent);
            }
        }
    }

    public void startHttpBeat() {
        // The first request comes after 30 s. Each call starts its own self-reposting chain, and
        // stopHttpBeat removes all pending posts of the runnable.
        mHttpHandler.postDelayed(httpHeartBeatRunnable, HEART_BEAT_RATE);
    }

    public void stopHttpBeat() {
        mHttpHandler.removeCallbacks(httpHeartBeatRunnable);
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setRegisteredDay(Long registeredDay) {
        // Reposts notification id 1 on the "socket_service" channel created in onCreate, replacing
        // the running text with the day count. For example, 12 gives the title "你坚持学习的第12天".
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent pupIntent = new Intent("com.example.NOTIFICATION_CLICK");
        pupIntent.setPackage(getPackageName()); // 设置包名，限制广播的范围
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, pupIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "socket_service")
                    .setContentTitle("你坚持学习的第" + registeredDay.toString() + "天")
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.logo_white)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true);
            Notification notification = builder.build();


            mNotificationManager.notify(1, notification);
        } else {
            Notification.Builder builder = new Notification.Builder(GlobalSocketService.this)
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .setContentTitle("你坚持学习的第" + registeredDay.toString() + "天")
                    .setSmallIcon(R.drawable.logo_white)
                    .setContentIntent(pendingIntent);
            Notification notification = builder.build();


            mNotificationManager.notify(1, notification);
        }

    }


    /**
     * Registered in onCreate for the APP_FOREGROUND action. It reconnects only when a socket
     * exists and is not open.
     */
    public class AppForegroundReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.example.APP_FOREGROUND".equals(action)) {

                if(liveMessageSocket != null&&!liveMessageSocket.isOpen()){
                    Log.d("AppForegroundReceiver","onReceive: APP_FOREGROUND 尝试重连");
                    reconnectWs();
                }

            }
        }
    }


}

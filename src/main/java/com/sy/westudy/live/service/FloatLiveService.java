/*
 * Keeps a live room going in a small draggable overlay window while the full room screen is
 * closed. onStartCommand reads the room state from its intent, may start a trial countdown, and
 * shows either the room avatar (audience and guests) or the local camera preview (every other
 * role). A broadcast receiver registered in onCreate turns socket messages into room-info queries,
 * exit reports and exits, or a return to the room screen. weakUp and exitRoomRequest both end in
 * stopSelf. onDestroy then unregisters the receiver, removes the overlay and cancels the timer.
 */
package com.sy.westudy.live.service;

import app.api.LiveApi;
import app.api2.ApiClient;
import app.api2.DensityUtil;
import app.api2.FileUtils;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.live.OpenVideoActivityNewUIKotlin;
import com.sy.westudy.live.RoomExitReason;
import com.sy.westudy.live.RoomExitReporter;
import com.sy.westudy.live.bean.Data;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.utils.SharedPreUtil;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.EngineProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.google.gson.Gson;

public class FloatLiveService extends Service {
    public static final String CHAT_RECEIVER_ACTION = "com.sy.westudy.live.chatreceiver";


    /**
     * Package-private so the close-button listener can read the display width for its dialog.
     */
    WindowManager windowManager;
    /**
     * Shared by addView and the drag listener. The listener edits x and y in place and pushes them
     * back with updateViewLayout.
     */
    private WindowManager.LayoutParams layoutParams;
    private LinearLayout container;
    private SurfaceView surfaceV;
    /**
     * Static flag, set when the service is created, that can be read without a bound instance.
     */
    public static boolean isStarted = false;
    private String channel;
    private long userId;
    /**
     * Room role from the start intent, -1 when absent. Roles 2 and 3 get the avatar window; every
     * other value gets the camera preview.
     */
    private int backUserRole;
    private String roomAvatarUrl;
    private int leaveState;
    private FloatLiveMessageReceiver floatLiveMessageReceiver;
    private LiveMessageSocket liveMessageSocket;
    private boolean isFloat;
    /**
     * Static, and also written by setExperience on any instance. When it is true, weakUp forwards
     * leftTime.
     */
    public static boolean isExperience;
    /**
     * Trial time left in milliseconds, written on each tick of noVipLiveTimer and forwarded by
     * weakUp.
     */
    public static long leftTime;
    /**
     * Starting length of the trial countdown, in milliseconds.
     */
    private long currentLeftTime;
    private CountDownTimer noVipLiveTimer;
    private int currentType;
    /**
     * Defaults to 2 * 60 * 1000 = 120000 ms and is replaced by the uploadTime extra on each start.
     */
    private long uploadTime = 2 * 60 * 1000;
    private Handler uploadHandler = new Handler();
    /**
     * Set once joinChannel has been called for a room-owner session with others present. A 302
     * message can clear it, which lets a later 301 join again.
     */
    private boolean isAgoraControl;
    private static final String TAG = FloatLiveService.class.getSimpleName();
    /**
     * Set by a binding client and may stay null, so each use checks it first.
     */
    private GlobalSocketService liveSocketService;

    private static final int ROLE_BROADCAST = 1;
    private static final int ROLE_AUDIENCE = 2;
    private static final int ROLE_GUEST = 3;
    private static final int ROLE_ROOM_OWNER = 0;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but every one of them hands back this same service
        // instance.
        return new MyBinder();
    }

    public class MyBinder extends Binder {
        public FloatLiveService getService() {
            return FloatLiveService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isStarted = true;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        // The overlay window type depends on the API level: TYPE_APPLICATION_OVERLAY from Android
        // O, TYPE_PHONE before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        //设置view的透明度
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        //悬浮球 所需成的属性
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;


        // The window starts at 102 x 130 dp, at the left edge and 150 dp from the top. The dp
        // values are converted to pixels for the current density.
        layoutParams.width = DensityUtil.dpToPx(this.getApplicationContext(), 102.0F);
        layoutParams.height = DensityUtil.dpToPx(this.getApplicationContext(), 130.0F);
        layoutParams.x = 0;
        layoutParams.y = DensityUtil.dpToPx(this.getApplicationContext(), 150.0F);


        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // service.
        doRegisterReceiver();

        // The user id stored in preferences, or -1 when none is stored. It is sent with room-info
        // queries and logged with the preview.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        doUnRegisterReceiver();
        // container is null when no window was added, for example when the camera preview could
        // not be created.
        if (null != container) {
            windowManager.removeView(container);
        }
        if (noVipLiveTimer != null) {
            noVipLiveTimer.cancel();
            noVipLiveTimer = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start re-reads the whole room state from the intent, so a later start replaces the
        // values from an earlier one.
        isFloat = intent.getBooleanExtra("float", false);
        channel = intent.getStringExtra("channel");
        backUserRole = intent.getIntExtra("userRole", -1);
        roomAvatarUrl = intent.getStringExtra("avatar");
        leaveState = intent.getIntExtra("leave", 0);
        isExperience = intent.getBooleanExtra("isExperience", false);
        currentLeftTime = intent.getLongExtra("leftTime", 0);
        uploadTime = intent.getLongExtra("uploadTime", 2 * 60 * 1000);
        isAgoraControl = intent.getBooleanExtra("isAgoraControl", false);
        currentType = intent.getIntExtra("currentType", 1);

        // A running trial timer is cancelled before a new one starts, so only one countdown writes
        // leftTime.
        if (isExperience) {
            if (noVipLiveTimer != null) {
                noVipLiveTimer.cancel();
                noVipLiveTimer = null;
            }
            cacuRemainTime();
        }


        showFloatingWindow();
        // START_REDELIVER_INTENT makes the system restart the service with its last intent if the
        // process is killed.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * 计算剩下的时间
     */
    private void cacuRemainTime() {
        // Counts down currentLeftTime in 1000 ms steps, so 90000 ms gives about 90 ticks. Each
        // tick stores the remaining time in the static leftTime.
        noVipLiveTimer = new CountDownTimer(currentLeftTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                FloatLiveService.leftTime = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // When time runs out, the timer field is cleared and the room screen is reopened,
                // which also stops this service.
                if (noVipLiveTimer != null) {
                    noVipLiveTimer.cancel();
                    noVipLiveTimer = null;
                }
                weakUp(false);
            }
        }.start();
    }

    /**
     * 接收并处理socket消息
     */
    public class FloatLiveMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String chatMessage = intent.getStringExtra("message");
            SocketMessage chatSocketMessage = new Gson().fromJson(chatMessage, SocketMessage.class);
            // The message type is a numeric string. Each handled code queries the room, exits, or
            // reopens the room screen; any other code is ignored.
            switch (Integer.parseInt(chatSocketMessage.getType())) {
                case 301:
                     // Both room-info cases need a channel, because it is parsed as the room id.
                     if(channel==null){
                         return;
                     }
                    ApiClient.getInstance().createService(LiveApi.class).getRoomInfo(Integer.parseInt(channel), userId).enqueue(new Callback<LiveResponse>() {
                        @Override
                        public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                            LiveResponse liveResponse = response.body();
                            if (liveResponse != null && liveResponse.getCode() == 0) {
                                Data data = liveResponse.getData();
                                if (data != null) {
                                    if (!isAgoraControl) {
                                        if (data.getUserRole() == ROLE_ROOM_OWNER) {
                                            // Connects only when this user owns the room and
                                            // someone else is present, for example 2 publishers,
                                            // or 1 publisher with 3 audience members.
                                            // isAgoraControl then blocks repeat joins.
                                            if (data.getPublisherNumber() > 1 || data.getAudienceNumber() > 0) {
                                                //房间内有其他人,连接声网
                                                joinChannel(data.getChannelId(), data.getClientRole());
                                                isAgoraControl = true;
                                            }
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<LiveResponse> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    });
                    break;
                case 302:
                    if (channel == null) {
                        return;
                    }
                    ApiClient.getInstance().createService(LiveApi.class).getRoomInfo(Integer.parseInt(channel), userId).enqueue(new Callback<LiveResponse>() {
                        @Override
                        public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                            LiveResponse liveResponse = response.body();
                            if (liveResponse != null && liveResponse.getCode() == 0) {
                                Data data = liveResponse.getData();
                                if (data != null) {
                                    if (data.getUserRole() == ROLE_ROOM_OWNER) {
                                        // With exactly one publisher and no audience the owner is
                                        // alone, so the flag is cleared. The channel itself is not
                                        // left here.
                                        if (data.getPublisherNumber() == 1 && data.getAudienceNumber() <= 0) {
                                            isAgoraControl = false;
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<LiveResponse> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    });
                    break;
                case 314:
                    final String msg = chatSocketMessage.getMessage();
                    // Room id for the report: -1 when channel is null or not a number, since
                    // parseInt then throws.
                    int leaveChannel = -1;
                    try {
                        leaveChannel = Integer.parseInt(channel);
                    } catch (Exception e) {
                        // 解析失败时保持 -1
                    }
                    // Reported before exitRoomRequest, which stops the service once the exit call
                    // finishes.
                    RoomExitReporter.report(FloatLiveService.this, RoomExitReason.HOST_CLOSED, leaveChannel, null, msg);
                    exitRoomRequest();
                    if (!TextUtils.isEmpty(msg))
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    break;
                case 313:
                    long myUserId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);
                    // Acts only when the user id in the extras matches this device's stored user
                    // id; everyone else ignores the message.
                    if (chatSocketMessage.getExtras().getUserId() == myUserId) {
                        int kickRoomId = -1;
                        try {
                            kickRoomId = Integer.parseInt(channel);
                        } catch (Exception e) {
                            // 解析失败时保持 -1
                        }
                        RoomExitReporter.report(FloatLiveService.this, RoomExitReason.HOST_KICK, kickRoomId, null, null);
                        Toast.makeText(getApplicationContext(), "你被房主踢出房间", Toast.LENGTH_LONG).show();
                        exitRoomRequest();
                    }
                    break;

                case 315:
                    int leaveRoomId = -1;
                    try {
                        leaveRoomId = Integer.parseInt(channel);
                    } catch (Exception e) {
                        // 解析失败时保持 -1
                    }
                    // Same exit sequence as 314, but here the server message is always shown as a
                    // toast.
                    RoomExitReporter.report(FloatLiveService.this, RoomExitReason.ADMIN_CLOSED, leaveRoomId, null, chatSocketMessage.getMessage());
                    Toast.makeText(getApplicationContext(), chatSocketMessage.getMessage(), Toast.LENGTH_LONG).show();
                    exitRoomRequest();
                    break;
                case 351:
                    // Reopens the room screen with the is351 extra set.
                    weakUp(true);
                    break;

            }
        }
    }

    /**
     * Null until showFloatingWindow has created a camera preview.
     */
    public SurfaceView getSurfaceV() {
        return surfaceV;
    }

    public void setGlobalSocketService(GlobalSocketService liveSocketService) {
        this.liveSocketService = liveSocketService;
    }


    /**
     * Changes only the length of a later countdown; a timer already running keeps its own
     * duration.
     */
    public void setCurrentLeftTime(long leftTime) {
        this.currentLeftTime = leftTime;
    }

    public void setExperience(boolean experience) {
        isExperience = experience;
    }

    public void setLiveMessageSocket(LiveMessageSocket liveMessageSocket) {
        this.liveMessageSocket = liveMessageSocket;
    }

    public void showFloatingWindow() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Any window from an earlier start is removed first, so repeated starts never stack two
        // overlays.
        if (container != null) {
            windowManager.removeView(container);
            container = null;
        }
        // Audience and guests see the room avatar with a close button. Every other role, including
        // the -1 default, sees its own camera preview.
        if (backUserRole == ROLE_AUDIENCE || backUserRole == ROLE_GUEST) {
            container = (LinearLayout) layoutInflater.inflate(R.layout.float_live_bg, null);
            ImageView imageView = container.findViewById(R.id.head);
            container.findViewById(R.id.close_iv).setOnClickListener(new FloatLiveService$4(this));
            Glide.with(getApplicationContext()).load(roomAvatarUrl).into(imageView);
        } else {
            container = (LinearLayout) layoutInflater.inflate(R.layout.float_layout, null);
            try {
                // An Error while creating the renderer stops the service. If surfaceV is still
                // null, the container is dropped and the method returns before anything is added
                // to the window manager.
                surfaceV = createMySelfVideoWithOpenvidu();
            } catch (Error error) {
                stopSelf();
            }
            if (surfaceV == null) {
                container = null;
                stopSelf();
                return;
            }
            surfaceV.setZOrderMediaOverlay(true);
            // A view can have only one parent, so the preview is detached from any earlier
            // container. It is then added at index 0, beneath the layout's own children.
            stripSurfaceView(surfaceV);
            container.addView(surfaceV, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // A tap reopens the room and a drag moves the window. The touch listener returns true when
        // a drag is released, which keeps that release from also counting as a tap.
        container.setOnClickListener(new FloatLiveService$5(this));
        container.setOnTouchListener(new FloatingOnTouchListener());// 添加拖动效果
        windowManager.addView(container, layoutParams);
    }

    final void weakUp(boolean is351) {

        // When the app is in the background, the first of up to 20 running tasks whose top
        // activity belongs to this package is moved to the front before the activity is launched.
        if (!MainApplication.isAppInForeground()) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(20);

            for (ActivityManager.RunningTaskInfo task : taskList) {
                if (task.topActivity.getPackageName().equals(this.getPackageName())) {
                    am.moveTaskToFront(task.id, ActivityManager.MOVE_TASK_WITH_HOME);
                    break;
                }
            }
        }
        Intent it = new Intent(this, OpenVideoActivityNewUIKotlin.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("float", isFloat);
        if (isExperience) {
            // The static value last set by the trial timer, sent only for trial rooms.
            it.putExtra("leftTime", leftTime);
        }
        if (is351) {
            it.putExtra("is351", true);
        }
        it.putExtra("channel", channel);
        it.putExtra("currentType", currentType);
        it.putExtra("isExperience", isExperience);
        // The intent is launched through a PendingIntent. The same intent is then started directly
        // with REORDER_TO_FRONT added, which brings an existing instance of the activity forward.
        PendingIntent pt = PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pt.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
        it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(it);
        // The service stops on this path every time, and onDestroy then removes the overlay.
        stopSelf();
    }

    /**
     * 悬浮球 OnTouchListener
     */
    public class FloatingOnTouchListener implements View.OnTouchListener {
        /**
         * x and y hold the last raw touch point. mStartX and mStartY hold the window position at
         * ACTION_DOWN.
         */
        private int x;
        private int y;
        private int mStartX;
        private int mStartY;

        private FloatingOnTouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            //检测那个按钮按下
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    mStartX = layoutParams.x;
                    mStartY = layoutParams.y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    // Each move shifts the window by the finger's change since the previous event,
                    // so raw x going from 300 to 320 moves layoutParams.x by 20.
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    x = nowX;
                    y = nowY;
                    layoutParams.x = layoutParams.x + movedX;
                    layoutParams.y = layoutParams.y + movedY;

                    windowManager.updateViewLayout(view, layoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    // 抬起的时候,判断初始位置
                    int mDistanceX = layoutParams.x;
                    int mDistanceY = layoutParams.y;
                    // A release counts as a drag only when the window moved more than 4 px on both
                    // axes. A move from (0,150) to (10,153) shifts x by 10 but y by only 3, so
                    // false is returned and the tap can still fire.
                    if (Math.abs(mStartX - mDistanceX) > 4 && Math.abs(mStartY - mDistanceY) > 4) {
                        return true;
                    } else {
                        return false;
                    }
                default:
            }
            return false;
        }


    }

    private void showAgoraVideo() {
    }

    private void showManualVideo() {
    }


    final void exitRoomRequest() {
        JSONObject jObject = new JSONObject();
        long uid = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);
        // Without a channel there is no room id to send, so only local cleanup runs and the
        // service stops without a network call.
        if (channel == null) {
            SharedPreUtil.getInstance().getPrefs().edit().remove("chatMessage").apply();
            if (liveSocketService != null) {
                liveSocketService.stopHttpBeat();
            }
            stopSelf();
            return;
        }
        try {
            jObject.put("roomId", Integer.parseInt(channel));
            jObject.put("userId", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jObject.toString());
        // The service stops on every outcome. Only a response with code 0 also leaves the channel,
        // clears the stored chat messages and stops the heartbeat.
        ApiClient.getInstance().createService(LiveApi.class).exitRoom(body).enqueue(new Callback<LiveResponse>() {
            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse liveResponse = response.body();
                if (liveResponse != null && liveResponse.getCode() == 0) {
                    doLeaveChannel();
                    SharedPreUtil.getInstance().getPrefs().edit().remove("chatMessage").apply();
                    if (liveSocketService != null) {
                        liveSocketService.stopHttpBeat();
                    }
                    stopSelf();
                } else {
                    stopSelf();
                }
            }

            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                stopSelf();
            }
        });

    }


    /**
     * liveMessageSocket must be set through setLiveMessageSocket before this is called.
     */
    private void sendSocketMessage(int type, int toId, long userId) {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("connectType", "app");
            jObject.put("type", type);
            jObject.put("fromUserId", userId);
            jObject.put("toId", toId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        liveMessageSocket.send(jObject.toString());
    }

    private void doRegisterReceiver() {
        floatLiveMessageReceiver = new FloatLiveMessageReceiver();
        IntentFilter intentFilter = new IntentFilter(CHAT_RECEIVER_ACTION);
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(floatLiveMessageReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(floatLiveMessageReceiver, intentFilter);
        }
    }

    private void doUnRegisterReceiver() {
        // Paired with doRegisterReceiver and called from onDestroy.
        unregisterReceiver(floatLiveMessageReceiver);
    }


    private void joinChannel(String channelId, int clientRole) {
    }


    private void doLeaveChannel() {
    }

    //加载自己的摄像头页面
    private SurfaceViewRenderer createMySelfVideoWithOpenvidu() {
        // The renderer shares the engine's EGL context, mirrors the picture like a front-camera
        // preview, uses the hardware scaler and is layered as a media overlay.
        SurfaceViewRenderer surfaceView = new SurfaceViewRenderer(this);
        surfaceView.init(EngineProvider.getInstance().getEglBaseContext(), null);
        surfaceView.setMirror(true);
        surfaceView.setEnableHardwareScaler(true);
        surfaceView.setZOrderMediaOverlay(true);
        Log.i(TAG, "add myself surface view complete, my user id:" + userId);
        return surfaceView;
    }

    private void stripSurfaceView(SurfaceView surfaceView) {
        ViewParent parent = surfaceView.getParent();
        if (parent != null) {
            ((LinearLayout) parent).removeView(surfaceView);
        }
    }

    private void deleteCaptureFile() {
        // getExternalFilesDir returns null when shared storage is unavailable, and nothing is
        // deleted in that case.
        File dir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        if (dir == null) {
            return;
        }

        FileUtils.deleteFile(dir);
    }

    private void uploadVideoImage(RequestBody pic) {
        // channel must hold a number, because Integer.valueOf parses it as the room id.
        ApiClient.getInstance().createService(LiveApi.class).checkComplaintPic(Integer.valueOf(channel), userId, pic).enqueue(new Callback<LiveResponse>() {
            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse liveResponse = response.body();
                if (liveResponse != null) {
                    liveResponse.getCode();
                }
            }

            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {

            }
        });
    }
}

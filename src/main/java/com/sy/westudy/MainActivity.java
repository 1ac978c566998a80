/*
 * Hosts the logged-in home screen: a ViewPager2 of three or four tab fragments driven by a bottom
 * bar, with a splash fragment laid over them at start, plus the services, push setup and receivers
 * started from initViewsAndEvents. Server notices, upgrade prompts, room-exit notices and push
 * payloads are shown from delayed posts on mainHandler. Those posts are gated by the static
 * activityResumed, noticeShowing and noticeShownCount flags, which onResume and onPause reset.
 * EventBus MessageEvents and network changes arrive through onMessageEvent and
 * onNetWorkStateChange, where they switch tabs, open screens or stop services. Tab indices depend
 * on showStudyCircle, which initViews must read before the fragments and the bar are built.
 */
package com.sy.westudy;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.jpush.android.api.JPushInterface;

import com.google.android.material.transition.platform.MaterialSharedAxis;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.group.activity.GroupMemActivityKt;
import com.sy.westudy.jpush.DeeplinkWeStudyActivity;
import com.sy.westudy.jpush.PushMessageService;
import com.sy.westudy.jpush.PushManager;
import com.sy.westudy.learntime.LearnTimeDetailKotlinActivity;
import com.sy.westudy.learntime.bean.LearnContentBean;
import com.sy.westudy.learntime.bean.LearnContentListResponse;
import com.sy.westudy.live.RoomExitNoticeDialog;
import com.sy.westudy.live.RoomExitReporter;
import com.sy.westudy.live.RoomJoiner;
import com.sy.westudy.live.bean.notificationExtrasMessage;
import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptor;
import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptorProvider;
import com.sy.westudy.live.service.FloatLiveService;
import com.sy.westudy.live.service.GlobalCheckService;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.live.service.MessageManagerService;
import com.sy.westudy.live.service.TimeLapseRecorderService;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.minor.home.MinorModeMainActivity;
import com.sy.westudy.minor.setting.MinorModeGuideActivity;
import com.sy.westudy.networklib.NetWorkMonitor;
import com.sy.westudy.user.activity.MemberEventPageActivity;
import com.sy.westudy.user.activity.UserRegistrationInfoActivity;
import com.sy.westudy.user.activity.VlogVideoListActivity;
import com.sy.westudy.user.bean.AdIsShowData;
import com.sy.westudy.user.bean.AdStateBean;
import com.sy.westudy.user.bean.AppNoticeData;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.user.bean.TipData;
import com.sy.westudy.user.bean.VersionData;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.AppNoticeDialog;
import com.sy.westudy.widgets.AppNoticeJumper;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.InviteCodeDialog;
import com.sy.westudy.widgets.ChoiceDialogFragment;
import com.sy.westudy.widgets.navigation.BadgeItem;
import com.sy.westudy.widgets.navigation.BottomNavigationBar;
import com.sy.westudy.widgets.navigation.BottomNavigationItem;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import app.diary.ui.CommunityFragment;
import app.diary.ui.HomeFragment;
import app.diary.ui.MessageFragment;
import app.diary.ui.MyFragment;

import app.fragment.SplashAdFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.api2.ApiClient;
import org.greenrobot.eventbus.EventBus;
import app.api2.LiveSpeakPermission;
import app.api2.LogcatManager;
import app.api2.LoginChecker;
import app.api2.QQShareUtils;
import app.api2.ServiceUtils;
import app.api2.WeChatShare;
import app.api2.WeiboShare;
import app.api2.WsHttpApi;

import app.api.WestudyApi;
import app.api.LearnTimeApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.kongzue.dialogx.dialogs.CustomDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.api2.FeatureSwitch;
import com.sy.westudy.phonebind.PhoneBindHelper;
import com.sy.westudy.phonebind.PhoneBindPromptDialog;
import com.sy.westudy.networklib.NetworkEventBus;
import com.sy.westudy.networklib.NetworkType;

public class MainActivity extends BaseActivity {
    public ViewPager2 viewPager;
    public BottomNavigationBar bottomNavigationBar;
    /**
     * Tab pages in bar order: HomeFragment, then CommunityFragment only when showStudyCircle is
     * true, then MessageFragment and MyFragment; built by initFragments.
     */
    public List<Fragment> fragments;
    public PersonalInfo personalInfo;

    /**
     * The MessageFragment page, which dispatchPushMessage uses to open chats.
     */
    public MessageFragment mainFragment;
    public BadgeItem badgeItem;
    public LiveMessageSocket messageSocket;
    /**
     * -1 until initViewsAndEvents reads the stored id under pOCXx_uid (0 when absent);
     * fetchPersonalInfo later replaces it with the id from the server.
     */
    public long userId = -1;
    public String userName;
    public String inviteCode;

    public PushManager pushManager = new PushManager();

    public HomeFragment studyFragment;
    public IUiListener shareListener;
    public WbShareHandler weiboShareHandler;
    /**
     * Boxed, so initViews must set it before initFragments, initBottomNavigation or selectStudyTab
     * unbox it; the preference default is true.
     */
    public Boolean showStudyCircle;

    /**
     * Main-looper handler for every delayed step in this class; destroyViewAndThing drops all of
     * its pending posts at once.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set on the first TOKEN_KILL event, so the logged-in-elsewhere toast and redirect run only
     * once per instance.
     */
    public Boolean tokenKilled = false;
    /**
     * Holds the queued notice retry or resume runnable so that onPause can cancel whichever one is
     * waiting.
     */
    public static Runnable pendingTask = null;
    public static AdStateBean adState = new AdStateBean();
    public SplashAdFragment contentFragment;
    /**
     * Static, so the 30-second gate in onStart spans every MainActivity instance in the process.
     */
    public static long lastExitCheckTime = 0;
    /**
     * True for 2000 ms after a first back press; a second press inside that window finishes the
     * activity.
     */
    public boolean backPressed = false;
    /**
     * Notices shown since the last onPause; showAppNotices and AppNoticeCallback both stop at 3.
     */
    public static int noticeShownCount = 0;
    /**
     * True while a notice dialog is up or a follow-up is queued; checkAppVersion skips the fetch
     * while it is set.
     */
    public static boolean noticeShowing = false;
    /**
     * Foreground flag shared with AppNoticeCallback; onResume sets it and onPause clears it.
     */
    public static boolean activityResumed = true;
    /**
     * Static, so the startup notice check in onStart runs at most once per process.
     */
    public static boolean startupHandled = false;
    /**
     * Set in onCreate; it is true only when the activity starts without saved state.
     */
    public static boolean freshLaunch = false;
    /**
     * The notice dialog currently on screen, kept so that onPause can dismiss it.
     */
    public AppNoticeDialog appNoticeDialog = null;
    public SharedPreferences prefs = SharedPreUtil.getInstance().getPrefs();

    public MainActivity() {
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_main;
    }


    /**
     * Posted 2000 ms after a first back press to end the double-press window.
     */
    private void resetBackPressed() {
        backPressed = false;
    }

    /**
     * Takes down the splash fragment and shows the pager and bar again. Any error from the
     * removal, including a missing fragment, is swallowed, so the visibility changes below still
     * run.
     */
    private void hideFragmentContainer() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment).commit();
            // Passing null with POP_BACK_STACK_INCLUSIVE pops every back stack entry.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception e) {

        }
        findViewById(R.id.viewPager).setVisibility(View.VISIBLE);
        findViewById(R.id.bottomNavigationBar).setVisibility(View.VISIBLE);
        findViewById(R.id.fragment_container).setVisibility(View.GONE);
    }

    /**
     * Fetches server app notices for the hard-coded client version and hands them to
     * AppNoticeCallback. It skips the fetch when the activity is going away, when the dialog
     * tagged UpgradeDialog by showUpgradeDialog is present (so the two don't stack), or when a
     * notice sequence is already running.
     */
    private void checkAppVersion() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag("UpgradeDialog") != null) {
            return;
        }
        if (noticeShowing) {
            return;
        }
        String currentVersion = "3.7.9";
        WsHttpApi.INSTANCE.getAppNotice(currentVersion, new AppNoticeCallback(this));
    }

    /**
     * Deletes a channel only when its name equals one of the two listed names;
     * createNotificationChannels runs this over every existing channel before it creates the chat
     * channel.
     */
    public static void deleteUnimportantChannel(NotificationManager notificationManager, NotificationChannel channel) {
        if (channel.getName().equals("不重要") || channel.getName().equals("普通")) {
            notificationManager.deleteNotificationChannel(channel.getId());
        }
    }

    /**
     * Checks state again because this runs 400 ms after scheduleRoomExitNotice, and the activity
     * may have paused or closed in between; dialog errors are logged, not thrown.
     */
    private void showRoomExitNotice() {
        if (isFinishing() || isDestroyed() || !activityResumed) {
            return;
        }
        try {
            RoomExitNoticeDialog.show(this);
        } catch (Throwable t) {
            Log.e("WS-MainActivity", "showRoomExitNotice error", t);
        }
    }

    /**
     * Sends the user to the login selection page with a toast and closes this screen;
     * onMessageEvent calls it only for the first TOKEN_KILL.
     */
    private void showLoggedInElsewhere() {
        Toast.makeText(this, "您已在其他客户端登录", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, LoginSelectionPage.class));
        finish();
    }

    /**
     * Runs 600 ms after onStart with the two flags read from the launch intent. It opens the room
     * id held by DeeplinkWeStudyActivity, routes the last push message stored by
     * PushMessageService, or does both.
     */
    private void handlePendingIntents(boolean openRoom, boolean notifyMessage) {
        if (openRoom) {
            openRoom(DeeplinkWeStudyActivity.getPendingRoomId());
        }
        if (notifyMessage) {
            dispatchPushMessage(PushMessageService.lastMessage);
        }
    }

    /**
     * Retries after a failed dialog show. It is posted through pendingTask, so onPause can cancel
     * it.
     */
    private void retryShowAppNotices(List<AppNoticeData> queue) {
        showAppNotices(queue);
    }

    /**
     * Reports the click to the server first, then follows the notice's target through
     * AppNoticeJumper.
     */
    private void onAppNoticeConfirmed(AppNoticeData notice) {
        WsHttpApi.INSTANCE.clickAppNotice(notice.getId());
        handleAppNoticeClick(notice);
    }

    /**
     * Shows the next queued notice 1500 ms after the previous one closed; it is also held in
     * pendingTask.
     */
    private void resumeAppNotices(List<AppNoticeData> queue) {
        showAppNotices(queue);
    }

    /**
     * Dismiss hook for each notice dialog. Example: 2 notices remain, the count is 1 and the
     * screen is resumed, so the next one is scheduled 1500 ms later. If the queue is empty, the
     * cap of 3 is reached or the screen has paused, the sequence ends and noticeShowing is
     * cleared, so checkAppVersion can fetch again.
     */
    private void onAppNoticeDismissed(List<AppNoticeData> queue) {
        appNoticeDialog = null;
        if (!queue.isEmpty() && noticeShownCount < 3 && activityResumed) {
            pendingTask = () -> resumeAppNotices(queue);
            mainHandler.postDelayed(pendingTask, 1500);
        } else {
            noticeShowing = false;
        }
    }

    /**
     * Opens the registration-info screen with a vertical shared-axis transition. The exit and
     * reenter transitions target the start_activity view, and the axis is passed as an extra.
     */
    private void startRegistrationInfoActivity() {
        MaterialSharedAxis exitTransition = new MaterialSharedAxis(MaterialSharedAxis.Y, true);
        exitTransition.addTarget(R.id.start_activity);
        getWindow().setExitTransition(exitTransition);

        MaterialSharedAxis reenterTransition = new MaterialSharedAxis(MaterialSharedAxis.Y, false);
        reenterTransition.addTarget(R.id.start_activity);
        getWindow().setReenterTransition(reenterTransition);

        ActivityOptions compat = ActivityOptions.makeSceneTransitionAnimation(this);
        Intent intent = new Intent(this, UserRegistrationInfoActivity.class);
        intent.putExtra("activity_shared_axis_axis", MaterialSharedAxis.Y);
        startActivity(intent, compat.toBundle());
    }

    /**
     * Shows and removes the head of the queue, so the list must be mutable; AppNoticeCallback
     * passes an ArrayList copy. Only one dialog is up at a time, because the next one is shown
     * only from onAppNoticeDismissed. With 5 notices, three dialogs appear about 1.5 s apart, the
     * count reaches 3, and the last two are dropped.
     */
    public final void showAppNotices(List<AppNoticeData> noticeQueue) {
        if (noticeQueue == null || noticeQueue.isEmpty()) {
            noticeShowing = false;
            return;
        }
        // Ends the sequence without showing anything when the cap is reached or the screen is not
        // in front.
        if (noticeShownCount >= 3 || !activityResumed || isFinishing() || isDestroyed()) {
            noticeShowing = false;
            return;
        }
        noticeShowing = true;
        AppNoticeData notice = noticeQueue.remove(0);
        AppNoticeDialog dialog = new AppNoticeDialog();
        dialog.setNoticeData(notice, noticeData -> onAppNoticeConfirmed(noticeData));
        dialog.setDismissCallback(() -> onAppNoticeDismissed(noticeQueue));
        try {
            // The count rises before show(), so a failed show still uses one of the three slots.
            noticeShownCount++;
            appNoticeDialog = dialog;
            dialog.show(getSupportFragmentManager(), "AppNoticeDialog");
        } catch (Exception e) {
            Log.e("WS-MainActivity", "showAppNotice: 弹窗显示失败", e);
            // After a failed show, the rest of the queue is retried 1500 ms later; the failed
            // notice is not put back.
            if (!noticeQueue.isEmpty()) {
                pendingTask = () -> retryShowAppNotices(noticeQueue);
                mainHandler.postDelayed(pendingTask, 1500);
            } else {
                noticeShowing = false;
            }
        }
    }

    /**
     * Fetches system settings and stores the green-screen flag and the camera resolution in the
     * Capture preferences file. Both keys are reset first, so a missing or malformed resolution
     * leaves an empty string: 1280x720 is stored, while 720p or null leaves it empty.
     */
    public void loadCameraSettings() {
        WsHttpApi.INSTANCE.initSystem(new WsHttpApi.Callback<TipData>() {
            @Override
            public void onSuccess(@NonNull TipData result) {
                Log.d("WS-MainActivity", "onSuccess: getIsGreenScreen:" + result.getIsGreenScreen());
                Log.d("WS-MainActivity", "onSuccess: camRes:" + result.getCamRes());
                SharedPreferences prefs = getSharedPreferences("Capture", MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("isGreenScreen", false);
                edit.putString("CameraResolution", "");
                // Only 1 stores true; any other value stores false.
                edit.putBoolean("isGreenScreen", result.getIsGreenScreen() == 1);
                String camRes = result.getCamRes();
                if (camRes != null && camRes.matches("\\d+x\\d+")) {
                    edit.putString("CameraResolution", camRes);
                }
                edit.apply();
            }
        });
    }

    /**
     * Selects the MessageFragment page: index 1 with no community tab ([Home, Message, My]) and
     * index 2 with one ([Home, Community, Message, My]). Pager and bar are moved together without
     * animation so they stay in step.
     */
    public final void selectStudyTab() {
        int index = !showStudyCircle ? 1 : 2;
        viewPager.setCurrentItem(index, false);
        bottomNavigationBar.selectTab(index, false);
    }

    /**
     * Always selects index 1, which is the community tab when showStudyCircle is true and the
     * message tab otherwise. Its only caller, the OpenStudyCircle case in onMessageEvent, returns
     * early when showStudyCircle is false.
     */
    public final void selectMessageTab() {
        viewPager.setCurrentItem(1, false);
        bottomNavigationBar.selectTab(1, false);
    }

    /**
     * Sends a type-102 JSON frame carrying fromUserId over the live message socket. Nothing is
     * sent before socketConnection has set messageSocket, or while the socket is closed; onResume
     * calls this.
     */
    public final void sendOnlineStatus() {
        try {
            JSONObject json = new JSONObject();
            json.put("connectType", "app");
            json.put("type", 102);
            json.put("message", "");
            json.put("fromUserId", userId);
            json.put("toId", 0);
            if (messageSocket != null && messageSocket.isOpen()) {
                messageSocket.send(json.toString());
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Type 1 and type 2 pick the two QQShareUtils share targets; any other type does nothing.
     * Results reach shareListener through onActivityResult.
     */
    public final void sendInviteMessage(String inviteUrl, String userName, int type) {
        if (type == 1) {
            QQShareUtils.shareInviteLink(this, "我想和你一起连麦学习", userName + "送你一个结伴连麦学习邀请码，快来陪TA一起视频连麦学习吧！", inviteUrl, shareListener);
        } else if (type == 2) {
            QQShareUtils.shareToQzone(this, "我想和你一起连麦学习", userName + "送你一个结伴连麦学习邀请码，快来陪TA一起视频连麦学习吧！", inviteUrl, shareListener);
        }
    }

    /**
     * Loads the share image on a new thread through ShareInviteTask, which then shares on the UI
     * thread with the given share type; the invite dialog passes 1 or 2.
     */
    public final void shareInviteImage(String inviteUrl, String userName, int shareType) {
        String imageUrl = "https://api-test.learnapp.example/activities/invite_share.png";
        new Thread(new ShareInviteTask(this, imageUrl, inviteUrl, userName, shareType)).start();
    }

    /**
     * Uses the same pattern as shareInviteImage: the thumbnail is loaded off the main thread, then
     * the share goes through the Weibo share handler on the UI thread.
     */
    public final void shareInviteToWeibo(String inviteUrl, String userName) {
        String imageUrl = "https://api-test.learnapp.example/activities/invite_share.png";
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap thumbnail = WeChatShare.loadThumbnail(MainActivity.this, Uri.parse(imageUrl));
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // copyPixelsToBuffer copies raw, uncompressed pixels, so a 100x100
                        // ARGB_8888 thumbnail yields 40000 bytes; that array is what WeiboShare
                        // receives.
                        ByteBuffer buffer = ByteBuffer.allocate(thumbnail.getByteCount());
                        thumbnail.copyPixelsToBuffer(buffer);
                        byte[] array = buffer.array();
                        WeiboShare.shareWebpage(weiboShareHandler, MainActivity.this, "我想和你一起连麦学习", userName + "送你一个结伴连麦学习邀请码，快来陪TA一起视频连麦学习吧！", inviteUrl, array);
                    }
                });
            }
        }).start();
    }

    /**
     * Shows the invite-code share sheet. Option 1 is an image share with type 2, option 2 is
     * QQShareUtils type 2, option 3 is type 1, option 4 is Weibo, option 5 is an image share with
     * type 1, and option 6 copies to the clipboard.
     */
    public final void showInviteDialog(String inviteUrl) {
        InviteCodeDialog dialog = new InviteCodeDialog();
        dialog.setInviteCode(MainActivity.this.inviteCode);
        dialog.setListener(new InviteCodeDialog.ShareCallback() {
            @Override
            public void onShareOption1() {
                shareInviteImage(inviteUrl, userName, 2);
            }

            @Override
            public void onShareOption2() {
                sendInviteMessage(inviteUrl, userName, 2);
            }

            @Override
            public void onShareOption3() {
                sendInviteMessage(inviteUrl, userName, 1);
            }

            @Override
            public void onShareOption4() {
                shareInviteToWeibo(inviteUrl, userName);
            }

            @Override
            public void onShareOption5() {
                shareInviteImage(inviteUrl, userName, 1);
            }

            @Override
            public void onShareOption6() {
                copyToClipboard(userName, inviteUrl);
            }
        });
        dialog.show(MainActivity.this.getSupportFragmentManager(), "inviteCodeShareDialog");
    }

    /**
     * Adds the splash ad fragment over the screen and hides the pager and bar;
     * hideFragmentContainer undoes both. contentFragment must exist first, and initViewsAndEvents
     * creates it before calling this.
     */
    public final void addFragmentContainer() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, contentFragment);
        fragmentTransaction.commit();
        findViewById(R.id.bottomNavigationBar).setVisibility(View.GONE);
        findViewById(R.id.viewPager).setVisibility(View.GONE);
    }


    /**
     * Shown at most once per user. The flag key is the user id followed by show_young_terms (for
     * example 42show_young_terms for id 42), and both buttons set it. The tv_n button also opens
     * the minor-mode guide. The dialog is 80% of the display width.
     */
    public final void showTermsDialog() {
        SharedPreferences prefs = SharedPreUtil.getInstance().getPrefs();
        long finalUserId = prefs.getLong("pOCXx_uid", 0);
        boolean shouldShow = prefs.getBoolean(finalUserId + "show_young_terms", false);
        if (!shouldShow) {
            CustomDialog dialog = CustomDialog.build();
            dialog.setMaskColor(Color.parseColor("#6D000000"));
            dialog.setWidth((int) (MainActivity.this.getWindowManager().getDefaultDisplay().getWidth() * 0.8));
            dialog.setCustomView(new OnBindView<CustomDialog>(R.layout.dialog_minor_terms) {
                @Override
                public void onBind(CustomDialog dialog, View v) {
                    v.findViewById(R.id.tv_y).setOnClickListener(v1 -> {
                        prefs.edit().putBoolean(finalUserId + "show_young_terms", true).apply();
                        dialog.dismiss();
                    });
                    v.findViewById(R.id.tv_n).setOnClickListener(v12 -> {
                        dialog.dismiss();
                        prefs.edit().putBoolean(finalUserId + "show_young_terms", true).apply();
                        Intent intent = new Intent(MainActivity.this, MinorModeGuideActivity.class);
                        startActivity(intent);
                    });
                }
            });
            dialog.show();
        }
    }

    /**
     * Opens the registration screen 1400 ms later; fetchPersonalInfo calls this for a first login
     * with age 0.
     */
    public final void scheduleRegistrationInfo() {
        this.mainHandler.postDelayed(() -> this.startRegistrationInfoActivity(), 1400);
    }

    /**
     * 上传日志文件
     *
     * @throws FileNotFoundException
     */
    public final void uploadLogFile() throws FileNotFoundException {
        // Compresses the logs into a content Uri; null means there is nothing to upload.
        Uri logPath = LogcatManager.INSTANCE.compressLogs(MainActivity.this);
        if (logPath == null) {
            return;
        }

        final InputStream is = getContentResolver().openInputStream(logPath);
        if (is == null) {
            return;
        }

        try {
            byte[] fileBytes = new byte[is.available()];
            is.read(fileBytes);

            RequestBody fileBody = RequestBody.create(MediaType.parse("application/zip"), fileBytes);
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            // Builds a multipart form with one part named file, whose file name is the current
            // epoch milliseconds plus .zip. Upload errors show the error message as a toast.
            String requestName = System.currentTimeMillis() + ".zip";
            builder.addFormDataPart("file", requestName, fileBody);

            WsHttpApi.INSTANCE.uploadLogFile(userId, builder.build(), new WsHttpApi.Callback<String>() {
                @Override
                public void onSuccess(String result) {
                    String json = new Gson().toJson(result);
                    Log.d("TAG", "onSuccess: json = :" + json);
                }

                @Override
                public void onError(Throwable error) {
                    Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(MainActivity.this, "读取文件失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ids below 1, such as 0 or a negative value, return without joining. Otherwise RoomJoiner
     * opens the room for userId and shows any error as a long toast.
     */
    public void openRoom(int roomId) {
        Log.d("WS-MainActivity", "wsOpenRoom: roomId:" + roomId);

        if (roomId < 1) {
            return;
        }

        RoomJoiner roomJoiner = new RoomJoiner();
        roomJoiner.setContext(this)
                .setRoomId(roomId)
                .setUserId(userId)
                .setUpdateRoomInfo(this, true)
                .setOnError(error -> {
                    Toast.makeText(MainActivity.this, error, Toast.LENGTH_LONG).show();
                    return null;
                })
                .startActivity();
    }

    // 检查通知权限
    public final void checkNotificationPermission() {
        // Asked only once per user. The key is the user id plus show_ask_notification_auth, and it
        // is set on both confirm and cancel, so this dialog does not return for that id even if
        // notifications stay off.
        SharedPreferences prefs = SharedPreUtil.getInstance().getPrefs();
        long finalUserId = prefs.getLong("pOCXx_uid", 0);
        boolean shaved = prefs.getBoolean(finalUserId + "show_ask_notification_auth", false);
        if (shaved) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Below API N the compat check is used, because
        // NotificationManager.areNotificationsEnabled arrived in N.
        boolean isNotificationEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? notificationManager.areNotificationsEnabled()
                : NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!isNotificationEnabled) {
            CommonConfirmDialog dialog = new CommonConfirmDialog(this, true);
            dialog.setTitleText("申请通知权限");
            dialog.setMessage("开启通知权限后，您可以及时的\n收到道友邀请，聊天等通知。");
            dialog.setConfirmText("去设置");
            dialog.setConfirmListener(new CommonConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirmClick() {
                    Intent intent = new Intent();
                    // On API 26+ this opens the app notification settings with the chat channel
                    // id, except on the manufacturers matched by isHuaweiOrHonor, which get the
                    // app details page. From API 21 to 25 the same action is sent with app_package
                    // and app_uid extras.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (isHuaweiOrHonor()) {
                            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else {
                            intent.putExtra(Settings.EXTRA_CHANNEL_ID, "20240523");
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra("app_package", getPackageName());
                        intent.putExtra("app_uid", getApplicationInfo().uid);
                    }

                    prefs.edit().putBoolean(finalUserId + "show_ask_notification_auth", true).apply();
                    // The settings page starts only if some activity resolves the intent, which
                    // avoids ActivityNotFoundException; the flag was already saved either way.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
            });
            dialog.setCancelListener(new CommonConfirmDialog.CancelListener() {
                @Override
                public void onCancel() {
                    prefs.edit().putBoolean(finalUserId + "show_ask_notification_auth", true).apply();
                }
            });
            dialog.show();

            // Set the width of the dialog
            Window window = dialog.getWindow();
            // The width is applied after show(), at 80% of the display width.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = (int) (MainActivity.this.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
            window.setAttributes(layoutParams);

        }
    }

    /**
     * On API 23+ this moves the first app task whose base activity belongs to this package to the
     * front. Older versions relaunch the launcher intent, where RESET_TASK_IF_NEEDED brings an
     * existing task forward.
     */
    public void bringTaskToFront() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<ActivityManager.AppTask> appTaskList = manager.getAppTasks();
            for (ActivityManager.AppTask appTask : appTaskList) {
                if (appTask.getTaskInfo().baseActivity != null && appTask.getTaskInfo().baseActivity.getPackageName().equals(getPackageName())) {
                    appTask.moveToFront();
                    break;
                }
            }
        } else {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(launchIntent);
            }
        }
    }

    /**
     * When the minor-mode switch is on, this replaces this screen with MinorModeMainActivity in a
     * fresh task and forwards the show_ad, notifyMessageOpened and open_room launch flags.
     * fetchPersonalInfo returns right after calling it, because this activity finishes.
     */
    public final void openMinorModeHome() {
        if (FeatureSwitch.isMinorModeEnabled()) {
            Intent intent = new Intent(this, MinorModeMainActivity.class);
            intent.putExtra("show_ad", getIntent().getBooleanExtra("show_ad", false));
            intent.putExtra("notifyMessageOpened", getIntent().getBooleanExtra("notifyMessageOpened", false));
            intent.putExtra("open_room", getIntent().getBooleanExtra("open_room", false));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs only once per process, and only for a launch without saved state. The notice check
        // is skipped while a room-exit report is pending or the user is logged out. It is also
        // throttled to one run per 30000 ms through lastExitCheckTime: a check at t=0 blocks any
        // other until t=30000.
        if (freshLaunch && !startupHandled) {
            startupHandled = true;
            if (!RoomExitReporter.hasPending() && LoginChecker.isLoggedIn()) {
                long now = System.currentTimeMillis();
                if (now - lastExitCheckTime >= 30000) {
                    lastExitCheckTime = now;
                    mainHandler.postDelayed(() -> checkAppVersion(), 300);
                }
            }
        }

        // Both flags are removed from the intent before they are handled, so a later onStart of
        // this same activity does not reopen the room or the message.
        Intent intent = this.getIntent();
        boolean isNotification = intent.getBooleanExtra("notifyMessageOpened", false);
        boolean isRedirectWsRoom = intent.getBooleanExtra("open_room", false);
        intent.removeExtra("open_room");
        intent.removeExtra("notifyMessageOpened");
        Log.d("WS-MainActivity", "onStart: open_room:" + isRedirectWsRoom + " notifyMessageOpened:" + isNotification);
        // Deferred 600 ms on mainHandler; destroyViewAndThing cancels it if the screen goes away
        // first.
        mainHandler.postDelayed(() -> handlePendingIntents(isRedirectWsRoom, isNotification), 600);
    }

    /**
     * Passes the hard-coded client version to showUpgradeDialog; push type 1010 passes 0 instead.
     */
    public final void checkUpgrade() {
        String currentVersion = "3.7.9";
        showUpgradeDialog(currentVersion);
    }

    /**
     * Shows a choice dialog only when the server returns type VERSION_UPDATE together with version
     * data. For a forced update the dialog stays open after a click and shows forceTip; otherwise
     * it closes and shows tip. checkAppVersion looks for the tag UpgradeDialog.
     */
    public final void showUpgradeDialog(String version) {
        WsHttpApi.INSTANCE.checkVersion(version, new WsHttpApi.Callback<TipData>() {
            @Override
            public void onSuccess(TipData result) {
                Log.d("WS-MainActivity", "onSuccess: " + (new Gson().toJson(result)));
                if (!("VERSION_UPDATE".equals(result.getType())) || result.getExt() == null) {
                    return;
                }
                VersionData version = result.getExt();
                boolean isDismiss = !version.isForceUpdate();

                String appUpdateUrl = version.getUrl();
                try {
                    ChoiceDialogFragment dialog = new ChoiceDialogFragment();
                    dialog.setDismissAfterClick(isDismiss);
                    dialog.setContent(isDismiss ? version.getTip() : version.getForceTip());
                    dialog.setListener(marketCheck -> {
                        if (marketCheck) {
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                return;
                            } catch (Exception ignored) {
                            }
                        }
                        Uri uri = Uri.parse(appUpdateUrl);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    });
                    dialog.show(getSupportFragmentManager(), "UpgradeDialog");
                } catch (Exception e) {
                    Log.e("WS-MainActivity", "onSuccess: 升级弹窗显示失败", e);
                }
            }
        });
    }

    /**
     * Copies the invite text and URL as plain text and confirms with a toast.
     */
    public final void copyToClipboard(String userName, String inviteUrl) {
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("Label", userName + "送你一个结伴连麦学习邀请码，点击查看：" + inviteUrl);
        manager.setPrimaryClip(data);
        Toast.makeText(getApplicationContext(), "已复制", Toast.LENGTH_LONG).show();
    }

    public final boolean isHuaweiOrHonor() {
        String manufacturer = Build.MANUFACTURER;
        // 判断设备制造商是否为华为或荣耀
        return "Huawei".equalsIgnoreCase(manufacturer) || "HONOR".equalsIgnoreCase(manufacturer);
    }

    /**
     * Loads the user's own profile and caches study hours, invite code and verification in prefs.
     * It also updates userId for this screen and for MessageManagerService. A null body, a
     * non-zero code or a network failure only shows a toast.
     */
    public final void fetchPersonalInfo() {
        WestudyApi api = ApiClient.getInstance().createService(WestudyApi.class);
        api.getSelfHomepage().enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse body = response.body();
                if (body == null || body.getCode() != 0) {
                    Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
                    return;
                }
                personalInfo = body.getData();

                userName = personalInfo.getName();
                SharedPreferences prefs = SharedPreUtil.getInstance().getPrefs();
                prefs.edit().putFloat("StudyHours", personalInfo.getStudyHours()).apply();
                prefs.edit().putString("inviteCode", personalInfo.getInviteCode()).apply();
                prefs.edit().putInt("verified", personalInfo.isVerified()).apply();
                inviteCode = personalInfo.getInviteCode();
                userId = personalInfo.getId();
                MessageManagerService.INSTANCE.setUserId(userId);

                String phone = personalInfo.getPhone();
                boolean phoneBound = phone != null && !phone.isEmpty();
                // The id is cached for PhoneBindHelper only when a phone number is bound.
                if (phoneBound) {
                    PhoneBindHelper.cacheUserId(MainActivity.this, userId);
                }
                int minorsMode = personalInfo.getMinorsMode();
                // For minor mode, the switch is enabled first because openMinorModeHome checks it.
                // The return skips the learn-content and registration steps below, since this
                // activity finishes.
                if (minorsMode == 1) {
                    Toast.makeText(MainApplication.getInstance(), "已进入未成年人模式", Toast.LENGTH_LONG).show();
                    FeatureSwitch.setMinorsModeEnabled(true);
                    openMinorModeHome();
                    return;
                }
                int status = personalInfo.getStatus();
                // Status 2 triggers fetchLearnContent.
                if (status == 2) {
                    fetchLearnContent();
                }
                // A first login with age 0 opens the registration-info screen 1400 ms later.
                if (personalInfo.isFirstLogin()) {
                    int age = personalInfo.getAge();
                    if (age == 0) {
                        scheduleRegistrationInfo();
                    }
                }
            }

            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches the learn-content list and opens LearnTimeDetailKotlinActivity for each entry with
     * status 2, passing its content, background and mode; minutes are added only for mode 2.
     * REORDER_TO_FRONT reuses an existing instance of that screen, and failures are ignored.
     */
    public final void fetchLearnContent() {
        ApiClient.getInstance().createService(LearnTimeApi.class).getLearnContentList().enqueue(new Callback<LearnContentListResponse>() {
            @Override
            public void onResponse(@NonNull Call<LearnContentListResponse> call, @NonNull Response<LearnContentListResponse> response) {
                LearnContentListResponse body = response.body();
                if (body != null) {
                    List<LearnContentBean> learnContentList = body.getData();
                    if (learnContentList != null && learnContentList.size() > 0) {
                        for (LearnContentBean learnContent : learnContentList) {
                            if (learnContent.getStatus() == 2) {
                                if (learnContent.getStatus() == 1) {
                                    return;
                                }
                                int mode = learnContent.getModel();
                                Intent intent = new Intent(MainActivity.this, LearnTimeDetailKotlinActivity.class);
                                intent.putExtra("contentId", learnContent.getId());
                                intent.putExtra("mode", mode);
                                intent.putExtra("learnContent", learnContent.getContent());
                                intent.putExtra("bgId", learnContent.getBackgroundId());
                                intent.putExtra("bgUrl", learnContent.getBackgroundUrl());
                                intent.putExtra("bgText", learnContent.getCopy());
                                intent.putExtra("inMode", learnContent.isSteep());
                                if (mode == 2) {
                                    intent.putExtra("min", learnContent.getMinutes());
                                }
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent);
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<LearnContentListResponse> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Needs initViews first, because it uses fragments, viewPager, bottomNavigationBar, badgeItem
     * and showStudyCircle. Bar items are added in the same conditional order as initFragments, so
     * each tab position equals its pager index; with the community tab on, 4 items map to pages 0
     * to 3.
     */
    public final void initBottomNavigation() {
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
        // Keeps two neighbouring pages alive. Swiping is off, so pages change only through the
        // bar.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setUserInputEnabled(false);
        viewPager.setCurrentItem(0, false);

        bottomNavigationBar.setMode(1);
        bottomNavigationBar.setBackgroundStyle(1);
        bottomNavigationBar.setBarColor("#02A176").setActiveColor(R.color.__picker_white).setInactiveColor(R.color.colorWhite2);
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.ic_home_24dp, "自习室").setInactiveIcon(R.drawable.ic_home_24dp2));
        if (showStudyCircle) {
            bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.ic_studyroom_24dp, "学习圈").setInactiveIcon(R.drawable.ic_studyroom_24dp2));
        }
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.ic_notifications_24dp, "消息").setInactiveIcon(R.drawable.ic_notifications_24dp2).setBadgeItem(badgeItem));
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.ic_person_24dp, "我的").setInactiveIcon(R.drawable.ic_person_24dp2));
        bottomNavigationBar.initialise();
        // The badge starts hidden until a showBadgeMv or ACT_MSG_DISTURB event shows it.
        badgeItem.setHidden(true);
        bottomNavigationBar.selectTab(0, false);
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                viewPager.setCurrentItem(position, false);
                // Opening the MyFragment tab, once the profile is loaded and no phone is bound,
                // may show the bind prompt. PhoneBindHelper decides whether to show it and records
                // that it was shown.
                if (position < fragments.size() && (fragments.get(position) instanceof MyFragment) && personalInfo != null) {
                    String phone = personalInfo.getPhone();
                    boolean phoneBound = phone != null && !phone.isEmpty();
                    if (!phoneBound) {
                        boolean shouldShow = PhoneBindHelper.shouldShowBindPrompt(MainActivity.this, personalInfo.getId(), false, personalInfo.getCreateTime());
                        if (shouldShow && !isFinishing() && !isDestroyed()) {
                            PhoneBindPromptDialog dialog = PhoneBindPromptDialog.newInstance(personalInfo.getId());
                            dialog.show(MainActivity.this.getSupportFragmentManager(), "PhoneBindPromptDialog");
                            PhoneBindHelper.markBindPromptShown(MainActivity.this, personalInfo.getId());
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });

        LiveSpeakPermission.INSTANCE.refreshRealNameVerified();
    }

    /**
     * Teardown hook: unregisters the network listener and the chat receiver, and drops every
     * pending post on mainHandler, such as notice retries, delayed intent handling and the
     * back-press reset.
     */
    @Override
    public void destroyViewAndThing() {
        NetworkEventBus.getInstance().unregister(this);
        doUnRegisterReceiver();
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Intercepts the back key on key down. The first press shows a toast and arms backPressed for
     * 2000 ms, and a second press inside that window finishes. Presses at 0 ms and 1500 ms exit;
     * presses at 0 ms and 2500 ms only re-arm.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (backPressed) {
                finish();
                return true;
            }
            backPressed = true;
            Toast.makeText(this, "再按一次返回键退出应用", Toast.LENGTH_SHORT).show();
            mainHandler.postDelayed(() -> resetBackPressed(), 2000);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Back here starts the home screen in a new task, which sends the app to the background
     * without finishing it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
            launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launcherIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(launcherIntent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    //region ***************************消息管理****************************************************

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    public final void doRegisterReceiver() {
        // On API 33+ the receiver is registered as not exported, so only broadcasts from this app
        // reach it; older versions take no flag.
        IntentFilter filter = new IntentFilter("com.sy.westudy.live.chatreceiver");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(chatReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(chatReceiver, filter);
        }
        // Tracked so that doUnRegisterReceiver never unregisters twice, which would throw
        // IllegalArgumentException.
        receiverRegistered = true;
    }

    public final void doUnRegisterReceiver() {
        if (!receiverRegistered) {
            return;
        }
        unregisterReceiver(chatReceiver);
        receiverRegistered = false;
    }

    public boolean receiverRegistered = false;

    public final BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards the message extra to MessageManagerService on the main thread, where
            // onReceive runs.
            String message = intent.getStringExtra("message");
            MessageManagerService.INSTANCE.onWebSocketMessageReceived(message);
        }
    };

    /**
     * Builds the page list in the bar's order. The community page is included only when
     * showStudyCircle is true, so MessageFragment sits at index 1 or 2.
     */
    public final void initFragments() {
        studyFragment = new HomeFragment();
        mainFragment = new MessageFragment();
        fragments = new ArrayList<>();
        fragments.add(studyFragment);
        if (showStudyCircle) {
            fragments.add(new CommunityFragment());
        }
        fragments.add(mainFragment);
        fragments.add(new MyFragment());
        Log.d("WS-MainActivity", "initFragments: " + fragments);
    }

    public final void initViews() {
        // Reads showStudyCircle (default true) before the fragments are built, because the pager,
        // the bar and the tab indices all depend on it.
        SharedPreferences prefs = SharedPreUtil.getInstance().getPrefs();
        showStudyCircle = prefs.getBoolean("showStudyCircle", true);

        initFragments();

        viewPager = findViewById(R.id.viewPager);
        bottomNavigationBar = findViewById(R.id.bottomNavigationBar);
        badgeItem = new BadgeItem().setBadgeStyle(1).setBackgroundColorRes(R.color.badge_color).setText("").setBadgeStyle(10).setDisplayZero(false);
    }

    /**
     * API 26+ only. Removes the channels whose names match deleteUnimportantChannel's list, then
     * creates the WeStudy group and a high-importance chat channel, whose id
     * checkNotificationPermission opens. RegistrationThread runs this again; creating an existing
     * id a second time is allowed by the platform.
     */
    public final void createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.getNotificationChannels().forEach(channel -> deleteUnimportantChannel(manager, channel));

                String chatGroup = "WeStudy";
                manager.createNotificationChannelGroup(new NotificationChannelGroup(chatGroup, "消息通知"));
                NotificationChannel chatChannel = new NotificationChannel("20240523", "聊天消息", NotificationManager.IMPORTANCE_HIGH);
                chatChannel.setGroup(chatGroup);
                chatChannel.enableLights(true);
                chatChannel.enableVibration(true);
                manager.createNotificationChannel(chatChannel);
            }
        }
    }

    /**
     * A thread with its own Looper that stays alive until registerJpushId quits it. The work is
     * posted to mainHandler, so registerJpushId runs on the main thread 3000 ms after start, then
     * ends this thread's loop through looper.
     */
    public class RegistrationThread extends Thread {
        public Looper looper;

        public RegistrationThread() {
        }

        private void registerJpushId() {
            SharedPreferences preferences = SharedPreUtil.getInstance().getPrefs();
            String getRegistrationId = JPushInterface.getRegistrationID(getApplicationContext());
            Log.i("JIGUANG-dev", "getRegistrationID=" + getRegistrationId);
            // Stores the registration id only when none is stored yet, so the first saved value is
            // kept.
            if (TextUtils.isEmpty(preferences.getString("sp_key_jpush_id", ""))) {
                preferences.edit().putString("sp_key_jpush_id", getRegistrationId).apply();
            }
            if (LoginChecker.isLoggedIn()) {
                syncJpushId();
            }
            createNotificationChannels();
            // quitSafely lets Looper.loop in run() return, so the thread ends.
            looper.quitSafely();
        }

        @Override
        public void run() {
            Looper.prepare();
            looper = Looper.myLooper();

            mainHandler.postDelayed(() -> registerJpushId(), 3000);
            Looper.loop();
        }
    }

    /**
     * Sends the stored push id to the server, or does nothing when none is stored. Apart from a
     * null check, the response is ignored.
     */
    public final void syncJpushId() {
        String jpushId = prefs.getString("sp_key_jpush_id", "");
        if (TextUtils.isEmpty(jpushId)) {
            return;
        }
        WestudyApi api = ApiClient.getInstance().createService(WestudyApi.class);
        api.updateDevice(jpushId, "").enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(@NonNull Call<PersonalInfoResponse> call, @NonNull Response<PersonalInfoResponse> response) {
                PersonalInfoResponse body = response.body();
                if (body == null) {
                    return;
                }
                body.getCode();
            }

            @Override
            public void onFailure(@NonNull Call<PersonalInfoResponse> call, @NonNull Throwable t) {
            }
        });
    }

    public final void startRegistrationThread() {
        Thread thread = new RegistrationThread();
        thread.start();
    }

    /**
     * Starts GlobalSocketService, then on API 21+ also starts GlobalCheckService and binds the
     * socket service through socketConnection.
     */
    public final void initSocketService() {
        GlobalSocketService.start(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startService(new Intent(this, GlobalCheckService.class));
            bindService(new Intent(this, GlobalSocketService.class), socketConnection, BIND_AUTO_CREATE);
        }
    }

    /**
     * On bind, keeps the service's live message socket for sendOnlineStatus. It then sets the
     * service's registered day from getAdIsShow, raising null or values below 1 to 1: 0 becomes 1,
     * while 5 stays 5.
     */
    public ServiceConnection socketConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("WS-MainActivity", "onServiceConnected:服务与活动成功绑定");
            GlobalSocketService.JWebSocketClientBinder binder = (GlobalSocketService.JWebSocketClientBinder) service;
            messageSocket = binder.getService().liveMessageSocket;

            final GlobalSocketService finalService = binder.getService();
            WsHttpApi.INSTANCE.getAdIsShow(userId, new WsHttpApi.Callback<AdIsShowData>() {
                @Override
                public void onSuccess(@NonNull AdIsShowData result) {
                    Long registeredDay = result.getRegisteredDay();
                    if (registeredDay == null || registeredDay < 1) {
                        registeredDay = 1L;
                    }
                    finalService.setRegisteredDay(registeredDay);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    //endregion

    //region ***************************Events 事件****************************************************

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // getIntent is given REORDER_TO_FRONT, so startActivity(intent) in the Open cases brings
        // this existing activity forward before acting.
        Intent intent = this.getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Log.d("TAG", ": getFromScreen" + event.getFromScreen());
        switch (event.getFromScreen()) {
            case MessageEvent.ACT_MSG_DISTURB:
                // Do-not-disturb hides the badge; turning it off shows the badge again.
                if (event.isMsgDisturb()) {
                    badgeItem.setHidden(true);
                } else {
                    badgeItem.setShown(true);
                }
                break;
            // Stops the floating live, check and socket services and relaunches the launcher
            // activity in a cleared task. Only on the first such event does it then show the
            // logged-in-elsewhere toast and open login.
            case MessageEvent.TOKEN_KILL:
                Intent floatIntent = new Intent(MainActivity.this, FloatLiveService.class);
                if (ServiceUtils.isServiceRunning(MainActivity.this, FloatLiveService.class)) {
                    stopService(floatIntent);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    GlobalCheckService.stop();
                }
                // 停止socket服务
                Intent server2 = new Intent(MainActivity.this, GlobalSocketService.class);
                if (ServiceUtils.isServiceRunning(MainActivity.this, GlobalSocketService.class)) {
                    stopService(server2);
                }
                try {
                    Intent startIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    MainApplication.instance.startActivity(startIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("WS-MainActivity", "onMessageEvent: TOKEN_KILL " + tokenKilled);
                if (tokenKilled) return;
                tokenKilled = true;
                runOnUiThread(this::showLoggedInElsewhere);
                break;
            // Switches to the home tab and posts a sticky HOME_TO_LIVE, which EventBus also
            // delivers to subscribers that register later.
            case MessageEvent.TIME_TO_LEARN:
                bottomNavigationBar.selectTab(0, false);
                viewPager.setCurrentItem(0, false);
                EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.HOME_TO_LIVE));
                break;
            case MessageEvent.SHARE_INVITE_CODE:
                // Builds the invite URL from the inviteCode cached by fetchPersonalInfo.
                showInviteDialog("https://openapi.learnapp.example/invite.html?code=" + inviteCode);
                break;
            case MessageEvent.NotificationOnClick:
                bringTaskToFront();
                break;
            case MessageEvent.OpenCreateRoom:
                startActivity(intent);
                studyFragment.requestCreateRoom();
                break;
            case MessageEvent.OpenTFragment:
                startActivity(intent);
                studyFragment.showFocusTimer();
                break;
            case MessageEvent.OpenStudyCircle:
                startActivity(intent);
                // Without the community tab, this shows a toast and leaves without switching tabs.
                if (!showStudyCircle) {
                    Toast.makeText(getApplicationContext(), "未启用学习圈", Toast.LENGTH_LONG).show();
                    return;
                }
                selectMessageTab();
                break;
            // Routes the last push stored by PushMessageService.
            case MessageEvent.NotificationMessageClicked:
                dispatchPushMessage(PushMessageService.lastMessage);
                break;
            case MessageEvent.updateLog:
                Log.d("WS-MainActivity", "onMessageEvent: 上传log");
                try {
                    // A FileNotFoundException from opening the compressed log shows the same toast
                    // as a read failure.
                    uploadLogFile();
                } catch (FileNotFoundException e) {
                    Toast.makeText(this, "读取文件失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case MessageEvent.hideBadgeMv:
                badgeItem.setHidden(true);
                break;
            case MessageEvent.showBadgeMv:
                // showBadgeMv follows the event's do-not-disturb flag.
                if (!event.isMsgDisturb()) {
                    badgeItem.setShown(true);
                }
                break;
            case MessageEvent.vlogVideoListClick:
                startActivity(new Intent(MainActivity.this, VlogVideoListActivity.class));
                break;
            case MessageEvent.openRoom:
                bringTaskToFront();
                // Brings the task forward first, then opens the pending deeplink room.
                openRoom(DeeplinkWeStudyActivity.getPendingRoomId());
                break;
            // Repeated foreground or background events are dropped in updateForegroundState.
            case MessageEvent.isAppInForeground:
                updateForegroundState(true);
                break;
            case MessageEvent.isAppInBackground:
                updateForegroundState(false);
                break;
            default:
                break;
        }

    }

    /**
     * Forwards share results to shareListener through the Tencent SDK. For request code 10100 with
     * one of the listed result codes, the data also goes through handleResultData.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        if (requestCode == 10100 && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)) {
            Tencent.handleResultData(data, shareListener);
        }
    }

    /**
     * Each new intent re-checks for a pending room-exit notice and lets the Weibo handler report a
     * share result from it.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        scheduleRoomExitNotice();
        if (weiboShareHandler != null) {
            weiboShareHandler.doResultIntent(intent, new WbShareCallback() {
                @Override
                public void onWbShareSuccess() {
                    Toast.makeText(MainApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onWbShareCancel() {
                    Toast.makeText(MainApplication.getInstance(), "分享取消", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onWbShareFail() {
                    Toast.makeText(MainApplication.getInstance(), "分享失败", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    //endregion

    //region ***************************Networker Monitor 网络监听****************************************************
    @NetWorkMonitor(monitorFilter = {NetworkType.GPRS, NetworkType.NONE, NetworkType.WIFI})
    public void onNetWorkStateChange(NetworkType type) {
        // Called for GPRS, NONE and WIFI changes. NONE only warns, while WIFI and GPRS also rejoin
        // the current RTC channel when an adaptor instance exists.
        Log.w("MainActivity", "监听到网络变化，当前网络" + type.name());
        if (type.name().equals("NONE")) {
            Toast.makeText(getApplicationContext(), "当前网络不可用，请检查网络连接", Toast.LENGTH_LONG).show();
        } else if (type.name().equals("WIFI")) {
            Toast.makeText(getApplicationContext(), "当前网络为WiFi", Toast.LENGTH_LONG).show();
            RtcEngineOpenViduAdaptor rtcEngineOpenViduAdaptor = RtcEngineOpenViduAdaptorProvider.getCurrentInstance();
            if (rtcEngineOpenViduAdaptor != null) {
                rtcEngineOpenViduAdaptor.reJoinChannelWhenNetworkChanged();
            }
        } else if (type.name().equals("GPRS")) {
            Toast.makeText(getApplicationContext(), "当前网络为移动网络", Toast.LENGTH_LONG).show();
            RtcEngineOpenViduAdaptor rtcEngineOpenViduAdaptor = RtcEngineOpenViduAdaptorProvider.getCurrentInstance();
            if (rtcEngineOpenViduAdaptor != null) {
                rtcEngineOpenViduAdaptor.reJoinChannelWhenNetworkChanged();
            }
        }
    }
    //endregion

    //region ***************************Override****************************************************

    @Override
    public void setStatusBar() {
        com.jaeger.library.StatusBarUtil.setTransparentForImageView(this, null);
        com.jaeger.library.StatusBarUtil.setLightMode(this);
    }

    @Override
    public void onResume() {
        // Marks the screen resumed for the notice gates, announces online status over the socket
        // and checks for a pending room-exit notice.
        super.onResume();
        activityResumed = true;
        sendOnlineStatus();
        scheduleRoomExitNotice();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a queued notice follow-up and dismisses any visible notice, which ends the
        // sequence. The count is reset, so the next resume may show up to 3 notices again.
        if (pendingTask != null) {
            mainHandler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
        noticeShowing = false;
        activityResumed = false;
        if (appNoticeDialog != null && appNoticeDialog.getDialog() != null && appNoticeDialog.getDialog().isShowing()) {
            appNoticeDialog.dismiss();
        }
        appNoticeDialog = null;
        noticeShownCount = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is in place when onStart reads it; a recreated activity
        // with saved state is not a fresh launch.
        freshLaunch = savedInstanceState == null;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewsAndEvents() {
        // Leaves at once for the minor-mode home when that switch is already on.
        openMinorModeHome();
        Log.d("WS-MainActivity", "initViewsAndEvents: 11");
        SharedPreferences preferences = SharedPreUtil.getInstance().getPrefs();
        // Reads the stored id under pOCXx_uid, or 0 when absent; fetchPersonalInfo may replace it
        // later.
        userId = preferences.getLong("pOCXx_uid", 0);
        contentFragment = new SplashAdFragment();
        Intent intent = getIntent();
        boolean userPasswordNotSet = intent.getBooleanExtra("userPasswordNotSet", false);
        boolean show_ad = intent.getBooleanExtra("show_ad", false);
        Log.d("WS-MainActivity", "onStart: userPasswordNotSet:" + userPasswordNotSet + " show_ad:" + show_ad);
        // The isRegistered check avoids the exception EventBus throws on a second registration of
        // the same subscriber.
        NetworkEventBus.getInstance().register(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initSocketService();
        MainApplication.getInstance().initSdks();
        createNotificationChannels();
        pushManager.initPush(this);

        // The profile is fetched only when logged in, but the tabs are built either way.
        if (LoginChecker.isLoggedIn()) {
            fetchPersonalInfo();
        }
        // Order matters: initViews must run before initBottomNavigation, and contentFragment must
        // exist before addFragmentContainer.
        initViews();
        initBottomNavigation();
        addFragmentContainer();
        MessageManagerService.INSTANCE.initList();
        MessageManagerService.INSTANCE.setUserId(userId);
        MessageManagerService.INSTANCE.getMessageRequest();
        doRegisterReceiver();
        checkUpgrade();
        if (LoginChecker.isLoggedIn()) {
            showTermsDialog();
        }
        // Used by the QQ share calls and by onActivityResult; each outcome only shows a toast.
        shareListener = new IUiListener() {
            @Override
            public void onError(UiError error) {
                Toast.makeText(MainApplication.getInstance(), "分享出错", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(MainApplication.getInstance(), "分享取消", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete(Object data) {
                Toast.makeText(MainApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show();
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            MainApplication.getInstance().setWebViewDataDirectorySuffix(getBaseContext());
        }
        // Push id registration happens about 3 s later through RegistrationThread.
        startRegistrationThread();
        JPushInterface.setBadgeNumber(this, 0);
        checkNotificationPermission();
        // 加载相机设置
        loadCameraSettings();
        // Starts the time-lapse recorder service only when no instance exists yet.
        if (TimeLapseRecorderService.Companion.getInstance() == null) {
            Log.d("WS-MainActivity", "TimeLapseRecorder2Service: " + "serverInit");
            Intent startMyServer = new Intent(MainActivity.this, TimeLapseRecorderService.class);
            startService(startMyServer);
        }

        // ANDROID_ID is cached in prefs when the platform returns one.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && !androidId.isEmpty()) {
            preferences.edit().putString("androidId", androidId).apply();
        }
        // Logged-in users get the splash container removed in both branches; when not logged in,
        // it stays over the tabs.
        if (LoginChecker.isLoggedIn()) {
            if (!show_ad) {
                Log.d("WS-MainActivity", "initViewsAndEvents: 非启动方式进入,不显示广告");
                hideFragmentContainerOnUi();
                return;
            }
            hideFragmentContainerOnUi();
        }
    }

    /**
     * Routes a push payload by type. Chat types select the message page and open the chat, and
     * group types open the group member screen. Type 1010 runs the upgrade check with version 0.
     * Diary types open the diary by its parsed id, and a non-numeric id is skipped without notice.
     * Type 1030 opens an event page URL. Null and other types do nothing.
     */
    public void dispatchPushMessage(notificationExtrasMessage extras) {
        Log.d("WS-MainActivity", (new Gson()).toJson(extras));
        if (extras == null) {
            return;
        }
        switch (extras.getType()) {
            case 1:
            case 104:
            case 760:
            case 811:
            case 801:
            case 802:
                selectStudyTab();
                // mainFragment is set by initFragments, which must have run first.
                mainFragment.openChat(this, extras);
                break;
            case 2:
            case 204:
            case 213:
            case 214:
                Intent intent = new Intent(this, GroupMemActivityKt.class);
                intent.putExtra("groupId", extras.getGroupId());
                intent.putExtra("groupName", extras.getUserName());
                intent.putExtra("groupAvatarUrl", extras.getLargeIcon());
                startActivity(intent);
                break;
            case 1010:
                showUpgradeDialog("0");
                break;
            case 700:
            case 601:
            case 1020:
            case 605:
            case 604:
                try {
                    Intent diaryIntent = new Intent(this, DiaryDetailActivity.class);
                    diaryIntent.putExtra("diaryId", Integer.parseInt(extras.getDiaryId()));
                    startActivity(diaryIntent);
                } catch (Exception e) {
                }
                break;
            case 1030:
                Intent intent1 = new Intent(this, MemberEventPageActivity.class);
                intent1.putExtra("url", extras.getEventUrl());
                startActivity(intent1);
                break;
        }
    }

    /**
     * Runs hideFragmentContainer on the UI thread, so it can be called from any thread.
     */
    public final void hideFragmentContainerOnUi() {
        runOnUiThread(() -> hideFragmentContainer());
    }

    /**
     * Reports each foreground or background change once, tracked in AppState.foreground: status 1
     * for foreground, 2 for background, with 1 as the second argument in both cases. A repeated
     * state only logs a warning.
     */
    public final void updateForegroundState(boolean foreground) {
        if (AppState.foreground == foreground) {
            Log.w("WS-MainActivity", "应用状态未变化，忽略重复回调: foreground=" + foreground);
            return;
        }
        AppState.foreground = foreground;
        WsHttpApi.Callback<String> callback = new WsHttpApi.Callback<String>() {
            @Override
            public void onSuccess(String result) {
            }
        };
        if (foreground) {
            Log.i("WS-MainActivity", "应用进入前台，上报一次");
            WsHttpApi.INSTANCE.reportAppStatus(1, 1, callback);
        } else {
            Log.i("WS-MainActivity", "应用进入后台，上报一次");
            WsHttpApi.INSTANCE.reportAppStatus(2, 1, callback);
        }
    }

    public final void handleAppNoticeClick(AppNoticeData notice) {
        AppNoticeJumper.handleNoticeJump(this, notice);
    }

    /**
     * Posts the room-exit notice 400 ms later, only when RoomExitReporter has one pending and the
     * activity is not going away; onResume and onNewIntent call this.
     */
    public final void scheduleRoomExitNotice() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (!RoomExitReporter.hasPending()) {
            return;
        }
        mainHandler.postDelayed(() -> showRoomExitNotice(), 400);
    }

}

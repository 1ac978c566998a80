/*
 * Sets up process-wide state when the app starts. It reads the analytics key and channel from
 * manifest meta-data, pre-initialises analytics, and initialises shared preferences, sharing,
 * network events, the native library, dialogs and an HTTP database helper. It starts logcat
 * recording only in the main process. A lifecycle callback keeps a started-activity counter and
 * the latest started activity in static fields, and posts an EventBus MessageEvent when the count
 * moves between 0 and 1. Static getters expose the instance and the database helper once onCreate
 * has run, and push plus full analytics start only when initSdks is called.
 */
package com.sy.westudy;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.utils.WsHttpDatabaseUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import com.sy.westudy.networklib.NetworkEventBus;

import java.util.List;

import app.api2.WeChatShare;
import app.api2.LogcatManager;

import org.greenrobot.eventbus.EventBus;

import com.kongzue.dialogx.DialogX;

public class MainApplication extends Application {
    /**
     * Assigned at the top of onCreate, so it is null during attachBaseContext and before the
     * application is created.
     */
    public static MainApplication instance;
    /**
     * Both key fields are filled in onCreate from manifest meta-data and stay empty strings if the
     * entries are missing; initSdks passes them to UMConfigure.init unchanged.
     */
    public String umengAppKey = "";
    public String umengChannel = "";
    /**
     * Created in onCreate only after the native library has loaded, so it is null until then.
     */
    public static WsHttpDatabaseUtil httpDatabaseUtil;
    // 添加静态变量来跟踪应用前后台状态
    public static int activityCount = 0;

    public static int getActivityCount(){
        return activityCount;
    }

    public static int incrementActivityCount(){
        // Post-increment returns the count as it was before the change; the lifecycle callback
        // ignores this value and rereads through getActivityCount().
        return activityCount++;
    }

    public static int decrementActivityCount(){
        // Like the increment, this returns the value before the decrement, which the callback also
        // ignores.
        return activityCount--;
    }

    /**
     * Updated on every onActivityStarted and not reset elsewhere in this class, so after the app
     * goes to the background it still refers to the last started activity.
     */
    public static Activity currentActivity;

    public static WsHttpDatabaseUtil getHttpDatabaseUtil(){
        return httpDatabaseUtil;
    }

    public static MainApplication getInstance() {
        return instance; // 使用静态变量来获取Application实例
    }

    @Override
    public void attachBaseContext(Context base) {
        // MultiDex has to be installed here, before onCreate, so that classes in secondary dex
        // files can be loaded by the rest of startup.
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    // 添加一个公共方法来检查应用是否在前台
    public static boolean isAppInForeground() {
        return activityCount > 0;
    }

    /**
     * Looks up this package's manifest meta-data bundle and returns the string stored under key;
     * it yields an empty string when there is no bundle, no such key, or the package lookup fails.
     */
    public final String readMetaData(String key) {
        try {
            Bundle metaData = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                return metaData.getString(key, "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Finds the current process name by matching its pid against the running-process list; it
     * returns null if cxt is null or no entry matches.
     */
    public String getProcessName(Context cxt) {
        if (cxt == null) {
            return null;
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) cxt.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * Starts push with collection auth granted, then runs the full analytics init with the key and
     * channel read in onCreate and switches page tracking to manual; it must run after onCreate
     * has populated those fields.
     */
    public void initSdks() {
        boolean isDebug = false;
        JPushInterface.setDebugMode(isDebug);
        JCollectionAuth.setAuth(this, true);
        JPushInterface.init(this);
        MultiDex.install(this);
        Log.d("MainApplication", "onCreate: umengAppKey:" + umengAppKey + " umengChannel:" + umengChannel);
        UMConfigure.init(this, umengAppKey, umengChannel, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }
    /**
     * True only when the entry with this pid also has the package name as its process name, so a
     * secondary process named package plus ":x" gets false.
     */
    public final boolean isMainProcess() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();

        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
    @RequiresApi(api = Build.VERSION_CODES.P)
    public void setWebViewDataDirectorySuffix(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(context);
            if(!"com.sy.westudy".equals(processName)){
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup so that code run later in onCreate can reach the application
        // through getInstance().
        instance = this;
        // Meta-data is read first because preInit just below needs the key and channel.
        umengAppKey = readMetaData("UMENG_APPKEY");
        umengChannel = readMetaData("UMENG_CHANNEL");
        Log.d("MainApplication", "onCreate: umengAppKey:" + umengAppKey + " umengChannel:" + umengChannel);
        UMConfigure.enableIccidCollection(false);
        // This only pre-initialises analytics; the full UMConfigure.init call lives in initSdks.
        UMConfigure.preInit(this, umengAppKey, umengChannel);
        UMConfigure.setLogEnabled(false);
        SharedPreUtil.initialize(this);
        WeChatShare.registerWeChat(this);
        NetworkEventBus.getInstance().init(this);
        // 注册全局Activity生命周期监听器
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: launching A moves the count from 0 to 1 and posts event 33. Opening B
                // from A runs B's onStart (count 2) before A's onStop (count 1), so a switch
                // inside the app posts nothing.
                incrementActivityCount();
                currentActivity = activity; // 更新当前活动的 Activity
                if (getActivityCount() == 1) {
                    // 应用从后台返回前台
                    Log.d("AppLifecycle", "应用进入前台");
                    EventBus.getDefault().post(new MessageEvent(33));
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {
                // Reaching 0 means no activity of this app is started; pressing Home while on A
                // moves the count from 1 to 0 and posts event 34.
                decrementActivityCount();
                if (getActivityCount() == 0) {
                    // 应用从前台进入后台
                    Log.d("AppLifecycle", "应用进入后台");
                    EventBus.getDefault().post(new MessageEvent(34));
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
        // 加载 msaoaidsec 共享库
        System.loadLibrary("msaoaidsec");
        // Runs after System.loadLibrary above; if that library is missing, an UnsatisfiedLinkError
        // ends onCreate before this helper, DialogX and logging are set up.
        httpDatabaseUtil = new WsHttpDatabaseUtil(this);
        DialogX.init(this);
        DialogX.globalTheme = DialogX.THEME.LIGHT;
        MainApplication application = this;
        // The process-wide lifecycle reports ON_START when the app as a whole becomes visible,
        // separately from the per-activity counter; each event is forwarded to
        // onProcessLifecycleStart.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(
                (androidx.lifecycle.LifecycleEventObserver) (owner, event) -> application.onProcessLifecycleStart(owner, event)
        );
        // 仅在主进程中开始记录日志
        if(isMainProcess()) {
            LogcatManager.INSTANCE.startRecording(this);
        }
    }
    /**
     * Sends the APP_FOREGROUND broadcast only for ON_START and ignores every other process
     * lifecycle event.
     */
    private void onProcessLifecycleStart(@androidx.annotation.NonNull androidx.lifecycle.LifecycleOwner owner, androidx.lifecycle.Lifecycle.Event event) {
        switch (event) {
            case ON_START:
                sendBroadcast(new Intent("com.example.APP_FOREGROUND"));
                break;
            default:
                break;
        }
    }
}

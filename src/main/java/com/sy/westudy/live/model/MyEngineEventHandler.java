package com.sy.westudy.live.model;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import app.api2.DebugLog;

/**
 *  将引擎事件分发给所有已注册的 AGEventHandler
 */
@Deprecated
public class MyEngineEventHandler {
    private final Context mContext;
    private final EngineConfig mConfig;
    /**
     * Used as a set: the value is always 0. Handlers may be added or removed while an event loops
     * over the keys, and the iteration never throws ConcurrentModificationException.
     */
    private final ConcurrentHashMap<AGEventHandler, Integer> mEventHandlerList = new ConcurrentHashMap<>();

    public MyEngineEventHandler(Context ctx, EngineConfig config) {
        mContext = ctx;
        mConfig = config; //  引擎配置
    }

    /**
     * Adding the same handler twice keeps one entry, so it is notified once per event. A null
     * handler throws NullPointerException.
     */
    public void addEventHandler(AGEventHandler handler) {
        this.mEventHandlerList.put(handler, 0);
    }

    /**
     * Removing a handler that was never added does nothing.
     */
    public void removeEventHandler(AGEventHandler handler) {
        this.mEventHandlerList.remove(handler);
    }

    /**
     * 网络连接状态改变回调，只打印日志。
     * @param state 当前的网络状态
     * @param reason 状态改变的原因
     */
    public void onConnectionStateChanged(int state, int reason) {

        // Only logs. Registered handlers are not told about connection state changes.
        DebugLog.log("onConnectionStateChange", state + "------" + reason);
    }



    /**
     * 本地第一帧视频的回调，只打印日志。
     * @param width 视频帧的宽度
     * @param height 视频帧的高度
     * @param elapsed 触发此回调的延迟（毫秒）
     */
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {

        DebugLog.log("onFirstLocalVideoFrame ", width+" "+height+" "+elapsed);

    }

    /**
     * 网络质量回调.
     * @param quality 网络质量
     */
    public void onLastmileQuality(int quality) {
        // Handlers are called in no defined order. One added or removed during the loop may or may
        // not see this event.
        for (AGEventHandler handler : mEventHandlerList.keySet()) {
            handler.onLastmileQuality(quality);
        }
    }

    /**
     * 其他成员加入会议的回调
     * @param elapsed 触发该回调的延迟（毫秒）
     */
    public void onUserJoined(int uid, int elapsed) {
        for (AGEventHandler handler : mEventHandlerList.keySet()) {
            handler.onUserJoined(uid, elapsed);
        }
    }

    /**
     * 其他成员用户离线（离开频道或掉线）的回调
     * @param reason 离线原因
     */
    public void onUserOffline(int uid, int reason) {
        for (AGEventHandler handler : mEventHandlerList.keySet()) {
            handler.onUserOffline(uid, reason);
        }
    }


    /**
     * 本地用户成功加入频道时的回调.
     * @param channel 频道名.
     * @param uid 用户 ID.
     * @param elapsed 触发此回调的延迟（毫秒）
     */
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        for (AGEventHandler handler : mEventHandlerList.keySet()) {
            handler.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }



    /**
     * 重新加入频道时的回调
     * @param channel 频道名.
     * @param uid 用户 ID.
     * @param elapsed 触发此回调的延迟（毫秒）
     */
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {

    }


    /**
     * 错误回调
     * @param err 错误代码
     */
    public void onError(int err) {
    }




    /**
     * 用户停止发送视频流或恢复发送视频流时的回调。
     * @param uid 用户的ID
     * @param muted 是否停止发送视频流
     */
    public void onUserMuteVideo(int uid, boolean muted) {

    }


    /**
     * 收到远端第一帧视频时的回调。
     * @param uid  远端用户的ID
     * @param width 视频帧的宽度（像素）
     * @param height 视频帧的高度（像素）
     * @param elapsed 触发此回调的延迟（毫秒）
     */
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
    }

    /**
     * 远端第一帧视频解码完成的回调
     * @param uid 远端用户的ID
     * @param width 视频流的宽度（px）
     * @param height 视频流的高度（px）
     * @param elapsed 触发此回调的延迟（毫秒）
     */
    public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
        // uid is passed through unchanged from the engine event.
        for (AGEventHandler handler : mEventHandlerList.keySet()) {
            handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }
    }


    /**
     * 警告回调
     * @param warn 警告代码
     */
    public void onWarning(int warn){

    }


}

/*
 * Facade the room screen uses for live video, forwarding each public call to whichever backend is
 * active: the legacy worker thread with its OpenVidu engine, or the OpenVidu manager.
 * rtcConnectionVersion must be set before either init method, because each init reads it once to
 * decide whether it runs at all. After that, calls such as publishLocalVideo, switchCamera,
 * refreshRemoteVideo and stopWorkerAndRtc reach the worker's engine through rtcEngine() or
 * worker(), and the manager through openViduManager. The unpublished flag is shared by joinChannel
 * and stopWorkerAndRtc and records whether streams were released since the last join.
 */
package com.sy.westudy.live.model;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptor;
import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptorProvider;
import com.sy.westudy.live.openvidunewapi.RtcOpenViduManagerAdaptor;
import com.sy.westudy.live.openvidunewapi.RtcOpenViduManagerProvider;

import java.util.HashMap;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.webrtc.EglBase;

import com.kongzue.dialogx.dialogs.WaitDialog;

import kotlin.jvm.functions.Function1;

/**
 * Wraps two backends chosen by rtcConnectionVersion: a WorkerThread or an
 * RtcOpenViduManagerAdaptor. Each init method nulls the other backend, and every call checks both
 * for null, so only the initialised one acts.
 */
public final class OpenViduClient {


    /**
     * Set only by initWorkerThread and cleared by initRtcOpenViduManager; the engine, config and
     * preview calls all go through it.
     */
    @Nullable
    private WorkerThread mWorkerThread;

    /**
     * 2 selects the OpenVidu manager path and any other value selects the worker thread. It must
     * be set before either init method is called.
     */
    private int rtcConnectionVersion;

    /**
     * Taken from RtcOpenViduManagerProvider; null on the worker path, and also when the provider
     * has no current instance.
     */
    @Nullable
    private RtcOpenViduManagerAdaptor  openViduManager;

    /**
     * Returns the worker's EngineConfig, or null without a worker; in this class it is only read
     * after a worker null check.
     */
    private EngineConfig config() {
        return (this.mWorkerThread != null) ? this.mWorkerThread.getEngineConfig() : null;
    }

    public final int getRtcConnectionVersion() {
        return rtcConnectionVersion;
    }

    public final void setRtcConnectionVersion(int rtcConnectionVersion) {
        this.rtcConnectionVersion = rtcConnectionVersion;
    }



    /**
     * Plain accessor; each method copies its result into a local once and null-checks that copy.
     */
    private WorkerThread worker() {
        return this.mWorkerThread;
    }

    /**
     * Only the worker path joins here. With version 2 the manager joins through
     * joinChannelGetToken during initRtcOpenViduManager.
     */
    public final void joinChannel(@NotNull String channelName, int optionalUid, @Nullable String token) {
        Intrinsics.checkNotNullParameter(channelName, "channel");

        WorkerThread mWorkerThread = this.worker();

        // Cleared before the backend check, so isUnpublishOpenViduWebRTC reports false after any
        // join, even on the manager path where nothing is joined here.
        unpublished = false;
        if (mWorkerThread != null) {
            mWorkerThread.joinChannel(channelName, optionalUid, token);
        }

    }

    /**
     * On the worker path this leaves the channel, then stops both previews, then disables local
     * video. The channel name comes from the engine config and is null when no config is
     * available.
     */
    /** Set once stopWorkerAndRtc has released the streams; a later join clears it. */
    private boolean unpublished;

    /**
     * True from stopWorkerAndRtc or unpublishOpenViduWebRTC until the next joinChannel.
     */
    public final boolean isUnpublishOpenViduWebRTC() {
        return unpublished;
    }

    /** Releases the streams as stopWorkerAndRtc does; the reason is only logged. */
    public final void unpublishOpenViduWebRTC(@Nullable String reason) {
        android.util.Log.d("OpenViduClient", "unpublishOpenViduWebRTC: " + reason);
        stopWorkerAndRtc();
    }

    /**
     * Marks the streams unpublished first, then tears down both backends; each step is skipped
     * when its backend is absent.
     */
    public final void stopWorkerAndRtc(){
        unpublished = true;


        WorkerThread worker = this.worker(); // 释放数据流
        if (worker != null) {
            EngineConfig config = this.config(); // 获取配置信息
            // WorkerThread.leaveChannel makes the engine leave, which clears the engine's
            // singleton so the next create builds a new one, and then clears the config's channel.
            worker.leaveChannel((config != null) ? config.mChannel : null);
        }

        // worker.preview(false, ...) ends in the engine's stopPreview, which in
        // RtcEngineOpenViduAdaptorImpl only returns 0.
        worker = this.worker();
        if (worker != null) {
            worker.preview(false, null, 0); // 停止预览
        }



        RtcEngineOpenViduAdaptor rtcEngine = this.rtcEngine();
        if (rtcEngine != null) {
            rtcEngine.stopPreview();
        }





        rtcEngine = this.rtcEngine();  // 释放摄像头
        if (rtcEngine != null) {
            rtcEngine.enableLocalVideo(false);
        }

        // On the manager path, leaving is the only teardown done here.
        if(openViduManager!=null){
            openViduManager.leaveChannel();
        }



    }


    /**
     * Always configures the engine with role 1 before starting preview, whatever role was used
     * earlier.
     */
    public final void workerStartPreview(){


        // configEngine(1) reaches RtcEngineOpenViduAdaptorImpl.setClientRole, which stores 1;
        // later sessions, publishLocalVideo and closeLocalVideo compute setAudience(2 == 1), so
        // the local user is not treated as audience. Nothing happens on the manager path.
        WorkerThread worker = this.worker();
        if (worker != null) {
            worker.configEngine(1);
        }

        // startPreview and enableLocalVideo return 0 without further action in
        // RtcEngineOpenViduAdaptorImpl, the engine WorkerThread creates.
        RtcEngineOpenViduAdaptor rtcEngine = this.rtcEngine();
        if (rtcEngine != null) {
            rtcEngine.startPreview();
        }


        rtcEngine = this.rtcEngine();
        if (rtcEngine != null) {
            rtcEngine.enableLocalVideo(true);
        }




    }


    // 设置视频截图的Bitmap回调
    public final void setLocalVideoFrameBitmapCallback(@NotNull final Function1<? super Bitmap, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");

        RtcEngineOpenViduAdaptor rtcEngine = this.rtcEngine(); // 设置截图的回调
        // On the worker path the wrapper is stored in RtcEngineOpenViduAdaptorImpl's static field
        // and invoked by its notifyBitmap.
        if (rtcEngine != null) {
            // The adaptor takes its own callback type, so the Function1 is wrapped. The manager
            // takes it directly.
            rtcEngine.setLocalVideoFrameBitmapCallback(bitmap -> callback.invoke(bitmap));
        }

        // The manager gets the same Function1, so either path delivers Bitmaps to one callback.
        if(openViduManager!=null){
            openViduManager.setLocalVideoFrameBitmapCallback(callback);
        }


    }


    /**
     * On the worker path the engine switches the local participant's camera, and does nothing
     * while no session or local participant exists.
     */
    public final void switchCamera(){

        RtcEngineOpenViduAdaptor rtcEngine = this.rtcEngine();
        if (rtcEngine != null) {
            rtcEngine.switchCamera();
        }

        if(openViduManager !=null){
            openViduManager.switchLocalCamera();

        }

    }

    /**
     * The engine receives the inverted flag and the manager receives it unchanged. Keep both in
     * step if the meaning of mute changes.
     */
    public final void muteLocalAudioStream(boolean mute){

        RtcEngineOpenViduAdaptor rtcEngine = this.rtcEngine();
        if (rtcEngine != null) {
            // The engine applies the value it receives as audioTrack.setEnabled(!value) and keeps
            // it for later sessions; with no session or audio track nothing changes.
            rtcEngine.muteLocalAudioStream(!mute);
        }
        if(openViduManager !=null){
            openViduManager.setLocalAudioEnabled(mute);

        }

    }


    /**
     * On the worker path this resumes capture on the current session's local participant and
     * refits its target width to the number of video surfaces; failures are only logged.
     */
    public final void resumeLocalVideoCapture(){

        RtcEngineOpenViduAdaptor rtcEngine = this.rtcEngine();
        if (rtcEngine != null) {
            rtcEngine.resumeLocalVideoCapture();
        }


        if(openViduManager !=null){
            openViduManager.restartLocalCamera();

        }


    }

    /**
     * On the worker path this forwards to the session's pauseCamera when a session exists. On the
     * manager path it disables the local camera, and resumeLocalVideoCapture restarts it.
     */
    public final void pauseCamera(){

        RtcEngineOpenViduAdaptor rtcEngine = this.rtcEngine();
        if (rtcEngine != null) {
            rtcEngine.pauseCamera();
        }

        if(openViduManager !=null){
            openViduManager.setLocalCameraEnabled(false);

        }



    }

    // 退出视频板块，重新开启频道和视频
    public final void reconnectAfterVideoExit() {
        // The dialog is hidden after 1500 ms on the main thread, whether or not the reconnect
        // below has finished.
        WaitDialog.show("请稍候...").setOnBackPressedListener(dialog -> true);

        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            public final void run() {
                WaitDialog.dismiss();
            }
        }, 1500L);

        // The engine returns without reconnecting when it has left the channel, has no session id
        // yet, has a token request in flight, or has no WebSocket.
        RtcEngineOpenViduAdaptor rtcEngine = this.rtcEngine();
        if (rtcEngine != null) {
            rtcEngine.reconnectAfterVideoExit();
        }


        if(openViduManager !=null){
            // The manager reconnects through its WebSocket error path.
            openViduManager.handleWebSocketError();

        }


    }


    /**
     * On the worker path the engine sets the local view and starts the camera, and it publishes
     * only when its participant reports getShangmaiCount() of 0; without a session it does
     * nothing. The engine does not read channel or mode.
     */
    public final void publishLocalVideo(@NotNull String channel, int mode){
        Intrinsics.checkNotNullParameter(channel, "channel");
        WorkerThread worker = this.worker();
        if (worker != null) {
            worker.publishLocalVideo(channel, mode);
        }


        if(openViduManager !=null){
            openViduManager.publishLocalVideo();

        }



    }

    /**
     * On the worker path this stops the local camera and refits the target width, returning at
     * once without a session. The engine does not read channel or mode.
     */
    public final void closeLocalVideo(@NotNull String channel, int mode){
        Intrinsics.checkNotNullParameter(channel, "channel");

        WorkerThread worker = this.worker();
        if (worker != null) {
            worker.closeLocalVideo(channel, mode);

        }
        if(openViduManager !=null){
            openViduManager.closeLocalVideo();

        }
    }


    /**
     * On the worker path the matching remote participant is rebound to the surface stored under
     * uid, or removed when it has no video track; -1 matches nobody and only refits the width.
     */
    public final void refreshRemoteVideo(long uid){

        WorkerThread worker = this.worker();
        if (worker != null) {
            worker.refreshRemoteVideo(uid);
        }

        if(openViduManager !=null){
            openViduManager.refreshRemoteVideo(uid);

        }


    }



    /**
     * Affects only the worker path. It does nothing when version 2 is active.
     */
    public final void configEngine(int roleType){

        WorkerThread worker = this.worker();
        if (worker != null) {
            // The engine only stores the role. It takes effect the next time a session is built or
            // local video is published or closed, and role 2 means audience.
            worker.configEngine(roleType);
        }




    }





    /**
     * Null on the manager path and before initWorkerThread; every engine call in this class relies
     * on that null to skip the worker path.
     */
    @Nullable
    public final RtcEngineOpenViduAdaptor rtcEngine() {
        WorkerThread worker = this.mWorkerThread;
        return (worker != null) ? worker.getRtcEngine() : null;
    }

    /**
     * The EGL context comes from the adaptor provider while a worker exists, and otherwise from
     * the manager provider. A null context throws instead of being returned.
     */
    @NotNull
    public final EglBase.Context getRotEglBase() {

        if(this.mWorkerThread!=null){
            EglBase.Context rot = RtcEngineOpenViduAdaptorProvider.getEglBaseContext();
            Intrinsics.checkNotNullExpressionValue(rot, "getEglBaseContext()");
            return rot;
        }else{
            EglBase.Context rot = RtcOpenViduManagerProvider.INSTANCE.getEglBaseContext();
            Intrinsics.checkNotNullExpressionValue(rot, "INSTANCE.eglBaseContext");
            return rot;
        }

    }



    /**
     * Does nothing unless rtcConnectionVersion is 2. role and uid are sent as decimal strings. If
     * there is no current manager instance, nothing is configured.
     */
    public final void initRtcOpenViduManager(@NotNull Activity act, @NotNull String openviduUrl
            , int role, long uid, @NotNull HashMap<Long,View> videoSurface) {
        Intrinsics.checkNotNullParameter(act, "act");
        Intrinsics.checkNotNullParameter(openviduUrl, "serverIp");
        Intrinsics.checkNotNullParameter(videoSurface, "videoSurface");


        Log.d("TAG", "initWorkerThread: rtcConnectionVersion:" + rtcConnectionVersion);
        if (rtcConnectionVersion == 2) {
            mWorkerThread = null;
            // The provider's current instance is used as is; no manager is created here.
            openViduManager = RtcOpenViduManagerProvider.INSTANCE.getCurrentInstance();
            if (openViduManager != null) {
                openViduManager.setSessionConfig(act,openviduUrl,String.valueOf(role),String.valueOf(uid),videoSurface);
                openViduManager.joinChannelGetToken(); // 获取房间token
            }



        }


    }


    /**
     * Runs only when rtcConnectionVersion is not 2. The worker is created once, and later calls
     * keep it, ignoring the new videoSurface and layout.
     */
    public final void initWorkerThread(@NotNull Context ctx, @NotNull HashMap<Long,View> videoSurface, long layout) {
        // worker 线程初始化
        Intrinsics.checkNotNullParameter(ctx, "context");
        Intrinsics.checkNotNullParameter(videoSurface, "videoSurface");

        Log.d("TAG", "initWorkerThread: rtcConnectionVersion:" + rtcConnectionVersion);
        if(rtcConnectionVersion!= 2){ // 非二模式启用worker线程

            openViduManager = null;
            if (mWorkerThread == null) {
                // layout is passed as the worker's userId, which selects the local surface in
                // videoSurface and becomes the initial uid.
                mWorkerThread = new WorkerThread(ctx, videoSurface, layout);

                // start() must come before waitForReady, since run() is what creates the engine
                // and sets the ready flag.
                mWorkerThread.start();

                // Returns only after the started thread reports it is ready, so callers can use
                // worker() right away.
                mWorkerThread.waitForReady();
            }
        }



    }


}

package com.sy.westudy.live.model;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.sy.westudy.live.tallevia.RtcEngineTalleViaAdaptor;
import com.sy.westudy.live.tallevia.RtcEngineTalleViaAdaptorProvider;
import com.sy.westudy.live.openvidunewapi.RtcTalleViaManagerAdaptor;
import com.sy.westudy.live.openvidunewapi.RtcTalleViaManagerProvider;

import java.util.HashMap;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.webrtc.EglBase;

import com.kongzue.dialogx.dialogs.WaitDialog;

import kotlin.jvm.functions.Function1;

/**
 * Wraps two backends chosen by rtcConnectionVersion: a WorkerThread or an
 * RtcTalleViaManagerAdaptor. Each init method nulls the other backend, and every call checks both
 * for null, so only the initialised one acts.
 */
public final class TalleViaClient {


    @Nullable
    private WorkerThread mWorkerThread;

    /**
     * 2 selects the TalleVia manager path and any other value selects the worker thread. It must
     * be set before either init method is called.
     */
    private int rtcConnectionVersion;

    @Nullable
    private RtcTalleViaManagerAdaptor  talleViaManager;

    private EngineConfig config() {
        return (this.mWorkerThread != null) ? this.mWorkerThread.getEngineConfig() : null;
    }

    public final int getRtcConnectionVersion() {
        return rtcConnectionVersion;
    }

    public final void setRtcConnectionVersion(int rtcConnectionVersion) {
        this.rtcConnectionVersion = rtcConnectionVersion;
    }



    private WorkerThread worker() {
        return this.mWorkerThread;
    }

    /**
     * Only the worker path joins here. With version 2 the manager joins through
     * joinChannelGetToken during initRtcTalleViaManager.
     */
    public final void joinChannel(@NotNull String channelName, int optionalUid, @Nullable String token) {
        Intrinsics.checkNotNullParameter(channelName, "channel");

        WorkerThread mWorkerThread = this.worker();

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

    public final boolean isUnpublishTalleViaWebRTC() {
        return unpublished;
    }

    /** Releases the streams as stopWorkerAndRtc does; the reason is only logged. */
    public final void unpublishTalleViaWebRTC(@Nullable String reason) {
        android.util.Log.d("TalleViaClient", "unpublishTalleViaWebRTC: " + reason);
        stopWorkerAndRtc();
    }

    public final void stopWorkerAndRtc(){
        unpublished = true;


        WorkerThread worker = this.worker(); // 释放数据流
        if (worker != null) {
            EngineConfig config = this.config(); // 获取配置信息
            worker.leaveChannel((config != null) ? config.mChannel : null);
        }

        worker = this.worker();
        if (worker != null) {
            worker.preview(false, null, 0); // 停止预览
        }



        RtcEngineTalleViaAdaptor rtcEngine = this.rtcEngine();
        if (rtcEngine != null) {
            rtcEngine.stopPreview();
        }





        rtcEngine = this.rtcEngine();  // 释放摄像头
        if (rtcEngine != null) {
            rtcEngine.enableLocalVideo(false);
        }

        if(talleViaManager!=null){
            talleViaManager.leaveChannel();
        }



    }


    /**
     * Always configures the engine with role 1 before starting preview, whatever role was used
     * earlier.
     */
    public final void workerStartPreview(){


        WorkerThread worker = this.worker();
        if (worker != null) {
            worker.configEngine(1);
        }

        RtcEngineTalleViaAdaptor rtcEngine = this.rtcEngine();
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

        RtcEngineTalleViaAdaptor rtcEngine = this.rtcEngine(); // 设置截图的回调
        if (rtcEngine != null) {
            // The adaptor takes its own callback type, so the Function1 is wrapped. The manager
            // takes it directly.
            rtcEngine.setLocalVideoFrameBitmapCallback(bitmap -> callback.invoke(bitmap));
        }

        if(talleViaManager!=null){
            talleViaManager.setLocalVideoFrameBitmapCallback(callback);
        }


    }


    public final void switchCamera(){

        RtcEngineTalleViaAdaptor rtcEngine = this.rtcEngine();
        if (rtcEngine != null) {
            rtcEngine.switchCamera();
        }

        if(talleViaManager !=null){
            talleViaManager.switchLocalCamera();

        }

    }

    /**
     * The engine receives the inverted flag and the manager receives it unchanged. Keep both in
     * step if the meaning of mute changes.
     */
    public final void muteLocalAudioStream(boolean mute){

        RtcEngineTalleViaAdaptor rtcEngine = this.rtcEngine();
        if (rtcEngine != null) {
            rtcEngine.muteLocalAudioStream(!mute);
        }
        if(talleViaManager !=null){
            talleViaManager.setLocalAudioEnabled(mute);

        }

    }


    public final void resumeLocalVideoCapture(){

        RtcEngineTalleViaAdaptor rtcEngine = this.rtcEngine();
        if (rtcEngine != null) {
            rtcEngine.resumeLocalVideoCapture();
        }


        if(talleViaManager !=null){
            talleViaManager.restartLocalCamera();

        }


    }

    public final void pauseCamera(){

        RtcEngineTalleViaAdaptor rtcEngine = this.rtcEngine();
        if (rtcEngine != null) {
            rtcEngine.pauseCamera();
        }

        if(talleViaManager !=null){
            talleViaManager.setLocalCameraEnabled(false);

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

        RtcEngineTalleViaAdaptor rtcEngine = this.rtcEngine();
        if (rtcEngine != null) {
            rtcEngine.reconnectAfterVideoExit();
        }


        if(talleViaManager !=null){
            // The manager reconnects through its WebSocket error path.
            talleViaManager.handleWebSocketError();

        }


    }


    public final void publishLocalVideo(@NotNull String channel, int mode){
        Intrinsics.checkNotNullParameter(channel, "channel");
        WorkerThread worker = this.worker();
        if (worker != null) {
            worker.publishLocalVideo(channel, mode);
        }


        if(talleViaManager !=null){
            talleViaManager.publishLocalVideo();

        }



    }

    public final void closeLocalVideo(@NotNull String channel, int mode){
        Intrinsics.checkNotNullParameter(channel, "channel");

        WorkerThread worker = this.worker();
        if (worker != null) {
            worker.closeLocalVideo(channel, mode);

        }
        if(talleViaManager !=null){
            talleViaManager.closeLocalVideo();

        }
    }


    public final void refreshRemoteVideo(long uid){

        WorkerThread worker = this.worker();
        if (worker != null) {
            worker.refreshRemoteVideo(uid);
        }

        if(talleViaManager !=null){
            talleViaManager.refreshRemoteVideo(uid);

        }


    }



    /**
     * Affects only the worker path. It does nothing when version 2 is active.
     */
    public final void configEngine(int roleType){

        WorkerThread worker = this.worker();
        if (worker != null) {
            worker.configEngine(roleType);
        }




    }





    @Nullable
    public final RtcEngineTalleViaAdaptor rtcEngine() {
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
            EglBase.Context rot = RtcEngineTalleViaAdaptorProvider.getEglBaseContext();
            Intrinsics.checkNotNullExpressionValue(rot, "getEglBaseContext()");
            return rot;
        }else{
            EglBase.Context rot = RtcTalleViaManagerProvider.INSTANCE.getEglBaseContext();
            Intrinsics.checkNotNullExpressionValue(rot, "INSTANCE.eglBaseContext");
            return rot;
        }

    }



    /**
     * Does nothing unless rtcConnectionVersion is 2. role and uid are sent as decimal strings. If
     * there is no current manager instance, nothing is configured.
     */
    public final void initRtcTalleViaManager(@NotNull Activity act, @NotNull String talleviaUrl
            , int role, long uid, @NotNull HashMap<Long,View> videoSurface) {
        Intrinsics.checkNotNullParameter(act, "act");
        Intrinsics.checkNotNullParameter(talleviaUrl, "serverIp");
        Intrinsics.checkNotNullParameter(videoSurface, "videoSurface");


        Log.d("TAG", "initWorkerThread: rtcConnectionVersion:" + rtcConnectionVersion);
        if (rtcConnectionVersion == 2) {
            mWorkerThread = null;
            talleViaManager = RtcTalleViaManagerProvider.INSTANCE.getCurrentInstance();
            if (talleViaManager != null) {
                talleViaManager.setSessionConfig(act,talleviaUrl,String.valueOf(role),String.valueOf(uid),videoSurface);
                talleViaManager.joinChannelGetToken(); // 获取房间token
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

            talleViaManager = null;
            if (mWorkerThread == null) {
                mWorkerThread = new WorkerThread(ctx, videoSurface, layout);

                mWorkerThread.start();

                // Returns only after the started thread reports it is ready, so callers can use
                // worker() right away.
                mWorkerThread.waitForReady();
            }
        }



    }


}

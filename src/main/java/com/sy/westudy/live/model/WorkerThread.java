/*
 * A dedicated thread whose run() creates the OpenVidu engine once and then ends; waitForReady lets
 * the creating thread block until that happens. After that, every method runs on its caller's
 * thread and forwards to the engine, creating it first if it is still missing. EngineConfig is
 * updated alongside: the channel and uid on join, the channel on leave, and the role on
 * configEngine.
 */
package com.sy.westudy.live.model;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptor;
import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptorImpl;

import java.util.HashMap;

/**
 * The legacy RTC worker (written from its callers): a thread that creates the OpenVidu engine for
 * the room's video surfaces; the room's video operations then go on to that engine, and the
 * channel and role are kept in its EngineConfig.
 */
public class WorkerThread extends Thread {
    private static final String TAG = "WorkerThread";
    private final Context mContext;
    private final HashMap<Long, View> mVideoSurface;
    private final long mUserId;
    /**
     * mUid starts as userId cast to int, which keeps only the low 32 bits; joinChannel overwrites
     * it.
     */
    private final EngineConfig mEngineConfig = new EngineConfig();
    /**
     * Volatile because run() writes it on this thread while callers read it on theirs.
     */
    private volatile RtcEngineOpenViduAdaptor mRtcEngine;
    private volatile boolean mReady;

    public WorkerThread(Context context, HashMap<Long, View> videoSurface, long userId) {
        super("WorkerThread");
        this.mContext = context;
        this.mVideoSurface = videoSurface;
        this.mUserId = userId;
        this.mEngineConfig.mUid = (int) userId;
    }

    /**
     * Once the engine exists the thread finishes; it runs no loop, so none of the other methods
     * execute on it.
     */
    @Override
    public void run() {
        ensureRtcEngineReady();
        // The flag is set and announced under the lock waitForReady holds, so a waiter cannot miss
        // the notify between its check and its wait.
        synchronized (this) {
            mReady = true;
            notifyAll();
        }
    }

    /** Blocks until run() has created the engine. */
    public final synchronized void waitForReady() {
        while (!mReady) {
            try {
                // The 20 ms timeout rechecks the flag even without a notify. On interrupt, the
                // interrupt status is restored and the method returns, possibly before the engine
                // exists.
                wait(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * The join, role and video methods also call this, so they create the engine themselves if
     * run() has not done so yet.
     */
    private RtcEngineOpenViduAdaptor ensureRtcEngineReady() {
        if (mRtcEngine == null) {
            mRtcEngine = RtcEngineOpenViduAdaptorImpl.create(mContext, mVideoSurface, mUserId);
        }
        return mRtcEngine;
    }

    public final EngineConfig getEngineConfig() {
        return mEngineConfig;
    }

    public final RtcEngineOpenViduAdaptor getRtcEngine() {
        return mRtcEngine;
    }

    /** Joins channel on the media server named by serverInfo as uid. */
    public final void joinChannel(String channel, int uid, String serverInfo) {
        mEngineConfig.mChannel = channel;
        mEngineConfig.mUid = uid;
        // The engine gets no token: channel becomes its session id, and serverInfo becomes the
        // host written into its server URLs.
        ensureRtcEngineReady().joinChannel(null, channel, serverInfo, uid);
        Log.d(TAG, "joinChannel " + channel + " " + uid);
    }

    public final void leaveChannel(String channel) {
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
        // Cleared even when no engine exists, so getEngineConfig().mChannel is null after any
        // leave.
        mEngineConfig.mChannel = null;
        Log.d(TAG, "leaveChannel " + channel);
    }

    /** Starts or stops the local preview; the view and uid are not used by this engine. */
    public final void preview(boolean start, SurfaceView view, int uid) {
        if (mRtcEngine == null) return;
        if (start) {
            mRtcEngine.startPreview();
        } else {
            mRtcEngine.stopPreview();
        }
    }

    public final void configEngine(int clientRole) {
        mEngineConfig.mClientRole = clientRole;
        // The engine only stores the role; in RtcEngineOpenViduAdaptorImpl, role 2 later marks the
        // local participant as audience.
        ensureRtcEngineReady().setClientRole(clientRole);
    }

    public final void publishLocalVideo(String channel, int mode) {
        ensureRtcEngineReady().publishLocalVideo(channel, mode);
    }

    public final void closeLocalVideo(String channel, int mode) {
        ensureRtcEngineReady().closeLocalVideo(channel, mode);
    }

    public final void refreshRemoteVideo(long uid) {
        ensureRtcEngineReady().refreshRemoteVideo(uid);
    }
}

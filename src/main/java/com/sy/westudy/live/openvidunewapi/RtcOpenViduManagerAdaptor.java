/*
 * Declares the calls a screen uses to run one live video session: configure it, join and leave,
 * publish and control the local camera and audio, refresh a remote view and report socket errors.
 * setSessionConfig has to come first, because the implementation builds its connection settings
 * and keeps its context there.
 */
package com.sy.westudy.live.openvidunewapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.HashMap;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;

/**
 * Contract for the live-session manager; the implementation returned by the provider is one lazily
 * created instance.
 */
public interface RtcOpenViduManagerAdaptor {
    void closeLocalVideo();

    void handleWebSocketError();

    /**
     * Relies on setSessionConfig having run, since that is where the socket side receives its
     * config.
     */
    void joinChannelGetToken();

    void leaveChannel();

    void publishLocalVideo();

    /**
     * candidate is a numeric stream id, the same kind of key used in the videoSurface map given to
     * setSessionConfig.
     */
    void refreshRemoteVideo(long candidate);

    void restartLocalCamera();

    void setLocalAudioEnabled(boolean enabled);

    void setLocalCameraEnabled(boolean enabled);

    void setLocalVideoFrameBitmapCallback(@NotNull Function1<? super Bitmap, Unit> callback);

    /**
     * videoSurface maps numeric stream ids to their views; the implementation keeps this map by
     * reference.
     */
    void setSessionConfig(@NotNull Context con, @NotNull String serverIp, @NotNull String sessionId, @NotNull String participantName, @NotNull HashMap<Long, View> videoSurface);

    void switchLocalCamera();
}

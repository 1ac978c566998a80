/*
 * Receives WebRTC SDP create and set results and only writes them to the Android log: errors at
 * error level, successes at debug level. Every entry goes under a tag built from the caller's
 * label. It can be handed to any offer, answer or set call where nothing beyond logging is needed.
 */
package com.sy.westudy.live.openvidunewapi.model;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * 监听SDP事件
 */
public class CustomSdpObserver implements SdpObserver {
    @NotNull
    private final String tag;

    @Nullable
    private Long userId;

    public CustomSdpObserver(@NotNull String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        // The fixed prefix groups all SDP logs together, so a label of "offer" logs under
        // "SdpObserver:offer".
        this.tag = "SdpObserver:" + tag;
    }

    public CustomSdpObserver(@NotNull String tag, @Nullable Long userId) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.tag = "SdpObserver:" + tag;
        this.userId = userId;
    }

    @Override
    public void onCreateFailure(@NotNull String error) {
        Intrinsics.checkNotNullParameter(error, "error");
        Log.e(tag, "onCreateFailure, error: " + error);
    }

    @Override
    public void onCreateSuccess(@NotNull SessionDescription sdp) {
        Intrinsics.checkNotNullParameter(sdp, "sdp");
        Log.d(tag, "onCreateSuccess, SDP: " + sdp);
    }

    @Override
    public void onSetFailure(@NotNull String error) {
       Intrinsics.checkNotNullParameter(error,"error");
        Log.e(tag, "onSetFailure, error: " + error);
    }

    @Override
    public void onSetSuccess() {
     Log.d(tag,"onSetSuccess");
    }
}

/*
 * Exposes the shared manager, the EGL context and listener registration through the single
 * INSTANCE. Listener calls go straight to RemoteListenerRegistry.instance, the same registry the
 * manager dispatches JOINED, LEFT, NETWORK_ERROR and RECONNECTING into, so listeners added here
 * receive those events.
 */
package com.sy.westudy.live.openvidunewapi;

import kotlin.jvm.internal.Intrinsics;

import com.sy.westudy.live.openvidunewapi.model.RemoteConnectionDetail;
import com.sy.westudy.live.openvidunewapi.model.RemoteEventType;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.webrtc.EglBase;

import openvidu.capture.EglContextHolder;
import openvidu.capture.RemoteListenerRegistry;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Static entry point that delegates to the shared manager and the listener registry; it holds no
 * state of its own.
 */
public final class RtcOpenViduManagerProvider {

    @NotNull
    public static final RtcOpenViduManagerProvider INSTANCE = new RtcOpenViduManagerProvider();

    private RtcOpenViduManagerProvider() {
    }

    /**
     * 获取当前OpenVidu管理器实例
     *
     * @return 当前实例
     */
    @NotNull
    public final RtcOpenViduManagerAdaptor getCurrentInstance() {
        // Every call returns the same lazily created manager.
        return RtcOpenViduManagerImpl.Companion.getInstance();
    }


    /**
     * Event listeners receive the RemoteEventType values the manager dispatches; leaveChannel
     * removes them right after sending LEFT.
     */
    public final void addEventListener(@NotNull Function1<? super RemoteEventType, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        RemoteListenerRegistry.instance.addEventListener(listener);
    }

    /**
     * FPS listeners are registered as connection listeners; remove them with
     * removeFpsUpdateListener or removeAllFpsUpdateListeners.
     */
    public final void addFpsUpdateListener(@NotNull Function2<? super String, ? super RemoteConnectionDetail, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        RemoteListenerRegistry.instance.addConnectionListener(listener);
    }

    /**
     * Clears only event listeners; connection (FPS) listeners stay registered.
     */
    public final void clearEventListeners() {
        RemoteListenerRegistry.instance.clearEventListeners();
    }

    /**
     * 获取openvidu库内部的Egl
     *
     * @return context
     */
    @NotNull
    public final EglBase.Context getEglBaseContext() {
        // Read from EglContextHolder.instance on every call; nothing is cached here.
        return EglContextHolder.instance.getEglBaseContext2();
    }

    /**
     * Counterpart of addFpsUpdateListener; event listeners stay in place.
     */
    public final void removeAllFpsUpdateListeners() {
        RemoteListenerRegistry.instance.clearConnectionListeners();
    }

    /**
     * The manager's leaveChannel performs the same clearing, so listeners must be added again
     * after leaving.
     */
    public final void removeAllListeners() {
        RemoteListenerRegistry.instance.clearAllListeners();
    }

    public final void removeEventListener(@NotNull Function1<? super RemoteEventType, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        RemoteListenerRegistry.instance.removeEventListener(listener);
    }

    public final void removeFpsUpdateListener(@NotNull Function2<? super String, ? super RemoteConnectionDetail, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        RemoteListenerRegistry.instance.removeConnectionListener(listener);
    }
}

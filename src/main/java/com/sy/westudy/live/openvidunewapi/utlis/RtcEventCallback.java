/*
 * Keeps two static listener registries that every caller shares through INSTANCE: one for
 * per-stream FPS and connection updates, one for remote events. Producers call callFpsUpdate or
 * dispatchEvent, and each registered lambda is invoked in the order it was first added. Removal
 * matches by the same lambda instance, and removeAllListeners empties both sets.
 */
package com.sy.westudy.live.openvidunewapi.utlis;

import com.sy.westudy.live.openvidunewapi.model.RemoteConnectionDetail;
import com.sy.westudy.live.openvidunewapi.model.RemoteEventType;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

/**
 * 基于 lambda 的远端事件与 FPS 更新回调管理
 */
public final class RtcEventCallback {

    public static final RtcEventCallback INSTANCE = new RtcEventCallback();

    private RtcEventCallback() {}

    /**
     * LinkedHashSet keeps insertion order and ignores a second add of an identical listener, so a
     * lambda registered twice is still called once per update.
     */
    private static final Set<Function2<? super String, ? super RemoteConnectionDetail, Unit>> fpsUpdateListeners = new LinkedHashSet<>();
    private static final Set<Function1<? super RemoteEventType, Unit>> eventListeners = new LinkedHashSet<>();

    /**
     * 添加FPS更新监听器
     */
    public final void addFpsUpdateListener(@NotNull Function2<? super String, ? super RemoteConnectionDetail, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        fpsUpdateListeners.add(listener);
    }

    /**
     * 移除FPS更新监听器
     */
    public final void removeFpsUpdateListener(@NotNull Function2<? super String, ? super RemoteConnectionDetail, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        fpsUpdateListeners.remove(listener);
    }

    /**
     * 调用FPS更新回调
     */
    public final void callFpsUpdate(@Nullable String streamId, @NotNull RemoteConnectionDetail connDetail) {
        Intrinsics.checkNotNullParameter(connDetail, "connDetail");
        Iterator it = fpsUpdateListeners.iterator();
        while (it.hasNext()) {
            ((Function2) it.next()).invoke(streamId == null ? "" : streamId, connDetail);
        }
    }

    /**
     * 添加事件监听器
     */
    public final void addEventListener(@NotNull Function1<? super RemoteEventType, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        eventListeners.add(listener);
    }

    /**
     * 移除事件监听器
     */
    public final void removeEventListener(@NotNull Function1<? super RemoteEventType, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        eventListeners.remove(listener);
    }

    /**
     * 分发事件
     */
    public final void dispatchEvent(@NotNull RemoteEventType event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Iterates over a copy of the set, so a listener may add or remove listeners during
        // dispatch without disturbing this loop.
        Iterator it = CollectionsKt.toList(eventListeners).iterator();
        while (it.hasNext()) {
            ((Function1) it.next()).invoke(event);
        }
    }

    /**
     * 移除所有FPS更新监听器
     */
    public final void removeAllFpsUpdateListeners() {
        fpsUpdateListeners.clear();
    }

    /**
     * 清除所有事件监听器
     */
    public final void clearEventListeners() {
        eventListeners.clear();
    }

    /**
     * 清除所有监听器
     */
    public final void removeAllListeners() {
        // Both sets are cleared directly; no listener is called on removal.
        removeAllFpsUpdateListeners();
        clearEventListeners();
    }
}

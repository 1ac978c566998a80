/*
 * Holds one process-wide EglBase, created on the first getRootEglBase call, so every caller of
 * getEglBaseContext shares the same EGL context.
 */
package com.sy.westudy.live.openvidunewapi.utlis;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.webrtc.EglBase;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * 管理全局唯一的 EglBase 实例（首次使用时创建），提供统一的 EGL 上下文。
 */
public final class RtcEglManager {

    public static final RtcEglManager INSTANCE = new RtcEglManager();

    private RtcEglManager() {}

    /**
     * Kotlin's lazy uses synchronized initialization by default, so EglBase.create runs at most
     * once even when several threads ask first at the same time.
     */
    private static final Lazy rootEglBase$delegate = LazyKt.lazy(() -> {
        return EglBase.create();
    });

    @NotNull
    public final EglBase getRootEglBase() {
        Object value = rootEglBase$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-rootEglBase>(...)");
        return (EglBase) value;
    }

    @NotNull
    public final EglBase.Context getEglBaseContext() {
        EglBase.Context eglBaseContext = getRootEglBase().getEglBaseContext();
        Intrinsics.checkNotNullExpressionValue(eglBaseContext, "rootEglBase.eglBaseContext");
        return eglBaseContext;
    }
}

/*
 * Holds one process-wide EglBase, created on first access by RootEglBaseFactory through a Kotlin
 * lazy, and hands out either it or its EGL context.
 */
package openvidu.capture;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.webrtc.EglBase;

public final class EglContextHolder {
    @NotNull
    public static final EglContextHolder instance = new EglContextHolder();

    /**
     * Kotlin's lazy uses synchronized initialization by default, so concurrent first calls still
     * create a single EglBase.
     */
    @NotNull
    public static final Lazy rootEglBase
     = LazyKt.lazy(RootEglBaseFactory.instance);


    @NotNull
    public final EglBase.Context getEglBaseContext2() {
        EglBase.Context context = getRootEglBase().getEglBaseContext();
        Intrinsics.checkNotNullExpressionValue(context, "rootEglBase.eglBaseContext");
        return context;
    }

    @NotNull
    public final EglBase getRootEglBase() {
        return (EglBase)rootEglBase
        .getValue();
    }
}

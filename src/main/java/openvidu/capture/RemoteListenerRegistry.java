/*
 * A static registry of callbacks for remote events and remote connection details. Listeners are
 * added to and removed from two insertion-ordered sets shared by the whole process, and each
 * dispatch method calls every current listener in registration order. Each dispatch iterates over
 * a snapshot, so listeners may add or remove listeners during a callback; those changes take
 * effect from the next dispatch.
 */
package openvidu.capture;

import com.sy.westudy.live.openvidunewapi.model.RemoteConnectionDetail;
import com.sy.westudy.live.openvidunewapi.model.RemoteEventType;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteListenerRegistry {
    @NotNull
    public static final RemoteListenerRegistry instance = new RemoteListenerRegistry();
    /**
     * LinkedHashSet keeps registration order and ignores a second add of the same listener, so a
     * listener runs at most once per dispatch. Removal matches by equals, so the same function
     * object that was added must be passed.
     */
    @NotNull
    public static final Set<Function2<? super String, ? super RemoteConnectionDetail, Unit>> connectionListeners = new LinkedHashSet<>();
    @NotNull
    public static final Set<Function1<? super RemoteEventType, Unit>> eventListeners = new LinkedHashSet<>();

    public final void dispatchEvent(@NotNull RemoteEventType event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // 遍历副本，回调中可安全增删监听
        Iterator iterator =
                CollectionsKt.toList(eventListeners).iterator();

        while(iterator.hasNext()) {
            Function1 ofListener = (Function1)iterator.next();
            // An exception thrown by a listener propagates out of dispatch, and the listeners
            // after it are not called.
            ofListener.invoke(event);
        }

    }

    public final void dispatchConnectionEvent(@Nullable String connectionId, @NotNull RemoteConnectionDetail connDetail) {
        Intrinsics.checkNotNullParameter(connDetail, "connDetail");
        Iterator iterator =
                CollectionsKt.toList(connectionListeners).iterator();

        while(iterator.hasNext()) {
            Function2 cbListener = (Function2)iterator.next();

            // A null connection id reaches listeners as the empty string, never as null.
            cbListener.invoke(connectionId == null ? "" : connectionId, connDetail);
        }

    }

    public final void addEventListener(@NotNull Function1<? super RemoteEventType, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        eventListeners.add(listener);
    }

    public final void removeEventListener(@NotNull Function1<? super RemoteEventType, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        eventListeners.remove(listener);
    }

    public final void addConnectionListener(@NotNull Function2<? super String, ? super RemoteConnectionDetail, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        connectionListeners.add(listener);
    }

    public final void removeConnectionListener(@NotNull Function2<? super String, ? super RemoteConnectionDetail, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        connectionListeners.remove(listener);
    }

    /**
     * Clears the connection listeners first, then the event listeners; neither step depends on the
     * other.
     */
    public final void clearAllListeners() {
        clearConnectionListeners();
        clearEventListeners();
    }

    public final void clearEventListeners() {
        eventListeners.clear();
    }

    public final void clearConnectionListeners() {
        connectionListeners.clear();
    }
}

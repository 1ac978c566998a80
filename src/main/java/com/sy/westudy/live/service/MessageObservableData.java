/*
 * Keeps an ordered list of Kotlin function callbacks and passes each value given to notifyChanged
 * to every registered callback in the order they were added. A callback added twice runs twice.
 */
package com.sy.westudy.live.service;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public abstract class MessageObservableData<T> {

    @NotNull
    private final List<Function1<? super T, Unit>> callbacks = new ArrayList();

    public final void addCallback(@NotNull Function1<? super T, Unit> cb) {
        Intrinsics.checkNotNullParameter(cb, "cb");
        this.callbacks.add(cb);
    }

    public final void clearCallbacks() {
        this.callbacks.clear();
    }

    /**
     * Callbacks run on the caller's thread. A callback that adds or removes callbacks during
     * delivery makes the ArrayList iterator throw ConcurrentModificationException.
     */
    public final void notifyChanged(T value) {
        Iterator<Function1<? super T, Unit>> it = this.callbacks.iterator();
        while (it.hasNext()) {
            it.next().invoke(value);
        }
    }

    public final void removeCallback(@NotNull Function1<? super T, Unit> cb) {
        Intrinsics.checkNotNullParameter(cb, "cb");
        this.callbacks.remove(cb);
    }
}

/*
 * A Function0 that does nothing and returns Unit; its one shared INSTANCE replaces the service's
 * completion callback when the vlog list activity is destroyed.
 */
package com.sy.westudy.user.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoopCompletionCallback extends Lambda<Unit> implements Function0<Unit> {
    public static final NoopCompletionCallback INSTANCE = new NoopCompletionCallback();

    public NoopCompletionCallback() {
        super(0);
    }

    @Override
    public Unit invoke() {
        invokeCompletion();
        return Unit.INSTANCE;
    }

    public void invokeCompletion() {
    }
}

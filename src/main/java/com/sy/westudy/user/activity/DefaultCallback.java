/*
 * No-op callback that FaceRecognitionAlertActivity holds as its initial resultCallback. The boxed
 * invoke unboxes the flag, calls the empty primitive overload and returns Unit.
 */
package com.sy.westudy.user.activity;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class DefaultCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public static final DefaultCallback instance = new DefaultCallback();

    public DefaultCallback() {
        super(1);
    }

    @Override
    public Unit invoke(Boolean success) {
        invoke(success.booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean success) {
    }
}

/*
 * Saves the group whitelist switch's new state as MessageDisturb's group-notify flag; the boxed
 * invoke unboxes the value and calls the primitive overload.
 */
package com.sy.westudy.user.activity;

import app.api2.MessageDisturb;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class LiveDisturbSetter implements Function1<Boolean, Unit> {

    public static final LiveDisturbSetter INSTANCE = new LiveDisturbSetter();

    @Override
    public Unit invoke(Boolean value) {
        invoke(value.booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean value) {
        MessageDisturb.INSTANCE.setGroupNotifyEnabled(value);
    }
}

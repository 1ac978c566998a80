/*
 * Saves the disturb-sync switch's new state as MessageDisturb's private-notify flag; the boxed
 * invoke unboxes the value and calls the primitive overload.
 */
package com.sy.westudy.user.activity;

import app.api2.MessageDisturb;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class DisturbSyncSetter implements Function1<Boolean, Unit> {

    public static final DisturbSyncSetter INSTANCE = new DisturbSyncSetter();

    @Override
    public Unit invoke(Boolean value) {
        invoke(value.booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean value) {
        MessageDisturb.INSTANCE.setPrivateNotifyEnabled(value);
    }
}

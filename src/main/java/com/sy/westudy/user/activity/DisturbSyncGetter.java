/*
 * Gives the disturb-sync switch its first checked state, read from MessageDisturb's private-notify
 * flag, through one shared stateless instance.
 */
package com.sy.westudy.user.activity;

import app.api2.MessageDisturb;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;

public final class DisturbSyncGetter implements Function0<Boolean> {

    public static final DisturbSyncGetter INSTANCE = new DisturbSyncGetter();

    @Override
    @NotNull
    public Boolean invoke() {
        return MessageDisturb.INSTANCE.isPrivateNotifyEnabled();
    }
}

/*
 * Gives the group whitelist switch its first checked state, read from MessageDisturb's
 * group-notify flag, through one shared instance.
 */
package com.sy.westudy.user.activity;

import app.api2.MessageDisturb;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;

public final class LiveDisturbGetter implements Function0<Boolean> {

    public static final LiveDisturbGetter INSTANCE = new LiveDisturbGetter();

    @Override
    @NotNull
    public Boolean invoke() {
        return MessageDisturb.INSTANCE.isGroupNotifyEnabled();
    }
}

package com.sy.westudy.user.activity;

import app.api2.MessageDisturb;

import na.v_2;

import za.l_2;

public final class DisturbSyncSetter implements l_2<Boolean, v_2> {

    public static final DisturbSyncSetter INSTANCE = new DisturbSyncSetter();

    @Override
    public v_2 invoke(Boolean value) {
        // The boxed overload unboxes first; a null Boolean throws NullPointerException.
        invoke(value.booleanValue());
        return v_2.a;
    }

    public final void invoke(boolean value) {
        // Persists the private-notify flag behind the sync switch.
        MessageDisturb.INSTANCE.setPrivateNotifyEnabled(value);
    }
}

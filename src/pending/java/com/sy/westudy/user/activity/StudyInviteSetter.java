package com.sy.westudy.user.activity;

import app.api2.MessageDisturb;

import na.v_2;

import za.l_2;

public final class StudyInviteSetter implements l_2<Boolean, v_2> {

    public static final StudyInviteSetter INSTANCE = new StudyInviteSetter();

    @Override
    public v_2 invoke(Boolean value) {
        // The boxed overload unboxes first; a null Boolean throws NullPointerException.
        invoke(value.booleanValue());
        return v_2.a;
    }

    public final void invoke(boolean value) {
        // Persists the study-invite switch through setDndStudyInvite.
        MessageDisturb.INSTANCE.setDndStudyInvite(value);
    }
}

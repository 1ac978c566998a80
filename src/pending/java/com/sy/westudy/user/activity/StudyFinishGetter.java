package com.sy.westudy.user.activity;

import app.api2.MessageDisturb;

import org.jetbrains.annotations.NotNull;

import za.a_2;

/**
 * Reads the saved study-finish flag for the switch's initial state.
 */
public final class StudyFinishGetter implements a_2<Boolean> {

    public static final StudyFinishGetter INSTANCE = new StudyFinishGetter();

    @Override
    @NotNull
    public Boolean invoke() {
        return MessageDisturb.INSTANCE.isStudyFinishEnabled();
    }
}

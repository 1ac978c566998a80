/*
 * Gives the study-finish switch its first checked state, read from MessageDisturb's study-finish
 * flag, through one shared instance.
 */
package com.sy.westudy.user.activity;

import app.api2.MessageDisturb;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;

public final class StudyFinishGetter implements Function0<Boolean> {

    public static final StudyFinishGetter INSTANCE = new StudyFinishGetter();

    @Override
    @NotNull
    public Boolean invoke() {
        return MessageDisturb.INSTANCE.isStudyFinishEnabled();
    }
}

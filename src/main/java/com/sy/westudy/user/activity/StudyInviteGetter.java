/*
 * Gives the study-invite switch its first checked state, read from MessageDisturb's study-invite
 * flag, through one shared instance.
 */
package com.sy.westudy.user.activity;

import app.api2.MessageDisturb;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;

public final class StudyInviteGetter implements Function0<Boolean> {

    public static final StudyInviteGetter INSTANCE = new StudyInviteGetter();

    @Override
    @NotNull
    public Boolean invoke() {
        return MessageDisturb.INSTANCE.isStudyInviteEnabled();
    }
}

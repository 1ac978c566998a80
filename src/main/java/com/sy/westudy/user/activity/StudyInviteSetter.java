/*
 * Saves the study-invite switch's new state through MessageDisturb.setDndStudyInvite; the boxed
 * invoke unboxes the value and calls the primitive overload.
 */
package com.sy.westudy.user.activity;

import app.api2.MessageDisturb;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class StudyInviteSetter implements Function1<Boolean, Unit> {

    public static final StudyInviteSetter INSTANCE = new StudyInviteSetter();

    @Override
    public Unit invoke(Boolean value) {
        invoke(value.booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean value) {
        MessageDisturb.INSTANCE.setDndStudyInvite(value);
    }
}

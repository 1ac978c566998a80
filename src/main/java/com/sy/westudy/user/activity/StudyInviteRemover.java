/*
 * Runs in the study-invite switch listener after the setter and before the mask sync. A false
 * value removes existing study-invite messages through MessageManagerService; true does nothing.
 */
package com.sy.westudy.user.activity;

import com.sy.westudy.live.service.MessageManagerService;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class StudyInviteRemover implements Function1<Boolean, Unit> {

    public static final StudyInviteRemover INSTANCE = new StudyInviteRemover();

    @Override
    public Unit invoke(Boolean value) {
        invoke(value.booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean value) {
        if (!value) {
            MessageManagerService.INSTANCE.removeStudyInviteMessages();
        }
    }
}

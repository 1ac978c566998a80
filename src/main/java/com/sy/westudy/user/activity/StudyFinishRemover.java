/*
 * Runs in the study-finish switch listener after the setter and before the mask sync. A false
 * value removes study-finish messages held by MessageManagerService; true does nothing.
 */
package com.sy.westudy.user.activity;

import com.sy.westudy.live.service.MessageManagerService;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

// 关闭时清理已有的学习结束消息。
public final class StudyFinishRemover implements Function1<Boolean, Unit> {

    public static final StudyFinishRemover INSTANCE = new StudyFinishRemover();

    @Override
    public Unit invoke(Boolean value) {
        invoke(value.booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean value) {
        if (!value) {
            MessageManagerService.INSTANCE.removeStudyFinishMessages();
        }
    }
}

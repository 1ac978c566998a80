package com.sy.westudy.user.activity;

import com.sy.westudy.live.service.MessageManagerService;

import na.v_2;

import za.l_2;

// 关闭时清理已有的学习结束消息。
public final class StudyFinishRemover implements l_2<Boolean, v_2> {

    public static final StudyFinishRemover INSTANCE = new StudyFinishRemover();

    @Override
    public v_2 invoke(Boolean value) {
        invoke(value.booleanValue());
        return v_2.a;
    }

    /**
     * Only a false value clears messages, so turning the switch back on has no effect here.
     */
    public final void invoke(boolean value) {
        if (!value) {
            MessageManagerService.INSTANCE.removeStudyFinishMessages();
        }
    }
}

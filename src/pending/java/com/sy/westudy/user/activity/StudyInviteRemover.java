package com.sy.westudy.user.activity;

import com.sy.westudy.live.service.MessageManagerService;

import na.v_2;

import za.l_2;

public final class StudyInviteRemover implements l_2<Boolean, v_2> {

    public static final StudyInviteRemover INSTANCE = new StudyInviteRemover();

    @Override
    public v_2 invoke(Boolean value) {
        invoke(value.booleanValue());
        return v_2.a;
    }

    /**
     * Only switching off clears existing study-invite messages; switching on removes nothing and
     * restores nothing.
     */
    public final void invoke(boolean value) {
        if (!value) {
            MessageManagerService.INSTANCE.removeStudyInviteMessages();
        }
    }
}

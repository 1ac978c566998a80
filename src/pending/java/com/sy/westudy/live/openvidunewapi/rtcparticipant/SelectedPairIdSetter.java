package com.sy.westudy.live.openvidunewapi.rtcparticipant;

import ia.c0_2;
import ia.o_2;
import ia.p_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.webrtc.RTCStats;

import v9.u_2;

/**
 * 记录候选对已成功的 transport 的 id
 */
final class SelectedPairIdSetter extends p_2 implements ha.p_2 {

    /**
     * Shared with getFps, which reads the id after findSucceededCandidatePair returns.
     */
    public final c0_2<String> selectedPairId;

    /**
     * Casts the generic arguments and delegates to the typed overload.
     */
    @Override
    public Object invoke(Object o1, Object o2) {
        this.invoke((String)o1, (RTCStats)o2);
        return u_2.a;
    }

    /**
     * Stores the transport id. The candidate pair stats are ignored.
     */
    public final void invoke(@NotNull String id, @Nullable RTCStats stats) {
        o_2.f(id, "id");
        this.selectedPairId.element = id;
    }

    SelectedPairIdSetter(c0_2<String> selectedPairId) {
        super(2);
        this.selectedPairId = selectedPairId;
    }
}

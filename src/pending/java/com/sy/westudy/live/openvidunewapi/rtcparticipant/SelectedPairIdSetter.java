/*
 * A two-argument callback for findSucceededCandidatePair that stores the transport id it receives
 * in a shared reference, so getFps can read the chosen id after the search returns. The stats
 * argument is ignored.
 */
package com.sy.westudy.live.openvidunewapi.rtcparticipant;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.webrtc.RTCStats;

import kotlin.Unit;

/**
 * 记录候选对已成功的 transport 的 id
 */
final class SelectedPairIdSetter extends Lambda implements ha.p_2 {

    public final Ref.ObjectRef<String> selectedPairId;

    @Override
    public Object invoke(Object o1, Object o2) {
        // Bridges the untyped call to the typed overload by casting its arguments, then returns
        // Unit.
        this.invoke((String)o1, (RTCStats)o2);
        return Unit.INSTANCE;
    }

    public final void invoke(@NotNull String id, @Nullable RTCStats stats) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.selectedPairId.element = id;
    }

    SelectedPairIdSetter(Ref.ObjectRef<String> selectedPairId) {
        super(2);
        this.selectedPairId = selectedPairId;
    }
}

/*
 * Holds a reset check result: a bound flag plus guardian name and step strings, both starting as
 * empty text.
 */
package com.sy.westudy.user.bean;

import org.jetbrains.annotations.NotNull;

public final class MinorsModePasswordResetCheckData {
    private boolean bound;
    @NotNull
    private String guardianName = "";
    /**
     * step is free text, and no constant set or enum here limits its values, so comparisons
     * against it must match the exact string.
     */
    @NotNull
    private String step = "";

    public final boolean getBound() {
        return this.bound;
    }

    @NotNull
    public final String getGuardianName() {
        return this.guardianName;
    }

    @NotNull
    public final String getStep() {
        return this.step;
    }

    public final void setBound(boolean bound) {
        this.bound = bound;
    }

    public final void setGuardianName(@NotNull String guardianName) {
        this.guardianName = guardianName;
    }

    public final void setStep(@NotNull String step) {
        this.step = step;
    }
}

// Stand-in for MPAndroidChart's Highlight (JitPack only, not served): a highlighted entry, by index.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;

    public Highlight(float x) {
        this.x = x;
    }

    public float getX() {
        return x;
    }
}

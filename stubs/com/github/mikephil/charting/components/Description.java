// Stand-in for MPAndroidChart's Description (JitPack only, not served).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}

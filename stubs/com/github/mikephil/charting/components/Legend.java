// Stand-in for MPAndroidChart's Legend (JitPack only, not served).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}

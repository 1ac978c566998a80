/*
 * Pairs each styleable attribute array with index constants that give an attribute's position
 * inside that array. The index ints are compile-time constants, so callers inline them.
 */
package app.dialogx.res;

public final class DialogXStyleableRes {
    /**
     * ProgressView_progressStrokeWidth is 1, so it selects the second entry of this two-element
     * array. An array and its index constants must be reordered together, or an index will point
     * at the wrong attribute.
     */
    public static final int[] ProgressView = {
            2130969754,
            2130969755};

    public static final int ProgressView_progressStrokeColor = 0;

    public static final int ProgressView_progressStrokeWidth = 1;

    /**
     * Six attributes, indexed 0 to 5 by the RealtimeBlurView_ constants below in the same order.
     * realtimeRadius, at index 5, is the last element.
     */
    public static final int[] RealtimeBlurView = {
            2130969059,
            2130969060,
            2130969775,
            2130969776,
            2130969777,
            2130969778};

    public static final int RealtimeBlurView_dialogxDarkMode = 0;

    public static final int RealtimeBlurView_dialogxOverlayColorNoAlpha = 1;

    public static final int RealtimeBlurView_realtimeBlurRadius = 2;

    public static final int RealtimeBlurView_realtimeDownsampleFactor = 3;

    public static final int RealtimeBlurView_realtimeOverlayColor = 4;

    public static final int RealtimeBlurView_realtimeRadius = 5;

    public static final int[] DialogXMaxLayout = {
            2130969314,
            2130969479,
            2130969544,
            2130969545,
            2130969571,
            2130969572};

    public static final int DialogXMaxLayout_interceptTouch = 0;

    public static final int DialogXMaxLayout_lockWidth = 1;

    public static final int DialogXMaxLayout_maxLayoutHeight = 2;

    public static final int DialogXMaxLayout_maxLayoutWidth = 3;

    public static final int DialogXMaxLayout_minLayoutHeight = 4;

    public static final int DialogXMaxLayout_minLayoutWidth = 5;

    /**
     * Three attributes; DialogXBaseRelativeLayout_interceptBack is 2, the last valid index.
     */
    public static final int[] DialogXBaseRelativeLayout = {
            2130968680,
            2130968724,
            2130969313};

    public static final int DialogXBaseRelativeLayout_autoSafeArea = 0;

    public static final int DialogXBaseRelativeLayout_baseFocusable = 1;

    public static final int DialogXBaseRelativeLayout_interceptBack = 2;

    private DialogXStyleableRes() {
    }
}

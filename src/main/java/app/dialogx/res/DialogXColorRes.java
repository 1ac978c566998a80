/*
 * Holds color resource ids as compile-time int constants: dialog-specific colors, a few named base
 * colors, and black and white series whose names end in a number. Callers inline these values when
 * they compile, so a changed value here takes effect only after they are rebuilt.
 */
package app.dialogx.res;

public final class DialogXColorRes {
    public static final int empty = 2131099825;

    public static final int dialogxPopButtonBlueDark = 2131099815;

    public static final int dialogxWaitBkgDark = 2131099816;

    public static final int dialogxWaitBkgLight = 2131099817;

    public static final int dialogxColorBlue = 2131099813;

    public static final int dialogxMaterialDarkDialogBkgColor = 2131099814;

    public static final int colorAccent = 2131099734;

    public static final int white = 2131100681;

    public static final int dark = 2131099772;

    /**
     * The black and white series are listed in name order, not numeric order, so black5 comes
     * after black40 and white5 after white40. Look them up by name, not by position.
     */
    public static final int black = 2131099690;

    public static final int black10 = 2131099691;

    public static final int black20 = 2131099692;

    public static final int black25 = 2131099693;

    public static final int black30 = 2131099694;

    public static final int black40 = 2131099695;

    public static final int black5 = 2131099696;

    public static final int black50 = 2131099697;

    public static final int black60 = 2131099698;

    public static final int black70 = 2131099699;

    public static final int black75 = 2131099700;

    public static final int black80 = 2131099701;

    public static final int black90 = 2131099702;

    public static final int white10 = 2131100682;

    public static final int white20 = 2131100683;

    public static final int white25 = 2131100684;

    public static final int white30 = 2131100685;

    public static final int white40 = 2131100686;

    public static final int white5 = 2131100687;

    public static final int white50 = 2131100688;

    public static final int white60 = 2131100689;

    public static final int white70 = 2131100690;

    public static final int white75 = 2131100691;

    public static final int white80 = 2131100692;

    public static final int white90 = 2131100693;

    /**
     * This class only holds constants.
     */
    private DialogXColorRes() {
    }
}

/*
 * Holds style resource ids for the light and dark compat themes, a no-animation style, a fragment
 * theme and a floating-window style.
 */
package app.dialogx.res;

public final class DialogXStyleRes {
    public static final int DialogXCompatThemeDark = 2132017451;

    public static final int DialogXNoAnimation = 2132017455;

    public static final int DialogXCompatThemeLight = 2132017452;

    public static final int DialogXFragmentTheme = 2132017454;

    public static final int DialogXFloatingWindow = 2132017453;

    private DialogXStyleRes() {
    }
}

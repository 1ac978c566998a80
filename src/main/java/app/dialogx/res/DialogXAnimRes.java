/*
 * Holds the animation resource ids for dialog enter and exit transitions as compile-time int
 * constants. Any class that reads one gets the value copied in when it is compiled, so it must be
 * recompiled if a value here changes.
 */
package app.dialogx.res;

public final class DialogXAnimRes {
    public static final int anim_dialogx_bottom_enter = 2130771981;

    public static final int anim_dialogx_bottom_exit = 2130771982;

    public static final int anim_dialogx_alpha_enter = 2130771980;

    public static final int anim_dialogx_top_enter = 2130771992;

    public static final int anim_dialogx_top_exit = 2130771993;

    public static final int anim_dialogx_left_enter = 2130771986;

    public static final int anim_dialogx_left_exit = 2130771987;

    public static final int anim_dialogx_right_enter = 2130771990;

    public static final int anim_dialogx_right_exit = 2130771991;

    public static final int anim_dialogx_notification_enter = 2130771988;

    public static final int anim_dialogx_notification_exit = 2130771989;

    public static final int anim_dialogx_default_alpha_enter = 2130771983;

    public static final int anim_dialogx_default_enter = 2130771984;

    public static final int anim_dialogx_default_exit = 2130771985;

    /**
     * The private constructor keeps this constant holder from being instantiated.
     */
    private DialogXAnimRes() {
    }
}

/*
 * Holds drawable resource ids for dialog backgrounds, buttons, dividers, pop-up backgrounds and
 * the wait background as compile-time int constants. Many come in pairs whose names differ only by
 * a light or night part. Because users inline the values, a changed id needs those users
 * recompiled.
 */
package app.dialogx.res;

public final class DialogXDrawableRes {
    /**
     * The forword pair, the low_api press pair and the two button_dialogx_material entries each
     * have a light and a night variant. The class holds both ids and leaves the choice between
     * them to whoever reads them.
     */
    public static final int rect_dialogx_material_button_light_forword = 2131231639;

    public static final int rect_dialogx_material_button_night_forword = 2131231640;

    public static final int rect_dialogx_low_api_material_button_press = 2131231633;

    public static final int rect_dialogx_low_api_material_button_press_night = 2131231634;

    public static final int rect_dialogx_defalut_edittxt_cursor = 2131231632;

    public static final int rect_dialogx_material_bkg_light = 2131231635;

    public static final int rect_dialogx_material_bkg_night = 2131231636;

    public static final int rect_dialogx_material_bottom_bkg_light = 2131231637;

    public static final int rect_dialogx_material_bottom_bkg_night = 2131231638;

    public static final int rect_dialogx_material_menu_split_divider = 2131231643;

    public static final int rect_dialogx_material_dialogtap = 2131231641;

    public static final int rect_dialogx_material_dialogtap_night = 2131231642;

    public static final int rect_dialogx_material_menu_split_divider_night = 2131231644;

    public static final int rect_dialogx_material_popnotification_bkg = 2131231645;

    public static final int rect_dialogx_material_poptip_bkg = 2131231647;

    public static final int rect_dialogx_material_popnotification_bkg_night = 2131231646;

    public static final int rect_dialogx_material_poptip_bkg_night = 2131231648;

    public static final int button_dialogx_material_light = 2131231010;

    /**
     * rect_dialogx_material_wait_bkg has no night counterpart in this class.
     */
    public static final int rect_dialogx_material_wait_bkg = 2131231649;

    public static final int button_dialogx_material_night = 2131231011;

    private DialogXDrawableRes() {
    }
}

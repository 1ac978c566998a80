/*
 * Holds image resource ids for the dialog error, warning and success icons, the bottom-menu
 * selection markers in single and multi-select forms, and a down image, as compile-time int
 * constants.
 */
package app.dialogx.res;

public final class DialogXIconRes {
    public static final int img_dialogx_bottom_menu_material_item_selection = 2131755206;

    public static final int ico_dialogx_error = 2131755100;

    public static final int ico_dialogx_warning = 2131755102;

    public static final int img_dialogx_bottom_menu_material_item_non_select = 2131755205;

    public static final int img_dialogx_bottom_menu_material_item_non_multi_select = 2131755204;

    public static final int img_dialogx_bottom_menu_material_item_multi_selection = 2131755203;

    public static final int ico_dialogx_success = 2131755101;

    public static final int img_drawable_down = 2131755207;

    /**
     * Not instantiable; constants only.
     */
    private DialogXIconRes() {
    }
}

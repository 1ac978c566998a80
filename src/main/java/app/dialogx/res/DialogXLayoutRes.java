/*
 * Holds layout resource ids as compile-time int constants. Six dialog layouts, for material,
 * bottom, poptip, popmenu, popnotification and fullscreen, each come with a _dark variant. The
 * wait, custom and empty layouts, and two item layouts, have no _dark variant.
 */
package app.dialogx.res;

public final class DialogXLayoutRes {
    public static final int layout_dialogx_material = 2131558777;

    public static final int layout_dialogx_poptip_material_dark = 2131558784;

    public static final int layout_dialogx_fullscreen = 2131558775;

    public static final int layout_dialogx_bottom_material_dark = 2131558772;

    public static final int layout_dialogx_popmenu_material_dark = 2131558780;

    public static final int layout_dialogx_wait = 2131558785;

    public static final int layout_dialogx_popnotification_material_dark = 2131558782;

    public static final int layout_dialogx_material_dark = 2131558778;

    public static final int layout_dialogx_bottom_material = 2131558771;

    public static final int layout_dialogx_custom = 2131558773;

    public static final int layout_dialogx_fullscreen_dark = 2131558776;

    public static final int layout_dialogx_popnotification_material = 2131558781;

    public static final int layout_dialogx_poptip_material = 2131558783;

    public static final int layout_dialogx_empty = 2131558774;

    public static final int layout_dialogx_popmenu_material = 2131558779;

    /**
     * Unlike the six dialog layouts above, the two item_ entries have no _dark counterpart.
     */
    public static final int item_dialogx_material_bottom_menu_normal_text = 2131558746;

    public static final int item_dialogx_material_context_menu_normal_text = 2131558747;

    /**
     * Not instantiable.
     */
    private DialogXLayoutRes() {
    }
}

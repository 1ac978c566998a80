/*
 * Holds the view id constants that dialog layouts are searched by. They cover the box_ containers,
 * three selection buttons, text and image views for pop-ups and menus, and a list and a scroll
 * view. They are compile-time constants, so code using them embeds the values when it is compiled.
 */
package app.dialogx.res;

public final class DialogXIdRes {
    public static final int scrollView = 2131363585;

    public static final int img_zoom_activity = 2131362764;

    public static final int box_body = 2131362059;

    public static final int box_root = 2131362067;

    public static final int box_button = 2131362060;

    public static final int box_item = 2131362064;

    public static final int box_content = 2131362061;

    public static final int box_customView = 2131362063;

    public static final int bkg = 2131362036;

    public static final int box_bkg = 2131362058;

    public static final int box_progress = 2131362066;

    public static final int box_list = 2131362065;

    public static final int box_custom = 2131362062;

    /**
     * The negative, positive and other buttons each have their own id. space_other_button is
     * separate from btn_selectOther, so the spacer and the button are found independently.
     */
    public static final int btn_selectNegative = 2131362135;

    public static final int space_other_button = 2131363695;

    public static final int btn_selectPositive = 2131362137;

    public static final int btn_selectOther = 2131362136;

    public static final int txt_info = 2131364021;

    public static final int space_dialogx_right_padding = 2131363693;

    public static final int txt_dialog_tip = 2131364014;

    public static final int txt_input = 2131364022;

    public static final int txt_dialog_title = 2131364015;

    public static final int listMenu = 2131362990;

    public static final int txt_dialogx_pop_message = 2131364018;

    public static final int txt_dialogx_pop_title = 2131364020;

    public static final int img_dialogx_pop_icon = 2131362759;

    public static final int img_tab = 2131362762;

    public static final int txt_dialogx_pop_text = 2131364019;

    public static final int txt_dialogx_button = 2131364016;

    public static final int img_dialogx_menu_selection = 2131362758;

    public static final int img_dialogx_menu_icon = 2131362757;

    public static final int txt_dialogx_menu_text = 2131364017;

    /**
     * Private constructor; the class only holds constants.
     */
    private DialogXIdRes() {
    }
}

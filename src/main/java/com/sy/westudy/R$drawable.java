/*
 * Holds 989 named int constants in a class that cannot be instantiated or subclassed, and nothing
 * else: it has no methods and no mutable state, and no field depends on another. The names run in
 * ascending character order, and the values climb by exactly one from 0x7f080030 to 0x7f08040c,
 * with no gaps or repeats. So a field's position and its value determine each other. Each field is
 * a compile-time constant, so classes compiled against it copy the literal into their own code
 * rather than reading this class at run time.
 */
package com.sy.westudy;

/**
 * No field reads another or is computed, so the declaration order does not affect initialization.
 * It does fix the numbering, though: keeping one step per field in name order means inserting a
 * name shifts the value of every field after it. Any class compiled against the old numbers keeps
 * using them until it is recompiled, because the values are inlined constant expressions, not
 * run-time reads.
 */
public final class R$drawable {
  /**
   * First and lowest value. A field's zero-based position is its value minus 0x7f080030, which is
   * 0 here. For the last field, 0x7f08040c - 0x7f080030 = 0x3dc = 988, which matches the 989
   * declarations and confirms there are no gaps. In decimal this value is 2131230768, the form it
   * takes when an int is printed without hex formatting.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080030;

  public static final int abc_action_bar_item_background_material = 0x7f080031;

  public static final int abc_btn_borderless_material = 0x7f080032;

  public static final int abc_btn_check_material = 0x7f080033;

  public static final int abc_btn_check_material_anim = 0x7f080034;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080035;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080036;

  public static final int abc_btn_colored_material = 0x7f080037;

  public static final int abc_btn_default_mtrl_shape = 0x7f080038;

  public static final int abc_btn_radio_material = 0x7f080039;

  public static final int abc_btn_radio_material_anim = 0x7f08003a;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08003b;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08003c;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08003d;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08003e;

  public static final int abc_cab_background_internal_bg = 0x7f08003f;

  public static final int abc_cab_background_top_material = 0x7f080040;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080041;

  /**
   * Position check inside the abc_ run: this is the 19th declaration, so its offset is 18 = 0x12,
   * and 0x7f080030 + 0x12 = 0x7f080042. The same arithmetic works anywhere in the class, so a
   * value seen in a log can be turned back into a position and then a name without searching.
   */
  public static final int abc_control_background_material = 0x7f080042;

  public static final int abc_dialog_material_background = 0x7f080043;

  public static final int abc_edit_text_material = 0x7f080044;

  public static final int abc_ic_ab_back_material = 0x7f080045;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080046;

  public static final int abc_ic_clear_material = 0x7f080047;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080048;

  public static final int abc_ic_go_search_api_material = 0x7f080049;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08004a;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08004b;

  public static final int abc_ic_menu_overflow_material = 0x7f08004c;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08004d;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08004e;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08004f;

  public static final int abc_ic_search_api_material = 0x7f080050;

  public static final int abc_ic_voice_search_api_material = 0x7f080051;

  public static final int abc_item_background_holo_dark = 0x7f080052;

  public static final int abc_item_background_holo_light = 0x7f080053;

  public static final int abc_list_divider_material = 0x7f080054;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080055;

  public static final int abc_list_focused_holo = 0x7f080056;

  public static final int abc_list_longpressed_holo = 0x7f080057;

  public static final int abc_list_pressed_holo_dark = 0x7f080058;

  public static final int abc_list_pressed_holo_light = 0x7f080059;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f08005a;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f08005b;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f08005c;

  public static final int abc_list_selector_disabled_holo_light = 0x7f08005d;

  public static final int abc_list_selector_holo_dark = 0x7f08005e;

  public static final int abc_list_selector_holo_light = 0x7f08005f;

  /**
   * Because every value here is distinct, any mix of these names can appear together as case
   * labels in one switch. If two fields ever shared a value and both were used as labels, that
   * switch would stop compiling. Keep the values pairwise different when editing.
   */
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080060;

  public static final int abc_popup_background_mtrl_mult = 0x7f080061;

  public static final int abc_ratingbar_indicator_material = 0x7f080062;

  public static final int abc_ratingbar_material = 0x7f080063;

  public static final int abc_ratingbar_small_material = 0x7f080064;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080065;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080066;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080067;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080068;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080069;

  public static final int abc_seekbar_thumb_material = 0x7f08006a;

  public static final int abc_seekbar_tick_mark_material = 0x7f08006b;

  public static final int abc_seekbar_track_material = 0x7f08006c;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f08006d;

  public static final int abc_spinner_textfield_background_material = 0x7f08006e;

  public static final int abc_star_black_48dp = 0x7f08006f;

  public static final int abc_star_half_black_48dp = 0x7f080070;

  public static final int abc_switch_thumb_material = 0x7f080071;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080072;

  public static final int abc_tab_indicator_material = 0x7f080073;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080074;

  public static final int abc_text_cursor_material = 0x7f080075;

  public static final int abc_text_select_handle_left_mtrl = 0x7f080076;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f080077;

  public static final int abc_text_select_handle_right_mtrl = 0x7f080078;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080079;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f08007a;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08007b;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08007c;

  public static final int abc_textfield_search_material = 0x7f08007d;

  /**
   * Last of the 79 names that share the abc_ prefix. The run spans 0x7f080030 to 0x7f08007e, and
   * 0x7e - 0x30 = 0x4e = 78, so the prefix block is contiguous. In decimal this value is
   * 2131230846.
   */
  public static final int abc_vector_test = 0x7f08007e;

  /**
   * Sorts right after the abc_ block because "ag" follows "ab" at the second character. Its value,
   * 0x7f08007f, is one above abc_vector_test, so block boundaries add no jump in numbering.
   */
  public static final int agreement_info_card_bg = 0x7f08007f;

  public static final int all_group_item_bg = 0x7f080080;

  public static final int apply_friend_agree_bg = 0x7f080081;

  public static final int apply_friend_ignore_bg = 0x7f080082;

  public static final int apply_friend_ignore_bg_green = 0x7f080083;

  public static final int apply_friend_result_bg = 0x7f080084;

  public static final int apply_friend_state_done = 0x7f080085;

  public static final int apply_friend_state_normal = 0x7f080086;

  public static final int apply_mic_agree = 0x7f080087;

  public static final int apply_mic_agree_bg_shape = 0x7f080088;

  public static final int apply_mic_badge_bg = 0x7f080089;

  public static final int apply_mic_cancle_bg = 0x7f08008a;

  public static final int apply_mic_cancle_themed_bg = 0x7f08008b;

  public static final int apply_mic_ignore = 0x7f08008c;

  public static final int apply_mic_num_bg = 0x7f08008d;

  public static final int apply_mic_ok_bg = 0x7f08008e;

  public static final int apply_mic_ok_bg_themed = 0x7f08008f;

  public static final int apply_mic_optional_bg = 0x7f080090;

  public static final int apply_mic_recommend_bg = 0x7f080091;

  public static final int apply_mic_time_bg_shape = 0x7f080092;

  public static final int audience_num_bg_shape = 0x7f080093;

  /**
   * Position 100, so the value is 0x7f080030 + 100 = 0x7f080030 + 0x64 = 0x7f080094, which is
   * 2131230868 in decimal. This pair is a quick sanity point when checking that no field was
   * dropped from the earlier part of the list.
   */
  public static final int avd_hide_password = 0x7f080094;

  public static final int avd_show_password = 0x7f080095;

  /**
   * Comes before the bg_ names even though it is longer, because ordering is by character: "ba" is
   * below "bg" since 'a' precedes 'g'. Length plays no part unless one name is a prefix of the
   * other.
   */
  public static final int background_live_indicator_green = 0x7f080096;

  public static final int background_live_indicator_green_err = 0x7f080097;

  public static final int background_room_status_text = 0x7f080098;

  /**
   * Starts the bg_ run of 107 names, which ends at bg_white_40 = 0x7f080103. 0x103 - 0x99 = 0x6a =
   * 106, so the run is contiguous. Its offset is 105, giving 2131230873 in decimal. Names that
   * begin with a digit after the prefix sort first, because digits rank below letters.
   */
  public static final int bg_00bcd4_5 = 0x7f080099;

  public static final int bg_0f0f10_50 = 0x7f08009a;

  public static final int bg_1a1a1a_4 = 0x7f08009b;

  public static final int bg_1a1a1a_8 = 0x7f08009c;

  public static final int bg_2d2e32_20 = 0x7f08009d;

  public static final int bg_333333_40 = 0x7f08009e;

  public static final int bg_3bd256_40 = 0x7f08009f;

  public static final int bg_44494b_4 = 0x7f0800a0;

  public static final int bg_7ed321_10 = 0x7f0800a1;

  /**
   * Comes right after bg_7ed321_10 because, after "bg_", the letter 'a' ranks above every digit,
   * so all the digit-led names precede it. A new name such as bg_9xxxxx would go before this line
   * and shift this value from 0x7f0800a2 upward.
   */
  public static final int bg_app_notice_badge = 0x7f0800a2;

  public static final int bg_app_notice_button = 0x7f0800a3;

  public static final int bg_app_notice_card = 0x7f0800a4;

  public static final int bg_app_notice_close = 0x7f0800a5;

  public static final int bg_avatar_audit_tag = 0x7f0800a6;

  public static final int bg_beginner_help_tip = 0x7f0800a7;

  public static final int bg_black_8 = 0x7f0800a8;

  public static final int bg_bottom_sheet_rounded = 0x7f0800a9;

  /**
   * Follows bg_bottom_sheet_rounded because "bt" sorts after "bo" at the fourth character. When
   * adding a bg_ entry, compare character by character from the start, not by the word after the
   * prefix.
   */
  public static final int bg_btn_follow_remove = 0x7f0800aa;

  public static final int bg_coupon_action_button = 0x7f0800ab;

  public static final int bg_coupon_amount_block = 0x7f0800ac;

  public static final int bg_coupon_badge = 0x7f0800ad;

  public static final int bg_coupon_list_card = 0x7f0800ae;

  public static final int bg_coupon_notice_card = 0x7f0800af;

  public static final int bg_e6e6e6_20 = 0x7f0800b0;

  public static final int bg_e6e6e6_5 = 0x7f0800b1;

  public static final int bg_edit_gray = 0x7f0800b2;

  public static final int bg_f5f5f5_10 = 0x7f0800b3;

  public static final int bg_f7dbac_20 = 0x7f0800b4;

  public static final int bg_f7dbac_5 = 0x7f0800b5;

  public static final int bg_feedback_card = 0x7f0800b6;

  public static final int bg_feedback_img = 0x7f0800b7;

  public static final int bg_feedback_input = 0x7f0800b8;

  public static final int bg_feedback_remark = 0x7f0800b9;

  public static final int bg_feedback_status_adopted = 0x7f0800ba;

  public static final int bg_feedback_status_pending = 0x7f0800bb;

  public static final int bg_feedback_status_rejected = 0x7f0800bc;

  public static final int bg_feedback_type_normal = 0x7f0800bd;

  public static final int bg_feedback_type_selected = 0x7f0800be;

  public static final int bg_green_20 = 0x7f0800bf;

  public static final int bg_green_5 = 0x7f0800c0;

  public static final int bg_like_comment = 0x7f0800c1;

  public static final int bg_line_around_radius = 0x7f0800c2;

  public static final int bg_line_bottom = 0x7f0800c3;

  /**
   * The values sit in a fixed band. Every field satisfies value >>> 16 == 0x7f08, and value &
   * 0xffff lies between 0x0030 and 0x040c. Here that gives 0x00c4. Code that splits a value this
   * way can check that the low half stays in that band to confirm it names one of these constants.
   */
  public static final int bg_list_item = 0x7f0800c4;

  public static final int bg_live_button_background = 0x7f0800c5;

  public static final int bg_live_gray_ring = 0x7f0800c6;

  public static final int bg_live_mic_panel = 0x7f0800c7;

  public static final int bg_live_send_chat_message = 0x7f0800c8;

  public static final int bg_live_shang_mai_shape = 0x7f0800c9;

  public static final int bg_live_shang_mai_state_shape = 0x7f0800ca;

  public static final int bg_live_toolbar_translucent = 0x7f0800cb;

  public static final int bg_minors_banner = 0x7f0800cc;

  public static final int bg_my_banner = 0x7f0800cd;

  public static final int bg_my_banner_top = 0x7f0800ce;

  public static final int bg_new_line_bottom = 0x7f0800cf;

  public static final int bg_new_round_corners = 0x7f0800d0;

  public static final int bg_open_image_loading = 0x7f0800d1;

  public static final int bg_person_info_progress_bar = 0x7f0800d2;

  public static final int bg_phone_unbound_banner = 0x7f0800d3;

  public static final int bg_rank_cta = 0x7f0800d4;

  public static final int bg_rank_me_bar = 0x7f0800d5;

  public static final int bg_rank_podium = 0x7f0800d6;

  public static final int bg_rank_sheet = 0x7f0800d7;

  public static final int bg_rank_sheet_btn = 0x7f0800d8;

  public static final int bg_realname_trust_locked = 0x7f0800d9;

  public static final int bg_realname_trust_unlocked = 0x7f0800da;

  public static final int bg_realname_view_card = 0x7f0800db;

  public static final int bg_realname_view_dot = 0x7f0800dc;

  public static final int bg_realname_view_error = 0x7f0800dd;

  public static final int bg_realname_view_input_box_sel = 0x7f0800de;

  public static final int bg_realname_view_notice = 0x7f0800df;

  public static final int bg_realname_view_pending = 0x7f0800e0;

  public static final int bg_realname_view_tag = 0x7f0800e1;

  public static final int bg_realname_view_warn_strip = 0x7f0800e2;

  public static final int bg_realname_view_warning = 0x7f0800e3;

  public static final int bg_recommend_badge = 0x7f0800e4;

  public static final int bg_red_dot = 0x7f0800e5;

  public static final int bg_round_14dp = 0x7f0800e6;

  public static final int bg_segment_tab_bar = 0x7f0800e7;

  public static final int bg_segment_tips = 0x7f0800e8;

  public static final int bg_share_button_background = 0x7f0800e9;

  public static final int bg_share_c_circle = 0x7f0800ea;

  public static final int bg_share_c_friend = 0x7f0800eb;

  public static final int bg_share_c_group = 0x7f0800ec;

  public static final int bg_share_c_moments = 0x7f0800ed;

  public static final int bg_share_c_other = 0x7f0800ee;

  public static final int bg_share_c_save = 0x7f0800ef;

  public static final int bg_share_c_wechat = 0x7f0800f0;

  public static final int bg_share_close = 0x7f0800f1;

  public static final int bg_signin_pill = 0x7f0800f2;

  public static final int bg_study_report_bar_fill = 0x7f0800f3;

  public static final int bg_study_report_bar_track = 0x7f0800f4;

  public static final int bg_study_report_cheer = 0x7f0800f5;

  public static final int bg_study_report_ring = 0x7f0800f6;

  public static final int bg_study_report_ring_small = 0x7f0800f7;

  public static final int bg_study_room_report = 0x7f0800f8;

  public static final int bg_tab_item_empty = 0x7f0800f9;

  public static final int bg_vip_avatar_background = 0x7f0800fa;

  public static final int bg_vlog_badge = 0x7f0800fb;

  public static final int bg_vlog_badge_cloud = 0x7f0800fc;

  public static final int bg_vlog_badge_local = 0x7f0800fd;

  public static final int bg_vlog_banner_landscape = 0x7f0800fe;

  public static final int bg_vlog_progress = 0x7f0800ff;

  public static final int bg_vlog_rec_black = 0x7f080100;

  public static final int bg_white_10 = 0x7f080101;

  public static final int bg_white_20 = 0x7f080102;

  /**
   * Last bg_ entry, 0x7f080103, at position 211. The black_ names follow without a gap because
   * "bl" sorts after "bg".
   */
  public static final int bg_white_40 = 0x7f080103;

  public static final int black_active_btn_bg = 0x7f080104;

  public static final int black_inactive_btn_bg = 0x7f080105;

  /**
   * Sorts before bottom_gradient2 on the next line because it is a strict prefix of it. When one
   * name is a prefix of another, the shorter name comes first, which places these at 0x7f080106
   * and 0x7f080107.
   */
  public static final int bottom_gradient = 0x7f080106;

  public static final int bottom_gradient2 = 0x7f080107;

  public static final int bottom_tab_badge_more = 0x7f080108;

  public static final int bottom_tab_badge_single = 0x7f080109;

  /**
   * Starts 23 btn_ names, from 0x7f08010a to 0x7f080120, and 0x120 - 0x10a = 0x16 = 22. The
   * button_ names come after them because "bt" is below "bu", so the two blocks never interleave.
   */
  public static final int btn_back_selector = 0x7f08010a;

  public static final int btn_checkbox_checked_mtrl = 0x7f08010b;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08010c;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f08010d;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08010e;

  public static final int btn_create_room = 0x7f08010f;

  public static final int btn_delete_shape = 0x7f080110;

  public static final int btn_foreground_selector = 0x7f080111;

  public static final int btn_green_shape = 0x7f080112;

  public static final int btn_invite_shape = 0x7f080113;

  public static final int btn_login_shape = 0x7f080114;

  public static final int btn_login_shape_disabled = 0x7f080115;

  public static final int btn_login_shape_new = 0x7f080116;

  public static final int btn_low_shape = 0x7f080117;

  public static final int btn_main_tab = 0x7f080118;

  public static final int btn_private_video_bg = 0x7f080119;

  public static final int btn_private_video_bg_2 = 0x7f08011a;

  public static final int btn_radio_off_mtrl = 0x7f08011b;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08011c;

  public static final int btn_radio_on_mtrl = 0x7f08011d;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08011e;

  public static final int btn_room_entry_shape = 0x7f08011f;

  public static final int btn_save_plan = 0x7f080120;

  /**
   * First of 14 button_ names, from 0x7f080121 through 0x7f08012e; 0x12e - 0x121 = 13. This block
   * starts exactly one above btn_save_plan, the last btn_ value.
   */
  public static final int button_bg_realname_user_agreement = 0x7f080121;

  public static final int button_dialogx_material_light = 0x7f080122;

  public static final int button_dialogx_material_night = 0x7f080123;

  public static final int button_disable_bg = 0x7f080124;

  public static final int button_disable_bg_shape = 0x7f080125;

  public static final int button_disable_bg_shape2 = 0x7f080126;

  public static final int button_golden_background = 0x7f080127;

  public static final int button_golden_vip_background = 0x7f080128;

  public static final int button_gradient_background = 0x7f080129;

  public static final int button_gradient_background2 = 0x7f08012a;

  public static final int button_gradient_green = 0x7f08012b;

  public static final int button_gradient_green_bg = 0x7f08012c;

  public static final int button_gray_round = 0x7f08012d;

  public static final int button_gray_round_bg = 0x7f08012e;

  /**
   * Starts the c names at 0x7f08012f. Any name added between here and the b names would take
   * 0x7f08012f and push this and every later value up by one.
   */
  public static final int capsule_background = 0x7f08012f;

  public static final int card_new_30dp_top_corners = 0x7f080130;

  public static final int chart_guide_living_bg = 0x7f080131;

  public static final int chart_guide_timing_bg = 0x7f080132;

  public static final int chat_input_bg = 0x7f080133;

  public static final int chat_risk_tip_icon = 0x7f080134;

  public static final int chat_time_bg = 0x7f080135;

  public static final int cheer_icon_bg = 0x7f080136;

  public static final int choose_friend_check_box_bg = 0x7f080137;

  public static final int choose_target_select_bg = 0x7f080138;

  public static final int circular_gradient = 0x7f080139;

  public static final int close_room_pop_shape = 0x7f08013a;

  public static final int create_room_bg = 0x7f08013b;

  public static final int create_room_bg_new = 0x7f08013c;

  public static final int create_room_btn_shape = 0x7f08013d;

  public static final int create_type_icon_bg = 0x7f08013e;

  public static final int cv_bg_material = 0x7f08013f;

  public static final int daka_group_base_flag_bg = 0x7f080140;

  public static final int daka_group_detail_flag = 0x7f080141;

  public static final int daka_group_goal_info_bg = 0x7f080142;

  public static final int daka_group_progress_bg = 0x7f080143;

  public static final int design_fab_background = 0x7f080144;

  public static final int design_ic_visibility = 0x7f080145;

  public static final int design_ic_visibility_off = 0x7f080146;

  public static final int design_password_eye = 0x7f080147;

  public static final int design_snackbar_background = 0x7f080148;

  public static final int detail_floating_background = 0x7f080149;

  /**
   * Begins the dialog_ names, which run to dialog_v330_ok_bg = 0x7f08015b. They all come before
   * dialogx_ because '_' (0x5f) ranks below 'x' (0x78) in character order.
   */
  public static final int dialog_apply_live_top_bg = 0x7f08014a;

  public static final int dialog_backend_mainten_bg = 0x7f08014b;

  public static final int dialog_bottom_bg_shape = 0x7f08014c;

  public static final int dialog_bottom_bg_shape_themed = 0x7f08014d;

  public static final int dialog_common = 0x7f08014e;

  public static final int dialog_common_themed = 0x7f08014f;

  public static final int dialog_confirm_danger = 0x7f080150;

  public static final int dialog_diay_reply_bg = 0x7f080151;

  public static final int dialog_gradient_background = 0x7f080152;

  public static final int dialog_live_learn_input_bg = 0x7f080153;

  public static final int dialog_live_time_up_top_bg = 0x7f080154;

  public static final int dialog_option_bg = 0x7f080155;

  public static final int dialog_option_bg_sel = 0x7f080156;

  public static final int dialog_option_indicator = 0x7f080157;

  public static final int dialog_option_indicator_sel = 0x7f080158;

  public static final int dialog_rule_btn_shape = 0x7f080159;

  public static final int dialog_v330_cancel_bg = 0x7f08015a;

  public static final int dialog_v330_ok_bg = 0x7f08015b;

  /**
   * Placed after dialog_v330_ok_bg and before diary_ because "dialogx" exceeds "dialog_" at the
   * seventh character but is below "diar" at the fourth. Its value, 0x7f08015c, is one above the
   * last dialog_ entry.
   */
  public static final int dialogx_material_bkg_light = 0x7f08015c;

  public static final int diary_comment_bg = 0x7f08015d;

  public static final int diary_comment_btn_disable_bg = 0x7f08015e;

  public static final int diary_func_more = 0x7f08015f;

  public static final int diary_func_pop_bg = 0x7f080160;

  public static final int diary_item_report_bg = 0x7f080161;

  public static final int diary_topic_attention_bg = 0x7f080162;

  public static final int diary_topic_input_bg = 0x7f080163;

  public static final int diary_topic_item_choose = 0x7f080164;

  public static final int diary_topic_item_choose_greener = 0x7f080165;

  public static final int diary_topic_item_normal = 0x7f080166;

  public static final int discuss_change_bg = 0x7f080167;

  public static final int discuss_group_guest_flag = 0x7f080168;

  public static final int discuss_has_join_btn_bg = 0x7f080169;

  /**
   * Starts 81 exo_ names that end at exo_styled_controls_vr = 0x7f0801ba. 0x1ba - 0x16a = 0x50 =
   * 80, so the block is contiguous. The position here is 314 = 0x13a, and 0x30 + 0x13a = 0x16a
   * matches the literal.
   */
  public static final int exo_edit_mode_logo = 0x7f08016a;

  public static final int exo_ic_audiotrack = 0x7f08016b;

  public static final int exo_ic_check = 0x7f08016c;

  public static final int exo_ic_chevron_left = 0x7f08016d;

  public static final int exo_ic_chevron_right = 0x7f08016e;

  public static final int exo_ic_default_album_image = 0x7f08016f;

  public static final int exo_ic_forward = 0x7f080170;

  public static final int exo_ic_fullscreen_enter = 0x7f080171;

  public static final int exo_ic_fullscreen_exit = 0x7f080172;

  public static final int exo_ic_pause_circle_filled = 0x7f080173;

  public static final int exo_ic_play_circle_filled = 0x7f080174;

  public static final int exo_ic_rewind = 0x7f080175;

  public static final int exo_ic_settings = 0x7f080176;

  public static final int exo_ic_skip_next = 0x7f080177;

  public static final int exo_ic_skip_previous = 0x7f080178;

  public static final int exo_ic_speed = 0x7f080179;

  public static final int exo_ic_subtitle_off = 0x7f08017a;

  public static final int exo_ic_subtitle_on = 0x7f08017b;

  /**
   * The exo_icon_ names follow every exo_ic_ name: after "exo_ic", '_' ranks below 'o'. So
   * exo_ic_subtitle_on at 0x7f08017b is immediately followed by this value, 0x7f08017c.
   */
  public static final int exo_icon_circular_play = 0x7f08017c;

  public static final int exo_icon_fastforward = 0x7f08017d;

  public static final int exo_icon_fullscreen_enter = 0x7f08017e;

  public static final int exo_icon_fullscreen_exit = 0x7f08017f;

  public static final int exo_icon_next = 0x7f080180;

  public static final int exo_icon_pause = 0x7f080181;

  public static final int exo_icon_play = 0x7f080182;

  public static final int exo_icon_previous = 0x7f080183;

  public static final int exo_icon_repeat_all = 0x7f080184;

  public static final int exo_icon_repeat_off = 0x7f080185;

  public static final int exo_icon_repeat_one = 0x7f080186;

  public static final int exo_icon_rewind = 0x7f080187;

  public static final int exo_icon_shuffle_off = 0x7f080188;

  public static final int exo_icon_shuffle_on = 0x7f080189;

  public static final int exo_icon_stop = 0x7f08018a;

  public static final int exo_icon_vr = 0x7f08018b;

  /**
   * Each of these can be used wherever Java requires a constant expression, such as annotation
   * element values and case labels, because the field is static, final, of type int and set from a
   * literal. Turning any of them into a computed value would break such uses at compile time.
   */
  public static final int exo_legacy_controls_fastforward = 0x7f08018c;

  public static final int exo_legacy_controls_fullscreen_enter = 0x7f08018d;

  public static final int exo_legacy_controls_fullscreen_exit = 0x7f08018e;

  public static final int exo_legacy_controls_next = 0x7f08018f;

  public static final int exo_legacy_controls_pause = 0x7f080190;

  public static final int exo_legacy_controls_play = 0x7f080191;

  public static final int exo_legacy_controls_previous = 0x7f080192;

  public static final int exo_legacy_controls_repeat_all = 0x7f080193;

  public static final int exo_legacy_controls_repeat_off = 0x7f080194;

  public static final int exo_legacy_controls_repeat_one = 0x7f080195;

  public static final int exo_legacy_controls_rewind = 0x7f080196;

  public static final int exo_legacy_controls_shuffle_off = 0x7f080197;

  public static final int exo_legacy_controls_shuffle_on = 0x7f080198;

  public static final int exo_legacy_controls_vr = 0x7f080199;

  public static final int exo_notification_fastforward = 0x7f08019a;

  public static final int exo_notification_next = 0x7f08019b;

  public static final int exo_notification_pause = 0x7f08019c;

  public static final int exo_notification_play = 0x7f08019d;

  public static final int exo_notification_previous = 0x7f08019e;

  public static final int exo_notification_rewind = 0x7f08019f;

  public static final int exo_notification_small_icon = 0x7f0801a0;

  public static final int exo_notification_stop = 0x7f0801a1;

  public static final int exo_rounded_rectangle = 0x7f0801a2;

  public static final int exo_styled_controls_audiotrack = 0x7f0801a3;

  public static final int exo_styled_controls_check = 0x7f0801a4;

  public static final int exo_styled_controls_fastforward = 0x7f0801a5;

  public static final int exo_styled_controls_fullscreen_enter = 0x7f0801a6;

  public static final int exo_styled_controls_fullscreen_exit = 0x7f0801a7;

  public static final int exo_styled_controls_next = 0x7f0801a8;

  public static final int exo_styled_controls_overflow_hide = 0x7f0801a9;

  public static final int exo_styled_controls_overflow_show = 0x7f0801aa;

  public static final int exo_styled_controls_pause = 0x7f0801ab;

  public static final int exo_styled_controls_play = 0x7f0801ac;

  public static final int exo_styled_controls_previous = 0x7f0801ad;

  public static final int exo_styled_controls_repeat_all = 0x7f0801ae;

  public static final int exo_styled_controls_repeat_off = 0x7f0801af;

  public static final int exo_styled_controls_repeat_one = 0x7f0801b0;

  public static final int exo_styled_controls_rewind = 0x7f0801b1;

  public static final int exo_styled_controls_settings = 0x7f0801b2;

  public static final int exo_styled_controls_shuffle_off = 0x7f0801b3;

  public static final int exo_styled_controls_shuffle_on = 0x7f0801b4;

  public static final int exo_styled_controls_simple_fastforward = 0x7f0801b5;

  public static final int exo_styled_controls_simple_rewind = 0x7f0801b6;

  public static final int exo_styled_controls_speed = 0x7f0801b7;

  public static final int exo_styled_controls_subtitle_off = 0x7f0801b8;

  public static final int exo_styled_controls_subtitle_on = 0x7f0801b9;

  public static final int exo_styled_controls_vr = 0x7f0801ba;

  /**
   * First name after the exo_ block, at 0x7f0801bb, one above exo_styled_controls_vr. "fa" sorts
   * after every "ex" name, so the f names begin here.
   */
  public static final int fab_background = 0x7f0801bb;

  public static final int float_window_bg_shape = 0x7f0801bc;

  public static final int float_window_bg_stoken = 0x7f0801bd;

  public static final int folder_bg = 0x7f0801be;

  public static final int follow_btn_bg = 0x7f0801bf;

  public static final int friend_btn_bg = 0x7f0801c0;

  public static final int friend_live_tag_bg = 0x7f0801c1;

  public static final int friend_send_btn_bg = 0x7f0801c2;

  public static final int gradient_background = 0x7f0801c3;

  public static final int gradient_bottom_gray = 0x7f0801c4;

  public static final int gradient_card_background = 0x7f0801c5;

  /**
   * Starts 24 group_ names, from 0x7f0801c6 to 0x7f0801dd, and 0x1dd - 0x1c6 = 0x17 = 23. Within
   * the block, group_daka_mem_sort_1 to _3 occupy 0x7f0801ce to 0x7f0801d0 in digit order.
   */
  public static final int group_badge_daka_bg = 0x7f0801c6;

  public static final int group_badge_normal_bg = 0x7f0801c7;

  public static final int group_banner_mask = 0x7f0801c8;

  public static final int group_bg_mask = 0x7f0801c9;

  public static final int group_create_choose_bg = 0x7f0801ca;

  public static final int group_create_entry_bg = 0x7f0801cb;

  public static final int group_create_unchoose_bg = 0x7f0801cc;

  public static final int group_daka_flag = 0x7f0801cd;

  public static final int group_daka_mem_sort_1 = 0x7f0801ce;

  public static final int group_daka_mem_sort_2 = 0x7f0801cf;

  public static final int group_daka_mem_sort_3 = 0x7f0801d0;

  public static final int group_data_bg = 0x7f0801d1;

  public static final int group_discuss_flag = 0x7f0801d2;

  public static final int group_empty_icon_bg = 0x7f0801d3;

  public static final int group_entry_card_bg = 0x7f0801d4;

  public static final int group_hot_card_bg = 0x7f0801d5;

  public static final int group_hot_flag_bg = 0x7f0801d6;

  public static final int group_hot_join_bg = 0x7f0801d7;

  public static final int group_invite_banner4 = 0x7f0801d8;

  public static final int group_mem_count_bg = 0x7f0801d9;

  public static final int group_search_bg = 0x7f0801da;

  public static final int group_share_btn = 0x7f0801db;

  public static final int group_start_live_bg = 0x7f0801dc;

  public static final int group_type_badge_bg = 0x7f0801dd;

  public static final int home_item_des_bg = 0x7f0801de;

  public static final int home_item_mask = 0x7f0801df;

  public static final int home_item_target_bg = 0x7f0801e0;

  /**
   * Starts 59 ic_ names, from 0x7f0801e1 to 0x7f08021b, and 0x21b - 0x1e1 = 0x3a = 58. All ic_
   * names precede every icon_ name, because after "ic" the '_' ranks below 'o'.
   */
  public static final int ic_app_notice_close = 0x7f0801e1;

  public static final int ic_apply_mic_frame = 0x7f0801e2;

  public static final int ic_arrow_back_black_24 = 0x7f0801e3;

  public static final int ic_badge_recommend = 0x7f0801e4;

  public static final int ic_banner_megaphone = 0x7f0801e5;

  public static final int ic_cam_off = 0x7f0801e6;

  public static final int ic_cam_on = 0x7f0801e7;

  public static final int ic_chat_more = 0x7f0801e8;

  public static final int ic_checkbox_checked = 0x7f0801e9;

  public static final int ic_clear_black_24 = 0x7f0801ea;

  public static final int ic_clock_black_24dp = 0x7f0801eb;

  public static final int ic_create_edit = 0x7f0801ec;

  public static final int ic_create_eye_off = 0x7f0801ed;

  public static final int ic_create_eye_on = 0x7f0801ee;

  public static final int ic_create_type_friend = 0x7f0801ef;

  public static final int ic_create_type_lock = 0x7f0801f0;

  public static final int ic_create_type_public = 0x7f0801f1;

  public static final int ic_create_type_solo = 0x7f0801f2;

  public static final int ic_gif = 0x7f0801f3;

  public static final int ic_heart = 0x7f0801f4;

  public static final int ic_image_download = 0x7f0801f5;

  public static final int ic_keyboard_black_24dp = 0x7f0801f6;

  public static final int ic_launcher_background = 0x7f0801f7;

  public static final int ic_launcher_foreground = 0x7f0801f8;

  public static final int ic_m3_chip_check = 0x7f0801f9;

  /**
   * Names holding digits sort by character, not by number. For example, ic_privilege1_item to
   * ic_privilege7_item run 0x7f080207 to 0x7f08020d in order only because each uses a single
   * digit. A two-digit entry ending in 10 would sort between the 1 and 2 entries.
   */
  public static final int ic_m3_chip_checked_circle = 0x7f0801fa;

  public static final int ic_m3_chip_close = 0x7f0801fb;

  public static final int ic_mtrl_checked_circle = 0x7f0801fc;

  public static final int ic_mtrl_chip_checked_black = 0x7f0801fd;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0801fe;

  public static final int ic_mtrl_chip_close_circle = 0x7f0801ff;

  public static final int ic_my_coupon = 0x7f080200;

  public static final int ic_open_image_close = 0x7f080201;

  public static final int ic_open_image_download = 0x7f080202;

  public static final int ic_open_image_loading = 0x7f080203;

  public static final int ic_phone_bind_prompt = 0x7f080204;

  public static final int ic_phone_unbound = 0x7f080205;

  public static final int ic_photo_camera = 0x7f080206;

  public static final int ic_privilege1_item = 0x7f080207;

  public static final int ic_privilege2_item = 0x7f080208;

  public static final int ic_privilege3_item = 0x7f080209;

  public static final int ic_privilege4_item = 0x7f08020a;

  public static final int ic_privilege5_item = 0x7f08020b;

  public static final int ic_privilege6_item = 0x7f08020c;

  public static final int ic_privilege7_item = 0x7f08020d;

  public static final int ic_rank_crown = 0x7f08020e;

  public static final int ic_rank_empty = 0x7f08020f;

  public static final int ic_rank_trophy_entry = 0x7f080210;

  public static final int ic_search_black_24 = 0x7f080211;

  public static final int ic_signin_calendar = 0x7f080212;

  public static final int ic_star_filled = 0x7f080213;

  public static final int ic_vector_heart = 0x7f080214;

  public static final int ic_vector_star = 0x7f080215;

  public static final int ic_vlog_delete = 0x7f080216;

  public static final int ic_vlog_download = 0x7f080217;

  public static final int ic_vlog_help = 0x7f080218;

  public static final int ic_vlog_publish = 0x7f080219;

  public static final int ic_vlog_rename = 0x7f08021a;

  public static final int ic_vlog_upload_cloud = 0x7f08021b;

  /**
   * Starts the largest block: 123 icon_ names, from 0x7f08021c to 0x7f080296, and 0x296 - 0x21c =
   * 0x7a = 122. The position here is 492, giving 2131231260 in decimal.
   */
  public static final int icon_add_chat_twoout_line = 0x7f08021c;

  public static final int icon_add_circle_24 = 0x7f08021d;

  /**
   * Middle declaration: the position is 494 of 0 to 988, and 0x7f080030 + 494 = 0x7f08021e.
   * Because names and values are sorted in the same order, a binary search by name and a binary
   * search by value land on the same entry at each step.
   */
  public static final int icon_add_create_new_item = 0x7f08021e;

  public static final int icon_add_friend = 0x7f08021f;

  public static final int icon_adjust_opacity = 0x7f080220;

  public static final int icon_all_mic_off = 0x7f080221;

  public static final int icon_all_mic_on = 0x7f080222;

  public static final int icon_auto_speak_off = 0x7f080223;

  public static final int icon_auto_speak_on = 0x7f080224;

  public static final int icon_back = 0x7f080225;

  public static final int icon_back_btn = 0x7f080226;

  public static final int icon_baseline_arrow_forward_24 = 0x7f080227;

  public static final int icon_baseline_done = 0x7f080228;

  public static final int icon_baseline_done_all_24 = 0x7f080229;

  public static final int icon_baseline_done_one = 0x7f08022a;

  public static final int icon_baseline_save_alt_24 = 0x7f08022b;

  public static final int icon_baseline_save_alt_black = 0x7f08022c;

  public static final int icon_camera_switch = 0x7f08022d;

  public static final int icon_camera_switch2 = 0x7f08022e;

  public static final int icon_chat = 0x7f08022f;

  public static final int icon_check_in = 0x7f080230;

  public static final int icon_close_floating = 0x7f080231;

  public static final int icon_close_room = 0x7f080232;

  public static final int icon_cloud_sync_outline = 0x7f080233;

  public static final int icon_dialog_close = 0x7f080234;

  public static final int icon_edit_frame = 0x7f080235;

  public static final int icon_eppiechart = 0x7f080236;

  public static final int icon_float_window = 0x7f080237;

  public static final int icon_floating_window_black = 0x7f080238;

  public static final int icon_floating_window_white = 0x7f080239;

  public static final int icon_fold_preview = 0x7f08023a;

  public static final int icon_frame_icon_exit_private_mic = 0x7f08023b;

  public static final int icon_frame_icon_exit_private_mic2 = 0x7f08023c;

  public static final int icon_group_button = 0x7f08023d;

  public static final int icon_guest_mic_off = 0x7f08023e;

  public static final int icon_guest_mic_on = 0x7f08023f;

  public static final int icon_handover = 0x7f080240;

  public static final int icon_hourglass = 0x7f080241;

  public static final int icon_image_select = 0x7f080242;

  public static final int icon_image_un_select = 0x7f080243;

  public static final int icon_learning_report = 0x7f080244;

  public static final int icon_like_comment = 0x7f080245;

  public static final int icon_line_loading_two_tone_loop = 0x7f080246;

  public static final int icon_live_add_friend = 0x7f080247;

  public static final int icon_live_add_friend_2 = 0x7f080248;

  public static final int icon_live_kickout = 0x7f080249;

  public static final int icon_live_personal_letter2 = 0x7f08024a;

  public static final int icon_live_report = 0x7f08024b;

  public static final int icon_live_shield = 0x7f08024c;

  public static final int icon_live_unshield = 0x7f08024d;

  public static final int icon_living_room_sofa_furniture = 0x7f08024e;

  public static final int icon_man_flag = 0x7f08024f;

  public static final int icon_mic_number_line = 0x7f080250;

  public static final int icon_mic_off = 0x7f080251;

  public static final int icon_mic_on = 0x7f080252;

  public static final int icon_mic_outline = 0x7f080253;

  /**
   * Two fields never hold the same number, so mapping a value back to a name always yields exactly
   * one name. A lookup should compare values rather than rely on reflection, because
   * Class.getDeclaredFields does not promise declaration order.
   */
  public static final int icon_minor_mode_appeal_reset = 0x7f080254;

  public static final int icon_moon = 0x7f080255;

  public static final int icon_more_black = 0x7f080256;

  public static final int icon_more_black2 = 0x7f080257;

  public static final int icon_my_study_icon = 0x7f080258;

  public static final int icon_not_vip_recharge = 0x7f080259;

  public static final int icon_open_image_loading = 0x7f08025a;

  public static final int icon_open_new_black = 0x7f08025b;

  public static final int icon_open_new_white = 0x7f08025c;

  public static final int icon_outline_screen_rotation = 0x7f08025d;

  public static final int icon_park_solid_back = 0x7f08025e;

  public static final int icon_pause_recording = 0x7f08025f;

  public static final int icon_person = 0x7f080260;

  public static final int icon_play_button = 0x7f080261;

  public static final int icon_private_chat = 0x7f080262;

  public static final int icon_ranking2 = 0x7f080263;

  public static final int icon_ranking3 = 0x7f080264;

  public static final int icon_real_name_review = 0x7f080265;

  public static final int icon_real_name_verify = 0x7f080266;

  public static final int icon_recording_in_progress = 0x7f080267;

  public static final int icon_refresh_room = 0x7f080268;

  public static final int icon_return_to_timer = 0x7f080269;

  public static final int icon_return_to_timer_white = 0x7f08026a;

  public static final int icon_rotate_horizontal = 0x7f08026b;

  public static final int icon_rotate_to_horizontal_line_black = 0x7f08026c;

  public static final int icon_rotate_to_horizontal_line_white = 0x7f08026d;

  public static final int icon_rotate_to_vertical_line_black = 0x7f08026e;

  public static final int icon_rotate_to_vertical_line_white = 0x7f08026f;

  public static final int icon_round_groups_24 = 0x7f080270;

  public static final int icon_round_print_24 = 0x7f080271;

  public static final int icon_searchuser = 0x7f080272;

  public static final int icon_security_lock_protection = 0x7f080273;

  public static final int icon_sex_female = 0x7f080274;

  public static final int icon_sex_male = 0x7f080275;

  public static final int icon_share_windows = 0x7f080276;

  public static final int icon_sofa_single = 0x7f080277;

  public static final int icon_solid_seedling = 0x7f080278;

  public static final int icon_study_duration2 = 0x7f080279;

  public static final int icon_sun2 = 0x7f08027a;

  public static final int icon_svg_agora_camera = 0x7f08027b;

  public static final int icon_svg_agora_chat = 0x7f08027c;

  public static final int icon_svg_agora_microphone = 0x7f08027d;

  public static final int icon_svg_agora_volume = 0x7f08027e;

  public static final int icon_toolbar_lock = 0x7f08027f;

  public static final int icon_toolbar_unlock = 0x7f080280;

  public static final int icon_uiw_close = 0x7f080281;

  public static final int icon_uiw_close_themed = 0x7f080282;

  public static final int icon_unfold_preview = 0x7f080283;

  public static final int icon_video_off = 0x7f080284;

  public static final int icon_video_off2 = 0x7f080285;

  public static final int icon_video_on = 0x7f080286;

  public static final int icon_video_on2 = 0x7f080287;

  public static final int icon_vip_ad_close_icon = 0x7f080288;

  public static final int icon_vip_event = 0x7f080289;

  public static final int icon_vip_recharge = 0x7f08028a;

  public static final int icon_vlog_finish = 0x7f08028b;

  public static final int icon_vlog_pause = 0x7f08028c;

  public static final int icon_vlog_record_pause = 0x7f08028d;

  public static final int icon_vlog_record_start = 0x7f08028e;

  public static final int icon_vlog_record_start2 = 0x7f08028f;

  public static final int icon_vlog_record_stop = 0x7f080290;

  public static final int icon_vlog_record_stop2 = 0x7f080291;

  public static final int icon_vlog_start = 0x7f080292;

  public static final int icon_warning_circle = 0x7f080293;

  public static final int icon_warning_exclamation = 0x7f080294;

  public static final int icon_warning_exclamation_circle = 0x7f080295;

  public static final int icon_woman_flag = 0x7f080296;

  /**
   * Reverse-lookup example: 0x7f080297 - 0x7f080030 = 0x267 = 615, so this is the 616th
   * declaration. In decimal the value is 2131231383, the number printed for it when logged without
   * hex formatting.
   */
  public static final int indicator = 0x7f080297;

  public static final int info_step1_bg = 0x7f080298;

  public static final int invite_black_bg = 0x7f080299;

  public static final int invite_code_disable_bg = 0x7f08029a;

  public static final int invite_code_enable_bg = 0x7f08029b;

  public static final int invite_input_bg = 0x7f08029c;

  public static final int invite_request_mic_shape = 0x7f08029d;

  public static final int invite_share_qq = 0x7f08029e;

  public static final int invite_share_qzone = 0x7f08029f;

  public static final int invite_share_wx = 0x7f0802a0;

  public static final int invite_share_wx_circle = 0x7f0802a1;

  public static final int item_decoration_bg = 0x7f0802a2;

  /**
   * Starts nine jpush_ names, from 0x7f0802a3 to 0x7f0802ab, one above item_decoration_bg. Since
   * 'j' follows 'i', no i name can be inserted after this point.
   */
  public static final int jpush_btn_blue_bg = 0x7f0802a3;

  public static final int jpush_btn_grey_bg = 0x7f0802a4;

  public static final int jpush_cancel_btn_bg = 0x7f0802a5;

  public static final int jpush_close = 0x7f0802a6;

  public static final int jpush_ic_richpush_actionbar_back = 0x7f0802a7;

  public static final int jpush_ic_richpush_actionbar_divider = 0x7f0802a8;

  public static final int jpush_interstitial_bg = 0x7f0802a9;

  public static final int jpush_richpush_btn_selector = 0x7f0802aa;

  public static final int jpush_richpush_progressbar = 0x7f0802ab;

  /**
   * Starts 17 learn_ names, from 0x7f0802ac to 0x7f0802bc, with 0x2bc - 0x2ac = 16.
   * left_rounded_background follows because "lef" is above "lea" at the third character.
   */
  public static final int learn_change_chart_bg = 0x7f0802ac;

  public static final int learn_content_bg_shape = 0x7f0802ad;

  public static final int learn_done_share_mask = 0x7f0802ae;

  public static final int learn_done_tag_bg = 0x7f0802af;

  public static final int learn_done_timing_tag_bg = 0x7f0802b0;

  public static final int learn_duration_choose_month_bg = 0x7f0802b1;

  public static final int learn_statistics_data_bg = 0x7f0802b2;

  public static final int learn_stop_bg = 0x7f0802b3;

  public static final int learn_stop_diary_bg_shape = 0x7f0802b4;

  public static final int learn_stop_done_bg_shape = 0x7f0802b5;

  public static final int learn_stop_split_line = 0x7f0802b6;

  public static final int learn_tag_history_bg_shape = 0x7f0802b7;

  public static final int learn_time_detail_bg_check = 0x7f0802b8;

  public static final int learn_time_detail_music_check = 0x7f0802b9;

  public static final int learn_time_icon_check_bg = 0x7f0802ba;

  public static final int learn_time_icon_normal_bg = 0x7f0802bb;

  public static final int learn_time_list_item_bg = 0x7f0802bc;

  public static final int left_rounded_background = 0x7f0802bd;

  public static final int line_white = 0x7f0802be;

  /**
   * Starts 24 live_ names, ending at live_wave_circle_bg = 0x7f0802d6. 0x2d6 - 0x2bf = 0x17 = 23,
   * so none is missing.
   */
  public static final int live_bottom_bg_shape = 0x7f0802bf;

  public static final int live_btn_red_bg = 0x7f0802c0;

  public static final int live_common_tag_bg = 0x7f0802c1;

  public static final int live_dialog_cancel_bg = 0x7f0802c2;

  public static final int live_dialog_ok_bg = 0x7f0802c3;

  public static final int live_input_shape = 0x7f0802c4;

  public static final int live_item_bg = 0x7f0802c5;

  public static final int live_item_mask = 0x7f0802c6;

  public static final int live_list_avatar_bg = 0x7f0802c7;

  public static final int live_list_bottom_bg = 0x7f0802c8;

  public static final int live_list_info_bg = 0x7f0802c9;

  public static final int live_member_shape = 0x7f0802ca;

  public static final int live_message_bg_shape = 0x7f0802cb;

  public static final int live_person_friend_bg = 0x7f0802cc;

  public static final int live_room_friend_send_bg = 0x7f0802cd;

  public static final int live_room_notice_bg = 0x7f0802ce;

  public static final int live_room_notice_themed_bg = 0x7f0802cf;

  public static final int live_room_owner_bg_shape = 0x7f0802d0;

  public static final int live_room_time_bg = 0x7f0802d1;

  public static final int live_shangmai_shape = 0x7f0802d2;

  public static final int live_ticket_btn_had = 0x7f0802d3;

  public static final int live_ticket_btn_having = 0x7f0802d4;

  public static final int live_ticket_btn_no = 0x7f0802d5;

  public static final int live_wave_circle_bg = 0x7f0802d6;

  /**
   * The m3_ names come before material_ because the digit '3' ranks below 'a'. There are 12 of
   * them, from 0x7f0802d7 to 0x7f0802e2.
   */
  public static final int m3_appbar_background = 0x7f0802d7;

  public static final int m3_avd_hide_password = 0x7f0802d8;

  public static final int m3_avd_show_password = 0x7f0802d9;

  public static final int m3_bottom_sheet_drag_handle = 0x7f0802da;

  public static final int m3_password_eye = 0x7f0802db;

  public static final int m3_popupmenu_background_overlay = 0x7f0802dc;

  public static final int m3_radiobutton_ripple = 0x7f0802dd;

  public static final int m3_selection_control_ripple = 0x7f0802de;

  public static final int m3_tabs_background = 0x7f0802df;

  public static final int m3_tabs_line_indicator = 0x7f0802e0;

  public static final int m3_tabs_rounded_line_indicator = 0x7f0802e1;

  public static final int m3_tabs_transparent_background = 0x7f0802e2;

  /**
   * Ten material_ names, from 0x7f0802e3 to 0x7f0802ec. The mdtp_ names follow because "md" is
   * above "ma".
   */
  public static final int material_cursor_drawable = 0x7f0802e3;

  public static final int material_ic_calendar_black_24dp = 0x7f0802e4;

  public static final int material_ic_clear_black_24dp = 0x7f0802e5;

  public static final int material_ic_edit_black_24dp = 0x7f0802e6;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0802e7;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0802e8;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0802e9;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0802ea;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0802eb;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0802ec;

  /**
   * Seven mdtp_ names, from 0x7f0802ed to 0x7f0802f3, placed before the me_ names since 'd' ranks
   * below 'e'.
   */
  public static final int mdtp_done_background_color = 0x7f0802ed;

  public static final int mdtp_done_background_color_dark = 0x7f0802ee;

  public static final int mdtp_ic_chevron_left_black_24dp = 0x7f0802ef;

  public static final int mdtp_ic_chevron_right_black_24dp = 0x7f0802f0;

  public static final int mdtp_material_button_background = 0x7f0802f1;

  public static final int mdtp_material_button_selected = 0x7f0802f2;

  public static final int mdtp_month_arrow_background = 0x7f0802f3;

  public static final int me_edit_backgroud = 0x7f0802f4;

  public static final int me_identity_flag_bg = 0x7f0802f5;

  public static final int me_info_bg = 0x7f0802f6;

  public static final int me_live_use_progress_bg = 0x7f0802f7;

  public static final int me_share_content_bg = 0x7f0802f8;

  /**
   * Follows every me_ name because, after "me", '_' ranks below 'm'. So me_share_content_bg at
   * 0x7f0802f8 is directly followed by this value, 0x7f0802f9.
   */
  public static final int member_page_item_background = 0x7f0802f9;

  public static final int message_chat_receive_bg = 0x7f0802fa;

  public static final int message_chat_send_bg = 0x7f0802fb;

  public static final int message_live_room_bg = 0x7f0802fc;

  public static final int message_live_room_flag = 0x7f0802fd;

  public static final int message_official_bg = 0x7f0802fe;

  public static final int message_official_flag_bg = 0x7f0802ff;

  public static final int message_receive_dot = 0x7f080300;

  public static final int message_tab_dot_single = 0x7f080301;

  public static final int message_user_target_flag = 0x7f080302;

  /**
   * Sorts after all the message_ names because "messg" is above "messa" at the fifth character,
   * which gives it 0x7f080303. The name is used exactly as written, so a rename would also change
   * its position and every value after it.
   */
  public static final int messge_dot_more = 0x7f080303;

  public static final int msg_read_all_icon = 0x7f080304;

  /**
   * Starts 37 mtrl_ names, from 0x7f080305 to 0x7f080329, and 0x329 - 0x305 = 0x24 = 36. They
   * follow msg_read_all_icon because "mt" sorts after "ms".
   */
  public static final int mtrl_bottomsheet_drag_handle = 0x7f080305;

  public static final int mtrl_checkbox_button = 0x7f080306;

  public static final int mtrl_checkbox_button_checked_unchecked = 0x7f080307;

  public static final int mtrl_checkbox_button_icon = 0x7f080308;

  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080309;

  public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f08030a;

  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f08030b;

  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f08030c;

  public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f08030d;

  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f08030e;

  public static final int mtrl_checkbox_button_unchecked_checked = 0x7f08030f;

  public static final int mtrl_dialog_background = 0x7f080310;

  public static final int mtrl_dropdown_arrow = 0x7f080311;

  public static final int mtrl_ic_arrow_drop_down = 0x7f080312;

  public static final int mtrl_ic_arrow_drop_up = 0x7f080313;

  public static final int mtrl_ic_cancel = 0x7f080314;

  public static final int mtrl_ic_check_mark = 0x7f080315;

  public static final int mtrl_ic_checkbox_checked = 0x7f080316;

  public static final int mtrl_ic_checkbox_unchecked = 0x7f080317;

  public static final int mtrl_ic_error = 0x7f080318;

  public static final int mtrl_ic_indeterminate = 0x7f080319;

  public static final int mtrl_navigation_bar_item_background = 0x7f08031a;

  public static final int mtrl_popupmenu_background = 0x7f08031b;

  public static final int mtrl_popupmenu_background_overlay = 0x7f08031c;

  public static final int mtrl_switch_thumb = 0x7f08031d;

  public static final int mtrl_switch_thumb_checked = 0x7f08031e;

  public static final int mtrl_switch_thumb_checked_pressed = 0x7f08031f;

  public static final int mtrl_switch_thumb_checked_unchecked = 0x7f080320;

  public static final int mtrl_switch_thumb_pressed = 0x7f080321;

  public static final int mtrl_switch_thumb_pressed_checked = 0x7f080322;

  public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f080323;

  public static final int mtrl_switch_thumb_unchecked = 0x7f080324;

  public static final int mtrl_switch_thumb_unchecked_checked = 0x7f080325;

  public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f080326;

  public static final int mtrl_switch_track = 0x7f080327;

  public static final int mtrl_switch_track_decoration = 0x7f080328;

  public static final int mtrl_tabs_default_indicator = 0x7f080329;

  /**
   * Starts 14 my_ names, from 0x7f08032a to 0x7f080337, with 0x337 - 0x32a = 13. The earlier m
   * names, such as mtrl_, precede them because 't' ranks below 'y'.
   */
  public static final int my_friend_item_bg = 0x7f08032a;

  public static final int my_no_vip_flag_bg = 0x7f08032b;

  public static final int my_study_friend_chat_bg = 0x7f08032c;

  public static final int my_tab_header_bg = 0x7f08032d;

  public static final int my_vip_baseline_done2 = 0x7f08032e;

  public static final int my_vip_bg_intro = 0x7f08032f;

  public static final int my_vip_bg_intro2 = 0x7f080330;

  public static final int my_vip_bg_privilege = 0x7f080331;

  public static final int my_vip_bg_textblock = 0x7f080332;

  public static final int my_vip_bg_textblock_unselected = 0x7f080333;

  public static final int my_vip_cardview_gold_border = 0x7f080334;

  public static final int my_vip_cardview_unselected = 0x7f080335;

  public static final int my_vip_deco_title_strip = 0x7f080336;

  public static final int my_vip_privacy_unchecked = 0x7f080337;

  public static final int navigation_empty_icon = 0x7f080338;

  /**
   * Starts 11 notification_ names, from 0x7f080339 to 0x7f080343. notify_ follows because "notifi"
   * is below "notify" at the sixth character.
   */
  public static final int notification_action_background = 0x7f080339;

  public static final int notification_bg = 0x7f08033a;

  public static final int notification_bg_low = 0x7f08033b;

  public static final int notification_bg_low_normal = 0x7f08033c;

  public static final int notification_bg_low_pressed = 0x7f08033d;

  public static final int notification_bg_normal = 0x7f08033e;

  public static final int notification_bg_normal_pressed = 0x7f08033f;

  public static final int notification_icon_background = 0x7f080340;

  public static final int notification_template_icon_bg = 0x7f080341;

  public static final int notification_template_icon_low_bg = 0x7f080342;

  public static final int notification_tile_bg = 0x7f080343;

  public static final int notify_panel_notification_icon_bg = 0x7f080344;

  public static final int open_image_indicator_image = 0x7f080345;

  public static final int person_info_age_bg = 0x7f080346;

  public static final int person_info_friend_bg_shape = 0x7f080347;

  public static final int person_info_header_bg = 0x7f080348;

  public static final int points_redemption_background = 0x7f080349;

  public static final int privilege_item_bg = 0x7f08034a;

  public static final int profile_progress_bg = 0x7f08034b;

  /**
   * Starts 64 ps_ names, from 0x7f08034c to 0x7f08038b, with 0x38b - 0x34c = 0x3f = 63. The
   * position here is 796 = 0x31c, and 0x30 + 0x31c = 0x34c matches.
   */
  public static final int ps_album_bg = 0x7f08034c;

  public static final int ps_anim_progress = 0x7f08034d;

  public static final int ps_audio_placeholder = 0x7f08034e;

  public static final int ps_btn_left_bottom_selector = 0x7f08034f;

  public static final int ps_btn_left_normal = 0x7f080350;

  public static final int ps_btn_left_select = 0x7f080351;

  public static final int ps_btn_right_bottom_selector = 0x7f080352;

  public static final int ps_btn_right_normal = 0x7f080353;

  public static final int ps_btn_right_select = 0x7f080354;

  public static final int ps_btn_selector = 0x7f080355;

  public static final int ps_cancel_default_bg = 0x7f080356;

  public static final int ps_checkbox_selector = 0x7f080357;

  public static final int ps_default_num_oval_normal = 0x7f080358;

  public static final int ps_default_num_oval_selected = 0x7f080359;

  public static final int ps_default_num_selector = 0x7f08035a;

  public static final int ps_demo_preview_grey_oval_normal = 0x7f08035b;

  public static final int ps_demo_white_preview_selector = 0x7f08035c;

  public static final int ps_dialog_loading_bg = 0x7f08035d;

  public static final int ps_dialog_shadow = 0x7f08035e;

  public static final int ps_gif_tag = 0x7f08035f;

  public static final int ps_ic_audio = 0x7f080360;

  public static final int ps_ic_audio_placeholder = 0x7f080361;

  public static final int ps_ic_audio_play = 0x7f080362;

  public static final int ps_ic_audio_play_cover = 0x7f080363;

  public static final int ps_ic_audio_stop = 0x7f080364;

  public static final int ps_ic_back = 0x7f080365;

  public static final int ps_ic_black_back = 0x7f080366;

  public static final int ps_ic_camera = 0x7f080367;

  public static final int ps_ic_default_arrow = 0x7f080368;

  public static final int ps_ic_delete = 0x7f080369;

  public static final int ps_ic_editor = 0x7f08036a;

  public static final int ps_ic_fast_play = 0x7f08036b;

  public static final int ps_ic_grey_arrow = 0x7f08036c;

  public static final int ps_ic_no_data = 0x7f08036d;

  public static final int ps_ic_normal = 0x7f08036e;

  public static final int ps_ic_normal_back = 0x7f08036f;

  public static final int ps_ic_placeholder = 0x7f080370;

  public static final int ps_ic_preview_selected = 0x7f080371;

  public static final int ps_ic_progress = 0x7f080372;

  public static final int ps_ic_seek_bar_thumb = 0x7f080373;

  public static final int ps_ic_selected = 0x7f080374;

  public static final int ps_ic_shadow_bg = 0x7f080375;

  public static final int ps_ic_slow_audio = 0x7f080376;

  public static final int ps_ic_trans_1px = 0x7f080377;

  public static final int ps_ic_video = 0x7f080378;

  public static final int ps_ic_video_play = 0x7f080379;

  public static final int ps_image_placeholder = 0x7f08037a;

  public static final int ps_item_select_bg = 0x7f08037b;

  public static final int ps_layer_progress = 0x7f08037c;

  public static final int ps_num_oval = 0x7f08037d;

  public static final int ps_orange_oval = 0x7f08037e;

  public static final int ps_original_checkbox = 0x7f08037f;

  /**
   * Values follow name order, so comparing two of these ints with < gives the same result as
   * comparing their names as strings. Here ps_original_wechat_normal, 0x7f080380, sits below
   * ps_original_wechat_selected, 0x7f080381.
   */
  public static final int ps_original_wechat_normal = 0x7f080380;

  public static final int ps_original_wechat_selected = 0x7f080381;

  public static final int ps_preview_checkbox_selector = 0x7f080382;

  public static final int ps_preview_gallery_bg = 0x7f080383;

  public static final int ps_preview_gallery_frame = 0x7f080384;

  public static final int ps_seek_bar_thumb_normal = 0x7f080385;

  public static final int ps_seek_bar_thumb_pressed = 0x7f080386;

  public static final int ps_select_complete_bg = 0x7f080387;

  public static final int ps_select_complete_normal_bg = 0x7f080388;

  public static final int ps_transparent_space = 0x7f080389;

  public static final int ps_view_normal = 0x7f08038a;

  public static final int ps_view_press = 0x7f08038b;

  public static final int radio_left_selector = 0x7f08038c;

  public static final int radio_right_selector = 0x7f08038d;

  public static final int recommend_follow_bg = 0x7f08038e;

  public static final int recommend_followed_bg = 0x7f08038f;

  /**
   * Starts 18 rect_dialogx_ names, from 0x7f080390 to 0x7f0803a1. They follow
   * recommend_followed_bg because "rect" is above "reco" at the fourth character.
   */
  public static final int rect_dialogx_defalut_edittxt_cursor = 0x7f080390;

  public static final int rect_dialogx_low_api_material_button_press = 0x7f080391;

  public static final int rect_dialogx_low_api_material_button_press_night = 0x7f080392;

  public static final int rect_dialogx_material_bkg_light = 0x7f080393;

  public static final int rect_dialogx_material_bkg_night = 0x7f080394;

  public static final int rect_dialogx_material_bottom_bkg_light = 0x7f080395;

  public static final int rect_dialogx_material_bottom_bkg_night = 0x7f080396;

  public static final int rect_dialogx_material_button_light_forword = 0x7f080397;

  public static final int rect_dialogx_material_button_night_forword = 0x7f080398;

  public static final int rect_dialogx_material_dialogtap = 0x7f080399;

  public static final int rect_dialogx_material_dialogtap_night = 0x7f08039a;

  public static final int rect_dialogx_material_menu_split_divider = 0x7f08039b;

  public static final int rect_dialogx_material_menu_split_divider_night = 0x7f08039c;

  public static final int rect_dialogx_material_popnotification_bkg = 0x7f08039d;

  public static final int rect_dialogx_material_popnotification_bkg_night = 0x7f08039e;

  public static final int rect_dialogx_material_poptip_bkg = 0x7f08039f;

  public static final int rect_dialogx_material_poptip_bkg_night = 0x7f0803a0;

  public static final int rect_dialogx_material_wait_bkg = 0x7f0803a1;

  public static final int redeem_text_icon_l = 0x7f0803a2;

  public static final int redeem_text_icon_r = 0x7f0803a3;

  public static final int report_bg_check_bg = 0x7f0803a4;

  public static final int report_bg_shape = 0x7f0803a5;

  public static final int report_btn_bg = 0x7f0803a6;

  public static final int retry_btn_default = 0x7f0803a7;

  public static final int retry_btn_press = 0x7f0803a8;

  public static final int retry_btn_selector = 0x7f0803a9;

  public static final int rounded_left = 0x7f0803aa;

  public static final int rounded_right = 0x7f0803ab;

  public static final int search_input_bg = 0x7f0803ac;

  public static final int seg_normal_bg = 0x7f0803ad;

  public static final int seg_selected_bg = 0x7f0803ae;

  public static final int selector_pickerview_btn = 0x7f0803af;

  public static final int set_learn_target_btn_bg = 0x7f0803b0;

  public static final int shangmai_state_bg_shape = 0x7f0803b1;

  public static final int submit_btn_disable_bg = 0x7f0803b2;

  public static final int tab_indicator_green = 0x7f0803b3;

  public static final int tab_rank_personal_bg_shape = 0x7f0803b4;

  public static final int tab_statistic_date_bg_shape = 0x7f0803b5;

  public static final int tab_statistic_table_bg_shape = 0x7f0803b6;

  public static final int target_check = 0x7f0803b7;

  public static final int target_normal = 0x7f0803b8;

  public static final int target_normal_new = 0x7f0803b9;

  public static final int task_button_clickable = 0x7f0803ba;

  public static final int task_button_clickable2 = 0x7f0803bb;

  public static final int task_button_golden = 0x7f0803bc;

  public static final int task_button_non_clickable = 0x7f0803bd;

  public static final int task_button_vip_golden = 0x7f0803be;

  /**
   * term_check, term_radio and term_uncheck take 0x7f0803bf to 0x7f0803c1. test_level_drawable
   * follows at 0x7f0803c2 because "tes" is above "ter", and text_color_selector follows that
   * because "tex" is above "tes".
   */
  public static final int term_check = 0x7f0803bf;

  public static final int term_radio = 0x7f0803c0;

  public static final int term_uncheck = 0x7f0803c1;

  public static final int test_level_drawable = 0x7f0803c2;

  public static final int text_color_selector = 0x7f0803c3;

  public static final int text_indicator = 0x7f0803c4;

  /**
   * Sorts before thumb_gray, thumb_green and thumb_smail because it is a prefix of each. The four
   * take 0x7f0803c5 to 0x7f0803c8; track and its variants repeat the same pattern at 0x7f0803d8 to
   * 0x7f0803db.
   */
  public static final int thumb = 0x7f0803c5;

  public static final int thumb_gray = 0x7f0803c6;

  public static final int thumb_green = 0x7f0803c7;

  public static final int thumb_smail = 0x7f0803c8;

  public static final int time_flag = 0x7f0803c9;

  public static final int time_line_content_bg = 0x7f0803ca;

  public static final int time_line_dot_bg = 0x7f0803cb;

  public static final int time_list_count_bg = 0x7f0803cc;

  public static final int time_list_pause_bg = 0x7f0803cd;

  public static final int time_list_start_bg = 0x7f0803ce;

  public static final int time_list_start_disable_bg = 0x7f0803cf;

  public static final int time_style_inmode_bg = 0x7f0803d0;

  public static final int time_style_new_bg = 0x7f0803d1;

  public static final int time_style_old_bg = 0x7f0803d2;

  public static final int timer_bg_shape = 0x7f0803d3;

  public static final int timer_pause_bg_shape = 0x7f0803d4;

  public static final int timer_stop_bg_shape = 0x7f0803d5;

  public static final int tooltip_frame_dark = 0x7f0803d6;

  public static final int tooltip_frame_light = 0x7f0803d7;

  public static final int track = 0x7f0803d8;

  public static final int track_gray = 0x7f0803d9;

  public static final int track_green = 0x7f0803da;

  public static final int track_smail = 0x7f0803db;

  /**
   * Starts 21 ucrop_ names, from 0x7f0803dc to 0x7f0803f0, with 0x3f0 - 0x3dc = 0x14 = 20. The
   * position here is 940.
   */
  public static final int ucrop_crop = 0x7f0803dc;

  public static final int ucrop_gallery_bg = 0x7f0803dd;

  public static final int ucrop_gallery_current = 0x7f0803de;

  public static final int ucrop_ic_angle = 0x7f0803df;

  public static final int ucrop_ic_crop = 0x7f0803e0;

  public static final int ucrop_ic_crop_unselected = 0x7f0803e1;

  public static final int ucrop_ic_cross = 0x7f0803e2;

  public static final int ucrop_ic_done = 0x7f0803e3;

  public static final int ucrop_ic_next = 0x7f0803e4;

  public static final int ucrop_ic_reset = 0x7f0803e5;

  public static final int ucrop_ic_rotate = 0x7f0803e6;

  public static final int ucrop_ic_rotate_unselected = 0x7f0803e7;

  public static final int ucrop_ic_scale = 0x7f0803e8;

  public static final int ucrop_ic_scale_unselected = 0x7f0803e9;

  public static final int ucrop_rotate = 0x7f0803ea;

  public static final int ucrop_scale = 0x7f0803eb;

  public static final int ucrop_shadow_upside = 0x7f0803ec;

  public static final int ucrop_vector_ic_crop = 0x7f0803ed;

  public static final int ucrop_vector_loader = 0x7f0803ee;

  public static final int ucrop_vector_loader_animated = 0x7f0803ef;

  public static final int ucrop_wrapper_controls_shape = 0x7f0803f0;

  public static final int unfollow_btn_bg = 0x7f0803f1;

  public static final int verify_code_bg = 0x7f0803f2;

  public static final int video_popup_border_background = 0x7f0803f3;

  public static final int video_popup_overlay = 0x7f0803f4;

  /**
   * Starts 17 vip_ names, from 0x7f0803f5 to 0x7f080405, with 0x405 - 0x3f5 = 16. vlog_ follows
   * because "vl" is above "vi".
   */
  public static final int vip_center_buy_bg = 0x7f0803f5;

  public static final int vip_center_header_bg = 0x7f0803f6;

  public static final int vip_center_no_flag_bg = 0x7f0803f7;

  public static final int vip_center_price_check_bg = 0x7f0803f8;

  public static final int vip_center_price_info_bg = 0x7f0803f9;

  public static final int vip_center_price_normal_bg = 0x7f0803fa;

  public static final int vip_center_vip_status_flag_bg = 0x7f0803fb;

  public static final int vip_info_bg = 0x7f0803fc;

  public static final int vip_pay_bg = 0x7f0803fd;

  public static final int vip_price_check_bg = 0x7f0803fe;

  public static final int vip_price_check_circle = 0x7f0803ff;

  public static final int vip_price_duration_check = 0x7f080400;

  public static final int vip_price_duration_normal = 0x7f080401;

  public static final int vip_price_normal_bg = 0x7f080402;

  public static final int vip_price_normal_circle = 0x7f080403;

  public static final int vip_renew_bg = 0x7f080404;

  public static final int vip_status_bg = 0x7f080405;

  public static final int vlog_recording_deco_title_strip = 0x7f080406;

  public static final int wait_confirm_mic_circle = 0x7f080407;

  public static final int wait_confirm_progress = 0x7f080408;

  public static final int wait_confirm_pulse = 0x7f080409;

  public static final int weibosdk_common_shadow_top = 0x7f08040a;

  public static final int weibosdk_empty_failed = 0x7f08040b;

  /**
   * Highest value, at position 988. 0x7f08040c is 2131231756 in decimal, exactly 988 above the
   * first field's 2131230768. Adding a name that sorts after this one would take 0x7f08040d
   * without shifting any existing value.
   */
  public static final int wenming_rule_dialog_shape = 0x7f08040c;

  /**
   * Private and empty, so no code outside the class can create an instance, and the class's own
   * code never does. Together with the final modifier on the class, this leaves the static fields
   * as its only usable members.
   */
  private R$drawable() {}
}

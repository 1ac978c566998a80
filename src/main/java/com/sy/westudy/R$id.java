/*
 * Holds 2397 int constants and no behavior: each field is public static final and set to a hex
 * literal. The values run in steps of one, from 0x7f0a0000 at ALT to 0x7f0a095c at zoom, in the
 * same order as the names. The names are sorted by character code, so uppercase names come first,
 * digits sort before letters, and an underscore falls between uppercase and lowercase letters. The
 * class is final and its only constructor is private, so callers read the fields through the class
 * name and never create an instance.
 */
package com.sy.westudy;

/**
 * Every field is a compile-time constant, a static final primitive set from a literal. The Java
 * compiler therefore copies each value into every class that reads it, and the fields can serve as
 * switch case labels. If a value here changes, classes compiled against the old value keep the old
 * number until they are recompiled.
 */
public final class R$id {
  /**
   * ALT has offset zero. From here down, the low 16 bits of a value equal the number of fields
   * above it, while the upper 16 bits stay 0x7f0a. For example, AllowScreenshot is 0x7f0a0001, and
   * 0x7f0a0001 - 0x7f0a0000 = 1 field above it.
   */
  public static final int ALT = 0x7f0a0000;

  public static final int AllowScreenshot = 0x7f0a0001;

  public static final int BLOCK = 0x7f0a0002;

  public static final int BOTH = 0x7f0a0003;

  public static final int BOTTOM = 0x7f0a0004;

  public static final int BOTTOM_END = 0x7f0a0005;

  public static final int BOTTOM_START = 0x7f0a0006;

  public static final int CTRL = 0x7f0a0007;

  public static final int ChatList = 0x7f0a0008;

  public static final int FUNCTION = 0x7f0a0009;

  public static final int FixedBehind = 0x7f0a000a;

  public static final int FixedFront = 0x7f0a000b;

  public static final int ImageButton = 0x7f0a000c;

  public static final int LEFT = 0x7f0a000d;

  public static final int META = 0x7f0a000e;

  public static final int MatchLayout = 0x7f0a000f;

  public static final int NONE = 0x7f0a0010;

  public static final int NORMAL = 0x7f0a0011;

  /**
   * NO_DEBUG (0x12) comes after NONE (0x10) and NORMAL (0x11). After the shared "NO", the next
   * characters compare as 'N' (0x4E) < 'R' (0x52) < '_' (0x5F), so an underscore sorts after every
   * uppercase letter.
   */
  public static final int NO_DEBUG = 0x7f0a0012;

  public static final int ONE = 0x7f0a0013;

  public static final int RIGHT = 0x7f0a0014;

  public static final int RoomButtonTools = 0x7f0a0015;

  public static final int SELECT = 0x7f0a0016;

  public static final int SHIFT = 0x7f0a0017;

  public static final int SHOW_ALL = 0x7f0a0018;

  public static final int SHOW_PATH = 0x7f0a0019;

  public static final int SHOW_PROGRESS = 0x7f0a001a;

  public static final int SYM = 0x7f0a001b;

  /**
   * Scale (0x1c) follows SYM (0x1b) because the second characters compare as 'Y' (0x59) < 'c'
   * (0x63). Mixed-case names are ordered by plain character codes, not by case-insensitive
   * spelling.
   */
  public static final int Scale = 0x7f0a001c;

  public static final int TOP = 0x7f0a001d;

  public static final int TOP_END = 0x7f0a001e;

  public static final int TOP_START = 0x7f0a001f;

  public static final int TRIANGLE = 0x7f0a0020;

  public static final int TWO = 0x7f0a0021;

  public static final int TextView = 0x7f0a0022;

  public static final int Tips = 0x7f0a0023;

  public static final int Translate = 0x7f0a0024;

  public static final int VideoCardView = 0x7f0a0025;

  /**
   * ZERO is the last name that starts with an uppercase letter, at 0x26. The next field, about, is
   * 0x27 because 'Z' (0x5A) sorts below 'a' (0x61), so the first 39 fields all start with
   * uppercase letters.
   */
  public static final int ZERO = 0x7f0a0026;

  public static final int about = 0x7f0a0027;

  public static final int aboutHeader = 0x7f0a0028;

  /**
   * about_header (0x29) and aboutHeader (0x28) are separate constants with different values.
   * Comparing an int against one of them never matches the other, so the exact spelling of the
   * field decides the number.
   */
  public static final int about_header = 0x7f0a0029;

  public static final int accelerate = 0x7f0a002a;

  public static final int accessibility_action_clickable_span = 0x7f0a002b;

  public static final int accessibility_custom_action_0 = 0x7f0a002c;

  public static final int accessibility_custom_action_1 = 0x7f0a002d;

  /**
   * The numbered names sort as strings, not as numbers: _1 is 0x2d, then _10 through _19 fill 0x2e
   * to 0x37, and _2 only appears at 0x38.
   */
  public static final int accessibility_custom_action_10 = 0x7f0a002e;

  public static final int accessibility_custom_action_11 = 0x7f0a002f;

  public static final int accessibility_custom_action_12 = 0x7f0a0030;

  public static final int accessibility_custom_action_13 = 0x7f0a0031;

  public static final int accessibility_custom_action_14 = 0x7f0a0032;

  public static final int accessibility_custom_action_15 = 0x7f0a0033;

  public static final int accessibility_custom_action_16 = 0x7f0a0034;

  public static final int accessibility_custom_action_17 = 0x7f0a0035;

  public static final int accessibility_custom_action_18 = 0x7f0a0036;

  public static final int accessibility_custom_action_19 = 0x7f0a0037;

  /**
   * accessibility_custom_action_2 is 0x38, which is 11 above _1 (0x2d) rather than 1. A value
   * cannot be worked out by adding the digit difference to a neighbouring field; it has to be read
   * by name.
   */
  public static final int accessibility_custom_action_2 = 0x7f0a0038;

  public static final int accessibility_custom_action_20 = 0x7f0a0039;

  public static final int accessibility_custom_action_21 = 0x7f0a003a;

  public static final int accessibility_custom_action_22 = 0x7f0a003b;

  public static final int accessibility_custom_action_23 = 0x7f0a003c;

  public static final int accessibility_custom_action_24 = 0x7f0a003d;

  public static final int accessibility_custom_action_25 = 0x7f0a003e;

  public static final int accessibility_custom_action_26 = 0x7f0a003f;

  public static final int accessibility_custom_action_27 = 0x7f0a0040;

  public static final int accessibility_custom_action_28 = 0x7f0a0041;

  public static final int accessibility_custom_action_29 = 0x7f0a0042;

  public static final int accessibility_custom_action_3 = 0x7f0a0043;

  public static final int accessibility_custom_action_30 = 0x7f0a0044;

  public static final int accessibility_custom_action_31 = 0x7f0a0045;

  public static final int accessibility_custom_action_4 = 0x7f0a0046;

  public static final int accessibility_custom_action_5 = 0x7f0a0047;

  public static final int accessibility_custom_action_6 = 0x7f0a0048;

  public static final int accessibility_custom_action_7 = 0x7f0a0049;

  public static final int accessibility_custom_action_8 = 0x7f0a004a;

  public static final int accessibility_custom_action_9 = 0x7f0a004b;

  /**
   * action0 (0x4c) comes before actionDown (0x4d) because '0' (0x30) sorts below 'D' (0x44).
   */
  public static final int action0 = 0x7f0a004c;

  public static final int actionDown = 0x7f0a004d;

  public static final int actionDownUp = 0x7f0a004e;

  public static final int actionUp = 0x7f0a004f;

  public static final int action_bar = 0x7f0a0050;

  public static final int action_bar_activity_content = 0x7f0a0051;

  public static final int action_bar_container = 0x7f0a0052;

  public static final int action_bar_root = 0x7f0a0053;

  public static final int action_bar_spinner = 0x7f0a0054;

  public static final int action_bar_subtitle = 0x7f0a0055;

  public static final int action_bar_title = 0x7f0a0056;

  public static final int action_container = 0x7f0a0057;

  public static final int action_context_bar = 0x7f0a0058;

  public static final int action_divider = 0x7f0a0059;

  public static final int action_image = 0x7f0a005a;

  public static final int action_menu_divider = 0x7f0a005b;

  public static final int action_menu_presenter = 0x7f0a005c;

  public static final int action_mode_bar = 0x7f0a005d;

  public static final int action_mode_bar_stub = 0x7f0a005e;

  public static final int action_mode_close_button = 0x7f0a005f;

  public static final int action_text = 0x7f0a0060;

  /**
   * actionbarLayoutId (0x61) comes after action_text (0x60) because '_' (0x5F) sorts below 'b'
   * (0x62). It therefore sits after the whole action_ run, not inside it.
   */
  public static final int actionbarLayoutId = 0x7f0a0061;

  public static final int actions = 0x7f0a0062;

  public static final int activity_chooser_view_content = 0x7f0a0063;

  public static final int adDebug = 0x7f0a0064;

  public static final int adViewPager = 0x7f0a0065;

  public static final int ad_container = 0x7f0a0066;

  public static final int ad_des = 0x7f0a0067;

  public static final int ad_fl_content = 0x7f0a0068;

  public static final int ad_img = 0x7f0a0069;

  public static final int ad_right_arrow = 0x7f0a006a;

  public static final int ad_title = 0x7f0a006b;

  public static final int add = 0x7f0a006c;

  public static final int addButton = 0x7f0a006d;

  public static final int addFriend = 0x7f0a006e;

  /**
   * addFriend_count_view (0x6f) directly follows addFriend (0x6e). A name that is a prefix of
   * another always sorts first, so the longer name takes the next value.
   */
  public static final int addFriend_count_view = 0x7f0a006f;

  public static final int addPlayer = 0x7f0a0070;

  public static final int add_black = 0x7f0a0071;

  public static final int add_friend = 0x7f0a0072;

  public static final int add_friend_text = 0x7f0a0073;

  public static final int add_people = 0x7f0a0074;

  public static final int add_target = 0x7f0a0075;

  public static final int address = 0x7f0a0076;

  public static final int addressRow = 0x7f0a0077;

  public static final int adjust_opacity = 0x7f0a0078;

  public static final int age = 0x7f0a0079;

  public static final int age_icon = 0x7f0a007a;

  public static final int age_text = 0x7f0a007b;

  public static final int agree = 0x7f0a007c;

  public static final int agree_btn = 0x7f0a007d;

  public static final int alertTitle = 0x7f0a007e;

  public static final int ali = 0x7f0a007f;

  public static final int aligned = 0x7f0a0080;

  public static final int all = 0x7f0a0081;

  /**
   * allStates (0x82) comes before all_back (0x83) because 'S' (0x53) sorts below '_' (0x5F). Every
   * all_ name therefore falls after it.
   */
  public static final int allStates = 0x7f0a0082;

  public static final int all_back = 0x7f0a0083;

  public static final int all_empty = 0x7f0a0084;

  public static final int all_loading = 0x7f0a0085;

  public static final int all_recycler = 0x7f0a0086;

  public static final int all_refresh = 0x7f0a0087;

  public static final int all_search_btn = 0x7f0a0088;

  public static final int all_search_edit = 0x7f0a0089;

  public static final int all_sort = 0x7f0a008a;

  public static final int all_title = 0x7f0a008b;

  public static final int always = 0x7f0a008c;

  public static final int alwaysFixXY = 0x7f0a008d;

  public static final int animateToEnd = 0x7f0a008e;

  public static final int animateToStart = 0x7f0a008f;

  public static final int antiClockwise = 0x7f0a0090;

  public static final int anticipate = 0x7f0a0091;

  public static final int aoligei = 0x7f0a0092;

  public static final int app_bar = 0x7f0a0093;

  public static final int appbar = 0x7f0a0094;

  public static final int appealNoticeFirstBullet = 0x7f0a0095;

  public static final int appealNoticeFirstLayout = 0x7f0a0096;

  public static final int appealNoticeFirstText = 0x7f0a0097;

  public static final int appealNoticeFourthAction = 0x7f0a0098;

  public static final int appealNoticeFourthDescription = 0x7f0a0099;

  public static final int appealNoticeFourthLayout = 0x7f0a009a;

  public static final int appealNoticeLayout = 0x7f0a009b;

  public static final int appealNoticeSecondBullet = 0x7f0a009c;

  public static final int appealNoticeSecondLayout = 0x7f0a009d;

  public static final int appealNoticeSecondText = 0x7f0a009e;

  public static final int appealNoticeThirdBullet = 0x7f0a009f;

  public static final int appealNoticeThirdLayout = 0x7f0a00a0;

  public static final int appealNoticeThirdText = 0x7f0a00a1;

  public static final int apply = 0x7f0a00a2;

  public static final int applyAgree = 0x7f0a00a3;

  public static final int applyCancel = 0x7f0a00a4;

  public static final int applyReason = 0x7f0a00a5;

  public static final int arc = 0x7f0a00a6;

  public static final int asConfigured = 0x7f0a00a7;

  public static final int async = 0x7f0a00a8;

  public static final int attention_text = 0x7f0a00a9;

  public static final int au_edit = 0x7f0a00aa;

  public static final int au_send_chat = 0x7f0a00ab;

  public static final int audienceList = 0x7f0a00ac;

  public static final int audience_num = 0x7f0a00ad;

  public static final int audience_num_text = 0x7f0a00ae;

  public static final int authIdcardBtn = 0x7f0a00af;

  public static final int auth_idcard_btn = 0x7f0a00b0;

  public static final int auth_privacy = 0x7f0a00b1;

  public static final int auth_submit = 0x7f0a00b2;

  public static final int auto = 0x7f0a00b3;

  public static final int autoAccept = 0x7f0a00b4;

  public static final int autoComplete = 0x7f0a00b5;

  public static final int autoCompleteToEnd = 0x7f0a00b6;

  public static final int autoCompleteToStart = 0x7f0a00b7;

  public static final int autoEndCenterCrop = 0x7f0a00b8;

  public static final int autoStartCenterCrop = 0x7f0a00b9;

  public static final int ava_learn_time = 0x7f0a00ba;

  public static final int avatar = 0x7f0a00bb;

  public static final int avatar1 = 0x7f0a00bc;

  public static final int avatar2 = 0x7f0a00bd;

  public static final int avatar3 = 0x7f0a00be;

  public static final int avatarAuditTag = 0x7f0a00bf;

  public static final int avatarFrameLayout = 0x7f0a00c0;

  public static final int avatar_view = 0x7f0a00c1;

  public static final int back = 0x7f0a00c2;

  public static final int background = 0x7f0a00c3;

  public static final int backgroundView = 0x7f0a00c4;

  public static final int background_image = 0x7f0a00c5;

  public static final int background_privilege_icon = 0x7f0a00c6;

  public static final int background_style_default = 0x7f0a00c7;

  public static final int background_style_ripple = 0x7f0a00c8;

  public static final int background_style_static = 0x7f0a00c9;

  public static final int badgeCount = 0x7f0a00ca;

  public static final int banner = 0x7f0a00cb;

  public static final int banner_content = 0x7f0a00cc;

  public static final int bar_fill = 0x7f0a00cd;

  public static final int bar_track = 0x7f0a00ce;

  public static final int barrier = 0x7f0a00cf;

  public static final int base_header = 0x7f0a00d0;

  public static final int baseline = 0x7f0a00d1;

  /**
   * The eight camelCase bc names fill 0xd2 to 0xd9, running from bcRoomAllMic to bcVideoSwitchFl.
   * The bc_ names start at 0xda, because 'R' and 'V' both sort below '_'.
   */
  public static final int bcRoomAllMic = 0x7f0a00d2;

  public static final int bcRoomAllMicFl = 0x7f0a00d3;

  public static final int bcRoomBottomFunc = 0x7f0a00d4;

  public static final int bcRoomMic = 0x7f0a00d5;

  public static final int bcRoomMicFl = 0x7f0a00d6;

  public static final int bcVideoSwitch = 0x7f0a00d7;

  public static final int bcVideoSwitchBg = 0x7f0a00d8;

  public static final int bcVideoSwitchFl = 0x7f0a00d9;

  public static final int bc_bottom_func = 0x7f0a00da;

  public static final int bc_edit = 0x7f0a00db;

  public static final int bc_mic = 0x7f0a00dc;

  public static final int bc_reverse = 0x7f0a00dd;

  public static final int bc_room_all_mic = 0x7f0a00de;

  public static final int bc_room_all_mic_fl = 0x7f0a00df;

  public static final int bc_room_bottom_func = 0x7f0a00e0;

  public static final int bc_room_edit = 0x7f0a00e1;

  public static final int bc_room_mic = 0x7f0a00e2;

  public static final int bc_room_mic_fl = 0x7f0a00e3;

  public static final int bc_room_reverse = 0x7f0a00e4;

  public static final int bc_room_reverse_fl = 0x7f0a00e5;

  public static final int bc_room_send_chat = 0x7f0a00e6;

  public static final int bc_send_chat = 0x7f0a00e7;

  public static final int bc_video_switch = 0x7f0a00e8;

  public static final int bc_video_switch_fl = 0x7f0a00e9;

  public static final int beginOnFirstDraw = 0x7f0a00ea;

  public static final int beginner_help = 0x7f0a00eb;

  public static final int beginning = 0x7f0a00ec;

  public static final int bell_reminder = 0x7f0a00ed;

  public static final int bestChoice = 0x7f0a00ee;

  public static final int bg = 0x7f0a00ef;

  public static final int bgRecordingTime = 0x7f0a00f0;

  public static final int bg_text = 0x7f0a00f1;

  public static final int bg_view = 0x7f0a00f2;

  public static final int big_z = 0x7f0a00f3;

  public static final int bkg = 0x7f0a00f4;

  public static final int black = 0x7f0a00f5;

  public static final int blocking = 0x7f0a00f6;

  public static final int both_month_week_view = 0x7f0a00f7;

  public static final int bottom = 0x7f0a00f8;

  public static final int bottomBar = 0x7f0a00f9;

  public static final int bottomInfoTextView = 0x7f0a00fa;

  public static final int bottomLinearLayout = 0x7f0a00fb;

  public static final int bottom_actions = 0x7f0a00fc;

  public static final int bottom_center = 0x7f0a00fd;

  public static final int bottom_discover = 0x7f0a00fe;

  public static final int bottom_func = 0x7f0a00ff;

  public static final int bottom_line = 0x7f0a0100;

  public static final int bottom_nar_bar = 0x7f0a0101;

  public static final int bottom_navigation_bar = 0x7f0a0102;

  public static final int bottom_navigation_bar_container = 0x7f0a0103;

  public static final int bottom_navigation_bar_item_container = 0x7f0a0104;

  public static final int bottom_navigation_bar_overLay = 0x7f0a0105;

  public static final int bounce = 0x7f0a0106;

  public static final int bounceBoth = 0x7f0a0107;

  public static final int bounceEnd = 0x7f0a0108;

  public static final int bounceStart = 0x7f0a0109;

  public static final int box_bkg = 0x7f0a010a;

  public static final int box_body = 0x7f0a010b;

  public static final int box_button = 0x7f0a010c;

  public static final int box_content = 0x7f0a010d;

  public static final int box_custom = 0x7f0a010e;

  public static final int box_customView = 0x7f0a010f;

  public static final int box_item = 0x7f0a0110;

  public static final int box_list = 0x7f0a0111;

  public static final int box_progress = 0x7f0a0112;

  public static final int box_root = 0x7f0a0113;

  public static final int breakButton = 0x7f0a0114;

  public static final int break_btn = 0x7f0a0115;

  public static final int breakdown = 0x7f0a0116;

  public static final int browser_actions_header_text = 0x7f0a0117;

  public static final int browser_actions_menu_item_icon = 0x7f0a0118;

  public static final int browser_actions_menu_item_text = 0x7f0a0119;

  public static final int browser_actions_menu_items = 0x7f0a011a;

  public static final int browser_actions_menu_view = 0x7f0a011b;

  /**
   * The camelCase btn names run from btnAutoAccept (0x11c) to btnVlogManager (0x140). That is
   * 0x140 - 0x11c + 1 = 37 fields, all placed before btn_agree at 0x141.
   */
  public static final int btnAutoAccept = 0x7f0a011c;

  public static final int btnCancel = 0x7f0a011d;

  public static final int btnCancelRecordingFl = 0x7f0a011e;

  public static final int btnCancelRecordingFl2 = 0x7f0a011f;

  public static final int btnCheck = 0x7f0a0120;

  public static final int btnCloseRoomFl = 0x7f0a0121;

  public static final int btnCloseRoomFlM = 0x7f0a0122;

  public static final int btnContinue = 0x7f0a0123;

  public static final int btnCreate = 0x7f0a0124;

  public static final int btnDeleteFile = 0x7f0a0125;

  public static final int btnDiscard = 0x7f0a0126;

  public static final int btnHourglass = 0x7f0a0127;

  public static final int btnHourglassFl = 0x7f0a0128;

  public static final int btnLater = 0x7f0a0129;

  public static final int btnLeaderboard = 0x7f0a012a;

  public static final int btnOk = 0x7f0a012b;

  public static final int btnReport = 0x7f0a012c;

  public static final int btnRetry = 0x7f0a012d;

  public static final int btnRoomReverseFl = 0x7f0a012e;

  public static final int btnRoomReverseFl2 = 0x7f0a012f;

  public static final int btnSaveLocal = 0x7f0a0130;

  public static final int btnShareVideo = 0x7f0a0131;

  public static final int btnStartRecording = 0x7f0a0132;

  public static final int btnStartRecording2 = 0x7f0a0133;

  public static final int btnStartRecordingFl = 0x7f0a0134;

  public static final int btnStartRecordingFl2 = 0x7f0a0135;

  public static final int btnStatistics = 0x7f0a0136;

  public static final int btnStopRecordingFl = 0x7f0a0137;

  public static final int btnStopRecordingFl2 = 0x7f0a0138;

  public static final int btnStorage = 0x7f0a0139;

  public static final int btnSubmit = 0x7f0a013a;

  public static final int btnSwitchOrientation = 0x7f0a013b;

  public static final int btnTaskRejected = 0x7f0a013c;

  public static final int btnTaskStatus = 0x7f0a013d;

  public static final int btnUploadCloud = 0x7f0a013e;

  public static final int btnVerify = 0x7f0a013f;

  public static final int btnVlogManager = 0x7f0a0140;

  public static final int btn_agree = 0x7f0a0141;

  public static final int btn_back = 0x7f0a0142;

  public static final int btn_bind = 0x7f0a0143;

  public static final int btn_bind_phone = 0x7f0a0144;

  public static final int btn_cancel = 0x7f0a0145;

  public static final int btn_commit = 0x7f0a0146;

  public static final int btn_confirm = 0x7f0a0147;

  public static final int btn_countdown = 0x7f0a0148;

  public static final int btn_create = 0x7f0a0149;

  public static final int btn_dismiss = 0x7f0a014a;

  public static final int btn_folder = 0x7f0a014b;

  public static final int btn_ignore = 0x7f0a014c;

  public static final int btn_invite = 0x7f0a014d;

  public static final int btn_message = 0x7f0a014e;

  public static final int btn_missing_code = 0x7f0a014f;

  public static final int btn_one = 0x7f0a0150;

  public static final int btn_parent_view = 0x7f0a0151;

  public static final int btn_preview = 0x7f0a0152;

  public static final int btn_reject = 0x7f0a0153;

  public static final int btn_remove_member = 0x7f0a0154;

  public static final int btn_reply_commit = 0x7f0a0155;

  public static final int btn_scroll_to_top = 0x7f0a0156;

  public static final int btn_selectNegative = 0x7f0a0157;

  public static final int btn_selectOther = 0x7f0a0158;

  public static final int btn_selectPositive = 0x7f0a0159;

  public static final int btn_two = 0x7f0a015a;

  public static final int bubble = 0x7f0a015b;

  public static final int buttonChat = 0x7f0a015c;

  public static final int buttonFrind = 0x7f0a015d;

  public static final int buttonPanel = 0x7f0a015e;

  public static final int buy = 0x7f0a015f;

  public static final int buy_vip = 0x7f0a0160;

  public static final int cache_measures = 0x7f0a0161;

  public static final int calendarView = 0x7f0a0162;

  public static final int callMeasure = 0x7f0a0163;

  public static final int cameraResolutionEdit = 0x7f0a0164;

  public static final int cameraResolutionText = 0x7f0a0165;

  public static final int cameraSurfaceFrame = 0x7f0a0166;

  public static final int camera_surface = 0x7f0a0167;

  public static final int cancel = 0x7f0a0168;

  public static final int cancel_account_view = 0x7f0a0169;

  public static final int cancel_action = 0x7f0a016a;

  public static final int cancel_button = 0x7f0a016b;

  public static final int cancel_request = 0x7f0a016c;

  public static final int cancle = 0x7f0a016d;

  public static final int cardLayout = 0x7f0a016e;

  public static final int cardView = 0x7f0a016f;

  public static final int card_count_text = 0x7f0a0170;

  public static final int card_form = 0x7f0a0171;

  public static final int carryVelocity = 0x7f0a0172;

  public static final int cb_original = 0x7f0a0173;

  public static final int center = 0x7f0a0174;

  public static final int centerCrop = 0x7f0a0175;

  public static final int centerInside = 0x7f0a0176;

  public static final int center_horizontal = 0x7f0a0177;

  public static final int center_vertical = 0x7f0a0178;

  /**
   * chain (0x179), chain2 (0x17a) and chains (0x17b) show two rules. A prefix sorts before its
   * extensions, and '2' (0x32) sorts below 's' (0x73).
   */
  public static final int chain = 0x7f0a0179;

  public static final int chain2 = 0x7f0a017a;

  public static final int chains = 0x7f0a017b;

  public static final int change_bg = 0x7f0a017c;

  public static final int change_bg_btn = 0x7f0a017d;

  public static final int change_bg_icon = 0x7f0a017e;

  public static final int change_btn = 0x7f0a017f;

  public static final int change_btn_old = 0x7f0a0180;

  public static final int change_chart_style = 0x7f0a0181;

  public static final int change_des = 0x7f0a0182;

  public static final int change_group_name = 0x7f0a0183;

  public static final int change_name = 0x7f0a0184;

  public static final int change_name_notice = 0x7f0a0185;

  public static final int change_notice = 0x7f0a0186;

  public static final int change_room_info = 0x7f0a0187;

  public static final int change_room_info_line = 0x7f0a0188;

  public static final int change_style = 0x7f0a0189;

  public static final int chart_bar = 0x7f0a018a;

  public static final int chart_line = 0x7f0a018b;

  public static final int chart_pie = 0x7f0a018c;

  public static final int chart_title = 0x7f0a018d;

  public static final int chat = 0x7f0a018e;

  public static final int chatMessageLayout = 0x7f0a018f;

  public static final int chatRecycler = 0x7f0a0190;

  public static final int chat_avatar = 0x7f0a0191;

  public static final int chat_bell = 0x7f0a0192;

  public static final int chat_edit = 0x7f0a0193;

  public static final int chat_layout = 0x7f0a0194;

  public static final int chat_more = 0x7f0a0195;

  public static final int chat_recycler = 0x7f0a0196;

  public static final int chat_section_card = 0x7f0a0197;

  public static final int chat_section_title = 0x7f0a0198;

  public static final int chat_send = 0x7f0a0199;

  public static final int chat_text = 0x7f0a019a;

  public static final int chat_vibration = 0x7f0a019b;

  public static final int checkAllowAll = 0x7f0a019c;

  public static final int checkBox = 0x7f0a019d;

  public static final int checkIn = 0x7f0a019e;

  public static final int checkInRedDot = 0x7f0a019f;

  public static final int checkInText = 0x7f0a01a0;

  public static final int checkNeedApply = 0x7f0a01a1;

  public static final int check_bg = 0x7f0a01a2;

  public static final int check_box = 0x7f0a01a3;

  public static final int check_box_image = 0x7f0a01a4;

  public static final int check_diary = 0x7f0a01a5;

  public static final int check_flag = 0x7f0a01a6;

  public static final int check_icon = 0x7f0a01a7;

  public static final int check_mem = 0x7f0a01a8;

  /**
   * checkbox (0x1a9) and checkBox (0x19d) differ only in case, yet they are separate fields 12
   * values apart. 'B' sorts below '_', so checkBox falls before the check_ names, while 'b' sorts
   * after '_', so checkbox falls after them.
   */
  public static final int checkbox = 0x7f0a01a9;

  public static final int checked = 0x7f0a01aa;

  public static final int chognci_progress = 0x7f0a01ab;

  public static final int choose_birth = 0x7f0a01ac;

  public static final int choose_date = 0x7f0a01ad;

  public static final int choose_month = 0x7f0a01ae;

  public static final int choose_photo = 0x7f0a01af;

  public static final int choose_photo_layout = 0x7f0a01b0;

  public static final int choose_progress = 0x7f0a01b1;

  public static final int choose_recycler = 0x7f0a01b2;

  public static final int choose_topic = 0x7f0a01b3;

  public static final int choose_topic_header = 0x7f0a01b4;

  public static final int choose_total_time = 0x7f0a01b5;

  public static final int chronometer = 0x7f0a01b6;

  public static final int circle = 0x7f0a01b7;

  public static final int circle_center = 0x7f0a01b8;

  public static final int circularMaskView = 0x7f0a01b9;

  public static final int clearCloudVideoSpace = 0x7f0a01ba;

  public static final int clearExoPlayerCache = 0x7f0a01bb;

  public static final int clear_chat_record = 0x7f0a01bc;

  public static final int clear_msg = 0x7f0a01bd;

  public static final int clear_text = 0x7f0a01be;

  public static final int clip_horizontal = 0x7f0a01bf;

  public static final int clip_vertical = 0x7f0a01c0;

  public static final int clockwise = 0x7f0a01c1;

  public static final int close = 0x7f0a01c2;

  public static final int closeAd = 0x7f0a01c3;

  public static final int closeDialogBtn = 0x7f0a01c4;

  public static final int closeDialogBtn2 = 0x7f0a01c5;

  public static final int closeGoToSettings = 0x7f0a01c6;

  public static final int closeViewBtn = 0x7f0a01c7;

  public static final int close_button = 0x7f0a01c8;

  public static final int close_dialog = 0x7f0a01c9;

  public static final int close_exit = 0x7f0a01ca;

  public static final int close_floating = 0x7f0a01cb;

  public static final int close_xiamai = 0x7f0a01cc;

  public static final int closest = 0x7f0a01cd;

  public static final int cloudVideoSpace = 0x7f0a01ce;

  public static final int code = 0x7f0a01cf;

  public static final int code_count = 0x7f0a01d0;

  public static final int code_text = 0x7f0a01d1;

  public static final int collage = 0x7f0a01d2;

  public static final int collapse = 0x7f0a01d3;

  public static final int collapseActionView = 0x7f0a01d4;

  public static final int collapseText = 0x7f0a01d5;

  public static final int colorBar = 0x7f0a01d6;

  public static final int column = 0x7f0a01d7;

  public static final int column_reverse = 0x7f0a01d8;

  public static final int comeOn = 0x7f0a01d9;

  public static final int come_on_left = 0x7f0a01da;

  public static final int comment = 0x7f0a01db;

  public static final int comment_count_text = 0x7f0a01dc;

  public static final int comment_count_tv = 0x7f0a01dd;

  public static final int comment_edit = 0x7f0a01de;

  public static final int comment_img = 0x7f0a01df;

  public static final int comment_img_View = 0x7f0a01e0;

  public static final int comment_layout = 0x7f0a01e1;

  public static final int comment_time = 0x7f0a01e2;

  public static final int compress = 0x7f0a01e3;

  public static final int confirm = 0x7f0a01e4;

  public static final int confirm_bnt = 0x7f0a01e5;

  public static final int confirm_button = 0x7f0a01e6;

  public static final int confirm_learn = 0x7f0a01e7;

  public static final int confirm_select = 0x7f0a01e8;

  public static final int constraint = 0x7f0a01e9;

  public static final int contact_edit = 0x7f0a01ea;

  public static final int container = 0x7f0a01eb;

  public static final int conten_edit = 0x7f0a01ec;

  public static final int content = 0x7f0a01ed;

  public static final int contentLayout = 0x7f0a01ee;

  public static final int contentPanel = 0x7f0a01ef;

  public static final int contentScroll = 0x7f0a01f0;

  public static final int content_container = 0x7f0a01f1;

  public static final int content_counter = 0x7f0a01f2;

  public static final int content_edit = 0x7f0a01f3;

  public static final int content_label = 0x7f0a01f4;

  public static final int content_layout = 0x7f0a01f5;

  public static final int content_view = 0x7f0a01f6;

  public static final int contiguous = 0x7f0a01f7;

  public static final int continuousVelocity = 0x7f0a01f8;

  public static final int control_container = 0x7f0a01f9;

  public static final int controls_shadow = 0x7f0a01fa;

  public static final int controls_wrapper = 0x7f0a01fb;

  public static final int coordinator = 0x7f0a01fc;

  public static final int copy = 0x7f0a01fd;

  public static final int copy_code = 0x7f0a01fe;

  public static final int copy_service_qq = 0x7f0a01ff;

  public static final int copy_service_wx = 0x7f0a0200;

  public static final int cos = 0x7f0a0201;

  public static final int count = 0x7f0a0202;

  public static final int count_text = 0x7f0a0203;

  public static final int count_view = 0x7f0a0204;

  public static final int countdownTimeLayout = 0x7f0a0205;

  public static final int countdownTimeLayoutClose = 0x7f0a0206;

  public static final int countdownTimeLayoutTop = 0x7f0a0207;

  public static final int countdownTimeText = 0x7f0a0208;

  public static final int countdownTimeTextLL = 0x7f0a0209;

  public static final int countdown_container = 0x7f0a020a;

  public static final int counterclockwise = 0x7f0a020b;

  public static final int couponAction = 0x7f0a020c;

  public static final int couponBadge = 0x7f0a020d;

  public static final int couponClose = 0x7f0a020e;

  public static final int couponDesc = 0x7f0a020f;

  public static final int couponLabel = 0x7f0a0210;

  public static final int couponSubTitle = 0x7f0a0211;

  public static final int couponTitle = 0x7f0a0212;

  public static final int cradle = 0x7f0a0213;

  public static final int create_group_entry = 0x7f0a0214;

  public static final int create_icon = 0x7f0a0215;

  public static final int create_room = 0x7f0a0216;

  public static final int currentState = 0x7f0a0217;

  public static final int current_learn_time = 0x7f0a0218;

  public static final int custom = 0x7f0a0219;

  public static final int customPanel = 0x7f0a021a;

  public static final int cut = 0x7f0a021b;

  public static final int daka_check = 0x7f0a021c;

  public static final int daka_group_pager = 0x7f0a021d;

  public static final int daka_recycler = 0x7f0a021e;

  public static final int danmakuView = 0x7f0a021f;

  public static final int dark = 0x7f0a0220;

  public static final int date_picker_actions = 0x7f0a0221;

  public static final int day = 0x7f0a0222;

  public static final int day_text = 0x7f0a0223;

  public static final int decelerate = 0x7f0a0224;

  public static final int decelerateAndComplete = 0x7f0a0225;

  public static final int decor_content_parent = 0x7f0a0226;

  public static final int default_activity_button = 0x7f0a0227;

  public static final int default_mode = 0x7f0a0228;

  public static final int delete = 0x7f0a0229;

  public static final int delete_img = 0x7f0a022a;

  public static final int delete_text_below = 0x7f0a022b;

  public static final int delete_text_right = 0x7f0a022c;

  public static final int delete_user = 0x7f0a022d;

  public static final int deltaRelative = 0x7f0a022e;

  public static final int dependency_ordering = 0x7f0a022f;

  public static final int des = 0x7f0a0230;

  public static final int des2 = 0x7f0a0231;

  public static final int design_bottom_sheet = 0x7f0a0232;

  public static final int design_menu_item_action_area = 0x7f0a0233;

  public static final int design_menu_item_action_area_stub = 0x7f0a0234;

  public static final int design_menu_item_text = 0x7f0a0235;

  public static final int design_navigation_view = 0x7f0a0236;

  public static final int detele = 0x7f0a0237;

  public static final int dialog_button = 0x7f0a0238;

  public static final int dialog_realname_root = 0x7f0a0239;

  public static final int diaryRecycler = 0x7f0a023a;

  public static final int diary_avatar = 0x7f0a023b;

  public static final int diary_content = 0x7f0a023c;

  public static final int diary_detail_header = 0x7f0a023d;

  public static final int diary_detail_recycler = 0x7f0a023e;

  public static final int diary_icon = 0x7f0a023f;

  public static final int diary_img = 0x7f0a0240;

  public static final int diary_pop_img = 0x7f0a0241;

  public static final int diary_recycler = 0x7f0a0242;

  public static final int diary_refresh_layout = 0x7f0a0243;

  public static final int diary_type = 0x7f0a0244;

  public static final int difficult = 0x7f0a0245;

  public static final int dimensions = 0x7f0a0246;

  public static final int direct = 0x7f0a0247;

  public static final int disableHome = 0x7f0a0248;

  public static final int disableIntraAutoTransition = 0x7f0a0249;

  public static final int disablePostScroll = 0x7f0a024a;

  public static final int disableScroll = 0x7f0a024b;

  public static final int disabled = 0x7f0a024c;

  public static final int disagree = 0x7f0a024d;

  public static final int discount = 0x7f0a024e;

  public static final int discuss_check = 0x7f0a024f;

  public static final int discuss_group_pager = 0x7f0a0250;

  public static final int disjoint = 0x7f0a0251;

  public static final int divider = 0x7f0a0252;

  public static final int done = 0x7f0a0253;

  public static final int done_flag = 0x7f0a0254;

  public static final int dot_view = 0x7f0a0255;

  public static final int down_count = 0x7f0a0256;

  /**
   * The dr_photo_dio_ fields take 0x257 to 0x259 and come before the drag names at 0x25a. The
   * comparison is 'r_' against 'ra', and '_' (0x5F) sorts below 'a' (0x61).
   */
  public static final int dr_photo_dio_fake_status_id = 0x7f0a0257;

  public static final int dr_photo_dio_status_id = 0x7f0a0258;

  public static final int dr_photo_dio_viewpager_id = 0x7f0a0259;

  public static final int dragAnticlockwise = 0x7f0a025a;

  public static final int dragClockwise = 0x7f0a025b;

  public static final int dragDiootoView = 0x7f0a025c;

  public static final int dragDown = 0x7f0a025d;

  public static final int dragEnd = 0x7f0a025e;

  public static final int dragLeft = 0x7f0a025f;

  public static final int dragRight = 0x7f0a0260;

  public static final int dragStart = 0x7f0a0261;

  public static final int dragUp = 0x7f0a0262;

  public static final int drawer_layout = 0x7f0a0263;

  public static final int dropdown_menu = 0x7f0a0264;

  public static final int dura = 0x7f0a0265;

  public static final int dura_des = 0x7f0a0266;

  public static final int duration_time = 0x7f0a0267;

  public static final int earlyCompletionTime = 0x7f0a0268;

  public static final int easeIn = 0x7f0a0269;

  public static final int easeInOut = 0x7f0a026a;

  public static final int easeOut = 0x7f0a026b;

  public static final int east = 0x7f0a026c;

  public static final int edge = 0x7f0a026d;

  public static final int edit = 0x7f0a026e;

  public static final int editMicNum = 0x7f0a026f;

  public static final int editRoomNameBtn = 0x7f0a0270;

  public static final int editText = 0x7f0a0271;

  public static final int editVideoName = 0x7f0a0272;

  public static final int edit_avatar = 0x7f0a0273;

  public static final int edit_birth_date = 0x7f0a0274;

  public static final int edit_birth_date_layout = 0x7f0a0275;

  public static final int edit_clear = 0x7f0a0276;

  public static final int edit_code = 0x7f0a0277;

  public static final int edit_description = 0x7f0a0278;

  public static final int edit_info = 0x7f0a0279;

  public static final int edit_learn_content = 0x7f0a027a;

  public static final int edit_line = 0x7f0a027b;

  public static final int edit_name = 0x7f0a027c;

  public static final int edit_name_layout = 0x7f0a027d;

  public static final int edit_phone = 0x7f0a027e;

  public static final int edit_query = 0x7f0a027f;

  public static final int edit_reply_commit = 0x7f0a0280;

  public static final int edit_room = 0x7f0a0281;

  public static final int edit_room_name = 0x7f0a0282;

  public static final int edit_room_password = 0x7f0a0283;

  public static final int edit_sex = 0x7f0a0284;

  public static final int edit_sex_layout = 0x7f0a0285;

  public static final int edit_tag = 0x7f0a0286;

  public static final int edit_topic = 0x7f0a0287;

  public static final int editorialInformation = 0x7f0a0288;

  public static final int elastic = 0x7f0a0289;

  public static final int embed = 0x7f0a028a;

  public static final int emptyAction = 0x7f0a028b;

  public static final int emptyDesc = 0x7f0a028c;

  public static final int emptyImg = 0x7f0a028d;

  public static final int emptyLayout = 0x7f0a028e;

  public static final int emptyTitle = 0x7f0a028f;

  public static final int empty_action = 0x7f0a0290;

  public static final int empty_desc = 0x7f0a0291;

  public static final int empty_label = 0x7f0a0292;

  public static final int empty_recommend = 0x7f0a0293;

  public static final int empty_seat = 0x7f0a0294;

  public static final int empty_title = 0x7f0a0295;

  public static final int empty_view = 0x7f0a0296;

  public static final int enable_service_text = 0x7f0a0297;

  public static final int end = 0x7f0a0298;

  public static final int endCrop = 0x7f0a0299;

  public static final int endTime = 0x7f0a029a;

  public static final int endToStart = 0x7f0a029b;

  public static final int end_activity = 0x7f0a029c;

  public static final int end_padder = 0x7f0a029d;

  public static final int enmu_item_img = 0x7f0a029e;

  public static final int enmu_item_name = 0x7f0a029f;

  public static final int enter = 0x7f0a02a0;

  public static final int enterAlways = 0x7f0a02a1;

  public static final int enterAlwaysCollapsed = 0x7f0a02a2;

  public static final int et_invite_code = 0x7f0a02a3;

  public static final int et_search = 0x7f0a02a4;

  public static final int exam_header = 0x7f0a02a5;

  public static final int exam_item = 0x7f0a02a6;

  public static final int exam_recycler = 0x7f0a02a7;

  public static final int exit = 0x7f0a02a8;

  public static final int exitUntilCollapsed = 0x7f0a02a9;

  /**
   * The exo_ names fill 0x2aa to 0x2db, which is 0x2db - 0x2aa + 1 = 50 fields.
   * exoplayerCacheSpace follows at 0x2dc because '_' sorts below 'p'.
   */
  public static final int exo_ad_overlay = 0x7f0a02aa;

  public static final int exo_artwork = 0x7f0a02ab;

  public static final int exo_audio_track = 0x7f0a02ac;

  public static final int exo_basic_controls = 0x7f0a02ad;

  public static final int exo_bottom_bar = 0x7f0a02ae;

  public static final int exo_buffering = 0x7f0a02af;

  public static final int exo_center_controls = 0x7f0a02b0;

  public static final int exo_check = 0x7f0a02b1;

  public static final int exo_content_frame = 0x7f0a02b2;

  public static final int exo_controller = 0x7f0a02b3;

  public static final int exo_controller_placeholder = 0x7f0a02b4;

  public static final int exo_controls_background = 0x7f0a02b5;

  public static final int exo_duration = 0x7f0a02b6;

  public static final int exo_error_message = 0x7f0a02b7;

  public static final int exo_extra_controls = 0x7f0a02b8;

  public static final int exo_extra_controls_scroll_view = 0x7f0a02b9;

  public static final int exo_ffwd = 0x7f0a02ba;

  /**
   * exo_ffwd_with_amount (0x2bb) follows exo_ffwd (0x2ba) by the prefix rule. The two are distinct
   * values even though one name contains the other.
   */
  public static final int exo_ffwd_with_amount = 0x7f0a02bb;

  public static final int exo_fullscreen = 0x7f0a02bc;

  public static final int exo_icon = 0x7f0a02bd;

  public static final int exo_image = 0x7f0a02be;

  public static final int exo_main_text = 0x7f0a02bf;

  public static final int exo_minimal_controls = 0x7f0a02c0;

  public static final int exo_minimal_fullscreen = 0x7f0a02c1;

  public static final int exo_next = 0x7f0a02c2;

  public static final int exo_overflow_hide = 0x7f0a02c3;

  public static final int exo_overflow_show = 0x7f0a02c4;

  public static final int exo_overlay = 0x7f0a02c5;

  public static final int exo_pause = 0x7f0a02c6;

  public static final int exo_play = 0x7f0a02c7;

  public static final int exo_play_pause = 0x7f0a02c8;

  public static final int exo_playback_speed = 0x7f0a02c9;

  public static final int exo_position = 0x7f0a02ca;

  public static final int exo_prev = 0x7f0a02cb;

  public static final int exo_progress = 0x7f0a02cc;

  public static final int exo_progress_placeholder = 0x7f0a02cd;

  public static final int exo_repeat_toggle = 0x7f0a02ce;

  public static final int exo_rew = 0x7f0a02cf;

  public static final int exo_rew_with_amount = 0x7f0a02d0;

  public static final int exo_settings = 0x7f0a02d1;

  public static final int exo_settings_listview = 0x7f0a02d2;

  public static final int exo_shuffle = 0x7f0a02d3;

  public static final int exo_shutter = 0x7f0a02d4;

  public static final int exo_sub_text = 0x7f0a02d5;

  public static final int exo_subtitle = 0x7f0a02d6;

  public static final int exo_subtitles = 0x7f0a02d7;

  public static final int exo_text = 0x7f0a02d8;

  public static final int exo_time = 0x7f0a02d9;

  public static final int exo_track_selection_view = 0x7f0a02da;

  public static final int exo_vr = 0x7f0a02db;

  public static final int exoplayerCacheSpace = 0x7f0a02dc;

  public static final int expand = 0x7f0a02dd;

  public static final int expand_activities_button = 0x7f0a02de;

  public static final int expand_collapse = 0x7f0a02df;

  public static final int expand_text_view = 0x7f0a02e0;

  public static final int expandable_text = 0x7f0a02e1;

  public static final int expanded_menu = 0x7f0a02e2;

  public static final int experience_progress = 0x7f0a02e3;

  public static final int experience_top = 0x7f0a02e4;

  public static final int extra = 0x7f0a02e5;

  public static final int faceRecognitionPromptIcon = 0x7f0a02e6;

  public static final int fade = 0x7f0a02e7;

  public static final int fake_status_bar = 0x7f0a02e8;

  public static final int fandong = 0x7f0a02e9;

  public static final int fans = 0x7f0a02ea;

  public static final int fans_count = 0x7f0a02eb;

  public static final int fans_num = 0x7f0a02ec;

  public static final int fans_recycler = 0x7f0a02ed;

  public static final int fans_refresh_layout = 0x7f0a02ee;

  public static final int fans_view = 0x7f0a02ef;

  public static final int feedback = 0x7f0a02f0;

  public static final int fill = 0x7f0a02f1;

  public static final int fill_horizontal = 0x7f0a02f2;

  public static final int fill_vertical = 0x7f0a02f3;

  public static final int filled = 0x7f0a02f4;

  public static final int first_day_of_month = 0x7f0a02f5;

  public static final int first_image = 0x7f0a02f6;

  public static final int fit = 0x7f0a02f7;

  public static final int fitCenter = 0x7f0a02f8;

  public static final int fitEnd = 0x7f0a02f9;

  public static final int fitStart = 0x7f0a02fa;

  public static final int fitToContents = 0x7f0a02fb;

  public static final int fitXY = 0x7f0a02fc;

  public static final int fixed = 0x7f0a02fd;

  public static final int fixed_bottom_navigation_badge = 0x7f0a02fe;

  public static final int fixed_bottom_navigation_container = 0x7f0a02ff;

  public static final int fixed_bottom_navigation_icon = 0x7f0a0300;

  public static final int fixed_bottom_navigation_layout = 0x7f0a0301;

  public static final int fixed_bottom_navigation_title = 0x7f0a0302;

  public static final int fixed_height = 0x7f0a0303;

  public static final int fixed_width = 0x7f0a0304;

  public static final int fl_folder = 0x7f0a0305;

  public static final int fl_touch_view = 0x7f0a0306;

  public static final int flex_end = 0x7f0a0307;

  public static final int flex_start = 0x7f0a0308;

  public static final int flip = 0x7f0a0309;

  public static final int float_live_preview = 0x7f0a030a;

  public static final int floating = 0x7f0a030b;

  public static final int floatingEdit = 0x7f0a030c;

  public static final int floatingVideoButton = 0x7f0a030d;

  public static final int floatingWindow = 0x7f0a030e;

  public static final int focusMiniWindow = 0x7f0a030f;

  public static final int focusTimer = 0x7f0a0310;

  public static final int folder_list = 0x7f0a0311;

  public static final int follow = 0x7f0a0312;

  public static final int followImageViewFullImage = 0x7f0a0313;

  public static final int followImageViewKeepResourceScale = 0x7f0a0314;

  public static final int follow_count = 0x7f0a0315;

  public static final int follow_num = 0x7f0a0316;

  public static final int follow_pager = 0x7f0a0317;

  public static final int follow_recycler = 0x7f0a0318;

  public static final int follow_refresh_layout = 0x7f0a0319;

  public static final int follow_text = 0x7f0a031a;

  public static final int follow_view = 0x7f0a031b;

  public static final int follows = 0x7f0a031c;

  public static final int forever = 0x7f0a031d;

  public static final int forgotMinorModePasswordButton = 0x7f0a031e;

  public static final int forgotPasswordLayout = 0x7f0a031f;

  public static final int forgotPasswordText = 0x7f0a0320;

  public static final int forward_comment_layout = 0x7f0a0321;

  public static final int forward_content = 0x7f0a0322;

  public static final int forward_content_layout = 0x7f0a0323;

  public static final int forward_count_text = 0x7f0a0324;

  public static final int forward_img = 0x7f0a0325;

  public static final int forward_img_View = 0x7f0a0326;

  public static final int forward_text = 0x7f0a0327;

  public static final int fragment_container = 0x7f0a0328;

  public static final int fragment_container_view_tag = 0x7f0a0329;

  public static final int fragment_learn_pager = 0x7f0a032a;

  public static final int frame = 0x7f0a032b;

  public static final int frameContent = 0x7f0a032c;

  public static final int frameLayout = 0x7f0a032d;

  public static final int frameLayout2 = 0x7f0a032e;

  public static final int free = 0x7f0a032f;

  public static final int free_progress = 0x7f0a0330;

  public static final int free_remain_mins = 0x7f0a0331;

  public static final int friendList = 0x7f0a0332;

  public static final int friend_avatar = 0x7f0a0333;

  public static final int friend_count = 0x7f0a0334;

  public static final int friend_count_label = 0x7f0a0335;

  public static final int friend_header = 0x7f0a0336;

  public static final int friend_layout = 0x7f0a0337;

  public static final int friend_live = 0x7f0a0338;

  public static final int friend_name = 0x7f0a0339;

  public static final int friend_recycler = 0x7f0a033a;

  public static final int friend_refresh_layout = 0x7f0a033b;

  public static final int friend_state = 0x7f0a033c;

  public static final int friend_text = 0x7f0a033d;

  public static final int friends = 0x7f0a033e;

  public static final int frost = 0x7f0a033f;

  public static final int frostedBackground = 0x7f0a0340;

  public static final int full_screen = 0x7f0a0341;

  public static final int fullscreen_header = 0x7f0a0342;

  public static final int func_more = 0x7f0a0343;

  public static final int func_text = 0x7f0a0344;

  public static final int fx_input_touch_key = 0x7f0a0345;

  public static final int get_code = 0x7f0a0346;

  public static final int get_free_live = 0x7f0a0347;

  public static final int ghost_view = 0x7f0a0348;

  public static final int ghost_view_holder = 0x7f0a0349;

  public static final int give_count = 0x7f0a034a;

  public static final int give_mins = 0x7f0a034b;

  public static final int give_up = 0x7f0a034c;

  public static final int glide_custom_view_target_tag = 0x7f0a034d;

  public static final int goLiveBtn = 0x7f0a034e;

  public static final int goToSettings = 0x7f0a034f;

  public static final int go_all = 0x7f0a0350;

  public static final int go_icon = 0x7f0a0351;

  public static final int go_learn_statistics = 0x7f0a0352;

  public static final int go_person = 0x7f0a0353;

  public static final int go_recommend_more = 0x7f0a0354;

  public static final int goal_name = 0x7f0a0355;

  public static final int gone = 0x7f0a0356;

  public static final int graph = 0x7f0a0357;

  public static final int graph_wrap = 0x7f0a0358;

  public static final int groupBg = 0x7f0a0359;

  public static final int groupFlag = 0x7f0a035a;

  public static final int group_act = 0x7f0a035b;

  public static final int group_avatar = 0x7f0a035c;

  public static final int group_bg = 0x7f0a035d;

  public static final int group_cover = 0x7f0a035e;

  public static final int group_des = 0x7f0a035f;

  public static final int group_divider = 0x7f0a0360;

  public static final int group_dots = 0x7f0a0361;

  public static final int group_extra = 0x7f0a0362;

  public static final int group_flag = 0x7f0a0363;

  public static final int group_intro = 0x7f0a0364;

  public static final int group_member_num = 0x7f0a0365;

  public static final int group_name = 0x7f0a0366;

  public static final int group_recycler = 0x7f0a0367;

  public static final int group_search_btn = 0x7f0a0368;

  public static final int group_search_edit = 0x7f0a0369;

  public static final int group_type = 0x7f0a036a;

  public static final int group_type_badge = 0x7f0a036b;

  public static final int grouping = 0x7f0a036c;

  public static final int groups = 0x7f0a036d;

  public static final int guanggao = 0x7f0a036e;

  public static final int guide_icon = 0x7f0a036f;

  public static final int guideline = 0x7f0a0370;

  /**
   * h5 (0x371) comes before hard1 (0x372) because the digit '5' (0x35) sorts below every lowercase
   * letter.
   */
  public static final int h5 = 0x7f0a0371;

  public static final int hard1 = 0x7f0a0372;

  public static final int hard2 = 0x7f0a0373;

  public static final int have_account = 0x7f0a0374;

  public static final int header = 0x7f0a0375;

  public static final int headerTitle = 0x7f0a0376;

  public static final int headerTitleLL = 0x7f0a0377;

  public static final int header_change_name = 0x7f0a0378;

  public static final int header_feedback = 0x7f0a0379;

  public static final int header_feedback_detail = 0x7f0a037a;

  public static final int header_feedback_list = 0x7f0a037b;

  public static final int header_text = 0x7f0a037c;

  public static final int header_title = 0x7f0a037d;

  public static final int help = 0x7f0a037e;

  public static final int helpBtn = 0x7f0a037f;

  public static final int hideable = 0x7f0a0380;

  public static final int histogram = 0x7f0a0381;

  public static final int history_tag = 0x7f0a0382;

  public static final int home = 0x7f0a0383;

  public static final int homeAsUp = 0x7f0a0384;

  public static final int home_add = 0x7f0a0385;

  public static final int home_beginner_help_close = 0x7f0a0386;

  public static final int home_beginner_help_text = 0x7f0a0387;

  public static final int home_beginner_help_tip = 0x7f0a0388;

  public static final int home_notice_banner = 0x7f0a0389;

  public static final int home_search_layout = 0x7f0a038a;

  public static final int home_tab = 0x7f0a038b;

  public static final int home_tab_layout = 0x7f0a038c;

  public static final int home_top_layout = 0x7f0a038d;

  public static final int honorRequest = 0x7f0a038e;

  public static final int horizontal = 0x7f0a038f;

  public static final int horizontal_only = 0x7f0a0390;

  public static final int hot_flag = 0x7f0a0391;

  public static final int hot_recycler = 0x7f0a0392;

  public static final int hot_tag_recycler = 0x7f0a0393;

  public static final int hot_title = 0x7f0a0394;

  public static final int hour = 0x7f0a0395;

  public static final int hour_progress = 0x7f0a0396;

  public static final int icon = 0x7f0a0397;

  public static final int iconCancelRecording = 0x7f0a0398;

  public static final int iconCancelRecording2 = 0x7f0a0399;

  public static final int iconCloseRoom = 0x7f0a039a;

  public static final int iconDarkSelected = 0x7f0a039b;

  public static final int iconLightSelected = 0x7f0a039c;

  public static final int iconRoomReverse = 0x7f0a039d;

  public static final int iconRoomReverse2 = 0x7f0a039e;

  public static final int iconStartRecording = 0x7f0a039f;

  public static final int iconStartRecording2 = 0x7f0a03a0;

  public static final int iconStopRecording = 0x7f0a03a1;

  public static final int iconStopRecording2 = 0x7f0a03a2;

  public static final int iconSystemSelected = 0x7f0a03a3;

  public static final int icon_group = 0x7f0a03a4;

  public static final int icon_layout = 0x7f0a03a5;

  public static final int idNo = 0x7f0a03a6;

  public static final int id_number = 0x7f0a03a7;

  public static final int identity = 0x7f0a03a8;

  public static final int identityName = 0x7f0a03a9;

  public static final int identity_icon = 0x7f0a03aa;

  public static final int identity_selection_card = 0x7f0a03ab;

  public static final int ifRoom = 0x7f0a03ac;

  public static final int ignore = 0x7f0a03ad;

  public static final int ignoreRequest = 0x7f0a03ae;

  public static final int ignore_btn = 0x7f0a03af;

  public static final int image = 0x7f0a03b0;

  public static final int imageView = 0x7f0a03b1;

  public static final int image_back = 0x7f0a03b2;

  public static final int image_close = 0x7f0a03b3;

  public static final int image_only = 0x7f0a03b4;

  public static final int image_recycler = 0x7f0a03b5;

  public static final int image_row = 0x7f0a03b6;

  public static final int image_small = 0x7f0a03b7;

  public static final int image_student = 0x7f0a03b8;

  public static final int image_view_crop = 0x7f0a03b9;

  public static final int image_view_logo = 0x7f0a03ba;

  public static final int image_view_state_aspect_ratio = 0x7f0a03bb;

  public static final int image_view_state_rotate = 0x7f0a03bc;

  public static final int image_view_state_scale = 0x7f0a03bd;

  public static final int img = 0x7f0a03be;

  public static final int imgRichpushBtnBack = 0x7f0a03bf;

  public static final int imgView = 0x7f0a03c0;

  public static final int img_bottom_close = 0x7f0a03c1;

  public static final int img_container1 = 0x7f0a03c2;

  public static final int img_container2 = 0x7f0a03c3;

  public static final int img_container3 = 0x7f0a03c4;

  public static final int img_dialogx_menu_icon = 0x7f0a03c5;

  public static final int img_dialogx_menu_selection = 0x7f0a03c6;

  public static final int img_dialogx_pop_icon = 0x7f0a03c7;

  public static final int img_list = 0x7f0a03c8;

  public static final int img_recycler = 0x7f0a03c9;

  public static final int img_tab = 0x7f0a03ca;

  public static final int img_top_close = 0x7f0a03cb;

  public static final int img_zoom_activity = 0x7f0a03cc;

  public static final int immediateStop = 0x7f0a03cd;

  public static final int in_mode = 0x7f0a03ce;

  public static final int in_white = 0x7f0a03cf;

  public static final int in_white_down = 0x7f0a03d0;

  public static final int in_white_isplay = 0x7f0a03d1;

  public static final int in_white_layout = 0x7f0a03d2;

  public static final int included = 0x7f0a03d3;

  public static final int indeterminate = 0x7f0a03d4;

  public static final int indicator = 0x7f0a03d5;

  public static final int indicatorLayout = 0x7f0a03d6;

  public static final int info = 0x7f0a03d7;

  public static final int infoCard = 0x7f0a03d8;

  public static final int inputPasswordLine = 0x7f0a03d9;

  public static final int inputPasswordLinearLayout = 0x7f0a03da;

  public static final int inputView = 0x7f0a03db;

  public static final int input_idcard = 0x7f0a03dc;

  public static final int interactive_message = 0x7f0a03dd;

  public static final int interactive_notification = 0x7f0a03de;

  public static final int invisible = 0x7f0a03df;

  public static final int invite = 0x7f0a03e0;

  public static final int inviteCode = 0x7f0a03e1;

  public static final int invite_book = 0x7f0a03e2;

  public static final int invite_code = 0x7f0a03e3;

  public static final int invite_code_edit = 0x7f0a03e4;

  public static final int invite_code_edit_frame = 0x7f0a03e5;

  public static final int invite_code_edit_layout = 0x7f0a03e6;

  public static final int invite_content = 0x7f0a03e7;

  public static final int invite_friend = 0x7f0a03e8;

  public static final int invite_request_mic = 0x7f0a03e9;

  public static final int invite_root = 0x7f0a03ea;

  public static final int invite_text = 0x7f0a03eb;

  public static final int invite_wechat = 0x7f0a03ec;

  public static final int inward = 0x7f0a03ed;

  public static final int isUserAt = 0x7f0a03ee;

  public static final int isVip = 0x7f0a03ef;

  public static final int is_builder = 0x7f0a03f0;

  public static final int is_pooling_container_tag = 0x7f0a03f1;

  public static final int italic = 0x7f0a03f2;

  public static final int itemAllowAll = 0x7f0a03f3;

  public static final int itemLayout1 = 0x7f0a03f4;

  public static final int itemLayout2 = 0x7f0a03f5;

  public static final int itemNeedApply = 0x7f0a03f6;

  public static final int itemSelectImg1 = 0x7f0a03f7;

  public static final int itemSelectImg2 = 0x7f0a03f8;

  /**
   * item_touch_helper_previous_elevation (0x3f9) comes after itemSelectImg2 (0x3f8) because 'S'
   * sorts below '_'. All camelCase item names therefore come first.
   */
  public static final int item_touch_helper_previous_elevation = 0x7f0a03f9;

  public static final int ivBack = 0x7f0a03fa;

  public static final int ivEditor = 0x7f0a03fb;

  public static final int ivImage = 0x7f0a03fc;

  public static final int ivPicture = 0x7f0a03fd;

  public static final int ivPlay = 0x7f0a03fe;

  public static final int iv_camera = 0x7f0a03ff;

  /**
   * iv_cheer is 0x7f0a0400, an offset of 4 × 256 = 1024. Exactly 1024 fields precede it, which
   * shows how the low 16 bits give a position in the list.
   */
  public static final int iv_cheer = 0x7f0a0400;

  public static final int iv_clear = 0x7f0a0401;

  public static final int iv_cover_fg = 0x7f0a0402;

  public static final int iv_gif = 0x7f0a0403;

  public static final int iv_image = 0x7f0a0404;

  public static final int iv_masking = 0x7f0a0405;

  public static final int iv_official_icon = 0x7f0a0406;

  public static final int iv_photo = 0x7f0a0407;

  public static final int iv_play_back = 0x7f0a0408;

  public static final int iv_play_fast = 0x7f0a0409;

  public static final int iv_play_video = 0x7f0a040a;

  public static final int iv_search_icon = 0x7f0a040b;

  public static final int iv_select = 0x7f0a040c;

  public static final int iv_show_pos = 0x7f0a040d;

  public static final int iv_tab_icon = 0x7f0a040e;

  public static final int join = 0x7f0a040f;

  public static final int join_group = 0x7f0a0410;

  public static final int join_guest = 0x7f0a0411;

  public static final int jumpToEnd = 0x7f0a0412;

  public static final int jumpToStart = 0x7f0a0413;

  public static final int jump_person = 0x7f0a0414;

  public static final int keyboardInputView = 0x7f0a0415;

  public static final int kick_people = 0x7f0a0416;

  public static final int kickout = 0x7f0a0417;

  public static final int kickout_layout = 0x7f0a0418;

  public static final int know = 0x7f0a0419;

  public static final int known_rule = 0x7f0a041a;

  public static final int labeled = 0x7f0a041b;

  public static final int lastTime = 0x7f0a041c;

  public static final int last_select_day = 0x7f0a041d;

  public static final int last_select_day_ignore_current = 0x7f0a041e;

  public static final int last_text = 0x7f0a041f;

  public static final int layout = 0x7f0a0420;

  public static final int layoutApplyList = 0x7f0a0421;

  public static final int layoutDarkMode = 0x7f0a0422;

  public static final int layoutEmpty = 0x7f0a0423;

  public static final int layoutJoinMethod = 0x7f0a0424;

  public static final int layoutLightMode = 0x7f0a0425;

  public static final int layoutSystemMode = 0x7f0a0426;

  /**
   * layout_ApplyList (0x427) comes after layoutSystemMode (0x426) but before layout_Black (0x428)
   * and layout_addGroup (0x429). This follows 'S' < '_' and then 'A' < 'B' < 'a'.
   */
  public static final int layout_ApplyList = 0x7f0a0427;

  public static final int layout_Black = 0x7f0a0428;

  public static final int layout_addGroup = 0x7f0a0429;

  public static final int layout_addTime = 0x7f0a042a;

  public static final int layout_add_friend = 0x7f0a042b;

  public static final int layout_add_photo = 0x7f0a042c;

  public static final int layout_apply_friend = 0x7f0a042d;

  public static final int layout_aspect_ratio = 0x7f0a042e;

  public static final int layout_attention = 0x7f0a042f;

  public static final int layout_audible_reminder = 0x7f0a0430;

  public static final int layout_avatar = 0x7f0a0431;

  public static final int layout_beginner_help = 0x7f0a0432;

  public static final int layout_birth = 0x7f0a0433;

  public static final int layout_blacklist = 0x7f0a0434;

  public static final int layout_change = 0x7f0a0435;

  public static final int layout_chat = 0x7f0a0436;

  public static final int layout_check_mem = 0x7f0a0437;

  public static final int layout_chongci = 0x7f0a0438;

  public static final int layout_code = 0x7f0a0439;

  public static final int layout_comment = 0x7f0a043a;

  public static final int layout_contact = 0x7f0a043b;

  public static final int layout_count = 0x7f0a043c;

  public static final int layout_coupon = 0x7f0a043d;

  public static final int layout_daka = 0x7f0a043e;

  public static final int layout_data_statistics = 0x7f0a043f;

  public static final int layout_delete = 0x7f0a0440;

  public static final int layout_des = 0x7f0a0441;

  public static final int layout_description = 0x7f0a0442;

  public static final int layout_diary_root = 0x7f0a0443;

  public static final int layout_discuss = 0x7f0a0444;

  public static final int layout_empty = 0x7f0a0445;

  public static final int layout_entry_group = 0x7f0a0446;

  public static final int layout_entry_room = 0x7f0a0447;

  public static final int layout_exam = 0x7f0a0448;

  public static final int layout_experience = 0x7f0a0449;

  public static final int layout_fans = 0x7f0a044a;

  public static final int layout_feedback = 0x7f0a044b;

  public static final int layout_fill_invite_code = 0x7f0a044c;

  public static final int layout_follow = 0x7f0a044d;

  public static final int layout_follows = 0x7f0a044e;

  public static final int layout_free = 0x7f0a044f;

  public static final int layout_friends = 0x7f0a0450;

  public static final int layout_hour = 0x7f0a0451;

  public static final int layout_id_number = 0x7f0a0452;

  public static final int layout_identity = 0x7f0a0453;

  public static final int layout_in_mode = 0x7f0a0454;

  public static final int layout_learning_report = 0x7f0a0455;

  public static final int layout_live = 0x7f0a0456;

  public static final int layout_mem = 0x7f0a0457;

  public static final int layout_my_goal = 0x7f0a0458;

  public static final int layout_my_group = 0x7f0a0459;

  public static final int layout_my_learn_duration = 0x7f0a045a;

  public static final int layout_my_learn_life = 0x7f0a045b;

  public static final int layout_my_publisher_room = 0x7f0a045c;

  public static final int layout_my_study = 0x7f0a045d;

  public static final int layout_my_video_study = 0x7f0a045e;

  public static final int layout_name = 0x7f0a045f;

  public static final int layout_other = 0x7f0a0460;

  public static final int layout_person_name = 0x7f0a0461;

  public static final int layout_phone_number = 0x7f0a0462;

  public static final int layout_range_visibility = 0x7f0a0463;

  public static final int layout_ranking_btn = 0x7f0a0464;

  public static final int layout_real_name_verification = 0x7f0a0465;

  public static final int layout_report = 0x7f0a0466;

  public static final int layout_ring = 0x7f0a0467;

  public static final int layout_rotate_wheel = 0x7f0a0468;

  public static final int layout_scale_wheel = 0x7f0a0469;

  public static final int layout_search_friend = 0x7f0a046a;

  public static final int layout_sex = 0x7f0a046b;

  public static final int layout_share_to_media = 0x7f0a046c;

  public static final int layout_sort_1 = 0x7f0a046d;

  public static final int layout_sort_2 = 0x7f0a046e;

  public static final int layout_sort_3 = 0x7f0a046f;

  public static final int layout_statics = 0x7f0a0470;

  public static final int layout_target = 0x7f0a0471;

  public static final int layout_time_remain = 0x7f0a0472;

  public static final int layout_total_time = 0x7f0a0473;

  public static final int layout_verification_code = 0x7f0a0474;

  public static final int layout_verify_for_shangmai = 0x7f0a0475;

  public static final int layout_vip_info = 0x7f0a0476;

  public static final int layout_vip_remain = 0x7f0a0477;

  public static final int layout_vip_sell = 0x7f0a0478;

  public static final int layout_zan = 0x7f0a0479;

  public static final int learn_circle_pager = 0x7f0a047a;

  public static final int learn_content = 0x7f0a047b;

  public static final int learn_content_inmode = 0x7f0a047c;

  public static final int learn_content_old = 0x7f0a047d;

  public static final int learn_date = 0x7f0a047e;

  public static final int learn_days = 0x7f0a047f;

  public static final int learn_done = 0x7f0a0480;

  public static final int learn_done_diary = 0x7f0a0481;

  public static final int learn_duration = 0x7f0a0482;

  public static final int learn_face = 0x7f0a0483;

  public static final int learn_icon = 0x7f0a0484;

  public static final int learn_ok = 0x7f0a0485;

  public static final int learn_share = 0x7f0a0486;

  public static final int learn_stop_content = 0x7f0a0487;

  public static final int learn_stop_layout = 0x7f0a0488;

  public static final int learn_stop_share = 0x7f0a0489;

  public static final int learn_stop_time = 0x7f0a048a;

  public static final int learn_tag = 0x7f0a048b;

  public static final int learn_target = 0x7f0a048c;

  public static final int learn_text = 0x7f0a048d;

  public static final int learn_time = 0x7f0a048e;

  public static final int learn_time_inmode = 0x7f0a048f;

  public static final int learn_time_old = 0x7f0a0490;

  public static final int learn_times = 0x7f0a0491;

  public static final int learn_tip = 0x7f0a0492;

  public static final int learn_total_time = 0x7f0a0493;

  public static final int learningDynamics = 0x7f0a0494;

  public static final int learningDynamics_dynamics_view = 0x7f0a0495;

  public static final int learning_report_badge = 0x7f0a0496;

  public static final int left = 0x7f0a0497;

  public static final int leftToRight = 0x7f0a0498;

  public static final int left_bottom = 0x7f0a0499;

  public static final int left_bottom_triangle = 0x7f0a049a;

  public static final int left_center = 0x7f0a049b;

  public static final int left_triangle = 0x7f0a049c;

  public static final int legacy = 0x7f0a049d;

  public static final int legend_color = 0x7f0a049e;

  public static final int legend_label = 0x7f0a049f;

  public static final int letterText = 0x7f0a04a0;

  public static final int lianxu_text = 0x7f0a04a1;

  public static final int light = 0x7f0a04a2;

  public static final int likeButton = 0x7f0a04a3;

  public static final int likeComment_count_view = 0x7f0a04a4;

  public static final int like_comment = 0x7f0a04a5;

  public static final int line = 0x7f0a04a6;

  public static final int line1 = 0x7f0a04a7;

  public static final int line3 = 0x7f0a04a8;

  public static final int linear = 0x7f0a04a9;

  public static final int linearLayout = 0x7f0a04aa;

  public static final int linearLayout2 = 0x7f0a04ab;

  public static final int linearLayout3 = 0x7f0a04ac;

  public static final int linearLayout4 = 0x7f0a04ad;

  public static final int listMenu = 0x7f0a04ae;

  public static final int listMode = 0x7f0a04af;

  public static final int listView = 0x7f0a04b0;

  public static final int list_diary = 0x7f0a04b1;

  public static final int list_item = 0x7f0a04b2;

  public static final int liuhan = 0x7f0a04b3;

  public static final int liveIndicatorGreen = 0x7f0a04b4;

  public static final int liveRecycler = 0x7f0a04b5;

  public static final int live_au_bottom = 0x7f0a04b6;

  public static final int live_bc_bottom = 0x7f0a04b7;

  public static final int live_bc_room_bottom = 0x7f0a04b8;

  public static final int live_num = 0x7f0a04b9;

  public static final int live_recycler = 0x7f0a04ba;

  public static final int live_refresh_layout = 0x7f0a04bb;

  public static final int live_room_more = 0x7f0a04bc;

  public static final int live_room_recycler = 0x7f0a04bd;

  public static final int live_state_text = 0x7f0a04be;

  public static final int live_state_text_layout = 0x7f0a04bf;

  public static final int live_time = 0x7f0a04c0;

  public static final int llCouponList = 0x7f0a04c1;

  public static final int llVideoRecord = 0x7f0a04c2;

  public static final int llVideoRecord2 = 0x7f0a04c3;

  public static final int ll_end = 0x7f0a04c4;

  public static final int ll_play_menu = 0x7f0a04c5;

  public static final int ll_received_fuel_title = 0x7f0a04c6;

  public static final int ll_sent_fuel_title = 0x7f0a04c7;

  public static final int ll_tap = 0x7f0a04c8;

  public static final int ll_week = 0x7f0a04c9;

  public static final int loading = 0x7f0a04ca;

  public static final int loadingLayout = 0x7f0a04cb;

  public static final int loadingView = 0x7f0a04cc;

  public static final int loading_view = 0x7f0a04cd;

  public static final int login_btn = 0x7f0a04ce;

  public static final int login_type = 0x7f0a04cf;

  public static final int login_type_layout = 0x7f0a04d0;

  public static final int logout = 0x7f0a04d1;

  public static final int longImg = 0x7f0a04d2;

  public static final int m3_side_sheet = 0x7f0a04d3;

  public static final int magical = 0x7f0a04d4;

  public static final int main = 0x7f0a04d5;

  public static final int make_friend = 0x7f0a04d6;

  public static final int man = 0x7f0a04d7;

  public static final int margeview = 0x7f0a04d8;

  public static final int marquee = 0x7f0a04d9;

  public static final int mask_view = 0x7f0a04da;

  public static final int masked = 0x7f0a04db;

  public static final int masking = 0x7f0a04dc;

  public static final int match_constraint = 0x7f0a04dd;

  public static final int match_parent = 0x7f0a04de;

  public static final int material_clock_display = 0x7f0a04df;

  public static final int material_clock_display_and_toggle = 0x7f0a04e0;

  public static final int material_clock_face = 0x7f0a04e1;

  public static final int material_clock_hand = 0x7f0a04e2;

  public static final int material_clock_level = 0x7f0a04e3;

  public static final int material_clock_period_am_button = 0x7f0a04e4;

  public static final int material_clock_period_pm_button = 0x7f0a04e5;

  public static final int material_clock_period_toggle = 0x7f0a04e6;

  public static final int material_hour_text_input = 0x7f0a04e7;

  public static final int material_hour_tv = 0x7f0a04e8;

  public static final int material_label = 0x7f0a04e9;

  public static final int material_minute_text_input = 0x7f0a04ea;

  public static final int material_minute_tv = 0x7f0a04eb;

  public static final int material_textinput_timepicker = 0x7f0a04ec;

  public static final int material_timepicker_cancel_button = 0x7f0a04ed;

  public static final int material_timepicker_container = 0x7f0a04ee;

  public static final int material_timepicker_mode_button = 0x7f0a04ef;

  public static final int material_timepicker_ok_button = 0x7f0a04f0;

  public static final int material_timepicker_view = 0x7f0a04f1;

  public static final int material_value_index = 0x7f0a04f2;

  public static final int matrix = 0x7f0a04f3;

  /**
   * The mdtp_ names fill 0x4f4 to 0x513, which is 0x513 - 0x4f4 + 1 = 32 consecutive fields.
   */
  public static final int mdtp_am_label = 0x7f0a04f4;

  public static final int mdtp_ampm_layout = 0x7f0a04f5;

  public static final int mdtp_animator = 0x7f0a04f6;

  public static final int mdtp_cancel = 0x7f0a04f7;

  public static final int mdtp_center_view = 0x7f0a04f8;

  public static final int mdtp_date_picker_day = 0x7f0a04f9;

  public static final int mdtp_date_picker_header = 0x7f0a04fa;

  public static final int mdtp_date_picker_month = 0x7f0a04fb;

  public static final int mdtp_date_picker_month_and_day = 0x7f0a04fc;

  public static final int mdtp_date_picker_year = 0x7f0a04fd;

  public static final int mdtp_day_picker_selected_date_layout = 0x7f0a04fe;

  public static final int mdtp_done_background = 0x7f0a04ff;

  public static final int mdtp_hour_space = 0x7f0a0500;

  public static final int mdtp_hours = 0x7f0a0501;

  public static final int mdtp_minutes = 0x7f0a0502;

  public static final int mdtp_minutes_space = 0x7f0a0503;

  public static final int mdtp_month_text_view = 0x7f0a0504;

  public static final int mdtp_next_month_arrow = 0x7f0a0505;

  public static final int mdtp_ok = 0x7f0a0506;

  public static final int mdtp_pager = 0x7f0a0507;

  public static final int mdtp_pm_label = 0x7f0a0508;

  public static final int mdtp_previous_month_arrow = 0x7f0a0509;

  public static final int mdtp_seconds = 0x7f0a050a;

  public static final int mdtp_seconds_space = 0x7f0a050b;

  public static final int mdtp_separator = 0x7f0a050c;

  public static final int mdtp_separator_seconds = 0x7f0a050d;

  public static final int mdtp_tabs = 0x7f0a050e;

  public static final int mdtp_time_display = 0x7f0a050f;

  public static final int mdtp_time_display_background = 0x7f0a0510;

  public static final int mdtp_time_picker = 0x7f0a0511;

  public static final int mdtp_time_picker_dialog = 0x7f0a0512;

  public static final int mdtp_time_picker_header = 0x7f0a0513;

  public static final int meDesc = 0x7f0a0514;

  public static final int meTitle = 0x7f0a0515;

  public static final int media_actions = 0x7f0a0516;

  public static final int media_controller_compat_view_tag = 0x7f0a0517;

  public static final int memCount = 0x7f0a0518;

  public static final int mem_count = 0x7f0a0519;

  public static final int mem_count_text = 0x7f0a051a;

  public static final int mem_recycler = 0x7f0a051b;

  public static final int memberName = 0x7f0a051c;

  public static final int menu_container = 0x7f0a051d;

  public static final int menu_crop = 0x7f0a051e;

  public static final int menu_loader = 0x7f0a051f;

  public static final int message = 0x7f0a0520;

  public static final int message_count_view = 0x7f0a0521;

  public static final int message_pager = 0x7f0a0522;

  public static final int message_recycler = 0x7f0a0523;

  public static final int micNumLayout = 0x7f0a0524;

  public static final int micNumText = 0x7f0a0525;

  public static final int micTools = 0x7f0a0526;

  public static final int micUserListContainer = 0x7f0a0527;

  public static final int mic_layout = 0x7f0a0528;

  public static final int mic_learn = 0x7f0a0529;

  public static final int mic_num_text = 0x7f0a052a;

  public static final int mic_num_wheel = 0x7f0a052b;

  public static final int mic_rophone_status = 0x7f0a052c;

  public static final int mic_state = 0x7f0a052d;

  public static final int middle = 0x7f0a052e;

  public static final int middle_line = 0x7f0a052f;

  public static final int min = 0x7f0a0530;

  public static final int min_des = 0x7f0a0531;

  public static final int mini = 0x7f0a0532;

  public static final int minorModeGuideText = 0x7f0a0533;

  public static final int minorModePasswordDescription = 0x7f0a0534;

  public static final int minorModePasswordInput = 0x7f0a0535;

  public static final int minorModePasswordTitle = 0x7f0a0536;

  public static final int minor_button = 0x7f0a0537;

  public static final int minor_mode_password_scroll_view = 0x7f0a0538;

  public static final int minor_mode_password_top_guideline = 0x7f0a0539;

  public static final int minors_banner_close = 0x7f0a053a;

  public static final int minors_banner_go = 0x7f0a053b;

  public static final int minors_banner_text = 0x7f0a053c;

  public static final int minors_mode_banner = 0x7f0a053d;

  public static final int mode_all = 0x7f0a053e;

  public static final int mode_default = 0x7f0a053f;

  public static final int mode_fix = 0x7f0a0540;

  public static final int mode_fixed = 0x7f0a0541;

  public static final int mode_min = 0x7f0a0542;

  public static final int mode_only_current = 0x7f0a0543;

  public static final int mode_shifting = 0x7f0a0544;

  public static final int mon = 0x7f0a0545;

  public static final int money = 0x7f0a0546;

  public static final int moneyIcon = 0x7f0a0547;

  public static final int month = 0x7f0a0548;

  public static final int month_grid = 0x7f0a0549;

  public static final int month_navigation_bar = 0x7f0a054a;

  public static final int month_navigation_fragment_toggle = 0x7f0a054b;

  public static final int month_navigation_next = 0x7f0a054c;

  public static final int month_navigation_previous = 0x7f0a054d;

  public static final int month_title = 0x7f0a054e;

  public static final int more = 0x7f0a054f;

  public static final int more_delete = 0x7f0a0550;

  public static final int motion_base = 0x7f0a0551;

  public static final int msg = 0x7f0a0552;

  public static final int msgRecycler = 0x7f0a0553;

  public static final int msg_settings = 0x7f0a0554;

  public static final int msg_switch = 0x7f0a0555;

  /**
   * The mtrl_ names fill 0x556 to 0x56c, which is 0x56c - 0x556 + 1 = 23 consecutive fields.
   */
  public static final int mtrl_anchor_parent = 0x7f0a0556;

  public static final int mtrl_calendar_day_selector_frame = 0x7f0a0557;

  public static final int mtrl_calendar_days_of_week = 0x7f0a0558;

  public static final int mtrl_calendar_frame = 0x7f0a0559;

  public static final int mtrl_calendar_main_pane = 0x7f0a055a;

  public static final int mtrl_calendar_months = 0x7f0a055b;

  public static final int mtrl_calendar_selection_frame = 0x7f0a055c;

  public static final int mtrl_calendar_text_input_frame = 0x7f0a055d;

  public static final int mtrl_calendar_year_selector_frame = 0x7f0a055e;

  public static final int mtrl_card_checked_layer_id = 0x7f0a055f;

  public static final int mtrl_child_content_container = 0x7f0a0560;

  public static final int mtrl_internal_children_alpha_tag = 0x7f0a0561;

  public static final int mtrl_motion_snapshot_view = 0x7f0a0562;

  public static final int mtrl_picker_fullscreen = 0x7f0a0563;

  public static final int mtrl_picker_header = 0x7f0a0564;

  public static final int mtrl_picker_header_selection_text = 0x7f0a0565;

  public static final int mtrl_picker_header_title_and_selection = 0x7f0a0566;

  public static final int mtrl_picker_header_toggle = 0x7f0a0567;

  public static final int mtrl_picker_text_input_date = 0x7f0a0568;

  public static final int mtrl_picker_text_input_range_end = 0x7f0a0569;

  public static final int mtrl_picker_text_input_range_start = 0x7f0a056a;

  public static final int mtrl_picker_title_text = 0x7f0a056b;

  public static final int mtrl_view_tag_bottom_padding = 0x7f0a056c;

  public static final int multi_mode = 0x7f0a056d;

  public static final int multiply = 0x7f0a056e;

  public static final int music_img = 0x7f0a056f;

  public static final int music_name = 0x7f0a0570;

  public static final int music_seek_bar = 0x7f0a0571;

  public static final int myLearnTime = 0x7f0a0572;

  public static final int my_diary = 0x7f0a0573;

  public static final int my_groups_entry = 0x7f0a0574;

  public static final int my_video_vlog_badge = 0x7f0a0575;

  public static final int my_vlog = 0x7f0a0576;

  public static final int my_vlog_badge = 0x7f0a0577;

  public static final int my_vlog_l = 0x7f0a0578;

  public static final int myselfLayout = 0x7f0a0579;

  public static final int myself_layout = 0x7f0a057a;

  public static final int name = 0x7f0a057b;

  public static final int name1 = 0x7f0a057c;

  public static final int name2 = 0x7f0a057d;

  public static final int name3 = 0x7f0a057e;

  public static final int nameAndTarget = 0x7f0a057f;

  public static final int name_edit = 0x7f0a0580;

  public static final int name_target = 0x7f0a0581;

  public static final int navigation_bar_item_active_indicator_view = 0x7f0a0582;

  public static final int navigation_bar_item_icon_container = 0x7f0a0583;

  public static final int navigation_bar_item_icon_view = 0x7f0a0584;

  public static final int navigation_bar_item_labels_group = 0x7f0a0585;

  public static final int navigation_bar_item_large_label_view = 0x7f0a0586;

  public static final int navigation_bar_item_small_label_view = 0x7f0a0587;

  public static final int navigation_header_container = 0x7f0a0588;

  public static final int never = 0x7f0a0589;

  public static final int neverCompleteToEnd = 0x7f0a058a;

  public static final int neverCompleteToStart = 0x7f0a058b;

  public static final int new_layout = 0x7f0a058c;

  public static final int new_style_bg = 0x7f0a058d;

  public static final int next = 0x7f0a058e;

  public static final int next_fab = 0x7f0a058f;

  public static final int nick_name = 0x7f0a0590;

  public static final int noScroll = 0x7f0a0591;

  public static final int noState = 0x7f0a0592;

  public static final int no_data = 0x7f0a0593;

  public static final int no_more_prompt = 0x7f0a0594;

  public static final int no_vip_des = 0x7f0a0595;

  public static final int no_vip_text = 0x7f0a0596;

  public static final int none = 0x7f0a0597;

  public static final int normal = 0x7f0a0598;

  public static final int north = 0x7f0a0599;

  public static final int notice = 0x7f0a059a;

  public static final int noticeAction = 0x7f0a059b;

  public static final int noticeBadge = 0x7f0a059c;

  public static final int noticeCard = 0x7f0a059d;

  public static final int noticeClose = 0x7f0a059e;

  public static final int noticeIcon = 0x7f0a059f;

  public static final int noticePoster = 0x7f0a05a0;

  public static final int noticePosterArea = 0x7f0a05a1;

  public static final int noticeSubTitle = 0x7f0a05a2;

  public static final int noticeTitle = 0x7f0a05a3;

  public static final int noticeTv = 0x7f0a05a4;

  public static final int notice_banner_action = 0x7f0a05a5;

  public static final int notice_banner_bar = 0x7f0a05a6;

  public static final int notice_banner_close = 0x7f0a05a7;

  public static final int notice_banner_megaphone = 0x7f0a05a8;

  public static final int notice_banner_text = 0x7f0a05a9;

  public static final int notification = 0x7f0a05aa;

  public static final int notification_background = 0x7f0a05ab;

  public static final int notification_count_view = 0x7f0a05ac;

  public static final int notification_main_column = 0x7f0a05ad;

  public static final int notification_main_column_container = 0x7f0a05ae;

  public static final int notify_section_card = 0x7f0a05af;

  public static final int notify_section_title = 0x7f0a05b0;

  public static final int nowrap = 0x7f0a05b1;

  public static final int off = 0x7f0a05b2;

  public static final int official_flag = 0x7f0a05b3;

  public static final int ok = 0x7f0a05b4;

  public static final int okBtn = 0x7f0a05b5;

  public static final int okButton = 0x7f0a05b6;

  /**
   * ok__request (0x5b7) comes before ok_button (0x5b8). After "ok_", the second '_' (0x5F) sorts
   * below 'b' (0x62).
   */
  public static final int ok__request = 0x7f0a05b7;

  public static final int ok_button = 0x7f0a05b8;

  public static final int old_layout = 0x7f0a05b9;

  public static final int on = 0x7f0a05ba;

  public static final int onInterceptTouchReturnSwipe = 0x7f0a05bb;

  public static final int one = 0x7f0a05bc;

  public static final int only_month_view = 0x7f0a05bd;

  public static final int only_week_view = 0x7f0a05be;

  public static final int openChatView = 0x7f0a05bf;

  public static final int open_chat_view = 0x7f0a05c0;

  public static final int open_chat_view_Fl = 0x7f0a05c1;

  public static final int open_image_upper_layer_container = 0x7f0a05c2;

  public static final int open_mode = 0x7f0a05c3;

  public static final int open_search_bar_text_view = 0x7f0a05c4;

  public static final int open_search_view_background = 0x7f0a05c5;

  public static final int open_search_view_clear_button = 0x7f0a05c6;

  public static final int open_search_view_content_container = 0x7f0a05c7;

  public static final int open_search_view_divider = 0x7f0a05c8;

  public static final int open_search_view_dummy_toolbar = 0x7f0a05c9;

  public static final int open_search_view_edit_text = 0x7f0a05ca;

  public static final int open_search_view_header_container = 0x7f0a05cb;

  public static final int open_search_view_root = 0x7f0a05cc;

  public static final int open_search_view_scrim = 0x7f0a05cd;

  public static final int open_search_view_search_prefix = 0x7f0a05ce;

  public static final int open_search_view_status_bar_spacer = 0x7f0a05cf;

  public static final int open_search_view_toolbar = 0x7f0a05d0;

  public static final int open_search_view_toolbar_container = 0x7f0a05d1;

  public static final int open_vip = 0x7f0a05d2;

  public static final int opentmp = 0x7f0a05d3;

  public static final int openview = 0x7f0a05d4;

  public static final int opt_desc = 0x7f0a05d5;

  public static final int opt_title = 0x7f0a05d6;

  public static final int options1 = 0x7f0a05d7;

  public static final int options2 = 0x7f0a05d8;

  public static final int options3 = 0x7f0a05d9;

  public static final int optionsContainer = 0x7f0a05da;

  public static final int optionspicker = 0x7f0a05db;

  public static final int other_section_card = 0x7f0a05dc;

  public static final int other_section_title = 0x7f0a05dd;

  public static final int out_count = 0x7f0a05de;

  public static final int out_rate = 0x7f0a05df;

  public static final int outline = 0x7f0a05e0;

  public static final int outmost_container = 0x7f0a05e1;

  public static final int outward = 0x7f0a05e2;

  public static final int oval = 0x7f0a05e3;

  public static final int overshoot = 0x7f0a05e4;

  public static final int owner_avatar = 0x7f0a05e5;

  public static final int owner_name = 0x7f0a05e6;

  public static final int owner_target = 0x7f0a05e7;

  public static final int packed = 0x7f0a05e8;

  public static final int parallax = 0x7f0a05e9;

  public static final int parent = 0x7f0a05ea;

  public static final int parentPanel = 0x7f0a05eb;

  public static final int parentRelative = 0x7f0a05ec;

  public static final int parent_matrix = 0x7f0a05ed;

  public static final int password_edit = 0x7f0a05ee;

  public static final int password_edit_layout = 0x7f0a05ef;

  public static final int password_edit_layout_frame = 0x7f0a05f0;

  public static final int password_toggle = 0x7f0a05f1;

  public static final int path = 0x7f0a05f2;

  public static final int pathRelative = 0x7f0a05f3;

  public static final int pay_help = 0x7f0a05f4;

  public static final int pay_im = 0x7f0a05f5;

  public static final int payment_agreement = 0x7f0a05f6;

  public static final int payment_agreement_web = 0x7f0a05f7;

  public static final int pb_loading = 0x7f0a05f8;

  public static final int peekHeight = 0x7f0a05f9;

  public static final int people_info_recycler = 0x7f0a05fa;

  public static final int percent = 0x7f0a05fb;

  public static final int permission_msg = 0x7f0a05fc;

  public static final int person_bg = 0x7f0a05fd;

  public static final int person_diary = 0x7f0a05fe;

  public static final int person_info_pager = 0x7f0a05ff;

  public static final int person_name = 0x7f0a0600;

  public static final int personal_letter = 0x7f0a0601;

  public static final int phone_edit = 0x7f0a0602;

  public static final int phone_edit_layout = 0x7f0a0603;

  public static final int phone_login = 0x7f0a0604;

  public static final int phone_number = 0x7f0a0605;

  public static final int phone_unbound_banner = 0x7f0a0606;

  public static final int phone_unbound_close = 0x7f0a0607;

  public static final int phone_unbound_dot = 0x7f0a0608;

  public static final int phone_unbound_go_bind = 0x7f0a0609;

  public static final int photo_row = 0x7f0a060a;

  public static final int photo_view = 0x7f0a060b;

  public static final int pic_bg = 0x7f0a060c;

  public static final int pic_holder = 0x7f0a060d;

  public static final int pie = 0x7f0a060e;

  public static final int pie_legend_recycler = 0x7f0a060f;

  public static final int pin = 0x7f0a0610;

  public static final int playButton = 0x7f0a0611;

  public static final int player_root_btn = 0x7f0a0612;

  public static final int player_view = 0x7f0a0613;

  public static final int podiumCrown = 0x7f0a0614;

  public static final int podiumFirst = 0x7f0a0615;

  public static final int podiumFirstAvatar = 0x7f0a0616;

  public static final int podiumFirstHours = 0x7f0a0617;

  public static final int podiumFirstName = 0x7f0a0618;

  public static final int podiumLayout = 0x7f0a0619;

  public static final int podiumSecond = 0x7f0a061a;

  public static final int podiumSecondAvatar = 0x7f0a061b;

  public static final int podiumSecondHours = 0x7f0a061c;

  public static final int podiumSecondName = 0x7f0a061d;

  public static final int podiumThird = 0x7f0a061e;

  public static final int podiumThirdAvatar = 0x7f0a061f;

  public static final int podiumThirdHours = 0x7f0a0620;

  public static final int podiumThirdName = 0x7f0a0621;

  public static final int points = 0x7f0a0622;

  public static final int pointsProgress = 0x7f0a0623;

  public static final int pointsViewRecycler = 0x7f0a0624;

  public static final int pooling_container_listener_holder_tag = 0x7f0a0625;

  public static final int popLayoutId = 0x7f0a0626;

  public static final int popup_root = 0x7f0a0627;

  public static final int position = 0x7f0a0628;

  public static final int post = 0x7f0a0629;

  public static final int postLayout = 0x7f0a062a;

  public static final int post_diary = 0x7f0a062b;

  public static final int post_time = 0x7f0a062c;

  public static final int prePrice = 0x7f0a062d;

  public static final int pressed = 0x7f0a062e;

  public static final int preview_image = 0x7f0a062f;

  public static final int price = 0x7f0a0630;

  public static final int priceName = 0x7f0a0631;

  public static final int price_bg = 0x7f0a0632;

  public static final int privacy = 0x7f0a0633;

  public static final int privacy_checkbox = 0x7f0a0634;

  public static final int private_label = 0x7f0a0635;

  public static final int private_room_checkbox = 0x7f0a0636;

  public static final int privilege_recycler = 0x7f0a0637;

  public static final int process_img = 0x7f0a0638;

  public static final int progress = 0x7f0a0639;

  public static final int progressBar = 0x7f0a063a;

  public static final int progress_bar = 0x7f0a063b;

  public static final int progress_circular = 0x7f0a063c;

  public static final int progress_horizontal = 0x7f0a063d;

  /**
   * The ps_ names fill 0x63e to 0x64d, which is 0x64d - 0x63e + 1 = 16 fields.
   */
  public static final int ps_complete_select = 0x7f0a063e;

  public static final int ps_iv_arrow = 0x7f0a063f;

  public static final int ps_iv_delete = 0x7f0a0640;

  public static final int ps_iv_left_back = 0x7f0a0641;

  public static final int ps_rl_album_bg = 0x7f0a0642;

  public static final int ps_rl_album_click = 0x7f0a0643;

  public static final int ps_tv_cancel = 0x7f0a0644;

  public static final int ps_tv_complete = 0x7f0a0645;

  public static final int ps_tv_editor = 0x7f0a0646;

  public static final int ps_tv_photo = 0x7f0a0647;

  public static final int ps_tv_preview = 0x7f0a0648;

  public static final int ps_tv_select_num = 0x7f0a0649;

  public static final int ps_tv_selected = 0x7f0a064a;

  public static final int ps_tv_selected_word = 0x7f0a064b;

  public static final int ps_tv_title = 0x7f0a064c;

  public static final int ps_tv_video = 0x7f0a064d;

  public static final int psd_edit = 0x7f0a064e;

  public static final int publisher_room_history = 0x7f0a064f;

  public static final int pulse = 0x7f0a0650;

  public static final int purchaseVipBnt = 0x7f0a0651;

  public static final int pushPrograssBar = 0x7f0a0652;

  public static final int pwdToggleBtn = 0x7f0a0653;

  public static final int pwdToggleIcon = 0x7f0a0654;

  public static final int qq = 0x7f0a0655;

  public static final int quick_join = 0x7f0a0656;

  public static final int quick_join_View = 0x7f0a0657;

  public static final int quick_join_bnt = 0x7f0a0658;

  public static final int quick_learn = 0x7f0a0659;

  public static final int quotations = 0x7f0a065a;

  public static final int quotations_text_view = 0x7f0a065b;

  public static final int qzone = 0x7f0a065c;

  public static final int radio = 0x7f0a065d;

  public static final int radioGroup = 0x7f0a065e;

  public static final int radio_button_1 = 0x7f0a065f;

  public static final int radio_button_2 = 0x7f0a0660;

  public static final int radio_button_3 = 0x7f0a0661;

  public static final int radio_left = 0x7f0a0662;

  public static final int radio_right = 0x7f0a0663;

  public static final int range_mode = 0x7f0a0664;

  public static final int range_visibility = 0x7f0a0665;

  public static final int rate_button = 0x7f0a0666;

  public static final int ratio = 0x7f0a0667;

  public static final int realNameAuthButton = 0x7f0a0668;

  public static final int realNameFaceVerifyButton = 0x7f0a0669;

  public static final int realNameFaceVerifySkipButton = 0x7f0a066a;

  public static final int realNameFaceVerifyTipText = 0x7f0a066b;

  public static final int realNameFormScroll = 0x7f0a066c;

  public static final int realNameHelpText = 0x7f0a066d;

  public static final int realNameInfo = 0x7f0a066e;

  public static final int realNameInfoCard = 0x7f0a066f;

  public static final int realNameInfoIdCardValue = 0x7f0a0670;

  public static final int realNameInfoNameValue = 0x7f0a0671;

  public static final int realNameNotice = 0x7f0a0672;

  public static final int realNameResultScroll = 0x7f0a0673;

  public static final int realNameServiceFooter = 0x7f0a0674;

  public static final int realNameTrustCard = 0x7f0a0675;

  public static final int realNameTrustDescription = 0x7f0a0676;

  public static final int realNameTrustIcon = 0x7f0a0677;

  public static final int realNameTrustStatus = 0x7f0a0678;

  public static final int realNameTrustTitle = 0x7f0a0679;

  public static final int realNameVerifiedTag = 0x7f0a067a;

  public static final int recentLastTime = 0x7f0a067b;

  public static final int recentRoomName = 0x7f0a067c;

  public static final int recentStatus = 0x7f0a067d;

  public static final int recommend_reason_text = 0x7f0a067e;

  public static final int recommendation = 0x7f0a067f;

  public static final int recommendedFlag = 0x7f0a0680;

  public static final int recordedDuration = 0x7f0a0681;

  public static final int recordingLayout = 0x7f0a0682;

  public static final int recordingLayout2 = 0x7f0a0683;

  public static final int recoverMinorModePasswordButton = 0x7f0a0684;

  public static final int rectangle = 0x7f0a0685;

  public static final int rectangles = 0x7f0a0686;

  public static final int recycler = 0x7f0a0687;

  public static final int recyclerView = 0x7f0a0688;

  public static final int recyclerView_chat = 0x7f0a0689;

  public static final int recyclerView_member = 0x7f0a068a;

  public static final int recyclerView_video = 0x7f0a068b;

  public static final int recyclerView_video_frameLayout = 0x7f0a068c;

  public static final int recycler_divider_chat = 0x7f0a068d;

  public static final int recycler_gallery = 0x7f0a068e;

  public static final int recycler_price = 0x7f0a068f;

  public static final int recycler_ticket = 0x7f0a0690;

  public static final int recycler_user_reviews = 0x7f0a0691;

  public static final int red_dot = 0x7f0a0692;

  public static final int redeemInfo = 0x7f0a0693;

  public static final int redeemOneDayButton = 0x7f0a0694;

  public static final int redeemSevenDayButton = 0x7f0a0695;

  public static final int refreshLayout = 0x7f0a0696;

  public static final int refreshLy = 0x7f0a0697;

  public static final int refresh_btn = 0x7f0a0698;

  public static final int refresh_layout = 0x7f0a0699;

  public static final int register_bnt = 0x7f0a069a;

  public static final int register_phone = 0x7f0a069b;

  public static final int register_pwd = 0x7f0a069c;

  public static final int register_pwd_affirm = 0x7f0a069d;

  public static final int register_pwd_affirm_open = 0x7f0a069e;

  public static final int register_pwd_open = 0x7f0a069f;

  public static final int relativeLayout = 0x7f0a06a0;

  public static final int relativeLayout2 = 0x7f0a06a1;

  public static final int remain_days = 0x7f0a06a2;

  public static final int remain_days_chognci = 0x7f0a06a3;

  public static final int remain_experience = 0x7f0a06a4;

  public static final int remain_hour = 0x7f0a06a5;

  public static final int remain_time = 0x7f0a06a6;

  public static final int remark_label = 0x7f0a06a7;

  public static final int remark_view = 0x7f0a06a8;

  public static final int renshen = 0x7f0a06a9;

  public static final int reply_content = 0x7f0a06aa;

  public static final int reply_recycler = 0x7f0a06ab;

  public static final int reply_type = 0x7f0a06ac;

  public static final int report = 0x7f0a06ad;

  public static final int report_button = 0x7f0a06ae;

  public static final int report_drawn = 0x7f0a06af;

  public static final int report_img = 0x7f0a06b0;

  public static final int request_mic_list = 0x7f0a06b1;

  public static final int request_mic_rec = 0x7f0a06b2;

  public static final int resubmit = 0x7f0a06b3;

  public static final int resubmitBtn = 0x7f0a06b4;

  public static final int result = 0x7f0a06b5;

  public static final int resumeTimer = 0x7f0a06b6;

  public static final int return_to_timer = 0x7f0a06b7;

  public static final int reverseSawtooth = 0x7f0a06b8;

  public static final int revocation_text = 0x7f0a06b9;

  public static final int rewardInfo = 0x7f0a06ba;

  public static final int rewardInfo2 = 0x7f0a06bb;

  public static final int right = 0x7f0a06bc;

  public static final int rightToLeft = 0x7f0a06bd;

  public static final int right_bottom = 0x7f0a06be;

  public static final int right_bottom_triangle = 0x7f0a06bf;

  public static final int right_center = 0x7f0a06c0;

  public static final int right_drawable = 0x7f0a06c1;

  public static final int right_icon = 0x7f0a06c2;

  public static final int right_side = 0x7f0a06c3;

  public static final int right_text = 0x7f0a06c4;

  public static final int right_triangle = 0x7f0a06c5;

  public static final int risk_tip = 0x7f0a06c6;

  public static final int risk_tip_text = 0x7f0a06c7;

  public static final int rlRichpushTitleBar = 0x7f0a06c8;

  public static final int rl_bottom_bar = 0x7f0a06c9;

  public static final int rl_title_bar = 0x7f0a06ca;

  public static final int rl_top_bar = 0x7f0a06cb;

  public static final int roomAvatar = 0x7f0a06cc;

  public static final int roomDesBtn = 0x7f0a06cd;

  public static final int roomExitClose = 0x7f0a06ce;

  public static final int roomExitDetail = 0x7f0a06cf;

  public static final int roomExitOk = 0x7f0a06d0;

  public static final int roomName = 0x7f0a06d1;

  public static final int roomOwner = 0x7f0a06d2;

  public static final int roomSize = 0x7f0a06d3;

  public static final int roomStatus = 0x7f0a06d4;

  public static final int roomStatusText = 0x7f0a06d5;

  public static final int roomTotalText = 0x7f0a06d6;

  public static final int room_avatar = 0x7f0a06d7;

  public static final int room_bg = 0x7f0a06d8;

  public static final int room_des = 0x7f0a06d9;

  public static final int room_name = 0x7f0a06da;

  public static final int room_start_time = 0x7f0a06db;

  public static final int room_start_time_tv = 0x7f0a06dc;

  public static final int room_type = 0x7f0a06dd;

  public static final int rootView = 0x7f0a06de;

  public static final int rootViewBg = 0x7f0a06df;

  public static final int root_view = 0x7f0a06e0;

  public static final int root_zan_text = 0x7f0a06e1;

  public static final int rotateButton = 0x7f0a06e2;

  public static final int rotate_scroll_wheel = 0x7f0a06e3;

  public static final int round_group = 0x7f0a06e4;

  public static final int rounded = 0x7f0a06e5;

  public static final int row = 0x7f0a06e6;

  public static final int rowClear = 0x7f0a06e7;

  public static final int rowSetting = 0x7f0a06e8;

  /**
   * row_index_key (0x6e9) follows rowSetting (0x6e8) because 'S' sorts below '_'.
   */
  public static final int row_index_key = 0x7f0a06e9;

  public static final int row_message_disturb = 0x7f0a06ea;

  public static final int row_reverse = 0x7f0a06eb;

  public static final int rtv_msg_tip = 0x7f0a06ec;

  public static final int rulesBody = 0x7f0a06ed;

  public static final int rulesBtn = 0x7f0a06ee;

  public static final int rulesClose = 0x7f0a06ef;

  public static final int rulesMask = 0x7f0a06f0;

  public static final int rulesSheet = 0x7f0a06f1;

  public static final int rv_folder = 0x7f0a06f2;

  public static final int rv_image = 0x7f0a06f3;

  public static final int rv_topbar = 0x7f0a06f4;

  public static final int sat = 0x7f0a06f5;

  public static final int save = 0x7f0a06f6;

  public static final int save_non_transition_alpha = 0x7f0a06f7;

  public static final int save_overlay_view = 0x7f0a06f8;

  public static final int save_pic = 0x7f0a06f9;

  public static final int sawtooth = 0x7f0a06fa;

  public static final int scale = 0x7f0a06fb;

  public static final int scale_scroll_wheel = 0x7f0a06fc;

  public static final int screen = 0x7f0a06fd;

  public static final int scroll = 0x7f0a06fe;

  public static final int scrollIndicatorDown = 0x7f0a06ff;

  public static final int scrollIndicatorUp = 0x7f0a0700;

  public static final int scrollView = 0x7f0a0701;

  public static final int scrollable = 0x7f0a0702;

  public static final int search = 0x7f0a0703;

  public static final int search_badge = 0x7f0a0704;

  public static final int search_bar = 0x7f0a0705;

  public static final int search_btn = 0x7f0a0706;

  public static final int search_button = 0x7f0a0707;

  public static final int search_close_btn = 0x7f0a0708;

  public static final int search_edit = 0x7f0a0709;

  public static final int search_edit_frame = 0x7f0a070a;

  public static final int search_go_btn = 0x7f0a070b;

  public static final int search_mag_icon = 0x7f0a070c;

  public static final int search_plate = 0x7f0a070d;

  public static final int search_recycler = 0x7f0a070e;

  public static final int search_src_text = 0x7f0a070f;

  public static final int search_voice_btn = 0x7f0a0710;

  public static final int second = 0x7f0a0711;

  public static final int seg_all = 0x7f0a0712;

  public static final int seg_normal = 0x7f0a0713;

  public static final int seg_punch = 0x7f0a0714;

  public static final int segmentTab = 0x7f0a0715;

  public static final int selectLayout = 0x7f0a0716;

  public static final int select_click_area = 0x7f0a0717;

  public static final int select_dialog_listview = 0x7f0a0718;

  public static final int selected = 0x7f0a0719;

  public static final int selection_type = 0x7f0a071a;

  public static final int sendAuChat = 0x7f0a071b;

  public static final int send_btn = 0x7f0a071c;

  public static final int send_chat = 0x7f0a071d;

  public static final int send_invite_code = 0x7f0a071e;

  public static final int send_msg = 0x7f0a071f;

  public static final int senior = 0x7f0a0720;

  public static final int seqing = 0x7f0a0721;

  public static final int service_qq = 0x7f0a0722;

  public static final int service_wx = 0x7f0a0723;

  public static final int session_minutes = 0x7f0a0724;

  public static final int session_time_range = 0x7f0a0725;

  public static final int setGuardianPasswordButton = 0x7f0a0726;

  public static final int set_password = 0x7f0a0727;

  public static final int set_password_affirm = 0x7f0a0728;

  public static final int set_password_affirm_open = 0x7f0a0729;

  public static final int set_password_bnt = 0x7f0a072a;

  public static final int set_password_open = 0x7f0a072b;

  public static final int setting = 0x7f0a072c;

  public static final int sex = 0x7f0a072d;

  public static final int sex_flag = 0x7f0a072e;

  public static final int sex_icon = 0x7f0a072f;

  public static final int shangmai = 0x7f0a0730;

  public static final int shangmaiState = 0x7f0a0731;

  public static final int shangmaiTools = 0x7f0a0732;

  public static final int shangmai_state_text = 0x7f0a0733;

  public static final int share = 0x7f0a0734;

  public static final int share_circle = 0x7f0a0735;

  public static final int share_close = 0x7f0a0736;

  public static final int share_content = 0x7f0a0737;

  public static final int share_dialog = 0x7f0a0738;

  public static final int share_friend = 0x7f0a0739;

  public static final int share_func = 0x7f0a073a;

  public static final int share_group = 0x7f0a073b;

  public static final int share_layout = 0x7f0a073c;

  public static final int share_mask = 0x7f0a073d;

  public static final int share_moments = 0x7f0a073e;

  public static final int share_other = 0x7f0a073f;

  public static final int share_panel = 0x7f0a0740;

  public static final int share_pic = 0x7f0a0741;

  public static final int share_pic_bg = 0x7f0a0742;

  public static final int share_pic_img = 0x7f0a0743;

  public static final int share_qr = 0x7f0a0744;

  public static final int share_save = 0x7f0a0745;

  public static final int share_title = 0x7f0a0746;

  public static final int share_to_diary = 0x7f0a0747;

  public static final int share_view = 0x7f0a0748;

  public static final int share_wechat = 0x7f0a0749;

  public static final int sharedValueSet = 0x7f0a074a;

  public static final int sharedValueUnset = 0x7f0a074b;

  public static final int shield = 0x7f0a074c;

  public static final int shield_text = 0x7f0a074d;

  public static final int shifting_bottom_navigation_badge = 0x7f0a074e;

  public static final int shifting_bottom_navigation_container = 0x7f0a074f;

  public static final int shifting_bottom_navigation_icon = 0x7f0a0750;

  public static final int shifting_bottom_navigation_title = 0x7f0a0751;

  public static final int shortcut = 0x7f0a0752;

  public static final int showCustom = 0x7f0a0753;

  public static final int showHome = 0x7f0a0754;

  public static final int showTitle = 0x7f0a0755;

  /**
   * show_notice (0x756) comes after showCustom, showHome and showTitle (0x753 to 0x755). The '_'
   * in show_notice sorts above every uppercase letter that follows "show" in those names.
   */
  public static final int show_notice = 0x7f0a0756;

  public static final int shrink = 0x7f0a0757;

  public static final int side_bar = 0x7f0a0758;

  public static final int signInBtn = 0x7f0a0759;

  public static final int signInStreakDays = 0x7f0a075a;

  public static final int signInStreakLabel = 0x7f0a075b;

  public static final int signInStreakUnit = 0x7f0a075c;

  public static final int sin = 0x7f0a075d;

  public static final int single_mode = 0x7f0a075e;

  public static final int skipCollapsed = 0x7f0a075f;

  public static final int skipped = 0x7f0a0760;

  public static final int slide = 0x7f0a0761;

  public static final int small_z = 0x7f0a0762;

  public static final int snackbar_action = 0x7f0a0763;

  public static final int snackbar_text = 0x7f0a0764;

  public static final int snap = 0x7f0a0765;

  public static final int snapMargins = 0x7f0a0766;

  public static final int sort_flag = 0x7f0a0767;

  public static final int sort_recycler = 0x7f0a0768;

  public static final int sort_text = 0x7f0a0769;

  public static final int south = 0x7f0a076a;

  public static final int space_around = 0x7f0a076b;

  public static final int space_between = 0x7f0a076c;

  public static final int space_dialogx_right_padding = 0x7f0a076d;

  public static final int space_evenly = 0x7f0a076e;

  public static final int space_other_button = 0x7f0a076f;

  public static final int spacer = 0x7f0a0770;

  public static final int special_effects_controller_view_tag = 0x7f0a0771;

  public static final int spherical_gl_surface_view = 0x7f0a0772;

  public static final int spline = 0x7f0a0773;

  public static final int split_action_bar = 0x7f0a0774;

  public static final int split_line = 0x7f0a0775;

  public static final int spread = 0x7f0a0776;

  public static final int spread_inside = 0x7f0a0777;

  public static final int spread_view = 0x7f0a0778;

  public static final int spring = 0x7f0a0779;

  public static final int square = 0x7f0a077a;

  public static final int src_atop = 0x7f0a077b;

  public static final int src_in = 0x7f0a077c;

  public static final int src_over = 0x7f0a077d;

  public static final int srl_classics_arrow = 0x7f0a077e;

  public static final int srl_classics_center = 0x7f0a077f;

  public static final int srl_classics_progress = 0x7f0a0780;

  public static final int srl_classics_title = 0x7f0a0781;

  public static final int srl_classics_update = 0x7f0a0782;

  public static final int srl_tag = 0x7f0a0783;

  public static final int stack_chart_bar = 0x7f0a0784;

  public static final int standard = 0x7f0a0785;

  public static final int star1 = 0x7f0a0786;

  public static final int star2 = 0x7f0a0787;

  public static final int star3 = 0x7f0a0788;

  public static final int star4 = 0x7f0a0789;

  public static final int start = 0x7f0a078a;

  public static final int startCrop = 0x7f0a078b;

  public static final int startHorizontal = 0x7f0a078c;

  public static final int startToEnd = 0x7f0a078d;

  public static final int startVertical = 0x7f0a078e;

  public static final int start_activity = 0x7f0a078f;

  public static final int start_live = 0x7f0a0790;

  public static final int start_text_view = 0x7f0a0791;

  public static final int start_time = 0x7f0a0792;

  public static final int state = 0x7f0a0793;

  public static final int state_aspect_ratio = 0x7f0a0794;

  public static final int state_rotate = 0x7f0a0795;

  public static final int state_scale = 0x7f0a0796;

  public static final int staticLayout = 0x7f0a0797;

  public static final int staticPostLayout = 0x7f0a0798;

  public static final int status = 0x7f0a0799;

  public static final int statusDescription = 0x7f0a079a;

  public static final int statusIcon = 0x7f0a079b;

  public static final int statusText = 0x7f0a079c;

  public static final int status_bar_latest_event_content = 0x7f0a079d;

  public static final int status_description = 0x7f0a079e;

  public static final int status_icon = 0x7f0a079f;

  public static final int status_identity_info = 0x7f0a07a0;

  public static final int status_label = 0x7f0a07a1;

  public static final int status_text = 0x7f0a07a2;

  public static final int statusbarutil_fake_status_bar_view = 0x7f0a07a3;

  public static final int statusbarutil_translucent_view = 0x7f0a07a4;

  public static final int stop = 0x7f0a07a5;

  public static final int stop_time = 0x7f0a07a6;

  public static final int stretch = 0x7f0a07a7;

  public static final int stringentLayout = 0x7f0a07a8;

  public static final int stringent_switch = 0x7f0a07a9;

  public static final int study1 = 0x7f0a07aa;

  public static final int study2 = 0x7f0a07ab;

  public static final int study3 = 0x7f0a07ac;

  public static final int studyCircle = 0x7f0a07ad;

  public static final int studyGroup = 0x7f0a07ae;

  public static final int study_days = 0x7f0a07af;

  public static final int study_text = 0x7f0a07b0;

  public static final int study_time = 0x7f0a07b1;

  public static final int study_time_label = 0x7f0a07b2;

  public static final int submenuarrow = 0x7f0a07b3;

  public static final int submit = 0x7f0a07b4;

  public static final int submit_area = 0x7f0a07b5;

  public static final int submit_btn = 0x7f0a07b6;

  public static final int subtitle = 0x7f0a07b7;

  public static final int sun = 0x7f0a07b8;

  public static final int supportScrollUp = 0x7f0a07b9;

  public static final int support_container = 0x7f0a07ba;

  public static final int surface = 0x7f0a07bb;

  public static final int surfaceView = 0x7f0a07bc;

  public static final int surface_container = 0x7f0a07bd;

  public static final int surface_view = 0x7f0a07be;

  public static final int sw_group = 0x7f0a07bf;

  public static final int sw_private = 0x7f0a07c0;

  public static final int sw_study_finish = 0x7f0a07c1;

  public static final int sw_study_invite = 0x7f0a07c2;

  public static final int swipe_content = 0x7f0a07c3;

  public static final int swipe_layout = 0x7f0a07c4;

  public static final int swipe_left = 0x7f0a07c5;

  public static final int swipe_refresh_layout = 0x7f0a07c6;

  public static final int swipe_right = 0x7f0a07c7;

  public static final int switchAutoMic = 0x7f0a07c8;

  public static final int switchShowCameraRotation = 0x7f0a07c9;

  public static final int switch_apply = 0x7f0a07ca;

  public static final int switch_autoMic = 0x7f0a07cb;

  public static final int switch_off_bg_avatar = 0x7f0a07cc;

  public static final int switch_off_bg_image = 0x7f0a07cd;

  public static final int switch_off_bg_text = 0x7f0a07ce;

  public static final int system_text = 0x7f0a07cf;

  public static final int tabExpired = 0x7f0a07d0;

  public static final int tabMode = 0x7f0a07d1;

  public static final int tabUnused = 0x7f0a07d2;

  public static final int tabUsed = 0x7f0a07d3;

  public static final int tab_item_text = 0x7f0a07d4;

  public static final int tab_layout = 0x7f0a07d5;

  public static final int tagText = 0x7f0a07d6;

  /**
   * The tag_ names fill 0x7d7 to 0x7e4, which is 0x7e4 - 0x7d7 + 1 = 14 fields. tagText (0x7d6)
   * comes before them because 'T' sorts below '_'.
   */
  public static final int tag_accessibility_actions = 0x7f0a07d7;

  public static final int tag_accessibility_clickable_spans = 0x7f0a07d8;

  public static final int tag_accessibility_heading = 0x7f0a07d9;

  public static final int tag_accessibility_pane_title = 0x7f0a07da;

  public static final int tag_edit_count = 0x7f0a07db;

  public static final int tag_on_apply_window_listener = 0x7f0a07dc;

  public static final int tag_on_receive_content_listener = 0x7f0a07dd;

  public static final int tag_on_receive_content_mime_types = 0x7f0a07de;

  public static final int tag_screen_reader_focusable = 0x7f0a07df;

  public static final int tag_state_description = 0x7f0a07e0;

  public static final int tag_transition_group = 0x7f0a07e1;

  public static final int tag_unhandled_key_event_manager = 0x7f0a07e2;

  public static final int tag_unhandled_key_listeners = 0x7f0a07e3;

  public static final int tag_window_insets_animation_callback = 0x7f0a07e4;

  public static final int target = 0x7f0a07e5;

  public static final int targetText = 0x7f0a07e6;

  public static final int targetTv = 0x7f0a07e7;

  public static final int target_edit = 0x7f0a07e8;

  public static final int target_layout = 0x7f0a07e9;

  public static final int target_recycler = 0x7f0a07ea;

  public static final int target_text = 0x7f0a07eb;

  public static final int taskName = 0x7f0a07ec;

  public static final int taskScore = 0x7f0a07ed;

  public static final int taskStatus = 0x7f0a07ee;

  public static final int taskTab = 0x7f0a07ef;

  public static final int task_recycler = 0x7f0a07f0;

  public static final int teen_privacy = 0x7f0a07f1;

  public static final int tempLog = 0x7f0a07f2;

  public static final int terms_text = 0x7f0a07f3;

  public static final int terms_title = 0x7f0a07f4;

  public static final int testChatMessageLayout = 0x7f0a07f5;

  public static final int testView = 0x7f0a07f6;

  public static final int text = 0x7f0a07f7;

  /**
   * text2 (0x7f8) falls between text (0x7f7) and textEnd (0x7f9). The prefix rule puts text first,
   * and '2' (0x32) sorts below 'E' (0x45).
   */
  public static final int text2 = 0x7f0a07f8;

  public static final int textEnd = 0x7f0a07f9;

  public static final int textFolderSize = 0x7f0a07fa;

  public static final int textSpacerNoButtons = 0x7f0a07fb;

  public static final int textSpacerNoTitle = 0x7f0a07fc;

  public static final int textStart = 0x7f0a07fd;

  public static final int textTop = 0x7f0a07fe;

  public static final int textView2 = 0x7f0a07ff;

  /**
   * text_birth is 0x800, an offset of 2048. It comes right after textView2 (0x7ff) because 'V'
   * sorts below '_'.
   */
  public static final int text_birth = 0x7f0a0800;

  public static final int text_contact_service = 0x7f0a0801;

  public static final int text_content = 0x7f0a0802;

  public static final int text_description = 0x7f0a0803;

  public static final int text_identity = 0x7f0a0804;

  public static final int text_info_progress = 0x7f0a0805;

  public static final int text_input_end_icon = 0x7f0a0806;

  public static final int text_input_error_icon = 0x7f0a0807;

  public static final int text_input_start_icon = 0x7f0a0808;

  public static final int text_my_goal = 0x7f0a0809;

  public static final int text_name = 0x7f0a080a;

  public static final int text_real_name_verification = 0x7f0a080b;

  public static final int text_sex = 0x7f0a080c;

  public static final int text_subtitle = 0x7f0a080d;

  public static final int text_title = 0x7f0a080e;

  public static final int text_valid = 0x7f0a080f;

  public static final int text_version = 0x7f0a0810;

  public static final int text_view_crop = 0x7f0a0811;

  public static final int text_view_rotate = 0x7f0a0812;

  public static final int text_view_scale = 0x7f0a0813;

  public static final int text_welcome = 0x7f0a0814;

  public static final int text_zan_card = 0x7f0a0815;

  public static final int textinput_counter = 0x7f0a0816;

  public static final int textinput_error = 0x7f0a0817;

  public static final int textinput_helper_text = 0x7f0a0818;

  public static final int textinput_placeholder = 0x7f0a0819;

  public static final int textinput_prefix_text = 0x7f0a081a;

  public static final int textinput_suffix_text = 0x7f0a081b;

  public static final int texture_view = 0x7f0a081c;

  public static final int theme_settings = 0x7f0a081d;

  public static final int theme_switch_day_night = 0x7f0a081e;

  public static final int thumbnail = 0x7f0a081f;

  public static final int ticket_bg = 0x7f0a0820;

  public static final int ticket_btn = 0x7f0a0821;

  public static final int time = 0x7f0a0822;

  public static final int timeStamp = 0x7f0a0823;

  public static final int time_label = 0x7f0a0824;

  public static final int time_list = 0x7f0a0825;

  public static final int time_use = 0x7f0a0826;

  public static final int time_use_progress = 0x7f0a0827;

  public static final int timepicker = 0x7f0a0828;

  public static final int tips = 0x7f0a0829;

  public static final int tipsSub = 0x7f0a082a;

  public static final int tips_icon = 0x7f0a082b;

  public static final int title = 0x7f0a082c;

  public static final int title2 = 0x7f0a082d;

  public static final int titleBackground = 0x7f0a082e;

  public static final int titleBtn = 0x7f0a082f;

  public static final int titleDividerNoCustom = 0x7f0a0830;

  public static final int titleText = 0x7f0a0831;

  public static final int title_bar = 0x7f0a0832;

  public static final int title_bar_line = 0x7f0a0833;

  public static final int title_image = 0x7f0a0834;

  public static final int title_template = 0x7f0a0835;

  public static final int today_avg = 0x7f0a0836;

  public static final int today_dura = 0x7f0a0837;

  public static final int today_learn_time = 0x7f0a0838;

  public static final int today_times = 0x7f0a0839;

  public static final int toggle = 0x7f0a083a;

  public static final int toggleMinorModeButton = 0x7f0a083b;

  public static final int toolbar = 0x7f0a083c;

  public static final int toolbar_layout = 0x7f0a083d;

  public static final int toolbar_title = 0x7f0a083e;

  public static final int toolsLL = 0x7f0a083f;

  public static final int toolsView = 0x7f0a0840;

  public static final int top = 0x7f0a0841;

  public static final int topBar = 0x7f0a0842;

  public static final int topPanel = 0x7f0a0843;

  public static final int top_center = 0x7f0a0844;

  public static final int top_layout = 0x7f0a0845;

  public static final int top_line = 0x7f0a0846;

  public static final int top_status_bar = 0x7f0a0847;

  public static final int top_view_layout = 0x7f0a0848;

  public static final int topic = 0x7f0a0849;

  public static final int topic_content = 0x7f0a084a;

  public static final int topic_delete = 0x7f0a084b;

  public static final int topic_header = 0x7f0a084c;

  public static final int topic_hot_tag = 0x7f0a084d;

  public static final int topic_info = 0x7f0a084e;

  public static final int topic_recycler = 0x7f0a084f;

  public static final int topic_text = 0x7f0a0850;

  public static final int total = 0x7f0a0851;

  public static final int totalPoints = 0x7f0a0852;

  public static final int total_avg = 0x7f0a0853;

  public static final int total_dura = 0x7f0a0854;

  public static final int total_time = 0x7f0a0855;

  public static final int total_times = 0x7f0a0856;

  public static final int touch_outside = 0x7f0a0857;

  public static final int tpiText = 0x7f0a0858;

  public static final int tpiView5 = 0x7f0a0859;

  public static final int transitionToEnd = 0x7f0a085a;

  public static final int transitionToStart = 0x7f0a085b;

  public static final int transition_current_scene = 0x7f0a085c;

  public static final int transition_layout_save = 0x7f0a085d;

  public static final int transition_position = 0x7f0a085e;

  public static final int transition_scene_layoutid_cache = 0x7f0a085f;

  public static final int transition_transform = 0x7f0a0860;

  public static final int triangle = 0x7f0a0861;

  /**
   * The camelCase tv names fill 0x862 to 0x87a (25 fields). The tv_ names then fill 0x87b to 0x8ac
   * (50 fields).
   */
  public static final int tvAction = 0x7f0a0862;

  public static final int tvActionSaveLocal = 0x7f0a0863;

  public static final int tvAmount = 0x7f0a0864;

  public static final int tvAmountUnit = 0x7f0a0865;

  public static final int tvBottomLine = 0x7f0a0866;

  public static final int tvCamera = 0x7f0a0867;

  public static final int tvCheck = 0x7f0a0868;

  public static final int tvCountdown = 0x7f0a0869;

  public static final int tvDiscountType = 0x7f0a086a;

  public static final int tvDot = 0x7f0a086b;

  public static final int tvElapsed = 0x7f0a086c;

  public static final int tvEmpty = 0x7f0a086d;

  public static final int tvExpire = 0x7f0a086e;

  public static final int tvJoinMethod = 0x7f0a086f;

  public static final int tvName = 0x7f0a0870;

  public static final int tvPlans = 0x7f0a0871;

  public static final int tvRecordTimer = 0x7f0a0872;

  public static final int tvRecordTimer2 = 0x7f0a0873;

  public static final int tvRecordingTime = 0x7f0a0874;

  public static final int tvRemainTip = 0x7f0a0875;

  public static final int tvRichpushTitle = 0x7f0a0876;

  public static final int tvServerMessage = 0x7f0a0877;

  public static final int tvTitle = 0x7f0a0878;

  public static final int tvTopLine = 0x7f0a0879;

  public static final int tvVlogUsedSpace = 0x7f0a087a;

  public static final int tv_already_filled = 0x7f0a087b;

  public static final int tv_audio_name = 0x7f0a087c;

  public static final int tv_cancel = 0x7f0a087d;

  public static final int tv_cheer = 0x7f0a087e;

  public static final int tv_confirm = 0x7f0a087f;

  public static final int tv_content = 0x7f0a0880;

  public static final int tv_copy = 0x7f0a0881;

  public static final int tv_coupon_count = 0x7f0a0882;

  public static final int tv_current_data_time = 0x7f0a0883;

  public static final int tv_current_time = 0x7f0a0884;

  public static final int tv_data_empty = 0x7f0a0885;

  public static final int tv_delete = 0x7f0a0886;

  public static final int tv_delete_msg = 0x7f0a0887;

  public static final int tv_duration = 0x7f0a0888;

  public static final int tv_error_flag1 = 0x7f0a0889;

  public static final int tv_error_flag2 = 0x7f0a088a;

  public static final int tv_folder_name = 0x7f0a088b;

  public static final int tv_folder_size = 0x7f0a088c;

  public static final int tv_forward = 0x7f0a088d;

  public static final int tv_indicator = 0x7f0a088e;

  public static final int tv_load_more_message = 0x7f0a088f;

  public static final int tv_loading = 0x7f0a0890;

  public static final int tv_media_tag = 0x7f0a0891;

  public static final int tv_preview = 0x7f0a0892;

  public static final int tv_received_fuel_title = 0x7f0a0893;

  public static final int tv_reconnect_video = 0x7f0a0894;

  public static final int tv_reply = 0x7f0a0895;

  public static final int tv_report = 0x7f0a0896;

  public static final int tv_revocation = 0x7f0a0897;

  public static final int tv_ring_label = 0x7f0a0898;

  public static final int tv_ring_time = 0x7f0a0899;

  public static final int tv_save = 0x7f0a089a;

  public static final int tv_select = 0x7f0a089b;

  public static final int tv_select_tag = 0x7f0a089c;

  public static final int tv_sent_fuel_title = 0x7f0a089d;

  public static final int tv_show_pos = 0x7f0a089e;

  public static final int tv_step1 = 0x7f0a089f;

  public static final int tv_step1_details = 0x7f0a08a0;

  public static final int tv_step2 = 0x7f0a08a1;

  public static final int tv_step2_details = 0x7f0a08a2;

  public static final int tv_step3 = 0x7f0a08a3;

  public static final int tv_step3_details = 0x7f0a08a4;

  public static final int tv_tab_title = 0x7f0a08a5;

  public static final int tv_this_time = 0x7f0a08a6;

  public static final int tv_time = 0x7f0a08a7;

  public static final int tv_tip = 0x7f0a08a8;

  public static final int tv_title = 0x7f0a08a9;

  public static final int tv_today_count = 0x7f0a08aa;

  public static final int tv_total_duration = 0x7f0a08ab;

  public static final int tv_view_all = 0x7f0a08ac;

  public static final int tx = 0x7f0a08ad;

  public static final int txt_dialog_tip = 0x7f0a08ae;

  public static final int txt_dialog_title = 0x7f0a08af;

  public static final int txt_dialogx_button = 0x7f0a08b0;

  public static final int txt_dialogx_menu_text = 0x7f0a08b1;

  public static final int txt_dialogx_pop_message = 0x7f0a08b2;

  public static final int txt_dialogx_pop_text = 0x7f0a08b3;

  public static final int txt_dialogx_pop_title = 0x7f0a08b4;

  public static final int txt_info = 0x7f0a08b5;

  public static final int txt_input = 0x7f0a08b6;

  public static final int type = 0x7f0a08b7;

  public static final int typeHeaderIcon = 0x7f0a08b8;

  public static final int typeHeaderSubtitle = 0x7f0a08b9;

  public static final int typeHeaderTitle = 0x7f0a08ba;

  public static final int type_header = 0x7f0a08bb;

  public static final int type_label = 0x7f0a08bc;

  public static final int type_row = 0x7f0a08bd;

  public static final int ucrop = 0x7f0a08be;

  public static final int ucrop_frame = 0x7f0a08bf;

  public static final int ucrop_multiple = 0x7f0a08c0;

  public static final int ucrop_photobox = 0x7f0a08c1;

  public static final int unblack = 0x7f0a08c2;

  public static final int unchecked = 0x7f0a08c3;

  public static final int uniform = 0x7f0a08c4;

  public static final int unlabeled = 0x7f0a08c5;

  public static final int up = 0x7f0a08c6;

  public static final int up_count = 0x7f0a08c7;

  public static final int update = 0x7f0a08c8;

  public static final int upgrade = 0x7f0a08c9;

  public static final int upgrade2 = 0x7f0a08ca;

  public static final int upgradeTopButton = 0x7f0a08cb;

  public static final int upload = 0x7f0a08cc;

  public static final int useLogo = 0x7f0a08cd;

  public static final int useName = 0x7f0a08ce;

  public static final int useNameTarget = 0x7f0a08cf;

  public static final int userAvatar = 0x7f0a08d0;

  public static final int userName = 0x7f0a08d1;

  public static final int userNameDiary = 0x7f0a08d2;

  public static final int user_id_copy = 0x7f0a08d3;

  public static final int user_id_tv = 0x7f0a08d4;

  public static final int user_name = 0x7f0a08d5;

  public static final int user_phone = 0x7f0a08d6;

  public static final int user_role_status = 0x7f0a08d7;

  public static final int user_terms = 0x7f0a08d8;

  public static final int username = 0x7f0a08d9;

  public static final int v_bg = 0x7f0a08da;

  public static final int verification_code = 0x7f0a08db;

  public static final int verify_code_edit = 0x7f0a08dc;

  public static final int verify_edit = 0x7f0a08dd;

  public static final int verify_edit_Layout = 0x7f0a08de;

  public static final int verify_name_edit = 0x7f0a08df;

  public static final int verify_phone_edit = 0x7f0a08e0;

  public static final int version = 0x7f0a08e1;

  public static final int vertical = 0x7f0a08e2;

  public static final int vertical_only = 0x7f0a08e3;

  public static final int vibration_reminder = 0x7f0a08e4;

  public static final int videoDuration = 0x7f0a08e5;

  public static final int videoListSpace = 0x7f0a08e6;

  public static final int videoRecycler = 0x7f0a08e7;

  public static final int videoStatus = 0x7f0a08e8;

  public static final int videoTime = 0x7f0a08e9;

  public static final int videoTitle = 0x7f0a08ea;

  public static final int videoType = 0x7f0a08eb;

  public static final int videoView = 0x7f0a08ec;

  public static final int video_decoder_gl_surface_view = 0x7f0a08ed;

  public static final int video_line = 0x7f0a08ee;

  public static final int video_rotation_degree = 0x7f0a08ef;

  public static final int video_rotation_degree_l = 0x7f0a08f0;

  public static final int video_switch = 0x7f0a08f1;

  public static final int video_switch_off_bg = 0x7f0a08f2;

  public static final int viewAutoAccept = 0x7f0a08f3;

  public static final int viewBackground = 0x7f0a08f4;

  public static final int viewBorder = 0x7f0a08f5;

  public static final int viewMask = 0x7f0a08f6;

  public static final int viewPager = 0x7f0a08f7;

  public static final int view_current_select = 0x7f0a08f8;

  public static final int view_delete_msg = 0x7f0a08f9;

  public static final int view_mic_empty_slot = 0x7f0a08fa;

  public static final int view_offset_helper = 0x7f0a08fb;

  public static final int view_overlay = 0x7f0a08fc;

  public static final int view_pager = 0x7f0a08fd;

  public static final int view_shangmai_button = 0x7f0a08fe;

  public static final int view_tab = 0x7f0a08ff;

  public static final int view_transition = 0x7f0a0900;

  public static final int view_tree_lifecycle_owner = 0x7f0a0901;

  public static final int view_tree_on_back_pressed_dispatcher_owner = 0x7f0a0902;

  public static final int view_tree_saved_state_registry_owner = 0x7f0a0903;

  public static final int view_tree_view_model_store_owner = 0x7f0a0904;

  public static final int vipButton = 0x7f0a0905;

  public static final int vipDoublePointsHint = 0x7f0a0906;

  public static final int vipIcon = 0x7f0a0907;

  public static final int vipIconExpired = 0x7f0a0908;

  public static final int vipStatusIcon = 0x7f0a0909;

  public static final int vipStatusText = 0x7f0a090a;

  public static final int vipTextLinearLayout = 0x7f0a090b;

  public static final int vip_center = 0x7f0a090c;

  public static final int vip_des = 0x7f0a090d;

  public static final int vip_duration = 0x7f0a090e;

  public static final int vip_flag = 0x7f0a090f;

  public static final int vip_icon = 0x7f0a0910;

  public static final int vip_member = 0x7f0a0911;

  public static final int vip_no_text = 0x7f0a0912;

  public static final int vip_privacy = 0x7f0a0913;

  public static final int vip_renew_btn = 0x7f0a0914;

  public static final int vip_status = 0x7f0a0915;

  public static final int vip_status_bar = 0x7f0a0916;

  public static final int vip_text = 0x7f0a0917;

  public static final int vip_text_icon = 0x7f0a0918;

  public static final int vip_title = 0x7f0a0919;

  public static final int visibility_range = 0x7f0a091a;

  public static final int visibility_range_layout = 0x7f0a091b;

  public static final int visible = 0x7f0a091c;

  public static final int visible_removing_fragment_view_tag = 0x7f0a091d;

  public static final int vlogBannerDetail = 0x7f0a091e;

  public static final int vlogBannerRec = 0x7f0a091f;

  public static final int vlogBannerRecCircle = 0x7f0a0920;

  public static final int vlogBannerRedDot = 0x7f0a0921;

  public static final int vlogBannerRemain = 0x7f0a0922;

  public static final int vlogBannerTime = 0x7f0a0923;

  public static final int vlogMore = 0x7f0a0924;

  public static final int vlogMoreFl = 0x7f0a0925;

  public static final int vlogRecordBanner = 0x7f0a0926;

  public static final int vlogRecordPause = 0x7f0a0927;

  public static final int vlogRecordPauseFl = 0x7f0a0928;

  public static final int vlog_more_all_mic = 0x7f0a0929;

  public static final int vlog_more_camera = 0x7f0a092a;

  public static final int vlog_more_close = 0x7f0a092b;

  public static final int vlog_more_div_all_mic = 0x7f0a092c;

  public static final int vlog_more_div_camera = 0x7f0a092d;

  public static final int vlog_more_reverse = 0x7f0a092e;

  public static final int voice_wave = 0x7f0a092f;

  public static final int vp_image = 0x7f0a0930;

  public static final int vp_month = 0x7f0a0931;

  public static final int vp_week = 0x7f0a0932;

  public static final int want_live = 0x7f0a0933;

  public static final int wave_view = 0x7f0a0934;

  /**
   * webView (0x935) and webview (0x936) are adjacent but distinct, because 'V' (0x56) sorts below
   * 'v' (0x76).
   */
  public static final int webView = 0x7f0a0935;

  public static final int webview = 0x7f0a0936;

  public static final int wechat = 0x7f0a0937;

  public static final int wechat_login = 0x7f0a0938;

  public static final int week_learn_days = 0x7f0a0939;

  public static final int weibo = 0x7f0a093a;

  public static final int wenming_rule = 0x7f0a093b;

  public static final int west = 0x7f0a093c;

  public static final int wheel_hour = 0x7f0a093d;

  public static final int wheel_min = 0x7f0a093e;

  public static final int when_playing = 0x7f0a093f;

  public static final int withText = 0x7f0a0940;

  public static final int with_icon = 0x7f0a0941;

  public static final int withinBounds = 0x7f0a0942;

  public static final int woman = 0x7f0a0943;

  public static final int work = 0x7f0a0944;

  public static final int wrap = 0x7f0a0945;

  public static final int wrap_content = 0x7f0a0946;

  public static final int wrap_content_constrained = 0x7f0a0947;

  public static final int wrap_reverse = 0x7f0a0948;

  public static final int wrapper_controls = 0x7f0a0949;

  public static final int wrapper_reset_rotate = 0x7f0a094a;

  public static final int wrapper_rotate_by_angle = 0x7f0a094b;

  public static final int wrapper_states = 0x7f0a094c;

  public static final int wvPopwin = 0x7f0a094d;

  public static final int wx_circle = 0x7f0a094e;

  public static final int x_left = 0x7f0a094f;

  public static final int x_right = 0x7f0a0950;

  public static final int yd = 0x7f0a0951;

  public static final int year = 0x7f0a0952;

  public static final int zan = 0x7f0a0953;

  public static final int zanCardLayout = 0x7f0a0954;

  public static final int zanLayout = 0x7f0a0955;

  public static final int zanOrCard = 0x7f0a0956;

  public static final int zan_count_text = 0x7f0a0957;

  public static final int zan_header = 0x7f0a0958;

  public static final int zan_img = 0x7f0a0959;

  public static final int zan_layout = 0x7f0a095a;

  public static final int zan_text = 0x7f0a095b;

  /**
   * zoom is the highest value, 0x7f0a095c. 0x095c is 2396, so 2396 fields sit above it and the
   * class holds 2397 constants in all.
   */
  public static final int zoom = 0x7f0a095c;

  /**
   * This empty private constructor is the only constructor, so no code outside the class can
   * create an instance.
   */
  private R$id() {}
}

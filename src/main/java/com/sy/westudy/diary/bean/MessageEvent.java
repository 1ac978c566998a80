/*
 * Carries an int event code plus, depending on the constructor, a boolean flag or an error code.
 * The constants give the codes 0 to 34, each distinct, so they can be compared or switched on.
 * Fields not set by the chosen constructor keep their defaults, false and 0.
 */
package com.sy.westudy.diary.bean;

public class MessageEvent {
    /**
     * Codes run without gaps from 0 here to 34 at the end; a new code needs a value not already
     * used.
     */
    public static final int ACT_POST_DIARY = 0;
    public static final int ACT_CHANGE_INFO = 1;
    public static final int ACT_GROUP_INFO_EXIT = 2;
    public static final int ACT_GROUP_CHANGE_INFO = 3;
    public static final int ACT_JOIN_GROUP = 4;
    public static final int ACT_MSG_DISTURB = 5;
    public static final int ACT_REFRESH_ME = 6;
    public static final int ACT_MESSAGE_TAB_DOUBLE_CLICK = 7;
    public static final int TOKEN_KILL = 8;
    public static final int LEARN_SUM = 9;
    public static final int WECHAT_PAY_NOTIFY = 10;
    public static final int WECHAT_LOGIN = 11;
    public static final int PAY_TO_LIVE = 12;
    public static final int TIME_TO_LEARN = 13;
    public static final int HOME_TO_LIVE = 14;
    public static final int INVITE_PIC_EDGE = 15;
    public static final int INVITE_PIC_NORMAL = 16;
    public static final int INVITE_PIC_HIDE = 17;
    public static final int INVITE_PIC_SHOW = 18;
    public static final int BACK_LEARN_CIRCLE = 19;
    public static final int BACK_FOLLOW = 20;
    public static final int BACK_LEARN_TAB = 21;
    public static final int SHARE_INVITE_CODE = 22;
    public static final int NotificationOnClick = 23;
    public static final int OpenCreateRoom = 24;
    public static final int OpenTFragment = 25;
    public static final int OpenStudyCircle = 26;
    public static final int NotificationMessageClicked = 27;
    public static final int updateLog = 28;
    public static final int hideBadgeMv = 29;
    public static final int showBadgeMv = 30;
    public static final int vlogVideoListClick = 31;
    public static final int openRoom = 32;
    public static final int isAppInForeground = 33;// 处于前台
    public static final int isAppInBackground = 34;// 处于后台

    /**
     * The event code, set by every constructor.
     */
    private int fromScreen;
    /**
     * Set only by the two-argument boolean constructor; otherwise false.
     */
    private boolean isMsgDisturb;
    /**
     * Set only by the int, int constructor; otherwise 0, so 0 cannot tell "no code" from a real
     * code of 0.
     */
    private int errCode;
    public int getErrCode() {
        return errCode;
    }
    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
    public int getFromScreen() {
        return fromScreen;
    }
    public void setFromScreen(int fromScreen) {
        this.fromScreen = fromScreen;
    }
    public boolean isMsgDisturb() {
        return isMsgDisturb;
    }
    public void setMsgDisturb(boolean msgDisturb) {
        isMsgDisturb = msgDisturb;
    }

    /**
     * Leaves the flag false and the error code 0.
     */
    public MessageEvent(int fromScreen) {
        this.fromScreen = fromScreen;
    }

    /**
     * Leaves errCode at 0.
     */
    public MessageEvent(int fromScreen, boolean isMsgDisturb) {
        this.fromScreen = fromScreen;
        this.isMsgDisturb = isMsgDisturb;
    }

    /**
     * Leaves the flag false.
     */
    public MessageEvent(int fromScreen, int errCode) {
        this.fromScreen = fromScreen;
        this.errCode = errCode;
    }
}

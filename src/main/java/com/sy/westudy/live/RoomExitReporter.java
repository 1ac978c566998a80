/*
 * Records a room exit and hands back the text shown for it. report() normalizes the room name and
 * overwrites a single stored record (id, name, reason name, time, unread flag). It then posts a
 * system notification and vibrates, and each step swallows its own failures. peek() rebuilds a
 * RoomExitNotice from that record only while it is unread and at most 8 hours old. The dialog
 * calls peek(), and markRead() when the user confirms. buildDetail() produces the text on both
 * paths, but peek() cannot include the platform note because the note is never stored.
 */
package com.sy.westudy.live;

import android.content.Context;
import android.content.SharedPreferences;

import com.sy.westudy.utils.SharedPreUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.text.StringsKt;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 自习室离开统一上报入口。
 *
 * SharedPreferences 中只保留最新一条记录；
 * 在有效期内且尚未 markRead() 时，peek() 会返回该通知。
 */
public final class RoomExitReporter {

    private RoomExitReporter() {}

    @NotNull
    public static final RoomExitReporter INSTANCE = new RoomExitReporter();

    /** 通知有效期：8 小时 */
    private static final long VALID_WINDOW_MS = 8L * 60 * 60 * 1000;

    /**
     * All five keys are rewritten together on each report, so only the latest exit is kept.
     */
    private static final String PREF_ROOM_ID = "room_exit_room_id";
    private static final String PREF_ROOM_NAME = "room_exit_room_name";
    private static final String PREF_REASON = "room_exit_reason";
    private static final String PREF_TIME = "room_exit_time";
    private static final String PREF_READ = "room_exit_read";

    /**
     * 上报自习室离开原因（单一入口）。
     *
     * @return 用于弹窗展示的详情文案
     */
    @NotNull
    @JvmStatic
    public static String report(@NotNull Context context,
                                @NotNull RoomExitReason reason,
                                int roomId,
                                @Nullable String roomName,
                                @Nullable String detail) {
        String name = (roomName == null) ? "" : StringsKt.trim((CharSequence) roomName).toString();
        // A null or blank name becomes the generic placeholder, so the stored name is never empty.
        if (name.isEmpty()) name = "该自习室";

        // The same timestamp is used for the returned text, the stored record and the
        // notification.
        long now = System.currentTimeMillis();
        String dialogDetail = buildDetail(name, reason, now, detail);

        SharedPreferences sp = null;
        try {
            SharedPreUtil u = SharedPreUtil.getInstance();
            if (u != null) sp = u.getPrefs();
        } catch (Throwable ignored) {}

        // When the prefs are unavailable nothing is stored, but the notification and vibration
        // still run and the text is still returned.
        if (sp != null) {
            try {
                // commit() writes synchronously, so a peek() right after sees the new record.
                sp.edit()
                        .putInt(PREF_ROOM_ID, roomId)
                        .putString(PREF_ROOM_NAME, name)
                        .putString(PREF_REASON, reason.name())
                        .putLong(PREF_TIME, now)
                        .putBoolean(PREF_READ, false)
                        .commit();
            } catch (Throwable ignored) {}
        }

        try {
            NotificationHelper.INSTANCE.showRoomExit(context, name, reason, now);
        } catch (Throwable ignored) {}

        // The vibrator applies its own 1.5 s debounce, so repeated reports vibrate only once.
        RoomExitVibrator.vibrate(context);

        return dialogDetail;
    }

    @Nullable
    @JvmStatic
    public static RoomExitNotice peek() {
        SharedPreferences sp = getPrefs();
        if (sp == null) return null;
        try {
            long ts = sp.getLong(PREF_TIME, 0L);
            // A missing time (0) yields null. Example: a record written at 10:00 is returned until
            // 18:00 inclusive, because the test is strictly greater than the window, and is gone
            // at 18:01.
            if (ts <= 0 || (System.currentTimeMillis() - ts) > VALID_WINDOW_MS) {
                return null;
            }
            // The default is true, so a record with no flag counts as read.
            if (sp.getBoolean(PREF_READ, true)) {
                return null;
            }
            String reasonName = sp.getString(PREF_REASON, "");
            RoomExitReason reason;
            try {
                // valueOf throws on an empty or unknown name, which then maps to UNKNOWN.
                reason = RoomExitReason.valueOf(reasonName);
            } catch (Throwable t) {
                reason = RoomExitReason.UNKNOWN;
            }
            String name = sp.getString(PREF_ROOM_NAME, "该自习室");
            if (name == null) name = "该自习室";
            return new RoomExitNotice(
                    sp.getInt(PREF_ROOM_ID, -1),
                    name,
                    reason,
                    ts,
                    formatTime(ts, "MM-dd HH:mm"),
                    buildDetail(name, reason, ts, null)
            );
        } catch (Throwable t) {
            return null;
        }
    }

    @JvmStatic
    public static boolean hasPending() {
        return peek() != null;
    }

    @JvmStatic
    public static void markRead() {
        SharedPreferences sp = getPrefs();
        if (sp == null) return;
        try {
            // Only the flag changes, and the record stays until the next report() overwrites it
            // and resets the flag to false.
            sp.edit().putBoolean(PREF_READ, true).commit();
        } catch (Throwable ignored) {}
    }

    @Nullable
    private static SharedPreferences getPrefs() {
        try {
            SharedPreUtil u = SharedPreUtil.getInstance();
            return u != null ? u.getPrefs() : null;
        } catch (Throwable t) {
            return null;
        }
    }

    @NotNull
    private static String buildDetail(@NotNull String roomName,
                                      @NotNull RoomExitReason reason,
                                      long timeMillis,
                                      @Nullable String platformReason) {
        String timeStr = formatTime(timeMillis, "MM-dd HH:mm");
        String extra = "";
        if (platformReason != null) {
            String clean = StringsKt.trim((CharSequence) platformReason).toString();
            // The note is kept only if, after trimming, it is 1 to 40 characters long and differs
            // from the reason text. A 41-character note is dropped.
            if (!clean.isEmpty() && clean.length() <= 40 && !clean.equals(reason.getDetailText())) {
                extra = "\n平台说明：" + clean;
            }
        }
        return "你已离开「" + roomName + "」\n"
                + "\n时间：" + timeStr
                + "\n原因：" + reason.getDetailText()
                + extra
                + "\n\n你已退出该自习室，稍后将返回房间列表。";
    }

    @NotNull
    private static String formatTime(long timeMillis, @NotNull String pattern) {
        try {
            // A new formatter is created per call because SimpleDateFormat is not thread-safe. It
            // uses the device locale and time zone.
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
        } catch (Throwable t) {
            return "";
        }
    }
}

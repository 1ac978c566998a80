/*
 * Vibrates the device in a fixed three-pulse pattern when a room exit is reported. Calls that come
 * within 1.5 seconds of the last accepted one are ignored. The timestamp is static and shared by
 * every caller, and all errors are swallowed.
 */
package com.sy.westudy.live;

import android.content.Context;
import android.os.Vibrator;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

/**
 * 自习室离开震动（时间戳防抖）：
 *  - 不依赖弹窗实例，与弹窗状态无关。
 *  - 1.5s 内多次触发只震一次。
 */
public final class RoomExitVibrator {

    private RoomExitVibrator() {}

    @NotNull
    public static final RoomExitVibrator INSTANCE = new RoomExitVibrator();

    /** 1.5s 防抖，合并短时间内的多次触发 */
    private static final long DEBOUNCE_MS = 1500L;

    private static volatile long lastVibrateMillis = 0L;

    /** 震动模式：两短一长（0 立即开始，震 200ms，停 120ms，震 200ms，停 120ms，震 400ms） */
    @NotNull private static final long[] PATTERN = new long[]{0L, 200L, 120L, 200L, 120L, 400L};

    @SuppressWarnings("deprecation")
    @JvmStatic
    public static void vibrate(@NotNull Context context) {
        try {
            long now = System.currentTimeMillis();
            // Example: after a call accepted at t=1000, a call at 2400 returns and one at 2500
            // vibrates. The first call passes because the field starts at 0.
            if (now - lastVibrateMillis < DEBOUNCE_MS) {
                return;
            }
            // The time is stored before the vibrator lookup, so a device with no vibrator still
            // starts the window.
            lastVibrateMillis = now;

            Vibrator vibrator = null;
            Object service = context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (service instanceof Vibrator) {
                vibrator = (Vibrator) service;
            }
            if (vibrator == null) return;
            if (!vibrator.hasVibrator()) return;

            // A repeat index of -1 plays the pattern once.
            vibrator.vibrate(PATTERN, -1);
        } catch (Throwable ignored) {}
    }
}

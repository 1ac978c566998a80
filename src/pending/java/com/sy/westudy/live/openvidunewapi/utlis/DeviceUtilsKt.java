/*
 * Answers device-compatibility questions for camera capture. It reads a saved capture resolution
 * and a green-screen flag from the "Capture" SharedPreferences. It judges a known bad-resolution
 * device from that flag, the manufacturer, and a marketing name read through getprop. Until
 * setPrefs has run, the preference-backed methods return null or false.
 */
package com.sy.westudy.live.openvidunewapi.utlis;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Size;

import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ra.StringsJvmKt;
import ra.StringsKt;

/**
 * 设备信息与兼容性工具（单例）。
 *
 * 作用：
 * - 读取摄像头分辨率偏好，用于恢复上次使用的采集尺寸。
 * - 识别“已知异常分辨率设备”，如 HUAWEI 的 Nova/Honor 系列，避免绿屏/异常。
 * - 提供品牌匹配能力，配合 Build.MANUFACTURER 做多品牌判定。
 *
 * 接入要点：
 * - 调用 [setPrefs]，传入 Context 以初始化 SharedPreferences。
 */
public final class DeviceUtilsKt {

    public static final  DeviceUtilsKt INSTANCE = new DeviceUtilsKt();

    /**
     * Static and replaced on every setPrefs call, so the last Context passed decides which
     * preferences all callers read.
     */
    private static SharedPreferences prefs = null;

    private DeviceUtilsKt() {}

    /**
     * 尽力获取营销层面的设备名称，主要用于 HUAWEI Nova/Honor 系列的兼容判断。
     *
     * 数据来源：系统属性 ro.config.marketing_name。
     * 返回规则：
     * - 成功时返回属性值；
     * - 无输出或异常时返回空字符串。
     */
    private String getMarketingName() {
        String line = "";
        try {
            // Runs the getprop shell command and keeps only its first output line. Any exception
            // is printed, and whatever was read so far is returned, which is the initial empty
            // string if nothing was read.
            Process process = Runtime.getRuntime().exec("getprop ro.config.marketing_name");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            line = reader.readLine();
            if (line == null) {
                line = "";
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return line;
    }

    /**
     * 获取上次保存的摄像头分辨率。
     *
     * 行为：
     * - 若有本地保存值且格式正确（形如 "宽x高"），返回解析后的 Size；
     * - 否则返回 null（调用方应使用默认分辨率）。
     */
    @Nullable
    public final Size getCameraResolution() {
        String savedInfo = null;
        if (prefs != null) {
            savedInfo = prefs.getString("CameraResolution", "");
        }

        // Only digits, an x, then digits pass. For example, "1280x720" gives Size(1280, 720),
        // while the empty default or "1280*720" gives null.
        if (savedInfo != null && savedInfo.matches("\\d+x\\d+")) {
            String[] data = savedInfo.split("x");
            int width = Integer.parseInt(data[0]);
            int height = Integer.parseInt(data[1]);
            return new Size(width, height);
        } else {
            return null;
        }
    }

    /**
     * 获取摄像头绿屏问题标志，未初始化偏好时返回 false。
     */
    public final boolean getGreenScreenFlag() {
        return prefs != null ? prefs.getBoolean("isGreenScreen", false) : false;
    }

    /**
     * 已知异常分辨率设备判定。
     *
     * 当前规则：
     * - 已记录绿屏标志 → 判为异常设备；
     * - 品牌为 HUAWEI 且营销名包含 "nova" 或 "honor" → 判为异常设备。
     */
    public final boolean isKnownBadResolutionDevice() {
        // 已记录绿屏标志的设备直接判为异常
        if (getGreenScreenFlag()){
            return true;
        }else if (isSpecificDevice("HUAWEI")) {
            // nova 或荣耀
            String marketingName = getMarketingName();
            // Both checks lowercase the name first and then match case-sensitively, so "HUAWEI
            // nova 5" and "Honor 20" both count as bad devices.
            return StringsKt.contains(marketingName.toLowerCase(Locale.getDefault()), "nova", false)
                    || StringsKt.contains(marketingName.toLowerCase(Locale.getDefault()), "honor", false);
        }
        return false;
    }

    public final boolean isSpecificDevice(@NotNull String... brands) {
        Intrinsics.checkNotNullParameter(brands, "brands");
        for (String brand : brands) {
            // The comparison ignores case, so "huawei" matches a MANUFACTURER of "HUAWEI". Calling
            // with no brands returns false.
            if (StringsJvmKt.equals(brand, Build.MANUFACTURER, true)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置本地偏好存储。
     *
     * 说明：
     * - 每次传入的 con 都会覆盖当前的 SharedPreferences 实例；
     * - 使用 Application Context 以避免 Activity 泄漏。
     */
    public final void setPrefs(@NotNull Context con) {
        Intrinsics.checkNotNullParameter(con, "con");
        prefs = con.getApplicationContext().getSharedPreferences("Capture", Context.MODE_PRIVATE);
    }
}

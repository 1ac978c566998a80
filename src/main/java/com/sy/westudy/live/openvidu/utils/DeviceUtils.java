/*
 * Decides capture behaviour from device facts and debug settings: the manufacturer comes from
 * Build, the marketing name from a getprop shell command, and a green-screen flag and optional
 * camera resolution from the private "Capture" SharedPreferences. isKnownBadResolutionDevice
 * combines these: the flag alone returns true, and otherwise only HUAWEI devices whose marketing
 * name contains nova or honor qualify.
 */
package com.sy.westudy.live.openvidu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Size;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * DeviceUtils 是一个工具类，用于检测当前设备的品牌以及设备市场名称。
 * 主要方法包括：
 * 1. isSpecificDevice(String... brand): 判断当前设备的品牌是否匹配指定的品牌
 * 2. getMarketingName(): 获取系统配置的市场名称
 * 3. isKnownBadResolutionDevice(): 判断当前设备是否为已知低分辨率设备
 */
public class DeviceUtils {

    /**
     * Reads only the first output line of getprop; any exception, or no output at all, yields an
     * empty string rather than null.
     */
    private static String getMarketingName() {
        Process process = null;
        String marketingName = "";
        try {
            process = Runtime.getRuntime().exec("getprop ro.config.marketing_name");
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            marketingName = bufferedReader.readLine();
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // readLine returns null when the process prints nothing, so this keeps toLowerCase in the
        // caller from failing.
        if (marketingName == null) {
            marketingName = "";
        }

        return marketingName;
    }

    // 判断当前设备是否为已知低分辨率设备
    public static boolean isKnownBadResolutionDevice(Context context) {
        if (getGreenScreenFlag(context)) {
            return true;
        }
        if (isSpecificDevice("HUAWEI")) {
            // Lowercasing makes the match case-insensitive, so a name like "HONOR 20" matches
            // "honor".
            String marketingName = getMarketingName().toLowerCase();
            return marketingName.contains("nova") || marketingName.contains("honor");
        }
        return false;
    }

    // 获取自定义相机分辨率
    public static Size getCameraResolution(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Capture", Context.MODE_PRIVATE);
        String value = sharedPref.getString("CameraResolution", "");
        // Only a value of the exact form digits x digits, e.g. "1280x720", becomes Size(1280,
        // 720); the empty default or text like "720p" returns null.
        if (value != null && value.matches("\\d+x\\d+")) {
            String[] parts = value.split("x");
            int width = Integer.parseInt(parts[0]);
            int height = Integer.parseInt(parts[1]);
            return new Size(width, height);
        }
        return null;
    }

    // 获取是否开启了绿幕模式 - 调试功能
    public static boolean getGreenScreenFlag(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Capture", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("isGreenScreen", false);
    }

    /**
     * Returns true as soon as any given name equals Build.MANUFACTURER ignoring case; calling it
     * with no names returns false.
     */
    public static boolean isSpecificDevice(String... brand) {
        for (String s : brand) {
            if (s.equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Reads capture settings from the private "Capture" preferences and inspects the device's
 * manufacturer and marketing name. getCameraResolution turns a stored "WIDTHxHEIGHT" string into a
 * Size. isGreenScreenDevice combines the stored isGreenScreen flag with a HUAWEI check whose
 * marketing name comes from getMarketingName.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Size;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class DeviceUtils {
    public static Size getCameraResolution(Context context) {
        SharedPreferences sp = context.getSharedPreferences("Capture", Context.MODE_PRIVATE);
        String cameraResolution = sp.getString("CameraResolution", "");
        // 确保cameraResolution格式为“1920x1080”这样的数字x数字
        if (cameraResolution == null || !cameraResolution.matches("\\d+x\\d+")) { return null;}
        String[] cameraResolutionParts = cameraResolution.split("x");
        int width = Integer.parseInt(cameraResolutionParts[0]);
        int height = Integer.parseInt(cameraResolutionParts[1]);
        return new Size(width, height);
    }

    // 获取产品市场名称
    public static String getMarketingName() {
        String marketingName = "";
        try {
            // Only the first output line is read. Any failure is logged and leaves the result
            // empty.
            Process process = Runtime.getRuntime().exec("getprop ro.config.marketing_name");
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            marketingName = br.readLine();
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // readLine gives null when the command prints nothing, so null becomes "" for callers.
        if (marketingName == null) {
            marketingName = "";
        }
        return marketingName;
    }

    public static boolean isManufacturer(String... manufacturers) {
        for (String manufacturer : manufacturers) {
            // Matching ignores case; called with no arguments the loop never runs and the result
            // is false.
            if (manufacturer.equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isGreenScreenEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("Capture", Context.MODE_PRIVATE);
        return sp.getBoolean("isGreenScreen", false);
    }

    public static boolean isGreenScreenDevice(Context context) {
        // The stored flag wins before any device check.
        if (isGreenScreenEnabled(context)) {
            return true;
        }
        if (isManufacturer("HUAWEI")) {
            String brand = getMarketingName();
            // Substring match after lower-casing, so a name such as "nova 5T" qualifies.
            return brand.toLowerCase().contains("nova") ||  brand.toLowerCase().contains("honor");
        }
        return false;
    }
}

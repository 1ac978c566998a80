/*
 * Reads camera settings from a private SharedPreferences file named "Capture" and probes the
 * device's manufacturer and marketing name. init must run first to set the static prefs; until
 * then the resolution getter returns null and the green-screen flag reads false.
 * isHuaweiNovaOrHonor combines the stored flag with the manufacturer and marketing-name checks.
 */
package openvidu.capture;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Size;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CameraPrefs {
    /**
     * Shared by all callers through this static field; it stays null until init is called, and a
     * later init replaces it.
     */
    @Nullable
    public static SharedPreferences prefs
    ;
    @NotNull
    public static final CameraPrefs instance = new CameraPrefs();

    public final void init(@NotNull Context con) {
        Intrinsics.checkNotNullParameter(con, "con");
        // Preferences are always opened through the application context, whatever kind of Context
        // is passed in.
        Context appContext = con.getApplicationContext();
        SharedPreferences prefsNow = appContext.getSharedPreferences("Capture", Context.MODE_PRIVATE);
        prefs = prefsNow;
    }

    @Nullable
    public final Size getCameraResolution() {
        String value = null;
        SharedPreferences prefsNow = prefs;
        if (prefsNow != null) {
            value = prefsNow.getString("CameraResolution", "");
        }
        // Only strings made of digits, an x, then digits pass; an empty default or a null prefs
        // yields null. For example, "1280x720" splits into ["1280","720"] and becomes Size(1280,
        // 720). A digit run too large for int, such as "99999999999x1", passes the regex but makes
        // parseInt throw NumberFormatException.
        if (value != null && new Regex("\\d+x\\d+").matches(value)) {
            List<String> dem = new Regex("x").split(value, 0);
            // 去掉末尾的空字符串
            List<String> trimmed = CollectionsKt.emptyList();
            // Walks back from the end to the last non-empty piece and keeps everything up to it;
            // after the regex check no piece is empty, so both pieces always survive.
            ListIterator<String> iterator = dem.listIterator(dem.size());
            while (iterator.hasPrevious()) {
                if (iterator.previous().length() != 0) {
                    trimmed = CollectionsKt.take(dem, iterator.nextIndex() + 1);
                    break;
                }
            }
            String[] withB = trimmed.toArray(new String[0]);
            Size size = new Size(Integer.parseInt(withB[0]), Integer.parseInt(withB[1]));
            return size;
        }
        return null;
    }

    public final boolean matchesManufacturer(@NotNull String... manufacturer) {
        Intrinsics.checkNotNullParameter(manufacturer, "manufacturer");
        for (String brand : manufacturer) {
            // Compares case-insensitively, so "huawei" matches "HUAWEI"; an empty argument list
            // returns false.
            if (StringsKt.equals(brand, Build.MANUFACTURER, true)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isGreenScreen() {
        SharedPreferences prefsNow = prefs;
        boolean v = false;
        if (prefsNow != null) {
            v = prefsNow.getBoolean("isGreenScreen", false);
        }
        return v;
    }

    public final String readMarketingName() {
        Process process;
        BufferedReader reader;
        String line = "";
        try {
            // Runs getprop and keeps only the first line of its output.
            process = Runtime.getRuntime().exec("getprop ro.config.marketing_name");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String readLine = reader.readLine();
            // If the command prints nothing, readLine returns null and this check throws; the
            // catch then leaves the result as the empty string.
            Intrinsics.checkNotNullExpressionValue(readLine, "reader.readLine()");
            line = readLine;
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return line;
    }

    public final boolean isHuaweiNovaOrHonor() {
        // A stored isGreenScreen of true forces a true result without probing the device.
        boolean haNova = isGreenScreen();
        if (haNova) {
            return true;
        } else {
            boolean v = matchesManufacturer("HUAWEI");
            if (v) {
                String name = readMarketingName();
                Locale locale = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                // The name is lowercased with the default locale and searched for "nova", then for
                // "honor"; an empty marketing name matches neither, so the result is false.
                String lwName = name.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lwName, "this as java.lang.String).toLowerCase(locale)");
                boolean isForceNovaOrHonor = StringsKt.contains(lwName, "nova", false);
                if (!isForceNovaOrHonor) {
                    Locale locale2 = Locale.getDefault();
                    Intrinsics.checkNotNullExpressionValue(locale2, "getDefault()");
                    String lwName2 = name.toLowerCase(locale2);
                    Intrinsics.checkNotNullExpressionValue(lwName2, "this as java.lang.String).toLowerCase(locale)");
                    isForceNovaOrHonor = StringsKt.contains(lwName2, "honor", false);
                }

                return isForceNovaOrHonor;
            } else {
                return false;
            }
        }
    }
}

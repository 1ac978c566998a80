/*
 * Reads a device identifier from the telephony service by several routes, returning an empty
 * string instead of throwing. getImeiCompat checks READ_PHONE_STATE first. On API 26 and later it
 * calls getImei(int) by reflection, and on API 21 to 25 it reads a system property. If that gives
 * nothing, it falls back to getDeviceId, which tries the direct getDeviceId(int) call before a
 * reflective one. Every helper swallows exceptions, so a failure shows up only as an empty result.
 */
package app.api2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

public class DeviceIds {

    public static String getDeviceId(Context context, int cardId) {
        // A null or empty direct result, which includes the "" returned below API 23, triggers the
        // reflective lookup.
        String androidId = getDeviceIdDirect(context, cardId);
        if (TextUtils.isEmpty(androidId)) {
            androidId = getDeviceIdReflect(context, cardId);
        }
        return androidId;
    }

    public static String getDeviceIdReflect(Context context, int cardId) {
        try {
            Context appContext = context.getApplicationContext();
            TelephonyManager instance = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            // getMethod finds only public methods; if it is absent, the exception is caught and ""
            // is returned.
            Method getDeviceId = instance.getClass().getMethod("getDeviceId", int.class);
            Object imei = getDeviceId.invoke(instance, cardId);
            if (imei != null) {
                return imei.toString();
            }
        } catch (Throwable e) {

        }
        return "";
    }

    public static String getDeviceIdDirect(Context context, int cardId) {
        try {
            Context appContext = context.getApplicationContext();
            TelephonyManager instance = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (instance != null) {
                // getDeviceId(int) is called only from API 23 (M) on; older devices fall through
                // to "".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return instance.getDeviceId(cardId);
                }
            }
        } catch (Throwable e) {

        }
        return "";
    }

    public static String getImei(Context context) {
        // Slot 0 selects the first SIM.
        int cardId = 0;
        return getImeiCompat(context, cardId);
    }

    /**
     * 获取 imei，取不到时回退到 deviceId
     *
     * @param context
     * @return
     */
    public static String getImeiCompat(Context context, int cardId) {
        // 检查权限再操作
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String deviceid = "";
        try {
            Context appContext = context.getApplicationContext();
            TelephonyManager instance = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            //高版本的android api接口使用受限，只能反射生成 需要权限READ_PHONE_STATE
            if (instance != null) {
                // From API 26 (O), getImei(int) is looked up by reflection; a null return or an
                // exception leaves deviceid empty for the fallback below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Method method = instance.getClass().getMethod("getImei", int.class);
                    deviceid = (String) method.invoke(instance, cardId);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On API 21 to 25 the value comes from a system property; below 21 deviceid
                    // stays "" and the fallback decides.
                    deviceid = getSystemProperty("ril.gsm.imei");
                }
            }
        } catch (Exception e) {

        }
        // Also reached after a caught exception, so any failure above still tries getDeviceId.
        if (TextUtils.isEmpty(deviceid)) {
            deviceid = getDeviceId(context, cardId);
        }
        return deviceid;
    }

    public static String getSystemProperty(String key) {
        String property = "";
        try {
            final Class clazz = Class.forName("android.os.SystemProperties");
            final Method method = clazz.getMethod("get", String.class, String.class);
            // The class is passed as receiver, which works because get is static; the "" argument
            // is the default returned when the key is unset.
            property = (String) method.invoke(clazz, key, "");
        } catch (Exception e) {
        }
        return property;
    }

}

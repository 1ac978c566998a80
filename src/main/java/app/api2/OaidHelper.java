/*
 * getDeviceIds logs the certificate name and then calls the callback at once, on the caller's
 * thread, before returning.
 */
package app.api2;

import android.content.Context;
import android.util.Log;

/**
 * Asks for the device's OAID. The MSA OAID SDK (com.bun.miitmdid) that answers it in the app
 * is a vendor SDK this build does not have, so the result is always empty and callers keep no
 * OAID.
 */
public class OaidHelper {
    public interface OaidCallback {
        /**
         * In this class the id string passed is always "", never null.
         */
        void onIdsResult(String ids);
    }

    private final OaidCallback callback;
    /** Asset name of the SDK's certificate, e.g. "msaoaidsec". */
    private final String certName;

    public OaidHelper(OaidCallback callback, String certName) {
        this.callback = callback;
        this.certName = certName;
    }

    public void getDeviceIds(Context context, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID) {
        Log.d("OaidHelper", "OAID SDK not present (" + certName + "), no device ids");
        // A null callback is allowed; the call then only logs.
        if (callback != null) {
            callback.onIdsResult("");
        }
    }
}

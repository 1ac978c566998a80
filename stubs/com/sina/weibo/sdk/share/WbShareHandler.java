// Stand-in for the old Weibo SDK 4.x WbShareHandler (not served): there is no Weibo here, so a share comes back to the activity as a failed result.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    // The result extras and codes of the Weibo SDK (WBConstants.Response).
    private static final String KEY_ERRCODE = "_weibo_resp_errcode";
    private static final String KEY_ERRSTR = "_weibo_resp_errstr";
    private static final int ERR_OK = 0;
    private static final int ERR_CANCEL = 1;
    private static final int ERR_FAIL = 2;

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    /**
     * Like the SDK, the result reaches the sharing activity as a new intent (onNewIntent), which
     * the activity hands to doResultIntent; with no Weibo client here the result is a failure.
     */
    public void shareMessage(WeiboMultiMessage message, boolean onlyClient) {
        // The message and onlyClient are never read, so every share ends as a failure whatever it
        // holds; the Weibo SDK hands the message on to Weibo instead.
        Intent result = new Intent(activity, activity.getClass());
        result.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        result.putExtra(KEY_ERRCODE, ERR_FAIL);
        result.putExtra(KEY_ERRSTR, "Weibo is not installed");
        activity.startActivity(result);
    }

    /** Reads a share result from the intent; an intent without one is left alone. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null || !extras.containsKey(KEY_ERRCODE)) {
            return;
        }
        switch (extras.getInt(KEY_ERRCODE, -1)) {
            case ERR_OK:
                callback.onWbShareSuccess();
                break;
            case ERR_CANCEL:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
                break;
        }
    }
}

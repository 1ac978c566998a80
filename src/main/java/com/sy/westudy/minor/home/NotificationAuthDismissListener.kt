/*
 * On dialog cancel, saves the userId followed by show_ask_notification_auth as true, so the
 * notification prompt stays hidden for that user.
 */
package com.sy.westudy.minor.home

import android.content.SharedPreferences

import com.sy.westudy.widgets.CommonConfirmDialog

internal class NotificationAuthDismissListener(
    private val prefs: SharedPreferences,
    private val userId: Long,
) : CommonConfirmDialog.CancelListener {
    override fun onCancel() {
        prefs.edit()
            .putBoolean(userId.toString() + "show_ask_notification_auth", true)
            .apply()
    }
}

/*
 * Each switch is stored as its own boolean preference, and computeDisturbMask builds the server
 * mask from them on demand. getDisturbMask and setDisturbMask only keep the last accepted copy
 * next to it. Per-group switches are stored under one key per group id, created by insertNotifyRow
 * and read by shouldNotifyGroup, which isMessageDisturbed uses for group rows. Every read goes
 * back to the preferences, so a change is seen by the next read.
 */
package app.api2

import android.content.Context
import com.sy.westudy.message.bean.MessageBean
import com.sy.westudy.utils.SharedPreUtil

/**
 * The message do-not-disturb settings: private chat, group chat, study invites and study finish
 * notices, each on by default, plus a per-group switch. The four switches also go to the server
 * as one bit mask (a set bit means that kind is muted); the last mask the server accepted is kept
 * so an unchanged mask is not sent again.
 */
object MessageDisturb {
    private const val KEY_PRIVATE = "disturb_private_notify"
    private const val KEY_GROUP = "disturb_group_notify"
    private const val KEY_STUDY_INVITE = "disturb_study_invite"
    private const val KEY_STUDY_FINISH = "disturb_study_finish"
    private const val KEY_MASK = "disturb_mask"
    /**
     * The group id is appended to this prefix, so the switch for group "42" lives under
     * disturb_group_42.
     */
    private const val KEY_GROUP_ROW = "disturb_group_"

    /**
     * Distinct powers of two, so they combine with or: with only group and study finish muted the
     * mask is 2 or 8 = 10.
     */
    private const val BIT_PRIVATE = 1
    private const val BIT_GROUP = 2
    private const val BIT_STUDY_INVITE = 4
    private const val BIT_STUDY_FINISH = 8

    /**
     * A getter, so each use fetches the preferences from SharedPreUtil again rather than holding
     * them.
     */
    private val prefs get() = SharedPreUtil.getInstance().prefs

    private fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    @JvmStatic
    fun isPrivateNotifyEnabled(): Boolean = prefs.getBoolean(KEY_PRIVATE, true)

    fun setPrivateNotifyEnabled(enabled: Boolean) = put(KEY_PRIVATE, enabled)

    fun isGroupNotifyEnabled(): Boolean = prefs.getBoolean(KEY_GROUP, true)

    fun setGroupNotifyEnabled(enabled: Boolean) = put(KEY_GROUP, enabled)

    @JvmStatic
    fun isStudyInviteEnabled(): Boolean = prefs.getBoolean(KEY_STUDY_INVITE, true)

    fun setDndStudyInvite(enabled: Boolean) = put(KEY_STUDY_INVITE, enabled)

    @JvmStatic
    fun isStudyFinishEnabled(): Boolean = prefs.getBoolean(KEY_STUDY_FINISH, true)

    fun setStudyFinishEnabled(enabled: Boolean) = put(KEY_STUDY_FINISH, enabled)

    /** The mask of the current switches. */
    fun computeDisturbMask(): Int {
        // Starts at 0, so with all four switches on, their default, the mask is 0.
        var mask = 0
        if (!isPrivateNotifyEnabled()) mask = mask or BIT_PRIVATE
        if (!isGroupNotifyEnabled()) mask = mask or BIT_GROUP
        if (!isStudyInviteEnabled()) mask = mask or BIT_STUDY_INVITE
        if (!isStudyFinishEnabled()) mask = mask or BIT_STUDY_FINISH
        return mask
    }

    /** The last mask the server accepted (0 before any). */
    fun getDisturbMask(): Int = prefs.getInt(KEY_MASK, 0)

    fun setDisturbMask(mask: Int) {
        prefs.edit().putInt(KEY_MASK, mask).apply()
    }

    /** Gives a group its own switch, on, the first time its info page opens. */
    fun insertNotifyRow(context: Context, groupId: String?) {
        // A switch already stored, on or off, is left as it is, so the user's choice survives
        // reopening the page; a null or empty id stores nothing.
        if (groupId.isNullOrEmpty() || prefs.contains(KEY_GROUP_ROW + groupId)) return
        put(KEY_GROUP_ROW + groupId, true)
    }

    /**
     * Whether this group's messages notify. Off when group notices are off; otherwise the group's
     * own switch, or defaultValue for a group that has none.
     */
    fun shouldNotifyGroup(groupId: String?, defaultValue: Boolean): Boolean {
        // The global group switch comes first and overrides any per-group switch.
        if (!isGroupNotifyEnabled()) return false
        if (groupId.isNullOrEmpty()) return defaultValue
        return prefs.getBoolean(KEY_GROUP_ROW + groupId, defaultValue)
    }

    /**
     * Whether a conversation row is muted: private chats ("1xx") when private notices are off,
     * group chats ("2xx", businessId = group id) when their group does not notify, study invites
     * ("750") and study finish notices ("700") when those are off.
     */
    @JvmStatic
    fun isMessageDisturbed(message: MessageBean?): Boolean {
        // A null message or a null type is never muted.
        val type = message?.type ?: return false
        return when {
            type == "750" -> !isStudyInviteEnabled()
            type == "700" -> !isStudyFinishEnabled()
            // The type must be exactly three characters: "101" counts as private and "205" as
            // group, while "1" or "1001" fall through to not muted.
            type.length == 3 && type.startsWith("1") -> !isPrivateNotifyEnabled()
            // A group with no per-group switch of its own notifies, because the default passed
            // here is true.
            type.length == 3 && type.startsWith("2") -> !shouldNotifyGroup(message.businessId, true)
            else -> false
        }
    }
}

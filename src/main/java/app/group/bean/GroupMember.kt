/*
 * Carries one member's data; initial is a var that starts empty, so it can be filled after
 * construction, and getAvatar returns avatarUrl as is.
 */
package app.group.bean

/**
 * A group member as the "@" picker and the member index list show it: user id, group nickname,
 * avatar, and the uppercase pinyin of the name that sorts and groups it.
 */
data class GroupMember(
    val userId: String,
    val name: String,
    val avatarUrl: String,
    var initial: String = ""
) {
    fun getAvatar(): String = avatarUrl
}

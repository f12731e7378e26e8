/*
 * Holds a flat snapshot of the signed-in session. Every field has a default (empty strings, null
 * codes, false flags, zero timestamp), and the snapshot can be turned into a UserInfo only when it
 * describes a logged-in user.
 */
package com.elroren.domain.auth

data class AuthSessionSnapshot(
    val isLogin: Boolean = false,
    val userId: String = "",
    val name: String = "",
    val userName: String = "",
    val avatarUrl: String = "",
    val maskedPhone: String = "",
    val jobName: String = "",
    val userType: Int? = null,
    val accountType: Int? = null,
    val accountId: String = "",
    val lastLoginMethod: String = "",
    val updatedAtMillis: Long = 0L,
    val isAvatarAuditing: Boolean = false,
    val isNameAuditing: Boolean = false,
    val isUserNameAuditing: Boolean = false,
) {
    /**
     * Returns null when isLogin is false or userId is blank, so the default snapshot gives null.
     * lastLoginMethod and updatedAtMillis are not carried into the UserInfo.
     */
    fun toUserInfo(): UserInfo? {
        if (!isLogin || userId.isBlank()) return null
        // userRole is always Unknown here; userType is copied as the raw Int, not mapped
        // through fromWireUserType.
        return UserInfo(
            userId = userId,
            name = name,
            userName = userName,
            avatarUrl = avatarUrl,
            maskedPhone = maskedPhone,
            jobName = jobName,
            userType = userType,
            userRole = AuthUserType.Unknown,
            accountType = accountType,
            accountId = accountId,
            isAvatarAuditing = isAvatarAuditing,
            isNameAuditing = isNameAuditing,
            isUserNameAuditing = isUserNameAuditing,
        )
    }
}

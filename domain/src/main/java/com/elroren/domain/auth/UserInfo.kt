/*
 * Immutable value for one user's profile, account and role data; every property has a default, so
 * UserInfo() builds an empty instance.
 */
package com.elroren.domain.auth

/**
 * Four nullable fields default to null, while userRole defaults to AuthUserType.Unknown.
 */
data class UserInfo(
    val userId: String = "",
    val name: String = "",
    val userName: String = "",
    val avatarUrl: String = "",
    val maskedPhone: String = "",
    val jobName: String = "",
    val userType: Int? = null,
    val userRole: AuthUserType = AuthUserType.Unknown,
    val accountType: Int? = null,
    val accountId: String = "",
    val isNewUser: Boolean? = null,
    val activeTime: String? = null,
    val hasUserActiveTimeSnapshot: Boolean = false,
    val isAvatarAuditing: Boolean = false,
    val isNameAuditing: Boolean = false,
    val isUserNameAuditing: Boolean = false,
)

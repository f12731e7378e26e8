/*
 * Groups nullable name, user name and avatar URL values for a profile update.
 */
package com.elroren.data.profile

data class UserProfilePatch(
    val name: String?,
    val userName: String?,
    val avatarUrl: String?,
)

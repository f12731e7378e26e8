/*
 * Holds a nullable user info alongside a nullable error description string.
 */
package com.elroren.data.profile

import com.elroren.domain.auth.UserInfo

data class AuthUserInfoPayload(
    val userInfo: UserInfo?,
    val errorDescription: String?,
)

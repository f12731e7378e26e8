/*
 * Fetches user info from the auth repository, passing forceRefresh through unchanged.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.UserInfo

suspend fun getUserInfo(forceRefresh: Boolean): Result<UserInfo> =
    LoginRepository.authRepository.getUserInfo(forceRefresh)

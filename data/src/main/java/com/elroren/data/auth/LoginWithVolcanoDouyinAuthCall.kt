/*
 * Forwards a Douyin auth code to the auth repository's login and returns its Result unchanged.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.LoginResult

/**
 * 提交抖音登录授权码的登录认证调用。
 */
internal suspend fun loginWithVolcanoDouyinAuthCall(
    authCode: String,
): Result<LoginResult> {
    return LoginRepository.authRepository
        .loginWithVolcanoDouyin(authCode)
}

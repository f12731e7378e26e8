/*
 * Runs the Douyin auth-code call inside the session flow's runLogin block, the same way the
 * password variant does.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.LoginResult

/**
 * 在登录会话流程中使用抖音登录授权码完成登录。
 */
internal suspend fun loginWithVolcanoDouyinSessionCall(
    authCode: String,
): Result<LoginResult> {
    return LoginRepository.authSessionFlowRepository.runLogin {
        loginWithVolcanoDouyinAuthCall(authCode)
    }
}

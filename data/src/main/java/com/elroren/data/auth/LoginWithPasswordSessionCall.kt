/*
 * Runs the password auth call inside the session flow repository's runLogin block.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.LoginResult

/**
 * 在登录会话流程中使用账号加密码完成登录。
 */
internal suspend fun loginWithPasswordSessionCall(
    account: String,
    password: String,
): Result<LoginResult> {
    return LoginRepository.authSessionFlowRepository.runLogin {
        // This call is made only if and when runLogin invokes the block.
        loginWithPasswordAuthCall(
            account = account,
            password = password,
        )
    }
}

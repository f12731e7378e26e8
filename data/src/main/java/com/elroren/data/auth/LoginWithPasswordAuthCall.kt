/*
 * Forwards an account and password to the auth repository's password login and returns its Result
 * unchanged.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.LoginResult

/**
 * 提交账号加密码的登录认证调用。
 */
internal suspend fun loginWithPasswordAuthCall(
    account: String,
    password: String,
): Result<LoginResult> {
    return LoginRepository.authRepository
        .loginWithPassword(
            account = account,
            password = password,
        )
}

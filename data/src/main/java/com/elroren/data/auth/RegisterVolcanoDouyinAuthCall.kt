/*
 * Sends a phone number and SMS code to the auth repository's Douyin registration and returns the
 * login Result.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.LoginResult

/**
 * 提交手机号验证码注册抖音账号的服务端调用。
 */
internal suspend fun registerVolcanoDouyinAuthCall(
    phoneNumber: String,
    code: String,
): Result<LoginResult> {
    return LoginRepository.authRepository
        .registerVolcanoDouyinWithSmsCode(
            phoneNumber = phoneNumber,
            code = code,
        )
}

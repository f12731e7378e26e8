/*
 * Runs the Douyin SMS-code registration call inside runLogin, so registration goes through the
 * same session flow as login.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.LoginResult

/**
 * 在登录会话流程中使用手机号验证码完成抖音账号注册。
 */
internal suspend fun registerVolcanoDouyinSessionCall(
    phoneNumber: String,
    code: String,
): Result<LoginResult> {
    return LoginRepository.authSessionFlowRepository.runLogin {
        registerVolcanoDouyinAuthCall(
            phoneNumber = phoneNumber,
            code = code,
        )
    }
}

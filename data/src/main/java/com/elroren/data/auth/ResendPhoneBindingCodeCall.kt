/*
 * Asks the auth repository to resend the binding code for the given phone binding flow and returns
 * a PhoneBindingCodeSent Result.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.PhoneBindingCodeSent
import com.elroren.domain.auth.PhoneBindingFlow

/**
 * 重新发送手机号绑定验证码调用。
 */
internal suspend fun resendPhoneBindingCodeCall(
    flow: PhoneBindingFlow,
): Result<PhoneBindingCodeSent> {
    return LoginRepository.authRepository
        .resendPhoneBindingCode(flow)
}

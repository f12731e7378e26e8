/*
 * Fetches the masked phone number; a successful Result may still hold null.
 */
package com.elroren.data.auth

/**
 * 拉取当前账号脱敏手机号的远端调用。
 */
internal suspend fun refreshMaskedPhoneCall(): Result<String?> {
    return LoginRepository.authRepository.refreshMaskedPhone()
}

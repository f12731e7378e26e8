/*
 * Checks an old-phone binding code through authRepository and returns its ticket Result, with no
 * login flow around it.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.PhoneCodeTicket

internal suspend fun LoginRepository.verifyOldPhoneBindingCodeBlock(code: String): Result<PhoneCodeTicket> {
    return authRepository.verifyOldPhoneBindingCode(code)
}

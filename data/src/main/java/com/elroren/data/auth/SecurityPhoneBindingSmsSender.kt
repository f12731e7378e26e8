/*
 * Holds a phone number so that each call to invoke requests the security phone-binding SMS code
 * for it through authRepository.
 */
package com.elroren.data.auth

private class SecurityPhoneBindingSmsSender(
    private val phoneNumber: String,
) : suspend () -> Result<Unit> {
    override suspend fun invoke(): Result<Unit> =
        LoginRepository.authRepository.sendVolcanoSecurityPhoneBindingSmsCode(phoneNumber)
}

/*
 * Holds a phone number so that each call to invoke requests a registration SMS code for it through
 * authRepository.
 */
package com.elroren.data.auth

private class DouyinRegistrationSmsSender(
    private val phoneNumber: String,
) : suspend () -> Result<Unit> {
    override suspend fun invoke(): Result<Unit> =
        LoginRepository.authRepository.sendVolcanoDouyinRegistrationSmsCode(phoneNumber)
}

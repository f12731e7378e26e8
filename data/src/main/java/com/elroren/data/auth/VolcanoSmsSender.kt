/*
 * Holds a phone number so that each call to invoke sends it a Volcano SMS code through
 * authRepository.
 */
package com.elroren.data.auth

private class VolcanoSmsSender(
    private val phoneNumber: String,
) : suspend () -> Result<Unit> {
    override suspend fun invoke(): Result<Unit> =
        LoginRepository.authRepository.sendVolcanoSmsCode(phoneNumber)
}

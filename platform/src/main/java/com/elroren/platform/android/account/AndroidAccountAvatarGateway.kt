/*
 * Suspending upload of raw avatar bytes, yielding a string or a failure as a Result.
 */
package com.elroren.platform.android.account

interface AndroidAccountAvatarGateway {
    suspend fun uploadAvatar(content: ByteArray): Result<String>
}

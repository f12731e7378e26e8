/*
 * Puts an invite sentence naming the project with the QR bytes and returns the share callback's
 * result.
 */
package com.elroren.feature.settings

class ProjectInviteQrShareSender(
    private val resolvedProjectName: String,
    private val onShareQrCode: suspend (String, ByteArray) -> Boolean,
) {
    suspend fun shareQrCode(bytes: ByteArray): Boolean {
        val shareContent = "邀请你加入项目「$resolvedProjectName」"
        return onShareQrCode(shareContent, bytes)
    }
}

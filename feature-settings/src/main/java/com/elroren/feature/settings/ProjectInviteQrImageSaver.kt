/*
 * Passes the captured bytes through projectInviteQrCodePngDataUrl and returns whatever the
 * injected album-saving callback reports.
 */
package com.elroren.feature.settings

class ProjectInviteQrImageSaver(
    private val saveImageToAlbum: suspend (String) -> Boolean,
) {
    suspend fun saveImage(bytes: ByteArray): Boolean {
        val dataUrl = projectInviteQrCodePngDataUrl(bytes)
        return saveImageToAlbum(dataUrl)
    }
}

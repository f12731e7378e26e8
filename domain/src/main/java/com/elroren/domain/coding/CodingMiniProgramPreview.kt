/*
 * Per-channel mini-program preview state: status, app id, QR code string and error text.
 */
package com.elroren.domain.coding

data class CodingMiniProgramPreview(
    val channel: CodingMiniProgramPreviewChannel,
    val appId: String = "",
    val status: CodingMiniProgramPreviewStatus,
    val qrCodeBase64: String = "",
    val previewError: String = "",
)

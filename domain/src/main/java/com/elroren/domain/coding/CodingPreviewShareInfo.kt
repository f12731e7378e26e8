/*
 * Describes preview share data; the URL, QR code list and deploy ID default to empty.
 */
package com.elroren.domain.coding

data class CodingPreviewShareInfo(
    val deployed: Boolean,
    val shareUrl: String = "",
    val miniProgramQRCodes: List<CodingPreviewMiniProgramShareQRCode> = emptyList(),
    val deployId: String = "",
)

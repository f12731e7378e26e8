/*
 * Mini-program share QR code record holding an id, title and image URL.
 */
package com.elroren.domain.coding

data class CodingPreviewMiniProgramShareQRCode(
    val id: String,
    val title: String,
    val imageUrl: String,
)

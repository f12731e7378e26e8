/*
 * Pairs a display label with the content string of one QR code.
 */
package com.elroren.feature.coding

internal data class CodingDeployQrCodeModel(
    val label: String,
    val content: String,
)

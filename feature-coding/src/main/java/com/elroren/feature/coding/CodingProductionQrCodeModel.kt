/*
 * Holds a QR code's label and content along with a directImage flag.
 */
package com.elroren.feature.coding

internal data class CodingProductionQrCodeModel(
    val label: String,
    val content: String,
    val directImage: Boolean,
)

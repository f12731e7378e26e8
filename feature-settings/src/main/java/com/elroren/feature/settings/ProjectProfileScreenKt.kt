package com.elroren.feature.settings

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.CozeDropShadow
import kotlin.math.roundToInt

// Reversed CRC-32 polynomial used for PNG chunk checksums.
private const val ProjectInviteQrCrcPolynomial = 0xEDB88320.toInt()

private const val ProjectInviteQrAdlerModulus = 65521

/**
 * Stored deflate blocks carry a 16-bit length, so each holds at most 65535 bytes.
 */
private const val ProjectInviteQrMaxDeflateBlockSize = 65535

private const val ProjectInviteQrHeaderSpacingCssPx = 12

private const val ProjectInviteQrLogoSizeCssPx = 40

private const val ProjectInviteQrRadiusCssPx = 16

private const val ProjectInviteQrSizeCssPx = 160

private val ProjectInviteQrShadows = listOf(
    CozeDropShadow(
        offsetY = 4.dp,
        blurRadius = 22.dp,
        spreadRadius = (-3).dp,
        color = Color.Black.copy(alpha = 0.1f),
    ),
    CozeDropShadow(
        offsetY = 4.dp,
        blurRadius = 6.dp,
        spreadRadius = (-4).dp,
        color = Color.Black.copy(alpha = 0.03f),
    ),
)

private val ProjectInviteQrPngSignature = byteArrayOf(
    0x89.toByte(),
    0x50,
    0x4E,
    0x47,
    0x0D,
    0x0A,
    0x1A,
    0x0A,
)

// Records the drawn content into the layer so it can be captured later, then draws the layer.
private fun ContentDrawScope.recordProjectInviteQrLayer(layer: GraphicsLayer) {
    val layerSize = IntSize(size.width.roundToInt(), size.height.roundToInt())
    // Zero width or height skips both recording and drawing, so nothing shows and the layer keeps
    // its previous recording.
    if (layerSize.width > 0 && layerSize.height > 0) {
        layer.record(layerSize) {
            // The outer scope is named because the record block's receiver has no drawContent.
            this@recordProjectInviteQrLayer.drawContent()
        }
        drawLayer(layer)
    }
}

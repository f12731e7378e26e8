/*
 * Holds an embedded image's MIME type, raw bytes, canvas size and optional circle clip.
 */
package com.elroren.ui.components.avatar

internal data class CozeEmbeddedSvgImage(
    val mimeType: String,
    val bytes: ByteArray,
    val canvasWidth: Double,
    val canvasHeight: Double,
    val circleClip: CozeSvgCircleClip?
)

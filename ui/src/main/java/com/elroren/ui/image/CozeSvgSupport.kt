/*
 * Sniffs SVG markup in a byte header and computes the pixel size at which to rasterize an SVG.
 * Sizes come from the target sides first, then the intrinsic sides, then a 512 default. The result
 * is then scaled down so that no side exceeds 2048.
 */
package com.elroren.ui.image

import kotlin.math.roundToInt
import kotlin.text.Regex
import kotlin.text.RegexOption

internal const val CozeSvgHeaderSize = 4096

private const val DefaultSvgDimension = 512
private const val MaxSvgRasterDimension = 2048
private val CozeSvgTag = Regex("<svg(?:\\s|>)", RegexOption.IGNORE_CASE)

/**
 * Decodes at most the first 4096 bytes as UTF-8 and looks for "<svg" followed by whitespace or
 * ">", ignoring case, so a tag such as "<svgx" does not count and empty input returns false.
 */
internal fun isCozeSvg(bytes: ByteArray): Boolean {
    val sampleLength = minOf(bytes.size, CozeSvgHeaderSize)
    if (sampleLength == 0) return false

    val header = bytes.decodeToString(endIndex = sampleLength)
    return CozeSvgTag.containsMatchIn(header)
}

internal fun cozeSvgRasterDimensions(
    intrinsicWidth: Float?,
    intrinsicHeight: Float?,
    targetWidth: Int?,
    targetHeight: Int?
): CozeSvgRasterDimensions {
    val safeIntrinsicWidth = intrinsicWidth.validSvgDimension() ?: DefaultSvgDimension.toFloat()
    val safeIntrinsicHeight = intrinsicHeight.validSvgDimension() ?: DefaultSvgDimension.toFloat()
    // Zero or negative targets count as not requested.
    val requestedWidth = targetWidth?.takeIf { it > 0 }
    val requestedHeight = targetHeight?.takeIf { it > 0 }

    val width: Int
    val height: Int
    // Width over height, or 1 if the division overflows. For example, 100 by 50 gives 2, so a
    // target width of 300 yields a height of 150.
    val fittedIntrinsicRatio = (safeIntrinsicWidth / safeIntrinsicHeight)
        .takeIf { it.isFinite() && it > 0f }
        ?: 1f

    // A single requested side keeps the intrinsic aspect ratio.
    if (requestedWidth != null && requestedHeight != null) {
        width = requestedWidth
        height = requestedHeight
    } else if (requestedWidth != null) {
        width = requestedWidth
        height = (width / fittedIntrinsicRatio).roundToInt()
    } else if (requestedHeight != null) {
        height = requestedHeight
        width = (height * fittedIntrinsicRatio).roundToInt()
    } else {
        // With no targets, the intrinsic size is used; a missing width and height give 512 by 512.
        width = safeIntrinsicWidth.roundToInt()
        height = safeIntrinsicHeight.roundToInt()
    }

    return fitWithinSvgRasterLimit(width, height)
}

private fun Float?.validSvgDimension(): Float? =
    this?.takeIf { it.isFinite() && it > 0f }

// Scales down proportionally so neither side exceeds the raster limit.
private fun fitWithinSvgRasterLimit(width: Int, height: Int): CozeSvgRasterDimensions {
    // Sides below 1 are raised to 1 first. For example, 4096 by 1024 gives scale min(1, 0.5, 2) =
    // 0.5, so the result is 2048 by 512.
    val safeWidth = width.coerceAtLeast(1)
    val safeHeight = height.coerceAtLeast(1)
    val scale = minOf(
        1f,
        MaxSvgRasterDimension / safeWidth.toFloat(),
        MaxSvgRasterDimension / safeHeight.toFloat()
    )
    return CozeSvgRasterDimensions(
        width = (safeWidth * scale).roundToInt().coerceAtLeast(1),
        height = (safeHeight * scale).roundToInt().coerceAtLeast(1)
    )
}

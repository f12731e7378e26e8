/*
 * Turns SVG bytes into a bitmap for the Fresco image pipeline. AndroidSVG parses the document, and
 * its size comes from the document width and height or else the view box. cozeSvgRasterDimensions
 * turns that size and any target size into pixels, and the document is rendered to fill a new
 * ARGB_8888 bitmap.
 */
package com.elroren.ui.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import com.caverock.androidsvg.SVG
import com.facebook.imageformat.ImageFormat
import com.facebook.imagepipeline.decoder.ImageDecoderConfig
import java.io.ByteArrayInputStream

internal val CozeSvgImageFormat: ImageFormat = ImageFormat("SVG", "svg")

/**
 * Builds a decoder config that binds the SVG format to CozeSvgFormatChecker and
 * CozeSvgImageDecoder.
 */
internal fun cozeSvgImageDecoderConfig(): ImageDecoderConfig =
    ImageDecoderConfig.newBuilder()
        .addDecodingCapability(
            CozeSvgImageFormat,
            CozeSvgFormatChecker,
            CozeSvgImageDecoder
        )
        .build()

internal fun decodeCozeSvg(
    bytes: ByteArray,
    targetWidth: Int? = null,
    targetHeight: Int? = null
): Bitmap {
    // The stream is closed once parsing ends, and a parse failure throws out of this function.
    val svg = ByteArrayInputStream(bytes).use(SVG::getFromInputStream)
    val viewBox = svg.documentViewBox
    // Fall back to the view box when the document size is missing or invalid.
    val intrinsicWidth = svg.documentWidth.validDimension() ?: viewBox?.width()?.validDimension()
    val intrinsicHeight = svg.documentHeight.validDimension() ?: viewBox?.height()?.validDimension()
    val dimensions = cozeSvgRasterDimensions(
        intrinsicWidth = intrinsicWidth,
        intrinsicHeight = intrinsicHeight,
        targetWidth = targetWidth,
        targetHeight = targetHeight
    )
    val bitmap = Bitmap.createBitmap(
        dimensions.width,
        dimensions.height,
        Bitmap.Config.ARGB_8888
    )
    svg.renderToCanvas(
        Canvas(bitmap),
        RectF(
            0f,
            0f,
            dimensions.width.toFloat(),
            dimensions.height.toFloat()
        )
    )
    return bitmap
}

/**
 * Rejects NaN, infinite, zero and negative sizes, so such values fall through to the view box or
 * to the default size.
 */
private fun Float.validDimension(): Float? =
    takeIf { it.isFinite() && it > 0f }

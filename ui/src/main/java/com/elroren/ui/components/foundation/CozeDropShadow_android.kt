/*
 * Draws drop shadows beneath a composable: each shadow becomes an alpha-only bitmap of the shape's
 * outline, blurred and then painted tinted in the shadow's color. The layers are built in
 * drawWithCache's cache block and reused across draws until that block runs again. At draw time
 * the layers are painted in the order cozeShadowDrawOrder returns, and then the content is drawn
 * over them.
 */
package com.elroren.ui.components.foundation

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint as AndroidPaint
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Density
import kotlin.math.ceil
import kotlin.math.floor

fun Modifier.cozeDropShadow(
    shape: Shape,
    shadows: List<CozeDropShadow>,
): Modifier {
    // An empty list returns the receiver unchanged, so no draw modifier is added.
    if (shadows.isEmpty()) return this

    return drawWithCache {
        val baseOutline = shape.createOutline(size, layoutDirection, this)
        // mapNotNull drops any shadow whose spread outline is null or whose padded bounds have no
        // area.
        val shadowLayers = cozeShadowDrawOrder(shadows).mapNotNull { shadow ->
            createAndroidShadowLayer(
                baseOutline = baseOutline,
                shadow = shadow,
            )
        }

        onDrawWithContent {
            drawIntoCanvas { canvas ->
                shadowLayers.forEach { layer ->
                    canvas.nativeCanvas.drawBitmap(
                        layer.alphaMask,
                        layer.left,
                        layer.top,
                        layer.paint,
                    )
                }
            }
            // Content is drawn after the shadow layers, so the shadows stay underneath it.
            drawContent()
        }
    }
}

private fun Density.createAndroidShadowLayer(
    baseOutline: Outline,
    shadow: CozeDropShadow,
): AndroidShadowLayer? {
    val outline = baseOutline.withCozeShadowSpread(
        shadow.spreadRadius.toPx(),
    ) ?: return null
    val shadowBounds = outline.bounds
    // Bounds are widened to whole pixels and then padded by MaskPaddingPx on each side; for
    // example, left 10.4 and right 50.2 give left 9, right 52 and width 43.
    val left = floor(shadowBounds.left).toInt() - MaskPaddingPx
    val top = floor(shadowBounds.top).toInt() - MaskPaddingPx
    val right = ceil(shadowBounds.right).toInt() + MaskPaddingPx
    val bottom = ceil(shadowBounds.bottom).toInt() + MaskPaddingPx
    val width = right - left
    val height = bottom - top
    // Bitmap.createBitmap rejects a zero or negative size, so this case yields no layer.
    if (width <= 0 || height <= 0) return null

    var mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8)
    val maskCanvas = Canvas(mask)
    // Shifts the drawing origin so that outline coordinates at (left, top) land at the bitmap's
    // (0, 0).
    maskCanvas.translate(-left.toFloat(), -top.toFloat())
    val androidPath = outline.toCozeShadowPath()
    // internalPath exists only on AndroidPath, so any other Path implementation throws.
    if (androidPath !is AndroidPath) {
        throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
    }

    val maskPaint = AndroidPaint(AndroidPaint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = AndroidPaint.Style.FILL
    }
    maskCanvas.drawPath(androidPath.internalPath, maskPaint)

    val blurRadius = cozeBlurMaskFilterRadius(
        cozeCssBlurSigma(shadow.blurRadius.toPx()),
    )
    val offsets = IntArray(2)
    // With a zero radius, extractAlpha is skipped, the mask keeps its sharp edge and both offsets
    // stay 0.
    if (blurRadius != 0f) {
        val blurPaint = AndroidPaint().apply {
            maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
        }
        // extractAlpha returns a new bitmap grown by the blur and writes that bitmap's origin
        // shift into offsets; the unblurred mask is recycled.
        val blurredMask = mask.extractAlpha(blurPaint, offsets)
        mask.recycle()
        mask = blurredMask
    }

    return AndroidShadowLayer(
        alphaMask = mask,
        left = left + offsets[0] + shadow.offsetX.toPx(),
        top = top + offsets[1] + shadow.offsetY.toPx(),
        paint = AndroidPaint(AndroidPaint.ANTI_ALIAS_FLAG).apply {
            // An ALPHA_8 bitmap is drawn in the paint's color, so this value sets the shadow's
            // tint.
            color = shadow.color.toArgb()
            style = AndroidPaint.Style.FILL
        },
    )
}

private const val MaskPaddingPx = 1

/*
 * Describes a CSS-style drop shadow and supplies the geometry that turns a shape outline into a
 * shadow path. Spread grows a rectangle or rounded rectangle outward on every side, and corner
 * radii grow by the same amount, clamped at zero. A shrink that collapses the shape yields null.
 * Generic path outlines accept only zero spread. The blur radius becomes a sigma of half its
 * value, and that sigma becomes a BlurMaskFilter radius.
 */
package com.elroren.ui.components.foundation

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path

@Immutable
data class CozeDropShadow(
    val offsetX: Dp = 0.dp,
    val offsetY: Dp = 0.dp,
    val blurRadius: Dp = 0.dp,
    val spreadRadius: Dp = 0.dp,
    val color: Color = Color.Black
) {
    /**
     * Offsets and spread may be negative, but every value must be finite, and blur must also be
     * non-negative.
     */
    init {
        require(!offsetX.value.isInfinite() && !offsetX.value.isNaN())
        require(!offsetY.value.isInfinite() && !offsetY.value.isNaN())
        require(!blurRadius.value.isInfinite() && !blurRadius.value.isNaN() && blurRadius >= 0.dp)
        require(!spreadRadius.value.isInfinite() && !spreadRadius.value.isNaN())
    }
}

internal fun cozeSpreadRect(rect: Rect, spreadPx: Float): Rect? {
    require(spreadPx.isFinite())

    val spreadRect = Rect(
        left = rect.left - spreadPx,
        top = rect.top - spreadPx,
        right = rect.right + spreadPx,
        bottom = rect.bottom + spreadPx,
    )
    // A negative spread can collapse the rect: a 10×10 rect with spread -5 becomes 0 wide and
    // returns null.
    if (spreadRect.width <= 0f || spreadRect.height <= 0f) return null
    return spreadRect
}

internal fun cozeSpreadRoundRect(roundRect: RoundRect, spreadPx: Float): RoundRect? {
    require(spreadPx.isFinite())

    val spreadRect = cozeSpreadRect(
        rect = Rect(roundRect.left, roundRect.top, roundRect.right, roundRect.bottom),
        spreadPx = spreadPx,
    ) ?: return null

    // A corner radius of 4 with spread -6 clamps to 0 rather than going negative.
    return RoundRect(
        rect = spreadRect,
        topLeft = roundRect.topLeftCornerRadius.spread(spreadPx),
        topRight = roundRect.topRightCornerRadius.spread(spreadPx),
        bottomRight = roundRect.bottomRightCornerRadius.spread(spreadPx),
        bottomLeft = roundRect.bottomLeftCornerRadius.spread(spreadPx),
    )
}

// Grows both radii by the spread, never below zero.
private fun CornerRadius.spread(spreadPx: Float): CornerRadius {
    return CornerRadius(
        x = (x + spreadPx).coerceAtLeast(0f),
        y = (y + spreadPx).coerceAtLeast(0f),
    )
}

internal fun Outline.withCozeShadowSpread(spreadPx: Float): Outline? {
    require(spreadPx.isFinite())
    // Zero spread returns the outline unchanged, so Generic outlines pass here without error.
    if (spreadPx == 0f) return this
    require(cozeShadowSpreadSupported(shadowOutlineKind, spreadPx)) {
        "Non-zero shadow spread is unsupported for a generic path."
    }

    // The Generic branch only completes the exhaustive when, since the require above has already
    // rejected Generic outlines with non-zero spread.
    return when (this) {
        is Outline.Rectangle -> cozeSpreadRect(rect, spreadPx)?.let(Outline::Rectangle)
        is Outline.Rounded -> cozeSpreadRoundRect(roundRect, spreadPx)?.let(Outline::Rounded)
        is Outline.Generic -> this
    }
}

/**
 * Builds a fresh path and applies no spread, so the path matches exactly the outline it is given.
 */
internal fun Outline.toCozeShadowPath(): Path {
    return Path().also { path ->
        when (this) {
            is Outline.Rectangle -> path.addRect(rect)
            is Outline.Rounded -> path.addRoundRect(roundRect)
            is Outline.Generic -> path.addPath(this.path)
        }
    }
}

// The first shadow in the list is drawn last, so it ends up on top.
internal fun cozeShadowDrawOrder(shadows: List<CozeDropShadow>): List<CozeDropShadow> = shadows.asReversed()

internal fun cozeCssBlurSigma(blurRadiusPx: Float): Float {
    require(blurRadiusPx.isFinite() && blurRadiusPx >= 0f)
    // For example, a 10px blur radius gives a sigma of 5.
    return blurRadiusPx / 2f
}

// Converts a blur sigma into the radius expected by BlurMaskFilter.
internal fun cozeBlurMaskFilterRadius(sigma: Float): Float {
    require(sigma.isFinite() && sigma >= 0f)
    // With sigma 5 the radius is (5 - 0.5) / 0.57735, about 7.79; a sigma of 0.5 or less means no
    // blur.
    return if (sigma <= 0.5f) 0f else (sigma - 0.5f) / 0.57735f
}

/** The outline kinds a shadow's spread is checked against. */
internal enum class CozeShadowOutlineKind { Rectangle, Rounded, Generic }

/**
 * True for any kind at zero spread, and for non-zero spread only on rectangles and rounded
 * rectangles.
 */
internal fun cozeShadowSpreadSupported(
    kind: CozeShadowOutlineKind,
    spreadPx: Float,
): Boolean = spreadPx == 0f || kind != CozeShadowOutlineKind.Generic

/**
 * Maps the outline subtype to the enum that cozeShadowSpreadSupported checks.
 */
private val Outline.shadowOutlineKind: CozeShadowOutlineKind
    get() = when (this) {
        is Outline.Rectangle -> CozeShadowOutlineKind.Rectangle
        is Outline.Rounded -> CozeShadowOutlineKind.Rounded
        is Outline.Generic -> CozeShadowOutlineKind.Generic
    }

private const val BlurSigmaScale = 0.57735f
private const val BlurSigmaOffset = 0.5f

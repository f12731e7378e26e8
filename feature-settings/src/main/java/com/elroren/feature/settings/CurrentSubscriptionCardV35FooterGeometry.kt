/*
 * Builds Compose paths for the points region of a subscription card: a closed fill shape and an
 * open stroke line. Each runs along a flat top edge, bends down through a cubic curve and ends at
 * the right edge lower down. Six private constants hold the points in view-box units, one fill set
 * and one stroke set per variant. Both builders pick a set by variant, scale x by width over
 * view-box width, and map y to top plus the value times (endY − top) over view-box height. A
 * separate function returns three numbers that depend on variant and theme.
 */
package com.elroren.feature.settings

import androidx.compose.ui.graphics.Path

/**
 * Compact fill points. endY equals viewBoxHeight and endX equals viewBoxWidth, so after scaling
 * the curve's last point lands exactly at (width, endY). For example, with width 344 the x scale
 * is 2 and the shoulder sits at x 277.87.
 */
private val CompactFillPathGeometry = SubscriptionCardV35PointsPathGeometry(
    viewBoxWidth = 172f,
    viewBoxHeight = 43.5f,
    shoulderX = 138.935f,
    firstControlX = 148.906f,
    firstControlY = 0f,
    secondControlX = 157.839f,
    secondControlY = 6.1653f,
    midX = 161.375f,
    midY = 15.4883f,
    endX = 172f,
    endY = 43.5f,
)

/**
 * Same 172-unit width as Compact but a 55.5-unit height; the points are placed within that taller
 * box, and the end point again equals the box corner.
 */
private val TagFillPathGeometry = SubscriptionCardV35PointsPathGeometry(
    viewBoxWidth = 172f,
    viewBoxHeight = 55.5f,
    shoulderX = 137.597f,
    firstControlX = 148.218f,
    firstControlY = 0f,
    secondControlX = 157.575f,
    secondControlY = 6.98045f,
    midX = 160.602f,
    midY = 17.1607f,
    endX = 172f,
    endY = 55.5f,
)

/**
 * Wide fill set, laid out in a 256-unit-wide box; its end point also equals the box corner.
 */
private val WideFillPathGeometry = SubscriptionCardV35PointsPathGeometry(
    viewBoxWidth = 256f,
    viewBoxHeight = 43.5f,
    shoulderX = 217.431f,
    firstControlX = 226.088f,
    firstControlY = 0f,
    secondControlX = 234.074f,
    secondControlY = 4.66237f,
    midX = 238.33f,
    midY = 12.2011f,
    endX = 256f,
    endY = 43.5f,
)

/**
 * Stroke sets differ from fill sets in two ways: firstControlY is slightly negative, which puts
 * the first control point just above the top edge, and endY is a rounded form of the box height
 * rather than an exact match.
 */
private val CompactStrokePathGeometry = SubscriptionCardV35PointsPathGeometry(
    viewBoxWidth = 172f,
    viewBoxHeight = 42.969543f,
    shoulderX = 137.062f,
    firstControlX = 143.325f,
    firstControlY = -0.341029f,
    secondControlX = 156.929f,
    secondControlY = 2.04617f,
    midX = 161.25f,
    midY = 14.3232f,
    endX = 172f,
    endY = 42.9695f,
)

private val TagStrokePathGeometry = SubscriptionCardV35PointsPathGeometry(
    viewBoxWidth = 172f,
    viewBoxHeight = 54.961117f,
    shoulderX = 137.062f,
    firstControlX = 143.325f,
    firstControlY = -0.436199f,
    secondControlX = 156.929f,
    secondControlY = 2.6172f,
    midX = 161.25f,
    midY = 18.3204f,
    endX = 172f,
    endY = 54.9611f,
)

/**
 * The shoulder sits at 204, well left of the wide fill's 217.431, so the wide stroke starts
 * bending earlier than the fill edge.
 */
private val WideStrokePathGeometry = SubscriptionCardV35PointsPathGeometry(
    viewBoxWidth = 256f,
    viewBoxHeight = 42.969635f,
    shoulderX = 204f,
    firstControlX = 213.321f,
    firstControlY = -0.341028f,
    secondControlX = 233.569f,
    secondControlY = 2.04618f,
    midX = 240f,
    midY = 14.3232f,
    endX = 256f,
    endY = 42.9696f,
)

/**
 * Returns three values chosen by variant and theme. First value: dark gives 174 for Compact and
 * 161.1 otherwise, while light gives 169.4 for Wide and 164.44 otherwise. Second value is 1 in
 * light theme. Third value depends on theme only for Compact, for example 135 dark versus 126.14
 * light.
 */
internal fun subscriptionCardV35PointsRegionGeometry(
    variant: SubscriptionCardV35PointsRegionVariant,
    dark: Boolean,
): SubscriptionCardV35PointsRegionGeometry {
    return SubscriptionCardV35PointsRegionGeometry(
        if (dark) {
            if (variant == SubscriptionCardV35PointsRegionVariant.Compact) 174f else 161.1f
        } else {
            if (variant == SubscriptionCardV35PointsRegionVariant.Wide) 169.4f else 164.44f
        },
        if (dark) {
            if (variant == SubscriptionCardV35PointsRegionVariant.Compact) 0.99f else 0.987796f
        } else {
            1f
        },
        when (variant) {
            SubscriptionCardV35PointsRegionVariant.Compact -> if (dark) 135f else 126.14f
            SubscriptionCardV35PointsRegionVariant.CompactTag -> 119.72f
            SubscriptionCardV35PointsRegionVariant.Wide -> 137.4f
        },
    )
}

/**
 * Goes from top-left to the shoulder, curves down to mid, then runs straight to the right end
 * point. It continues to (width, height) and (0, height) before closing, so everything below the
 * curve down to height is filled.
 */
internal fun subscriptionPointsRegionFillPath(
    width: Float,
    height: Float,
    top: Float,
    endY: Float,
    variant: SubscriptionCardV35PointsRegionVariant,
): Path {
    val path = Path()
    val geometry = when (variant) {
        SubscriptionCardV35PointsRegionVariant.Compact -> CompactFillPathGeometry
        SubscriptionCardV35PointsRegionVariant.CompactTag -> TagFillPathGeometry
        SubscriptionCardV35PointsRegionVariant.Wide -> WideFillPathGeometry
    }
    val xScale = width / geometry.viewBoxWidth
    // Worked example: Compact with top 10 and endY 97 gives yScale 87 / 43.5 = 2, so midY 15.4883
    // maps to about 40.98. If endY equals top, the scale is zero and the whole edge flattens onto
    // top.
    val yScale = (endY - top) / geometry.viewBoxHeight

    path.moveTo(0f, top)
    path.lineTo(geometry.shoulderX.fillPathX(xScale), top)
    path.cubicTo(
        x1 = geometry.firstControlX.fillPathX(xScale),
        y1 = geometry.firstControlY.fillPathY(top = top, scale = yScale),
        x2 = geometry.secondControlX.fillPathX(xScale),
        y2 = geometry.secondControlY.fillPathY(top = top, scale = yScale),
        x3 = geometry.midX.fillPathX(xScale),
        y3 = geometry.midY.fillPathY(top = top, scale = yScale),
    )
    path.lineTo(
        x = geometry.endX.fillPathX(xScale),
        y = geometry.endY.fillPathY(top = top, scale = yScale),
    )
    // The end point already lies at x = width, so this segment drops straight down the right edge
    // from endY to height.
    path.lineTo(width, height)
    path.lineTo(0f, height)
    path.close()

    return path
}

/**
 * x is scaled with no offset, so every shape starts at x 0 of the drawing area.
 */
private fun Float.fillPathX(scale: Float): Float = this * scale

private fun Float.fillPathY(
    top: Float,
    scale: Float,
): Float = top + this * scale

/**
 * Unlike the fill, this path stays open and uses a second cubic in place of the final straight
 * segment. The result is only the top edge and its downward curve, for stroking.
 */
internal fun subscriptionPointsRegionStrokePath(
    width: Float,
    top: Float,
    endY: Float,
    variant: SubscriptionCardV35PointsRegionVariant,
): Path {
    val path = Path()
    path.moveTo(0f, top)
    val geometry = when (variant) {
        SubscriptionCardV35PointsRegionVariant.Compact -> CompactStrokePathGeometry
        SubscriptionCardV35PointsRegionVariant.CompactTag -> TagStrokePathGeometry
        SubscriptionCardV35PointsRegionVariant.Wide -> WideStrokePathGeometry
    }
    val xScale = width / geometry.viewBoxWidth
    val yScale = (endY - top) / geometry.viewBoxHeight

    path.lineTo(geometry.shoulderX.strokePathX(xScale), top)
    path.cubicTo(
        x1 = geometry.firstControlX.strokePathX(xScale),
        y1 = geometry.firstControlY.strokePathY(top = top, scale = yScale),
        x2 = geometry.secondControlX.strokePathX(xScale),
        y2 = geometry.secondControlY.strokePathY(top = top, scale = yScale),
        x3 = geometry.midX.strokePathX(xScale),
        y3 = geometry.midY.strokePathY(top = top, scale = yScale),
    )
    // Mirror the second control point through the midpoint so both curves join smoothly.
    val reflectedControlX = geometry.midX * 2f - geometry.secondControlX
    // Mirroring happens in view-box units before scaling; scaling is linear, so the point stays
    // mirrored after mapping. Compact: (2·161.25 − 156.929, 2·14.3232 − 2.04617) = (165.571,
    // 26.60023).
    val reflectedControlY = geometry.midY * 2f - geometry.secondControlY
    // Compact and CompactTag share 170.217; only Wide has its own tail x.
    val tailControlX = if (variant == SubscriptionCardV35PointsRegionVariant.Wide) 253.346f else 170.217f
    // For y, CompactTag is the one that differs; Compact and Wide share 38.53624.
    val tailControlY = if (variant == SubscriptionCardV35PointsRegionVariant.CompactTag) 49.290516f else 38.53624f
    path.cubicTo(
        x1 = reflectedControlX.strokePathX(xScale),
        y1 = reflectedControlY.strokePathY(top = top, scale = yScale),
        x2 = tailControlX.strokePathX(xScale),
        y2 = tailControlY.strokePathY(top = top, scale = yScale),
        x3 = geometry.endX.strokePathX(xScale),
        y3 = geometry.endY.strokePathY(top = top, scale = yScale),
    )

    return path
}

/**
 * Same mapping as the fill helpers, kept separately for the stroke path.
 */
private fun Float.strokePathX(scale: Float): Float = this * scale

private fun Float.strokePathY(
    top: Float,
    scale: Float,
): Float = top + this * scale


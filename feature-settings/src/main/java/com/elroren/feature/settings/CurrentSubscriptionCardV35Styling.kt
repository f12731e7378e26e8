/*
 * Works out how a subscription card is styled from an integer level and a dark flag. The level
 * picks a tone, a coin drawable, and a coin shadow color and opacity. The tone plus the dark flag
 * pick the color lists for the card background, border, progress and buttons. The background and
 * border brushes pair those lists with fixed gradient endpoints and stop positions, so each list's
 * length has to match its stop list. Two geometry helpers turn a gradient description into
 * absolute start and end points inside given bounds: one works from bounding-box fractions, the
 * other from a CSS-style angle.
 */
package com.elroren.feature.settings

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import torletor.features_settings.generated.resources.Res
import torletor.features_settings.generated.resources.subscription_coin_advance
import torletor.features_settings.generated.resources.subscription_coin_basic
import torletor.features_settings.generated.resources.subscription_coin_plus
import torletor.features_settings.generated.resources.subscription_coin_pro
import torletor.features_settings.generated.resources.subscription_coin_ultra
import org.jetbrains.compose.resources.DrawableResource
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * Wraps the number as Dp with no scaling, so one CSS pixel becomes one density-independent pixel.
 */
internal fun subscriptionCardCssDp(value: Float): Dp = Dp(value)

internal const val DarkCardBorderWidth = 0.9972067f
internal const val DarkCardBorderHeight = 0.9930556f
internal const val DarkCardBorderX = 0.001396648f
internal const val DarkCardBorderY = 0.003472222f
internal const val DarkCardBorderRadiusX = 0.043296088f
internal const val DarkCardBorderRadiusY = 0.10763889f

/**
 * Unlisted levels, including zero and negatives, fall back to Free. The same ten levels get
 * non-default values in the coin, shadow color and shadow opacity tables, so a new level has to be
 * added to all four to stay consistent.
 */
internal fun subscriptionCardV35Tone(level: Int): SubscriptionCardV35Tone {
    return when (level) {
        112, 125, 130 -> SubscriptionCardV35Tone.Blue
        114 -> SubscriptionCardV35Tone.Purple
        116, 135 -> SubscriptionCardV35Tone.Peach
        118 -> SubscriptionCardV35Tone.Indigo
        2200 -> SubscriptionCardV35Tone.Purple
        2300 -> SubscriptionCardV35Tone.Peach
        2400 -> SubscriptionCardV35Tone.Indigo
        else -> SubscriptionCardV35Tone.Free
    }
}

/**
 * Light-mode background endpoints used by the background brush when colors are not dark. The
 * start's negative y lies outside the 0..1 range.
 */
private val LightCardGradientStart = Offset(0.37430164f, -0.9236111f)
private val LightCardGradientEnd = Offset(0.5f, 0.5763889f)

// Converts a gradient vector given in objectBoundingBox units into absolute coordinates,
// keeping the gradient normal perpendicular after the non-uniform scaling of the bounds.
internal fun subscriptionCardV35ObjectBoundingBoxGradientLine(
    from: Offset,
    to: Offset,
    boundsTopLeft: Offset,
    boundsSize: Size,
): SubscriptionCardV35GradientLine {
    // Linear-gradient stops lie on lines perpendicular to this raw vector in unit space. Scaling
    // the box by different widths and heights keeps those lines straight but tilts them, so the
    // scaled vector is no longer their normal.
    val rawDirection = to - from
    val rawLengthSquared = rawDirection.x * rawDirection.x + rawDirection.y * rawDirection.y
    val boundsWidth = boundsSize.width
    val boundsHeight = boundsSize.height
    // Both requires throw IllegalArgumentException, on empty bounds or when from equals to,
    // because either case would divide by zero below.
    require(boundsWidth > 0f && boundsHeight > 0f)
    require(rawLengthSquared > 0f)
    // Maps the unit-space normal into absolute space as (dx/W, dy/H), which is perpendicular to
    // the scaled stop lines. The extra division by the raw squared length keeps the scale
    // consistent with the later inversion.
    val objectBoundingBoxDirection = Offset(
        x = rawDirection.x / (boundsWidth * rawLengthSquared),
        y = rawDirection.y / (boundsHeight * rawLengthSquared),
    )
    val normalDirectionSquared =
        objectBoundingBoxDirection.x * objectBoundingBoxDirection.x +
            objectBoundingBoxDirection.y * objectBoundingBoxDirection.y
    // Dividing by the squared length inverts the vector's length, so the end point lands on the
    // absolute stop line through `to`. Example: from (0,0), to (1,1), bounds 200x100. The raw
    // squared length is 2, the direction is (1/400, 1/200), its squared length is 1/32000, and the
    // normal is (80, 160). That normal is perpendicular to the scaled stop-line direction (200,
    // -100).
    val normalDirection = Offset(
        x = objectBoundingBoxDirection.x / normalDirectionSquared,
        y = objectBoundingBoxDirection.y / normalDirectionSquared,
    )
    // Only `from` is placed directly. `to` affects the result only through the direction, so the
    // returned end point is generally not `to` scaled into the bounds.
    val startPoint = boundsTopLeft + Offset(from.x * boundsWidth, from.y * boundsHeight)
    return SubscriptionCardV35GradientLine(startPoint, startPoint + normalDirection)
}

// CSS-style angle: 0 degrees points up, and the line spans the bounds through their center.
internal fun subscriptionCardV35AngleGradientLine(
    angleDegrees: Float,
    boundsTopLeft: Offset,
    boundsSize: Size,
): SubscriptionCardV35GradientLine {
    // A zero or negative size is clamped to the smallest positive float instead of throwing. The
    // line then collapses to nearly a single point at the center.
    val boundsWidth = boundsSize.width.coerceAtLeast(Float.MIN_VALUE)
    val boundsHeight = boundsSize.height.coerceAtLeast(Float.MIN_VALUE)
    val radians = PI.toFloat() * angleDegrees / 180f
    // 0 degrees gives (0, -1), pointing up. 90 degrees gives (1, 0), pointing right. Growing
    // angles turn clockwise in screen coordinates.
    val unitDirection = Offset(sin(radians), -cos(radians))
    // The line length is |W·sin| + |H·cos|, so the perpendiculars at both ends pass through
    // opposite corners. Example: a 100x100 square at 45 degrees gives a half length of about 70.7.
    // The start is then the bottom-left corner (0, 100) and the end is the top-right corner (100,
    // 0), relative to the top-left.
    val halfLineLength =
        (abs(unitDirection.x * boundsWidth) + abs(unitDirection.y * boundsHeight)) / 2f
    val center = boundsTopLeft + Offset(boundsWidth / 2f, boundsHeight / 2f)
    return SubscriptionCardV35GradientLine(
        center - unitDirection * halfLineLength,
        center + unitDirection * halfLineLength,
    )
}

/**
 * Dark-mode endpoints for the background and border brushes. Several coordinates fall outside
 * 0..1.
 */
internal val DarkCardGradientStart = Offset(0.7320968f, 1.2427905f)
internal val DarkCardGradientEnd = Offset(-0.033170104f, -0.0563088f)
internal val DarkCardBorderGradientStart = Offset(0.4970401f, -0.1635512f)
internal val DarkCardBorderGradientEnd = Offset(-0.31952834f, 0.10514091f)

/**
 * Several levels share a drawable; for example, 116, 135 and 2300 all use the pro coin. Any
 * unlisted level gets the basic coin.
 */
internal fun subscriptionCardV35CoinResource(level: Int): DrawableResource = when (level) {
    112, 125, 130 -> Res.drawable.subscription_coin_plus
    114 -> Res.drawable.subscription_coin_advance
    116 -> Res.drawable.subscription_coin_pro
    118 -> Res.drawable.subscription_coin_ultra
    135 -> Res.drawable.subscription_coin_pro
    2200 -> Res.drawable.subscription_coin_advance
    2300 -> Res.drawable.subscription_coin_pro
    2400 -> Res.drawable.subscription_coin_ultra
    else -> Res.drawable.subscription_coin_basic
}

/**
 * Unlisted levels get the grey shadow, matching the Free fallback of the tone mapping.
 */
internal fun subscriptionCardV35CoinShadowColor(level: Int): Color = when (level) {
    112, 125, 130 -> Color(0xFF284666)
    114, 116 -> Color(0xFF523770)
    118 -> Color(0xFF25265D)
    135, 2200, 2300 -> Color(0xFF523770)
    2400 -> Color(0xFF25265D)
    else -> Color(0xFF717171)
}

/**
 * The ten listed levels get a lighter shadow than every other level.
 */
internal fun subscriptionCardV35CoinShadowOpacity(level: Int): Float {
    return when (level) {
        112, 114, 116, 118, 125, 130, 135, 2200, 2300, 2400 -> 0.5f
        else -> 0.6f
    }
}

/**
 * lightFreeProgress only takes effect for the Free tone in light mode. Every other case uses fixed
 * colors.
 */
internal fun subscriptionCardV35Colors(
    tone: SubscriptionCardV35Tone,
    dark: Boolean,
    lightFreeProgress: Color = Color(0xFF808087),
): SubscriptionCardV35Colors {
    // Dark backgrounds have three colors for the three stops in
    // subscriptionCardV35BackgroundBrush. Light backgrounds have two, for its two stops.
    val cardBackground = if (dark) {
        when (tone) {
            SubscriptionCardV35Tone.Free -> listOf(Color(0xFF141414), Color(0xFF313131), Color(0xFF1C1C1C))
            SubscriptionCardV35Tone.Blue -> listOf(Color(0xFF060C13), Color(0xFF223753), Color(0xFF0D1926))
            SubscriptionCardV35Tone.Purple -> listOf(Color(0xFF110D15), Color(0xFF3E2A51), Color(0xFF1B1322))
            SubscriptionCardV35Tone.Peach -> listOf(Color(0xFF020101), Color(0xFF4F3826), Color(0xFF241B13))
            SubscriptionCardV35Tone.Indigo -> listOf(Color(0xFF050506), Color(0xFF27274C), Color(0xFF111129))
        }
    } else {
        when (tone) {
            SubscriptionCardV35Tone.Free -> listOf(Color(0xFFD1D1D1), Color(0xFFF6F6F6))
            SubscriptionCardV35Tone.Blue -> listOf(Color(0xFFB5D0ED), Color(0xFFF0F6FC))
            SubscriptionCardV35Tone.Purple -> listOf(Color(0xFFD2C4E3), Color(0xFFF7F3FC))
            SubscriptionCardV35Tone.Peach -> listOf(Color(0xFFEAD4C2), Color(0xFFF9F2EC))
            SubscriptionCardV35Tone.Indigo -> listOf(Color(0xFFB7B8E4), Color(0xFFEDEEF7))
        }
    }
    val cardBorder = if (dark) {
        when (tone) {
            SubscriptionCardV35Tone.Free -> listOf(Color(0xFF525252), Color(0xFF202020))
            SubscriptionCardV35Tone.Blue -> listOf(Color(0xFF3B5269), Color(0xFF101F30))
            SubscriptionCardV35Tone.Purple -> listOf(Color(0xFF624481), Color(0xFF201030))
            SubscriptionCardV35Tone.Peach -> listOf(Color(0xFF5E4836), Color(0xFF301E10))
            SubscriptionCardV35Tone.Indigo -> listOf(Color(0xFF484877), Color(0xFF101030))
        }
    } else {
        // In light mode the border uses one color per tone.
        val border = when (tone) {
            SubscriptionCardV35Tone.Free -> Color(0xFFD6D6D6)
            SubscriptionCardV35Tone.Blue -> Color(0xFFBDD5EF)
            SubscriptionCardV35Tone.Purple -> Color(0xFFD4BDEF)
            SubscriptionCardV35Tone.Peach -> Color(0xFFEFD4BD)
            SubscriptionCardV35Tone.Indigo -> Color(0xFFBDBEEF)
        }
        // The color is repeated because the border brush always uses two stops, so the result is a
        // solid border.
        listOf(border, border)
    }
    val buttonPrimary = when (tone) {
        SubscriptionCardV35Tone.Free -> if (dark) listOf(Color(0xFF292929), Color(0xFF1F1F1F)) else listOf(Color(0xFFE2E2E2), Color(0xFFF6F6F6))
        SubscriptionCardV35Tone.Blue -> if (dark) listOf(Color(0xFF1D3149), Color(0xFF101E2D)) else listOf(Color(0xFFCFE0F4), Color(0xFFF0F6FC))
        SubscriptionCardV35Tone.Purple -> if (dark) listOf(Color(0xFF331D49), Color(0xFF1D1525)) else listOf(Color(0xFFE0CFF4), Color(0xFFF5F0FC))
        SubscriptionCardV35Tone.Peach -> if (dark) listOf(Color(0xFF3E2D1F), Color(0xFF2C2017)) else listOf(Color(0xFFF4E0CF), Color(0xFFFCF5F0))
        SubscriptionCardV35Tone.Indigo -> if (dark) listOf(Color(0xFF202041), Color(0xFF14142D)) else listOf(Color(0xFFCFD0F4), Color(0xFFF0F0FC))
    }
    // The dark lists put a bright color between two dark ones. The light lists repeat their first
    // color and end slightly darker.
    val buttonEffect = when (tone) {
        SubscriptionCardV35Tone.Free -> if (dark) listOf(Color(0xFF393939), Color(0xFFD6D6D6), Color(0xFF1A1A1A)) else listOf(Color(0xFFD9D9D9), Color(0xFFD9D9D9), Color(0xFFD1D1D1))
        SubscriptionCardV35Tone.Blue -> if (dark) listOf(Color(0xFF213551), Color(0xFFA4CEFA), Color(0xFF0D1927)) else listOf(Color(0xFFC1D9F0), Color(0xFFC1D9F0), Color(0xFFB5CFED))
        SubscriptionCardV35Tone.Purple -> if (dark) listOf(Color(0xFF392151), Color(0xFFCFA4FA), Color(0xFF1A0D27)) else listOf(Color(0xFFD6C1F0), Color(0xFFD6C1F0), Color(0xFFCEB5ED))
        SubscriptionCardV35Tone.Peach -> if (dark) listOf(Color(0xFF513621), Color(0xFFFACAA4), Color(0xFF27180D)) else listOf(Color(0xFFF0D6C1), Color(0xFFF0D6C1), Color(0xFFEDCEB5))
        SubscriptionCardV35Tone.Indigo -> if (dark) listOf(Color(0xFF212151), Color(0xFFA4A4FA), Color(0xFF0D0D27)) else listOf(Color(0xFFC1C2F0), Color(0xFFC1C2F0), Color(0xFFB5B6ED))
    }
    // Arguments are positional, so their order must match the constructor. The argument after the
    // progress color is white on dark and black on light, each at alpha 0x1A.
    return SubscriptionCardV35Colors(
        dark,
        cardBackground,
        cardBorder,
        when (tone) {
            SubscriptionCardV35Tone.Free -> if (dark) Color(0xFFD2D2D2) else lightFreeProgress
            SubscriptionCardV35Tone.Blue -> if (dark) Color(0xFF9DCEFF) else Color(0xFF779BCD)
            SubscriptionCardV35Tone.Purple -> if (dark) Color(0xFFD4B6F2) else Color(0xFF9F78CE)
            SubscriptionCardV35Tone.Peach -> if (dark) Color(0xFFEFCCB1) else Color(0xFFD09C7C)
            SubscriptionCardV35Tone.Indigo -> if (dark) Color(0xFF9D9DFF) else Color(0xFF7C7DD0)
        },
        if (dark) Color(0x1AFFFFFF) else Color(0x1A000000),
        buttonPrimary,
        buttonEffect,
    )
}

/**
 * Dark mode pairs three colors with stops at 0, about 0.64 and 1. Light mode pairs two colors with
 * 0 and 1.
 */
internal fun subscriptionCardV35BackgroundBrush(colors: SubscriptionCardV35Colors): Brush {
    return SubscriptionCardV35NormalizedGradientBrush(
        if (colors.dark) DarkCardGradientStart else LightCardGradientStart,
        if (colors.dark) DarkCardGradientEnd else LightCardGradientEnd,
        colors.cardBackground,
        if (colors.dark) listOf(0f, 0.6359955f, 1f) else listOf(0f, 1f),
    )
}

/**
 * In light mode the line runs horizontally from (0,0) to (1,0), but both colors are identical, so
 * the border paints as one flat color.
 */
internal fun subscriptionCardV35BorderBrush(colors: SubscriptionCardV35Colors): Brush {
    return SubscriptionCardV35NormalizedGradientBrush(
        if (colors.dark) DarkCardBorderGradientStart else Offset.Zero,
        if (colors.dark) DarkCardBorderGradientEnd else Offset(1f, 0f),
        colors.cardBorder,
        listOf(0f, 1f),
    )
}

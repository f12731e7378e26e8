/*
 * Draws a row of star icons for a rating and, unless read-only, lets a tap set a whole-star
 * rating. The shown rating is the caller's `value` when it is non-null, otherwise remembered
 * internal state seeded from `initialValue`. The rating is cleaned, snapped to half steps by
 * `quantizeReadonly` in read-only mode, then split into whole filled stars plus at most one half
 * star. Every star uses the same path-built icon, tinted with the filled or empty color. A half
 * star is an empty icon with the filled icon clipped to its left half on top.
 */
package com.elroren.ui.components.rate

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTheme

import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * Coze Rate — star rating component.
 *
 * Features:
 * - 5 stars
 * - Controlled or uncontrolled mode (value/initialValue)
 * - Readonly mode with optional half-star display
 * - Click to set value when interactive
 * - Customizable icons/colors/sizing
 * - Half-filled star rendered via overlay (left-half clip)
 */
@Composable
fun CozeRate(
    modifier: Modifier = Modifier,
    value: Float? = null,
    initialValue: Float = 0f,
    onValueChange: ((Float) -> Unit)? = null,
    readOnly: Boolean = false,
    starSize: Dp = 24.dp,
    starSpacing: Dp = 4.dp,
    filledColor: Color = DefaultStarFilledColor,
    emptyColor: Color? = null,
    filledIcon: ImageVector = RateSolidStarIcon,
    emptyIcon: ImageVector = RateSolidStarIcon
) {
    // `remember` reads `initialValue` only on first composition, so later changes to it are
    // ignored; in controlled mode this state is never written.
    val internalValue = remember { mutableFloatStateOf(initialValue) }
    val current = value ?: internalValue.floatValue

    // Normalize and fallback
    val resolved = if (current.isNaN()) 0f else current.coerceIn(0f, STAR_COUNT.toFloat())
    // In readonly mode, quantize to half-step
    val resolved2 = if (readOnly) quantizeReadonly(resolved) else resolved
    // In read-only mode, 3.4 snaps to 3.5, giving 3 filled stars and a remainder of 0.5, so star 4
    // is drawn half filled.
    val filledStars = floor(resolved2).toInt()
    // In interactive mode nothing is snapped: 3.7 gives 3 filled stars, and the 0.7 remainder is
    // dropped because `hasHalfStar` requires `readOnly`.
    val remainder = resolved2 - filledStars
    // The tolerance lets a float remainder count as a half without needing exact equality with
    // 0.5.
    val hasHalfStar = readOnly && remainder > 0f && (abs(remainder - 0.5f) < 0.001f)

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(starSpacing),
        verticalAlignment = Alignment.Top
    ) {
        for (i in 1..STAR_COUNT) {
            val isFilled = i <= filledStars
            // Only the star right after the last filled one can be half filled, so at most one
            // half star is drawn.
            val isHalfHere = hasHalfStar && (i == filledStars + 1)
            val starModifier = Modifier.size(starSize)
            when {
                isHalfHere -> {
                    // The Box stacks both icons at the same size, so the clipped filled icon lines
                    // up exactly over the empty one.
                    Box(modifier = starModifier) {
                        // The background icon has no description, so accessibility services
                        // announce only the overlay's "Half filled" text.
                        Icon(
                            imageVector = emptyIcon,
                            contentDescription = null,
                            modifier = Modifier.size(starSize),
                            tint = emptyColor ?: CozeTheme.colorScheme.input
                        )
                        Icon(
                            imageVector = filledIcon,
                            contentDescription = "Half filled star $i",
                            modifier = Modifier
                                .size(starSize)
                                .drawWithContent {
                                    val width = size.width
                                    val height = size.height
                                    // The clip uses the icon's own drawn size, so the half split
                                    // follows `starSize`.
                                    clipRect(left = 0f, top = 0f, right = width / 2f, bottom = height) {
                                        this@drawWithContent.drawContent()
                                    }
                                },
                            tint = filledColor
                        )
                    }
                }
                else -> {
                    // Interactive clickable when not readOnly
                    val clickable = if (!readOnly) {
                        // Each interactive star keeps its own interaction source; with `indication
                        // = null` a tap shows no visual feedback.
                        val interaction = remember { MutableInteractionSource() }
                        // A tap on star i always yields the whole value i. Internal state is
                        // written only when `value` is null, so a controlled caller must pass the
                        // new value back in through `onValueChange`.
                        Modifier.clickable(
                            interactionSource = interaction,
                            indication = null,
                            onClick = {
                                if (value == null) internalValue.floatValue = i.toFloat()
                                onValueChange?.invoke(i.toFloat())
                            }
                        )
                    } else Modifier
                    // A star is filled when its index is at or below `filledStars`; an empty star
                    // falls back to the theme's input color when `emptyColor` is null.
                    Icon(
                        imageVector = if (isFilled) filledIcon else emptyIcon,
                        contentDescription = if (isFilled) "Filled star $i" else "Empty star $i",
                        modifier = starModifier.then(clickable),
                        tint = if (isFilled) filledColor else (emptyColor ?: CozeTheme.colorScheme.input)
                    )
                }
            }
        }
    }
}

/**
 * Snaps a finite rating to the nearest half for display, using fixed bands. A value between bands,
 * or below 0.8, goes to the else branch, where `roundToInt` rounds halves upward. For example,
 * 1.25 becomes 2.5, rounds to 3 and returns 1.5; 0.2 becomes 0.4, rounds to 0 and returns 0.
 */
private fun quantizeReadonly(value: Float): Float {
    // Deterministic half-star selection for readonly render
    // [0.8,1.2]->1, [1.3,1.7]->1.5, [1.8,2.2]->2, ..., [4.8,5.0]->5
    if (!value.isFinite()) return 0f
    val v = value.coerceIn(0f, 5f)
    // For example, 4.9 falls in the last band and returns 5.0, and 2.6 returns 2.5.
    return when (v) {
        in 0.8f..1.2f -> 1.0f
        in 1.3f..1.7f -> 1.5f
        in 1.8f..2.2f -> 2.0f
        in 2.3f..2.7f -> 2.5f
        in 2.8f..3.2f -> 3.0f
        in 3.3f..3.7f -> 3.5f
        in 3.8f..4.2f -> 4.0f
        in 4.3f..4.7f -> 4.5f
        in 4.8f..5.0f -> 5.0f
        else -> ((v * 2).roundToInt() / 2f).coerceIn(0f, 5f)
    }
}

/**
 * Sets both the number of stars drawn and the upper clamp in `CozeRate`; `quantizeReadonly` uses
 * its own literal 5.
 */
private const val STAR_COUNT = 5
private val DefaultStarFilledColor: Color = Color(0xFFEAB308)
/**
 * The star vector is built once when the file is loaded. Its black fill does not show when it is
 * drawn, because `CozeRate` always passes a tint to `Icon`.
 */
private val RateSolidStarIcon: ImageVector = ImageVector.Builder(
    name = "RateSolidStar",
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f
).apply {
    addPath(
        pathData = PathBuilder()
            .apply {
                // A closed star outline in a 24×24 viewport; the last `lineTo` returns to this
                // starting point before `close()`.
                moveTo(10.4216f, 2.7011f)
                curveTo(11.1273f, 1.49338f, 12.8727f, 1.49338f, 13.5784f, 2.7011f)
                lineTo(15.4816f, 5.95791f)
                curveTo(15.7396f, 6.39949f, 16.1708f, 6.71278f, 16.6705f, 6.82174f)
                lineTo(20.356f, 7.62532f)
                curveTo(21.7227f, 7.92332f, 22.2621f, 9.58323f, 21.3315f, 10.6276f)
                lineTo(18.8222f, 13.444f)
                curveTo(18.482f, 13.8259f, 18.3173f, 14.3328f, 18.3681f, 14.8417f)
                lineTo(18.7427f, 18.5952f)
                curveTo(18.8816f, 19.9871f, 17.4696f, 21.013f, 16.1888f, 20.4507f)
                lineTo(12.7348f, 18.9346f)
                curveTo(12.2665f, 18.729f, 11.7335f, 18.729f, 11.2652f, 18.9346f)
                lineTo(7.81121f, 20.4507f)
                curveTo(6.53037f, 21.013f, 5.11836f, 19.9871f, 5.25728f, 18.5952f)
                lineTo(5.63191f, 14.8417f)
                curveTo(5.68271f, 14.3328f, 5.518f, 13.8259f, 5.17777f, 13.444f)
                lineTo(2.66847f, 10.6276f)
                curveTo(1.73794f, 9.58323f, 2.27728f, 7.92332f, 3.64398f, 7.62532f)
                lineTo(7.32949f, 6.82174f)
                curveTo(7.82919f, 6.71278f, 8.26041f, 6.39949f, 8.51845f, 5.95791f)
                lineTo(10.4216f, 2.7011f)
                close()
            }
            .nodes,
        fill = SolidColor(Color.Black)
    )
}.build()

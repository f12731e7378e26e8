/*
 * Abbreviates large counts into k/m/b text and shows them in a Text that animates between
 * successive values. formatNumber walks UNITS from largest to smallest, takes the first threshold
 * the value meets, and hands decimal rendering to formatDecimal, which rounds with fixed-point
 * long arithmetic. CozeAnimatedNumber keeps one Animatable across recompositions, eases it toward
 * each new value, and formats the rounded current frame through formatNumber.
 */
package com.elroren.ui.components.animatednumber

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import com.elroren.ui.theme.CozeEasing
import kotlin.math.floor
import kotlin.math.roundToLong

private data class UnitInfo(
    val threshold: Long,
    val unit: String,
    val divisor: Long,
)

/**
 * Order matters: largest first, so the first match wins, and the promotion step reads index minus
 * one as the next larger unit.
 */
private val UNITS = listOf(
    UnitInfo(1_000_000_000L, "b", 1_000_000_000L),
    UnitInfo(1_000_000L, "m", 1_000_000L),
    UnitInfo(1_000L, "k", 1_000L),
)

/**
 * Formats [value] with large-number abbreviations (k/m/b). Values below 1000
 * render as-is. 3+ digit magnitudes get one decimal place (e.g. 999.5k),
 * otherwise two.
 */
fun formatNumber(value: Long, formatLargeNumber: Boolean = true): String {
    if (!formatLargeNumber || value < 1_000L) return value.toString()

    for (info in UNITS) {
        if (value < info.threshold) continue

        val scaled = value.toFloat() / info.divisor
        // When rounding reaches 1000 of this unit, show it in the next larger unit.
        if ((scaled * 10).roundToLong() >= 10_000L && info !== UNITS.first()) {
            val next = UNITS[UNITS.indexOf(info) - 1]
            return (value.toFloat() / next.divisor).formatDecimal(2) + next.unit
        }
        // Counts integer digits of the scaled value: 123_456 becomes 123.456, three digits, so
        // "123.5k"; 12_340 becomes "12.34k".
        val digits = floor(scaled).toLong().toString().length
        return if (digits >= 3) {
            scaled.formatDecimal(1) + info.unit
        } else {
            scaled.formatDecimal(2) + info.unit
        }
    }

    return value.toString()
}

private fun Float.formatDecimal(fractionDigits: Int): String {
    val multiplier = when (fractionDigits) {
        1 -> 10L
        2 -> 100L
        else -> error("Unsupported fraction digits: $fractionDigits")
    }
    val scaled = (this * multiplier).roundToLong()
    val whole = scaled / multiplier
    // Padding keeps leading zeros, so 1.05 becomes 105, then whole 1 and fraction "05".
    val fraction = (scaled % multiplier).toString().padStart(fractionDigits, '0')
    return "$whole.$fraction"
}

/**
 * Animated number that formats its integer value into k/m/b abbreviations and
 * plays an eased 1s transition whenever [value] changes.
 */
@Composable
fun CozeAnimatedNumber(
    value: Long,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    formatLargeNumber: Boolean = true,
) {
    // The Animatable is created without a key, so it survives recompositions; a changed value
    // restarts the effect, which animates from the current frame.
    val animated = remember { Animatable(value.toFloat()) }
    LaunchedEffect(value) {
        animated.animateTo(
            targetValue = value.toFloat(),
            animationSpec = tween(
                durationMillis = 1000,
                easing = CozeEasing.standard,
            ),
        )
    }
    // Rounds the in-flight float so that intermediate frames still show whole numbers.
    val rounded = animated.value.roundToLong()
    Text(
        text = formatNumber(rounded, formatLargeNumber),
        modifier = modifier,
        style = style,
    )
}

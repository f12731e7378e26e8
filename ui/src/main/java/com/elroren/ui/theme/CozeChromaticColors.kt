/*
 * Holds eight hues, red through pink, each in three numbered shades, for twenty-four colors in
 * all.
 */
package com.elroren.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
class CozeChromaticColors(
    val red1: Color,
    val red2: Color,
    val red3: Color,
    val orange1: Color,
    val orange2: Color,
    val orange3: Color,
    val yellow1: Color,
    val yellow2: Color,
    val yellow3: Color,
    val green1: Color,
    val green2: Color,
    val green3: Color,
    val blue1: Color,
    val blue2: Color,
    val blue3: Color,
    val indigo1: Color,
    val indigo2: Color,
    val indigo3: Color,
    val purple1: Color,
    val purple2: Color,
    val purple3: Color,
    val pink1: Color,
    val pink2: Color,
    val pink3: Color,
)

/*
 * Holds seven chart colors. Constructor order puts transGreen100 after chart2 and transRed100
 * after chart5, so positional arguments must follow it.
 */
package com.elroren.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
class CozeChartColors(
    val chart1: Color,
    val chart2: Color,
    val transGreen100: Color,
    val chart3: Color,
    val chart4: Color,
    val chart5: Color,
    val transRed100: Color,
)

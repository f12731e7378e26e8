/*
 * Holds three border colors for the theme, fixed once built.
 */
package com.elroren.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
class CozeBorderColors(
    val border1: Color,
    val border2: Color,
    val border3: Color,
)

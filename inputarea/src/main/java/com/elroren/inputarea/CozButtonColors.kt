/*
 * Holds a button's foreground and background colors for normal and pressed states.
 */
package com.elroren.inputarea

import androidx.compose.ui.graphics.Color

internal data class CozButtonColors(
    val foreground: Color,
    val background: Color,
    val pressedForeground: Color,
    val pressedBackground: Color,
    val border: Color = Color.Transparent,
)

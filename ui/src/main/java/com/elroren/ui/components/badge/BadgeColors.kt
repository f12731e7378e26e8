/*
 * Pairs a badge's background color with its text color, visible only inside this module.
 */
package com.elroren.ui.components.badge

import androidx.compose.ui.graphics.Color

internal data class BadgeColors(
    val backgroundColor: Color,
    val textColor: Color
)

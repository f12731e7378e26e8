/*
 * Groups the background, text and icon colors used to style a tip.
 */
package com.elroren.ui.components.tips

import androidx.compose.ui.graphics.Color

internal data class TipsColors(
    val backgroundColor: Color,
    val textColor: Color,
    val iconColor: Color,
)

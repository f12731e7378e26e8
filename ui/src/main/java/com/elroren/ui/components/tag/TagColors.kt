package com.elroren.ui.components.tag

import androidx.compose.ui.graphics.Color

/**
 * Internal data class to hold tag color specifications.
 */
internal data class TagColors(
    val backgroundColor: Color,
    val textColor: Color,
    val borderColor: Color
)

package com.elroren.ui.components.tag

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/**
 * Internal data class to hold tag size specifications.
 */
internal data class TagSizeSpec(
    val height: Dp,
    val fontSize: TextUnit,
    val horizontalPadding: Dp
)

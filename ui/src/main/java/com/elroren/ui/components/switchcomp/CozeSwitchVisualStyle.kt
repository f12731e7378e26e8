package com.elroren.ui.components.switchcomp

import androidx.compose.ui.graphics.Color

/**
 * Alpha has no range check here.
 */
data class CozeSwitchVisualStyle(
    val trackColor: Color,
    val thumbColor: Color,
    val alpha: Float,
)

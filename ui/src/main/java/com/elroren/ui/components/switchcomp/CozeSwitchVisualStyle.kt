package com.elroren.ui.components.switchcomp

import androidx.compose.ui.graphics.Color

/**
 * The constructor is private, so only code inside this class can create instances. Alpha has no
 * range check here.
 */
data class CozeSwitchVisualStyle private constructor(
    val trackColor: Color,
    val thumbColor: Color,
    val alpha: Float,
)

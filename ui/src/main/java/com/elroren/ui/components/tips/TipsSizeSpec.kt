package com.elroren.ui.components.tips

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

// --- Size specs ---
internal data class TipsSizeSpec(
    val verticalPadding: Dp,
    val fontSize: TextUnit,
)

package com.elroren.ui.components.foundation

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Immutable
data class CozeDropShadow(
    val offsetX: Dp = 0.dp,
    val offsetY: Dp = 0.dp,
    val blurRadius: Dp = 0.dp,
    val spreadRadius: Dp = 0.dp,
    val color: Color = Color.Black
) {
    /**
     * All dimensions must be finite, and only blur must also be non-negative, so offsets and
     * spread may be negative. copy() also runs these checks and throws IllegalArgumentException.
     */
    init {
        require(!offsetX.value.isInfinite() && !offsetX.value.isNaN())
        require(!offsetY.value.isInfinite() && !offsetY.value.isNaN())
        require(!blurRadius.value.isInfinite() && !blurRadius.value.isNaN() && blurRadius >= 0.dp)
        require(!spreadRadius.value.isInfinite() && !spreadRadius.value.isNaN())
    }
}

package com.elroren.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes

/**
 * Coze Shapes —— 对应 Coze 圆角
 */
val Shapes = Shapes(
    small = RoundedCornerShape(CozeRadius.sm),    // sm
    medium = RoundedCornerShape(CozeRadius.md),   // md
    large = RoundedCornerShape(CozeRadius.lg),    // lg
)

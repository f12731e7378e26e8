package com.elroren.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes

/**
 * Coze Shapes —— 对应 Coze 圆角
 */
val Shapes = Shapes(
    small = RoundedCornerShape(CozeRadius.Sm),    // sm
    medium = RoundedCornerShape(CozeRadius.Md),   // md
    large = RoundedCornerShape(CozeRadius.Lg),    // lg
)

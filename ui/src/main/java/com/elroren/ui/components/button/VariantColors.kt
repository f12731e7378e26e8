package com.elroren.ui.components.button

import androidx.compose.ui.graphics.Color

/** 各变体/类型的颜色配置。 */
internal data class VariantColors(
    val containerColor: Color,
    val contentColor: Color,
    val pressedContainerColor: Color,
    val pressedContentColor: Color,
    val pressedAlpha: Float,
    val borderColor: Color,
)

package com.elroren.ui.components.button

import androidx.compose.ui.graphics.Shape

/** 按钮形状配置。 */
internal data class ButtonShapes(
    val defaultShape: Shape,
    val iconOnlyShape: Shape,
)

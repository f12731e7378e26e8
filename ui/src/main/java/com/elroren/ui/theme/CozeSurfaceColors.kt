package com.elroren.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * 表面 / 背景色 —— 对应 Coze 背景层级
 */
@Immutable
class CozeSurfaceColors(
    // 背景层级 —— 对应 --color-coz-bg-1/2/3
    val bg1: Color,   // --color-coz-bg-1
    val bg2: Color,   // --color-coz-bg-2
    val bg3: Color,   // --color-coz-bg-3
    val bgFlow: Color,
)

package com.elroren.ui.components.menu

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** 菜单碰撞边距。 */
data class CozeMenuCollisionPadding(
    val left: Dp = 8.dp,
    val top: Dp = 8.dp,
    val right: Dp = 8.dp,
    val bottom: Dp = 8.dp
)

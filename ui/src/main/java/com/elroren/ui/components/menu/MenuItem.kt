package com.elroren.ui.components.menu

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** 菜单项数据。 */
data class MenuItem(
    val key: String,
    val label: String,
    val icon: (@Composable () -> Unit)? = null,
    val checked: Boolean = false,
    val disabled: Boolean = false,
    val contentColor: Color? = null,
    val labelContent: (@Composable () -> Unit)? = null
)

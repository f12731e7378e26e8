package com.elroren.ui.components.actionsheet

import androidx.compose.runtime.Composable

/**
 * ActionSheet 菜单项
 */
data class ActionSheetItem(
    /** 显示文本 */
    val text: String,
    /** 是否为危险操作(如删除) */
    val isDanger: Boolean = false,
    /** 是否禁用 (不可点击) */
    val disabled: Boolean = false,
    /** 左侧图标 */
    val icon: (@Composable () -> Unit)? = null,
    /** 是否视觉禁用 */
    val visuallyDisabled: Boolean = false,
    /** 点击后是否关闭 */
    val dismissOnClick: Boolean = true,
    /** 点击回调 */
    val onClick: () -> Unit = {}
)

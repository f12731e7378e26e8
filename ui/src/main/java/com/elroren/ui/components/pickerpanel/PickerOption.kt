package com.elroren.ui.components.pickerpanel

/**
 * 选择面板的单个选项数据。
 *
 * @property label 用于界面展示的文本。
 * @property value 选项的值。
 */
data class PickerOption(
    val label: String,
    val value: String,
)

package com.elroren.ui.components.pickerpanel

/**
 * 选择面板的列数据。
 *
 * @property name 列名。
 * @property options 列中可供选择的选项。
 */
data class PickerColumn(
    val name: String,
    val options: List<PickerOption>,
)

/*
 * Holds the input settings for each editable project field: display strings, maximum length, field
 * height, and minimum and maximum line counts.
 */
package com.elroren.feature.coding

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

enum class CodingProjectEditInfoMode(
    val title: String,
    val placeholder: String,
    val emptyMessage: String,
    val maxLength: Int,
    val height: Dp,
    val minLines: Int,
    val maxLines: Int,
) {
    Name(
        title = "项目名称",
        placeholder = "请输入项目名称",
        emptyMessage = "请输入项目名称",
        maxLength = 50,
        height = 40.dp,
        minLines = 1,
        maxLines = 1,
    ),
    /**
     * Multi-line field that shows three to five lines and allows ten times Name's maximum length.
     */
    Description(
        title = "项目描述",
        placeholder = "请输入项目描述",
        emptyMessage = "请输入项目描述",
        maxLength = 500,
        height = 80.dp,
        minLines = 3,
        maxLines = 5,
    ),
}

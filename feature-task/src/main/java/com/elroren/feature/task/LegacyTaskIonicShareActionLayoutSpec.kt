package com.elroren.feature.task

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/** 分享操作中代码详情使用的布局尺寸。 */
internal data class LegacyTaskIonicShareActionLayoutSpec(
    val actionRowHeight: Dp,
    val actionRowHorizontalPadding: Dp,
    val actionRowGap: Dp,
    val detailStartPadding: Dp,
    val detailEndPadding: Dp,
    val detailGap: Dp,
    val codeTitleHorizontalPadding: Dp,
    val codeTitleFontSize: TextUnit,
    val codeTitleLineHeight: TextUnit,
    val lineNumberWidth: Dp,
    val codeFontSize: TextUnit,
    val codeLineHeight: TextUnit,
    val codeMaxHeight: Dp,
)

package com.elroren.feature.agent

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * 模板选项卡片的尺寸、标题样式和诊断信息。
 */
internal data class TemplateOptionCardVisualStyle(
    val height: Dp,
    val padding: Dp,
    val gap: Dp,
    val elevation: Dp,
    val avatarSize: Dp,
    val titleStyle: TextStyle,
    val titleStyleLabel: String,
    val titleFontSize: Int,
    val titleLineHeight: Int,
    val diagnosis: String
)

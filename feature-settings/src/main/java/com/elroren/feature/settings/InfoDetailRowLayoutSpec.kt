/*
 * Groups a detail row's Dp sizes, pixel font size and line height, label and value text tokens,
 * and limits on value width and line count.
 */
package com.elroren.feature.settings

import androidx.compose.ui.unit.Dp

data class InfoDetailRowLayoutSpec(
    val minHeight: Dp,
    val horizontalPadding: Dp,
    val labelTextToken: SettingsTextToken,
    val valueTextToken: SettingsTextToken,
    val textFontSizePx: Int,
    val textLineHeightPx: Int,
    val valueMaxWidthRatio: Float,
    val maxValueLines: Int,
)

/*
 * Sizes for an info collection layout: Compose Dp values for padding, margins, list radius and
 * icons, plus plain pixel integers for font sizes and line heights.
 */
package com.elroren.feature.settings

import androidx.compose.ui.unit.Dp

data class InfoCollectionLayoutSpec(
    val introPadding: Dp,
    val introParagraphSpacing: Dp,
    val introTextFontSizePx: Int,
    val introTextLineHeightPx: Int,
    val sectionTitleMargin: Dp,
    val sectionTitleFontSizePx: Int,
    val sectionTitleLineHeightPx: Int,
    val listShapeRadius: Dp,
    val rowTitleFontSizePx: Int,
    val rowTitleLineHeightPx: Int,
    val rowIconSize: Dp,
)

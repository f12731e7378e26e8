package com.elroren.ui.components.button

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/** 各尺寸的规格配置。 */
internal data class SizeSpec(
    val height: Dp,
    val horizontalPadding: Dp,
    val horizontalPaddingWithIcon: Dp,
    val iconOnlySize: Dp,
    val fontSize: TextUnit,
    val lineHeight: TextUnit,
    val gap: Dp,
    val iconSize: Dp,
)

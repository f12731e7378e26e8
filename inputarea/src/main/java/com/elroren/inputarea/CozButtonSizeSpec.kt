/*
 * Groups the height, paddings, icon size and text metrics for one button size; visible only inside
 * this module.
 */
package com.elroren.inputarea

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

internal data class CozButtonSizeSpec(
    val height: Dp,
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
    val iconOnlyPadding: Dp,
    val iconSize: Dp,
    val fontSize: TextUnit,
    val lineHeight: TextUnit,
)

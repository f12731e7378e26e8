/*
 * Bundles Dp padding and spacing with pixel font metrics and a line limit.
 */
package com.elroren.feature.settings

import androidx.compose.ui.unit.Dp

data class IcpInfoLayoutSpec(
    val contentPadding: Dp,
    val verticalSpacing: Dp,
    val textFontSizePx: Int,
    val textLineHeightPx: Int,
    val maxLines: Int,
)

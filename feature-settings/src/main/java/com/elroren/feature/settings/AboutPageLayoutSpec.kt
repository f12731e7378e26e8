/*
 * Groups the About page's horizontal, top and bottom paddings with its vertical spacing.
 */
package com.elroren.feature.settings

import androidx.compose.ui.unit.Dp

internal data class AboutPageLayoutSpec(
    val horizontalPadding: Dp,
    val topPadding: Dp,
    val bottomPadding: Dp,
    val verticalSpacing: Dp,
)

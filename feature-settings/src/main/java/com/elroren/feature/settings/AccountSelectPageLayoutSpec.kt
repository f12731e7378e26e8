/*
 * Groups the page's horizontal, top and bottom padding with one vertical spacing value, all in Dp.
 */
package com.elroren.feature.settings

import androidx.compose.ui.unit.Dp

data class AccountSelectPageLayoutSpec(
    val horizontalPadding: Dp,
    val topPadding: Dp,
    val bottomPadding: Dp,
    val verticalSpacing: Dp,
)

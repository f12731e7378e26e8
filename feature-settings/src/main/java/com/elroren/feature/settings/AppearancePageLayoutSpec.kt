/*
 * Holds three Dp spacing values as one data class that can be compared and copied.
 */
package com.elroren.feature.settings

import androidx.compose.ui.unit.Dp

data class AppearancePageLayoutSpec(
    val contentPadding: Dp,
    val verticalSpacing: Dp,
    val optionSpacing: Dp,
)

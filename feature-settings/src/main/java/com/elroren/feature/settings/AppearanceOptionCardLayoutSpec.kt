/*
 * Groups five Dp measurements into one value that gets structural equality and copy as a data
 * class.
 */
package com.elroren.feature.settings

import androidx.compose.ui.unit.Dp

data class AppearanceOptionCardLayoutSpec(
    val contentPadding: Dp,
    val contentSpacing: Dp,
    val iconSize: Dp,
    val borderWidth: Dp,
    val cornerRadius: Dp,
)

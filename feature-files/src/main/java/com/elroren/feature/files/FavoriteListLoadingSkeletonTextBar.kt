/*
 * Describes one placeholder text line by its width fraction and Dp height.
 */
package com.elroren.feature.files

import androidx.compose.ui.unit.Dp

data class FavoriteListLoadingSkeletonTextBar(
    val widthFraction: Float,
    val height: Dp
)

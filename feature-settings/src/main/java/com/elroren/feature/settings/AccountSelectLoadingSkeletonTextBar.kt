/*
 * Sizes one placeholder text bar by a fixed height and a width fraction.
 */
package com.elroren.feature.settings

import androidx.compose.ui.unit.Dp

data class AccountSelectLoadingSkeletonTextBar(
    val widthFraction: Float,
    val height: Dp,
)

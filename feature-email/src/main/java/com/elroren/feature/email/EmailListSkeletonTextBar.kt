package com.elroren.feature.email

import androidx.compose.ui.unit.Dp

/**
 * One skeleton text bar; its constructor is internal, so only this module builds bars.
 */
data class EmailListSkeletonTextBar internal constructor(
    val widthFraction: Float,
    val height: Dp,
)

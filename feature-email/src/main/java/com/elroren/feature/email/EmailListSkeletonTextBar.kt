package com.elroren.feature.email

import androidx.compose.ui.unit.Dp

/**
 * One skeleton text bar; its constructor is private, so outside code cannot call it directly.
 */
data class EmailListSkeletonTextBar private constructor(
    val widthFraction: Float,
    val height: Dp,
)

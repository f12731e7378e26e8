/*
 * Bundles height, corner radius, placeholder alignment and an optional vertical content offset for
 * one chat tag kind.
 */
package com.elroren.feature.chat

import androidx.compose.ui.text.PlaceholderVerticalAlign

data class ChatMessageTagMetrics(
    val heightSp: Float,
    val cornerRadiusDp: Float,
    val placeholderVerticalAlign: PlaceholderVerticalAlign,
    val contentOffsetYDp: Float = 0f,
)

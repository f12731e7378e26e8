/*
 * Sizes for one loading skeleton row: name width, message width fraction and message height.
 */
package com.elroren.feature.share

import androidx.compose.ui.unit.Dp

data class ShareSessionLoadingSkeletonSpec(
    val nameWidth: Dp,
    val messageWidthFraction: Float,
    val messageHeight: Dp,
)

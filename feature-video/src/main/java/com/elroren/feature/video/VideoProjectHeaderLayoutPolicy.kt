/*
 * Holds the video project header's sizes, paddings and spacings as one immutable set of Dp values,
 * compared by value.
 */
package com.elroren.feature.video

import androidx.compose.ui.unit.Dp

internal data class VideoProjectHeaderLayoutPolicy(
    val height: Dp,
    val horizontalPadding: Dp,
    val menuSize: Dp,
    val menuTitleSpacing: Dp,
    val contentSpacing: Dp,
    val titleChevronSize: Dp,
    val actionSize: Dp,
    val actionIconSize: Dp,
    val actionSpacing: Dp,
    val countIconSize: Dp,
    val unreadDotSize: Dp
)

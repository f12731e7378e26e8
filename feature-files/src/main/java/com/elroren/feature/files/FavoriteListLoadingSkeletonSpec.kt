/*
 * Bundles, as one immutable value, the card count and the Dp sizes and spacings that a
 * favorite-list loading skeleton is laid out from.
 */
package com.elroren.feature.files

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize

/**
 * Title and summary bars are lists, so each keeps its own count, width fraction and height; no
 * value here is range-checked.
 */
data class FavoriteListLoadingSkeletonSpec(
    val cardCount: Int,
    val cardHeight: Dp,
    val cardHorizontalPadding: Dp,
    val cardBottomSpacing: Dp,
    val sectionSpacing: Dp,
    val topSectionHeight: Dp,
    val titleBarSpacing: Dp,
    val titleBars: List<FavoriteListLoadingSkeletonTextBar>,
    val summaryBarSpacing: Dp,
    val summaryBars: List<FavoriteListLoadingSkeletonTextBar>,
    val previewSize: Dp,
    val tagSize: DpSize,
    val avatarSize: Dp,
    val sourceBarSize: DpSize,
    val sourceDateSeparatorSize: Dp,
    val dateBarSize: DpSize
)

/*
 * Groups the counts, spacings, sizes and width fractions that a schedule loading placeholder is
 * drawn from into one immutable value.
 */
package com.elroren.feature.schedule

import androidx.compose.ui.unit.Dp

/**
 * Being a data class, two specs with equal fields compare equal, and copy() can change a single
 * dimension while keeping the rest.
 */
data class ScheduleLoadingSkeletonSpec(
    val blockCount: Int,
    val itemsPerBlock: Int,
    val blockTitleWidthFraction: Float,
    val blockTitleHeight: Dp,
    val titleItemsSpacing: Dp,
    val itemSpacing: Dp,
    val blockSpacing: Dp,
    val cardPadding: Dp,
    val cardBorderWidth: Dp,
    val iconSize: Dp,
    val iconTextSpacing: Dp,
    val textSpacing: Dp,
    val titleWidthFraction: Float,
    val titleHeight: Dp,
    val descriptionWidthFraction: Float,
    val descriptionHeight: Dp,
)

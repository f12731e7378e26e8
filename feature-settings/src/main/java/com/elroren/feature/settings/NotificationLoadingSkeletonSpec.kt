/*
 * Groups a row count, Dp paddings, gaps and sizes, and one Float width fraction into a single
 * value that sizes a loading-skeleton layout.
 */
package com.elroren.feature.settings

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize

internal data class NotificationLoadingSkeletonSpec(
    val rowCount: Int,
    val listHorizontalPadding: Dp,
    val rowHorizontalPadding: Dp,
    val rowVerticalPadding: Dp,
    val avatarSize: Dp,
    val contentGap: Dp,
    val textGap: Dp,
    val metadataGap: Dp,
    val titleSize: DpSize,
    val timeSize: DpSize,
    val bodyHeight: Dp,
    val secondaryBodyWidthFraction: Float,
    val dividerThickness: Dp,
)

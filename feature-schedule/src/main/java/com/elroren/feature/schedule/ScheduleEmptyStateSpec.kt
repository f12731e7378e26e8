/*
 * Holds the layout and styling values for one empty-state kind, plus path strings that identify
 * its source; scheduleEmptyStateSpec builds it, and the render diagnostic reads most fields one by
 * one.
 */
package com.elroren.feature.schedule

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

data class ScheduleEmptyStateSpec(
    val kind: ScheduleEmptyStateKind,
    val sourceAnchor: String,
    val h5Baseline: String,
    val topPadding: Dp,
    val bottomPadding: Dp,
    val verticalSpacing: Dp,
    val expectedIconCount: Int,
    val renderedIconNames: String,
    val connectionLineMotion: String,
    val titleTextStyle: TextStyle,
    val descriptionColorToken: String,
    val buttonTopSpacingWithoutStarters: Dp,
    val buttonTopSpacingWithStarters: Dp,
    val buttonTotalSpacingWithStarters: Dp,
    val starterPressedBackgroundToken: String
)

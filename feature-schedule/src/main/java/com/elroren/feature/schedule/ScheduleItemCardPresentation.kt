/*
 * Groups every visual choice for one schedule card: color tokens, border width and style, and
 * icon.
 */
package com.elroren.feature.schedule

import androidx.compose.ui.unit.Dp

data class ScheduleItemCardPresentation(
    val backgroundColor: ScheduleCardColorToken,
    val borderColor: ScheduleCardColorToken,
    val borderWidth: Dp,
    val borderStyle: ScheduleCardBorderStyle,
    val icon: ScheduleCardIcon,
    val iconColor: ScheduleCardColorToken,
    val titleColor: ScheduleCardColorToken,
)

package com.elroren.feature.schedule

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import com.elroren.domain.schedule.ScheduleCalendarItem
import com.elroren.domain.schedule.ScheduleStatus
import com.elroren.ui.theme.CozeTheme

@Composable
private fun resolve(token: ScheduleCardColorToken): Color {
    return when (token) {
        ScheduleCardColorToken.Background1 -> MaterialTheme.colors.background
        ScheduleCardColorToken.Background3 -> settingsPageBackground
        ScheduleCardColorToken.Border -> CozeTheme.colorScheme.border2
        ScheduleCardColorToken.Text2 -> CozeTheme.colorScheme.text2
        ScheduleCardColorToken.Text3 -> CozeTheme.colorScheme.text3
        ScheduleCardColorToken.Destructive -> MaterialTheme.colors.error
        ScheduleCardColorToken.RedLow1 -> CozeTheme.colorScheme.redLow1
        ScheduleCardColorToken.RedLow3 -> CozeTheme.colorScheme.redLow3
        ScheduleCardColorToken.OrangeLow1 -> CozeTheme.colorScheme.orangeLow1
        ScheduleCardColorToken.OrangeLow3 -> CozeTheme.colorScheme.orangeLow3
        ScheduleCardColorToken.GreenLow1 -> CozeTheme.colorScheme.greenLow1
        ScheduleCardColorToken.GreenLow3 -> CozeTheme.colorScheme.greenLow3
        ScheduleCardColorToken.BlueLow1 -> CozeTheme.colorScheme.blueLow1
        ScheduleCardColorToken.BlueLow3 -> CozeTheme.colorScheme.blueLow3
    }
}

private fun Modifier.scheduleItemBorder(
    width: Float,
    color: Color,
    style: ScheduleCardBorderStyle,
    radius: Float,
): Modifier = drawWithContent {
    // Content is drawn first so the border paints over it.
    drawContent()
    if (width <= 0f) return@drawWithContent
    val strokeWidth = width
    // The stroke is centred on its path, so insetting by half its width keeps it inside the
    // bounds: width 2 gives inset 1 and a rect 2 smaller each way.
    val inset = strokeWidth / 2f
    val rectSize = Size(
        width = size.width - strokeWidth,
        height = size.height - strokeWidth,
    )
    val cornerRadius = CornerRadius(radius, radius)
    when (style) {
        ScheduleCardBorderStyle.Solid -> drawRoundRect(
            color = color,
            topLeft = Offset(inset, inset),
            size = rectSize,
            cornerRadius = cornerRadius,
            style = Stroke(width = strokeWidth),
        )
        ScheduleCardBorderStyle.Dashed -> drawRoundRect(
            color = color,
            topLeft = Offset(inset, inset),
            size = rectSize,
            cornerRadius = cornerRadius,
            style = Stroke(
                width = strokeWidth,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 8f)),
            ),
        )
    }
}

private fun weekDates(date: ScheduleLocalDate): List<ScheduleLocalDate> {
    // A dayOfWeekValue of 7 becomes 0, so that date starts its own week; a value of 3 steps back
    // three days, and the list holds seven consecutive dates from there.
    val start = date.minusDays(date.dayOfWeekValue % 7)
    return List(7) { offset -> start.plusDays(offset) }
}

// Monthly and yearly items sort by the day number in their text; other groups keep their order.
private fun String.scheduleMonthDayOrder(group: ManageGroup): Int {
    if (group != ManageGroup.Monthly && group != ManageGroup.Yearly) return 0
    // Texts with no day number get Int.MAX_VALUE and sort after numbered ones; other groups all
    // share 0.
    return Regex("""(\d+)(?:号|日)""").find(this)
        ?.groupValues
        ?.getOrNull(1)
        ?.toIntOrNull()
        ?: Int.MAX_VALUE
}

private fun String.scheduleTimeOfDayOrder(): Int {
    // "9:30" gives 570 minutes; text with no time sorts last.
    val match = Regex("""(\d{1,2}):(\d{2})""").find(this) ?: return Int.MAX_VALUE
    val hours = match.groupValues.getOrNull(1)?.toIntOrNull() ?: return Int.MAX_VALUE
    val minutes = match.groupValues.getOrNull(2)?.toIntOrNull() ?: return Int.MAX_VALUE
    return hours * 60 + minutes
}

private fun String.cleanSchedulePreview(): String {
    // Runs of whitespace, newlines included, become one space.
    return replace(Regex("""\s+"""), " ").trim()
}

internal fun ScheduleCalendarItem.toScheduleItem(): ScheduleItem {
    return ScheduleItem(
        id = id,
        title = title,
        summary = description.ifBlank { projectName.orEmpty() },
        startText = startText,
        status = status.toItemStatus(highFrequency),
        backendStatus = status,
        occurrenceStart = instanceStart,
        occurrenceEnd = instanceEnd,
        occurrenceRealStart = instanceRealStart,
    )
}

private fun ScheduleStatus.toItemStatus(highFrequency: Boolean): ScheduleItemStatus {
    // High frequency overrides every status except Paused and Completed, so a high-frequency
    // Failed item shows as Continuous.
    if (highFrequency && this != ScheduleStatus.Paused && this != ScheduleStatus.Completed) {
        return ScheduleItemStatus.Continuous
    }
    return when (this) {
        ScheduleStatus.Running -> ScheduleItemStatus.Running
        ScheduleStatus.Completed -> ScheduleItemStatus.Completed
        ScheduleStatus.Paused -> ScheduleItemStatus.Paused
        ScheduleStatus.Failed -> ScheduleItemStatus.Failed
        ScheduleStatus.Pending -> ScheduleItemStatus.Pending
        ScheduleStatus.Unknown -> ScheduleItemStatus.Unknown
    }
}

fun scheduleOwnsToastHost(embedded: Boolean): Boolean {
    return !embedded
}

fun shouldConsumeGlobalFilterExitBack(
    embedded: Boolean,
    filterVisible: Boolean,
    filterOverlayRetained: Boolean,
): Boolean {
    // Back is consumed only on a standalone screen whose filter is hidden while its overlay is
    // still retained.
    return !embedded && !filterVisible && filterOverlayRetained
}

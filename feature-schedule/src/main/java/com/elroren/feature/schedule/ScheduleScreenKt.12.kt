package com.elroren.feature.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.schedule.ScheduleStatus
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.pickerpanel.PickerColumn
import com.elroren.ui.components.pickerpanel.PickerOption
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ScheduleItemCard(item: ScheduleItem, onClick: () -> Unit) {
    val presentation = scheduleItemCardPresentation(item.status)
    val shape = RoundedCornerShape(CozeTokens.Radius.roundedXl)
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .scheduleItemBorder(
                width = presentation.borderWidth,
                color = resolve(presentation.borderColor),
                style = presentation.borderStyle,
                radius = CozeTokens.Radius.roundedXl,
            )
            .cozeClickable(onClick = onClick),
        shape = shape,
        color = resolve(presentation.backgroundColor),
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = presentation.icon.resolve(),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = resolve(presentation.iconColor),
            )
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
            ) {
                Text(
                    text = item.title,
                    color = resolve(presentation.titleColor),
                    style = CozeTokens.Typography.base16,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = item.timeText,
                    color = settingsTertiaryText,
                    style = CozeTokens.Typography.xs12,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

fun scheduleListBodyPresentation(
    itemCount: Int,
    loading: Boolean,
    errorMessage: String?,
): ScheduleListBodyPresentation =
    when {
        // Branch order matters: existing items always show, even while loading or after an error.
        // The skeleton appears only with no items, and the retry state only when nothing is
        // loading.
        itemCount > 0 -> ScheduleListBodyPresentation.Content
        loading -> ScheduleListBodyPresentation.InitialSkeleton
        errorMessage != null -> ScheduleListBodyPresentation.FailureRetry
        else -> ScheduleListBodyPresentation.Empty
    }

fun scheduleDateStripSpec(): ScheduleDateStripSpec {
    return ScheduleDateStripSpec(
        boxCount = 7,
        middleBoxFraction = 1f,
        horizontalPadding = CozeTokens.Spacing.s0,
        boxWidth = CozeTokens.Spacing.app(52),
        boxHeight = CozeTokens.Spacing.app(6),
        boxRadius = CozeTokens.Radius.radiusMd,
        normalBoxPresentation = ScheduleDateStripItemPresentation(
            faintness = 0.32f,
            backgroundToken = ScheduleDateStripBackgroundToken.Transparent,
        ),
        selectedBoxPresentation = ScheduleDateStripItemPresentation(
            faintness = 1f,
            backgroundToken = ScheduleDateStripBackgroundToken.Background2,
        ),
        dayNumberStyle = CozeTokens.Typography.lg18Medium.copy(
            fontFamily = FontFamily.Monospace,
            lineHeight = CozeTokens.Typography.lg18Medium.fontSize,
            letterSpacing = (-0.358f).sp,
        ),
    )
}

@Composable
private fun resolve(token: ScheduleDateStripBackgroundToken): Color =
    when (token) {
        ScheduleDateStripBackgroundToken.Transparent -> Color.Transparent
        ScheduleDateStripBackgroundToken.Background2 -> CozeTheme.colorScheme.bg2
    }

/**
 * The day column is sized from draftDate's year and month, so rebuild the columns whenever those
 * change. Otherwise a day such as 31 could stay selectable in a 30-day month.
 */
fun scheduleDatePickerColumns(today: ScheduleLocalDate, draftDate: ScheduleLocalDate): List<PickerColumn> =
    listOf(
        PickerColumn(
            key = "year",
            options = (1970..(today.year + 10)).map { PickerOption("${it}年", it.toString()) },
        ),
        PickerColumn(
            key = "month",
            options = (1..12).map { PickerOption("${it}月", it.toString()) },
        ),
        PickerColumn(
            key = "day",
            options = (1..scheduleDaysInMonth(draftDate.year, draftDate.monthValue)).map { PickerOption("${it}日", it.toString()) },
        ),
    )

/**
 * Keys and values must match the column keys and option values above. Values are unpadded, so
 * month 3 is "3", not "03".
 */
fun ScheduleLocalDate.toPickerValues(): Map<String, String> =
    mapOf(
        "year" to year.toString(),
        "month" to monthValue.toString(),
        "day" to dayOfMonth.toString(),
    )

private fun scheduleDaysInMonth(year: Int, month: Int): Int =
    when (month) {
        // Gregorian leap rule: years divisible by 4 get 29 days unless divisible by 100 and not by
        // 400. For example, 2000 gets 29 and 1900 gets 28.
        2 -> if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) 29 else 28
        4, 6, 9, 11 -> 30
        else -> 31
    }

/**
 * highFrequency is folded into the status, and the single-argument overload then builds the
 * presentation.
 */
fun scheduleItemCardPresentation(
    status: ScheduleStatus,
    highFrequency: Boolean,
): ScheduleItemCardPresentation =
    scheduleItemCardPresentation(status.toItemStatus(highFrequency))

private fun ScheduleCardIcon.resolve(): ImageVector =
    when (this) {
        ScheduleCardIcon.Continuous -> CozeIcons.refreshCcwDot
        ScheduleCardIcon.Running -> CozeIcons.clock
        ScheduleCardIcon.Pending -> CozeIcons.scheduleHourglass
        ScheduleCardIcon.Paused -> CozeIcons.pause
        ScheduleCardIcon.Completed -> CozeIcons.circleCheck
        ScheduleCardIcon.Failed -> CozeIcons.circleAlert
    }

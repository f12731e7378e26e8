/*
 * Provides Compose dialogs for choosing a points-usage time range, a custom date range, a usage
 * category, and for showing an info text, plus the date helpers that the custom-range calendar
 * relies on. Each dialog renders nothing while visible is false and reports choices through
 * callbacks, leaving the caller to hold the selection and to close the dialog. The custom-range
 * dialog reads today from the injected clock and time zone and clamps the incoming range to the
 * minimum date and today. It keeps the draft start, draft end and displayed month as local state
 * and passes them out only on confirm. Selectability, month navigation and the Monday-first
 * six-week grid come from the top-level helpers, and the internal leap-year, floorDiv and floorMod
 * helpers give calendar arithmetic that rounds toward negative infinity.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.commerce.CreditUsageCategory
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import kotlinx.datetime.TimeZone

/**
 * The grid is chunked by this count so that each row is one Monday-to-Sunday week.
 */
private const val DAYS_PER_WEEK = 7
/**
 * Indexed from 0 for January; monthLengths returns this table for common years.
 */
private val POINTS_MONTH_LENGTHS = intArrayOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
/**
 * Differs from the common-year table only in February, which has 29 days.
 */
private val POINTS_LEAP_MONTH_LENGTHS = intArrayOf(31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)

@Composable
fun UsageRangeDialog(
    visible: Boolean,
    selected: UsageTimeRange,
    onSelect: (UsageTimeRange) -> Unit,
    onDismiss: () -> Unit,
) {
    if (!visible) return
    CozeAlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("选择时间范围") },
        text = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Lists every UsageTimeRange entry in declaration order; a tap only calls
                // onSelect, so whether the dialog closes is up to the caller.
                UsageTimeRange.entries.forEach { range ->
                    TextButton(onClick = { onSelect(range) }) {
                        Text(
                            text = if (range == selected) range.label + " ✓" else range.label,
                            color = PointsPrimaryText,
                        )
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("取消") }
        },
    )
}

@Composable
fun UsageCustomRangeDialog(
    visible: Boolean,
    selected: UsageDateRange,
    currentTimeMillisProvider: () -> Long,
    timeZone: TimeZone,
    minimumDate: PointsUsageDate? = null,
    onConfirm: (UsageDateRange) -> Unit,
    onDismiss: () -> Unit,
) {
    // Because this returns before any remember call, the draft state is discarded whenever the
    // dialog is hidden, and reopening starts again from selected.
    if (!visible) return
    // Keyed only on timeZone, so the clock is read once and is not read again on recomposition
    // while the dialog stays shown.
    val today = remember(timeZone) { pointsUsageToday(currentTimeMillisProvider, timeZone) }
    // Example: selected 2024-01-01 to 2024-03-10 with minimumDate 2024-02-01 and today 2024-03-05
    // becomes 2024-02-01 to 2024-03-05.
    val clampedRange = remember(selected, minimumDate, today) {
        clampPointsUsageDateRange(selected, minimumDate, today)
    }
    // Keyed on clampedRange, so a new range from the caller resets both drafts and the displayed
    // month to the start's month.
    var draftStart by remember(clampedRange) { mutableStateOf(clampedRange.start) }
    var draftEnd by remember(clampedRange) { mutableStateOf(clampedRange.end) }
    var month by remember(clampedRange) { mutableStateOf(clampedRange.start.toMonth()) }
    // With no minimumDate the previous arrow is always enabled; otherwise paging stops at the
    // minimum's month.
    val canNavigateToPrevious = canNavigateToPreviousPointsUsageMonth(month, minimumDate)
    // The next arrow stops at today's month, so months after the current one are never shown.
    val canNavigateToNext = month.isBefore(today.toMonth())
    // Only the confirm button passes the drafts out; the cancel button and a dismiss request both
    // drop them. The tap rules keep draftStart no later than draftEnd, given an ordered starting
    // range.
    CozeAlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // When canNavigateToPrevious is false, the clickable is disabled and the reduced
                // alpha shows it.
                Icon(
                    imageVector = CozeIcons.chevronLeft,
                    contentDescription = "上个月",
                    modifier = Modifier
                        .size(24.dp)
                        .cozeClickable(
                            enabled = canNavigateToPrevious,
                            onClick = { month = month.minusMonths(1) },
                        ),
                    tint = if (canNavigateToPrevious) {
                        PointsPrimaryText
                    } else {
                        PointsPrimaryText.copy(alpha = 0.3f)
                    },
                )
                Text(
                    text = "${month.year}年${month.month}月",
                    modifier = Modifier.weight(1f),
                    color = PointsPrimaryText,
                    textAlign = TextAlign.Center,
                    style = CozeTokens.Typography.base16Medium,
                )
                Icon(
                    imageVector = CozeIcons.chevronRight,
                    contentDescription = "下个月",
                    modifier = Modifier
                        .size(24.dp)
                        .cozeClickable(
                            enabled = canNavigateToNext,
                            onClick = { month = month.plusMonths(1) },
                        ),
                    tint = if (canNavigateToNext) {
                        PointsPrimaryText
                    } else {
                        PointsPrimaryText.copy(alpha = 0.3f)
                    },
                )
            }
        },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The headers run Monday to Sunday, matching the offset used by
                    // pointsUsageMonthGrid.
                    listOf("一", "二", "三", "四", "五", "六", "日").forEach { label ->
                        Text(
                            text = label,
                            modifier = Modifier.weight(1f),
                            color = PointsTertiaryText,
                            textAlign = TextAlign.Center,
                            style = CozeTokens.Typography.xs12,
                        )
                    }
                }
                // The grid always holds 42 dates, so this always draws six rows, including padding
                // days from the neighbouring months.
                pointsUsageMonthGrid(month).chunked(DAYS_PER_WEEK).forEach { week ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        week.forEach { day ->
                            val selectable = isPointsUsageDateSelectable(
                                date = day,
                                displayedMonth = month,
                                minimumDate = minimumDate,
                                maximumDate = today,
                            )
                            // Only the two endpoints are filled; the days between them are drawn
                            // like any other day.
                            val selectedDate = day == draftStart || day == draftEnd
                            Surface(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(36.dp)
                                    .cozeClickable(
                                        enabled = selectable,
                                    ) {
                                        // A multi-day selection restarts the range; otherwise the tapped day extends it.
                                        if (draftStart != draftEnd) {
                                            draftStart = day
                                            draftEnd = day
                                        } else if (day < draftStart) {
                                            draftEnd = draftStart
                                            draftStart = day
                                        } else {
                                            // A tap on or after the start sets the end. For
                                            // example, tapping day 7 when only day 5 is chosen
                                            // gives 5–7.
                                            draftEnd = day
                                        }
                                    },
                                shape = CircleShape,
                                color = if (selectedDate) {
                                    PointsPrimaryText
                                } else {
                                    Color.Transparent
                                },
                            ) {
                                Box(contentAlignment = Alignment.Center) {
                                    Text(
                                        text = day.day.toString(),
                                        color = when {
                                            // Unselectable is checked first, so an endpoint that
                                            // shows up as a padding day keeps the dimmed text on
                                            // its filled circle.
                                            !selectable -> PointsTertiaryText.copy(alpha = 0.45f)
                                            selectedDate -> PointsCardBackground
                                            else -> PointsPrimaryText
                                        },
                                        style = CozeTokens.Typography.sm14,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { onConfirm(UsageDateRange(draftStart, draftEnd)) }) {
                Text("确定")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("取消") }
        },
    )
}

@Composable
fun UsageCategoryDialog(
    visible: Boolean,
    selected: CreditUsageCategory?,
    onSelect: (CreditUsageCategory?) -> Unit,
    onDismiss: () -> Unit,
) {
    if (!visible) return
    // Null is placed first as the all option, labelled by the fallback below, so choosing it
    // clears the category filter.
    val options = listOf<CreditUsageCategory?>(null) + usageCategoryOptions
    CozeAlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("选择类型") },
        text = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                options.forEach { option ->
                    val label = option?.label ?: "全部"
                    TextButton(onClick = { onSelect(option) }) {
                        // The comparison also matches null, so the all option is ticked when no
                        // category is selected.
                        Text(
                            text = if (option == selected) label + " ✓" else label,
                            color = PointsPrimaryText,
                        )
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("取消") }
        },
    )
}

@Composable
fun UsageInfoDialog(
    visible: Boolean,
    onDismiss: () -> Unit,
) {
    if (!visible) return
    // Shows fixed text only; its single button just dismisses.
    CozeAlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("用量说明") },
        text = {
            Text(
                text = "可以在此处查看个人账户的积分用量、每日签到计费、登录/注册赠送的积分，以及从付费计划页面购买的积分。如果用量与您的预期不符，请查看此处的用量详情。",
                color = PointsSecondaryText,
                lineHeight = 23.sp,
            )
        },
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("确认") }
        },
    )
}

/**
 * Covers the last seven days including today. For example, today on the 10th gives the 4th to the
 * 10th.
 */
fun defaultCustomUsageRange(
    currentTimeMillisProvider: () -> Long,
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): UsageDateRange {
    val today = pointsUsageToday(currentTimeMillisProvider, timeZone)
    return UsageDateRange(start = today.minusDays(6), end = today)
}

/**
 * Calls the provider once per call and converts the epoch millis to a calendar date in the given
 * zone.
 */
fun pointsUsageToday(
    currentTimeMillisProvider: () -> Long,
    timeZone: TimeZone,
): PointsUsageDate = PointsUsageDate.fromEpochMillis(currentTimeMillisProvider(), timeZone)

/**
 * Clamps each end on its own. Clamping never reverses order, so an ordered range stays ordered,
 * and a range lying wholly outside the bounds collapses to a single day at the nearer bound.
 */
fun clampPointsUsageDateRange(
    range: UsageDateRange,
    minimumDate: PointsUsageDate?,
    maximumDate: PointsUsageDate,
): UsageDateRange {
    return UsageDateRange(
        start = clampPointsUsageDate(range.start, minimumDate, maximumDate),
        end = clampPointsUsageDate(range.end, minimumDate, maximumDate),
    )
}

private fun clampPointsUsageDate(
    date: PointsUsageDate,
    minimumDate: PointsUsageDate?,
    maximumDate: PointsUsageDate,
): PointsUsageDate {
    // The minimum is applied first and the maximum last, so if minimumDate is after maximumDate
    // the result is maximumDate.
    val lowerBound = minimumDate?.let { maxOf(date, it) } ?: date
    return minOf(lowerBound, maximumDate)
}

fun isPointsUsageDateSelectable(
    date: PointsUsageDate,
    displayedMonth: PointsUsageMonth,
    minimumDate: PointsUsageDate?,
    maximumDate: PointsUsageDate,
): Boolean {
    // The date must be in the displayed month, not after the maximum, and not before the minimum
    // when a minimum is given.
    return date.toMonth() == displayedMonth &&
        date <= maximumDate &&
        (minimumDate == null || date >= minimumDate)
}

/**
 * Example: with minimumDate 2024-02-10, a displayed March gives true and a displayed February
 * gives false.
 */
fun canNavigateToPreviousPointsUsageMonth(
    displayedMonth: PointsUsageMonth,
    minimumDate: PointsUsageDate?,
): Boolean = minimumDate == null || minimumDate.toMonth().isBefore(displayedMonth)

private fun pointsUsageMonthGrid(month: PointsUsageMonth): List<PointsUsageDate> {
    val firstDay = month.firstDay()
    // Monday-first grid: epoch day 0 (1970-01-01) was a Thursday.
    val offset = (firstDay.epochDay + 3).mod(7L)
    val start = firstDay.minusDays(offset)
    // 42 days is enough for any month, because the largest offset (6) plus 31 days is 37.
    return (0 until 42).map { index -> start.plusDays(index.toLong()) }
}

/**
 * Returns the shared arrays themselves, so callers must not write to them or every later lookup
 * changes.
 */
internal fun monthLengths(year: Int): IntArray =
    if (isLeapYear(year)) POINTS_LEAP_MONTH_LENGTHS else POINTS_MONTH_LENGTHS

/**
 * Uses the Gregorian rule: 1900 is not a leap year and 2000 is.
 */
internal fun isLeapYear(year: Int): Boolean = year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)

/**
 * Kotlin division truncates toward zero; when the remainder is nonzero and the signs differ,
 * subtracting one rounds toward negative infinity. For example, -7 / 2 gives -3 with remainder -1,
 * so the result is -4.
 */
internal fun floorDiv(x: Long, y: Long): Long {
    val quotient = x / y
    return if (x % y != 0L && ((x xor y) < 0)) quotient - 1 else quotient
}

/**
 * Int counterpart of the Long version, with the same rounding.
 */
internal fun floorDiv(x: Int, y: Int): Int {
    val quotient = x / y
    return if (x % y != 0 && ((x xor y) < 0)) quotient - 1 else quotient
}

/**
 * For a positive y the result is in 0 until y. For example, floorMod(-1, 7) = -1 - (-1 * 7) = 6.
 */
internal fun floorMod(x: Int, y: Int): Int = x - floorDiv(x, y) * y

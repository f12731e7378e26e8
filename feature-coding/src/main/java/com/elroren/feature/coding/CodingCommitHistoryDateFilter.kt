/*
 * Shows a bottom sheet with a month calendar for picking a commit-history date range, plus the
 * UTC+8 date arithmetic behind it. The public sheet keeps a draft filter state, draws the header
 * and calendar, and sends month navigation and day taps back into that state through callbacks.
 * Nothing is reported out until the header's reset or confirm action runs, and either one then
 * dismisses the sheet. The calendar grid, the current day and the range label are all built from
 * plain epoch-day arithmetic with floor division, so instants before 1970 also land on the right
 * day.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
fun CodingCommitHistoryDateFilterSheet(
    range: CodingCommitHistoryDateRange?,
    onRangeChange: (CodingCommitHistoryDateRange?) -> Unit,
    onDismiss: () -> Unit,
    nowMillis: () -> Long = ::currentCodingTimeMillis,
) {
    // Today is cached and stays fixed until a different nowMillis function is passed in, so an
    // open sheet keeps the same cutoff for selectable days.
    val today = remember(nowMillis) { codingCommitHistoryUtc8Date(nowMillis()) }
    // Keyed on range and today, so a new range from the caller throws away any unconfirmed draft
    // and rebuilds the state from that range.
    var state by remember(range, today) { mutableStateOf(CodingCommitHistoryDateFilterState.initial(range, today)) }
    CodingCommitHistoryBottomSheet(onDismissRequest = onDismiss, backgroundColor = SettingsPageBackground) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            horizontalAlignment = Alignment.Start,
        ) {
            // Reset clears the draft, reports null as "no filter" and closes the sheet. Confirm
            // reports the draft as it stands, which may still be null.
            CodingCommitHistoryDateFilterHeader(
                onReset = { state = state.reset(); onRangeChange(null); onDismiss() },
                onConfirm = { onRangeChange(state.draftRange); onDismiss() },
            )
            CodingCommitHistoryCalendar(
                state = state,
                onPreviousMonth = { state = state.showPreviousMonth() },
                onNextMonth = { state = state.showNextMonth() },
                onSelectDate = { state = state.select(it) },
            )
            Spacer(modifier = Modifier.height(CozeTokens.Spacing.s4))
        }
    }
}

@Composable
private fun CodingCommitHistoryDateFilterHeader(onReset: () -> Unit, onConfirm: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(CozeTokens.Spacing.s11),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text = "重置",
            color = SettingsTertiaryText,
            style = CozeTokens.Typography.sm14,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .cozeClickable(onClick = onReset)
                .padding(horizontal = CozeTokens.Spacing.s2, vertical = CozeTokens.Spacing.s2),
        )
        Text(
            text = "日期选择",
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.lg18Medium,
            modifier = Modifier.align(Alignment.Center),
        )
        Text(
            text = "确定",
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .cozeClickable(onClick = onConfirm)
                .padding(horizontal = CozeTokens.Spacing.s2, vertical = CozeTokens.Spacing.s2),
        )
    }
}

@Composable
private fun CodingCommitHistoryCalendar(
    state: CodingCommitHistoryDateFilterState,
    onPreviousMonth: () -> Unit,
    onNextMonth: () -> Unit,
    onSelectDate: (CodingCommitHistoryDate) -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            CodingCommitHistoryMonthHeader(
                month = state.displayedMonth,
                canShowNextMonth = state.canShowNextMonth,
                onPreviousMonth = onPreviousMonth,
                onNextMonth = onNextMonth,
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SettingsSubtleBackground, RoundedCornerShape(CozeTokens.Radius.roundedLg))
                    .padding(vertical = CozeTokens.Spacing.s3),
                verticalAlignment = Alignment.Top,
            ) {
                // Each weekday label and each day cell gets weight 1f, so the headings line up
                // with the seven columns of every grid row.
                WEEKDAY_LABELS.forEach { label ->
                    Text(
                        text = label,
                        color = SettingsTertiaryText,
                        style = CozeTokens.Typography.sm14,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.weight(1f),
                    )
                }
            }
            // The grid is a flat list of 42 dates, and chunking by 7 turns it into six rows. Dates
            // from the neighbouring months fill the edges of the first and last rows.
            codingCommitHistoryMonthGrid(state.displayedMonth).chunked(DAYS_PER_WEEK).forEach { week ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                ) {
                    week.forEach { date ->
                        CodingCommitHistoryDay(
                            date = date,
                            displayedMonth = state.displayedMonth,
                            today = state.today,
                            range = state.draftRange,
                            onSelectDate = onSelectDate,
                            modifier = Modifier.weight(1f),
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun CodingCommitHistoryMonthHeader(
    month: CodingCommitHistoryMonth,
    canShowNextMonth: Boolean,
    onPreviousMonth: () -> Unit,
    onNextMonth: () -> Unit,
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // Going back a month is always enabled. Only forward navigation is limited, by
        // canShowNextMonth from the state.
        CodingCommitHistoryMonthButton(isPrevious = true, enabled = true, onClick = onPreviousMonth)
        Text(
            text = "${month.year}年${month.month}月",
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.lg18Medium,
            textAlign = TextAlign.Center,
            modifier = Modifier.weight(1f),
        )
        CodingCommitHistoryMonthButton(isPrevious = false, enabled = canShowNextMonth, onClick = onNextMonth)
    }
}

@Composable
private fun CodingCommitHistoryMonthButton(isPrevious: Boolean, enabled: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(CozeTokens.Spacing.s10)
            .cozeClickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = if (isPrevious) CozeIcons.chevronLeft else CozeIcons.chevronRight,
            contentDescription = if (isPrevious) "上个月" else "下个月",
            modifier = Modifier.size(CozeTokens.Spacing.s5),
            tint = if (enabled) SettingsPrimaryText else SettingsTertiaryText.copy(alpha = 0.3f),
        )
    }
}

@Composable
private fun CodingCommitHistoryDay(
    date: CodingCommitHistoryDate,
    displayedMonth: CodingCommitHistoryMonth,
    today: CodingCommitHistoryDate,
    range: CodingCommitHistoryDateRange?,
    onSelectDate: (CodingCommitHistoryDate) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Days after today can't be tapped, because cozeClickable is disabled for them. They still
    // render, dimmed.
    val selectable = date <= today
    // The band drawing runs only when the range has an end that differs from its start. A
    // single-day range, or one with a null end, shows just a circle.
    val hasDifferentRangeDates = range?.let { it.to != null && it.from != it.to } == true
    // The ends and the middle of the range are marked separately, so the band can be drawn as half
    // or full width.
    val isRangeStart = hasDifferentRangeDates && date == range?.from
    val isRangeEnd = hasDifferentRangeDates && date == range?.to
    val isRangeMiddle =
        hasDifferentRangeDates &&
            range != null &&
            range.to != null &&
            date > range.from &&
            date < range.to
    val isSelected =
        date == range?.from ||
            date == range?.to
    val inMonth = date.toMonth() == displayedMonth

    Box(
        modifier = modifier
            .height(CozeTokens.Spacing.s10)
            .cozeClickable(enabled = selectable) { onSelectDate(date) },
        contentAlignment = Alignment.Center,
    ) {
        // The band sits behind the circle. The start cell fills only its right half and the end
        // cell only its left half, so with the middle cells at full width the strip looks joined
        // from one end circle to the other.
        if (isRangeStart || isRangeEnd || isRangeMiddle) {
            Box(
                modifier = Modifier
                    .align(
                        when {
                            isRangeStart -> Alignment.CenterEnd
                            isRangeEnd -> Alignment.CenterStart
                            else -> Alignment.Center
                        },
                    )
                    .fillMaxWidth(if (isRangeStart || isRangeEnd) 0.5f else 1f)
                    .height(CozeTokens.Spacing.s10)
                    .background(SettingsSubtleBackground),
            )
        }
        // Either end of the range gets a filled circle, including a from date whose to is still
        // null.
        Surface(
            modifier = Modifier.size(CozeTokens.Spacing.s10),
            shape = CircleShape,
            color = if (isSelected) SettingsPrimaryText else Color.Transparent,
        ) {
            Box(contentAlignment = Alignment.Center) {
                Text(
                    text = date.day.toString(),
                    color = when {
                        // The checks run in this order. A selected day always uses the card colour
                        // on its filled circle, even if it lies outside the shown month. A future
                        // day is dimmed next, and only after that does the in-month or
                        // neighbouring-month colour apply.
                        isSelected -> SettingsCardBackground
                        !selectable -> SettingsTertiaryText.copy(alpha = 0.3f)
                        inMonth -> SettingsPrimaryText
                        else -> SettingsTertiaryText
                    },
                    style = CozeTokens.Typography.sm14.copy(
                        fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal,
                    ),
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

// Calendar date of the given instant in UTC+8.
fun codingCommitHistoryUtc8Date(timeMillis: Long): CodingCommitHistoryDate =
    CodingCommitHistoryDate.fromEpochDay(floorDiv(timeMillis + UTC8_OFFSET_MILLIS, MILLIS_PER_DAY))

/**
 * A null range falls back to the all-dates label. Otherwise the range supplies its own label.
 */
fun codingCommitHistoryDateLabel(range: CodingCommitHistoryDateRange?): String {
    return range?.label ?: "所有日期"
}

// Six full weeks starting on the Monday on or before the first day of the month.
private fun codingCommitHistoryMonthGrid(month: CodingCommitHistoryMonth): List<CodingCommitHistoryDate> {
    // The grid moves back from the first of the month by dayOfWeekIndex days. If the first falls
    // on the grid's first weekday, the offset is 0 and the grid starts on the first itself.
    val firstDay = month.atDay(1)
    val start = firstDay.plusDays(-firstDay.dayOfWeekIndex.toLong())
    return List(CALENDAR_WEEKS * DAYS_PER_WEEK) { index -> start.plusDays(index.toLong()) }
}

// Days since 1970-01-01 for a proleptic Gregorian date, using 400-year eras starting in March.
internal fun epochDay(year: Int, month: Int, day: Int): Long {
    // January and February are counted as months 10 and 11 of the previous year, so the leap day
    // comes at the end of each counted year. Example: epochDay(1970, 1, 1) gives y=1969, era=4,
    // yearOfEra=369, monthOfYear=10, dayOfYear=306, dayOfEra=135080, and 4*146097+135080-719468
    // returns 0.
    val y = year.toLong() - if (month <= 2) 1L else 0L
    val era = floorDiv(y, 400L)
    val yearOfEra = y - era * 400L
    val monthOfYear = month + if (month > 2) -3 else 9
    // (153*m+2)/5 gives the days before month m in the shifted year, where m=0 is March. For
    // example, m=1 gives 31 and m=10 gives 306.
    val dayOfYear = (153L * monthOfYear + 2L) / 5L + day - 1L
    val dayOfEra = yearOfEra * 365L + yearOfEra / 4L - yearOfEra / 100L + dayOfYear
    // Each 400-year era has 146097 days. Subtracting 719468 moves day 0 of era 0 onto the epoch.
    return era * 146097L + dayOfEra - 719468L
}

/**
 * The month is taken to be between 1 and 12. Any value other than 2, 4, 6, 9 or 11, including
 * invalid ones, gives 31.
 */
internal fun daysInMonth(year: Int, month: Int): Int = when (month) {
    2 -> if (isLeapYear(year)) 29 else 28
    4, 6, 9, 11 -> 30
    else -> 31
}

/**
 * Century years are leap years only if divisible by 400. So 1900 is not a leap year and 2000 is.
 */
private fun isLeapYear(year: Int): Boolean =
    year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)

/**
 * Pads values below 10 with a zero, so 7 becomes "07" and 12 stays "12".
 */
internal fun Int.twoDigits(): String = if (this < 10) "0$this" else toString()

/**
 * Kotlin's / rounds toward zero, so when the signs differ and there is a remainder, the result is
 * lowered by one. Example: floorDiv(-1, 86400000) is 0 from /, then corrected to -1, putting the
 * last millisecond before the epoch on day -1.
 */
private fun floorDiv(x: Long, y: Long): Long {
    val result = x / y
    return if (((x xor y) < 0L) && (result * y != x)) result - 1L else result
}

private fun floorDiv(x: Int, y: Int): Int {
    val result = x / y
    return if (((x xor y) < 0) && (result * y != x)) result - 1 else result
}

/**
 * The remainder takes the sign of y. For example, floorMod(-1, 7) is -1 - (-1)*7 = 6.
 */
private fun floorMod(x: Long, y: Long): Long = x - floorDiv(x, y) * y

private fun floorMod(x: Int, y: Int): Int = x - floorDiv(x, y) * y

/**
 * Adding this 28,800,000 ms offset before dividing by the day length shifts day boundaries from
 * UTC midnight to UTC+8 midnight.
 */
private const val UTC8_OFFSET_MILLIS = 8L * 60L * 60L * 1000L

/**
 * Six rows always cover a month, since even a 31-day month starting on the last weekday column
 * needs only 6 + 31 = 37 cells, which fits in 42.
 */
private const val CALENDAR_WEEKS = 6

private const val DAYS_PER_WEEK = 7

private const val MILLIS_PER_DAY = 24L * 60L * 60L * 1000L

private const val MONTHS_PER_YEAR = 12

/**
 * These are the column headings in the same Monday-first order the grid uses, so changing one
 * without the other would put the headings over the wrong days.
 */
private val WEEKDAY_LABELS = listOf("一", "二", "三", "四", "五", "六", "日")

/*
 * Shows a date picker, a time picker or both in turn as panels, and turns the user's pick into a
 * string value; it also parses and compares such strings. ChatA2uiDateTimePickerDialogs seeds a
 * working date and time from the current value, or from the current clock when that value cannot
 * be parsed. It then runs a date step, a time step, or a date step followed by a time step, as
 * selectsDate and selectsTime decide. The date step keeps the pick inside min and max from the
 * presentation. The time step checks the finished value with chatA2uiDateTimeInputRangeError and
 * keeps confirm disabled while that returns an error. Values come out as an ISO date, as
 * hour:minute, or as an ISO instant string built in the system time zone.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.pickerpanel.CozePickerWheels
import com.elroren.ui.components.pickerpanel.PickerColumn
import com.elroren.ui.components.pickerpanel.PickerOption
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

/**
 * True when dates are enabled or times are not. If both flags are false, this and selectsTime are
 * both true, so the full date-then-time flow is used.
 */
val ChatA2uiDateTimeInputPresentation.selectsDate: Boolean
    get() = enableDate || !enableTime

/**
 * Mirror of selectsDate: true when times are enabled or dates are not.
 */
val ChatA2uiDateTimeInputPresentation.selectsTime: Boolean
    get() = enableTime || !enableDate

@Composable
fun ChatA2uiDateTimePickerDialogs(
    visible: Boolean,
    presentation: ChatA2uiDateTimeInputPresentation,
    currentValue: String,
    onDismiss: () -> Unit,
    onValueSelected: (String) -> Unit,
) {
    // Returning before any remember call means the picker's state is not kept while hidden. Each
    // reopening starts again from currentValue at the first step.
    if (!visible) return
    val timeZone = remember { TimeZone.currentSystemDefault() }
    // When currentValue holds no parsable date, the working date falls back to the year, month and
    // day of chatLocalDateAt for currentChatTimeMillis.
    val initialDate = remember(currentValue, timeZone) {
        chatA2uiPickerDate(currentValue, timeZone) ?: chatLocalDateAt(currentChatTimeMillis()).let {
            LocalDate(it.year, it.monthNumber, it.dayOfMonth)
        }
    }
    // The fallback keeps only hour and minute, so seconds from the clock are dropped.
    val initialTime = remember(currentValue, timeZone) {
        chatA2uiPickerTime(currentValue, timeZone) ?: chatLocalDateTimeAt(currentChatTimeMillis()).let {
            LocalTime(it.hour, it.minute)
        }
    }
    // Opens on the date step unless only time is selected.
    var step by remember(visible) {
        mutableStateOf(if (presentation.selectsDate) ChatA2uiDateTimePickerStep.Date else ChatA2uiDateTimePickerStep.Time)
    }
    // Keyed on initialDate, so a new currentValue replaces the working date. The time on the next
    // line works the same way.
    var date by remember(visible, initialDate) { mutableStateOf(initialDate) }
    var time by remember(visible, initialTime) { mutableStateOf(initialTime) }
    when (step) {
        ChatA2uiDateTimePickerStep.Date -> ChatA2uiDatePickerDialog(
            date = date,
            min = presentation.min,
            max = presentation.max,
            timeZone = timeZone,
            onDismiss = onDismiss,
            onConfirm = { selectedDate ->
                date = selectedDate
                if (presentation.selectsTime) {
                    // The confirmed date stays in date, so the time step can build the combined
                    // value from it.
                    step = ChatA2uiDateTimePickerStep.Time
                } else {
                    // Date-only mode emits the value right after the date step, in ISO yyyy-MM-dd
                    // form.
                    onValueSelected(chatA2uiDatePickerValue(selectedDate))
                }
            },
        )
        // Time changes are lifted into this composable's time state. Confirm hands the finished
        // string straight to onValueSelected without hiding anything itself.
        ChatA2uiDateTimePickerStep.Time -> ChatA2uiTimePickerDialog(
            time = time,
            presentation = presentation,
            date = date,
            timeZone = timeZone,
            onDismiss = onDismiss,
            onTimeChange = { time = it },
            onConfirm = onValueSelected,
        )
    }
}

/**
 * Shared panel body: picker wheels, an optional red error line, then cancel and confirm buttons of
 * equal width. confirmEnabled only affects the button; each caller's onConfirm does its own
 * checks.
 */
@Composable
private fun ChatA2uiPickerContent(
    columns: List<PickerColumn>,
    selectedValues: Map<String, String>,
    onValueChange: (String, String) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    confirmEnabled: Boolean = true,
    errorText: String? = null,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CozePickerWheels(
            columns = columns,
            selectedValues = selectedValues,
            onValueChange = onValueChange,
        )
        errorText?.let {
            Text(
                text = it,
                modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4),
                color = CozeTheme.colorScheme.red3,
                style = CozeTokens.Typography.xs12,
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(CozeTokens.Spacing.s4),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.Top,
        ) {
            CozeButton(
                modifier = Modifier.weight(1f),
                variant = ButtonVariant.Secondary,
                size = ButtonSize.Large,
                onClick = onDismiss,
                content = { Text("取消") },
            )
            CozeButton(
                modifier = Modifier.weight(1f),
                size = ButtonSize.Large,
                enabled = confirmEnabled,
                onClick = onConfirm,
                content = { Text("确定") },
            )
        }
    }
}

@Composable
private fun ChatA2uiDatePickerDialog(
    date: LocalDate,
    min: String?,
    max: String?,
    timeZone: TimeZone,
    onDismiss: () -> Unit,
    onConfirm: (LocalDate) -> Unit,
) {
    // Bounds go through the same lenient date parser. A missing or unparsable bound becomes null,
    // which means no limit on that side.
    val minDate = remember(min, timeZone) { min?.let { chatA2uiPickerDate(it, timeZone) } }
    val maxDate = remember(max, timeZone) { max?.let { chatA2uiPickerDate(it, timeZone) } }
    // The incoming date is clamped into the bounds. Later wheel moves change only this local copy
    // until confirm.
    var selectedDate by remember(date, minDate, maxDate) { mutableStateOf(chatA2uiClampDate(date, minDate, maxDate)) }
    // Rebuilt only when year or month changes, because only they change the day count. The year
    // range falls back to 1900..2100 when unbounded. The month column always lists 1..12, and
    // clamping corrects picks that fall outside the bounds.
    val columns = remember(selectedDate.year, selectedDate.monthNumber, minDate, maxDate) {
        val minYear = minDate?.year ?: 1900
        val maxYear = maxDate?.year ?: 2100
        listOf(
            PickerColumn("year", (minYear..maxYear).map { PickerOption("${it}年", it.toString()) }),
            PickerColumn("month", (1..12).map { PickerOption("${it}月", it.toString()) }),
            PickerColumn("day", (1..chatA2uiDaysInMonth(selectedDate.year, selectedDate.monthNumber)).map { PickerOption("${it}日", it.toString()) }),
        )
    }
    CozeBasicPanel(
        visible = true,
        onDismiss = onDismiss,
        title = "选择日期",
        showClose = true,
        contentPadding = PaddingValues(0.dp),
    ) {
        // Only the moved column's value replaces its part of the date. Non-numeric values are
        // ignored. The day is capped to the new month's length before LocalDate is built, which
        // would otherwise reject it: day 31 with the month moved to 4 becomes 30. The result is
        // then clamped to the bounds.
        ChatA2uiPickerContent(
            columns = columns,
            selectedValues = mapOf(
                "year" to selectedDate.year.toString(),
                "month" to selectedDate.monthNumber.toString(),
                "day" to selectedDate.dayOfMonth.toString(),
            ),
            onValueChange = { columnId, value ->
                val selected = value.toIntOrNull() ?: return@ChatA2uiPickerContent
                val nextYear = if (columnId == "year") selected else selectedDate.year
                val nextMonth = if (columnId == "month") selected else selectedDate.monthNumber
                val dayLimit = chatA2uiDaysInMonth(nextYear, nextMonth)
                val nextDay = if (columnId == "day") selected else selectedDate.dayOfMonth
                selectedDate = chatA2uiClampDate(
                    LocalDate(
                        year = nextYear,
                        monthNumber = nextMonth,
                        dayOfMonth = nextDay.coerceAtMost(dayLimit),
                    ),
                    minDate,
                    maxDate,
                )
            },
            onDismiss = onDismiss,
            onConfirm = { onConfirm(selectedDate) },
        )
    }
}

@Composable
private fun ChatA2uiTimePickerDialog(
    time: LocalTime,
    presentation: ChatA2uiDateTimeInputPresentation,
    date: LocalDate,
    timeZone: TimeZone,
    onDismiss: () -> Unit,
    onTimeChange: (LocalTime) -> Unit,
    onConfirm: (String) -> Unit,
) {
    // Rebuilt on each recomposition from the date chosen in the first step and the current time.
    // In time-only mode it is just the hour and minute.
    val value = if (presentation.selectsDate) {
        chatA2uiDateTimePickerValue(date, time, timeZone)
    } else {
        chatA2uiTimePickerValue(time)
    }
    // Recomputed with every time change. A non-null result both disables confirm and is shown as
    // the error text.
    val validationError = chatA2uiDateTimeInputRangeError(value, presentation)
    CozeBasicPanel(
        visible = true,
        onDismiss = onDismiss,
        title = "选择时间",
        showClose = true,
        contentPadding = PaddingValues(0.dp),
    ) {
        // Labels go through twoDigits, but option values are plain integers so they match
        // time.hour.toString() in selectedValues.
        val hours = (0..23).map { PickerOption("${it.twoDigits()}时", it.toString()) }
        val minutes = (0..59).map { PickerOption("${it.twoDigits()}分", it.toString()) }
        val columns = listOf(
            PickerColumn("hour", hours),
            PickerColumn("minute", minutes),
        )
        // A new time keeps the untouched column and always has zero seconds. The wheels offer only
        // 0..23 and 0..59, so LocalTime receives in-range parts. onConfirm checks validationError
        // again, not only through the disabled button.
        ChatA2uiPickerContent(
            columns = columns,
            selectedValues = mapOf(
                "hour" to time.hour.toString(),
                "minute" to time.minute.toString(),
            ),
            onValueChange = { columnId, selectedValue ->
                val selected = selectedValue.toIntOrNull() ?: return@ChatA2uiPickerContent
                val nextTime = LocalTime(
                    hour = if (columnId == "hour") selected else time.hour,
                    minute = if (columnId == "minute") selected else time.minute,
                )
                onTimeChange(nextTime)
            },
            onDismiss = onDismiss,
            onConfirm = { if (validationError == null) onConfirm(value) },
            confirmEnabled = validationError == null,
            errorText = validationError,
        )
    }
}

/**
 * The min check runs first, so when min is later than max every date below min resolves to min.
 */
private fun chatA2uiClampDate(date: LocalDate, min: LocalDate?, max: LocalDate?): LocalDate =
    when {
        min != null && date < min -> min
        max != null && date > max -> max
        else -> date
    }

/**
 * Gregorian leap rule: 2000 gives 29 and 1900 gives 28 for February. Months outside 1..12 fall
 * through to 31.
 */
private fun chatA2uiDaysInMonth(year: Int, month: Int): Int =
    when (month) {
        1, 3, 5, 7, 8, 10, 12 -> 31
        4, 6, 9, 11 -> 30
        2 -> if (year % 400 == 0 || year % 4 == 0 && year % 100 != 0) 29 else 28
        else -> 31
    }

/**
 * LocalDate.toString yields the ISO yyyy-MM-dd form.
 */
internal fun chatA2uiDatePickerValue(date: LocalDate): String = date.toString()

/**
 * Hour and minute each pass through twoDigits and are joined with a colon.
 */
internal fun chatA2uiTimePickerValue(time: LocalTime): String =
    "${time.hour.twoDigits()}:${time.minute.twoDigits()}"

/**
 * The picked wall-clock time in timeZone, with zero seconds, is turned into an instant.
 * Instant.toString then prints it in UTC with a Z suffix, so the text can show a different hour or
 * day than the one picked.
 */
internal fun chatA2uiDateTimePickerValue(
    date: LocalDate,
    time: LocalTime,
    timeZone: TimeZone,
): String = LocalDateTime(
    year = date.year,
    monthNumber = date.monthNumber,
    dayOfMonth = date.dayOfMonth,
    hour = time.hour,
    minute = time.minute,
    second = 0,
    nanosecond = 0,
).toInstant(timeZone).toString()

/**
 * Returns the compareTo result, or null when either side cannot be parsed in the chosen mode.
 * Date-only mode compares calendar dates, time-only mode compares wall times, and any other mode
 * compares instants.
 */
internal fun chatA2uiCompareDateTimeValues(
    left: String,
    right: String,
    presentation: ChatA2uiDateTimeInputPresentation,
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): Int? =
    when {
        presentation.selectsDate && !presentation.selectsTime -> {
            val leftDate = chatA2uiPickerDate(left, timeZone) ?: return null
            val rightDate = chatA2uiPickerDate(right, timeZone) ?: return null
            leftDate.compareTo(rightDate)
        }
        presentation.selectsTime && !presentation.selectsDate -> {
            val leftTime = chatA2uiPickerTime(left, timeZone) ?: return null
            val rightTime = chatA2uiPickerTime(right, timeZone) ?: return null
            leftTime.compareTo(rightTime)
        }
        else -> {
            // In the combined mode a bare date counts as the start of that day in timeZone.
            val leftInstant = chatA2uiPickerInstant(left, timeZone) ?: return null
            val rightInstant = chatA2uiPickerInstant(right, timeZone) ?: return null
            leftInstant.compareTo(rightInstant)
        }
    }

// Tries a plain date, an instant, a local date-time, then a leading 10-character date prefix.
private fun chatA2uiPickerDate(value: String, timeZone: TimeZone): LocalDate? {
    // Instant parsing comes before local date-time, so a string with a zone gives its date in
    // timeZone, which can differ from the date written in it. The final prefix step lets a form
    // like "yyyy-MM-dd HH:mm" with a space still give its date.
    val trimmed = value.trim()
    if (trimmed.isBlank()) return null
    return runCatching { LocalDate.parse(trimmed) }.getOrNull()
        ?: runCatching { Instant.parse(trimmed).toLocalDateTime(timeZone).date }.getOrNull()
        ?: runCatching { LocalDateTime.parse(trimmed).date }.getOrNull()
        ?: trimmed.take(10).takeIf { it.length == 10 }?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
}

// Tries a plain time, an instant, a local date-time, then the first HH:mm found in the text.
private fun chatA2uiPickerTime(value: String, timeZone: TimeZone): LocalTime? {
    val trimmed = value.trim()
    if (trimmed.isBlank()) return null
    // The regex fallback takes the first HH:mm at the start of the text or after a T and drops any
    // seconds. For example, "14:30:15 local" gives 14:30.
    return runCatching { LocalTime.parse(trimmed) }.getOrNull()
        ?: runCatching { Instant.parse(trimmed).toLocalDateTime(timeZone).time }.getOrNull()
        ?: runCatching { LocalDateTime.parse(trimmed).time }.getOrNull()
        ?: Regex("""(?:^|T)(\d{2}:\d{2})(?::\d{2})?""")
            .find(trimmed)
            ?.groupValues
            ?.getOrNull(1)
            ?.let { runCatching { LocalTime.parse(it) }.getOrNull() }
}

/**
 * Tries an instant first, then a local date-time placed in timeZone, then a date at the start of
 * its day in timeZone.
 */
private fun chatA2uiPickerInstant(value: String, timeZone: TimeZone): Instant? {
    val trimmed = value.trim()
    if (trimmed.isBlank()) return null
    return runCatching { Instant.parse(trimmed) }.getOrNull()
        ?: runCatching { LocalDateTime.parse(trimmed).toInstant(timeZone) }.getOrNull()
        ?: runCatching { LocalDate.parse(trimmed).atStartOfDayIn(timeZone) }.getOrNull()
}

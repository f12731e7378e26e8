/*
 * Turns loaded ScheduleDetailData into what the detail screen shows: a status text, an icon
 * semantic and an ordered list of labeled info rows. from() gets the status text and icon from the
 * two extension helpers below, and formats raw timestamp strings with toPresentationDateTimeText
 * in the given time zone, which defaults to the system zone. presentedDetail decides which detail
 * those helpers see, applying a status override only while the state records no status mutation.
 */
package com.elroren.feature.schedule

import androidx.compose.runtime.internal.StabilityInferred
import com.elroren.domain.schedule.ScheduleDetailData
import kotlinx.datetime.TimeZone
import com.elroren.domain.schedule.ScheduleStatus
import kotlinx.datetime.Instant
import kotlinx.datetime.toLocalDateTime

@StabilityInferred(parameters = 0)
internal data class ScheduleDetailPresentation(
    val statusText: String,
    val icon: ScheduleDetailIconSemantic,
    val infoRows: List<ScheduleDetailInfoRow>,
) {
    companion object {
        fun from(
            detail: ScheduleDetailData,
            timeZone: TimeZone = TimeZone.currentSystemDefault(),
        ): ScheduleDetailPresentation {
            val statusText = detail.presentationStatusText()
            // The start text falls back in order: formatted instanceStart, then trimmed startText,
            // then a fixed placeholder, so the Start row is never blank.
            val startText = detail.instanceStart.toPresentationDateTimeText(timeZone)
                .ifBlank { detail.startText.trim() }
                .ifBlank { "\u672a\u6307\u5b9a" }
            // Null when instanceRealStart is missing, non-numeric or not positive, which drops the
            // Actual row.
            val actualText = detail.instanceRealStart.toPresentationDateTimeText(timeZone)
                .takeIf(String::isNotBlank)
            // Type, Status, Frequency and Start are always added in that order; Cycle, Actual,
            // Target and Project follow only when present, so there are four to eight rows.
            val infoRows = buildList {
                add(
                    ScheduleDetailInfoRow(
                        kind = ScheduleDetailInfoKind.Type,
                        label = "\u7c7b\u578b",
                        value = if (detail.recurring) "\u5faa\u73af\u65e5\u7a0b" else "\u5355\u6b21\u65e5\u7a0b",
                    ),
                )
                add(ScheduleDetailInfoRow(ScheduleDetailInfoKind.Status, "\u72b6\u6001", statusText))
                add(
                    ScheduleDetailInfoRow(
                        kind = ScheduleDetailInfoKind.Frequency,
                        label = "\u9891\u7387",
                        value = detail.ruleText?.trim()?.takeIf(String::isNotEmpty)
                            ?: if (detail.recurring) "\u5faa\u73af\u6267\u884c" else "\u5355\u6b21\u6267\u884c",
                    ),
                )
                add(
                    ScheduleDetailInfoRow(
                        kind = ScheduleDetailInfoKind.Start,
                        label = if (detail.recurring) "\u5f00\u59cb\u65f6\u95f4" else "\u9884\u8ba1\u6267\u884c",
                        value = startText,
                    ),
                )
                detail.cycleText?.trim()?.takeIf(String::isNotEmpty)?.let { cycleText ->
                    add(ScheduleDetailInfoRow(ScheduleDetailInfoKind.Cycle, "\u6267\u884c\u5468\u671f", cycleText))
                }
                actualText?.let { value ->
                    add(ScheduleDetailInfoRow(ScheduleDetailInfoKind.Actual, "\u5b9e\u9645\u6267\u884c", value))
                }
                // The row keeps the target object as well as its label.
                detail.target?.let { target ->
                    add(
                        ScheduleDetailInfoRow(
                            kind = ScheduleDetailInfoKind.Target,
                            label = "\u6267\u884c\u5bf9\u8c61",
                            value = target.label,
                            target = target,
                        ),
                    )
                }
                detail.projectName?.trim()?.takeIf(String::isNotEmpty)?.let { projectName ->
                    add(ScheduleDetailInfoRow(ScheduleDetailInfoKind.Project, "\u5173\u8054\u9879\u76ee", projectName))
                }
            }
            return ScheduleDetailPresentation(
                statusText = statusText,
                icon = detail.presentationIcon(),
                infoRows = infoRows,
            )
        }
    }
}

/**
 * Returns null when no detail is loaded, and the detail unchanged when no override is given.
 * Example: a Pending detail with a Paused override and no status mutation yields a copy marked
 * Paused.
 */
fun ScheduleDetailUiState.presentedDetail(
    statusOverride: ScheduleStatus?
): ScheduleDetailData? {
    val detail = detail ?: return null
    if (statusOverride == null) return detail
    // 已有状态变更时不再使用传入的覆盖状态。
    if (hasStatusMutation) return detail
    return detail.copy(status = statusOverride)
}

/**
 * Expired takes precedence over any status; Unknown gets a fixed text, and every other status uses
 * its own title.
 */
internal fun ScheduleDetailData.presentationStatusText(): String = when {
    expired -> EXPIRED_TEXT
    status == ScheduleStatus.Unknown -> "待执行"
    else -> status.title
}

/**
 * Recurring is checked first, so a recurring schedule always shows Repeat whatever its status;
 * statuses not listed, such as Unknown, map to the Unknown icon.
 */
internal fun ScheduleDetailData.presentationIcon(): ScheduleDetailIconSemantic = when {
    recurring -> ScheduleDetailIconSemantic.Repeat
    status == ScheduleStatus.Pending -> ScheduleDetailIconSemantic.Pending
    status == ScheduleStatus.Running -> ScheduleDetailIconSemantic.Running
    status == ScheduleStatus.Completed -> ScheduleDetailIconSemantic.Completed
    status == ScheduleStatus.Paused -> ScheduleDetailIconSemantic.Paused
    status == ScheduleStatus.Failed -> ScheduleDetailIconSemantic.Failed
    else -> ScheduleDetailIconSemantic.Unknown
}

/**
 * Null, non-numeric, overflowing or non-positive input gives an empty string. A value exactly ten
 * characters long is read as seconds and anything else as milliseconds, so "1700000000" becomes
 * 1700000000000 ms while "1700000000000" is used as is.
 */
internal fun String?.toPresentationDateTimeText(timeZone: TimeZone): String {
    val raw = this ?: return ""
    raw.toLongOrNull()?.let { value ->
        if (value <= 0) return ""
        // 10 位数字按秒级时间戳处理，其余按毫秒处理
        val millis = if (raw.length == 10) value * MILLIS_PER_SECOND else value
        val local = Instant.fromEpochMilliseconds(millis).toLocalDateTime(timeZone)
        // The output has the form yyyy-MM-dd HH:mm, with month, day, hour and minute zero-padded.
        return "${local.year}-${local.monthNumber.twoDigits()}-${local.dayOfMonth.twoDigits()} " +
            "${local.hour.twoDigits()}:${local.minute.twoDigits()}"
    }
    return ""
}

/**
 * Pads to at least two characters: 7 becomes "07" and 12 stays "12".
 */
private fun Int.twoDigits(): String = toString().padStart(2, '0')

/**
 * Pending, Running and Paused form one group, and Completed and Failed form another; Unknown is in
 * neither.
 */
internal val TOGGLEABLE_STATUSES = setOf(
    ScheduleStatus.Pending,
    ScheduleStatus.Running,
    ScheduleStatus.Paused
)

internal val TERMINAL_STATUSES = setOf(ScheduleStatus.Completed, ScheduleStatus.Failed)

private const val EXPIRED_TEXT = "已过期"

private const val UNKNOWN_TIME_TEXT = "时间未知"

private const val UNSPECIFIED_TEXT = "未指定"

private const val ALL_DATES_TEXT = "全部"

private const val FAILURE_REASON_FALLBACK = "暂未返回具体失败原因"

private const val UNIX_SECONDS_LENGTH = 10

private const val MILLIS_PER_SECOND = 1000L

/**
 * Each alternative needs both fixed fragments, in one order or the other, with any characters
 * between them, so the text matches whichever fragment comes first. Because the dot does not match
 * line breaks, both fragments must sit on one line.
 */
internal val NOTIFICATION_FALLBACK_PATTERN = Regex("""(?:已发送.*通知|通知.*已发送)""")

package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleDetailData
import com.elroren.domain.schedule.ScheduleStatus
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

fun ScheduleDetailUiState.presentedDetail(
    statusOverride: ScheduleStatus?
): ScheduleDetailData? {
    // Without loaded detail there is nothing to present, so null is returned even when an override
    // is given.
    val detail = detail ?: return null
    if (statusOverride == null) return detail
    // 已有状态变更时不再使用传入的覆盖状态。
    if (hasStatusMutation) return detail
    return detail.copy(status = statusOverride)
}

/**
 * Expiry is checked first, so an expired schedule shows the expired text whatever its status.
 */
internal fun ScheduleDetailData.presentationStatusText(): String = when {
    expired -> EXPIRED_TEXT
    status == ScheduleStatus.Unknown -> "待执行"
    else -> status.title
}

internal fun ScheduleDetailData.presentationIcon(): ScheduleDetailIconSemantic = when {
    // Recurrence outranks status: a recurring schedule always gets the repeat icon.
    recurring -> ScheduleDetailIconSemantic.Repeat
    status == ScheduleStatus.Pending -> ScheduleDetailIconSemantic.Pending
    status == ScheduleStatus.Running -> ScheduleDetailIconSemantic.Running
    status == ScheduleStatus.Completed -> ScheduleDetailIconSemantic.Completed
    status == ScheduleStatus.Paused -> ScheduleDetailIconSemantic.Paused
    status == ScheduleStatus.Failed -> ScheduleDetailIconSemantic.Failed
    else -> ScheduleDetailIconSemantic.Unknown
}

internal fun String?.toPresentationDateTimeText(timeZone: TimeZone): String {
    // Null, non-numeric, zero or negative input yields an empty string. Otherwise the result is
    // "year-MM-dd HH:mm" in the given time zone.
    val raw = this ?: return ""
    raw.toLongOrNull()?.let { value ->
        if (value <= 0) return ""
        // 10 位数字按秒级时间戳处理，其余按毫秒处理
        val millis = if (raw.length == 10) value * MILLIS_PER_SECOND else value
        val local = Instant.fromEpochMilliseconds(millis).toLocalDateTime(timeZone)
        return "${local.year}-${local.monthNumber.twoDigits()}-${local.dayOfMonth.twoDigits()} " +
            "${local.hour.twoDigits()}:${local.minute.twoDigits()}"
    }
    return ""
}

/**
 * Pads to two characters, e.g. 7 becomes "07", while 12 stays "12".
 */
private fun Int.twoDigits(): String = toString().padStart(2, '0')

private val TOGGLEABLE_STATUSES = setOf(
    ScheduleStatus.Pending,
    ScheduleStatus.Running,
    ScheduleStatus.Paused
)
private val TERMINAL_STATUSES = setOf(ScheduleStatus.Completed, ScheduleStatus.Failed)

private const val EXPIRED_TEXT = "已过期"
private const val UNKNOWN_TIME_TEXT = "时间未知"
private const val UNSPECIFIED_TEXT = "未指定"
private const val ALL_DATES_TEXT = "全部"
private const val FAILURE_REASON_FALLBACK = "暂未返回具体失败原因"
private const val UNIX_SECONDS_LENGTH = 10
private const val MILLIS_PER_SECOND = 1000L
private val NOTIFICATION_FALLBACK_PATTERN = Regex("""(?:已发送.*通知|通知.*已发送)""")

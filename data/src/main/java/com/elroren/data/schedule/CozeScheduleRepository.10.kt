package com.elroren.data.schedule

import com.elroren.api.claw.CalendarCalType
import com.elroren.api.claw.CalendarEventInstance
import com.elroren.api.claw.CalendarEventStatus
import com.elroren.api.claw.CalendarEventSummary
import com.elroren.api.claw.ClawApi
import com.elroren.domain.schedule.ScheduleCalendarItem
import com.elroren.domain.schedule.ScheduleDate
import com.elroren.domain.schedule.ScheduleDomainError
import com.elroren.domain.schedule.ScheduleDomainErrorKind
import com.elroren.domain.schedule.ScheduleManagementItem
import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.ScheduleRepository
import com.elroren.domain.schedule.ScheduleTimelineCursor
import com.elroren.domain.schedule.unixSecondsToScheduleMillis
import java.util.concurrent.CancellationException
import kotlinx.datetime.Instant
import kotlinx.datetime.toLocalDateTime

class CozeScheduleRepository(
    private val dateTools: ScheduleDateTools,
    private val calendarApi: ClawApi?
) : ScheduleRepository {

    /**
     * Combined scopes contribute both claw and project ids. Other scopes return null here.
     */
    private fun ScheduleQueryScope.toRecurringClawIds(): List<String>? = when (this) {
        is ScheduleQueryScope.Claws -> clawIds
        is ScheduleQueryScope.Combined -> clawIds
        else -> null
    }

    private fun ScheduleQueryScope.toRecurringProjectIds(): List<String>? = when (this) {
        is ScheduleQueryScope.Projects -> projectIds
        is ScheduleQueryScope.Combined -> projectIds
        else -> null
    }

    // Cursor format: "v1:" followed by entries "<keyLength>:<key><valueLength>:<value>"; a value length of -1 stands for null.
    private fun decodeTimelineCursorState(cursor: ScheduleTimelineCursor?, scopes: List<ScheduleQueryScope>): Map<String, String?> {
        // No cursor means the first page, so no scope has a saved position.
        if (cursor == null) return emptyMap()
        val raw = cursor.value.trim()
        if (raw.isEmpty()) throw ScheduleDomainError(ScheduleDomainErrorKind.CursorExpired, "时间线分页游标已失效，请刷新后重试", "empty-composite-timeline-cursor")
        if (!raw.startsWith("v1:")) throw ScheduleDomainError(ScheduleDomainErrorKind.CursorExpired, "时间线分页游标已失效，请刷新后重试", "unknown-composite-timeline-cursor-version")
        val parsed = mutableMapOf<String, String?>()
        var cursorIndex = "v1:".length
        while (cursorIndex < raw.length) {
            val keyDelimiter = raw.indexOf(':', startIndex = cursorIndex)
            // A result of -1 (no ':') or an empty length field both fail this check.
            if (keyDelimiter <= cursorIndex) throw malformedTimelineCursor("malformed-timeline-key-length")
            val keyLength = raw.substring(cursorIndex, keyDelimiter).toIntOrNull() ?: throw malformedTimelineCursor("non-numeric-timeline-key-length")
            val keyStart = keyDelimiter + 1
            val keyEnd = keyStart + keyLength
            // The key must fit inside the string. A negative length would otherwise make substring
            // throw.
            if (keyLength < 0 || keyEnd > raw.length) throw malformedTimelineCursor("out-of-range-timeline-key-length")
            val valueDelimiter = raw.indexOf(':', startIndex = keyEnd)
            if (valueDelimiter <= keyEnd) throw malformedTimelineCursor("malformed-timeline-value-length")
            val valueLength = raw.substring(keyEnd, valueDelimiter).toIntOrNull() ?: throw malformedTimelineCursor("non-numeric-timeline-value-length")
            cursorIndex = valueDelimiter + 1
            val value = when {
                // A length of -1 stores null for this scope. Any other negative length is rejected
                // below.
                valueLength == -1 -> null
                valueLength >= 0 -> {
                    val valueEnd = cursorIndex + valueLength
                    if (valueEnd > raw.length) throw malformedTimelineCursor("out-of-range-timeline-value-length")
                    raw.substring(cursorIndex, valueEnd).also { cursorIndex = valueEnd }
                }
                else -> throw malformedTimelineCursor("unsupported-timeline-value-length")
            }
            // If a key is repeated, the later entry overwrites the earlier one.
            parsed[raw.substring(keyStart, keyEnd)] = value
        }
        // Every requested scope must appear in the cursor, even with a null value. Extra keys from
        // other scopes are tolerated and returned.
        val validKeys = scopes.asSequence().map { it.scopeKey() }.toSet()
        if (validKeys.any { key -> !parsed.containsKey(key) }) {
            throw ScheduleDomainError(ScheduleDomainErrorKind.CursorExpired, "时间线分页游标已失效，请刷新后重试", "missing-scope-in-composite-timeline-cursor")
        }
        return parsed
    }

    /**
     * Returns null when every scope has a null position, which signals that no further page
     * exists. Keys and values are length-prefixed, so they may contain ':'. Example: {"a" to "12",
     * "b" to null} encodes to "v1:1:a2:121:b-1:".
     */
    private fun encodeTimelineCursorState(state: Map<String, String?>): String? =
        if (state.isEmpty() || state.values.all { it == null }) null else state.entries.joinToString(separator = "", prefix = "v1:") { entry ->
            val key = entry.key
            val value = entry.value
            "${key.length}:$key${value?.length ?: -1}:${value.orEmpty()}"
        }

    private fun parseMillisString(value: String?): Long? =
        value?.trim()?.takeIf(String::isNotEmpty)?.toLongOrNull()

    /**
     * The API is optional, and its absence surfaces only when a call needs it.
     */
    private fun requireCalendarApi(capability: String): ClawApi = calendarApi
        ?: throw ScheduleDomainError(ScheduleDomainErrorKind.ResourceUnavailable, "$capability 未注入", "missing-calendar-api")

    /**
     * For reads, a missing code counts as success. Only a nonzero code fails. Comparing as Double
     * accepts zero from any Number type.
     */
    private fun assertReadSuccess(code: Number?, msg: String?, fallback: String) {
        if (code != null && code.toDouble() != 0.0) {
            throw ScheduleDomainError(ScheduleDomainErrorKind.ResourceUnavailable, msg?.takeIf(String::isNotBlank) ?: fallback, "calendar-response-code-${code.toInt()}")
        }
    }

    /**
     * For commands, the result code is required. Its absence is a ContractViolation rather than a
     * rejection.
     */
    private fun assertCommandSuccess(code: Number?, msg: String?, fallback: String) {
        if (code == null || code.toDouble() != 0.0) {
            throw ScheduleDomainError(
                if (code == null) ScheduleDomainErrorKind.ContractViolation else ScheduleDomainErrorKind.CommandRejected,
                msg?.takeIf(String::isNotBlank) ?: if (code == null) "$fallback：接口缺少结果码" else fallback,
                if (code == null) "calendar-response-missing-code" else "calendar-response-code-${code.toInt()}"
            )
        }
    }

    /**
     * Cancellation is rethrown so a cancelled coroutine is not reported as an ordinary failure.
     */
    private suspend fun <T> resultOf(block: suspend () -> T): Result<T> =
        try { Result.success(block()) } catch (error: CancellationException) { throw error } catch (error: Throwable) { Result.failure(error) }

    private fun malformedTimelineCursor(reason: String): ScheduleDomainError =
        ScheduleDomainError(ScheduleDomainErrorKind.CursorExpired, "时间线分页游标已失效，请刷新后重试", reason)

    /**
     * Domain errors pass through unchanged. Any other failure becomes a Transport error that keeps
     * the original cause.
     */
    private fun <T> Result<T>.getOrThrowTransport(): T = try {
        getOrThrow()
    } catch (error: CancellationException) {
        throw error
    } catch (error: ScheduleDomainError) {
        throw error
    } catch (error: Throwable) {
        throw ScheduleDomainError(ScheduleDomainErrorKind.Transport, error.message ?: "日程请求失败", "calendar-transport-error", error)
    }
    /**
     * Input is in seconds. Blank means absent, while non-numeric text is a contract violation
     * rather than null.
     */
    private fun String?.toScheduleMillis(reason: String): Long? = this?.trim()?.let { raw ->
        if (raw.isEmpty()) null
        else raw.toLongOrNull()?.unixSecondsToScheduleMillis()
            ?: throw ScheduleDomainError(ScheduleDomainErrorKind.ContractViolation, "日程接口返回了非法秒级时间戳", reason)
    }

    private fun CalendarEventInstance.toCalendarItem(
        fallbackDate: ScheduleDate?,
        mergedStatus: CalendarEventStatus?,
        highFrequency: Boolean,
        scope: ScheduleQueryScope
    ): ScheduleCalendarItem? {
        // Instances without a usable uid are dropped instead of failing the whole list.
        val uid = uid?.takeIf(String::isNotBlank) ?: return null
        val start = instanceStart.toScheduleMillis("calendar-item-instance-start")
        val end = instanceEnd.toScheduleMillis("calendar-item-instance-end")
        val actualStart = instanceRealStart.toScheduleMillis("calendar-item-instance-real-start")
        val target = resolveTarget(this, scope)
        val commandTarget = resolveCommandTarget(this, scope)
        return ScheduleCalendarItem(
            uid = uid,
            summary = summary?.takeIf(String::isNotBlank) ?: "未命名日程",
            description = description.orEmpty(),
            date = start?.let { dateTools.dateFromEpochMillis(it) } ?: fallbackDate ?: dateTools.currentDate(),
            timeText = dateTools.timeText(start?.toString()),
            status = mergedStatus.toDomainStatus(),
            instanceStart = start?.toString(),
            instanceEnd = end?.toString(),
            instanceRealStart = actualStart?.toString(),
            isRecurring = isRecurring == true || rrule != null,
            isHighFrequency = highFrequency,
            projectName = projectName?.takeIf(String::isNotBlank),
            target = target,
            commandTarget = commandTarget
        )
    }

    private fun ManagementWire.toManagementItem(): ScheduleManagementItem {
        val dtstart = event.dtstart.toManagementStartMillisOrNull()
        val frequency = event.managementFrequency()
        val uid = event.uid?.takeIf(String::isNotBlank)
            ?: throw ScheduleDomainError(ScheduleDomainErrorKind.ContractViolation, "日程 uid 不能为空", "empty-management-uid")
        return ScheduleManagementItem(
            id = uid,
            title = event.summary?.takeIf(String::isNotBlank) ?: "未命名日程",
            description = event.description.orEmpty(),
            ruleText = event.managementRuleText(frequency, dtstart),
            isPaused = event.status == CalendarEventStatus.EVENTSTATUSPAUSED,
            dtstart = dtstart?.toString(),
            status = event.status.toDomainStatus(),
            frequency = frequency,
            isContinuous = event.isManagementContinuous,
            projectName = event.projectName?.takeIf(String::isNotBlank),
            isExpired = expired,
            target = target,
            commandTarget = commandTarget
        )
    }

    /**
     * Zero or negative starts are treated as unknown.
     */
    private fun String?.toManagementStartMillisOrNull(): Long? =
        toScheduleMillis("management-dtstart")?.takeIf { it > 0L }

    /**
     * One-off events show their formatted start time, while repeating ones use the rule text.
     */
    private fun CalendarEventSummary.managementRuleText(frequency: String?, startMillis: Long?): String =
        if (frequency == null) formatManagementOnceTime(startMillis) else ruleText()

    private fun formatManagementOnceTime(startMillis: Long?): String {
        if (startMillis == null) return "执行时间待定"
        val dateTime = Instant.fromEpochMilliseconds(startMillis).toLocalDateTime(scheduleTimeZone())
        // Hour is unpadded and minute padded. For example, 5 March 09:07 renders as "3月5日 9:07".
        return "${dateTime.monthNumber}月${dateTime.dayOfMonth}日 ${dateTime.hour}:${dateTime.minute.toString().padStart(2, '0')}"
    }

    /**
     * Continuous takes precedence over any rrule. An interval other than 1 (e.g. every 2 weeks)
     * yields "OTHER". A missing interval counts as 1.
     */
    private fun CalendarEventSummary.managementFrequency(): String? {
        val rrule = this.rrule
        return when {
            isManagementContinuous -> "CONTINUE"
            rrule == null -> null
            (rrule.interval ?: 1.0) != 1.0 -> "OTHER"
            else -> when (rrule.freq) {
                "WEEKLY", "DAILY", "MONTHLY" -> rrule.freq
                else -> "OTHER"
            }
        }
    }

    private val CalendarEventSummary.isManagementContinuous: Boolean
        get() = calType == CalendarCalType.CALTYPEHEARTBEAT || rrule.isManagementHighFrequency()

}

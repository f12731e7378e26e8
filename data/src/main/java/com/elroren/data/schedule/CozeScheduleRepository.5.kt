package com.elroren.data.schedule

import com.elroren.api.claw.CalendarBatchGetEventsRequest
import com.elroren.api.claw.CalendarEventSummary
import com.elroren.api.claw.CalendarListRecurringEventsRequest
import com.elroren.domain.schedule.ScheduleDomainError
import com.elroren.domain.schedule.ScheduleDomainErrorKind
import com.elroren.domain.schedule.ScheduleManagementItem
import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.ScheduleRepository
import com.elroren.domain.schedule.scheduleEventIdentity
import java.util.concurrent.CancellationException

class CozeScheduleRepository : ScheduleRepository {

    // 全部日程按固定分组顺序返回，组内排序由 sortedForManagement 决定。
    // 取消异常直接抛出，其余异常包装为失败结果。
    override suspend fun queryManagement(
        scope: ScheduleQueryScope,
    ): Result<List<ScheduleManagementItem>> = try {
        val api = requireCalendarApi("全部日程查询能力")
        val readScope = normalizeScopeForApi(scope)
        val seenCursors = mutableSetOf<String>()
        val seenIdentities = mutableSetOf<String>()
        val wires = mutableListOf<CalendarEventSummary>()
        var cursor: String? = null
        do {
            val page = api.calendarListRecurringEvents(
                CalendarListRecurringEventsRequest(
                    readScope.toRecurringClawId(),
                    readScope.toRecurringClawIds(),
                    readScope.toRecurringProjectIds(),
                    true,
                    cursor,
                    50.0,
                ),
            ).getOrThrowTransport()
            // One failed page fails the whole query, and already collected pages are discarded.
            assertReadSuccess(page.code, page.msg, "获取全部日程失败")
            val pageEvents = page.data?.events.orEmpty()
            wires += pageEvents
            val nextCursor = page.data?.nextCursor?.takeIf { it.isNotBlank() }
            // A next cursor that is present but blank counts as an expired cursor and fails the
            // query, instead of being read as the last page.
            if (page.data?.nextCursor != null && nextCursor == null) {
                throw ScheduleDomainError(
                    ScheduleDomainErrorKind.CursorExpired,
                    "全部日程分页游标已失效，请刷新后重试",
                    "empty-manage-cursor",
                )
            }
            // Each non-blank cursor may appear only once. A repeat would fetch the same pages
            // again forever, so it fails as CursorExpired.
            if (nextCursor != null && !seenCursors.add(nextCursor)) {
                throw ScheduleDomainError(
                    ScheduleDomainErrorKind.CursorExpired,
                    "全部日程分页游标重复，请刷新后重试",
                    "repeated-manage-cursor",
                )
            }
            cursor = nextCursor
        } while (cursor != null)
        val items = wires.mapNotNull { wire ->
            val target = resolveTarget(wire, readScope)
            val commandTarget = resolveCommandTarget(wire, readScope)
            val identity = scheduleEventIdentity(commandTarget, wire.uid.orEmpty(), target)
            // Only the first event with a given identity is kept, in page order. Later duplicates
            // from any page are dropped.
            if (!seenIdentities.add(identity)) return@mapNotNull null
            ManagementWire(
                wire,
                target,
                commandTarget,
                wire.isExpired == true,
            )
        }
        val seeded = items.groupBy { it.managementGroup() }
        // Only groups listed in MANAGEMENT_GROUP_ORDER are emitted. Items whose managementGroup()
        // is not in that list are left out of the result.
        val ordered = MANAGEMENT_GROUP_ORDER.flatMap { group ->
            seeded[group].orEmpty()
                .sortedForManagement(group)
        }
        Result.success(ordered.map { it.toManagementItem() })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    // 按 uid 读取单个日程详情，未找到时返回 null。
    private suspend fun batchGetEvent(clawId: String, uid: String): CalendarEventSummary? {
        val api = requireCalendarApi("日程详情查询能力")
        return api.calendarBatchGetEvents(
            CalendarBatchGetEventsRequest(
                listOf(uid),
                clawId,
                true,
            ),
        ).getOrThrowTransport().let { response ->
            assertReadSuccess(response.code, response.msg, "日程详情加载失败")
            // The response is filtered by uid again, so other events it holds are ignored.
            response.data?.events.orEmpty().firstOrNull { it.uid == uid }
        }
    }

    private companion object {
        private val MANAGEMENT_GROUP_ORDER = listOf(
            "ONCE",
            "CONTINUE",
            "DAILY",
            "WEEKLY",
            "MONTHLY",
            "OTHER",
            "EXPIRED",
        )
    }
}

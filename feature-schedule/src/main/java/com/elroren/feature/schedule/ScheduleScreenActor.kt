/*
 * Declares the suspend operations the schedule screen uses to read its data: agent, calendar,
 * management items, targets, project pages, project executors and timeline pages. It also declares
 * one write, which enables or disables a management item by its command target. Every member is a
 * suspend function, so it must be called from a coroutine.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleAgent
import com.elroren.domain.schedule.ScheduleCalendarItem
import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleDate
import com.elroren.domain.schedule.ScheduleManagementItem
import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.domain.schedule.ScheduleTargetPage
import com.elroren.domain.schedule.ScheduleTimelinePage

interface ScheduleScreenActor {
    /**
     * Only this loader accepts a null clawId; calendar and management loads require one.
     */
    suspend fun loadAgent(clawId: String?): ScheduleAgent

    suspend fun loadCalendar(clawId: String, selectedDate: ScheduleDate): List<ScheduleCalendarItem>

    suspend fun loadManagement(clawId: String): List<ScheduleManagementItem>

    suspend fun loadScopedManagement(scopes: List<ScheduleQueryScope>): List<ScheduleManagementItem>

    suspend fun loadTargets(): ScheduleTargetsPayload

    suspend fun loadProjectExecutors(project: ScheduleTarget.Project): List<ScheduleTarget.Agent>

    suspend fun loadProjectPage(offset: String): ScheduleTargetPage<ScheduleTarget.Project>

    suspend fun setManagementEnabled(
        commandTarget: ScheduleCommandTarget,
        enabled: Boolean,
    )

    /**
     * Besides scopes, timezone, account scope key and force, it takes a paging direction and
     * cursor, and either of these may be null.
     */
    @Suppress("LongParameterList")
    suspend fun loadTimeline(
        scopes: List<ScheduleQueryScope>,
        timezone: String,
        direction: ScheduleTimelineLoadDirection?,
        cursor: String?,
        accountScopeKey: String,
        force: Boolean,
    ): ScheduleTimelinePage
}

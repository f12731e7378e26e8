/*
 * Copy-based helpers on ScheduleScreenUiState that close overlays and discard stale loads for the
 * retained state, plus small conversions between screen, domain and week types.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleTimelineDirection
import com.elroren.domain.schedule.scheduleEventIdentity

private const val SCHEDULE_DAYS_IN_WEEK = 7

/**
 * Closes the filter and create panels and the pause confirmation. Loaded data is left untouched.
 */
internal fun ScheduleScreenUiState.withoutTransientOverlays(): ScheduleScreenUiState =
    copy(
        filterVisible = false,
        createVisible = false,
        pauseConfirmationIdentity = null,
    )

/**
 * Clears load flags, scope keys, errors and paging cursors so that the next calendar, management
 * and timeline loads start fresh, while items already loaded stay in place.
 */
internal fun ScheduleScreenUiState.afterDetailMutation(): ScheduleScreenUiState =
    copy(
        calendarLoading = false,
        calendarWeek = null,
        calendarErrorWeek = null,
        calendarError = null,
        managementLoading = false,
        managementAttempted = false,
        managementScopeKey = null,
        managementError = null,
        timelineLoadPhase = ScheduleTimelineLoadPhase.Idle,
        timelineScopeKey = null,
        timelineError = null,
        timelinePreviousCursor = null,
        timelineNextCursor = null,
        timelinePreviousError = null,
        timelineNextError = null,
    )

/**
 * Starts from afterDetailMutation and records commandIdentity as deleted. It then drops every
 * calendar, management and timeline item whose identity, built from command target, id or uid, and
 * target, equals commandIdentity.
 */
internal fun ScheduleScreenUiState.afterDetailDeletion(commandIdentity: String): ScheduleScreenUiState {
    val base = afterDetailMutation()
    return base.copy(
        deletedEventIdentities = deletedEventIdentities + commandIdentity,
        calendarItems = calendarItems.filterNot { item ->
            scheduleEventIdentity(
                commandTarget = item.commandTarget,
                uid = item.id,
                target = item.target
            ) == commandIdentity
        },
        managementItems = managementItems.filterNot { item ->
            scheduleEventIdentity(
                commandTarget = item.commandTarget,
                uid = item.id,
                target = item.target
            ) == commandIdentity
        },
        timelineItems = timelineItems.filterNot { occurrence ->
            scheduleEventIdentity(
                commandTarget = occurrence.commandTarget,
                uid = occurrence.uid,
                target = occurrence.target
            ) == commandIdentity
        }
    )
}

/**
 * Maps each domain direction one-to-one onto its load direction.
 */
internal fun ScheduleTimelineDirection.toLoadDirection(): ScheduleTimelineLoadDirection =
    when (this) {
        ScheduleTimelineDirection.Previous -> ScheduleTimelineLoadDirection.Previous
        ScheduleTimelineDirection.Next -> ScheduleTimelineLoadDirection.Next
    }

/**
 * Copies year, monthValue and dayOfMonth into the domain date.
 */
internal fun ScheduleLocalDate.toScheduleDate(): com.elroren.domain.schedule.ScheduleDate =
    com.elroren.domain.schedule.ScheduleDate(
        year = year,
        month = monthValue,
        day = dayOfMonth
    )

/**
 * Steps back by dayOfWeekValue modulo 7. For example, epochDay 100 with dayOfWeekValue 3 starts at
 * 97, and dayOfWeekValue 7 gives offset 0, so the week starts at 100.
 */
internal fun ScheduleLocalDate.scheduleWeekKey(): ScheduleWeekKey =
    ScheduleWeekKey(
        startEpochDay = epochDay - (dayOfWeekValue % SCHEDULE_DAYS_IN_WEEK)
    )

// Wraps back to 1 instead of overflowing.
internal fun retainedNextGeneration(value: Long): Long =
    if (value == Long.MAX_VALUE) 1L else value + 1L

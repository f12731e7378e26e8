/*
 * Defines the closed set of events a schedule screen can receive, covering tab and date selection,
 * creating, filtering, pausing, loading the timeline and opening details. Events with no payload
 * are data objects, and the rest are data classes that hold only the values that event needs, such
 * as keys, dates, items or tokens. Because the interface is sealed, every case is known at compile
 * time.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleManagementItem
import com.elroren.domain.schedule.ScheduleStatus
import com.elroren.domain.schedule.ScheduleTimelineOccurrence

/**
 * Adding a case here stops any exhaustive when over this type from compiling until that when
 * handles the new case.
 */
sealed interface ScheduleScreenIntent {
    data class RequestManagementToggle(val item: ScheduleManagementItem) : ScheduleScreenIntent

    data class ScreenVisible(val forceRefresh: Boolean) : ScheduleScreenIntent

    data class TabSelected(val tab: ScheduleTab) : ScheduleScreenIntent

    /**
     * The empty default lets callers send OpenCreate() without prefilled content.
     */
    data class OpenCreate(val initialContent: String = "") : ScheduleScreenIntent

    data class CreateContentChanged(val content: String) : ScheduleScreenIntent

    /**
     * A data object has one instance, and its generated toString prints the case name, which keeps
     * logs readable.
     */
    data object RetryCreateExecutors : ScheduleScreenIntent

    data class CreateTargetSelected(val key: String) : ScheduleScreenIntent

    data object ClearTargets : ScheduleScreenIntent

    data class ToggleTarget(val key: String) : ScheduleScreenIntent

    data class CreateExecutorSelected(val key: String) : ScheduleScreenIntent

    data object CloseCreate : ScheduleScreenIntent

    data object CreateSchedule : ScheduleScreenIntent

    /**
     * The message is nullable and defaults to null, so an outcome can be reported without any
     * text.
     */
    data class CreateSubmissionFinished(
        val success: Boolean,
        val message: String? = null
    ) : ScheduleScreenIntent

    data object SubmitCreate : ScheduleScreenIntent

    data object OpenFilter : ScheduleScreenIntent

    data object CloseFilter : ScheduleScreenIntent

    data object ConfirmPause : ScheduleScreenIntent

    data object CancelPause : ScheduleScreenIntent

    data class DateSelected(val date: ScheduleLocalDate) : ScheduleScreenIntent

    data object RefreshCalendar : ScheduleScreenIntent

    data object LoadPreviousTimeline : ScheduleScreenIntent

    data object LoadNextTimeline : ScheduleScreenIntent

    data class TimelineBootstrapPositionApplied(
        val token: ScheduleTimelineBootstrapPositionToken
    ) : ScheduleScreenIntent

    data object ReturnToToday : ScheduleScreenIntent

    data class ToggleTimelineGroup(val identity: String) : ScheduleScreenIntent

    data class ToggleManagementGroup(val key: ScheduleManagementGroupKey) : ScheduleScreenIntent

    data object RefreshManagement : ScheduleScreenIntent

    data object LoadMoreProjects : ScheduleScreenIntent

    data class ExpandManagementGroup(val key: ScheduleManagementGroupKey) : ScheduleScreenIntent

    data object Back : ScheduleScreenIntent

    data object InvalidateLists : ScheduleScreenIntent

    data class OpenTimelineDetail(val occurrence: ScheduleTimelineOccurrence) : ScheduleScreenIntent

    data class OpenManagementDetail(val scheduleId: String) : ScheduleScreenIntent

    data class OpenManagementItemDetail(val item: ScheduleManagementItem) : ScheduleScreenIntent

    /**
     * Only scheduleId is required, and every instance field and status may be null when that value
     * is unknown.
     */
    data class OpenCalendarDetail(
        val scheduleId: String,
        val instanceStart: String?,
        val instanceEnd: String?,
        val instanceRealStart: String?,
        val status: ScheduleStatus?
    ) : ScheduleScreenIntent
}

/*
 * Defines the closed set of requests the schedule screen can issue, so a `when` over it can be
 * exhaustive. Most variants carry only a force flag. Paging carries a direction, and loading
 * executors carries a project.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleManagementItem
import com.elroren.domain.schedule.ScheduleTarget

sealed interface ScheduleScreenCommand {
    data class LoadCalendar(val force: Boolean) : ScheduleScreenCommand
    data class LoadTimeline(val force: Boolean) : ScheduleScreenCommand
    data class LoadTimelinePage(val direction: ScheduleTimelineLoadDirection) : ScheduleScreenCommand
    data class LoadManagement(val force: Boolean) : ScheduleScreenCommand
    data class LoadTargets(val force: Boolean) : ScheduleScreenCommand
    data class LoadProjectPage(val force: Boolean) : ScheduleScreenCommand
    data class LoadScopedManagement(val force: Boolean) : ScheduleScreenCommand
    data class LoadExecutors(val project: ScheduleTarget.Project) : ScheduleScreenCommand
    data class LoadAgent(val force: Boolean) : ScheduleScreenCommand
    /**
     * Carries both the item and the wanted state, so the handler gets the target value rather than
     * a toggle.
     */
    data class SetManagementEnabled(
        val item: ScheduleManagementItem,
        val enabled: Boolean
    ) : ScheduleScreenCommand
}

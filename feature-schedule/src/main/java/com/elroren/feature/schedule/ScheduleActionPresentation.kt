/*
 * Turns one ScheduleDetailData into the flags that decide which schedule actions appear and are
 * enabled; every action depends on the command target's uid matching the detail id.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleDetailData
import com.elroren.domain.schedule.ScheduleStatus

internal data class ScheduleActionPresentation(
    val hasCommandTarget: Boolean,
    val isPaused: Boolean,
    val isExpired: Boolean,
    val isActive: Boolean,
    val showToggle: Boolean,
    val toggleChecked: Boolean,
    val canToggle: Boolean,
    val canTrigger: Boolean,
    val canDelete: Boolean,
) {
    companion object {
        fun from(detail: ScheduleDetailData): ScheduleActionPresentation {
            val hasCommandTarget = detail.commandTarget?.uid == detail.id
            val isPaused = detail.status == ScheduleStatus.Paused
            // Expiry comes from either the explicit flag or a status in TERMINAL_STATUSES, and
            // either one keeps isActive and canToggle false.
            val isExpired = detail.expired || detail.status in TERMINAL_STATUSES
            val isActive = !isExpired && !isPaused
            val canToggle = hasCommandTarget && !isExpired && detail.status in TOGGLEABLE_STATUSES
            // An expired schedule with a matching target still shows the toggle, but it is
            // disabled and unchecked, because toggleChecked also needs isActive.
            val showToggle = hasCommandTarget && (isExpired || detail.status in TOGGLEABLE_STATUSES)
            return ScheduleActionPresentation(
                hasCommandTarget = hasCommandTarget,
                isPaused = isPaused,
                isExpired = isExpired,
                isActive = isActive,
                showToggle = showToggle,
                toggleChecked = showToggle && isActive,
                canToggle = canToggle,
                canTrigger = hasCommandTarget,
                canDelete = hasCommandTarget,
            )
        }
    }
}

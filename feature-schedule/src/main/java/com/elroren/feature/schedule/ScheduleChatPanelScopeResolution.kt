/*
 * Holds the outcome of resolving the panel's scope. Available carries the normalized target, the
 * query scopes, the session for new schedules and the project executor flag. Unavailable carries
 * only a reason.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.ScheduleTarget

sealed interface ScheduleChatPanelScopeResolution {
    data class Available(
        val target: ScheduleTarget,
        val queryScopes: List<ScheduleQueryScope>,
        val createDestinationSessionId: String?,
        val projectExecutorRequired: Boolean,
    ) : ScheduleChatPanelScopeResolution

    data class Unavailable(
        val reason: ScheduleChatPanelUnavailableReason,
    ) : ScheduleChatPanelScopeResolution
}

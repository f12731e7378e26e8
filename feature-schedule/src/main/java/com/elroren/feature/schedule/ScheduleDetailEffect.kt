/*
 * Sealed set of one-off outcomes a schedule detail screen can emit, so a when over them must
 * handle every case; some carry data and others are singletons.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleExecutionRecord

sealed interface ScheduleDetailEffect {
    data class ShowMessage(val message: String) : ScheduleDetailEffect
    data class ProductTracking(val action: ScheduleDetailTrackingAction) : ScheduleDetailEffect
    data object ScheduleChanged : ScheduleDetailEffect
    data class ScheduleDeleted(val commandIdentity: String) : ScheduleDetailEffect
    data object NavigateBack : ScheduleDetailEffect

    /**
     * ViewConversation and RunReady carry the same fields: an execution record and a commandClawId
     * that may be null.
     */
    data class ViewConversation(
        val record: ScheduleExecutionRecord,
        val commandClawId: String?,
    ) : ScheduleDetailEffect

    data class RunReady(
        val record: ScheduleExecutionRecord,
        val commandClawId: String?,
    ) : ScheduleDetailEffect
}

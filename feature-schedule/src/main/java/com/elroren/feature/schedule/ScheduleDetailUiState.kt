/*
 * Holds, as one immutable value, what a schedule detail screen shows: the loaded detail, progress
 * of status mutations and manual triggers, cursor-paged execution records, and polling
 * bookkeeping. A fresh instance starts loading with no detail. The two computed flags read
 * nullable fields instead of storing separate booleans, so they cannot drift from them.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleDetailData
import com.elroren.domain.schedule.ScheduleExecutionRecord

data class ScheduleDetailUiState(
    val detail: ScheduleDetailData? = null,
    val hasStatusMutation: Boolean = false,
    val commandTarget: ScheduleCommandTarget? = null,
    val loading: Boolean = true,
    val errorMessage: String? = null,
    val actionInProgress: Boolean = false,
    val activeMutation: ScheduleDetailMutation? = null,
    val triggerInProgress: Boolean = false,
    val executionRecords: List<ScheduleExecutionRecord> = emptyList(),
    val executionTotalCount: String = "-1",
    val executionNextCursor: String? = null,
    val executionDateRange: ScheduleExecutionDateRange? = null,
    val executionsLoading: Boolean = false,
    val executionsLoadingMore: Boolean = false,
    val executionAttempted: Boolean = false,
    val executionErrorMessage: String? = null,
    val requestedExecutionCursors: Set<String> = emptySet(),
    val pollRequestedAtMillis: Long? = null,
    val pollBaselineRecordKeys: Set<String> = emptySet(),
    val pollTriggerRequestId: Long? = null,
    val pollAttempt: Int = 0,
    val generation: Long = 1L,
    val loadRequestId: Long? = null,
    val mutationRequest: ScheduleMutationRequest? = null,
    val triggerRequest: ScheduleTriggerRequest? = null,
    val executionRequest: ScheduleExecutionRequest? = null,
) {
    /**
     * Polling counts as active exactly while a request time is recorded; setting it back to null
     * ends polling.
     */
    val pollingExecutions: Boolean get() = pollRequestedAtMillis != null

    /**
     * Only a null cursor means no further page; any non-null cursor, even an empty one, reports
     * more.
     */
    val hasMoreExecutions: Boolean get() = executionNextCursor != null
}

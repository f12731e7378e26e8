/*
 * Moves one report's detail through Compose-observable states. A blank id, which is empty after
 * trimming, starts in MissingId, and any other id starts in Loading with key 0. load fetches only
 * from Loading. retry turns a LoadFailure back into Loading with a higher key, so the new state
 * differs from the old one and the caller can run load again.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.util.concurrent.CancellationException

internal class ReportDetailPresentationController internal constructor(
    internal val requestScope: ReportDetailRequestScope
) {
    private var requestInFlight = false
    var state by mutableStateOf<ReportDetailPresentationState>(
        if (requestScope.reportId.isEmpty()) {
            ReportDetailPresentationState.MissingId
        } else {
            ReportDetailPresentationState.Loading(
                reportId = requestScope.reportId,
                requestKey = 0
            )
        }
    )
        private set

    suspend fun load() {
        val loading = state as? ReportDetailPresentationState.Loading ?: return
        // Blocks a second concurrent load on the same controller, and the finally block clears
        // this flag even when the fetch throws.
        if (requestInFlight) return
        requestInFlight = true
        try {
            val result = requestScope.reportRepository.getReportDetail(loading.reportId)
            val error = result.exceptionOrNull()
            // Cancellation is rethrown instead of becoming LoadFailure, so state stays at Loading
            // for a later load.
            if (error is CancellationException) {
                throw error
            }
            // A newer request replaced this one; drop the stale result
            if (state != loading) return
            state = result.fold(
                onSuccess = { detail -> ReportDetailPresentationState.Content(detail) },
                onFailure = {
                    ReportDetailPresentationState.LoadFailure(
                        reportId = loading.reportId,
                        requestKey = loading.requestKey
                    )
                }
            )
        } finally {
            requestInFlight = false
        }
    }

    fun retry() {
        val failure = state as? ReportDetailPresentationState.LoadFailure ?: return
        // Ignored while a load runs, and otherwise a failure with key 2 becomes Loading with key
        // 3.
        if (requestInFlight) return
        state = ReportDetailPresentationState.Loading(
            reportId = failure.reportId,
            requestKey = failure.requestKey + 1
        )
    }
}

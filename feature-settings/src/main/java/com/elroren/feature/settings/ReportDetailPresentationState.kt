/*
 * Defines four screen states: no id, loading, failed and loaded. Loading and LoadFailure carry the
 * id and a request key, so each retry's state is distinct.
 */
package com.elroren.feature.settings

import com.elroren.domain.report.ReportDetail

internal sealed interface ReportDetailPresentationState {
    data object MissingId : ReportDetailPresentationState

    data class Loading(
        val reportId: String,
        val requestKey: Int
    ) : ReportDetailPresentationState

    data class LoadFailure(
        val reportId: String,
        val requestKey: Int
    ) : ReportDetailPresentationState

    data class Content(val detail: ReportDetail) : ReportDetailPresentationState
}

/*
 * Renders the coding feature's report UI through the chat feature's ProjectReportCoordinator. It
 * forwards the request's target, repository, initial message ids and the show-text, show-error and
 * dismiss callbacks unchanged.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import com.elroren.feature.chat.ProjectReportCoordinator
import com.elroren.feature.chat.ProjectReportEvidencePicker
import com.elroren.feature.coding.CodingProjectReportRequest
import com.elroren.feature.coding.CodingProjectReportUiCapability

object CozeCodingProjectReportUiCapability : CodingProjectReportUiCapability {
    @Composable
    override fun Report(request: CodingProjectReportRequest) {
        ProjectReportCoordinator(
            target = request.target,
            reportRepository = request.reportRepository,
            initialMessageIds = request.initialMessageIds,
            evidencePicker = request.evidencePicker?.let { picker ->
                ProjectReportEvidencePicker(
                    loading = picker.loading,
                    error = picker.error,
                    hasMessages = picker.hasMessages,
                    open = picker.open,
                    retry = picker.retry,
                )
            },
            onShowText = request.onShowText,
            onShowError = request.onShowError,
            onDismiss = request.onDismiss,
        )
    }
}

/*
 * Shows the action sheet for one chosen deploy record and turns its dismiss, rollback and open-log
 * callbacks into changes on two MutableState holders that the caller shares. Dismissing only
 * clears selectedHistory. Rollback first reports a tracking event, then moves the record from
 * selectedHistory into rollbackHistory. Opening the log clears selectedHistory, then passes the
 * record id to onOpenDeployDetail.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.coding.CodingDeployPage
import com.elroren.domain.coding.CodingDeployRecord

/**
 * Bottom sheet content with the actions available for a selected deploy history record.
 */
internal class DeployHistorySheetContent(
    private val history: CodingDeployRecord,
    private val productTrackingReporterState: State<CodingProductTrackingReporter>,
    private val page: CodingDeployPage?,
    private val projectId: String,
    private val onOpenDeployDetail: (String) -> Unit,
    private val selectedHistory: MutableState<CodingDeployRecord?>,
    private val rollbackHistory: MutableState<CodingDeployRecord?>,
) {
    @Composable
    fun invoke(
        scope: ColumnScope,
    ) {
        // Each callback closes over the constructor fields and forwards them to a companion
        // helper, so the helpers hold no state of their own.
        DeployHistoryActionSheet(
            history = history,
            onDismiss = { clearSelectedHistory(selectedHistory) },
            onRollback = { confirmRollback(productTrackingReporterState, page, history, projectId, selectedHistory, rollbackHistory) },
            onOpenLog = { openDetail(onOpenDeployDetail, history, selectedHistory) },
        )
    }

    companion object {
        private fun clearSelectedHistory(selectedHistory: MutableState<CodingDeployRecord?>) {
            selectedHistory.value = null
        }

        private fun confirmRollback(
            productTrackingReporterState: State<CodingProductTrackingReporter>,
            page: CodingDeployPage?,
            history: CodingDeployRecord,
            projectId: String,
            selectedHistory: MutableState<CodingDeployRecord?>,
            rollbackHistory: MutableState<CodingDeployRecord?>,
        ) {
            // The event is reported before any state changes; when page is null, projectType is
            // passed as null rather than skipping the report.
            productTrackingReporterState.value.safeReport(
                codingWorkSpaceActionEvent(
                    action = "click",
                    component = "rollback_confirm",
                    projectId = projectId,
                    projectType = page?.projectType,
                    componentTitle = "\u56de\u6eda",
                    deployId = history.id,
                ),
            )
            // Because selectedHistory is cleared before rollbackHistory is set, only
            // rollbackHistory refers to the record once this returns.
            selectedHistory.value = null
            // Closing the action sheet hands the record over to the rollback confirmation sheet.
            rollbackHistory.value = history
        }

        private fun openDetail(
            onOpenDeployDetail: (String) -> Unit,
            history: CodingDeployRecord,
            selectedHistory: MutableState<CodingDeployRecord?>,
        ) {
            // Selection is cleared before the callback runs, so onOpenDeployDetail already sees
            // selectedHistory as null.
            selectedHistory.value = null
            onOpenDeployDetail(history.id)
        }
    }
}

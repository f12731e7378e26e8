/*
 * Turns each member effect collected from a flow into user feedback. Success messages become text
 * toasts, and errors become error toasts. An invite success is first reported as an add-member
 * tracking event for the project and then shown as a text toast.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.State
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.flow.FlowCollector

internal class ProjectMemberEffectCollector(
    private val productTrackingReporterState: State<CodingProductTrackingReporter>,
    private val projectId: String,
) : FlowCollector<CodingProjectMemberEffect> {
    override suspend fun emit(value: CodingProjectMemberEffect) {
        when (value) {
            is CodingProjectMemberEffect.Success -> {
                CozeToastManager.showText(value.message)
            }

            is CodingProjectMemberEffect.InviteSuccess -> {
                // The reporter is read from state on every emission, so each invite success goes
                // to whichever reporter is current at that moment.
                safeReport(
                    productTrackingReporterState.value,
                    codingCollaborationActionEvent(
                        "add_member_success",
                        "add_member_popup",
                        projectId,
                        "添加成功",
                        "project_settings",
                    ),
                )
                // This toast appears only after safeReport returns, using the message carried by
                // the effect.
                CozeToastManager.showText(value.message)
            }

            is CodingProjectMemberEffect.Error -> {
                // Errors use showError instead of showText, so their toast is the error variant.
                CozeToastManager.showError(value.message)
            }

            // The screen reports an accepted invitation itself; no toast here.
            CodingProjectMemberEffect.InviteAccepted -> Unit
        }
    }
}

/*
 * Runs delete work inside a diagnostics action and records the cloud drive screen's state
 * transitions. While delete's block runs, actionId holds the action's token, so any record call
 * made then tags its transition with that action. Each record call advances a local revision and
 * reduces the before and after states to coarse names.
 */
package com.elroren.feature.files

import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException

internal class CloudDriveInteractionDiagnostics(
    private val context: CloudDriveDiagnostics
) {
    private var revision = 0L
    private var actionId: String? = null

    suspend fun delete(block: suspend () -> Unit) {
        // Without an action tracker, the block runs directly and actionId stays null.
        val actions = context.actions ?: return block()
        try {
            actions.execute(
                ActionDescriptor(
                    module = "files",
                    scene = "cloud_drive",
                    actionType = "delete",
                    flowName = "drive_delete"
                )
            ) { token ->
                actionId = token.actionId
                actions.attachOperation(token, token.actionId)
                block()
            }
        } finally {
            // Cleared even when the block throws, so later transitions are not tagged with a
            // finished action.
            actionId = null
        }
    }

    fun record(
        before: CloudDriveUiState,
        after: CloudDriveUiState,
        event: String = "state_changed",
        outcome: TransitionOutcome = TransitionOutcome.APPLIED
    ) {
        // Bumped before recording, so the revision still advances when recording fails; the first
        // recorded revision is 1.
        revision += 1
        try {
            context.transitions.record(
                TransitionDescriptor(
                    machineId = "cloud_drive_interaction",
                    machineVersion = 1,
                    actionId = actionId,
                    fromState = before.stateName,
                    event = event,
                    toState = after.stateName,
                    outcome = outcome,
                    stateRevision = revision,
                    requestGeneration = after.requestId,
                    accountGeneration = context.accountGeneration(),
                    flags = mapOf(
                        "flat_mode" to after.flatMode.toString(),
                        "selection_mode" to after.selectionMode.toString(),
                        "has_selection" to after.selectedItemIds.isNotEmpty().toString()
                    )
                )
            )
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not swallowed by the generic catch below.
            throw e
        } catch (e: Exception) {
            // Recording failures are ignored.
        }
    }

    private val CloudDriveUiState.stateName: String
        get() = when {
            operation == CloudDriveOperation.Delete -> "deleting"
            overlay is CloudDriveOverlay.DeleteConfirm -> "confirming_delete"
            selectionMode -> "selecting"
            else -> "browsing"
        }
}

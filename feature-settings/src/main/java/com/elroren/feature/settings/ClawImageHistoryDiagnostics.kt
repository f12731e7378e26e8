/*
 * Turns each change of a ClawImageHistory into a TransitionDescriptor and passes it to the
 * injected TransitionObserver. Each record call raises a per-instance revision and reduces the
 * before and after histories to the state codes empty, edited or original. It marks the outcome as
 * rejected when nothing changed, and passes undo and redo availability on as string flags.
 */
package com.elroren.feature.settings

import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException

internal class ClawImageHistoryDiagnostics(
    private val observer: TransitionObserver,
    private val accountGeneration: Long,
) {
    /**
     * Counts record calls on this instance, so the first descriptor carries revision 1.
     */
    private var revision = 0L

    fun record(
        event: String,
        before: ClawImageHistory?,
        after: ClawImageHistory?,
        actionId: String? = null,
        requestGeneration: Long? = null,
    ) {
        revision += 1
        val descriptor = TransitionDescriptor(
            machineId = "claw_image_history",
            machineVersion = 1,
            actionId = actionId,
            fromState = before.code(),
            event = event,
            toState = after.code(),
            outcome = if (before == after && event != "initialize") {
                TransitionOutcome.REJECTED_INVALID
            } else {
                TransitionOutcome.APPLIED
            },
            stateRevision = revision,
            requestGeneration = requestGeneration,
            accountGeneration = accountGeneration,
            flags = mapOf(
                "can_undo" to (after?.canUndo == true).toString(),
                "can_redo" to (after?.canRedo == true).toString(),
            ),
        )
        try {
            observer.record(descriptor)
        } catch (error: CancellationException) {
            throw error
        } catch (ignored: Exception) {
            // Observer failures are ignored.
        }
    }

    /**
     * Only canUndo decides between edited and original, so a history that can only redo reports
     * original.
     */
    private fun ClawImageHistory?.code(): String =
        if (this == null) "empty" else if (canUndo) "edited" else "original"
}

/*
 * Wraps a favorite-file import block so each run reports state transitions to the diagnostics
 * transition recorder: ready, then importing, then succeeded, failed or cancelled. When the
 * context has an action tracker, the block runs inside a tracked action whose id is stamped on
 * every transition. Otherwise it runs untracked with a null id. Observer failures other than
 * cancellation are printed and swallowed, so recording does not abort the import. State, revision
 * and action id live on the instance, so reusing it continues the revision count.
 */
package com.elroren.feature.files

import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException

internal class FilesFavoriteImportDiagnostics(
    private val context: CloudDriveDiagnostics,
) {
    /**
     * Null until an action token arrives; it stays null when the context has no action tracker.
     */
    private var actionId: String? = null
    /**
     * Raised before each transition is sent, so the first transition carries 1 and a successful
     * run adds 4.
     */
    private var revision: Long = 0L
    private var state = "ready"

    suspend fun execute(block: suspend () -> Unit) {
        val actions = context.actions
        if (actions == null) {
            executeObserved(block)
            return
        }
        actions.execute(
            ActionDescriptor(
                "files",
                "favorite",
                "import",
                "favorite_file_import",
            ),
        ) { token ->
            actionId = token.actionId
            actions.attachOperation(token, token.actionId)
            executeObserved(block)
        }
    }

    private suspend fun executeObserved(
        block: suspend () -> Unit,
    ) {
        // The initialize transition starts from whatever state the previous run left, not
        // necessarily ready.
        record("ready", "initialize")
        record("importing", "import_started")
        try {
            block()
        } catch (error: CancellationException) {
            record("cancelled", "import_cancelled")
            throw error
        } catch (error: Throwable) {
            record("failed", "import_failed")
            throw error
        }
        // A cancellation or Error escaping the success record is reported as cancelled or failed
        // and then rethrown.
        try {
            record("succeeded", "import_succeeded")
        } catch (error: CancellationException) {
            record("cancelled", "import_cancelled")
            throw error
        } catch (error: Throwable) {
            record("failed", "import_failed")
            throw error
        }
    }

    private fun record(
        next: String,
        event: String,
    ) {
        val previous = state
        state = next
        revision += 1
        try {
            context.transitions.record(
                TransitionDescriptor(
                    "favorite_file_import",
                    1,
                    actionId,
                    previous,
                    event,
                    next,
                    TransitionOutcome.APPLIED,
                    revision,
                    null,
                    context.accountGeneration(),
                    emptyMap(),
                ),
            )
        } catch (error: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being logged as an observer
            // failure.
            throw error
        } catch (error: Exception) {
            // Only the exception class name is printed.
            println("[FavoriteImportDiagnostics] observer failed: ${error::class.simpleName}")
        }
    }
}

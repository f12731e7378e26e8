/*
 * Reports each dispatch step of one share request to a TransitionObserver as a transition. The
 * step links from the previous reason to the new one, carries a revision number that rises with
 * each step, and includes tab flags. Observer failures are swallowed, except cancellation.
 */
package com.elroren.launcher

import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome

import java.util.Locale
import java.util.concurrent.CancellationException

class ExternalShareDispatchDiagnostics(
    private val observer: TransitionObserver,
    private val requestId: Int,
    private val accountGeneration: Long,
) {
    /**
     * Starts at "idle", and each record moves it to the given reason even if the observer then
     * throws.
     */
    private var state = "idle"
    /**
     * Incremented before each report, so the first transition has revision 1.
     */
    private var revision = 0L

    fun record(
        reason: String,
        isTopEntry: Boolean,
        activeRootTab: CozeRootTab?,
        expectedRootTab: CozeRootTab,
    ) {
        val from = this.state
        this.state = reason
        revision += 1L
        try {
            observer.record(
                TransitionDescriptor(
                    "inbound_external_share",
                    1,
                    null,
                    fromState = from,
                    toState = reason,
                    event = reason,
                    outcome = if (reason == "deduplicated") {
                        TransitionOutcome.IGNORED_STALE
                    } else {
                        TransitionOutcome.APPLIED
                    },
                    stateRevision = revision,
                    requestGeneration = requestId.toLong(),
                    accountGeneration = accountGeneration,
                    flags = mapOf(
                        "top_entry" to isTopEntry.toString(),
                        "current_root_tab" to (activeRootTab?.name?.lowercase(Locale.ROOT) ?: "none"),
                        "target_root_tab" to expectedRootTab.name.lowercase(Locale.ROOT),
                    ),
                ),
            )
        } catch (failure: CancellationException) {
            // Cancellation is rethrown so that coroutine cancellation still propagates, while
            // other observer errors never reach the dispatch path.
            throw failure
        } catch (failure: Exception) {
            // Diagnostics failures are ignored.
        }
    }
}

/*
 * Turns applied fuzzy message-identity reconciliations into transition descriptors for an
 * observer, while keeping its own small state machine. A caller first captures a context, which
 * pairs a fresh request generation with the current account generation. It later passes those
 * numbers to recordApplied. Each recorded event bumps a shared revision and moves the stored state
 * to the snapshot or realtime reconciled state. Failures in either step are swallowed, except
 * cancellation.
 */
package com.elroren.data.conversation

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.updateAndGet

internal class ConversationMessageIdentityReconciliationDiagnostics(
    private val observer: ConversationMessageIdentityTransitionObserver,
) {
    data class DiagnosticState(
        val state: String = STATE_IDLE,
        val revision: Long = 0L,
        val accountGeneration: Long? = null,
    )

    /**
     * Holds the last recorded state. The revision keeps counting across accounts: with account 7
     * at revision 3, a record for account 8 yields revision 4 with fromState idle.
     */
    private val state = MutableStateFlow(DiagnosticState())
    /**
     * Counter shared by every captured context. It starts at 0, so the first generation handed out
     * is 1.
     */
    private val requestGeneration = MutableStateFlow(0L)

    fun nextRequestGeneration(): Long = requestGeneration.updateAndGet { it + 1L }

    fun captureContext(
        accountGenerationProvider: () -> Long?,
    ): ConversationMessageIdentityDiagnosticContext? {
        // Returns null when the provider yields no account generation or throws. In either case no
        // request generation is consumed.
        return try {
            accountGenerationProvider()?.let { accountGeneration ->
                ConversationMessageIdentityDiagnosticContext(
                    requestGeneration = nextRequestGeneration(),
                    accountGeneration = accountGeneration,
                )
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so coroutine cancellation still propagates through this
            // best-effort capture.
            throw e
        } catch (e: Exception) {
            null
        }
    }

    fun recordApplied(
        summary: ClawMessageIdentityReconciliationSummary?,
        source: ConversationMessageIdentityReconciliationSource,
        requestGeneration: Long,
        accountGeneration: Long,
    ) {
        // A null summary records nothing and leaves the state and revision unchanged.
        summary ?: return
        // The state is advanced inside nextDescriptor before the observer runs. A throwing
        // observer therefore still leaves the new state and revision in place, and its error is
        // dropped.
        try {
            observer.record(
                nextDescriptor(
                    summary = summary,
                    source = source,
                    requestGeneration = requestGeneration,
                    accountGeneration = accountGeneration,
                ),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
        }
    }

    private fun nextDescriptor(
        summary: ClawMessageIdentityReconciliationSummary,
        source: ConversationMessageIdentityReconciliationSource,
        requestGeneration: Long,
        accountGeneration: Long,
    ): ConversationMessageIdentityTransitionDescriptor {
        val targetState = when (source) {
            ConversationMessageIdentityReconciliationSource.Snapshot -> STATE_SNAPSHOT_RECONCILED
            ConversationMessageIdentityReconciliationSource.Realtime -> STATE_REALTIME_RECONCILED
        }
        val event = when (source) {
            ConversationMessageIdentityReconciliationSource.Snapshot ->
                EVENT_SNAPSHOT_FUZZY_RECONCILED
            ConversationMessageIdentityReconciliationSource.Realtime ->
                EVENT_REALTIME_FUZZY_RECONCILED
        }
        // Falls back to idle only until the update lambda assigns it.
        var currentState = STATE_IDLE
        // updateAndGet may rerun the lambda under contention. Because currentState is reassigned
        // on each run, it reflects the value actually replaced.
        val nextState = state.updateAndGet { current ->
            // A state recorded for another account generation counts as idle.
            currentState = current.state.takeIf { current.accountGeneration == accountGeneration }
                ?: STATE_IDLE
            DiagnosticState(
                state = targetState,
                revision = current.revision + 1L,
                accountGeneration = accountGeneration,
            )
        }
        // The candidate-state and match-count flag values come from the summary; the other two
        // flags are fixed strings.
        return ConversationMessageIdentityTransitionDescriptor(
            machineId = MACHINE_ID,
            machineVersion = MACHINE_VERSION,
            fromState = currentState,
            event = event,
            toState = targetState,
            outcome = ConversationMessageIdentityTransitionOutcome.Applied,
            stateRevision = nextState.revision,
            requestGeneration = requestGeneration,
            accountGeneration = accountGeneration,
            flags = mapOf(
                "candidate_state" to summary.candidateStateCode(),
                "local_identity_preserved" to "true",
                "match_basis" to "content_and_attachments",
                "match_count_bucket" to summary.matchCountBucket(),
            ),
        )
    }

    private companion object {
        const val MACHINE_ID = "conversation_message_fuzzy_identity_reconciliation"
        const val MACHINE_VERSION = 1
        const val STATE_IDLE = "idle"
        const val STATE_SNAPSHOT_RECONCILED = "snapshot_reconciled"
        const val STATE_REALTIME_RECONCILED = "realtime_reconciled"
        const val EVENT_SNAPSHOT_FUZZY_RECONCILED = "snapshot_fuzzy_reconciled"
        const val EVENT_REALTIME_FUZZY_RECONCILED = "realtime_fuzzy_reconciled"
    }
}

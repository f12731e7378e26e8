package com.elroren.feature.agent

import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome

/**
 * With the defaults, transitions go to a no-op observer and every record carries account
 * generation 0.
 */
class NewAgentLocalConnectionDiagnostics(
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    accountGenerationProvider: () -> Long = { 0L },
) {
    private val diagnostics = NewAgentTransitionDiagnostics<NewAgentStoreUiState>(
        name = "agent_local_connection",
        currentEstimatedEntries = 5,
        transitionObserver = transitionObserver,
        accountGenerationProvider = accountGenerationProvider,
        stateName = NewAgentStoreUiState::localConnectionStateName,
        stateFlags = NewAgentStoreUiState::localConnectionStateFlags,
    )

    fun recordIntent(
        before: NewAgentStoreUiState,
        intent: NewAgentStoreIntent,
        after: NewAgentStoreUiState,
    ) {
        // Intents that map to no local-connection event are not recorded.
        val eventName = intent.localConnectionEvent() ?: return
        diagnostics.record(before = before, eventName = eventName, after = after)
    }

    fun recordAction(
        before: NewAgentStoreUiState,
        action: NewAgentStoreAction,
        after: NewAgentStoreUiState,
        requestGeneration: Long,
    ) {
        // The event name can depend on the resulting state, not only on the action.
        val eventName = action.localConnectionEvent(after) ?: return
        diagnostics.record(
            before = before,
            eventName = eventName,
            after = after,
            requestGeneration = requestGeneration,
        )
    }

    fun recordStale(
        action: NewAgentStoreAction,
        state: NewAgentStoreUiState,
        requestGeneration: Long,
    ) {
        // Only actions that count as local-connection events in the current state are logged;
        // before and after are the same state because the stale result was not applied.
        if (action.localConnectionEvent(state) == null) return
        diagnostics.record(
            before = state,
            eventName = "result_ignored_stale",
            after = state,
            requestGeneration = requestGeneration,
            outcome = TransitionOutcome.IGNORED_STALE,
        )
    }
}

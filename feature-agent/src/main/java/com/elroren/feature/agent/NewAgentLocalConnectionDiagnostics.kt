/*
 * Maps store intents and actions that touch local desktop pairing and runtime naming to diagnostic
 * event names, and records each as a before and after transition of the store state. All three
 * record methods share one NewAgentTransitionDiagnostics instance, which is given the state naming
 * and flag functions below. Intents or actions with no mapped event are dropped before anything is
 * recorded. Results carrying a stale request generation are logged as ignored, with the same state
 * on both sides.
 */
package com.elroren.feature.agent

import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome

/**
 * Defaults supply a no-op observer and an account generation of 0, so the class can be built
 * without diagnostics wiring.
 */
class NewAgentLocalConnectionDiagnostics(
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    accountGenerationProvider: () -> Long = { 0L },
) {
    // Identifies this state machine as agent_local_connection, version 5, and describes states
    // with localConnectionStateName and localConnectionStateFlags.
    private val diagnostics = NewAgentTransitionDiagnostics<NewAgentStoreUiState>(
        machineId = "agent_local_connection",
        machineVersion = 5,
        transitionObserver = transitionObserver,
        accountGenerationProvider = accountGenerationProvider,
        stateName = ::localConnectionStateName,
        flags = ::localConnectionStateFlags,
    )

    fun recordIntent(
        before: NewAgentStoreUiState,
        intent: NewAgentStoreIntent,
        after: NewAgentStoreUiState,
    ) {
        val eventName = localConnectionEvent(intent) ?: return
        diagnostics.record(from = before, event = eventName, to = after)
    }

    fun recordAction(
        before: NewAgentStoreUiState,
        action: NewAgentStoreAction,
        after: NewAgentStoreUiState,
        requestGeneration: Long,
    ) {
        // Passes the after state because a PairChecked event name depends on whether pairing
        // reached Success.
        val eventName = localConnectionEvent(action, after) ?: return
        diagnostics.record(
            from = before,
            event = eventName,
            to = after,
            requestGeneration = requestGeneration,
        )
    }

    fun recordStale(
        action: NewAgentStoreAction,
        state: NewAgentStoreUiState,
        requestGeneration: Long,
    ) {
        // Only actions that would be recorded normally get a stale entry, and the mapped name is
        // replaced by result_ignored_stale.
        if (localConnectionEvent(action, state) == null) return
        diagnostics.record(
            from = state,
            event = "result_ignored_stale",
            to = state,
            requestGeneration = requestGeneration,
            outcome = TransitionOutcome.IGNORED_STALE,
        )
    }
}

/**
 * Any intent not listed maps to null, which makes recordIntent skip it.
 */
internal fun localConnectionEvent(intent: NewAgentStoreIntent): String? = when (intent) {
    NewAgentStoreIntent.GeneratePairCode -> "pair_code_requested"
    NewAgentStoreIntent.ResetLocalConnection -> "connection_reset"
    NewAgentStoreIntent.StartPairPolling -> "pair_poll_requested"
    NewAgentStoreIntent.CheckPairNow -> "manual_check_requested"
    NewAgentStoreIntent.StopPairPolling -> "pair_poll_stopped"
    NewAgentStoreIntent.CopyLocalCommand -> "command_copy_requested"
    NewAgentStoreIntent.CopyDesktopDownloadLink -> "desktop_link_copy_requested"
    NewAgentStoreIntent.LocalCommandCopied -> "command_copied"
    is NewAgentStoreIntent.DetectLocalRuntimes -> "runtime_detection_applied"
    is NewAgentStoreIntent.ToggleLocalRuntime -> "runtime_selection_changed"
    is NewAgentStoreIntent.EditLocalRuntimeName -> "runtime_name_changed"
    is NewAgentStoreIntent.RefreshLocalRuntimeName -> "runtime_name_refresh_requested"
    else -> null
}

internal fun localConnectionEvent(
    action: NewAgentStoreAction,
    after: NewAgentStoreUiState,
): String? = when (action) {
    is NewAgentStoreAction.PairCodeGenerated -> "pair_code_succeeded"
    is NewAgentStoreAction.PairCodeFailed -> "pair_code_failed"
    is NewAgentStoreAction.PairChecking -> "pair_check_started"
    is NewAgentStoreAction.PairChecked -> when {
        // A failed result reports failure even if pairingState already shows Success; a successful
        // check that has not reached Success is still waiting.
        action.result.isFailure -> "pair_check_failed"
        after.pairingState is LocalPairingState.Success -> "pair_check_succeeded"
        else -> "pair_check_waiting"
    }
    NewAgentStoreAction.PairTimedOut -> "pair_poll_timed_out"
    is NewAgentStoreAction.LocalNameValidated -> "runtime_name_validated"
    is NewAgentStoreAction.LocalNameRefreshed -> "runtime_name_refreshed"
    else -> null
}

/**
 * Checks run in priority order: a loading pair code outranks any pairing state, and a pair code
 * with no matching pairing state gives waiting. For example, pairCodeLoading false, pairingState
 * Connecting and a pair code set give checking.
 */
internal fun localConnectionStateName(state: NewAgentStoreUiState): String = when {
    state.pairCodeLoading -> "pair_code_loading"
    state.pairingState is LocalPairingState.Success -> "ready"
    state.pairingState is LocalPairingState.Error ||
        state.pairingState is LocalPairingState.TimedOut -> "failed"
    state.pairingState is LocalPairingState.Recognizing -> "recognizing"
    state.pairingState is LocalPairingState.Connecting -> "checking"
    state.pairCode != null -> "waiting"
    else -> "idle"
}

/**
 * Counts collapse into buckets: 0 gives zero, 1 gives one, 2 or more gives many; pair_code_present
 * is the string true or false.
 */
internal fun localConnectionStateFlags(state: NewAgentStoreUiState): Map<String, String> {
    val selected = state.localRuntimeProfileState.selectedRuntimeIds.size
    return mapOf(
        "pair_code_present" to (state.pairCode != null).toString(),
        "selected_bucket" to when {
            selected == 0 -> "zero"
            selected == 1 -> "one"
            else -> "many"
        },
        "name_state" to nameState(state.localRuntimeProfileState),
    )
}

private fun nameState(profileState: NewAgentLocalRuntimeProfileState): String {
    // Selected ids with no profile entry are dropped, so if none resolve the result is none even
    // when ids are selected.
    val selected = profileState.selectedRuntimeIds.mapNotNull(profileState.profiles::get)
    return when {
        selected.isEmpty() -> "none"
        // Invalid outranks pending: one invalid profile among refreshing ones yields invalid, and
        // valid needs every resolved profile to be neither invalid, refreshing, unvalidated nor
        // validating.
        selected.any { it.validationStatus == LocalRuntimeNameValidationStatus.Invalid } -> "invalid"
        selected.any {
            it.refreshing ||
                it.validationStatus == LocalRuntimeNameValidationStatus.Unvalidated ||
                it.validationStatus == LocalRuntimeNameValidationStatus.Validating
        } -> "pending"
        else -> "valid"
    }
}

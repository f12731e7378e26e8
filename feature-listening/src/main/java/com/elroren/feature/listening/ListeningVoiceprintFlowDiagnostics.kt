/*
 * Turns voiceprint UI state changes into transition records for a shared observer. Each record
 * names the before and after states and tags the entry mode plus the busy, profile, onboarding and
 * replacing flags taken from the after state. Each call bumps a per-instance revision and reads
 * the account generation again. Delivery failures are logged and swallowed, except cancellation.
 */
package com.elroren.feature.listening

import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException

class ListeningVoiceprintFlowDiagnostics(
    private val observer: TransitionObserver,
    private val entryMode: ListeningVoiceprintEntryMode,
    private val accountGeneration: () -> Long,
) {
    /**
     * Starts at 0, so the first record carries revision 1; it advances even when delivery fails.
     */
    private var revision = 0L

    fun record(
        before: ListeningVoiceprintUiState,
        after: ListeningVoiceprintUiState,
        event: String = "state_updated",
        outcome: TransitionOutcome = TransitionOutcome.APPLIED,
    ) {
        revision += 1
        runCatching {
            observer.record(
                TransitionDescriptor(
                    "listening_voiceprint_page",
                    1,
                    null,
                    stateName(before),
                    event,
                    stateName(after),
                    outcome,
                    revision,
                    null,
                    accountGeneration(),
                    mapOf(
                        "entry_mode" to entryMode.routeValue,
                        "busy" to after.busy.toString(),
                        "has_profiles" to after.profiles.isNotEmpty().toString(),
                        "show_plus_menu_onboarding" to after.showPlusMenuOnboarding.toString(),
                        "replacing" to (after.replaceVoiceprintId != null).toString(),
                    ),
                ),
            )
        }.onFailure {
            // Rethrown so a cancelled coroutine calling record still stops; kotlinx coroutines'
            // CancellationException is an alias of this JVM class.
            if (it is CancellationException) throw it
            println("event=voiceprint_diagnostic_delivery outcome=failed")
        }
    }

    /**
     * Order matters: loading outranks everything, a load failure means error only when no profiles
     * are loaded, and the consent dialog outranks the step. With loading true and the dialog
     * visible, the name is loading. Otherwise the landing mode decides.
     */
    private fun stateName(state: ListeningVoiceprintUiState): String =
        when {
            state.loading -> "loading"
            state.loadFailure != null && state.profiles.isEmpty() -> "error"
            state.voiceprintConsentDialogVisible -> "consent"
            state.step == ListeningVoiceprintStep.Recording -> "recording"
            state.step == ListeningVoiceprintStep.Profile -> "profile"
            state.step == ListeningVoiceprintStep.Detail -> "detail"
            else -> when (
                resolveListeningVoiceprintLandingMode(
                    entryMode = entryMode,
                    profiles = state.profiles,
                    showPlusMenuOnboarding = state.showPlusMenuOnboarding,
                )
            ) {
                ListeningVoiceprintLandingMode.Settings -> "settings"
                ListeningVoiceprintLandingMode.Onboarding -> "onboarding"
                ListeningVoiceprintLandingMode.PreStart -> "pre_start"
            }
        }
}

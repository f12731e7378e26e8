/*
 * Maps each effect from the store onto UI state holders and callbacks. Feedback and conversation
 * effects go to whichever callbacks the State holders hold at that moment. Open and close effects
 * flip the visibility flags, and OperationCompleted clears the pending operation.
 * ConfirmActivation installs a prompt whose confirm action sends SetEnabled back to the same
 * store. Collection runs in a LaunchedEffect keyed on store, so it restarts if a different store
 * is passed.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.inputarea.InputDraft

@Composable
internal fun AgentSkillsEffectCollector(
    store: AgentSkillsStore,
    currentOnShowFeedback: State<(AgentFeedbackKind, String) -> Unit>,
    currentOnOpenSkillConversation: State<(String, InputDraft) -> Unit>,
    selectionOpen: MutableState<Boolean>,
    reconnectPanelVisible: MutableState<Boolean>,
    activationPrompt: MutableState<AgentSkillActivationRequest?>,
    pendingOperation: MutableState<AgentSkillOperationRequest?>,
) {
    LaunchedEffect(store) {
        store.effects.collect { effect ->
            when (effect) {
                is AgentSkillsEffect.ShowFeedback -> currentOnShowFeedback.value(effect.kind, effect.message)
                is AgentSkillsEffect.OpenConversation -> currentOnOpenSkillConversation.value(effect.sessionId, effect.draft)
                AgentSkillsEffect.CloseSelection -> selectionOpen.value = false
                // CloseSyncPanel is matched, but no state changes in response to it.
                AgentSkillsEffect.CloseSyncPanel -> Unit
                AgentSkillsEffect.OpenReconnectPanel -> reconnectPanelVisible.value = true
                AgentSkillsEffect.CloseReconnectPanel -> reconnectPanelVisible.value = false
                is AgentSkillsEffect.ConfirmActivation -> {
                    val confirmation = effect.confirmation
                    // Both prompt callbacks clear activationPrompt first, so the prompt closes
                    // whether it is confirmed or dismissed. Only confirm dispatches SetEnabled,
                    // reusing the skill and checked value from the effect together with the
                    // continuation the user picked.
                    activationPrompt.value = AgentSkillActivationRequest(
                        confirmation.result,
                        confirmation.checked,
                        { continuation: AgentSkillActivationContinuation ->
                            activationPrompt.value = null
                            store.dispatch(
                                AgentSkillsIntent.SetEnabled(confirmation.skill, confirmation.checked, continuation)
                            )
                        },
                        { activationPrompt.value = null },
                    )
                }
                is AgentSkillsEffect.OperationCompleted -> pendingOperation.value = null
            }
        }
    }
}

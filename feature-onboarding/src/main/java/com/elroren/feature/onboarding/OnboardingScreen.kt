/*
 * Renders the onboarding flow from the store's state flow and sends the store's one-off effects to
 * toasts or to the caller's callbacks. The current stage picks which page composes. Each page gets
 * the state and the store's dispatch, so user actions go back into the store, which then emits new
 * state and effects.
 */
package com.elroren.feature.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.elroren.ui.components.foundation.CozePlatformBackHandler
import com.elroren.ui.components.toast.CozeToastManager

@Composable
fun OnboardingScreen(
    store: OnboardingFeatureStore,
    onResolvedHidden: (OnboardingMode) -> Unit,
    onFinished: (OnboardingMode) -> Unit,
    onOpenUpgrade: () -> Unit
) {
    val state by store.state.collectAsState()
    // Back is blocked in Resolving, Name, AgentPicker and OldUpgrade. In Hidden and Completed it
    // falls through to the platform.
    CozePlatformBackHandler(enabled = state.stage != OnboardingStage.Hidden && state.stage != OnboardingStage.Completed, onBack = {
        // Back presses are swallowed while onboarding is visible.
    })
    // Keyed on the store and all three callbacks, so passing a new lambda instance cancels
    // collection and restarts it.
    LaunchedEffect(store, onResolvedHidden, onFinished, onOpenUpgrade) {
        store.effects.collect { effect ->
            when (effect) {
                is OnboardingEffect.ShowMessage -> when (effect.kind) {
                    OnboardingMessageKind.Text -> CozeToastManager.showText(effect.text)
                    OnboardingMessageKind.Error -> CozeToastManager.showError(effect.text)
                }
                OnboardingEffect.OpenUpgrade -> onOpenUpgrade()
                is OnboardingEffect.ResolvedHidden -> onResolvedHidden(effect.mode)
                is OnboardingEffect.Finished -> onFinished(effect.mode)
            }
        }
    }
    // Resolving, Hidden and Completed compose nothing here.
    when (state.stage) {
        OnboardingStage.Resolving -> Unit
        OnboardingStage.Hidden -> Unit
        OnboardingStage.Name -> OnboardingNamePage(state, store::dispatch)
        OnboardingStage.AgentPicker -> OnboardingAgentPickerPage(state, store::dispatch)
        OnboardingStage.OldUpgrade -> OnboardingOldUserPage(state, store::dispatch)
        OnboardingStage.Completed -> Unit
    }
}

/*
 * Collects agent extension effects and passes each Feedback effect's error flag and message to a
 * callback.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

private class FeedbackEffectCollector(
    private val currentFeedback: State<(Boolean, String) -> Unit>,
) : FlowCollector<AgentExtensionEffect> {
    override suspend fun emit(effect: AgentExtensionEffect) {
        // The State is read on every emission, so the newest callback is used without collecting
        // again.
        when (effect) {
            is AgentExtensionEffect.Feedback ->
                currentFeedback.value(effect.isError, effect.message)
        }
    }
}

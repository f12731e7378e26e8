/*
 * Passes each feedback effect collected from a flow to a callback, along with its error flag and
 * message.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

private class AgentExtensionFeedbackCollector(
    private val currentFeedback: State<(Boolean, String) -> Unit>,
) : FlowCollector<AgentExtensionEffect> {
    /**
     * The State is read at emit time, so the most recently set callback receives the effect, not
     * the one present at construction.
     */
    override suspend fun emit(value: AgentExtensionEffect) = when (value) {
        is AgentExtensionEffect.Feedback -> currentFeedback.value(value.isError, value.message)
    }
}

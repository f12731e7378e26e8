/*
 * Turns each one-shot workbench effect into UI work: it shows toasts, starts an agent directly, or
 * writes MutableState that the screen observes for agent choice and minute download.
 */
package com.elroren.feature.listening

import androidx.compose.runtime.MutableState
import com.elroren.domain.listening.ListeningMinute
import com.elroren.domain.listening.ListeningWorkbenchAgent
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.flow.FlowCollector

private class EffectCollector(
    private val startForAgent: (ListeningWorkbenchAgent) -> Unit,
    private val selectableAgents: MutableState<List<ListeningWorkbenchAgent>?>,
    private val downloadMinute: MutableState<Pair<ListeningMinute, String>?>,
) : FlowCollector<ListeningWorkbenchEffect> {
    override suspend fun emit(value: ListeningWorkbenchEffect) {
        // StartResolved branches on its decision. A single agent starts right away, several agents
        // are offered by setting selectableAgents, and Unavailable only shows its message.
        when (value) {
            is ListeningWorkbenchEffect.ShowMessage -> CozeToastManager.showText(value.message)
            is ListeningWorkbenchEffect.StartResolved -> when (val decision = value.decision) {
                is ListeningWorkbenchStartDecision.Start -> startForAgent(decision.agent)
                is ListeningWorkbenchStartDecision.Choose -> selectableAgents.value = decision.agents
                is ListeningWorkbenchStartDecision.Unavailable -> CozeToastManager.showText(decision.message)
            }

            is ListeningWorkbenchEffect.MinuteLoaded -> downloadMinute.value = value.minute to value.agentName
            // A successful delete carries no data, so it is matched as an object and shows a fixed
            // toast.
            ListeningWorkbenchEffect.DeleteSucceeded -> CozeToastManager.showText("旁听记录已删除")
        }
    }
}

/*
 * Three start outcomes: proceed with one agent, let the user choose among a list, or report
 * unavailability with a message.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningWorkbenchAgent

sealed interface ListeningWorkbenchStartDecision {
    data class Start(val agent: ListeningWorkbenchAgent) : ListeningWorkbenchStartDecision
    data class Choose(val agents: List<ListeningWorkbenchAgent>) : ListeningWorkbenchStartDecision
    data class Unavailable(val message: String) : ListeningWorkbenchStartDecision
}

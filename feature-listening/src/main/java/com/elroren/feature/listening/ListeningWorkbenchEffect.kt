/*
 * Lists the one-time outcomes the listening workbench reports, such as messages, start decisions,
 * loaded minutes and deletions.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningMinute

sealed interface ListeningWorkbenchEffect {
    data class ShowMessage(val message: String) : ListeningWorkbenchEffect
    data class StartResolved(
        val decision: ListeningWorkbenchStartDecision,
    ) : ListeningWorkbenchEffect

    data class MinuteLoaded(
        val minute: ListeningMinute,
        val agentName: String,
    ) : ListeningWorkbenchEffect

    /**
     * Carries no data, so one shared instance suffices.
     */
    data object DeleteSucceeded : ListeningWorkbenchEffect
}

/*
 * Holds a deferred agent-list result together with a Boolean owner flag for one request.
 */
package com.elroren.data.listening

import com.elroren.domain.listening.ListeningWorkbenchAgent
import kotlinx.coroutines.CompletableDeferred

internal data class AgentRequestFlight(
    val deferred: CompletableDeferred<Result<List<ListeningWorkbenchAgent>>>,
    val owner: Boolean,
)

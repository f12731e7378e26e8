/*
 * Pairs an optional owner key with a deferred result for a pending agent-list request.
 */
package com.elroren.data.listening

import com.elroren.domain.listening.ListeningWorkbenchAgent
import kotlinx.coroutines.CompletableDeferred

internal data class ActiveAgentRequest(
    val ownerKey: String?,
    val deferred: CompletableDeferred<Result<List<ListeningWorkbenchAgent>>>,
)

/*
 * Pairs an optional owner key with a deferred result for a pending history-page request.
 */
package com.elroren.data.listening

import com.elroren.domain.listening.ListeningHistoryPage
import kotlinx.coroutines.CompletableDeferred

internal data class ActiveHistoryRequest(
    val ownerKey: String?,
    val deferred: CompletableDeferred<Result<ListeningHistoryPage>>,
)

/*
 * Holds a history-page Result that is awaited through a CompletableDeferred, together with an
 * owner flag.
 */
package com.elroren.data.listening

import com.elroren.domain.listening.ListeningHistoryPage
import kotlinx.coroutines.CompletableDeferred

internal data class HistoryRequestFlight(
    val deferred: CompletableDeferred<Result<ListeningHistoryPage>>,
    val owner: Boolean
)

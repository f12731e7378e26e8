package com.elroren.data.listening

import com.elroren.domain.listening.ListeningHistoryPage
import kotlinx.coroutines.CompletableDeferred

private data class HistoryRequestFlight(
    val deferred: CompletableDeferred<Result<ListeningHistoryPage>>,
    val owner: Boolean
)

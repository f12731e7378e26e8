/*
 * Loads the next page of deploy history. loadMoreHistory checks the paging state, marks it as
 * loading more and launches loadMoreDeployHistoryRequest, which either merges the page or records
 * the failure.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 读取历史发布下一页并合入列表。 */
internal suspend fun loadMoreDeployHistoryRequest(
    deployRepository: CodingDeployRepository,
    projectId: String,
    pageToken: String,
    requestGeneration: Int,
    historyRequestGeneration: MutableState<Int>,
    historyPagingState: MutableState<CodingDeployHistoryPagingState>,
) {
    deployRepository.getDeployHistoryPage(projectId, pageToken).onSuccess { historyPage ->
        if (historyRequestGeneration.value == requestGeneration) {
            // Both branches pass the requested token along with the result to the paging state.
            historyPagingState.value = historyPagingState.value.pageLoaded(historyPage, pageToken)
        }
    }.onFailure { error ->
        if (historyRequestGeneration.value == requestGeneration) {
            historyPagingState.value = historyPagingState.value.pageLoadFailed(error, pageToken)
        }
    }
}

/**
 * Starts the next history page from the paging state's token, the same steps as the deploy
 * screen's load-more row: nothing starts without a project id, a token, or while a page is loading.
 */
internal fun loadMoreHistory(
    scope: CoroutineScope,
    deployAccess: MutableState<CodingDeployAccess?>,
    historyPagingState: MutableState<CodingDeployHistoryPagingState>,
    historyRequestGeneration: MutableState<Int>,
    repository: CodingDeployRepository,
    projectId: String?,
) {
    val paging = historyPagingState.value
    val token = paging.nextPageToken
    // Returns when there is no project id, no token, canLoadMore is false or loadingMore is
    // already set, so a tap during a running load starts nothing.
    if (projectId.isNullOrBlank() || token == null || !paging.canLoadMore || paging.loadingMore) return
    historyPagingState.value = paging.startLoadingMore()
    // The generation is read, not raised. This load invalidates no other request, but any change
    // of the counter before it returns causes its result to be dropped.
    val generation = historyRequestGeneration.value
    scope.launch {
        loadMoreDeployHistoryRequest(repository, projectId, token, generation, historyRequestGeneration, historyPagingState)
    }
}

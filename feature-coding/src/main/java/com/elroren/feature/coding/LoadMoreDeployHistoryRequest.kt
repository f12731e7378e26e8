package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingDeployRepository

/** 读取历史发布下一页并合入列表。 */
internal suspend fun loadMoreDeployHistoryRequest(
    deployRepository: CodingDeployRepository,
    projectId: String,
    pageToken: String,
    requestGeneration: Int,
    historyRequestGeneration: MutableState<Int>,
    historyPagingState: MutableState<CodingDeployHistoryPagingState>,
) {
    // A result is dropped once historyRequestGeneration no longer equals requestGeneration.
    deployRepository.getDeployHistoryPage(projectId, pageToken).onSuccess { historyPage ->
        if (historyRequestGeneration.value == requestGeneration) {
            historyPagingState.value = historyPagingState.value.pageLoaded(historyPage, pageToken)
        }
    }.onFailure { error ->
        if (historyRequestGeneration.value == requestGeneration) {
            // A failed page updates the current state with its pageToken instead of resetting it,
            // so loaded entries stay.
            historyPagingState.value = historyPagingState.value.pageLoadFailed(error, pageToken)
        }
    }
}

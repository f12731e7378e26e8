/*
 * Loads one commit-history page for this key's project and query. It reports the result to
 * requestState together with the request that started the load.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingCommitHistoryRepository

internal suspend fun CodingProjectCommitHistoryKey.loadCommitHistoryPage(
    repository: CodingCommitHistoryRepository,
    requestState: CodingProjectCommitHistoryState,
    request: CodingProjectCommitHistoryRequest,
) {
    // A failure with a null message falls back to a fixed text, so acceptFailure always receives a
    // non-null message.
    repository.getCommitHistory(
        projectId = projectId,
        query = query(),
    ).onSuccess { page ->
        requestState.acceptSuccess(request, page)
    }.onFailure { error ->
        requestState.acceptFailure(
            request = request,
            message = error.message ?: "历史版本加载失败",
        )
    }
}

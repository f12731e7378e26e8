/*
 * Holds the paged deploy history list and advances it one page at a time. from builds the first
 * state from a deploy page, and startLoadingMore marks a request in flight. pageLoaded or
 * pageLoadFailed then settle that request, but only while its token still equals nextPageToken, so
 * stale or repeated replies are ignored. Records that are online in production are kept out of the
 * history through onlineRecordIds.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingDeployHistoryPage
import com.elroren.domain.coding.CodingDeployPage
import com.elroren.domain.coding.CodingDeployRecord

internal data class CodingDeployHistoryPagingState(
    val histories: List<CodingDeployRecord> = emptyList(),
    val onlineRecordIds: Set<String> = emptySet(),
    val consumedPageTokens: Set<String> = emptySet(),
    val nextPageToken: String? = null,
    val hasMore: Boolean = false,
    val loadingMore: Boolean = false,
    val loadMoreError: String? = null,
) {
    /**
     * True only when the server reported more pages and a non-blank token is held; for example,
     * hasMore true with token "" gives false.
     */
    val canLoadMore: Boolean
        get() = hasMore && !nextPageToken.isNullOrBlank()

    /**
     * Returns this same instance when nothing can be loaded or a load is already running, so
     * repeated triggers start at most one request.
     */
    fun startLoadingMore(): CodingDeployHistoryPagingState =
        if (!canLoadMore || loadingMore) {
            this
        } else {
            copy(
                loadingMore = true,
                loadMoreError = null,
            )
        }

    fun pageLoaded(
        page: CodingDeployHistoryPage,
        requestedPageToken: String,
    ): CodingDeployHistoryPagingState {
        // Ignores the reply when no load is in flight or when it answers a token other than the
        // one now expected.
        if (!loadingMore || nextPageToken != requestedPageToken) {
            return this
        }
        val mergedHistories = mergeDeployHistories(
            current = histories,
            incoming = page.histories,
            excludedRecordIds = onlineRecordIds,
        )
        val nextConsumedPageTokens = consumedPageTokens + requestedPageToken
        // 只有本页带来新记录且令牌未被消费过时才继续翻页
        val resolvedNextPageToken = page.nextPageToken
            ?.takeIf(String::isNotBlank)
            ?.takeIf { mergedHistories.size > histories.size }
            ?.takeIf { it !in nextConsumedPageTokens }
        return copy(
            histories = mergedHistories,
            consumedPageTokens = nextConsumedPageTokens,
            nextPageToken = resolvedNextPageToken,
            hasMore = page.hasMore && resolvedNextPageToken != null,
            loadingMore = false,
            loadMoreError = null,
        )
    }

    fun pageLoadFailed(
        error: Throwable,
        requestedPageToken: String,
    ): CodingDeployHistoryPagingState {
        // Keeps nextPageToken so the same page can be retried after the error is shown.
        if (!loadingMore || nextPageToken != requestedPageToken) {
            return this
        }
        return copy(
            loadingMore = false,
            loadMoreError = error.message ?: "部署历史加载失败",
        )
    }

    companion object {
        fun from(page: CodingDeployPage): CodingDeployHistoryPagingState {
            // These ids are excluded from the history; blank ids are skipped.
            val onlineRecordIds = page.production
                .mapNotNull { env -> env.record.id.takeIf(String::isNotBlank) }
                .toSet()
            val nextPageToken = page.nextPageToken?.takeIf(String::isNotBlank)
            return CodingDeployHistoryPagingState(
                histories = mergeDeployHistories(
                    current = emptyList(),
                    incoming = page.histories,
                    excludedRecordIds = onlineRecordIds,
                ),
                onlineRecordIds = onlineRecordIds,
                nextPageToken = nextPageToken,
                hasMore = page.hasMore && nextPageToken != null,
            )
        }
    }
}

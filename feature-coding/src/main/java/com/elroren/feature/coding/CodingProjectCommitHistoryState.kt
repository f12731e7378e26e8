/*
 * Holds Compose-observable UI state for a project's commit history and checks every async result
 * against the request that started it. A caller starts work with a begin method, runs the returned
 * request, then passes the outcome to the matching accept method, which returns false and changes
 * nothing when the result is stale. History pages are checked by a generation counter, the active
 * key and the pending request, while conversations and avatars use their own rising request ids.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elroren.domain.coding.CodingCommitConversation
import com.elroren.domain.coding.CodingCommitHistoryPage
import com.elroren.domain.coding.CodingCommit
import com.elroren.domain.coding.CodingCommitGroup

internal class CodingProjectCommitHistoryState {
    var value: CodingProjectCommitHistoryUiState by mutableStateOf(CodingProjectCommitHistoryUiState())
        private set

    /**
     * Bumped by updateKey on a key change and by every beginFirstPage, so requests carrying an
     * older value fail isCurrent.
     */
    private var generation = 0L
    private var activeKey: CodingProjectCommitHistoryKey? = null
    private var firstPageRequest: CodingProjectCommitHistoryRequest? = null
    private var loadMoreRequest: CodingProjectCommitHistoryRequest? = null
    /**
     * True only after the current first page has succeeded, and both issuing and accepting
     * load-more require it.
     */
    private var firstPageReady = false
    private var conversationRequestId = 0L
    private var conversationRequest: CodingProjectCommitConversationsRequest? = null
    private var committerAvatarRequestId = 0L
    /**
     * Highest avatar request id applied so far, and replies at or below it are dropped so an older
     * map never overwrites a newer one.
     */
    private var latestSuccessfulCommitterAvatarRequestId = 0L
    private var committerAvatars = emptyMap<String, String>()

    /**
     * Returns false for an equal key, compared across all five fields. Otherwise it drops the
     * pending requests but keeps the shown groups and page until a new first page replaces them.
     */
    fun updateKey(key: CodingProjectCommitHistoryKey): Boolean {
        if (key == activeKey) return false
        generation += 1
        activeKey = key
        firstPageReady = false
        firstPageRequest = null
        loadMoreRequest = null
        value = value.copy(
            loading = false,
            loadingMore = false,
            errorText = null,
            loadMoreErrorText = null,
            hasMore = false,
        )
        return true
    }

    /**
     * updateKey may already bump generation, but the bump here always happens, so reloading the
     * same key still makes in-flight replies stale. Example: generation 3 becomes 4 for a new key,
     * then the request carries 5.
     */
    fun beginFirstPage(key: CodingProjectCommitHistoryKey): CodingProjectCommitHistoryRequest {
        updateKey(key)
        generation += 1
        firstPageReady = false
        loadMoreRequest = null
        val request = CodingProjectCommitHistoryRequest(
            key = key,
            page = 1,
            generation = generation,
            kind = CodingProjectCommitHistoryRequestKind.FirstPage,
        )
        firstPageRequest = request
        value = value.copy(
            loading = true,
            loadingMore = false,
            errorText = null,
            loadMoreErrorText = null,
            hasMore = false,
        )
        return request
    }

    /**
     * Returns null with no key, no successful first page, a first page loading, no more pages, or
     * a load-more already pending, so repeated triggers start at most one request.
     */
    fun beginLoadMore(): CodingProjectCommitHistoryRequest? {
        val key = activeKey ?: return null
        if (!firstPageReady || value.loading || !value.hasMore || loadMoreRequest != null) return null
        // Asks for the last accepted page plus one, so 2 after the first page, and a failed
        // load-more leaves page unchanged so a retry asks for the same number.
        val request = CodingProjectCommitHistoryRequest(
            key = key,
            page = value.page + 1,
            generation = generation,
            kind = CodingProjectCommitHistoryRequestKind.LoadMore,
        )
        loadMoreRequest = request
        value = value.copy(loadingMore = true, loadMoreErrorText = null)
        return request
    }

    fun acceptSuccess(
        request: CodingProjectCommitHistoryRequest,
        page: CodingCommitHistoryPage,
    ): Boolean {
        if (!isCurrent(request)) return false
        when (request.kind) {
            CodingProjectCommitHistoryRequestKind.FirstPage -> {
                firstPageReady = true
                value = value.copy(
                    groups = withCommitterAvatars(page.groups, committerAvatars),
                    loading = false,
                    loadingMore = false,
                    errorText = null,
                    loadMoreErrorText = null,
                    hasMore = page.hasMore,
                    page = request.page,
                )
            }

            CodingProjectCommitHistoryRequestKind.LoadMore -> {
                loadMoreRequest = null
                // Groups with the same date are merged, so a day split across pages shows as one
                // group.
                value = value.copy(
                    groups = appendCommitHistoryGroups(
                        current = value.groups,
                        incoming = withCommitterAvatars(page.groups, committerAvatars),
                    ),
                    loadingMore = false,
                    loadMoreErrorText = null,
                    hasMore = page.hasMore,
                    page = request.page,
                )
            }
        }
        return true
    }

    fun acceptFailure(
        request: CodingProjectCommitHistoryRequest,
        message: String,
    ): Boolean {
        if (!isCurrent(request)) return false
        when (request.kind) {
            CodingProjectCommitHistoryRequestKind.FirstPage -> {
                firstPageReady = false
                // Clears groups and sets page to 0, and hasMore false blocks load-more until a new
                // first page succeeds.
                value = value.copy(
                    groups = emptyList(),
                    loading = false,
                    loadingMore = false,
                    errorText = message,
                    loadMoreErrorText = null,
                    hasMore = false,
                    page = 0,
                )
            }

            CodingProjectCommitHistoryRequestKind.LoadMore -> {
                loadMoreRequest = null
                // Keeps groups and page, and the cleared pending request allows a retry.
                value = value.copy(
                    loadingMore = false,
                    loadMoreErrorText = message,
                )
            }
        }
        return true
    }

    fun beginCommitterAvatars(): CodingProjectCommitterAvatarsRequest {
        committerAvatarRequestId += 1
        return CodingProjectCommitterAvatarsRequest(requestId = committerAvatarRequestId)
    }

    fun acceptCommitterAvatars(
        request: CodingProjectCommitterAvatarsRequest,
        avatars: Map<String, String>,
    ): Boolean {
        // Rejects ids never issued and ids not newer than the last applied one. Example: ids 1 and
        // 2 are issued, 2 succeeds first, then 1 arrives and is dropped because 1 <= 2.
        if (
            request.requestId > committerAvatarRequestId ||
            request.requestId <= latestSuccessfulCommitterAvatarRequestId
        ) {
            return false
        }
        latestSuccessfulCommitterAvatarRequestId = request.requestId
        committerAvatars = avatars
        value = value.copy(groups = withCommitterAvatars(value.groups, committerAvatars))
        return true
    }

    /**
     * Changes no state and only reports whether the failed request could still have been applied.
     */
    fun acceptCommitterAvatarFailure(request: CodingProjectCommitterAvatarsRequest): Boolean =
        request.requestId <= committerAvatarRequestId &&
            request.requestId > latestSuccessfulCommitterAvatarRequestId

    fun beginConversations(projectId: String): CodingProjectCommitConversationsRequest {
        conversationRequestId += 1
        return CodingProjectCommitConversationsRequest(
            projectId = projectId,
            requestId = conversationRequestId,
        ).also {
            conversationRequest = it
            value = value.copy(
                conversationsLoading = true,
                conversationErrorText = null,
            )
        }
    }

    fun acceptConversations(
        request: CodingProjectCommitConversationsRequest,
        conversations: List<CodingCommitConversation>,
    ): Boolean {
        if (request != conversationRequest) return false
        value = value.copy(
            conversations = conversations,
            conversationsLoading = false,
            conversationErrorText = null,
        )
        return true
    }

    fun acceptConversationFailure(
        request: CodingProjectCommitConversationsRequest,
        message: String,
    ): Boolean {
        if (request != conversationRequest) return false
        value = value.copy(
            conversationsLoading = false,
            conversationErrorText = message,
        )
        return true
    }

    // A response only counts if it belongs to the latest generation, key and pending request.
    private fun isCurrent(request: CodingProjectCommitHistoryRequest): Boolean =
        request.generation == generation &&
            request.key == activeKey &&
            when (request.kind) {
                CodingProjectCommitHistoryRequestKind.FirstPage -> {
                    request == firstPageRequest
                }

                CodingProjectCommitHistoryRequestKind.LoadMore -> {
                    // A load-more reply also needs firstPageReady, so it is ignored whenever the
                    // first page has not succeeded.
                    firstPageReady && request == loadMoreRequest
                }
            }
}

internal const val CodingCommitHistoryKeywordDebounceMillis = 500L

/**
 * Rebuilds every group and commit, so a new map replaces the avatars rather than adding to them.
 */
internal fun withCommitterAvatars(
    groups: List<CodingCommitGroup>,
    avatars: Map<String, String>,
): List<CodingCommitGroup> = groups.map { group ->
    group.copy(commits = group.commits.map { commit -> commit.withCommitterAvatar(avatars) })
}

/**
 * A commit with no committerUid, or with a uid missing from the map, gets a null avatar URL even
 * if it had one before.
 */
private fun CodingCommit.withCommitterAvatar(
    avatars: Map<String, String>,
): CodingCommit = copy(committerAvatarUrl = committerUid?.let { avatars[it] })

// Merges incoming groups into existing ones that share the same date, appending the rest.
internal fun appendCommitHistoryGroups(
    current: List<CodingCommitGroup>,
    incoming: List<CodingCommitGroup>,
): List<CodingCommitGroup> {
    // Works on a copy and matches against groups appended earlier in the loop. Example: current
    // [d1:c1, d2:c2] plus incoming [d2:c3, d3:c4, d3:c5] gives [d1:c1, d2:c2+c3, d3:c4+c5].
    val merged = current.toMutableList()
    incoming.forEach { group ->
        val index = merged.indexOfFirst { it.date == group.date }
        if (index < 0) {
            merged += group
        } else {
            val existing = merged[index]
            merged[index] = existing.copy(
                commits = existing.commits + group.commits,
            )
        }
    }
    return merged
}

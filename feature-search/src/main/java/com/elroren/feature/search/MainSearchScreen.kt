/*
 * Renders a conversation search page where the typed query and the selected filter tab drive a
 * first-page fetch from ConversationRepository, and scrolling near the list end appends further
 * pages. Every screen value is read and written through MainSearchScreenState, so this composable
 * keeps only focus, keyboard and coroutine handles. requestState decides which request may start
 * or finish, which lets late or superseded responses be dropped. The first-page effect waits out
 * any delay that requestState reports before calling the repository, and it restarts whenever
 * query or filter changes. The helpers below map domain conversations to result rows, avatar
 * styles and repository filters.
 */
package com.elroren.feature.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.conversation.ConversationSearchFilter
import com.elroren.ui.components.toast.CozeToastHost

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun MainSearchScreen(
    conversationRepository: ConversationRepository,
    formatResultTime: (Long) -> String,
    state: MainSearchScreenState,
    autoFocus: Boolean = true,
    onBack: () -> Unit,
    onOpenResult: (MainSearchResult) -> Unit,
) {
    val focusRequester = rememberSearchInputFocusRequester(Unit, autoFocus)
    var query by state.queryState
    var filter by state.filterState
    var isLoading by state.loadingState
    var errorText by state.errorTextState
    var resultQuery by state.resultQueryState
    var paging by state.pagingState
    val requestState = state.requestState
    val listState = state.listState
    val coroutineScope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // beginLoadMore returns null when no page may start, and the call then does nothing. Otherwise
    // paging is marked as loading before the launch. The work runs in the composition scope rather
    // than an effect, so a query or filter change does not cancel it, which is why each result is
    // checked with finish against the current query and filter.
    fun loadMore() {
        val request = requestState.beginLoadMore(query, filter, paging.nextOffset) ?: return
        paging = paging.beginLoadMore()
        coroutineScope.launch {
            conversationRepository.searchConversations(
                keyword = request.query,
                filter = request.filter.toConversationSearchFilter(),
                limit = SEARCH_PAGE_LIMIT,
                offset = request.offset,
            ).onSuccess { resultPage ->
                // Ignore pages that arrive after the query or filter has changed.
                if (
                    requestState.finish(
                        request = request,
                        currentQuery = query,
                        currentFilter = filter,
                    )
                ) {
                    val appendedItems = resultPage.items
                        .map { it.toSearchResult(formatResultTime) }
                    // A null request offset is passed as an empty string, and MainSearchResult::id
                    // is the key appendPage uses to tell items apart.
                    paging = paging.appendPage(
                        incoming = appendedItems,
                        requestedOffset = request.offset ?: "",
                        hasMore = resultPage.hasMore,
                        nextOffset = resultPage.nextOffset,
                        key = MainSearchResult::id,
                    )
                }
            }.onFailure { error ->
                if (
                    requestState.finish(
                        request = request,
                        currentQuery = query,
                        currentFilter = filter,
                    )
                ) {
                    // Only a failure for the current request becomes a load-more error, with a
                    // fallback message when the exception has none.
                    paging = paging.loadMoreFailed(
                        error.message ?: "加载更多失败",
                    )
                }
            }
        }
    }

    // The effect is keyed on query and filter, so each change cancels the previous run, including
    // its pending delay and repository call, and starts a new one.
    LaunchedEffect(conversationRepository, query, filter) {
        // When this query and filter pair already has a completed first page, the existing results
        // are kept, no fetch is made, and any spinner is cleared.
        if (requestState.hasCompletedFirstPage(query, filter)) {
            isLoading = false
            return@LaunchedEffect
        }
        // The request is scheduled first, and only the part of the delay that has not yet elapsed
        // is waited, so a zero or negative value starts at once.
        val scheduledRequest = requestState.scheduleFirstPage(query, filter)
        val extraDelay = requestState.remainingDelayMillis(scheduledRequest)
        if (extraDelay > 0L) {
            delay(extraDelay)
        }
        // After waiting, requestState re-checks that this scheduled request is still the one to
        // run before any network call.
        if (!requestState.canStartFirstPage(scheduledRequest, query, filter)) {
            return@LaunchedEffect
        }
        val request = scheduledRequest.request
        // Loading is set only after the delay, so the previous presentation stays visible while
        // the wait runs.
        isLoading = true
        conversationRepository.searchConversations(
            keyword = request.query,
            filter = request.filter.toConversationSearchFilter(),
            limit = SEARCH_PAGE_LIMIT,
        ).onSuccess { resultPage ->
            if (
                requestState.acceptFirstPage(
                    request = request,
                    currentQuery = query,
                    currentFilter = filter,
                )
            ) {
                // resultQuery is updated together with the items, so the keyword passed to the
                // result list matches the page shown rather than text typed since.
                resultQuery = request.query
                paging = paging.replacePage(
                    items = resultPage.items.map { it.toSearchResult(formatResultTime) },
                    hasMore = resultPage.hasMore,
                    nextOffset = resultPage.nextOffset,
                )
                errorText = null
            }
        }.onFailure { error ->
            if (
                requestState.acceptFirstPageFailure(
                    request = request,
                    currentQuery = query,
                    currentFilter = filter,
                )
            ) {
                // A failed first page clears items and paging so no old page remains, and the
                // error text takes over the body.
                paging = MainSearchPagingState()
                errorText = error.message ?: "搜索失败，请重试"
            }
        }.also {
            // This runs after either branch. Loading is cleared only while the request is still
            // current, so a stale completion cannot hide a newer request's spinner.
            if (requestState.isCurrent(request, query, filter)) {
                isLoading = false
            }
        }
    }

    // The keys restart the flow when auto-load eligibility or the next offset changes. An index of
    // -1 stands for no visible item.
    LaunchedEffect(listState, paging.canAutoLoadMore, paging.nextOffset) {
        snapshotFlow {
            val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
            MainSearchLoadMoreSignal(
                lastVisibleItem?.index ?: -1,
                listState.layoutInfo.totalItemsCount,
                paging.canAutoLoadMore,
            )
        }.collect { signal ->
            if (signal.shouldLoadMore) {
                // Repeated signals are tolerated because loadMore returns early when requestState
                // refuses a new page.
                loadMore()
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .testTag("main-search-screen-root")
            .semantics { contentDescription = "主搜索页" },
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MainSearchPageBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            MainSearchHeader(
                query = query,
                focusRequester = focusRequester,
                onQueryChange = { nextQuery ->
                    if (nextQuery != query) {
                        // requestState learns of the new text before query is written. Any
                        // in-flight load-more is cancelled in paging so the old query's page state
                        // does not linger.
                        requestState.queryChanged(nextQuery, filter)
                        paging = paging.cancelLoadMore()
                        // When requestState asks to keep the current presentation while the delay
                        // runs, the spinner is dropped and the old results stay visible.
                        if (requestState.shouldPreservePresentationDuringQueryDebounce()) {
                            isLoading = false
                        }
                        query = nextQuery
                    }
                },
                onBack = onBack,
            )

            FilterTabs(
                value = filter,
                onChange = { nextFilter ->
                    if (nextFilter != filter) {
                        // Unlike a query change, a filter change does not cancel load-more here,
                        // and it relies on the finish check to drop stale pages.
                        requestState.filterChanged(query, nextFilter)
                        filter = nextFilter
                    }
                },
            )

            // Precedence is loading, then error, then the no-results state, then the list.
            when {
                isLoading -> MainSearchLoading()
                errorText != null -> MainSearchEmpty(
                    text = errorText.orEmpty(),
                    state = MainSearchEmptyState.Error,
                )
                paging.items.isEmpty() -> MainSearchEmpty(
                    text = "暂无结果",
                    state = MainSearchEmptyState.NoResults,
                )
                else -> {
                    // Opening a result clears focus and hides the keyboard before the callback
                    // runs.
                    MainSearchResults(
                        paging = paging,
                        keyword = resultQuery,
                        listState = listState,
                        onOpenResult = { result ->
                            focusManager.clearFocus(force = true)
                            keyboardController?.hide()
                            onOpenResult(result)
                        },
                        onRetryLoadMore = { loadMore() },
                    )
                }
            }
        }
        // Placed after the Column in the Box, the toast host draws above the page content.
        CozeToastHost()
    }
}

/**
 * Both states share one presentation, and the exhaustive when makes any new state pick its own.
 */
internal fun mainSearchEmptyPresentation(state: MainSearchEmptyState): MainSearchEmptyPresentation {
    return when (state) {
        MainSearchEmptyState.Error,
        MainSearchEmptyState.NoResults,
        -> SharedMainSearchEmptyPresentation
    }
}

/**
 * Agent rows never get a badge. For the other kinds, multi-user wins, so a multi-user Project with
 * an avatar URL gets MultiUser, while a single-user Project with a non-blank avatar URL gets
 * AgentAvatar.
 */
internal fun MainSearchResult.avatarPresentation(): MainSearchAvatarPresentation {
    val main = when (kind) {
        ConversationKind.Agent -> MainSearchAvatarMain.AgentAvatar
        ConversationKind.Project -> MainSearchAvatarMain.ProjectIcon
        ConversationKind.Video -> MainSearchAvatarMain.VideoIcon
        ConversationKind.Code -> MainSearchAvatarMain.CodeIcon
    }
    val badge = when {
        kind == ConversationKind.Agent -> MainSearchAvatarBadge.None
        isMultiUser -> MainSearchAvatarBadge.MultiUser
        kind == ConversationKind.Project && avatarUrl.isNotBlank() -> MainSearchAvatarBadge.AgentAvatar
        else -> MainSearchAvatarBadge.None
    }
    return MainSearchAvatarPresentation(main = main, badge = badge)
}

internal fun Conversation.toSearchResult(
    formatResultTime: (Long) -> String,
): MainSearchResult {
    // Each conversation kind maps to the tab of the same name. The timestamp is formatted once
    // here, so the shown time stays fixed until the page is reloaded.
    val filter = when (kind) {
        ConversationKind.Agent -> MainSearchFilter.Agent
        ConversationKind.Project -> MainSearchFilter.Project
        ConversationKind.Video -> MainSearchFilter.Video
        ConversationKind.Code -> MainSearchFilter.Code
    }
    return MainSearchResult(
        id = sessionId,
        title = title,
        filter = filter,
        updatedAt = formatResultTime(timestampMillis),
        avatarUrl = avatarUrl,
        kind = kind,
        isMultiUser = isMultiUser,
    )
}

/**
 * All is the one tab with no kind counterpart and passes through as the repository's All filter.
 */
private fun MainSearchFilter.toConversationSearchFilter(): ConversationSearchFilter {
    return when (this) {
        MainSearchFilter.All -> ConversationSearchFilter.All
        MainSearchFilter.Agent -> ConversationSearchFilter.Agent
        MainSearchFilter.Project -> ConversationSearchFilter.Project
        MainSearchFilter.Video -> ConversationSearchFilter.Video
        MainSearchFilter.Code -> ConversationSearchFilter.Code
    }
}

/**
 * A single instance is shared by every empty state.
 */
private val SharedMainSearchEmptyPresentation = MainSearchEmptyPresentation(
    bottomPadding = 76.dp,
)
/**
 * Page size used for both the first page and each load-more request.
 */
private const val SEARCH_PAGE_LIMIT = 20

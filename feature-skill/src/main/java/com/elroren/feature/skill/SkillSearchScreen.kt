/*
 * Runs a skill search with a 300 ms pause after typing, and pages through its results. An effect
 * keyed on the trimmed keyword, the scope and page activity loads the first page. `loadMore`
 * fetches each later page. Both write into the shared `SkillSearchScreenState` and go through one
 * `SkillSearchRequestGeneration`, which starts every request and checks whether its response still
 * matches the query now on screen. The list footer starts the load-more action when it is reached,
 * and its retry button calls the same action.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.skill.SkillConversationInput
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.domain.skill.SkillTechnicalReporter
import com.elroren.ui.architecture.diagnostics.TransitionObserver

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The skill search page. The keyword, scope, results and list position live in [state], so they
 * survive leaving and re-entering the page; a query already completed is not searched again.
 */
@Composable
fun SkillSearchScreen(
    skillRepository: SkillRepository,
    conversationRepository: ConversationRepository,
    icons: SkillIcons,
    loadImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    showFeedback: (SkillFeedbackKind, String) -> Unit,
    state: SkillSearchScreenState,
    isEnterpriseAccount: Boolean,
    agentId: String,
    onBack: () -> Unit,
    onOpenDetail: (String) -> Unit,
    onUseProduct: (String, SkillConversationInput) -> Unit,
    onCreateSkill: () -> Unit,
    transitionObserver: TransitionObserver,
    currentAccountGeneration: () -> Long,
    isPageActive: Boolean = true,
    technicalReporter: SkillTechnicalReporter = SkillTechnicalReporter.None,
    productTrackingReporter: SkillProductTrackingReporter = NoopSkillProductTrackingReporter,
) {
    var scope by state.scopeState
    var searchText by state.searchTextState
    val paging by state.pagingState
    val coroutineScope = rememberCoroutineScope()
    val focusRequester = remember { FocusRequester() }
    // These three are keyed on `state`, so a different state object gets a fresh request
    // generation, no loading flag and no error. Unlike paging, loading and error are held only in
    // this composition.
    val requestGeneration = remember(state) { SkillSearchRequestGeneration() }
    var firstPageLoading by remember(state) { mutableStateOf(false) }
    var firstPageError by remember(state) { mutableStateOf<String?>(null) }
    // Trimming makes "  ab " and "ab" the same query, and input of only spaces counts as empty.
    val keyword = searchText.trim()

    LaunchedEffect(keyword, scope, isPageActive) {
        // While the page is inactive nothing runs. Because `isPageActive` is a key, the effect
        // restarts when the page becomes active again and re-checks the query.
        if (!isPageActive) return@LaunchedEffect
        val query = SkillSearchQuery(scope, keyword, agentId)
        if (keyword.isEmpty()) {
            // Clearing the input resets paging, the completed marker, loading and error. The
            // initial state then shows, and the next non-empty keyword is never skipped as already
            // done.
            requestGeneration.invalidate(query)
            state.pagingState.value = SkillSearchPagingState()
            state.completedQuery = null
            firstPageLoading = false
            firstPageError = null
            return@LaunchedEffect
        }
        // Returning to the page with the same scope, keyword and agent matches `completedQuery`,
        // so the stored results show without the delay or a new request.
        if (state.completedQuery == query) {
            firstPageLoading = false
            firstPageError = null
            return@LaunchedEffect
        }
        // Typing restarts this effect, so only a keyword left alone for a moment is searched.
        delay(300)
        // The request starts only after the delay, so a keystroke within 300 ms cancels the run
        // before anything is started.
        val request = requestGeneration.beginFirstPage(query)
        firstPageLoading = true
        firstPageError = null
        val result = skillRepository.searchSkillPage(query.scope, query.keyword, request.cursor, query.agentId)
        // The check rebuilds the query from the current scope and input rather than using the
        // captured one. A stale response returns here and touches neither paging nor the loading
        // flag.
        if (!requestGeneration.acceptFirstPage(request, SkillSearchQuery(scope, searchText.trim(), agentId))) {
            return@LaunchedEffect
        }
        result
            .onSuccess { page ->
                state.pagingState.value = SkillSearchPagingState().replacePage(page, request.cursor)
                // Only a success marks the query completed, so a failed query is searched again
                // the next time the effect runs.
                state.completedQuery = query
                productTrackingReporter.reportSafely(
                    skillSearchTrackingEvent(
                        action = "input",
                        component = "input_box",
                        fromPosition = query.scope.skillTrackingFromPosition(),
                        searchKeyword = query.keyword,
                    ),
                )
            }
            .onFailure { firstPageError = it.message ?: "搜索失败" }
        firstPageLoading = false
    }

    val loadMoreAction = SkillSearchLoadMoreAction(
        searchKeyword = keyword,
        directAgentId = agentId,
        requestGeneration = requestGeneration,
        coroutineScope = coroutineScope,
        scopeState = state.scopeState,
        pagingState = state.pagingState,
        skillRepository = skillRepository,
    )

    SkillScaffold(icons = icons, title = "搜索技能", onBack = onBack) {
        Column(modifier = Modifier.fillMaxSize()) {
            SkillSearchInput(
                value = searchText,
                onValueChange = { searchText = it },
                placeholder = "搜索${scope.label}技能",
                scope = scope,
                onScopeChange = { scope = it },
                availableScopes = availableSkillSearchScopes(isEnterpriseAccount),
                icons = icons,
                focusRequester = focusRequester,
                modifier = Modifier.padding(horizontal = 16.dp),
                autoFocus = keyword.isEmpty(),
            )
            // The order matters. An empty keyword always shows the initial state. The skeleton
            // appears only when no items exist, so older results stay visible while a new search
            // loads.
            when {
                keyword.isEmpty() -> SearchInitialState(icons, scope)
                firstPageLoading && paging.items.isEmpty() -> SkillSearchSkeleton()
                firstPageError != null -> SkillEmptyState(icons.circleAlert, "搜索失败", firstPageError.orEmpty())
                paging.items.isEmpty() -> SkillEmptyState(icons.search, "暂无结果", "换个关键词试试")
                else -> LazyColumn(state = state.listState, modifier = Modifier.fillMaxSize()) {
                    items(paging.items, key = { it.id }) { skill ->
                        SkillSearchResultRow(
                            icons = icons,
                            renderSkillImage = loadImage,
                            skill = skill,
                            isMine = scope == SkillSearchScope.Mine,
                            inMineScope = scope == SkillSearchScope.Mine,
                            trailingActionText = "查看",
                            highlightText = keyword,
                            onClick = { skill.productId.takeIf { it.isNotBlank() }?.let(onOpenDetail) },
                            onAction = { skill.productId.takeIf { it.isNotBlank() }?.let(onOpenDetail) },
                        )
                    }
                    // The footer stays while more pages exist or after a failed load-more, so a
                    // retry remains reachable.
                    if (paging.hasMore || paging.loadMoreError != null) {
                        item(key = "skill-search-footer") {
                            // Reaching the footer loads the next page unless the last load failed.
                            LaunchedEffect(paging.nextCursor) {
                                if (paging.canAutoLoadMore) loadMoreAction()
                            }
                            SkillSearchPaginationFooter(paging = paging, onRetry = loadMoreAction)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Loads the page after the current one for the query in effect; a response for a query that has
 * since changed is dropped.
 */
internal fun loadMore(
    keyword: String,
    directAgentId: String,
    requestGeneration: SkillSearchRequestGeneration,
    coroutineScope: CoroutineScope,
    scopeState: MutableState<SkillSearchScope>,
    pagingState: MutableState<SkillSearchPagingState>,
    skillRepository: SkillRepository,
) {
    // The scope is read from state now, while the keyword and agent are the values passed in.
    val query = SkillSearchQuery(scopeState.value, keyword, directAgentId)
    // A null request means no load starts and paging is left as it was.
    val request = requestGeneration.beginLoadMore(query, pagingState.value.nextCursor) ?: return
    // Paging is marked as loading before the coroutine starts, so the footer can show progress at
    // once.
    pagingState.value = pagingState.value.beginLoadMore()
    coroutineScope.launch {
        val result = skillRepository.searchSkillPage(query.scope, query.keyword, request.cursor, query.agentId)
        // Only the scope is re-read for this check, because the keyword and agent are fixed for
        // this call. A response is therefore dropped when the scope changed meanwhile, or when the
        // request generation rejects it.
        if (!requestGeneration.finish(request, SkillSearchQuery(scopeState.value, keyword, directAgentId))) {
            return@launch
        }
        result
            .onSuccess { pagingState.value = pagingState.value.appendPage(it, request.cursor) }
            .onFailure { pagingState.value = pagingState.value.loadMoreFailed(it.message ?: "加载失败") }
    }
}

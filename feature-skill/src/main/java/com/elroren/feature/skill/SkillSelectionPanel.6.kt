package com.elroren.feature.skill

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.domain.skill.SkillSummary
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

private fun LazyListScope.groupedSkillItems(
    state: SkillSearchPagingState,
    isSelectionFull: Boolean,
    skillIcons: SkillIcons,
    extraContent: @Composable BoxScope.(SkillSummary, Modifier) -> Unit,
    onSelect: (SkillSummary) -> Unit,
    onAdd: (SkillSummary) -> Unit,
    onRemove: (SkillSummary) -> Unit,
    onLoadMore: () -> Unit,
) {
    val items = state.items
    // Compose requires unique keys, so the same skill id appearing twice in items fails at
    // runtime.
    itemsIndexed(items, key = { _, skill -> skill.id }) { index, skill ->
        SkillListItem(
            skill = skill,
            index = index,
            isSelectionFull = isSelectionFull,
            skillIcons = skillIcons,
            extraContent = extraContent,
            onSelect = onSelect,
            onAdd = onAdd,
            onRemove = onRemove,
        )
    }
    // A fixed key for the footer, which must not equal any skill id. It always comes after the
    // items.
    item(key = "grouped_pagination") {
        SkillPaginationFooter(state = state, onLoadMore = onLoadMore)
    }
}

private fun LazyListScope.datasetSkillItems(
    state: SkillSearchPagingState,
    skillIcons: SkillIcons,
    extraContent: @Composable BoxScope.(SkillSummary, Modifier) -> Unit,
    onSelect: (SkillSummary) -> Unit,
    onAdd: (SkillSummary) -> Unit,
    onRemove: (SkillSummary) -> Unit,
    onLoadMore: () -> Unit,
) {
    val items = state.items
    itemsIndexed(items, key = { _, skill -> skill.id }) { index, skill ->
        SkillListItem(
            skill = skill,
            index = index,
            skillIcons = skillIcons,
            extraContent = extraContent,
            onSelect = onSelect,
            onAdd = onAdd,
            onRemove = onRemove,
        )
    }
    item(key = "dataset_pagination") {
        SkillPaginationFooter(state = state, onLoadMore = onLoadMore)
    }
}

private fun agentScopedPaging(
    storePaging: MutableState<SkillSearchPagingState>,
    enterprisePaging: MutableState<SkillSearchPagingState>,
    scope: SkillSearchScope,
): SkillSearchPagingState {
    return when (scope) {
        SkillSearchScope.Store -> storePaging.value
        SkillSearchScope.Enterprise -> enterprisePaging.value
        // A new empty state on every call, so anything set for Mine is never kept.
        SkillSearchScope.Mine -> SkillSearchPagingState()
    }
}

private fun setAgentScopedPaging(
    storePaging: MutableState<SkillSearchPagingState>,
    enterprisePaging: MutableState<SkillSearchPagingState>,
    scope: SkillSearchScope,
    value: SkillSearchPagingState,
) {
    when (scope) {
        SkillSearchScope.Store -> storePaging.value = value
        SkillSearchScope.Enterprise -> enterprisePaging.value = value
        SkillSearchScope.Mine -> Unit
    }
}

private fun setAgentScopedLoading(
    storeLoading: MutableState<Boolean>,
    enterpriseLoading: MutableState<Boolean>,
    scope: SkillSearchScope,
    value: Boolean,
) {
    when (scope) {
        SkillSearchScope.Store -> storeLoading.value = value
        SkillSearchScope.Enterprise -> enterpriseLoading.value = value
        SkillSearchScope.Mine -> Unit
    }
}

private fun setAgentScopedError(
    storeError: MutableState<String?>,
    enterpriseError: MutableState<String?>,
    scope: SkillSearchScope,
    value: String?,
) {
    when (scope) {
        SkillSearchScope.Store -> storeError.value = value
        SkillSearchScope.Enterprise -> enterpriseError.value = value
        SkillSearchScope.Mine -> Unit
    }
}

private fun agentScopedLoading(
    storeLoading: MutableState<Boolean>,
    enterpriseLoading: MutableState<Boolean>,
    scope: SkillSearchScope,
): Boolean =
    when (scope) {
        SkillSearchScope.Store -> storeLoading.value
        SkillSearchScope.Enterprise -> enterpriseLoading.value
        SkillSearchScope.Mine -> false
    }

// Each scope keeps its own request counter so that responses of superseded requests are ignored.
private fun nextAgentScopedRequestGeneration(
    storeGeneration: MutableState<Long>,
    enterpriseGeneration: MutableState<Long>,
    scope: SkillSearchScope,
): Long =
    when (scope) {
        SkillSearchScope.Store -> {
            // The counter is bumped before the request starts, so any request still in flight for
            // this scope compares unequal when it returns.
            storeGeneration.value = storeGeneration.value + 1L
            storeGeneration.value
        }
        SkillSearchScope.Enterprise -> {
            enterpriseGeneration.value = enterpriseGeneration.value + 1L
            enterpriseGeneration.value
        }
        // Mine is never incremented, so it always reports 0.
        SkillSearchScope.Mine -> 0L
    }

private fun currentAgentScopedRequestGeneration(
    storeGeneration: MutableState<Long>,
    enterpriseGeneration: MutableState<Long>,
    scope: SkillSearchScope,
): Long =
    when (scope) {
        SkillSearchScope.Store -> storeGeneration.value
        SkillSearchScope.Enterprise -> enterpriseGeneration.value
        SkillSearchScope.Mine -> 0L
    }

private suspend fun refreshAgentScopedFirstPage(
    skillRepository: SkillRepository,
    sourceScope: String,
    storeGeneration: MutableState<Long>,
    enterpriseGeneration: MutableState<Long>,
    installedIds: MutableState<Set<String>>,
    storePaging: MutableState<SkillSearchPagingState>,
    enterprisePaging: MutableState<SkillSearchPagingState>,
    storeError: MutableState<String?>,
    enterpriseError: MutableState<String?>,
    storeLoading: MutableState<Boolean>,
    enterpriseLoading: MutableState<Boolean>,
    scope: SkillSearchScope,
) {
    // Mine has no paging state here. Its getters return fresh defaults and its setters discard
    // writes.
    if (scope == SkillSearchScope.Mine) return
    val requestGeneration =
        nextAgentScopedRequestGeneration(
            storeGeneration = storeGeneration,
            enterpriseGeneration = enterpriseGeneration,
            scope = scope,
        )
    // The same cursor goes into both the cached and the fetched state, so they record one
    // requested cursor.
    val requestedCursor = getFirstPageCursor(scope)
    val cachedPage =
        skillRepository.getCachedSkillSearchPage(scope, "", sourceScope)
    // A cached first page is shown right away while the network request runs. Without a cache, the
    // previous state is kept.
    if (cachedPage != null) {
        setAgentScopedPaging(
            storePaging = storePaging,
            enterprisePaging = enterprisePaging,
            scope = scope,
            value = cachedPage.toSelectionPagingState(
                requestedCursor = requestedCursor,
                installedIds = installedIds.value,
            ),
        )
    }
    setAgentScopedError(storeError, enterpriseError, scope, null)
    // The separate loading flag tracks progress, so the paging state itself is reset to not
    // loading and no error.
    setAgentScopedPaging(
        storePaging = storePaging,
        enterprisePaging = enterprisePaging,
        scope = scope,
        value = agentScopedPaging(storePaging, enterprisePaging, scope)
            .copy(isLoading = false, error = null),
    )
    setAgentScopedLoading(storeLoading, enterpriseLoading, scope, true)
    try {
        val result = skillRepository.searchSkillPage(scope, "", requestedCursor, sourceScope)
        // If the coroutine was cancelled during the request, this throws, so no state is written.
        // The finally block still runs.
        coroutineContext.ensureActive()
        // Another refresh of the same scope may have started while this one was waiting. Its
        // generation is then higher, so this stale result is dropped without touching any state.
        if (requestGeneration != currentAgentScopedRequestGeneration(
                storeGeneration = storeGeneration,
                enterpriseGeneration = enterpriseGeneration,
                scope = scope,
            )
        ) return
        result.onSuccess { page ->
            val previousItems = agentScopedPaging(storePaging, enterprisePaging, scope).items
            setAgentScopedPaging(
                storePaging = storePaging,
                enterprisePaging = enterprisePaging,
                scope = scope,
                value = page.toSelectionPagingState(
                    requestedCursor = requestedCursor,
                    installedIds = installedIds.value,
                    previousItems = previousItems,
                ),
            )
            setAgentScopedError(storeError, enterpriseError, scope, null)
        }
        val error = result.exceptionOrNull()
        // A failure is reported only when there is nothing to show. If cached or earlier items are
        // present, they stay visible and the error stays null.
        if (error != null &&
            agentScopedPaging(storePaging, enterprisePaging, scope).items.isEmpty()
        ) {
            setAgentScopedError(storeError, enterpriseError, scope, error.message ?: "技能加载失败")
        }
    } finally {
        // Only the newest request for the scope clears the loading flag. An older request ending
        // late must not hide the spinner of a newer one. Being in finally, this also runs on
        // failure or cancellation.
        if (requestGeneration == currentAgentScopedRequestGeneration(
                storeGeneration = storeGeneration,
                enterpriseGeneration = enterpriseGeneration,
                scope = scope,
            )
        ) {
            setAgentScopedLoading(storeLoading, enterpriseLoading, scope, false)
        }
    }
}

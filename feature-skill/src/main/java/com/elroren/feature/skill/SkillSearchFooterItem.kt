/*
 * Renders the pagination footer at the end of the search result list and wires its retry callback
 * to a load-more action built from the current search inputs.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSearchScope
import kotlinx.coroutines.CoroutineScope

private class SkillSearchFooterItem(
    private val scopeState: MutableState<SkillSearchScope>,
    private val searchKeyword: String,
    private val directAgentId: String,
    private val requestGeneration: SkillSearchRequestGeneration,
    private val pagingState: MutableState<SkillSearchPagingState>,
    private val coroutineScope: CoroutineScope,
    private val skillRepository: SkillRepository,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Reading pagingState.value during composition subscribes this composable to that state,
        // so the footer recomposes whenever the paging state is replaced.
        val state = pagingState.value
        // The action is remembered with every constructor value as a key. Any change in keyword,
        // agent id, generation or a state holder builds a fresh action, while unchanged inputs
        // keep the same instance for onRetry.
        val loadMoreAction = remember(
            scopeState,
            searchKeyword,
            directAgentId,
            requestGeneration,
            pagingState,
            coroutineScope,
            skillRepository,
        ) {
            SkillSearchLoadMoreAction(
                searchKeyword = searchKeyword,
                directAgentId = directAgentId,
                requestGeneration = requestGeneration,
                coroutineScope = coroutineScope,
                scopeState = scopeState,
                pagingState = pagingState,
                skillRepository = skillRepository,
            )
        }
        SkillSearchPaginationFooter(
            paging = state,
            onRetry = loadMoreAction,
        )
    }

}

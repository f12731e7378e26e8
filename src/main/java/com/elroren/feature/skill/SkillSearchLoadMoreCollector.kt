/*
 * Acts as the flow collector for load-more signals. It carries a fixed keyword, agent id, scope
 * state, paging state, repository and request generation into each load it starts.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSearchScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

// shouldLoadMore 为真时调用 loadMore。
internal class SkillSearchLoadMoreCollector(
    private val searchKeyword: String,
    private val directAgentId: String,
    private val requestGeneration: SkillSearchRequestGeneration,
    private val coroutineScope: CoroutineScope,
    private val scopeState: MutableState<SkillSearchScope>,
    private val pagingState: MutableState<SkillSearchPagingState>,
    private val skillRepository: SkillRepository,
) : FlowCollector<SkillSearchLoadMoreSignal> {
    override suspend fun emit(value: SkillSearchLoadMoreSignal) {
        // Signals with shouldLoadMore false are dropped without touching any state.
        if (value.shouldLoadMore) {
            // emit returns only after loadMore returns, so the next signal is handled after this
            // call finishes. The coroutine scope is passed through for loadMore's own use.
            loadMore(
                searchKeyword = searchKeyword,
                directAgentId = directAgentId,
                requestGeneration = requestGeneration,
                coroutineScope = coroutineScope,
                scopeState = scopeState,
                pagingState = pagingState,
                skillRepository = skillRepository,
            )
        }
    }
}

/*
 * Packages a load-more request as a no-argument callback, so UI such as the footer's retry can
 * trigger it. Each call forwards the captured values to loadMore. The keyword, agent id and
 * generation are fixed when the action is built. The state holders are shared with the screen, so
 * loadMore works on their current contents.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSearchScope
import kotlinx.coroutines.CoroutineScope

internal class SkillSearchLoadMoreAction(
    private val searchKeyword: String,
    private val directAgentId: String,
    private val requestGeneration: SkillSearchRequestGeneration,
    private val coroutineScope: CoroutineScope,
    private val scopeState: MutableState<SkillSearchScope>,
    private val pagingState: MutableState<SkillSearchPagingState>,
    private val skillRepository: SkillRepository,
) : () -> Unit {
    override fun invoke() {
        loadMore(
            keyword = searchKeyword,
            directAgentId = directAgentId,
            requestGeneration = requestGeneration,
            coroutineScope = coroutineScope,
            scopeState = scopeState,
            pagingState = pagingState,
            skillRepository = skillRepository,
        )
    }

}

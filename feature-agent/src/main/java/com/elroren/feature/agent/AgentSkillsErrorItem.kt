/*
 * Fills a lazy list item with a full-height page error state for skill loading, and retrying calls
 * the load-skills action.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy

internal class AgentSkillsErrorItem(
    private val state: AgentSkillsStoreState,
    private val actions: AgentSkillsListActions,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Both branches use this failure title, the "agent_skills" scene and the same retry
        // action.
        val copy = PageFailureCopy(title = "技能加载失败")
        // If a load error is recorded, it is passed to the error state. Otherwise the same state
        // is shown without an error argument.
        state.loadError?.let { error ->
            PageErrorState(
                error,
                scene = "agent_skills",
                modifier = item.run { Modifier.fillParentMaxHeight() },
                copy = copy,
                onRetry = actions.loadSkills,
            )
        } ?: PageErrorState(
            scene = "agent_skills",
            modifier = item.run { Modifier.fillParentMaxHeight() },
            copy = copy,
            onRetry = actions.loadSkills,
        )
    }
}
